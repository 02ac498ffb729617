package com.ixnebex.model;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;

import hec.lang.NamedType;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.crs.CoordinateReferenceSystem;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

import rma.util.RMAIO;

/**
 * A project of the shell: a project file (XML) in the project's folder, holding the name,
 * description, creator, creation date, unit system, GMT offset and map-window setting, with the
 * project's maps and managers. One project is current at a time; when none is open the current
 * project is the "no project", which has no file.
 */
public class Project extends NamedType
{
	private static final long serialVersionUID = 1L;

	private static final List<ProjectListener> STATIC_LISTENERS = new ArrayList<ProjectListener>();
	private static Project _currentProject = new Project(null, null);

	private final Project _parent;
	private final RmaFile _projectFile;
	private String _creator;
	private Date _creationDate;
	private int _unitSystem;
	private int _gmtOffset;
	private boolean _syncMapWindows;
	private boolean _readOnly;
	private boolean _locked;
	private transient CoordinateReferenceSystem _coordinateReferenceSystem;
	private final List<MapObject> _maps = new ArrayList<MapObject>();
	private final List<ManagerProxy> _managerProxies = new ArrayList<ManagerProxy>();
	private final Map<String, Object> _commonData = new HashMap<String, Object>();
	private final List<ProjectMapListener> _mapListeners = new ArrayList<ProjectMapListener>();

	/**
	 * @param parent the project this one is a child of, or null
	 * @param projectFile the project file, or null for the "no project"
	 */
	public Project(Project parent, RmaFile projectFile)
	{
		_parent = parent;
		_projectFile = projectFile;
	}

	public static Project getCurrentProject()
	{
		return _currentProject;
	}

	/**
	 * Makes project current: the old one is closed (its lock released) and listeners told, then
	 * the new one is opened and loaded. Null makes the "no project" current.
	 */
	public static void setCurrentProject(Project project)
	{
		Project old = _currentProject;
		if (!old.isNoProject()) {
			old.unlockFile();
			fire(old, 3);
		}
		_currentProject = project == null ? new Project(null, null) : project;
		if (!_currentProject.isNoProject()) {
			fire(_currentProject, 0);
			fire(_currentProject, 1);
		}
	}

	public static void addStaticProjectListener(ProjectListener listener)
	{
		synchronized (STATIC_LISTENERS) {
			STATIC_LISTENERS.add(listener);
		}
	}

	public static void removeStaticProjectListener(ProjectListener listener)
	{
		synchronized (STATIC_LISTENERS) {
			STATIC_LISTENERS.remove(listener);
		}
	}

	/** @param what 0 opened, 1 loaded, 2 saved, 3 closed */
	private static void fire(Project project, int what)
	{
		List<ProjectListener> listeners;
		synchronized (STATIC_LISTENERS) {
			listeners = new ArrayList<ProjectListener>(STATIC_LISTENERS);
		}
		ProjectEvent event = new ProjectEvent(project);
		for (ProjectListener l : listeners) {
			boolean child = project._parent != null;
			switch (what) {
			case 0:
				if (child) l.childProjectOpened(event); else l.projectOpened(event);
				break;
			case 1:
				l.projectLoaded(event);
				break;
			case 2:
				l.projectSaved(event);
				break;
			default:
				if (child) l.childProjectClosed(event); else l.projectClosed(event);
				break;
			}
		}
	}

	public boolean isNoProject()
	{
		return _projectFile == null;
	}

	public Project getParent()
	{
		return _parent;
	}

	public RmaFile getProjectFile()
	{
		return _projectFile;
	}

	public String getProjectDirectory()
	{
		return _projectFile == null ? null : _projectFile.getAbsoluteFile().getParent();
	}

	/** @return the folder the project's relative paths are resolved against */
	public String getWorkspacePath()
	{
		return getProjectDirectory();
	}

	public String getAbsolutePath(String relativePath)
	{
		return RMAIO.makeAbsolutePath(getProjectDirectory(), relativePath);
	}

	public String getRelativePath(String absolutePath)
	{
		return RMAIO.getRelativePath(getProjectDirectory(), absolutePath);
	}

	public String getCreator()
	{
		return _creator;
	}

	public void setCreator(String creator)
	{
		_creator = creator;
		setModified(true);
	}

	public Date getCreationDate()
	{
		return _creationDate;
	}

	public void setCreationDate(Date creationDate)
	{
		_creationDate = creationDate;
		setModified(true);
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
		setModified(true);
	}

	/** @return the offset of the project's times from GMT, in hours */
	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	public void setGmtOffset(int gmtOffset)
	{
		_gmtOffset = gmtOffset;
		setModified(true);
	}

	public boolean shouldSyncMapWindows()
	{
		return _syncMapWindows;
	}

	public void setSyncMapWindows(boolean sync)
	{
		_syncMapWindows = sync;
		setModified(true);
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return _coordinateReferenceSystem;
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		_coordinateReferenceSystem = crs;
	}

	/** @return true when another user holds the project's lock */
	public boolean isReadOnly()
	{
		return _readOnly;
	}

	public List<MapObject> getMaps()
	{
		return _maps;
	}

	public void addMap(MapObject map)
	{
		_maps.add(map);
		setModified(true);
		for (ProjectMapListener l : new ArrayList<ProjectMapListener>(_mapListeners)) {
			l.mapAdded(this, map);
		}
	}

	public void removeMap(MapObject map)
	{
		if (_maps.remove(map)) {
			setModified(true);
			for (ProjectMapListener l : new ArrayList<ProjectMapListener>(_mapListeners)) {
				l.mapRemoved(this, map);
			}
		}
	}

	public void addProjectMapListener(ProjectMapListener listener)
	{
		_mapListeners.add(listener);
	}

	public void removeProjectMapListener(ProjectMapListener listener)
	{
		_mapListeners.remove(listener);
	}

	public List<ManagerProxy> getManagerProxyList()
	{
		return _managerProxies;
	}

	/** Adds the manager to the project, which then lists its file. */
	public void addManager(Manager manager)
	{
		_managerProxies.add(new ManagerProxy(manager));
	}

	/** @return the project-wide data kept under the class name, or null */
	public Object getCommonDataList(String className)
	{
		return _commonData.get(className);
	}

	public void setCommonDataList(String className, Object data)
	{
		_commonData.put(className, data);
	}

	/** @return the lock file beside the project file */
	public RmaFile getLockFile()
	{
		return _projectFile == null ? null
				: FileManagerImpl.getFileManager().getFile(_projectFile.getAbsolutePath() + ".lock");
	}

	/**
	 * Takes the project's lock for this user: it is taken when there is no lock file or the lock
	 * file is this user's. Otherwise the project becomes read-only.
	 */
	public boolean lockFile()
	{
		RmaFile lock = getLockFile();
		if (lock == null) {
			return false;
		}
		String user = System.getProperty("user.name");
		if (lock.exists()) {
			java.io.BufferedReader reader = lock.getBufferedReader();
			try {
				String owner = reader == null ? null : reader.readLine();
				if (reader != null) reader.close();
				if (owner != null && !owner.trim().equals(user)) {
					_readOnly = true;
					return false;
				}
			}
			catch (IOException e) {
				_readOnly = true;
				return false;
			}
		}
		BufferedWriter writer = lock.getBufferedWriter();
		try {
			writer.write(user);
			writer.newLine();
			writer.close();
		}
		catch (IOException | NullPointerException e) {
			_readOnly = true;
			return false;
		}
		_locked = true;
		_readOnly = false;
		return true;
	}

	public boolean isLocked()
	{
		return _locked;
	}

	/** Releases this user's lock. */
	public void unlockFile()
	{
		if (_locked) {
			RmaFile lock = getLockFile();
			if (lock != null) {
				lock.delete();
			}
			_locked = false;
		}
	}

	/** Writes the project file and tells the listeners. */
	public boolean saveProject()
	{
		if (_projectFile == null) {
			return false;
		}
		Element root = new Element("Project");
		root.setAttribute("Name", getName() == null ? "" : getName());
		add(root, "Description", getDescription());
		add(root, "Creator", _creator);
		add(root, "CreationDate", _creationDate == null ? null : String.valueOf(_creationDate.getTime()));
		add(root, "UnitSystem", String.valueOf(_unitSystem));
		add(root, "GmtOffset", String.valueOf(_gmtOffset));
		add(root, "SyncMapWindows", String.valueOf(_syncMapWindows));
		for (MapObject map : _maps) {
			add(root, "Map", map.getMapIdentifier().getPath());
		}
		if (!XMLUtilities.saveDocument(new Document(root), _projectFile)) {
			return false;
		}
		setModified(false);
		fire(this, 2);
		return true;
	}

	private static void add(Element root, String name, String text)
	{
		if (text != null) {
			root.addContent(new Element(name).setText(text));
		}
	}

	/** Reads the project file; false when it is missing or not a project file. */
	public boolean readProject()
	{
		Document doc = _projectFile == null ? null : XMLUtilities.loadDocument(_projectFile);
		if (doc == null || !"Project".equals(doc.getRootElement().getName())) {
			return false;
		}
		Element root = doc.getRootElement();
		setName(root.getAttributeValue("Name"));
		setDescription(root.getChildText("Description"));
		_creator = root.getChildText("Creator");
		String created = root.getChildText("CreationDate");
		_creationDate = created == null ? null : new Date(Long.parseLong(created));
		_unitSystem = Integer.parseInt(XMLUtilities.getChildElementAsString(root, "UnitSystem", "0"));
		_gmtOffset = Integer.parseInt(XMLUtilities.getChildElementAsString(root, "GmtOffset", "0"));
		_syncMapWindows = XMLUtilities.getChildElementAsBoolean(root, "SyncMapWindows", false);
		_maps.clear();
		for (Object child : root.getChildren("Map")) {
			String path = ((Element) child).getText();
			MapIdentifier id = new MapIdentifier(path);
			id.setFile(FileManagerImpl.getFileManager().getFile(path));
			MapObject map = MapObjectFactory.newMapObject(null, id);
			if (map != null) {
				_maps.add(map);
			}
		}
		setModified(false);
		return true;
	}
}
