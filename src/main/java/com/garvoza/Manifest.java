/*
 * Holds the custom permission name used for receiving MiPush messages.
 */
package com.garvoza;

public final class Manifest {

	public static final class permission {
		public static final String MIPUSH_RECEIVE = "com.garvoza.permission.MIPUSH_RECEIVE";
	}
	
}
