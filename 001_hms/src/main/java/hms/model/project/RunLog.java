package hms.model.project;

import java.util.List;

/**
 * The project's runs as a plug-in host reads them: the RunManager's entries.
 */
public interface RunLog
{
	List<RunLogEntry> getEntries();
}
