/*
 * Each click hands the owning window's current panel, read from frame.panel at click time, to
 * FeatureAccess.print with true as its second argument.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

// listener for the print button
class SubGraphPrintListener implements ActionListener {

    final SubGraphWindow owner;

    SubGraphPrintListener(SubGraphWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FeatureAccess.print(owner.frame.panel, true);
    }

}
