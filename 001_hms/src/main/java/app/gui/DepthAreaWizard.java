package app.gui;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.Project;
import hms.gui.components.ZoneTextField;
import hms.gui.components.table.ChooserListener;
import hms.gui.components.table.ChooserTable;
import hms.util.TaskExecutor;
import hms.util.async.CreateDepthAreaCommand;
import hms.async.SetDepthAreaCommand;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * DepthAreaWizard
 * 
 * This class is designed to handle all aspects of the Depth Area wizard from the name through the
 * selection of a run that uses frequency based precipitation.
 * 
 */
public class DepthAreaWizard extends BlockingDialog implements ChooserListener {

    protected Project project;

    protected Container cards;

    protected CardLayout cardLayout;

    /**
     * 0 while the name card shows, 1 on the run card; showNameStep and showRunStep only move it
     * between these.
     */
    protected int step;

    protected JButton backButton;

    protected JButton nextButton;

    protected JPanel namePanel;

    protected JPanel runPanel;

    protected ZoneTextField nameField;

    protected ChooserTable runTable;

    /**
     * Registered at construction; cleanup detaches it and sets it to null.
     */
    private ProjectViewAdapter wizardHelper; // Holds the adaptor for project changes.

    /** Creates a new instance of DepthAreaWizard */
    public DepthAreaWizard(Frame owner, Project model) {
        super(owner);
        project = model;

        wizardHelper = new ProjectViewAdapter(this, this, Hms.hmsEngine());
    }

    /** Creates a new instance of DepthAreaWizard */
    public DepthAreaWizard(Dialog owner, Project model) {
        super(owner);
        project = model;

        wizardHelper = new ProjectViewAdapter(this, this, Hms.hmsEngine());
    }

    /**
     * Initializes the display of the name panel and the run panel. Sets the buttons to point to the
     * handlers.
     */
    public void init() {
        // Layout is deferred to the event dispatch thread; runTable, nextButton and the other
        // components stay null until it runs.
        Runnable r = new WizardInitializer(this, this);
        SwingUtilities.invokeLater(r);
    }

    /**
     * Performed when moving back to the name panel.
     * 
     * Shows the name card and makes sure that the next button contains NEXT, disables the back
     * button and moves the step indicator back to 0.
     */
    final void showNameStep() {
        // Acts only at step 1, so Back on the name card does nothing.
        if (step == 1) {
            setTitle(ResourceLoader.getString("DepthAreaWizNameTitle"));
            cardLayout.show(cards, "Name");
            nextButton.setText(ResourceLoader.getString("DepthAreaWizNext"));
            nextButton.setToolTipText(ResourceLoader.getString("DepthAreaWizNextTT"));
            nextButton.setEnabled(true);
            backButton.setEnabled(false);
            step--;
        }
    }

    /**
     * Performed when moving to the run panel or finishing from it.
     * 
     * Shows the run card and makes sure that the next button contains FINISH, enables the back
     * button and moves the step indicator up to 1.
     */
    final void showRunStep() {
        if (step == 0) {
            setTitle(ResourceLoader.getString("DepthAreaWizDARunTitle"));
            cardLayout.show(cards, "Run");
            nextButton.setText(ResourceLoader.getString("DepthAreaWizFinish"));
            nextButton.setToolTipText(ResourceLoader.getString("DepthAreaWizFinishTT"));
            // With no frequency-based runs there is nothing to finish with; showNameStep turns
            // Next back on.
            if (runTable.getRowCount() < 1) {
                nextButton.setEnabled(false);
            }
            backButton.setEnabled(true);
            step++;
        }
        // Pressed on the finish button.
        else if (step == 1) {
            // A chooser selection on the run card also lands here and creates the analysis.
            createRun();
        }
    }

    /**
     * Another project was selected: the wizard goes back to its name step, on the event thread.
     */
    void clearStep() {
        SwingUtilities.invokeLater(new WizardStepClearTask(this));
    }

    /** clean up any registrations **/
    @Override
    public void cleanup() {
        // The modal registration is cleared first; the catch makes a second cleanup, after
        // wizardHelper is nulled, a no-op.
        hms.Hms.hmsDialogManager().clearModalDialog();
        try {
            wizardHelper.detach();
            wizardHelper = null;
        } catch (java.lang.NullPointerException npe) {}
    }

    /**
     * Create the depth area analysis from the selected run.
     */
    private void createRun() {
        // Relies on a selected row: init selects row 0 when rows exist, and Finish is disabled
        // when there are none.
        int row = runTable.getSelectedRow();
        // Column 0 holds the run name.
        String selectedFile = (String) runTable.getModel().getValueAt(row, 0);

        // Create a command to represent the new analysis.
        CreateDepthAreaCommand command = new CreateDepthAreaCommand(nameField.getText());
        // The analysis takes its name from the name field and its run from the selected row.
        command.setRunName(selectedFile);

        // Begin the run.
        TaskExecutor.submitPooled(command);

        // Both commands are submitted to the pool without waiting for either to finish.
        TaskExecutor.submitPooled(new SetDepthAreaCommand(nameField.getText()));

        // The wizard closes right after submitting.
        close();
    }

    /**
     * Handles a selection made in the run chooser by moving on to the next step.
     * 
     * @param result
     *            the chosen rows
     * @param row
     *            the chosen row index
     */
    @Override
    public void onRowSelected(List result, int row) {
        // Any chooser selection advances, from the name card to the run card or from the run card
        // to finish.
        showRunStep();
    }
}
