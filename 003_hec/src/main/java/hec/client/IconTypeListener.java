package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listen for a change in the icon type selection. Call the impl object to deal with the selection.
 */
class IconTypeListener implements ActionListener {
    final IconToolBarImpl impl;

    IconTypeListener(IconToolBarImpl impl) {
        this.impl = impl;
    }

    public void actionPerformed(ActionEvent ev) {
        // Uses the current combo selection as a string; an empty selection makes getSelectedItem
        // null and this call fails.
        impl.iconTypeSelected(impl._type.getSelectedItem().toString());
    }

}
