/**
 * Declares version 2.0.1 of the system time package for OSGi versioning.
 */
@Version("2.0.1")
package com.zalnoren.mbs.services.systemtime;

import org.osgi.annotation.versioning.Version;
