/*
 * Draws each list or combo-box cell as a short horizontal line at the width the value gives, with
 * the value's text beside it. Each cell gets a new 50 by 15 icon painted in the renderer's colour.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Shows line widths in a list or combo box as lines of that width.
 */
public class G2dLineWidthRenderer extends DefaultListCellRenderer
{
	private final Color _color;

	public G2dLineWidthRenderer(Color color)
	{
		_color = color == null ? Color.black : color;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Any value that is not a Number, null included, is drawn 1 unit wide; null also shows no
		// text.
		float width = value instanceof Number ? ((Number) value).floatValue() : 1f;
		setText(value == null ? "" : value.toString());
		setIcon(new WidthIcon(width));
		return this;
	}

	private class WidthIcon implements Icon
	{
		private final float _width;

		WidthIcon(float width)
		{
			_width = width;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			// Paints on a copy of the graphics so the stroke and colour changes do not reach later
			// painting; the copy is disposed after use.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(_color);
			g2.setStroke(new BasicStroke(_width));
			// The line runs across the middle of the 15-pixel height, at y plus 7, from x plus 2
			// to x plus 48.
			int mid = y + getIconHeight() / 2;
			g2.drawLine(x + 2, mid, x + getIconWidth() - 2, mid);
			g2.dispose();
		}

		public int getIconWidth()
		{
			return 50;
		}

		public int getIconHeight()
		{
			return 15;
		}
	}
}
