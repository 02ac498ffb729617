package hec.data.usgsRating;

import java.util.zip.CRC32;

/**
 * Creates a descriptor of a {@link RatingValues RatingValues}array, and provides access to the descriptor, its hash code, and its hexadecimal representation.
 */
public class RatingValuesArrayDescriptor
{
	protected String	description		= null;
	protected int		hashCode		= 0;
	protected String	hexID			= null;
	public RatingValuesArrayDescriptor(RatingValues[] values, String title, String tab, int offset)
	{
		// create the tabs
		String tabs = "";
		for (int i = 0; i < offset; ++i) {
			tabs = tabs + tab;
		}
		// create the descriptor
		int numToDo = values.length;
		// A null title is used for rows inside a 2-D descriptor, and the header then starts
		// directly with the type name.
		if (title != null)
			description = tabs + title + " = RatingValues Array of " + numToDo + " item(s)\n";
		else
			description = tabs + "RatingValues Array of " + numToDo + " item(s)\n";
		for (int i = 0; i < numToDo; ++i) {
			String duplIndex = "";
			for (int j = 0; j < i; ++j) {
				// Each value is compared with earlier ones through RatingValues.equals, and the
				// first match becomes a 1-based back-reference.
				if (values[i].equals(values[j])) {
					duplIndex = duplIndex + (j + 1);
					break;
				}
			}
			if (duplIndex.length() > 0) {
				description = description + tabs + tab + " Element " + (i+1) + " = Element " + duplIndex + "\n";
			} else {
				// Only the first line of the value's text follows the element label; the remaining
				// lines are re-indented one level.
				String[] lines = values[i].toString().split("\n");
				description = description + tabs + tab + " Element " + (i+1) + " = " + lines[0] + "\n";
				for (int j = 1; j < lines.length; ++j) {
					description = description + tabs + tab + lines[j] + "\n";
				}
			}
		}
		// compute the hash code
		CRC32 crc = new CRC32();
		crc.reset();
		crc.update(description.getBytes());
		// The hash is the low 32 bits of the CRC32 of the description, so the same text always
		// gives the same code.
		hashCode = (int)crc.getValue();
		// create the hex ID
		hexID = Long.toHexString(crc.getValue());
	}
	/**
	 * Gets the descriptor.
	 */
	public String getString()
	{
		return description;
	}
	/**
	 * Gets the hash code for the descriptor.
	 */
	public int getHashCode()
	{
		return hashCode;
	}
	/**
	 * Gets the hexadecimal equivalent of the hash code for the descriptor.
	 */
	public String getHexID()
	{
		return hexID;
	}
	/**
	 * Returns a flag indicating whether this descriptor is equal to another.
	 */
	public boolean equals(RatingValuesArrayDescriptor desc)
	{
		if (desc == null)
			return false;
		if (!(desc instanceof RatingValuesArrayDescriptor))
			return false;
		return description.equals(desc.getString());
	}
}
