package hec.dssmapgui.client;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Shows a popup menu on right-click over a glyph selection. The constructor is private, so only
 * code inside this class can create one.
 */
class GlyphSelectionPopupListener extends MouseAdapter {
         final DmgTSLocationGlyphSelection selection;
         
         private GlyphSelectionPopupListener(DmgTSLocationGlyphSelection glyphselection)
         {
             this.selection = glyphselection;
         }
         
         public void mouseClicked(MouseEvent mouseevent)
         {
             if(SwingUtilities.isRightMouseButton(mouseevent))
             {
                 // A new menu is built on every right-click, so no menu state carries over between
                 // clicks.
                 JPopupMenu jpopupmenu = new JPopupMenu();
                 jpopupmenu.add(new JMenuItem("TEST!"));
                 jpopupmenu.show((Component)mouseevent.getSource(), mouseevent.getX(), mouseevent.getY());
             }
         }
}
