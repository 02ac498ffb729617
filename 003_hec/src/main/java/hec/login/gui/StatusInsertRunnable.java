/*
 * Appends status text with the given attributes to the end of the dialog's status pane, then puts
 * the caret where the new text begins. A BadLocationException is only logged at FINE level, and
 * the caret is moved either way. The text, attributes and dialog are fixed at construction.
 */
package hec.login.gui;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

class StatusInsertRunnable implements Runnable
{
    final String text;
    final SimpleAttributeSet attributes;
    final AbstractLoginDialog dialog;

    StatusInsertRunnable(AbstractLoginDialog dialog, String text, SimpleAttributeSet attributes)
    {
        this.dialog = dialog;
        this.text = text;
        this.attributes = attributes;
    }

    @Override
    public void run()
    {
        Document doc = AbstractLoginDialog.getStatusPane(dialog).getDocument();
        int end = doc.getLength();
        try
        {
            doc.insertString(end, text, attributes);
        }
        catch (BadLocationException ex)
        {
            Logger.getLogger(AbstractLoginDialog.class.getName()).log(Level.FINE, "Error inserting status string.", ex);
        }
        AbstractLoginDialog.getStatusPane(dialog).setCaretPosition(end);
    }
}
