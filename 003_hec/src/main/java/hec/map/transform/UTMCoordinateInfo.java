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
 * UTMCoordinateInfo is an implementation of CoordinateInfo which holds the
 * zone information of the Universal Transverse Mercator projection.
 */
public class UTMCoordinateInfo extends CoordinateInfo implements Serializable,
		AsciiSerializable {
	static final long serialVersionUID = -8952428272664877500L;
	/**
	 * The zone number as defined by the UTM coordinate zones definition
	 */
	protected long _utmZone;
	/**
	 * The latitude zone as defined by the UTM coordinate zones definition
	 */
	protected double _latZone;
	/**
	 * The longitude zone as defined by the UTM coordinate zones definition
	 */
	protected double _longZone;

	/**
	 * Constructs an empty UTMCoordinate Info data object
	 */
	public UTMCoordinateInfo() {
		super();
	}

	/**
	 * Constructs a UTMCoordinate Info object with the given name and units
	 * @param name
	 * 			the name of the coordinate system
	 * @param units
	 * 			the units for actual coordinate system
	 */
	public UTMCoordinateInfo(String name, String units) {
		super(name, units);
	}

	/**
	 * Constructs a UTMCoordinate Info object with the given name, units and the
	 * utm zone information.
	 * @param name
	 * @param units
	 * @param utmZone
	 * @param latZone
	 * @param longZone
	 */
	public UTMCoordinateInfo(String name, String units, long utmZone,
			double latZone, double longZone) {
		// Superclass setup runs first through the two-argument constructor. The zone values are
		// then stored as given, with no range checks.
		this(name, units);
		_utmZone = utmZone;
		_latZone = latZone;
		_longZone = longZone;
	}

	/**
	 * Returns the type of projection. This is a description of the coordinate
	 * system.
	 *
	 * @return the type of projection.
	 */
	public String getType() {
		return "Universal Transverse Mercator";
	}

	// ######################################
	// Setters and Getters
	// ######################################
	/**
	 * Sets the utm zone number
	 * @param utmZone
	 *            the utmZone to set
	 */
	public void setUTMZone(long utmZone) {
		_utmZone = utmZone;
	}

	/**
	 * Sets the latitude zone
	 * @param latZone
	 * 			the latitude zone to set
	 */
	public void setLatZone(double latZone) {
		_latZone = latZone;
	}

	/**
	 * Sets the longitude zone
	 * @param longZone
	 * 			the longitude zone to set
	 */
	public void setLongZone(double longZone) {
		_longZone = longZone;
	}

	/**
	 * Returns the utm zone number
	 *
	 * @return the _utmZone
	 */
	public long getUTMZone() {
		return _utmZone;
	}

	/**
	 * Returns the latitude zone
	 *
	 * @return the _latZone
	 */
	public double getLatZone() {
		return _latZone;
	}

	/**
	 * Returns the longitude zone
	 *
	 * @return the _longZone
	 */
	public double getLongZone() {
		return _longZone;
	}

	// ######################################
	// Override methods
	// ######################################
	/**
	 * Compares this UTMCoordinateInfo to another object o. UTMCoordinateInfo
	 * objects are equivalent only if the superclass properties and the zones
	 * are the same.
	 *
	 * @return true if the objects are equivalent, false otherwise.
	 */
	public boolean equals(Object o) {
		// Equal only when the other object is a UTMCoordinateInfo, the superclass comparison
		// passes, and the zone number and both zone doubles match exactly. Like any exact double
		// comparison, a NaN latitude or longitude zone is never equal.
		if (!(o instanceof UTMCoordinateInfo))
			return false;
		if (super.equals(o)) {
			UTMCoordinateInfo ucci = (UTMCoordinateInfo) o;
			if (_utmZone != ucci._utmZone)
				return false;
			if (_latZone != ucci._latZone)
				return false;
			if (_longZone != ucci._longZone)
				return false;
			return true;
		}
		return false;
	}

	// ############################################
	// ASCII Input/Output
	// ############################################

	/**
	 * Writes the utm coordinate information.
	 * <ul><li>UTMZone: the utm Zone as defined by the UTM coordinate zone definition</li>
	 * <li>latZone: the latitude of the zone</li>
	 * <li>longZone: the longitude of the zone</li></ul>
	 */
	protected void writeObject2(BufferedWriter writer) throws IOException {
		// The key "UTMZone" is upper case, while the other two keys start lower case. readObject2
		// and the XML attributes use the same spellings, so renaming one side breaks the other.
		if (writer == null)
			return;
		RMAIO.fout(writer, "UTMZone=" + _utmZone);
		RMAIO.fout(writer, "latZone=" + _latZone);
		RMAIO.fout(writer, "longZone=" + _longZone);
	}

	protected void readObject2(BufferedReader reader) throws IOException {
		if (reader == null)
			return;
		String in;
		String type;
		String param;
		// Consumes lines up to and including the first one containing "CoordinateInfoEnd", or to
		// end of stream. Unknown keys are skipped, and a zone with no line keeps its current
		// value.
		while ((in = reader.readLine()) != null) {
			if (in.indexOf("CoordinateInfoEnd") > -1)
				break;
			type = RMAIO.getType(in, "=");
			param = RMAIO.getParam(in, "=");
			if (type.equals("UTMZone"))
				_utmZone = RMAIO.parseLong(param, 0);
			else if (type.equals("latZone"))
				_latZone = RMAIO.parseDouble(param, 0.0);
			else if (type.equals("longZone"))
				_longZone = RMAIO.parseDouble(param, 0.0);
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
		super.saveData(element);
		element.setAttribute("UTMZone", String.valueOf(_utmZone));
		element.setAttribute("latZone", String.valueOf(_latZone));
		element.setAttribute("longZone", String.valueOf(_longZone));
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
		super.loadData(element);
		// The zone number is parsed as a long and the latitude and longitude zones as doubles. A
		// missing attribute gives null from JDOM, which is handed to the parser unchanged.
		String s = element.getAttributeValue("UTMZone");
		_utmZone = RMAIO.parseLong(s, 0);
		s = element.getAttributeValue("latZone");
		_latZone = RMAIO.parseDouble(s);
		s = element.getAttributeValue("longZone");
		_longZone = RMAIO.parseDouble(s);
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
	 * Returns true when the field was set here. Otherwise the superclass implementation handles
	 * the access or argument failure and its result is returned.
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
