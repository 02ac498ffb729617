package hms.model.basin.blend;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * <p>Title: Blend ParameterType</p>
 * <p>Description: This is a type-safe enumeration class using an enum. Each
 * possible enumeration stands for a specific parameter common to all blend methods.</p>
 */

public enum BlendParameterType implements ParameterType
{
  /**
   * The internal names also appear in LinearTaperBlendParameterType, so a stored no-blanks name
   * resolves in either enum.
   */
  MAX_TIME_SPAN("Blend Maximum Time Span","BlendMaximumTimeSpanKey"),
  MISSING_ALLOWED("Blend Percent Missing Flow","BlendPercentMissingKey"),
  UNDEFINED("Undefined","UndefinedParameterKey");

  private String name;
  private String displayKey;
  private String noBlanks;

  private BlendParameterType(final String aName, final String key)
  {
    name = aName;
    displayKey = key;
    // Computed once here so that lookups by no-blanks name compare against a fixed value.
    noBlanks = NameUtil.removeBlanks(aName);
  }

  /**
   * As defined in ParameterType interface.<br>
   *
   * @return the internal name for this parameter type.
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
   * Obtain a parameter display string.
   * Prefix the method name if requested.
   * 
   * @param withMethod if true prefix the method name
   * @return blend parameter display string
   */
  public String getDisplayString(boolean withMethod)
  {
    String methodName = "";
    if(withMethod)
    {
      // The method prefix ends with " - " so it reads as a separator before the parameter text.
      methodName = ResourceLoader.getString("BlendMethodName") + " - ";
    }

    return methodName + ResourceLoader.getString(displayKey);
  }

  /**
   * As defined in ParameterType interface.<br>
   *
   * @return the computation method for this blend parameter.
   */
  public ComputationMethod method()
  {
    // These parameters are shared by all blend methods, so they report no specific method.
    return BlendMethod.UNSPECIFIED_BLEND;
  }

  /**
   * A way to associate a real parameter with its no-blanks name.<br>
   *
   * @param str a string
   * @return a BlendParameterType
   */
  public static BlendParameterType fromNoBlanksString(final String str)
  {
    BlendParameterType[] values = values();
    for(BlendParameterType type:values)
    {
      // Case is ignored; a null or unknown string yields UNDEFINED rather than an exception.
      if(type.noBlanksName().equalsIgnoreCase(str))
        return type;
    }
    return UNDEFINED;
  }
}
