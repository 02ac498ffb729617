package app.gui;

/**
 * Takes the depth-area wizard back to its name step, on the event dispatch thread.
 */
class WizardStepClearTask implements Runnable {
    final DepthAreaWizard wizard;

    WizardStepClearTask(DepthAreaWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        this.wizard.showNameStep();
    }
}
