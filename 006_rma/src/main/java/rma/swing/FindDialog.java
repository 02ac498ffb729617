/*
 * Builds a find dialog on a grid: the text row, a two-by-two option grid and a status line in
 * columns 0 and 1, with a button column on the right spanning all of those rows. Find Next reads
 * the options and asks the FindListener to select the next or previous match, and the result sets
 * the status line. Each button carries an integer command that command() dispatches.
 */
package rma.swing;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Asks for a text and finds it, forwards or backwards, in a FindListener.
 */
public class FindDialog extends RmaJDialog {

    protected final FindListener _listener;
    protected final JTextField _findField = new JTextField(25);
    protected final JCheckBox _matchCase = new JCheckBox("Match case");
    protected final JCheckBox _wholeWords = new JCheckBox("Whole words");
    protected final JCheckBox _regex = new JCheckBox("Regular expression");
    protected final JCheckBox _backwards = new JCheckBox("Search up");
    protected final JPanel _buttons = new JPanel(new GridBagLayout());
    protected final JLabel _status = new JLabel(" ");
    /**
     * Next free content-pane row, advanced by addRow.
     */
    protected int _row = 0;

    public FindDialog(Frame owner, boolean modal, FindListener listener) {
        super(owner, "Find", modal);
        _listener = listener;
        getContentPane().setLayout(new GridBagLayout());
        addRow(new JLabel("Find:"), _findField);
        addButton("Find Next", new Action(this, 0));
        addButton("Close", new Action(this, 9));
        // Runs last because it reads _row to place the options, the status line and the height of
        // the button column.
        buildOptions();
    }

    protected void addRow(JLabel label, JTextField field) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = _row;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.anchor = GridBagConstraints.WEST;
        label.setLabelFor(field);
        getContentPane().add(label, gbc);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(field, gbc);
        _row++;
    }

    protected void addButton(String text, ActionListener l) {
        JButton b = new JButton(text);
        b.addActionListener(l);
        GridBagConstraints gbc = new GridBagConstraints();
        // Takes the button count before adding as the row, so buttons stack downward. The first
        // one (row 0, here Find Next) becomes the default button, so Enter triggers it.
        gbc.gridy = _buttons.getComponentCount();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _buttons.add(b, gbc);
        if (gbc.gridy == 0) {
            getRootPane().setDefaultButton(b);
        }
    }

    protected void buildOptions() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = _row;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = RmaInsets.INSETS0505;
        JPanel options = new JPanel(new java.awt.GridLayout(2, 2));
        options.add(_matchCase);
        options.add(_wholeWords);
        options.add(_regex);
        options.add(_backwards);
        getContentPane().add(options, gbc);
        gbc.gridy = _row + 1;
        getContentPane().add(_status, gbc);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        // Covers every text row plus the options and status rows; one text row, for example, gives
        // a gridheight of 3.
        gbc.gridheight = _row + 2;
        gbc.anchor = GridBagConstraints.NORTH;
        getContentPane().add(_buttons, gbc);
        registerEscapeKey(true);
        setCancelButtonSearchString("Close");
    }

    /**
     * Finds the next match of the text; the status line tells when there is
     * none.
     */
    public boolean findNext() {
        String text = _findField.getText();
        // Empty text searches nothing and leaves the status line unchanged.
        if (text.length() == 0) {
            return false;
        }
        // Search up goes to selectLastRecord, which takes no regex flag, so the regex box affects
        // only forward searches.
        boolean found = _backwards.isSelected()
                ? _listener.selectLastRecord(text, _matchCase.isSelected(), _wholeWords.isSelected())
                : _listener.selectFirstRecord(text, _regex.isSelected(), _matchCase.isSelected(), _wholeWords.isSelected());
        report(found);
        return found;
    }

    protected void report(boolean found) {
        // A single space keeps the label's height when there is no message.
        _status.setText(found ? " " : "\"" + _findField.getText() + "\" was not found.");
        if (!found) {
            UIManager.getLookAndFeel().provideErrorFeedback(_findField);
        }
    }

    /** runs the command of a button: 0 find, 1 replace, 2 replace all, 9 close */
    protected void command(int cmd) {
        if (cmd == 0) {
            findNext();
        } else if (cmd == 9) {
            // Hides the dialog rather than disposing it, so it can be shown again with its text
            // and options intact.
            setVisible(false);
        }
    }

    /**
     * Binds a button to its command number, so one listener class serves every button.
     */
    static class Action implements ActionListener {
        final FindDialog dialog;
        final int cmd;

        Action(FindDialog d, int c) {
            dialog = d;
            cmd = c;
        }

        public void actionPerformed(ActionEvent e) {
            dialog.command(cmd);
        }
    }
}
