/*
 * Zoom toolbar button handler: turns on zooming in the frame's current element graph panel.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultZoomListener implements ActionListener {
final ResultGraphInit Owner;

ResultZoomListener(ResultGraphInit Owner) {
this.Owner = Owner;
}

@Override
public void actionPerformed(ActionEvent event) {
Owner.Owner.resultsPanel.enableZoom();
}
}
