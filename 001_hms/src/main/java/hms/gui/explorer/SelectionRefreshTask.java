/*
 * Runs in one of two phases chosen by the restore flag given at construction. With restore false
 * it refreshes the time series tree and closes a fixed set of element tabs. With restore true it
 * refreshes the meteorologic tree, restores the basin selection when basinPanel5 is held, and
 * reopens one quality tab for the first non-null panel among dataPanel2, gridEditorPanel and
 * altPanel.
 */
package hms.gui.explorer;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.ReachComponent;
import hms.model.basin.Source;

class SelectionRefreshTask implements Runnable {
    final ExplorerPanel owner;

    /**
     * restore picks the phase; neither branch does the work of the other.
     */
    private final boolean restore;

    SelectionRefreshTask(ExplorerPanel view, boolean aHandle) {
        this.owner = view;
        restore = aHandle;
    }

    @Override
    public void run() {
        // With restore false nothing is reopened; the tree refresh comes before the tab closes.
        if (!restore) {

            // close element tabs

            owner.refreshTimeSeriesTree();

            owner.removeSnowTab();
            owner.removeGageTab();
            owner.removeStreamTab();
            owner.removeLakeTab();
            owner.removeReservoirTab();
            owner.removeDiversionTab();
            owner.closeHistoryTab();
            owner.closeAnalysisTab();
            owner.removeVegetationTab();
        } else {

            // restore tree selection and reopen the element tab

            owner.refreshMetTree();

            int pos;
            // The basin selection is restored independently of the tab chain below, so both can
            // happen in one run.
            if (owner.basinPanel5 != null) {
                owner.restoreSelection(owner.loadBasin(owner.basinPanel5.getBasinName()));
            }
            // Only the first non-null panel in the order dataPanel2, gridEditorPanel, altPanel
            // gets a tab, inserted at the position its count method gives. The element cast throws
            // ClassCastException if the type does not match, and with all three null no tab is
            // added.
            if (owner.dataPanel2 != null) {
                BasinModel model = (BasinModel) owner.dataPanel2.getElement();
                Basin root = owner.dataPanel2.getBasin();
                pos = owner.countChartTabs();
                owner.addQualityTab(model, root, pos);
            } else if (owner.gridEditorPanel != null) {
                ReachComponent reachComponent = (ReachComponent) owner.gridEditorPanel.getElement();
                Basin root = owner.gridEditorPanel.getBasin();
                pos = owner.countBasinAndSummaryPanes();
                owner.addWaterQualityTab(reachComponent, root, pos);
            } else if (owner.altPanel != null) {
                Source component = (Source) owner.altPanel.getElement();
                Basin root = owner.altPanel.getBasin();
                pos = owner.countGridPanes();
                owner.addSourceQualityTab(component, root, pos);
            }
        }
    }
}
