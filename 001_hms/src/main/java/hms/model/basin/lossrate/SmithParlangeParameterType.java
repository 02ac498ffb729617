/*
 * Names the Smith-Parlange loss parameters: seven soil quantities, each paired with a scale-factor
 * entry, plus percent impervious and UNDEFINED. Each constant carries a display name, a resource
 * key for its localized label and a blank-free name used to match input keys. Every constant
 * reports LossRateMethod.SMITH_PARLANGE as its method, which ties it to that loss method.
 */
package hms.model.basin.lossrate;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum SmithParlangeParameterType implements ParameterType
{
   /**
    * Each scale-factor entry directly follows its base parameter, so values() yields them in
    * pairs. Percent impervious has no scale factor.
    */
   BETA_ZERO("Beta Zero", "SPBetaZeroKey"),
   BETA_ZERO_SF("Beta Zero Scale Factor", "SPBetaZero_SFKey"),
   BUBBLING_PRESSURE("Bubbling Pressure", "SPBubblingPressureKey"),
   BUBBLING_PRESSURE_SF("Bubbling Pressure Scale Factor", "SPBubblingPressure_SFKey"),
   INITIAL_CONTENT("Initial Content", "SPInitialContentKey"),
   INITIAL_CONTENT_SF("Initial Content Scale Factor", "SPInitialContent_SFKey"),
   PORE_DISTRIBUTION("Pore Distribution", "SPPoreDistributionKey"),
   PORE_DISTRIBUTION_SF("Pore Distribution Scale Factor", "SPPoreDistribution_SFKey"),
   RESIDUAL_CONTENT("Residual Content", "SPResidualContentKey"),
   RESIDUAL_CONTENT_SF("Residual Content Scale Factor", "SPResidualContent_SFKey"),
   SATURATED_CONDUCTIVITY("Saturated Conductivity", "SPSaturatedConductivityKey"),
   SATURATED_CONDUCTIVITY_SF("Saturated Conductivity Scale Factor", "SPSaturatedConductivity_SFKey"),
   SATURATED_CONTENT("Saturated Content", "SPSaturatedContentKey"),
   SATURATED_CONTENT_SF("Saturated Content Scale Factor", "SPSaturatedContent_SFKey"),
   PERCENT_IMPERVIOUS("Percent Impervious Area", "SPPercentImperviousKey"),
   UNDEFINED("Undefined", "UndefinedParameterKey");

   SmithParlangeParameterType(String name, String key)
   {
      displayName = name;
      dictionaryKey = key;
      // Computed once per constant from the display name; fromNoBlanksString compares input keys
      // against this form.
      noBlanks = NameUtil.removeBlanks(displayName);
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
   public String getDisplayString(boolean withModel)
   {
      String prefix;
      if (withModel)
      {
         // The prefix comes from the SPG_Name resource and is joined to the parameter label by a
         // spaced dash; without it only the label is returned.
         prefix = ResourceLoader.getString("SPG_Name") + " - ";
      }
      else
      {
         prefix = "";
      }
      return prefix.concat(ResourceLoader.getString(dictionaryKey));
   }

   @Override
   public ComputationMethod method()
   {
      return LossRateMethod.SMITH_PARLANGE;
   }

   public static SmithParlangeParameterType fromNoBlanksString(String name)
   {
      // Matching ignores case and scans every constant in declaration order. An unknown or null
      // name returns UNDEFINED rather than throwing.
      for (SmithParlangeParameterType type : values())
      {
         if (type.noBlanksName().equalsIgnoreCase(name))
         {
            return type;
         }
      }
      return UNDEFINED;
   }

   private String displayName;

   private String noBlanks;

   private String dictionaryKey;
}
