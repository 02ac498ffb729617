package hms.model.data;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

/**
 * A paired data item of the project: a paired data table, a time pattern or an annual pattern,
 * with its name, type, DSS location, project file block and the listeners told of its changes.
 *
 * The three item classes name several members differently; each group of names below stands for
 * one member, and each default hands on to the next name of its group, so a class that writes any
 * one name of a group answers to all of them.
 */
public interface DataSource
{
	String getDescription();

	void setDescription(String description);

	default void setDataDescription(String description)
	{
		setDescription(description);
	}

	String getDssFileName();

	/** The DSS pathname of the item's record. */
	String pathname();

	HecTime getLastModified();

	int localUnitSystem();

	void addListener(PatternListener listener);

	void removeListener(PatternListener listener);

	/** When the item was last written; undefined for an item never saved. */
	default HecTime status()
	{
		return getLastModified();
	}

	/** When the item's values took effect: a simulation before it must compute again. */
	default HecTime getStartTime()
	{
		return getLastModified();
	}

	default String dssFileName()
	{
		return getDssFileName();
	}

	// the name
	default String name()
	{
		return getName();
	}

	default String getName()
	{
		return getPatternName();
	}

	default String getPatternName()
	{
		return name();
	}

	default void setName(String newName)
	{
		setPatternName(newName);
	}

	default void setPatternName(String newName)
	{
		setName(newName);
	}

	/** Renames the item and tells its listeners. */
	default void rename(String newName)
	{
		renamePattern(newName);
	}

	default void renamePattern(String newName)
	{
		rename(newName);
	}

	// the type; a time-series gage answers getType with its gage type
	default PairedDataType getPairedDataType()
	{
		return (PairedDataType) getType();
	}

	default DataTyped getType()
	{
		return getDataType();
	}

	default PairedDataType getDataType()
	{
		return getPairedDataType();
	}

	// modified since written
	default boolean isModified()
	{
		return isDirty();
	}

	default boolean isDirty()
	{
		return isModified();
	}

	// the data stands in an external DSS file rather than the project's
	default boolean isExternal()
	{
		return isUseExternal();
	}

	default boolean isNotLocal()
	{
		return isExternal();
	}

	default boolean isUseExternal()
	{
		return isExternalDssFile();
	}

	default boolean isExternalDssFile()
	{
		return isUseExternalFile();
	}

	default boolean isUseExternalFile()
	{
		return isExternal();
	}

	default void setUseExternalDssFile(boolean useExternal)
	{
		setUseExternal(useExternal);
	}

	default void setUseExternal(boolean useExternal)
	{
		setUseExternalDssFile(useExternal);
	}

	/** Moves the item's data to an external DSS file (true) or back to the project's. */
	default void setLocal(boolean useExternal, boolean sendEvent)
	{
		setUseExternalDssFile(useExternal);
	}

	// the record exists in its DSS file
	default boolean isDataAvailable()
	{
		return checkDssRecord();
	}

	default boolean checkDssRecord()
	{
		return checkRecordExists();
	}

	default boolean checkRecordExists()
	{
		return isDataAvailable();
	}

	// the DSS location
	default int setDssFileName(String dssFileName, boolean relative, boolean flag)
	{
		return setDssFile(dssFileName, relative, flag);
	}

	default int setDssFile(String dssFileName, boolean relative, boolean flag)
	{
		return setDssFileName(dssFileName, relative, flag);
	}

	default int setDssLocation(String dssFileName, boolean relative, String pathname, boolean flag)
	{
		return setDssPathname(dssFileName, relative, pathname, flag);
	}

	default int setDssPathname(String dssFileName, boolean relative, String pathname, boolean flag)
	{
		return setDssLocation(dssFileName, relative, pathname, flag);
	}

	default int setPathname(String pathname, boolean flag)
	{
		return applyPathname(pathname, flag);
	}

	default int applyPathname(String pathname, boolean flag)
	{
		return setPathname(pathname, flag);
	}

	/** Stores the item in the project's own DSS file. */
	default void setDssFileFromProject(boolean first, boolean second)
	{
		setDssFileDefault(first, second);
	}

	default void setDssFileDefault(boolean first, boolean second)
	{
		setProjectDssFile(first, second);
	}

	default void setProjectDssFile(boolean first, boolean second)
	{
		useProjectFile(first, second);
	}

	default void useProjectFile(boolean first, boolean second)
	{
		setDssFileFromProject(first, second);
	}

	/** Deletes the item's record from its DSS file. */
	default void deleteLocalData()
	{
		deleteRecords();
	}

	default void deleteRecords()
	{
		deleteRecord();
	}

	default void deleteRecord()
	{
		deleteLocalData();
	}

	/** Closes the item: its DSS file is let go and its listeners are told. */
	default void release()
	{
		close();
	}

	default void close()
	{
		release();
	}

	// the project file block
	default void write(PrintWriter writer)
	{
		writeTo(writer);
	}

	default void writeTo(PrintWriter writer)
	{
		writeReport(writer);
	}

	default void writeReport(PrintWriter writer)
	{
		write(writer);
	}

	/** Reads the item's fields from its block of the project's paired data file. */
	default int read(List records, String projectDirectory, HashMap dssFiles, String defaultDssFile, boolean flag)
	{
		return loadFromProperties(records, projectDirectory, dssFiles, defaultDssFile, flag);
	}

	default int loadFromProperties(List records, String projectDirectory, HashMap dssFiles, String defaultDssFile, boolean flag)
	{
		return readProperties(records, projectDirectory, dssFiles, defaultDssFile, flag);
	}

	default int readProperties(List records, String projectDirectory, HashMap dssFiles, String defaultDssFile, boolean flag)
	{
		return loadProperties(records, projectDirectory, dssFiles, defaultDssFile, flag);
	}

	default int loadProperties(List records, String projectDirectory, HashMap dssFiles, String defaultDssFile, boolean flag)
	{
		return read(records, projectDirectory, dssFiles, defaultDssFile, flag);
	}
}
