package hms.map;

import hec.map.WorldRect;

/**
 * Zooms the map view to a world extent on the event thread. It does nothing once the view has
 * been disposed.
 */
class ViewExtentTask
        implements Runnable {
    final BasinMapFrame frame;
    private final WorldRect extent;

    ViewExtentTask(BasinMapFrame frame,WorldRect wr) {
        this.frame=frame;
        this.extent=wr;
    }

    @Override
    public void run() {
        try {
            // The map reaches as far as the extent, then shows it, as Full Extent does.
            this.frame.getMapPanel().setMaxExtents(this.extent);
            this.frame.getMapPanel().zoomToRect(this.extent);
        } catch(NullPointerException e){
        }
    }
}
