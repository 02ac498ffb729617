package hms.gui.explorer;

import hms.model.OptionsObserver;
import hms.model.ViewSettings;

/**
 * An observer of the program settings: a display flag switched redraws the explorer's trees, whose
 * nodes are drawn by those flags. Events after detach are dropped.
 */
class ModelListener extends OptionsObserver {
    private ExplorerPanel explorer;

    ModelListener(ViewSettings settings, ExplorerPanel explorer) {
        super(settings);
        this.explorer = explorer;
    }

    @Override
    public void detach() {
        super.detach();
        this.explorer = null;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        try {
            this.explorer.projectTree.repaint();
            this.explorer.runTree.repaint();
            this.explorer.basinTree.repaint();
        }
        catch (final NullPointerException e) {
            // swallow
        }
    }
}
