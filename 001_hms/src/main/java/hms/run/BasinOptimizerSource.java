/*
 * Serves a run's basin elements out of named optimization trials. Each public lookup finds the
 * trial by name in the project's trial manager and loads its optimizer. It then uses the trial's
 * recompute flag and the element's stored time range to decide whether the element still needs
 * computing. An element that does is pointed at the trial's DSS file, path and time window under
 * the project's compute lock before it is returned or wrapped as an ElementResult. A missing trial
 * or optimizer raises message 13402 and a missing element raises 13400; the method then returns an
 * empty array, null or false.
 */
package hms.run;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.met.MetSubbasin;
import hms.model.project.ComponentType;
import hms.model.project.Run;
import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialManager;

import java.util.List;

/**
 * Interface to optimizer services. 	
 */

public class BasinOptimizerSource extends ComponentFactory {

	/**
	 * Taken from the project once at construction; getRunRecord looks trials up through the
	 * project again instead of using this field.
	 */
	private TrialManager optimizerManager;
	private List basinList = null;

	public BasinOptimizerSource(Project project) {
		super(project);
		optimizerManager = project.basinOptimizerManager();
		basinList = optimizerManager.listTrials();
	} //BasinOptimizerSource()

	@Override
	public String[] getReachNames(String optimizerName, boolean useLastRun) {
		OptimizerTrial trial = getOptimizer(optimizerName);
		Optimizer optimizer = resolveBasinOptimizer(trial);
		String[] temp;
		// resolveBasinOptimizer returns null for a null trial, so this one check covers both a
		// missing trial and a trial whose optimizer does not load.
		if (trial == null || optimizer == null) {
			Object[] message = {optimizerName};
			ErrorProcessor.notifyError(13402, message, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			// Returns an empty array rather than null; the next branch also returns an empty array
			// when useLastRun is set and the trial needs no recompute.
			temp = new String[0];
		} else if (useLastRun && !trial.needsRecompute(true))
			temp = new String[0];
		else {
			// Reached when useLastRun is false or needsRecompute(true) holds. Each component is
			// cast to BasinElement3 and its name is kept in list order, so an optimizer with three
			// components gives three names.
			List l = optimizer.getComponents();
			temp = new String[l.size()];
			for (int i = 0; i < temp.length; i++) {
				BasinElement3 e = (BasinElement3) l.get(i);
				temp[i] = e.getName();
			}//for
		}
		return temp;
	} //getReachNames()

	@Override
	public BasinElement3 findComponent(
		String optimizerName,
		String elementName,
		boolean useLastRun) {
		OptimizerTrial trial = getOptimizer(optimizerName);
		Optimizer optimizer = resolveBasinOptimizer(trial);
		BasinElement3 element = null;
		if (trial == null || optimizer == null) {
			Object[] message = {optimizerName};
			ErrorProcessor.notifyError(13402, message, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		} else if (!useLastRun || trial.needsRecompute(false)) {
			// The element is looked up only for a fresh compute or a trial that needs recomputing.
			// With useLastRun set on a current trial, the method returns null without a warning.
			element = optimizer.findComponent(elementName);
			if (element == null) {
				Object[] message = {elementName, optimizerName};
				ErrorProcessor.notifyError(13400, message, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}//if
			else {
				// When the last run is reused, an element whose results already cover the trial's
				// last optimized time for this path is dropped, so null here means there is
				// nothing to compute, not that the element is missing.
				if (useLastRun && element.isTimeInRange(
						trial.getLastOptimized(),
						trial.getPathId()))
					element = null;
				else {

					// Only a returned element is pointed at the trial, so the caller gets it
					// already bound to the trial's file and window.
					pointAtTrial(trial, element);
				}//else
			}//else
		}//if
		return element;
	} //findComponent

	@Override
	public boolean canRun(String optimizerName, String elementName ) {
		// Cleared by any of four cases: a missing trial or optimizer, a trial needing no
		// recompute, a missing element, or element results already in range. There is no
		// useLastRun flag, so the last-run checks always apply.
		boolean runThisComponent = true;
		OptimizerTrial trial = getOptimizer(optimizerName);
		Optimizer optimizer = resolveBasinOptimizer(trial);
		if (trial == null || optimizer == null) {
			Object[] message = {optimizerName};
			ErrorProcessor.notifyError(13402, message, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			runThisComponent = false;
		} else if (!trial.needsRecompute(false))
			// no need to recompute
			runThisComponent = false;
		else {
			BasinElement3 element = optimizer.findComponent(elementName);
			if (element == null) {
				Object[] message = {elementName, optimizerName};
				ErrorProcessor.notifyError(13400, message, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				runThisComponent = false;
			}//if
			else if (
				element.isTimeInRange(
					trial.getLastOptimized(),
					trial.getPathId())){
					// no need to compute
				runThisComponent = false;
				}
		}//else

		return runThisComponent;
	} 

	@Override
	public ElementResult prepareRun(String optimizerName, String elementName, boolean useLastRun) {
		OptimizerTrial trial = getOptimizer(optimizerName);
		// Looks the trial up a second time by name through getBasinOptimizer.
		Optimizer optimizer = getBasinOptimizer(optimizerName);
		if (trial == null || optimizer == null) {
			Object[] message = {optimizerName};
			ErrorProcessor.notifyError(13402, message, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}//if
		if (useLastRun && !trial.needsRecompute(false))
			// no need to recompute
			return null;
		BasinElement3 element = optimizer.findComponent(elementName);
		if (element == null) {
			Object[] message = {elementName, optimizerName};
			// A missing element is reported at ERROR level here, while the lookups above only
			// warn.
			ErrorProcessor.notifyError(13400, message, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}//if
		if (useLastRun && element.isTimeInRange(trial.getLastOptimized(), trial.getPathId())) {
			// no need to compute
			return null;
		}//if
		pointAtTrial(trial, element);
		// The window set here is only the trial's start and end; the interval goes to the element
		// through pointAtTrial.
		ElementResult componentModel = createComponent(optimizerName, element, trial.getPathId());
		componentModel.setTimeWindow(new HecTime(trial.getStartTime()), new HecTime(trial.getEndTime()));
		return componentModel;
	}//prepareRun

	@Override
	public ElementResult prepareRun(String optimizerName, String elementName) {
		// Defaults to reusing the last run, so an element that is already current yields null.
		return prepareRun(optimizerName, elementName, true);
	}

	/**
	 * Points the element, and a subbasin's met model opened from the trial, at the trial's DSS
	 * file, path and time window, under the project's compute lock as ComponentFactory.findComponent
	 * does: a lookup made while the trial computes waits for it.
	 */
	private void pointAtTrial(OptimizerTrial trial, BasinElement3 element) {
		HecTime startTime = new HecTime(trial.getStartTime());
		HecTime endTime = new HecTime(trial.getEndTime());
		int interval = trial.getSimInterval();
		project.computeLock().lock();
		try {
			// Only sub-basins get a met model: a new one is opened from the trial and given the
			// same DSS source, path and window as the element.
			if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
				BasinModel bModel = (BasinModel) element;
				bModel.setMetModel(trial.openMet2());
				MetSubbasin mm = bModel.getMetModel();
				mm.setDataSource(trial.getDssFileName(), trial.getPathId());
				mm.setTimeWindow(startTime, endTime, interval);
			} //if
			element.updateData(trial.getDssFileName(), trial.getPathId());
			element.setTimeWindow(startTime, endTime, interval);
		} finally {
			project.computeLock().unlock();
		}
	} //pointAtTrial

	public OptimizerTrial getOptimizer(String optimizerName) {
		return optimizerManager.findTrialByName(
				optimizerName);
	}

	public Optimizer getBasinOptimizer(String optimizerName) {
		return resolveBasinOptimizer(getOptimizer(optimizerName));
	} //getBasinOptimizer

	private Optimizer resolveBasinOptimizer(OptimizerTrial trial) {
		if (trial == null) return null;
		// Every caller treats a null here as a missing optimizer.
		return trial.loadOptimizer(true);
	} //resolveBasinOptimizer()
	
	private Run getRunLogFor(OptimizerTrial trial){
		if (trial == null)
			return null;
		String runName = trial.getRunName();
		// A null or empty run name yields null without consulting the project's run log.
		return (runName == null || runName.length() <= 0)
			? null
			: project.runLog().getRun(runName);				
	}//getRunLogFor
	
	@Override
	public Run getRunRecord(String name){
		// A null or empty name returns null before any trial lookup.
		if (name == null || name.length() < 1) return null;
		return getRunLogFor(project.basinOptimizerManager().findTrialByName(name));
	}//getRunRecord


	// The result views and editors reach the trials under these names.

	public OptimizerTrial getTrial(String optimizerName) {
		return getOptimizer(optimizerName);
	}

	public OptimizerTrial findOptimizer(String optimizerName) {
		return getOptimizer(optimizerName);
	}

	public OptimizerTrial getEntry(String optimizerName) {
		return getOptimizer(optimizerName);
	}
}
