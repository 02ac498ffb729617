package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.map.GridGlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.util.Vector;

import rma.util.PrecipColorContour;

/**
 * This class is used as the MapObjectInterface for a grid glyph
 *
 */
public class SingleGrid implements MapObjectInterface {
    /**
     * Lookups in this class return Float.NEGATIVE_INFINITY for points off the grid, not this
     * value.
     */
    public static final float NODATA = -9999.0f;
    private GridInfo gridInfo;
    private GridData gridData;
    private String pathName;
    private WorldRect extent;
    
    GridGlyphDataRecord _dataRecord = null;

    /**
     * Constructor
     * @param oneGridData Grid data
     * @param path Record pathname
     */
    public SingleGrid(GridData oneGridData, String path) {
    	gridData = oneGridData;
    	pathName = path;
    	if (gridData != null) {
    		gridInfo = gridData.getGridInfo();
    	} else {
    		gridInfo = null;
    	}
    }

    /**
     * Returns the pathname
     * @return pathName The pathname of the grid
     */
    public String getPathName() {
    	return pathName;
    }

    /**
     * Returns the gridInfo of the grid
     * @return the gridInfo
     */
    public GridInfo getGridInfo() {
    	return gridInfo;
    }

    /**
     * Returns the gridData of the grid
     * @return the gridData
     */
     public GridData getGridData() {
    	return gridData;
    }

     /**
      * Returns the data of the grid
      * @return gridData.getData()
      */
     public float[] getData() {
    	 if (gridData == null) {
    		 // A null grid yields an empty array, so every index check below fails and lookups
    		 // return NEGATIVE_INFINITY.
    		 return new float[0];
    	 } else {
    		 return gridData.getData();
    	 }
     }

 	/**
 	 * Returns the number of elements in the X direction
 	 * @return int numCellsX
 	 */
 	public int getAreaWidth() {
 		if (gridInfo == null) {
   	 		return 0;
    	 } else {
    		return gridInfo.getNumberOfCellsX();
    	 }
 	}

 	/**
 	* Returns the number of elements in the Y direction
 	* @return int numCellsY
 	*/
 	public int getAreaHeight() {
 		if (gridInfo == null) {
 			return 0;
 		} else {
 			return gridInfo.getNumberOfCellsY();
 		}
	}

 	/**
 	* Returns the grid resolution in the X direction
 	* @return double gridResX
 	*/
 	public double getResolutionX() {
 		if (gridInfo == null) {
 			return 0.;
 		} else {
 			// The same cell size serves both axes, so cells are square.
 			return gridInfo.getCellSize();
 		}
 	}

 	/**
 	 * Returns the grid resolution in the Y direction
 	* @return double gridResY
 	 */
 	public double getResolutionY() {
 		if (gridInfo == null) {
 			return 0.;
 		} else {
 			return gridInfo.getCellSize();
 		}
 	}

/**
 * Required functionality, but not used
 */
public void unload() {
}


public void load() {
}

/**
 * The grid is held in memory, so it is always loaded.
 */
public boolean isLoaded() {
	return true;
}

/**
 * Gets the extent of the grid
 * @return the grid extent
 */
public WorldRect getExtent() {
	
	// The extent is computed once and cached. Lower-left cell indices times cell size give world
	// coordinates. For example, cell size 2000, lower-left X 10 and 5 cells give west 20000 and
	// east 30000.
	if (extent == null) {
		if (gridInfo == null) {
			return null;
		} else { 
			double ppw = gridInfo.getCellSize();
			double west = gridInfo.getLowerLeftCellX();
			double sout = gridInfo.getLowerLeftCellY();
			double nx = gridInfo.getNumberOfCellsX();
			double ny = gridInfo.getNumberOfCellsY();
			double west_m = west*ppw;
			double easte_m = (west + nx)*ppw;
			double sout_m = sout*ppw;
			double nort_m = (sout + ny)*ppw;
			extent = new WorldRect(west_m, sout_m, easte_m, nort_m);
		}
	}
	return extent;
}

	public double getNoDataValue() {
		return Double.NEGATIVE_INFINITY;
	}
	
	public double getElevation(WorldPt pt) {
		float value = getValueAtPt(pt);
		// NEGATIVE_INFINITY passes through unchanged, matching getNoDataValue.
		if (value==Float.NEGATIVE_INFINITY) return Double.NEGATIVE_INFINITY;
		return (double) value;
	}

	public float getValueAtPt(WorldPt pt) {
		
		WorldRect extent = getExtent();
		if (extent == null) return Float.NEGATIVE_INFINITY;
		if (! extent.contains(pt)) return Float.NEGATIVE_INFINITY;
		
		// Rows are counted from the south. nrows is the last row index, and distance down from the
		// north edge is subtracted from it. With 4 rows, a point in the top cell gives irow 3.
		int nrows = getAreaHeight()-1;
		int ncols = getAreaWidth();
		double cell_size_m = getGridInfo().getCellSize();
		int icol = (int) ( (pt.e - extent.w)/cell_size_m);
		// A point exactly on the east or south edge can pass contains() but fall one cell outside
		// the grid.
		if (icol >= ncols) return Float.NEGATIVE_INFINITY;
		int   irow = nrows - (int) ( (extent.n - pt.n)/cell_size_m);
		if (irow < 0) return Float.NEGATIVE_INFINITY;
		
		float[] values = getData();
		// Data is row-major with row 0 at the south edge.
		int i = irow*ncols + icol;
		if (i < values.length)
			return values[i];
		else
			return Float.NEGATIVE_INFINITY;
	}

	public void setExtent(WorldRect anExtent) {
		// Nothing yet
	}
	
	public String getName() {
		return this.getPathName();
	}

	public MapIdentifier getMapIdentifier() {
		return new MapIdentifier();
	}

	public void setMapIdentifier(MapIdentifier anIdentifier) {
		// Nothing yet
	}

	public double getMinimumElevation() {
		if (gridInfo != null) {
			return gridInfo.getMinDataValue();
		} else {
			return 0.;
		}
	}
	
	public double getMaximumElevation() {
		if (gridInfo != null) {
			// When min equals max, the range still has a width of 0.01.
			return gridInfo.getMaxDataValue() + 0.01;
		} else {
			return 0.;
		}
	}
	
	public int[] getRowColAtPt(WorldPt pt) {
		
		WorldRect extent = getExtent();
		int [] rc = new int [2];
		rc[1] = -1;
		rc[0] = -1;
		if (extent == null) return rc;
		if ((gridInfo == null) || (gridData == null)){
			return rc;
		}
		if (! extent.contains(pt)) return rc;
		
		int nrows = getAreaHeight()-1;
		int ncols = getAreaWidth();
		double cell_size_m = getGridInfo().getCellSize();
		int icol = (int) ( (pt.e - extent.w)/cell_size_m);
		if (icol >= ncols) return rc;
		int   irow = nrows - (int) ( (extent.n - pt.n)/cell_size_m);
		if (irow < 0) return rc;
		
		int i = irow*ncols + icol;
		if (i < getData().length) {
			double llx = gridInfo.getLowerLeftCellX();
			double lly = gridInfo.getLowerLeftCellY();
			rc[0] = irow + (int)lly;
			rc[1] = icol + (int)llx;
			return rc;	
		} else {
			return rc;
		}
	}
	
	public GridGlyphDataRecord getDataRecord() {
		if (_dataRecord == null) {
			_dataRecord = new GridGlyphDataRecord();
			Vector parts = DSSPathname.parseDssPath(getPathName());
			// Pathnames with fewer than 5 parts get a record with no color contour. The record is
			// cached either way, so this check runs only once.
			if (parts == null || parts.size() < 5) return _dataRecord;
			// Only a third part of PRECIP gets the precipitation color contour.
			if (parts.elementAt(2).toString().equals("PRECIP")) {
				_dataRecord.setColorContour(new PrecipColorContour());
			}
		}
		return _dataRecord;
		
	}

}
