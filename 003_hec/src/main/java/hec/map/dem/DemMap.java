package hec.map.dem;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.ElevationMap;
import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rma.util.RMAIO;

/**
 This class represents the data source side of DemGlyphs.
 It is the front/interface to the cache of the Dem data.
 */
public class DemMap extends MapObject implements Serializable, MapObjectInterface, ElevationMap, GridMap {

    /**
     holds the elevation values of the display grid and the decimal location
     of each grid point.
     */
    protected List[] _profiles;
    /**
     coordinate system
     */
    protected int _coordSys;
    /**
     coordinate units
     */
    protected int _coordUnits;
    /**
     unit system
     */
    protected int _unitSys;
    protected WorldPt _boundSW, _boundNW, _boundNE, _boundSE;
    /**
     minimum elevation
     */
    protected double _demMinEle;
    /**
     maximum elevation
     */
    protected double _demMaxEle;
    /**
     x resolution
     */
    protected double _demResX;
    /**
     y resolution
     */
    protected double _demResY;
    /**
     z resolution
     */
    protected double _demResZ;
    /**
     number of rows of profiles
     */
    protected int _demProRow;
    /**
     number of columns of profiles
     */
    protected int _demProCol;

    /**
     creates an unloaded DemMap representing a map Identified by the String id
     @param id String representing the file to use
     */
    public DemMap(String id) {
        super(id);
        reset();
    }

    /**
     creates an unloaded DemMap representing a map Identified by the MapIdentifier id
     @param id MapIdentifier representing the file to use
     */
    public DemMap(MapIdentifier id) {
        super(id);
        reset();
    }

    /**
     creates an unloaded MapObjectInterface representing a map with no
     information just yet.
     */
    public DemMap() {
        reset();
    }

    /**
     resets the Dem Map to the unloaded state
     */
    void reset() {
        _profiles = null;
        _coordSys = Integer.MIN_VALUE;
        _coordUnits = Integer.MIN_VALUE;
        _unitSys = Integer.MIN_VALUE;
        _boundSW = null;
        _boundNW = null;
        _boundNE = null;
        _boundSE = null;
        _demResX = Double.NEGATIVE_INFINITY;
        _demResY = Double.NEGATIVE_INFINITY;
        _demResZ = Double.NEGATIVE_INFINITY;
        _demMinEle = Integer.MIN_VALUE;
        _demMaxEle = Integer.MIN_VALUE;
        _demProRow = Integer.MIN_VALUE;
        _demProCol = Integer.MIN_VALUE;
        _loaded = false;
    }

    /**
     attempts to load the dem map from the given ID
     */
    @Override
    public void load() throws IOException {
        if (_loaded == false) {
            if (_mapId.getFile() == null) {
                Identifier id = openFile(_mapId);
                if (id == null) {
                    throw new IOException("Cannot open DEM map " + _mapId.getPath());
                }
                _mapId.setFile(id.getFile());
            }
            loadAscii(_mapId.getFile());
            _loaded = true;
        }
    }


    /**
     returns the dem map to the unloaded (empty) state
     */
    @Override
    public void unload() {
        reset();
    }

    @Override
    public WorldRect getGridCellSize() {
        WorldRect cellSize = new WorldRect();
        cellSize.w = 0.0;
        cellSize.s = 0.0;
        cellSize.e = _demResX;
        cellSize.n = _demResY;
        return cellSize;
    }

    /**
     Determines whether this map has a nodata value.
     @return false, this map has no nodata value
     */
    @Override
    public boolean supportsNoDataValue() {
        return false;
    }

    /**
     Gets the nodata value
     @return nodata value
     */
    @Override
    public double getNoDataValue() {
        return -3.4028234663852886E38;
    }

    /**
     loads a dem file from a hec file, sets all of the member variables
     @param file representing the elevation model
     */
    protected void loadAscii(HecFile file) throws IOException {
        BufferedReader reader = null;
        char tempInf[] = new char[1024];
        CharIterator charIterator;
        String tempString;
        try {
            new Date().getTime();
            reader = file.getBufferedReader();
            charIterator = new CharIterator(this, reader, tempInf);
            // read the header
            charIterator.skip(156);
            tempString = String.valueOf(charIterator.read(6));
            _coordSys = RMAIO.parseInt(tempString);
            charIterator.skip(6);
            charIterator.skip( 360 );
            tempString = String.valueOf(charIterator.read(6));
            _coordUnits = RMAIO.parseInt(tempString);
            tempString = String.valueOf(charIterator.read(6));
            _unitSys = RMAIO.parseInt(tempString);
            charIterator.skip(6);
            // read in SouthWest Corner Point
            double xBoundSW = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
            double yBoundSW = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
            _boundSW = new WorldPt(xBoundSW, yBoundSW);
            // read in NorthWest Corner Point
            double xBoundNW = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
            double yBoundNW = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
            _boundNW = new WorldPt(xBoundNW, yBoundNW);
            // read in NorthEast Corner Point
            double xBoundNE = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
            double yBoundNE = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
            _boundNE = new WorldPt(xBoundNE, yBoundNE);
            // read in SouthEast Corner Point
            double xBoundSE = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
            double yBoundSE = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
            _boundSE = new WorldPt(xBoundSE, yBoundSE);
            _demMinEle = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
            _demMaxEle = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
            charIterator.skip(24);
            charIterator.skip(6);
            _demResX = RMAIO.parseDouble(String.valueOf(charIterator.read(12)));
            _demResY = RMAIO.parseDouble(String.valueOf(charIterator.read(12)));
            _demResZ = RMAIO.parseDouble(String.valueOf(charIterator.read(12)));
            _demProRow = RMAIO.parseInt(String.valueOf(charIterator.read(6)));
            _demProCol = RMAIO.parseInt(String.valueOf(charIterator.read(6)));
            double minX = getBoundSW().e;
            if (getBoundNW().e < minX) {
                minX = getBoundNW().e;
            }
            double maxY = getBoundNW().n;
            if (getBoundNE().n > maxY) {
                maxY = getBoundNE().n;
            }
            double maxX = getBoundNE().e;
            if (getBoundSE().e > maxX) {
                maxX = getBoundSE().e;
            }
            double minY = getBoundSE().n;
            if (getBoundSW().n < minY) {
                minY = getBoundSW().n;
            }
            setExtent(new WorldRect(minX, maxY, maxX, minY));
            _profiles = new ArrayList[_demProRow];
            for (int j = 0; j < _demProRow; j++) {
                _profiles[j] = new ArrayList();
                try {
                    for (int i = 0; i < _demProCol; i++) {
                        // each profile starts on a new record
                        charIterator.refill();
                        if (charIterator.isFinished()) {
                            break;
                        }
                        //load all the demProfiles and put them into an arraylist for the entire 2d
                        int colNumber = RMAIO.parseInt(String.valueOf(charIterator.read(6)));
                        int rowNumber = RMAIO.parseInt(String.valueOf(charIterator.read(6)));
                        int numCols = RMAIO.parseInt(String.valueOf(charIterator.read(6)));
                        int numRows = RMAIO.parseInt(String.valueOf(charIterator.read(6)));
                        double xOrigin = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
                        double yOrigin = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
                        double ddx = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
                        double ddy = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
                        double minElevation = RMAIO.parseDouble(String.valueOf(charIterator.read(24)));
                        ElevationProfile tempProfile = new ElevationProfile(this, colNumber, rowNumber, numCols, numRows, xOrigin, yOrigin, ddx, ddy, minElevation);
                        // read column by column so storage only grows with the data actually present
                        int[][] columns = new int[numCols][];
                        for (int y = 0; y < numCols; y++) {
                            int[] column = new int[numRows];
                            for (int z = 0; z < numRows; z++) {
                                int temps = RMAIO.parseInt(String.valueOf(charIterator.read(6)));
                                column[z] = temps;
                            }
                            columns[y] = column;
                        }
                        int[][] elevationValues = new int[numRows][numCols];
                        for (int y = 0; y < numCols; y++) {
                            for (int z = 0; z < numRows; z++) {
                                elevationValues[z][y] = columns[y][z];
                            }
                        }
                        tempProfile.setElevations(elevationValues);
                        _profiles[j].add(tempProfile);
                    }
                } catch (Exception ee) {
                    throw ee;
                }
            }
            reader.close();
        } catch (Exception e) {
            throw e instanceof IOException ? (IOException) e : new IOException("Cannot read DEM map " + _mapId.getPath() + ": " + e, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     gets the elevation profiles
     @return the profile array
     */
    public List[] getProfiles() {
        return _profiles;
    }

    /**
     gets the coordinate system
     @return the coordinate system
     */
    public int getCoordinateSystem() {
        return _coordSys;
    }

    /**
     gets the coordinate system units
     @return the coordinate system units
     */
    public int getCoordinateSystemUnits() {
        return _coordUnits;
    }

    /**
     gets the unit system
     @return the unit system
     */
    public int getUnitSystem() {
        return _unitSys;
    }

    /**
     gets the Southwest bounding point
     @return the Southwest bounding point
     */
    public WorldPt getBoundSW() {
        return _boundSW;
    }

    /**
     gets the Northwest bounding point
     @return the Northwest bounding point
     */
    public WorldPt getBoundNW() {
        return _boundNW;
    }

    /**
     gets the Northeast bounding point
     @return the Northeast bounding point
     */
    public WorldPt getBoundNE() {
        return _boundNE;
    }

    /**
     gets the Southeast bounding point
     @return the Southeast bounding point
     */
    public WorldPt getBoundSE() {
        return _boundSE;
    }

    /**
     gets the minimum elevation
     @return the minimum elevation
     */
    @Override
    public double getMinimumElevation() {
        return _demMinEle;
    }

    /**
     gets the maximum elevation
     @return the maximum elevation
     */
    @Override
    public double getMaximumElevation() {
        return _demMaxEle;
    }

    /**
     gets the x resolution
     @return the x resolution
     */
    public double getResolutionX() {
        return _demResX;
    }

    /**
     gets the y resolution
     @return the y resolution
     */
    public double getResolutionY() {
        return _demResY;
    }

    /**
     gets the z resolution
     @return the z resolution
     */
    public double getResolutionZ() {
        return _demResZ;
    }

    /**
     gets the number of rows of profiles
     @return the number of rows of profiles
     */
    public int getProfileRowCount() {
        return _demProRow;
    }

    /**
     gets the number of columns of profiles
     @return the number of columns of profiles
     */
    public int getProfileColumnCount() {
        return _demProCol;
    }

    /**
     gets the "width" of the Dem which is how many Eastings there are
     @return the number of Easting values
     */
    public int getAreaWidth() {
        return (int) (getExtent().width() / getResolutionX());
    }

    /**
     gets the "height" of the Dem which is how many Northing values there are
     @return the number of Northing values
     */
    public int getAreaHeight() {
        return (int) (getExtent().height() / getResolutionY());
    }

    /**
     Returns an enumerator over the elevation data.
     @return a DemEnumerator that iterates over the Dem grid
     */
    public DemEnumerator getEnumerator(int yFocus, int xFocus) {
        DemEnumerator demEnumerator = new DemEnumerator(this, yFocus, xFocus);
        return demEnumerator;
    }

    /**
     implementation of MapObjectInterface to return the elevation at location wp
     @param wp world point whose elevation is wanted
     @return elevation value
     */
    @Override
    public float getElevation(WorldPt wp) {
        return (float) getElevation(0, 0, wp);
    }

    /**
     gets an array of elevations based on the supplied arrays
     of northing and easting values
     @param northings north values to use
     @param eastings east values to use
     @return elevations at the supplied coordinates
     */
    @Override
    public float[] getElevation(double[] northings, double[] eastings) {
        float elevations[] = new float[northings != null ? northings.length : 0];
        WorldPt wp = new WorldPt();
        for (int i = 0; i < elevations.length; i++) {
            wp.e = eastings[i];
            wp.n = northings[i];
            elevations[i] = getElevation(wp);
        }
        return elevations;
    }

    /**
     returns the elevation given a "profile"
     @param row row count from which to get the elevation
     @param col column count from which to get the elevation
     @param wp WorldPt whose elevation is wanted
     @return the elevation at wp
     */
    public double getElevation(int row, int col, WorldPt wp) {
        double elevation = Double.NEGATIVE_INFINITY;
        List p = _profiles[row];
        WorldRect ewr = getExtent();
        int currentCol = (int) ((wp.e - ewr.w) / getResolutionX());
        if (currentCol >= 0 && currentCol < p.size()) {
            ElevationProfile lp = (ElevationProfile) p.get(currentCol);
            int y = (int) ((wp.n - ewr.s) / getResolutionY());
            elevation = lp.getElevation(col, y - lp.getRowOff());
        }
        return elevation;
    }
}
