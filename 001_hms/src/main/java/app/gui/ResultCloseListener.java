/*
 * Close button handler for a sink summary view; it reaches the result frame through the task's
 * owner and calls closeResults.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultCloseListener implements ActionListener {
    final ShowSnkSummaryTask owner;
    ResultCloseListener(ShowSnkSummaryTask owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.owner.closeResults();
    }
}
