/*
 * Draws one straight line through the middle of the component, vertical or horizontal, with a
 * G2dLine. The G2dLine is styled from a G2dLineProperties, 4 wide and black by default, and uses
 * an IdentityScale. paintComponent recomputes the line's endpoints from the current size on every
 * paint. setSelected swaps in a 2-pixel blue LineBorder and restores the earlier border when the
 * component is deselected. Only lineProp and orientation are written out when serialized;
 * readObject rebuilds the transient G2dLine from lineProp.
 */
package hec.webedit.client;

import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dLineProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class G2dLineComponent extends JComponent implements
   IWebEditComponent
{

   // Selection state and the drawn line are not serialized.
   private transient boolean selected = false;
   /**
    * The line and borders are transient; the line is rebuilt from lineProp after deserialization.
    */
   private transient javax.swing.border.Border previousBorder;
   private transient javax.swing.border.Border selectedBorder;
   private transient G2dLine line;

   /**
    * The serialized styling; the constructor, setLineProp and readObject all pass it to the drawn
    * line.
    */
   private G2dLineProperties lineProp;

   // vertical or horizontal
   private int orientation;

   public G2dLineComponent()
   {
      super();
      line = new G2dLine();
      lineProp = new G2dLineProperties();
      lineProp.setLineWidth(4f);
      lineProp.setLineColor(Color.black);

      line.setProperties(lineProp);
      line.setScale(new IdentityScale());
      orientation = SwingConstants.VERTICAL;
      // Mouse handling is added only here, so instances built by the copy constructor get no popup
      // listener.
      addMouseListener(new hec.webedit.client.G2dLineComponentPopupListener(this));
   }

   public G2dLineComponent(G2dLineComponent lc)
   {

   }

   public void paintComponent(Graphics g)
   {
      int width = getWidth();
      int height = getHeight();

      double[] xdata;
      double[] ydata;

      // Any orientation other than VERTICAL is drawn horizontally. For a component 11 wide and 40
      // high, integer division gives x = 5 at both ends and y from 0 to 40.
      if (orientation == SwingConstants.VERTICAL)
      {
         xdata = new double[] {width / 2, width / 2};
         ydata = new double[] {0, height};
      }
      else
      {
         xdata = new double[] {0, width};
         ydata = new double[] {height / 2, height / 2};
      }

      // The 2 is the number of points taken from each array.
      line.setLineData(xdata, ydata, 2);
      // The drawing rectangle covers the whole component at its current size.
      Rectangle r = new Rectangle(0, 0, width, height);
      line.drawLine(g, r);

   }

   public G2dLineProperties getLineProp()
   {
      return lineProp;
   }

   public void setLineProp(G2dLineProperties lineProp)
   {
      // The drawn line takes the new properties as well.
      this.lineProp = lineProp;
      line.setProperties(lineProp);
   }

   public int getOrientation()
   {
      return orientation;
   }

   public void setOrientation(int orientation)
   {
      this.orientation = orientation;
   }

   public boolean isSelected()
   {
      return selected;
   }

   public void setSelected(boolean b)
   {
      // This early return matters, because a second setSelected(true) would otherwise save the
      // blue border as previousBorder, and deselecting could never restore the original.
      if (selected == b)
      {
         return;
      }
      if (b)
      {
         this.previousBorder = getBorder();
         if (selectedBorder == null)
         {
            // Created once and then reused on later selections; being transient, it is null again
            // after deserialization and is rebuilt here on demand.
            selectedBorder = new javax.swing.border.LineBorder(
                    java.awt.Color.BLUE, 2);
         }
         setBorder(selectedBorder);
      }
      else
      {
         setBorder(previousBorder);
      }
      this.selected = b;
   }

   // prepare object for serialization, don't need to do anything
   public void prepareSerialize()
   {

   }

   public void postSerialize()
   {

   }

   private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException
   {
      // Restores lineProp and orientation. Transient fields come back as defaults: selected is
      // false and both borders are null.
      in.defaultReadObject();
      // Without this line the transient line would be null and paintComponent would throw
      // NullPointerException.
      line = new G2dLine();
      line.setProperties(lineProp);
      line.setScale(new IdentityScale());
   }

   // static access to the drawn line
   static G2dLine getLine(G2dLineComponent lineComp)
   {
      // Package-level accessor that gives callers the G2dLine without a public getter.
      return lineComp.line;
   }

   public boolean isResizeable()
   {
      // Reports to the form builder that this component may not be resized.
      return false;
   }

   public Object copyObject()
   {
      return new G2dLineComponent(this);
   }

   public Component getComponent()
   {
      // The component itself is the AWT component to show.
      return (Component) this;
   }
}
