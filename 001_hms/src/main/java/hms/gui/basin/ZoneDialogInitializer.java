/*
 * Sets up and shows a zone list dialog on the event thread. It sets the title, icon, a 340 by 320
 * size and a position, then builds the layout and makes the dialog visible.
 */
package hms.gui.basin;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;

import java.awt.GraphicsEnvironment;
import java.awt.Point;

class ZoneDialogInitializer
  implements Runnable
{
  ZoneDialogInitializer(ZoneListDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    this.owner.setTitle(ResourceLoader.getString("ZoneConfigZonesMD_Title") + " [" + this.owner.zone.getName() + "]");
    
    this.owner.setIconImage(IconResources.getIcon("PROG_16").getImage());
    
    this.owner.setSize(340, 320);
    this.owner.setResizable(true);
    if (this.owner.getParent() != null)
    {
      this.owner.setLocationRelativeTo(this.owner.getParent());
      Point location = this.owner.getParent().getLocation();
      
      // This overrides the centring call: a parent at (100, 200) places the dialog at (285, 260).
      this.owner.setLocation(new Point(location.x + 185, location.y + 60));
    }
    else if (Hms.hmsFrame() != null)
    {
      this.owner.setLocationRelativeTo(Hms.hmsFrame());
      Point location = Hms.hmsFrame().getLocation();
      
      // The main frame is the fallback anchor with a 30-pixel vertical offset, so a frame at (0,
      // 0) gives (185, 30).
      this.owner.setLocation(new Point(location.x + 185, location.y + 30));
    }
    else
    {
      this.owner.setLocationRelativeTo(null);
      
      Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      
      // The dialog is centred by hand: a screen centre of (960, 540) and a 340 by 320 size give
      // (790, 380).
      Point location = new Point(center.x - this.owner.getSize().width / 2, center.y - this.owner.getSize().height / 2);
      
      this.owner.setLocation(location);
    }
    // The layout must come after sizing and before setVisible, because zoneList and the buttons do
    // not exist until buildLayout runs.
    this.owner.buildLayout();
    this.owner.setVisible(true);
  }
  
  final ZoneListDialog owner;
}
