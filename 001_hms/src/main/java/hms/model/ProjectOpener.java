package hms.model;

import hms.ResourceLoader;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Opens the project saved in a project file and makes it the engine's current project, telling
 * the user over the parent window when the file can not be opened.
 */
public class ProjectOpener
{
	/**
	 * @param parent the window the failure message is shown over
	 * @param engine the project manager that opens the project
	 * @param path the project file (.hms)
	 * @return true when the project is open and current
	 */
	public boolean open(Component parent, ProjectManager engine, String path)
	{
		if (path != null && engine.openProject(new File(path), null) != null && engine.addProject() == 0)
			return true;
		JOptionPane.showMessageDialog(parent, ResourceLoader.getText("OpenPrj_Failed") + " " + path);
		return false;
	}
}
