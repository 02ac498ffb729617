package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

/***
 * XYCoordinateInfo is a subclass of CoordinateInfo in which the
 * the actual coordinates and the XY coordinates are the same.
 */
public class XYCoordinateInfo extends CoordinateInfo implements Serializable,
		AsciiSerializable, CoordinateTransformConstants {
	static final long serialVersionUID = 3345870105288114837L;

	/**
	 * Constructs an empty XYCoordinateInfo object
	 */
	public XYCoordinateInfo() {
		super();
	}

	/**
	 * Constructs an XYCoordinateInfo object with the given name.
	 *
	 * @param name
	 *            the name of the coordinate system
	 */
	public XYCoordinateInfo(String name) {
		// Units are always the empty string for this coordinate system.
		super(name, "");
	}

	/**
	 * Constructs an XYCoordinateInfo object with the given name and unit
	 * multiplier.
	 *
	 * @param name
	 * @param unitMultiplier
	 */
	public XYCoordinateInfo(String name, double unitMultiplier) {
		super(name, "");
		setUnitMultiplier(unitMultiplier);
	}

	public String getType() {
		return "X-Y";
	}

	// ######################################
	// Override methods
	// ######################################
	/**
	 * Returns true if the coordinate systems for the two XYCoordinateInfo
	 * objects are equivalent. Since there are no other parameters associated
	 * with the identity transformation, two clones of the objects will be
	 * equivalent if they are both XYCoordinate Objects.
	 *
	 * @return true if the objects have equivalent properties, false if the
	 *         differ
	 */
	public boolean equals(Object o) {
		// Adds no fields of its own, so equality is the type check plus the superclass comparison.
		// A null argument fails the instanceof test.
		if (!(o instanceof XYCoordinateInfo))
			return false;
		return super.equals(o);
	}

	// ############################################
	// ASCII Input/Output
	// ############################################
	/**
	 * Since there are no other parameters associated with the identity
	 * transformation, the XYCoordinateInfo implementation of this method does
	 * not add anything to any of its superclasses implementation.
	 */
	protected void writeObject2(BufferedWriter writer) throws IOException {
	}

	/**
	 * writeObject2 adds no lines, but this method must still read up to and including the
	 * "CoordinateInfoEnd" line. That leaves the stream just past this object's block, and any
	 * lines before the marker are discarded.
	 */
	protected void readObject2(BufferedReader reader) throws IOException {
		if (reader == null)
			return;
		String in;
		while ((in = reader.readLine()) != null) {
			if (in.indexOf("CoordinateInfoEnd") > -1)
				break;
		}
	}
}
