/*
 * Checks MappingUtil's deserialize overloads: per-key type arrays for the values of a map, one
 * element type for every array entry, and the error when the target is no container.
 */
package com.zalnoren.util.json;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;

public class MappingUtilTest {

	@Test
	public void perKeyTypesDriveNestedValues() throws Exception {
		Map<String, Class<?>[]> types = new HashMap<String, Class<?>[]>();
		// The first class is the value's container, the next its element type.
		types.put("ids", new Class<?>[] {List.class, Long.class});
		types.put("home", new Class<?>[] {IntrospectorTest.Address.class});
		Map<?, ?> map = (Map<?, ?>) MappingUtil.getInstance().deserialize("{\"ids\":[1,2],\"home\":{\"City\":\"Oslo\"},\"n\":null}", types);
		assertEquals(Arrays.asList(1L, 2L), map.get("ids"));
		assertEquals("Oslo", ((IntrospectorTest.Address) map.get("home")).getCity());
		// A null JSON value keeps its key even without a type entry.
		assertTrue(map.containsKey("n"));
		// A null output type with the same per-key types still gives a map.
		map = (Map<?, ?>) MappingUtil.getInstance().deserialize("{\"ids\":[1,2]}", (Class<?>) null, types);
		assertEquals(Arrays.asList(1L, 2L), map.get("ids"));
	}

	@Test
	public void arrayElementsAllTakeTheNextType() throws Exception {
		assertArrayEquals(new Object[] {1L, 2L}, (Object[]) MappingUtil.getInstance().deserialize(new JSONArray("[1,2]"), Object[].class, Long.class));
	}

	@Test
	public void nonContainerTypeIsRejected() {
		try {
			// String is no container type, and the message names that class.
			MappingUtil.getInstance().deserialize("[1]", String.class, (Map<String, Class<?>[]>) null);
			fail();
		} catch (SerializationException e) {
			assertEquals("Invalid container type - class java.lang.String", e.getMessage());
		}
	}
}
