/*
 * Pointer toolbar button handler: switches the frame's current element graph panel to pointer mode
 * when clicked.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultPointerListener implements ActionListener {
final ResultGraphInit Owner;

ResultPointerListener(ResultGraphInit Owner) {
this.Owner = Owner;
}

@Override
public void actionPerformed(ActionEvent event) {
Owner.Owner.resultsPanel.enablePointerMode();
}
}
