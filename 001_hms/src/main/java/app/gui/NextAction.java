/*
 * Next/Finish button listener for the depth area wizard; showRunStep either advances to the run
 * step or, from there, creates the analysis.
 */
package app.gui;

class NextAction implements java.awt.event.ActionListener {
    final WizardInitializer owner;

    NextAction(WizardInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent ae) {
        owner.owner.showRunStep();
    }
}
