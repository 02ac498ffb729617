package hms.model.basin.blend;

import hms.ResourceLoader;
import hms.model.BaseflowFactory;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataSettings;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * A mechanism to represent the possible blend methods.<br>
 * <p>Title: Blend Method</p>
 * <p>Description: A mechanism to represent the possible blend methods.</p>
 */

public enum BlendMethod implements ComputationMethod
{
  /**
   * The label is the persisted name matched by fromString, and the display key is looked up
   * through ResourceLoader for user-facing text.
   */
  UNSPECIFIED_BLEND("Unspecified",""),
  NO_BLEND("None","NoBlendKey"),
  STEP_BLEND("Step","StepBlendKey"),
  LINEAR_TAPER_BLEND("Linear Taper", "LinearTaperBlendKey");

  private String label;
  private String displayKey;

  private BlendMethod(final String anLabel, final String key)
  {
    label = anLabel;
    displayKey = key;
  }

  /**
   * The internal label of the method.<br>
   *
   * @return the label of this method.
   */
  public String toString()
  {
    return label;
  }


  /**
   * A way to associate a method with a String.<br>
   *
   * @param name a string
   * @return a BlendMethod
   */
  public static BlendMethod fromString(final String name)
  {
    // Matching ignores case, and a null or unknown name falls through to UNSPECIFIED_BLEND instead
    // of failing.
    BlendMethod[] values = BlendMethod.values();
    for(int i = 0; i < values.length; i++)
    {
      if(values[i].toString().equalsIgnoreCase(name))
        return values[i];
    }
    return UNSPECIFIED_BLEND;
  }

  /**
   * A way to get the display version of the method.<br>
   *
   * @return a String
   */
  public String getDisplayString()
  {
    return ResourceLoader.getString(displayKey);
  }

  /**
   * A way to associate a real method with a displayable String.<br>
   *
   * @param name a string
   * @return a BlendMethod
   */
  public static BlendMethod fromDisplayString(final String name)
  {
    // Compares against the resolved resource text, so the result depends on the loaded resource
    // strings; no match gives UNSPECIFIED_BLEND.
    BlendMethod[] values = BlendMethod.values();
    for(int i = 0; i < values.length; i++)
    {
      if(values[i].getDisplayString().equalsIgnoreCase(name))
        return values[i];
    }
    return UNSPECIFIED_BLEND;
  }

  /**
   * Get a vector of displayable strings for the selectable blend methods,
   * sorted, with the "none" method first.<br>
   *
   * @return a Vector of Strings
   */
  public static Vector getDisplayStrings()
  {
    Vector result = new Vector(values().length);
    // The complement leaves LINEAR_TAPER_BLEND and STEP_BLEND; UNSPECIFIED_BLEND never appears
    // in this list.
    EnumSet<BlendMethod> set = EnumSet.complementOf(EnumSet.of(NO_BLEND,
                                                               UNSPECIFIED_BLEND));
    Iterator<BlendMethod> setItor = set.iterator();
    while (setItor.hasNext())
    {
      BlendMethod method = setItor.next();
      result.add(method.getDisplayString());
    }
    Collections.sort(result, DataSettings.getDisplayComparator());
    // NO_BLEND is inserted after sorting so it always stays first.
    result.add(0, NO_BLEND.getDisplayString());
    return result;
  }

  /**
   * As defined in ComputationMethod interface.<br>
   *
   * @return the blending category constant.
   */
  public ComputationMethodCategory category()
  {
    // Every constant returns BLENDING, which is the test BlendCalculator.getParametersFor uses.
    return ComputationMethodCategory.BLENDING;
  }

  /**
   * Not required until this model has parameters.
   *
   * @param blendMethod the method to find parameters for.
   * @param elementName the element name for which to find parameters.
   * @return null.
   */
  public static BaseflowFactory getMethodParameter( BlendMethod blendMethod, String elementName )
  {
    // Always returns null whatever the arguments.
    return null;
  }
}
