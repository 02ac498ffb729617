package com.ixnebex.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * One translatable text of a resource bundle, and the labels, buttons, menu items and actions
 * made from it. In the bundle, "key" holds the text; "key.Mnemonic", "key.ToolTip" and
 * "key.Accelerator" (a KeyStroke description such as "control S") are optional. A key that the
 * bundle lacks gives the key itself as its text.
 */
public class I18n
{
	private final ResourceBundle _bundle;
	private final String _key;

	public I18n(ResourceBundle bundle, String key)
	{
		_bundle = bundle;
		_key = key;
	}

	/** @return the text of key in the named bundle */
	public static I18n getI18n(String bundleName, String key)
	{
		ResourceBundle bundle;
		try {
			bundle = ResourceBundle.getBundle(bundleName);
		}
		catch (MissingResourceException e) {
			bundle = null;
		}
		return new I18n(bundle, key);
	}

	public String getKey()
	{
		return _key;
	}

	private String lookup(String key)
	{
		if (_bundle == null || !_bundle.containsKey(key)) {
			return null;
		}
		return _bundle.getString(key);
	}

	public String getText()
	{
		String text = lookup(_key);
		return text == null ? _key : text;
	}

	/** @return the text with {0}, {1}... replaced by args */
	public String format(Object... args)
	{
		return MessageFormat.format(getText(), args);
	}

	public String getToolTip()
	{
		return lookup(_key + ".ToolTip");
	}

	public int getMnemonic()
	{
		String m = lookup(_key + ".Mnemonic");
		return m == null || m.length() == 0 ? 0 : Character.toUpperCase(m.charAt(0));
	}

	/** @return the color in "key.Foreground" (such as "#cc0000"), or null */
	public java.awt.Color getForeground()
	{
		String c = lookup(_key + ".Foreground");
		try {
			return c == null ? null : java.awt.Color.decode(c);
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	/** @return the accelerator, or the text read as a key stroke, or null */
	public KeyStroke getKeyStroke()
	{
		String s = lookup(_key + ".Accelerator");
		return KeyStroke.getKeyStroke(s == null ? getText() : s);
	}

	public JLabel createJLabel(Object... args)
	{
		JLabel label = new JLabel(args.length == 0 ? getText() : format(args));
		label.setToolTipText(getToolTip());
		label.setDisplayedMnemonic(getMnemonic());
		return label;
	}

	public JButton createJButton()
	{
		JButton button = new JButton(getText());
		button.setToolTipText(getToolTip());
		button.setMnemonic(getMnemonic());
		return button;
	}

	public JToggleButton createJToggleButton()
	{
		JToggleButton button = new JToggleButton(getText());
		button.setToolTipText(getToolTip());
		button.setMnemonic(getMnemonic());
		return button;
	}

	public JCheckBox createJCheckBox()
	{
		JCheckBox box = new JCheckBox(getText());
		box.setToolTipText(getToolTip());
		box.setMnemonic(getMnemonic());
		return box;
	}

	public JMenu createMenu()
	{
		JMenu menu = new JMenu(getText());
		menu.setMnemonic(getMnemonic());
		return menu;
	}

	public JMenuItem createMenuItem()
	{
		return configure(new JMenuItem(getText()));
	}

	public JCheckBoxMenuItem createCheckBoxMenuItem()
	{
		return (JCheckBoxMenuItem) configure(new JCheckBoxMenuItem(getText()));
	}

	private JMenuItem configure(JMenuItem item)
	{
		item.setToolTipText(getToolTip());
		item.setMnemonic(getMnemonic());
		String accel = lookup(_key + ".Accelerator");
		if (accel != null) {
			item.setAccelerator(KeyStroke.getKeyStroke(accel));
		}
		return item;
	}

	/** Sets the action's name, tool tip, mnemonic and accelerator from the bundle. */
	public void configureAction(Action action)
	{
		action.putValue(Action.NAME, getText());
		action.putValue(Action.SHORT_DESCRIPTION, getToolTip());
		if (getMnemonic() != 0) {
			action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(getMnemonic()));
		}
		String accel = lookup(_key + ".Accelerator");
		if (accel != null) {
			action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(accel));
		}
	}

	public String toString()
	{
		return getText();
	}
}
