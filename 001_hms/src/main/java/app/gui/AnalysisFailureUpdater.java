/*
 * Runs after an analysis fails: it marks the owning dialog finished, retitles it with the failure
 * text and the quoted analysis name, and turns the cancel button into an enabled close button.
 */
package app.gui;

class AnalysisFailureUpdater implements Runnable {
    final AnalysisDialog owner;

    AnalysisFailureUpdater(AnalysisDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.finished = true;
        this.owner.setTitle(hms.ResourceLoader.getString("AN_AnalyzingFail_L") + " \"" + this.owner.analysis.getName() + "\"");
        // Changing the action command lets the button's handler tell a close request apart from a
        // cancel request.
        this.owner.cancelButton.setActionCommand("close");
        this.owner.cancelButton.setText(hms.ResourceLoader.getString("AN_Close_L"));
        this.owner.cancelButton.setEnabled(true);
    }
}
