/*
 * Adds a replace-with field and replace commands to the find dialog, and passes each replacement
 * to the ReplaceListener given at construction. replace() does one replacement, replaceAll()
 * repeats it until no match is left, and command() routes the button codes.
 */
package rma.swing;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks for a text and its replacement, and finds or replaces it in a
 * ReplaceListener.
 */
public class ReplaceDialog extends FindDialog {

    protected final JTextField _replaceField = new JTextField(25);

    public ReplaceDialog(Frame owner, boolean modal, ReplaceListener listener) {
        super(owner, modal, listener);
        setTitle("Replace");
        getContentPane().remove(_buttons);
        getContentPane().remove(_status);
        // Also removes whatever component sits last in the content pane at this point, before the
        // replace row is added.
        getContentPane().remove(getContentPane().getComponent(getContentPane().getComponentCount() - 1));
        addRow(new JLabel("Replace with:"), _replaceField);
        // The inherited buttons are cleared and rebuilt; codes 1 and 2 are handled in command()
        // here, and 0 and 9 go to the parent.
        _buttons.removeAll();
        addButton("Find Next", new Action(this, 0));
        addButton("Replace", new Action(this, 1));
        addButton("Replace All", new Action(this, 2));
        addButton("Close", new Action(this, 9));
        buildOptions();
    }

    /** replaces the next match; false when there is none */
    public boolean replace() {
        String text = _findField.getText();
        if (text.length() == 0) {
            return false;
        }
        ReplaceListener l = (ReplaceListener) _listener;
        // Searching backwards calls replaceLastRecord, which takes no regex flag, so the regex
        // option only counts when going forwards.
        boolean done = _backwards.isSelected()
                ? l.replaceLastRecord(text, _replaceField.getText(), _matchCase.isSelected(), _wholeWords.isSelected())
                : l.replaceFirstRecord(text, _replaceField.getText(), _regex.isSelected(), _matchCase.isSelected(),
                        _wholeWords.isSelected());
        report(done);
        return done;
    }

    /** replaces every match; returns the count */
    public int replaceAll() {
        int n = 0;
        // Stops after 100000 replacements, so the loop ends even if the listener keeps reporting a
        // match; the count then overwrites the status each replace left.
        while (n < 100000 && replace()) {
            n++;
        }
        _status.setText(n + " replaced.");
        return n;
    }

    protected void command(int cmd) {
        if (cmd == 1) {
            replace();
        } else if (cmd == 2) {
            replaceAll();
        } else {
            super.command(cmd);
        }
    }
}
