/*
 * Popup handler that gives its form node to actions.closeForm directly, rather than going through
 * a method on the node as the file-closing handler does.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseFormListener implements ActionListener {
    final DWindoFormNode node;
    final IWebEditNodeActions actions;
    CloseFormListener(DWindoFormNode node, IWebEditNodeActions actions) {
        this.node = node;
        this.actions = actions;
    }
    public void actionPerformed(ActionEvent e) {
        actions.closeForm(node);
    }
}
