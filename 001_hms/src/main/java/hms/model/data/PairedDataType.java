/*
 * Defines a fixed set of paired data types as instances built once during class initialization.
 * Each instance holds an ordinal, a display name, a source name read from AppSettings and a table
 * kind. The constructor registers every instance in a shared set, and fromString scans that set to
 * turn a display name back into an instance. Equality and hashing rest on the ordinal alone. The
 * many extra static fields only give further names to the same instances, and
 * getEquivalentCompType maps an instance to an hms.NodeType.
 */
package hms.model.data;

/**
 * A typesafe enumeration of paired data types. Elements use these to identify
 * sets of component paired data they accept.
 * 
 */

public class PairedDataType implements hms.model.data.DataTyped
{

	// privates
   private static int nextOrdinal = 0;   
   /**
    * Static initializers run in textual order, so nextOrdinal and instances already hold 0 and an
    * empty set when the first constant's constructor runs. If they were placed after the
    * constants, instances would still be null at that point and nextOrdinal would afterwards be
    * reset to 0.
    */
   private static java.util.Set instances = new java.util.HashSet();

   // fields
   private String displayName;
   /**
    * Assigned from nextOrdinal++ in declaration order, so UNKNOWN is 0, ATI_COLD_RATE is 1 and
    * UNIT_HYDROGRAPH is 19. Inserting a constant between others shifts the ordinal of every one
    * declared after it, and equals and hashCode follow that shift.
    */
   private int ordinal;
   /**
    * Read once from AppSettings while the class initializes and kept from then on; it is null for
    * UNKNOWN. An exception from any of those calls stops the class from initializing.
    */
   private String sourceName;
   /**
    * Holds "PairedDataTable", "AnnualPattern" or "TimePattern" for the named types and null for
    * UNKNOWN; for example, EVAPORATION_PATTERN holds "AnnualPattern" and UNIT_HYDROGRAPH holds
    * "TimePattern".
    */
   private String tableKind;

   // public types
   /**
    * Unknown type.
    */
   public static final PairedDataType UNKNOWN = new PairedDataType(nextOrdinal++, "Unknown",null, null);

   /**
    * ATI Cold Rate.
    */
   public static final PairedDataType ATI_COLD_RATE = new PairedDataType(nextOrdinal++,"ATI-Cold Rate",
									  AppSettings.atiColdRateSource(),
									  "PairedDataTable");

   /**
    * ATI Melt Rate.
    */
   public static final PairedDataType ATI_MELT_RATE = 
      new PairedDataType(nextOrdinal++,"ATI-Melt Rate", AppSettings.atiMeltRateSource(),
			 "PairedDataTable");


   /**
    * Diameter Percent Finer.
    */
   public static final PairedDataType DIAMETER_PERCENT_FINER = 
      new PairedDataType(nextOrdinal++,"Diameter-Percent Finer", AppSettings.diameterPercentFinerSource(),
			 "PairedDataTable");

   /**
    * Distance Elevation.
    */
   public static final PairedDataType DISTANCE_ELEVATION = 
      new PairedDataType(nextOrdinal++,"Distance-Elevation", AppSettings.distanceElevationSource(),
			 "PairedDataTable");

   /**
    * Elevation-Area.
    */
   public static final PairedDataType ELEVATION_AREA = 
      new PairedDataType(nextOrdinal++,"Elevation-Area", AppSettings.elevationAreaSource(),
			 "PairedDataTable");

      /**
       * Elevation-Conveyance.
       */
      public static final PairedDataType ELEVATION_CONVEYANCE = 
				 new PairedDataType(nextOrdinal++,"Elevation-Conveyance", AppSettings.elevationConveyanceSource(),
			 "PairedDataTable");

   /**
    * Elevation Percent Evaporation.
    */
   public static final PairedDataType ELEVATION_PERCENT_EVAPORATION = 
      new PairedDataType(nextOrdinal++,"Elevation-Percent Evaporation", AppSettings.elevationPercentEvaporationSource(),
			 "PairedDataTable");

   /**
    * Elevation-Storage.
    */
   public static final PairedDataType ELEVATION_STORAGE = 
      new PairedDataType(nextOrdinal++,"Elevation-Storage", AppSettings.elevationStorageSource(),
			 "PairedDataTable");

   /**
    * Evaporation Pattern.
    */
   public static final PairedDataType EVAPORATION_PATTERN = 
      new PairedDataType(nextOrdinal++,"Evaporation Pattern", AppSettings.evaporationPatternSource(),
			 "AnnualPattern");

   /**
    * Groundmelt Pattern.
    */
   public static final PairedDataType GROUNDMELT_PATTERN = 
      new PairedDataType(nextOrdinal++,"Groundmelt Pattern", AppSettings.groundmeltPatternSource(),
			 "AnnualPattern");

   /**
    * Inflow-Diversion.
    */
   public static final PairedDataType INFLOW_DIVERSION = 
      new PairedDataType(nextOrdinal++,"Inflow-Diversion", AppSettings.inflowDiversionSource(),
			 "PairedDataTable");

   /**
    * Interception Pattern.
    */
   public static final PairedDataType INTERCEPTION_PATTERN = 
      new PairedDataType(nextOrdinal++,"Interception Pattern", AppSettings.interceptionPatternSource(),
			 "AnnualPattern");

   /**
    * Percent Pattern.
    */
   public static final PairedDataType PERCENT_PATTERN = 
      new PairedDataType(nextOrdinal++,"Percent Pattern", AppSettings.percentPatternSource(),
			 "AnnualPattern");

   /**
    * Precipitation-Percent Evaporation.
    */
   public static final PairedDataType PRECIPITATION_PERCENT_EVAPORATION = 
      new PairedDataType(nextOrdinal++,"Precipitation-Percent Evaporation", AppSettings.precipitationPercentEvaporationSource(),
			 "PairedDataTable");

   /**
    * S-Graph.
    */
   public static final PairedDataType PERCENT_GRAPH = 
      new PairedDataType(nextOrdinal++,"Percent Graph", AppSettings.percentGraphSource(),
			 "PairedDataTable");

   /**
    * Stage-Flow.
    */
   public static final PairedDataType STAGE_FLOW = 
      new PairedDataType(nextOrdinal++,"Stage-Flow", AppSettings.stageFlowSource(),
			 "PairedDataTable");

   /**
    * Storage-Outflow.
    */
   public static final PairedDataType STORAGE_OUTFLOW = 
      new PairedDataType(nextOrdinal++,"Storage-Outflow", AppSettings.storageOutflowSource(),
			 "PairedDataTable");

   /**
    * Temperature-Potential Evaporation.
    */
   public static final PairedDataType TEMPERATURE_POTENTIAL_EVAPORATION = 
      new PairedDataType(nextOrdinal++,"Temperature-Potential Evaporation", AppSettings.temperaturePotentialEvaporationSource(),
			 "PairedDataTable");

   /**
    * UnitHydrograph.
    */
   public static final PairedDataType UNIT_HYDROGRAPH = 
      new PairedDataType(nextOrdinal++,"Unit Hydrograph", AppSettings.unitHydrographSource(),
			 "TimePattern");

   // the list positions of the paired data store
   public static final PairedDataType MELT_RATE = ATI_COLD_RATE;
   public static final PairedDataType c = ATI_MELT_RATE;
   public static final PairedDataType d = DIAMETER_PERCENT_FINER;
   /**
    * Like every name in the two alias blocks, this refers to an instance built above rather than
    * creating a new one. So ELEVATION_ELEVATION == DISTANCE_ELEVATION is true, and its toString
    * gives "Distance-Elevation".
    */
   public static final PairedDataType ELEVATION_ELEVATION = DISTANCE_ELEVATION;
   public static final PairedDataType g = ELEVATION_CONVEYANCE;
   public static final PairedDataType h = ELEVATION_PERCENT_EVAPORATION;
   public static final PairedDataType j = EVAPORATION_PATTERN;
   public static final PairedDataType k = GROUNDMELT_PATTERN;
   public static final PairedDataType l = INFLOW_DIVERSION;
   public static final PairedDataType m = INTERCEPTION_PATTERN;
   public static final PairedDataType n = PERCENT_PATTERN;
   public static final PairedDataType o = PRECIPITATION_PERCENT_EVAPORATION;
   public static final PairedDataType p = PERCENT_GRAPH;
   /**
    * ELEVATION_DISCHARGE, and later ELEVATION_OUTFLOW, STAGE_DISCHARGE and RATING_TABLE, are all
    * STAGE_FLOW with ordinal 16, so they behave identically everywhere, including in
    * getEquivalentCompType.
    */
   public static final PairedDataType ELEVATION_DISCHARGE = STAGE_FLOW;
   public static final PairedDataType STORAGE_DISCHARGE = STORAGE_OUTFLOW;
   public static final PairedDataType s = TEMPERATURE_POTENTIAL_EVAPORATION;
   public static final PairedDataType t = UNIT_HYDROGRAPH;
   // other names of the types
   public static final PairedDataType NONE = UNKNOWN;
   /**
    * Aliases add no display names. SEDIMENT_LOAD is DIAMETER_PERCENT_FINER, yet
    * fromString("Sediment Load") matches nothing and returns UNKNOWN; only "Diameter-Percent
    * Finer" finds that instance.
    */
   public static final PairedDataType UNSPECIFIED = UNKNOWN;
   public static final PairedDataType ATI_COLD = ATI_COLD_RATE;
   public static final PairedDataType ATI_COLDRATE = ATI_COLD_RATE;
   public static final PairedDataType ATI_COLDRATE_FUNCTION = ATI_COLD_RATE;
   public static final PairedDataType LIQUID_WATER_TABLE = TEMPERATURE_POTENTIAL_EVAPORATION;
   public static final PairedDataType ATI_MELT = ATI_MELT_RATE;
   public static final PairedDataType ATI_MELTRATE = ATI_MELT_RATE;
   public static final PairedDataType ATI_MELTRATE_FUNCTION = ATI_MELT_RATE;
   public static final PairedDataType PRECIP_TABLE = PRECIPITATION_PERCENT_EVAPORATION;
   public static final PairedDataType DIAMETER_PERCENT = DIAMETER_PERCENT_FINER;
   public static final PairedDataType DIAMETER_PERCENTAGE = DIAMETER_PERCENT_FINER;
   public static final PairedDataType SEDIMENT_GRADATION = DIAMETER_PERCENT_FINER;
   public static final PairedDataType SEDIMENT_LOAD = DIAMETER_PERCENT_FINER;
   public static final PairedDataType SEDIMENT_POTENTIAL = DIAMETER_PERCENT_FINER;
   public static final PairedDataType CROSS_SECTION = DISTANCE_ELEVATION;
   public static final PairedDataType ELEVATION_EVAPORATION = ELEVATION_PERCENT_EVAPORATION;
   public static final PairedDataType EVAPORATION = EVAPORATION_PATTERN;
   public static final PairedDataType GROUNDMELT = GROUNDMELT_PATTERN;
   public static final PairedDataType GROUND_MELT_PATTERN = GROUNDMELT_PATTERN;
   public static final PairedDataType GROUNDWATER_PATTERN = GROUNDMELT_PATTERN;
   public static final PairedDataType MELT_PATTERN = PERCENT_PATTERN;
   public static final PairedDataType DIVERSION = INFLOW_DIVERSION;
   public static final PairedDataType INFLOW_OUTFLOW = INFLOW_DIVERSION;
   public static final PairedDataType INTERCEPTION = INTERCEPTION_PATTERN;
   /**
    * The names from AIR_TEMPERATURE_PATTERN through LWASS_PATTERN all resolve to PERCENT_PATTERN,
    * with ordinal 13 and table kind "AnnualPattern". To make one of them name a different type,
    * bind it to a different instance here.
    */
   public static final PairedDataType AIR_TEMPERATURE_PATTERN = PERCENT_PATTERN;
   public static final PairedDataType BASE_TEMPERATURE_PATTERN = PERCENT_PATTERN;
   public static final PairedDataType PX_TEMPERATURE_PATTERN = PERCENT_PATTERN;
   public static final PairedDataType RAIN_RATE_PATTERN = PERCENT_PATTERN;
   public static final PairedDataType MELTRATE_PATTERN = PERCENT_PATTERN;
   public static final PairedDataType MELT_RATE_PATTERN = PERCENT_PATTERN;
   public static final PairedDataType WET_MELTRATE_PATTERN = PERCENT_PATTERN;
   public static final PairedDataType WATER_CAPACITY_PATTERN = PERCENT_PATTERN;
   public static final PairedDataType LWASS_PATTERN = PERCENT_PATTERN;
   public static final PairedDataType PRECIPITATION_EVAPORATION = PRECIPITATION_PERCENT_EVAPORATION;
   public static final PairedDataType PRECIP_EVAPORATION = PRECIPITATION_PERCENT_EVAPORATION;
   public static final PairedDataType BREACH_PROGRESSION = PERCENT_GRAPH;
   public static final PairedDataType PERCENT = PERCENT_GRAPH;
   public static final PairedDataType PERCENTAGE_CURVE = PERCENT_GRAPH;
   public static final PairedDataType ELEVATION_OUTFLOW = STAGE_FLOW;
   public static final PairedDataType STAGE_DISCHARGE = STAGE_FLOW;
   public static final PairedDataType RATING_TABLE = STAGE_FLOW;
   public static final PairedDataType TEMPERATURE_EVAPORATION = TEMPERATURE_POTENTIAL_EVAPORATION;
   public static final PairedDataType HYDROGRAPHS = UNIT_HYDROGRAPH;

   /**
    * Our private constructor.
    */
   private PairedDataType(int ordinal, String displayName, String sourceName, 
			  String tableKind)
   {
      // The ordinal is stored before the add below because the HashSet calls hashCode, which reads
      // the ordinal.
      this.ordinal = ordinal;
      this.displayName = displayName;
      this.sourceName = sourceName;
      this.tableKind = tableKind;

      // Every instance registers itself in the shared set. The constructor is private and is
      // called only for the twenty constants, so the set holds exactly those twenty, and
      // fromString searches it.
      this.instances.add(this);
   }

   /**
    * answer the kind of table holding this type
    */
   public String getTableKind()
   {
      return tableKind;
   }

   /** The class of the items of this type, in hms.model.data. */
   public String className()
   {
      // Gives the same tableKind string as getTableKind: STAGE_FLOW yields "PairedDataTable" and
      // UNKNOWN yields null.
      return tableKind;
   }
   /**
    * answer the value of our data type
    */
   public int dataType()
   {
      // Every paired data type reports the same constant 1, whereas ParameterGridType reports 2.
      return 1;
   }
   /**
    * Equal when the ordinals match.
    */
   public boolean equals(Object o)
   {
      if(o==null) return false;
      try
      {
	 PairedDataType p = (PairedDataType)o;
	 // Only the ordinal is compared. Each instance gets its own ordinal, so two references are
	 // equal exactly when they name the same instance; for example,
	 // RATING_TABLE.equals(STAGE_FLOW) is true.
	 if(ordinal != p.ordinal) return false;
	 return true;
      } catch (ClassCastException ex)
      {
	 // An object of another class lands here, and Object.equals compares identity, so the result
	 // is false.
	 return super.equals(o);
      }
   }
   /**
    * hashCode: Hash code: Just return the ordinal.
    */
   public int hashCode()
   {
      // Agrees with equals, which also looks only at the ordinal; STAGE_FLOW hashes to 16 and
      // UNKNOWN hashes to 0.
      return ordinal;
   }

   /**
    * answer the source of the type
    */
   public String getSourceName()
   {
      return sourceName;
   }


   public String toString()
   {
      // fromString matches on the display name, and the display names are distinct, so
      // fromString(t.toString()) gives back t for each instance.
      return displayName;
   }


   /**
    * Answer the instance whose display name matches, ignoring case.
    */
   public static PairedDataType fromString(String text)
   {
      // The set's iteration order is not fixed. No two display names are equal, so at most one
      // instance can match, and the order does not change the result.
      java.util.Iterator it = instances.iterator();
      PairedDataType tmp;
      while(it.hasNext()) {
	   tmp = (PairedDataType)it.next();
	   // text is the receiver here, so a null argument throws NullPointerException instead of
	   // returning UNKNOWN.
	   if(text.equalsIgnoreCase(tmp.displayName)) {
	     return tmp;
	   }
      }

      // older names
      if (text.equalsIgnoreCase("S-Graph"))
         return PERCENT_GRAPH;

      // These are checked only after every display name has failed to match. So
      // fromString("s-graph") gives PERCENT_GRAPH and fromString("MELTRATE PATTERN") gives
      // PERCENT_PATTERN.
      if (text.equalsIgnoreCase("Meltrate Pattern"))
         return PERCENT_PATTERN;

      // Any other text ends here, including an alias field name such as "RATING_TABLE".
      return UNKNOWN;
   }
   
   /**
    * Maps fourteen of the twenty instances to the hms.NodeType of the same name. UNKNOWN,
    * ELEVATION_CONVEYANCE, ELEVATION_PERCENT_EVAPORATION, INTERCEPTION_PATTERN,
    * PRECIPITATION_PERCENT_EVAPORATION and TEMPERATURE_POTENTIAL_EVAPORATION pass every branch and
    * get NodeType.UNKNOWN.
    */
   public static hms.NodeType getEquivalentCompType (PairedDataType type)
   {
      // This starting value is the result for any type that no branch matches, so a newly added
      // type needs its own branch below to map to anything else.
      hms.NodeType compType = hms.NodeType.UNKNOWN;
      
      // equals is called on type, so a null argument throws NullPointerException. An alias such as
      // RATING_TABLE takes the STAGE_FLOW branch because it is that instance.
      if (type.equals(ATI_COLD_RATE))
         compType = hms.NodeType.ATI_COLD_RATE;
      else if (type.equals(ATI_MELT_RATE))
         compType = hms.NodeType.ATI_MELT_RATE;
      else if (type.equals(DISTANCE_ELEVATION))
         compType = hms.NodeType.DISTANCE_ELEVATION;
      else if (type.equals(ELEVATION_AREA))
         compType = hms.NodeType.ELEVATION_AREA;
      else if (type.equals(ELEVATION_STORAGE))
         compType = hms.NodeType.ELEVATION_STORAGE;
      else if (type.equals(EVAPORATION_PATTERN))
         compType = hms.NodeType.EVAPORATION_PATTERN;
      else if (type.equals(GROUNDMELT_PATTERN))
         compType = hms.NodeType.GROUNDMELT_PATTERN;
      else if (type.equals(INFLOW_DIVERSION))
         compType = hms.NodeType.INFLOW_DIVERSION;
      else if (type.equals(PERCENT_PATTERN))
         compType = hms.NodeType.PERCENT_PATTERN;
      else if (type.equals(PERCENT_GRAPH))
         compType = hms.NodeType.PERCENT_GRAPH;
      else if (type.equals(STAGE_FLOW))
         compType = hms.NodeType.STAGE_FLOW;
      else if (type.equals(DIAMETER_PERCENT_FINER))
         compType = hms.NodeType.DIAMETER_PERCENT_FINER;
      else if (type.equals(STORAGE_OUTFLOW))
         compType = hms.NodeType.STORAGE_OUTFLOW;
      else if (type.equals(UNIT_HYDROGRAPH))
         compType = hms.NodeType.UNIT_HYDROGRAPH;
      
      return (compType);
   }
}
