package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * TransverseMercatorCoordinateInfo is an implementation of CoordinateInfo
 * which holds the parameters of the transverse mercator projection.
 */
public class TransverseMercatorCoordinateInfo extends CoordinateInfo implements
		Serializable, AsciiSerializable {
	static final long serialVersionUID = 9193277812628055693L;

	/**
	 * The semi-major axis (equatorial radius) of the ellipsoid
	 */
	protected double _sMajorAxis;
	/**
	 * The semi-minor axis (polar radius) of the ellipsoid
	 */
	protected double _sMinorAxis;
	/**
	 * The projection factor
	 */
	protected double _factor;
	/**
	 * The longitude of the central meridian
	 */
	protected double _longCentMer;
	/**
	 * The latitude of origin for the projection
	 */
	protected double _originLat;
	/**
	 * The false easting of the projection
	 */
	protected double _fe;
	/**
	 * The false northing of the projection
	 */
	protected double _fn;

	/**
	 * Constructs an empty TransverseMercatorCoordinate Info data object
	 */
	public TransverseMercatorCoordinateInfo() {
		super();
	}

	/**
	 * Constructs a TransverseMercatorCoordinate Info object with the given name
	 * and units
	 *
	 * @param name
	 *            the name of the projection
	 * @param units
	 *            the units for the coordinate system
	 */
	public TransverseMercatorCoordinateInfo(String name, String units) {
		super(name, units);
	}

	/**
	 * Constructs a TransverseMercatorCoordinate Info object with the given name
	 * and units as well as major, minor, and factor axis and longitude,
	 * latitude, and false east/false north.
	 *
	 * @param name
	 *            name of the projection
	 * @param units
	 *            units of the coordinates
	 * @param majorAxis
	 *            the semi major axis (equatorial radius) of the coordinate system
	 * @param minorAxis
	 *            the semi minor axis (polar radius) of the coordinate system
	 * @param factor
	 *            the projection factor
	 * @param longCentMer
	 *            the longitude of the central meridian
	 * @param originLat
	 *            the latitude of origin
	 * @param falseEasting
	 *            the false easting of the projection
	 * @param falseNorthing
	 *            the false northing of the projection
	 */
	public TransverseMercatorCoordinateInfo(String name, String units,
			double majorAxis, double minorAxis, double factor,
			double longCentMer, double originLat, double falseEasting,
			double falseNorthing) {
		// Superclass setup runs first through the two-argument constructor. The projection
		// parameters are then stored exactly as given, with no range checks.
		this(name, units);
		_sMajorAxis = majorAxis;
		_sMinorAxis = minorAxis;
		_factor = factor;
		_longCentMer = longCentMer;
		_originLat = originLat;
		_fe = falseEasting;
		_fn = falseNorthing;
	}

	// ##############################################
	// Getter and Setter methods
	// ##############################################

	/**
	 * Returns the type of projection as a string. This is a description of
	 * the projection.
	 *
	 * @return the type of projection
	 */
	public String getType() {
		return "Transverse Mercator";
	}

	/**
	 * Sets the semi major (equatorial radius) of the ellipsoid
	 *
	 * @param majorAxis
	 *            the major axis to set
	 */
	public void setMajorAxis(double majorAxis) {
		_sMajorAxis = majorAxis;
	}

	/**
	 * Sets the semi minor axis (polar radius) of the ellipsoid
	 *
	 * @param minorAxis
	 *            the minor axis to set
	 */
	public void setMinorAxis(double minorAxis) {
		_sMinorAxis = minorAxis;
	}

	/**
	 * Sets the projection factor
	 *
	 * @param factor
	 *            the factor to set
	 */
	public void setFactor(double factor) {
		_factor = factor;
	}

	/**
	 * Sets the longitude of the central meridian in the projection
	 *
	 * @param longCentMer
	 *            the longCentMer to set
	 */
	public void setLongCentMer(double longCentMer) {
		_longCentMer = longCentMer;
	}

	/**
	 * Sets the latitude of origin
	 *
	 * @param originLat
	 *            the originLat to set
	 */
	public void setOriginLat(double originLat) {
		_originLat = originLat;
	}

	/**
	 * Sets the false northing of the projection
	 * @param falseNorthing
	 * 			the false north to set
	 */
	public void setFalseNorthing(double falseNorthing) {
		_fn = falseNorthing;
	}

	/**
	 * Sets the false easting of the projection
	 * @param falseEasting
	 * 			the false east to set
	 */
	public void setFalseEasting(double falseEasting) {
		_fe = falseEasting;
	}

	/**
	 * Returns the semi major (equatorial radius) of the ellipsoid
	 *
	 * @return the _sMajorAxis
	 */
	public double getMajorAxis() {
		return _sMajorAxis;
	}

	/**
	 * Returns the semi minor axis (polar radius) of the ellipsoid
	 *
	 * @return the _sMinorAxis
	 */
	public double getMinorAxis() {
		return _sMinorAxis;
	}

	/**
	 * Returns the projection factor
	 *
	 * @return the _factor
	 */
	public double getFactor() {
		return _factor;
	}

	/**
	 * Returns the longitude of the central meridian
	 *
	 * @return the _longCentMer
	 */
	public double getLongCentMer() {
		return _longCentMer;
	}

	/**
	 * Returns the latitude of origin
	 *
	 * @return the _originLat
	 */
	public double getOriginLat() {
		return _originLat;
	}

	/**
	 * Returns the false northing of the projection
	 *
	 * @return the _fn
	 */
	public double getFalseNorthing() {
		return _fn;
	}

	/**
	 * Returns the false easting of the projection
	 *
	 * @return the _fe
	 */
	public double getFalseEasting() {
		return _fe;
	}

	// ##############################################
	// Overriding methods.
	// ##############################################
	/**
	 * This method determines if the current object is equivalent to another
	 * object o. This is true if the innate properties and specific properties of
	 * this projection are the same.
	 *
	 * @return true if the objects have equivalent properties, false if the differ
	 */
	public boolean equals(Object o) {
		// Every parameter is compared with exact double equality. A NaN in any parameter makes the
		// object unequal even to itself, while 0.0 and -0.0 count as equal.
		if (!(o instanceof TransverseMercatorCoordinateInfo))
			return false;
		if (super.equals(o)) {
			TransverseMercatorCoordinateInfo tmci = (TransverseMercatorCoordinateInfo) o;
			if (_sMajorAxis != tmci._sMajorAxis)
				return false;
			if (_sMinorAxis != tmci._sMinorAxis)
				return false;
			if (_factor != tmci._factor)
				return false;
			if (_longCentMer != tmci._longCentMer)
				return false;
			if (_originLat != tmci._originLat)
				return false;
			if (_fe != tmci._fe)
				return false;
			if (_fn != tmci._fn)
				return false;
			return true;
		}
		return false;
	}

	// #######################################
	// ASCII Serialization
	// #######################################

	/**
	 * This method writes to the ascii file the actual information specific to
	 * the this coordinate system subclass.<br>
	 * <ul><li>minorAxis: the semi minor axis (polar radius) of the ellipsoid</li>
	 * <li>majorAxis: the semi major axis (equatorial radius) of the ellipsoid</li>
	 * <li>factor: the coordinate system factor</li>
	 * <li>longCentMer: the longitude of the central meridian</li>
	 * <li>originLat: the latitude of origin of the projection</li>
	 * <li>falseEasting: the false easting of the projection</li>
	 * <li>falseNorthing: the false northing of the projection</li></ul>
	 */
	protected void writeObject2(BufferedWriter writer) throws IOException {
		// These key names must stay identical to the ones readObject2 matches, and case matters.
		// The reader looks keys up by name, so the write order does not matter.
		if (writer == null)
			return;
		RMAIO.fout(writer, "minorAxis=" + _sMinorAxis);
		RMAIO.fout(writer, "majorAxis=" + _sMajorAxis);
		RMAIO.fout(writer, "factor=" + _factor);
		RMAIO.fout(writer, "longCentMer=" + _longCentMer);
		RMAIO.fout(writer, "originLat=" + _originLat);
		RMAIO.fout(writer, "falseEasting=" + _fe);
		RMAIO.fout(writer, "falseNorthing=" + _fn);
	}

	protected void readObject2(BufferedReader reader) throws IOException {
		if (reader == null)
			return;
		String in;
		String type;
		String param;
		// Consumes lines up to and including the first one containing "CoordinateInfoEnd", so the
		// caller resumes after this object's block. Each line is split at "=" into key and value.
		// Unknown keys are ignored, and a parameter with no line keeps its current value.
		while ((in = reader.readLine()) != null) {
			if (in.indexOf("CoordinateInfoEnd") > -1)
				break;
			type = RMAIO.getType(in, "=");
			param = RMAIO.getParam(in, "=");
			if (type.equals("minorAxis"))
				_sMinorAxis = RMAIO.parseDouble(param, 0.0);
			else if (type.equals("minorAxis"))
				_sMajorAxis = RMAIO.parseDouble(param, 0.0);
			else if (type.equals("majorAxis"))
				_sMajorAxis = RMAIO.parseDouble(param, 0.0);
			else if (type.equals("factor"))
				_factor = RMAIO.parseDouble(param, 0.0);
			else if (type.equals("longCentMer"))
				_longCentMer = RMAIO.parseDouble(param, 0.0);
			else if (type.equals("originLat"))
				_originLat = RMAIO.parseDouble(param, 0.0);
			else if (type.equals("falseEasting"))
				_fe = RMAIO.parseDouble(param, 0.0);
			else if (type.equals("falseNorthing"))
				_fn = RMAIO.parseDouble(param, 0.0);
		}
	}

	// #############################################
	// # XML Support
	// #############################################

	/**
	 * Stores this object's specific attributes into an XML element for
	 * saving.
	 * @param element The element where the data is actually written.
	 * @return true if the data was written without error, false
	 * otherwise.
	 */
	public boolean saveData(Element element)
	{
		// The superclass attributes go onto the same element first. The attribute names here must
		// match the ones loadData reads.
		super.saveData(element);
		element.setAttribute("minorAxis", String.valueOf(_sMinorAxis));
		element.setAttribute("majorAxis", String.valueOf(_sMajorAxis));
		element.setAttribute("factor", String.valueOf(_factor));
		element.setAttribute("longCentMer", String.valueOf(_longCentMer));
		element.setAttribute("originLat", String.valueOf(_originLat));
		element.setAttribute("falseEasting", String.valueOf(_fe));
		element.setAttribute("falseNorthing", String.valueOf(_fn));
		return true;
	}
	
	/**
	 * Loads this object's attributes from the given XML element.
	 * @param element The element that contains the data.
	 * @return true if the data was loaded without error, false
	 * otherwise.
	 */
	public boolean loadData(Element element)
	{
		// make sure the super class loads its data
		super.loadData(element);
		
		String s;
		// Attributes are looked up by name, so reading them in a different order from saveData has
		// no effect. A missing attribute gives null from JDOM, which is passed straight to
		// parseDouble.
		s = element.getAttributeValue("minorAxis");
		_sMinorAxis = RMAIO.parseDouble(s);
		s = element.getAttributeValue("majorAxis");
		_sMajorAxis = RMAIO.parseDouble(s);
		s = element.getAttributeValue("factor");
		_factor = RMAIO.parseDouble(s);
		s = element.getAttributeValue("originLat");
		_originLat = RMAIO.parseDouble(s);
		s = element.getAttributeValue("longCentMer");
		_longCentMer = RMAIO.parseDouble(s);
		s = element.getAttributeValue("falseEasting");
		_fe = RMAIO.parseDouble(s);
		s = element.getAttributeValue("falseNorthing");
		_fn = RMAIO.parseDouble(s);
		return true;
	}

	/**
	 * Reads the field reflectively on this object. If access is refused, the superclass
	 * implementation is asked instead.
	 */
	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException iae)
		{
			return super.getFieldObject(field);
		}
	}

	/**
	 * Returns true when the field was set here. An IllegalAccessException or an
	 * IllegalArgumentException from a mismatched value type hands the call to the superclass, and
	 * its result is returned.
	 */
	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.set(this, value);
		}
		catch (IllegalAccessException iae)
		{
			return super.setFieldObject(field, value);
		}
		catch (IllegalArgumentException iae2)
		{
			return super.setFieldObject(field, value);
		}
		return true;
	}
}
