/*
 * The default marshaller. Serialization turns strings, numbers and booleans into themselves,
 * arrays and collections into JSONArrays, maps and dictionaries into JSONObjects and any other
 * object that TypeUtil accepts into a JSONObject of its getter values plus its class name under
 * Introspector.RUNTIME_TYPE_FIELD. Deserialization reverses it: containers are handed to
 * MappingUtil, bean objects are built through their setters and scalars are converted to the
 * output type. The three constructor flags pick the bean property names (decapitalized or not),
 * whether inherited methods count, and whether the runtime type replaces the declared one.
 */
package com.zalnoren.util.json;

import com.zalnoren.util.propertiesfile.NLS;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osgi.framework.Bundle;

/** Maps beans, containers and scalars to JSON values and back. */
class DefaultMarshallerImpl implements Marshaller {

	private final boolean decapitalizeBeanProperties;
	private final boolean serializeInheritedMethods;
	private final boolean useRuntimeBeanType;
	private final TypeUtil typeUtil = new TypeUtil();

	public DefaultMarshallerImpl(boolean decapitalizeBeanProperties, boolean serializeInheritedMethods, boolean useRuntimeBeanType) {
		this.decapitalizeBeanProperties = decapitalizeBeanProperties;
		this.serializeInheritedMethods = serializeInheritedMethods;
		this.useRuntimeBeanType = useRuntimeBeanType;
	}

	public Object toJson(Object o) throws SerializationException {
		return toJson(o, null);
	}

	public Object toJson(Object object, Class<?> inputType) throws SerializationException {
		return jsonSerializeableObject(object, inputType, new IdentityHashMap<Object, Boolean>(),
				Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
	}

	/**
	 * Returns the JSON value of o, or null when it has none: a class that TypeUtil rejects, or an
	 * object already being serialized higher up, which is then added to circularObjects.
	 */
	protected Object jsonSerializeableObject(Object o, Class<?> inputType, Map<Object, Boolean> circularDependencies, Set<Object> circularObjects) throws SerializationException {
		if (o == null) {
			return JSONObject.NULL;
		}
		if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof JSONObject || o instanceof JSONArray) {
			return o;
		}
		if (o instanceof Character) {
			return o.toString();
		}
		if (circularDependencies.containsKey(o)) {
			circularObjects.add(o);
			return null;
		}
		circularDependencies.put(o, Boolean.TRUE);
		try {
			if (o instanceof Collection || o.getClass().isArray()) {
				Object[] items = o instanceof Collection ? ((Collection<?>) o).toArray() : null;
				int length = items != null ? items.length : Array.getLength(o);
				JSONArray array = new JSONArray();
				for (int i = 0; i < length; i++) {
					Object item = jsonSerializeableObject(items != null ? items[i] : Array.get(o, i), null, circularDependencies, circularObjects);
					array.put(item != null ? item : JSONObject.NULL);
				}
				return array;
			}
			JSONObject result = new JSONObject();
			if (o instanceof Map || o instanceof Dictionary) {
				Enumeration<?> keys = o instanceof Map ? Collections.enumeration(((Map<?, ?>) o).keySet()) : ((Dictionary<?, ?>) o).keys();
				while (keys.hasMoreElements()) {
					Object key = keys.nextElement();
					Object value = o instanceof Map ? ((Map<?, ?>) o).get(key) : ((Dictionary<?, ?>) o).get(key);
					result.put(String.valueOf(key), jsonSerializeableObject(value, null, circularDependencies, circularObjects));
				}
				return result;
			}
			Class<?> type = useRuntimeBeanType || inputType == null || inputType == Object.class ? o.getClass() : inputType;
			if (!typeUtil.isSerializable(type)) {
				return null;
			}
			result.put(Introspector.RUNTIME_TYPE_FIELD, o.getClass().getName());
			for (Method m : methods(type)) {
				String name = m.getParameterTypes().length > 0 || m.getReturnType() == void.class ? null
						: m.getReturnType() == boolean.class && m.getName().startsWith("is") ? property(m, "is") : property(m, "get"); //$NON-NLS-1$ //$NON-NLS-2$
				if (name == null) {
					continue;
				}
				Object value;
				try {
					value = m.invoke(o);
				} catch (Exception e) {
					throw new SerializationException(NLS.fmt(Messages.ERROR_INVOKING_SERIALIZABLE_METHOD, m.getName(), type.getName()), e);
				}
				result.put(name, jsonSerializeableObject(value, useRuntimeBeanType ? null : m.getReturnType(), circularDependencies, circularObjects));
			}
			return result;
		} finally {
			circularDependencies.remove(o);
		}
	}

	/**
	 * Maps a JSON value to outputType. JSON arrays and objects meant as containers, and text meant
	 * as one, go through MappingUtil with outputType and then elementTypes as its output classes;
	 * for a map the value type, the last element type, is the one passed.
	 */
	protected Object map(Bundle bundle, Object json, Class<?> outputType, Class<?>... elementTypes) throws SerializationException {
		if (json == null || JSONObject.NULL.equals(json)) {
			return outputType != null && outputType.isPrimitive() ? Introspector.defaultValuesMap.get(outputType) : null;
		}
		Class<?> type = outputType == null ? Object.class : outputType.isPrimitive() ? Introspector.primitiveMap.get(outputType) : outputType;
		if (json instanceof JSONObject && ((JSONObject) json).has(Introspector.RUNTIME_TYPE_FIELD)) {
			Class<?> runtimeType = loadClass(bundle, ((JSONObject) json).getString(Introspector.RUNTIME_TYPE_FIELD));
			if (type.isAssignableFrom(runtimeType)) {
				type = runtimeType;
			}
		}
		boolean list = Collection.class.isAssignableFrom(type) || type.isArray();
		boolean dict = Map.class.isAssignableFrom(type) || Dictionary.class.isAssignableFrom(type);
		if ((json instanceof JSONArray && (list || type == Object.class)) || (json instanceof JSONObject && (dict || type == Object.class))
				|| (json instanceof String && (list || dict))) {
			List<Class<?>> types = new ArrayList<Class<?>>();
			types.add(type);
			for (int i = dict && elementTypes.length > 1 ? elementTypes.length - 1 : 0; i < elementTypes.length; i++) {
				types.add(elementTypes[i]);
			}
			Class<?>[] outputTypes = types.toArray(new Class<?>[types.size()]);
			MappingUtil mappingUtil = new MappingUtil(createIntrospector(bundle));
			return json instanceof JSONArray ? mappingUtil.deserialize((JSONArray) json, outputTypes)
					: json instanceof JSONObject ? mappingUtil.deserialize((JSONObject) json, outputTypes)
					: mappingUtil.deserialize((String) json, outputTypes);
		}
		if (type.isInstance(json)) {
			return json;
		}
		Object result = json instanceof JSONObject ? bean(bundle, (JSONObject) json, type) : scalar(json, type);
		if (result == null) {
			throw new SerializationException(NLS.fmt(Messages.EXC_BAD_DATA, json, type.getName()));
		}
		return result;
	}

	public Object fromJson(JSONArray jsonData, Class<?> toType, Class<?>... elementTypes) throws SerializationException {
		return map(null, jsonData, toType, elementTypes);
	}

	public Object fromJson(JSONObject jsonData, Class<?> toType) throws SerializationException {
		return map(null, jsonData, toType);
	}

	public Object fromJson(JSONObject jsonData, Class<?> toType, Class<?> keyType, Class<?> valueType) throws SerializationException {
		return map(null, jsonData, toType, keyType, valueType);
	}

	public Object fromJson(String jsonData, Class<?> toType) throws SerializationException {
		return map(null, jsonData, toType);
	}

	public Object fromJson(Number jsonData, Class<?> toType) throws SerializationException {
		return map(null, jsonData, toType);
	}

	public Object fromJson(Boolean jsonData, Class<?> toType) throws SerializationException {
		return map(null, jsonData, toType);
	}

	/**
	 * An Introspector whose default marshallers are chosen by this marshaller's flags, so that
	 * MappingUtil maps the elements of a container the way this marshaller would.
	 */
	private Introspector createIntrospector(Bundle bundle) {
		Introspector introspector = new Introspector(bundle);
		introspector.setDecapitalizeBeans(decapitalizeBeanProperties);
		introspector.setBeanSerializationPolicy((serializeInheritedMethods ? 2 : 0) + (useRuntimeBeanType ? 1 : 0));
		return introspector;
	}

	private Class<?> loadClass(Bundle bundle, String name) throws SerializationException {
		try {
			return bundle != null ? bundle.loadClass(name) : Class.forName(name, false, DefaultMarshallerImpl.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new SerializationException(NLS.fmt(Messages.ERROR_INSTANTIATING_BEAN, name), e);
		}
	}

	/**
	 * Builds a bean through its no-argument constructor and sets each property that the JSON object
	 * holds, mapping the value to the setter's parameter type and its type arguments.
	 */
	private Object bean(Bundle bundle, JSONObject json, Class<?> type) throws SerializationException {
		if (!typeUtil.isSerializable(type)) {
			return null;
		}
		Object bean;
		try {
			bean = type.getConstructor().newInstance();
		} catch (Exception e) {
			throw new SerializationException(NLS.fmt(Messages.ERROR_INSTANTIATING_BEAN, type.getName()), e);
		}
		for (Method m : methods(type)) {
			String name = m.getParameterTypes().length == 1 ? property(m, "set") : null; //$NON-NLS-1$
			if (name == null || !json.has(name)) {
				continue;
			}
			Type generic = m.getGenericParameterTypes()[0];
			List<Class<?>> typeArguments = new ArrayList<Class<?>>();
			if (generic instanceof ParameterizedType) {
				for (Type argument : ((ParameterizedType) generic).getActualTypeArguments()) {
					typeArguments.add(argument instanceof Class ? (Class<?>) argument : Object.class);
				}
			}
			Object value = map(bundle, json.get(name), m.getParameterTypes()[0], typeArguments.toArray(new Class<?>[typeArguments.size()]));
			try {
				m.invoke(bean, value);
			} catch (Exception e) {
				throw new SerializationException(NLS.fmt(Messages.ERROR_INVOKING_PROP_SETTER, name, type.getName()), e);
			}
		}
		return bean;
	}

	/**
	 * Converts text, a number or a boolean to type, or returns null when it does not fit.
	 */
	private Object scalar(Object json, Class<?> type) {
		String text = json.toString();
		if (type == String.class) {
			return text;
		}
		if (type == Boolean.class) {
			return "true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text) ? Boolean.valueOf(text) : null; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (type == Character.class) {
			return text.length() == 1 ? Character.valueOf(text.charAt(0)) : null;
		}
		BigDecimal n;
		try {
			n = json instanceof Boolean ? null : new BigDecimal(text);
		} catch (NumberFormatException e) {
			return null;
		}
		return n == null ? null
				: type == Integer.class ? Integer.valueOf(n.intValue())
				: type == Long.class ? Long.valueOf(n.longValue())
				: type == Double.class || type == Number.class ? Double.valueOf(n.doubleValue())
				: type == Float.class ? Float.valueOf(n.floatValue())
				: type == Short.class ? Short.valueOf(n.shortValue())
				: type == Byte.class ? Byte.valueOf(n.byteValue())
				: type == BigInteger.class ? n.toBigInteger()
				: type == BigDecimal.class ? n : null;
	}

	private Method[] methods(Class<?> type) {
		return serializeInheritedMethods ? type.getMethods() : type.getDeclaredMethods();
	}

	/**
	 * The bean property of a public instance method named prefix + name, or null for any other.
	 */
	private String property(Method m, String prefix) {
		String name = m.getName();
		if (!Modifier.isPublic(m.getModifiers()) || Modifier.isStatic(m.getModifiers()) || !name.startsWith(prefix) || name.length() == prefix.length()) {
			return null;
		}
		name = name.substring(prefix.length());
		return decapitalizeBeanProperties ? java.beans.Introspector.decapitalize(name) : name;
	}
}
