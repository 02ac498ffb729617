/*
 * Sets the panel's font chooser to plain 12-point Dialog, then applies that selection so the
 * change takes effect at once.
 */
package hec.client;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontResetListener implements ActionListener {
    final OptionsFontPanel panel;

    FontResetListener(OptionsFontPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        OptionsFontPanel.getFontChooser(panel).setSelectedFont(new Font("Dialog", Font.PLAIN, 12));
        OptionsFontPanel.applySelectedFont(panel);
    }
}
