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
 * Adds only the state plane zone number to the CoordinateInfo properties. It is stored as one
 * "StateZone=" line in ASCII form and one "StateZone" attribute in XML form.
 */
public class StatePlaneCoordinateInfo extends CoordinateInfo implements Serializable, AsciiSerializable
{
	static final long serialVersionUID = -4287149345518601227L;

	/**
	 * The zone number for this state plane coordinate system.
	 */
	protected long _stateZone;

	public StatePlaneCoordinateInfo()
	{
		super();
	}

	public StatePlaneCoordinateInfo(String name, String units)
	{
		super(name, units);
	}

	public StatePlaneCoordinateInfo(String name, String units, long stateZone)
	{
		this(name, units);
		_stateZone = stateZone;
	}

	public String getType()
	{
		return "State Plane Coordinates";
	}

	public void setStatePlaneZone(long stateZone)
	{
		_stateZone = stateZone;
	}

	public long getStatePlaneZone()
	{
		return _stateZone;
	}

	/**
	 * Equal only when the other object is a StatePlaneCoordinateInfo, the superclass comparison
	 * passes, and zone, units, unit multiplier and spheroid all match. The instanceof test also
	 * makes a null argument return false.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof StatePlaneCoordinateInfo))
			return false;
		if (super.equals(o))
		{
			StatePlaneCoordinateInfo spci = (StatePlaneCoordinateInfo) o;
			if (_stateZone != spci._stateZone)
				return false;
			if (!_units.equals(spci._units))
				return false;
			if (_unitMultiplier != spci._unitMultiplier)
				return false;
			if (!_spheroid.equals(spci._spheroid))
				return false;
			return true;
		}
		return false;
	}

	protected void writeObject2(BufferedWriter writer) throws IOException
	{
		if (writer == null)
			return;
		RMAIO.fout(writer, "StateZone=" + _stateZone);
	}

	protected void readObject2(BufferedReader reader) throws IOException
	{
		if (reader == null)
			return;
		String in;
		String type;
		String param;
		// Reads key=value lines up to and including the first line containing "CoordinateInfoEnd",
		// or to end of stream. Keys other than "StateZone" are ignored. If no StateZone line
		// appears, the zone keeps its current value.
		while ((in = reader.readLine()) != null)
		{	
			if (in.indexOf("CoordinateInfoEnd") > -1)
				break;
			type = RMAIO.getType(in, "=");
			param = RMAIO.getParam(in, "=");
			if (type.equals("StateZone"))
				_stateZone = RMAIO.parseLong(param, 0);
		}
	}
	
	//	#############################################
	//	# XML Support
	//	#############################################
	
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
		element.setAttribute("StateZone", String.valueOf(_stateZone));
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
		
		// JDOM returns null for a missing attribute, and that null is passed to parseLong as is.
		String s = element.getAttributeValue("StateZone");
		_stateZone = RMAIO.parseLong(s, 0);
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
	 * Returns true when the field was set here. If access is refused or the value does not fit the
	 * field, the superclass implementation handles it and its result is returned.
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
