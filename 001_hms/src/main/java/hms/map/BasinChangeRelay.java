package hms.map;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

/**
 * Passes basin events to the frame's title. After release the owner is null, so no callback may
 * arrive after that.
 */
class BasinChangeRelay extends BasinObserver {

    private BasinMapFrame owner;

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

    @Override
    public void onBasinOpened(Basin basin) {

        owner.updateTitle();
    }

    @Override
    public void onBasinClosed(Basin basin) {
        owner.updateTitle();
    }

    @Override
    public void onBasinRenamed(String oldName, String newName) {

        owner.updateTitle();
    }

    @Override
    public void onBasinValueChanged(String basinName, int columnIndex) {
        owner.updateTitle();
    }
}
