package com.ixnebex.message;

import javax.swing.JTabbedPane;

/**
 * The title of a message view's tab with a button that closes the view.
 */
public class ButtonTabComponent extends hec.util.ButtonTabComponent
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param title the tab's title, which the tab component shows from the pane
	 */
	public ButtonTabComponent(String title, JTabbedPane pane)
	{
		super(pane, MessageI18n.getI18n("MessagesArea.CloseTab").getText());
	}
}
