/*
 * Swing icon that draws one horizontal line in a set colour, solid or dashed by a float pattern.
 * The line's length and position come from the component being painted, not from the reported icon
 * width and height.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.Icon;

  public class LineIcon implements Icon {
    private Color color;
    private float[] linePattern;
    private int iconWidth;
    private int iconHeight;
    final G2dLinePatternRenderer renderer;
    
    public LineIcon(G2dLinePatternRenderer renderer) {
      // Defaults to a blue line in a 50 by 15 icon. The two-argument form uses 70 by 15.
      this(renderer, Color.blue, 50, 15);
    }
    
    public LineIcon(G2dLinePatternRenderer renderer, Color color) {
      this(renderer, color, 70, 15);
    }
    
    public LineIcon(G2dLinePatternRenderer renderer, Color color, int width, int height) {
      this.renderer = renderer;
      linePattern = null;
      this.color = color;
      iconWidth = width;
      iconHeight = height;
    }

    public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
      g.getColor();
      Graphics2D g2 = (Graphics2D)g;
      g2.setColor(Color.black);
      g2.setColor(color);
      // A null pattern, the starting value, gives a solid line. Otherwise the pattern's values
      // alternate dash and gap lengths.
      g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, linePattern, 0));
      // The y argument is ignored and the line sits at the component's mid-height. For example, a
      // component of 100 by 20 with x 5 gets a line from (5,10) to (100,10).
      g2.drawLine(x, c.getSize().height/2, c.getSize().width, c.getSize().height/2);
    }
    
    public Color getColor() {
      return color;
    }
    
    public void setColor(Color color) {
      this.color = color;
    }
    
    public void setLinePattern(float[] sizes) {
      this.linePattern = sizes;
    }
    
    public int getIconWidth() {
      return iconWidth;
    }
    
    public int getIconHeight() {
      return iconHeight;
    }    
  }
