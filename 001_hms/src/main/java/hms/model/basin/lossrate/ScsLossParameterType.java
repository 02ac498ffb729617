/*
 * Names the SCS loss parameters. Each constant carries a display name, a resource key for its
 * localized label and a blank-free name used to match input keys, and every constant reports
 * LossRateMethod.SCS_LOSS as its method.
 */
package hms.model.basin.lossrate;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum ScsLossParameterType implements ParameterType
{
   /**
    * Every base parameter except percent impervious has a matching scale-factor entry. UNDEFINED
    * is what lookups return when nothing matches.
    */
   CURVE_NUMBER("Curve Number", "SCSCurveNumberKey"),
   CURVE_NUMBER_SF("Curve Number Scale Factor", "SCSCurveNumber_SFKey"),
   INITIAL_ABSTRACTION("Initial Abstraction", "SCSInitialAbstractionKey"),
   INITIAL_ABSTRACTION_SF("Initial Abstraction Scale Factor", "SCSInitialAbstraction_SFKey"),
   PERCENT_IMPERVIOUS("Percent Impervious Area", "SCSPercentImperviousKey"),
   POTENTIAL_RETENTION("Potential Retention", "SCSPotentialRetentionKey"),
   POTENTIAL_RETENTION_SF("Potential Retention Scale Factor", "SCSPotentialRetention_SFKey"),
   
   UNDEFINED("Undefined", "UndefinedParameterKey");

   ScsLossParameterType(String name, String key)
   {
      displayName = name;
      dictionaryKey = key;
      // The blank-free name is computed once per constant from the display name, and
      // fromNoBlanksString compares against it.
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
         // With the model prefix, a label reads as the LSC_Name resource, a spaced dash, then the
         // parameter's own label.
         prefix = ResourceLoader.getString("LSC_Name") + " - ";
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
      return LossRateMethod.SCS_LOSS;
   }

   public static ScsLossParameterType fromNoBlanksString(String name)
   {
      // Case-insensitive linear scan. An unknown or null name yields UNDEFINED rather than an
      // exception.
      for (ScsLossParameterType type : ScsLossParameterType.values())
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
