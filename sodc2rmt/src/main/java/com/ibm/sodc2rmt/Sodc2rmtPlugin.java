package com.ibm.sodc2rmt;

import org.eclipse.core.runtime.Plugin;

/**
 * The plug-in's activator. The host creates it once; the document handlers read the default font
 * from it.
 */
public class Sodc2rmtPlugin extends Plugin {

	private static Sodc2rmtPlugin plugin;

	private String defaultFont = "Times New Roman";

	public Sodc2rmtPlugin() {
		plugin = this;
	}

	public static Sodc2rmtPlugin getDefault() {
		return plugin;
	}

	public String getDefaultFont() {
		return defaultFont;
	}

	public void setDefaultFont(String fontName) {
		defaultFont = fontName;
	}
}
