package hms.model.basin.hydraulics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
* GateType provides the different types of supported spillway gates.
* This is NOT an enumeration, as the implementation is done with simple methods.
*/
public class GateType
{
	/** the next ordinal value to be used when a new gate type is added. */
	private static int nextOrdinal = 0;
	
	/** all the defined gate types. */
	private static Set allTypes = new HashSet();
	
	/** the ordinal value of the current instance.  Serves as the internal value. */
	private int ordinal;
	
	/** the string version of this gate type */
	private String label;
	
	/** Gate type is not specified */
	public static final GateType UNSPECIFIED = new GateType(nextOrdinal++, "Unspecified" );
	
	/** gate is a Radial gate */
	public static final GateType RADIAL = new GateType(nextOrdinal++, "Radial");
	
	/** gate is a Sluice gate */
	public static final GateType SLUICE = new GateType(nextOrdinal++, "Sluice");

	/** 
	 * Internal constructor used by the static fields 
	 * @param ordinal the ordinal value to be associated with the new GateType 
	 * @param str The String form of this type 
	 */
	private GateType(int ordinal, String str)
	{
		// The counter and the set are declared above the constants, so they are initialized before
		// these constructors run. Moved below, allTypes would still be null here. Ordinals come
		// out as 0, 1 and 2.
		this.ordinal = ordinal;
		label = str;
		allTypes.add(this);
	}
	
	/**
	* Compare this instance with the passed in object.
	* @return true if the ordinal values are the same, false otherwise.
	*/	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)
			return false;
		try
		{
			GateType ct = (GateType) obj;
			if(ordinal != ct.ordinal)
				return false;
			else
				return true;
		}
		catch(ClassCastException exc)
		{
		}
		// obj is not a GateType here, so only the same instance could match, and the result is
		// false.
		return super.equals(obj);
	}
	
	/**
	* hash code value for this instance that use the ordinal data value.
	*/
	@Override
	public int hashCode()
	{
		return ordinal;
	}
	
	/** 
	 * return the string label that represents this gate type.
	 */
	@Override
	public String toString()
	{
		return label;
	}
	
	/** 
	 * From a string create the appropriate GateType
	 * @param str  The string to be used to create the equivalent GateType
	 * @return GateType The equivalent GateType value
	 */
	public static GateType fromString(String str)
	{
		GateType test;
		Iterator iter = allTypes.iterator();
		while(iter.hasNext())
		{
			test = (GateType) iter.next();
			// Matching ignores case, and unknown labels give UNSPECIFIED. A null string throws.
			if(str.equalsIgnoreCase(test.label))
				return test;
		}
		return UNSPECIFIED;
	}
}
