/*
 * Adds enum and StringBuilder handling to the default marshaller. An enum serializes as its
 * constant name and a StringBuilder as its text, and deserialization reverses both before falling
 * back to the superclass. The same convert step serves both toJson and the jsonSerializeableObject
 * hook, so it applies wherever the superclass calls that hook.
 */
package com.zalnoren.util.json;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import org.osgi.framework.Bundle;

/** Extends the basic functionality of the "normal" marshaller with type-specific serialization constraints. */
class Java5Marshaller extends DefaultMarshallerImpl {
	
	private static Method GET_ENUM_CONSTANTS = null;
	static {
		//try getting java enum constants using reflection
		try {
			// If this reflective handle can't be obtained, the field stays null and enum lookup in
			// map is skipped.
			GET_ENUM_CONSTANTS = Class.class.getDeclaredMethod("getEnumConstants"); //$NON-NLS-1$
			GET_ENUM_CONSTANTS.setAccessible(true);
		} catch (Exception e) {
			//can't access - no need to handle
		}
	}
	
	public Java5Marshaller(boolean decapitalizeBeanProperties, boolean serializeInheritedMethods, boolean useRuntimeBeanType) {
		super(decapitalizeBeanProperties, serializeInheritedMethods, useRuntimeBeanType);
	}
	
	@Override
	protected Object map(Bundle bundle, Object json, Class<?> outputType, Class<?>... elementTypes) throws SerializationException {
		//handle StringBuilder as String
		if (StringBuilder.class == outputType) {
			return new StringBuilder(json.toString());
		}
		//try to detect whether this is an enum - if it is enum return proper enum constant
		Object[] constants = null;
		try {
			if (GET_ENUM_CONSTANTS != null) {
				// getEnumConstants returns null for non-enum classes, so only enum output types
				// enter the loop below.
				constants = (Object[]) GET_ENUM_CONSTANTS.invoke(outputType);
			}
		} catch (Exception e) {
			//nothing to do
		}
		if (constants != null) {
			for (int i=0;i<constants.length;i++) {
				// Matching is exact and case-sensitive on the constant name. For example, "RED"
				// maps to RED, but "red" falls through to super.map.
				if (json.equals(((Enum<?>)constants[i]).name())) {
					//found the proper enum constant return it
					return constants[i];
				}
			}
		}
		return super.map(bundle, json, outputType, elementTypes);
	}

	@Override
	public Object toJson(Object object, Class<?> inputType)
			throws SerializationException {
		Object result = convert(object, inputType);
		return result != null ? result : super.toJson(object, inputType);
	}
	
	@Override
	protected Object jsonSerializeableObject(Object o, Class<?> inputType, Map<Object, Boolean> circularDependencies, Set<Object> circularObjects) throws SerializationException {
		Object result = convert(o, inputType);
		return result != null ? result : super.jsonSerializeableObject(o, inputType, circularDependencies, circularObjects);
	}

	
	private Object convert(Object object, Class<?> inputType) {
		// A null return means the value is not handled, which leaves it to the superclass. A null
		// object becomes the text "null" only when the declared type is StringBuilder.
		if (object == null) {
			return inputType == StringBuilder.class ? new StringBuilder("null") : null; //$NON-NLS-1$
		}			
		if (inputType == null) {
			// Without a declared type, the runtime class decides whether the enum or StringBuilder
			// rule applies.
			inputType = object.getClass();
		}
		if (Enum.class.isAssignableFrom(inputType)) {
			return ((Enum<?>)object).name();
		}
		if (StringBuilder.class == inputType) {
			return object.toString();
		}
		return null;
	}
}
