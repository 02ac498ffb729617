/*
 * Holds one location's flow for each exceedance percent and mirrors it into a HecPairedData
 * record. The constructor copies the percents, derives recurrence intervals, builds the record
 * path and loads any stored curve. updateFlows replaces the flows and writes back only the entries
 * that are not the missing-value sentinel. A stored curve is read only at construction, so a curve
 * already on disk fills in the flows before any update.
 */
package hms.model.project.compute;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;
import hms.util.NameUtil;

/**
 * This class wraps the HecPairedData container
 */
public class ExceedanceCurve {

  private String location = "";
  private String fcaName = "";
  private double recurrenceIntervals[];
  private double exceedancePercents[];
  private double flows[];
  private int unitSystem;
  
  private HecPairedData pairedData;
  
  public ExceedanceCurve(String location, String fcaName, double percents[])
  {
    this.location = location;
    this.fcaName = fcaName;
	
    setPercents(percents);
    pairedData = new HecPairedData();
    
    // The path parts are set before the read so that the read targets this location and analysis.
    initPairedParts();
    readPairedData();
  }
  
  private void initPairedParts()
  {
	  pairedData.setBPart(location);
	  pairedData.setCPart("Exceedance-Flow");
	  pairedData.setDPart(" ");
	  pairedData.setEPart(" ");
	  pairedData.setFPart("FCA:"+NameUtil.sanitize(fcaName));
  }
  
  /**
   * Returns the current flow values
   */
  public double [] getFlows()
  {
	  return flows;
  }
  
  /**
   * Replaces flows with the provided values and writes them out
   * @param flows
   */
  public void updateFlows(double flows[], int unitSystem)
  {
	  // Empty input sets flows to null, and writeData then writes nothing.
	  if (flows.length > 0)
	  {
	      this.unitSystem = unitSystem;
	      // A fresh copy is needed because callers may pass back the very array returned by
	      // getFlows after editing it in place.
	      this.flows = new double[flows.length];
	      
	  	  for (int i=0; i<flows.length; i++)
	  		  this.flows[i] = flows[i];
	  }
	  else
		  this.flows = null;
	  
	  writeData();
  }

  /**
   * Generate the local copy of percentiles and recurrence intervals.
   * @param percents
   */
  public void setPercents(double percents[])
  {
	 exceedancePercents = new double[percents.length];
	 recurrenceIntervals = new double[percents.length];
		    
	 for (int i=0; i<percents.length; i++)
	   {
		 exceedancePercents[i] = percents[i];
		 // A zero or negative percent leaves its interval at 0. For example, 4 percent gives 25
		 // and 0.2 percent gives 500.
		 if (percents[i] > 0)
			 recurrenceIntervals[i] = 100. / percents[i];
	   }
  }
  
  private void readPairedData()
  {
  	PairedDataContainer pairedDataContainer = new PairedDataContainer();
  	int status = pairedData.read(pairedDataContainer);
  	
  	// Every flow starts as missing, so a failed read (negative status) or a percent absent from
  	// the stored record stays missing.
  	flows = new double[exceedancePercents.length];
  	for (int i=0; i<flows.length; i++)
  		flows[i] = -3.4028234663852886E38;
  	
  	if (status < 0)
  	{
  		return;
  	}

      //Take the stored flows whose percents match the requested exceedance percents
      for (int i=0; i<pairedDataContainer.numberOrdinates; i ++)
      {
    	  double pct = pairedDataContainer.xOrdinates[i];
    	  for (int j=0; j<exceedancePercents.length; j++)
    	  {
    		  // Within a 0.001 tolerance, each stored ordinate fills only the first matching
    		  // percent. Only the first y curve is used.
    		  if (Math.abs(pct-exceedancePercents[j]) < .001)
    		  {
    			  flows[j] = pairedDataContainer.yOrdinates[0][i];
    			  break;
    		  }
    	  }
      }
      
      // The unit system is taken from the stored y units, not from any run.
      unitSystem=HecDataConversion.getUnitSystem(pairedDataContainer.yunits);
        
  }
  
  private void writeData()
  {
	  if (this.flows == null || this.flows.length == 0)
		  return;
	  
	  //Exclude locations with missing data
	  int n=0;
	  for (int i=0; i<flows.length; i++)
		  if (flows[i] != -3.4028234663852886E38)
			  n++;
	  // When every flow is missing, nothing is written and the stored record is left as it was.
	  if (n == 0)
		  return;
	  
	  double validFlows[] = new double[n];
	  double validExceedance[] = new double[n];
	  n=0;
	  // For flows {100, missing, 300} at percents {50, 25, 10}, this writes x {50, 10} and y {100,
	  // 300}.
	  for (int i=0; i<flows.length; i++)
	  {
		  if (flows[i] != -3.4028234663852886E38)
		  {
			  validFlows[n] = flows[i];
			  validExceedance[n] = this.exceedancePercents[i];
			  n++;
		  }
	  }
	 
	  pairedData.setXUnits("Percent");
	  // Unit system 2 writes M3/S and 1 writes CFS. Any other value leaves the y units as
	  // previously set.
	  if (unitSystem == 2)
		  pairedData.setYUnits("M3/S");
	  else if (unitSystem == 1)
		  pairedData.setYUnits("CFS");
	  pairedData.setXType("PROB");
	  pairedData.setYType("UNT");
	  
	  pairedData.write(validExceedance, validFlows, validFlows.length, true);
  }
}
