/*
 * Checks Introspector and Java5Marshaller against a bean graph that holds primitives, a boolean
 * is-getter, an enum, a nested bean, a generic list and map, a primitive array and a
 * self-reference. The tests cover bean-to-JSON output, round trips back to equal beans, messages
 * for bad data and unknown classes, cycles and Dates left out, container and scalar targets, and
 * an Introspector loaded where Java5Marshaller cannot be found.
 */
package com.zalnoren.util.json;

import static org.junit.Assert.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class IntrospectorTest {

	public enum Color { RED, GREEN }

	/**
	 * equals and hashCode go by city, so round-tripped addresses compare by value.
	 */
	public static class Address {
		private String city;
		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
		@Override public boolean equals(Object o) { return o instanceof Address && Objects.equals(city, ((Address) o).city); }
		@Override public int hashCode() { return Objects.hashCode(city); }
	}

	public static class Person {
		private String name;
		private int age;
		private boolean active;
		private Color color;
		private Address home;
		private List<Address> addresses;
		private Map<String, Long> scores;
		private double[] weights;
		private Person friend;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
		public Color getColor() { return color; }
		public void setColor(Color color) { this.color = color; }
		public Address getHome() { return home; }
		public void setHome(Address home) { this.home = home; }
		public List<Address> getAddresses() { return addresses; }
		public void setAddresses(List<Address> addresses) { this.addresses = addresses; }
		public Map<String, Long> getScores() { return scores; }
		public void setScores(Map<String, Long> scores) { this.scores = scores; }
		public double[] getWeights() { return weights; }
		public void setWeights(double[] weights) { this.weights = weights; }
		public Person getFriend() { return friend; }
		public void setFriend(Person friend) { this.friend = friend; }
		@Override public boolean equals(Object o) {
			Person p = (Person) o;
			return Objects.equals(name, p.name) && age == p.age && active == p.active && color == p.color && Objects.equals(home, p.home)
					&& Objects.equals(addresses, p.addresses) && Objects.equals(scores, p.scores) && Arrays.equals(weights, p.weights)
					&& Objects.equals(friend, p.friend);
		}
		/**
		 * Hashes by name only, which stays consistent with equals because equal persons share a
		 * name.
		 */
		@Override public int hashCode() { return Objects.hashCode(name); }
	}

	private static Address address(String city) {
		Address a = new Address();
		a.setCity(city);
		return a;
	}

	/**
	 * friend is left unset so that serialization has a null property to write.
	 */
	private static Person person() {
		Person p = new Person();
		p.setName("Ann");
		p.setAge(41);
		p.setActive(true);
		p.setColor(Color.GREEN);
		p.setHome(address("Oslo"));
		p.setAddresses(Arrays.asList(address("Rome"), address("Lima")));
		Map<String, Long> scores = new HashMap<String, Long>();
		scores.put("math", 7L);
		p.setScores(scores);
		p.setWeights(new double[] {1.5, 2});
		return p;
	}

	@Test
	public void beanToJson() throws Exception {
		// With false the assertions expect property names as in the getters, such as "Name", where
		// true gives "name".
		JSONObject json = (JSONObject) new Introspector(false).toJson(person());
		assertEquals("Ann", json.get("Name"));
		assertEquals(41, json.get("Age"));
		assertEquals(true, json.get("Active"));
		// The enum is expected as its constant's name.
		assertEquals("GREEN", json.get("Color"));
		assertEquals("Oslo", json.getJSONObject("Home").get("City"));
		assertEquals("Lima", json.getJSONArray("Addresses").getJSONObject(1).get("City"));
		assertEquals(7L, json.getJSONObject("Scores").get("math"));
		assertEquals(2, json.getJSONArray("Weights").length());
		// A null property is written as JSONObject.NULL, unlike the cyclic friend in
		// cyclesAndBlacklistedTypesAreLeftOut, which is left out.
		assertEquals(JSONObject.NULL, json.get("Friend"));
		assertEquals(Person.class.getName(), json.get(Introspector.RUNTIME_TYPE_FIELD));
	}

	@Test
	public void beanRoundTripThroughIntrospectorAndJava5Marshaller() throws Exception {
		Person p = person();
		// A separate Person, not p itself, so the graph has no cycle and the nested bean must
		// round-trip too.
		p.setFriend(person());
		Introspector introspector = new Introspector(true);
		// Reparsed from text so fromJson sees only what the parser produces and must convert each
		// value to the setter's type.
		JSONObject json = new JSONObject(introspector.toJson(p).toString());
		assertEquals("Ann", json.get("name"));
		assertEquals(p, introspector.fromJson(json, Person.class));
		// With Object as the target, only the runtime type field can lead back to Person.
		assertEquals(p, introspector.fromJson(json, Object.class));
		Java5Marshaller marshaller = new Java5Marshaller(false, false, false);
		assertEquals(p, marshaller.fromJson(new JSONObject(marshaller.toJson(p).toString()), Person.class));
	}

	@Test
	public void badDataRaisesMessageFromBundle() {
		try {
			// "many" is not a number, so the expected message puts the JSON value and the target
			// type name into the bundle's pattern.
			new Introspector().fromJson("many", Integer.class);
			fail();
		} catch (SerializationException e) {
			assertEquals("The JSON data 'many' cannot be deserialized to an object of type java.lang.Integer", e.getMessage());
		}
		try {
			// The runtime type names a class that no loader has, and the message names that class.
			Introspector.getInstance().fromJson(new JSONObject("{\"" + Introspector.RUNTIME_TYPE_FIELD + "\":\"no.Such\"}"), Object.class);
			fail();
		} catch (SerializationException e) {
			assertEquals("Error instantiating bean of type no.Such", e.getMessage());
		}
	}

	@Test
	public void cyclesAndBlacklistedTypesAreLeftOut() throws Exception {
		Person p = new Person();
		// A self-reference: the friend is already being serialized, so the key is expected to be
		// absent.
		p.setFriend(p);
		JSONObject json = (JSONObject) Introspector.getInstance().toJson(p);
		assertFalse(json.has("Friend"));
		// A Date is expected to give no JSON value at all.
		assertNull(Introspector.getInstance().toJson(new Date()));
	}

	@Test
	public void containersScalarsAndEnums() throws Exception {
		Introspector introspector = Introspector.getInstance();
		// Address is the element type applied to each array entry.
		assertEquals(Arrays.asList(address("Rome")),
				introspector.fromJson(new JSONArray("[{\"City\":\"Rome\"}]"), List.class, Address.class));
		// String and Long are the key and value types, so 3 is expected back as a Long.
		assertEquals(Collections.singletonMap("a", 3L), introspector.fromJson(new JSONObject("{\"a\":3}"), Map.class, String.class, Long.class));
		assertEquals(Color.RED, introspector.fromJson("RED", Color.class));
		// A primitive char target yields a boxed Character.
		assertEquals('x', introspector.fromJson("x", char.class));
		assertEquals(2.5f, introspector.fromJson(2.5, Float.class));
		assertEquals(false, introspector.fromJson("false", boolean.class));
		// Text meant for an array target is parsed as a JSON array, then mapped to int elements.
		assertArrayEquals(new int[] {1, 2}, (int[]) introspector.fromJson("[1,2]", int[].class));
	}

	@Test
	public void defaultsServeWhenJava5MarshallerIsMissing() throws Exception {
		// Where the compiled classes are, so a second loader can define them afresh.
		URL classes = Introspector.class.getProtectionDomain().getCodeSource().getLocation();
		// Child-first for this project's classes and blind to Java5Marshaller; all other classes
		// come from the parent.
		ClassLoader loader = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.endsWith(".Java5Marshaller")) {
					throw new ClassNotFoundException(name);
				}
				if (!name.startsWith("com.zalnoren.")) {
					return super.loadClass(name, resolve);
				}
				// Reuses a class this loader already defined, since defining one name twice raises
				// a LinkageError.
				Class<?> c = findLoadedClass(name);
				return c != null ? c : findClass(name);
			}
		};
		// This Introspector is defined by the custom loader, so its search for Java5Marshaller
		// fails.
		Class<?> type = loader.loadClass(Introspector.class.getName());
		// Reflection, because this class is not the Introspector type the test code was compiled
		// against.
		Object introspector = type.getMethod("getInstance").invoke(null);
		JSONObject json = (JSONObject) type.getMethod("toJson", Object.class).invoke(introspector, address("Oslo"));
		assertEquals("Oslo", json.get("City"));
	}
}
