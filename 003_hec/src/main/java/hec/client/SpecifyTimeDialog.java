/*
 * A modal dialog with date and time fields, filled from the given HecTime when it is defined. The
 * OK/Cancel listener records the outcome through setCanceled. The caller then reads isCanceled and
 * calls getTime, which builds a new HecTime from the trimmed field text.
 */
package hec.client;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Asks for a date and time.
 */
public class SpecifyTimeDialog extends RmaJDialog
{
    private final JTextField _dateField = new JTextField(10);
    private final JTextField _timeField = new JTextField(5);
    /**
     * Starts true, so closing the window any way other than OK counts as canceled unless the
     * listener sets it to false.
     */
    private boolean _canceled = true;

    public SpecifyTimeDialog(Frame parent, String title, HecTime time)
    {
        super(parent, title, true);
        JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fields.add(new JLabel("Date:"));
        fields.add(_dateField);
        fields.add(new JLabel("Time:"));
        fields.add(_timeField);
        getContentPane().add(fields, BorderLayout.CENTER);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new SpecifyTimeButtonListener(this));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        if (time != null && time.isDefined())
        {
            // The date is written with HecTime.date format code 104 and the time with time(true),
            // so the fields start from the given time.
            _dateField.setText(time.date(104));
            _timeField.setText(time.time(true));
        }
        pack();
        setLocationRelativeTo(parent);
    }

    static void setCanceled(SpecifyTimeDialog dialog, boolean canceled)
    {
        dialog._canceled = canceled;
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /** the time given; not defined where the fields can't be read */
    public HecTime getTime()
    {
        // Builds a new object on each call from the field text at that moment, so edits made after
        // an earlier call are picked up.
        return new HecTime(_dateField.getText().trim(), _timeField.getText().trim());
    }
}
