/*
 * Tree-cell editing text field that stops typed names from growing past the limit in
 * NameLengthLimit.NAME. Only key-typed events are filtered. Copy, cut, paste, backspace and delete
 * key codes go straight to the default handling. Any other typed character is checked against the
 * current text length before the field accepts it, and all other key event kinds pass through
 * unchanged.
 */
package hms.gui.explorer;

import java.awt.event.KeyEvent;

import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellEditor;

import hms.model.data.NameLengthLimit;

public class ConstrainedTextField extends DefaultTreeCellEditor.DefaultTextField
{
    final CancelableCellEditor owner;

    public ConstrainedTextField(CancelableCellEditor editor, Border border)
    {
        // Qualified superclass constructor call: DefaultTextField is an inner class of
        // DefaultTreeCellEditor, so the given editor serves as its enclosing instance.
        editor.super(border);
        this.owner = editor;
        enableEvents(8L);
    }

    public void processKeyEvent(KeyEvent event)
    {
        if (event.getID() == KeyEvent.KEY_TYPED)
        {
            switch (event.getKeyCode())
            {
                case KeyEvent.VK_COPY:
                case KeyEvent.VK_CUT:
                case KeyEvent.VK_PASTE:
                    super.processKeyEvent(event);
                    break;
                default:
                    switch  (event.getKeyCode())
                    {
                        case KeyEvent.VK_BACK_SPACE:
                        case KeyEvent.VK_DELETE:
                            super.processKeyEvent(event);
                            break;
                        default:
                            // Builds the text as it would read after inserting the typed character
                            // at the caret. For text "abc", caret 1 and typed 'x', the candidate
                            // is "axbc".
                            char[] chars = { event.getKeyChar() };
                            String text = getText();
                            int length = text.length();
                            int caret = getCaretPosition();
                            String newText = text.substring(0, caret).concat(new String(chars));
                            if (caret < length) newText = newText.concat(text.substring(caret, length));
                            String candidate = newText;

                            // beep and truncate once the maximum name length is reached
                            if (length >= NameLengthLimit.NAME.maxLength())
                            {
                                getToolkit().beep();
                                setText(candidate.substring(0, NameLengthLimit.NAME.maxLength()));
                                setCaretPosition(caret);
                                event.consume();
                            }
                            else
                            {
                                super.processKeyEvent(event);
                            }
                            break;
                    }

            }

        }
        else
        {
            super.processKeyEvent(event);
        }
    }
}
