/*
 * Text field that pushes its text into a PropertyEditor through setAsText when focus leaves it or
 * when Enter is released. Its other key and focus events do nothing.
 */
package hec.webedit.client;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyEditor;

import rma.swing.RmaJTextField;

public class PropertyText extends RmaJTextField implements KeyListener, FocusListener
{
	private PropertyEditor editor;

	PropertyText(PropertyEditor pe)
	{
		super(pe.getAsText());
		editor = pe;
		addKeyListener(this);
		addFocusListener(this);
	}

	public void keyTyped(KeyEvent ke)
	{

	}

	public void focusGained(FocusEvent fe)
	{

	}

	public void focusLost(FocusEvent fe)
	{
		updateEditor();
	}

	public void keyPressed(KeyEvent ke)
	{

	}

	public void keyReleased(KeyEvent ke)
	{
		if (ke.getKeyCode() == KeyEvent.VK_ENTER)
		{
			updateEditor();
		}
	}

	/**
	 * An IllegalArgumentException from setAsText is swallowed, so rejected text stays in the field
	 * and this call does not update the editor.
	 */
	protected void updateEditor()
	{
		try
		{
			if (editor != null)
			{
				editor.setAsText(getText());
			}
		}
		catch (IllegalArgumentException e)
		{

		}
	}
}
