/*
 * Print button handler for the junction results window: on click it passes the owner window's
 * current resultView to FeatureAccess.print.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionPrintListener6 implements ActionListener {
final JunctionResultsInit Owner;

JunctionPrintListener6(JunctionResultsInit Owner) {
this.Owner = Owner;
}

@Override
public void actionPerformed(ActionEvent event) {
FeatureAccess.print(Owner.Owner.resultView, true);
}
}
