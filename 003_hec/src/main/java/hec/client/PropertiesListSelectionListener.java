/*
 * Enables the properties dialog's edit and delete buttons only while a non-system property is
 * selected. Both are disabled when nothing is selected or a system property is selected.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PropertiesListSelectionListener implements ListSelectionListener {
   final ClientPropertiesJDialog dialog;

   PropertiesListSelectionListener(ClientPropertiesJDialog propertiesDialog) {
      this.dialog = propertiesDialog;
   }

   @Override
   public void valueChanged(ListSelectionEvent event) {
      // Intermediate events, such as those during a drag, are skipped, so the buttons update once
      // for each finished selection change.
      if (!event.getValueIsAdjusting()) {
         boolean editable = false;
         int selectedIndex = ClientPropertiesJDialog.getProperties(this.dialog).getSelectedIndex();
         if (selectedIndex > -1) {
            editable = !this.dialog.isSystemProperty((String)ClientPropertiesJDialog.getProperties(this.dialog).getSelectedValue());
         }

         ClientPropertiesJDialog.getEditButton(this.dialog).setEnabled(editable);
         ClientPropertiesJDialog.getDelButton(this.dialog).setEnabled(editable);
      }

   }
}
