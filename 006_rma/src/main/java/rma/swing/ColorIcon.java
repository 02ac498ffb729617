package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * This is an Icon which simply returns a square box
 * with the color, provided when creating the ColorIcon.
 */
public class ColorIcon implements Icon {
  private Color color;
  private int width;
  private int height;

  /**
   * Creates a 50x15 gray ColorIcon
   */
  public ColorIcon() { this(Color.gray, 50, 15); }

  /**
   * Creates a 15x15 ColorIcon given the Color
   */
  public ColorIcon(Color c) { this(c, 15, 15); }

  /**
   * Creates a ColorIcon given dimensions and Color
   */
  public ColorIcon(Color c, int w, int h) { 
    color = c;
    width = w;
    height = h;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    Color oldColor = g.getColor(); 

    g.setColor(Color.black);
    // The border is drawn width-1 by height-1 so it fits inside the icon; for 15x15 it spans
    // 0..14.
    g.drawRect(x, y, width-1, height-1);

    // A null color paints the inside white.
    if ( color != null)
      g.setColor(color);
    else
      g.setColor(Color.white);
    // The fill starts one pixel inside the border; for 15x15 it covers a 13x13 area.
    g.fillRect(x+1, y+1, width-2, height-2);

    g.setColor(oldColor);
  }

  public Color getColor() { return color; }
  public void setColor(Color c) { color = c; }

  public int getIconWidth() { return width; }
  /**
   * Width can change after creation, but height cannot.
   */
  public void setIconWidth(int w) { width = w; }

  public int getIconHeight() { return height; }
}
