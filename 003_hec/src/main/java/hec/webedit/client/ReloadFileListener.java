/*
 * Handler for the Reload item in an XML file node's popup; when chosen, it passes that file node
 * to actions.loadTimeSeriesData.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadFileListener implements ActionListener {
final XmlFileNode node;
final IWebEditNodeActions actions;
ReloadFileListener(XmlFileNode node, IWebEditNodeActions actions) {
    this.node = node;
    this.actions = actions;
}
public void actionPerformed(ActionEvent e) {
    actions.loadTimeSeriesData(node);
}
}
