/*
 * Base class of message classes: initializeMessages fills their static String fields from the
 * .properties bundle of the same key names, and fmt puts arguments in place of {0}, {1} and so on.
 */
package com.zalnoren.util.propertiesfile;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class NLS {

	protected NLS() {
	}

	/**
	 * Sets each static, non-final String field of clazz whose name is a key of the bundle. A
	 * missing bundle leaves the fields as they are.
	 */
	public static void initializeMessages(String bundleName, Class<?> clazz) {
		ResourceBundle bundle;
		try {
			bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), clazz.getClassLoader());
		} catch (MissingResourceException e) {
			return;
		}
		for (Field field : clazz.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == String.class
					&& bundle.containsKey(field.getName())) {
				try {
					field.setAccessible(true);
					field.set(null, bundle.getString(field.getName()));
				} catch (IllegalAccessException e) {
					//the field keeps its value
				}
			}
		}
	}

	/**
	 * Replaces each {n} in message with the text of args[n]; quotes are kept as they are.
	 */
	public static String fmt(String message, Object... args) {
		for (int i = 0; i < args.length; i++) {
			message = message.replace("{" + i + "}", String.valueOf(args[i])); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return message;
	}
}
