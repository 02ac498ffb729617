package app.gui;

/**
 * Sets the run editor's title on the event thread.
 */
class RunTitleUpdater implements Runnable {
    final RunEditorFrame frame;
    private final String title;

    RunTitleUpdater(RunEditorFrame frame, String title) {
        this.frame = frame;
        this.title = title;
    }

    public void run() {
        frame.setTitle(title);
    }
}
