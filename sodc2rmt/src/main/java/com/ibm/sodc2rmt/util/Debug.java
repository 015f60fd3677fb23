package com.ibm.sodc2rmt.util;

import java.io.PrintStream;

/**
 * The streams are captured when the class loads, so a later System.setOut or System.setErr doesn't
 * redirect this output. The DEBUG flags are public and mutable; nothing here reads them.
 */
public class Debug {

	public static boolean DEBUG = false;

	public static boolean DEBUG_DND_DRAG = false;

	public static boolean DEBUG_DND_DROP = false;

	public static boolean DEBUG_STATEMENT = false;

	public static boolean DEBUG_CONTENT_CHANGE = false;

	public static boolean DEBUG_KEY = false;

	private final static PrintStream out = System.out;
	private final static PrintStream error = System.err;

	/**
	 * Note: Prints an empty line on System.out
	 */
	public static void println() {
		out.println();
	}

	/**
	 * @param value An int value to be displayed
	 * 
	 * Note: Prints debug statements on System.out
	 * 
	 */
	public static void print(int value) {
		out.print(value);
	}

	public static void print(char value) {
		out.print(value);
	}
	/**
	 * @param value A float value to be displayed
	 * 
	 * Note: Prints debug statements on System.out
	 * 
	 */
	public static void print(float value) {
		out.print(value);
	}
	/**
	 * @param value A boolean value to be displayed
	 * 
	 * Note: Prints debug statements on System.out
	 * 
	 */
	public static void println(boolean value) {
		out.println(value);
	}

	/**
	 * @param value A short value to be displayed
	 * 
	 * Note: Prints debug statements on System.out
	 * 
	 */
	public static void println(short value) {
		out.println(value);
	}

	/**
	 * @param value A String value to be displayed
	 * 
	 * Note: Prints debug statements on System.out
	 * 
	 */
	public static void println(String value) {
		out.println(value);
	}

	/**
	 * @param value A String value to be displayed
	 * 
	 * Note: Prints debug statements on System.err
	 * 
	 */
	public static void errorPrintln(String value) {
		error.println(value);
	}

	/**
	 * @param value A boolean value to be displayed
	 * 
	 * Note: Prints debug statements on System.err
	 * 
	 */
	public static void errPrintln(boolean value) {
		error.println(value);
	}

	/**
	 * @param value A short value to be displayed
	 * 
	 * Note: Prints debug statements on System.err
	 * 
	 */
	public static void errorPrint(short value) {
		error.print(value);
	}

	public static void errorPrint(String value) {
		error.print(value);
	}
	
	public static void errorPrint(int value) {
		error.print(value);
	}
}
