/*
 * Reads configuration properties from the framework when a bundle context is given, and from the
 * system properties otherwise.
 */
package com.zalnoren.util.common;

import org.osgi.framework.BundleContext;

public class PropertyUtils {

	private PropertyUtils() {
	}

	/**
	 * @return true only when the property is set to "true", ignoring case.
	 */
	public static boolean getBoolean(BundleContext context, String key) {
		return Boolean.valueOf(context != null ? context.getProperty(key) : System.getProperty(key)).booleanValue();
	}
}
