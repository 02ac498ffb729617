package com.ixnebex.client;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.prefs.Preferences;

/**
 * The browser's user preferences, kept with the user's Java preferences under the browser's
 * node: plain values, named sub-nodes, and the size and place of named windows.
 */
public class BrowserPreferences
{
	private final Preferences _root;

	public BrowserPreferences(String nodeName)
	{
		_root = Preferences.userRoot().node(nodeName);
	}

	public String get(String key, String defaultValue)
	{
		return _root.get(key, defaultValue);
	}

	public void put(String key, String value)
	{
		_root.put(key, value);
	}

	public Preferences getNode(String name)
	{
		return _root.node(name);
	}

	/** Gives the window the size and place saved under name, when there are any. */
	public void setWindowSizeLocation(Window window, String name)
	{
		Preferences node = getNode("Windows").node(name);
		int w = node.getInt("Width", -1);
		int h = node.getInt("Height", -1);
		if (w > 0 && h > 0) {
			window.setBounds(new Rectangle(node.getInt("X", 0), node.getInt("Y", 0), w, h));
		}
	}

	/** Saves the window's size and place under name. */
	public void saveWindowSizeLocation(Window window, String name)
	{
		Preferences node = getNode("Windows").node(name);
		Rectangle r = window.getBounds();
		node.putInt("X", r.x);
		node.putInt("Y", r.y);
		node.putInt("Width", r.width);
		node.putInt("Height", r.height);
	}
}
