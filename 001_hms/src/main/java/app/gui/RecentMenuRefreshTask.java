package app.gui;

class RecentMenuRefreshTask implements Runnable {
    final MainFrame2 frame;

    RecentMenuRefreshTask (MainFrame2 frame) {
        this.frame = frame;
    }

    public void run () {
        // put the header bar back at the top of the panel
        frame.headerPanel.add (frame.headerBar, 0);
        frame.headerPanel.revalidate ();
        frame.headerPanel.repaint ();
    }
}
