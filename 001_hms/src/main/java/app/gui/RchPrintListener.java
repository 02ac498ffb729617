/*
 * Print-button handler for the Rch graph toolbar: each click passes the panel its initializer's
 * frame currently holds to FeatureAccess.print, with true as the second argument.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

class RchPrintListener implements ActionListener {

    final RchGraphInitializer owner;

    RchPrintListener(RchGraphInitializer graphInitializer) {
        owner = graphInitializer;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        FeatureAccess.print(owner.frame.panel, true);
    }
}
