package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The edit tool listener for the sink graph toolbar.
 */
class EditToolListener2 implements ActionListener {
    EditToolListener2(SinkGraphInitializer initializer) {
        this.initializer = initializer;
    }
    
    final SinkGraphInitializer initializer;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reads frame.resultsPanel on each click, so it acts on the panel the frame currently
        // holds.
        initializer.frame.resultsPanel.showProperties();
    }
}
