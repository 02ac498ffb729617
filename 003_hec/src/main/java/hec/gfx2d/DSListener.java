/*
 * Lets a drag that ViewportDragTarget started from a viewport glyph show cursor feedback and clean
 * up its ghost image when the drag ends. dragEnter and dropActionChanged choose the drag cursor
 * from the current drop action. dragDropEnd finds the root pane through the target's shared
 * viewport field and clears and hides the GhostGlassPane that the target filled with the glyph
 * image.
 */
package hec.gfx2d;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

  class DSListener implements DragSourceListener {

  	/**
  	 * The drag target whose viewport field locates the root pane; dragGestureRecognized sets that
  	 * field before it creates this listener.
  	 */
  	final ViewportDragTarget dragTarget;

    DSListener(ViewportDragTarget target)
    {
    	super();
    	dragTarget = target;
    }

		public void dragDropEnd(DragSourceDropEvent dsde)
		{
	        // The glass pane is cleaned up before the success test, so the ghost image disappears
	        // after both failed and successful drops.
	        JRootPane rootPane = SwingUtilities.getRootPane(dragTarget.viewport);
	        if (rootPane != null)
	        {
					    Component glassPane = rootPane.getGlassPane();
					    if (glassPane instanceof GhostGlassPane)
					    {
						    GhostGlassPane gp = (GhostGlassPane) glassPane;
						    gp.setImage(null);
						    gp.repaint();
						    gp.setVisible(false);
					    }
	        }
			if (! dsde.getDropSuccess())
			{
				System.out.println("not successful");
				return;
			}

			int action = dsde.getDropAction();
			if (action == DnDConstants.ACTION_MOVE)
			{
			}
		}

		public void dragEnter(DragSourceDragEvent e)
		{
			DragSourceContext context = e.getDragSourceContext();
			int dropAction = e.getDropAction();
			// Any copy or move bit gives the copy-drop cursor; for example ACTION_NONE (0) gives
			// the no-drop cursor.
			if ( (dropAction & DnDConstants.ACTION_COPY_OR_MOVE) != 0)
			{
				context.setCursor(DragSource.DefaultCopyDrop);
			}
			else
			{
				context.setCursor(DragSource.DefaultCopyNoDrop);
			}
		}

		public void dragOver(DragSourceDragEvent e)
		{
			DragSourceContext context = e.getDragSourceContext();
			int sourceActions = context.getSourceActions();
			int userAction = e.getUserAction();
			int dropAction = e.getDropAction();
			int targetActions = e.getTargetActions();
		}

		public void dragExit(DragSourceEvent e)
		{
			DragSourceContext context = e.getDragSourceContext();
		}

		public void dropActionChanged(DragSourceDragEvent e)
		{
			DragSourceContext context = e.getDragSourceContext();
			// Any change of drop action, such as pressing a modifier key, shows the no-drop cursor
			// until dragEnter sets the cursor again.
			context.setCursor(DragSource.DefaultCopyNoDrop);
		}
	}
