/*
 * Builds the client-side DataList for a data list type string reported by the server. A static
 * table maps each known type to the fully qualified name of its implementation class. getDataList
 * looks the type up and falls back to DefaultDataList for unknown types. Otherwise it loads the
 * class by name and calls a three-argument constructor through reflection. Every failure is
 * printed and becomes a null return, so callers must treat null as "no list".
 */
package hec.model;

import hec.csinterface.RmiDataList;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

public class DataListFactory 
{

	public static DataList getDataList(String dataListType, RmiDataList rmiDataList, DataListContainer dataListContainer)
	{
		// The lookup key is the exact type string. A registered type needs a loadable class whose
		// instances are DataLists and that declares a three-parameter constructor.
		String implClassName = (String)dataListClasses.get(dataListType);

		if (implClassName == null)
		{
			System.out.println("Returning DefaultDataList for " + dataListType);

			// Unknown types never fail here: they get a DefaultDataList built from the same three
			// values a registered class would receive.
			return new DefaultDataList(rmiDataList, dataListContainer, dataListType);
		}

		DataList requestedDataList = null;
		
		try
		{
			@SuppressWarnings("rawtypes")
			Class c = Class.forName(implClassName);
			@SuppressWarnings("rawtypes")
			Constructor[] constructors = c.getDeclaredConstructors();
			
			//the first constructor with three arguments is used:
			//RmiDataList, DataListContainer, String
			
	        Object[] args = new Object[] {rmiDataList, dataListContainer, dataListType};
			
			// Records whether any constructor matched, because a class with no three-parameter
			// constructor leaves requestedDataList null without throwing.
			boolean cnstrFound = false;
			for (int i=0; i<constructors.length; i++)
			{
				
				// Only the parameter count is checked, not the types. If the matching constructor
				// takes other types, newInstance throws IllegalArgumentException, which the
				// general catch below turns into a null return. When several three-parameter
				// constructors exist, the one chosen depends on the order reflection reports them.
				if (constructors[i].getParameterTypes().length == 3)
				{	
					cnstrFound = true;
					// If the created object is not a DataList, the cast throws ClassCastException,
					// which is also handled by the general catch.
					requestedDataList = (DataList)constructors[i].newInstance(args);
					break;
				}
			}
			
			if (!cnstrFound)
			{
				System.out.println("ERROR:Failed to find DataList Contructor for " + implClassName);
				return null;
			}
		}
		catch (ClassNotFoundException cnfe)
		{
			System.out.println("ERROR:Failed to find DataList class " + 
					implClassName + " " + cnfe);
			return null;
		}
		catch (SecurityException se)
		{
			System.out.println("ERROR:Security Exception on 'getDeclaredConstructors()'. Please update your java.policy file. " + se);
			return null;
		}
		catch (InvocationTargetException ite)
		{
			// The wrapped exception is the one thrown inside the constructor itself, so it is
			// unwrapped before printing to show the real cause.
			Throwable t = ite.getTargetException();
			System.out.println("ERROR:Failed to create DataList " + implClassName + " " + t);
			t.printStackTrace();
			return null;
		}
		catch (Exception e)
		{
			// Catches the remaining reflective failures, such as an abstract class, an
			// inaccessible constructor, wrong argument types or a failed cast.
			System.out.println("ERROR:Failed to create DataList " + implClassName + " " + e + " " + e.getMessage());
			return null;
		}
		
		return requestedDataList;
	}
		
	/**
	 * Maps data list type strings to implementation class names. It is filled once by the static
	 * block below when the class is initialized, before any call to getDataList can read it.
	 */
	static Hashtable dataListClasses= new Hashtable();
	
	/**
	 * Several types share one implementation class, such as the watershed entries mapped to
	 * WatershedDataList and the fda lookup types mapped to UnmodifiableDataList. Each instance
	 * still receives its own type string as the third constructor argument, so instances of a
	 * shared class can tell their types apart.
	 */
	static 
	{
		dataListClasses.put("hec.fdajni.model.FdaRatingCurve", 	"hec.fdajni.model.FdaRatingCurveDataList");
		dataListClasses.put("hec.fdajni.model.FdaWsp",         	"hec.fdajni.model.FdaWspDataList") ;
		dataListClasses.put("hec.fdajni.model.FdaLevee",       	"hec.fdajni.model.FdaLeveeDataList") ;
		dataListClasses.put("hec.fdajni.model.FdaFreqFunction",	"hec.fdajni.model.FdaFreqFunctionDataList") ;
		dataListClasses.put("hec.fdajni.model.FdaAggDmgFunction","hec.fdajni.model.FdaAggDmgFunctionDataList") ;
		dataListClasses.put("hec.fdajni.FdaPlan", "hec.fdajni.model.FdaPlanDataList") ;
		dataListClasses.put("hec.fdajni.FdaStream", "hec.fdajni.model.FdaStreamDataList") ;
		dataListClasses.put("hec.fdajni.FdaReach", "hec.fdajni.model.FdaReachDataList") ;
		dataListClasses.put("hec.fdajni.FdaDamageCategory", "hec.fdajni.model.FdaDamageCategoryDataList") ;
		dataListClasses.put("hec.fdajni.model.FdaDamageFunction", "hec.fdajni.model.FdaDamageFunctionDataList") ;
		dataListClasses.put("hec.fdajni.model.FdaStructure", "hec.fdajni.model.FdaStructureDataList") ;
		dataListClasses.put("hec.fdajni.FdaModule", "hec.fdajni.model.FdaModuleDataList") ;
		dataListClasses.put("hec.sid.model.SidDamageAreaData", "hec.sid.model.SidDamageAreaManager") ;
		dataListClasses.put("hec.sid.model.SidLeveeData",      "hec.sid.model.SidLeveeManager") ;
		dataListClasses.put("hec.sid.model.SidCostFunction",   "hec.sid.model.SidCostFunctionDataList") ;
		dataListClasses.put("hec.sid.model.SidPlanData",       "hec.sid.model.SidPlanManager") ;
		// This type maps to itself: the type string is also the implementation class name.
		dataListClasses.put("hec.fdajni.model.StreamAlignmentDataList",       "hec.fdajni.model.StreamAlignmentDataList") ;
		
		
		//rss
		
		dataListClasses.put("hec.rss.model.ReservoirOp",	"hec.rss.model.ResOpDataList");
		dataListClasses.put("hec.rss.model.ReservoirSysOp",	"hec.rss.model.ResSysOpDataList");
		
		//Watershed Setup
		
		dataListClasses.put("hec.watershed.model.Study",				"hec.watershed.model.StudyDataList");
		dataListClasses.put("hec.watershed.model.Condition",			"hec.watershed.model.ConditionDataList");
		dataListClasses.put("hec.watershed.model.ComputationPoint",		"hec.watershed.model.ComputationPointDataList");
		dataListClasses.put("hec.watershed.model.ImpactArea",			"hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.Levee",				"hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.OtherProject",			"hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.Reservoir",			"hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.StoragePool",			"hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.ChannelMod",			"hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.Diversion",			"hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.ComputationPointLayer","hec.watershed.model.ComputationPointLayerDataList");
        
		dataListClasses.put("hec.fda.model.FdaStudy", "hec.fda.model.FdaStudyDataList");
        dataListClasses.put("hec.fda.model.Structure", "hec.fda.model.StructureDataList");
        dataListClasses.put("hec.fda.model.OccupancyType", "hec.fda.model.OccupancyTypeDataList");
        dataListClasses.put("hec.fda.model.StructureGroup","hec.fda.model.StructureGroupDataList");
        dataListClasses.put("hec.fda.model.Inventory","hec.fda.model.InventoryDataList");
        dataListClasses.put("hec.fda.model.structDamComp.StructDamage", "hec.fda.model.structDamComp.StructDamageDataList");
		
		//datalists that use the UnmodifiableDataList class
        dataListClasses.put("hec.fda.model.ConstructionType", "hec.model.UnmodifiableDataList");
        dataListClasses.put("hec.fda.model.ExteriorWallType", "hec.model.UnmodifiableDataList");
        dataListClasses.put("hec.fda.model.FoundationType", "hec.model.UnmodifiableDataList");
        dataListClasses.put("hec.fda.model.HeatingCoolingType", "hec.model.UnmodifiableDataList");
        dataListClasses.put("hec.fda.model.RoofType", "hec.model.UnmodifiableDataList");
        dataListClasses.put("hec.fda.model.StyleType", "hec.model.UnmodifiableDataList");
        dataListClasses.put("hec.fda.model.FloorType", "hec.model.UnmodifiableDataList");
	}
}
