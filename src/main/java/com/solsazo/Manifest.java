/*
 * Holds string constants naming permissions, grouped in a nested class.
 */
package com.solsazo;

public final class Manifest {

	/**
	 * The nested class only namespaces the constants, so callers write
	 * Manifest.permission.MESSAGE.
	 */
	public static final class permission {
		
		public static final String MESSAGE = "com.evtazo.evtazo.push.permission.MESSAGE";
		public static final String MIPUSH_RECEIVE = "com.evtazo.evtazo.permission.MIPUSH_RECEIVE";
		public static final String C2D_MESSAGE = "com.evtazo.evtazo.permission.C2D_MESSAGE";
		
	
	}
	
}
