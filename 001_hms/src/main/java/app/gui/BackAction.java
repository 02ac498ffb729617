/*
 * Back button listener for the depth area wizard; it reaches the wizard through its
 * WizardInitializer and returns it to the name step.
 */
package app.gui;

//*****************************************************************************
// Dialog/form button management handlers.
//*****************************************************************************

class BackAction implements java.awt.event.ActionListener {
    final WizardInitializer owner;

    BackAction(WizardInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent ae) {
        owner.owner.showNameStep();
    }
}
