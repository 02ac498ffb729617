package hec.webedit.form;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * A value paired with a flag saying whether it may be shown.
 */
public class DisplayValue
{
	// PRIVATE ATTRIBUTES

	double value;
	boolean valid;

	// CONSTRUCTORS
	
	public DisplayValue(double value, boolean valid)
	{
		this.value = value;
		this.valid = valid;
	}
	
	// PUBLIC INTERFACE
	
	public double getValue()
	{
		return value;
	}

	//==========================================================
	/**
		if flag is false, ** will be returned.
		else if value is UNDEFINED (-3.4E38), return M.
		else if value == -INF or is not a valid value
			return M
		else return value (formatted)
	*/
	@Override
	public java.lang.String toString()
	{
		return toString(this.value, this.valid);
	}
	
	/**
	 * Example: toString(5.0, false) gives "**" whatever the value;
	 * toString(-3.4028234663852886E38, true) gives "M".
	 */
	public static java.lang.String toString(double v, boolean f)
	{
		String retVal = "";
		if (f)
		{
			// This exact sentinel, negative infinity, and values RMAConst rejects all show as
			// missing.
			if (v == -3.4028234663852886E38) retVal = "M";
			else if (v == Double.NEGATIVE_INFINITY || !RMAConst.isValidValue(v)) retVal = "M";
			else retVal = RMAIO.toTable(v);
		}
		else retVal = "**";

		return retVal;
	}
	
}
