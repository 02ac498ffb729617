/*
 * Runs in one of two phases chosen by the restore flag given at construction. With restore false
 * it closes a set of element tabs and refreshes the control tree. With restore true it clears the
 * tree selection, restores the basin selection when basinPanel5 is held, and reopens one sediment
 * or erosion tab. The tab it reopens belongs to the first non-null held panel, taking the element
 * and basin from that panel.
 */
package hms.gui.explorer;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.ReachComponent;
import hms.model.basin.Source;

class ModelRefreshTask implements Runnable {
    final ExplorerPanel owner;

    /**
     * restore picks the phase; neither branch does the work of the other.
     */
    private final boolean restore;

    ModelRefreshTask(ExplorerPanel view, boolean aHandle) {
        this.owner = view;
        restore = aHandle;
    }

    @Override
    public void run() {
        // With restore false the tabs and tree are handled in this order, and no tab is reopened.
        if (!restore) {

            // clear any opened element tabs

            owner.removeSoilTab();
            owner.closeRuleTab();

            owner.closeEventTab();
            owner.closeOverviewTab();

            owner.refreshControlTree();
            owner.removePrecipTab();
            owner.closeDetailTab();
        } else {

            // restore tree selection and reopen the element tab

            owner.clearTreeSelection();

            // The basin is found by the name basinPanel5 reports, and restoreSelection receives
            // whatever loadBasin returns.
            if (owner.basinPanel5 != null) {
                owner.restoreSelection(owner.loadBasin(owner.basinPanel5.getBasinName()));
            }

            int pos;
            // Only the first non-null panel, checked in the order dataPanel2, gridEditorPanel,
            // controlPanel, altPanel, exportView, gets a tab reopened. If all are null no tab is
            // added. Each branch except exportView takes its insert position from its own count
            // method.
            if (owner.dataPanel2 != null) {
                // Each branch casts the panel's element to the type its add method takes; an
                // element of another type would throw ClassCastException.
                BasinModel model = (BasinModel) owner.dataPanel2.getElement();
                Basin root = owner.dataPanel2.getBasin();
                pos = owner.countBaseflowTabs();
                owner.addErosionTab(model, root, pos);
            } else if (owner.gridEditorPanel != null) {
                ReachComponent reachComponent = (ReachComponent) owner.gridEditorPanel.getElement();
                Basin root = owner.gridEditorPanel.getBasin();
                pos = owner.countBasinScrollPanes();
                owner.addSedimentRouteTab(reachComponent, root, pos);
            } else if (owner.controlPanel != null) {
                Diversion element = (Diversion) owner.controlPanel.getElement();
                Basin root = owner.controlPanel.getBasin();
                pos = owner.countMetAndControlPanes();
                owner.addDiversionSedimentTab(element, root, pos);
            } else if (owner.altPanel != null) {
                Source component = (Source) owner.altPanel.getElement();
                Basin root = owner.altPanel.getBasin();
                pos = owner.countTsAndPdPanes();
                owner.addSourceSedimentTab(component, root, pos);
            } else if (owner.exportView!= null) {
                BasinElement2 element = (BasinElement2) owner.exportView.getElement();
                Basin root = owner.exportView.getBasin();
                // The reservoir tabs follow the reservoir tab itself, as when the reservoir is loaded.
                pos = 1;
                // Unlike the other branches, index 1 is used whatever other tabs are open.
                owner.addReservoirSedimentTab(element, root, pos);
            }
        }
    }
}
