package hms.model.project.compute;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import hms.model.ModelObject;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.OptimizerConfig;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Base class for a named analysis that owns component groups and a DSS file.
 *
 * @see AnalysisType
 * @see ModelObserver
 * @see ComponentGroup
 */
public abstract class Analysis
    implements hms.model.Simulation,
        Comparable
{

	/**
	 * The name of this analysis.
	 */
	protected String name;

	/**
	 * A description of this analysis.
	 */
	protected String description;

	protected boolean complete;

	protected boolean ready;

	/**
	 * The name of the dss file; defaults to the DSS file of the current project.
	 */
	protected String dssFileName;

	protected String recordPath;

	protected boolean trackModified;

	protected HecTime lastModified = new HecTime(HecTime.SECOND_GRANULARITY);

	/**
	 * A list of the children of this analysis.
	 */
	protected List children;

	/**
	 * Every notifier copies this list while holding its lock and then calls observers outside the
	 * lock, so an observer can add or remove listeners during a callback.
	 */
	protected List listeners = new ArrayList();

	public Analysis(String name)
	{
		trackModified = false;
		this.name = name;
		description = new String();
		// Requires a current project, because the default DSS file is the project's DSS file.
		dssFileName = DataManager.getProject().projectDSSFileName();
		complete = true;
		ready = true;
		children = new ArrayList();
	}

	public Analysis(Analysis that, String name)
	{
		trackModified = false;
		this.name = new String(name);
		description = new String(that.description);
		dssFileName = that.dssFileName;
		complete = true;
		ready = true;
		// Children, trackModified and lastModified are not copied from 'that'; the copy starts
		// with an empty child list, complete and ready.
		children = new Vector();
	}

	/**
	* Used to compare two analyses by name.
	*
	* @return < 0 if this analysis is < o, 0 if this analysis is equivalent to o, > 0 if this analysis is greater than o.
	* @param o the analysis to compare to.
	*/
	@Override
	public int compareTo(Object o)
	{
		Analysis that = (Analysis)o;
		String a = getKey();
		String b = that.getKey();
		// Uses the same name comparator as getChild and removeChild, so ordering and lookup agree
		// on which names are equal.
		int retval = DataSettings.nameComparator().compare(a, b);
		return retval;
	}

	/**
	* Validate this analysis.
	*
	* <p>
	*/
	public abstract void validate();

	public abstract String getKey2();

	/**
	* Get the kind of this analysis.
	*
	* <p>
	*/
	public abstract int getKind();

	/**
	 * Get the type of analysis.
	 *
	 * <p>
	 */
	public abstract AnalysisType getAnalysisType();

	/**
	 * Get the configurable settings for this analysis.
	 *
	 * <p>
	 */
	public abstract OptimizerConfig getOwner();

	/**
	 * Set the name of the dss file for this analysis.
	 *
	 * @param dssFileName The file name to set.
	 *
	 * <p>
	 */
	public void setDssFileName(String dssFileName)
	{
		// A name equal ignoring case returns early, with no file creation, timestamp or
		// notification. A null current name always falls through.
		if (this.dssFileName != null && this.dssFileName.equalsIgnoreCase(dssFileName))
		{
			return;
		}
		this.dssFileName = dssFileName;
		// A missing file is created by opening and closing it before listeners are told of the
		// change.
		if (! HecDSSFileAccess.doesDSSFileExist(this.dssFileName))
		{
			// opening and closing the file creates it
			HecDataManager dss = new HecDataManager(this.dssFileName);
			dss.close();
			dss = null;
		}
		updateLastModified();
		// A blank key sets this analysis's own flag, and notifies only if the flag was false.
		setReady("", true);
		notifyDssFileChanged(this.dssFileName);
	}

	/**
	 * Get the name of the dss file for this analysis.
	 *
	 * @return The file name with extension.
	 *
	 * <p>
	 */
	public String getDssFileName()
	{
		return dssFileName;
	}

	public void close2()
	{
		// The DSS file is closed before the children are disposed and the observers detached.
		HecDataManager.close(getDssFileName(), true);
		Object o = null;
		{
			ComponentGroup test = null;
			for (Iterator iter = children.iterator(); iter.hasNext(); )
			{
				test = (ComponentGroup)iter.next();
				test.dispose();
			}
			children.clear();
			synchronized (listeners)
			{
				// Detach runs on a snapshot, so an observer that removes itself does not disturb
				// the iteration.
				o = new ArrayList(listeners);
				listeners.clear();
			}
			{
				ModelObserver test2 = null;
				for (Iterator iter = ((ArrayList)o).iterator(); iter.hasNext(); )
				{
					test2 = (ModelObserver)iter.next();
					test2.detach();
				}
			}
			o = null;
		}
	}

	/**
	 * Get the list of records for the record path of this analysis.
	 *
	 * <p>
	 *
	 * @return The list of records or 'null'.
	 */
	public List getPathRecords()
	{
		List retval = null;
		if (recordPath == null)
		{
			// The return value is dropped; recordPath is tested again afterwards.
			this.getKey2();
		}
		// A null or empty recordPath yields null, not an empty list.
		if (recordPath != null && recordPath.length() > 0)
		{
			retval = NameUtil.readRecords(DataSettings.pathRecordSource(), recordPath);
		}
		return retval;
	}

	/** The messages of the analysis's last compute: the lines of its log file. */
	public List getMessages()
	{
		return NameUtil.readLines(DataSettings.pathRecordSource(), getKey2());
	}

	/**
	 * When the analysis last computed; undefined here, an analysis that keeps its compute time
	 * gives it.
	 */
	public HecTime getResult()
	{
		return new HecTime();
	}

	/**
	 * Flags that this analysis is ready to compute.
	 *
	 * @param checkChildren If true, descendant ComponentGroups are checked for readiness also.
	 * @return true if the analysis is ready, otherwise false.
	 *
	 * <p>
	 *
	 */
	public boolean isReady(boolean checkChildren)
	{
		// One ready child is enough to report ready; children are consulted only when
		// checkChildren is true.
		if (ready)
		{
			return true;
		}
		if (checkChildren)
		{
			ComponentGroup cg = null;
			Iterator i = children.iterator();
			while (i.hasNext())
			{
				cg = (ComponentGroup)i.next();
				if (cg.isReady())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Flags that this analysis is completed.
	 *
	 * <p>
	 */
	public boolean isComplete()
	{
		// Unlike isReady, children are always consulted, and one complete child is enough.
		if (complete)
		{
			return true;
		}
		ComponentGroup cg = null;
		Iterator iter = children.iterator();
		while (iter.hasNext())
		{
			cg = (ComponentGroup)iter.next();
			if (cg.isComplete())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the name of this analysis.
	 *
	 * <p>
	 */
	@Override
	public String getKey()
	{
		return name;
	}

	/**
	 * Get the description of this analysis.
	 *
	 * <p>
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Set modification tracking.
	 *
	 * @param track If true then track modifications.
	 *
	 * <p>
	 */
	public void setTrackModified(boolean track)
	{
		trackModified = track;
	}

	/**
	 * Marks the analysis changed since it was saved (its modification time is updated), or saved.
	 */
	public void setModified(boolean modified)
	{
		if (modified)
		{
			updateLastModified();
		}
		else
		{
			setComplete(false);
		}
	}

	public AnalysisType getCategory()
	{
		return getAnalysisType();
	}

	/**
	 * Set the analysis completion status.
	 *
	 * <p>
	 * @param flag The completion status; applied only when 'trackModified' is true.
	 */
	public void setComplete(boolean flag)
	{
		// Constructors leave trackModified false, so complete stays true until tracking is turned
		// on.
		if (trackModified)
		{
			complete = flag;
		}
	}

	/**
	 * Set the readiness of this analysis, or, if 'key2' names a ComponentGroup,
	 * notify listeners of the readiness of that ComponentGroup.
	 *
	 * @param key2 The name of a ComponentGroup that this analysis owns, or blank for the analysis itself.
	 * @param flag The flag to set.
	 *
	 * <p>
	 *
	 */
	public void setReady(String key2, boolean flag)
	{
		// A non-blank key changes no field; it only notifies, even if no child has that name.
		if (key2 == null || key2.length() < 1)
		{
			if (ready == flag)
			{
				return;
			}
			ready = flag;
			notifyStatus("", ready);
		}
		else
		{
			notifyStatus(key2, flag);
		}
	}

	/**
	 * Set a date-time stamp for when the analysis was last modified.
	 *
	 * <p>
	 */
	protected void updateLastModified()
	{
		// Without tracking, neither the timestamp nor the completion flag changes.
		if (trackModified)
		{
			lastModified.setCurrent();
			this.setComplete(true);
		}
	}

	/**
	 * Change the name of the analysis.
	 *
	 * <p>
	 */
	public void setName(String n)
	{
		List listersClone = null;
		synchronized (listeners)
		{
			listersClone = new ArrayList(listeners);
		}
		{
			ModelObserver test2 = null;
			for (Iterator iter = listersClone.iterator(); iter.hasNext(); )
			{
				test2 = (ModelObserver)iter.next();
				// Observers are notified before the name is assigned, so getKey still returns the
				// old name during the callback.
				test2.notifyNameChanged(n);
			}
		}
		name = n;
		updateLastModified();
	}

	/**
	 * Modify the description of this analysis.
	 *
	 * <p>
	 */
	public void setDescription(String description)
	{
		// If either description is null, the change and notification always go ahead.
		if (this.description != null && description != null)
		{
			if (DataSettings.nameComparator().compare(this.description, description) == 0)
			{
				return;
			}
		}
		List clonedlisteners = null;
		synchronized (listeners)
		{
			clonedlisteners = new ArrayList(listeners);
		}
		{
			ModelObserver test2 = null;
			for (Iterator iter = clonedlisteners.iterator(); iter.hasNext(); )
			{
				test2 = (ModelObserver)iter.next();
				test2.notifyDescriptionChanged(description);
			}
		}
		this.description = description;
		updateLastModified();
	}

	protected void addChild(ComponentGroup g)
	{
		children.add(g);
		onChildAdded(g);
	}

	/**
	 * Get a ComponentGroup by name.
	 *
	 * @param name The name of the ComponentGroup.
	 * @return The first ComponentGroup with 'name' found in the list of children of this analysis or 'null' if not found.
	 *
	 * <p>
	 */
	public ComponentGroup getChild(String name)
	{
		ComponentGroup g = null;
		int size = children.size();
		boolean match = false;
		for (int i = 0; i < size; i++)
		{
			g = (ComponentGroup)children.get(i);
			if (DataSettings.nameComparator().compare(name, g.getName()) == 0)
			{
				match = true;
				break;
			}
		}
		if (!match)
		{
			g = null;
		}
		return g;
	}

	/**
	 * Get a list of all child ComponentGroup objects owned by this analysis.
	 *
	 * <p>
	 */
	public List getChildren()
	{
		return this.children;
	}

	/**
	 * Remove a ComponentGroup from the list of ComponentGroups owned by this analysis.
	 *
	 * <p>
	 */
	public ComponentGroup removeChild(String name)
	{
		ComponentGroup g = null;
		boolean match = false;
		int size = children.size();
		for (int i = 0; i < size; i++)
		{
			g = (ComponentGroup)children.get(i);
			if (DataSettings.nameComparator().compare(name, g.getName()) == 0)
			{
				match = true;
				break;
			}
		}
		if (match)
		{
			// The group is removed, announced, then disposed; the caller receives an already
			// disposed group.
			children.remove(g);
			onChildRemoved(g);
			g.dispose();
		}
		else
		{
			g = null;
		}
		return g;
	}

	public abstract void configure(String path1, String path2, String path3);

	public abstract int getSize();

	protected int deleteRecords(String pathname)
	{
		HecDataManager hdm = new HecDataManager(getDssFileName());
		Vector results = new Vector();
		// Only the pathname filter is given. Of the matches, only records of type code 100 are
		// deleted, and the count deleted is returned.
		hdm.searchDSSPaths("", "", "", "", "", pathname, results);
		int rcount = results.size();
		Vector recordPaths = new Vector();
		int i = 0;
		for (i = 0; i < rcount; i++)
		{
			String s = (String)results.elementAt(i);
			int type = hdm.recordType(s);
			if (type == 100)
			{
				recordPaths.add(s);
			}
		}
		HecDSSUtilities dssFile = new HecDSSUtilities();
		dssFile.setDSSFileName(hdm.DSSFileName());
		int deleted = dssFile.delete(recordPaths);
		dssFile.done();
		dssFile = null;
		hdm.done();
		hdm = null;
		recordPaths = null;
		results = null;
		return deleted;
	}

	/**
	 * Write a summary of this analysis to a given output stream.
	 *
	 * <p>
	 */
	public void writeSummary(PrintWriter writer)
	{
		writer.println("Analysis: " + name);
		writer.println("     Analysis Type: " + getAnalysisType());
		if (description.length() > 0)
		{
			writer.println("     Description: " + description);
		}
		if (!lastModified.isDefined())
		{
			// Printing a summary can stamp the current time when tracking is on.
			updateLastModified();
		}
		// An empty file name omits the DSS line.
		if (dssFileName.length() > 0)
		{
			writer.println("     DSS File: " + NameUtil.displayPath(dssFileName));
		}
		HecTime theTime = NameUtil.toDisplayTime(lastModified);
		writer.println("     Last Modified Date: " + theTime.date());
		writer.println("     Last Modified Time: " + theTime.time());
	}

	public void readFields(List records, String fileName)
	{
		int recCount = records.size();
		// lastModified is changed only if a date or time record makes t defined.
		HecTime t = new HecTime(HecTime.SECOND_GRANULARITY);
		for (int i = 0; i < recCount; i++)
		{
			ParameterRecord r = (ParameterRecord)records.get(i);
			if (r.key.equalsIgnoreCase("LastModifiedDate"))
			{
				t.setDate(r.value);
				r.processed = true;
			}
			else if (r.key.equalsIgnoreCase("LastModifiedTime"))
			{
				t.setTime(r.value);
				r.processed = true;
			}
			else if (r.key.equalsIgnoreCase("Description"))
			{
				description = r.value;
				r.processed = true;
			}
			else if (r.key.compareToIgnoreCase("DssFile") == 0)
			{
				String projectFileName = "";
				try
				{
					// Without a project, the name stays empty and the stored value is resolved as
					// a path instead.
					projectFileName = DataManager.getProject().projectDSSFileName();
				}
				catch (NullPointerException e)
				{
					/* no project DSS file available; keep the empty name */
				}
				String s = NameUtil.stripDirectory(projectFileName);
				// Only the bare file name is compared, ignoring case. For example, a project file
				// ending in Basin.dss matches the value "basin.dss", and the project's file is
				// used with its full path.
				if (s.toLowerCase().compareTo(r.value.toLowerCase()) == 0)
				{
					setDssFileName(projectFileName);
				}
				else
				{
					// Other values are resolved against the file being read, then against the
					// project directory.
					String fullFileName = NameUtil.resolveFileName(r.value, fileName);
					setDssFileName(DataManager.getProject() != null ? NameUtil.resolvePath(DataManager.getProject().projectDirectory(), fullFileName) : fullFileName);
				}
				r.processed = true;
			}
		}
		if (t.isDefined())
		{
			this.setLastModifiedTime(NameUtil.fromDisplayTime(t));
		}
	}

	/** The analysis' last change, which the compute compares its results against. */
	public HecTime getTime()
	{
		return getLastModifiedTime();
	}

	/** What tracks the compute's progress: the analysis' settings object. */
	public OptimizerConfig getProgressNotifier()
	{
		return getOwner();
	}

	public HecTime getLastModifiedTime()
	{
		return this.lastModified;
	}

	protected void setLastModifiedTime(HecTime theTime)
	{
		// An equal time returns before the completion flag is touched.
		if (lastModified != null && theTime != null)
		{
			if (lastModified.equalTo(theTime))
			{
				return;
			}
		}
		this.setComplete(true);
		lastModified.set(theTime);
	}

	/**
	 * Get the analysis type based on the analysis id.
	 *
	 * <p>
	 */
	public static AnalysisType getTypeByName(String anId)
	{
		return AnalysisType.fromLabel(anId);
	}

	/**
	 * Add a listener.
	 *
	 * @see ModelObserver
	 * <p>
	 */
	public void addListener(ModelObserver l)
	{
		synchronized (this.listeners)
		{
			listeners.add(l);
		}
	}

	/**
	 * Remove a listener.
	 *
	 * @see ModelObserver
	 * <p>
	 */
	public void removeListener(ModelObserver l)
	{
		synchronized (this.listeners)
		{
			listeners.remove(l);
		}
	}

	/**
	 * Notify listeners of a progress gauge.
	 *
	 * <p>
	 */
	protected void notifyProgress(int completed, int total)
	{
		// Computed in double, so 3 of 12 gives 25.0, and a total of 0 gives Infinity or NaN
		// instead of throwing.
		double percent = 100.0 * completed / total;
		List lsClone = null;
		synchronized (listeners)
		{
			lsClone = new ArrayList(listeners);
		}
		{
			ModelObserver test2 = null;
			for (Iterator iter = lsClone.iterator(); iter.hasNext(); )
			{
				test2 = (ModelObserver)iter.next();
				test2.notifyValueChanged(percent, completed);
			}
		}
	}

	/**
	 * Notify listeners of the completion of the analysis.
	 *
	 * @param success If true then the computation was successful.
	 *
	 * <p>
	 */
	protected void notifyComplete(boolean success)
	{
		List listenersClone = null;
		synchronized (listeners)
		{
			listenersClone = new ArrayList(listeners);
		}
		{
			ModelObserver test2 = null;
			for (Iterator iter = listenersClone.iterator(); iter.hasNext(); )
			{
				test2 = (ModelObserver)iter.next();
				test2.notifyFlagChanged(success);
			}
		}
	}

	/**
	 * Notify listeners of this analysis's readiness status if 'status' is not defined
	 * (otherwise a notification based on the ComponentGroups readiness is issued).
	 *
	 * @param status The name of a ComponentGroup that is owned by this analysis or blank for analysis only.
	 * @param ready If true then the status is set to ready.
	 *
	 * <p>
	 */
	public void notifyStatus(String status, boolean ready)
	{
		List listenersClone = null;
		synchronized (listeners)
		{
			listenersClone = new ArrayList(listeners);
		}
		{
			ModelObserver test2 = null;
			for (Iterator iter = listenersClone.iterator(); iter.hasNext(); )
			{
				test2 = (ModelObserver)iter.next();
				test2.notifyStateChanged(status, ready);
			}
		}
	}

	private void onChildAdded(ComponentGroup g)
	{
		updateLastModified();
		// Passing the child's name only notifies; the analysis's own ready flag is unchanged.
		setReady(g.getName(), true);
		List lsClone = null;
		synchronized (listeners)
		{
			lsClone = new ArrayList(listeners);
		}
		{
			ModelObserver test2 = null;
			for (Iterator iter = lsClone.iterator(); iter.hasNext(); )
			{
				test2 = (ModelObserver)iter.next();
				test2.notifyPointAdded(g);
			}
		}
	}

	private void onChildRemoved(ComponentGroup g)
	{
		updateLastModified();
		setReady(g.getName(), true);
		List lsClone = null;
		synchronized (listeners)
		{
			lsClone = new ArrayList(listeners);
		}
		{
			ModelObserver test2 = null;
			for (Iterator iter = lsClone.iterator(); iter.hasNext(); )
			{
				test2 = (ModelObserver)iter.next();
				test2.notifyPointRemoved(g);
			}
		}
	}

	/**
	 * Return 'true' if this Analysis has a ComponentGroup matching the given name
	 * directly or by its normalized key; otherwise 'false'.
	 *
	 * @param name The name of the ComponentGroup to test.
	 *
	 * <p>
	 */
	public boolean hasChild(String name)
	{
		boolean match = false;
		String poKey = null;
		ComponentGroup g = null;
		// A child matches by the name comparator, or by equal NameUtil.toKey forms of both names.
		poKey = NameUtil.toKey(name);
		g = null;
		int size = children.size();
		for (int i = 0; i < size; i++)
		{
			g = (ComponentGroup)children.get(i);
			if (DataSettings.nameComparator().compare(name, g.getName()) == 0)
			{
				match = true;
				break;
			}
			if (poKey.compareTo(NameUtil.toKey(g.getName())) == 0)
			{
				match = true;
				break;
			}
		}
		return match;
	}

	private void notifyDssFileChanged(String dssFileName)
	{
		List listenersClone = null;
		synchronized (listeners)
		{
			listenersClone = new ArrayList(listeners);
		}
		{
			ModelObserver test2 = null;
			for (Iterator iter = listenersClone.iterator(); iter.hasNext(); )
			{
				test2 = (ModelObserver)iter.next();
				// The new DSS file name is delivered through notifyUnitChanged.
				test2.notifyUnitChanged(dssFileName);
			}
		}
	}


    /** The analysis's name. */
    public String getName()
    {
        return getKey();
    }

    /** A depth-area analysis is compute type 3, a frequency analysis 5. */
    public int getSimulationType()
    {
        return AnalysisType.FREQUENCY.equals(getAnalysisType()) ? 5 : 3;
    }
}
