/*
 * Forwards a click on the editor button to the dialog's openEditor method, reaching the dialog
 * through the initializer that registered it.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenEditorListener implements ActionListener
{
   final CopyComponentDialogInitializer builder;

   OpenEditorListener(CopyComponentDialogInitializer builder)
   {
      this.builder = builder;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      builder.dialog.openEditor(e);
   }
}
