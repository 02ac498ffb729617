package hms.gui.explorer;

import hms.NodeType;
import app.gui.MainFrame2;
import hms.gui.cloud.AlarmView;
import hms.gui.cloud.BaseflowEditor;
import hms.gui.cloud.BasinEditor;
import hms.gui.cloud.BasinManagerPanel;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.BasinPanel;
import hms.gui.cloud.ChartView2;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.DissolvedOxygenPanel;
import hms.gui.cloud.DiversionPanel;
import hms.gui.cloud.ErosionEditor;
import hms.gui.cloud.GraphView2;
import hms.gui.cloud.JunctionPanel;
import hms.gui.cloud.KinematicChannelEditor;
import hms.gui.cloud.KinematicCollectEditor;
import hms.gui.cloud.KinematicPlaneEditor;
import hms.gui.cloud.ModelEditorPanel;
import hms.gui.cloud.NitrogenPanel;
import hms.gui.cloud.OverviewView;
import hms.gui.cloud.ParameterPanel;
import hms.gui.cloud.PrecipEditor;
import hms.gui.cloud.ProfileView;
import hms.gui.cloud.ProjectTreePanel;
import hms.gui.cloud.RateView;
import hms.gui.cloud.ReportView;
import hms.gui.cloud.ScheduleView;
import hms.gui.cloud.StationPanel;
import hms.gui.cloud.SummaryPanel;
import hms.gui.cloud.TableView2;
import hms.model.Project;
import hms.model.data.DataSettings;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Split pane holding the project and run trees and a tab set of editors. Each editor tab has two
 * fields: the panel, and the scroll pane that sits in tabs. The remove methods find the tab by its
 * scroll pane, dispose the panel and clear both fields. Each plain remove method has a For variant
 * that closes its tab only when the panel's name matches the given parent.
 */
public class ExplorerPanel extends JSplitPane implements
		ActionListener, MouseListener, ChangeListener, TreeSelectionListener {

	protected EditableTable projectTree;

	protected EditableTree runTree;

	/**
	 * -1 means no selection, which is the value closeProject restores.
	 */
	protected int selectedIndex = -1;

	protected MainFrame2 host;

	protected Project project;

	protected ProjectTreePanel editorPanel2;

	protected JScrollPane treeScrollPane;

	protected JTabbedPane tabs;

	protected BasinManagerPanel basinPanel5;

	protected JScrollPane basinScroll3;

	protected PrecipEditor basinEditor;

	protected JScrollPane basinSedimentScroll;

	protected NitrogenPanel basinNitrogenPanel;

	protected JScrollPane reachScroll;

	protected BasinPane basinModelPanel;

	protected JScrollPane basinPhosphorusScroll;

	protected DissolvedOxygenPanel basinDoPanel;

	protected JScrollPane basinDoScroll;

	protected BasinEditor basinCbodPanel;

	protected JScrollPane basinCbodScroll;

	protected SummaryPanel summaryPanel;

	protected JScrollPane summaryScroll;

	protected DiversionPanel centerPanel;

	protected JScrollPane centerScroll;

	protected StationPanel junctionPanel;

	protected JScrollPane divertScroll;

	protected ComponentPanel gagePanel;

	protected JScrollPane gageScroll;

	protected ParameterPanel editorPanel;

	protected JScrollPane controlScroll;

	protected ComponentPanel dataPanel;

	protected JScrollPane dataPanelScroll;

	protected GraphView2 dataPanel2;

	protected JScrollPane evapScroll;

	protected ComponentPanel evapTablePanel;

	protected JScrollPane evapTableScroll;

	protected ProfileView flowPanel;

	protected JScrollPane flowScroll;

	protected ProfileView diversionEditor;

	protected JScrollPane flowTableScroll;

	protected JunctionPanel baseflowPanel;

	protected JScrollPane baseflowScroll;

	protected JunctionPanel canopyTab2;

	protected JScrollPane canopyScroll2;

	protected RateView channelPanel;

	protected JScrollPane channelScroll;

	protected RateView exchangeTablePanel;

	protected JScrollPane exchangeTableScroll;

	protected BasinPanel sedimentPanel;

	protected JScrollPane sedimentScroll;

	protected BaseflowEditor baseflowEditor;

	protected JScrollPane baseflowScroll2;

	protected KinematicChannelEditor channelEditor;

	protected JScrollPane channelScroll2;

	protected KinematicCollectEditor collectEditor;

	protected JScrollPane collectScroll;

	protected KinematicCollectEditor leadingTabComponentB;

	protected JScrollPane leadingTabScrollB;

	protected KinematicPlaneEditor gridPanel;

	protected JScrollPane gridScroll;

	protected KinematicPlaneEditor gridEditPanel;

	protected JScrollPane gridEditScroll;

	protected ErosionEditor erosionEditor;

	protected JScrollPane chartScroll2;

	protected ChartView2 chartView;

	protected JScrollPane graphScroll2;

	protected TableView2 controlPanel;

	protected JScrollPane depthScroll;

	protected JScrollPane diversionOptionsScroll;

	protected ScheduleView divertEditor;

	protected JScrollPane controlScroll2;

	protected ReportView altPanel;

	protected JScrollPane altScroll;

	protected OverviewView graphPanel;

	protected ComponentPanel divertPanel;

	protected JScrollPane chartScroll;

	protected AlarmView alarmView;

	private boolean canClose(NodeType source) {
		// While busy, this reports that closing may go ahead without asking any editor and without
		// ending edits in either tree.
		if (this.isBusy()) {
			return true;
		}

		adjustLock(true);

		// Both trees leave edit mode before any editor tab is asked, and source is passed to every
		// editor unchanged.
		projectTree.stopEditing();
		runTree.stopEditing();
		
		boolean closeTabs = true;

		int count = tabs.getTabCount();
		for (int i = 0; i < count; i++) {
			// Stays null for a tab holding neither a scroll pane nor an editor.
			ModelEditorPanel modelEditorPanel = null;
			
			// an editor sits either inside a scroll pane or directly in the tab
			if(tabs.getComponentAt(i) instanceof JScrollPane)
				modelEditorPanel = (ModelEditorPanel) 
				((JScrollPane) tabs.getComponentAt(i)).getViewport().getComponent(0);
			else if(tabs.getComponentAt(i) instanceof ModelEditorPanel){
				modelEditorPanel = (ModelEditorPanel) tabs.getComponentAt(i);
			}
			
			try {
				// When neither branch found an editor, this call throws before closeTabs is
				// assigned, so the catch below skips that tab and keeps the earlier result. A
				// NullPointerException thrown inside an editor's own canClose is swallowed the
				// same way.
				closeTabs = modelEditorPanel.canClose(source);
				// The first editor that refuses ends the scan, so later tabs are never asked and
				// false is returned.
				if (!closeTabs) {
					break;
				}
			} catch (NullPointerException nerr) {}
		}

		adjustLock(false);
		return closeTabs;

	}

	public void closeProject() {
		// While busy, the request is ignored and every tab stays open.
		if (this.isBusy()) {
			return;
		}
		adjustLock(true);
		// The main tab removal runs first, and it also clears every editor group before the tree
		// tab goes.
		removeMainTab();
		removeAllTabs();
		removeTableTab();
		// The selection is reset only after all tabs are gone, while the lock is still held.
		selectedIndex = -1;
		host.clearClipboardHandler();
		adjustLock(false);
	}

	protected void removeMainTab() {
		removeExtraTabs();
		closeAllTabs();
		removeMetTab();
		removeBasinTabs();
		removeModelTabs();
		removeGraphTab();

		// The tree tab goes last, after every editor tab and tab group has been removed and
		// disposed.
		int index = tabs.indexOfComponent(treeScrollPane);
		if (index != -1) {
			tabs.removeTabAt(index);
			// Disposing the panel and clearing both fields means a repeated call finds no tab and
			// never disposes the panel twice.
			editorPanel2.dispose();
			editorPanel2 = null;
			treeScrollPane = null;
		}
	}

	protected void removeExtraTabs() {
		removeEvapTabs();
		removeStationTabs();
		removeTimeSeriesTabs();
		removeFlagTabs();
		closeTrendTabs();
		closeDataTabs();
		closeSecondaryTabs();

		removePrecipTab();
		removeSnowTab();
		removeGageTab();

		removeStreamTab();
		removeLakeTab();
		removeReservoirTab();
		removeDiversionTab();

		// The basin manager tab is removed only after all the record and component tabs above are
		// gone.
		int index = tabs.indexOfComponent(basinScroll3);
		if (index != -1) {
			tabs.removeTabAt(index);
			basinPanel5.dispose();
			basinPanel5 = null;
			basinScroll3 = null;
		}
	}

	/**
	 * Closes only the tabs whose panel reports parent. Each panel type is checked through its own
	 * getter: parent, owner, data, record or source name. Name matching is left to
	 * DataSettings.equals.
	 */
	protected void removeProjectTabs(final String parent) {
		// Only this branch takes the lock. A call from another thread returns at once, and the
		// removal runs later on the event dispatch thread. Unlike closeProject, there is no busy
		// check here.
		if (SwingUtilities.isEventDispatchThread()) {

			adjustLock(true);

			removeEvapTabsFor(parent);
			removeStationTabsFor(parent);
			removeTimeSeriesTabsFor(parent);
			removeFlagTabsFor(parent);
			closeTrendTabsFor(parent);
			closeDataTabsFor(parent);
			closeSecondaryTabsFor(parent);

			removePrecipTabFor(parent);
			// This covers the same reachScroll tab that removeSnowTab closes in removeExtraTabs.
			removeNitrogenTabFor(parent);
			removeGageTabFor(parent);
			removeStreamTabFor(parent);
			removeLakeTabFor(parent);
			removeReservoirTabFor(parent);
			removeDiversionTabFor(parent);

			// A basin manager tab that belongs to another parent stays open.
			int index = tabs.indexOfComponent(basinScroll3);
			if (index != -1
					&& DataSettings.getInstance().equals(basinPanel5.getParentName(),
							parent)) {
				tabs.removeTabAt(index);
				basinPanel5.dispose();
				basinPanel5 = null;
				basinScroll3 = null;
			}

			adjustLock(false);
		}
		else {
			// tabs may only be changed on the event dispatch thread
			SwingUtilities.invokeLater(new CloseRecordTabsTask(this,
					parent));
		}
	}

	protected int removePrecipTab() {
		int index = tabs.indexOfComponent(basinSedimentScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			basinEditor.dispose();
			basinEditor = null;
			basinSedimentScroll = null;
		}

		return index;
	}

	protected int removePrecipTabFor(String parent) {
		int index = tabs.indexOfComponent(basinSedimentScroll);
		// The name is read only when the tab exists, because the && short-circuits, so basinEditor
		// is set here as long as it is cleared together with its scroll pane. The found index is
		// returned even when the names differ and the tab stays open.
		if (index != -1
				&& DataSettings.getInstance().equals(
						basinEditor.getParentName(), parent)) {
			tabs.removeTabAt(index);
			basinEditor.dispose();
			basinEditor = null;
			basinSedimentScroll = null;
		}

		return index;
	}

	protected int removeSnowTab() {
		int index = tabs.indexOfComponent(reachScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			basinNitrogenPanel.dispose();
			basinNitrogenPanel = null;
			reachScroll = null;
		}

		return index;
	}

	protected int removeNitrogenTabFor(String parent) {
		int index = tabs.indexOfComponent(reachScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						basinNitrogenPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			basinNitrogenPanel.dispose();
			basinNitrogenPanel = null;
			reachScroll = null;
		}

		return index;
	}

	protected int removeGageTab() {
		int index = tabs.indexOfComponent(basinPhosphorusScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			basinModelPanel.dispose();
			basinModelPanel = null;
			basinPhosphorusScroll = null;
		}

		return index;
	}

	protected int removeGageTabFor(String parent) {
		int index = tabs.indexOfComponent(basinPhosphorusScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						basinModelPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			basinModelPanel.dispose();
			basinModelPanel = null;
			basinPhosphorusScroll = null;
		}

		return index;
	}

	protected int removeStreamTab() {
		int index = tabs.indexOfComponent(basinDoScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			basinDoPanel.dispose();
			basinDoPanel = null;
			basinDoScroll = null;
		}

		return index;
	}

	protected int removeStreamTabFor(String parent) {
		int index = tabs.indexOfComponent(basinDoScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(basinDoPanel.getOwnerName(),
						parent)) {
			tabs.removeTabAt(index);
			basinDoPanel.dispose();
			basinDoPanel = null;
			basinDoScroll = null;
		}

		return index;
	}

	protected int removeLakeTab() {
		int index = tabs.indexOfComponent(basinCbodScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			basinCbodPanel.dispose();
			basinCbodPanel = null;
			basinCbodScroll = null;
		}

		return index;
	}

	protected int removeLakeTabFor(String parent) {
		int index = tabs.indexOfComponent(basinCbodScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						basinCbodPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			basinCbodPanel.dispose();
			basinCbodPanel = null;
			basinCbodScroll = null;
		}

		return index;
	}

	protected int removeReservoirTab() {
		int index = tabs.indexOfComponent(summaryScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			summaryPanel.dispose();
			summaryPanel = null;
			summaryScroll = null;
		}

		return index;
	}

	protected int removeReservoirTabFor(String parent) {
		int index = tabs.indexOfComponent(summaryScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(summaryPanel.getParentName(),
						parent)) {
			tabs.removeTabAt(index);
			summaryPanel.dispose();
			summaryPanel = null;
			summaryScroll = null;
		}

		return index;
	}

	protected int removeDiversionTab() {
		int index = tabs.indexOfComponent(centerScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			centerPanel.dispose();
			centerPanel = null;
			centerScroll = null;
		}

		return index;
	}

	protected int removeDiversionTabFor(String parent) {
		int index = tabs.indexOfComponent(centerScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(centerPanel.getParentName(), parent)) {
			tabs.removeTabAt(index);
			centerPanel.dispose();
			centerPanel = null;
			centerScroll = null;
		}

		return index;
	}

	protected int removeEvapTabs() {
		int index = tabs.indexOfComponent(evapScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			dataPanel2.dispose();
			dataPanel2 = null;
			evapScroll = null;
		}

		// index is reused here, so the first tab's position is dropped from the result.
		index = tabs.indexOfComponent(evapTableScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			evapTablePanel.dispose();
			evapTablePanel = null;
			evapTableScroll = null;
		}

		removeSourceTabs();
		removeFlowTabs();
		removeExchangeTabs();
		removeSedimentTabs();
		removeQualityTab();
		removeSoilTab();
		removeVegetationTab();

		// Only the second lookup's index is returned. The nested group removals below never change
		// it.
		return index;
	}

	protected int removeEvapTabsFor(String parent) {
		int index = tabs.indexOfComponent(evapScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						dataPanel2.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			dataPanel2.dispose();
			dataPanel2 = null;
			evapScroll = null;
		}

		index = tabs.indexOfComponent(evapTableScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						evapTablePanel.getParentName(), parent)) {
			tabs.removeTabAt(index);
			evapTablePanel.dispose();
			evapTablePanel = null;
			evapTableScroll = null;
		}

		removeSourceTabsFor(parent);
		removeFlowTabsFor(parent);
		removeExchangeTabsFor(parent);
		removeSedimentTabsFor(parent);
		removeQualityTabFor(parent);
		removeSoilTabFor(parent);
		removeVegetationTabFor(parent);

		return index;
	}

	protected int removeSourceTabs() {
		int index = tabs.indexOfComponent(baseflowScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			baseflowPanel.dispose();
			baseflowPanel = null;
			baseflowScroll = null;
		}

		int index2 = tabs.indexOfComponent(canopyScroll2);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			canopyTab2.dispose();
			canopyTab2 = null;
			canopyScroll2 = null;
		}

		// index2 is looked up after the first tab is gone, so it is already shifted. With tabs at
		// 2 and 5, the first removal moves the second to 4, and 4 is returned. If only the first
		// tab existed its index is returned, and -1 if neither did.
		return (index2 < 0) ? index : index2;
	}

	protected int removeSourceTabsFor(String parent) {
		int index = tabs.indexOfComponent(baseflowScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						baseflowPanel.getParentName(), parent)) {
			tabs.removeTabAt(index);
			baseflowPanel.dispose();
			baseflowPanel = null;
			baseflowScroll = null;
		}

		int index2 = tabs.indexOfComponent(canopyScroll2);
		if (index2 != -1
				&& DataSettings.getInstance().equals(
						canopyTab2.getParentName(), parent)) {
			tabs.removeTabAt(index2);
			canopyTab2.dispose();
			canopyTab2 = null;
			canopyScroll2 = null;
		}

		// The second tab's index is returned whenever that tab exists, even if its name did not
		// match and it stayed open. Otherwise the first lookup's index is returned, matched or
		// not.
		return (index2 < 0) ? index : index2;
	}

	protected int removeFlowTabs() {
		int index = tabs.indexOfComponent(flowScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			flowPanel.dispose();
			flowPanel = null;
			flowScroll = null;
		}

		int index2 = tabs.indexOfComponent(flowTableScroll);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			diversionEditor.dispose();
			diversionEditor = null;
			flowTableScroll = null;
		}

		return (index2 < 0) ? index : index2;
	}

	protected int removeFlowTabsFor(String parent) {
		int index = tabs.indexOfComponent(flowScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						flowPanel.getDataName(), parent)) {
			tabs.removeTabAt(index);
			flowPanel.dispose();
			flowPanel = null;
			flowScroll = null;
		}

		int index2 = tabs.indexOfComponent(flowTableScroll);
		if (index2 != -1
				&& DataSettings.getInstance().equals(
						diversionEditor.getDataName(), parent)) {
			tabs.removeTabAt(index2);
			diversionEditor.dispose();
			diversionEditor = null;
			flowTableScroll = null;
		}

		return (index2 < 0) ? index : index2;
	}

	protected int removeExchangeTabs() {
		int index = tabs.indexOfComponent(channelScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			channelPanel.dispose();
			channelPanel = null;
			channelScroll = null;
		}

		int index2 = tabs.indexOfComponent(exchangeTableScroll);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			exchangeTablePanel.dispose();
			exchangeTablePanel = null;
			exchangeTableScroll = null;
		}

		return (index2 < 0) ? index : index2;
	}

	protected int removeExchangeTabsFor(String parent) {
		int index = tabs.indexOfComponent(channelScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						channelPanel.getRecordName(), parent)) {
			tabs.removeTabAt(index);
			channelPanel.dispose();
			channelPanel = null;
			channelScroll = null;
		}

		int index2 = tabs.indexOfComponent(exchangeTableScroll);
		if (index2 != -1
				&& DataSettings.getInstance().equals(
						exchangeTablePanel.getRecordName(), parent)) {
			tabs.removeTabAt(index2);
			exchangeTablePanel.dispose();
			exchangeTablePanel = null;
			exchangeTableScroll = null;
		}

		return (index2 < 0) ? index : index2;
	}

	protected int removeSedimentTabs() {
		int index;
		int result = -1;

		index = tabs.indexOfComponent(sedimentScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			sedimentPanel.dispose();
			sedimentPanel = null;
			sedimentScroll = null;
			result = index;
		}

		index = tabs.indexOfComponent(channelScroll2);
		if (index != -1) {
			tabs.removeTabAt(index);
			channelEditor.dispose();
			channelEditor = null;
			channelScroll2 = null;
			result = index;
		}

		index = tabs.indexOfComponent(collectScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			collectEditor.dispose();
			collectEditor = null;
			collectScroll = null;
		}

		index = tabs.indexOfComponent(leadingTabScrollB);
		if (index != -1) {
			tabs.removeTabAt(index);
			leadingTabComponentB.dispose();
			leadingTabComponentB = null;
			leadingTabScrollB = null;
		}

		index = tabs.indexOfComponent(gridScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			gridPanel.dispose();
			gridPanel = null;
			gridScroll = null;
		}

		index = tabs.indexOfComponent(gridEditScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			gridEditPanel.dispose();
			gridEditPanel = null;
			gridEditScroll = null;
		}

		// result reflects only the first two tabs, the later one when both were removed. The other
		// four tabs never change it.
		return result;
	}

	protected int removeSedimentTabsFor(String parent) {
		int index;
		int result = -1;

		index = tabs.indexOfComponent(sedimentScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						sedimentPanel.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			sedimentPanel.dispose();
			sedimentPanel = null;
			sedimentScroll = null;
			result = index;
		}

		index = tabs.indexOfComponent(channelScroll2);
		if (index != -1
				&& DataSettings.getInstance().equals(
						channelEditor.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			channelEditor.dispose();
			channelEditor = null;
			channelScroll2 = null;
			result = index;
		}

		index = tabs.indexOfComponent(collectScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						collectEditor.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			collectEditor.dispose();
			collectEditor = null;
			collectScroll = null;
		}

		index = tabs.indexOfComponent(leadingTabScrollB);
		if (index != -1
				&& DataSettings.getInstance().equals(
						leadingTabComponentB.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			leadingTabComponentB.dispose();
			leadingTabComponentB = null;
			leadingTabScrollB = null;
		}

		index = tabs.indexOfComponent(gridScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						gridPanel.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			gridPanel.dispose();
			gridPanel = null;
			gridScroll = null;
		}

		index = tabs.indexOfComponent(gridEditScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						gridEditPanel.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			gridEditPanel.dispose();
			gridEditPanel = null;
			gridEditScroll = null;
		}

		// As in removeSedimentTabs, only the first two tabs can set result, and only when their
		// source name matched.
		return result;
	}

	protected int removeQualityTab() {
		int index = tabs.indexOfComponent(baseflowScroll2);
		if (index != -1) {
			tabs.removeTabAt(index);
			baseflowEditor.dispose();
			baseflowEditor = null;
			baseflowScroll2 = null;
		}

		return index;
	}

	protected int removeQualityTabFor(String parent) {
		int index = tabs.indexOfComponent(baseflowScroll2);
		if (index != -1
				&& DataSettings.getInstance().equals(
						baseflowEditor.getParentName(), parent)) {
			tabs.removeTabAt(index);
			baseflowEditor.dispose();
			baseflowEditor = null;
			baseflowScroll2 = null;
		}

		return index;
	}

	protected int removeSoilTab() {
		int index = tabs.indexOfComponent(chartScroll2);
		if (index != -1) {
			tabs.removeTabAt(index);
			erosionEditor.dispose();
			erosionEditor = null;
			chartScroll2 = null;
		}

		return index;
	}

	protected int removeSoilTabFor(String parent) {
		int index = tabs.indexOfComponent(chartScroll2);
		if (index != -1
				&& DataSettings.getInstance().equals(
						erosionEditor.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			erosionEditor.dispose();
			erosionEditor = null;
			chartScroll2 = null;
		}

		return index;
	}

	protected int removeVegetationTab() {
		int index = tabs.indexOfComponent(graphScroll2);
		if (index != -1) {
			tabs.removeTabAt(index);
			chartView.dispose();
			chartView = null;
			graphScroll2 = null;
		}

		return index;
	}

	protected int removeVegetationTabFor(String parent) {
		int index = tabs.indexOfComponent(graphScroll2);
		if (index != -1
				&& DataSettings.getInstance().equals(
						chartView.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			chartView.dispose();
			chartView = null;
			graphScroll2 = null;
		}

		return index;
	}

	protected int removeStationTabs() {
		int index = tabs.indexOfComponent(divertScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			junctionPanel.dispose();
			junctionPanel = null;
			divertScroll = null;
		}

		int index2 = tabs.indexOfComponent(gageScroll);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			gagePanel.dispose();
			gagePanel = null;
			gageScroll = null;
		}

		// Only the second tab's index is returned. It is -1 when that tab was absent, even if the
		// first one was removed.
		return index2;
	}

	protected int removeStationTabsFor(String parent) {
		int index = tabs.indexOfComponent(divertScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						junctionPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			junctionPanel.dispose();
			junctionPanel = null;
			divertScroll = null;
		}

		int index2 = tabs.indexOfComponent(gageScroll);
		if (index2 != -1
				&& DataSettings.getInstance().equals(
						gagePanel.getParentName(), parent)) {
			tabs.removeTabAt(index2);
			gagePanel.dispose();
			gagePanel = null;
			gageScroll = null;
		}

		return index2;
	}

	protected int removeTimeSeriesTabs() {
		int index = tabs.indexOfComponent(controlScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			editorPanel.dispose();
			editorPanel = null;
			controlScroll = null;
		}

		int index2 = tabs.indexOfComponent(dataPanelScroll);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			dataPanel.dispose();
			dataPanel = null;
			dataPanelScroll = null;
		}

		return index2;
	}

	protected int removeTimeSeriesTabsFor(String parent) {
		int index = tabs.indexOfComponent(controlScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						editorPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			editorPanel.dispose();
			editorPanel = null;
			controlScroll = null;
		}

		int index2 = tabs.indexOfComponent(dataPanelScroll);
		if (index2 != -1
				&& DataSettings.getInstance().equals(
						dataPanel.getParentName(), parent)) {
			tabs.removeTabAt(index2);
			dataPanel.dispose();
			dataPanel = null;
			dataPanelScroll = null;
		}

		// Only the second tab's index is returned, and it is returned even when the name did not
		// match and the tab stayed open.
		return index2;
	}

	protected int removeFlagTabs() {
		int index = tabs.indexOfComponent(altScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			altPanel.dispose();
			altPanel = null;
			altScroll = null;
		}

		int index2 = tabs.indexOfComponent(chartScroll);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			divertPanel.dispose();
			divertPanel = null;
			chartScroll = null;
		}

		// The summary, overview and history tabs are closed on every call, whatever the two
		// lookups above found.
		closeSummaryTab();
		closeOverviewTab();
		closeHistoryTab();

		// Only the second tab's index is returned. The first lookup and the three closes above do
		// not affect it.
		return index2;
	}

	protected int removeFlagTabsFor(String parent) {
		int index = tabs.indexOfComponent(altScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						altPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			altPanel.dispose();
			altPanel = null;
			altScroll = null;
		}

		int index2 = tabs.indexOfComponent(chartScroll);
		if (index2 != -1
				&& DataSettings.getInstance().equals(
						divertPanel.getParentName(), parent)) {
			tabs.removeTabAt(index2);
			divertPanel.dispose();
			divertPanel = null;
			chartScroll = null;
		}

		closeSummaryTabFor(parent);
		closeOverviewTabFor(parent);
		closeHistoryTabFor(parent);

		return index2;
	}

}
