package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.data.BoundingBox;
import hms.model.data.DataStore;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.ComponentKind;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.met.freqhypstorm.GageWeight;
import hms.model.met.freqhypstorm.GagePrecipMethod;
import hms.model.met.freqhypstorm.GriddedPrecip;
import hms.model.met.freqhypstorm.MetEvent;
import hms.model.met.freqhypstorm.PrecipElement;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.freqhypstorm.SpecifiedAverageMethod;
import hms.model.met.freqhypstorm.WeightingMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.FlowDirection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Class to process HEC-1 records into basin and meteorologic model data.
 */

public class BasinRecordProcessor
{
  private String elementName;

  private BasinElement currentElement;
  
  private PrecipElement lastMethod;

  private String sourceName;
  private DataStore dataManager;

  private Hec1Record currentRecord;
  private ArrayList records = new ArrayList<>();
  private Basin basin;
  private MeteorologyManager metModel;
  private ControlModel runControl;

  // Fields of the last parsed record
  private String[] cardFields = new String[10];
  private int fieldCount;

  private int hydrographOrdinateCount;
  private FlowDirection flowDirection;

  private int interval;		// in minutes
  private HecTime startTime;	// preferred start time for any data sets

  private PrecipMethod metMethod;

  private boolean dirty;
  private boolean dataLoaded;

  private MetEvent accumulationType;
  private HecDoubleArray precipValues = new HecDoubleArray();
  private HecDouble sum = new HecDouble();
  private double ratioL;
  private double offset;
  private double elapsedMinutes;


  
  private void applyPrecipFactors()
  {
    HecDouble factor;
    String recordText;
    GriddedPrecip precipMethod;
    GageWeight factoredGage;
    WeightingMethod controller;

    Vector gages;
    Enumeration e;
    boolean found_PR_Record;
    boolean found_PT_Record;
    GageWeight referenceGage;

    // Gages named on the last PR or PT record
    GageWeight[] gageArray = new GageWeight[10];

    for(int k = 0; k < 10; k++)
    {
      gageArray[k] = null;
    }

    // A controller of another class throws ClassCastException here, and the method quietly returns
    // without touching any weights.
    try
    {
      controller = (WeightingMethod)metModel.getPrecipController();
      if(controller == null)
	return;
    }
    catch(ClassCastException cx)
    {
      // The precipitation method is not gage weighting
      return;
    }

    precipMethod = 
	(GriddedPrecip)metModel.findElement(elementName).getMethodFor(controller);
    if(precipMethod == null)
    {
      Object[] args = {elementName};
      ErrorProcessor.notifyError(13216, args,
		ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return;
    }

    found_PR_Record = false;
    found_PT_Record = false;

    factor = new HecDouble(1.);

    for(int k = 0, j = records.size(); k < j; k++)
    {
      currentRecord = (Hec1Record)records.get(k);
      recordText = currentRecord.text;

      // Record types sit in columns 7-8 and a marker sits in columns 5-6, so every record must be
      // at least 9 characters long or substring throws StringIndexOutOfBoundsException.
      if(recordText.substring(7, 9).compareTo("PR") == 0)
      {
	// This is a timing record
	currentRecord.processed = true;
	// A new PR record clears found_PT_Record, so a PW record that follows applies to timing
	// weights and not to the volume weights of an earlier PT.
	found_PR_Record = true;
	found_PT_Record = false;

	parseFields(recordText);

	// Slot i of gageArray holds the gage named in field i, so field i of a later PW record weights
	// that same gage; cardFields has 10 slots, which bounds fieldCount.
	for(int i = 0; i < fieldCount; i++)
	  gageArray[i] = precipMethod.getOrAddGage(
		cardFields[i]);

	// Without a PW marker, all gages get equal timing weights
	if(	recordText.substring(5, 7).compareTo("PW") != 0
		&& fieldCount > 0)
	{
	  // Equal split over the listed gages: with 4 gages each gets a timing weight of 0.25. A PW
	  // marker skips this because a PW record supplies the weights.
	  factor.set(1. / fieldCount);

	  for(int i = 0; i < fieldCount; ++i)
	  {
	    factoredGage = precipMethod.findGage(cardFields[i]);
	    if(factoredGage != null)
	      factoredGage.setTimingWeight(factor);
	    else
	    {
	      Object[] args = new Object[2];
	      args[0] = cardFields[i];
	      args[1] = precipMethod.getName();
	      ErrorProcessor.notifyError(13247, args,
		ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	    }
	  }
	}
      }

      else if(recordText.substring(7, 9).compareTo("PT") == 0)
      {
	// This is a gage weighting record
	currentRecord.processed = true;
	found_PT_Record = true;

	parseFields(recordText);

	for(int i = 0; i < fieldCount; i++)
	{
	  gageArray[i] = precipMethod.getOrAddGage(
		cardFields[i]);
	}

	// Without a PW marker, all gages get equal volume weights
	if(	recordText.substring(5, 7).compareTo("PW") != 0
		&& fieldCount > 0)
	{
	  // Equal split as for PR: with 5 gages each gets a volume weight of 0.2.
	  factor.set(1. / fieldCount);

	  for(int i = 0; i < fieldCount; i++)
	  {
	    factoredGage = precipMethod.findGage(cardFields[i]);
	    if(factoredGage != null)
	      factoredGage.setVolumeWeight(factor);
	    else
	    {
	      Object[] args = new Object[2];
	      args[0] = cardFields[i];
	      args[1] = precipMethod.getName();
	      ErrorProcessor.notifyError(13247, args,
		ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	    }
	  }
	}

      }
      else if(recordText.substring(7, 9).compareTo("PW") == 0)
      {
	// This is a weighting factor record
	currentRecord.processed = true;
	parseFields(recordText);
	// If PT Cards exist, apply these to volume weights set above
	// otherwise apply these to the timing weights set above
	if(found_PT_Record)
	{
	  for(int i = 0; i < fieldCount; i++)
	  {
	    // This record follows a PT record
	    if(gageArray[i] != null)
	    {
	      gageArray[i].setVolumeWeight(
		cardFields[i]);
	    }
	  }
	}
	else
	{
	  for(int i = 0; i < fieldCount; i++)
	  {
	    // This record follows the PR record
	    if(gageArray[i] != null)
	    {
	      gageArray[i].setTimingWeight(
		cardFields[i]);
	    }
	  }
	}
      }
      else if(recordText.substring(7, 9).compareTo("BA") == 0)
      {
	// This is a basin area record
	parseFields(recordText);

	if(fieldCount >= 2)
	{
	  HecDouble basinArea = new HecDouble(cardFields[1]);
	  // Only a positive area from the second field is stored; a zero or negative area leaves the
	  // index unchanged.
	  if(basinArea.greaterThan(new HecDouble(0.)))
	    precipMethod.setIndex(basinArea);
	}
      }
    }

    // If there were no precip timing data, but there was previous precip data
    // carry the weighted gages over from the previous data group to this group
    if(!found_PR_Record)
    {
      if(lastMethod != null
	&& lastMethod.getType().equals(ComponentKind.GRIDDED))
      {
        for(e = ((GriddedPrecip)lastMethod).getGages().elements(); e.hasMoreElements();)
        {
	  referenceGage = (GageWeight)e.nextElement();
	  // Only gages with a positive timing or volume weight are carried over; gages at zero weight
	  // are dropped from the new group.
	  if(referenceGage.copyTimingWeight().getValue().value() > 0.
	    || referenceGage.copyVolumeWeight().getValue().value() > 0.)
	  {
            // Copy this gage from the previous method
	    precipMethod.addGage(referenceGage);
	    // Now set the gage weights on the local method
	    GageWeight localGage =
		precipMethod.findGage(referenceGage.getGage().getName());
	    if(localGage != null)
	    {
	      localGage.setTimingWeight(referenceGage.copyTimingWeight().getValue());
	      localGage.setVolumeWeight(referenceGage.copyVolumeWeight().getValue());
	    }
	  }
	}
      }
    }
    // Gages without a volume weight get one, or zero if any gage has a volume weight
    gages = precipMethod.getGages();

    HecDouble factor1 = new HecDouble(1.);

    // factor1 ends as 0 if any gage already has a defined volume weight, else stays 1. With three
    // gages and one at 0.5, the other two get 0; with none defined, all three get 1.
    for(e = gages.elements(); e.hasMoreElements();)
    {
      if(!((GageWeight)e.nextElement()).copyVolumeWeight().isDefined())
	continue;
      factor1.set(0.);
      break;
    }

    // Set appropriate volume weight on all gages
    for(e = gages.elements(); e.hasMoreElements();)
    {
      referenceGage = (GageWeight)e.nextElement();

      if(!referenceGage.copyVolumeWeight().isDefined())
	referenceGage.setVolumeWeight(factor1);
    }

    // Kept so the next group without a PR record can copy these gages.
    lastMethod = precipMethod;
  }

  
  private void applyPrecipSeries()
  {
    String zr31Path;

    SpecifiedAverageMethod precipController;
    MetSubbasin element;
    GagePrecipMethod precipMethod;
    boolean firstSeries;
    boolean found_PB_Record;

    String recordText;
    HecDoubleArray fixedPrecip = new HecDoubleArray();

    HecTime tw, tw2;

    TimeSeriesGage dataTS;

    try
    {
      precipController = (SpecifiedAverageMethod)metModel.getPrecipController();
      if(precipController == null)
	return;
    }
    catch(ClassCastException cx)
    {
      // The precipitation method is not a specified average
      return;
    }

    element = metModel.findElement(elementName);
    if(element == null)
	element = metModel.addElement(elementName);

    precipMethod = 
	(GagePrecipMethod)element.getMethodFor(precipController);

    found_PB_Record = false;
    firstSeries = true;

    if(precipMethod == null)
    {
      Object[] args = {elementName};
      ErrorProcessor.notifyError(13216, args,
		ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return;
    }

    // Read the precipitation records
    for(int i = 0, j = records.size(); i < j; i++)
    {
      currentRecord = (Hec1Record)records.get(i);
      recordText = currentRecord.text;
      // The reset runs at most once per call, on the first record whose marker columns hold PI or
      // PC; later PI and PC records append to precipValues.
      if(	(recordText.substring(5, 7).compareTo("PI") == 0
		|| recordText.substring(5, 7).compareTo("PC") == 0)
	&& (recordText.substring(7, 9).compareTo("PI") != 0
		|| recordText.substring(7, 9).compareTo("PC") != 0)
	&& firstSeries)
      {
	// Start a new precip series
	firstSeries = false;
	// UNSPECIFIED stays in place when no PI, PC or ZR series follows, which selects the carry-over
	// branch below.
	accumulationType = MetEvent.UNSPECIFIED;
	precipValues.setSize(0);
      }

      if(recordText.substring(7, 9).compareTo("PB") == 0)
      {
	// This is a representative precip value
	currentRecord.processed = true;
	found_PB_Record = true;
	parseFields(recordText);

	if(fieldCount > 0)
	{
	  HecDouble pb_value = new HecDouble(cardFields[0]);
	  // Only a positive PB value is stored; zero or negative leaves the previous value in place.
	  if(pb_value.greaterThan(new HecDouble(0.)))
	    precipMethod.setPrecipValue(pb_value);
	}
      }
      else if(recordText.substring(7, 9).compareTo("IN") == 0)
      {
	// This is a time window record
	readTimeWindow(recordText);
	currentRecord.processed = true;
      }
      else if(	recordText.substring(7, 9).compareTo("PI") == 0
		|| recordText.substring(7, 9).compareTo("PC") == 0)
      {
	// This an actual precip series
	currentRecord.processed = true;

	// The last PI or PC record decides the accumulation type for the whole appended series.
	if(recordText.substring(7, 9).compareTo("PI") == 0)
	  accumulationType = MetEvent.INCREMENTAL;
	else
	  accumulationType = MetEvent.CUMULATIVE;

	parseFields(recordText);

	// Append to any previous precip fields
	int count = precipValues.numberElements();
	// Values accumulate across records: 10 values then 6 more gives 16.
	precipValues.resize(count + fieldCount);

	for(int q = 0; q < fieldCount; ++q)
	{
	  HecDouble element1 = precipValues.element(count++);
	  element1.set(cardFields[q]);
	}
      }
      else if(recordText.substring(7, 9).compareTo("ZR") == 0)
      {
	// This is a DSS reference
	currentRecord.processed = true;
	// Columns 9-14 of a ZR record hold the reference, for example "=PI".
	zr31Path = recordText.substring(9, 15).trim();
	if(zr31Path.compareTo("=PI") == 0 || zr31Path.compareTo("=PC") == 0)
	{
	  // Get the gage
	  if(dataManager != null)
	  {
	    dataTS = dataManager.addGage(
		precipMethod.getGageId(),
		"", TimeSeriesGageType.PRECIP_GAGE);

	    if(dataTS == null)
	    {
	      Object[] args = new Object[1];
	      args[0] = precipMethod.getGageId();
	      ErrorProcessor.notifyError(13223,
		args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	    }
	    else
	    {
	      // New gage is dirty
	      dataTS.setDirty(true);

	      if(zr31Path.compareTo("=PI") == 0)
		accumulationType = MetEvent.INCREMENTAL;
	      else
		accumulationType = MetEvent.CUMULATIVE;
	      dataTS.setAccumulationType(accumulationType, false);

	      // See if the E part was defined on the ZR record
	      int ptr = recordText.indexOf("E=");
	      // Without an E part on the record, one is built from interval, which is in minutes.
	      if(ptr < 0)
	      {
		// Construct the E-Part
		int[] mult = new int[1];
		String epart = Heclib.getEPartFromInterval(interval, mult);

		// Append the E-Part to the path
		recordText = recordText.concat(" E=" + epart);
	      }
	      dataTS.setPathFromRecord(recordText, false);
	      dataTS.setSource(sourceName, false, true);

	      // The gage is windowed to the run control, not to the IN time window.
	      dataManager.setGageWindow(dataTS.getGageName(), dataTS.getGageType(),
      			runControl.getStartTime(),
			runControl.getEndTime());
	      precipMethod.setDataStore(dataManager);
	      precipMethod.setGageName(dataTS.getGageName());
	    } 
	  }
	}
      }
    }

    if(accumulationType.equals(MetEvent.UNSPECIFIED))
    {
      // No actual precip series was defined
      if(lastMethod != null
      && lastMethod.getType().equals(ComponentKind.GAGE))
      {
        GagePrecipMethod lastGage = (GagePrecipMethod)lastMethod;
        // Carry over the gage defn and precip value
        if(precipMethod.getGageName() == null || precipMethod.getGageName().length() < 1)
        {
          GagePrecipMethod prevGageVertex = (GagePrecipMethod)lastMethod;
          if(prevGageVertex.getGageName() != null && prevGageVertex.getGageName().length() > 0)
          {
	    if(dataManager != null)
	    {
	      precipMethod.setDataStore(dataManager);
	      precipMethod.setGageName(
		((GagePrecipMethod)lastMethod).getGageName());
	    }
	  }
	}

	if(	!precipMethod.getPrecipParams().isDefined()
		&& lastGage.getPrecipParams().isDefined())
	{
	  precipMethod.setPrecipValue(
		lastGage.getPrecipParams().getValue());
	}
      }
    }
    else
    {
      if(found_PB_Record)
      {
        // Need to adjust the actual data to match the
        // representative value
	sum.set(precipMethod.getPrecipParams().getValue());

	HecDouble sumPrecip = new HecDouble();

	if(accumulationType.equals(MetEvent.INCREMENTAL))
        {
	  sumPrecip = precipValues.sum();
	}
	else
	{
	  sumPrecip = precipValues.maximum();
	}

	// A PB value that is not positive leaves the values unscaled.
	if(sum.value() > 0.)
	{
	  for(int n = 0; n < precipValues.numberElements(); ++n)
	  {
	    fixedPrecip.element(n).set(precipValues.element(n).value() 
		* (sum.value() / sumPrecip.value()));
	  }
	}
	else
	{
	  for(int n = 0; n < precipValues.numberElements(); ++n)
	    fixedPrecip.element(n).set(precipValues.element(n));
	}
	// The PB value is cleared once it has been folded into the series.
	precipMethod.setPrecipValue("");
      }
      else if(sum.isDefined() && firstSeries)
      {
	// Scale this data set to the earlier representative value
	HecDouble sumPrecip = new HecDouble();
	if(accumulationType.equals(MetEvent.INCREMENTAL))
	  sumPrecip.set(precipValues.sum());
	else
	  sumPrecip.set(precipValues.maximum());

	if(sum.value() > 0.)
	{
	  for(int n = 0; n < precipValues.numberElements(); ++n)
	  {
	    fixedPrecip.element(n).set(
		precipValues.element(n).value() * (sum.value() / sumPrecip.value()));
	  }
        }
        else
	{
	  for(int n = 0; n < precipValues.numberElements(); ++n)
	    fixedPrecip.element(n).set(precipValues.element(n));
	}

	// Setting the flag makes the scaled fixedPrecip the array that is stored below.
	found_PB_Record = true;
      }

      // The first value is stamped one interval after startTime. With a 15 minute interval and 8
      // values starting at 00:00, the series runs 00:15 to 02:00.
      tw = new HecTime(startTime);
      tw.addMinutes(interval);

      // Create a TS in core and populate it
      if(dataManager != null)
      {
        dataTS = dataManager.addGage(
		precipMethod.getGageId(),
		"", TimeSeriesGageType.PRECIP_GAGE);

        if(dataTS == null)
        {
	  Object[] args = new Object[1];
	  args[0] = precipMethod.getGageId();
	  ErrorProcessor.notifyError(13223,
	    args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	}
	else
	{
	  // Set the units 
          int us = metModel.getUnitSystem();
          dataTS.setUnitSystem(us);
	  // Unit system 1 gets inches and 2 gets millimeters; any other value leaves the units unset.
	  if(us == 1)
	    dataTS.setUnits("IN", false, TimeSeriesGage.MODE_NONE);
	  else if(us == 2)
	    dataTS.setUnits("MM", false, TimeSeriesGage.MODE_NONE);

	  // A series built from record values is not dirty, unlike a gage created from a ZR reference.
	  dataTS.setDirty(false);
	  dataTS.setAccumulationType(accumulationType, false);
	  tw2 = new HecTime(tw);
	  tw2.addMinutes(
		(precipValues.numberElements() - 1) * interval);
	  if(found_PB_Record)
	    dataTS.setValues(tw, tw2, interval, fixedPrecip);
	  else
	    dataTS.setValues(tw, tw2, interval, precipValues);
	  precipMethod.setDataStore(dataManager);
	  precipMethod.setGageName(dataTS.getGageName());
	}
      }
    }
    lastMethod = precipMethod;
  }
  
  /**
   * Lay out the basin elements within the basin extent.
   */
  private void layoutBasinElements()
  {
    double minx;
    double miny;
    double maxx;
    double maxy;
    double recwidth;
    double recheight;
    double deltaX;
    double deltaY;
    double x;
    double y;
    BasinElement element;
    BoundingBox rectangle;

    // Advance the elapsed offset
    elapsedMinutes = elapsedMinutes + 30.;
    List lastElements = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
    if(lastElements.size() == 0)
      return;

    // Mirror all y values about the elapsed offset
    BasinElement lastElement;
    int el = lastElements.size();
    for(int i = 0; i < el; i++)
    {
      lastElement = (BasinElement)lastElements.get(i);
      // Reaches are placed after their endpoints are fixed
      if(!lastElement.getComponentType().equals(ComponentType.REACH))
      {
	double deltaY1 = elapsedMinutes - 
	  lastElement.getLocation().getY();
	lastElement.getLocation().setY(deltaY1);
      }
    }

    rectangle = basin.getExtent();

    // Set rectangle to 5% along left and top
    // And width and height 90% of what they were originally
    recwidth = rectangle.maxX - rectangle.minX;
    recheight = rectangle.maxY - rectangle.minY;

    // A 5% margin on the left and top, with 90% of the size: an extent from 0 to 100 gives
    // elements from 5 to 95.
    rectangle.minX = rectangle.minX + recwidth * 0.05;
    rectangle.minY = rectangle.minY + recheight * 0.05;
    recwidth = recwidth * 0.9;
    recheight = recheight * 0.9;
    
    // The bounds include reaches, whose y values were not mirrored.
    lastElement = (BasinElement)lastElements.get(0);
    minx = lastElement.getLocation().getX();
    miny = lastElement.getLocation().getY();
    maxx = minx;
    maxy = miny;

    for(int i = 1, j = lastElements.size(); i < j; i++)
    {
      lastElement = (BasinElement)lastElements.get(i);
      x = lastElement.getLocation().getX();
      y = lastElement.getLocation().getY();
      if(x > maxx)
	maxx = x;
      if(x < minx)
	minx = x;
      if(y > maxy)
	maxy = y;
      if(y < miny)
	miny = y;
    }

    deltaX = maxx - minx;
    deltaY = maxy - miny;

    //Now go through each element and move point to proposed location
    for(int i = 0, j = lastElements.size(); i < j; i++)
    {
      element = (BasinElement)lastElements.get(i);

      if((element.getComponentType().equals(ComponentType.REACH)))
	continue;

      // Now move the icon
      x = element.getLocation().getX();
      y = element.getLocation().getY();
      // The minimum maps to rectangle.minX and the maximum to minX + recwidth. When every x is
      // equal, deltaX is 0 and all elements are centered, which avoids dividing by zero.
      if(deltaX > 0.)
        x = (x - minx) / deltaX * recwidth + rectangle.minX;
      else
	x = recwidth / 2. + rectangle.minX;

      if(deltaY > 0.)
        y = (y - miny) / deltaY * recheight + rectangle.minY;
      else
	y = recheight / 2. + rectangle.minY;

      element.getLocation().setX(x);
      element.getLocation().setY(y);
    }
    // Attach each reach to its downstream element and first upstream child
    for(int i = 0, j = lastElements.size(); i < j; i++)
    {
      element = (BasinElement)lastElements.get(i);
      if((element.getComponentType().equals(ComponentType.REACH)))
      {
	double toX;
	double toY;

	if(element.getDownstreamElement() != null)
	{
	  toX = element.getDownstreamElement().getLocation().getX();
	  toY = element.getDownstreamElement().getLocation().getY();

	  element.getLocation().setLocation(toX, toY);
	}
	List elements2 = element.getChildren();
	if(elements2 == null || elements2.size() <= 0)
	  continue;

	BasinElement child = (BasinElement)elements2.get(0);
	if(child != null)
	{
	  toX = child.getLocation().getX();
	  toY = child.getLocation().getY();

	  element.getLocation().setStartLocation(toX, toY);
	}
      }
    }

    // Redraw the Schematic
    basin.getSchematic().refresh();
  }



  
  private int reportUnusedRecords()
  {
    String recordText;
    int unused;
    
    unused = 0;
    // Reports each record no processing step marked, showing the text from column 7 on, and
    // returns the count.
    for(int k = 0, j = records.size(); k < j; k++)
    {
      currentRecord = (Hec1Record)records.get(k);
      if(!currentRecord.processed)
      {
	++unused;

	recordText = currentRecord.text.substring(
	  	7, currentRecord.text.length());
	Object[] args = new Object[1];
	args[0] = recordText.trim();
	ErrorProcessor.notifyError(13224, args, ErrorLevel.WARNING,
		ErrorDestination.DISPLAYLIST);
      }
    }
    return unused;
  }



  
  private int applyFlowOrStage()
  {
    TimeSeriesGage dataTS;
    String recordText;
    HecDoubleArray flow;
    HecDoubleArray stage;
    int count;

    // Returns -1 when no element is current; otherwise returns 0.
    if(currentElement == null)
	return -1;

    if(flowDirection.equals(FlowDirection.FLOW))
    {
      flow = new HecDoubleArray();
      count = 0;
      for(int k = 0, j = records.size(); k < j; k++)
      {
	currentRecord = (Hec1Record)records.get(k);
	recordText = currentRecord.text;

        if(recordText.substring(7, 9).compareTo("QO") == 0)
        {
	  // This is an observed flow record
	  currentRecord.processed = true;
	  parseFields(recordText);

	  // Values from successive QO records are appended in record order.
	  flow.resize(count + fieldCount);
	  for(int q = 0; q < fieldCount; ++q)
	  {
	    HecDouble element = flow.element(count++);
	    element.set(cardFields[q]);
	  }
	}
        else if(recordText.substring(7, 9).compareTo("ZR") == 0)
        {
	  // This is a DSS flow reference
	  currentRecord.processed = true;
	  String pathRef = recordText.substring(9, 15).trim();
	  // Both observed and inflow references create a flow gage under the element's gage name.
	  if(pathRef.compareTo("=QI") == 0 || pathRef.compareTo("=QO") == 0)
	  {
	    // Create a river gage
	    if(dataManager != null)
	    {
	      dataTS = dataManager.addGage(
		currentElement.getGageName(),
		"", TimeSeriesGageType.FLOW_GAGE);

	      if(dataTS == null)
	      {
		Object[] args = new Object[1];
		args[0] = currentElement.getGageName();
		ErrorProcessor.notifyError(13214,
		  args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	      }
	      else
	      {
		// New gage is dirty
		dataTS.setDirty(true);
		dataTS.setPathFromRecord(recordText, false);
		dataTS.setSource(sourceName, false, true);
		currentElement.setFlowGage(currentElement.getGageName());
	      }
	    }
	  }
	}
        else if(recordText.substring(7, 9).compareTo("IN") == 0)
	{
	  readTimeWindow(recordText);
	  currentRecord.processed = true;
	}
      }

      // Create TS in core for flow samples
      if(count > 0)
      {
        if(dataManager != null)
        {
	  dataTS = dataManager.addGage(
	    currentElement.getGageName(),
	    "", TimeSeriesGageType.FLOW_GAGE);

	  if(dataTS == null)
	  {
	    Object[] args = new Object[1];
	    args[0] = currentElement.getGageName();
	    ErrorProcessor.notifyError(13217,
	      args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	  }
	  else
	  {
	    // Set the units 
	    if(basin.getUnitSystem() == 1)
	      dataTS.setUnits("CFS", false, TimeSeriesGage.MODE_NONE);
	    else
	      dataTS.setUnits("M3/S", false, TimeSeriesGage.MODE_NONE);

	    dataTS.setDirty(false);
	    // dirty selects the time window read from IN records. Otherwise the control's start and
	    // interval are used. Unlike precipitation, the first value falls on the start time itself.
	    if(dirty)
	    {
	      // Use the time window read from the records
	      HecTime end = new HecTime(startTime);
	      end.addMinutes((flow.numberElements() - 1) * interval);
	      dataTS.setValues(startTime, end, interval, flow);
	    }
	    else
	    {
	      // Use the time window of the control
	      HecTime end = new HecTime(runControl.getStartTime());
	      end.addMinutes(
		(flow.numberElements() - 1) * runControl.getInterval());
	      dataTS.setValues(
		runControl.getStartTime(), end,
		runControl.getInterval(),
	      	flow);
	    }
	    currentElement.setFlowGage(currentElement.getGageName());
	  }
	}
      }
    }
    else if(flowDirection.equals(FlowDirection.STAGE))
    {
      stage = new HecDoubleArray();
      count = 0;
      for(int k = 0, j = records.size(); k < j; k++)
      {
	currentRecord = (Hec1Record)records.get(k);
	recordText = currentRecord.text;

        if(recordText.substring(7, 9).compareTo("QS") == 0)
        {
	  // This is an observed stage record
	  currentRecord.processed = true;
	  parseFields(recordText);

	  stage.resize(count + fieldCount);
	  for(int q = 0; q < fieldCount; ++q)
	  {
	    HecDouble element = stage.element(count++);
	    element.set(cardFields[q]);
	  }
	}
        else if(recordText.substring(7, 9).compareTo("ZR") == 0)
        {
	  // This is a DSS stage reference
	  currentRecord.processed = true;
	  String pathRef = recordText.substring(9, 15).trim();
	  if(pathRef.compareTo("=QS") == 0)
	  {
	    // Create a river gage
	    if(dataManager != null)
	    {
	      dataTS = dataManager.addGage(
		currentElement.getGageName(),
		"", TimeSeriesGageType.STAGE_GAGE);

	      if(dataTS == null)
	      {
		Object[] args = new Object[1];
		args[0] = currentElement.getGageName();
		ErrorProcessor.notifyError(13242,
		  args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	      }
	      else
	      {
		// New gage is dirty
		dataTS.setDirty(true);
		dataTS.setPathFromRecord(recordText, false);
		dataTS.setSource(sourceName, false, true);
		currentElement.setStageGage(currentElement.getGageName());
	      }
	    }
	  }
	}
        else if(recordText.substring(7, 9).compareTo("IN") == 0)
        {
	  readTimeWindow(recordText);
	  currentRecord.processed = true;
	}
      }

      // Create TS in core for stage samples
      if(count > 0)
      {
        if(dataManager != null)
        {
	  dataTS = dataManager.addGage(
	    currentElement.getGageName(),
	    "", TimeSeriesGageType.STAGE_GAGE);

	  if(dataTS == null)
	  {
	    Object[] args = new Object[1];
	    args[0] = currentElement.getGageName();
	    ErrorProcessor.notifyError(13243,
	      args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	  }
	  else
	  {
	    // Set the units 
	    if(basin.getUnitSystem() == 1)
	      dataTS.setUnits("FT", false, TimeSeriesGage.MODE_NONE);
	    else
	      dataTS.setUnits("M", false, TimeSeriesGage.MODE_NONE);

	    dataTS.setDirty(false);
	    if(dirty)
	    {
	      // Use the time window read from the records
	      HecTime end = new HecTime(startTime);
	      end.addMinutes((stage.numberElements() - 1) * interval);
	      dataTS.setValues(startTime, end, interval, stage);
	    }
	    else
	    {
	      // Use the time window of the control
	      HecTime end = new HecTime(runControl.getStartTime());
	      end.addMinutes(
		(stage.numberElements() - 1) * runControl.getInterval());
	      dataTS.setValues(
		runControl.getStartTime(), end,
		runControl.getInterval(),
	      	stage);
	    }
	    currentElement.setStageGage(currentElement.getGageName());
	  }
	}
      }
    }
    else if(flowDirection.equals(FlowDirection.OTHER))
    {
    }
    // Mark the remaining known records as processed
    for(int k = 0, j = records.size(); k < j; k++)
    {
      currentRecord = (Hec1Record)records.get(k);
      recordText = currentRecord.text;

      if(recordText.substring(7, 9).compareTo("KK") == 0)
      {
	currentRecord.processed = true;
      }
      else if(recordText.substring(7, 9).compareTo("KM") == 0)
      {
	currentRecord.processed = true;
      }
      else if(recordText.substring(7, 9).compareTo("KO") == 0)
      {
	currentRecord.processed = true;
      }

      else if(recordText.substring(7, 9).compareTo("ZW") == 0)
      {
	currentRecord.processed = true;
      }
      else if(recordText.substring(7, 9).compareTo("IO") == 0)
      {
	// Ignored
	currentRecord.processed = true;
      }
      else if(recordText.substring(7, 8).compareTo("*") == 0)
      {
	// This card is a comment
	currentRecord.processed = true;
      }
      else if(recordText.substring(7, 9).compareTo("ZZ") == 0)
      {
	currentRecord.processed = true;
      }
    }
    return 0;
  }



  
  /**
   * Trim the trailing spaces off the string.
   * @param s The string to be trimmed.
   * @return The string with trailing spaces removed.
   */
  protected String trimTrailingSpaces(String s)
  {
    String t = s;
    int len = s.length();

    // Only space characters are removed; tabs and leading spaces stay. An all-space string becomes
    // empty.
    while(t.endsWith(" "))
    {
      t = t.substring(0, len - 1);
      len = t.length();
    }
    return t;
  }
}
