/*
 * Checked exception for failed device time changes. It is built from either a message or a wrapped
 * exception, which is kept as the cause.
 */
package com.zalnoren.mbs.services.systemtime;

/**
 * Exception is thrown in case that the service implementation fails to change the device time. 
 */
public class SystemTimeException extends Exception {

	private static final long	serialVersionUID	= 1L;

	public SystemTimeException(String msg) {
		super(msg);
	}
	
	
	/** Constructs an instance from another <code>Exception</code>.
	* @param e The other exception.
	*/
	public SystemTimeException(Exception e) {
		super(e);
	}

}
