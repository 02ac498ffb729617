package hms.run;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;
import hms.model.met.MetSubbasin;
import hms.model.project.ComponentType;

import java.util.Iterator;
import java.util.List;

/** Provides methods to find and initialize HmsDb objects for forecast
 * alternatives. <p>
 *
 *	ForecastComponentLoader uses a forecastManager to find and initialize 
 *	HmsDb objects for the HmsRunner classes. If the sent context information is 
 *	not consistent with the contents of the program, the requested HmsDb object 
 *	is not returned and an error message is displayed on the message window. 
 */
public class ForecastComponentLoader extends ComponentFactory {
	/** Forecast manager to search for context information. */
	private ForecastManager forecastManager = null;

	/** Sorted list of the forecast alternatives. */
	private List components = null;

	//----------------------------------------------------------------------------
	// Construction

	/** Constructs a ComponentLoader from a ForecastManager. */
	public ForecastComponentLoader(Project prj) {
		// project is read only after super(prj) has run. The manager and the sorted alternative
		// list are taken once, here.
		super(prj);
		forecastManager = project.getForecastManager();
		components = forecastManager.getSortedAlternatives();
	}

	//----------------------------------------------------------------------------
	// ComponentLoader methods

	/** Returns the names of the components in the alternative.
	 *
	 *	@param forecastName The forecast alternative name. 
	 *	@param refreshTree If true, then returns an empty array unless the
	 *		alternative is up-to-date.
	 *	@return An array of all component names for this Alternative. If the 
	 *		Alternative does not exist, then returns an empty array.
	 */
	@Override
	public String[] getReachNames(String forecastName, boolean refreshTree) {
		//	Find Forecast
		ForecastAlternative alternative = findForecast(forecastName);
		// A missing alternative posts warning 15052. A stale one gives an empty array with no
		// message.
		if (alternative == null) {
			ErrorProcessor.notifyError(15052, new Object[] {forecastName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		else if (!refreshTree || alternative.isUpToDate(true)) {
			// This is the only freshness check here that passes true to isUpToDate. Names follow
			// the order of the alternative's component list.
			List allComponents = alternative.getComponents();
			String[] names = new String[allComponents.size()];
			int c=0;

			Iterator iter = allComponents.iterator();
			BasinElement3 component;
			while (iter.hasNext()) {
				component = (BasinElement3)iter.next();
				names[c++] = component.getName();
			}
			return names;
		}

		return new String[0];
	}

	/** Finds and initializes a BasinElement3. If successful, returns the 
	 *	component.<p>
	 *	
	 *	Otherwise, displays error message and returns null.
	 *
	 *	@param forecastName The forecast alternative name. 
	 *	@param componentName Name of the HmsDb component.
	 *	@param refreshTree If true, then returns null unless the alternative
	 *		and component are up-to-date.
	 *	@return Initialized component.
	 */
	@Override
	public BasinElement3 findComponent(String forecastName, 
		String componentName, boolean refreshTree) 
	{
		//	Find forecast
		ForecastAlternative alternative = findForecast(forecastName);
		// Freshness checks apply only when refreshTree is true, while lookup failures always post
		// a warning.
		if (alternative == null) {
			ErrorProcessor.notifyError(15052, new Object[] {forecastName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		//	Is it up-to-date?
		if (refreshTree) {
			if (!alternative.isUpToDate(false)) {
				return null;
			}
		}

		//	Find component
		BasinElement3 component = alternative.getComponent(componentName);
		if (component == null) {
			ErrorProcessor.notifyError(15050, new Object[] {componentName, forecastName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		// A true result from isTimeInRange, checked against the alternative's last compute and
		// save-state name, returns null.
		if (refreshTree) {
			//	Is it up-to-date?
			if (component.isTimeInRange(alternative.getBasinExecutionTime(), 
				alternative.getSaveStateNameText())) 
			{
				return null;
			}
		}

		//	Prepare for run ...
		pointAtForecast(alternative, component, false);

		return component;
	}

	/** Indicates whether the component is available and canRun.
	 *	@param forecastName The forecast alternative name. 
	 *	@param componentName Name of the HmsDb component.
	 */
	@Override
	public boolean canRun(String forecastName, String componentName) {
		//	Find forecast
		ForecastAlternative alternative = findForecast(forecastName);
		// Both freshness checks always apply here, since there is no flag to skip them.
		if (alternative == null) {
			ErrorProcessor.notifyError(15052, new Object[] {forecastName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return false;
		}

		//	Is it up-to-date?
		if (!alternative.isUpToDate(false)) {
			return false;
		}

		//	Find component
		BasinElement3 component = alternative.getComponent(componentName);
		if (component == null) {
			ErrorProcessor.notifyError(15050, new Object[] {componentName, forecastName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return false;
		}

		if (component.isTimeInRange(alternative.getBasinExecutionTime(), 
			alternative.getSaveStateNameText())) 
		{
			return false;
		}

		return true;
	}

	/** This method finds and initializes a BasinElement3. Returns a container to hold 
	 *	the result of the run.<p>
	 *
	 *	If successful, returns an ElementResult for the component. Otherwise, displays error message and returns null.
	 *
	 *	@param forecastName Forecast Alternative Name
	 *	@param componentName Name of the BasinElement3 model.
	 *	@param refreshTree If true, then returns null unless the alternative
	 *		and component are up-to-date.
	 *	@return Initialized ElementResult
	 */
	@Override
	public ElementResult prepareRun (String forecastName, 
		String componentName, boolean refreshTree) 
	{
		//	Find forecast
		ForecastAlternative alternative = findForecast(forecastName);
		if (alternative == null) {
			ErrorProcessor.notifyError(15052, new Object[] {forecastName},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		//	Is it up-to-date?
		if (refreshTree) {
			if (!alternative.isUpToDate(false)) {
				return null;
			}
		}

		//	Find component
		BasinElement3 component = alternative.getComponent(componentName);
		// Reported as ERROR here, while the other methods report a missing component as WARNING.
		if (component == null) {
			ErrorProcessor.notifyError(15050, new Object[] {componentName, forecastName},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		if (refreshTree) {
			if (component.isTimeInRange(alternative.getBasinExecutionTime(), 
				alternative.getSaveStateNameText())) 
			{
				return null;
			}
		}

		//	Prepare for run ...
		hec.heclib.util.HecTime start = new hec.heclib.util.HecTime(alternative.getStartTime());
		hec.heclib.util.HecTime end = new hec.heclib.util.HecTime(alternative.getEndTime());

		pointAtForecast(alternative, component, true);

		// The forecast name, not the label, is passed as the analysis name.
		ElementResult seriesResult = createResult(forecastName, 
			component, alternative.getSaveStateNameText());

		//	Set time in element
		seriesResult.setTimeWindow(start, end);

		return seriesResult;
	}

	/** Finds and initializes a BasinElement3. Returns a container to hold the result of the run.<p>
	 *
	 *	If successful, returns an ElementResult for the component. Otherwise, displays error message and returns null.
	 *
	 *	@param forecastName Forecast Alternative Name
	 *	@param componentName Name of the BasinElement3 model.
	 *	@return Initialized ElementResult
	 */
	@Override
	public ElementResult prepareRun (String forecastName, String componentName) {
		// Defaults to refreshTree true.
		return prepareRun(forecastName, componentName, true);
	}

	/**
	 * Points the component, a subbasin's met model and, with children, the end element of each
	 * child link at the alternative's label, save-state name and time window, under the project's
	 * compute lock as ComponentFactory.findComponent does: a lookup made while the forecast
	 * computes waits for it.
	 */
	private void pointAtForecast(ForecastAlternative alternative, BasinElement3 component, boolean withChildren) {
		hec.heclib.util.HecTime start = new hec.heclib.util.HecTime(alternative.getStartTime());
		hec.heclib.util.HecTime end = new hec.heclib.util.HecTime(alternative.getEndTime());
		int timeInterval = alternative.getTimeInterval();

		//	Element name and alternative name
		String elementName = alternative.getLabel();
		// The label and save-state name become the context for the component and, when withChildren,
		// for each of its direct children.
		String cacheName = alternative.getSaveStateNameText();

		project.computeLock().lock();
		try {
			// A subbasin gets the alternative's met model, fed from the alternative label and
			// save-state name over the same window as the component.
			if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
				//	Set the met model for the subbasin
				BasinModel subbasin = (BasinModel)component;
				subbasin.setMetModel(alternative.getMetModel());

				//	Establish time window of the met model
				MetSubbasin subbasinMet = subbasin.getMetModel();
				subbasinMet.setDataSource(elementName, cacheName);
				subbasinMet.setTimeWindow(start, end, timeInterval);
			}

			//	Element name and alternative name: its methods' series too, as ComponentFactory does
			component.renameTarget(elementName, cacheName);

			//	Set time window in component
			component.setTimeWindow(start, end, timeInterval);
			if (!withChildren) {
				return;
			}

			//	Set context and time in the children
			Iterator children = (component.getChildLinks()).iterator();
			// Only the end element of each child link is set up, one level deep. A child subbasin gets
			// the met model but no met data source or met time window.
			BasinElement3 childElement;
			while (children.hasNext()) {
				childElement = ((BasinChangeEvent)children.next()).getEnd();

				if (childElement.getComponentType().equals(ComponentType.SUB_BASIN)) {
					BasinModel childSubbasin = (BasinModel)childElement;
					childSubbasin.setMetModel(alternative.getMetModel());
				}

				//	Set context
				childElement.updateData(elementName, cacheName);

				//	Set time window
				childElement.setTimeWindow(start, end, timeInterval);
			}
		} finally {
			project.computeLock().unlock();
		}
	} //pointAtForecast

	/** Finds the requested ForecastAlternative using its name.
	 *	@param alternativeName Name of the Alternatve alternative.
	 *	@return ForecastAlternative or null if not found.
	 */
	public ForecastAlternative findForecast(String alternativeName) {
		// Each call asks the manager directly, not the list taken at construction.
		return forecastManager.findAlternative(alternativeName);
	}

	/** The forecast alternative, as the editors reach it. */
	public ForecastAlternative getAlternative(String alternativeName) {
		return findForecast(alternativeName);
	}

	public ForecastAlternative getForecast(String alternativeName) {
		return findForecast(alternativeName);
	}
}
