package com.zalnoren.mbs.services.validator;

import org.osgi.annotation.versioning.ProviderType;

/** This interface represents the validation status of a bundle after its start has been 
 * completed. The status represented by this object includes the status code itself,
 * the cause of the error, the message and the id of the validated bundle. 
 */
@ProviderType
public interface ValidationStatus {	
	/**
	 * Int constant which represents that validation succeeded.
	 */
	public static final int OK = 0;
	/**
	 * Int constant which represents that validation failed.
	 */
	public static final int ERROR = 1;
	
	/** Returns the validation status of the corresponding bundle after its start has been 
	 * completed
	 * @return {@link ValidationStatus#OK} or {@link ValidationStatus#ERROR} depending on whether 
	 * the bundle validated successfully or not.
	 */
	public int getStatus();
	
	/** Returns the validated bundle's identifier.
	 * 
	 * @return The validated bundle identifier.
	 */
	public long getBundleId();
	
	/** Returns the validation message.
	 * 
	 * @return The validation message. Returns null, if there is no
	 * validation message.
	 */
	public String getMessage();
	
	/**
	 * Returns the validation problem exception.
	 * 
	 * @return The exception representing the validation problem.
	 * Returns null, if there is no validation problem.
	 */
	public Throwable getCause();
}
