package hms.gui.deptharea;

import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisComparator;
import hms.model.project.compute.AnalysisType;
import hms.model.data.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Lists the open project's depth-area analyses again in the dialog, in analysis order, and
 * selects the named one. It must run on the event thread.
 */
class RefreshListTask implements Runnable {

    RefreshListTask(DepthAreaDialog dialog, String currentName) {
        this.dialog = dialog;
        this.currentName = currentName;
    }

    @Override
    public void run() {
        if (DataManager.getProject() == null) {
            return;
        }
        List list = new ArrayList(DataManager.getProject().getAnalysisManager().getAnalyses(AnalysisType.DEPTH_AREA));
        Collections.sort(list, new AnalysisComparator());
        DefaultListModel model = new DefaultListModel();
        for (Iterator it = list.iterator(); it.hasNext();) {
            model.addElement(((Analysis) it.next()).getName());
        }
        dialog.analysisList.setModel(model);
        dialog.analysisList.setSelectedValue(currentName, true);
    }

    final DepthAreaDialog dialog;
    private final String currentName;
}
