package hec.map.mrsid;

import com.mrsid.LTIGeoCoord;
import com.mrsid.LTIScene;
import com.mrsid.LTISceneBuffer;
import com.mrsid.LTIUtils;
import com.mrsid.MrSidImageReader;

import hec.map.LocalRect;
import hec.map.MapIdentifier;
import hec.map.MapScale;
import hec.map.WorldRect;
import hec.map.image.ImageMap;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * MrSidMap is an extension to ImageMap which stores an image in the MrSid file format.  
 */
public class MrSidMap 
	extends ImageMap
{
	MrSidImageReader	mReader;

	public MrSidMap() {
		super();
		syncUrlWithMapId();
	}
	/**
	 * 
	 * @param mapID MapIdentifier
	 */
	public MrSidMap(MapIdentifier mapID) {
		super(mapID);
		syncUrlWithMapId();
	}
	/**
	 * 
	 * @param id The MapIdentifier to associate with this map.
	 */
	@Override
	public void setMapIdentifier(MapIdentifier id) {
		super.setMapIdentifier(id);
		syncUrlWithMapId();
	}

	/**
	 * Uses the MapIdentifier path as the URL string when it points to a .sid file.
	 */
	private void syncUrlWithMapId()
	{
		// The URL string is replaced only when the path ends in ".sid"; otherwise it stays as it
		// was.
		if(_mapId != null){
			String path = _mapId.getPath();
		    if(path != null && path.endsWith(".sid")){
		      _URLstring = path;
		    }
		}
	}
	
/**
 * Loads this map by calling super.load(false), then opens the sid file (if not already loaded)
 * and sets the extent from its geo coordinates.
 */
	@Override
	public void load()
		throws IOException
	{
		try {
			super.load(false);
			
			if (mReader == null)
			{
				mReader = new MrSidImageReader();
			}
			
		} catch (IOException e1) {
			throw e1;
		}

		// The file is opened and the extent set only once per reader; a failure is logged, not
		// thrown, and leaves the extent as the super class set it.
		if (!mReader.loaded())
		{			
			try
			{
				String fid = getImageID().getPath();
				mReader.openFile(fid);
				LTIGeoCoord geo = mReader.getGeoCoord();
				
				// retrieve the MapExtent from the LizardTech geoinfo object and use it to create the extent object that ImageMap
				// expects.				
				double t = geo.getY();
				double l = geo.getX();
				// The right edge is the left origin plus pixel width times columns, e.g. 500000 +
				// 2.0*4000 = 508000.
				double r = l + geo.getXRes() * mReader.getWidth();
				// The Y resolution is taken as an absolute value so the bottom always lies below
				// the top, whatever sign the file stores.
				double b = t - Math.abs(geo.getYRes() * mReader.getHeight());
				
				setExtent(new WorldRect(l,t,r,b));
				
			}
			catch (IOException e)
			{
				Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getMessage(), e);
			}
		}
	}
	/**
	 * Unload
	 */
	@Override
	public void unload()
	{
		// The reader is kept after closing, so a later load reuses it and opens the file again.
		if (mReader != null)
		{
			mReader.closeFile();
		}
		super.unload();
	}
	
	/**
	 * Returns a rendered image from the sid file using the given scale.
	 * 
	 * @param scale The scale to use when returning the image.
	 * 
	 * @return rendered buffered image object.
	 */
	public synchronized Image getImage(MapScale scale)
	{
		LocalRect sceneScale = scale.getViewRect();
		LocalRect extent = scale.wr2lr(getExtent());
		
		double x = 0.0;
		// When the extent starts left of or above the view, the hidden part becomes the pixel
		// offset into the image, so only the visible part is read.
		if (extent.l < 0)
			x = Math.abs(extent.l);
		double y = 0.0;
		if (extent.t < 0)
			y = Math.abs(extent.t);
		LTISceneBuffer buff = new LTISceneBuffer();
		Rectangle rect = new Rectangle();
		rect.x = (int)x;
		rect.y = (int)y;
		
		// get the max dimensions of the image file.
		int maxWidth = mReader.getWidth();
		int maxHeight = mReader.getHeight();
		
		// figure out the current magnification and verify it within bounds.
		int index = LTIUtils.magToLevel((double)extent.width()/maxWidth);
		double maxMag = mReader.getMaxMagnification();
		double minMag = mReader.getMinMagnification();
		
		// step one level below the computed one.
		index -= 1;
		double newMag = LTIUtils.levelToMag(index);
		
		if (newMag < minMag)
			newMag = minMag;
		if (newMag > maxMag)
			newMag = maxMag;
		
		// get the dimensions of the image we want to pull out at that magnification.
		Dimension dims = null;
		try
		{
			dims = mReader.getDimsAtMag(newMag);
		}
		catch (IOException e)
		{
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getMessage(), e);
			return null;
		}
		
		rect.width = dims.width;
		rect.height = dims.height;
		
		// The read is limited to the size of the view, so the request never grows past the screen.
		if (rect.width > sceneScale.width())
			rect.width = sceneScale.width();
		if (rect.height > sceneScale.height())
			rect.height = sceneScale.height();
		
		// stretch out rect by magnifcation factor.
		rect.x = (int)(rect.x * ((maxWidth * newMag) / extent.width()));
		// Converts view pixels into image pixels at newMag: for example x=100 with maxWidth 4000,
		// newMag 0.5 and extent width 1000 gives 100*2000/1000 = 200.
		rect.y = (int)(rect.y * ((maxHeight * newMag) / extent.height()));
		rect.width = (int)(rect.width * ((maxWidth * newMag) / extent.width()));
		rect.height = (int)(rect.height * ((maxHeight * newMag) / extent.height()));
		
		// make sure the images doesn't got outside the extents of the image.
		if ((rect.width + rect.x) > maxWidth*newMag)
		{
			rect.width = (int)(maxWidth*newMag - rect.x);
			if (rect.width < 0)
				rect.width = 0;
		}
		if ((rect.height + rect.y) > maxHeight*newMag)
		{
			rect.height = (int)(maxHeight*newMag - rect.y);
			// Clamping at zero keeps a scene that starts past the right or bottom edge from having
			// a negative size; the later check then skips the read.
			if (rect.height < 0)
				rect.height = 0;
		}

		// create an image scene at those coordinate points at the given magnification.
		if (rect.x >= 0 && rect.y >= 0 && rect.width > 0 && rect.height > 0)
		{
			LTIScene scene = new LTIScene(rect.x, rect.y, rect.width, rect.height, newMag);
			long tstart = System.currentTimeMillis();
			mReader.read(scene,buff);
			long tend = System.currentTimeMillis();
			System.out.println("Time to load the scene " + (tend - tstart) + " miliseconds.");
			
			int width = buff.getTotalNumColumns();
		
			// at this point, we have a cutout of the sid file in the form of an LTISceneBuffer.
			// copy the buffer into the Writable Raster of a buffered image object so we
			// can draw it to the screen.
			int totalRows = buff.getTotalNumRows();
			BufferedImage bi = new BufferedImage(width, totalRows, BufferedImage.TYPE_INT_RGB);
			WritableRaster rast = bi.getRaster();	
			int bufSize = buff.size();
			
			// Use all the bands from the file to make up the image that we actually display.
			byte[][] bands = new byte[3][0];
			bands[0] = buff.getBand1();
			bands[1] = buff.getBand2();
			bands[2] = buff.getBand3();
			// get the current time to see how long it really takes.
			long startTime = System.currentTimeMillis();
			int[] rgb = new int[3];
			
			// Bands are stored row by row, so index i maps to column i % width and row i / width.
			for (int i = 0; i < bufSize; i++)
			{
				rgb[0] = (int)bands[0][i];
				rgb[1] = (int)bands[1][i];
				rgb[2] = (int)bands[2][i];
				rast.setPixel(i % width, i / width, rgb);			
			}
	 		long stopTime = System.currentTimeMillis();
	 		System.out.println("Time to copy pixel array of size (" + bufSize + ") took " + (stopTime - startTime) + " miliseconds.");
	 			
	 		return bi;
		}
		
		return null;
		
	}
}
