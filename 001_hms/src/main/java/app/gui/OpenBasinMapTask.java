package app.gui;

import hms.map.BasinMapFrame;
import hms.model.basin.Basin;
import hms.model.data.DataSettings;

import javax.swing.JInternalFrame;

/**
 * Opens the specified basin map. This must be done from the AWT event queue.
 */
class OpenBasinMapTask implements Runnable {
    
    final WorkspaceSplitPane workspace;
    
    // PRIVATE
    
    /**
     * The basin.
     */
    private final Basin basin;
    
    /**
     * Creates an opening task for the specified basin.
     */
    OpenBasinMapTask(WorkspaceSplitPane workspace, Basin basin) {
        this.workspace = workspace;
        this.basin = basin;
    }
    
    // ------------------------------------------------------------
    // Overridden method
    // ------------------------------------------------------------
    
    @Override
    public void run() {
        // try to find a map with the same name
        JInternalFrame allFrames[] = this.workspace.desktop.getAllFrames();
        // The desktop is scanned again when the task runs, so a map opened by an earlier queued
        // task is not created twice.
        boolean mapNotFound = true;
        if (allFrames.length > 0) {
            for(int index = 0; index < allFrames.length; index++) {
                try {
                    // Frames that are not basin maps throw on the cast and are skipped.
                    BasinMapFrame mapFrame = (BasinMapFrame) allFrames[index];
                    if (DataSettings.getCollator().equals(mapFrame.getBasinName(), this.basin.name())) {
                        mapNotFound = false;
                        break;
                    }
                } catch (ClassCastException castException) {
                    // ignore
                }
            }
        }
        // When a map with this name already exists, nothing happens and activeMap is not changed
        // to point at it.
        if (mapNotFound) {
            // The previous active map is not closed here; it is simply replaced as the active
            // reference.
            this.workspace.activeMap = new BasinMapFrame(this.workspace.desktop, this.basin);
            this.workspace.desktop.add(this.workspace.activeMap);
            this.workspace.activeMap.setVisible(true);
            this.workspace.desktop.setSelectedFrame(this.workspace.activeMap);
            this.workspace.desktop.moveToFront(this.workspace.activeMap);
            // update the menu bar
            this.workspace.controller.updateMenuBar(this.workspace.controller.getMenuState());
            // force redrawing
            this.workspace.activeMap.scheduleRepaint();
        }
    }
}
