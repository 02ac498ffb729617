package hms.model.basin.transform;

import hms.ResourceLoader;
import hms.model.BaseflowFactory;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Enumeration of transformation methods.
 *
 */
public enum TransformMethod implements ComputationMethod {
  /**
   * Both fromString and fromDisplayString fall back to this constant when nothing matches. It is
   * also left out of getDisplayStrings.
   */
  UNSPECIFIED_TRANSFORM("Unspecified", ""),
  SNYDER("Snyder", "TSN_Name"),
  CLARK("Clark", "TCL_Name"),
  SCS_TRANSFORM("SCS", "TSC_Name"),
  TABULAR_TRANSFORM("User-Specified UH", "TUH_Name"),
  MOD_CLARK("Modified Clark", "TMO_Name"),
  KINEMATIC_WAVE("Kinematic Wave", "TKW_Name"),
  S_GRAPH_TRANSFORM("User-Specified S-Graph", "TSG_Name"),

  /**
   * The method used when no transform is applied.
   */
  TRANSFORM_NONE("No Transform", "TNN_Name");


  /**
   * toString and fromString use displayName. displayKey is looked up through ResourceLoader on
   * every getDisplayString call.
   */
  private String displayName;
  private String displayKey;

  /**
   * Constructor
   * @param display_name Display name
   * @param display_key key to display name in properties file
   */
  TransformMethod(String display_name, String display_key) {
    displayName = display_name;
    displayKey = display_key;
  }

  /**
   * Match the string to an instance of this enumeration.
   * @param transform_method String to test
   * @return  corresponding TransformMethod instance
   */
  public static TransformMethod fromString(String transform_method) {

    // This matches the display name, not the constant name, ignoring case. For example, "modified
    // clark" gives MOD_CLARK but "MOD_CLARK" does not. A null argument never matches.
    TransformMethod[] transforms = values();
    for (int i = 0; i < transforms.length; i++) {
      if (transforms[i].toString().equalsIgnoreCase(transform_method))
        return transforms[i];
    }

    return UNSPECIFIED_TRANSFORM;

  }



  /**
   * Get the String answer to this instance.
   * @return name of the method
   */
   @Override
   public String toString() {

    return displayName;

  }


  /**
   * Gets a <code>Vector</code> of <code>Strings</code> representing the list of
   * transform methods.  The list starts with <code>TRANSFORM_NONE</code>, followed
   * by the sorted display strings of all other methods except
   * <code>UNSPECIFIED_TRANSFORM</code>.
   * @return A <code>Vector</code> of <code>String</code> objects representing the
   * list of transform methods.
   */
  public static Vector getDisplayStrings() {

    TransformMethod[] values = TransformMethod.values();
    Vector data = new Vector(values.length);
    // Both excluded constants are dropped before sorting so that TRANSFORM_NONE can be put at the
    // front afterwards.
    EnumSet set = EnumSet.complementOf(EnumSet.of(
        TRANSFORM_NONE, UNSPECIFIED_TRANSFORM));
    TransformMethod method = null;
    for (Iterator i = set.iterator(); i.hasNext(); ) {
      method = (TransformMethod)i.next();
      data.add(method.getDisplayString());
    }
    // Sorting happens before the insert so the comparator cannot move TRANSFORM_NONE. Seven
    // methods are sorted and one is prepended, giving eight entries.
    Collections.sort(data, DataSettings.getDisplayComparator());
    data.add(0, TRANSFORM_NONE.getDisplayString());
    return data;
  }


  /**
   * Returns the display string for this enumeration instance.
   * @return display string
   */
  @Override
  public String getDisplayString() {

    return ResourceLoader.getString(displayKey);

  }


  /**
   * Get the sort order for a transform method
   * @param m Transform method of interest
   * @return Position in methods list
   */
  public static int getNaturalOrder(TransformMethod m) {
    // TRANSFORM_NONE and UNSPECIFIED_TRANSFORM get -1, so sortMethods places them ahead of every
    // ranked method. A null argument throws NullPointerException.
    if(m.equals(CLARK)) return 0;
    else if(m.equals(KINEMATIC_WAVE)) return 1;
    else if(m.equals(MOD_CLARK)) return 2;
    else if(m.equals(SNYDER)) return 3;
    else if(m.equals(SCS_TRANSFORM)) return 4;
    else if(m.equals(S_GRAPH_TRANSFORM)) return 5;
    else if(m.equals(TABULAR_TRANSFORM)) return 6;
    else return -1;
  }


  /**
   * Sort the methods in proper order
   * @param l List of transform methods to sort
   * @return Sorted list of transform methods
   */
  public static List sortMethods(List l)  {
    // This is an insertion sort into a new list, and the input list is not modified. A null or
    // empty input gives an empty list. Each item goes before the first item with a strictly
    // greater order, so duplicates keep their input order. For example, [SNYDER, CLARK,
    // TRANSFORM_NONE] becomes [TRANSFORM_NONE, CLARK, SNYDER].
    List new_list = new ArrayList();
    if(l != null && l.size() >= 1) {
      new_list.add((TransformMethod) l.get(0));
      for(int i = 1; i < l.size(); i++) {
        TransformMethod temp_method = (TransformMethod) l.get(i);
        int temp_order = getNaturalOrder(temp_method);
        boolean inserted = false;
        for(int j = 0; j < new_list.size(); j++) {
          if(temp_order < getNaturalOrder((TransformMethod) new_list.get(j))) {
            new_list.add(j, temp_method);
            inserted = true;
            break;
          }
        }
        // Methods ordered after all sorted ones go to the end
        if(!inserted) {
          new_list.add(temp_method);
        }
      }
      return new_list;
    }
    else return new_list;
  }


  /**
   * Get the <code>TransformMethod</code> corresponding to the specified display string.
   * @param displayString The string to compare.
   * @return The corresponding <code>TransformMethod</code>.
   */
  public static TransformMethod fromDisplayString(String displayString) {

    // This compares against the resource-loaded display strings, ignoring case, so the result
    // depends on the loaded resources.
    TransformMethod[] values = TransformMethod.values();

    for (int i = 0; i < values.length; i++) {
      if (values[i].getDisplayString().equalsIgnoreCase(displayString)) {
        return values[i];
      }
    }

    return UNSPECIFIED_TRANSFORM;
  }

   /**
   * Returns the computation method category, <code>TRANSFORM</code>.
   */
  @Override
  public ComputationMethodCategory category() {
    return ComputationMethodCategory.TRANSFORM;
  }
  



  /**
   * Returns the parameter named <code>parameterName</code> for the transform method
   * <code>method</code>.
   * @param method The transform method.
   * @param parameterName The parameter to search for.
   * @return The model parameter that matches the parameter name and corresponding
   * to the method.
   */
  public static BaseflowFactory getMethodParameter(
      TransformMethod method, String parameterName) {

    BaseflowFactory parameter = null;

    // TABULAR_TRANSFORM and TRANSFORM_NONE give null. UNSPECIFIED_TRANSFORM reaches the default
    // branch and throws, and a null method throws NullPointerException.
    switch (method) {
    case SNYDER:
      parameter = SnyderTransform.getParameterByName(parameterName);
      break;
    case  CLARK:
      parameter = ClarkTransform.getParameterByName(parameterName);
      break;
    case SCS_TRANSFORM:
      parameter = ScsTransform.getParameterByName(parameterName);
      break;
    case TABULAR_TRANSFORM:
      parameter = null;
      break;
    case  MOD_CLARK:
      parameter = ModClarkTransform.findParameter(parameterName);
      break;
    case KINEMATIC_WAVE:
      parameter = TransformParameters.getParameterByName(parameterName);
      break;
    case  S_GRAPH_TRANSFORM:
      parameter = SGraphTransform.findParameter(parameterName);
      break;
    case  TRANSFORM_NONE:
      parameter = null;
      break;
    default:
      throw new IllegalArgumentException("method = " + method.toString());
    }

    return parameter;
  }
  
}
