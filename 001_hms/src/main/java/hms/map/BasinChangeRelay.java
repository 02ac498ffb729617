package hms.map;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

/**
 * Passes basin events to the frame's title. After release the owner is null, and a callback that
 * still arrives does nothing.
 */
class BasinChangeRelay extends BasinObserver {

    private volatile BasinMapFrame owner;

    public BasinChangeRelay(BasinMapFrame owner, Project project) {
        super(project);
        this.owner = owner;
    }

    @Override
    public void release() {
        super.release();
        // Clears the frame reference so this observer does not keep the frame alive.
        this.owner = null;
    }

    /**
     * Updates the frame's title. The project hands its events on from a copy of its observers,
     * so one may still come from a worker thread after the map closed with its basin: it finds
     * no frame.
     */
    private void updateTitle() {
        BasinMapFrame frame = this.owner;
        if (frame != null) {
            frame.updateTitle();
        }
    }

    @Override
    public void onBasinOpened(Basin basin) {

        updateTitle();
    }

    @Override
    public void onBasinClosed(Basin basin) {
        updateTitle();
    }

    @Override
    public void onBasinRenamed(String oldName, String newName) {

        updateTitle();
    }

    @Override
    public void onBasinValueChanged(String basinName, int columnIndex) {
        updateTitle();
    }
}
