package hec.map.aidem;

import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.IOException;

/**
 * This is the base class for an AiDem Map.
 *
 */

public abstract class AiDemBaseMap 
        extends MapObject
           implements GridMap {

   /**
    * The elevation data.
    */
   protected float[] _data;

   /**
    * The number of columns.
    */
   protected int _numcol;

   /**
    * The number of rows.
    */
   protected int _numrow;

   /**
    * The cell size.
    */
   protected double _cellsize;

   /**
    * The lower left corner of the AiDemMap.
    */
   protected WorldPt _lowerLeftCorner;

   /**
    * A value for no data.
    */
   protected float _nodata;

   /**
    * The maximum elevation.
    */
   protected float _maxElev;

   /**
    * The minimum elevation.
    */
   protected float _minElev;
   
   /**
    * Creates a new <code>AiDemBaseMap</code> instance.
    */
   public AiDemBaseMap() {
      // _minElev starts at Float.MAX_VALUE and _maxElev at -Float.MAX_VALUE as markers for "not yet
      // scanned". The getters rescan while a field still holds its marker.
      _cellsize = 1.0;
      _numcol = 0;
      _numrow = 0;
      _nodata = -9999f;
      _minElev = Float.MAX_VALUE;
      _maxElev = -Float.MAX_VALUE;
   }

   /**
    * Create a new <code>AiDemBaseMap</code> instance.
    * @param name a <code>String</code> name to use to identify the
    * mapobject in the world.
    */
   public AiDemBaseMap(String name) {
      super(name);
      _cellsize = 1.0;
      _numcol = 0;
      _numrow = 0;
      _nodata = -9999f;
      _minElev = Float.MAX_VALUE;
      _maxElev = -Float.MAX_VALUE;
   }

   /**
    * Create a new <code>AiDemBaseMap</code> instance.
    * @param id a <code>MapIdentifier</code> value
    */
   public AiDemBaseMap(MapIdentifier id) {
      super(id);
      _cellsize = 1.0;
      _numcol = 0;
      _numrow = 0;
      _nodata = -9999f;
      _minElev = Float.MAX_VALUE;
      _maxElev = -Float.MAX_VALUE;
   }

   /**
    * Implementation for MapObject.load(). Does nothing here.
    */
   public void load() throws IOException {

   }

   /**
    * Unimplemented method to unload the MapObject.
    */
   public void unload() {

   }

   /**
    * Subclasses read grid size, corner, cell size and no-data value here.
    */
   public abstract void loadHeader() throws IOException;

   /**
    * Returns the height of the area in cells.
    *
    * @return the height of the area in cells.
    */
   public int getAreaHeight() {
      return _numrow;
   }

   /**
    * Returns the width of the area in cells.
    *
    * @return the width of the area in cells.
    */
   public int getAreaWidth() {
      return _numcol;
   }

   /**
    * Returns the cell size in the x direction.
    *
    * @return the cell size.
    */
   public double getResolutionX() {
      return _cellsize;
   }

   /**
    * Returns the cell size in the y direction.
    *
    * @return the cell size.
    */
   public double getResolutionY() {
      return _cellsize;
   }

   /**
    * Returns a <code>boolean</code> indicating whether the noDataValue
    * is supported.
    * @return <code>boolean</code>
    */
   public boolean supportsNoDataValue() {
      return true;
   }

   /**
    * Returns a <code>float[]</code> of the data.
    * @return the elevation array
    */
   public float[] getData() {
      return _data;
   }

   /**
    * Accessor method for the map's lower left corner.
    *
    * @return the <code>WorldPt</code> of the lower left corner.
    */
   public WorldPt getLowerLeftCorner() {
      return _lowerLeftCorner;
   }

   /**
    * The cell size of the AiDemMap.
    *
    * @return the <code>WorldRect</code> value representing the width 
    * of the cells.
    */
   public WorldRect getGridCellSize() {
      WorldRect rect = new WorldRect();
      rect.w = 0;
      rect.s = 0;
      rect.e = _cellsize;
      rect.n = _cellsize;

      return rect;
   }

   /**
    * Initializes the AiDemMap.
    */
   protected void init() {
      // Returns the grid to an empty, not-loaded state. getData() returns null until data is read
      // again.
      _data = null;
      _numcol = 0;
      _numrow = 0;
      _cellsize = 1.0;
      _lowerLeftCorner = null;
      _nodata = -9999f;
      _minElev = Float.MAX_VALUE;
      _maxElev = -Float.MAX_VALUE;
      _loaded = false;
   }

   /**
    * Returns the minimum elevation.
    * @return minimum elevation if valid.
    */
   public double getMinimumElevation() {
      // if min_elevation still set to "max" then scan
      // for the correct min & max values.
      if (_minElev == Float.MAX_VALUE) {
         // The scan only replaces values it finds to be lower or higher. With no data loaded, the
         // marker value comes back unchanged.
         scanElevationRange();
      }
      
      return _minElev;
   }

   /**
    * Returns the maximum elevation.
    * @return maximum elevation if valid.
    */
   public double getMaximumElevation() {
      // if max_elevation still set to "min' then scan
      // for the correct min & max values.
      if (_maxElev == -Float.MAX_VALUE) {
         scanElevationRange();      
      }
      
      return _maxElev;
   }

   /**
    * Scans the current buffered data for the min and max elevations, fills
    * in the maximum and minimums if data exists. 
    */
   private void scanElevationRange() {
      if (_data == null) {
         return;
      }
      
      // Cells equal to _nodata are skipped. If every cell is no-data, both markers remain.
      for (int i = 0; i < _data.length; i++) {
         if (_data[i] != _nodata) {
            if (_minElev > _data[i]) {
               _minElev = _data[i];
            }
            
            if (_maxElev < _data[i]) {
               _maxElev = _data[i];
            }
         }
      }
   }
   
   
   /**
    * Returns the NoDataValue.
    * @return the no data value value
    */
   public double getNoDataValue() {
      return _nodata;
   }

   /**
    * Set the NoDataValue.
    * @param value The no data value.
    */
   public void setNoDataValue(double value) {
      _nodata = (float)value;
   }
   
   /**
    * Convert cell indexes to <code>WorldPt</code>.
    * @param row the row index
    * @param col the column index
    * @return <code>WorldPt</code>
    */
   public WorldPt cellToWorldPt(int row, int col) {
      WorldPt pt = new WorldPt();
      // Row 0 is the southern row here, and rows increase northward. Example: corner (1000, 2000),
      // cell size 30, row 2, col 3 gives (1090, 2060). Requires the lower-left corner to be set.
      pt.e = col * getResolutionX() + _lowerLeftCorner.e;
      pt.n = row * getResolutionY() + _lowerLeftCorner.n;
      return pt;
   }

   /**
    * Convert cell indexes to <code>WorldPt</code>.
    * @param index the row and/or cell index
    * @return <code>WorldPt</code>
    */
   public WorldPt cellToWorldPt(int index) {
      // Row-major index. With width 4, index 9 gives row 2, col 1. A width of 0 makes the integer
      // division throw ArithmeticException.
      int row = index / getAreaWidth();
      int col = index - row * getAreaWidth();
      return cellToWorldPt(row, col);
   }


   /**
    * Returns an array of elevations corresponding
    * to an array of locations.
    * @param lats an array of latitudes
    * @param lons an array of longitudes
    * @return an array of elevations
    */
   public float[] getElevation(double[] lats, double[] lons) {
      // A null lats array gives an empty result. lons must be at least as long as lats. One
      // WorldPt is reused for every lookup.
      float[] elevations = new float[lats != null? lats.length: 0];
      WorldPt pt = new WorldPt();
      
      for (int i = 0; i < elevations.length; i++) {
         pt.e = lons[i];
         pt.n = lats[i];
         elevations[i] = getElevation(pt);
      }
      
      return elevations;
   }
   
   /**
    * Returns the elevation at the input lat / lon pt, or 
    * NEGATIVE_INFINITY if there is no data in the mapobject at the point.
    */
   public float getElevation(WorldPt wpt) {
      if (_data == null || _lowerLeftCorner == null) {
         return Float.NEGATIVE_INFINITY;
      }

      // Don't allow fails in the first place...
      if (_extent == null) {
         return Float.NEGATIVE_INFINITY;
      } else if (!_extent.contains(wpt)) {
         return Float.NEGATIVE_INFINITY;
      }

      // column and row of the cell containing the point.
      int col = (int)((wpt.e - _lowerLeftCorner.e)/_cellsize);
      // Rows count down from the top edge. Example: 10 rows, cell size 30, northing 45 above the
      // corner gives 10 - 1.5 = 8.5, which becomes row 8. A point exactly on the southern edge
      // gives row _numrow.
      int row = (int)(_numrow - (wpt.n - _lowerLeftCorner.n)/_cellsize);
      
      // Index _numrow*_numcol, reached from the south-west corner point, equals _data.length and
      // is caught here.
      if (row*_numcol+col >= _data.length) {
         return Float.NEGATIVE_INFINITY;
      }
      
      return _data[row*_numcol + col];
   }
   
   /**
    * Fills the given array with elevation data, reading it from the
    * file if it has not been loaded into memory.
    */
   public abstract boolean fillArray(float[] data, long length, 
                                     long offset, int numberOfElements)
      throws IOException;
}
