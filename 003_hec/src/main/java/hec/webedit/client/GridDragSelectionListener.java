/*
 * Turns a left-button drag into a rectangle selection on the grid. The first drag point becomes
 * the anchor, and each later point grows a rectangle that is passed to selectGridCells.
 */
package hec.webedit.client;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

final class GridDragSelectionListener extends MouseMotionAdapter {
final WebEditGrid grid;
    /**
     * Anchor of the current drag; null between drags.
     */
    private Point dragStart;
    GridDragSelectionListener(WebEditGrid grid) {
        this.grid = grid;
    }
    public void mouseDragged(MouseEvent e) {
        if(SwingUtilities.isLeftMouseButton(e)) {
            if(dragStart == null) {
                dragStart = e.getPoint();
            }
            // Example: with anchor (10,10) and pointer (40,25), the rectangle spans x 10 to 40 and
            // y 10 to 25. Rectangle.add also handles drags up and to the left.
            Rectangle rect = new Rectangle(dragStart);
            rect.add(e.getPoint());
            grid.selectGridCells(rect);
        }
    }
    /**
     * Any plain mouse move clears the anchor, so the next drag starts from a new point.
     */
    public void mouseMoved(MouseEvent e) {
        dragStart = null;
    }
}
