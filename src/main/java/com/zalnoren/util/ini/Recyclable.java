package com.zalnoren.util.ini;

import org.osgi.annotation.versioning.ConsumerType;

/** For internal use only. Provides methods for initializing and cleaning currently
 * parsed ini resources. */
@ConsumerType
interface Recyclable {
    /** Initializes the object for a new parsing cycle. */
    void initCycle();
    /** Cleans the object after a parsing cycle. */
    void recycle();
}
