/*
 * Closing is handed to the node itself: node.closeFile receives the actions object, and that
 * method closes the form and then removes the node from the tree.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseFileListener implements ActionListener {
final XmlFileNode node;
final IWebEditNodeActions actions;
CloseFileListener(XmlFileNode node, IWebEditNodeActions actions) {
    this.node = node;
    this.actions = actions;
}
public void actionPerformed(ActionEvent e) {
    node.closeFile(actions);
}
}
