/*
 * Holds one compile-time flag for debug mode, set to false.
 */
package com.landanor.dakashuo;

public final class AppConfig {

	/**
	 * 应用运行模式：调试模式
	 */
	public final static boolean DEBUG_MODE = false;
}
