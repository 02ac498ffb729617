/*
 * Per-reach entry that forwards loss changes of its reach to the owning editor's onReachChanged.
 */
package hms.gui.global;

import hms.model.basin.ReachComponent;
import hms.model.basin.ReachElement2;
import hms.model.basin.gainloss.LossMethodBase;

/**
 * A ReachElement entry class that monitors the channel loss method and updates
 * the editor as necessary.
 */
class ReachElementEntry extends ReachElement2 {

    protected GainLossTableEditor editor;
    final GainLossTableEditor parentEditor;

    public ReachElementEntry(GainLossTableEditor parentEditor, GainLossTableEditor editor, ReachComponent reach) {
        super(reach);
        this.parentEditor = parentEditor;
        this.editor = editor;
    }

    @Override
    public void release() {
        super.release();
        // With the editor cleared, later onLossChanged calls throw inside the try, where the
        // NullPointerException is caught and ignored.
        editor = null;
    }

    public void onLossChanged(LossMethodBase loss) {
        try {
            editor.onReachChanged(loss.getBasin().getName());
        } catch (NullPointerException npe) {
        }
    }
}
