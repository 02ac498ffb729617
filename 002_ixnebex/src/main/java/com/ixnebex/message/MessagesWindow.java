package com.ixnebex.message;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A window holding a message view detached from the messages area; closing it puts the view back
 * in the area at the index it was taken from.
 */
public class MessagesWindow extends JDialog
{
	private static final long serialVersionUID = 1L;

	public MessagesWindow(JFrame owner, MessageTab tab, String title, MessagesArea area, int tabIndex)
	{
		super((Frame) owner, title, false);
		init(owner, tab, title, area, tabIndex);
	}

	public MessagesWindow(JDialog owner, MessageTab tab, String title, MessagesArea area, int tabIndex)
	{
		super((Dialog) owner, title, false);
		init(owner, tab, title, area, tabIndex);
	}

	private void init(Window owner, MessageTab tab, final String title, final MessagesArea area, final int tabIndex)
	{
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().add(tab, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				area.addTabBack(title, tabIndex);
			}
		});
		pack();
		setSize(Math.max(getWidth(), 400), Math.max(getHeight(), 200));
		setLocationRelativeTo(owner);
	}
}
