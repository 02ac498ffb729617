/*
 * Renders the elevation grid of an AiDemBaseMap on a MapPanel as an image, coloured through the
 * data record's ColorContour and, when aspect is enabled, hill-shaded. draw builds the image
 * lazily through createImage, discarding it first when the data record is flagged modified. It
 * then scales the part of the image that overlaps the visible world rectangle onto the screen,
 * using the record's alpha. The pixel buffer _pix is reused between builds until setMap clears it.
 * The elevation queries delegate to the map and give negative infinity when no map is set.
 */
package hec.map.aidem;

import hec.map.ElevationGlyph;
import hec.map.GlyphDataRecord;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.util.Date;

import rma.util.ColorContour;
import rma.util.RMAIO;

/**
   Digital Elevation Model (DEM) Map Glyph.
   <p>
   This class can be used to display, in a MapPanel, the elevation data of an
   AiDemBaseMap as a shaded image.
*/
public class AiDemGlyph extends MapGlyph implements java.io.Serializable, ImageObserver, ElevationGlyph {


	/** Empty Constructor */
	public AiDemGlyph(){
		super();
		init();
	}

	/** Constructor */
	public AiDemGlyph(MapPanel mp, AiDemBaseMap map) {
		super();
		setMapPanel(mp);
		setMap(map);
	}

	protected void init() {
		if((_map==null) || (_mapPanel==null)) {
			return;
		}
		AiDemBaseMap map = (AiDemBaseMap)_map;
		_areaWidth = map.getAreaWidth();
		_areaHeight = map.getAreaHeight();
	}

	public void setMap(MapObjectInterface map) {
		// Dropping the buffer makes the next build allocate one sized for the new map's area.
		_pix = null;
		super.setMap(map);
	}

	public GlyphDataRecord getDefaultDataRecord(){
		return new AiDemGlyphDataRecord();
	}

	public void fillMap(boolean b) {
		super.fillMap(b);
		if(b) {
			createImage();
		} else if(_img != null) {
			releaseImage();
		}
	}

	private void releaseImage() {
		if(_img == null) return;
		try {
			// The image leaves the tracker before its reference is dropped; a tracker failure is
			// only printed and _img is still cleared.
			_tracker.removeImage(_img);
		} catch(Exception e) {
			System.out.println("Error removing image from tracker.  " + e);
		}
		_img = null;
	}

	public double getNoDataValue() {
		if(_map==null) { return Double.NEGATIVE_INFINITY; }
		return ((AiDemBaseMap)_map).getNoDataValue();
	}

	/**
		Returns the elevation at the given geographic point.
		<p>
		@param pt The point to test for elevation.
	*/
	public double getElevation( WorldPt pt) {
		if(_map==null) {
			return Double.NEGATIVE_INFINITY;
		}
		return ((AiDemBaseMap)_map).getElevation(pt);
	}

	/**
		Returns the maximum elevation for this glyph.
	*/
	public double getMaximumElevation(){
		if(_map==null) {
			return Double.NEGATIVE_INFINITY;
		}
		return ((AiDemBaseMap)_map).getMaximumElevation();
	}

	/**
		Returns the minimum elevation for this glyph.
	*/
	public double getMinimumElevation(){
		if(_map==null) {
			return Double.NEGATIVE_INFINITY;
		}
		return ((AiDemBaseMap)_map).getMinimumElevation();
	}

	protected synchronized void createImage() {

		// An existing image stops the build, so a rebuild needs releaseImage first, as draw does
		// when the record is modified.
		if((_map==null) || (_img!=null) || (_mapPanel==null)) {
			return;
		}
		
		double[] rgb = new double[3];
		try{
			long startTime = (new Date()).getTime();

			AiDemGlyphDataRecord gdr = (AiDemGlyphDataRecord)getDataRecord();
			if(gdr==null){
				gdr = new AiDemGlyphDataRecord();
				setDataRecord(gdr);
			}
			if(gdr.getSet()==false) gdr.setGlyph(this);


			// these are the image w/h, cell number
			AiDemBaseMap map = (AiDemBaseMap)_map;
			_areaWidth = map.getAreaWidth();
			_areaHeight = map.getAreaHeight();

			if(_pix==null) _pix = new int[_areaHeight * _areaWidth];

			int i = 0;
			int index = (_areaHeight * _areaWidth) - _areaWidth;//starting index points to
																//(0,0) of flipped img
			int add = 0;


			// unit light vector pointing along the aspect angle, raised by 0.5
			double wAZI = (-0.017453292519943295 * (gdr.getAspectAngle() - 90D));
			// Degrees to radians, shifted by 90 and negated so a clockwise-from-north angle
			// becomes a counter-clockwise-from-east one; e.g. aspect 315 gives a light of (-0.632,
			// 0.632, 0.447) after normalising by sqrt(1.25).
			double wALX = Math.cos(wAZI);
			double wALY = Math.sin(wAZI);
			double wALZ = 0.5D;
			double wRL = Math.sqrt(wALX * wALX + wALY * wALY + wALZ * wALZ);
			wALX /= wRL;
			wALY /= wRL;
			wALZ /= wRL;

			double[] lny = new double[3];
			double[] dy = new double[3];
			double[] gn = new double[3];

			float[] gs = map.getData();
			// Returning here leaves _img null, so the next draw tries again.
			if(gs==null) return; //we didn't reload the data.

			double shade = 1D;

			float nd = map._nodata;

			double xcs = map.getResolutionX();
			double ycs = map.getResolutionY();

			ColorContour cc = gdr.getColorContour();
			boolean doalpha = gdr.getAspectEnabled();

			iContainer test = new iContainer(0F);

			// Cells equal to nodata are skipped, so they keep 0 (transparent in the default ARGB
			// model) in a new buffer, or the previous build's value in a reused one.
			if(!doalpha)
			for(i=0;i<gs.length;i++) {
				float c = gs[i];
				if(c==nd) continue;

				_pix[i] = cc.getRGB(rgb,c,1.0);

				index -= _areaWidth;
				if(index < 0) {
					index = (_areaHeight * _areaWidth) - _areaWidth + ++add;
				}
			} else {
				for(i = 0; i < gs.length; i++) {
					float cA = gs[i];
					if(cA==nd) continue;

					float cy1=0F,cx2=0F,cy2=0F,cx1=0F;

					// Cells are row-major with _numcol per row; at a grid edge the missing
					// neighbour is replaced by the cell itself, giving a one-sided difference.
					if((i - map._numcol) < 0) {
						cy1 = cA;
					} else {
						cy1 = gs[i - map._numcol];
					}

					if(((i + 1) % map._numcol)==0){
						cx2 = cA;
					} else {
						cx2 = gs[i + 1];
					}

					if((i + map._numcol) >= gs.length) {
						cy2 = cA;
					} else {
						cy2 = gs[i + map._numcol];
					}

					if((i % map._numcol) == 0) {
						cx1 = cA;
					} else {
						cx1 = gs[i - 1];
					}

					// Tangents span two cells in x and y, with the elevation change multiplied by
					// 10 to exaggerate relief.
					lny[0] = 2D * xcs;
					lny[1] = 0D;
					lny[2] = 10F * (cx2 - cx1);

					dy[0] = 0D;
					dy[1] = 2D * ycs;
					dy[2] = 10F * (cy1 - cy2);

					// surface normal is the cross product of the two tangents
					gn[0] = (lny[1] * dy[2]) - (lny[2] * dy[1]);
					gn[1] = (lny[2] * dy[0]) - (lny[0] * dy[2]);
					gn[2] = (lny[0] * dy[1]) - (lny[1] * dy[0]);

					double rl = Math.sqrt((gn[0] * gn[0]) + (gn[1] * gn[1]) + (gn[2] * gn[2]));

					shade = 1D;
					if(rl!=0D) {
						// Cosine of the angle between the normal and the light, between -1 and 1;
						// a zero-length normal keeps shade 1.
						shade = (gn[0] * wALX + gn[1] * wALY + gn[2] * wALZ) / rl;
					}
					// A downward normal, as negative resolutions would give, is flipped so that
					// lit faces stay positive.
					if(gn[2]<0) {
						shade *= -1D;
					}
					// Maps -1..1 to about 0.111..1, e.g. 0 becomes 0.556, so faces turned away
					// from the light stay visible.
					shade = (shade + 1.25) / 2.25;

					_pix[i] = cc.getRGB(rgb,cA,shade);

					index -= _areaWidth;
					if(index < 0) {
						index = (_areaHeight * _areaWidth) - _areaWidth + ++add;
					}
				}
			}

			// waitForAll blocks until the memory image has been produced, so _img is complete when
			// the method returns.
			if(_tracker==null) _tracker = new MediaTracker(_mapPanel);
				//Create Image from Pixel Data
			MemoryImageSource mis = new MemoryImageSource(_areaWidth, _areaHeight, _pix, 0, _areaWidth);
			if(_img != null) {
				try {
					_tracker.removeImage(_img);
				} catch(Exception e) {
					System.out.println("Error removing image from tracker.  " + e);
				}
			}
			_img = Toolkit.getDefaultToolkit().createImage(mis);
			_tracker.addImage(_img, 0);
			try {
				_tracker.waitForAll();
			} catch(Exception e) {
				System.out.println("Error waiting for image from tracker.  " + e);
			}

			long endTime = (new Date()).getTime();
			System.out.println("**  Dem Glyph Image Build #"+(_buildCount++)+" took  " + (new Long(endTime - startTime)).toString() + " ms.");
		}catch(Exception e){
			e.printStackTrace();
			System.out.println(e);
		}
		// The method is synchronized, so it holds the monitor and can wake threads waiting on this
		// glyph.
		this.notifyAll();
	}

	MediaTracker _tracker = null;

	public void draw(Graphics g, MapScale msc){

		if(_map==null) return;
		if(_mapPanel==null) return;

		AiDemGlyphDataRecord data = (AiDemGlyphDataRecord)getDataRecord();
		if(data==null){
			data = new AiDemGlyphDataRecord();
			setDataRecord(data);
		}

		// A changed record discards the image so that new colours, aspect or alpha settings take
		// effect on this paint.
		if(data.isModified()) {
			releaseImage();
			data.setModified(false);
		}
		if(_img==null) {
			createImage();
		}

		WorldRect wr = msc.getWorldRect();
		WorldRect dem_extent = _map.getExtent();

		wr = wr.getIntersection( dem_extent);

		// Nothing is drawn when _paintOk is false or when the view does not overlap the map
		// extent.
		if((!_paintOk) || (wr==null)) return;

		if((_areaWidth==Integer.MIN_VALUE)||(_areaHeight==Integer.MIN_VALUE)) return;

		// Image pixels per world unit; e.g. 500 columns over 1000 units gives 0.5, so a view edge
		// 200 units east of the extent's west edge gives sx1 = 100.
		double xcs = _areaWidth / (dem_extent.e - dem_extent.w);
		double ycs = _areaHeight / (dem_extent.n - dem_extent.s);

		LocalRect lr = msc.wr2lr(wr);

		msc.getZoom();

		int dx1 = lr.l;
		int dy1 = lr.t;
		int dx2 = lr.r;
		int dy2 = lr.b;

		int sx1 = (int)((wr.w - dem_extent.w) * xcs);//pixel location in image coords
		// Image row 0 is the north edge, so source y is measured down from the extent's north
		// side.
		int sy1 = (int)((dem_extent.n - wr.n) * ycs);

		int sx2 = (int)((wr.e - dem_extent.w) * xcs);
		int sy2 = (int)((dem_extent.n - wr.s) * ycs);

		if(g instanceof java.awt.Graphics2D) {
			Graphics2D g2 = (Graphics2D)g;
			Composite save = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, data.getAlpha()));
			// drawImage scales the source rectangle onto the screen rectangle.
			g2.drawImage(_img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, this);
			if(save!=null) g2.setComposite(save);
		}

	}

	int[] _pix = null;
	/**
	 * MIN_VALUE marks an unknown size; draw skips painting until init or createImage sets it.
	 */
	protected int _areaWidth = Integer.MIN_VALUE;
	protected int _areaHeight = Integer.MIN_VALUE;

	protected java.awt.Image _img = null;

    public boolean imageUpdate(java.awt.Image img,
                               int infoflags,
                               int x,
                               int y,
                               int width,
                               int height){
			// Returning false tells AWT that this observer needs no further updates for the image.
			return false;
	}


	int _buildCount = 0;
	/**
		Returns the elevation located at LocalRegion= (x,y).
	 */
	public float getElevationAt(int x,int y){
		if((_mapPanel==null)||(_map==null)) return Float.NEGATIVE_INFINITY;
		// Screen coordinates are turned into a world point through the panel's current scale
		// before the map is queried.
		return (float)getElevation(new WorldPt(_mapPanel.scale().x2e(x),_mapPanel.scale().y2n(y)));
	}

	/**
		Implements the ElevationGlyph interface.
		Draws nothing.
		@param g the Graphics for drawing
		@param dataRegion the LocalRegion (in global coordinates) containing
			the (x,y) mouse location.
	*/
	public void drawElevationStats(Graphics g,LocalRegion dataRegion){
	}

	/**
		Returns the elevation at the given point with a precision of 3.
	*/
	public String getToolTipText(WorldPt pt, MouseEvent event) {
		return RMAIO.setPrecision2(getElevation(pt), 3);
	}

}
