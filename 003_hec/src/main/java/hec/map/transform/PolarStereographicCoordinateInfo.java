package hec.map.transform;

import hec.io.AsciiSerializable;
import hec.util.XMLUtilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * This class provides a description for an HRAP coordinate system.
 */
public class PolarStereographicCoordinateInfo extends CoordinateInfo implements Serializable, AsciiSerializable
{
	static final long serialVersionUID = 7052380589970108400L;

	/**
	 * Axis lengths and false easting and northing are in meters, and the pole longitude is in
	 * decimal degrees.
	 */
	private double _sMajorAxis; // semi major axis, a (in meters)
	private double _sMinorAxis; // semi minor axis, b (in meters)
	private double _longPol; // longitude of the pole (in decimal degrees)
	private double _trueScale; // latitude of the pole/north/south depending on projection
	private double _fe; // false easting
	private double _fn; // false northing
	/**
	 * Whether the parameters match the HRAP coords.
	 */
	private boolean _isHRAP = false;

	/**
	 * Default constructor.
	 */
	public PolarStereographicCoordinateInfo()
	{
		super();
	}

	/**
	 * Constructor
	 * @param units name of the units
	 * @param spheroid name of the spheroid
	 */
	public PolarStereographicCoordinateInfo(String units, String spheroid)
	{
		super(units, spheroid);
	}

	/**
	 * Sets the coordinate system data members.
	 * @param units name of units
	 * @param spheroid the name of the spheroid
	 * @see hec.map.transform.CoordinateTransform
	 * @param semiMajor the major axis, in meters
	 * @param semiMinor the minor axis, in meters
	 * @param lonPol the longitude of the pole
	 * @param latTScale the latitude of the pole/north/south depending on projection
	 * @param falseEast the false easting, in meters
	 * @param falseNorth the false northing, in meters
	 */
	public PolarStereographicCoordinateInfo(String units, String spheroid, double semiMajor, double semiMinor, double lonPol, double latTScale, double falseEast, double falseNorth)
	{
		this(units, spheroid);

		_sMajorAxis = semiMajor;
		_sMinorAxis = semiMinor;
		_longPol = lonPol;
		_trueScale = latTScale;
		_fe = falseEast;
		_fn = falseNorth;
	}

	/**
	 * Sets the major axis.
	 * @param majorAxis the major axis, in meters
	 */
	public void
	setMajorAxis(double majorAxis)
	{
		_sMajorAxis = majorAxis;
	}

	/**
	 * Sets the minor axis.
	 * @param minorAxis the minor axis, in meters
	 */
	public void
	setMinorAxis(double minorAxis)
	{
		_sMinorAxis = minorAxis;
	}

	/**
	 * Sets the longitude of the pole, in decimal degrees
	 * @param longPol the longitude of the pole, in decimal degrees
	 */
	public void
	setLongPol(double longPol)
	{
		_longPol = longPol;
	}

	public void setTrueScale(double latTScale)
	{
		_trueScale = latTScale;
	}

	public void
	setFalseNorthing(double falseNorthing)
	{
		_fn = falseNorthing;
	}

	public void
	setFalseEasting(double falseEasting)
	{
		_fe = falseEasting;
	}

	/**
	 * Gets the type of coordinate system.
	 * @return the type of coordinate system.
	 */
	@Override
	public String getType()
	{
		return "Polar Stereographic (HRAP)";
	}

	/**
	 * Gets the major axis.
	 * @return the major axis, in meters
	 */
	public double
	getMajorAxis()
	{
		return _sMajorAxis;
	}

	/**
	 * Gets the minor axis.
	 * @return the minor axis, in meters
	 */
	public double
	getMinorAxis()
	{
		return _sMinorAxis;
	}

	/**
	 * Gets the longitude of the pole, in decimal degrees
	 * @return the longitude of the pole, in decimal degrees.
	 */
	public double
	getLongPol()
	{
		return _longPol;
	}

	/**
	 * Gets the latitude of the pole/north/south depending on projection.
	 * @return the latitude of the pole/north/south depending on projection.
	 */
	public double
	getTrueScale()
	{
		return _trueScale;
	}

	/**
	 * Gets the false northing.
	 * @return the false northing, in meters
	 */
	public double
	getFalseNorthing()
	{
		return _fn;
	}

	/**
	 * Gets the false easting.
	 * @return the false easting, in meters
	 */
	public double
	getFalseEasting()
	{
		return _fe;
	}

	/**
	 * Write method for polar stereographic coordinate systems.
	 * @param w the file to write to
	 * @exception IOException
	 */
	@Override
	protected void
	writeObject2(BufferedWriter w)
		throws IOException
	{
		if(w == null)
			return;

		// These keys must match the names tested in readObject2. Lines are written before
		// CoordinateInfo writes its end marker.
		RMAIO.fout(w, "minorAxis="+_sMinorAxis);
		RMAIO.fout(w, "majorAxis="+_sMajorAxis);
		RMAIO.fout(w, "longPol="+_longPol);
		RMAIO.fout(w, "trueScale="+_trueScale);
		RMAIO.fout(w, "falseEasting="+_fe);
		RMAIO.fout(w, "falseNorthing="+_fn);
		RMAIO.fout(w, "isHrap="+_isHRAP);
	}

	/**
	 * Read method for polar stereographic coordinate systems.
	 * @param r the file to read from
	 * @exception IOException
	 */
	@Override
	protected void
	readObject2(BufferedReader r)
		throws IOException
	{
		if(r == null)
			return;

		// Unknown keys are ignored and fields with no line keep their current values. Reading
		// stops at the end marker or at the end of input.
		for(;;)
		{
			String s = r.readLine();
			if(s == null)
				return;

			if(s.indexOf(COORDINATEINFO_END) > -1)
				return;

			String type = RMAIO.getType(s,"=");
			String param = RMAIO.getParam(s,"=");
			double d = 0.;

			if(type.equals("minorAxis"))
			{
				// A malformed number becomes 0 rather than throwing.
				d = RMAIO.parseDouble(param, 0.);
				_sMinorAxis = d;
			}
			else if(type.equals("minorAxis"))
			{
				d = RMAIO.parseDouble(param, 0.);
				_sMajorAxis = d;
			}
			else if(type.equals("majorAxis"))
			{
				d = RMAIO.parseDouble(param, 0.);
				_sMajorAxis = d;
			}
			else if(type.equals("longPol"))
			{
				d = RMAIO.parseDouble(param, 0.);
				_longPol = d;
			}
			else if(type.equals("trueScale"))
			{
				d = RMAIO.parseDouble(param, 0.);
				_trueScale = d;
			}
			else if(type.equals("falseEasting"))
			{
				d = RMAIO.parseDouble(param, 0.);
				_fe = d;
			}
			else if(type.equals("falseNorthing"))
			{
				d = RMAIO.parseDouble(param, 0.);
				_fn = d;
			}
			else if (type.equals("isHrap"))
			{
				// Only "true", in any case, sets the flag. Any other text clears it.
				_isHRAP = "true".equalsIgnoreCase(param);
			}
		}
	}

	/**
	 * Saves coordinate info to an xml document.
	 * @param coordInfo the xml element to save to
	 * @return true if data were successfully saved
	 */
	@Override
	public boolean
	saveData(Element coordInfo)
	{
		// Base attributes are written first on the same element, so the key names here must not
		// collide with type, units, unitMult or spheroid.
		super.saveData(coordInfo);

		coordInfo.setAttribute("minorAxis", String.valueOf(_sMinorAxis));
		coordInfo.setAttribute("majorAxis", String.valueOf(_sMajorAxis));
		coordInfo.setAttribute("longPol", String.valueOf(_longPol));
		coordInfo.setAttribute("trueScale", String.valueOf(_trueScale));
		coordInfo.setAttribute("falseEasting", String.valueOf(_fe));
		coordInfo.setAttribute("falseNorthing", String.valueOf(_fn));
		coordInfo.setAttribute("isHrap", String.valueOf(_isHRAP));
		
		return true;
	}

	/**
	 * Loads xml from an HRAP coordinate info element.
	 * @param element an xml element to read from
	 * @return true if data were successfully loaded
	 */
	@Override
	public boolean
	loadData(Element element)
	{
		super.loadData(element);

		String s;

		s = element.getAttributeValue("minorAxis");
		_sMinorAxis = RMAIO.parseDouble(s);
		s = element.getAttributeValue("majorAxis");
		_sMajorAxis = RMAIO.parseDouble(s);
		s = element.getAttributeValue("longPol");
		_longPol = RMAIO.parseDouble(s);
		s = element.getAttributeValue("trueScale");
		_trueScale = RMAIO.parseDouble(s);
		s = element.getAttributeValue("falseEasting");
		_fe = RMAIO.parseDouble(s);
		s = element.getAttributeValue("falseNorthing");
		_fn = RMAIO.parseDouble(s);
		// When the attribute is absent, XML loading treats the object as HRAP. The ASCII reader
		// and the constructors leave the flag false instead.
		_isHRAP = XMLUtilities.getAttributeValueAsBoolean(element, "isHrap", true);

		return true;
	}

	/**
	 * Tests two polar stereographic coordinate systems for equality.
	 * @param object the object to compare the members to
	 * @return true if the coordinate system is the same
	 */
	@Override
	public boolean
	equals(Object object)
	{
		if(!(object instanceof PolarStereographicCoordinateInfo))
			return false;
		if(super.equals(object))
		{
			PolarStereographicCoordinateInfo hrapObj = (PolarStereographicCoordinateInfo)object;
			// Parameters are compared with exact double equality. _isHRAP is not compared, so HRAP
			// and non-HRAP objects with the same parameters are equal.
			if(_sMajorAxis != hrapObj._sMajorAxis)
				return false;
			if(_sMinorAxis != hrapObj._sMinorAxis)
				return false;
			if(_longPol != hrapObj._longPol)
				return false;
			if(_trueScale != hrapObj._trueScale)
				return false;
			if(_fe != hrapObj._fe)
				return false;
			if(_fn != hrapObj._fn)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Creates a PolarStereographicCorrdinateInfo object with the parameters that match the HRAP
	 * coordinate system.
	 * @return a PolarStereographicCorrdinateInfo object with the parameters that match the HRAP
	 * coordinate system.
	 */
	public static PolarStereographicCoordinateInfo
	getHRAPCoordinateInfo()
	{
		String units = "Meters";
		String spheroid = "Sphere of Radius 6371200 Meters";
		final double hrapMajorAxis = 6371200; //meters
		final double hrapMinorAxis = 6371200; //meters
		// These two values are passed through unchanged, in the same units the other constructors
		// receive.
		final double hrapLongPol = -105000000;
		final double hrapTrueScale = 60000000;
		final double hrapFalseEasting = 1905000; //meters
		final double hrapFalseNorthing = 7620000; //meters
		PolarStereographicCoordinateInfo coordinateInfo = new PolarStereographicCoordinateInfo(
			units, spheroid, hrapMajorAxis, hrapMinorAxis, hrapLongPol, hrapTrueScale,
			hrapFalseEasting, hrapFalseNorthing);
		// The constructor leaves the flag false, so it is set here so that isHrap() and the saved
		// "isHrap" value report true.
		coordinateInfo._isHRAP = true;
		return coordinateInfo;
	}

	public boolean isHrap()
	{
		return _isHRAP;
	}

	/**
	 * Override method of CoordinateInfo to allow fields of the Java Bean
	 * to be available to the backend.
	 * @see hec.map.transform.CoordinateInfo#getFieldObject(java.lang.reflect.Field)
	 */
	@Override
	public Object
	getFieldObject(Field field)
	{
		try
		{
            // Tries the field on this object first and falls back to the base implementation only
            // when access is denied.
            return field.get(this);
		}
		catch (IllegalAccessException e)
		{
		}
		return super.getFieldObject(field);
	}

	/**
	 * Override method of CoordinateInfo to allow fields of the Java Bean
	 * to be seen by the backend.
	 * @see hec.map.transform.CoordinateInfo#setFieldObject(java.lang.reflect.Field, java.lang.Object)
	 */
	@Override
	public boolean
	setFieldObject(Field field, Object object)
	{
        try
        {
            // Falls back to the base implementation when access is denied or the value's type does
            // not fit the field.
            field.set(this, object);
            return true;
        }
        catch (IllegalAccessException e)
        {
        }
        catch (IllegalArgumentException e)
        {
        }
        return super.setFieldObject(field, object);
	}
}
