package hms.model.data;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Version;
import hms.model.ElementComputeTarget;
import hms.model.ModelComponent;
import hms.model.Project;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The project's gridded data: holds its parameter grids and keeps them in the project's .grid
 * file, a "Grid Manager:" header block followed by one "Grid:" block per grid, as
 * ParameterGrid.printDetails writes it and ParameterGrid.loadProperties reads it.
 */
public class ParameterGridObserver extends ElementComputeTarget
{
	protected Project project;
	protected String gridPath;
	private HashMap fileMap;
	private final List grids = new ArrayList();

	public ParameterGridObserver(Project aProject, String gridPathStr, HashMap dataFilesMap)
	{
		super("");
		project = aProject;
		gridPath = gridPathStr == null ? "" : gridPathStr;
		fileMap = dataFilesMap;
		loadGrids();
	}

	/** The .grid file: the project name with .grid in the project directory. */
	public String getFilePath()
	{
		if (project != null)
			return NameUtil.joinPath(project.projectDirectory(), NameUtil.appendExtension(project.name(), ".grid"));
		return gridPath;
	}

	public void dispose()
	{
		releaseReferences();
	}

	@Override
	public void releaseReferences()
	{
		synchronized (grids)
		{
			for (Iterator iter = grids.iterator(); iter.hasNext();)
				((ParameterGrid) iter.next()).close();
			grids.clear();
		}
		super.releaseReferences();
	}

	/**
	 * Readies the grids for a compute: each reads its records from the first again. The grid
	 * objects are kept, as the methods of the models being computed hold them.
	 */
	public void refresh()
	{
		for (Iterator iter = getGrids().iterator(); iter.hasNext();)
			((ParameterGrid) iter.next()).resetMarks();
	}

	/** Readies the grids for a compute, as refresh does. */
	public void initialize()
	{
		refresh();
	}

	public int gridCount()
	{
		return grids.size();
	}

	public int getCount()
	{
		return grids.size();
	}

	/** All grids, in the order they were added. */
	public List getGrids()
	{
		synchronized (grids)
		{
			return new ArrayList(grids);
		}
	}

	/** The grids of one type. */
	public List getGrids(ParameterGridType type)
	{
		List list = new ArrayList();
		synchronized (grids)
		{
			for (Iterator iter = grids.iterator(); iter.hasNext();)
			{
				ParameterGrid grid = (ParameterGrid) iter.next();
				if (grid.getGridType().equals(type))
					list.add(grid);
			}
		}
		return list;
	}

	/** The grid of the name and type, or null. */
	public ParameterGrid getGrid(String name, ParameterGridType type)
	{
		synchronized (grids)
		{
			for (Iterator iter = grids.iterator(); iter.hasNext();)
			{
				ParameterGrid grid = (ParameterGrid) iter.next();
				if (grid.getGridType().equals(type) && DataSettings.nameComparator().equals(grid.getName(), name))
					return grid;
			}
		}
		return null;
	}

	/**
	 * A terrain data item of the group, as the component a data view opens: the elevation grid of
	 * the name; null when there is none, which is reported when reportMissing is set.
	 */
	public ModelComponent getComponent(String groupName, String name, boolean reportMissing)
	{
		return getComponent(groupName, ParameterGridType.ELEVATION.toString(), name, reportMissing);
	}

	/**
	 * The grid of the name and of the grid type the sub-group is labelled with (the group is the
	 * grid data folder), as the component a data view opens; null when there is none, which is
	 * reported when reportMissing is set.
	 */
	public ModelComponent getComponent(String groupName, String subGroupName, String name, boolean reportMissing)
	{
		ParameterGrid grid = getGrid(name, ParameterGridType.fromString(subGroupName));
		if (grid == null)
		{
			if (reportMissing)
				ErrorProcessor.notifyError(10407, new Object[] { subGroupName, name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		return new DataComponent(grid);
	}

	public ParameterGrid getParameterGrid(String name, ParameterGridType type)
	{
		return getGrid(name, type);
	}

	public ParameterGrid findParameterGrid(String name, ParameterGridType type)
	{
		return getGrid(name, type);
	}

	public ParameterGrid findGrid(String name, ParameterGridType type)
	{
		return getGrid(name, type);
	}

	/** "Grid N" for the first N with no grid of that name and type. */
	public String defaultGridName(ParameterGridType type)
	{
		int i = 1;
		while (getGrid("Grid " + i, type) != null)
			i++;
		return "Grid " + i;
	}

	/**
	 * Adds a grid of the name and type.
	 * @return the new grid, or null when the name is empty or taken, or saving is not permitted
	 */
	public ParameterGrid createGrid(String name, String description, ParameterGridType type)
	{
		if (name == null || name.trim().length() == 0 || getGrid(name, type) != null || !savePermitted())
			return null;
		ParameterGrid grid = new ParameterGrid(name.trim(), description == null ? "" : description, type);
		addGrid(grid);
		return grid;
	}

	public ParameterGrid createGrid(String name, ParameterGridType type)
	{
		return createGrid(name, "", type);
	}

	public ParameterGrid addParameterGrid(String name, String description, ParameterGridType type)
	{
		return createGrid(name, description, type);
	}

	public String createGridName(ParameterGridType type)
	{
		return defaultGridName(type);
	}

	/** The DSS files the grids read from, each once. */
	public HashSet getDssFilePaths()
	{
		HashSet paths = new HashSet();
		for (Iterator iter = getGrids().iterator(); iter.hasNext();)
		{
			String file = ((ParameterGrid) iter.next()).getDssFileName();
			if (file != null && file.length() > 0)
				paths.add(file);
		}
		return paths;
	}

	/** Adds a copy of the grid source under newName. */
	public ParameterGrid copyGrid(String source, String newName, ParameterGridType type)
	{
		ParameterGrid from = getGrid(source, type);
		if (from == null || newName == null || newName.trim().length() == 0 || getGrid(newName, type) != null)
			return null;
		ParameterGrid grid = new ParameterGrid(from, newName.trim());
		addGrid(grid);
		return grid;
	}

	/** Renames the grid oldName; 0 on success, -1 when there is no such grid or the name is taken. */
	public int rename(String oldName, String newName, ParameterGridType type)
	{
		ParameterGrid grid = getGrid(oldName, type);
		if (grid == null || newName == null || newName.trim().length() == 0 || getGrid(newName, type) != null)
			return -1;
		grid.setName(newName.trim());
		modelModified();
		notifyGrid(grid, oldName, false);
		return 0;
	}

	/** Removes the grid; 0 on success, -1 when there is no such grid. */
	public int removeGrid(String name, ParameterGridType type)
	{
		ParameterGrid grid = getGrid(name, type);
		if (grid == null)
			return -1;
		synchronized (grids)
		{
			grids.remove(grid);
		}
		grid.close();
		modelModified();
		notifyGrid(grid, null, true);
		return 0;
	}

	private void addGrid(ParameterGrid grid)
	{
		synchronized (grids)
		{
			grids.add(grid);
		}
		modelModified();
		notifyGrid(grid, null, false);
	}

	/**
	 * Tells the grid observers (the explorer's tree) of a grid added, renamed from oldName (not
	 * null) or removed.
	 */
	private void notifyGrid(ParameterGrid grid, String oldName, boolean removed)
	{
		List list;
		synchronized (observers)
		{
			list = new ArrayList(observers);
		}
		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			Object observer = iter.next();
			if (!(observer instanceof ParameterGridAdapter))
				continue;
			if (removed)
				((ParameterGridAdapter) observer).onPairRemoved(grid);
			else if (oldName != null)
				((ParameterGridAdapter) observer).onNamedPair(oldName, grid);
			else
				((ParameterGridAdapter) observer).onPair(grid);
		}
	}

	public int save()
	{
		return saveValues(getFilePath());
	}

	public int saveIfDirty()
	{
		if (!modelDirty())
			return 0;
		return save();
	}

	/** Writes the grids to the file; 0 when written or nothing needed saving, -1 on an error. */
	@Override
	public synchronized int saveValues(String filepath)
	{
		if (!modelDirty() || !savePermitted())
			return 0;
		setSavedModelVersion(Version.versionAtLevel(3));
		PrintWriter buff = null;
		try
		{
			buff = new PrintWriter(new FileWriter(filepath));
			buff.println("Grid Manager: " + (project != null ? project.name() : ""));
			buff.println("     Version: " + savedModelVersion());
			buff.println("     Filepath Separator: " + System.getProperty("file.separator"));
			buff.println("End:");
			buff.println("");
			for (Iterator iter = getGrids().iterator(); iter.hasNext();)
				((ParameterGrid) iter.next()).printDetails(buff);
			if (buff.checkError())
				throw new IOException(filepath);
		} catch (IOException e)
		{
			ErrorProcessor.notifyError(10412, new Object[] { filepath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		} finally
		{
			if (buff != null)
				buff.close();
		}
		setModelDirty(false);
		return 0;
	}

	/** Changed when a grid was added, renamed or removed, or a grid's description, file or pathname set. */
	@Override
	public boolean modelDirty()
	{
		for (Iterator iter = getGrids().iterator(); iter.hasNext();)
			if (((ParameterGrid) iter.next()).isModified())
				return true;
		return super.modelDirty();
	}

	/** Reads the grids from the .grid file; 0 when read or there is no file, -1 on an error. */
	public int loadGrids()
	{
		String filepath = getFilePath();
		File file = new File(filepath);
		if (!file.exists())
			return 0;
		if (!file.canRead())
		{
			ErrorProcessor.notifyError(10414, new Object[] { filepath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		BufferedReader buff = null;
		try
		{
			buff = new BufferedReader(new FileReader(file));
			List readBuffer = new ArrayList(25);
			while (NameUtil.readRecords(buff, readBuffer, false, false) > 0)
			{
				ParameterRecord first = (ParameterRecord) readBuffer.get(0);
				if (first.key.equalsIgnoreCase("Grid Manager") || first.key.equalsIgnoreCase("GridManager"))
				{
					for (Iterator it = readBuffer.iterator(); it.hasNext();)
					{
						ParameterRecord rec = (ParameterRecord) it.next();
						if (rec.key.equalsIgnoreCase("Version"))
							setSavedModelVersion(rec.value);
						else if (rec.key.equalsIgnoreCase("FilepathSeparator"))
							setSavedFilepathSeparator(rec.value);
					}
					continue;
				}
				if (!first.key.equalsIgnoreCase("Grid"))
					continue;
				String name = first.value;
				first.processed = true;
				ParameterGridType type = null;
				for (Iterator it = readBuffer.iterator(); it.hasNext();)
				{
					ParameterRecord rec = (ParameterRecord) it.next();
					if (rec.key.equalsIgnoreCase("GridType") || rec.key.equalsIgnoreCase("Grid Type"))
					{
						type = ParameterGridType.fromString(rec.value);
						rec.processed = true;
					}
				}
				if (type == null || getGrid(name, type) != null)
					continue;
				ParameterGrid grid = new ParameterGrid(name, "", type);
				grid.loadProperties(readBuffer, project != null ? project.projectDirectory() : gridPath, fileMap, gridPath);
				synchronized (grids)
				{
					grids.add(grid);
				}
			}
		} catch (IOException e)
		{
			ErrorProcessor.notifyError(10416, new Object[] { filepath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		} finally
		{
			try
			{
				if (buff != null)
					buff.close();
			} catch (IOException e)
			{
			}
		}
		if (!file.canWrite())
			setSavePermitted(false);
		setModelDirty(false);
		return 0;
	}
}
