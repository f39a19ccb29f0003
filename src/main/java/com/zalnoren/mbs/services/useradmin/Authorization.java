package com.zalnoren.mbs.services.useradmin;

import org.osgi.annotation.versioning.ProviderType;

/**
 * This interface extends OSGi specification <code>org.osgi.service.useradmin.Authorization</code>
 * with functionalities that enable an authenticated user to close his session.<br>
 * <br>
 *
 * @see SimpleLogin
 */
@ProviderType
public interface Authorization extends org.osgi.service.useradmin.Authorization{

	/**
	 * Ends the session of the user, who was previously authenticated using the same instance arrangement.  
	 *
	 * <br>
	 *
	 * @category JUMPSTART
	 */
	void logout();
}
