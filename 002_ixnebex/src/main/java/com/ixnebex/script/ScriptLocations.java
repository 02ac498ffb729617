package com.ixnebex.script;

import com.ixnebex.model.Project;

import rma.util.RMAIO;

/**
 * Where scripts are kept: the user's general scripts in the folder named by the system property
 * Scripts.directory (by default "scripts" in the user's .rma folder), and a project's scripts in
 * its "scripts" folder.
 */
public class ScriptLocations
{
	public static String getGeneralScriptFolder()
	{
		String dir = System.getProperty("Scripts.directory");
		if (dir == null) {
			dir = RMAIO.concatPath(RMAIO.concatPath(System.getProperty("user.home"), ".rma"), "scripts");
		}
		return dir;
	}

	/** @return the current project's scripts folder, or null without a project */
	public static String getProjectScriptFolder()
	{
		Project p = Project.getCurrentProject();
		return p.isNoProject() ? null : RMAIO.concatPath(p.getProjectDirectory(), "scripts");
	}
}
