package hms.gui.explorer;

/**
 * Marks the named depth-area entry of the results tree invalid and unchecks its first child, or
 * marks it valid again.
 */
class ToggleSingleTask implements Runnable {
    final ExplorerPanel explorer;
    private final boolean invalidate;
    private final String name;

    ToggleSingleTask(ExplorerPanel explorer, boolean invalidate, String name) {
        this.explorer = explorer;
        this.invalidate = invalidate;
        this.name = name;
    }

    @Override
    public void run() {
        // A missing node gives a NullPointerException, which is swallowed so the repaint still runs.
        try {
            this.explorer.findDepthAreaAlias(this.name).setValid(!this.invalidate);
            if (this.invalidate) {
                this.explorer.collapseNodeChildren(this.name);
            }
        }
        catch (NullPointerException ignored) {
        }
        if (this.explorer.selectedTabIndex == 2) {
            this.explorer.basinTree.repaint();
        }
    }
}
