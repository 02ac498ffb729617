/*
 * Starts drags of a glyph from a Viewport and moves a translucent ghost of it across a
 * GhostGlassPane. dragGestureRecognized goes ahead only for a button-1 mouse gesture on a Viewport
 * whose mouse adapter is a G2dPointerAdapter and that has a glyph under the drag origin. It then
 * starts the drag with a DSListener and records the drag origin and the image origin in glass-pane
 * coordinates. dragMouseMoved shifts the image by the cursor's displacement from that origin, and
 * DSListener hides the pane when the drag ends. The viewport, origin and image fields carry this
 * state between those calls.
 */
package hec.gfx2d;

import hec.geometry.DevicePoint;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class ViewportDragTarget extends PanelDragTarget implements DragSourceMotionListener
{

	/**
	 * Set during gesture recognition and read by dragMouseMoved and DSListener.
	 */
	Viewport viewport;
	/**
	 * The drag start point in glass-pane coordinates.
	 */
	Point dragOrigin = new Point();
	/**
	 * The viewport's top-left corner in glass-pane coordinates, where the ghost image starts.
	 */
	Point glassPaneOrigin = new Point();
	Window dragWindow = null;
	/**
	 * Drawn glyph image cached for one drag; it is cleared when each new drag starts.
	 */
	BufferedImage dragImage = null;

	public ViewportDragTarget()
	{
	}

	public void dragGestureRecognized(DragGestureEvent dge)
	{
		try {

		    //  at this point we determine if the gesture is
		    //  ok to perform, if so we create a DragSourceContext
		    //  and if need be a transferable object

			InputEvent ie = dge.getTriggerEvent();
			if (! (ie instanceof MouseEvent)) {
				return;
			}
			MouseEvent me = (MouseEvent) ie;

			// source component must be a viewport
			Component comp = dge.getComponent();
			Viewport viewport;
			if (comp instanceof Viewport)
			{
				viewport = (Viewport) comp;
			}
			else
			{
				return;
			}

			// pointer adapter must be active
			this.viewport = viewport;

			if (! (viewport.getMouseAdapter() instanceof G2dPointerAdapter))
			{
				return;
			}

			if (!pressedButton1(me))
			{
				return;
			}

			System.out.println("kicking off drag");


			// find a glyph under the cursor
			DevicePoint p = new DevicePoint(dge.getDragOrigin().x, dge.getDragOrigin().y);
			G2dGlyph glyph = viewport.getGlyphAtPoint(p);

			if (glyph == null)
			{
				return;
			}

	        G2dGlyphTransferable glyphTransferable = new G2dGlyphTransferable(glyph);

						// Cleared so getItemPicture draws this glyph instead of returning the
						// previous drag's image.
						dragImage = null;
						dge.startDrag(DragSource.DefaultCopyNoDrop,
								  glyphTransferable,
								  new DSListener(this));

	        JRootPane rootPane = SwingUtilities.getRootPane(viewport);
			    Component glassPane = rootPane.getGlassPane();
			    if (glassPane instanceof GhostGlassPane)
			    {
				    GhostGlassPane gp = (GhostGlassPane) glassPane;
				    gp.setVisible(true);
								// A clone is converted, so the point held by the event stays in
								// viewport coordinates.
								dragOrigin = (Point) dge.getDragOrigin().clone();
								SwingUtilities.convertPointToScreen(dragOrigin,viewport); // to screen coordinates
						    SwingUtilities.convertPointFromScreen(dragOrigin,gp); // in gp's coord sys

								Point imagePt = new Point(0,0);
								SwingUtilities.convertPointToScreen(imagePt,viewport); // to screen coordinates
						    SwingUtilities.convertPointFromScreen(imagePt,gp); // in gp's coord sys
								glassPaneOrigin = (Point) imagePt.clone();

								System.out.println("Drag Recognized Image pt"+imagePt);
								System.out.println("Drag Origin "+dragOrigin);

						    gp.setPoint(imagePt);
						    // The image is as large as the viewport, so the glyph appears at the
						    // same offset it has inside the viewport.
						    BufferedImage b = getItemPicture(viewport.getBounds(), glyph);
						    gp.setImage(b, b.getWidth());
						    gp.repaint();
			    }
		}
		catch (InvalidDnDOperationException idoe)
		{
			System.err.println(idoe);
		}
	}

	public void dragMouseMoved(DragSourceDragEvent e)
	{
		if (viewport == null)
		{
			return;
		}
		DragSourceContext dsc = (DragSourceContext) e.getSource();
		Component comp = dsc.getComponent();
		// Motion events from drags that started in another component are ignored.
		if (comp != viewport)
		{
			return;
		}

        JRootPane rootPane = SwingUtilities.getRootPane(viewport);
        if (rootPane == null)
        {
	        return;
        }
	    Component glassPane = rootPane.getGlassPane();
	    if (glassPane instanceof GhostGlassPane)
	    {
		    GhostGlassPane gp = (GhostGlassPane) glassPane;

				// The event location is in screen coordinates. For example, with a drag origin of
				// (100,50), a cursor at (130,40) and a glassPaneOrigin of (20,60), the
				// displacement is (30,-10) and the image moves to (50,50).
				Point newZeroPt = (Point) e.getLocation().clone();
			  SwingUtilities.convertPointFromScreen(newZeroPt,gp);

				Point displacement = new Point();
				displacement.x = newZeroPt.x - dragOrigin.x; // x displacement
				displacement.y = newZeroPt.y - dragOrigin.y; // y displacement

				newZeroPt.x = glassPaneOrigin.x+displacement.x;
				newZeroPt.y = glassPaneOrigin.y+displacement.y;
			    gp.setPoint((Point) newZeroPt.clone());
	        // repaint the ghost image

			    gp.repaint(gp.getRepaintRect());
	    }
	}

	/**
	 * Renders the glyph into a transparent ARGB image of the rectangle's size, then releases the
	 * graphics context.
	 */
	private void createGlyphImage(Rectangle r, G2dGlyph g2d){
		dragImage = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = dragImage.createGraphics();
		g2d.draw(g2);
		g2.dispose();
	}

    /**
     * Creates the image only on the first call of a drag; later calls return the cached picture.
     */
    public BufferedImage getItemPicture(Rectangle r, G2dGlyph g2d)
    {
			   if(dragImage == null) {
				 createGlyphImage(r,g2d);
				}
				return dragImage;
		}
}
