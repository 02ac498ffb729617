/*
 * Clears the options panel's cache on any action event, through a static helper on
 * OptionsCachePanel that takes the panel.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsCacheActionListener implements ActionListener {
    final OptionsCachePanel panel;

    OptionsCacheActionListener(OptionsCachePanel cachePanel) {
        this.panel = cachePanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        OptionsCachePanel.clearCache(this.panel);
    }
}
