/*
 * Queued task that sets the grid flag on the panel's viewport, when there is one, and on the panel
 * itself. A NullPointerException after disposal is ignored.
 */
package hms.map;

import hec.map.MapCanvas;

class GridTask implements Runnable {
    final BasinMapFrame frame;
    private final boolean showGrids;

    GridTask(BasinMapFrame frame,boolean sg) {
        this.frame=frame;
        this.showGrids=sg;
    }

    @Override
    public void run() {
        try {
            MapCanvas vp=this.frame.getMapPanel().viewport();
            if(vp!=null)
                vp.setDrawGrids(this.showGrids);

            this.frame.getMapPanel().setDrawGrids(this.showGrids);
        } catch(NullPointerException e){
        }
    }
}
