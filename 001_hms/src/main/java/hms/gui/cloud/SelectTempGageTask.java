package hms.gui.cloud;

class SelectTempGageTask implements Runnable {
    SelectTempGageTask(final SubbasinMetPanel subbasinMetPanel, final String oldname) {
        this.form = subbasinMetPanel;
        this.value = oldname;
    }

    public void run() {
        if (form.disposed) {
            return;
        }
        
        // A null or empty gage name selects the localized "none" entry.
        if (value == null || value.length() <=0) {
            form.tempGageBox.setSelectedItem(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
            form.tempGageBox.setText(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
        } else {
            form.tempGageBox.setSelectedItem(value);
            form.tempGageBox.setText(value);
            // If the name is not in the list, the selection does not take it, and it falls back
            // to the "none" entry instead of staying on another gage.
            if (!value.equals(form.tempGageBox.getSelectedItem())) {
                form.tempGageBox.setSelectedItem(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
                form.tempGageBox.setText(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
            }
        }
    }

    final SubbasinMetPanel form;
    private final String value;
}
