package hec.gfx2d;

import hec.csinterface.BaseDSSManager;
import hec.io.DSSIdentifier;

/**
 * Plot data read through a DSS manager from one record (or collection) of a DSS file; load()
 * reads the record.
 */
public interface SimpleDSSData extends G2dObject
{
	/** the file, pathname and time window the data is read from */
	DSSIdentifier getDSSIdentifer();

	BaseDSSManager getDSSManager();
}
