/*
 * Pointer toolbar button handler: switches the frame's current reach graph panel to pointer mode
 * when clicked.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReachPointerListener implements ActionListener {
final ReachGraphInit Owner;

ReachPointerListener(ReachGraphInit Owner) {
this.Owner = Owner;
}

@Override
public void actionPerformed(ActionEvent event) {
Owner.Owner.resultsPanel.enablePointerMode();
}
}
