package hec2.watershed.model;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec2.model.ProgramOrderManager;

/**
 * A watershed study: a shell project whose program orders are kept in the file
 * "programorders.xml" in the project's folder.
 */
public class StudyProject extends Project
{
	private static final long serialVersionUID = 1L;

	private ProgramOrderManager _programOrderManager;

	public StudyProject(Project parent, RmaFile projectFile)
	{
		super(parent, projectFile);
	}

	/** @return the study's program orders, read from their file on first use */
	public synchronized ProgramOrderManager getProgramOrderManager()
	{
		if (_programOrderManager == null) {
			_programOrderManager = new ProgramOrderManager();
			_programOrderManager.setProject(this);
			if (!isNoProject()) {
				_programOrderManager.setFile(FileManagerImpl.getFileManager().getFile(
						getProjectDirectory() + RmaFile.separator + "programorders.xml"));
			}
			_programOrderManager.readData();
			addManager(_programOrderManager);
		}
		return _programOrderManager;
	}
}
