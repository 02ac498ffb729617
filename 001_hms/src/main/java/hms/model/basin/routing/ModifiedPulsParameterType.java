/*
 * Lists the parameters of the modified Puls route method, plus an UNDEFINED fallback, and converts
 * between stored keys, localized labels and the owning method. Saved keys are resolved through
 * fromNoBlanksString, which compares against a blank-free form of each display name.
 */
package hms.model.basin.routing;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.NameUtil;

public enum ModifiedPulsParameterType implements ParameterType  {

  INITIAL_FLOW("Initial Flow", "MPRouteInitialFlowKey"),
  INVERT_ELEV("Invert Elevation", "MPRouteInvertElevationKey"),
  NUMBER_STEPS("Number of Reaches", "MPRouteNumberReachesKey"),
  UNDEFINED("Undefined", "UndefinedParameterKey");
  
  private String displayName;
  private String displayKey;
  private String noBlanks;
  
  private ModifiedPulsParameterType(String displayName, String displayKey) {
    this.displayName = displayName;
    this.displayKey = displayKey;
    // This is stored at construction, so each lookup compares against a value that was computed
    // once.
    noBlanks = NameUtil.removeBlanks(displayName);
  }

  @Override
  public String internalName() {
    return displayName;
  }
  
  public String noBlanksName() {
    return noBlanks;
  }

  @Override
  public String getDisplayString(boolean includeMethodName) {
    String prefix = "";
    if(includeMethodName) {
      // When the method name is requested, the label reads as the method's resource string, a
      // dash, then the parameter's own label.
      prefix = ResourceLoader.getString("HMP_Name") + " - " ;
    }
    return prefix + ResourceLoader.getString(displayKey);
  }

  @Override
  public ComputationMethod method() {
    return RouteMethod.MODIFIED_PULS;
  }

  public static ModifiedPulsParameterType fromNoBlanksString(String name) {
    for(ModifiedPulsParameterType test : ModifiedPulsParameterType.values()) {
      if(test.noBlanksName().equalsIgnoreCase(name)) {
        return test;
      }
    }
    return UNDEFINED;
  }
}
