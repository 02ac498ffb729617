package hms.model.basin.blend;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * <p>Title: Linear Taper Blend ParameterType</p>
 * <p>Description: This is a type-safe enumeration class using an enum. Each
 * possible enumeration stands for a specific parameter of the Linear Taper
 * blend method.</p>
 */

public enum LinearTaperBlendParameterType implements ParameterType
{
  /**
   * The first two internal names match BlendParameterType, but the display keys are separate, so
   * the display text can differ.
   */
  MAX_TIME_SPAN("Blend Maximum Time Span", "LTBlendMaximumTimeSpanKey"),
  MISSING_ALLOWED("Blend Percent Missing Flow", "LTBlendPercentMissingKey"),
  TAPER_DURATION("Blend Taper Duration", "LTBlendTaperDurationKey"),
  UNDEFINED("Undefined", "UndefinedParameterKey");

  private String name;
  private String displayKey;
  private String noBlanks;

  private LinearTaperBlendParameterType(final String aName, final String key)
  {
    name = aName;
    displayKey = key;
    // The same internal name gives the same no-blanks name as the shared enum.
    noBlanks = NameUtil.removeBlanks(aName);
  }

  /**
   * As defined in ParameterType interface.<br>
   *
   * @return the internal name for this parameter.
   */
  public String internalName()
  {
    return name;
  }

  /**
   * Obtain the version of the internal name without blanks.<br>
   *
   * @return internal name without blanks
   */
  public String noBlanksName()
  {
    return noBlanks;
  }

  /**
   * Obtain the parameter display string.
   * Prefix the method name if requested.
   * 
   * @param withMethod if true prefix method name to parameter, otherwise do not
   * @return Parameter display string.
   */
  public String getDisplayString(boolean withMethod)
  {
    String methodName = "";
    if(withMethod)
    {
      // Uses its own method-name resource, unlike the shared blend parameters.
      methodName = ResourceLoader.getString("LTMethodName") + " - ";
    }
    return methodName + ResourceLoader.getString(displayKey);
  }

  /**
   * As defined in ParameterType interface.<br>
   *
   * @return the computation method for this parameter.
   */
  public ComputationMethod method()
  {
    // Ties every parameter here, UNDEFINED included, to the linear taper method.
    return BlendMethod.LINEAR_TAPER_BLEND;
  }

  /**
   * A way to associate a real parameter with its no-blanks name.<br>
   *
   * @param str a string
   * @return a LinearTaperBlendParameterType
   */
  public static LinearTaperBlendParameterType fromNoBlanksString( final String str )
  {
    LinearTaperBlendParameterType[] values = values();
    for( LinearTaperBlendParameterType type : values )
    {
      // Case is ignored; a null or unknown string yields UNDEFINED.
      if( type.noBlanksName().equalsIgnoreCase( str ) )
        return type;
    }
    return UNDEFINED;
  }
}
