/**
 * Gives this package semantic version 1.0.1 for OSGi bundle versioning tools.
 */
@Version("1.0.1")
package com.zalnoren.util.ldap;

import org.osgi.annotation.versioning.Version;
