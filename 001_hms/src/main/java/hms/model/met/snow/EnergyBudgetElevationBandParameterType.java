/*
 * Names the energy budget snow states, among them albedo, liquid water, pack temperature, snow
 * depth and snow water equivalent. Each constant carries a display name and a ResourceLoader key,
 * with UNDEFINED as the fallback. The blank-free form of the display name is the one
 * fromNoBlanksString matches.
 */
package hms.model.met.snow;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum EnergyBudgetElevationBandParameterType implements ParameterType
{
  ALBEDO("Albedo", "EBAlbedo"),
  LIQUID_WATER("Liquid Water Content", "EBLiquidWaterContent"),
  PACK_TEMPERATURE("Snow Pack Temperature", "EBPackTemperature"),
  PACK_ENERGY("Snow Pack Energy", "EBPackEnergy"),
  SURFACE_TEMPERATURE("Surface Temperature", "EBSurfaceTemperature"),
  SNOW_DEPTH("Snow Depth", "EBSnowDepth"),
  SWE("Snow Water Equivalent", "EBSnowWaterEquivalent"),
  UNDEFINED("Undefined", "UndefinedParameterKey");

  private String displayName;
  private String noBlanks;
  private String lookupKey;

  EnergyBudgetElevationBandParameterType(String name, String lookup)
  {
    displayName = name;
    // This must follow the displayName assignment, because the blank-free name is derived from it.
    noBlanks = NameUtil.stripBlanks(displayName);
    lookupKey = lookup;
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
  public String getDisplayString(boolean qualify)
  {
    String prefix = "";
    if (qualify)
    {
      // With qualify set, the localized EB_Name string and " - " come before the parameter's own
      // localized string.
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
   * A linear scan over values() that ignores case; unmatched or null input returns UNDEFINED,
   * never null.
   */
  public static EnergyBudgetElevationBandParameterType fromNoBlanksString(String name)
  {
    for (EnergyBudgetElevationBandParameterType one : values())
    {
      if (one.noBlanksName().equalsIgnoreCase(name))
      {
        return one;
      }
    }
    return UNDEFINED;
  }
}
