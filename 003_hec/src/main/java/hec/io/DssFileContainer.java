package hec.io;

/**
 * A whole file (its name and bytes) stored as one record in a data file.
 */
public class DssFileContainer extends DataContainer
{
	/** The name of the file the bytes came from. */
	public String originalFileName = "";
	public byte[] fileArray;

	/** Copies this record (names, the file's name and its bytes) into another container. */
	public void clone(DataContainer dc)
	{
		super.clone(dc);
		if (!(dc instanceof DssFileContainer)) {
			return;
		}
		DssFileContainer dfc = (DssFileContainer)dc;
		dfc.originalFileName = originalFileName;
		dfc.fileArray = fileArray == null ? null : fileArray.clone();
	}
}
