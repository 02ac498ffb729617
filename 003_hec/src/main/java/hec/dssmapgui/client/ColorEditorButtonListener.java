/*
 * Routes clicks from a color editor's buttons by comparing the event source with each button by
 * identity: OK applies and closes, Apply applies, Cancel closes, and the two row buttons insert or
 * delete a color-table row.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ColorEditorButtonListener implements ActionListener{

   final ColorEditorBase editor;

   ColorEditorButtonListener(ColorEditorBase editor)
   {
     this.editor = editor;
   }
   public void actionPerformed(ActionEvent ae) {
     Object button = ae.getSource();
     // A source that matches none of the five buttons is ignored.
     if (button == editor.jButtonOk)
     {
       editor.applyAndClose(ae);
     }
     else if (button == editor.jButtonApply)
     {
       editor.onApply(ae);
     }
     else if (button == editor.jButtonCancel)
     {
       editor.closeDialog();
     }

     else if (button == editor.jButtonInsertRow) {
       editor._colorTablePanel.insertRow();
     }

     else if (button == editor.jButtonDeleteRow) {
       editor._colorTablePanel.deleteRow();
     }
   }
 }
