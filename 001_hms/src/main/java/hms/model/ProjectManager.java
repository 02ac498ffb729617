package hms.model;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.BasinRef;
import hms.model.project.MetInitSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The engine: holds the program settings, the list of known projects, the recent-project list and
 * the one open project. A project is opened or created first and becomes current with addProject,
 * which tells the observers. The project lists are kept in the keyword text file projects.txt in
 * the settings directory, one "Project:" block per project, the recent ones marked "Recent: true".
 */
public class ProjectManager
{
	/** Most projects the recent-project menu shows. */
	public static final int RECENT_COUNT = 4;
	/** Name of the folder that holds a project's backup, inside the project directory. */
	public static final String BACKUP_DIRECTORY = "backup";

	private final boolean interactive;
	private ViewSettings settings;
	private ArrayList projects;
	private ArrayList recentProjects;
	private Project project;
	private Project pending;
	private ArrayList observers;
	private String listFileName;

	public ProjectManager()
	{
		this(true);
	}

	/**
	 * @param interactive false for a compute without the main window (no prompts are shown)
	 */
	public ProjectManager(boolean interactive)
	{
		this.interactive = interactive;
		projects = new ArrayList();
		recentProjects = new ArrayList();
		observers = new ArrayList();
		settings = new ViewSettings();
		settings.load();
		DataManager.setModel(settings);
		listFileName = new File(ViewSettings.settingsDirectory(), "projects.txt").getPath();
		readProjectList();
	}

	public boolean isInteractive()
	{
		return interactive;
	}

	/** The open project, or null. */
	public Project project()
	{
		return project;
	}

	public ViewSettings programSettings()
	{
		return settings;
	}

	/** Takes new program settings, saves them and hands them to the data manager. */
	public void setProgramSettings(ViewSettings newSettings)
	{
		if (newSettings == null)
			return;
		settings = newSettings;
		settings.save();
		DataManager.setModel(settings);
	}

	/** Entries (BasinRef: name, description, project file) of every known project. */
	public ArrayList projectList()
	{
		return projects;
	}

	/** Entries of the recently opened projects, most recent first. */
	public ArrayList recentProjectList()
	{
		return recentProjects;
	}

	public synchronized void addObserver(ProjectObserver observer)
	{
		if (!observers.contains(observer))
			observers.add(observer);
	}

	public synchronized void removeObserver(ProjectObserver observer)
	{
		observers.remove(observer);
	}

	private synchronized ProjectObserver[] observerArray()
	{
		return (ProjectObserver[]) observers.toArray(new ProjectObserver[observers.size()]);
	}

	/**
	 * Opens a project. The first argument is the project file (.hms) or the project name; the
	 * second is the project directory or, where the first is a name, may be the project file; the
	 * third may be the project file too. The description is read from the project file. A DSS
	 * file in the second place (the forecast host's) becomes the project's DSS file.
	 * @return the opened project, which becomes current with addProject, or null
	 */
	public Project openProject(String path, String name, String location, Map options)
	{
		File file = projectFile(path, name, location);
		if (file == null || !file.isFile())
			return null;
		Project project = open(file, options);
		if (name != null && name.toLowerCase().endsWith(".dss"))
			project.setProjectDSSFileName(name);
		return project;
	}

	/** Opens the project saved in the given project file. */
	public Project openProject(File file, Map options)
	{
		if (file == null || !file.isFile())
			return null;
		return open(file.getAbsoluteFile(), options);
	}

	private File projectFile(String path, String name, String location)
	{
		String[] candidates = { path, name, location };
		for (int i = 0; i < candidates.length; i++)
		{
			String s = candidates[i];
			if (s != null && s.toLowerCase().endsWith(".hms") && new File(s).isFile())
				return new File(s).getAbsoluteFile();
		}
		// name and directory, either way round
		if (path != null && name != null)
		{
			File f = new File(name, path + ".hms");
			if (f.isFile())
				return f.getAbsoluteFile();
			f = new File(path, name + ".hms");
			if (f.isFile())
				return f.getAbsoluteFile();
		}
		// a known project by name
		BasinRef ref = findProject(path);
		if (ref == null)
			ref = findProject(name);
		return ref == null ? null : new File(ref.getFileName());
	}

	private Project open(File file, Map options)
	{
		if (project != null)
			closeProject();
		pending = new Project(nameOf(file), file.getPath(), "", new MetInitSettings(), unitSet(options));
		return pending;
	}

	private static HashMap unitSet(Map options)
	{
		return options == null ? new HashMap() : new HashMap(options);
	}

	/**
	 * Creates a new project of the name in location/name and saves its project file.
	 * @return the new project, which becomes current with addProject, or null when a project of
	 * that name is known already or the directory can not be made
	 */
	public Project createProject(String name, String location, String description)
	{
		if (name == null || name.trim().length() == 0 || findProject(name) != null)
			return null;
		File dir = new File(location, name);
		if (!dir.isDirectory() && !dir.mkdirs())
			return null;
		if (project != null)
			closeProject();
		File file = new File(dir, name + ".hms");
		Project p = new Project(name, file.getAbsolutePath(), description, new MetInitSettings(), new HashMap());
		p.setDescription(description);
		p.setModelDirty(true);
		p.saveProject();
		pending = p;
		return p;
	}

	/**
	 * Makes the project just opened, created or copied the current one, enters it first in the
	 * project and recent lists, saves the lists and tells the observers.
	 * @return 0, or -1 when there is no such project
	 */
	public int addProject()
	{
		if (pending == null)
			return -1;
		project = pending;
		pending = null;
		BasinRef ref = findProject(project.name());
		if (ref == null)
		{
			ref = new BasinRef(project.name(), project.description(), project.projectFileName());
			projects.add(ref);
		} else
		{
			ref.setDescription(project.description());
			ref.setFileName(project.projectFileName());
		}
		recentProjects.remove(ref);
		recentProjects.add(0, ref);
		while (recentProjects.size() > RECENT_COUNT)
			recentProjects.remove(recentProjects.size() - 1);
		writeProjectList();
		fireProjectListChanged();
		ProjectObserver[] list = observerArray();
		for (int i = 0; i < list.length; i++)
			list[i].onProjectSelected(project);
		return 0;
	}

	/**
	 * Closes the current project without saving it (the window asks first and saves on Yes) and
	 * tells the observers.
	 */
	public void closeProject()
	{
		Project p = project;
		if (p == null)
			return;
		ProjectObserver[] list = observerArray();
		for (int i = 0; i < list.length; i++)
			list[i].projectClosing(p);
		p.closeProject();
		project = null;
		for (int i = 0; i < list.length; i++)
			list[i].onProjectClosed(p);
	}

	/**
	 * Deletes the current project: takes it off the project and recent lists and closes it without
	 * saving; with removeFiles its models and files go too, with removeOutput its output as well.
	 * @return the number of files not deleted, or -1 when no project is open
	 */
	public int deleteProject(boolean removeFiles, boolean removeOutput)
	{
		Project p = project;
		if (p == null)
			return -1;
		BasinRef ref = findProject(p.name());
		projects.remove(ref);
		recentProjects.remove(ref);
		writeProjectList();
		fireProjectListChanged();
		ProjectObserver[] list = observerArray();
		for (int i = 0; i < list.length; i++)
			list[i].projectClosing(p);
		// The project goes unsaved: its open models close without asking to save them.
		p.closeBasin(false, false);
		p.closeMet(false, false);
		p.closeControl(false, false);
		int errors = removeFiles || removeOutput ? p.deleteComponents(removeFiles, removeOutput) : 0;
		p.closeProject();
		project = null;
		for (int i = 0; i < list.length; i++)
			list[i].onProjectClosed(p);
		return errors;
	}

	/**
	 * Copies a known project to a new project named targetName in destination/targetName.
	 * @param copyFlag true to make the copy the pending project (current after addProject)
	 * @param overwriteFlag true to replace a known project of the target name
	 * @return 0, or -1 on failure
	 */
	public int copyProject(String sourceName, String targetName, String destination, boolean copyFlag, boolean overwriteFlag)
	{
		BasinRef source = findProject(sourceName);
		if (source == null || targetName == null || targetName.trim().length() == 0)
			return -1;
		BasinRef target = findProject(targetName);
		if (target != null && !overwriteFlag)
			return -1;
		File dir = new File(destination, targetName);
		if (!dir.isDirectory() && !dir.mkdirs())
			return -1;
		Project from = project;
		boolean opened = false;
		if (from == null || !from.name().equals(source.getName()))
		{
			if (from != null)
				closeProject();
			from = new Project(source.getName(), source.getFileName(), source.getDescription(), new MetInitSettings(), new HashMap());
			opened = true;
		}
		Project copy = new Project(from, targetName, dir.getAbsolutePath(), from.description());
		// The copy is only written here; it is closed while the source is still the data
		// manager's project, and opened again from its files when it is to become current.
		copy.closeProject();
		if (opened)
			from.closeProject();
		if (target != null)
		{
			projects.remove(target);
			recentProjects.remove(target);
		}
		projects.add(new BasinRef(copy.name(), copy.description(), copy.projectFileName()));
		if (copyFlag || project == null)
		{
			if (project != null)
				closeProject();
			pending = new Project(copy.name(), copy.projectFileName(), copy.description(), new MetInitSettings(), new HashMap());
		}
		writeProjectList();
		fireProjectListChanged();
		return 0;
	}

	/**
	 * Renames the project oldName: copies it as newName into location (its own directory when
	 * location is empty), deletes the old files and opens the new project.
	 * @return 0, or -1 on failure
	 */
	public int renameProject(String oldName, String newName, String location)
	{
		BasinRef ref = findProject(oldName);
		if (ref == null || newName == null || newName.trim().length() == 0 || findProject(newName) != null)
			return -1;
		String parent = location;
		if (parent == null || parent.length() == 0)
			parent = new File(ref.getFileName()).getAbsoluteFile().getParentFile().getParent();
		if (copyProject(oldName, newName, parent, true, false) != 0)
			return -1;
		Project renamed = pending;
		pending = null;
		renamed.closeProject();
		Project old = new Project(ref.getName(), ref.getFileName(), ref.getDescription(), new MetInitSettings(), new HashMap());
		old.deleteProjectFiles(false);
		old.closeProject();
		projects.remove(ref);
		recentProjects.remove(ref);
		pending = new Project(renamed.name(), renamed.projectFileName(), renamed.description(), new MetInitSettings(), new HashMap());
		return addProject();
	}

	/**
	 * Saves the current project and copies its files into the backup folder of its directory.
	 * @return 0, the number of files not copied, or -1 when no project is open
	 */
	public int backupProject()
	{
		if (project == null)
			return -1;
		project.saveProject();
		File dir = new File(project.projectDirectory());
		File backup = new File(dir, BACKUP_DIRECTORY);
		deleteTree(backup);
		if (!backup.mkdirs())
			return -1;
		return copyTree(dir, backup, backup);
	}

	/**
	 * Replaces the current project's files with those of its last backup and opens it again.
	 * @return 0, the number of files not copied, or -1 when no project is open or there is no backup
	 */
	public int restoreProject()
	{
		if (project == null)
			return -1;
		File dir = new File(project.projectDirectory());
		File backup = new File(dir, BACKUP_DIRECTORY);
		if (!backup.isDirectory())
			return -1;
		File file = new File(project.projectFileName());
		String description = project.description();
		closeProject();
		int errors = copyTree(backup, dir, null);
		pending = new Project(nameOf(file), file.getPath(), description, new MetInitSettings(), new HashMap());
		addProject();
		return errors;
	}

	/** Closes the open project and saves the settings and project lists, at program end. */
	public void close()
	{
		closeProject();
		settings.save();
		writeProjectList();
		ProjectObserver[] list = observerArray();
		for (int i = 0; i < list.length; i++)
			list[i].onClose();
	}

	/** The entry of the known project of the name, or null. */
	public BasinRef findProject(String name)
	{
		if (name == null)
			return null;
		for (Iterator iter = projects.iterator(); iter.hasNext();)
		{
			BasinRef ref = (BasinRef) iter.next();
			if (ref.getName().equalsIgnoreCase(name))
				return ref;
		}
		return null;
	}

	private void fireProjectListChanged()
	{
		ProjectObserver[] list = observerArray();
		for (int i = 0; i < list.length; i++)
			list[i].onProjectListChanged(projects);
	}

	private static String nameOf(File file)
	{
		String n = file.getName();
		return n.toLowerCase().endsWith(".hms") ? n.substring(0, n.length() - 4) : n;
	}

	/** Reads the project list written by writeProjectList; projects whose file is gone are left out. */
	private void readProjectList()
	{
		projects.clear();
		recentProjects.clear();
		File file = new File(listFileName);
		if (!file.isFile())
			return;
		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new FileReader(file));
			BasinRef ref = null;
			boolean recent = false;
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.trim();
				int colon = line.indexOf(':');
				if (colon < 0)
					continue;
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if (key.equalsIgnoreCase("Project"))
				{
					ref = new BasinRef(value, "", "");
					recent = false;
				} else if (ref == null)
					continue;
				else if (key.equalsIgnoreCase("Description"))
					ref.setDescription(value);
				else if (key.equalsIgnoreCase("Filename"))
					ref.setFileName(value);
				else if (key.equalsIgnoreCase("Recent"))
					recent = Boolean.valueOf(value).booleanValue();
				else if (key.equalsIgnoreCase("End"))
				{
					if (new File(ref.getFileName()).isFile())
					{
						projects.add(ref);
						if (recent && recentProjects.size() < RECENT_COUNT)
							recentProjects.add(ref);
					}
					ref = null;
				}
			}
		} catch (IOException e)
		{
			ErrorProcessor.notifyError(e);
		} finally
		{
			try
			{
				if (in != null)
					in.close();
			} catch (IOException e)
			{
			}
		}
	}

	/** Writes the project list: recent projects first, in their order, then the others. */
	private void writeProjectList()
	{
		File file = new File(listFileName);
		file.getParentFile().mkdirs();
		PrintWriter pw = null;
		try
		{
			pw = new PrintWriter(new FileWriter(file));
			List ordered = new ArrayList(recentProjects);
			for (Iterator iter = projects.iterator(); iter.hasNext();)
			{
				Object ref = iter.next();
				if (!ordered.contains(ref))
					ordered.add(ref);
			}
			for (Iterator iter = ordered.iterator(); iter.hasNext();)
			{
				BasinRef ref = (BasinRef) iter.next();
				pw.println("Project: " + ref.getName());
				pw.println("     Description: " + ref.getDescription());
				pw.println("     Filename: " + ref.getFileName());
				pw.println("     Recent: " + recentProjects.contains(ref));
				pw.println("End:");
				pw.println();
			}
		} catch (IOException e)
		{
			ErrorProcessor.notifyError(e);
		} finally
		{
			if (pw != null)
				pw.close();
		}
	}

	/** Copies the files under from into to, skipping the folder skip; returns the files not copied. */
	private static int copyTree(File from, File to, File skip)
	{
		int errors = 0;
		File[] files = from.listFiles();
		if (files == null)
			return 1;
		for (int i = 0; i < files.length; i++)
		{
			File f = files[i];
			if (skip != null && f.getAbsoluteFile().equals(skip.getAbsoluteFile()))
				continue;
			File target = new File(to, f.getName());
			if (f.isDirectory())
			{
				target.mkdirs();
				errors += copyTree(f, target, skip);
			} else if (!copyFile(f, target))
				errors++;
		}
		return errors;
	}

	private static boolean copyFile(File from, File to)
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return true;
		} catch (IOException e)
		{
			return false;
		} finally
		{
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e)
			{
			}
		}
	}

	private static void deleteTree(File f)
	{
		File[] files = f.listFiles();
		if (files != null)
			for (int i = 0; i < files.length; i++)
				deleteTree(files[i]);
		f.delete();
	}
}
