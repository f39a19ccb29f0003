/*
 * Pluggable converters that MappingUtil asks before its generic mapping, taking the first non-null
 * fromJson result, so returning null means the data is left to the default logic. @ConsumerType
 * marks an OSGi interface meant to be implemented by users of the package.
 */
package com.zalnoren.util.json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osgi.annotation.versioning.ConsumerType;

@ConsumerType
public interface Marshaller {

    Object toJson(Object o) throws SerializationException;

    Object toJson(Object o, Class<?> valueType) throws IllegalArgumentException, SerializationException;

    Object fromJson(JSONArray jsonData, Class<?> toType, Class<?>... elementTypes) throws SerializationException;

    Object fromJson(JSONObject jsonData, Class<?> toType) throws SerializationException;

    Object fromJson(JSONObject jsonData, Class<?> toType, Class<?> keyType, Class<?> valueType)
            throws SerializationException;

    Object fromJson(String jsonData, Class<?> toType) throws SerializationException;

    Object fromJson(Number jsonData, Class<?> toType) throws SerializationException;

    Object fromJson(Boolean jsonData, Class<?> toType) throws SerializationException;

}
