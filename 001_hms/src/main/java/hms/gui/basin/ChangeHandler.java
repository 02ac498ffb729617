package hms.gui.basin;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the tab the user turns to in the combined forecast dialog, so it shows the
 * forecast's current values unless it holds changes not applied.
 */
class ChangeHandler implements ChangeListener {
  final CombinedForecastDialog dialog;

  ChangeHandler(CombinedForecastDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    Component shown = dialog.tabbedPane == null ? null : dialog.tabbedPane.getSelectedComponent();
    if (shown instanceof MethodRow && !((MethodRow)shown).isModified()) {
      ((MethodRow)shown).refreshResults();
      ((MethodRow)shown).updateDisplay();
    }
  }
}
