package com.zalnoren.mbs.services.validator;

import java.io.InputStream;
import java.util.Vector;

import org.osgi.annotation.versioning.ConsumerType;
import org.osgi.framework.Bundle;

/** This service provides methods for validating bundles after the start of their activator.
 * Depending on the used method the validation step could be followed by bundle stopping  
 * and maybe uninstalling. 
 */
@ConsumerType
public interface ValidatorService {
  /**
   * Represents the header which marks the fragment that checks
   * validator service specific functionalities.
   */
  public final static String VALIDATOR_FRAGMENT_HEADER = "MBS-Validator-Fragment";
  /**
   * Represents the header which names the validator class of
   * the fragment that checks validator service specific functionalities.
   */
  public final static String VALIDATOR_CLASS_HEADER = "MBS-Validator-Class";
  
  /** Validates the important FW resources whose functionality is checked by the validation 
   * methods required in the BundleActivators. For example the method checks all the installed 
   * services. The method executes every self validation method implemented by the provided 
   * BundleSelfValidators. 
   * 
   * @return {@link Vector} with {@link ValidationStatus} objects representing the 
   * important FW resources validation  results. The method returns empty vector if there is no
   * BundleSelfValidators for the important FW resources.
   */
  public Vector<ValidationStatus> validate();
  
  /** Validates the specified FW if there are any BundleSelfValidators for this functionality. The 
   * method installs the FW bundle, executes every self validation method implemented by the 
   * provided BundleSelfValidators and either installs or updates the running FW bundle if all the
   * validation is successful or doesn't change anything if any of the validations fails.
   * 
   * @param fwUpdateStream The InputStream from which the FW bundle will be read.
   * @return {@link Vector} with {@link ValidationStatus} objects representing the 
   * specified FW validation results. The method returns empty vector if there is no
   * BundleSelfValidators for this FW.
   */
  public Vector<ValidationStatus> validateFw(InputStream fwUpdateStream);
  
  /** Validates the specified bundles if there are any BundleSelfValidators for the classes specified 
   * in the validation fragment. The method installs the validation fragment to the specified 
   * bundles, executes its validators, unisntalls the fragments from the bundles that passed the 
   * validation (if the validation failed, the bundles are stopped and the unistalation 
   * fragments isn't atempted) and stops the bundles that hasn't passed the validation. Fragments
   * that aren't intended for the FW bundle are ignored.
   * 
   * @param bundles An array of bundles which will be validated.
   * @return {@link Vector} with {@link ValidationStatus} objects representing the 
   * validation results for each bundle. The method returns empty vector if there is no
   * BundleSelfValidators for at least one of the specified bundles or if no bundle is specified.
   */
  public Vector<ValidationStatus> validateBundles(Bundle[] bundles);
}
