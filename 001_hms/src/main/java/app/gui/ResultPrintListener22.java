/*
 * Print toolbar button handler for the element graph: passes the frame's current resultsPanel to
 * FeatureAccess.print.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultPrintListener22 implements ActionListener {
final ResultGraphInit Owner;

ResultPrintListener22(ResultGraphInit Owner) {
this.Owner = Owner;
}

@Override
public void actionPerformed(ActionEvent event) {
FeatureAccess.print(Owner.Owner.resultsPanel, true);
}
}
