package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorResetAction implements ActionListener {
   final SourceGraphInitializer owner;

   EditorResetAction(SourceGraphInitializer owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // Reads the frame's graph panel at click time; it must already exist.
      this.owner.frame.resultsPanel.edit();
   }
}
