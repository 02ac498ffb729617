package hec.watershed.client;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button of a condition editor panel that edits the condition.
 */
public class EditableJButton extends JButton
{
	public EditableJButton(String text)
	{
		super(text);
	}

	public EditableJButton(Icon icon)
	{
		super(icon);
	}
}
