/*
 * Relays gage events from the data store to the dynamic canopy editor, acting only on crop
 * coefficient gages. An added gage refreshes the editor's gage list. A removed or renamed gage
 * refreshes the list and swaps the old name in the editor's fields, for the no-gage text or the
 * new name.
 */
package hms.gui.global;

import hms.ResourceLoader;
import hms.model.data.DataStore;
import hms.model.data.GageAdapter;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

public class GageListener extends GageAdapter {

    /**
     * detach sets panel to null; after that, each handler's call on panel throws
     * NullPointerException, which the handler catches before returning, so late events change
     * nothing.
     */
    private DynamicCanopyEditor panel;

    /**
     * The first editor argument goes to owner and the second to panel, which detach clears and the
     * handlers call.
     */
    public GageListener(DynamicCanopyEditor dynamicCanopyEditor, DynamicCanopyEditor owner, DataStore store) {
        super(store);
        this.owner = dynamicCanopyEditor;
        this.panel = owner;
    }

    @Override
    public void detach() {
        super.detach();
        this.panel = null;
    }

    @Override
    public void gageAdded(TimeSeriesGage aGage) {
        try {

            // Gages of any type other than CROP_COEFFICIENT are ignored.
            if (aGage.getType().equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
                panel.refreshGageList();
            }
        } catch (NullPointerException ex) {
            return;
        }
    }

    @Override
    public void gageRemoved(TimeSeriesGage aGage) {
        try {
            if (aGage.getType().equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
                // The list is refreshed before the removed name is replaced, so the no-gage text
                // goes into the fields after the list no longer offers that gage.
                panel.refreshGageList();

                // update the panel fields
                panel.replaceGageName(aGage.getName(),
                        ResourceLoader.getString("Global_DynamicCanopy_NoGage"));
            }
        } catch (NullPointerException ex) {
            return;
        }
    }

    @Override
    public void gageRenamed(String anOldName, TimeSeriesGage aGage) {
        try {
            // The old name comes from the event argument, since aGage already carries the new one.
            if (aGage.getType().equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
                panel.refreshGageList();
                // update the panel fields
                panel.replaceGageName(anOldName, aGage.getName());
            }
        } catch (NullPointerException ex) {
            return;
        }

    }

    /**
     * owner is final and is set once, in the constructor, from its first editor argument.
     */
    final DynamicCanopyEditor owner;
}
