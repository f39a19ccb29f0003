package com.zalnoren.mbs.services.validator;

import org.osgi.annotation.versioning.ConsumerType;
import org.osgi.framework.BundleContext;

/** 
 * Interface which the Bundle activators will implement in order to 
 * allow self validation during their start phase. It will be used by 
 * the bundle validator service to validate the system bundles after the 
 * framework restart. 
 */

@ConsumerType
public interface BundleSelfValidator {
	
	 /**
     * Validates the systems bundle functionality. 
     * @param bundleContext the bundle context of the bundle which calls
     * this method.
     * @return {@link ValidationStatus} representing the validation results.
     */
    ValidationStatus validate(BundleContext bundleContext);
}
