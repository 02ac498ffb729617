package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

/**
 * This class provides a description for a geographic coordinate
 * system.
 */
public class GeographicCoordinateInfo extends CoordinateInfo implements Serializable, AsciiSerializable, CoordinateTransformConstants
{
    static final long serialVersionUID = -2142902453034576904L;

	/**
	 * Default constructor. Geographic coordinate systems have
	 * no specific members, so this is sufficient (except for the
	 * superclass data members, which are handled in the super class).
	 */
	public GeographicCoordinateInfo()
	{
		super();
	}

	/**
	 * Constructor. Takes only units.
	 * @param units name of units
	 */
	public GeographicCoordinateInfo(String units)
	{
		// Spheroid is set to an empty string rather than left null.
		super(units, "");
	}

	/**
	 * Returns the type of the coordinate system.
	 * @return the name of the coordinate system.
	 */
	@Override
	public String getType()
	{
		return "Geographic";
	}

	/**
	 * Tests two geographic coordinate systems for equality.
	 * @param object the object to compare the members to
	 * @return true if the coordinate system is the same
	 */
	@Override
	public boolean
	equals(Object object)
	{
		if(!(object instanceof GeographicCoordinateInfo))
			return false;
		return super.equals(object);
	}

	/**
	 * Write method for geographic coordinate systems.
	 * @param w the file to write to
	 * @exception IOException
	 */
	@Override
	protected void
	writeObject2(BufferedWriter w)
		throws IOException
	{
		// This type has no extra parameters. readObject2 must still consume the end marker.
		return;
	}

	/**
	 * Read method for geographic coordinate systems.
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

		// Skips every line up to and including the end marker, so the reader is left just after
		// this block and any stray lines are ignored.
		for(;;)
		{
			String s = r.readLine();
			if(s == null)
				return;

			if(s.indexOf(COORDINATEINFO_END) > -1)
				return;
		}
	}
}
