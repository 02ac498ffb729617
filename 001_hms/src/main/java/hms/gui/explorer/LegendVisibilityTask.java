package hms.gui.explorer;

/**
 * Shows or hides the component editor area below the explorer trees, and lays the panel out
 * again so the trees take the freed room.
 */
class LegendVisibilityTask implements Runnable {
    final ExplorerPanel explorer;
    private final boolean visible;

    LegendVisibilityTask(ExplorerPanel explorer, boolean visible) {
        this.explorer = explorer;
        this.visible = visible;
    }

    @Override
    public void run() {
        this.explorer.tabs.setVisible(this.visible);
        this.explorer.resetToPreferredSizes();
        this.explorer.revalidate();
    }
}
