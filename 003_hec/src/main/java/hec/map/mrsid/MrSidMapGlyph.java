package hec.map.mrsid;

import hec.client.ClientApp;
import hec.map.LocalRect;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.image.DragPoint;
import hec.map.image.ImageGlyph;
import hec.map.image.ImageGlyphDataRecord;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * MrSidMapGlyph extends ImageGlyph and represents a MrSidMap that is sized and positioned in a MapPanel.
 * @see hec.map.Map
 * @see hec.map.Glyph
 * @see hec.map.image.ImageGlyph
 * @see hec.map.mrsid.MrSidMap
 */
public class MrSidMapGlyph 
extends ImageGlyph
{
	WorldRect lastWorldRect = null;
	WorldRect imageRect = null;
	Object lock = new Object();
	Thread loaderThread = null;
	Point2D[] dragCorners = null;
	Point2D.Double dragStart = new Point2D.Double();
	Point2D.Double dragEnd = new Point2D.Double();
/**
 * Creates a new MrSidMapGlyph will associate it with a MapPanel and MrSidMap.
 * @param mp MapPanel
 * @param map MrSidMap
 */
	public MrSidMapGlyph(MapPanel mp, MrSidMap map)
	{
		super(mp,map);
	}

	/**
	 * scaleTransform is currently overridden in MrSidMapGlyph.  It does not preform an
	 * {@link AffineTransform#scale(double, double)}.
	 * 
	 * @param at the {@code AffineTransform} to scale
	 * @param scale the {@code MapScale} to use as scale
	 */
	@Override
	protected void scaleTransform(AffineTransform at, MapScale scale) {}
	
	 /**
	  * Overridden to call setShown on the MapIdentifier. 
	  */
	@Override
	public void setShown(boolean isShown) 
	{
		if (isShown)
		{
			lastWorldRect = null;
		}
		super.setShown(isShown);
		if (_mapIdentifier == null)
			return;
		
		MapIdentifier mid = ClientApp.Workspace().findMap(_mapIdentifier).getMapIdentifier();
		if (mid == null)
			return;
		
		mid.setMapShown(isShown);
	}
/**
 * Draws the image using the argument MapScale.
 * 
 * @param g Graphics The Graphics object.
 * @param scale MapScale Scale to use when drawing the image.
 */
	@Override
	public	void draw(Graphics g, MapScale scale)
	{
		if (!_paintOk)
			return;
		// do we need to draw the image from scratch?
		// if yes, then do so and store in _image.
		// if no, then draw the stored image.
		ImageGlyphDataRecord rec = getImageGlyphDataRecord();
		
		MrSidMap map = (MrSidMap)getMap();
		if (_image == null)
		{
			try
			{
				map.load();
			}
			catch (Exception e)
			{
				// not sure what to do about this yet...
			}
		}
		else
		{
			try
			{
				map.load(false);
			}
			catch (Exception e)
			{
				// not sure what to do about this yet...
			}
		}
		 
		LocalRect currExtent = scale.getViewRect();
		WorldRect oldWorldRect = map.getExtent();
		LocalRect newRect = scale.wr2lr(oldWorldRect);
		
		scale.wr2lr(oldWorldRect);
		WorldRect currentWorld = scale.getWorldRect();
		
		// The image is rendered again only when the visible world rect has changed; clearing
		// lastWorldRect in setShown forces a new render the next time the glyph is shown.
		if (lastWorldRect == null || !currentWorld.equals(lastWorldRect))
		{
			ImageLoaderThread loader = new ImageLoaderThread(map, scale);
			// run() is called directly, so rendering happens on the caller's thread and _image and
			// imageRect are set before the drawing below.
			loader.run();
			lastWorldRect = currentWorld;
		}

		// to optimize things, first check to see if the currently visible map boundaries are
		// intersected by this image map.  If not, don't bother drawing.
		if (!currentWorld.intersects(_map.getExtent()))
			return;

		if (!_paintOk)
			return;
				
		map.getExtent();
		synchronized(lock)
		{
			if (_image != null)
			{
				// imageRect marks the world area the stored image covers; until a render has set
				// it, nothing is drawn.
				if (imageRect == null)
					return;
				currExtent = scale.wr2lr(imageRect);
				int x = currExtent.l;
				int y = currExtent.t;
				int width = currExtent.r - currExtent.l;
				int height = currExtent.b - currExtent.t;
				float alpha = 0;
				AffineTransform oldAT = ((Graphics2D)g).getTransform();
				AffineTransform rotTransform = new AffineTransform();
				
				// Rotation is about the centre of the map extent's screen rectangle, matching the
				// transform used in adjustImage.
				rotTransform.rotate(((MrSidMap)_map).getRotation(),newRect.l + newRect.width()/2, newRect.t + newRect.height()/2);
				if (!rec.getDrawImageOutline())
				{
					alpha = rec.getAlpha();
					// An alpha outside 0 to 1 is treated as fully opaque.
					if (alpha < 0.0f || alpha > 1.0f)
						alpha = 1.0f;
					AlphaComposite alphacomp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
					((Graphics2D)g).setComposite(alphacomp);
					((Graphics2D)g).setTransform(rotTransform);
					g.drawImage(_image,x,y,width,height,_mapPanel);
				}
				else
				{	
					((Graphics2D)g).setTransform(rotTransform);
					drawBorder((Graphics2D)g, newRect);
					drawFileName((Graphics2D)g,newRect);
				}
				if(_adjustmentEnabled) {
					drawDragPoints((Graphics2D)g,newRect);
				}
				((Graphics2D)g).setTransform(oldAT);
			}	
		}
	}
	
	/**
	 * Adjusts this image by dragging one of the points.
	 * @param drag The DragPoint to adjust. 
	 * @param start first point in drag.
	 * @param end last point in drag
	 */
	@Override
	public void adjustImage(DragPoint drag, Point start, Point end) 
	{
		// the map's extent is modified in place as we move around the dragged points.
		WorldRect mapExtent = getMap().getExtent();
		LocalRect boundsExtent = null;
		MapScale scale = getMapPanel().scale();
		Graphics2D g = null;
		ImageGlyphDataRecord rec = getImageGlyphDataRecord();
		boundsExtent = getMapPanel().scale().wr2lr(mapExtent);
		AffineTransform at = new AffineTransform();
		at.rotate(((MrSidMap)_map).getRotation(),boundsExtent.l + boundsExtent.width()/2, boundsExtent.t + boundsExtent.height()/2);
		
		if(dragCorners==null) {
			dragCorners = new Point2D[4];
			for(int i=0; i<dragCorners.length;i++) {
				dragCorners[i] = new Point2D.Double();
			}
		}
		if(!rec.getShowImageWhileDragging()) {
			// Without live image display the drag points are drawn in XOR mode, once before and
			// once after the change, so the old outline is erased and the new one drawn without a
			// repaint.
			Graphics vg = getMapPanel().viewport().getGraphics();
			g = (Graphics2D)vg.create();
			vg.dispose();
			g.setXORMode(new Color(255,255,255));
			g.setTransform(at);
			drawDragPoints(g,boundsExtent);
		}
		
		dragStart.x = (double)start.x;
		dragStart.y = (double)start.y;
		dragEnd.x = (double)end.x;
		dragEnd.y = (double)end.y;

		double transx = scale.x2e((int)dragEnd.x) - scale.x2e((int)dragStart.x);
		double transy = scale.y2n((int)dragEnd.y) - scale.y2n((int)dragStart.y);
		double theta = ((MrSidMap)_map).getRotation();
		double ctheta = Math.cos(theta);
		double stheta = Math.sin(theta);
		double ttransx = transx;
		double ttransy = transy;
		// Positions: 0 ul, 1 ur, 2 up, 3 left, 4 right, 5 move, 6 ll, 7 lr, 8 lower, 9 centre
		// rotation.
		if (drag.getPosition() != 5)
		{
		}
		
		// A move shifts all four edges of both the map extent and imageRect by the same world
		// offset, so the stored image stays lined up without a new render.
		if (drag.getPosition() == 5) // move
		{
			mapExtent.e += ttransx;
			mapExtent.w += ttransx;
			mapExtent.n += ttransy;
			mapExtent.s += ttransy;
			imageRect.e += ttransx;
			imageRect.w += ttransx;
			imageRect.n += ttransy;
			imageRect.s += ttransy;
		}
		else if (drag.getPosition() == 4) // right
		{
			// The world drag is rotated into the image's own axes, so only the part along the
			// image's width changes the east edge.
			double diffx = ttransx*ctheta - ttransy*stheta;
			mapExtent.e += diffx;
			imageRect.e += diffx;
			// shift the whole rect so the rotated image stays anchored.
			double ewShift = -diffx/2.0*(1.0-ctheta);
			double nsShift = -diffx/2.0*stheta;
			mapExtent.s += nsShift;
			mapExtent.n += nsShift;
			mapExtent.e += ewShift;
			mapExtent.w += ewShift;
			imageRect.e += ewShift;
			imageRect.w += ewShift;
			imageRect.n += nsShift;
			imageRect.s += nsShift;
		}
		else if (drag.getPosition() == 3) // left
		{
			double diffx = ttransx*ctheta - ttransy*stheta;
			mapExtent.w += diffx;
			imageRect.w += diffx;
			double ewShift = -diffx/2.0*(1.0-ctheta);
			double nsShift = -diffx/2.0*stheta;
			mapExtent.s += nsShift;
			mapExtent.n += nsShift;
			mapExtent.e += ewShift;
			mapExtent.w += ewShift;
			imageRect.e += ewShift;
			imageRect.w += ewShift;
			imageRect.n += nsShift;
			imageRect.s += nsShift;
		}
		else if (drag.getPosition() == 2) // up
		{
			double diffy = ttransx*stheta + ttransy*ctheta;
			mapExtent.n += diffy;
			imageRect.n += diffy;
			double nsShift = -diffy/2.0*(1.0-ctheta);
			double ewShift = diffy/2.0*stheta;
			mapExtent.s += nsShift;
			mapExtent.n += nsShift;
			mapExtent.e += ewShift;
			mapExtent.w += ewShift;
			imageRect.e += ewShift;
			imageRect.w += ewShift;
			imageRect.n += nsShift;
			imageRect.s += nsShift;
		}
		else if (drag.getPosition() == 8) // lower
		{
			double diffy = ttransx*stheta + ttransy*ctheta;
			mapExtent.s += diffy;
			imageRect.s += diffy;
			double nsShift = -diffy/2.0*(1.0-ctheta);
			double ewShift = diffy/2.0*stheta;
			mapExtent.s += nsShift;
			mapExtent.n += nsShift;
			mapExtent.e += ewShift;
			mapExtent.w += ewShift;
			imageRect.e += ewShift;
			imageRect.w += ewShift;
			imageRect.n += nsShift;
			imageRect.s += nsShift;
		}
		else if (drag.getPosition() == 0) // ul 
		{
			// Corner drags apply the vertical edge change first and then the horizontal one, each
			// with its own centre shift, the same as the single-edge cases.
			double diffy = ttransx*stheta + ttransy*ctheta;
			mapExtent.n += diffy;
			imageRect.n += diffy;
			double nsShift1 = -diffy/2.0*(1.0-ctheta);
			double ewShift1 = diffy/2.0*stheta;
			mapExtent.s += nsShift1;
			mapExtent.n += nsShift1;
			mapExtent.e += ewShift1;
			mapExtent.w += ewShift1;
			imageRect.e += ewShift1;
			imageRect.w += ewShift1;
			imageRect.n += nsShift1;
			imageRect.s += nsShift1;
			
			double diffx = ttransx*ctheta - ttransy*stheta;
			mapExtent.w += diffx;
			imageRect.w += diffx;
			double ewShift2 = -diffx/2.0*(1.0-ctheta);
			double nsShift2 = -diffx/2.0*stheta;
			mapExtent.s += nsShift2;
			mapExtent.n += nsShift2;
			mapExtent.e += ewShift2;
			mapExtent.w += ewShift2;
			imageRect.e += ewShift2;
			imageRect.w += ewShift2;
			imageRect.n += nsShift2;
			imageRect.s += nsShift2;
		}
		else if (drag.getPosition() == 1) // ur
		{
			double diffy = ttransx*stheta + ttransy*ctheta;
			mapExtent.n += diffy;
			imageRect.n += diffy;
			double nsShift1 = -diffy/2.0*(1.0-ctheta);
			double ewShift1 = diffy/2.0*stheta;
			mapExtent.s += nsShift1;
			mapExtent.n += nsShift1;
			mapExtent.e += ewShift1;
			mapExtent.w += ewShift1;
			imageRect.e += ewShift1;
			imageRect.w += ewShift1;
			imageRect.n += nsShift1;
			imageRect.s += nsShift1;
			
			double diffx = ttransx*ctheta - ttransy*stheta;
			mapExtent.e += diffx;
			imageRect.e += diffx;
			double ewShift2 = -diffx/2.0*(1.0-ctheta);
			double nsShift2 = -diffx/2.0*stheta;
			mapExtent.s += nsShift2;
			mapExtent.n += nsShift2;
			mapExtent.e += ewShift2;
			mapExtent.w += ewShift2;
			imageRect.e += ewShift2;
			imageRect.w += ewShift2;
			imageRect.n += nsShift2;
			imageRect.s += nsShift2;
		}
		else if (drag.getPosition() == 6) // ll
		{
			double diffy = ttransx*stheta + ttransy*ctheta;
			mapExtent.s += diffy;
			imageRect.s += diffy;
			double nsShift1 = -diffy/2.0*(1.0-ctheta);
			double ewShift1 = diffy/2.0*stheta;
			mapExtent.s += nsShift1;
			mapExtent.n += nsShift1;
			mapExtent.e += ewShift1;
			mapExtent.w += ewShift1;
			imageRect.e += ewShift1;
			imageRect.w += ewShift1;
			imageRect.n += nsShift1;
			imageRect.s += nsShift1;
			
			double diffx = ttransx*ctheta - ttransy*stheta;
			mapExtent.w += diffx;
			imageRect.w += diffx;
			double ewShift2 = -diffx/2.0*(1.0-ctheta);
			double nsShift2 = -diffx/2.0*stheta;
			mapExtent.s += nsShift2;
			mapExtent.n += nsShift2;
			mapExtent.e += ewShift2;
			mapExtent.w += ewShift2;
			imageRect.e += ewShift2;
			imageRect.w += ewShift2;
			imageRect.n += nsShift2;
			imageRect.s += nsShift2;
		}
		else if (drag.getPosition() == 7) // lr
		{
			double diffy = ttransx*stheta + ttransy*ctheta;
			mapExtent.s += diffy;
			imageRect.s += diffy;
			double nsShift1 = -diffy/2.0*(1.0-ctheta);
			double ewShift1 = diffy/2.0*stheta;
			mapExtent.s += nsShift1;
			mapExtent.n += nsShift1;
			mapExtent.e += ewShift1;
			mapExtent.w += ewShift1;
			imageRect.e += ewShift1;
			imageRect.w += ewShift1;
			imageRect.n += nsShift1;
			imageRect.s += nsShift1;
			
			double diffx = ttransx*ctheta - ttransy*stheta;
			mapExtent.e += diffx;
			imageRect.e += diffx;
			double ewShift2 = -diffx/2.0*(1.0-ctheta);
			double nsShift2 = -diffx/2.0*stheta;
			mapExtent.s += nsShift2;
			mapExtent.n += nsShift2;
			mapExtent.e += ewShift2;
			mapExtent.w += ewShift2;
			imageRect.e += ewShift2;
			imageRect.w += ewShift2;
			imageRect.n += nsShift2;
			imageRect.s += nsShift2;
		}
		else if (drag.getPosition() == 9) // ctr
		{
			WorldPt mapCtr = new WorldPt(mapExtent.w + (mapExtent.e - mapExtent.w)/2.0, mapExtent.s + (mapExtent.n - mapExtent.s)/2.0);
			Point sCtr = new Point(scale.e2x(mapCtr.e),scale.n2y(mapCtr.n));
			double angle1x = sCtr.x - start.x;
			double angle1y = sCtr.y - start.y;
			double angle2x = sCtr.x - end.x;
			double angle2y = sCtr.y - end.y;
			// Arguments are given as (x, y) to atan2, so the angle is measured from the screen's
			// vertical. The change from the start to the end point is added to the current
			// rotation.
			double angle1 = Math.atan2(angle1x,angle1y);
			double angle2 = Math.atan2(angle2x,angle2y);
			double angle = angle1 - angle2;
			((MrSidMap)_map).setRotation(((MrSidMap)_map).getRotation() + angle);
		}
		if (!rec.getShowImageWhileDragging()) {
			drawDragPoints(g,getMapPanel().scale().wr2lr(mapExtent));
			g.setPaintMode();
		} else{
			getMapPanel().paintMap();
		}
		
		if (g != null)
			g.dispose();
	}

	/**
	 * Renders the sid image for a scale and stores it, together with the world rectangle it covers.
	 */
	class ImageLoaderThread implements Runnable
	{
		MrSidMap map;
		MapScale scale;

		ImageLoaderThread(MrSidMap map, MapScale scale)
		{
			this.map = map;
			this.scale = scale;
		}

		public void run()
		{
			Image image = map.getImage(scale);
			WorldRect view = scale.getWorldRect();
			WorldRect extent = map.getExtent();
			// _image and imageRect change together under the lock so draw never pairs an image
			// with the wrong rectangle.
			synchronized(lock)
			{
				_image = image;
				// the rendered image covers the visible part of the map extent.
				imageRect = new WorldRect(Math.max(view.w, extent.w), Math.min(view.n, extent.n),
						Math.min(view.e, extent.e), Math.max(view.s, extent.s));
			}
		}
	}
}
