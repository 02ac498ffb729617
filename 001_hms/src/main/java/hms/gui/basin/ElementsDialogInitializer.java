/*
 * Sets up and shows an elements dialog on the event thread. It sets the title, a 450 by 400 size
 * and a position, then enables window events, builds the layout and makes the dialog visible.
 */
package hms.gui.basin;

import hms.Hms;
import hms.ResourceLoader;

import java.awt.GraphicsEnvironment;
import java.awt.Point;

class ElementsDialogInitializer
  implements Runnable
{
  ElementsDialogInitializer(ElementsDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    // The title is the resource text with the zone set's name in square brackets.
    this.owner.setTitle(ResourceLoader.getString("ZoneConfigElementsMD_Title") + " [" + this.owner.zone.getName() + "]");
    
    this.owner.setSize(450, 400);
    this.owner.setResizable(true);
    if (this.owner.getParent() != null)
    {
      this.owner.setLocationRelativeTo(this.owner.getParent());
      Point location = this.owner.getParent().getLocation();
      
      // This overrides the centring call just above: a parent at (100, 200) puts the dialog at
      // (285, 260).
      this.owner.setLocation(new Point(location.x + 185, location.y + 60));
    }
    else if (Hms.hmsFrame() != null)
    {
      this.owner.setLocationRelativeTo(Hms.hmsFrame());
      Point location = Hms.hmsFrame().getLocation();
      
      // With no parent, the main frame is used with a smaller vertical offset: a frame at (0, 0)
      // gives (185, 30).
      this.owner.setLocation(new Point(location.x + 185, location.y + 30));
    }
    else
    {
      this.owner.setLocationRelativeTo(null);
      
      Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      
      // The dialog is centred by hand: a screen centre of (960, 540) and a 450 by 400 size give
      // (735, 340).
      Point location = new Point(center.x - this.owner.getSize().width / 2, center.y - this.owner.getSize().height / 2);
      this.owner.setLocation(location);
    }
    // Window events reach processWindowEvent without listeners.
    this.owner.enableWindowEvents();
    // The layout is built before setVisible, so the dialog appears with its components already in
    // place.
    this.owner.buildLayout();
    this.owner.setVisible(true);
  }
  
  final ElementsDialog owner;
}
