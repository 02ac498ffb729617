package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listen for a button click in a wildcard file chooser and call the browse method.
 */
class BrowseActionListener implements ActionListener {
    final WildcardFileSelector selector;

    BrowseActionListener(WildcardFileSelector selector) {
        this.selector = selector;
    }

    public void actionPerformed(ActionEvent ev) {
        // The event carries nothing needed here; the selector decides what browsing shows.
        selector.browse();
    }

}
