/*
 * Decides whether a class may be serialized by matching its name against package prefixes: the
 * remote event class named by REMOTE_EVENT_CLASS is always accepted, and any name starting with a
 * BLACKLISTED prefix is rejected.
 */
package com.zalnoren.util.json;

class TypeUtil {
	
	private static final String REMOTE_EVENT_CLASS = "com.zalnoren.mbs.services.remote.event.Event";
	private static final String[] BLACKLISTED = {
		"java.", "javax.", "sun.", "jdk.", "org.ietf.jgss.",  "org.omg.",
		"org.w3c.", "org.xml.", "com.sun.", "com.zalnoren.mbs.impl.framework."
	};
	private static final String[] BLACKLISTED_NOT_DTO = {
	    "org.osgi.framework." // Some members of org.osgi.framework package are exposed in DTOs, but not the actual framework classes
	};
	private static final String DTO = ".dto.";

	boolean isSerializable(Class<?> clazz) {
		return REMOTE_EVENT_CLASS.equals(clazz.getName()) || !isBlacklisted(clazz.getName());
    }
	
    private boolean isBlacklisted(String className) {
        for (String blacklist : BLACKLISTED) {
            if (className.startsWith(blacklist)) {
                return true;
            }
        }
        for (String blacklist : BLACKLISTED_NOT_DTO) {
            // Framework classes are rejected unless their name contains ".dto.", so
            // org.osgi.framework.dto.BundleDTO passes while org.osgi.framework.Bundle does not.
            if (className.startsWith(blacklist) && className.indexOf(DTO) == -1) {
                return true;
            }
        }
        return false;
    }
}
