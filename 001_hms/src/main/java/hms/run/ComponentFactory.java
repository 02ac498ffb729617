/*
 * Looks up a run in the project's run log, finds a named element in that run's basin, and points
 * the element at the run's data before its results are read. findComponent does the lookup and
 * setup: for sub-basins it sets the met model, then the data source and time window, all under the
 * project's compute lock. prepareRun and createRun wrap the element in an ElementResult, and
 * canRun reports whether the element still needs computing. Failures warn through ErrorProcessor
 * (codes 13000 to 13002) and give null, false or an empty array. No method may be called after
 * close.
 */
package hms.run;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.Basin;
import hms.model.met.MetSubbasin;
import hms.model.project.ComponentType;
import hms.model.project.Run;

import java.util.ArrayList;

public class ComponentFactory {
    /**
     * The project whose run log and compute lock every lookup uses; close sets it to null.
     */
    protected Project project;
    /**
     * The run log's entry list, taken once at construction and dropped by close.
     */
    private java.util.List runLogEntries = null;

    public ComponentFactory(Project project) {
        this.project = project;
        this.runLogEntries = project.runLog().getEntries();

    } // ComponentFactory ctor()

    /**
     * Drops both references. Every other method dereferences project, so none may run after this;
     * dispose forwards here.
     */
    public void close() {
        runLogEntries = null;
        project = null;
    } // ComponentFactory.close

    /**
     * Returns an empty array, never null, on each failure. An unknown run warns 13001, and a run
     * whose basin is null warns 13002. With checkUpToDate set, a run that is not up to date gives
     * no warning. Otherwise it returns the names of the components the basin lists for
     * ComponentType.UNSPECIFIED, in list order: components A, B and C give {A, B, C}.
     */
    public String[] getReachNames(String rLogName, boolean checkUpToDate) {
        String[] limitedNames = null;

        Run runRecord = project.runLog().getRun(rLogName);

        if (runRecord == null) {
            Object[] args = new Object[1];
            args[0] = rLogName;
            ErrorProcessor.notifyError(13001, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            limitedNames = new String[0];
        }
        else {
            // Get the basin to see if it's been created.
            Basin basin = runRecord.getBasin();
            if (basin == null) {
                Object[] args = new Object[2];
                args[0] = runRecord.getBasinName();
                args[1] = rLogName;
                ErrorProcessor.notifyError(13002, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

                limitedNames = new String[0];
            }
            else {
                // See if the run is okay
                boolean good = true;
                if (checkUpToDate) {
                    good = runRecord.isUpToDate();
                } // if

                if (!good) {
                    limitedNames = new String[0];
                }
                else {
                    // Each entry is cast to BasinElement3, so an item of another type throws
                    // ClassCastException.
                    java.util.List componentList = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
                    int entryCount = componentList.size();
                    java.util.List nameList = new ArrayList(entryCount);

                    for (int i = 0; i < entryCount; ++i) {
                        nameList.add(((BasinElement3)componentList.get(i)).getName());
                    } // for

                    // The names gathered above are copied into an array of exactly entryCount
                    // slots, keeping their order.
                    limitedNames = new String[entryCount];

                    for (int i = 0; i < entryCount; ++i) {
                        limitedNames[i] = (String)nameList.get(i);
                    } // for
                } // if
            } // if
        } // if

        return limitedNames;
    } // ComponentFactory.getReachNames

    /**
     * Returns null when the run is unknown or findComponent yields nothing. findComponent warns of
     * a missing basin or element itself; a run out of date yields nothing without a warning.
     */
    public ElementResult prepareRun(String rLogName, String elementName, boolean checkUpToDate) {
        ElementResult run = null;

        Run runRecord = project.runLog().getRun(rLogName);

        if (runRecord == null) {
            Object[] args = new Object[1];
            args[0] = rLogName;
            ErrorProcessor.notifyError(13001, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        else {
            // findComponent checks the run again and, when checkUpToDate is set, applies the
            // up-to-date and time-in-range tests. It also points the element at the run under the
            // lock before returning it.
            BasinElement3 component = findComponent(rLogName, elementName, checkUpToDate);

            if (component != null) {
                // The control's start, end and interval are read here to configure both the
                // element and the result that wraps it.
                HecTime startTime = new HecTime(runRecord.getControl().getStartTime());
                HecTime endTime = new HecTime(runRecord.getControl().getEndTime());
                int interval = runRecord.getControl().getInterval();

                ComponentType type = component.getComponentType();

                // The setup runs under the compute lock and unlocks in finally, so an exception
                // from setMetModel, updateData or setTimeWindow cannot leave the lock held and
                // stall later computes.
                project.computeLock().lock();
                try {
                    // Only sub-basin elements carry a met model. They are cast to BasinModel to
                    // reach it, and the met model gets the run's DSS file, save-state name text
                    // and window before the element does.
                    if (type.equals(ComponentType.SUB_BASIN)) {
                        BasinModel subbasinComponent = (BasinModel)component;

                        // Establish and initialize meteorological model.
                        subbasinComponent.setMetModel(runRecord.getMet());

                        MetSubbasin metModel = subbasinComponent.getMetModel();

                        metModel.setDataSource(runRecord.getEntry().getDssFileName(), runRecord.getEntry().getSaveStateNameText());
                        metModel.setTimeWindow(startTime, endTime, interval);
                    }

                    // updateData gets the same DSS file and save-state name pair that
                    // findComponent passed to renameTarget.
                    component.updateData(runRecord.getEntry().getDssFileName(), runRecord.getEntry().getSaveStateNameText());
                    component.setTimeWindow(startTime, endTime, interval);
                } finally {
                    project.computeLock().unlock();
                }

                // createComponent picks the result class from the component type. A type it does
                // not map gives null, and then no time window is set and null is returned.
                run = createComponent(rLogName, component, runRecord.getEntry().getSaveStateNameText());

                if (run != null) {
                    // The result keeps only the start and end; the interval went to the element.
                    run.setTimeWindow(startTime, endTime);
                }
            } // if
        } // if

        return run;
    } // ComponentFactory.prepareRun

    /**
     * False for an unknown run (warning 13001), for a run that is not up to date (no warning), or
     * when findComponent returns no element (it issues its own warning). Otherwise the answer is
     * the negation of isTimeInRange for the run's end time and save-state name text.
     */
    public boolean canRun(String rLogName, String elementName) {
        boolean okay = true;

        Run runRecord = project.runLog().getRun(rLogName);

        if (runRecord == null) {
            Object[] args = new Object[1];
            args[0] = rLogName;
            ErrorProcessor.notifyError(13001, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            okay = false;
        }
        else if (!runRecord.isUpToDate()) {
            okay = false;
        }
        else {
            // checkUpToDate is false because the up-to-date test was just made here. findComponent
            // still repoints the element at this run under the compute lock, so this check changes
            // the element's state.
            BasinElement3 component = findComponent(rLogName, elementName, false);
            if (component == null) {
                okay = false;
            }
            else
                okay = !component.isTimeInRange(runRecord.getRunEndTime(), runRecord.getEntry().getSaveStateNameText());
        } // if

        return okay;
    } // ComponentFactory.canRun

    /**
     * Two-argument form: the run is checked for being up to date and the element for already
     * covering the run's end.
     */
    public ElementResult prepareRun(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName, true);
    } // ComponentFactory.prepareRun

    /**
     * Returns null with warning 13001 when the run log has no such run, with 13002 when the run's
     * basin is null, and with 13000 when the basin has no element of that name. With checkUpToDate
     * set, it also returns null silently for a run that is not up to date or an element whose
     * isTimeInRange is true. Otherwise the returned element has already been pointed at the run's
     * data and time window.
     */
    public BasinElement3 findComponent(String rLogName, String elementName, boolean checkUpToDate) {
        BasinElement3 component = null;

        // Existence is tested with find; the record itself is then fetched with getRun.
        if (project.runLog().find(rLogName) == null) {
            // No run
            Object[] args = new Object[1];
            args[0] = rLogName;
            ErrorProcessor.notifyError(13001, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        else {
            // Get the run record
            Run runRecord = project.runLog().getRun(rLogName);

            // See if the run is okay
            boolean good = true;
            if (checkUpToDate) {
                good = runRecord.isUpToDate();
            } // if
            if (!good) {
                // Run is out of date: don't bother getting the run data
                return component;
            } // if

            // Get the basin to see if it's been created.
            Basin basin = runRecord.getBasin();

            if (basin == null) {
                Object[] args = new Object[2];
                args[0] = runRecord.getBasinName();
                args[1] = rLogName;
                ErrorProcessor.notifyError(13002, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

                return component;
            }

            // Get the element to do the run

            component = basin.findComponent(elementName);

            if (component == null) {
                Object[] args = new Object[2];
                args[0] = elementName;
                args[1] = basin.name();
                ErrorProcessor.notifyError(13000, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

                return component;
            } // if

            // Check to see if the run should be done.
            if (checkUpToDate) {
                // An element already in range for the run's end time is skipped only when
                // checkUpToDate is set. With the flag unset, the element is set up in any case.
                if (component.isTimeInRange(runRecord.getRunEndTime(), runRecord.getEntry().getSaveStateNameText()))
                    return null;
            } // if

            // The met model and the element get the same three values from the run's control, so
            // both read the same window.
            HecTime startTime = new HecTime(runRecord.getControl().getStartTime());
            HecTime endTime = new HecTime(runRecord.getControl().getEndTime());
            int interval = runRecord.getControl().getInterval();
            ComponentType type = component.getComponentType();

            // The current run's models are the open ones: a compute running on another thread
            // (an analysis point writing its storm) is let finish before they are pointed here.
            project.computeLock().lock();
            try {
                if (type.equals(ComponentType.SUB_BASIN)) {
                    BasinModel subbasinComponent = (BasinModel)component;

                    // Establish and initialize meteorological model.
                    subbasinComponent.setMetModel(runRecord.getMet());

                    MetSubbasin metModel = subbasinComponent.getMetModel();

                    metModel.setDataSource(runRecord.getEntry().getDssFileName(), runRecord.getEntry().getSaveStateNameText());
                    metModel.setTimeWindow(startTime, endTime, interval);
                } // if

                // All the element's series, its methods' too (loss, excess, runoff ...), point at the
                // run's records, as the project's basin gets them when a run is chosen.
                component.renameTarget(runRecord.getEntry().getDssFileName(), runRecord.getEntry().getSaveStateNameText());
                // The window is set in the same locked section as renameTarget, so no locked
                // compute runs between the two changes.
                component.setTimeWindow(startTime, endTime, interval);
            } finally {
                project.computeLock().unlock();
            }
        } // if

        return component;
    } // ComponentFactory.findComponent

    /**
     * Like prepareRun, but the element is wrapped in a GenericResult whatever its type, so an
     * element that is found always yields a result. Only findComponent's pass sets the met model;
     * this method sets only the data and the window again.
     */
    public ElementResult createRun(String rLogName, String elementName, boolean checkUpToDate) {
        ElementResult run = null;

        Run runRecord = project.runLog().getRun(rLogName);

        if (runRecord == null) {
            // No run
            Object[] args = new Object[1];
            args[0] = rLogName;
            ErrorProcessor.notifyError(13001, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        else {
            BasinElement3 component = findComponent(rLogName, elementName, checkUpToDate);

            if (component != null) {
                HecTime startTime = new HecTime(runRecord.getControl().getStartTime());
                HecTime endTime = new HecTime(runRecord.getControl().getEndTime());
                int interval = runRecord.getControl().getInterval();

                project.computeLock().lock();
                try {
                    component.updateData(runRecord.getEntry().getDssFileName(), runRecord.getEntry().getSaveStateNameText());
                    component.setTimeWindow(startTime, endTime, interval);
                } finally {
                    project.computeLock().unlock();
                }

                // The save-state name text is the third constructor argument, as in
                // createComponent's calls.
                run = new GenericResult(rLogName, component, runRecord.getEntry().getSaveStateNameText());

                run.setTimeWindow(startTime, endTime);
            } // if
        } // if

        return run;
    } // ComponentFactory.createRun

    /**
     * Maps the component type to a result class. Diversion, junction, reach, reservoir, sink,
     * source and sub-basin each get one, and any other type yields null. For example, a REACH
     * element gets a LossInflowSeries and a SOURCE element gets a ResultSet.
     */
    protected ElementResult createComponent(final String rLogName, final BasinElement3 component, final String basinName) {
        ElementResult rhReturn = null;

        if (component.getComponentType().equals(ComponentType.DIVERSION)) {
            rhReturn = new DiversionResult(rLogName, component, basinName);
        }
        else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
            rhReturn = new JunctionResult(rLogName, component, basinName);
        }
        else if (component.getComponentType().equals(ComponentType.REACH)) {
            rhReturn = new LossInflowSeries(rLogName, component, basinName);
        }
        else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
            rhReturn = new ReservoirRun(rLogName, component, basinName);
        }
        else if (component.getComponentType().equals(ComponentType.SINK)) {
            rhReturn = new SinkRun(rLogName, component, basinName);
        }
        else if (component.getComponentType().equals(ComponentType.SOURCE)) {
            rhReturn = new ResultSet(rLogName, component, basinName);
        }
        else if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
            rhReturn = new FlowResult(rLogName, component, basinName);
        } // if

        return rhReturn;
    } // ComponentFactory.createComponent

    /**
     * A null or empty name gives null without a run-log lookup or a warning. Otherwise the run
     * log's answer is returned, null included.
     */
    public Run getRunRecord(String rLogName) {
        return rLogName != null && rLogName.length() >= 1
               ? project.runLog().getRun(rLogName)
               : null;
    } // ComponentFactory.getRunRecord

    // The result views and editors reach the results under these names.

    public void dispose() {
        close();
    }

    /**
     * getRun, lookup and getRunResults all forward to getRunRecord and share its null-or-empty
     * rule.
     */
    public Run getRun(String rLogName) {
        return getRunRecord(rLogName);
    }

    public Run lookup(String rLogName) {
        return getRunRecord(rLogName);
    }

    public Run getRunResults(String rLogName) {
        return getRunRecord(rLogName);
    }

    /**
     * Keeps getReachNames' rule of an empty array on failure.
     */
    public String[] getElementNames(String rLogName, boolean checkUpToDate) {
        return getReachNames(rLogName, checkUpToDate);
    }

    /**
     * hasElementResults, hasResults, isCurrent and isResultCurrent all return canRun's answer,
     * including its repointing of the element.
     */
    public boolean hasElementResults(String rLogName, String elementName) {
        return canRun(rLogName, elementName);
    }

    public boolean hasResults(String rLogName, String elementName) {
        return canRun(rLogName, elementName);
    }

    /** The element's result, read by the summary panels. */
    public ElementResult getSummaryResultSet(String rLogName, String elementName, boolean checkUpToDate) {
        return prepareRun(rLogName, elementName, checkUpToDate);
    }

    /** The element's result, read by the time-series tables. */
    public ElementResult getSeriesResultSet(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName);
    }

    public boolean isCurrent(String rLogName, String elementName) {
        return canRun(rLogName, elementName);
    }

    public boolean isResultCurrent(String rLogName, String elementName) {
        return canRun(rLogName, elementName);
    }

    /**
     * findElement, loadBasin and getElement return findComponent's element. getElement also casts
     * it to hms.model.basin.BasinElement; the cast passes null through and throws
     * ClassCastException for another type.
     */
    public BasinElement3 findElement(String rLogName, String elementName, boolean checkUpToDate) {
        return findComponent(rLogName, elementName, checkUpToDate);
    }

    public BasinElement3 loadBasin(String rLogName, String elementName, boolean checkUpToDate) {
        return findComponent(rLogName, elementName, checkUpToDate);
    }

    public hms.model.basin.BasinElement getElement(String rLogName, String elementName, boolean checkUpToDate) {
        return (hms.model.basin.BasinElement) findComponent(rLogName, elementName, checkUpToDate);
    }

    /**
     * Protected entry that forwards to createComponent with the same three arguments.
     */
    protected ElementResult createResult(String rLogName, BasinElement3 component, String basinName) {
        return createComponent(rLogName, component, basinName);
    }

    /**
     * Each find, findRecord, findResult, findResults, getElementRecord, getElementResult,
     * getElementResults, getResult, getResultRecord and readElementResult forwards to prepareRun.
     * The two-argument forms always check for being up to date; the three-argument forms leave
     * that to the caller.
     */
    public ElementResult find(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName);
    }

    public ElementResult find(String rLogName, String elementName, boolean checkUpToDate) {
        return prepareRun(rLogName, elementName, checkUpToDate);
    }

    public ElementResult findRecord(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName);
    }

    public ElementResult findRecord(String rLogName, String elementName, boolean checkUpToDate) {
        return prepareRun(rLogName, elementName, checkUpToDate);
    }

    public ElementResult findResult(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName);
    }

    public ElementResult findResult(String rLogName, String elementName, boolean checkUpToDate) {
        return prepareRun(rLogName, elementName, checkUpToDate);
    }

    public ElementResult findResults(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName);
    }

    public ElementResult findResults(String rLogName, String elementName, boolean checkUpToDate) {
        return prepareRun(rLogName, elementName, checkUpToDate);
    }

    public ElementResult getElementRecord(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName);
    }

    public ElementResult getElementRecord(String rLogName, String elementName, boolean checkUpToDate) {
        return prepareRun(rLogName, elementName, checkUpToDate);
    }

    public ElementResult getElementResult(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName);
    }

    public ElementResult getElementResult(String rLogName, String elementName, boolean checkUpToDate) {
        return prepareRun(rLogName, elementName, checkUpToDate);
    }

    public ElementResult getElementResults(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName);
    }

    public ElementResult getElementResults(String rLogName, String elementName, boolean checkUpToDate) {
        return prepareRun(rLogName, elementName, checkUpToDate);
    }

    public ElementResult getResult(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName);
    }

    public ElementResult getResult(String rLogName, String elementName, boolean checkUpToDate) {
        return prepareRun(rLogName, elementName, checkUpToDate);
    }

    public ElementResult getResultRecord(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName);
    }

    public ElementResult getResultRecord(String rLogName, String elementName, boolean checkUpToDate) {
        return prepareRun(rLogName, elementName, checkUpToDate);
    }

    public ElementResult readElementResult(String rLogName, String elementName) {
        return prepareRun(rLogName, elementName);
    }

    public ElementResult readElementResult(String rLogName, String elementName, boolean checkUpToDate) {
        return prepareRun(rLogName, elementName, checkUpToDate);
    }
}
