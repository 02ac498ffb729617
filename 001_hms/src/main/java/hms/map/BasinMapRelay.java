/*
 * Forwards basin-context events to the map frame that owns this listener, each through a frame
 * method whose name ends in Later. Extent and view events run both ways: a changed extent moves
 * the view, and a changed view sets the extent. After release the owner is null.
 */
package hms.map;

import hec.map.MapObject;
import hec.map.WorldRect;

import hms.model.basin.BasinContext;
import hms.model.basin.BasinListener;

import java.util.List;

class BasinMapRelay extends BasinListener {

    protected BasinMapFrame owner;

    public BasinMapRelay(BasinMapFrame owner, BasinContext basinContext) {
        super(basinContext);
        this.owner = owner;
    }

    @Override
    public void release() {
        super.release();
        this.owner = null;
    }

    @Override
    public void onEditableChanged(boolean newValue) {
        owner.setGridsLater(newValue);
    }

    @Override
    public void onSelectionIndexChanged(int index) {
        // The event carries only an index, so the extent to show is read from the context at call
        // time.
        owner.setViewExtentLater(context.getExtent());
    }

    @Override
    public void onExtentChanged(WorldRect w) {
        owner.setViewExtentLater(w);
    }

    /**
     * The reverse of onExtentChanged: here the view changed on the map, and the frame stores it as
     * the extent.
     */
    @Override
    public void onViewChanged(WorldRect w) {
        owner.setExtentLater(w);
    }

    @Override
    public void onElementsChanged(List names) {
        owner.updateMapsLater(names);
    }

    @Override
    public void onObjectToggled(MapObject mapObject, boolean b) {
        owner.setMapVisibleLater(mapObject, b);
    }

    @Override
    public void onObjectModified(MapObject mapObject, int index) {
        owner.setMapIndexLater(mapObject, index);
    }

    @Override
    public void onObjectMoved(MapObject mapObject, int index) {
        owner.setMapOrderLater(mapObject, index);
    }
}
