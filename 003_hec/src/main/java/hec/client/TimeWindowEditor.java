/*
 * Modal dialog that edits a ClientMode's time window in one of two exclusive forms: a lookback
 * relative to now with an icon update interval, or a fixed start and end. The two check boxes
 * share a ButtonGroup, and each change of selection enables only the fields of the chosen form.
 * Callers fill the fields with setTimes, setRelativeTime and setSelectionType before showing it.
 * apply reads the chosen form's fields, checks them and passes them to the mode, and OK, Apply and
 * Enter in the date or lookback fields all go through it.
 */
package hec.client;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaJDialog;

/**
 * Sets a client mode's time window: relative (a lookback of so many hours or days before now,
 * with the plot icons updated every so many minutes) or specific (a start and an end date and
 * time).
 */
public class TimeWindowEditor extends RmaJDialog
{
    /**
     * Selected means the relative form; apply and enableFields test only this box, since the group
     * leaves JCheckBox2 unselected whenever this one is selected.
     */
    final JCheckBox JCheckBox1 = new JCheckBox("Relative to now");
    final JCheckBox JCheckBox2 = new JCheckBox("Specific time window");
    final JButton jButtonOK = new JButton("OK");
    final JButton jButtonApply = new JButton("Apply");
    final JButton jButtonCancel = new JButton("Cancel");
    /**
     * Both numeric fields start at 0 so they parse even if setRelativeTime is never called.
     */
    private final JTextField _lookbackField = new JTextField("0", 5);
    private final JComboBox _lookbackUnit = new JComboBox(new String[] {"Hours", "Days"});
    private final JTextField _updateField = new JTextField("0", 5);
    private final JTextField _startDateField = new JTextField(10);
    private final JTextField _startTimeField = new JTextField(5);
    private final JTextField _endDateField = new JTextField(10);
    private final JTextField _endTimeField = new JTextField(5);
    private final ClientMode _mode;

    public TimeWindowEditor(ClientMode mode, Frame frame)
    {
        super(frame, "Time Window", true);
        _mode = mode;
        ButtonGroup group = new ButtonGroup();
        group.add(JCheckBox1);
        group.add(JCheckBox2);

        JPanel relative = new JPanel(new FlowLayout(FlowLayout.LEFT));
        relative.add(JCheckBox1);
        relative.add(new JLabel("Lookback:"));
        relative.add(_lookbackField);
        relative.add(_lookbackUnit);
        relative.add(new JLabel("Update icons every (minutes):"));
        relative.add(_updateField);
        JPanel specific = new JPanel(new FlowLayout(FlowLayout.LEFT));
        specific.add(JCheckBox2);
        specific.add(new JLabel("Start:"));
        specific.add(_startDateField);
        specific.add(_startTimeField);
        specific.add(new JLabel("End:"));
        specific.add(_endDateField);
        specific.add(_endTimeField);
        JPanel center = new JPanel(new GridLayout(2, 1));
        center.add(relative);
        center.add(specific);
        getContentPane().add(center, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(jButtonOK);
        buttons.add(jButtonApply);
        buttons.add(jButtonCancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        TimeWindowButtonListener bl = new TimeWindowButtonListener(this);
        jButtonOK.addActionListener(bl);
        jButtonApply.addActionListener(bl);
        jButtonCancel.addActionListener(bl);
        TimeWindowCheckBoxListener cl = new TimeWindowCheckBoxListener(this);
        JCheckBox1.addItemListener(cl);
        JCheckBox2.addItemListener(cl);
        _startDateField.addFocusListener(new TimeWindowFocusListener(this));
        _startDateField.addActionListener(new TimeWindowEditorCommand(this));
        _endDateField.addActionListener(new TimeWindowEditorCommand(this));
        _lookbackField.addActionListener(new TimeWindowEditorAltCommand(this));
        addWindowListener(new TimeWindowCloseListener(this));
        // Relative is the default form, and this call also sets the enabled state of every field
        // before the first display.
        setSelectionType(0);
        pack();
        setLocationRelativeTo(frame);
    }

    /** the specific window shown */
    public void setTimes(HecTime start, HecTime end)
    {
        // A null or undefined time leaves its fields as they were, so one end can be set alone.
        if (start != null && start.isDefined())
        {
            _startDateField.setText(start.date(104));
            _startTimeField.setText(start.time(true));
        }
        if (end != null && end.isDefined())
        {
            _endDateField.setText(end.date(104));
            _endTimeField.setText(end.time(true));
        }
    }

    /**
     * @param lookback the lookback amount
     * @param interval 0 for hours, else days
     * @param updateInterval minutes between plot icon updates; 0 for none
     */
    public void setRelativeTime(int lookback, int interval, int updateInterval)
    {
        _lookbackField.setText(Integer.toString(lookback));
        // Any nonzero interval selects Days; for example interval 2 shows Days, the same index 1
        // that apply later passes back to the mode.
        _lookbackUnit.setSelectedIndex(interval == 0 ? 0 : 1);
        _updateField.setText(Integer.toString(updateInterval));
    }

    /** 0 relative, 1 specific */
    public void setSelectionType(int type)
    {
        if (type == 0)
            JCheckBox1.setSelected(true);
        else
            JCheckBox2.setSelected(true);
        enableFields();
    }

    private void enableFields()
    {
        // Fields of the form not chosen are disabled but keep their text, so switching back shows
        // what was typed before.
        boolean relative = JCheckBox1.isSelected();
        _lookbackField.setEnabled(relative);
        _lookbackUnit.setEnabled(relative);
        _updateField.setEnabled(relative);
        _startDateField.setEnabled(!relative);
        _startTimeField.setEnabled(!relative);
        _endDateField.setEnabled(!relative);
        _endTimeField.setEnabled(!relative);
    }

    void checkBox1StateChanged(ItemEvent e)
    {
        enableFields();
    }

    void checkBox2StateChanged(ItemEvent e)
    {
        enableFields();
    }

    /** a start after the end moves the end to the start */
    void startDateUpdated()
    {
        HecTime start = new HecTime(_startDateField.getText(), _startTimeField.getText());
        HecTime end = new HecTime(_endDateField.getText(), _endTimeField.getText());
        // Only the end is changed: for a start of day 10 and an end of day 5, or an empty end, the
        // end fields are set to the start, giving a zero-length window that apply accepts.
        if (start.isDefined() && (!end.isDefined() || end.lessThan(start)))
            setTimes(null, start);
    }

    /** Enter in a date field applies the specific window */
    void commandActionPerformed(ActionEvent e)
    {
        // The end is pulled up to the start first, so a start typed past the end doesn't make
        // apply reject the window.
        startDateUpdated();
        apply();
    }

    /** Enter in the lookback field applies the relative window */
    void altCommandActionPerformed(ActionEvent e)
    {
        apply();
    }

    /**
     * Gives the mode the window chosen.
     * @return false, after telling the user, if the window's fields can't be read
     */
    boolean apply()
    {
        if (JCheckBox1.isSelected())
        {
            int lookback;
            int update;
            try
            {
                // Both values are trimmed and must be whole numbers, so " 24 " gives 24 while
                // "1.5" or an empty field fails.
                lookback = Integer.parseInt(_lookbackField.getText().trim());
                update = Integer.parseInt(_updateField.getText().trim());
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this, "The lookback and update interval must be whole numbers.",
                        "Time Window", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The unit index, 0 for Hours and 1 for Days, is passed as the interval, matching
            // setRelativeTime.
            _mode.setLookbackTime(lookback, _lookbackUnit.getSelectedIndex(), update);
            _mode.setUseRelativeTime(true);
            return true;
        }
        HecTime start = new HecTime(_startDateField.getText(), _startTimeField.getText());
        HecTime end = new HecTime(_endDateField.getText(), _endTimeField.getText());
        // An end equal to the start passes, since only an end strictly before the start is
        // refused.
        if (!start.isDefined() || !end.isDefined() || end.lessThan(start))
        {
            JOptionPane.showMessageDialog(this, "Give a start and an end, the end not before the start.",
                    "Time Window", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        _mode.setTimeWindow(start, end);
        _mode.setUseRelativeTime(false);
        return true;
    }

    void jButtonOK_actionPerformed(ActionEvent e)
    {
        // The dialog stays open when apply fails so the user can correct the fields.
        if (apply())
            setVisible(false);
    }

    void jButtonApply_actionPerformed(ActionEvent e)
    {
        apply();
    }

    void jButtonCancel_actionPerformed(ActionEvent e)
    {
        // Cancel only hides the dialog; anything already sent by Apply stays with the mode.
        setVisible(false);
    }

    void handleWindowClosing(WindowEvent e)
    {
        // Hiding rather than disposing keeps the fields as they were left for the next time the
        // dialog is shown.
        setVisible(false);
    }
}
