/*
 * Builds the Event Admin event that reports a device time change. The constructor passes the fixed
 * TOPIC and a property map holding the new time, the old time and a creation timestamp, each a
 * Long in milliseconds.
 */
package com.zalnoren.mbs.services.systemtime;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;

/**
 * Event which is sent when device time is modified.
 *<br>
 * <br>
 *
 * @see SystemTimeAdmin
 */
public final class SystemTimeEvent extends Event {
	/**
	 * Event topic defined for the event. The related event is sent as a result of  
	 * the device time change.
	 */
	public static final String 	TOPIC		= "com/zalnoren/mbs/util/systemtime/SystemTimeEvent/CHANGED";
	/**
	 * Property name which refers to the current time value corresponding to the event
	 * timestamp of type <Code>long</Code>. It presents the value in milliseconds of 
	 * the new device time.
	 */
	public static final String	NEW_TIME	= "newTime";
	/**
	 * Property name which refers to the time value before the change of the device 
	 * time of type <Code>long</Code>. It presents the previous value in milliseconds 
	 * of the device time.
	 */
	public static final String	OLD_TIME	= "oldTime";

	public SystemTimeEvent(long newTime, long oldTime) {
		super(TOPIC,init(newTime, oldTime));
	}

	/**
	 * This is static because it runs inside the super() argument, before the instance exists. The
	 * TIMESTAMP entry is taken when this event object is constructed, not when the clock was
	 * changed.
	 */
	@SuppressWarnings("boxing")
	private static final Map<String, ?> init(long newTime, long oldTime) {
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put(NEW_TIME, new Long(newTime));
		ret.put(OLD_TIME, new Long(oldTime));
		ret.put(EventConstants.TIMESTAMP,new Long(System.currentTimeMillis()));
		return ret;
	}
	/**
	 * Return String representation of this object.
     * @return String representation of this object.
	 */
	public String toString() {
		// Casts each property back to Long, so it relies on the map built by init. Each value is
		// rendered through Date in the default time zone.
		return "SystemTimeEvent [newTime=" + new Date(((Long) getProperty(NEW_TIME)).longValue()) + //$NON-NLS-1$
				", oldTime=" + new Date(((Long) getProperty(OLD_TIME)).longValue()) + //$NON-NLS-1$
				", timestamp=" + new Date(((Long) getProperty(EventConstants.TIMESTAMP)).longValue())+"]"; //$NON-NLS-1$
	}	

}
