/*
 * Lets the user either name a new trial of one of a simulation period's runs or choose a trial
 * that run already has, and keeps the chosen or made trial for getTrialRun. The run combo drives
 * the rest: updateTrialControls rebuilds the trial list for the selected run and turns the
 * existing-trial choice off when there is none, while setTrialNameAndKey keeps the read-only key
 * field in step with the run and name. saveForm checks the entries, writes any problem to the
 * message field, and on success stores the result in _trialRun. _accepted stays false until
 * setAccepted is called.
 */
package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Makes a trial of one of a simulation's runs, or picks a trial made before. A new trial's key
 * is its run's key, a colon and its name.
 */
public class CreateTrialRunDialog extends RmaJDialog
{
    /**
     * Package-visible, unlike the combos, which are reached through the static accessors; both
     * radios share one ButtonGroup, so selecting one clears the other.
     */
    final JRadioButton _newTrialRadio = new JRadioButton("New trial");
    final JRadioButton _useExistingRadio = new JRadioButton("Existing trial");
    /**
     * Read-only: shows either the key computed for a new trial or the stored key of the chosen
     * existing trial.
     */
    final JTextField trialKeyTxt = new JTextField(30);
    private final JComboBox _runCombo = new JComboBox();
    private final JComboBox _trialCombo = new JComboBox();
    /**
     * Editable, so a new trial's name may be typed or picked; its text is trimmed wherever it is
     * read.
     */
    private final JComboBox _nameCombo = new JComboBox();
    private final JTextField _messageField = new JTextField(30);
    private final SimulationPeriod _simulation;
    /**
     * Null until saveForm succeeds.
     */
    private SimulationTrialRun _trialRun;
    private boolean _accepted;

    public CreateTrialRunDialog(Frame parent, SimulationPeriod simulation)
    {
        super(parent, "Trial Run", true);
        _simulation = simulation;
        Vector runs = simulation.getSimulationRuns();
        // A null run list leaves the run combo empty; getSelectedSimulation then returns null, the
        // key field stays empty and saveForm reports "Select a run."
        for (int i = 0; runs != null && i < runs.size(); i++)
            _runCombo.addItem(runs.get(i));
        _nameCombo.setEditable(true);
        trialKeyTxt.setEditable(false);
        _messageField.setEditable(false);
        ButtonGroup group = new ButtonGroup();
        group.add(_newTrialRadio);
        group.add(_useExistingRadio);

        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel("Run:"));
        fields.add(_runCombo);
        fields.add(_newTrialRadio);
        fields.add(_nameCombo);
        fields.add(_useExistingRadio);
        fields.add(_trialCombo);
        fields.add(new JLabel("Trial key:"));
        fields.add(trialKeyTxt);
        getContentPane().add(fields, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(_messageField, BorderLayout.NORTH);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new TrialRunButtonListener(this));
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(south, BorderLayout.SOUTH);

        // Items were added to the combos before these listeners are attached, so filling them does
        // not trigger the listeners.
        CreateTrialRunItemListener items = new CreateTrialRunItemListener(this);
        _runCombo.addItemListener(items);
        _trialCombo.addItemListener(items);
        _nameCombo.addItemListener(new TrialNameItemListener(this));
        TrialRunRadioListener radios = new TrialRunRadioListener(this);
        _newTrialRadio.addActionListener(radios);
        _useExistingRadio.addActionListener(radios);
        // Start in new-trial mode: updateTrialControls fills the trial list for the first run,
        // then newTrialRadioAction computes the first key from that run and the still empty name.
        _newTrialRadio.setSelected(true);
        updateTrialControls(this);
        newTrialRadioAction();
        pack();
        setLocationRelativeTo(parent);
    }

    static JTextField getMessageField(CreateTrialRunDialog dialog)
    {
        return dialog._messageField;
    }

    /** the run the trial is of */
    static SimulationRun getSelectedSimulation(CreateTrialRunDialog dialog)
    {
        return (SimulationRun)dialog._runCombo.getSelectedItem();
    }

    /** the existing trial picked, or null */
    static SimulationTrialRun getSelectedTrial(CreateTrialRunDialog dialog)
    {
        Object o = dialog._trialCombo.getSelectedItem();
        return o instanceof SimulationTrialRun ? (SimulationTrialRun)o : null;
    }

    static void setAccepted(CreateTrialRunDialog dialog, boolean accepted)
    {
        dialog._accepted = accepted;
    }

    public boolean isAccepted()
    {
        return _accepted;
    }

    /** the trial made or picked */
    public SimulationTrialRun getTrialRun()
    {
        return _trialRun;
    }

    /** the trials of the selected run, and what may be chosen */
    static void updateTrialControls(CreateTrialRunDialog dialog)
    {
        SimulationRun run = getSelectedSimulation(dialog);
        // Remember the current pick so it is restored when the new run has the same trial;
        // otherwise the combo keeps whatever selection adding items gives it.
        Object keep = dialog._trialCombo.getSelectedItem();
        dialog._trialCombo.removeAllItems();
        Vector trials = run == null ? new Vector() : dialog._simulation.getTrialRuns(run);
        for (int i = 0; i < trials.size(); i++)
            dialog._trialCombo.addItem(trials.get(i));
        if (keep != null && trials.contains(keep))
            dialog._trialCombo.setSelectedItem(keep);
        // With no trials the existing-trial radio is disabled and new-trial is forced on, so
        // saveForm's existing-trial branch is not reached with an empty list.
        dialog._useExistingRadio.setEnabled(!trials.isEmpty());
        if (trials.isEmpty())
            dialog._newTrialRadio.setSelected(true);
        // Enable each combo to match whichever radio is selected after the forcing above.
        dialog._trialCombo.setEnabled(dialog._useExistingRadio.isSelected());
        dialog._nameCombo.setEnabled(dialog._newTrialRadio.isSelected());
    }

    void newTrialRadioAction()
    {
        _nameCombo.setEnabled(true);
        _trialCombo.setEnabled(false);
        setTrialNameAndKey();
    }

    void useExistingRadioAction()
    {
        _nameCombo.setEnabled(false);
        _trialCombo.setEnabled(true);
        // Shows the picked trial's stored key, not a computed one; empty when no trial is picked.
        SimulationTrialRun trial = getSelectedTrial(this);
        trialKeyTxt.setText(trial == null ? "" : trial.getTrialKey());
    }

    /** the new trial's key: its run's key, a colon and the name typed */
    void setTrialNameAndKey()
    {
        SimulationRun run = getSelectedSimulation(this);
        Object name = _nameCombo.getSelectedItem();
        // A missing name gives an empty suffix; for example, run key R1 and no name give R1
        // followed by the separator alone.
        String n = name == null ? "" : name.toString().trim();
        trialKeyTxt.setText(run == null ? "" : run.getKey() + SimulationPeriod.TRIAL_KEY_SEPARATOR + n);
    }

    /**
     * Makes the new trial (or takes the existing one).
     * @return false, with the reason in the message field, if there is no run or name or the
     *         trial exists already
     */
    boolean saveForm()
    {
        SimulationRun run = getSelectedSimulation(this);
        if (run == null)
        {
            _messageField.setText("Select a run.");
            return false;
        }
        if (_useExistingRadio.isSelected())
        {
            _trialRun = getSelectedTrial(this);
            if (_trialRun == null)
                _messageField.setText("Select a trial.");
            return _trialRun != null;
        }
        // Recompute the key first so the duplicate check below uses the current run and name, not
        // a stale field value.
        setTrialNameAndKey();
        Object name = _nameCombo.getSelectedItem();
        String n = name == null ? "" : name.toString().trim();
        if (n.length() == 0)
        {
            _messageField.setText("Enter the trial's name.");
            return false;
        }
        // Only trials of the selected run are compared, by full key; for example, run key R1 and
        // name " wet " give the trimmed name wet and key R1 + separator + wet, which fails if a
        // trial of R1 already has that key.
        Vector trials = _simulation.getTrialRuns(run);
        for (int i = 0; i < trials.size(); i++)
        {
            if (trialKeyTxt.getText().equals(((SimulationTrialRun)trials.get(i)).getTrialKey()))
            {
                _messageField.setText("The trial " + n + " exists already.");
                return false;
            }
        }
        SimulationTrialRun trial = new SimulationTrialRun();
        trial.setName(n);
        trial.setTrialKey(trialKeyTxt.getText());
        // The trial starts with a new Vector holding the run's alt list entries, and with the
        // run's configuration id.
        trial.setAltList(new Vector(run.getAltList()));
        trial.setConfigurationId(run.getConfigurationId());
        // Registers the trial with the simulation before handing it out through getTrialRun.
        _simulation.addTrialRun(trial);
        _trialRun = trial;
        return true;
    }
}
