package hec.util;

import hec.io.TextContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the text of a text record, for reading or editing.
 */
public class TextDialog extends JDialog
{
	private final JTextArea _text = new JTextArea();
	private TextContainer _container;

	public TextDialog(Component owner)
	{
		super(frameOf(owner), false);
		_text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(_text), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private static Frame frameOf(Component owner)
	{
		if (owner instanceof Frame) {
			return (Frame)owner;
		}
		Window w = owner == null ? null : SwingUtilities.getWindowAncestor(owner);
		return w instanceof Frame ? (Frame)w : null;
	}

	/** Shows a record's text under its name. */
	public void initialize(TextContainer container, boolean editable)
	{
		_container = container;
		setTitle(container.fullName);
		_text.setText(container.text);
		_text.setCaretPosition(0);
		_text.setEditable(editable);
	}

	/** The record with the text as it stands in the dialog. */
	public TextContainer getTextContainer()
	{
		if (_container != null) {
			_container.text = _text.getText();
		}
		return _container;
	}
}
