/*
 * Converts JSON data (arrays, objects, JSON text, numbers and booleans) into Java objects, guided
 * by an optional list of output classes or by per-key class arrays. Each deserialize entry point
 * first offers the data to the Introspector's Marshallers and returns the first non-null result.
 * Otherwise it calls the recursive map, which builds collections, maps, dictionaries or arrays and
 * maps every element in turn. Output classes are consumed by position through an
 * OutputTypesIterator: each container level takes the next class as its element or value type, and
 * replicate gives each child its own cursor at that position. RuntimeExceptions raised while
 * parsing or by reflection are wrapped in SerializationException, and serialize is handed straight
 * to the Introspector.
 */
package com.zalnoren.util.json;

import com.zalnoren.util.propertiesfile.NLS;

import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MappingUtil {
	
	/**
	 * Shared instance, created lazily by the synchronized getInstance.
	 */
	private static MappingUtil defaultInstance;
	private Introspector introspector;
	
	public static synchronized MappingUtil getInstance() {
	  if (defaultInstance == null) {
        defaultInstance = new MappingUtil(Introspector.getInstance());
      }
      return defaultInstance;
	}
	
	/**
	 * Rejected up front because every method dereferences the introspector.
	 */
	public MappingUtil(Introspector introspector) {
		if (introspector == null) {
			throw new NullPointerException("Introspector is null");
		}
		this.introspector = introspector; 
	}
	
	public Object serialize(Object object) throws SerializationException {
	  return introspector.toJson(object);
	}
	/**
	 * Marshallers are asked only when exactly one output class is given; otherwise the whole list
	 * drives map, for example [List, Integer] yields a list of Integers.
	 */
	public Object deserialize(JSONArray data, Class<?>...outputType) throws SerializationException {
		
        // Check the deserialization methods for custom marshallers
        if (outputType.length == 1) {
            Marshaller[] marshallers = introspector.getMarshallers();
            for (Marshaller m : marshallers) {
                // A non-null result means the marshaller handled the data, so no generic mapping
                // is done.
                Object result = m.fromJson(data, outputType[0]);
                if (result != null)
                    return result;
            }
        }
        try {
		    return map(data, Object.class, fixOutputType(outputType), null, false);
		} catch (RuntimeException re) {
		    // Parse and reflection failures come up as runtime exceptions and are rethrown as the
		    // checked SerializationException, keeping the cause.
		    throw new SerializationException(re.getMessage(), re);
		}
	}
	/**
	 * For each key, the first class in its array is that value's type and the remaining classes
	 * describe nested levels.
	 */
	public Object deserialize(JSONObject data, Map<String, Class<?>[]> elementTypes) throws SerializationException {
        Marshaller[] marshallers = introspector.getMarshallers();
        for (Marshaller m : marshallers) {
            Object result = m.fromJson(data, Map.class);
            if (result != null)
                return result;
        }
        try {
	        return map(data, Map.class, null, elementTypes, true);
	    } catch (RuntimeException re) {
	        throw new SerializationException(re.getMessage(), re);
	    }
	}
    public Object deserialize(String data, Map<String, Class<?>[]> elementTypes) throws SerializationException {
        Marshaller[] marshallers = introspector.getMarshallers();
        for (Marshaller m : marshallers) {
            Object result = m.fromJson(data, Map.class);
            if (result != null)
                return result;
        }
        try {
            return map(data, Map.class, null, elementTypes, true);
        } catch (RuntimeException re) {
            throw new SerializationException(re.getMessage(), re);
        }
    }
	public Object deserialize(JSONObject data, Class<?>...outputType) throws SerializationException {
        Marshaller[] marshallers = introspector.getMarshallers();
        for (Marshaller m : marshallers) {
            // The marshallers are asked for a Map target here, whatever outputType holds.
            Object result = m.fromJson(data, Map.class);
            if (result != null)
                return result;
        }
        try {
            return map(data, Object.class, fixOutputType(outputType), null, true);
        } catch (RuntimeException re) {
            throw new SerializationException(re.getMessage(), re);
        }
	}
    public Object deserialize(String data, Class<?>...outputType) throws SerializationException {
        
        // Check the deserialization methods for custom marshallers
        if (outputType.length == 1) {
            Marshaller[] marshallers = introspector.getMarshallers();
            for (Marshaller m : marshallers) {
                Object result = m.fromJson(data, outputType[0]);
                if (result != null)
                    return result;
            }
        }
        try {
            return map(data, Object.class, fixOutputType(outputType), null, true);
        } catch (RuntimeException re) {
            throw new SerializationException(re.getMessage(), re);
        }
    }	
	
	/**
	 * Unlike the other overloads, this one normalizes the element types first, replacing null
	 * entries with Object.class inside the caller's arrays.
	 */
	public Object deserialize(String data, Class<?> containerType, Map<String, Class<?>[]>elementTypes) throws SerializationException {
        Marshaller[] marshallers = introspector.getMarshallers();
        for (Marshaller m : marshallers) {
            Object result = m.fromJson(data, Map.class);
            if (result != null)
                return result;
        }
        fixElementTypes(elementTypes);

		try {
		    // With no concrete container, the text is mapped generically and may come back as a
		    // map, a list or a plain value.
		    if (containerType == null || containerType == Object.class) {
		        return map(new JSONTokener(data).nextValue(), Object.class, null, elementTypes, true);
		    }
		    JSONArray jsonArr = new JSONArray(data);
		    int length = jsonArr.length();
		    if (containerType.isArray()) {
		        Class<?> component = containerType.getComponentType();
		        Object ret = Array.newInstance(component, length);
		        for (int i = 0; i < length; i++) {
		            Object el = jsonArr.opt(i);
		            if (JSONObject.NULL.equals(el)) {
		                // A JSON null becomes the component's default from defaultValuesMap before
		                // mapping, because Array.set cannot store null into an array of
		                // primitives.
		                el = Introspector.defaultValuesMap.get(component);
		            }
		            Array.set(ret, i, map(el, component, null, elementTypes, false));
		        }
		        return ret;
		    }
		    else if (Collection.class.isAssignableFrom(containerType)) {
		        @SuppressWarnings("unchecked")
		        Collection<Object> res = (Collection<Object>) instantiateType(containerType, Collection.class);
		        if (res == null) {
		            res = new ArrayList<Object>(length);
		        }
		        for (int i = 0; i < length; i++) {
		            // Elements are mapped with Object.class and no output list, so each one's type
		            // is inferred from its JSON form.
		            res.add(map(jsonArr.get(i), Object.class, null, elementTypes, false));
		        }

		        return res;
		    }
		} catch(RuntimeException re) {
		    throw new SerializationException(re.getMessage(), re);
		}
		// Reached only when containerType is neither an array nor a Collection type.
		throw new SerializationException(NLS.fmt(Messages.INVALID_CONTAINER_TYPE, containerType));
	}
	public Object deserialize(Number data, Class<?> outputType) throws SerializationException {
	    return introspector.fromJson(data, outputType);
	}
    public Object deserialize(Boolean data, Class<?> outputType) throws SerializationException {
        return introspector.fromJson(data, outputType);
    }
	
	/**
	 * Recursive core of deserialization; toType is the static target, and Object.class means that
	 * none is known.
	 */
	private Object map(Object jsonData, Class<?> toType, OutputTypesIterator outputType, Map<String, Class<?>[]> elementTypes,
				boolean topLevel) throws SerializationException {
		
		// use the list provided by the iterator only when no static type information is provided
		if (toType == Object.class && outputType != null && outputType.hasNext()) {
			// Consumes a class from the shared cursor, so that entry is no longer available to
			// later calls using the same iterator.
			toType = getRealClass(outputType.next());
		}
	
		if (JSONObject.NULL.equals(jsonData)) { // null
			return null;
		} else if (JSONObject.NULL.toString().equals(jsonData)) { 
			return toType == String.class? "null" : null;
		}		
		toType = getRealClass(toType);

		// if a direct classes match, copy the content
		if (jsonData.getClass() == toType) {
			return jsonData;
        }

		// handle collections, maps and arrays
		// JSON converts collections and arrays only into JSONArray objects
		if (jsonData instanceof JSONArray) {
			@SuppressWarnings("unchecked")
            Collection<Object> res = (Collection<Object>) instantiateType(toType, Collection.class);
			JSONArray array = (JSONArray) jsonData;
			// for a toType with a generic container type, check if the next element of the outputType
			// contains a non-basic class and use it as type for the array elements
			if (Object.class == toType || ((res == null) && Collection.class.isAssignableFrom(toType))) {
				res = new ArrayList<Object>();
			}
			if (res != null) {
				Class<?> elType = null;
				if ((Collection.class.isAssignableFrom(toType) || Map.class.isAssignableFrom(toType) || Dictionary.class.isAssignableFrom(toType)) &&
						outputType != null && outputType.hasNext()) {
					// Only container targets take the next class as their element type, and
					// Object.class is cleared so the type is inferred per element instead.
					elType = getRealClass(outputType.next());
					if (elType == Object.class) {
						elType = null;
					}
				}
				// use mapping to the type specified in the outputType or infer a type from the object itself
				for (int i = 0; i < array.length(); i++) {
					Object o = array.opt(i);
					if (elType != null) {
						// Each element gets a copy of the cursor, so siblings all start from the
						// same next type rather than consuming each other's.
						o = map(o, elType, replicate(outputType), null, false);
					} else {
						o = (o instanceof JSONObject) ? map(o, Map.class, replicate(outputType), null, false) :
							(o instanceof JSONArray) ? map(o, List.class, replicate(outputType), null, false) :
								map(o, Object.class, replicate(outputType), null, false);
					}
					res.add(o);
				}
				return res; 
			} else if (toType.isArray()) {
                Class<?> component = toType.getComponentType();
                int length = array.length();
                Object ret = Array.newInstance(component, length);
                for (int i = 0; i < length; i++) {
                    Object el = array.opt(i);
                    if (JSONObject.NULL.equals(el)) {
                        el = Introspector.defaultValuesMap.get(component);
                    }
                    // Each component gets a copy of the cursor, as collection elements do.
                    Array.set(ret, i, map(el, component, replicate(outputType), elementTypes, false));
                }
                return ret;
			}
		} else if (jsonData instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) jsonData;
			Mapping mappings = null;
			@SuppressWarnings("unchecked")
            Map<Object, Object> map = (Map<Object, Object>) instantiateType(toType, Map.class);
	        // An Object target or an abstract Map type gets a HashMap; the Dictionary path is
	        // tried only when no map applies.
	        if (Object.class == toType || (map == null && Map.class.isAssignableFrom(toType))) {
				map = new HashMap<Object, Object>();
			}
			if (map != null) {
				mappings = new Mapping(map);
			} else {
	            @SuppressWarnings("unchecked")
	            Dictionary<Object, Object> dict = (Dictionary<Object, Object>) instantiateType(toType, Dictionary.class);
	            if (Object.class == toType || (dict == null && Dictionary.class.isAssignableFrom(toType))) {
	                dict = new Hashtable<Object, Object>();
	            }
				if (dict != null) {
				    mappings = new Mapping(dict);
				}
			}
			if (mappings != null) {
				Class<?> valueType = null;
				// The next output class becomes the default type for all values.
				if (outputType != null && outputType.hasNext()) {
					valueType = getRealClass(outputType.next());
				}
				for (Iterator<?> i = jsonObject.keys(); i.hasNext(); ) {
					String key = (String) i.next();
					// This reserved key is skipped and never copied into the result.
					if ("json.elementType".equals(key)) {
						continue;
					}
					Class<?>[] val = null;
					// A key with a non-empty array takes its first class as the value type
					// (Object.class clears it), and a key that is missing clears it; an empty
					// array keeps the type from the previous key.
					if (elementTypes != null) {
						val = elementTypes.get(key);
						if (val != null && val.length > 0) {
							valueType = getRealClass(val[0]);
							if (valueType == Object.class) {
								valueType = null;
							}
						} else if (val == null) {
							valueType = null;
						}
					}
					Object o = jsonObject.opt(key);
				    if (valueType != null && val != null) {
				        // The key's own array drives the nested mapping, with its first entry
				        // skipped because it is already in valueType; for example, "a" with [List,
				        // Long] becomes a list of Longs.
				        OutputTypesIterator it = new OutputTypesIterator(Arrays.asList(val));
				        it.next();
				        o = map(o, valueType, it, null, false);

				    } else {
					    o = valueType != null ?
					    		map(o, valueType, replicate(outputType), null, false) :
					    		(o instanceof JSONObject ? map(o, Map.class, replicate(outputType), null, false) :
					    		(o instanceof JSONArray ? map(o, List.class, replicate(outputType), null, false) :
					    				map(o, Object.class, replicate(outputType), null, false)));
					}
					mappings.put(key, o);
				}
				return mappings.getMappings();
			}
		} else if (jsonData instanceof String) {
	        // a string might be meant to be interpreted as a JSON string
	        // first, try to detect the closeness to the toType parameter
	        if (Collection.class.isAssignableFrom(toType) || toType.isArray()) {
	            // Text meant as a collection or array is parsed as a JSON array, and text meant as
	            // a map or dictionary as a JSON object; a parse failure propagates as a runtime
	            // exception.
	            return map(new JSONArray((String)jsonData), toType, outputType, null, false);
	        } else if (Map.class.isAssignableFrom(toType) || Dictionary.class.isAssignableFrom(toType)) {
                return map(new JSONObject((String)jsonData), toType, outputType, elementTypes, topLevel);
            } else if (Map.class.isAssignableFrom(toType) || Dictionary.class.isAssignableFrom(toType)) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject((String)jsonData);
                } catch (Exception e) {
                }
                if (jsonObj != null)
                    return map(jsonObj, toType, outputType, elementTypes, topLevel);
            } else if (Collection.class.isAssignableFrom(toType) || toType.isArray()) {
                JSONArray jsonArr = null;
                try {
                    jsonArr = new JSONArray((String)jsonData);
                } catch (Exception e) {
                }
                if (jsonArr != null)
                    return map(jsonArr, toType, outputType, null, false);
            } else if (Object.class == toType) {
                // Text with no concrete target stays a plain string.
                return jsonData;
            }
		}
		
		// map the data as a scalar or character object to some of the suitable primitive types
		return introspector.mapDefault(introspector.getBundle(), jsonData, toType);
	}
	
    /**
     * Null means unknown and becomes Object.class; otherwise the class is replaced by its entry in
     * primitiveMap when it has one.
     */
    private Class<?> getRealClass(Class<?> clazz) {
        if (clazz == null) {
            return Object.class;
        }
        Class<?> real = Introspector.primitiveMap.get(clazz);
        return real != null? real : clazz;
    }

	/**
	 * Builds an instance only for concrete, non-array subtypes of base, through the no-argument
	 * constructor, for example ArrayList for Collection; otherwise it returns null so callers
	 * choose a default.
	 */
	private <T> T instantiateType(Class<?> toType, Class<T> base) throws SerializationException {
		if (!toType.isInterface() && !Modifier.isAbstract(toType.getModifiers()) && base.isAssignableFrom(toType) && !toType.isArray()) {
			try {
				return base.cast(toType.newInstance());
			} catch (Throwable t) {
			    // Any failure during construction, Errors included, is wrapped with the type in
			    // the message.
			    throw new SerializationException(NLS.fmt(Messages.ERROR_INSTANTIATING_TYPE, toType), t);
			} 
		}
		return null;
	}

	private OutputTypesIterator replicate(OutputTypesIterator it) {
		return (it != null) ? it.replicate() : null;
	}
	
	/**
	 * Null entries are replaced with Object.class in place in the caller's array; a null array
	 * gives no iterator.
	 */
	private OutputTypesIterator fixOutputType(Class<?>[] outputType) {
	    if (outputType == null) {
	        return null;
	    }
	    for (int i = 0; i < outputType.length; i++) {
	        if (outputType[i] == null) {
	            outputType[i] = Object.class;
	        }
	    }
	    return new OutputTypesIterator(Arrays.asList(outputType));
	}
	
	private void fixElementTypes(Map<String, Class<?>[]> elementTypes) {
	    if (elementTypes == null) {
	        return;
	    }
	    for (Class<?>[] arr : elementTypes.values()) {
	        fixOutputType(arr);
	    }
	}
}
