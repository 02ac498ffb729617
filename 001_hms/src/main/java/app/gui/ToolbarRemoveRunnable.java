/*
 * Takes the toolbar off screen in one of two ways. A floating toolbar has the window that holds it
 * hidden and disposed. A docked toolbar is removed from the toolbar panel, which is then
 * revalidated and repainted.
 */
package app.gui;

import java.awt.Container;
import java.awt.Window;

import javax.swing.plaf.basic.BasicToolBarUI;

class ToolbarRemoveRunnable implements Runnable {
    final MainFrame2 owner;
    
    ToolbarRemoveRunnable(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void run() {
        if (((BasicToolBarUI) owner.toolbar.getUI()).isFloating()) {
            // a floating toolbar sits in its own window; close that window
            Container parent = owner.toolbarComponent.getParent();
            // The loop starts at the grandparent of the toolbar component and climbs until the
            // first Window ancestor, which is then hidden and disposed.
            boolean alldone = false;
            while (!alldone) {
                parent = parent.getParent();
                if (parent instanceof Window)
                    alldone = true;
            }
            ((Window) parent).setVisible(false);
            ((Window) parent).dispose();
        } else {
            owner.toolbarPanel.remove(owner.toolbar);
            owner.toolbarPanel.revalidate();
            owner.toolbarPanel.repaint();
        }
    }
}
