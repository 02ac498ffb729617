package hms.gui.basin;

import hms.model.basin.CalibrationHost;

/**
 * The computation point shown in the element settings dialog.
 */
class PointHandler {
  final ElementSettingsDialog owner;
  private CalibrationHost point;

  PointHandler(ElementSettingsDialog owner, ElementSettingsDialog dialog, CalibrationHost point) {
    this.owner = owner;
    this.point = point;
  }

  CalibrationHost getPoint() {
    return point;
  }

  /** The name of the point's element; empty once released. */
  String getElementName() {
    return point == null || point.getElement() == null ? "" : point.getElement().getName();
  }

  void release() {
    point = null;
  }
}
