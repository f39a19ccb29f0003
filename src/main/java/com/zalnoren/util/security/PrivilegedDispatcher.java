/*
 * The action that PrivilegedRunner runs with the caller's privileges; code tells which action.
 */
package com.zalnoren.util.security;

public interface PrivilegedDispatcher {

	Object dispatchPrivileged(int code, Object param1, Object param2, Object param3, Object param4) throws Exception;
}
