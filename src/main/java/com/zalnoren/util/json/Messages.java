/*
 * Holds message patterns with positional placeholders such as {0} and {1}, filled in with NLS.fmt
 * when SerializationExceptions are built. The static initializer passes the bundle name and this
 * class to NLS.initializeMessages, which runs once, when the class is first used.
 */
package com.zalnoren.util.json;

import com.zalnoren.util.propertiesfile.NLS;

/**
 * This class contains the translated messages.
 */
@Deprecated
public final class Messages extends NLS {

    public static final String BUNDLE_NAME = "com.zalnoren.util.json.messages"; //$NON-NLS-1$
    public static final String LOCALE = "";//$NON-NLS-1$

    public static String EXC_BAD_DATA = "The JSON data '{0}' cannot be deserialized to an object of type {1}";
    public static String INVALID_CONTAINER_TYPE = "Invalid container type - {0}";
    public static String ERROR_INVOKING_SERIALIZABLE_METHOD = "Error invoking serializable method {0} for class {1}";
    public static String ERROR_INSTANTIATING_TYPE = "Error instantiating object of type {0}";
    public static String WARN_J5 = "Can't initialize the Java5 JSON marshaller";
    public static String ERROR_INSTANTIATING_BEAN = "Error instantiating bean of type {0}";
    public static String ERROR_INVOKING_PROP_SETTER = "Error invoking a property setter for {0} of bean {1}";

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Only static members are used, so no instances are allowed.
     */
    private Messages() {
    }
}
