/*
 * Forwards a click on the Copy button to the dialog's copyComponent method, reaching the dialog
 * through the initializer that registered it.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyButtonListener implements ActionListener
{
   final CopyComponentDialogInitializer builder;

   CopyButtonListener(CopyComponentDialogInitializer builder)
   {
      this.builder = builder;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      builder.dialog.copyComponent(e);
   }
}
