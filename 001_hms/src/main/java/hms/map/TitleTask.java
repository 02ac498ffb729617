/*
 * Sets the frame's title and refreshes the main window's title on the event thread. Once
 * disposeResources clears hmsFrame, it does nothing.
 */
package hms.map;

class TitleTask
        implements Runnable {
    final BasinMapFrame frame;
    private final String title;

    TitleTask(BasinMapFrame frame,String aString) {
        this.frame=frame;
        this.title=aString;
    }

    @Override
    public void run() {
        if(this.frame.hmsFrame!=null) {
            this.frame.setTitle(this.title);
            this.frame.hmsFrame.refreshWindowTitle();
        }
    }
}
