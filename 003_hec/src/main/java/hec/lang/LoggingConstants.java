package hec.lang;

/**
 * The logging categories the programs ask Logger about; each starts at level 5 and the logger
 * properties file may change its level.
 */
public interface LoggingConstants
{
	String DEFAULT_PROP_FILE = "logger.properties";

	String FILE_CACHING = "FileCaching";
	String FILE_MANAGER = "FileManager";
	String MANAGER_LOADING = "ManagerLoading";
	String PROGRAM_ORDER = "ProgramOrder";
	String MAPS = "maps";
	String PLOT_DEFAULTS = "plotDefaults";
	String SCRIPTING = "scripting";
}
