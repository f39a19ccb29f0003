/*
 * Wraps either a Map or a Dictionary so that callers can put string keys without knowing which one
 * it is. Any other object makes put fail with ClassCastException.
 */
package com.zalnoren.util.json;

import java.util.Dictionary;
import java.util.Map;

/**
 * For internal use only.<br>
 * The class unifies access to the underlying serialization data structures (map
 * or dictionary).
 *
 */
class Mapping {
	private Object mappings;

	Mapping(Object mappings) {
		this.mappings = mappings;
	}

	void put(String key, Object value) {
		if (mappings instanceof Map) {
			((Map)mappings).put(key, value);
		} else {
			((Dictionary)mappings).put(key, value);
		}
	}

	Object getMappings() {
		return mappings;
	}
}
