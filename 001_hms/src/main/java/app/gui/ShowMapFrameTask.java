/*
 * Shows, selects and raises the workspace's active basin map; setBasin queues this task when that
 * basin's map is open but not selected.
 */
package app.gui;

import java.beans.PropertyVetoException;

/**
 * Shows and selects the active basin map.
 */
class ShowMapFrameTask implements Runnable {
    
    final WorkspaceSplitPane workspace;
    
    ShowMapFrameTask(WorkspaceSplitPane workspace) {
        this.workspace = workspace;
    }
    
    @Override
    public void run() {
        try {
            this.workspace.activeMap.setVisible(true);
            this.workspace.activeMap.setSelected(true);
            this.workspace.desktop.moveToFront(this.workspace.activeMap);
        }
        catch (PropertyVetoException xEvt) {
            // On a veto, moveToFront is skipped and the map stays shown.
            ;
        }
    }
}
