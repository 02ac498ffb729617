package hms.gui.explorer;

/**
 * The deferred half of ExplorerPanel.setSelectedBasin: run on the event thread, it adjusts the
 * selection around the named basin as a direct call with show set would.
 */
class SelectBasinTask implements Runnable {
    final ExplorerPanel explorer;
    private final String basinName;

    SelectBasinTask(ExplorerPanel explorer, String basinName) {
        this.explorer = explorer;
        this.basinName = basinName;
    }

    @Override
    public void run() {
        if (this.explorer.findBasinNode(this.basinName) != null) {
            this.explorer.setSelectedBasin(this.basinName, true);
        }
    }
}
