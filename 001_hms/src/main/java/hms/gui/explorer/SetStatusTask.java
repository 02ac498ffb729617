package hms.gui.explorer;

/**
 * Told the name of a basin model that left the project: its editor tabs close and its node
 * leaves the project tree.
 */
class SetStatusTask implements Runnable {
    final ExplorerPanel explorer;
    private final String message;

    SetStatusTask(ExplorerPanel explorer, String message) {
        this.explorer = explorer;
        this.message = message;
    }

    @Override
    public void run() {
        this.explorer.removeProjectTabs(this.message);
        new ReloadTask(this.explorer, this.message).run();
    }
}
