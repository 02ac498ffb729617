package hms.gui.basin;

import hms.model.forecast.ForecastAlternative;

/**
 * What a forecast dialog remembers of its forecast: the name it looks the forecast up by (the
 * forecast itself may be replaced when the project reloads) and the identifier shown.
 */
final class ForecastInfo {

  private String name;
  private String id;

  ForecastInfo(ForecastAlternative forecast) {
    this.name = forecast == null ? "" : forecast.getName();
    this.id = forecast == null ? "" : forecast.getKey();
  }

  String getName() {
    return name;
  }

  void setName(String name) {
    this.name = name;
  }

  String getId() {
    return id;
  }

  /** The info holds nothing the user edits, so there is nothing to write. */
  void applyChanges() {
  }

  /** False: the name and identifier are not edited here. */
  boolean isModified() {
    return false;
  }

  void release() {
  }
}
