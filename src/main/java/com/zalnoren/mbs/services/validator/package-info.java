/**
 * Declares version 1.0.1 of the validator package for OSGi versioning.
 */
@Version("1.0.1")
package com.zalnoren.mbs.services.validator;

import org.osgi.annotation.versioning.Version;
