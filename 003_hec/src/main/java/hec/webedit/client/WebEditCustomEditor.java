package hec.webedit.client;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JPanel;

/**
 * Base of the form components' property editors: each is its own custom editor panel, and the
 * changes it reports through support reach the listeners added to the panel.
 */
public abstract class WebEditCustomEditor extends JPanel implements PropertyEditor
{
	/** Reports property changes to the panel's property change listeners. */
	protected PropertyChangeSupport support = new EditorChangeSupport();

	/** Whether the dialog that shows this editor may be resized. */
	protected boolean resizeable = false;

	public boolean isResizeable()
	{
		return resizeable;
	}

	/** The value is painted (paintValue), and a click opens the custom editor. */
	public boolean isPaintable()
	{
		return true;
	}

	/** Draws the value's text in the box. */
	public void paintValue(Graphics g, Rectangle box)
	{
		String text = getAsText();
		if (text == null)
			return;
		FontMetrics fm = g.getFontMetrics();
		g.drawString(text, box.x + 2, box.y + (box.height + fm.getAscent() - fm.getDescent()) / 2);
	}

	/** The value is set through the editor's panel, not from text. */
	public void setAsText(String text) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("No text form for this property: " + text);
	}

	public String[] getTags()
	{
		return null;
	}

	public java.awt.Component getCustomEditor()
	{
		return this;
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}

	/** Fires through the panel, so the events reach the listeners added to it. */
	class EditorChangeSupport extends PropertyChangeSupport
	{
		EditorChangeSupport()
		{
			super(WebEditCustomEditor.this);
		}

		public void firePropertyChange(PropertyChangeEvent e)
		{
			WebEditCustomEditor.this.firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
		}
	}
}
