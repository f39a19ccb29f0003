/*
 * Implements every string and URL lookup by routing it into the single abstract getObject call,
 * which a subclass supplies along with doGetTypes. Overloads without a type list use doGetTypes.
 * Overloads with one Locale wrap it in the shared singleLocale array, and a null locale becomes a
 * null array. A string missing from getObject falls back to the ID text, while a missing URL stays
 * null.
 */
package com.zalnoren.util.resprovider;

import java.net.URL;
import java.util.Locale;

import org.osgi.annotation.versioning.ProviderType;

/**
 * 
 * The default <code>ResourceProvider</code> implementation.
 *
 * 
 */
@ProviderType
@SuppressWarnings("deprecation")
public abstract class DefaultResourceProvider implements ResourceProvider {
	
	/**
	 * Reused for every single-locale lookup instead of allocating a new array. Callers hold its
	 * lock from filling slot 0 until getObject returns, so lookups with a locale run one at a time
	 * on a provider. getObject must not keep the array after it returns, because the next call
	 * overwrites it.
	 */
	private final Locale[] singleLocale = new Locale[1];
	

	/**
	 * Picks the URL or String chain by isURL, with doGetTypes as the type list in both cases;
	 * params reach only the String path.
	 */
	public final Object getResource(boolean isURL, String resourceID, Locale locale, Object[] params) {
		return isURL ? getURL(doGetTypes(), resourceID, locale) : getString(doGetTypes(), resourceID, locale, params);
	}
	
	public final String getString(String resourceID) {
		return getString(resourceID, (Locale)null);
	}
	
	public final String getString(String resourceID, Locale locale) {
		return getString(doGetTypes(), resourceID, locale, null);
	}
	
	public final String getString(String resourceID, Object[] params) {
		return getString(doGetTypes(), resourceID, (Locale)null, params);
	}
	
	public final String getString(String resourceID, Locale locale, Object[] params) {
		return getString(doGetTypes(), resourceID, locale, params);
	}
	
	public final String getString(String[] resourceTypes, String resourceID) {
		return getString(resourceTypes, resourceID, (Locale)null, null);
	}
	
	public final String getString(String[] resourceTypes, String resourceID, Locale locale) {
		return getString(resourceTypes, resourceID, locale, null); 
	}
	
	public final String getString(String[] resourceTypes, String resourceID, Object[] params) {
		return getString(resourceTypes, resourceID, (Locale)null, params);
	}
	
	public String getString(String[] resourceTypes, String resourceID, Locale locale, Object[] params) {

		// A null locale is passed on as a null array, not as a one-element array holding null.
		if (locale != null) {
			synchronized (singleLocale) {
				singleLocale[0] = locale;
				return getString(resourceTypes, resourceID, singleLocale, params);
			}
		} else {
			return getString(resourceTypes, resourceID, (Locale[])null, params);
		}
		
	}
	
	public final String getString(String[] resourceTypes, String resourceID, Locale[] locale, Object[] params) {
		// String IDs reach getObject with 0 as the int ID, while the int overloads pass a null
		// string ID, so an implementation tells the two kinds apart that way. A non-String result
		// throws ClassCastException here.
		String ret = (String) getObject(false, resourceTypes, resourceID, 0, locale, params);
		// When nothing is found the ID text comes back: getString("title") with no match returns
		// "title" rather than null.
		return (ret != null ? ret : resourceID);
	}
	
	public final String getString(int resourceID) {
		return getString(doGetTypes(), resourceID, (Locale) null, null);
	}
	
	public final String getString(int resourceID, Locale locale) {
		return getString(doGetTypes(), resourceID, locale, null);
	}
	
	public final String getString(int resourceID, Object[] params) {
		return getString(doGetTypes(), resourceID, (Locale) null, params);
	}
	
	public String getString(int resourceID, Locale locale, Object[] params) {
		return getString(doGetTypes(), resourceID, locale, params);
	}
	
	public final String getString(String[] resourceTypes, int resourceID) {
		return getString(resourceTypes, resourceID, (Locale) null, null);
	}
	
	public final String getString(String[] resourceTypes, int resourceID, Locale locale) {
		return getString(resourceTypes, resourceID, locale, null);
	}
	
	public final String getString(String[] resourceTypes, int resourceID, Object[] params) {
		return getString(resourceTypes, resourceID, (Locale)null, params);
	}
	
	public final String getString(String[] resourceTypes, int resourceID, Locale locale, Object[] params) {
		if (locale != null) {
			synchronized (singleLocale) {
				singleLocale[0] = locale;
				return getString(resourceTypes, resourceID, singleLocale, params);
			}
		} else {
			return getString(resourceTypes, resourceID, (Locale[]) null, params);
		}
	}
	
	public final String getString(String[] types, int resourceID, Locale[] locale, Object[] params) {
		String ret = (String)getObject(false, types, null, resourceID, locale, params);
		// Numeric IDs use the same fallback: getString(42) with no match returns "42".
		return (ret != null ? ret : Integer.toString(resourceID));
	}
	
	
	public final URL getURL(String resourceID) {
		return getURL(doGetTypes(), resourceID, (Locale) null);
	}
	
	public final URL getURL(String resourceID, Locale locale) {
		return getURL(doGetTypes(), resourceID, locale);
	}
	
	public final URL getURL(String[] resourceTypes, String resourceID) {
		return getURL(resourceTypes, resourceID, (Locale) null);
	}
	
	public final URL getURL(String[] resourceTypes, String resourceID, Locale locale) {
		if (locale != null) {
			synchronized (singleLocale) {
				singleLocale[0] = locale;
				return getURL(resourceTypes, resourceID, singleLocale);
			}
		} else {
			return getURL(resourceTypes, resourceID, (Locale[])null);
		}
	}
	
	public final URL getURL(String[] resourceTypes, String resourceID, Locale[] locale) {
		// Unlike strings, a URL lookup has no fallback and returns null when getObject finds
		// nothing; params are always null here.
		return (URL)getObject(true, resourceTypes, resourceID, 0, locale, null);
	}
	
	public final URL getURL(int resourceID) {
		return getURL(doGetTypes(), resourceID, (Locale) null);
	}
	
	public final URL getURL(int resourceID, Locale locale) {
		return getURL(doGetTypes(), resourceID, locale);
	}
	
	public final URL getURL(String[] resourceTypes, int resourceID) {
		return getURL(resourceTypes, resourceID, (Locale) null);
	}
	
	public final URL getURL(String[] resourceTypes, int resourceID, Locale locale) {
		if (locale != null) {
			synchronized (singleLocale) {
				singleLocale[0] = locale;
				return getURL(resourceTypes, resourceID, singleLocale);
			}
		} else {
			return getURL(resourceTypes, resourceID, (Locale[]) null);
		}
	}
	
	public final String[] getTypes() {
		String[] ret = doGetTypes();
		// A non-empty array is copied so callers can change it without altering the default types
		// that the other overloads pass to getObject; null or empty arrays are returned as they
		// are.
		if (ret != null && ret.length > 0) {
			ret = ret.clone();
		}
		return ret;
	}
	
	
	
	/**
	 * Single lookup point for all overloads: it must return a String when isURL is false and a URL
	 * when it is true, or null when nothing matches; locale may be null.
	 */
	protected abstract Object getObject(boolean isURL, String[] resourceTypes, String resourceID, int intResourceID, Locale[] locale, Object[] params);
	/**
	 * Default type list used whenever a caller gives none; it is passed to getObject without being
	 * copied.
	 */
	protected abstract String[] doGetTypes();
	
	/**
	 * Numeric counterpart of the URL lookup by string ID, with a null string ID and no fallback.
	 */
	public final URL getURL(String[] resourceTypes, int resourceID, Locale[] locale) {
		return (URL) getObject(true, resourceTypes, null, resourceID, locale, null);
	}
}
