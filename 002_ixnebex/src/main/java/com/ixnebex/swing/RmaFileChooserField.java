/*
 * Puts a path field in the center and a browse button to the east. The button opens a chooser that
 * starts at the field's current text, and when the user approves it writes the chosen entry's
 * absolute path back into the field. Selection defaults to files; setOpenDirectory switches it to
 * folders.
 */
package com.ixnebex.swing;

import com.ixnebex.client.BrowserI18n;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field for a file or folder path with a button that chooses it in a file chooser.
 */
public class RmaFileChooserField extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JTextField _field = new JTextField(25);
	private int _selectionMode = JFileChooser.FILES_ONLY;

	public RmaFileChooserField()
	{
		super(new BorderLayout(5, 0));
		JButton browse = BrowserI18n.getI18n("NewObject.BrowseButton").createJButton();
		add(_field, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
		browse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser chooser = new JFileChooser(_field.getText());
				// The mode is read on each click, so setOpenDirectory takes effect on the next
				// browse even after the panel is shown.
				chooser.setFileSelectionMode(_selectionMode);
				if (chooser.showOpenDialog(RmaFileChooserField.this) == JFileChooser.APPROVE_OPTION) {
					File f = chooser.getSelectedFile();
					_field.setText(f.getAbsolutePath());
				}
			}
		});
	}

	/** Makes the field choose folders rather than files. */
	public void setOpenDirectory()
	{
		_selectionMode = JFileChooser.DIRECTORIES_ONLY;
	}

	public String getText()
	{
		return _field.getText();
	}

	public void setText(String text)
	{
		_field.setText(text);
	}
}
