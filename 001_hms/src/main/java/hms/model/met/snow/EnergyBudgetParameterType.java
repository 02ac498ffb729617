/*
 * Names the energy budget snow method's settings, such as rain and snow threshold temperatures,
 * new snow albedo and ground effective depth. Each has a display name and a ResourceLoader key,
 * with UNDEFINED as the fallback. Every constant reports SnowMethod.ENERGY_BUDGET as its method.
 */
package hms.model.met.snow;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum EnergyBudgetParameterType implements ParameterType
{
  RAIN_THRESHOLD_TEMP("Rain Threshold Temperature", "EBRainThreshold"),
  SNOW_THRESHOLD_TEMP("Snow Threshold Temperature", "EBSnowThreshold"),
  NEW_SNOW_ALBEDO("New Snow Albedo", "EBNewSnowAlbedo"),
  SNOW_HYDR_CONDUCTIVITY("Snow Hydraulic Conductivity", "EBSnowHydrConductivity"),
  CAPILLARY_RETENTION("Capillary Retention Fraction", "EBCapillaryRetention"),
  EFFECTIVE_GROUND_DEPTH("Ground Effective Depth", "EBEffectiveGroundDepth"),
  UNDEFINED("Undefined", "UndefinedParameterKey");

  private String displayName;
  private String noBlanks;
  private String lookupKey;

  EnergyBudgetParameterType(String name, String lookup)
  {
    displayName = name;
    lookupKey = lookup;
    // This reads displayName, so it has to stay after that assignment.
    noBlanks = NameUtil.stripBlanks(displayName);
  }

  @Override
  public String internalName()
  {
    return displayName;
  }

  public String noBlanksName()
  {
    return noBlanks;
  }

  @Override
  public String getDisplayString(boolean full)
  {
    String prefix = "";
    // With full set, the localized EB_Name string and " - " are prefixed; otherwise only the
    // parameter's localized string is returned.
    if (full)
    {
      prefix = ResourceLoader.getString("EB_Name") + " - ";
    }
    return prefix.concat(ResourceLoader.getString(lookupKey));
  }

  @Override
  public ComputationMethod method()
  {
    return SnowMethod.ENERGY_BUDGET;
  }

  /**
   * A case-insensitive match on the blank-free name; unmatched or null input gives UNDEFINED
   * rather than null.
   */
  public static EnergyBudgetParameterType fromNoBlanksString(String name)
  {
    for (EnergyBudgetParameterType one : values())
    {
      if (one.noBlanksName().equalsIgnoreCase(name))
      {
        return one;
      }
    }
    return UNDEFINED;
  }
}
