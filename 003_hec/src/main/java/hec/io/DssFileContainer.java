package hec.io;

/**
 * A whole file (its name and bytes) stored as one record in a data file.
 */
public class DssFileContainer extends DataContainer
{
	/** The name of the file the bytes came from. */
	public String originalFileName = "";
	public byte[] fileArray;
}
