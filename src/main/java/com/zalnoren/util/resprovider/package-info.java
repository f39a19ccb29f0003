/**
 * Gives this package semantic version 1.3.1 for OSGi bundle versioning tools.
 */
@Version("1.3.1")
package com.zalnoren.util.resprovider;

import org.osgi.annotation.versioning.Version;
