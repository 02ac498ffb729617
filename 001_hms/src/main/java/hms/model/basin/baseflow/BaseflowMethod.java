/*
 * Names each baseflow method a subbasin can use and converts between a method, its stored name and
 * its localized display string. Lookups that find no match fall back to UNSPECIFIED_BASEFLOW, a
 * fixed rank orders the five real methods, and getMethodParameter hands a blanks-free parameter
 * name to the lookup of the chosen method's class.
 */
package hms.model.basin.baseflow;

import hms.ResourceLoader;
import hms.model.BaseflowFactory;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

public enum BaseflowMethod implements ComputationMethod {

  BASEFLOW_NONE         ("None", 		"BNN_Name"),
  BOUNDED_RECESSION     ("Bounded Recession", 	"BBO_Name"),
  MONTHLY_CONSTANT      ("Monthly Constant", 	"BCM_Name"), 
  NL_BOUSSINESQ         ("Nonlinear Boussinesq",	"BLB_Name"),
  RECESSION             ("Recession",		"BRE_Name"), 
SMA_GROUNDWATER		("SMA Groundwater", "BLR_Name"),
  UNSPECIFIED_BASEFLOW  ("Unspecified", 	"");

  private String name;
  private String displayKey;

  /**
   * The internal name is what toString returns and fromString matches; the display key is resolved
   * through ResourceLoader only when a display string is requested.
   */
  BaseflowMethod(String internalName, String displayKey) {
    name = internalName;
    this.displayKey = displayKey;
  }


@Override
public String getDisplayString() {
	return ResourceLoader.getString(displayKey);
}

public static Vector getDisplayStrings() {

	// The result has six entries: the five real methods sorted with the display comparator, then
	// None inserted at index 0 so it heads the list whatever the sort gives.
	Vector ret = new Vector(BaseflowMethod.values().length);
	EnumSet<BaseflowMethod> keys = EnumSet.complementOf(EnumSet.of(BaseflowMethod.BASEFLOW_NONE, BaseflowMethod.UNSPECIFIED_BASEFLOW));
	for(BaseflowMethod key : keys) {
		ret.add(key.getDisplayString());
	}
	
	Collections.sort(ret, DataSettings.getDisplayComparator());
	ret.add(0, BaseflowMethod.BASEFLOW_NONE.getDisplayString());
	return ret;
}

public static BaseflowMethod fromDisplayString(String a_displayKey) {
	BaseflowMethod[] values = BaseflowMethod.values();
	for (int i = 0; i < values.length; i++) {
		if (values[i].getDisplayString().equalsIgnoreCase(a_displayKey)) {
			return values[i];
		}
	}
	return BaseflowMethod.UNSPECIFIED_BASEFLOW;
}
  
  public String toString() {
    return name;
  }
  static public int getNaturalOrder(BaseflowMethod m)
  {
	  if(m.equals( BOUNDED_RECESSION ))
	  {
		  return 0;
	  }
	  else if (m.equals( MONTHLY_CONSTANT ))
	  {
		  return 1;
	  }
	  else if (m.equals( SMA_GROUNDWATER ))
	  {
		  return 2;
	  }
	  else if (m.equals( NL_BOUSSINESQ))
	  {
		  return 3;
	  }
	  else if (m.equals( RECESSION))
	  {
		  return 4;
	  }
	  return -1;
  }
  /**
   * This is an insertion sort by natural order, and each method goes before the first sorted
   * method with a strictly higher rank. Example: [RECESSION, BOUNDED_RECESSION, MONTHLY_CONSTANT]
   * becomes [BOUNDED_RECESSION, RECESSION], then MONTHLY_CONSTANT (rank 1) lands before RECESSION
   * (rank 4). Null or empty input yields an empty list.
   */
  static public List sortMethods( List<BaseflowMethod> methods)
  {
	  List<BaseflowMethod> sortedMethods = new ArrayList<BaseflowMethod>();
	  if(methods == null || methods.size() < 1)
		  return sortedMethods;
	  sortedMethods.add( methods.get( 0));
	  for(int i = 1; i < methods.size(); i++)
	  {
		  BaseflowMethod m = methods.get( i);
		  int no = getNaturalOrder( m);
		  boolean inserted = false;
		  for(int j = 0; j < sortedMethods.size(); j++)
		  {
			  if(no < getNaturalOrder( sortedMethods.get( j)) )
			  {
				  sortedMethods.add( j, m);
				  inserted = true;
				  break;
			  }
		  }
		  // methods ordered after all sorted ones go at the end
		  if(!inserted)
			  sortedMethods.add( m);
	  }
	  return sortedMethods;
	  
  }
  /**
   * The internal name is matched case-insensitively, so "recession" yields RECESSION; null or
   * unknown input yields UNSPECIFIED_BASEFLOW.
   */
  static public BaseflowMethod fromString(String s) {
    BaseflowMethod[] values = BaseflowMethod.values();
    for (int i = 0; i < values.length; i++)
      if (values[i].toString().equalsIgnoreCase(s))
        return values[i];
    return UNSPECIFIED_BASEFLOW;
  }

  public ComputationMethodCategory category()
  {
  
    return ComputationMethodCategory.BASEFLOW;
  }
  
  /**
   * BASEFLOW_NONE and MONTHLY_CONSTANT return null, and UNSPECIFIED_BASEFLOW reaches the default
   * case and throws IllegalArgumentException.
   */
  public static BaseflowFactory getMethodParameter(BaseflowMethod method, String baseflowNoBlanks)
  {
    BaseflowFactory fac = null;
    switch(method)
    {
    case NL_BOUSSINESQ:
      fac = NonlinearBoussinesqBaseflow.findSpec(baseflowNoBlanks);
      break;
    case RECESSION:
      fac = RecessionBaseflow.parseParameter(baseflowNoBlanks);
      break;
    case BOUNDED_RECESSION:
      fac = BoundedRecessionBaseflow.findParameter(baseflowNoBlanks);
      break;
    case BASEFLOW_NONE:
    case MONTHLY_CONSTANT:
      break;
    case SMA_GROUNDWATER:
      fac = SmaGroundwaterBaseflow.fromString(baseflowNoBlanks);
      break;
    default:
      throw new IllegalArgumentException( "method = " + method.toString());
    }
    return fac;
  }
}
