package hms.gui.global;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;
import hms.model.basin.ReachComponent;

/**
 * A BasinListenerAdapter that listens for changed basin elements.  A changed
 * reach is added to the editor when it uses the editor's channel loss method,
 * and removed from the editor when it no longer does.
 */
class ReachElementListener extends BasinListenerAdapter {

  protected GainLossTableEditor editor;
    /**
     * parentEditor answers the type and loss method questions; editor receives the add and remove
     * calls and is set to null on release.
     */
    final GainLossTableEditor parentEditor;

    public ReachElementListener(GainLossTableEditor parentEditor,
      GainLossTableEditor editor, Basin basin) {
      super(basin);
      this.parentEditor = parentEditor;
      this.editor = editor;
    }

    @Override
    public void release() {
        super.release();
        // Clearing the editor makes later callbacks fail on null, and that failure is then
        // ignored.
        editor = null;
    }

    @Override
    public void onElementChanged(BasinElement3 element) {
        // Catching the null pointer covers callbacks that arrive after release; a non-reach
        // element fails the cast with an exception that is not caught here.
        try {
            if (parentEditor.getType() == 7) {
                // A reach whose loss method now matches is added; one that no longer matches is
                // removed only if the editor holds it.
                if (((ReachComponent)element).getChannelLossMethod().equals(parentEditor.getLossMethod())) {
                    editor.addElement(element);
                } else if (parentEditor.containsReach(element.getName())){
                    editor.removeElement(element);
                }
            }
        } catch (NullPointerException npe) {
        }
    }
}
