package hec.map.flo2d;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.map.GridMap;
import hec.map.MapGlyphFactory;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 *  A <B>Flo2dDepthMap</B> is a World referenced data layer capable of storing 
 *  and displaying information from Flo2D depth output 
 *
 */
public class Flo2dDepthMap extends MapObject implements MapObjectInterface, GridMap, Flo2dMap
{
	/**
	 * Name of the cell points file.
	 */
	private static final String CADPTS_DAT_FILE = "cadpts.dat";
	
	/**
	 * Cells in file order; findCell searches them in this order.
	 */
	private List<Flo2dCell> _cells = new ArrayList<>();
	private double _cellSize;

	// Maximum/Minimum elevation
	protected double _maxElev = -Double.MAX_VALUE;
	protected double _minElev = Double.MAX_VALUE;
	
	static
	{
		// Registering on class load lets MapGlyphFactory choose Flo2dDepthGlyph for this map type.
		MapGlyphFactory.addMapping(Flo2dDepthMap.class.getName(), Flo2dDepthGlyph.class.getName());
	}
	
	   /**
     * Default constructor.
     */
    public Flo2dDepthMap()
    {
        super();
        _debug = Logger.canDebug("maps");
    }

    /**
     * Constructor with the full name and path to the file.
     *
     * @param path the full name and path to the file.
     */
    public Flo2dDepthMap( String path )
    {
        super( path );
    }
	
    /**
     * Constructor with the Identifier object.
     *
     * @param mapId the Identifier object 
     */
    public Flo2dDepthMap( MapIdentifier mapId )
    {
        super( mapId );
    }

	@Override
    public WorldRect getExtent()
    {
        return _extent;
    }

	 /**
	  * Reads cell depth file
	  * @see hec.map.MapObjectInterface#load()
	  */
	@Override
	public void load()
		throws IOException
	{
		// Once a load has succeeded, further calls do nothing.
		if (_loaded)
			return;
		
		// check to see if file is already open
		if (_mapId.getFile() == null)
		{
			Identifier fp = openFile(_mapId);
			System.out.println("load:loading " + _mapId.getPath());
			// On open failure _loaded stays false, so a later call tries again.
			if (fp == null)
			{
				System.out.println("load:failed to open file " + _mapId.getPath());
				return;
			}
			_mapId.setFile(fp.getFile());
		}
		
		_loaded = readFile(_mapId);
	}
	
	public boolean readFile( MapIdentifier id )
	{
		// readCells reads the file held by _mapId, not the id argument.
		String parent = RMAIO.getDirectoryFromPath (id.getPath());
		String fname = parent + CADPTS_DAT_FILE;
		
		// read the deep cell file first
		return readCells();
	}
	
	/**
	 * Reads the cell depth file.
	 * The file has the following format:
	 * 
	 * Cell  xCoord      yCoord      deep
	 * 140700 584859.03   1822983.21  0.0031
	*/
	private boolean readCells()
	{
		// open the cell file
		HecFile fp = _mapId.getFile();
		if (fp == null)
		{
			System.out.println("readFinalDep: no file for " + _mapId.getPath());
			return false;
		}
		if (_debug)
			System.out.println("opening "+fp.getPath());
		// make sure the file exists
		if (!fp.exists())
		{
			System.out.println("readFinalDep:"+fp.getPath()+" doesn't exist");
			return false;
		}

		BufferedReader reader = fp.getBufferedReader();
			
		try
		{
			// read in the depth values
			// get the first cell line - this should be the 1st cell number 
			// in the cell data file we just opened
			String line = reader.readLine();
			Flo2dCell cell = line != null ? parseCell(line) : null;
			if (cell == null)
			{
				System.out.println("readFinalDep:no valid first cell in "+fp.getPath());
				return false;
			}
			// Depths, not elevations, feed _maxElev and _minElev.
			if (cell.getDepth() > _maxElev) _maxElev = cell.getDepth();
			if (cell.getDepth() < _minElev) _minElev = cell.getDepth();
		
			// get the second cell line and caluate the cell size
			WorldPt prevCenterPt = cell.getCenterPoint();
			line = reader.readLine();
			Flo2dCell cell2 = line != null ? parseCell(line) : null;
			if (cell2 == null)
			{
				System.out.println("readFinalDep:no valid second cell in "+fp.getPath());
				return false;
			}
			if (cell2.getDepth() > _maxElev) _maxElev = cell2.getDepth();
			if (cell2.getDepth() < _minElev) _minElev = cell2.getDepth();
			_cellSize = cell2.getCenterPoint().distToPoint(prevCenterPt);
			// now set the corners for both cells we just read
			double halfCellWidth = _cellSize / 2.0D;
			cell.init(cell.getCenterPoint(), halfCellWidth);
			cell2.init(cell2.getCenterPoint(), halfCellWidth);
			// store the just read cells 

			_cells.add(cell);
			_cells.add(cell2);
			// The extent grows with every stored cell.
			_extent.grow(cell);
			_extent.grow(cell2);

			// now read the rest of the cell coverages
			String lineR;
				while ((lineR = reader.readLine()) != null)
				{
					Flo2dCell fdc = parseCell(lineR);
	
					// Lines without exactly four tokens come back null and are skipped.
					if (fdc != null)
					{
						fdc.init(fdc.getCenterPoint(), halfCellWidth);
						_extent.grow(fdc);
						if (fdc.getDepth() > _maxElev) _maxElev = fdc.getDepth();
						if (fdc.getDepth() < _minElev) _minElev = fdc.getDepth();
						_cells.add(fdc);
					}
				}

			_loaded = true;
			return true;
		}
		catch (IOException e)
		{
			System.out.println("readFinalDep:Error reading "+fp.getPath()+" Error:"+e);
			return false;
		}
		finally
		{
			// The reader is closed whether or not reading succeeded; a failure to close is
			// ignored.
			try { reader.close(); } catch (IOException e) {}
		}
	}

	@Override
	public void unload()
	{
	}
	
	/**
	 * Parses the cell line into a Flo2dCell.
	 * @param cellLine
	 * @return the Flo2dCell object
	 */
	private Flo2dCell parseCell(String cellLine)
	{
		Flo2dCell cell = null;

		// StringTokenizer treats a run of spaces as one separator, but tabs are not separators.
		StringTokenizer stringToken = new StringTokenizer(cellLine, " ");
		if ( stringToken.countTokens() != 4)
		{
			System.out.println("createCell:invalid line '" + cellLine + "'");
			return null;
		}
		
		String cellNum = stringToken.nextToken(); 
		String xcoord = stringToken.nextToken();
		String ycoord = stringToken.nextToken();
		String depth = stringToken.nextToken();
		// An unparseable cell number becomes -1 and unparseable coordinates become -1.0.
		int cellNumber = RMAIO.parseInt( cellNum, -1);
		double e = RMAIO.parseDouble(xcoord, -1.0d);
		double n = RMAIO.parseDouble(ycoord, -1.0d);

		
		double d = RMAIO.parseDouble(depth);
		
		cell = new Flo2dCell(cellNumber, new WorldPt(e, n), d );

		return cell;
	}
	
	/*
	 * (non-Javadoc)
	 * @see hec.map.GridMap#getGridCellSize()
	 */
	@Override
	public WorldRect getGridCellSize()
	{
		// Spans from the origin to one cell size each way: size 100 gives w=0, s=0, e=100, n=100.
		WorldRect cellSize = new WorldRect();
		cellSize.w = 0.0;
		cellSize.s = 0.0;
		cellSize.e = _cellSize;
		cellSize.n = _cellSize;
		return cellSize;
	}

	/*
	 * (non-Javadoc)
	 * @see hec.map.GridMap#getNoDataValue()
	 */
	@Override
	public double getNoDataValue()
	{
		// Negative infinity stays negative infinity when cast to float, so the elevation methods
		// can return it.
		return Double.NEGATIVE_INFINITY;
	}
	
	/*
	 * (non-Javadoc)
	 * @see hec.map.GridMap#supportsNoDataValue()
	 */
	@Override
	public boolean supportsNoDataValue()
	{
		return true;
	}
	
	/**
	 * Get the elevation (float) at a specified point.
	 *
	 * @param pt the coordinates of the intended elevation point.
	 * @return the depth of the cell containing the point.  If the point is
	 *         outside of all cells or the depth is not positive,
	 *         getNoDataValue is returned.
	 */
	@Override
	public float getElevation( WorldPt pt )
	{
		// return the no data value if the point is outside of the cells
		Flo2dCell c = findCell(pt);
		if (c == null)
		{
			return (float)getNoDataValue();
		}
		
		float depth = (float)c.getDepth();
		return depth > 0 ? depth : (float)getNoDataValue(); 
	}
	
	public Flo2dCell findCell( WorldPt pt )
	{
		return findCell(pt.e, pt.n);
	}
	
	public Flo2dCell findCell(double e, double n)
	{
		// Linear scan per query; where cells overlap, the first in file order wins.
		for (int i = 0, size = _cells.size(); i < size; ++i)
		{
			if (_cells.get(i).contains(e, n))
			{
				return _cells.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Get the elevation (float) at a specified set of coordinates.
	 *
	 * @param eArray the first array of coordinate values.
	 * @param nArray the second array of coordinate values.
	 * @return the array of elevation values (floats) at those coordinates.  If a
	 *         particular point is outside of all cells or its depth is not positive,
	 *         getNoDataValue is returned for that point.
	 */
	@Override
	public float[] getElevation( double[] eArray, double[] nArray )
	{

		// return an empty array if either list is null or empty
		if (eArray == null || eArray.length == 0 || nArray == null || nArray.length == 0)
		{
			return new float[] {};
		}

		// The result length follows eArray; nArray must be at least as long.
		float[] elevation = new float[eArray.length];

		for (int i = 0; i < eArray.length; i++ )
		{
			Flo2dCell cell = findCell(nArray[i], eArray[i]);
			if (cell != null)
			{
				float depth = (float)cell.getDepth();
				elevation[i] = depth > 0.0f ? depth :	(float)getNoDataValue();
			}
			else
			{	
				elevation[i] = (float)getNoDataValue();
			}
		}
		return elevation;
	}
	
	/**
	 * Gets the maximum water depths in the map
	 * @return the maximum water depth
	 */
	@Override
	public double getMaximumElevation()
	{
		return _maxElev;
	}

	/**
	 * Gets the minimum water depths in the map
	 * @return the minimum water depth
	 */
	@Override
	public double getMinimumElevation()
	{
		return _minElev;
	}
	
	@Override
	public List<Flo2dCell> getCells()
	{
		// Returns the internal list itself, so callers' changes alter this map.
		return _cells;
	}
	
	@Override
	public int getCell(WorldPt pt)
	{
		Flo2dCell cell = findCell(pt);
		// Integer.MIN_VALUE means no cell contains the point.
		return cell != null ? cell.getCellNumber() : Integer.MIN_VALUE;
	}
}
