/*
 * Lists the parameters of straddle stagger routing. Each constant carries an internal name, a
 * resource key for its display text, and that name with blanks removed, which is what names are
 * matched against when read back.
 */
package hms.model.basin.routing;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.NameUtil;

/**
 * Straddle stagger routing parameter types; UNDEFINED is returned for names that match nothing.
 */
public enum StraddleStaggerParameterType implements ParameterType  {

  LAG("Lag", "StraddleStaggerLagKey"),
  SPAN("Span", "StraddleStaggerSpanKey"),
  UNDEFINED("Undefined", "UndefinedParameterKey");
  
  private String displayName;
  private String displayKey;
  private String noBlanks;
  
  private StraddleStaggerParameterType(String displayName, String displayKey) {
    this.displayName = displayName;
    this.displayKey = displayKey;
    // Worked out once at construction so each lookup compares against a stored string.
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
      prefix = ResourceLoader.getString("HSS_Name") + " - " ;
    }
    return prefix + ResourceLoader.getString(displayKey);
  }

  @Override
  public ComputationMethod method() {
    // Every constant, UNDEFINED included, reports the straddle stagger route method.
    return RouteMethod.STRADDLE_STAGGER;
  }

  /**
   * The match ignores case, so "span" gives SPAN. Because equalsIgnoreCase is false for null, a
   * null name falls through to UNDEFINED.
   */
  public static StraddleStaggerParameterType fromNoBlanksString(String name) {
    for(StraddleStaggerParameterType test : StraddleStaggerParameterType.values()) {
      if(test.noBlanksName().equalsIgnoreCase(name)) {
        return test;
      }
    }
    return UNDEFINED;
  }
}
