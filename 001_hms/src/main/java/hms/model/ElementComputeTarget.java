package hms.model;

import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the models a project holds and computes (project, basin, control, data managers). Keeps
 * the name and description, the saved version and path separator read from the model file, the
 * unit system, and the model and compute dirty flags with the time of the last change.
 */
public class ElementComputeTarget implements GrainRecord
{
	protected String name;
	protected String description;
	private String savedModelVersion;
	protected String savedFilepathSeparator;
	private int unitSystem;
	protected boolean modelDirty;
	protected boolean computeDirty;
	private boolean savePermitted;
	/** The time of the last change of the model. */
	protected HecTime modTime;
	/** The observers of the model, told of its changes. */
	protected final List observers = new ArrayList();
	/** The observers, under the name the models notify them by. */
	protected List listeners = observers;
	private String computeProgress = "";
	private boolean elementComputing;

	public ElementComputeTarget()
	{
		this("");
	}

	public ElementComputeTarget(String name)
	{
		this.name = name == null ? "" : name;
		description = "";
		savedModelVersion = "";
		savedFilepathSeparator = java.io.File.separator;
		unitSystem = 1;
		modelDirty = false;
		computeDirty = true;
		savePermitted = true;
		modTime = new HecTime();
		modTime.setCurrent();
	}

	/** Copies the name, description, version and unit system of another model. */
	public ElementComputeTarget(ElementComputeTarget rhs)
	{
		this(rhs.name);
		description = rhs.description;
		savedModelVersion = rhs.savedModelVersion;
		savedFilepathSeparator = rhs.savedFilepathSeparator;
		unitSystem = rhs.unitSystem;
		savePermitted = rhs.savePermitted;
	}

	public String name()
	{
		return name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		name = newName;
	}

	public String description()
	{
		return description;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String newDescription)
	{
		// An unchanged description (an editor applying its fields) leaves the model unmodified.
		if ((newDescription == null ? "" : newDescription).equals(description))
			return;
		description = newDescription == null ? "" : newDescription;
		modelModified();
	}

	public String savedModelVersion()
	{
		return savedModelVersion;
	}

	public void setSavedModelVersion(String version)
	{
		savedModelVersion = version == null ? "" : version;
	}

	public String savedFilepathSeparator()
	{
		return savedFilepathSeparator;
	}

	public void setSavedFilepathSeparator(String separator)
	{
		savedFilepathSeparator = separator;
	}

	public int unitSystem()
	{
		return unitSystem;
	}

	public void setUnitSystem(int newSystem)
	{
		unitSystem = newSystem;
	}

	/** Takes the unit system by name: "SI" (or metric) is 2, anything else English (1). */
	public void setUnitSystem(String newSystem)
	{
		if (newSystem != null && (newSystem.equalsIgnoreCase("SI") || newSystem.equalsIgnoreCase("Metric")))
			setUnitSystem(2);
		else
			setUnitSystem(1);
	}

	public boolean modelDirty()
	{
		return modelDirty;
	}

	public boolean isModelDirty()
	{
		return modelDirty;
	}

	public void setModelDirty(boolean dirty)
	{
		modelDirty = dirty;
		if (dirty)
			modTime.setCurrent();
	}

	public boolean computeDirty()
	{
		return computeDirty;
	}

	public boolean isComputeDirty()
	{
		return computeDirty;
	}

	public void setComputeDirty(boolean dirty)
	{
		computeDirty = dirty;
	}

	/** Marks the model changed: dirty for saving and for computing. */
	public void modelModified()
	{
		setModelDirty(true);
		setComputeDirty(true);
	}

	public HecTime lastModTime()
	{
		return modTime;
	}

	public void setLastModTime(HecTime time)
	{
		modTime.set(time);
	}

	public boolean isSavePermitted()
	{
		return savePermitted;
	}

	public void setSavePermitted(boolean permitted)
	{
		savePermitted = permitted;
	}

	public void addObserver(Object observer)
	{
		synchronized (observers)
		{
			if (!observers.contains(observer))
				observers.add(observer);
		}
	}

	public void removeObserver(Object observer)
	{
		synchronized (observers)
		{
			observers.remove(observer);
		}
	}

	/** An element compute began at the time (or for the element) named; subclasses tell their views. */
	public void beginElementCompute(String timeString)
	{
		computeProgress = timeString;
		elementComputing = true;
	}

	/** An element compute ended at the time (or for the element) named. */
	public void endElementCompute(String timeString)
	{
		computeProgress = timeString;
		elementComputing = false;
	}

	/** The time or element of the last compute progress reported, and whether it is still running. */
	public String computeProgress()
	{
		return computeProgress;
	}

	public boolean isElementComputing()
	{
		return elementComputing;
	}

	public boolean savePermitted()
	{
		return savePermitted;
	}

	/**
	 * Writes the model to the file. Models kept in a file of their own override this; the base
	 * has nothing of its own to write and reports success.
	 * @return 0 on success, -1 on an error
	 */
	public int saveValues(String filepath)
	{
		return 0;
	}

	/** Drops the listeners, so a closed model holds no references to its views. */
	public void releaseReferences()
	{
		listeners.clear();
		synchronized (observers)
		{
			observers.clear();
		}
	}
}
