/*
 * Switches the main frame's transform method to CLARK; the frame's setTransformMethod does all the
 * work and the event itself is not read.
 */
package app.gui;

import hms.model.basin.transform.TransformMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClarkTransformListener implements ActionListener {
    final MainFrame2 owner;
    
    ClarkTransformListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        owner.setTransformMethod(TransformMethod.CLARK);
    }
}
