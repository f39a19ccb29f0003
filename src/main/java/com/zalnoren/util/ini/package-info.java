/**
 * Declares version 1.0.4 of the ini package for OSGi versioning.
 */
@Version("1.0.4")
package com.zalnoren.util.ini;

import org.osgi.annotation.versioning.Version;
