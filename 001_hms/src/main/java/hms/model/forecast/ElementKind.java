/*
 * Lists element kinds, each with a display name returned by toString and a zone flag; only the
 * three zone constants set the flag, as the one-argument constructor leaves it false.
 */
package hms.model.forecast;

/**
*Enumerates the kinds of elements, flagging those that are zones.
**/
enum ElementKind {
  LOSS_RATE_ZONE("Loss Rate Zone", true),
  TRANSFORM_ZONE("Transform Zone", true),
  BASEFLOW_ZONE("Basefow Zone", true),
  LOSS_RATE_ELEMENT("Loss Rate Element"),
  TRANSFORM_ELEMENT("Transform Element"),
  BASEFLOW_ELEMENT("Basefow Element"),
  ROUTING("Reach Routing"),
  GAIN_LOSS("Reach Gain/Loss"),
  RESERVOIR("Reservoir");
  
  private String displayName;
  private boolean zone;
  
  private ElementKind(String name,boolean isZone) {
    this.displayName = name;
    this.zone = isZone;
  }
  
  private ElementKind(String name) {
    this.displayName = name;
    this.zone = false;
  }
  
  public String toString() {
    return this.displayName;
  }
  
  public boolean isZone() {
    return this.zone;
  }
}
