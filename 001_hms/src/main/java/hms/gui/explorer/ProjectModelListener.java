package hms.gui.explorer;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.forecast.ForecastAlternative;
import hms.model.met.MeteorologyManager;
import hms.model.project.ControlModel;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;

/**
 * Observe changes to the elements of a project.
 *
 */
public class ProjectModelListener extends BasinObserver {
	/**
	 * Cleared by detach(). Every handler below catches the NullPointerException this causes, so
	 * notifications that arrive after detach do nothing.
	 */
	ExplorerPanel explorer;

	/**
	 * Constructor
	 * 
	 * @param project The model to observe for changes.
	 * @param explorer The Explorer panel to inform of changes.
	 */
	public ProjectModelListener(Project project, ExplorerPanel explorer) {
		super(project);
		this.explorer = explorer;
	}

	/**
	 * Dereference objects so that they can go through garbage collection.
	 */
	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void onBasinStateChanged(Basin basin, boolean dirty) {
		try {
			this.explorer.removeProjectTabs(basin.name());
			this.explorer.notifyTabChanged(basin.name(), dirty);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onBasinRemoved(Basin basin) {
		try {
			this.explorer.setStatusMessage(basin.name());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onPairAdded(String name, String pairName) {
		try {
			this.explorer.refreshNodeLabel(name, pairName);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onNameAdded(String name) {
		try {
			this.explorer.refreshNodeDisplay(name);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onMetUpdated(MeteorologyManager met) {
		try {
			// Both calls use the same name. If the first throws a NullPointerException, the second
			// is skipped too.
			this.explorer.closeAllTabsFor(met.name());
			this.explorer.scheduleRunRefresh(met.name());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** A closed met model's editor tabs close with it, as a basin's do. */
	@Override
	public void metClosed(MeteorologyManager met) {
		ExplorerPanel panel = this.explorer;
		if (panel != null) {
			javax.swing.SwingUtilities.invokeLater(new RemoveBasinTabsTask(panel, met.name()));
		}
	}

	@Override
	public void onBasinOpened(Basin basin) {
		try {
			javax.swing.SwingUtilities.invokeLater(new AddBasinNodeTask(this.explorer, basin.name()));
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onMetAdded(MeteorologyManager met) {
		try {
			this.explorer.selectMetNode(met.name());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onPairChanged(String name, String pairName) {
		try {
			this.explorer.selectNode(name, pairName);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onNameRemoved(String name) {
		try {
			this.explorer.showElementNode(name);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onItemRemoved(ControlModel control) {
		try {
			this.explorer.removeMetTabFor(control.name());
			this.explorer.scheduleBasinRefresh(control.name());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onItemAdded(ControlModel control) {
		try {
			this.explorer.scheduleProjectUpdate(control.name());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onPairRenamed(String name, String pairName) {
		try {
			this.explorer.scheduleNodeUpdate(name, pairName);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** A run's compute ended: its Results node is current again unless the run still needs a compute. */
	@Override
	public void computeEnded(hms.model.project.RunLogEntry run, boolean success) {
		try {
			this.explorer.showTimeSeriesLater(run.getName(), "", !success || run.isStale());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** A trial's or forecast's compute ended: its Results node is current again, as a run's is. */
	@Override
	public void simulationComputed(hms.model.Simulation simulation, boolean success) {
		try {
			if (simulation instanceof OptimizerTrial)
				this.explorer.showPairedLater(simulation.getName(), "", !success || ((OptimizerTrial) simulation).isStale(false));
			else if (simulation instanceof ForecastAlternative)
				this.explorer.showTextLater(simulation.getName(), "", !success || ((ForecastAlternative) simulation).isStale());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** A basin model was renamed: its node takes the new name. */
	@Override
	public void onBasinRenamed(String oldName, String newName) {
		javax.swing.SwingUtilities.invokeLater(new ReplaceBasinNodesTask(this.explorer, oldName, newName));
	}

	/** A meteorologic model was renamed: its node takes the new name. */
	@Override
	public void metRenamed(String oldName, String newName) {
		javax.swing.SwingUtilities.invokeLater(new ReplaceMetNodeTask(this.explorer, oldName, newName));
	}

	@Override
	public void onNameRenamed(String name) {
		try {
			this.explorer.scheduleNodeRefresh(name);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onNameIndexed(String element, int index) {
		// the index tells which kind of element the name refers to
		try {
			// Only indices 1 to 4 are handled and any other index is ignored. The tests run 1, 4,
			// 2, 3, but since the values differ the order has no effect.
			if (index == 1) {
				this.explorer.scheduleSelectPath(element);
			}
			else if (index == 4) {
				// A NullPointerException raised anywhere in this lookup chain is caught below like
				// any other, so the edit is dropped without notice.
				final ForecastAlternative forecast = this.project.getForecastManager().findAlternative(element);
				this.explorer.onForecastEdited(forecast);
			}
			else if (index == 2) {
				final OptimizerTrial optimizer = this.project.basinOptimizerManager().findOptimizer(element);
				this.explorer.onOptimizerEdited(optimizer);
			}
			else if (index == 3) {
				this.explorer.onEvent(element, AnalysisType.DEPTH_AREA);
			}
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
