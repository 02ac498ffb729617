/*
 * Print handler that reaches the panel through the owner's frame field when clicked and passes its
 * resultsPanel to FeatureAccess.print.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultPrintListener3 implements ActionListener {
final SubGraphFrameInitializer Owner;

ResultPrintListener3(SubGraphFrameInitializer Owner) {
this.Owner = Owner;
}

@Override
public void actionPerformed(ActionEvent event) {
FeatureAccess.print(Owner.frame.resultsPanel, true);
}
}
