/*
 * Provides static print helpers that write to standard output or standard error, plus public flags
 * that callers can set to switch groups of debug output on. Every flag starts false, and no method
 * here reads any of them.
 */
package com.ibm.sodc2rmt.util;

import java.io.PrintStream;

/**
 * Debug utility class
 *
 */
public class Debug {

	public static boolean DEBUG = false;
	
	public static boolean DEBUG_DND_DRAG = false;
	public static boolean DEBUG_DND_DROP = false;
	public static boolean DEBUG_STATEMENT = false;
	public static boolean DEBUG_CONTENT_CHANGE = false;
	public static boolean DEBUG_KEY = false;

	/**
	 * Both streams are captured when the class loads, so a later System.setOut or System.setErr
	 * does not redirect these helpers.
	 */
	private static final PrintStream out = System.out;
    private static final PrintStream error = System.err;
    
    public static void println()  
    {
        out.println();
    }
    
    public static void print(int i)
    {
        out.print(i);
    }
    
    public static void print(char c)
    {
        out.print(c);
    }        

    public static void print(float f)
    {
        out.print(f);
    }

	public static void println(boolean value) {
		out.println(value);		
	}

	public static void println(short value) {
		out.println(value);
	}

	public static void println(String value) {
		out.println(value);
	}
	
	/**
	 * Error-stream helpers mirror the output ones and take only the types listed.
	 */
	public static void errorPrintln(String value) {
		error.println(value);
	}
	
	public static void errPrintln(boolean value) {
		error.println(value);
	}
	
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
