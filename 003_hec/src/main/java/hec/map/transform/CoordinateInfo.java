package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Hashtable;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * This class provides a framework through which specific
 * coordinate systems may be implemented (see subclasses).
 *
 */
public abstract class
CoordinateInfo implements Serializable, AsciiSerializable, CoordinateTransformConstants
{
    static final long serialVersionUID = -3120331063847981541L;

	/** data members
	 */
	protected String _type; // the type of the coordinate system, e.g., Universal Transverse Mercator
	protected String _units; // the units for the coordinates, e.g., "Meters" or "US Feet" or ...
	protected double _unitMultiplier = 1.0;
		// value to multiply coordinates by to convert to meters
	protected String _spheroid; // the name of the spheroid, e.g., WGS84

	/**
	 * {begin, end} strings, which are used by read and write for parsing. these
	 * should match those in subclasses.
	 */
	public final static String COORDINATEINFO_BEGIN = "CoordinateInfoBegin";
	public final static String COORDINATEINFO_END = "CoordinateInfoEnd";

	/**
	 * Empty argument class list for no-argument constructors.
	 */
	protected final static Class[] INT_CLASS_ARGS = {};

	/**
	 * Table matching CoordinateInfo subclass type with its class. This is
	 * used when reading in data.
	 */
	protected static Hashtable _mapCoordinateInfo = new Hashtable();

	/**
	 * Initialize the table of coordinate system info subclasses.
	 */
	static
	{
		// Each key must equal the getType() string of the class it names, because readObject looks
		// up the "type=" value here and loads the class by name. Renaming a subclass or changing
		// its getType() text means updating this table.
		_mapCoordinateInfo.put(new String("Universal Transverse Mercator"),
			new String("hec.map.transform.UTMCoordinateInfo"));
		_mapCoordinateInfo.put(new String("Geographic"),
			new String("hec.map.transform.GeographicCoordinateInfo"));
		_mapCoordinateInfo.put(new String("State Plane Coordinates"),
			new String("hec.map.transform.StatePlaneCoordinateInfo"));
        _mapCoordinateInfo.put(new String("Albers Equal-Area Conic"),
			new String("hec.map.transform.AlbersCoordinateInfo"));
    _mapCoordinateInfo.put(new String("Lambert Conformal Conic"),
			new String("hec.map.transform.LambertCoordinateInfo"));
        _mapCoordinateInfo.put(new String("Transverse Mercator"),
			new String("hec.map.transform.TransverseMercatorCoordinateInfo"));
    _mapCoordinateInfo.put(new String("X-Y"),
			new String("hec.map.transform.XYCoordinateInfo"));
    _mapCoordinateInfo.put(new String("Polar Stereographic (HRAP)"),
			new String("hec.map.transform.PolarStereographicCoordinateInfo"));
	// Two type names map to the same Albers class, so both spellings read back as that class.
	_mapCoordinateInfo.put(new String("Albers Equal-Area Conic (SHG)"),
			new String("hec.map.transform.AlbersCoordinateInfo"));
	}

	/**
	 * Default constructor
	 */
	public CoordinateInfo()
	{
	}

	/**
	 * Constructor
	 * @param units the name of the units
	 * @param spheroid the name of the spheroid
	 */
	public CoordinateInfo(String units, String spheroid)
	{
		_units = units;
		_spheroid = spheroid;
	}

	/**
	 * Sets the name of the units
	 * @param units the name of the units, e.g., "Meters" or "US Feet" or ...
	 */
	public void
	setUnits(String units)
	{
		_units = units;
	}

	/**
	 * Sets the unit multiplier.
	 */
	public void
	setUnitMultiplier(double multiplier)
	{
		// Zero and negative values are ignored, so the multiplier stays positive and the previous
		// value is kept.
		if(multiplier > 0.)
			_unitMultiplier = multiplier;
		return;
	}

	/**
	 * Sets the name of the spheroid
	 * @param spheroid the name of the spheroid
	 * @see hec.map.transform.CoordinateTransform
	 */
	public void
	setSpheroid(String spheroid)
	{
		_spheroid = spheroid;
	}

	/**
	 * Gets the type of coordinate system.
	 * @return the type of coordinate system, e.g., Universal Transverse Mercator
	 */
	public abstract String
	getType();

	/**
	 * Gets the name of the units for the coordinates, e.g., "Meters" or "US Feet"
	 * @return the name(s) of the units
	 */
	public String
	getUnits()
	{
		return _units;
	}

	/**
	 * Gets the unit multiplier.
	 */
	public double
	getUnitMultiplier()
	{
		// Repairs a non-positive value, which can arrive through loadData or setFieldObject, to 1
		// before it is used.
		if(_unitMultiplier <= 0.)
			_unitMultiplier = 1.;
		return _unitMultiplier;
	}

	/**
	 * Get the multiplier to use in converting applicable length measurements
	 * between feet and meters.
	 * @param conversion the code of the target unit system
	 * @return the parameter to use in computing.
	 * @see hec.map.transform.CoordinateTransformConstants
	 */
	public double
	getLengthConvFactor(int conversion)
	{
		// first get the source unit multiplier
		double unitMult = getUnitMultiplier();
		// _units must be non-null here. The match is a lowercase substring test, so "US Feet"
		// matches "feet" and "Meters" matches "meter".
		String lunits = _units.toLowerCase();

		// units in feet
		int ix = lunits.indexOf("feet");
		// Feet units with any conversion other than 1 convert to meters. Example: units "US Feet",
		// multiplier 1, conversion 0 gives 0.3048.
		if(ix >= 0 && conversion != 1)
		{
			// multiply by 0.3048 meters/foot
			return unitMult * 0.3048;
		}

		// units in meters
		ix = lunits.indexOf("meter");
		// Meter units with conversion 1 convert to feet. Example: units "Meters", multiplier 1
		// gives 1/0.3048, about 3.2808. Any other combination returns the multiplier unchanged.
		if(ix >= 0 && conversion == 1)
		{
			// divide by 0.3048 meters/foot
			return unitMult / 0.3048;
		}

		// leave as is
		return unitMult;
	}

	/**
	 * Gets the name of the spheroid
	 * @return the name of the spheroid
	 * @see hec.map.transform.CoordinateTransform
	 */
	public String
	getSpheroid()
	{
		return _spheroid;
	}

	/**
	 * Sets the coordinate system data members.
	 * @param units the name of the units
	 * @param spheroid the name of the spheroid
	 * @see hec.map.transform.CoordinateTransform
	 */
	public void
	set(String units, String spheroid)
	{
		_units = units;
		_spheroid = spheroid;
	}

	/**
	 * Tests two coordinate systems for equality.
	 * @param object the object to compare the members to
	 * @return true if the coordinate system info is the same
	 */
	@Override
	public boolean
	equals(Object object)
	{
		if(!(object instanceof CoordinateInfo))
			return false;

		CoordinateInfo ci = (CoordinateInfo)object;

		// The reference check lets identical strings pass without calling equals.
		if(getType() != ci.getType())
		{
			if (!getType().equals(ci.getType()))
			{
				return false;
			}
		}

		if(_units != ci._units)
		{
			if(_units == null || !_units.equals(ci._units))
				return false;
		}

		if(_spheroid != ci._spheroid)
		{
			if(_spheroid == null || !_spheroid.equals(ci._spheroid))
				return false;
		}
		return true;
	}

	/*
	Format:
	CoordinateInfoBegin

	[subclass returns <type>]

	units=US+Feet
	unitMult=1.0
	spheroid=WGS84

	[write<type>]

	CoordinateInfoEnd

	*/

	/**
	* @param w the writer to write the object to.
	*/
	public void
	writeObject(BufferedWriter w)
		throws IOException
	{
		if(w == null)
			return;

		// The field order written here is the order readObject expects, and type must come before
		// units and spheroid.
		w.newLine();
		RMAIO.fout(w, COORDINATEINFO_BEGIN);
		RMAIO.fout(w, "type=" + getType());
		RMAIO.fout(w, "units=" + _units);
		RMAIO.fout(w, "unitMult=" + _unitMultiplier);
		RMAIO.fout(w, "spheroid=" + _spheroid);

		// Subclass parameters go after spheroid and before the end marker, so the subclass
		// readObject2 must consume them and the end marker.
		writeObject2(w);

		RMAIO.fout(w, COORDINATEINFO_END);
		w.newLine();
	}

	/**
	 * This should be implemented by the extended classes. The coordinate system
	 * parameters specific to each class will be written between the items of the
	 * same type in the base class.
	 * @param w the file to write to
	 * @exception IOException
	 */
	protected abstract void
	writeObject2(BufferedWriter w)
		throws IOException;

	/**
	 * Creates an instance of CoordinateInfo (or one of its subclasses) and reads in the
	 * attributes for it.
	 * @param r the file to read from
	 * @return the coordinate info subclass.
	 * @exception IOException
	 */
	public static CoordinateInfo
	readObject(BufferedReader r)
		throws IOException
	{
		CoordinateInfo ci = null;
		if(r == null)
			return null;

		int code = 0;
		// These are bit flags OR-ed into code. HAS_TYPE does not count toward stopping the loop.
		final int HAS_TYPE = 1, HAS_UNITS = 2, HAS_SPHEROID = 4;
		// reading stops once the code reaches units and spheroid
		int final_code = HAS_UNITS | HAS_SPHEROID;

		// The loop ends as soon as both units and spheroid have been seen. A "type" line must come
		// first, because values read while ci is null are dropped. Any base key placed after
		// spheroid would reach readObject2 instead.
		for(;code < final_code;)
		{
			String s = r.readLine();
			if(s == null)
				break;

			// When the end marker comes before units and spheroid, the result returns without
			// calling readObject2. It is null if no type was read.
			if(s.indexOf(COORDINATEINFO_END) > -1)
				return ci;

			String type = RMAIO.getType(s, "=");
			String param = RMAIO.getParam(s, "=");

			if(type.equals("type"))
			{
				String classname = (String)_mapCoordinateInfo.get(param);
				if (classname == null)
				{
					System.err.println("CoordinateInfo.readObject: unknown coordinateType " + param);
					return null;
				}
				Class cls = null;
				try
				{
					cls = Class.forName(classname);
				}
				catch(ClassNotFoundException e)
				{
					System.err.println("Coordinate Info Class " + classname + " was not found");
					return null;
				}
				try
				{
					// Each mapped class needs an accessible no-argument constructor, or reading
					// returns null.
					ci = (CoordinateInfo)cls.newInstance();
					code |= HAS_TYPE;
				}
				catch(Exception e)
				{
					System.err.println(e.getMessage());
					System.err.println("Coordinate Info Class " + classname + " was not instantiated");
					return null;
				}
			}
			else if(type.equals("units"))
			{
				if(ci != null)
					ci.setUnits(param);
				code |= HAS_UNITS;
			}
			else if(type.equals("unitMult"))
			{
				if(ci != null)
				{
					// A malformed number throws NumberFormatException out of readObject.
					double mult = Double.parseDouble(param);
					ci.setUnitMultiplier(mult);
				}
			}
			else if(type.equals("spheroid"))
			{
				if(ci != null)
					ci.setSpheroid(param);
				code |= HAS_SPHEROID;
			}
		}

		// readObject2 reads the rest of the block, through the end marker.
		if(ci != null)
			ci.readObject2(r);
		return ci;
	}

	/**
	 * Sets the coordinate system type.
	 * @param type the type of coordinate system
	 */
	public void
	setType(String type)
	{
		_type = type;
	}

	/**
	 * Reads in the parameters of the coordinate system.
	 * This should be implemented by the extended classes. The coordinate system
	 * parameters specific to each class will be read between the items of the
	 * same type in the base class.
	 * @param r the file to read from
	 * @exception IOException
	 */
	protected abstract void
	readObject2(BufferedReader r)
		throws IOException;

	/**
	 * Saves coordinate info to an xml document.
	 * @param coordInfo the xml element to save to
	 * @return true if data were successfully saved
	 */
	public boolean
	saveData(Element coordInfo)
	{
		// type is always written. units and spheroid are left out when null, and loadData then
		// gets null back for them.
		coordInfo.setAttribute("type", getType());
		if (_units != null)
		{
			coordInfo.setAttribute("units", _units);
		}
		coordInfo.setAttribute("unitMult", String.valueOf(_unitMultiplier));
		if (_spheroid != null)
		{
			coordInfo.setAttribute("spheroid", _spheroid);
		}
		return true;
	}

	/**
	 * Loads coordinate info from an xml document.
	 * @param coordInfo the xml element to load from
	 * @return true if data were successfully loaded
	 */
	public boolean
	loadData(Element coordInfo)
	{
		if (coordInfo == null) return false;

		String typeFromXml = coordInfo.getAttributeValue("type");
		if (!typeFromXml.equals(getType()))
		{
			// load data xml doesn't match subclass
		}
		_units = coordInfo.getAttributeValue("units");
		// A missing or unparsable unitMult falls back to 1.0. Missing units or spheroid become
		// null.
		_unitMultiplier = RMAIO.parseDouble(coordInfo.getAttributeValue(
			"unitMult"), 1.0);
		_spheroid = coordInfo.getAttributeValue("spheroid");

		return true;
	}

	/**
	 * Returns the name of the coordinate system. Used for display purposes.
	 * @return the name of the coordinate system.
	 */
	@Override
	public String
	toString()
	{
		return getType();
	}

	/**
	 * Override this in subclasses whose fields should be made available to
	 * the Java Bean backend. Subclasses should first check the field they
	 * know about, and then call super.getFieldObject.
	 * @param field the field to get the value for
	 * @return the value for the field
	 */
	@Override
	public Object
	getFieldObject(Field field)
	{
		try
		{
            // Reads the field reflectively on this object and returns null when access is denied.
            return field.get(this);
		}
		catch (IllegalAccessException e)
		{
            return null;
		}
	}

	/**
	 * Override this in subclasses whose fields should be made available to
	 * the Java Beans backend. Subclasses should first check the field they
	 * know about, and then call super.setFieldObject.
	 * @param field the field to set the value for
	 * @param object the value for the field
	 * @return true if the field was found
	 */
    @Override
    public boolean
    setFieldObject(Field field, Object object)
    {
        try
        {
            // Returns false when access is denied or the value's type does not fit the field.
            field.set(this, object);
            return true;
        }
        catch (IllegalAccessException e)
        {
        }
        catch (IllegalArgumentException e)
        {
        }
        return false;
    }
}
