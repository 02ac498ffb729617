package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.Source;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.InflowDiversion;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformParameters;
import hms.model.basin.method.GageFlowMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataStore;
import hms.model.data.Gage;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.StormCategory;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.model.met.freqhypstorm.MetEvent;
import hms.model.met.freqhypstorm.PrecipElement;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.freqhypstorm.SpecifiedAverageMethod;
import hms.model.met.freqhypstorm.StandardProjectStormMethod;
import hms.model.met.freqhypstorm.ThiessenPrecip;
import hms.model.met.freqhypstorm.WeightedGagesMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Converts parsed basin and meteorology records into model elements, gages, tables and layout
 * positions. Processing state is kept in fields and carried from one element to the next.
 */
public class BasinRecordProcessor
{
  private ArrayList records = new ArrayList();
  private Vector diversionEntries = new Vector();
  /**
   * Stack of pending flow paths waiting for a downstream element. The last entry is the top.
   */
  private Vector deferred = new Vector();

  private String[] cardFields = new String[10];
  private int fieldCount;
  private boolean dataLoaded;
  private HecTime startTime;
  private int interval;
  private boolean dirty;
  private BasinModel baseElement;
  private Basin basin;
  private MeteorologyManager metModel;
  private ControlModel runControl;
  private DataStore dataManager;
  private String elementName;
  private String sourceName;
  private ComponentType componentType;
  private PrecipMethod metMethod;
  private HecDoubleArray precipValues = new HecDoubleArray();
  private MetEvent accumulationType;
  private Hec1Record currentRecord;
  private PrecipElement lastMethod;
  private double ratioL;
  private double offset;
  private double elapsedMinutes;
  private int hydrographOrdinateCount;
  private BasinElement3 currentElement;

  
  private void loadFlowGageData()
  {
    HecDoubleArray hydData = new HecDoubleArray();

    String param;
    String portion;

    int hydCount = 0;
    int i;

    Source cmp = (Source) this.currentElement;
    int recordNum = this.records.size();

    for (i = 0; i < recordNum; i++)
    {
      this.currentRecord = (Hec1Record) this.records.get(i);
      param = this.currentRecord.text;

      // QI Record
      portion = param.substring(7,9);
      if (portion.compareTo("QI") == 0)
      {
        this.currentRecord.processed = true;
        this.parseFields(param);
        hydData.resize(hydCount + this.fieldCount);
        for (int j = 0; j < this.fieldCount; j++)
          hydData.element(hydCount++).set(this.cardFields[j]);
      }

      // ZR Record
      else if (param.substring(7,9).compareTo("ZR") == 0)
      {
        this.currentRecord.processed = true;

        portion = new String(param.substring(9,15)).trim();

        if (portion.compareTo("=QI") == 0 || portion.compareTo("=QO") == 0)
        {
          if (this.dataManager != null)
          {
            TimeSeriesGage gage = this.dataManager.addGage(cmp.getName(), "", 
              TimeSeriesGageType.FLOW_GAGE);
            if (gage == null)
            {
              Object[] bArg = { cmp.getName() };
              ErrorProcessor.notifyError(13214, bArg, 
                ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            else
            {
              gage.setExternal(true);
              // When the pathname has no E part, one is added, derived from the current interval,
              // so the gage has a complete pathname.
              if (param.indexOf("E=") < 0)
              {
                int[] fact = new int[1];
                portion = Heclib.getEPartFromInterval(this.interval, fact);
                param = param.concat(" E=" + portion);
              }
              gage.setPathname(param, false);
              gage.setSourceFile(this.sourceName, false, true);
              this.dataManager.setGageWindow(gage.getGageName(), 
                gage.getGageType(), this.runControl.getStartTime(), 
                this.runControl.getEndTime());

              cmp.setFlowMethod(SourceFlowMethod.GAGE_FLOW);
              ((GageFlowMethod)cmp.attachComputationSet()).setGageName(
                gage.getGageName());
            }
          }
        }
      }

      // BI Record
      else if (param.substring(7,9).compareTo("BI") == 0)
      {
        this.currentRecord.processed = true;
        
        // Look for related DT record
        boolean found = false;
        // The BI record continues the flow of the diversion with this element's name. Its recorded
        // target is pushed as a new, non-diverted path.
        int dtNum = this.diversionEntries.size();
        for (int j = 0; j < dtNum; j++)
        {
          DiversionLink div = (DiversionLink)this.diversionEntries.get(j);
          if (div.diversionName.compareTo(this.elementName) == 0)
          {
            found = true;
            this.addDeferred(div.targetName, false);
            break;
          }
        }
        if (!found)
        {
          // No Diversion entry for this Diversion element
          ErrorProcessor.notifyError(13213, null, ErrorLevel.WARNING, 
            ErrorDestination.DISPLAYLIST);
        }
      }
    }

    // Check to see we have some kind of flow data before we create
    // the data source
    if (hydCount > 0 && this.dataManager != null)
    {
      TimeSeriesGage gage = this.dataManager.addGage(cmp.getName(), "",
        TimeSeriesGageType.FLOW_GAGE);
      if (gage == null)
      {
        Object[] aArg = { cmp.getName() };
        ErrorProcessor.notifyError(13214, aArg, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
      }
      else
      {
        if (this.basin.getUnitSystem() == 1)
          gage.setUnits("CFS", false, 
          TimeSeriesGage.MODE_NONE);
        else
          gage.setUnits("M3/S", false, 
          TimeSeriesGage.MODE_NONE);
        gage.setExternal(false);
        // dirty means the IN record gave a start or interval different from the run control, so
        // that window is used. The end time is start + (n − 1) × interval; for example, 24 values
        // at 60 minutes end 1380 minutes after start.
        if (this.dirty)
        {
          HecTime time = new HecTime(this.startTime);
          time.addMinutes((hydData.numberElements() - 1) * interval);
          gage.setData(this.startTime, time, this.interval, hydData);
        }
        else
        {
          HecTime time = new HecTime(this.runControl.getStartTime());
          time.addMinutes((hydData.numberElements() - 1) * runControl.getInterval());
          gage.setData(this.runControl.getStartTime(), time,
            this.runControl.getInterval(), hydData);
        }

        cmp.setFlowMethod(SourceFlowMethod.GAGE_FLOW);
        ((GageFlowMethod)cmp.attachComputationSet()).setGageName(
          gage.getGageName());
      }
    }
  } // End last Source element processing

  /**
   *  Process a Diversion element in the model
   *  
   */
  private void loadDiversionData()
  {
    HecDoubleArray hydData = new HecDoubleArray();
    HecDoubleArray flowData = new HecDoubleArray();

    String param;

    int hydCount = 0;
    int dqCount = 0;

    Diversion cmp = (Diversion) this.currentElement;
    cmp.setDiverter(DiversionMethod.INFLOW_DIVERSION);

    int recordNum = this.records.size();
    for (int i = 0; i < recordNum; i++)
    {
      this.currentRecord = (Hec1Record) this.records.get(i);
      param = this.currentRecord.text;
      if (param.substring(7,9).compareTo("DT") == 0)
      {
        this.currentRecord.processed = true;
        this.parseFields(param);

        // Both names start as this element. layoutElement later replaces targetName with the next
        // element laid out while dataLoaded is set.
        DiversionLink div = new DiversionLink(this);
        div.diversionName = this.elementName;
        div.targetName = this.elementName;
        this.diversionEntries.add(div);
        this.dataLoaded = true;
        // Blank fields leave the current maximum volume or flow unchanged.
        if (this.cardFields[1].length() > 0)
          cmp.detachComputationSet().setMaxVolume(this.cardFields[1]);
        if (this.cardFields[2].length() > 0)
          cmp.detachComputationSet().setMaxFlow(this.cardFields[2]);
      }
      else if (param.substring(7,9).compareTo("DI") == 0)
      {
        this.currentRecord.processed = true;
        this.parseFields(param);
        hydData.resize(hydCount + this.fieldCount);
        for (int j = 0; j < this.fieldCount; j++)
          hydData.element(hydCount++).set(this.cardFields[j]);
      }
      else if (param.substring(7,9).compareTo("DQ") == 0)
      {
        this.currentRecord.processed = true;
        this.parseFields(param);
        flowData.resize(dqCount + this.fieldCount);
        for (int j = 0; j < this.fieldCount; j++)
          flowData.element(dqCount++).set(this.cardFields[j]);
      }
    }

    if (hydCount > 0 || dqCount > 0)
    {
      // Inflow and diverted-flow counts that differ only raise a warning. Both arrays are still
      // stored as given.
      if (hydCount != dqCount)
      {
        Object[] aArg = { this.currentElement.getName() };
        ErrorProcessor.notifyError(13215, aArg, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
      }

      String label;
      PairedDataStore inDiv = DataManager.getPairedDataStore();
      label = this.elementName + "(" + this.basin.name() + ")";
      PairedDataTable divTable = inDiv.getTable(label, 
        PairedDataType.DIVERSION);

      // If table not found, then grab the first in list
      if (divTable == null)
      {
        label = inDiv.getFirstTableName(PairedDataType.DIVERSION);
        divTable = inDiv.getTable(label, 
          PairedDataType.DIVERSION);
      }

      if (this.basin.getUnitSystem() == 2)
        divTable.setUnits("M3/S", "M3/S", false);
      else
        divTable.setUnits("CFS", "CFS", false);
      divTable.setExternal(false);
      divTable.setValues(hydData, flowData);

      ((InflowDiversion)((Diversion)this.currentElement).detachComputationSet()).setTableName(label);
    }
  } // End last Diversion element processing

  /**
   *  Get the values from the IN record
   *  
   *  @param param The line to parse fields for.
   */
  private void readTimeWindow(String param)
  {
    this.parseFields(param);

    if (this.fieldCount >= 1)
    {
      // Get time window interval
      this.interval = 0;
      // A non-numeric or non-positive interval leaves interval at 0. That sends the code to the
      // run-control fallback below.
      try
      {
        int time = Integer.parseInt(this.cardFields[0]);
        if (time > 0)
          this.interval = time;
      }
      catch (NumberFormatException e)
      {
        Object[] aArg = { "IN" };
        ErrorProcessor.notifyError(13233, aArg, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
      }
    }

    if (this.fieldCount >= 3)
    {
      HecTime time = new HecTime(1);
      time.setDate(this.cardFields[1]);
      time.setTime(this.cardFields[2]);

      // An undefined date or time leaves startTime as it was. startTime must already be set before
      // this call.
      if (time.isDefined())
      {
        this.startTime.set(time);
      }
    }

    // Verify that the interval is sensible
    this.dirty = false;
    if (this.interval > 0 && this.startTime.isDefined())
    {
      boolean good = false;
      switch (this.interval)
      {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 10:
        case 15:
        case 20:
        case 30:
        case 60:
        case 120:
        case 180:
        case 240:
        case 360:
        case 480:
        case 720:
        case 1440:
          good = true;
      }

      // Only the listed minute intervals are accepted. Any other value is replaced by the
      // run-control interval.
      if (!good)
      {
        this.interval = this.runControl.getInterval();

        Object[] aArg = { Integer.toString(this.runControl.getInterval()) };
        ErrorProcessor.notifyError(13219, aArg, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
      }

      if (this.interval != this.runControl.getInterval() ||
        this.startTime.notEqualTo(this.runControl.getStartTime()))
      {
        this.dirty = true;
      }
    }
    else
    {
      // Without a usable interval and start, both come from the run control. dirty stays false, so
      // data uses the run-control window.
      this.interval = this.runControl.getInterval();
      this.startTime = new HecTime(this.runControl.getStartTime());

      Object[] aArg = { DataSettings.formatTime(this.startTime, false), 
        Integer.toString(this.interval) };
      ErrorProcessor.notifyError(13218, aArg, ErrorLevel.WARNING, 
        ErrorDestination.DISPLAYLIST);
    }
  }

  /**
   *  Set the X/Y layout coordinate for the current element.
   *  
   */
  private void layoutElement()
  {
    ComponentType fixed = this.componentType;

    if(fixed.equals(ComponentType.SUB_BASIN))
    {
      // A kinematic-wave sub-basin with channel routing is placed and connected as a reach, not as
      // a new path. A source is laid out like a sub-basin.
      if(((BasinModel)this.currentElement).getTransformMethod().equals(
        TransformMethod.KINEMATIC_WAVE))
      {
        if(((TransformParameters)((BasinModel)
          this.currentElement).isPairedAdjusted()).isChannelRouted())
          fixed=ComponentType.REACH;
      }
    }
    else if(fixed.equals(ComponentType.SOURCE))
      fixed=ComponentType.SUB_BASIN;

    if (fixed.equals(ComponentType.SUB_BASIN))
    {
      this.ratioL += 40.0;
      this.offset -= 60.0;

      if (this.offset < 10)
        this.offset = 10.0;
    }
    else if (fixed.equals(ComponentType.JUNCTION))
    {
      // The x position moves left by 25 for each ordinate after the first, using integer
      // arithmetic. For example, 3 ordinates give (50 × 2) / 2 = 50. The value never goes below
      // 10.
      this.ratioL -= (50 * (hydrographOrdinateCount - 1)) / 2;
      if (this.ratioL < 10)
        this.ratioL = 10.0;
      // A junction is placed 70 below the lowest position used so far. elapsedMinutes keeps the
      // largest y from every call.
      this.offset = this.elapsedMinutes + 70.0;
    }
    else
    {
      this.offset += 60.0;
    }
    this.currentElement.getLocation().setPosition(this.ratioL, this.offset);

    if (this.offset > this.elapsedMinutes)
      this.elapsedMinutes = this.offset;

    boolean shredded = false;
    if (fixed.equals(ComponentType.SUB_BASIN))
    {
      this.addDeferred(this.elementName, false);
    }
    else if (fixed.equals(ComponentType.REACH) || 
      fixed.equals(ComponentType.RESERVOIR) || 
      fixed.equals(ComponentType.SINK) || 
      fixed.equals(ComponentType.DIVERSION))
    {
      // The deferred stack holds each open flow path; its top is the path this element continues.
      // The top entry is renamed to this element, so the next downstream element connects here and
      // not to the upstream one.
      if (!this.deferred.isEmpty())
      {
        PendingRecord rec = (PendingRecord) this.deferred.lastElement();
        // A path coming from a diversion is joined with setOutflowTarget rather than
        // connectComponents. Its diverted flag is cleared because the renamed entry now leaves
        // from this element.
        if (rec.diverted)
        {
          shredded = true;
          this.basin.setOutflowTarget(rec.elementName, this.elementName, true);
        }
        else
        {
          this.basin.connectComponents(rec.elementName, this.elementName, true);
        }
        rec.elementName = this.elementName;
        rec.diverted = false;
      }
    }
    else if (fixed.equals(ComponentType.JUNCTION))
    {
      // A junction pops one pending path per ordinate and connects each to itself, then pushes
      // itself as the combined path. If the stack runs out early, the remaining ordinates are
      // reported and skipped.
      for (int i = 0; i < this.hydrographOrdinateCount; i++)
      {
        if (this.deferred.isEmpty())
        {
          Object[] aArg = { this.elementName };
          ErrorProcessor.notifyError(13220, aArg, ErrorLevel.WARNING,
            ErrorDestination.DISPLAYLIST);
          break;
        }
        PendingRecord rec = (PendingRecord) this.deferred.remove(this.deferred.size() - 1);

        if (rec.diverted)
        {
          shredded = true;
          this.basin.setOutflowTarget(rec.elementName, this.elementName, true);
        }
        else
        {
          this.basin.connectComponents(rec.elementName, this.elementName, true);
        }
        rec = null;
      }
      this.addDeferred(this.elementName, false);
    }
    // When a diverted path was joined, the element is moved 15 to the right so it does not sit
    // directly on the incoming link.
    if (shredded && Math.abs(this.currentElement.getLocation().getX() - this.ratioL) < 10.0)
    {
      this.ratioL += 15.0;
      this.currentElement.getLocation().setPosition(this.ratioL, this.offset);
    }
    // A DT record sets dataLoaded. The next element laid out becomes that diversion's target, and
    // clearing the flag stops later elements from claiming it.
    if (this.dataLoaded)
    {
      DiversionLink record = (DiversionLink) this.diversionEntries.lastElement();
      record.targetName = this.elementName;

      this.dataLoaded = false;
    }
  }

  /**
   *  Process the meteorology records
   */
  private void loadPrecipData()
  {
    String param;
    String portion;
    HecDouble b;
    Gage gage = null;

    int swCount = this.records.size();
    for (int i = 0; i < swCount; i++)
    {
      this.currentRecord = (Hec1Record) this.records.get(i);
      param = this.currentRecord.text;

      // When columns 5–6 read PI or PC and this record is not of that type, the values gathered so
      // far are cleared, so the next PI/PC run starts empty.
      if (param.substring(5,7).compareTo("PI") == 0 && 
        param.substring(7,9).compareTo("PI") != 0)
      {
        this.accumulationType = MetEvent.UNSPECIFIED;
        this.precipValues.setSize(0);
      }

      if (param.substring(5,7).compareTo("PC") == 0 && 
        param.substring(7,9).compareTo("PC") != 0)
      {
        this.accumulationType = MetEvent.UNSPECIFIED;
        this.precipValues.setSize(0);
      }

      // PG Record
      if (param.substring(7,9).compareTo("PG") == 0)
      {
        this.currentRecord.processed = true;
        this.parseFields(param);

        StormCategory storm = StormCategory.TOTAL_STORM;

        // See if following record is PI or PC record
        if (param.substring(5,7).compareTo("PI") == 0 || 
          param.substring(5,7).compareTo("PC") == 0 ||
          param.substring(5,7).compareTo("ZR") == 0)
        {
          storm = StormCategory.RECORDING;
        }

        if (param.substring(5,7).compareTo("IN") == 0)
        {
          Hec1Record nRec = (Hec1Record) this.records.get(i + 1);
          String swPg = nRec.text;
          if (swPg.substring(5,7).compareTo("PI") == 0 || 
            swPg.substring(5,7).compareTo("PC") == 0)
          {
            storm = StormCategory.RECORDING;
          }
        }

        if (this.fieldCount < 2)
          b = new HecDouble("0.0");
        else
          b = new HecDouble(this.cardFields[1]);

        // A zero amount marks a recording gage
        if (b.equals(new HecDouble(0.0)))
          storm = StormCategory.RECORDING;

        if (storm.equals(StormCategory.RECORDING))
        {
          if (this.dataManager != null)
          {
            this.dataManager.addGage(this.cardFields[0], "", 
              TimeSeriesGageType.PRECIP_GAGE);
          }
        }
        gage = metModel.getGageList().addGage(this.cardFields[0], 
          storm);

        if (b.greaterThan(new HecDouble(0.0)) && gage != null)
        {
          gage.setTotalDepth(b);
          if (this.metModel.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES))
          {
            ((WeightedGagesMethod)this.metModel.getPrecipParameters()).setTotalsEntered(true);
          }
          else if (this.metModel.getPrecipMethod().equals(PrecipMethod.SPECIFIED_AVERAGE))
          {
            ((SpecifiedAverageMethod)this.metModel.getPrecipParameters()).setTotalsEntered(true);
          }
        }

        if (this.fieldCount >= 3)
        {
          HecDouble c = new HecDouble(this.cardFields[2]);
          if (c.greaterThan(new HecDouble(0.0)) && gage != null)
            gage.setTimeWeight(c);
        }
      }

      else if (param.substring(7,9).compareTo("IN") == 0)
      {
        this.readTimeWindow(param);
        this.currentRecord.processed = true;
      }

      // PI and PC Records
      else if (param.substring(7,9).compareTo("PI") == 0 || 
        param.substring(7,9).compareTo("PC") == 0)
      {
        this.currentRecord.processed = true;
        if (param.substring(7,9).compareTo("PI") == 0)
          this.accumulationType = MetEvent.INCREMENTAL;
        else
          this.accumulationType = MetEvent.CUMULATIVE;

        this.parseFields(param);
        int precipCount = this.precipValues.numberElements();
        this.precipValues.resize(precipCount + this.fieldCount);
        for (int j = 0; j < this.fieldCount; j++)
        {
          this.precipValues.element(precipCount++).set(this.cardFields[j]);
        }

        // The stored series is written only when columns 5–6 do not read PI or PC. Values from
        // every PI/PC record since the last reset are already in precipValues and go to the gage
        // from the most recent PG record.
        if ((param.substring(5,7).compareTo("PI") != 0) && 
            (param.substring(5,7).compareTo("PC") != 0) && (gage != null))
        {
          // A gage's category is fixed when it is added, so it is removed and added again as
          // RECORDING. Otherwise a total-storm gage would be given a time series.
          if (!gage.getCategory().equals(StormCategory.RECORDING))
          {
            String id = gage.getName();
            this.metModel.getGageList().removeGage(id);

            if (this.dataManager != null)
              this.dataManager.addGage(id, "", TimeSeriesGageType.PRECIP_GAGE);
            gage = this.metModel.getGageList().addGage(id, StormCategory.RECORDING);
          }

          HecTime time = new HecTime(this.startTime);
          time.addMinutes(this.interval);

          if (this.dataManager != null)
          {
            TimeSeriesGage dataSet = dataManager.getGage(gage.getName(), 
              TimeSeriesGageType.PRECIP_GAGE);

            if (dataSet == null)
            {
              Object[] aArg = { gage.getName() };
              ErrorProcessor.notifyError(13221, aArg, ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            }
            else
            {
              if (this.metModel.getUnitSystem() == 1)
                dataSet.setUnits("IN", false, 
                  TimeSeriesGage.MODE_NONE);
              else
                dataSet.setUnits("MM", false, 
                  TimeSeriesGage.MODE_NONE);

              dataSet.setExternal(false);
              dataSet.setAccumulation(this.accumulationType, false);

              HecTime time2 = new HecTime(time);
              // The series starts one interval after startTime, so each value covers the interval
              // ending at its stamp. For example, with a 00:00 start, a 15-minute interval and 96
              // values, the stamps run from 00:15 to 00:15 + 95 × 15 min = 24:00.
              time2.addMinutes((this.precipValues.numberElements() - 1) * 
                this.interval);
              dataSet.setData(time, time2, 
                this.interval, this.precipValues);
              gage.setTimeSeries(dataSet);
            }
          }
        }
      }

      else if (param.substring(7,9).compareTo("ZR") == 0)
      {
        portion = new String(param.substring(9,15)).trim();
        if (portion.compareTo("=PI") == 0 || portion.compareTo("=PC") == 0)
        {
          // A ZR before any PG record has no gage to attach to. It is skipped and left
          // unprocessed.
          if (gage == null)
            continue;

          if (!gage.getCategory().equals(StormCategory.RECORDING))
          {
            String id = gage.getName();
            this.metModel.getGageList().removeGage(id);
            gage = this.metModel.getGageList().addGage(id, StormCategory.RECORDING);
          }

          if (this.dataManager != null)
          {
            TimeSeriesGage ts = this.dataManager.addGage(gage.getName(), "", 
              TimeSeriesGageType.PRECIP_GAGE);
            if (ts == null)
            {
              Object[] aArg = { gage.getName() };
              ErrorProcessor.notifyError(13221, aArg, ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            }
            else
            {
              ts.setExternal(true);

              if (portion.compareTo("=PI") == 0)
                this.accumulationType = MetEvent.INCREMENTAL;
              else
                this.accumulationType = MetEvent.CUMULATIVE;
              ts.setAccumulation(this.accumulationType, false);

              // When the pathname has no E part, one is added, derived from the current interval.
              if (param.indexOf("E=") < 0)
              {
                int[] interval = new int[1];
                portion = Heclib.getEPartFromInterval(this.interval, interval);
                param = param.concat(" E=" + portion);
              }
              ts.setPathname(param, false);
              ts.setSourceFile(this.sourceName, false, true);
              this.dataManager.setGageWindow(ts.getGageName(), 
                ts.getGageType(), this.runControl.getStartTime(), 
                this.runControl.getEndTime());
              gage.setTimeSeries(ts);
            }
          }
          currentRecord.processed = true;
        }
      }
    }
  }

  /**
   *  Process the meteorology elements in the model
   */
  private void loadMetData()
  {
    // Resolve the method when none is set
    if (this.metMethod.equals(PrecipMethod.UNDEFINED))
    {
      this.resolveMetMethod();
      if (this.metMethod.equals(PrecipMethod.UNDEFINED))
        return;
    }

    if (this.metMethod.equals(PrecipMethod.FREQUENCY))
      this.loadFrequencyStorm();
    else if (this.metMethod.equals(PrecipMethod.STANDARD_STORM))
      this.loadStormPattern();
    else if (this.metMethod.equals(PrecipMethod.WEIGHTED_GAGES))
      this.applyPrecipFactors();
    else if (this.metMethod.equals(PrecipMethod.SPECIFIED_AVERAGE))
      this.applyPrecipSeries();
  }

  private int passCount;

  /**
   * Process a hypothetical frequency storm model
   */
  private void loadFrequencyStorm()
  {
    boolean haveStart = false;
    HecDoubleArray precipArray = new HecDoubleArray();
    int hrCount = 0;
    int start = 1;
    int finish = 0;
    this.passCount++;
    int[] durations = { 5, 15, 60, 120, 180, 360, 720, 1440, 2880, 
                    5760, 10080, 14400 };

    FreqBasedHypStormMethod freqMet = (
      FreqBasedHypStormMethod) this.metModel.getPrecipParameters();

    if (freqMet == null)
      return;

    String param;
    String portion;

    int hypCount = this.records.size();
    for (int i = 0; i < hypCount; i++)
    {
      this.currentRecord = (Hec1Record) this.records.get(i);
      param = this.currentRecord.text;

      if (param.substring(7,9).compareTo("PH") == 0)
      {
        this.currentRecord.processed = true;
        this.parseFields(param);

        if (!haveStart)
        {
          double percentExceed = 0.0D;

          // A value such as ".5" becomes "0.5" before parsing. A blank or unparsable field falls
          // back to 1 percent with a warning.
          if (this.cardFields[0].length() > 0)
          {
            try
            {
              portion = this.cardFields[0];
              if (portion.substring(0, 1).compareTo(".") == 0)
                portion = new StringBuilder().append("0").append(portion).toString();
              percentExceed = Double.parseDouble(portion);
            }
            catch (NumberFormatException e)
            {
              percentExceed = 1.0D;
              Object[] aArg = { this.elementName };
              ErrorProcessor.notifyError(13230, aArg, ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            }
          }
          else
          {
            // Use 1% as compute point
            percentExceed = 1.0D;
            Object[] aArg = { this.elementName };
            ErrorProcessor.notifyError(13222, aArg, ErrorLevel.WARNING,
              ErrorDestination.DISPLAYLIST);
          }
          freqMet.setExceedance(new HecDouble(percentExceed));
          // Only exactly 10, 20 or 50 percent is flagged as a standard frequency.
          if ((percentExceed == 10.0D) || (percentExceed == 20.0D) ||
            (percentExceed == 50.0D))
            freqMet.setStandardFrequency(true);
          else
            freqMet.setStandardFrequency(false);

          HecDouble d = new HecDouble(this.cardFields[1]);
          // A zero storm area is replaced by the base element's area when there is one.
          if (d.equals(new HecDouble(0.0)) && (this.baseElement != null))
          {
            d = this.baseElement.getAreaParameters().getArea();
          }
          freqMet.setStormArea(d);

          freqMet.setPeakPosition("50");

          for (int k = 2; k < this.fieldCount; k++)
          {
            if (this.cardFields[k].length() == 0)
            {
              if (finish == 0) {
                // Only blanks before the first value move start. start then indexes
                // durations[start-1], the duration of the first filled field; for example, fields
                // 2–3 blank and field 4 filled give start 3 and 60 minutes. With no leading blank,
                // start stays 1 and gives 5 minutes.
                start = k;
              }
              precipArray.element(hrCount++).set("0.0");
            }
            else
            {
              // Field k holds the depth for durations[k-2]. finish then indexes
              // durations[finish-1], the longest duration with a value; for example, a value in
              // field 9 gives finish 8 and a 1440-minute storm.
              finish = k - 1;
              precipArray.element(hrCount++).set(this.cardFields[k]);
            }
          }
          haveStart = true;
      
        }
        else
        {
          // A continuation record continues the duration list: field j maps to durations[j+8]. So
          // the first continuation field is 5760 minutes, following the eight depth fields (2–9)
          // of the first record.
          for (int j = 0; j < this.fieldCount; j++)
          {
            if (this.cardFields[j].length() == 0)
            {
              if (finish == 0) {
                start = j + 10;
              }
              precipArray.element(hrCount++).set("0.0");
            }
            else
            {
              finish = j + 9;
              precipArray.element(hrCount++).set(this.cardFields[j]);
            }
          }
        }// Else data records
      }//If PH record
    }//Loop through hypothetical records

    // Both bounds keep the index inside the 12-entry durations table. A value outside 1–12 leaves
    // the method's current setting unchanged.
    if ((start > 0) && (start < 13))
      freqMet.setIntensityDuration(String.valueOf(durations[(start - 1)]));
    if ((finish > 0) && (finish < 13))
      freqMet.setStormDuration(String.valueOf(durations[(finish - 1)]), false);

    if (hrCount > 0)
      freqMet.setDepths(precipArray);
  }

  /**
   *  Process a standard project storm model.
   */
  private void loadStormPattern()
  {
    int index;
    String param;
    String arg1;
    HecDouble dummy;
    boolean found = false;

    StandardProjectStormMethod prjMet = null;

    try
    {
      prjMet = (StandardProjectStormMethod) this.metModel.getPrecipParameters();
      if (prjMet == null)
        return;
    }
    catch(ClassCastException ce)
    {
      // Met method is of another type
      return;
    }

    ThiessenPrecip preciseMet = (ThiessenPrecip)
      this.metModel.getSubbasinData(this.elementName).getPrecipData(prjMet);

    if (preciseMet == null)
    {
      Object[] aArg = { this.elementName };
      ErrorProcessor.notifyError(13216, aArg, ErrorLevel.WARNING,
        ErrorDestination.DISPLAYLIST);
      return;
    }

    int mCount = this.records.size();
    for (int k = 0; k < mCount; k++)
    {
      this.currentRecord = (Hec1Record) this.records.get(k);
      param = this.currentRecord.text;

      // PS Record
      if (param.substring(7,9).compareTo("PS") == 0)
      {
        this.currentRecord.processed = true;
        found = true;

        this.parseFields(param);

        prjMet.setIndexPrecip(this.cardFields[0]);
        preciseMet.setCenterPrecip(this.cardFields[1]);

        if (this.fieldCount >= 3)
        {
          dummy = new HecDouble(this.cardFields[2]);
          if (dummy.greaterThan(new HecDouble(0.0)))
          {
            prjMet.setStormArea(dummy);
          }
          else
          {
            prjMet.setStormArea(this.baseElement.getAreaParameters().getArea());
          }
        }
        else
        {
          prjMet.setStormArea(this.baseElement.getAreaParameters().getArea());
        }

        // Reduction is switched on when field 4 contains "yes" in any case. It is never switched
        // off here.
        if (this.fieldCount >= 4)
        {
          arg1 = this.cardFields[3].toLowerCase();
          index = arg1.indexOf("yes");
          if (index > -1)
            prjMet.setReduction(true);
        }
      }
    }

    // An element with no PS record takes the storm factor of the previous element processed,
    // copied through its string form.
    if (!found && (this.lastMethod != null))
    {
      dummy = new HecDouble();
      dummy.set(((ThiessenPrecip) this.lastMethod).getStormFactor().toString());
      preciseMet.setStormFactor(dummy);
    }

    // lastMethod is updated on every call, so each element without a PS record inherits from the
    // nearest earlier element.
    this.lastMethod = preciseMet;
  }
}
