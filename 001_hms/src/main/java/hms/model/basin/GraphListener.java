/*
 * Receives GraphDefinitionModel changes: it registers itself when constructed, detach unregisters
 * it, and the callbacks do nothing here.
 */
package hms.model.basin;

import hms.gui.results.DataDisplayInfo;

public class GraphListener {

    private GraphDefinitionModel model = null;

    public GraphListener( GraphDefinitionModel model ) {
        this.model = model;
        this.model.addListener(this);
    }

    public void detach() {
        try {
            // On a second detach model is already null; the caught exception makes the call do
            // nothing.
            model.removeListener(this);
            model = null;
        } catch ( java.lang.NullPointerException npe ) {
        }
    }

    public void onInfoAdded( DataDisplayInfo ddi ) { }

    public void onInfoRemoved( DataDisplayInfo ddi ) { }
}
