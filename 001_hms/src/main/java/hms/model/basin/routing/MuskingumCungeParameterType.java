/*
 * Defines the parameters of the Muskingum-Cunge route method and an UNDEFINED fallback, each tied
 * to a resource key for its label and to RouteMethod.MUSKINGUM_CUNGE. Labels are built from
 * resource lookups on demand. The blank-free names used to match saved keys are fixed when the
 * constants are created.
 */
package hms.model.basin.routing;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.NameUtil;

public enum MuskingumCungeParameterType implements ParameterType  {


  INDEX_FLOW("Index Flow", "MCRouteIndexFlowKey"),
  INVERT_ELEV("Invert Elevation", "MCRouteInvertElevationKey"),
  UNDEFINED("Undefined", "UndefinedParameterKey");
  
  private String displayName;
  private String displayKey;
  private String noBlanks;
  
  private MuskingumCungeParameterType(String displayName, String displayKey) {
    this.displayName = displayName;
    this.displayKey = displayKey;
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
      prefix = ResourceLoader.getString("HMC_Name") + " - " ;
    }
    return prefix + ResourceLoader.getString(displayKey);
  }

  @Override
  public ComputationMethod method() {
    return RouteMethod.MUSKINGUM_CUNGE;
  }

  /**
   * Constants are tried in declaration order and the first case-insensitive match wins. Unmatched
   * or null input yields UNDEFINED rather than an exception.
   */
  public static MuskingumCungeParameterType fromNoBlanksString(String name) {
    for(MuskingumCungeParameterType test : MuskingumCungeParameterType.values()) {
      if(test.noBlanksName().equalsIgnoreCase(name)) {
        return test;
      }
    }
    return UNDEFINED;
  }
}
