package hec2.plugin;

import com.ixnebex.message.MessageTaker;
import com.ixnebex.model.Project;

/**
 * What every plug-in does for the program that loads it: open, create, save and close its part
 * of a project, show its own application, and send its messages to the takers it is given.
 */
public interface SimplePlugin
{
	String getName();

	/** @return true when the plug-in opened its part of the project */
	boolean openProject(Project project);

	/** @return true when the plug-in made its part of the new project */
	boolean createProject(Project project);

	boolean saveProject();

	/**
	 * @param appExiting true when the whole program is ending
	 * @return true when the plug-in closed
	 */
	boolean close(boolean appExiting);

	String getProjectName();

	/** @return the folder of the plug-in's files in the project */
	String getDirectory();

	/** @return the plug-in's log file, or null */
	String getLogfile();

	/** Shows the plug-in's own application; false when it cannot. */
	boolean displayApplication();

	void addMessageTaker(MessageTaker msgTaker);

	void removeMessageTaker(MessageTaker msgTaker);
}
