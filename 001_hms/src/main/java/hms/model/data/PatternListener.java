package hms.model.data;

/**
 * Told by a paired data table, time pattern or annual pattern of the changes to its data and
 * its DSS location, and of its closing.
 */
public interface PatternListener
{
	/** The source is closed; it forgets its listeners. */
	void closed();

	void sourceClosed();

	void detach();

	void nameChanged(String newName);

	void patternRenamed(String newName);

	void descriptionChanged(String description);

	void dataChanged();

	void valuesChanged();

	void dssFileChanged(String newDssFileName);

	void pathnameChanged(String newPathname);

	void dssLocationChanged(String newDssFileName, String newPathname);

	void fileChanged(String newFile);

	void pathChanged(String newPath);

	void pathPartsChanged(String newFile, String newPath);

	void intervalChanged(int newInterval);

	void unitSystemChanged(int unitSystem);

	void externalFileChanged(boolean useExternalDssFile);

	void externalChanged(boolean useExternalFile);

	void useExternalChanged(boolean useExternalDss);
}
