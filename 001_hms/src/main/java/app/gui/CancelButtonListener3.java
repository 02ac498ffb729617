/*
 * Forwards a click on the copy dialog's Cancel button to the dialog's cancel method, reaching the
 * dialog through the initializer.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener3 implements ActionListener
{
   final CopyComponentDialogInitializer builder;

   CancelButtonListener3(CopyComponentDialogInitializer builder)
   {
      this.builder = builder;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      builder.dialog.cancel(e);
   }
}
