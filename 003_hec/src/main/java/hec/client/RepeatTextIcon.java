/*
 * Paints a fixed 20-by-20 pixel box with a black border and horizontally centered text, using
 * look-and-feel selection colors when selected and text-field and list colors otherwise.
 */
package hec.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

class RepeatTextIcon implements Icon 
{

	final RepeatDialog dialog;
	
	boolean selected;
	String text;
	
	RepeatTextIcon(RepeatDialog dialog, String text, boolean selected)
	{
		this.dialog = dialog;
		this.selected = selected;
		this.text = text;
	}
	
	public void paintIcon(Component c, Graphics g, int x, int y) 
	{
		Color oldColor = g.getColor();

		//center text on icon

		int width = c.getFontMetrics(c.getFont()).stringWidth(text);

		// Centers within the 20-pixel width: text 8 pixels wide at x=0 gives newX=(20-8)/2=6; text
		// wider than 20 pixels gives a negative offset.
		int newX = x + ((16+4)-width)/2;

		if (selected) 
			{
			g.setColor(UIManager.getColor("List.selectionBackground"));
			}
		else
			{
			g.setColor(UIManager.getColor("TextField.background"));
			}

		g.fillRect(x, y, 16+4, 16+4);

		g.setColor(Color.black);
		// drawRect covers width+1 pixels, so 19 outlines exactly the 20-pixel fill.
		g.drawRect(x, y, 16+3, 16+3);

		if (selected) 
			{
			g.setColor(UIManager.getColor("List.selectionForeground"));
			}
		else
			{
			g.setColor(UIManager.getColor("List.foreground"));
			}

		g.drawString(text, newX, y+18);

		// Restores the caller's color so later painting is unaffected.
		g.setColor(oldColor);
	}
	
	public int getIconWidth() 
	{
		return 16+4;
	}

	public int getIconHeight() 
	{
		return 16+4;
	}

}
