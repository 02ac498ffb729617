/*
 * Paints a named colour as a 14-pixel square, a filled inside with a one-pixel black outline; the
 * name is its text.
 */
package hec.map;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A named colour shown as a small filled square.
 */
public class ColorImageIcon implements Icon
{
	public Color color;
	public String name;

	public ColorImageIcon(String name, Color color)
	{
		// A null name becomes the empty string and a null colour black, so toString and paintIcon
		// never see null.
		this.name = name == null ? "" : name;
		this.color = color == null ? Color.black : color;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		g.setColor(color);
		// The fill is inset one pixel so the black outline drawn next keeps its edge.
		g.fillRect(x + 1, y + 1, getIconWidth() - 2, getIconHeight() - 2);
		g.setColor(Color.black);
		g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
	}

	public int getIconWidth()
	{
		return 14;
	}

	public int getIconHeight()
	{
		return 14;
	}

	public String toString()
	{
		return name;
	}
}
