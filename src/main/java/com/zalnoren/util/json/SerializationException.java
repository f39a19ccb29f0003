/*
 * Checked exception for values that the marshallers cannot convert, carrying a message built from
 * the Messages patterns and, where one exists, the exception that caused it.
 */
package com.zalnoren.util.json;

/**
 * Thrown when an object cannot be serialized to JSON or JSON data cannot be mapped to an object.
 */
public class SerializationException extends Exception {

	private static final long serialVersionUID = 1L;

	public SerializationException(String message) {
		super(message);
	}

	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
