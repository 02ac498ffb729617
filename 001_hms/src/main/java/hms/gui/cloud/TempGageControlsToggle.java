/*
 * Enables or disables the panel's sky cover, temperature exposure and twelve monthly fields,
 * together with the temperature gage box and its button, according to whether the met model
 * permits saving. Unlike the text-setting tasks, it does not check the panel's disposed flag
 * before touching the controls.
 */
package hms.gui.cloud;

class TempGageControlsToggle implements Runnable {
    TempGageControlsToggle(final SubbasinMetPanel subbasinMetPanel) {
        this.form = subbasinMetPanel;
    }

    public void run() {
        // When saving is allowed every text field becomes editable and the gage controls depend on
        // the list size; otherwise every control listed here is disabled.
        if (form.metModel.savePermitted()) {
            form.skyCoverField.setEnabled(true);
            form.tempExposureField.setEnabled(true);
            form.janField.setEnabled(true);
            form.febField.setEnabled(true);
            form.marField.setEnabled(true);
            form.aprField.setEnabled(true);
            form.mayField.setEnabled(true);
            form.junField.setEnabled(true);
            form.julField.setEnabled(true);
            form.augField.setEnabled(true);
            form.sepField.setEnabled(true);
            form.octField.setEnabled(true);
            form.novField.setEnabled(true);
            form.decField.setEnabled(true);
            // The refresh task puts the "none" entry first, so a size below 2 means no temperature
            // gages are listed: size 1 disables the box and button, size 3 enables both.
            if (form.tempGageBox.getModel().getSize() < 2) {
                form.tempGageBox.setEnabled(false);
                form.gageButton.setEnabled(false);
            } else {
                form.tempGageBox.setEnabled(true);
                form.gageButton.setEnabled(true);
            }
        } else {
            form.skyCoverField.setEnabled(false);
            form.tempExposureField.setEnabled(false);
            form.janField.setEnabled(false);
            form.febField.setEnabled(false);
            form.marField.setEnabled(false);
            form.aprField.setEnabled(false);
            form.mayField.setEnabled(false);
            form.junField.setEnabled(false);
            form.julField.setEnabled(false);
            form.augField.setEnabled(false);
            form.sepField.setEnabled(false);
            form.octField.setEnabled(false);
            form.novField.setEnabled(false);
            form.decField.setEnabled(false);
            form.tempGageBox.setEnabled(false);
            form.gageButton.setEnabled(false);
        }
    }

    final SubbasinMetPanel form;
}
