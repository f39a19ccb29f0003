/*
 * Runs a PrivilegedDispatcher inside AccessController.doPrivileged, within the given
 * AccessControlContext when one is passed, and rethrows the exception that the action threw.
 */
package com.zalnoren.util.security;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

public class PrivilegedRunner {

	private PrivilegedRunner() {
	}

	public static Object doPrivileged(Object context, final PrivilegedDispatcher dispatcher, final int code, final Object param) throws Exception {
		try {
			return AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
				public Object run() throws Exception {
					return dispatcher.dispatchPrivileged(code, param, null, null, null);
				}
			}, (AccessControlContext) context);
		} catch (PrivilegedActionException e) {
			throw e.getException();
		}
	}
}
