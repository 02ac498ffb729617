/*
 * Shows a panel made by a NewObjectFactory in a modal dialog titled with the factory's toString;
 * the constructor builds the dialog but does not show it. OK, or Enter since OK is the default
 * button, has the factory check the panel. If the factory throws, its message is shown as a
 * warning and the dialog stays open. Otherwise the factory builds the object from the same panel
 * and the dialog closes. Cancel just disposes, so getCreatedObject stays null.
 */
package com.ixnebex.client;

import com.ixnebex.factories.NewObjectFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal dialog that shows a factory's panel; OK checks the panel with the factory and makes the
 * object, Cancel closes with nothing made.
 */
public class NewObjectDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final NewObjectFactory _factory;
	private final JComponent _panel;
	private Object _createdObject;

	public NewObjectDialog(Frame parent, NewObjectFactory factory)
	{
		super(parent, factory.toString(), true);
		_factory = factory;
		// The one panel instance is kept so that checking and creating both read what the user
		// typed.
		_panel = factory.createNewObjectPanel();
		getContentPane().add(_panel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = BrowserI18n.getI18n("NewObjectDialog.OkButton").createJButton();
		JButton cancel = BrowserI18n.getI18n("NewObjectDialog.CancelButton").createJButton();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okAction();
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(parent);
	}

	protected void okAction()
	{
		try {
			// The factory reports a problem only by throwing IllegalStateException; returning
			// normally lets the object be made.
			_factory.validPanel(_panel);
		}
		catch (IllegalStateException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Reached only after the check passes, so a refused panel never sets _createdObject.
		_createdObject = _factory.createObject(_panel);
		dispose();
	}

	/** @return the object made when OK was pressed, or null */
	public Object getCreatedObject()
	{
		return _createdObject;
	}
}
