/*
 * Modal dialog that edits a repeat interval. Three exclusive toggle buttons pick day, month or
 * year, a spinner picks the count, and a label states the result in words. Every toggle and the
 * spinner share one change listener. setRepeatInterval loads an existing interval into the
 * controls, and getRepeatInterval builds a new interval of the matching class from them. The unit
 * is the index of the selected toggle, so UNITS, _unitButtons and the class choices in both
 * interval methods all keep the same order.
 */
package hec.client;

import hec.model.DailyRepeatInterval;
import hec.model.MonthlyRepeatInterval;
import hec.model.RepeatInterval;
import hec.model.YearlyRepeatInterval;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Asks how often something repeats: every so many days, months or years.
 */
public class RepeatDialog extends RmaJDialog
{
    /**
     * Index 0 is day, 1 is month and 2 is year; this is the unit code that getUnit returns and
     * both interval methods use.
     */
    private static final String[] UNITS = {"day", "month", "year"};
    private final JToggleButton[] _unitButtons = new JToggleButton[UNITS.length];
    /**
     * The spinner starts at 1 and allows 1 to 999 in steps of 1.
     */
    private final JSpinner _numberSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
    private final JLabel _msgLabel = new JLabel();
    /**
     * True until setCanceled is called, so closing without OK reads as canceled.
     */
    private boolean _canceled = true;

    public RepeatDialog(Frame parent)
    {
        super(parent, "Repeat", true);
        JPanel units = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();
        RepeatDialogChangeListener changes = new RepeatDialogChangeListener(this);
        for (int i = 0; i < UNITS.length; i++)
        {
            // Each button is drawn as the first letter of its unit (D, M or Y), with one icon for
            // the plain state and one for the selected state.
            String letter = UNITS[i].substring(0, 1).toUpperCase();
            _unitButtons[i] = new JToggleButton(new RepeatTextIcon(this, letter, false));
            _unitButtons[i].setSelectedIcon(new RepeatTextIcon(this, letter, true));
            _unitButtons[i].setToolTipText(UNITS[i]);
            _unitButtons[i].addChangeListener(changes);
            // The group makes the toggles exclusive, so getUnit finds at most one that is
            // selected.
            group.add(_unitButtons[i]);
            units.add(_unitButtons[i]);
        }
        units.add(new JLabel("Every:"));
        units.add(_numberSpinner);
        _numberSpinner.addChangeListener(changes);
        getContentPane().add(units, BorderLayout.NORTH);
        getContentPane().add(_msgLabel, BorderLayout.CENTER);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new RepeatDialogButtonListener(this));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Day is selected and the label filled before pack, so pack sizes the dialog with real
        // label text.
        _unitButtons[0].setSelected(true);
        updateMsgText();
        pack();
        setLocationRelativeTo(parent);
    }

    static void setCanceled(RepeatDialog dialog, boolean canceled)
    {
        dialog._canceled = canceled;
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    private int getUnit()
    {
        for (int i = 0; i < _unitButtons.length; i++)
        {
            if (_unitButtons[i].isSelected())
                return i;
        }
        // Falls back to day when no toggle is selected.
        return 0;
    }

    /** says in words how often it repeats: "Repeats every 2 months" */
    void updateMsgText()
    {
        int n = ((Number)_numberSpinner.getValue()).intValue();
        String unit = UNITS[getUnit()];
        // For example, a count of 1 with month gives "Repeats every month", and 3 with day gives
        // "Repeats every 3 days"; the plural only adds an s.
        _msgLabel.setText(n == 1 ? "Repeats every " + unit : "Repeats every " + n + " " + unit + "s");
    }

    /** shows an interval's unit and number */
    public void setRepeatInterval(RepeatInterval interval)
    {
        if (interval == null)
            return;
        // Any interval that is neither monthly nor yearly is shown as days.
        int unit = interval instanceof MonthlyRepeatInterval ? 1 : interval instanceof YearlyRepeatInterval ? 2 : 0;
        _unitButtons[unit].setSelected(true);
        // Counts below 1, such as 0, are shown as 1, the spinner's minimum.
        _numberSpinner.setValue(Integer.valueOf(Math.max(1, interval.getRepeatNumber())));
        updateMsgText();
    }

    /** the interval chosen */
    public RepeatInterval getRepeatInterval()
    {
        int unit = getUnit();
        // The cast gives the nested conditional the common type RepeatInterval; a unit that is
        // neither month nor year becomes daily.
        RepeatInterval interval = unit == 1 ? new MonthlyRepeatInterval()
                : unit == 2 ? (RepeatInterval)new YearlyRepeatInterval() : new DailyRepeatInterval();
        // The count is the spinner's current value, taken as an int.
        interval.setRepeatNumber(((Number)_numberSpinner.getValue()).intValue());
        return interval;
    }
}
