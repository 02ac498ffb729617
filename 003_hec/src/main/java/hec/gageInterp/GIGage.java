package hec.gageInterp;

import hec.lang.NamedType;

import rma.util.RMAConst;

/**
 * GIGage is gage type used for gageinterp tool.
 */
public class GIGage extends NamedType {
	private String _latitude;
	private String _longitude;
	/**
	 * Negative infinity marks an unset elevation; the gages table shows it as an empty cell when
	 * RMAConst.isValidValue rejects it.
	 */
	private double _elevation = Double.NEGATIVE_INFINITY;
	private String _dssFile = "";
	private String _dssPath = "";
	private String _timezone = "UNK";
	private boolean _usesDaylightSavings = false;
	/**
	 * Integer.MIN_VALUE marks an unset radius, so getRadius falls back to the grid's range instead
	 * of returning it.
	 */
	private int _radius = Integer.MIN_VALUE;
	private String _datum = "NAD27";
	private boolean _disabled = false;
	private GIGrid _grid;

	/**
	 * Constructor
	 */
	public GIGage() {
		super();
	}

	/**
	 * Constructor for a GIGage.
	 * @param name
	 */
	public GIGage(String name) {
		super(name);
	}

	/**
	 * Constructor for a GIGage.
	 * @param grid for this gage.
	 */
	public GIGage(GIGrid grid) {
		// Chains to the no-name constructor, so a gage made from a grid has no name until setName
		// is called.
		this();
		setGrid(grid);
	}

	/**
	 * setGrid sets the grid for this gage.
	 * @param grid This gage uses.
	 */
	private void setGrid(GIGrid grid) {
		_grid = grid;
	}

	/**
	 * getDatum returns name of datum.
	 * @return String representation of datum.
	 */
	public String getDatum() {
		return _datum;
	}

	/**
	 * setDatum sets datum of this gage to passed in String.
	 * @param datum String representation of datum.
	 */
	public void setDatum(String datum) {
		_datum = datum;
	}

	/**
	 * getDssFile returns filename of the .dss file.
	 * @return String file name.
	 */
	public String getDssFile() {
		return _dssFile;
	}

	/**
	 * setDssFile sets the dss file to passed in String.
	 * @param file Filename of the dss file to set.
	 */
	public void setDssFile(String file) {
		_dssFile = file;
	}

	/**
	 * getDssPath returns the dss path of this gage.
	 * @return String path
	 */
	public String getDssPath() {
		return _dssPath;
	}

	/**
	 * setDssPath sets the path of this object to passed in String.
	 * @param path Path to set.
	 */
	public void setDssPath(String path) {
		_dssPath = path;
	}

	/**
	 * getElevation returns the elevation of this gage.
	 * @return elevation of this gage as double.
	 */
	public double getElevation() {
		return _elevation;
	}

	/**
	 * setElevation sets the elevation of this gage.
	 * @param elevation this gage is at.
	 */
	public void setElevation(double elevation) {
		_elevation = elevation;
	}

	/**
	 * getLatitude returns latitude of this gage.
	 * @return latitude String to return.
	 */
	public String getLatitude() {
		return _latitude;
	}

	/**
	 * setLatitude sets latitude of this gage.
	 * @param lat this gage is at.
	 */
	public void setLatitude(String lat) {
		_latitude = lat;
	}

	/**
	 * getLongitude returns longitude String of this gage.
	 * @return String long of this gage.
	 */
	public String getLongitude() {
		return _longitude;
	}

	/**
	 * setLongitude sets the longitude of this gage.
	 * @param longitude value this gage is at.
	 */
	public void setLongitude(String longitude) {
		_longitude = longitude;
	}

	/**
	 * getRadius returns the radius of this gage, or the grid's range when
	 * no valid radius is set.
	 * @return int radius.
	 */
	public int getRadius() {
		if (RMAConst.isValidValue(_radius)) {
			return _radius;
		}

		if (_grid != null) {
			return _grid.getRange();
		}
		return 0;
	}

	/**
	 * setRadius sets the radius of this gage.
	 * @param radius amount in meters.
	 */
	public void setRadius(int radius) {
		_radius = radius;
	}

	/**
	 * getTimezone returns the time zone of this gage.
	 * @return String tzone of this gage.
	 */
	public String getTimezone() {
		return _timezone;
	}

	/**
	 * setTimezone sets the timezone of this gage.
	 * @param timezone of this gage String value.
	 */
	public void setTimezone(String timezone) {
		_timezone = timezone;
	}

	/**
	 * usesDaylightSavings returns if this gage uses daylight savings time.
	 * @return boolean for if this gage uses daylight savings.
	 */
	public boolean usesDaylightSavings() {
		return _usesDaylightSavings;
	}

	/**
	 * setUsesDaylightSavings sets whether or not this gage uses daylight
	 * savings.
	 * @param state States if this gage uses daylights savings.
	 */
	public void setUsesDaylightSavings(boolean state) {
		_usesDaylightSavings = state;
	}

	/**
	 * Return disabled.
	 * @return disabled.
	 */
	public boolean isDisabled() {
		return _disabled;
	}

	/**
	 * Sets disabled.
	 * @param disabled.
	 */
	public void setDisabled(boolean disabled) {
		_disabled = disabled;
	}

	/**
	 * addText appends a line of text to the description of this gage.
	 * @param errorString.
	 */
	public void addText(String errorString) {
		String descript = getDescription();
		if (descript == null || (descript.length() == 0)) {
			setDescription(errorString);
		} else {
			descript = descript.concat("\n");
			descript = descript.concat(errorString);
			setDescription(descript);
		}
	}


	/**
	 * toString returns the name of this gage.
	 * @return the gage name.
	 */
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * getGrid gets this gages grid.
	 * @return GIGrid that is related to this gage.
	 */
	public GIGrid getGrid() {
		return _grid;
	}

}
