/*
 * Apply button listener for the forecast editor; it commits and refreshes through the frame that
 * SettingsPanel holds.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorApplyAction implements ActionListener {
   final SettingsPanel builder;

   EditorApplyAction(SettingsPanel builder) {
      this.builder = builder;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.builder.frame.applyChanges();
   }
}
