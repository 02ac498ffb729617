/*
 * Listens to a gage series and turns each data event into queued panel updates: header renames,
 * edit-state changes, row refreshes or full reloads. Every call goes through the table reference,
 * which detach clears, so events that arrive late end in a caught NullPointerException.
 */
package hms.gui.cloud;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.freqhypstorm.MetEvent;

class SeriesListener extends DataListener {
    /**
     * Cleared by detach; owner holds the same panel but is not cleared.
     */
    private GageTablePanel table;
    final GageTablePanel owner;

    public SeriesListener(GageTablePanel owner, TimeSeriesGage sourceObject, GageTablePanel table) {
        super(sourceObject);
        this.owner = owner;
        this.table = table;
    }

    @Override
    public void detach() {
        super.detach();
        this.table = null;
    }

    // a NullPointerException only arises once the panel has been detached or disposed; it is ignored
    @Override
    public void onMetEvent(MetEvent value) {
        try {
            this.table.updateHeaders();
            // The edit state follows whether the source series is local; after dispose the panel's
            // project is null, so this call can also throw there.
            this.table.updateEditState(this.source.isNotLocal());
        }
        catch (NullPointerException e) {
        }
    }

    @Override
    public void onFlagChanged(boolean value) {
        try {
            // The flag value is passed straight through as the read-only setting.
            this.table.updateEditState(value);
        }
        catch (NullPointerException e) {
        }
    }

    @Override
    public void onIndexChanged(int value) {
        try {
            // An index change only refreshes the rows and leaves the headers alone.
            this.table.refreshRows();
        }
        catch (NullPointerException e) {
        }
    }

    @Override
    public void onCountChanged(int value) {
        try {
            // A count change updates the headers and resizes and refills the rows.
            this.table.updateHeaders();
            this.table.refreshRows();
        }
        catch (NullPointerException e) {
        }
    }

    @Override
    public void onUpdate() {
        try {
            this.table.reloadTable();
        }
        catch (NullPointerException e) {
        }
    }

    @Override
    public void onNameChanged(String value) {
        try {
            this.table.updateHeaders();
            this.table.reloadTable();
        }
        catch (NullPointerException e) {
        }
    }

    @Override
    public void onDescriptionChanged(String value) {
        try {
            this.table.updateHeaders();
            this.table.reloadTable();
        }
        catch (NullPointerException e) {
        }
    }

    @Override
    public void onPairChanged(String value1, String value2) {
        try {
            this.table.updateHeaders();
            this.table.reloadTable();
        }
        catch (NullPointerException e) {
        }
    }
}
