package com.zalnoren.util.resprovider;

import java.util.Dictionary;

import org.osgi.annotation.versioning.ConsumerType;

/***
 * The <code>PropertiesLoader</code> interface should be implemented to provide 
 * a lightweight mechanism for loading <code>resource providers</code> from object 
 * types. The loading of a provider means converting the resource content into a 
 * <code>java.util.Properties</code> object.<br/>
 */
@ConsumerType
public interface PropertiesLoader {
	
	/***
	 * The <code>PROVIDED_TYPES_PROPERTY_KEY</code> should be used as a key for putting the
	 * provided resource types in the returned <code>Dictionary</code> object from 
	 * the <code>loadResources</code> method.<br>
	 * The object associated with <code>PROVIDED_TYPES_PROPERTY_KEY</code> is a comma separated 
	 * list of resource types compatible object type (a match of 'resource-type' from 
	 * localizable resource names of the form "${resource-type}/&lt;resId&gt;" mentioning that 
	 * resources having this type, will be loaded using this <code>PropertiesLoader</code> implementation. 
	 */	
	public static final String PROVIDED_TYPES_PROPERTY_KEY = "resource_types";
	
	/***
	 * This method should be implemented to return a 
	 * <code>java.util.Dictionary</code> representation of the given <code>resourceName</code>.
	 * The <code>resourceName</code> object depends on the implementation of the method. The convention
	 * is to return an object describing the resource whose type/category/classification is the same as
	 * the type/category/classification of the resourceName. 
	 */
	public Dictionary loadResources(String resourceName);

}
