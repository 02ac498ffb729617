/*
 * Appends one piece of text, with the given attributes, to the end of the progress dialog's
 * message document when run.
 */
package hec.client;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class ProgressMessageAppender implements Runnable {
   final String text;
   final AttributeSet attributes;
   final RMIProgressDialog dialog;

   ProgressMessageAppender(RMIProgressDialog progressDialog, String text, AttributeSet attributes) {
      this.dialog = progressDialog;
      this.text = text;
      this.attributes = attributes;
   }

   @Override
   public void run() {
      try {
         Document document = this.dialog._textAreaMessage.getDocument();
         // Inserting at getLength targets the current end of the document. If the insert still
         // fails, the text goes to standard output instead.
         document.insertString(document.getLength(), this.text, this.attributes);
      } catch (BadLocationException e) {
         System.out.println(this.text);
      }

   }
}
