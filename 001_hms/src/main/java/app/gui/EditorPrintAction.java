package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorPrintAction implements ActionListener {
   final SourceGraphInitializer owner;

   EditorPrintAction(SourceGraphInitializer owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // Prints the graph panel as it is when the button is clicked.
      FeatureAccess.print(this.owner.frame.resultsPanel, true);
   }
}
