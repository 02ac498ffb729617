package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The arrow tool listener for the sink graph toolbar.
 */
class ArrowToolListener3 implements ActionListener {
    ArrowToolListener3(SinkGraphInitializer initializer) {
        this.initializer = initializer;
    }
    
    final SinkGraphInitializer initializer;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reads frame.resultsPanel on each click, so it acts on the panel the frame currently
        // holds.
        initializer.frame.resultsPanel.enablePointerMode();
    }
}
