/*
 * Draws a raster image layer stretched over the map's extent and rotated about its centre, and
 * lets the user move, resize and rotate that extent by dragging ten handles. fillMap rebuilds the
 * handles and loads the map's image, blocking on a MediaTracker until it arrives. draw returns
 * early until an image is held, so fillMap(true) must run first. draw reads opacity and outline
 * settings from the layer's data record. adjustImage edits the fields of the WorldRect returned by
 * getExtent (or the map's rotation), then either repaints or XOR-draws the new outline, which
 * adjustFinished later replaces with a full repaint.
 */
package hec.map.image;

import hec.map.GlyphDataRecord;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 *  Represents an image layer. Provides a default data record for image
 * information, as well as methods to attain and use that information.
 */
public class ImageGlyph extends MapGlyph implements ImageObserver, IImageGlyph
{
	/**
	 * Created on the first fillMap(true) that finds both an image and a panel; it is used to block
	 * until the image loads and to drop the previous image.
	 */
	MediaTracker tracker = null;
	/**
	 * The image currently drawn; while it is null, draw paints nothing.
	 */
	protected Image _image = null;

	Dimension dimension = new Dimension();
	AlphaComposite composite = null;
	protected boolean _adjustmentEnabled = false;
	/**
	 * Refilled with ten handles on every fillMap call, and drawn in list order by drawDragPoints.
	 */
	List<DragPoint> dragPoints = new ArrayList<DragPoint>();

	public ImageGlyph()
	{
	}

	public ImageGlyph(MapPanel mapPanel, ImageMap map)
	{
		setMapPanel(mapPanel);
		setMap(map);		
	}

	/**
	 * Return the drag points
	 */
	public List<DragPoint> getDragPoints()
	{
		return dragPoints;
	}

	/**
	 * Sets the adjustment status
	 * @param yes should adjustment be enabled
	 */
	public void setAdjustmentEnabled(boolean yes)
	{
		_adjustmentEnabled = yes;
	}

	/**
	 * Gets the adjustment status
	 * @return true if adjustment is enabled
	 */
	public boolean isAdjustmentEnabled()
	{
		return _adjustmentEnabled;
	}
			
	/**
	 * Rebuilds the drag points and either loads or unloads the map's image.
	 */
	public void fillMap(boolean load)
	{
		super.fillMap(load);
		// Clearing first keeps repeated fillMap calls from piling up duplicate handles; each
		// position 0 to 9 is added exactly once.
		dragPoints.clear();
		dragPoints.add(new DragPoint(0));
		dragPoints.add(new DragPoint(2));
		
		dragPoints.add(new DragPoint(1));
		dragPoints.add(new DragPoint(3));
		
		dragPoints.add(new DragPoint(4));
		dragPoints.add(new DragPoint(5));
		
		dragPoints.add(new DragPoint(6));
		dragPoints.add(new DragPoint(8));
		
		dragPoints.add(new DragPoint(7));
		dragPoints.add(new DragPoint(9));
		
		try
		{
			if (load)
			{			
				Image img = ((ImageMap) _map).getImage();
				// MediaTracker needs a component, so nothing is loaded without a panel; a map with
				// no image leaves the previous _image in place.
				if (img == null || _mapPanel == null)
					return;
				if (tracker == null)
					tracker = new MediaTracker(_mapPanel);
				// The same image object is already loaded, so reloading and waiting are skipped.
				if (img == _image)
					return;
				if (_image != null)
				{
					try
					{
						// Drops the old image so waitForAll does not also wait on it.
						tracker.removeImage(_image);
					}
					catch(Exception e)
					{
						System.out.println("Error removing image from tracker.  " + e);
					}
				}
				_image = img;
				// waitForAll blocks the calling thread until every tracked image has finished
				// loading or failed; an interruption is printed and ignored.
				tracker.addImage(_image, 0);
				try
				{
					tracker.waitForAll();
				}
				catch(Exception te)
				{
					System.out.println("Error waiting on image from tracker.  " + te);
				}
			}
			else
			{
				// Unloading only acts when something was loaded; nulling _image stops draw from
				// painting it.
				if (_image != null && tracker != null)
				{
					try
					{
						tracker.removeImage(_image);
					}
					catch(Exception e)
					{
						System.out.println("Error removing image from tracker.  " + e);

					}
					_image = null;
				}
			}
		}
		catch(Exception e)
		{
			// The outer catch also covers a map that is not an ImageMap, which makes the cast
			// above fail.
			if (load)
				System.out.println("Error loading image.  " + e);
			else
				System.out.println("Error unloading image.  " + e);
		}
	}

	/**
	 * Create a default data record for the image layer.  @see GlyphDataRecord
	 * @return a default record for the image layer
	 */
	public GlyphDataRecord getDefaultDataRecord()
	{
		return new ImageGlyphDataRecord();
	}
	
	/**
	 * Return the data record for this image layer.
	 * @return The record for the layer.
	 */
	protected ImageGlyphDataRecord getImageGlyphDataRecord()
	{
		// Creates and stores a default record on first use, so later calls share the same object.
		ImageGlyphDataRecord igdr = (ImageGlyphDataRecord)getDataRecord();
		if (igdr == null)
		{
			igdr = new ImageGlyphDataRecord();
			setDataRecord(igdr);
		}
		return igdr;		
	}
	
	/**
	 * Scales the transform so the image fills the map extent at the given scale.
	 * @param at transform to scale
	 * @param scale current map scale
	 */
	protected void scaleTransform(AffineTransform at, MapScale scale)
	{
		WorldRect wr = _map.getExtent();
		double wWidth = Math.abs(wr.w - wr.e);
		double wHeight = Math.abs(wr.n - wr.s);
		double bWidth = (double)_image.getWidth(null);
		double bHeight = (double)_image.getHeight(null);
		// World units per image pixel on each axis, multiplied below by the scale's factors: a
		// 1000-unit-wide extent over a 500-pixel image gives 2, and a factor of 0.1 makes the x
		// scale 0.2; Math.abs keeps the image from being mirrored whatever the signs.
		double xPixels = wWidth / bWidth;
		double yPixels = wHeight / bHeight;
		at.scale((Math.abs(xPixels * scale.getXScale())), Math.abs(yPixels * scale.getYScale()));
	}

	/**
	 * Overridden draw method to handle image layer.
	 * @see MapGlyph#draw
	 * @param g graphics context to use
	 * @param scale map scale to draw with
	 */
	public void draw(Graphics g, MapScale scale)
	{
		if (_image == null)
		{
			return;
		}

		ImageGlyphDataRecord igdr = getImageGlyphDataRecord();

		WorldRect wr = _map.getExtent();

		LocalRect lr = scale.wr2lr(wr);
		int left = scale.e2x(wr.w);
		int top = scale.n2y(wr.n);
		int right = scale.e2x(wr.e);
		int bottom = scale.n2y(wr.s);
		
		int w = right - left;
		int h = bottom - top;
	
		// Painting is skipped when the inherited _paintOk flag is false.
		if( !_paintOk)
		{	
			return;
		}

		if (g instanceof Graphics2D)
		{
			// Works on a copy so composite and transform changes never reach the caller's
			// Graphics; the copy is disposed at the end.
			Graphics2D g2 = (Graphics2D)g.create();
			Composite oldComposite = g2.getComposite();
			
			float alpha = igdr.getAlpha();
			WorldPt wpCenter = new WorldPt(wr.w + (wr.e - wr.w) / 2.0, wr.s + (wr.n - wr.s) / 2.0);
			scale.wp2lp(wpCenter);

			// adjust location and size
			
			AffineTransform at = new AffineTransform();
			// AffineTransform.scale concatenates, so scaleTransform's scaling applies to image
			// pixels first and this translation to the local rectangle's top-left applies after.
			at.translate(lr.l, lr.t);

			// sets scale and aspect			
			scaleTransform(at, scale);
			
			AffineTransform t = g2.getTransform();
			
			AffineTransform rotate = new AffineTransform();
			double rotation = ((ImageMap)_map).getRotation();
			// The rotation in radians pivots on the centre of the extent's local rectangle,
			// matching the pivot adjustImage uses for its XOR outline.
			rotate.rotate(rotation, lr.l+ lr.width()/2, lr.t+ lr.height()/2);
			
			if (!igdr.getDrawImageOutline())
			{
				// AlphaComposite.getInstance rejects alpha outside 0 to 1, so such values fall
				// back to fully opaque.
				if (alpha < 0.0f || alpha > 1.0f)
				{
					alpha = 1f;
				}
	
				composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
				g2.setComposite(composite);							
				AffineTransform old = g2.getTransform();
				// setTransform replaces rather than concatenates, so the rotation alone becomes
				// the device transform and the image transform is applied under it.
				g2.setTransform(rotate);
				g2.drawImage(_image, at, this);
				g2.setTransform(old);
			}
			else
			{
				g2.setTransform(rotate);
				drawBorder(g2, lr);
				drawFileName(g2, lr);
			}
			
			// Handles and border are drawn over either the image or the outline, under the same
			// rotation.
			if (_adjustmentEnabled)
			{
				g2.setTransform(rotate);
				drawDragPoints(g2, lr);
			}
							
			g2.setTransform(t);
			
			if (oldComposite != null)
				g2.setComposite(oldComposite);
			g2.dispose();
		}
	}
	
	private BufferedImage createScaledImage(Image src, int w, int h) {
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bi.createGraphics();

		double xScale = ((double) w) / src.getWidth(_mapPanel);
		double yScale = ((double) h) / src.getHeight(_mapPanel);

		double x = (w - ((xScale) * src.getWidth(_mapPanel))) / 2;
		double y = (h - ((yScale) * src.getHeight(_mapPanel))) / 2;

		AffineTransform at = AffineTransform.getTranslateInstance(x, y);
		at.scale(xScale, yScale);

		g2d.drawRenderedImage((BufferedImage) src, at);
		g2d.dispose();

		return bi;
	}
	
	
	/**
	 * Starts at 12 points and shrinks one point at a time until the name is narrower than the
	 * rectangle; if it reaches zero or below, nothing is drawn.
	 */
	protected void drawFileName(Graphics g, LocalRect lr)
	{
		int fontSize = 12;
		Font f = new Font("DialogInput", Font.PLAIN, fontSize);
		FontMetrics fm = g.getFontMetrics(f);
		String fileName = ((ImageMap)getMap()).getMapIdentifier().toString();
		
		// shrink the font until the name fits inside the rectangle
		while(fm.stringWidth(fileName) >= lr.width() && fontSize >= 0)
		{
			fontSize--;		 
			f = new Font("DialogInput", Font.PLAIN, fontSize);
			fm = g.getFontMetrics(f);
		}
		
		if(fontSize <= 0)	return;
		int width = fm.stringWidth(fileName);
		
		// Centres the text horizontally; y puts the baseline half a line height above the
		// rectangle's middle.
		int x = lr.l + lr.width()/2 - width/2;
		int y = lr.t + lr.height()/2 - fm.getHeight()/2;
		g.setFont(f);
		g.drawString(fileName, x, y);
	}

	protected void drawBorder(Graphics2D g, LocalRect lr)
	{
		g.setColor(Color.black);
		// Three nested rectangles one pixel apart make a three-pixel black frame; the colour stays
		// set on g afterwards.
		g.drawRect(lr.l, lr.t, lr.width(), lr.height());
		g.drawRect(lr.l + 1, lr.t+1, lr.width() - 2, lr.height() -2);
		g.drawRect(lr.l + 2, lr.t+2, lr.width() -4, lr.height() - 4);
	}
	
	protected void drawDragPoints(Graphics2D g, LocalRect lr)
	{
		drawBorder(g, lr);
		for(int i = 0; i < dragPoints.size(); i++)
		{
			DragPoint p = dragPoints.get(i);
			// Each handle repositions itself on the given rectangle before drawing, so the handles
			// follow the extent as it changes.
			p.udpate(lr);
			p.drawPoint(g);
		}
	}

	BufferedImage buffer = null;
	private BufferedImage getCanvasBuffer()
	{
		MapPanel panel = getMapPanel();
		MapCanvas canvas = panel.viewport();
		if (buffer == null || buffer.getHeight() != canvas.getHeight() || buffer.getWidth() != canvas.getWidth())
		{
			buffer = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
		
		return buffer;
	}
	
	Point2D[] corners = null;

	/**
	 * Reused by every adjustImage call and overwritten with the drag's screen points each time.
	 */
	Point2D.Double startPoint =new Point2D.Double();
	Point2D.Double endPoint =new Point2D.Double();

	/**
	 * Moves, resizes or rotates the image extent according to the dragged point.
	 * @param dp the drag point being moved
	 * @param startDrag screen location where the drag started
	 * @param endDrag current screen location of the drag
	 */
	public void adjustImage(DragPoint dp, Point startDrag, Point endDrag)
	{	
		WorldRect wr = getMap().getExtent();
		MapPanel panel = getMapPanel();
		MapScale scale = panel.scale();
		
		Graphics2D g= null;		
		ImageGlyphDataRecord igdr = getImageGlyphDataRecord();
			
		// Local rectangle of the extent before this adjustment; it is used to erase the outline
		// drawn on the previous step.
		LocalRect lr = panel.scale().wr2lr(wr);
		
		
		AffineTransform rotate = new AffineTransform();
		rotate.rotate(((ImageMap)_map).getRotation(), lr.l+ lr.width()/2, lr.t+ lr.height()/2);		

		if(corners == null)
		{
			corners = new Point2D[4];
			
			for(int i =0; i < corners.length; i++)
			{
				corners[i] = new Point2D.Double();
			}
		}
		
		// In XOR mode, drawing the same figure twice restores the pixels, so this pass erases the
		// old outline and the pass near the end draws the new one.
		if(!igdr.getShowImageWhileDragging())
		{			
			// erase the previous outline in XOR mode
			g = (Graphics2D) getMapPanel().viewport().getGraphics();
			g.setXORMode(new Color(255, 255, 255));
			g.setTransform(rotate);
			drawDragPoints(g, lr);
		}

		startPoint.x = startDrag.x;
		startPoint.y = startDrag.y;
		
		endPoint.x = endDrag.x;
		endPoint.y = endDrag.y;
		
		
		if(dp.getPosition() != 5)
		{
		}
		

		
		double e1 = scale.x2e((int)endPoint.x);
		double e2 = scale.x2e((int)startPoint.x);
		
		// Screen movement converted to world units: a drag from x 100 to x 110 at 2 units per
		// pixel gives an eDiff of 20.
		double eDiff = e1 - e2;
		
		
		double n1 = scale.y2n((int)endPoint.y);
		double n2 = scale.y2n((int)startPoint.y);
		
		double nDiff = n1 - n2;
		
		double r = ((ImageMap)_map).getRotation();
		double cos = Math.cos(r);
		double sin = Math.sin(r);
		
		
		
		double x2 = eDiff;
		double y2 = nDiff;

		
		// Handle 5 shifts all four edges by the drag, so the size is unchanged.
		if(dp.getPosition() == 5)
		{
			// move the whole image
			wr.e += eDiff;
			wr.w += eDiff;
			wr.n +=nDiff;
			wr.s+=nDiff;
		}
		else if(dp.getPosition() == 4)
		{
			// east edge
			double eShift = x2*cos - y2*sin;
			wr.e += eShift;
			double eCenter = -eShift/2.0 * (1 - cos);
			double nCenter = -eShift/2.0 * sin;
			wr.s += nCenter;
			wr.n += nCenter;
			wr.e += eCenter;
			wr.w += eCenter;
		}
		else if(dp.getPosition() == 3)
		{
			// west edge
			double eShift = x2*cos - y2*sin;
			wr.w += eShift;
			double eCenter = -eShift/2.0 * (1 - cos);
			double nCenter = -eShift/2.0 * sin;
			wr.s += nCenter;
			wr.n += nCenter;
			wr.e += eCenter;
			wr.w += eCenter;
		}
		else if(dp.getPosition() == 2)
		{
			// north edge
			double nShift = x2*sin + y2*cos;
			wr.n += nShift;
			double nCenter = -nShift/2.0 * (1 - cos);
			double eCenter = nShift/2.0 * sin;
			wr.s += nCenter;
			wr.n += nCenter;
			wr.e += eCenter;
			wr.w += eCenter;
		}
		else if(dp.getPosition() == 8)
		{
			// south edge
			double nShift = x2*sin + y2*cos;
			wr.s += nShift;
			double nCenter = -nShift/2.0 * (1 - cos);
			double eCenter = nShift/2.0 * sin;
			wr.s += nCenter;
			wr.n += nCenter;
			wr.e += eCenter;
			wr.w += eCenter;
		}
		else if(dp.getPosition() == 0)
		{
			// north and west edges
			double nShift = x2*sin + y2*cos;
			wr.n += nShift;
			double nCenter = -nShift/2.0 * (1 - cos);
			double eCenter = nShift/2.0 * sin;
			wr.s += nCenter;
			wr.n += nCenter;
			wr.e += eCenter;
			wr.w += eCenter;

			double eShift = x2*cos - y2*sin;
			wr.w += eShift;
			double eCenter2 = -eShift/2.0 * (1 - cos);
			double nCenter2 = -eShift/2.0 * sin;
			wr.s += nCenter2;
			wr.n += nCenter2;
			wr.e += eCenter2;
			wr.w += eCenter2;
		}
		else if(dp.getPosition() == 1)
		{
			// north and east edges
			double nShift = x2*sin + y2*cos;
			wr.n += nShift;
			double nCenter = -nShift/2.0 * (1 - cos);
			double eCenter = nShift/2.0 * sin;
			wr.s += nCenter;
			wr.n += nCenter;
			wr.e += eCenter;
			wr.w += eCenter;

			double eShift = x2*cos - y2*sin;
			wr.e += eShift;
			double eCenter2 = -eShift/2.0 * (1 - cos);
			double nCenter2 = -eShift/2.0 * sin;
			wr.s += nCenter2;
			wr.n += nCenter2;
			wr.e += eCenter2;
			wr.w += eCenter2;
		}
		else if(dp.getPosition() == 6)
		{
			// south and west edges
			double nShift = x2*sin + y2*cos;
			wr.s += nShift;
			double nCenter = -nShift/2.0 * (1 - cos);
			double eCenter = nShift/2.0 * sin;
			wr.s += nCenter;
			wr.n += nCenter;
			wr.e += eCenter;
			wr.w += eCenter;

			double eShift = x2*cos - y2*sin;
			wr.w += eShift;
			double eCenter2 = -eShift/2.0 * (1 - cos);
			double nCenter2 = -eShift/2.0 * sin;
			wr.s += nCenter2;
			wr.n += nCenter2;
			wr.e += eCenter2;
			wr.w += eCenter2;
		}
		else if(dp.getPosition() == 7)
		{
			// south and east edges
			double nShift = x2*sin + y2*cos;
			wr.s += nShift;
			double nCenter = -nShift/2.0 * (1 - cos);
			double eCenter = nShift/2.0 * sin;
			wr.s += nCenter;
			wr.n += nCenter;
			wr.e += eCenter;
			wr.w += eCenter;

			double eShift = x2*cos - y2*sin;
			wr.e += eShift;
			double eCenter2 = -eShift/2.0 * (1 - cos);
			double nCenter2 = -eShift/2.0 * sin;
			wr.s += nCenter2;
			wr.n += nCenter2;
			wr.e += eCenter2;
			wr.w += eCenter2;
		}
		else if(dp.getPosition() == 9)
		{
			// rotate around the center of the extent
			WorldPt center = new WorldPt(wr.w + (wr.e - wr.w) / 2.0, wr.s + (wr.n - wr.s) / 2.0);
			Point lcenter = new Point(scale.e2x(center.e), scale.n2y(center.n));
		
			double xDiff = lcenter.x - startDrag.x; 
			double yDiff = lcenter.y - startDrag.y;

			double xDiff2 = lcenter.x - endDrag.x; 
			double yDiff2 = lcenter.y - endDrag.y;
			
			// Arguments are passed as (x, y), so angles are measured from the vertical. The swept
			// angle is added to the stored rotation.
			double a1= Math.atan2(xDiff, yDiff);
			double a2 = Math.atan2(xDiff2, yDiff2);
			
			// Dragging from straight above the centre (a1 = 0) to straight right of it (a2 = -π/2)
			// gives a theta of π/2, which is added to the rotation.
			double theta = a1-a2;

			((ImageMap)_map).setRotation(((ImageMap)_map).getRotation() + theta);
		}	

		if(!igdr.getShowImageWhileDragging())
		{			
			// Draws the new outline from the updated extent; setPaintMode then returns the panel's
			// Graphics to normal drawing.
			LocalRect newlr = getMapPanel().scale().wr2lr(wr);
			drawDragPoints(g, newlr);
			g.setPaintMode();
		}
		else
		{
			// When the image is shown while dragging, every step triggers a full map repaint
			// instead of XOR drawing.
			getMapPanel().paintMap();
		}

		// A Graphics is only obtained in XOR mode, so it is only disposed then.
		if(g != null) g.dispose();
	}
	
	/**
	 * Returning false tells AWT this observer wants no further updates for the image.
	 */
	public boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height)
	{
		return false;
	}

	/**
	 * Persists the adjusted extent and rotation through the map's write; any failure is shown in a
	 * dialog rather than thrown.
	 */
	public void saveImageCoordinates()
	{
		ImageMap map = (ImageMap) _map;
		try
		{
			map.write();
		}
		catch(Exception x)
		{
			JOptionPane.showMessageDialog(getMapPanel(), x.getMessage());
		}
	}

	/**
	 * After an XOR-mode drag, one full repaint replaces the outline with the image at its new
	 * extent; in the other mode each step has already repainted.
	 */
	public void adjustFinished()
	{
		ImageGlyphDataRecord igdr = getImageGlyphDataRecord();
		
		if(!igdr.getShowImageWhileDragging())
		{
			getMapPanel().paintMap();
		}
	}	
}
