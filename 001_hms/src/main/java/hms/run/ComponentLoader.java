package hms.run;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.data.DataSettings;
import hms.model.met.MetSubbasin;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.Run;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.model.project.compute.BasinRunner;

import java.util.List;

/** Provides methods to find and initialize HmsDb objects.<p>
 *
 *	ComponentLoader uses a project to find and initialize HmsDb objects for
 *	the HmsRunner classes. If the sent context information is not consistent
 *	with the contents of the program, the requested HmsDb object is not
 *	returned and an error message is displayed on the message window.
 */
 public class ComponentLoader {
    //----------------------------------------------------------------------------
	// Member variables

	/** Project to search for context information. */
	private Project project;

	//----------------------------------------------------------------------------
	// Construction

	/** Constructs a ComponentLoader from a project. */
	public ComponentLoader(Project aProject) {
		// The project reference is kept, not copied, and every analysis lookup and run-log search
		// goes through it.
		project = aProject;
	}

	/** Removes reference to the project. */
	public void clearProject() {
		// After this, findAnalysis and the run-log lookups dereference a null project and throw
		// NullPointerException.
		project = null;
	}

	//----------------------------------------------------------------------------
	// ComponentLoader methods

	/** Returns the names of the components in the specified analysis. If the 
	 *	analysis is not available, then returns an empty array.
	 *
     *	@param analysisName Name of the analysis to search for runners.
	 *	@return Array of component names for the analysis.
	 */
	/** The names of the runners of the analysis, as the depth-area summary lists them. */
	public String[] getPaths(String analysisName) {
		return getComponentNames(analysisName);
	}

	public String[] getComponentNames(String analysisName) {
		// The result is never null. A missing analysis posts warning 14752, and a null runner list
		// gives an empty array with no message.
		String[] componentNames = null;
		AlternativeElement analysis = findAnalysis(analysisName);
		if (analysis == null) {
			ErrorProcessor.notifyError(14752, new Object[] {analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		else {
			List runners = analysis.getRunners();
			if (runners != null) {
				int runnerCount = runners.size();
				componentNames = new String[runnerCount];

				for (int r=0; r<runnerCount; ++r) {
					// Each runner is cast to BasinRunner. Names keep the list order, so index r
					// matches runner r.
					BasinRunner runner = (BasinRunner)runners.get(r);
					componentNames[r] = runner.getRunnerName();
				}
			}
		}
		if (componentNames == null) {
			componentNames = new String[0];
		}

		return componentNames;
	}

	/** Finds and initializes a HmsDb. If successful, returns the component.
	 *	Otherwise, displays error message and returns null.
	 *
	 *	@param analysisName Name of the source analysis.
	 *	@param runnerName Name of the BasinRunner that contains the component.
	 *	@param componentName Name of the HmsDb component.
	 *	@param checkForChanges Indicates whether to check for changes. If true,
	 *		then returns null if the analysis or component is not up-to-date.
	 *	@return HmsDb with specified name or Null if not found.	
	 */
	public BasinElement3 loadComponent (String analysisName, String runnerName,
		String componentName, boolean checkForChanges) 
	{
		// Checks run in a fixed order: analysis, analysis freshness, runner, component, component
		// freshness, then run. Lookup failures post a warning, while freshness failures return
		// null silently. The component is configured only after every check has passed.
		BasinElement3 component = null;

		//	Find analysis
		AlternativeElement analysis = findAnalysis(analysisName);
		if (analysis == null) {
			ErrorProcessor.notifyError(14752, new Object[] {analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		//	Is it up-to-date?
		if (checkForChanges) {
			// Skipped when checkForChanges is false, so a stale analysis can still be loaded.
			if (!analysis.isUpToDate(false)) {
				return null;
			}
		}

		//	Find runner
		BasinRunner runner = analysis.getRunner(runnerName);
		if (runner == null) {
			ErrorProcessor.notifyError(14754, new Object[] {runnerName, analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		//	Find component
		component = runner.findComponent(componentName);
		if (component == null) {
			ErrorProcessor.notifyError(14750, new Object[] {componentName, runnerName, analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		//	Is it up-to-date?
		if (checkForChanges) {
			// A true result from isTimeInRange, checked against the analysis's last execution time
			// and the runner cache key, makes this return null.
			if (component.isTimeInRange(analysis.getLastExecutionTime(), 
				runner.buildCacheKey())) 
			{
				return null;
			}
		}

		//	Find run
		Run run = null;
		String rn = analysis.getRunName();
		// The run is found in the project's run log by the run name stored on the analysis, not by
		// the runner name.
		if ((run = project.runLog().getRun(rn)) == null) {
			ErrorProcessor.notifyError(14751, new Object[] {rn, analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		//	Execute
		HecTime start = new HecTime(run.getControl().getStartTime());
		HecTime end = new HecTime(run.getControl().getEndTime());
		int timeWindow = run.getControl().getInterval();

		// Only subbasins get a met model. It is attached before it is fetched, then given the
		// runner path, the cache key and the run's window.
		if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
			//	Subbasin ...
			BasinModel subbasin = (BasinModel)component;
			subbasin.setMetModel(run.getMet());

			//	Establish time window of the met model
			MetSubbasin subbasinMet = subbasin.getMetModel();
			subbasinMet.setDataSource(runner.getRunPath(), runner.buildCacheKey());
			subbasinMet.setTimeWindow(start, end, timeWindow);
		}

		//	Element name and alternative name: its methods' series too, as ComponentFactory does
		component.renameTarget(runner.getRunPath(), runner.buildCacheKey());

		//	Set time window in component
		component.setTimeWindow(start, end, timeWindow);

		return component;
	}

	/** Finds the requested AlternativeElement using the name.
	 *	@param analysisName Name of the AlternativeElement to use.
	 *	@return AlternativeElement.
	 */
	public AlternativeElement findAnalysis(String analysisName) {
		// The active analysis is reused only when its name matches under DataSettings' name
		// comparator. Otherwise, or when none is active, it is looked up by name as DEPTH_AREA.
		AlternativeElement analysis;
		try {
			analysis = (AlternativeElement)project.getAnalysisManager().getActiveAnalysis();
			if (analysis == null) {
				//	No active analysis, so find it by name
				analysis = (AlternativeElement)project.getAnalysisManager().getAnalysis(
					analysisName, AnalysisType.DEPTH_AREA, false
					);
			}
			else {
				//	If not active analysis, then find it
				if (!DataSettings.getNameComparator().equals(analysis.getName(), analysisName)) {
					analysis = (AlternativeElement)project.getAnalysisManager().getAnalysis(
						analysisName, AnalysisType.DEPTH_AREA, false
						);
				}
			}
		}
		catch (ClassCastException caught) {
			// Reached when a cast above fails, and the lookup is retried with the last argument
			// true. A ClassCastException from this cast is not caught.
			analysis = (AlternativeElement)project.getAnalysisManager().getAnalysis(
				analysisName, AnalysisType.DEPTH_AREA, true
				);
		}

		return analysis;
	}

	/** Indicates whether the specified component is available and up-to-date.
	 *
	 *	@param analysisName Name of the source analysis.
	 *	@param runnerName Name of the BasinRunner that contains the component.
	 *	@param componentName Name of the HmsDb component.
	 */
	public boolean isComponentAvailable (String analysisName, 
		String runnerName, String componentName) 
	{
		// Unlike loadComponent, both freshness checks always apply, and a missing component
		// returns false without a warning.
		AlternativeElement analysis = findAnalysis(analysisName);
		if (analysis == null) {
			ErrorProcessor.notifyError(14752, new Object[] {analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return false;
		}

		//	Is it up-to-date?
		if (!analysis.isUpToDate(false)) {
			return false;
		}

		//	Find runner
		BasinRunner runner = analysis.getRunner(runnerName);
		if (runner == null) {
			ErrorProcessor.notifyError(14754, new Object[] {runnerName, analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return false;
		}

		//	Find component
		BasinElement3 component = runner.findComponent(componentName);
		if (component == null) {
			return false;
		}

		if (component.isTimeInRange(analysis.getLastExecutionTime(), 
			runner.buildCacheKey())) 
		{
			return false;
		}

		return true;
	}

	/** Finds and initializes a HmsDb, and an ElementResult. If unsuccessful,
	 *	displays error message and returns null.
	 *
	 *	@param analysisName Name of the source analysis.
	 *	@param runnerName Name of the BasinRunner that contains the component.
	 *	@param componentName Name of the HmsDb component.
	 *	@return ElementResult initialized for the component.	
	 */
	public ElementResult loadResult(String analysisName, 
		String runnerName, String componentName) 
	{
		// Defaults to checking for changes.
		return loadResult(analysisName, runnerName, componentName, true);
	}

	/** Finds and initializes a HmsDb, and an ElementResult. If unsuccessful,
	 *	displays error message and returns null.
	 *
	 *	@param analysisName Name of the source analysis.
	 *	@param runnerName Name of the BasinRunner that contains the component.
	 *	@param componentName Name of the HmsDb component.
	 *	@param checkForChanges Indicates whether to check for changes. If true,
	 *		then returns null if the analysis or component is not up-to-date.
	 *	@return ElementResult initialized for the component.	
	 */
	public ElementResult loadResult (String analysisName, 
		String runnerName, String componentName, boolean checkForChanges) 
	{

		//	Find component
		BasinElement3 component = null;

		// Runs the same checks and setup as loadComponent, then wraps the component in an
		// ElementResult chosen by its type.
		ElementResult result = null;

		//	Find analysis
		AlternativeElement analysis = findAnalysis(analysisName);
		if (analysis == null) {
			ErrorProcessor.notifyError(14752, new Object[] {analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		//	Is it up-to-date?
		if (checkForChanges) {
			if (!analysis.isUpToDate(false)) {
				return null;
		}
		}

		//	Find runner
		BasinRunner runner = analysis.getRunner(runnerName);
		if (runner == null) {
			ErrorProcessor.notifyError(14754, new Object[] {runnerName, analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		//	Find component
		component = runner.findComponent(componentName);
		if (component == null) {
			ErrorProcessor.notifyError(14750, new Object[] {componentName, runnerName, analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}		

		//	Is it up-to-date?
		if (checkForChanges) {
			if (component.isTimeInRange(analysis.getLastExecutionTime(), 
				runner.buildCacheKey())) 
			{
				return null;
			}
		}

		//	Find run
		Run run = null;
		String rn = analysis.getRunName();
		if ((run = project.runLog().getRun(rn)) == null) {
			ErrorProcessor.notifyError(14751, new Object[] {rn, analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		//	Prepare for run
		HecTime start = new HecTime(run.getControl().getStartTime());
		HecTime end = new HecTime(run.getControl().getEndTime());
		int timeInterval = run.getControl().getInterval();

		if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
			//	Set the met model for the subbasin
			BasinModel subbasin = (BasinModel)component;
			subbasin.setMetModel(run.getMet());

			//	Establish time window of the met model
			MetSubbasin subbasinMet = subbasin.getMetModel();
			subbasinMet.setDataSource(runner.getRunPath(), runner.buildCacheKey());
			subbasinMet.setTimeWindow(start, end, timeInterval);
		}

		//	Element name and alternative name: its methods' series too, as ComponentFactory does
		component.renameTarget(runner.getRunPath(), runner.buildCacheKey());

		//	Set time window in component
		component.setTimeWindow(start, end, timeInterval);

		// The result class follows the component type, as mapped in createResult.
		result = createResult(analysisName, component, runner.buildCacheKey());

		//	Set time in element
		result.setTimeWindow(start, end);

		return result;
	}

	/** Finds and initializes a generic ElementResult.
	 *
	 *	@param analysisName Name of the source analysis.
	 *	@param runnerName Name of the BasinRunner that contains the component.
	 *	@param componentName Name of the HmsDb component.
	 *	@return ElementResult		
	 */
	public ElementResult createGenericResult(String analysisName, String runnerName, String componentName) {
		// Returns null with no message when the analysis is not up-to-date. Here the run is looked
		// up before the runner, no component freshness check is made, and subbasins get no met
		// model.
		ElementResult result = null;
	
		//	Find analysis
		AlternativeElement analysis = findAnalysis(analysisName);
		if (analysis == null) {
			ErrorProcessor.notifyError(14752, new Object[] {analysisName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		//	Is it ready to run?
		if (isAnalysisReady(analysis)) {
			//	Find run
			Run run = null;
			String rn = analysis.getRunName();
			if ((run = project.runLog().getRun(rn)) == null) {
				ErrorProcessor.notifyError(14751, new Object[] {rn, analysisName},
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//	Find runner
			BasinRunner runner = analysis.getRunner(runnerName);
			if (runner == null) {
				ErrorProcessor.notifyError(14754, new Object[] {runnerName, analysisName},
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//	Find component
			BasinElement3 component = runner.findComponent(componentName);
			if (component == null) {
				ErrorProcessor.notifyError(14750, new Object[] {componentName, runnerName, analysisName},
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}		

			//	Prepare for run
			ControlModel control = run.getControl();
			// The control's times are passed directly rather than as new HecTime objects.
			component.updateData(runner.getRunPath(), runner.buildCacheKey());
			component.setTimeWindow(control.getStartTime(), control.getEndTime(),
				control.getInterval());

			result = new GenericResult(analysisName, component, runner.buildCacheKey());
			result.setTimeWindow(control.getStartTime(), control.getEndTime());
		}

		return result;
	}

	/** Indicates whether an analysis is up-to-date.
	 *	@return true if ready.
	 */
	public boolean isAnalysisReady(AlternativeElement analysis) {
		//	Is it up-to-date?
		return analysis.isUpToDate(false);
	}

	/** Creates an object depending on the type of component.
	 */
	private ElementResult createResult(String analysisName, 
		BasinElement3 component, String cacheName)
	{
		// Maps each listed component type to its result class. A null component or any other type
		// yields null.
		ElementResult result = null;

		if (component == null) {
			return result;
		}

		if (component.getComponentType().equals(ComponentType.DIVERSION)) {
			result = new DiversionResult(analysisName, component, cacheName);
		}
		else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
			result = new JunctionResult(analysisName, component, cacheName);
		}
		else if (component.getComponentType().equals(ComponentType.REACH)) {
			result = new LossInflowSeries(analysisName, component, cacheName);
		}
		else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
			result = new ReservoirRun(analysisName, component, cacheName);
		}
		else if (component.getComponentType().equals(ComponentType.SINK)) {
			result = new SinkRun(analysisName, component, cacheName);
		}
		else if (component.getComponentType().equals(ComponentType.SOURCE)) {
			result = new ResultSet(analysisName, component, cacheName);
		}
		else if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
			result = new FlowResult(analysisName, component, cacheName);
		}

		return result;
	}

	// The result views and editors reach the results under these names.

	public void dispose() {
		clearProject();
	}

	public AlternativeElement getAlternative(String analysisName) {
		return findAnalysis(analysisName);
	}

	public AlternativeElement getAnalysis(String analysisName) {
		return findAnalysis(analysisName);
	}

	public ElementResult getAnalysisElementResult(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadResult(analysisName, runnerName, componentName, checkForChanges);
	}

	public ElementResult getSummaryResultSet(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadResult(analysisName, runnerName, componentName, checkForChanges);
	}

	public ElementResult getSeriesResultSet(String analysisName, String runnerName, String componentName) {
		return loadResult(analysisName, runnerName, componentName);
	}

	public boolean hasResults(String analysisName, String runnerName, String componentName) {
		return isComponentAvailable(analysisName, runnerName, componentName);
	}

	public boolean isCurrent(String analysisName, String runnerName, String componentName) {
		return isComponentAvailable(analysisName, runnerName, componentName);
	}

	public boolean isDaaResultCurrent(String analysisName, String runnerName, String componentName) {
		return isComponentAvailable(analysisName, runnerName, componentName);
	}

	public BasinElement3 findElement(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadComponent(analysisName, runnerName, componentName, checkForChanges);
	}

	public hms.model.basin.BasinElement getElement(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return (hms.model.basin.BasinElement) loadComponent(analysisName, runnerName, componentName, checkForChanges);
	}

	public ElementResult find(String analysisName, String runnerName, String componentName) {
		return loadResult(analysisName, runnerName, componentName);
	}

	public ElementResult find(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadResult(analysisName, runnerName, componentName, checkForChanges);
	}

	public ElementResult findRecord(String analysisName, String runnerName, String componentName) {
		return loadResult(analysisName, runnerName, componentName);
	}

	public ElementResult findRecord(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadResult(analysisName, runnerName, componentName, checkForChanges);
	}

	public ElementResult findResult(String analysisName, String runnerName, String componentName) {
		return loadResult(analysisName, runnerName, componentName);
	}

	public ElementResult findResult(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadResult(analysisName, runnerName, componentName, checkForChanges);
	}

	public ElementResult findResults(String analysisName, String runnerName, String componentName) {
		return loadResult(analysisName, runnerName, componentName);
	}

	public ElementResult findResults(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadResult(analysisName, runnerName, componentName, checkForChanges);
	}

	public ElementResult getElementRecord(String analysisName, String runnerName, String componentName) {
		return loadResult(analysisName, runnerName, componentName);
	}

	public ElementResult getElementRecord(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadResult(analysisName, runnerName, componentName, checkForChanges);
	}

	public ElementResult getResult(String analysisName, String runnerName, String componentName) {
		return loadResult(analysisName, runnerName, componentName);
	}

	public ElementResult getResult(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadResult(analysisName, runnerName, componentName, checkForChanges);
	}

	public ElementResult getResultRecord(String analysisName, String runnerName, String componentName) {
		return loadResult(analysisName, runnerName, componentName);
	}

	public ElementResult getResultRecord(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadResult(analysisName, runnerName, componentName, checkForChanges);
	}

	public ElementResult readElementResult(String analysisName, String runnerName, String componentName) {
		return loadResult(analysisName, runnerName, componentName);
	}

	public ElementResult readElementResult(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadResult(analysisName, runnerName, componentName, checkForChanges);
	}

	public ElementResult getDaaElementResult(String analysisName, String runnerName, String componentName) {
		return loadResult(analysisName, runnerName, componentName);
	}

	public ElementResult getDaaElementResult(String analysisName, String runnerName, String componentName, boolean checkForChanges) {
		return loadResult(analysisName, runnerName, componentName, checkForChanges);
	}
}
