package hms.model.project.compute;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelObject;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.OptimizerConfig;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Depth-area analysis tied to one named run. Its children are BasinRunner points computed in
 * order. Listeners keep the run name and the basin links current.
 */
public class AlternativeElement extends Analysis implements ModelObject, Comparable {

    // Member Data
    protected String runName;
    /**
     * Cleared in place by clearExecutionTime, but replaced by a new object on each successful
     * compute.
     */
    protected HecTime lastExecutionTime = new HecTime(HecTime.SECOND_GRANULARITY);

    /**
     * Set only while compute3 loops over the points; null at all other times.
     */
    protected BasinRunner currentPoint;
    private ProjectBasinListener projectListener;
	private RunLogListener runLogListener;
    private BasinElementListener basinListener;
    private BasinDataListener basinDataListener;
	/**
	 * Created lazily by getOwner and dropped in close2.
	 */
	private OptimizerConfig progressTracker;


	// Constructors

	AlternativeElement(String elementName) {

        this(elementName, "");

	}	// end AlternativeElement constructor


	AlternativeElement(String elementName, String runName) { 

		super(elementName);

        // A project must already be loaded, because both listeners register with it here.
        Project project = DataManager.getProject();
        this.projectListener = new ProjectBasinListener(this, project, this);
        this.runLogListener = new RunLogListener(this, project.runLog(), this);
        this.runName = runName;
        // A null run name is stored as empty, for which getRunLogEntry returns null.
        if (this.runName == null) {

            this.runName = "";

        }   // end if

		// initialize progress tracker
		this.progressTracker = null;

	}	// end AlternativeElement constructor


	/**
	 * Copy constructor. Each source point is duplicated with this element as its parent, so the
	 * copy shares no BasinRunner with the source. Basin listeners are not copied.
	 */
	AlternativeElement(AlternativeElement fromElement, String newName) {

		// create base body
		super(fromElement, newName);
    
        Project project = DataManager.getProject();
        this.projectListener = new ProjectBasinListener(this, project, this);
        this.runLogListener = new RunLogListener(this, project.runLog(), this);
		this.runName = fromElement.runName;

		// copy the point runners
		int numberPoints = fromElement.children.size();
		for (int index = 0; index < numberPoints; index++) {

			BasinRunner fromPoint = (BasinRunner)fromElement.children.get(index);
			this.children.add(new BasinRunner(fromPoint, this));

		}	// end for

		// initialize progress tracker
		this.progressTracker = null;

	}	// end AlternativeElement clone constructor

    @Override
    public int compareTo(Object obj) {

        int returnValue;

        // Throws ClassCastException for anything other than an AlternativeElement.
        AlternativeElement second = (AlternativeElement)obj;

        String myName = this.getKey();
        String secondKey = second.getKey();

        returnValue = DataSettings.getCollator().compare(myName, secondKey);

        return returnValue;

    }   // end compareTo()

    // override standard Object method
    @Override
    public boolean equals(Object object) {

        // null checks
        if (object == null) {

            return false;
        }   // end if

        try {

            AlternativeElement other = (AlternativeElement)object;
            // Keys are tested with the same collator used by compareTo, so elements that are equal
            // also compare as 0.
            if (!DataSettings.getCollator().equals(other.getKey(), this.getKey())) {

                return false;

            }   // end if

        } catch (ClassCastException e) {

            // For a non-AlternativeElement object, the parent's equals decides.
            return super.equals(object);

        }

        // at this point, they are the same
        return true;

    }   // end equals()

    /**
     * Any earlier pair of listeners is released first, so at most one pair watches a basin for
     * this element.
     */
    void attachBasinListeners(Basin basin) {

		// Release existing listeners
		if (this.basinListener != null) {

			this.basinListener.detach();
			this.basinListener = null;

		}   // end if

		if (this.basinDataListener != null) {

			this.basinDataListener.detach();
			this.basinDataListener = null;

		}   // end if

        this.basinListener = new BasinElementListener(this, basin, this);
        // The second listener watches the basin's component set. The basin must be non-null.
        this.basinDataListener = new BasinDataListener(this, basin.getComponents(), this);

    }   // end attachBasinListeners()

    /**
     * Calling this when no listeners are attached does nothing.
     */
    final void detachBasinListeners() {

		// Release existing listeners
		if (this.basinListener != null) {

			this.basinListener.detach();
			this.basinListener = null;

		}   // end if

		if (this.basinDataListener != null) {

			this.basinDataListener.detach();
			this.basinDataListener = null;

		}   // end if

    }   // end detachBasinListeners()

    /* Closing */

    // Close the element
    @Override
    public void close2() {

		// The run log and project listeners are released before the parent closes, so their
		// callbacks stop reaching this element.
		if (runLogListener != null) {

			runLogListener.release();
			runLogListener = null;

		}	// end if

        if (this.projectListener != null) {

            this.projectListener.detach();
            this.projectListener = null;

        }   // end if

		progressTracker = null;

		this.detachBasinListeners();

		// let parent do the work
		super.close2();

    }   // end close


	/* Access Methods */

    public String getRunName() {

        return this.runName;
        
    }   // end getRunName()

	/**
	 * Returns null when no run name is set. Otherwise returns whatever the run log holds for that
	 * name.
	 */
	final Run getRunLogEntry() {

		Run runLogEntry = null;
		if (this.runName != null && this.runName.length() > 0) {

			runLogEntry = DataManager.getProject().runLog().getRun(this.runName);

		}	// end if

		return runLogEntry;

	}	// end getRunLogEntry()

    /**
     * Stores a new run name. A name equal under the collator is ignored, so no event fires for it.
     */
    public void notifyDssFileChanged(String runName) {

        if (DataSettings.getCollator().equals(this.runName, runName)) {

            // no change
            return;

        }   // end if

        // The name is updated and the element marked ready before listeners hear of it, so
        // observers read the new state.
        this.runName = runName;
        this.updateLastModified();

        // Set the element to ready/no flag
        this.setReady("", true);

		// notify listeners of the new run name
		this.fireRenamed(runName);

    }   // end notifyDssFileChanged()

    /**
     * Removes only the first child whose name matches. Nothing happens when there are no children
     * or the name is empty.
     */
    protected void removeAnalysisPoint(String pointName) {

        // check that we have children
        if (this.children.size() < 1) {

            return;

        }   // end if

        if (pointName == null || pointName.length() < 1) {

            // failed condition
            return;

        }   // end if

        // get the children
        List children = new ArrayList(this.children);

        // check each for a match
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {

            BasinRunner child = (BasinRunner)iterator.next();
            if (DataSettings.getCollator().equals(pointName, child.getName())) {

                this.removeChild(child.getName());
                break;

            }   // end if
        }   // end while

    }   // end removeAnalysisPoint()


	/* Override the ModelPaths Methods */


	@Override
	public String getKey2() {

        String actual;

        // The record path is derived once from the name, e.g. "Alt1" becomes "Alt1_daa", then
        // passed through NameUtil.toFileName with ".log".
        if (this.recordPath == null || this.recordPath.length() == 0) {

            // An unnamed element returns its null or empty path, and no file is created.
            if (this.name.length() == 0) {

                // unnamed analysis element
                return this.recordPath;

            }   // end if

            this.recordPath = this.name + "_daa";
            this.recordPath = NameUtil.toFileName(this.recordPath, ".log");

        }   // end if (this.recordPath == null || this.recordPath.length() == 0)

        actual = NameUtil.joinPath(DataSettings.getProjectDirectory(), this.recordPath);
        File control = new File(actual);
        // Creating the file first means the access check below applies to a file that exists. A
        // creation failure is reported, not thrown.
        if (!control.exists()) {

            try {

                control.createNewFile();

            } catch (IOException exception) {

                Object[] arguments = new Object[1];
                arguments[0] = this.recordPath;

                ErrorProcessor.notifyError(14005, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            }   // end try-catch

        }   // end if

        // Reported only; the path is still returned.
        if (!control.canWrite() || !control.canRead()) {

            Object[] arguments = new Object[1];
            arguments[0] = this.recordPath;

            ErrorProcessor.notifyError(14004, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        }   // end if

        // Returns the relative path. Callers join it with the project directory.
        return this.recordPath;

	}	// end getKey2()


	/* Analysis Behavior */

    @Override
    public AnalysisType getAnalysisType() {

        return AnalysisType.DEPTH_AREA;

    }   // end getAnalysisType()

    @Override
    public boolean isComplete() {

        // check if it is already set
        if (this.complete) {

            return true;

        }   // end if
		
		
		// complete as soon as one point reports it
		BasinRunner component = null;
		Iterator iter = this.children.iterator();
		while(iter.hasNext()){
			
			component = (BasinRunner)iter.next();
			if(component.hasDirtyComponents())
				return true;
			}
		
		return false;
    
    }   // end isComplete()


	/* Configuration */

	public ComponentGroup addAnalysisPoint(String pointName) {

		BasinRunner point = null;

		if (!this.hasChild(pointName)) {

			point = new BasinRunner(pointName, this);
			this.addChild(point);

		}	// end if

		return point;

	}	// end addAnalysisPoint()
    
    /**
     * Applies a component/property pair to every point. It acts only when the element has points,
     * has a run log entry, and basinName equals that run's control name under the collator. Any
     * failed check leaves the element untouched.
     */
    @Override
    public void configure(String basinName, String componentName, String propertyName) {
        
        // check that we have children
        if (this.children.size() < 1) {
            
            return;
            
        }   // end if

        Run runLogEntry = this.getRunLogEntry();
        if (runLogEntry == null) {
            
            // failed condition
            return;
            
        }   // end if
        
        if (basinName == null || basinName.length() < 1) {
            
            // failed condition
            return;
            
        }   // end if
        
        String controlName = runLogEntry.getBasinName();
        if (!DataSettings.getCollator().equals(controlName, basinName)) {
            
            // failed condition
            return;
            
        }   // end if
        
        if (componentName == null || componentName.length() < 1) {
            
            // failed condition
            return;
            
        }   // end if
        
        if (propertyName == null || propertyName.length() < 1) {
            
            // failed condition
            return;
            
        }   // end if
        
        // get the children
        List children = new ArrayList(this.children);

        // update each child
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            
            BasinRunner child = (BasinRunner)iterator.next();
            child.setProperty(componentName, propertyName);
            
        }   // end while
        
        // mark the element as dirty
        this.updateLastModified();
        // An empty point name with true marks the whole element as ready.
        this.setReady("", true);
        
        // notify observers of the change
        this.fireChanged();
        
    }   // end configure()

    /**
     * Has the same guards as configure. Each point is then told about the old name through
     * onRunSelected.
     */
    public void updateElementName(String basinName, String oldName) {

        // check that we have children
        if (this.children.size() < 1) {

            return;

        }   // end if

        Run runLogEntry = this.getRunLogEntry();
        if (runLogEntry == null) {

            // failed condition
            return;

        }   // end if

        if (basinName == null || basinName.length() < 1) {

            // failed condition
            return;

        }   // end if

        String controlName = runLogEntry.getBasinName();
        if (!DataSettings.getCollator().equals(controlName, basinName)) {

            // failed condition
            return;

        }   // end if

        if (oldName == null || oldName.length() < 1) {

            // failed condition
            return;

        }   // end if

		// Cycle through the children
        // get the children
        List children = new ArrayList(this.children);

        // update each child
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {

            BasinRunner child = (BasinRunner)iterator.next();
            child.onRunSelected(oldName);

        }   // end while

        // mark the element as dirty
        this.updateLastModified();
        this.setReady("", true);

        // notify observers of the change
        this.fireChanged();

    }   // end updateElementName()

    /**
     * Has the same guards as configure. A point rooted at the old element is removed; every other
     * point is told to rename it.
     */
    public void replaceElementName(String basinName, String oldName) {

        // check that we have children
        if (this.children.size() < 1) {

            return;

        }   // end if

        Run runLogEntry = this.getRunLogEntry();
        if (runLogEntry == null) {

            // failed condition
            return;

        }   // end if

        if (basinName == null || basinName.length() < 1) {

            // failed condition
            return;

        }   // end if

        String controlName = runLogEntry.getBasinName();
        if (!DataSettings.getCollator().equals(controlName, basinName)) {

            // failed condition
            return;

        }   // end if

        if (oldName == null || oldName.length() < 1) {

            // failed condition
            return;

        }   // end if

        // get the children
        List children = new ArrayList(this.children);

        // check each for a match
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {

            BasinRunner child = (BasinRunner)iterator.next();
			String elementName = child.getRootComponent().getName();
            if (DataSettings.getCollator().equals(elementName, oldName)) {

                this.removeAnalysisPoint(oldName);

			} else {

				// replace old element name with new
				child.onRunRenamed(oldName);

			}   // end if

        }   // end while

        // mark the element as dirty
        this.updateLastModified();
        this.setReady("", true);

        // notify observers of the change
        this.fireChanged();

    }   // end replaceElementName()

    /** The project's DSS file is about to change: the analysis' results are no longer complete. */
    public void resetDssFileName() {
        setComplete(false);
    }

    /**
     * Invalidates every point when the control basin's component data changes. It does not require
     * a property or element name.
     */
    public void resetElementPoints(String basinName) {

        // check that we have children
        if (this.children.size() < 1) {

            return;

        }   // end if

        Run runLogEntry = this.getRunLogEntry();
        if (runLogEntry == null) {

            // failed condition
            return;

        }   // end if

        if (basinName == null || basinName.length() < 1) {

            // failed condition
            return;

        }   // end if

        String controlName = runLogEntry.getBasinName();
        if (!DataSettings.getCollator().equals(controlName, basinName)) {

            // failed condition
            return;

        }   // end if

        // get the children
        List children = new ArrayList(this.children);

        // reset each child
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {

            BasinRunner child = (BasinRunner)iterator.next();

            // reset the point
            child.invalidate();

        }   // end while

        // mark the element as dirty
        this.updateLastModified();
        this.setReady("", true);

        // notify observers of the change
        this.fireChanged();

    }   // end resetElementPoints()


	/**
	 * Returns false when the element is ready, has never executed, or has an element, basin, met
	 * or control modification time later than the last execution. The checks stop at the first
	 * match.
	 */
	public boolean isUpToDate(boolean override) {

		boolean returnValue = true;

		HecTime lastExecution = this.getLastExecutionTime();

		if (isReady(override)) 
			returnValue = false;
		else if (!lastExecution.isDefined()) {

			returnValue = false;

			} else if (this.getLastModifiedTime().greaterThan(lastExecution)) {

				returnValue = false;

				} else if (this.getLastModifiedTime2().greaterThan(lastExecution)) {

			returnValue = false;

		} else if (this.getLastComputedTime().greaterThan(lastExecution)) {

			returnValue = false;

		} else if (this.getLastInputTime().greaterThan(lastExecution)) {

			returnValue = false;

		}	// end if

		return returnValue;

	}	// end isUpToDate()


	/* Actions */

	@Override
	public int getKind() {

		// Counts problems before a compute. A missing DSS file and an empty run name add one each,
		// and each point adds its countIssues. Zero means compute may proceed.
		int errors = 0;

        // check the DSS file name
        File exists = new File(this.dssFileName);
        if (!exists.exists() && !exists.canWrite()) {

            Object[] arguments = new Object[1];
            arguments[0] = this.dssFileName;
            ErrorProcessor.notifyError(14006, arguments,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            errors++;

        }   // end if

        // check the run file name
        if (this.runName == null || this.runName.length() == 0) {

            Object[] arguments = new Object[1];
            arguments[0] = this.name;
    		ErrorProcessor.notifyError(14000, arguments,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            errors++;

        }   // end if

        // check each child segment
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {

            BasinRunner basinRunner = (BasinRunner)iterator.next();
            int number = basinRunner.countIssues();
            errors += number;

        }   // end while

		return errors;

	}	// end getKind()

    @Override
    public void validate() {

        // de-select the run
        if (this.runName != null && this.runName.length() > 0) {

            DataManager.getProject().setRun(this.runName, false);

        }   // end if

    }   // end validate()

	/**
	 * Created on first use and reused until close2 drops it.
	 */
	@Override
	public OptimizerConfig getOwner() {

		if(this.progressTracker == null)
			progressTracker = new OptimizerConfig(this, 2);
		return progressTracker;
	}


	/**
	 * Returns the problem count from getKind, or the status from the run compute or the first
	 * failing point. Returns zero on success.
	 */
	public int compute3(boolean force) {

        int returnValue = 0;

		int kind = this.getKind();
		if (kind != 0) {

			return kind;

		}	// end if

		// select the run file
		DataManager.getProject().setRun(this.runName, false);

		boolean resume = force;
		// a model changed since the analysis computed: each point computes all its elements again
		boolean stale = this.isStale(false);

		// compute the run unless it is current; a forced compute computes it again
		boolean computeMet = !force && DataManager.getTimeSeriesStore().lookup(this.runName).isCurrent();
		if (!computeMet) {

			// run
            returnValue = DataManager.getProject().compute(resume);

		} else {

			returnValue = 0;

        }   // end if (!computeMet)

		// compute the runs
		if (returnValue == 0) {

            // With no points, an error is reported but zero is still returned.
            int numberRuns = this.children.size();
            if (numberRuns > 0) {

                // Stays true for the whole point loop and is reset after notifyAnalysisCompute.
                DataManager.getProject().setIsAnalyze(true);

                // initialize progress tracker
                OptimizerConfig progress = this.getOwner();
                progress.setSecondStageTotal(numberRuns);

                // If the log file cannot be opened, out stays null and ErrorProcessor keeps its
                // previous stream.
                PrintWriter out = null;

                {

                    //Generate filename
                    String actual = this.getKey2();
                    actual = NameUtil.joinPath(DataSettings.getProjectDirectory(), actual);
                    File control = new File(actual);

                    try {

                        out = new PrintWriter(new FileWriter(control));
                        // Messages raised while the points run go to this element's log until the
                        // stream is reset below.
                        ErrorProcessor.setLogFileStream(out);

                    } catch(IOException exception) {

                    }   // end try-catch

                }

                HecTime startTime = new HecTime(HecTime.SECOND_GRANULARITY);
                startTime.setCurrent();

                // Slot 1 holds the start time here and is reused for the end time at the finish
                // message.
                Object[] arguments = new Object[2];
                arguments[0] = this.name;
                arguments[1] = DataSettings.formatTime(startTime, true);

				ErrorProcessor.notifyError(14002, arguments,
						ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

                // finish the/any first stage activities
                progress.completeSecondStage();

                // force a good starting value
                this.setReady("", true);

                // run each child
                for (int index = 0; index < numberRuns; index++) {

                    // get the current point
                    this.currentPoint = (BasinRunner)this.children.get(index);

                    // run the point
                    returnValue = this.currentPoint.computeRun(force || stale);

                    // The first failing point stops the loop. Later points do not run, and its
                    // status becomes the result.
                    if (returnValue != 0) {

                        break;

                    }   // end if


                    // update progress description
                    progress.incrementSecondStage();

                    // notify observers of the change
                    super.notifyProgress(index + 1, numberRuns);

                    // yield to other processes
                    Thread.yield();

                }   // end for

                // Cleared even after a break, so currentPoint is non-null only during the loop.
                this.currentPoint = null;

                boolean success = true;
                if (returnValue != 0) {

                    success = false;

                }   // end if

                // notify observers of the success
                if (success) {

                    // Only a full success records a new execution time, clears ready and sets
                    // complete. A failure keeps the previous execution time.
                    this.setExecutionTimeToCurrent();
                    this.setReady("", false);
                    this.setComplete(true);

                }   // end if

                HecTime endTime = new HecTime(HecTime.SECOND_GRANULARITY);
                endTime.setCurrent();

                arguments[1] = DataSettings.formatTime(endTime, true);

                ErrorProcessor.notifyError(14003, arguments,
                		ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

                // notify observers of the result
                DataManager.getProject().notifyAnalysisCompute(this, success);
                DataManager.getProject().setIsAnalyze(false);


                // The log stream is reset before the writer is closed, so ErrorProcessor is not
                // left holding a closed stream.
                if (out != null) {

                    ErrorProcessor.setLogFileStream((PrintWriter)null);
                    out.close();
                    out = null;

                }   // end if

                // notify observers of the result
                progress.finishSecondStage(success);

                // notify observers of the result
                this.notifyComplete(success);

            } else {

                // nothing to compute
                Object[] arguments = new Object[1];
                arguments[0] = this.getKey();
                ErrorProcessor.notifyError(14001, arguments,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            }	// end if

		}	// end if

		return returnValue;

	}	// end compute3()


	/**
	 * Deletes each point's result records (those whose F part is the point's cache key), as the
	 * analysis manager does when the analysis is deleted. Returns zero or a negative count: each
	 * point whose delete fails subtracts one; for example, three points with one failure give -1.
	 */
	@Override
	public int getSize() {

		int returnValue = 0;

		Iterator iterator = this.children.iterator();
		while (iterator.hasNext()) {

			BasinRunner basinRunner = (BasinRunner)iterator.next();
            if (deleteRecords(basinRunner.buildCacheKey()) < 0) {

					// count as a failed child
					returnValue -= 1;

			}	// end if

		}	// end while

		return returnValue;

	}	// end getSize()


	/**
	 * Writing the summary also deactivates every point and clears complete, which reopens the
	 * element for recomputation.
	 */
	@Override
	public void writeSummary(PrintWriter out) {

		super.writeSummary(out);

		// Printed in display time, converted from the stored execution time.
		if (this.lastExecutionTime != null && this.lastExecutionTime.isDefined()) {

			HecTime alternateTime = NameUtil.toDisplayTime(this.lastExecutionTime);
			out.println("     Last Execution Date: " + alternateTime.date());
			out.println("     Last Execution Time: " + alternateTime.time());

		}	// end if

		out.println("     Run: " + this.runName);

        int numberPoints = this.children.size();
        for (int index = 0; index < numberPoints; index++) {

            BasinRunner basinRunner = (BasinRunner)this.children.get(index);
            out.println("     Analysis Point: " + basinRunner.getName());
			basinRunner.setActive(false);

        }   // end for

        out.println("End:");
        out.println();

		// allow recomputation
		this.setComplete(false);

    }   // end writeSummary()

	@Override
	public void readFields(List attributes, String title) {

		// default the modification flag
		// to false, so sub-nodes do not
		// force an undesired update
		this.setTrackModified(false);

		// let parent set base values
		super.readFields(attributes, title);

		// local values
		int numberFields = attributes.size();
		// Date and time come as separate records and are merged into one HecTime, in either order.
		HecTime lastRunDate = new HecTime(HecTime.SECOND_GRANULARITY);

		// find latest run date/time
		for (int index = 0; index < numberFields; index++) {

			ParameterRecord pRecord = (ParameterRecord)attributes.get(index);

			if (pRecord.key.equalsIgnoreCase("Run")) {

				// Goes through the rename path, so loading a run name also marks the element ready
				// and fires a rename.
				notifyDssFileChanged(pRecord.value);

				// mark the field as processed
				pRecord.processed = true;

			} else if (pRecord.key.equalsIgnoreCase("LastExecutionDate")) {

				lastRunDate.setDate(pRecord.value);

				// mark the field as processed
				pRecord.processed = true;

			} else if (pRecord.key.equalsIgnoreCase("LastExecutionTime")) {

				lastRunDate.setTime(pRecord.value);

				// mark the field as processed
				pRecord.processed = true;
	
			} else if (pRecord.key.equalsIgnoreCase("AnalysisPoint")) {

				addAnalysisPoint(pRecord.value);

				// mark the field as processed
				pRecord.processed = true;
	
			} else if (pRecord.key.equalsIgnoreCase("End")) {

				pRecord.processed = true;

			}	// end if

		}	// end for

        // setExecutionTime also sets complete; that flag is cleared again below before the ready
        // state is worked out.
        if (lastRunDate.isDefined()) {

			this.setExecutionTime(NameUtil.fromDisplayTime(lastRunDate));

		}	// end if

		// set boolean flag to true;
		// this indicates to the
		// sub-nodes that reading
		// from file is complete
		this.setTrackModified(true);

		// open for changes
        this.setComplete(false);

		// set the ready flag
		HecTime lastExecution = this.getLastExecutionTime();
		HecTime analysisModified = this.getLastModifiedTime();

		// Ready when never executed or when the element or basin changed after the last execution.
		// If neither holds and the points report not complete, the element is not ready and its
		// points become unselectable. Otherwise it is ready.
		if (!lastExecution.isDefined()) {

			this.setReady("", true);

		} else if (analysisModified.greaterThan(lastExecution)) {

			this.setReady("", true);

		} else if (this.getLastModifiedTime2().greaterThan(lastExecution)) {

			this.setReady("", true);

		}	else if (!this.isComplete()) {

			this.setReady("", false);

			// pre-fire the basin runner items
			List basinRunners = this.getChildren();
			Iterator iterator = basinRunners.iterator();
			while (iterator.hasNext()) {

				ComponentGroup point = (ComponentGroup)iterator.next();
				point.setSelectable(false);

			}	// end while

		} else {

			this.setReady("", true);

		}	// end if

	}	// end readFields()

    /**
     * The basin time of the analysis' run; undefined when the run log holds no entry of its run
     * name. The next two helpers rely on the same lookup and treat a missing entry alike.
     */
    private HecTime getLastModifiedTime2() {

        // get the analysis log
        Project project = DataManager.getProject();
        RunManager runLog = project.runLog();

        // find the entry; an analysis that names no run has no basin time
        Run metEntry = runLog.getRun(this.getRunName());
        if (metEntry == null) {
            return new HecTime();
        }

        return metEntry.getBasinModTime();

    }   // end getLastModifiedTime2()

    private HecTime getLastComputedTime() {

        // get the analysis log
        Project project = DataManager.getProject();
        RunManager runLog = project.runLog();

        // find the entry
		Run metEntry = runLog.getRun(this.getRunName());
        if (metEntry == null) {
            return new HecTime();
        }

        return metEntry.getMetModTime();

    }   // end getLastComputedTime()

    private HecTime getLastInputTime() {

        // get the analysis log
        Project project = DataManager.getProject();
        RunManager runLog = project.runLog();

        // find the entry
		Run metEntry = runLog.getRun(this.getRunName());
        if (metEntry == null) {
            return new HecTime();
        }

        return metEntry.getControlModTime();

    }   // end getLastInputTime()

    public HecTime getLastExecutionTime() {

        // Returns the stored object itself, so clearExecutionTime alters what callers already
        // hold.
        return this.lastExecutionTime;
            
    }	// end getLastExecutionTime()

    /** When the analysis last computed, under the names the result views call. */
    public HecTime getExecutionTime() {
        return getLastExecutionTime();
    }

    public HecTime getLastComputeTime() {
        return getLastExecutionTime();
    }

    public HecTime getLastComputed() {
        return getLastExecutionTime();
    }

    public HecTime getLastExecuted() {
        return getLastExecutionTime();
    }

    public HecTime getRunTime() {
        return getLastExecutionTime();
    }

    public HecTime getTimeStamp() {
        return getLastExecutionTime();
    }

    /** The analysis point of the name, as getRunner. */
    public BasinRunner getElement(String pointName) {
        return getRunner(pointName);
    }

    public BasinRunner getBasin(String pointName) {
        return getRunner(pointName);
    }

    /** The end of the time window of the run the analysis reads; undefined without a run. */
    public HecTime getEndTime() {
        Run run = getRunLogEntry();
        return run == null ? new HecTime() : run.getRunInfo().getEndTime();
    }

    /** The analysis reads a run of the project. */
    public boolean isValid(boolean checkRun) {
        return getRunLogEntry() != null;
    }

    /** The analysis names a run and has points to compute. */
    public boolean isReadyToCompute(boolean checkRun) {
        return this.runName.length() > 0 && !this.children.isEmpty();
    }

    /** The points computed at the element must compute again. */
    public void markElementChanged(String elementName) {
        BasinRunner point = getRunner(elementName);
        if (point != null) {
            point.setDirty(true);
        }
    }

    /**
     * A component of the named point changed its run state: a component that must run again makes
     * the point compute again.
     */
    public void setComponentFlag(String pointName, String componentName, boolean mustRun) {
        BasinRunner point = getRunner(pointName);
        if (point != null && mustRun) {
            point.setDirty(true);
        }
    }

    /** When the run the analysis reads last ended its compute; undefined without a run. */
    public HecTime getRunEndTime() {
        Run run = getRunLogEntry();
        return run == null ? new HecTime() : run.getRunEndTime();
    }

    @Override
    public HecTime getResult() {
        return getLastExecutionTime();
    }

    public HecTime getLastAnalysisTime() {
        return getLastExecutionTime();
    }

    /** The DSS file the analysis points write their results to. */
    public String getPath() {
        return getDssFileName();
    }

    public String getAnalysisName() {
        return getName();
    }

    /**
     * Whether the analysis has computed; with checkUpToDate, also that nothing it uses changed
     * since.
     */
    public boolean hasResults(boolean checkUpToDate) {
        return this.lastExecutionTime.isDefined() && (!checkUpToDate || isUpToDate(false));
    }

    public boolean isComputed(boolean checkUpToDate) {
        return hasResults(checkUpToDate);
    }

    /** Results are stale when the analysis never computed or something it uses changed since. */
    public boolean isStale(boolean override) {
        return !isUpToDate(override);
    }

    /** The analysis points, each a BasinRunner, in compute order. */
    public List getRunners() {
        return new ArrayList(this.children);
    }

    public List getAnalysisPoints() {
        return getRunners();
    }

    /** The analysis point of the name, or null. */
    public BasinRunner getRunner(String pointName) {
        for (Iterator iter = this.children.iterator(); iter.hasNext();) {
            BasinRunner point = (BasinRunner) iter.next();
            if (DataSettings.nameComparator().equals(point.getName(), pointName)) {
                return point;
            }
        }
        return null;
    }

	// adjust standard setName and setDssFileName methods
	// to reset the last execution time
	@Override
	public void setName(String name) {

		// Renaming invalidates the last execution and marks the element ready, forcing a
		// recompute.
		super.setName(name);
		this.clearExecutionTime();

	}	// end setName()

	@Override
	public void setDssFileName(String dssFileName) {

		// Changing the DSS file has the same effect as renaming.
		super.setDssFileName(dssFileName);
		this.clearExecutionTime();

	}	// end setDssFileName()

    public void clearExecutionTime() {

    	this.lastExecutionTime.setUndefined();
        this.setReady("", true);

    }   // end clearExecutionTime()
    
    protected void setExecutionTime(HecTime time) {
            
        // An unchanged time returns early, so complete is set only when the time actually differs.
        if (this.lastExecutionTime != null && time != null
                && this.lastExecutionTime.equalTo(time)) {

            // no change
            return;

        }	// end if

		// mark the element as complete
        this.setComplete(true);

		// set the last execution time
        this.lastExecutionTime.set(time);

    }	// end setExecutionTime()

	private void setExecutionTimeToCurrent() {

		// use the current time
		this.lastExecutionTime = new HecTime(HecTime.SECOND_GRANULARITY);     
		this.lastExecutionTime.setCurrent();

	}	// end setExecutionTimeToCurrent()

    public void fireValueChanged(String pointName, String propertyName, boolean override) {

        // With no property name, only the ready state of the point changes; no update event fires.
        if (propertyName != null && propertyName.length() >= 1) {

			// notify observers of the property
            this.fireUpdated(pointName, propertyName, override);

        } else {

			// no property given
            this.setReady(pointName, override);

        }   // end if

    }	// end fireValueChanged()
    
    protected void fireChanged() {

        List tempListeners;

        // Listeners are copied under the lock so they may add or remove themselves during
        // notification. Listeners that are not AnalysisObserver are skipped.
        synchronized (this.listeners) {

            tempListeners = new ArrayList(this.listeners);

        }   // end synchronized

        // for each listener
        Iterator iterator = tempListeners.iterator();
        while (iterator.hasNext()) {

            try {

                AnalysisObserver listener = (AnalysisObserver)iterator.next();
                listener.notifyChanged();

            } catch (ClassCastException exception) {

            // Do nothing

            }   // end try-catch

        }   // end while

    }   // end fireChanged()

    protected void fireUpdated(String basinName, String elementName, boolean override) {

        List tempListeners;

        // Uses the same snapshot-and-skip pattern as fireChanged.
        synchronized (this.listeners) {

            tempListeners = new ArrayList(this.listeners);

        }   // end synchronized

        // for each listener
        Iterator iterator = tempListeners.iterator();
        while (iterator.hasNext()) {

            try {

                AnalysisObserver listener = (AnalysisObserver)iterator.next();
                listener.notifyUpdated(basinName, elementName, override);

            } catch (ClassCastException exception) {

                // Do nothing

            }   // end try-catch

        }   // end while

    }   // end fireUpdated()

    private void fireRenamed(String oldName) {

        List tempListeners;

        // Uses the same snapshot-and-skip pattern as fireChanged.
        synchronized (this.listeners) {

            tempListeners = new ArrayList(this.listeners);

        }   // end synchronized

        // for each listener
        Iterator iterator = tempListeners.iterator();
        while (iterator.hasNext()) {

            try {

                AnalysisObserver listener = (AnalysisObserver)iterator.next();
                listener.notifyRenamed(oldName);

            } catch (ClassCastException exception) {

                // Do nothing

            }   // end try-catch

        }   // end while

    }	// end fireRenamed()

	/* Class Methods */
	
	@Override
	public int getIndex() {
		
		return 3;
		
	} 	// end getIndex()


}	// end class AlternativeElement
