package hms.gui.explorer;

import hms.model.data.DataLimits;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;

import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellEditor;

// subclass of DefaultTextField to support max string length in tree edits

public class CellEditorTextField extends DefaultTreeCellEditor.DefaultTextField
{
    /**
     * Kept so the field belongs to this editor; the inner-class constructor below requires it.
     */
    final ProjectTreeCellEditor owner; // the owning cell editor

    // Constructor
    public CellEditorTextField(ProjectTreeCellEditor editor, Border border)
    {
        // DefaultTextField is an inner class, so it must be created through its owning editor
        // instance.
        editor.super(border);

        owner = editor;

        // Key events must be enabled for processKeyEvent to receive them.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    // limits the length of a name typed into the tree
    public void processKeyEvent(KeyEvent event)
    {
        // Only typed characters are checked; copy, cut and paste keys skip the check.
        if ((event.getID() == KeyEvent.KEY_TYPED) && (event.getKeyCode() != KeyEvent.VK_COPY) && (event.getKeyCode() != KeyEvent.VK_CUT)  && (event.getKeyCode() != KeyEvent.VK_PASTE))
        {
            if ((event.getKeyCode() == KeyEvent.VK_BACK_SPACE) || (event.getKeyCode() == KeyEvent.VK_DELETE))
            {
                super.processKeyEvent(event);
            }
            else // of interest to us
            {
                // character array for event character
                char[] charACTER = new char[1];
                charACTER[0] = event.getKeyChar();

                // Swing text field manipulation entities
                String currentText = getText();
                int numberOfCharacters = currentText.length();
                int thisPosition = getCaretPosition(); // denotes the cursor position
                // The text is rebuilt as prefix + typed char + suffix, e.g. "abd" with the caret
                // at 2 and 'c' typed gives "abcd".
                String preString = currentText.substring(0, thisPosition); // can handle zero length case
                String postString = null;
                String appendedText = preString.concat(new String(charACTER)); // append the keystroke character
                String updateText = appendedText; // in the normal case, does not remove anything

                if (thisPosition < numberOfCharacters)
                {
                    postString = currentText.substring(thisPosition, numberOfCharacters);
                    appendedText = appendedText.concat(postString);
                    updateText = appendedText;
                }

                // once the name reaches the length limit, beep and cut the text to the limit

                if (numberOfCharacters >= DataLimits.NameLengthLimit.getValue())
                {
                    getToolkit().beep();

                    // Cutting at the limit drops the final characters, so a key typed mid-text
                    // pushes the last character out.
                    updateText = updateText.substring(0, DataLimits.NameLengthLimit.getValue());
                    setText(updateText);

                    // maintain the pointer position
                    setCaretPosition(thisPosition);

                    // consume the event
                    event.consume();
                }
                else // pass the event along
                {
                    super.processKeyEvent(event);
                }
            }
        }
        else
        {
            // Runs for every event not already passed on or consumed above.
            super.processKeyEvent(event);
        }
    }
}
