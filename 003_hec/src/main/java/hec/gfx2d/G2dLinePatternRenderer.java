/*
 * Draws each list or combo-box cell as a sample of a dash pattern. A float[] value is used as the
 * pattern, and any other value is looked up by its text. The pattern is shown as a LineIcon in the
 * renderer's colour, next to the style name found for that pattern.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows dash patterns (float[] or their names) in a list or combo box as sample lines.
 */
public class G2dLinePatternRenderer extends DefaultListCellRenderer
{
	private final Color _color;

	public G2dLinePatternRenderer()
	{
		this(Color.black);
	}

	public G2dLinePatternRenderer(Color color)
	{
		_color = color == null ? Color.black : color;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// A null value or an unknown name gives the null pattern, which means solid.
		float[] pattern = value instanceof float[] ? (float[]) value
				: G2dLineProperties.lookupStyle(value == null ? null : value.toString());
		LineIcon icon = new LineIcon(this, _color);
		icon.setLinePattern(pattern);
		setIcon(icon);
		// The label comes from the pattern, not from the value, so "dash" shows as "Dash" and an
		// unnamed custom array shows as "Solid".
		setText(G2dLineProperties.lookupStyleName(pattern));
		return this;
	}
}
