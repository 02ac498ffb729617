package hms.gui.basin;

import hms.model.basin.CalibrationVariable;

/**
 * A parameter of the point changed: its row shows the new value.
 */
class RefreshPointRowTask extends UpdatePointRowTask {
  RefreshPointRowTask(ElementSettingsDialog dialog, CalibrationVariable parameter) {
    super(dialog, parameter, 0);
  }
}
