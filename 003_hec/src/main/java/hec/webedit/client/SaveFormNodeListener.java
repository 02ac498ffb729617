/*
 * Popup handler that passes the form node it was built with to actions.saveForm whenever the item
 * is chosen; the event is not read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveFormNodeListener implements ActionListener {
    final DWindoFormNode node;
    final IWebEditNodeActions actions;
    SaveFormNodeListener(DWindoFormNode node, IWebEditNodeActions actions) {
        this.node = node;
        this.actions = actions;
    }
    public void actionPerformed(ActionEvent e) {
        actions.saveForm(node);
    }
}
