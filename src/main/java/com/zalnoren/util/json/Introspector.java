/*
 * Converts between Java objects and JSON values. It first tries an ordered chain of
 * caller-supplied marshallers, then a shared table of eight default marshallers. The static
 * initializer fills that table once, preferring Java5Marshaller and falling back to
 * DefaultMarshallerImpl slot by slot. Each instance picks its slot from two options guarded by
 * optionsSynch: the decapitalization flag and the bean serialization policy. When the chosen
 * default returns null, the slot with the opposite decapitalization is tried next. All
 * deserialization paths end in mapDefault, which rethrows runtime exceptions as
 * SerializationException.
 */
package com.zalnoren.util.json;

import com.zalnoren.util.common.PropertyUtils;
import com.zalnoren.util.security.PrivilegedDispatcher;
import com.zalnoren.util.security.PrivilegedRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements mapping between JSON object and Java objects and the other way
 * around. It can be used to serialize POJO objects to JSON strings or
 * deserialize JSON objects as POJOs.
 *
 * @see Marshaller
 */
public class Introspector implements Marshaller {

		// a constant defining that the beans' serialization won't use any inheritance 
		// (ex. if java.lang.String extends java.lang.Object the public methods of the
		// Object won't be used when the String object is serialized); the public API
		// the defined by the signature type will be used (ex. if method public String getInfo() 
		// is defined in interface IA and implemented in class A which instance is passed 
		// as signature type IA it will be serialized as method getInfo returning String. 
		// If the signature type is A then the method will be serialized as one that
		// returns Object)
		public static final int SERIALIZE_BEANS_SIGNATURE_TYPE_NO_INHERITANCE = 0;
		
		// a constant defining that the beans' serialization won't use any inheritance
		// (ex. if java.lang.String extends java.lang.Object the public methods of the
		// Object won't be used when the String object is serialized); the public API
		// the defined by the runtime type will be used (ex. if method public String getInfo() 
		// is defined in interface IA and implemented in class A which instance is passed 
		// as signature type IA it will be serialized as method getInfo returning String. 
		// If the signature type is A then the method will be serialized as one that
		// returns String)
		public static final int SERIALIZE_BEANS_RUNTIME_TYPE_NO_INHERITANCE = 1;
		
		// a constant defining that the beans' serialization will use inheritance (ex. if 
		// java.lang.String extends java.lang.Object the public methods of the
		// Object will be used when the String object is serialized as bean); the public API
		// the defined by the signature type will be used (ex. if method public String getInfo() 
		// is defined in interface IA and implemented in class A which instance is passed 
		// as signature type IA it will be serialized as method getInfo returning String. 
		// If the signature type is A then the method will be serialized as one that
		// returns Object)
		public static final int SERIALIZE_BEANS_SIGNATURE_TYPE_INHERITANCE = 2;

		// a constant defining that the beans' serialization will use inheritance (ex. if 
		// java.lang.String extends java.lang.Object the public methods of the
		// Object will be used when the String object is serialized as bean); the public API
		// the defined by the runtime type will be used (ex. if method public String getInfo() 
		// is defined in interface IA and implemented in class A which instance is passed 
		// as signature type IA it will be serialized as method getInfo returning String. 
		// If the signature type is A then the method will be serialized as one that
		// returns String)
		public static final int SERIALIZE_BEANS_RUNTIME_TYPE_INHERITANCE = 3;
	
		// the JSON object key that will contain the runtime type which is required for 
		// deserialization
		public static final String RUNTIME_TYPE_FIELD = "marshaller.runtime.type"; //$NON-NLS-1$
		/**
		 * Created lazily by getDefaultInstace under the class lock, with no custom marshallers.
		 */
		private static Introspector defaultInstance;
		/**
		 * Maps each of the eight primitive types to its wrapper class.
		 */
		static Map<Class<?>, Class<?>> primitiveMap = new HashMap<Class<?>, Class<?>>();
		/**
		 * Holds the zero or false value for each primitive type and is filled in the static block
		 * below.
		 */
		static Map<Class<?>, Object> defaultValuesMap;
		static {
			primitiveMap.put(int.class, Integer.class);
			primitiveMap.put(short.class, Short.class);
			primitiveMap.put(long.class, Long.class);
			primitiveMap.put(byte.class, Byte.class);
			primitiveMap.put(char.class, Character.class);
			primitiveMap.put(float.class, Float.class);
			primitiveMap.put(double.class, Double.class);
			primitiveMap.put(boolean.class, Boolean.class);
			defaultValuesMap = new HashMap<Class<?>, Object>();
			defaultValuesMap.put(int.class, new Integer(0));
			defaultValuesMap.put(short.class, new Short((short)0));
			defaultValuesMap.put(long.class, new Long(0));
			defaultValuesMap.put(byte.class, new Byte((byte)0));
			defaultValuesMap.put(char.class, new Character((char)0));
			defaultValuesMap.put(float.class, new Float(0.0d));
			defaultValuesMap.put(double.class, new Double(0.0d));
			defaultValuesMap.put(boolean.class, Boolean.FALSE);
			// Runs initDefaultMarshallers through PrivilegedRunner. Any exception it throws is
			// logged as a warning instead of failing class initialization.
			try {
				PrivilegedRunner.doPrivileged(null, new PrivilegedDispatcher() {
					
					public Object dispatchPrivileged(int code, Object param1, Object param2, Object param3, Object param4) throws Exception {
						initDefaultMarshallers();
						return null;
					}
				}, 0, null);
			} catch (Exception e) {
				Logger logger = LoggerFactory.getLogger(Introspector.class);
				if (logger != null) {
					logger.warn("Can't initialize the Java5 JSON marshaller", e); //$NON-NLS-1$
				}
			}
		}
		
		/**
		 * Decodes a slot index 0–7 into the three constructor flags: bit 4 decapitalizes bean
		 * properties, bit 2 serializes inherited methods, and bit 1 uses the runtime bean type.
		 * Example: index 6 (binary 110) gives true, true, false. With a null constructor a plain
		 * DefaultMarshallerImpl is built instead of invoking c reflectively.
		 */
		private static DefaultMarshallerImpl createDefaultMarshaller(Constructor<?> c, int index) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			return c != null 
					? (DefaultMarshallerImpl) c.newInstance((index & 4) > 0, (index & 2) > 0, (index & 1) > 0) 
					: new DefaultMarshallerImpl((index & 4) > 0, (index & 2) > 0, (index & 1) > 0);
		}
		
		/**
		 * Fills the eight slots of defaultMarshallers, one per combination of the three flags.
		 * Each slot gets a Java5Marshaller when its constructor can be made accessible and
		 * invoked, and a DefaultMarshallerImpl otherwise. Errors are held until the loop ends and
		 * only then thrown, so the table is complete before the caller sees the failure. A
		 * reflection error takes precedence over an instantiation error, and of the instantiation
		 * errors only the last is kept.
		 */
		private static void initDefaultMarshallers() throws Exception {
			defaultMarshallers = new DefaultMarshallerImpl[8];
			//try to instantiate Java 1.5 marshaller
			Constructor<?> c = null;
			Exception reflectError = null;
			try {
				c = Class.forName("com.zalnoren.util.json.Java5Marshaller").getConstructor(new Class<?>[] {Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}); //$NON-NLS-1$
			} catch (Exception e) {
				// Without the class every slot gets a DefaultMarshallerImpl below.
				reflectError = e;
			}
			Exception java15Error = null;
			// Remembers the original accessibility so it can be restored after the loop.
			boolean wasAcc = c == null || c.isAccessible();
			try {
				if (!wasAcc) {
					c.setAccessible(true);
				}
			} catch (Exception e) {
				// After this, every slot falls back to DefaultMarshallerImpl, because null is
				// passed in place of the constructor.
				reflectError = e;
			}
		
			for (int i=0;i<8;i++) {
				try {
					defaultMarshallers[i] = createDefaultMarshaller(reflectError == null ? c : null, i);
				} catch (Exception e) {
					//fall back to 1.3+ automatically (in this case exception is not generated and
					//class is properly instantiated)
					defaultMarshallers[i] = createDefaultMarshaller(null, i);
					// Records the error but keeps looping, so later slots still try
					// Java5Marshaller.
					java15Error = e;
				}
			}
			//try to revert the access restrictions
			try {
				// Restores accessibility only if this method changed it; a failure here is
				// ignored.
				if (!wasAcc) {
					c.setAccessible(false);
				}
			} catch (Exception e) {
				//nothing to do
			}
			//if instantiation of any of the elements in the array failed throw the error (the array elements are instantiated either successfully
			//or using the Java 1.3+ marshaller, thus it can't fail)
			if (reflectError != null) {
				throw reflectError;
			}
			if (java15Error != null) {
				throw java15Error;
			}
		}
		
		/**
		 * Shared by all instances and indexed by (decapitalize ? 4 : 0) plus the bean
		 * serialization policy.
		 */
		private static DefaultMarshallerImpl[] defaultMarshallers;
		private Bundle bundle;
		/**
		 * Custom marshallers are tried in array order before the defaults. The array is empty when
		 * none are passed, as for the default instance.
		 */
		private Marshaller[] marshallers;
		/**
		 * Selects between the upper slots 4–7, which decapitalize, and the lower slots 0–3.
		 */
		private boolean decapitalizeBeans;
		/**
		 * One of the SERIALIZE_BEANS_* constants 0–3, used as the low two bits of the slot index;
		 * 0 means signature type without inheritance.
		 */
		private int beanSerializationPolicy = SERIALIZE_BEANS_SIGNATURE_TYPE_NO_INHERITANCE;
		/**
		 * Example: decapitalizeBeans true with SERIALIZE_BEANS_RUNTIME_TYPE_INHERITANCE (3)
		 * selects slot 7, built with all three flags true. Only policies 0–3 land on their
		 * intended slot, because the setter stores any int it is given.
		 */
		private DefaultMarshallerImpl findSuitableMarshaller(boolean decapitalizeBeans) {
			synchronized (optionsSynch) {
				return defaultMarshallers[(decapitalizeBeans ? 4 : 0) + beanSerializationPolicy];
			}
		}
		/**
		 * Returns an instance of the Introspector with default settings.
		 *<br>
		 * @return a instance of the default Marshaller for JSON documents.
		 */
		public synchronized static Introspector getInstance() {
			// Delegates to getDefaultInstace. Both methods lock on the class, so only one default
			// instance is ever created.
			return getDefaultInstace();
		}
		/**
		 * Returns an instance of the Introspector with default settings.
		 *<br>
		 * @return a instance of the default Marshaller for JSON documents.
		 */		
		public synchronized static Introspector getDefaultInstace() {
			// The implicit empty varargs array means only the default marshallers are used, and
			// bundle stays null.
			if (defaultInstance == null) {
				defaultInstance = new Introspector();
			}
			return defaultInstance;
		}
		/**
		 * Constructs an instance with the provided custom marshallers.
		 * @param marshallers the custom {@link Marshaller}s to be used during the JSON documents processing. They will
		 * be processed before the default one.
		 */
		public Introspector(Marshaller... marshallers) {
			// Delegates with a null bundle, so deserialization hands null to the default
			// marshallers.
			this(null, marshallers);
		}
		
		/**
		 * Constructs an instance with the provided custom marshallers.
		 * @param bundle the {@link Bundle} to map objects to.
		 * @param marshallers the custom {@link Marshaller}s to be used during the JSON documents processing. They will
		 * be processed before the default one.
		 */
		public Introspector(Bundle bundle, Marshaller... marshallers) {
			this.bundle = bundle;
			// Reads the initial decapitalization option from the mbs.json.decapitalize.beans
			// property through PropertyUtils.
			decapitalizeBeans = PropertyUtils.getBoolean(null,
					"mbs.json.decapitalize.beans"); //$NON-NLS-1$
			this.marshallers = marshallers;
		}
		
		/**
		 * A constructor that allows defining the default decapitalization option.
		 * @param decapitalizeBeans true if beans should decapitalize their first letter.
		 * @param marshallers custom marshallers to be used.
		 */
		public Introspector(boolean decapitalizeBeans, Marshaller... marshallers) {
			// This constructor leaves bundle null and does not consult the
			// mbs.json.decapitalize.beans property.
			this.decapitalizeBeans = decapitalizeBeans;
			this.marshallers = marshallers;
		}
		
		/**
		 * This method is added for the default marshaller to be able to generate bean properties that start with lowercase
		 * when generating Java bean names according to the specification with internal capitalization.<br>
		 * @param decapitalizeBeans <code>true</code> to generate Java bean properties (names) with internal capitalization
		 */
		public void setDecapitalizeBeans(boolean decapitalizeBeans) {
			// The shared default marshallers are not modified; only the slot chosen for later
			// conversions changes.
			synchronized (optionsSynch) {
				this.decapitalizeBeans = decapitalizeBeans;
			}
		}
		
		/**
		 * Returns if Java bean names will be with first letter decapitalyzed by default.
		 */
		public boolean getDecapitalizeBeans() {
			synchronized (optionsSynch) {
				return decapitalizeBeans;
			}
		}
		
		/**
		 * Sets the serialization policy of the marshal. Expected values are the constants
		 * {@link #SERIALIZE_BEANS_SIGNATURE_TYPE_NO_INHERITANCE},
		 * {@link #SERIALIZE_BEANS_SIGNATURE_TYPE_INHERITANCE},
		 * {@link #SERIALIZE_BEANS_RUNTIME_TYPE_INHERITANCE},
		 * {@link #SERIALIZE_BEANS_RUNTIME_TYPE_NO_INHERITANCE}
		 * @param serializationPolicy the serialization policy of the {@link Introspector}
		 */
		public void setBeanSerializationPolicy(int serializationPolicy) {
			// Stored as given and used by findSuitableMarshaller as the low two bits of the slot
			// index.
			synchronized (optionsSynch) {
				beanSerializationPolicy = serializationPolicy;
			}
		}
		
		/**
		 * @return the current bean serialization policy
		 */
		public int getBeanSerializationPolicy() {
			synchronized (optionsSynch) {
				return beanSerializationPolicy;
			}
		}
		
		/*
		 * Object used to synchronize the options that can be modified via setters
		 */
		private Object optionsSynch = new Object();

		/**
		 * Returns the default bundle used by the marshaller.
		 * @return default bundle used by the marshaller.
		 */
		public Bundle getBundle() {
			return bundle;
		}
		/**
		 * Transforms POJO object into JSON object.
		 * 
		 * <br>
		 * @param object{@link Object} POJO object which will be transformed
		 * into JSON object.
		 * @return corresponding JSON object representation of 
		 * the specified object or <code>null</code> if
		 * there is no possible JSON object representation for the
		 * specified object. The custom marshallers are tried first, then the
		 * default ones.
		 * @see Marshaller
		 */
		public Object toJson(Object object) throws SerializationException {
			// Custom marshallers are asked in order and the first non-null result wins. A
			// marshaller whose correct output is null is therefore treated as declining.
			Object result = null;
			for (Marshaller marshaller : marshallers) {
				result = marshaller.toJson(object);
				if (result != null) {//TODO should not ignore correctly generated nulls
					return result;
				}
			}
			// Uses the default slot for the current options first. If that returns null, the slot
			// with the opposite decapitalization is tried, and its result is returned even when it
			// is also null.
			result = findSuitableMarshaller(decapitalizeBeans).toJson(object, null);
			return result != null ? result : findSuitableMarshaller(!decapitalizeBeans).toJson(object, null);
		}
		
		/**
		 * Transforms POJO object into JSON object taking into account the specified input type.
		 * @see #toJson(Object)
		 */
		public Object toJson(Object object, Class<?> inputType) throws IllegalArgumentException, SerializationException {
			// Uses the same chain as toJson(Object), but passes inputType to every marshaller
			// along with the object.
			Object result = null;
			for (Marshaller marshaller : marshallers) {
				result = marshaller.toJson(object, inputType);
				if (result != null) {//TODO should not ignore correctly generated nulls
					return result;
				}
			}
			result = findSuitableMarshaller(decapitalizeBeans).toJson(object, inputType);
			return result != null ? result : findSuitableMarshaller(!decapitalizeBeans).toJson(object, inputType);
		}
		
		/**
		 * Maps JSON object to POJO object using the default marshallers.
		 * 
		 * <br>
		 * @param internal{@link Object} JSON object which will be mapped to POJO
		 * object.
		 * @param outputType Class output type of the result object
		 * @param elementTypes Type parameters specification. For example if we are serializing a <code>Collection</code>
		 * a type parameter denoting the type of values in it will be sent.<br>
		 * @return mapping result
		 * @throws 	SerializationException of type {@link SerializationException} thrown if given object cannot
		 * be mapped.
		 */
		Object mapDefault(Bundle bundle, Object internal, Class<?> outputType, Class<?>... elementTypes)
		throws SerializationException {
			// Uses the bundle parameter rather than the field; the public fromJson methods pass
			// the field in. A RuntimeException from either default marshaller is rethrown as
			// SerializationException with the same message and cause.
			try {
				Object result = findSuitableMarshaller(decapitalizeBeans).map(bundle, internal, outputType, elementTypes);
			// The opposite-decapitalization slot is tried only when the first result is null.
			return result != null ? result : findSuitableMarshaller(!decapitalizeBeans).map(bundle, internal, outputType, elementTypes);
			} catch (RuntimeException re) {
				throw new SerializationException(re.getMessage(), re);
			}
		}
		
		/**
		 * Transforms JSON object to POJO object using provided output type
		 * to determine POJO representation for JSON. The custom marshallers are
		 * tried first, then the default ones.
		 * 
		 * <br>
		 * @param data{@link JSONObject} JSON object which will be mapped to POJO
		 * object.
		 * @param outputType Class output type of the result object.
		 * @return mapping result
		 * @throws 	SerializationException of type {@link SerializationException} thrown if given object cannot
		 * be mapped.
		 */
		public Object fromJson(JSONObject data, Class<?> outputType)
		throws SerializationException {
			Object result = null;
			// Returns the first non-null custom result; otherwise delegates to mapDefault with
			// this instance's bundle.
			for (Marshaller marshaller : marshallers) {
				result = marshaller.fromJson(data, outputType);
				if (result != null) {//TODO should not ignore correctly parsed nulls
					return result;
				}
			}
			return mapDefault(bundle, data, outputType);
		}
		
		/**
		 * @see #fromJson(JSONObject, Class)
		 */		
		public Object fromJson(String data, Class<?> outputType)
				throws SerializationException {
			Object result = null;
			for (Marshaller marshaller : marshallers) {
				// Follows the same chain for a JSON string value; the default marshallers receive
				// the String itself as the JSON input.
				result = marshaller.fromJson(data, outputType);
				if (result != null) {//TODO should not ignore correctly parsed nulls
					return result;
				}
			}
			return mapDefault(bundle, data, outputType);
		}
		
		/**
		 * @see #fromJson(JSONObject, Class)
		 */		
		public Object fromJson(Number data, Class<?> outputType)
				throws SerializationException {
			Object result = null;
			for (Marshaller marshaller : marshallers) {
				// Follows the same chain for a numeric JSON value.
				result = marshaller.fromJson(data, outputType);
				if (result != null) {//TODO should not ignore correctly parsed nulls
					return result;
				}
			}
			return mapDefault(bundle, data, outputType);
		}

		/**
		 * @see #fromJson(JSONObject, Class)
		 */		
		public Object fromJson(Boolean data, Class<?> outputType)
				throws SerializationException {
			Object result = null;
			for (Marshaller marshaller : marshallers) {
				// Follows the same chain for a boolean JSON value.
				result = marshaller.fromJson(data, outputType);
				if (result != null) {//TODO should not ignore correctly parsed nulls
					return result;
				}
			}
			return mapDefault(bundle, data, outputType);
		}
		
		/**
		 * Transforms JSON object to POJO object.
		 * 
		 * <br>
		 * @param data{@link JSONArray} JSON object which will be mapped to POJO
		 * object.
		 * @param outputType Class output type of the result object
		 * @param elementTypes Type parameters specification. For example if we are serializing a <code>Collection</code>
		 * a type parameter denoting the type of values in it will be sent.<br>
		 * @return mapping result
		 * @throws 	SerializationException of type {@link SerializationException} thrown if given object cannot
		 * be mapped.
		 */
		public Object fromJson(JSONArray data, Class<?> outputType, Class<?>...
				elementTypes) throws SerializationException {
			Object result = null;
			for (Marshaller marshaller : marshallers) {
				// elementTypes goes to both the custom and default marshallers, for example the
				// element class when outputType is a Collection.
				result = marshaller.fromJson(data, outputType, elementTypes);
				if (result != null) {//TODO should not ignore correctly parsed nulls
					return result;
				}
			}
			return mapDefault(bundle, data, outputType, elementTypes);
		}

		/**
		 * Used for deserialization of {@link Map}s.
		 * @see #fromJson(JSONArray, Class, Class[])
		 */		
		public Object fromJson(JSONObject data, Class<?> outputType, Class<?> keyType,
				Class<?> valueType) throws SerializationException {
			Object result = null;
			for (Marshaller marshaller : marshallers) {
				result = marshaller.fromJson(data, outputType, keyType, valueType);
				if (result != null) {//TODO should not ignore correctly parsed nulls
					return result;
				}
			}
			// keyType and valueType reach the default marshallers as a two-element elementTypes
			// array, key first.
			return mapDefault(bundle, data, outputType, keyType, valueType);
		}
		
		Marshaller[] getMarshallers() {
			// Returns the array held by this instance itself, so writing into it changes the chain
			// this instance uses.
			return marshallers;
		}
}
