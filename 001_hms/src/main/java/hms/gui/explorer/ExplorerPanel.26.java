package hms.gui.explorer;

import app.gui.MainFrame2;
import hms.gui.cloud.AuxPanel;
import hms.gui.cloud.ColorView;
import hms.gui.cloud.CodeView;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.DiversionPanel;
import hms.gui.cloud.EventView;
import hms.gui.cloud.ExplorerPanelA;
import hms.gui.cloud.FlowChartView;
import hms.gui.cloud.FooterView;
import hms.gui.cloud.GraphView;
import hms.gui.cloud.GraphView2;
import hms.gui.cloud.GridPanel;
import hms.gui.cloud.GridPanel2;
import hms.gui.cloud.InfiltrationPanel;
import hms.gui.cloud.LegendView;
import hms.gui.cloud.MapView;
import hms.gui.cloud.SummaryListView;
import hms.gui.cloud.TableView;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;
import hms.model.project.Run;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisManager;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialManager;
import hms.NodeData;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Explorer split pane whose tab index 0, 1 and 2 selects the project, run and basin tree. It keeps
 * one list of listener objects per kind of project item: nodeListB for runs, nodeListC for
 * optimizer editors, nodeListD for optimizer run listeners, plus basin, forecast and analysis
 * lists. Every entry is released before it leaves its list. Only nodeListD is guarded by locking
 * on the list itself.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {
	protected MainFrame2 host;
	protected Project project;
	protected JTabbedPane tabbedPane;
	protected DraggableProjectTree projectTree;
	protected ProjectTree runTree;
	protected ExplorerTree basinTree;
	protected ExplorerPopupBuilder menuBuilder = new ExplorerPopupBuilder(this);
	
	Vector basinEntries;
	Vector nodeListB;
	Vector nodeListC;
	Vector nodeListD;
	Vector analysisEntries;
	Vector forecastEntries;
	
	protected ExplorerPanelA editorPanel2;
	protected JScrollPane treeScrollPane;
	protected JScrollPane dataPanelScroll;
	protected GraphView2 dataPanel2;
	protected JScrollPane basinScroll;
	protected SummaryListView analysisEditor;
	protected JScrollPane aquiferScroll;
	protected EventView eventView;
	protected JScrollPane eventScroll;
	protected FlowChartView evaporationPanel;
	protected JScrollPane basinScroll2;
	protected ComponentPanel basinPanel4;
	protected JScrollPane gagePanelScroll;
	protected CodeView codeView;
	protected JScrollPane codeScroll;
	protected LegendView channelLossPanel;
	protected JScrollPane channelLossScroll;
	protected ColorView colorView;
	protected JScrollPane analysisScroll;
	protected DiversionPanel analysisPanel;
	protected GridPanel2 breachHandler;
	protected AuxPanel auxPanel;
	protected JScrollPane browserScroll;
	protected TableView basinPanel2;
	protected GraphView controlDataPanel;
	protected GridPanel gridTab;
	protected JScrollPane gridScroll2;
	protected JScrollPane outflowScroll;
	protected FooterView evapEditor;
	protected InfiltrationPanel infiltrationPanel;
	protected MapView depressionPanel;
	protected JScrollPane channelScroll3;
	  
	/**
	 * A null analysisType throws here. Events are dropped while busy and for every type but
	 * DEPTH_AREA. Showing the node is deferred to the Swing event thread.
	 */
	public void onEvent(final String nodeName, final AnalysisType analysisType) {
		if(isBusy())
			return;
		if(!analysisType.equals(AnalysisType.DEPTH_AREA))
			return;
		ShowProjectNode runner = new ShowProjectNode(this, nodeName);
		SwingUtilities.invokeLater(runner);
	}

	private void loadRunLogs() {
		if(project == null)
			return;
		// The first call creates the list. Later calls release the old entries before reloading,
		// so none is dropped unreleased.
		if(this.nodeListB == null)
			this.nodeListB = new Vector();
		else if(this.nodeListB.size() > 0)
			this.clearRunLogEntries();

		RunManager runLog = project.runLog();
		if(runLog == null)
			return;
		List runList = runLog.getRuns();
		if(runList == null || runList.size() <= 0)
			return;
		
		for(Iterator it = runList.iterator(); it.hasNext(); ) {
			RunLogEntry entry = (RunLogEntry)it.next();
			if(entry == null)
				continue;
			String oid = entry.getName();
			// Log entries whose run data cannot be opened are skipped, so the list can be shorter
			// than the run log.
			Run run = runLog.openRunData(oid);
			if(run == null)
				continue;
			ProjectSelectionListener subject = new ProjectSelectionListener(run, this);
			if(subject != null)
				this.nodeListB.add(subject);
		}
	}
	
	/**
	 * Adds a run entry only if none with this name is listed, so repeated calls do not duplicate
	 * it. addRunLogEntry itself never checks. nodeListB must already exist, and its entries must
	 * be non-null.
	 */
	protected void ensureRunLogEntry(String analysisOID) {
		boolean foundIt = false;
		for(Iterator it = this.nodeListB.iterator(); it.hasNext(); ) {
			ProjectSelectionListener subject = (ProjectSelectionListener)it.next();
			if(DataSettings.getComparator().equals(subject.currentName(), analysisOID)) {
				foundIt = true;
				break;
			}
		}
		if(!foundIt)
			addRunLogEntry(analysisOID);
	}
	
	final void addRunLogEntry(String analysisOID) {
		if(project == null)
			return;
		RunManager runLog = project.runLog();
		if(runLog == null)
			return;
		Run run = runLog.openRunData(analysisOID);
		if(run == null)
			return;
		ProjectSelectionListener subject = new ProjectSelectionListener(run, this);
		if(subject != null)
			this.nodeListB.add(subject);
	}
	
	protected void removeRunLogEntry(String analysisOID) {
		if(analysisOID == null || analysisOID.length() <= 0)
			return;
		if(this.nodeListB == null || this.nodeListB.size() <= 0)
			return;
		ProjectSelectionListener subject;
		for(Iterator it = this.nodeListB.iterator(); it.hasNext(); ) {
			subject = (ProjectSelectionListener)it.next();
			if(subject != null && DataSettings.getComparator().compare(subject.currentName(), analysisOID) == 0) {
				subject.release();
				// Removing straight from the Vector is only sound because the method returns at
				// once and the iterator is never advanced again. The same holds for the other
				// remove methods.
				this.nodeListB.remove(subject);
				return;
			}
		}
	}
	
	final void clearRunLogEntries() {
		if(this.nodeListB == null)
			return;
		ProjectSelectionListener subject;
		for(Iterator it = this.nodeListB.iterator(); it.hasNext(); ) {
			subject = (ProjectSelectionListener)it.next();
			subject.release();
		}
		this.nodeListB.clear();
	}
	
	protected void addBasinEntry(Basin basin, BasinElement3 element) {
		if(basin == null || element == null)
			return;
		// The element must also be a BasinElement2, or this cast throws. basinEntries must already
		// exist.
		BasinModelListener listener = new BasinModelListener(this, (BasinElement2)element);
		this.basinEntries.add(listener);
	}
	
	protected void removeBasinEntry(Basin basin, BasinElement3 element) {
		if(basin == null || element == null)
			return;
		BasinModelListener listener;
		for(Iterator it = this.basinEntries.iterator(); it.hasNext(); ) {
			listener = (BasinModelListener)it.next();
			if(listener != null && listener.getElement().equals(element)) {
				listener.release();
				this.basinEntries.remove(listener);
				return;
			}
		}
	}
	
	final void clearBasinEntries() {
		if(this.basinEntries == null)
			return;
		for(Iterator it = this.basinEntries.iterator(); it.hasNext(); ) {
			BasinModelListener listener = (BasinModelListener)it.next();
			listener.release();
		}
		this.basinEntries.clear();
	}
	
	private void loadOptimizers() {
		if(this.project == null)
			return;
		if(this.nodeListC == null)
			this.nodeListC = new Vector();
		else if(this.nodeListC.size() > 0)
			this.clearOptimizerEntries();
		// Must run before the loop: it guarantees nodeListD exists, because addOptimizerRun
		// synchronizes on it and would throw if it were null.
		clearOptimizerRuns();
		TrialManager trials = this.project.basinOptimizerManager();
		if(trials == null)
			return;
		List trialList = trials.listTrials();
		if(trialList == null || trialList.size() <= 0)
			return;
		for(Iterator it = trialList.iterator(); it.hasNext(); ) {
			OptimizerTrial trial = (OptimizerTrial)it.next();
			if(trial == null)
				continue;
			OptimizerNodeEditor editor = new OptimizerNodeEditor(trial, this);
			if(editor != null)
				this.nodeListC.add(editor);
			addOptimizerRun(trial);
		}
	}
	
	final void addOptimizerEntry(String optName) {
		if(this.project == null)
			return;
		TrialManager trials = this.project.basinOptimizerManager();
		if(trials == null)
			return;
		OptimizerTrial trial = trials.findTrialByName(optName);
		if(trial == null)
			return;
		OptimizerNodeEditor editor = new OptimizerNodeEditor(trial, this);
		// nodeListC and nodeListD must already exist, which loadOptimizers guarantees. Duplicate
		// editors are not filtered here, only duplicate run listeners.
		this.nodeListC.add(editor);
		addOptimizerRun(trial);
	}
	
	protected void removeOptimizerEntry(String optName) {
		if(optName == null || optName.length() <= 0)
			return;
		if(this.nodeListC == null || this.nodeListC.size() <= 0)
			return;
		OptimizerNodeEditor editor2;
		for(Iterator it = this.nodeListC.iterator(); it.hasNext(); ) {
			editor2 = (OptimizerNodeEditor)it.next();
			if(editor2 != null && DataSettings.getComparator().compare(editor2.getName(), optName) == 0) {
				editor2.release();
				this.nodeListC.remove(editor2);
				removeOptimizerRun(optName);
				return;
			}
		}
	}
	
	/**
	 * Unlike clearRunLogEntries, a null list is replaced with an empty one rather than left null.
	 * Entries must be non-null.
	 */
	final void clearOptimizerEntries() {
		if(this.nodeListC == null)
			this.nodeListC = new Vector();
		OptimizerNodeEditor listener;
		for(Iterator it = this.nodeListC.iterator(); it.hasNext(); ) {
			listener = (OptimizerNodeEditor)it.next();
			listener.release();
		}
		this.nodeListC.clear();
	}
	
	/**
	 * Releases run against a snapshot taken under the lock, so no listener's release() is called
	 * while nodeListD is locked. The list itself is only read and cleared under its own monitor. A
	 * null list is replaced with an empty one, so addOptimizerRun can lock on it afterwards.
	 */
	final void clearOptimizerRuns() {
		if(this.nodeListD == null)
			this.nodeListD = new Vector();
		Vector copy;
		synchronized(this.nodeListD) {
			copy = new Vector(this.nodeListD);
		}
		OptimizerEventListener listener;
		for(Iterator it = copy.iterator(); it.hasNext(); ) {
			listener = (OptimizerEventListener)it.next();
			listener.release();
		}
		synchronized(this.nodeListD) {
			this.nodeListD.clear();
		}
	}
	
	/**
	 * Keeps at most one listener per trial name. The lock on nodeListD is held across the search
	 * and the add, so two callers cannot both add one for the same name. A trial whose
	 * loadOptimizer(false) returns null gets no listener.
	 */
	protected void addOptimizerRun(OptimizerTrial trial) {
		synchronized(this.nodeListD) {
			Iterator it = this.nodeListD.iterator();
			OptimizerEventListener listener = null;
			while(it.hasNext()) {
				listener = (OptimizerEventListener)it.next();
				if(DataSettings.getComparator().equals(listener.getOptimizerName(), trial.getTrialName()))
					break;
				// Reset on every non-matching step, so after the loop a non-null listener means a
				// name match was found.
				listener = null;
			}
			if(listener == null) {
				Optimizer optimizer = trial.loadOptimizer(false);
				if(optimizer != null)
					this.nodeListD.add(new OptimizerEventListener(trial, optimizer, this));
			}
		}
	}
	
	protected void removeOptimizerRun(String optName) {
		synchronized(this.nodeListD) {
			Iterator it = this.nodeListD.iterator();
			while(it.hasNext()) {
				OptimizerEventListener listener = (OptimizerEventListener)it.next();
				if(listener != null && DataSettings.getComparator().equals(listener.getOptimizerName(), optName)) {
					// Removes through the iterator rather than the Vector, so the ongoing
					// iteration stays valid. Only the first matching listener is removed and
					// released.
					it.remove();
					listener.release();
					listener = null;
					break;
				}
			}
		}
	}
	
	private void loadForecasts() {
		if(this.project == null)
			return;
		if(this.forecastEntries == null)
			this.forecastEntries = new Vector();
		else if(this.forecastEntries.size() > 0)
			this.clearForecastEntries();
		ForecastManager forecasts = this.project.getForecastManager();
		if(forecasts == null)
			return;
		List forecastList = forecasts.getAlternatives();
		if(forecastList == null || forecastList.size() <= 0)
			return;
		for(Iterator it = forecastList.iterator(); it.hasNext(); ) {
			ForecastAlternative forecast = (ForecastAlternative)it.next();
			if(forecast == null)
				continue;
			ForecastListener listener = new ForecastListener(forecast, this);
			if(listener != null)
				this.forecastEntries.add(listener);
		}
	}
	
	final void addForecastEntry(String name) {
		if(this.project == null)
			return;
		ForecastManager forecasts = this.project.getForecastManager();
		if(forecasts == null)
			return;
		ForecastAlternative forecast = forecasts.findAlternative(name);
		if(forecast == null)
			return;
		ForecastListener listener = new ForecastListener(forecast, this);
		if(listener != null)
			this.forecastEntries.add(listener);
	}
	
	protected void removeForecastEntry(String name) {
		if(name == null || name.length() <= 0)
			return;
		if(this.forecastEntries == null || this.forecastEntries.size() <= 0)
			return;
		ForecastListener listener;
		for(Iterator it = this.forecastEntries.iterator(); it.hasNext(); ) {
			listener = (ForecastListener)it.next();
			if(listener != null && DataSettings.getComparator().compare(listener.getName(), name) == 0) {
				listener.release();
				this.forecastEntries.remove(listener);
				return;
			}
		}
	}
	
	final void clearForecastEntries() {
		if(this.forecastEntries == null)
			this.forecastEntries = new Vector();
		ForecastListener listener;
		for(Iterator it = this.forecastEntries.iterator(); it.hasNext(); ) {
			listener = (ForecastListener)it.next();
			listener.release();
		}
		this.forecastEntries.clear();
	}
	
	private void loadAnalyses() {
		if(this.project == null)
			return;
		if(this.analysisEntries == null)
			this.analysisEntries = new Vector();
		else if(this.analysisEntries.size() > 0)
			this.clearAnalysisEntries();
		AnalysisManager analyses = ((Project)this.project).getAnalysisManager();
		if(analyses == null)
			return;
		// Only DEPTH_AREA analyses are listed, the same type onEvent reacts to.
		List analysisList = analyses.getAnalyses(AnalysisType.DEPTH_AREA);
		if(analysisList == null || analysisList.size() <= 0)
			return;
		for(Iterator it = analysisList.iterator(); it.hasNext(); ) {
			AlternativeElement analysis = (AlternativeElement)it.next();
			if(analysis == null)
				continue;
			ProjectOptionListener listener = new ProjectOptionListener(analysis, this);
			if(listener != null)
				this.analysisEntries.add(listener);
		}
	}
	
	final void addAnalysisEntry(String name) {
		if(this.project == null)
			return;
		AnalysisManager analyses = ((Project)this.project).getAnalysisManager();
		if(analyses == null)
			return;
		AlternativeElement analysis = (AlternativeElement)analyses.findAnalysis(name, AnalysisType.DEPTH_AREA, false);
		if(analysis == null)
			return;
		ProjectOptionListener listener = new ProjectOptionListener(analysis, this);
		if(listener != null)
			this.analysisEntries.add(listener);
	}
	
	protected void removeAnalysisEntry(String name) {
		if(name == null || name.length() <= 0)
			return;
		if(this.analysisEntries == null || this.analysisEntries.size() <= 0)
			return;
		ProjectOptionListener listener;
		for(Iterator it = this.analysisEntries.iterator(); it.hasNext(); ) {
			listener = (ProjectOptionListener)it.next();
			if(listener != null && DataSettings.getComparator().compare(listener.getName(), name) == 0) {
				listener.release();
				this.analysisEntries.remove(listener);
				return;
			}
		}
	}
	
	final void clearAnalysisEntries() {
		if(this.analysisEntries == null)
			return;
		for(Iterator it = this.analysisEntries.iterator(); it.hasNext(); ) {
			ProjectOptionListener listener = (ProjectOptionListener)it.next();
			listener.release();
		}
		this.analysisEntries.clear();
	}
	
	protected void showPopupMenu(MouseEvent e) {
		Point point = e.getPoint();
		JPopupMenu menu = null;
		int n = this.tabbedPane.getSelectedIndex();
		if(n == 0) {
			// An empty tree yields a null path, which makes the next line throw.
			TreePath path = this.projectTree.getClosestPathForLocation(point.x, point.y);
			ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
			// Right-clicking a node that is not selected first selects it and switches the
			// explorer mode to this tab, so the menu is built for the clicked node.
			if(!this.projectTree.isPathSelected(path)) {
				this.projectTree.setSelectionPath(path);
				setExplorerMode(0);
			}
			// The basin, meteorology or control data for the node is loaded before the menu is
			// built.
			if(node.isBasinScoped())
				loadBasin(ProjectListTreeNode.getBasinName(node));
			else if(node.isProjectScoped())
				loadMet(ProjectListTreeNode.getProjectName(node));
			else if(node.isDivisionNode()) {
				String divisionId = ((NodeData)node.getUserObject()).getControl().getName();
				((Project)this.project).openControl(divisionId);
			}
			menu = menuBuilder.buildMenu(node, 0);
		} else if(n == 1) {
			TreePath path = this.runTree.getClosestPathForLocation(point.x, point.y);
			RunTreeNode node = (RunTreeNode)path.getLastPathComponent();
			if(!this.runTree.isPathSelected(path)) {
				this.runTree.setSelectionPath(path);
				setExplorerMode(1);
			}
			menu = menuBuilder.buildMenu(node, 1);
		}else if(n == 2) {
			TreePath path = this.basinTree.getClosestPathForLocation(point.x, point.y);
			ExplorerNode node = (ExplorerNode)path.getLastPathComponent();
			if(!this.basinTree.isPathSelected(path)) {
				this.basinTree.setSelectionPath(path);
				setExplorerMode(2);
			}
			menu = menuBuilder.buildMenu(node, 2);
		}
		// A tab index other than 0, 1 or 2 leaves menu null, and nothing is shown.
		if(menu != null)
			menu.show(e.getComponent(), point.x, point.y);
	}
  
	/**
	 * The refresh is queued on the Swing event thread instead of running in the caller.
	 */
	protected void updateSelection(List selectedNodes) {
		RefreshSelectionTask runner = new RefreshSelectionTask(this, selectedNodes);
		SwingUtilities.invokeLater(runner);
	}
}
