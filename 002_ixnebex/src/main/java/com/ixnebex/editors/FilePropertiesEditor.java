/*
 * Lists a file's properties as label and value rows in a two-column grid, with each label looked
 * up in the i18n bundle by its key. The constructor then shows the dialog itself. Because it is
 * modal, the constructor returns only after Close is pressed.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaJDialog;

/**
 * Shows a file's properties: its path, size, last change, owner and whether it may be read and
 * written. Modal; returns once closed.
 */
public class FilePropertiesEditor extends RmaJDialog
{
	private static final long serialVersionUID = 1L;

	public FilePropertiesEditor(Frame parent, RmaFile file)
	{
		super(parent, BrowserI18n.getI18n("FileProperties.Title").format(file.getName()), true);
		JPanel grid = new JPanel(new GridLayout(0, 2, 10, 5));
		grid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		row(grid, "FileProperties.Path", file.getAbsolutePath());
		// For a missing file, size and change time are left blank rather than showing a length or
		// date read from a file that is not there.
		row(grid, "FileProperties.Size", file.exists() ? String.valueOf(file.length()) : "");
		row(grid, "FileProperties.Modified", file.exists() ? new Date(file.lastModified()).toString() : "");
		// getOwner gives null when the owner cannot be read, and row turns that into empty text.
		row(grid, "FileProperties.Owner", file.getOwner());
		row(grid, "FileProperties.Readable", String.valueOf(file.canRead()));
		row(grid, "FileProperties.Writable", String.valueOf(file.canWrite()));
		getContentPane().add(grid, BorderLayout.CENTER);
		// The Close button reuses the label key of the terms-of-use dialog.
		JButton close = BrowserI18n.getI18n("TcuDialog.CloseButton").createJButton();
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	private static void row(JPanel grid, String key, String value)
	{
		grid.add(BrowserI18n.getI18n(key).createJLabel());
		// A null value becomes an empty label so that each row still fills both grid cells, which
		// keeps labels and values paired.
		grid.add(new JLabel(value == null ? "" : value));
	}
}
