package hec.dataTable;

import hec.io.DataContainer;

/**
 * A table window that can store the data sets shown in it: the data models hand it each changed
 * data set to save, or to save under a new name.
 */
public interface SavableDataFrame
{
	/** Stores a data set under its own name. @return 0 when stored */
	int save(DataContainer data);

	/** Stores a data set under a name the user chooses. @return 0 when stored */
	int saveAs(DataContainer data);
}
