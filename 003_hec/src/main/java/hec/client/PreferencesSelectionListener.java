/*
 * Tells the preferences chooser dialog about a list selection only after the selection settles.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PreferencesSelectionListener
  implements ListSelectionListener
{
  PreferencesSelectionListener(PreferencesChooserDialog dialog) {
    this.dialog = dialog;
  }
  public void valueChanged(ListSelectionEvent event) {
    boolean adjusting = event.getValueIsAdjusting();
    // Events fired while the selection is still being adjusted, such as during a drag, are
    // skipped, so listItemSelected runs once per final selection.
    if (adjusting) {
      return;
    }

    dialog.listItemSelected();
  }

  final PreferencesChooserDialog dialog;
}
