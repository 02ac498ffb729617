/*
 * Forwards each action event to the preferences chooser dialog's updateList method.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesUpdateListener
  implements ActionListener
{
  PreferencesUpdateListener(PreferencesChooserDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent event) { dialog.updateList(); }

  final PreferencesChooserDialog dialog;
}
