/*
 * Shows the terms-of-use text from the i18n bundle in a read-only, word-wrapped, scrolling text
 * area, titled with the browser's TCU button text. The constructor shows the dialog itself, and
 * because it is modal the constructor returns only after Close is pressed.
 */
package com.ixnebex.client;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the terms and conditions of use; modal, so it returns once closed.
 */
public class TcuDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	public TcuDialog(Dialog owner)
	{
		super(owner, Browser.getBrowser().getTCUButtonText(), true);
		JTextArea text = new JTextArea(BrowserI18n.getI18n("TcuDialog.Text").getText(), 20, 60);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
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
		setLocationRelativeTo(owner);
		// This comes last so the dialog is fully built and placed before the modal call blocks.
		setVisible(true);
	}
}
