package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultPrintListener3 implements ActionListener {
final SubGraphInitializer Owner;

ResultPrintListener3(SubGraphInitializer Owner) {
this.Owner = Owner;
}

@Override
public void actionPerformed(ActionEvent event) {
// Prints the frame's results panel as it is at click time.
FeatureAccess.print(Owner.Frame.resultsPanel, true);
}
}
