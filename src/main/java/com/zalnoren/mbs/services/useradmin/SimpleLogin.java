package com.zalnoren.mbs.services.useradmin;

import org.osgi.annotation.versioning.ProviderType;
import org.osgi.service.useradmin.User;

/**
 * This service interface enables simple password based authentication of users
 * and creation of their credentials.<br>
 * <br>
 */
@ProviderType
public interface SimpleLogin {
	
	/**  This is a key that can be used to associate authorization object with user name. <br>  
	 */
	String USERNAME = "username"; //$NON-NLS-1$
	/**  This is a key that can be used to associate authorization object with password string. <br>  
	 */
	String PASSWORD = "password"; //$NON-NLS-1$
	
	/** 
	 * Identifier of the SHA1 hash algorithm. 
	 */
	String SHA1_HASH = "SHA1"; //$NON-NLS-1$
	
	/**
	 * Performs a user authentication based on username/password.<br>
	 *<br>
	 * @param username the name of the user we wish to authenticate
	 * @param password the user's password.
	 * @return user's authorization object
	 * @throws Exception if the user cannot be authenticated
	 */
	Authorization login(String username, String password) throws Exception;
	
	/**
	 * Performs a user authentication based on username and a hashed password.<br>
	 *<br>
	 * This method can be invoked for example by programs, that prompt user for username and password.
	 * @param username the name of the user we wish to authenticate
	 * @param password the hashed user's password.
	 * @param algorithm the algorithm used for calculation of the hashed password. 
	 * The algorithms specific for this implementation are listed as 
	 * constants in the class {@link SimpleLogin}.
	 * @return user's authorization object
	 * @throws Exception if the user cannot be authenticated
	 */
	Authorization login(String username, String password, Object algorithm) throws Exception;

	/**
	 * Associates an {@link Authorization} object with a key.
	 *
	 * @param key the unique key used to store the reference.
	 * @param authorization {@link Authorization} authorization object to associate with the key.
	 * @return returns a reference to the authorization object with the specified
	 * key or null specified key does not exists yet
	 */
	Authorization setAuthorization(Object key, Authorization authorization);
	
	/**
	 * Gets the the {@link Authorization} object associated with the specified key.<br>
	 * <br>
	 * @param key the unique key used to store the reference.
	 * @return user's authorization
	 */
	Authorization getAuthorization(Object key);
	
	/**
	 * Creates a password credential for specified user.
	 *<br>
	 * @param user {@link User} to create the credential for.
	 * @param password the password of the user.
	 */
	void createCredential(User user, String password);
}
