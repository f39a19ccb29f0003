/*
 * Declares the lookup contract for localized strings and URLs. A resource is addressed by a string
 * or an int ID, optionally narrowed to an ordered list of resource types, to one or several
 * locales, and to format parameters for non-internationalized text. The getString and getURL
 * overloads differ in which of these arguments the caller supplies; DefaultResourceProvider
 * reduces them all to one getObject lookup. Beyond lookup, the interface covers a provider-wide
 * locale, loading and dropping dynamic resources by name and type pattern, and a map from each
 * resource type to its last modification time.
 */
package com.zalnoren.util.resprovider;

import java.net.URL;
import java.util.Locale;
import java.util.Map;

import org.osgi.annotation.versioning.ProviderType;

/**
 * Resources, their types and their representations are known. This interface 
 * describes the operations for managing resources with IDs, localizable IDs and
 * resources which can be non-internationalized.
 * 
 */
@ProviderType
@SuppressWarnings("deprecation")
public interface ResourceProvider {

    /**
	 * This method returns the resource associated with the specified ID, 
	 * localized to the requested locale. If <code>locale</code> is not 
	 * specified (null value), the default locale is used.
	 *
	 * @param isURL indicates whether the returned value must be URL 
         * (<code>true</code>) or <code>java.lang.String</code> object 
         * (<code>false</code>)
	 * @param resId - the ID of the resource 
	 * @param locale - the locale of the resource 
	 * @param params - the parameters used to localize a non-internationalized 
         * resource. If not specified,(null value) a localizable resource is 
         * expected
	 * @return isURL == true - java.net.URL; isURL == false -
         * java.lang.String, the value of the resource
	 */
	public abstract Object getResource(boolean isURL, String resId,
			Locale locale, Object[] params);

        /** 
         * This method returns the resource of the requested type associated 
	 * with the specified ID, localized to the requested locale. The 
         * parameters are used to localize a non-internationalized resource. 
         * For a localizable resource they are ignored. If <code>locale</code> 
         * parameter is not specified (null value), the default locale is used.
         * If null value is specified for the <code>params</code>, then a 
         * localizable resource is expected.
         * @param resType - the type of the resource like file, URL, bundle ID, 
         * etc.
	 * @param resId - the ID of the resource 
	 * @param locale - the locale of the resource 
	 * @param params - the parameters used to localize a non-internationalized 
         * resource. If not specified,(null value) a localizable resource is 
         * expected
         * @return the value of the resource
	 */
	public abstract Object getResource(String resType,
			String resId, Locale locale, Object[] params);

	/**
	 * This method returns the localizable <code>String</code> object associated 
	 * with the specified ID.
	 * @param resId - the ID of the resource 
	 * @return the requested localizable <code>String</code> object
	 */
	public abstract String getString(String resId);

	/**
	 * This method returns the localizable <code>String</code> object associated 
	 * with the specified ID and localized to the requested locale.
	 * @param resId - the ID of the resource 
	 * @param locale - the locale of the resource
	 * @return the requested localizable <code>String</code> object 
	 * localized to the proper locale
	 */
	public abstract String getString(String resId, Locale locale);

	/**
	 * This method returns the non-internationalized <code>String</code> object associated 
	 * with the specified ID, localized to the default locale.
	 * @param resId - the ID of the resource 
	 * @param params - the parameters used to localize the resource
	 * @return the requested <code>String</code> object  localized to the 
	 * proper locale
	 */ 
	public abstract String getString(String resId, Object[] params);

	/**
	 * This method returns the non-internationalized <code>String</code> object 
	 * associated with the specified ID and localized to the requested locale.
	 * @param resId - the ID of the resource 
	 * @param locale - the locale of the resource
	 * @param params - the parameters used to localize the resource
	 * @return the requested <code>String</code> object localized to the proper locale
	 */ 
	public abstract String getString(String resId, Locale locale, Object[] params);

    /**
	 * This method returns the localizable <code>String</code> object of the requested 
	 * types associated with the specified ID and localized to the default locale.
	 * @param resTypes - the types of the resource like file, URL, bundle ID, etc.
	 * @param resId - the ID of the resource 
	 * @return the requested localizable <code>String</code> object 
	 */
	public abstract String getString(String[] resTypes, String resId);
	
    /**
	 * This method returns the localizable <code>String</code> object of the 
	 * requested types associated with the specified ID and localized to the 
	 * requested locale.
	 * @param resTypes - the types of the resource like file, URL, bundle ID, etc.
	 * @param resId - the ID of the resource 
	 * @param locale - the locale of the resource
	 * @return the requested localizable <code>String</code> object 
	 * localized to the proper locale
	 */
	public abstract String getString(String[] resTypes, String resId, Locale locale);

    /**
	 * This method returns the non-internationalized <code>String</code> object 
	 * of the requested types associated with the specified ID, 
	 * localized to the default locale.
	 * @param resTypes - the types of the resource like file, URL, bundle ID, etc.
	 * @param resId - the ID of the resource 
	 * @param params - the parameters used to localize the resource
	 * @return the requested <code>String</code> object  localized to the 
	 * proper locale
	 */ 
	public abstract String getString(String[] resTypes, String resId, Object[] params);
	
    /**
	 * This method returns the non-internationalized <code>String</code> object 
	 * of the requested types associated with the specified ID and localized to the 
	 * requested locale.
	 * @param resTypes - the types of the resource like file, URL, bundle ID, etc.
	 * @param resId - the ID of the resource 
	 * @param locale - the locale of the resource
	 * @param params - the parameters used to localize the resource
	 * @return the requested <code>String</code> object localized to the proper 
	 * locale
	 */ 
	public abstract String getString(String[] resTypes, String resId, Locale locale, Object[] params);

    /**
	 * This method returns a list of localized non-internationalized 
	 * <code>String</code> objects associated with each one of the requested types and specified ID.
	 * @param resTypes - the list of types of the resources like file, URL, bundle ID, etc., each 
     * of them will be tried in the order they are mentioned.
	 * @param resId - the ID of the resource, irrelevant to the type
     * @param locale - the locale of the resource
	 * @param params - the parameters used to localize the resource
	 * @return the requested <code>String</code> object  localized to the 
	 * proper locale
	 */ 
	public abstract String getString(String[] resTypes, String resId, Locale[] locale, Object[] params);

	/**
	 * This method returns the localizable <code>String</code> object associated 
	 * with the specified ID.
	 * @param resId - the ID of the resource 
	 * @return the requested <code>String</code> object
	 */
	public abstract String getString(int resId);

	/**
	 * This method returns the localizable <code>String</code> object associated 
	 * with the specified ID and localized to the requested locale.
	 * @param resId - the ID of the resource 
	 * @param locale - the locale of the resource
	 * @return the requested <code>String</code> object localized to the proper locale
	 */
	public abstract String getString(int resId, Locale locale);

	/**
	 * This method returns the non-internationalized <code>String</code> object associated 
	 * with the specified ID, localized to the default locale.
	 * @param resId - the ID of the resource 
	 * @param params - the parameters used to localize the resource
	 * @return the requested <code>String</code> object  localized to the proper locale
	 */
	public abstract String getString(int resId, Object[] params);

	/**
	 * This method returns the non-internationalized <code>String</code> object 
	 * associated with the specified ID and localized to the requested locale.
	 * @param resId - the ID of the resource 
	 * @param locale - the locale of the resource
	 * @param params - the parameters used to localize the resource
	 * @return the requested <code>String</code> object localized to the proper locale
	 */
	public abstract String getString(int resId, Locale locale, Object[] params);

    /**
	 * This method returns the localizable <code>String</code> object of the 
     * requested types associated with the specified ID and localized to the 
     * default locale.
	 * @param resTypes - the types of the resource like file, URL, bundle ID, etc.
	 * @param resId - the ID of the resource 
	 * @return the requested <code>String</code> object 
	 */
	public abstract String getString(String[] resTypes, int resId);

    /**
	 * This method returns the <code>String</code> object of the requested 
	 * types associated with the specified ID and localized to the requested 
	 * locale.
	 * @param resTypes - the types of the resource like file, URL, bundle ID, etc.
	 * @param resId - the ID of the resource 
	 * @param locale - the locale of the resource
	 * @return the requested <code>String</code> object localized to the proper locale
	 */
	public abstract String getString(String[] resTypes, int resId, Locale locale);

    /**
	 * This method returns the non-internationalized <code>String</code> object
	 * of the requested types associated with the specified ID, localized to the default locale.
	 * @param resTypes - the types of the resource like file, URL, bundle ID, etc.
	 * @param resId - the ID of the resource 
	 * @param params - the parameters used to localize the resource
	 * @return the requested <code>String</code> object  localized to the proper locale
	 */
	public abstract String getString(String[] resTypes, int resId, Object[] params);

    /**
	 * This method returns the non-internationalized <code>String</code> object 
     * of the requested types associated with the specified ID and localized to 
     * the requested locale.
	 * @param resTypes - the types of the resource like file, URL, bundle ID, etc.
	 * @param resId - the ID of the resource 
	 * @param locale - the locale of the resource
	 * @param params - the parameters used to localize the resource
	 * @return the requested <code>String</code> object  localized to the proper locale
	 */
	public abstract String getString(String[] resTypes, int resId, Locale locale, Object[] params);
    
    
    /**
	 * This method returns a list of localized non-internationalized 
	 * <code>String</code> objects associated with each one of the requested 
     * types and specified ID.
	 * @param resTypes - the list of types of the resources like file, URL, bundle ID, etc., each 
     * of them will be tried in the order they are mentioned.
	 * @param resId - the ID of the resource, irrelevant to the type
	 * @param locale - the locale of the resource
	 * @param params - the parameters used to localize the resource
	 * @return the requested <code>String</code> object  localized to the 
	 * proper locale
	 */
	public abstract String getString(String[] resTypes, int resId, Locale[] locale, Object[] params);

	/**
     * This method returns the <code>URL</code> object associated with the 
     * specified ID and localized to the default locale.
	 * @param resId - the ID of the resource 
	 * @return the requested <code>URL</code> object 
	 */
	public abstract URL getURL(String resId);

	/**
     * This method returns the <code>URL</code> object associated with the 
     * specified ID and localized to the requested locale.
	 * @param resId - the ID of the resource 
	 * @param locale - the locale of the resource
	 * @return the requested <code>URL</code> object localized to the proper 
	 * locale
	 */
	public abstract URL getURL(String resId, Locale locale);

    /**
     * This method returns the <code>URL</code> object of the requested types 
     * associated with the specified ID and localized to the default locale.
     * @param resTypes - the types of the resource like file, URL, bundle ID, etc.
     * @param resId - the ID of the resource 
     * @return the requested <code>URL</code> object 
     */
    public abstract URL getURL(String[] resTypes, String resId);

    /**
     * This method returns a list of <code>URL</code> objects associated with 
     * each one of the requested types and specified ID.
     * @param resTypes - the list of types of the resources like file, URL, bundle ID, etc., each 
     * of them will be tried in the order they are mentioned.
     * @param resId - the ID of the resource
     * @param locale - the locale of the resource
     * @return the requested <code>URL</code> object 
     */
    public abstract URL getURL(String[] resTypes, String resId, Locale[] locale);
    
    /**
     * This method returns a list of <code>URL</code> objects associated with 
     * each one of the requested types and specified ID.
     * @param resTypes - the list of types of the resources like file, URL, bundle ID, etc., each 
     * of them will be tried in the order they are mentioned.
     * @param resId - the ID of the resource
     * @param locale - the locale of the resource, relevant to resId
     * @return the requested <code>URL</code> object 
     */
    public abstract URL getURL(String[] resTypes, String resId, Locale locale);
    
    /**
     * This method returns the <code>URL</code> object associated with the 
     * specified ID and localized to the default locale.
     * @param resId - the ID of the resource 
     * @return the requested <code>URL</code> object 
     */
    public abstract URL getURL(int resId);

    /**
     * This method returns the <code>URL</code> object associated with the 
     * specified ID and localized to the requested locale.
     * @param resId - the ID of the resource 
     * @param locale - the locale of the resource
     * @return the requested <code>URL</code> object localized to the proper 
     * locale
     */
    public abstract URL getURL(int resId, Locale locale);

    /**
      * This method returns the <code>URL</code> object of the requested types 
      * associated with the specified ID and localized to the default locale.
      * @param resTypes - the types of the resource like file, URL, bundle ID, 
      * etc.
      * @param resId - the ID of the resource 
      * @return the requested <code>URL</code> object 
      */
    public abstract URL getURL(String[] resTypes, int resId);

    /**
      * This method returns a list of <code>URL</code> objects associated with 
      * each one of the requested types and the specified ID.
      * @param resTypes - the list of types of the resources like file, URL, bundle ID, etc., each 
      * of them will be tried in the order they are mentioned.
      * @param resId - the ID of the resource
      * @param locale - the locale of the resource
      * @return the requested <code>URL</code> object 
      */
    public abstract URL getURL(String[] resTypes, int resId, Locale[] locale);
    
    /**
     * This method returns a list of <code>URL</code> objects associated with 
     * each one of the requested types and specified ID.
     * @param resTypes - the list of types of the resources like file, URL, bundle ID, etc., each 
     * of them will be tried in the order they are mentioned.
     * @param resId - the ID of the resource
     * @param locale - the locale of the resource, relevant to resId
     * @return the requested <code>URL</code> object 
     */
    public abstract URL getURL (String[] resTypes, int resId, Locale locale);

    /**
     * Returns the provider's resource types. In DefaultResourceProvider this is a copy of the
     * array that the overloads without a type list pass on to getObject, so callers may change it
     * freely; a null or empty array is returned uncopied.
     */
    public abstract String[] getTypes();

	/**
	 * This method sets the locale of all internationalized resources.
	 * @param locale - the new locale of the resources
	 */
	public abstract void setLocale(Locale locale);

	/**
	 * This method dynamically sets/resets the resources of the provider which 
     * are either localizable resources or non-internationalized resources with 
     * defined parameters.<br>
     * The operation does not understand types other than <code>String</code>.<br>
     * Resources whose type has not been explicitly set earlier will be 
     * handled based on their type (generically) not based on their ID, thus 
     * being affected by all dynamically created providers (by means of 
     * resource type).<br>
     * Substitutes the type of the resources after it has been set explicitly 
     * earlier by dynamicly created provider.<br>
	 * Implementations may provide different ways to plug in dynamic resource 
	 * providers (e.g. as a directory).
     * Referred by ID format is "(resource-ID/ResourceType){resID}", i.e. if the 
     * provider is provider(ID=resID, resourceType=resType) it can be referred 
     * and used by name 
     * by this provider if "resType/resID" is used by any of the providers of 
     * the request/component. Conditions for racing/substituting: referenced by 
     * identifier, the one dynamically created last holds, referenced generally, 
     * the one of the most strict pattern 1. any match ()resID 2. the same if
     * ()* 3. highest priority if any of the specific.<br>
	 * @param resName - the resource(s) to be loaded. Must be recognizable by the provider
     * @param resType - the resource type at which the loaded resources would 
     * be accessed with, name must have following format: (type)idOrPattern, 
     * e.g. (String.class)constants or in case of use with hierarchy it must 
     * be in the match-all format - (*)*. If the resource must be accessed 
     * generally, resName must have following format: *idOrPattern, e.g.
     * *tr1*, which is equivalent to (resource_type_prefix = tr1).
	 */
	public abstract void setResources(String resName, String resType);
	
    /**
     * This method removes resources from caching list.
     * @param resTypes - list of types of resources to be removed
     * if a general type is set, all ressources with type or id set to 
     * this pattern will be removed.<br>
     * If a pattern for specific resource types is provided, all that will 
     * be removed are the resources assigned to this type.<br>  
     * Specific IDs and their patterns are not recommended to use with this method.<br>
     * The format of the member of the list should be the one used by "setResources" 
     * method (format for referred by ID and general type). If (and only if) 
     * generic type removal is requested, the resType must be of the following 
     * format - "\{resource_type_prefix\}*". If called with null, all 
     * dynamically set resources are to be removed. Implementations may provide 
     * different ways to plug in dynamic resource providers (e.g. as a directory) 
     * and be able to disable them provided this mechanism is used. This method
     * may return immediately.<br>
     */
    public abstract void removeResources(String resTypes);
    
    
    /**
    * This method returns a map of available resource types and their information
    * associated i.e. lastModified date
    * @return map with resource types as key and the long associated with the
    * key to be the time of the last modification of the resource type
    */
    public abstract Map<String, Long> getTypeInfo();


}
