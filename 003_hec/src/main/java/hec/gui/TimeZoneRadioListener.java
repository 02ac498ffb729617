/*
 * Switches the TimeZonePanel's combo box between the international and US time zone lists when the
 * matching radio button fires, then runs the panel's combo action.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

// ----------------------------------------------------------------------------
// class TimeZoneRadioListener
// ----------------------------------------------------------------------------
class TimeZoneRadioListener implements ActionListener {

    final TimeZonePanel timeZonePanel;

    TimeZoneRadioListener(TimeZonePanel timeZonePanel) {
        this.timeZonePanel = timeZonePanel;
    }

    public void actionPerformed(ActionEvent evt) {
        // Each press builds a new model from the array, so the combo's selection resets to that
        // model's first entry.
        if (evt.getSource() == this.timeZonePanel._intTzRadio)
            this.timeZonePanel.timeZoneCombo.setModel(new DefaultComboBoxModel<>(this.timeZonePanel.m_timeZones));
        else if (evt.getSource() == this.timeZonePanel._usTzRadio)
            this.timeZonePanel.timeZoneCombo.setModel(new DefaultComboBoxModel<>(this.timeZonePanel.m_usTimeZones));
        // Runs for any source, even one that matches neither radio button, so the panel is
        // refreshed even when the model is unchanged.
        this.timeZonePanel.timeZoneComboAction();
    }

}
