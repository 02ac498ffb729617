package hms.gui.explorer;

import hms.map.BasinMapFrame;

/**
 * Shows or hides the basin map frame active on the desktop; nothing happens with no map open.
 */
class MapVisibilityTask implements Runnable {
    final ExplorerPanel explorer;
    private final boolean visible;

    MapVisibilityTask(ExplorerPanel explorer, boolean visible) {
        this.explorer = explorer;
        this.visible = visible;
    }

    @Override
    public void run() {
        BasinMapFrame frame = this.explorer.host.getDesktop().getActiveMap();
        if (frame != null) {
            frame.setVisible(this.visible);
        }
    }
}
