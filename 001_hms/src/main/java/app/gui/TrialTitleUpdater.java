/*
 * Applies a title built by TrialEditorFrame.updateTitle, later, on the Swing event thread.
 */
package app.gui;

class TrialTitleUpdater implements Runnable {

    final TrialEditorFrame frame;
    private final String title;
    
    TrialTitleUpdater(TrialEditorFrame frame, String title) {
        this.frame = frame;
        this.title = title;
    }
    
    public void run() {
        frame.setTitle(title);
    }

}
