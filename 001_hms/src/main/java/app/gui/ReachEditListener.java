/*
 * Edit toolbar button handler: opens the properties of the reach graph panel held by the owner's
 * frame.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReachEditListener implements ActionListener {
final ReachGraphInit Owner;

ReachEditListener(ReachGraphInit Owner) {
this.Owner = Owner;
}

@Override
public void actionPerformed(ActionEvent event) {
Owner.Owner.resultsPanel.showProperties();
}
}
