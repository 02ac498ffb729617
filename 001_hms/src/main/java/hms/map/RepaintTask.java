/*
 * Repaints the frame's map. After disposeResources the panel is null, and the NullPointerException
 * is ignored.
 */
package hms.map;

class RepaintTask implements Runnable {
    final BasinMapFrame frame;

    RepaintTask(BasinMapFrame frame) {
        this.frame=frame;
    }

    @Override
    public void run() {
        try {
            this.frame.mapPanel.paintMap();
        } catch(NullPointerException e){
        }
    }
}
