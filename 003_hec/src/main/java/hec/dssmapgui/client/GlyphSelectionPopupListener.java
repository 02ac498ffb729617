/*
 * Opens a context menu at the pointer when a component is right-clicked; other mouse buttons
 * produce no menu.
 */
package hec.dssmapgui.client;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class GlyphSelectionPopupListener extends MouseAdapter {
         final DmgTSLocationGlyphSelection selection;
         
         private GlyphSelectionPopupListener(DmgTSLocationGlyphSelection owner)
         {
             this.selection = owner;
         }
         
         public void mouseClicked(MouseEvent e)
         {
             if(SwingUtilities.isRightMouseButton(e))
             {
                 JPopupMenu menu = new JPopupMenu();
                 menu.add(new JMenuItem("TEST!"));
                 // The menu is anchored to the clicked component, and the event coordinates are
                 // relative to it, so the menu appears where the click happened.
                 menu.show((Component)e.getSource(), e.getX(), e.getY());
             }
         }
}
