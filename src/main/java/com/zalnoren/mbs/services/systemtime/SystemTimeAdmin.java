package com.zalnoren.mbs.services.systemtime;

import org.osgi.annotation.versioning.ProviderType;

/**
 * Service interface for modifying device time. It changes the time of the device clock. In order to base the change on a certain reference time, then
 * {@code SystemTimeProvider.currentTimeMillis()} should be used for this purpose.
 * The change of device's time reflects in the value returned by {@code SystemTimeProvider.currentTimeMillis()} and {@code SystemTimeProvider.currentTimeNanos()}, 
 * also in the value returned by {@link java.lang.System#currentTimeMillis System.currentTimeMillis} and
 * {@link java.lang.System#nanoTime System.nanoTime}.
 *  <br>
 * <b>Warning</b><br>
 * Implementations depend on the platform. This 
 * means that on the devices on which the implementation is not provided, the methods 
 * <code>setCurrentTimeMillis(long)</code> and <code>syncHardwareClock()</code> 
 * will fail throwing <code>SystemTimeException</code>.<br>
 * In cases when a method of the service is executed successful, the service indicates its 
 * change by sending an event to the Event Admin. The event contains the previous
 * device time and the new device time.<br>
 * On the other hand, when some of the methods are executed and the operation
 * is interrupted at some time, the requested change is neither performed nor 
 * reported with event.
 * <br>
 *
 * @see SystemTimeEvent
 * @see SystemTimeException
 */
@ProviderType
public interface SystemTimeAdmin {
	
	/**
	* Modifies the device current time.
	*<br>
	*
	* @param date The new device current time in milliseconds since <tt>January
	*               1, 1970 UTC</tt>
	* @throws SystemTimeException If the operation fails.
	*
	* @category MBS
	*/
	public void setCurrentTimeMillis(long date) throws SystemTimeException;	
	
	/**
	*   Synchronizes the hardware clock with the system one.
	*<br>
	*
	* @throws SystemTimeException If something goes wrong with the time
	*                                      synchronization.
	*
	* @category MBS
	*/
	public void syncHardwareClock() throws SystemTimeException;
}
