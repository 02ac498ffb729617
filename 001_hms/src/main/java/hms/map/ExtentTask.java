/*
 * Queued task that sets the frame's map panel extents. A NullPointerException, as after the frame
 * is disposed, is swallowed.
 */
package hms.map;

import hec.map.WorldRect;

class ExtentTask
        implements Runnable {
    final BasinMapFrame frame;
    private final WorldRect extent;

    ExtentTask(BasinMapFrame frame,WorldRect wr) {
        this.frame=frame;
        this.extent=wr;
    }

    @Override
    public void run() {
        try {
            this.frame.getMapPanel().setExtents(this.extent);
        } catch(NullPointerException e){
        }
    }
}
