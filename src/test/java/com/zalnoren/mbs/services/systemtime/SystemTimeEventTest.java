/*
 * Checks that a SystemTimeEvent built from a new and an old time carries its topic, both times and
 * a timestamp, and that toString renders all three as Dates.
 */
package com.zalnoren.mbs.services.systemtime;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;
import org.osgi.service.event.EventConstants;

public class SystemTimeEventTest {

	@Test
	public void carriesTopicTimesAndTimestamp() {
		// Read before construction, so the event's timestamp can only be equal or later.
		long before = System.currentTimeMillis();
		SystemTimeEvent event = new SystemTimeEvent(2000L, 1000L);
		assertEquals(SystemTimeEvent.TOPIC, event.getTopic());
		assertEquals(2000L, event.getProperty(SystemTimeEvent.NEW_TIME));
		assertEquals(1000L, event.getProperty(SystemTimeEvent.OLD_TIME));
		long stamp = (Long) event.getProperty(EventConstants.TIMESTAMP);
		assertTrue(stamp >= before);
		assertEquals("SystemTimeEvent [newTime=" + new Date(2000L) + ", oldTime=" + new Date(1000L) + ", timestamp=" + new Date(stamp) + "]",
				event.toString());
	}
}
