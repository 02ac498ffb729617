/*
 * Enumerates the Muskingum route method's parameters (K, x and the step count) with an UNDEFINED
 * fallback, linking each to its resource label key and to RouteMethod.MUSKINGUM.
 * fromNoBlanksString maps a saved key to a constant. getDisplayString gives a label, optionally
 * prefixed with the method's name.
 */
package hms.model.basin.routing;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.NameUtil;

public enum MuskingumParameterType implements ParameterType  {

  MUSK_K("Muskingum K", "MuskingumKKey"),
  MUSK_X("Muskingum x", "MuskingumXKey"),
  NUMBER_STEPS("Muskingum Steps", "MuskingumStepsKey"),
  UNDEFINED("Undefined", "UndefinedParameterKey");
  
  private String displayName;
  private String displayKey;
  private String noBlanks;
  
  private MuskingumParameterType(String displayName, String displayKey) {
    this.displayName = displayName;
    this.displayKey = displayKey;
    noBlanks = NameUtil.removeBlanks(displayName);
  }

  @Override
  public String internalName() {
    // The unmodified display name serves as the internal name, and the blank-free key form is
    // derived from it too. Changing a constant's display text therefore changes both.
    return displayName;
  }
  
  public String noBlanksName() {
    return noBlanks;
  }

  @Override
  public String getDisplayString(boolean includeMethodName) {
    String prefix = "";
    if(includeMethodName) {
      prefix = ResourceLoader.getString("HMU_Name") + " - " ;
    }
    return prefix + ResourceLoader.getString(displayKey);
  }

  @Override
  public ComputationMethod method() {
    return RouteMethod.MUSKINGUM;
  }

  public static MuskingumParameterType fromNoBlanksString(String name) {
    for(MuskingumParameterType test : MuskingumParameterType.values()) {
      if(test.noBlanksName().equalsIgnoreCase(name)) {
        return test;
      }
    }
    return UNDEFINED;
  }
}
