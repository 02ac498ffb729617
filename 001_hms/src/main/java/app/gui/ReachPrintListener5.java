/*
 * Print toolbar button handler for the reach graph: passes the frame's current resultsPanel to
 * FeatureAccess.print.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReachPrintListener5 implements ActionListener {
final ReachGraphInit Owner;

ReachPrintListener5(ReachGraphInit Owner) {
this.Owner = Owner;
}

@Override
public void actionPerformed(ActionEvent event) {
FeatureAccess.print(Owner.Owner.resultsPanel, true);
}
}
