/*
 * Cancel button listener for the depth area wizard; it closes the wizard dialog without going
 * through createRun.
 */
package app.gui;

class WizardCancelAction implements java.awt.event.ActionListener {
    final WizardInitializer owner;

    WizardCancelAction(WizardInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent ae) {
        owner.owner.close();
    }
}
