package hec.data.usgsRating;

import java.util.zip.CRC32;

/**
 * Creates a descriptor of a 2-dimensional {@link RatingValues RatingValues}array, and provides access to the descriptor, its hash code, and its hexadecimal representation.
 */
public class RatingValues2DDescriptor
{
	protected String	description		= null;
	protected int		hashCode		= 0;
	protected String	hexID			= null;
	public RatingValues2DDescriptor(RatingValues[][] values, String title, String tab, int offset)
	{
		// create the tabs
		String tabs = "";
		for (int i = 0; i < offset; ++i) {
			tabs = tabs + tab;
		}
		// create the descriptor
		int numToDo = values.length;
		// Each row gets its own descriptor, built one tab level deeper, so nested duplicate
		// detection happens within rows.
		RatingValuesArrayDescriptor[] descriptors = new RatingValuesArrayDescriptor[numToDo];
		description = tabs + title + " = RatingValues 2-dimensional Array of " + numToDo + " item(s)\n";
		for (int i = 0; i < numToDo; ++i) {
			descriptors[i] = new RatingValuesArrayDescriptor(values[i], null, tab, offset+1);
			String duplIndex = "";
			for (int j = 0; j < i; ++j) {
				// A row equal to an earlier one is written as a back-reference instead of
				// repeating its text. The first match wins, and the reference number is 1-based.
				if (descriptors[i].equals(descriptors[j])) {
					duplIndex = duplIndex + (j + 1);
					// The duplicate descriptor is dropped; since the search takes the first match,
					// a back-reference always points at a row that still has its text.
					descriptors[i] = null;
					break;
				}
			}
			if (duplIndex.length() > 0) {
				description = description + tabs + tab + "Element " + (i+1) + " = Element " + duplIndex + "\n";
			} else {
				String str = descriptors[i].getString();
				// The row's text is split at its first "Rating" so the element label goes between
				// its indentation and its header line.
				int index = str.indexOf("Rating");
				description = description + str.substring(0, index) + "Element " + (i+1) + " = " + str.substring(index);
			}
		}
		// compute the hash code
		CRC32 crc = new CRC32();
		crc.reset();
		crc.update(description.getBytes());
		// The CRC of the description text doubles as the hash. Equal descriptions give equal
		// hashes, and the bytes use the platform default charset.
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
		// The hex ID comes from the unsigned CRC value, so it never has a minus sign, unlike the
		// int hash code.
		return hexID;
	}
	/**
	 * Returns a flag indicating whether this descriptor is equal to another.
	 */
	public boolean equals(RatingValues2DDescriptor desc)
	{
		if (desc == null)
			return false;
		if (!(desc instanceof RatingValues2DDescriptor))
			return false;
		return description.equals(desc.getString());
	}
}
