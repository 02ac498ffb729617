/*
 * Close button handler for the source summary view; it reaches the ComponentResultFrame through
 * the initializer and calls closeResults.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceSummaryCloseListener implements ActionListener {
    final SourceSummaryInitializer owner;
    SourceSummaryCloseListener(SourceSummaryInitializer owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.owner.closeResults();
    }
}
