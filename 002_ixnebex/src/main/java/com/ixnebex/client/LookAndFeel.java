package com.ixnebex.client;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Sets the Swing look and feel of the shell's programs: the class named by the system property
 * Browser.lookAndFeel, or the system's own.
 */
public class LookAndFeel
{
	public static void setLookAndFeel()
	{
		String name = System.getProperty("Browser.lookAndFeel", UIManager.getSystemLookAndFeelClassName());
		try {
			UIManager.setLookAndFeel(name);
		}
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException
				| UnsupportedLookAndFeelException e) {
			System.out.println("setLookAndFeel: cannot use " + name + ": " + e);
		}
	}
}
