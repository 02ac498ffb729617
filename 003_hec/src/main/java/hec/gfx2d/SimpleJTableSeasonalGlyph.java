package hec.gfx2d;

import hec.data.DataSetException;
import hec.data.Units;
import hec.geometry.PixelPoint;
import hec.geometry.Scale;
import hec.map.WorldPt;
import hec.heclib.util.HecTime;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Simple Seasonal Glyph, draws one line for each run of valid values
 */
public class SimpleJTableSeasonalGlyph extends G2dGlyph 
{

	SimpleJTableSeasonalData _obj = null;
	
	public SimpleJTableSeasonalGlyph(Viewport viewport, SimpleJTableSeasonalData stsd, Scale scale) 
	{
		super(viewport, stsd, scale);
		_obj = stsd;

	}
	
	
	public void draw( Graphics g )
	{
		int ipos = 0;
		
		if ( _obj.xdata == null || _obj.ydata == null )
			return;
		
		Rectangle r = getVisibleRect();
	
		// Each run is copied into these buffers from index 0, so a run holds at most _obj._rows points.
		double[] x = new double[_obj._rows];
		double[] y = new double[_obj._rows];
		
	    while ( ipos < _obj._rows )
	    {
	    	int inext = 0;
	    	int icount = 0;
	    	// inext counts points in the current run, starting at ipos; the run ends at the first
	    	// point where x or y is invalid.
	    	for ( ; inext + ipos < _obj._rows; inext++ )
	    	{
	    		if ( RMAConst.isValidValue(_obj.xdata[inext+ipos]) 
	    			 && RMAConst.isValidValue(_obj.ydata[inext+ipos]))
	    		{
	    			x[inext] = _obj.xdata[inext+ipos];
	    			y[inext] = _obj.ydata[inext+ipos];
		    		icount++;
	    		}
	    		else
	    		{
	    			// skip over the invalid value
	    			inext++;
	    			break;
	    		}
	    	}
	    	_line.setLineData( x, y, icount);
			_line.drawLine(g, r);
			
	    	ipos += inext;
	    }
	}
	/**
	 * Returns the date and value of the data point nearest to the mouse as "[date time ,value]".
	 */
	public String getToolTipText(MouseEvent e) 
	{
		if ( e == null)
			return null; 

		// get the pixel coords of this point
		PixelPoint ppMouse = new PixelPoint(e.getX(), e.getY());

		// see if we are close to the line
		
		if ( _line.contains(ppMouse) )
		{
			PixelPoint ppNearest = _line.getNearestDataPt(ppMouse);
			if ( ppNearest == null)
				return null;
		
			// now convert back to world cords
			double x = _scale.getAxis(0).l2w(ppNearest.x);
			double y = _scale.getAxis(1).l2w(ppNearest.y);
		
			WorldPt wp = new WorldPt(x, y);
			wp = _obj.getNearestDataPt(wp);
			if ( wp == null )
				return null;
			
			// use level 4 and drop its last four characters
			HecTime time = new HecTime();
			time.set((int)wp.e);
			String tempStr = time.date(4);
			String dateStr = tempStr.substring(0,tempStr.length() - 4) + " " + time.time();
		
			// convert from dss unit system to scale unit system
			try {
				double val = Units.convertUnits(wp.n, _obj.getXParameterId(), _obj.getUnitSystem(), _scale.getDisplayUnitSystem());
				String area = new String("[" + dateStr + " ," + RMAIO.setPrecision2(val,2) + "]");	
				return area;
			} catch (DataSetException f) {
				String area = new String("[" + dateStr + " ," + RMAIO.setPrecision2(wp.n,2) + "]");
				return area;
			}
		}
		return null;
	}
}
