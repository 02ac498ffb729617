/*
 * Copies nine water-quality concentration series for a source from named concentration gages into
 * the source's own output time series. For each constituent the class keeps a gage name, a
 * SeriesLink to the matching gage (null when none is found) and an HmsTimeSeries that receives the
 * values. Before a run, setDssIdentity and setTimeWindow configure every output series.
 * writeSeries then reads each gage over DataManager's window and interval, writes the result, and
 * stops at the first failure. Name changes come in through the setters, applyProperties,
 * copySettings, renameSeries and clearSeries; each accepted change relinks the gage and notifies
 * listeners, while validate, isBeforeData and addDataSources look the gages up again by name on
 * every call.
 */
package hms.model.basin.waterquality;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.Source;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * For each of nine constituents the class holds a gage name, a link and an output series, plus one
 * missing-value flag that all eight write methods share.
 */
public class GageWaterQuality2 extends QualityComponent
{
  /**
   * Names start empty rather than null, so a fresh component reports each constituent as not set
   * in validate and prints no name lines in printSettings. The setters can still store null,
   * because a null argument skips the equality test and is assigned as given.
   */
  private String nitriteName = "";
  private String nitrateName = "";
  private String ammoniaName = "";
  private String organicNitrogenName = "";
  private String organicPhosphorusName = "";
  private String inorganicPhosphorusName = "";
  private String dissolvedOxygenName = "";
  private String carbonBodName = "";
  private String chlorophyllAName = "";
  /**
   * Read by every write method. When true, missing gage values are written as 0.0 and only a
   * warning is raised. When false, any missing value makes the write method return -3, after it
   * has already written the series.
   */
  private boolean treatMissingAsZero = false;
  /**
   * Output series, one per constituent. setDssIdentity gives each its record path, setTimeWindow
   * gives it its window, and the matching write method fills it. Being protected, they can also be
   * reached from subclasses and from this package.
   */
  protected HmsTimeSeries nitriteSeries = new HmsTimeSeries();
  protected HmsTimeSeries nitrateSeries = new HmsTimeSeries();
  protected HmsTimeSeries ammoniaSeries = new HmsTimeSeries();
  protected HmsTimeSeries organicNitrogenSeries = new HmsTimeSeries();
  protected HmsTimeSeries inorganicPhosphorusSeries = new HmsTimeSeries();
  protected HmsTimeSeries organicPhosphorusSeries = new HmsTimeSeries();
  protected HmsTimeSeries carbonBodSeries = new HmsTimeSeries();
  protected HmsTimeSeries dissolvedOxygenSeries = new HmsTimeSeries();
  protected HmsTimeSeries chlorophyllSeries = new HmsTimeSeries();
  /**
   * Link to the gage currently named for each constituent, or null when the name matched no
   * concentration gage. A setter disconnects the old link before it builds a replacement, so at
   * most one link per constituent is live.
   */
  private SeriesLink nitriteLink = null;
  private SeriesLink nitrateLink = null;
  private SeriesLink ammoniaLink = null;
  private SeriesLink organicNitrogenLink = null;
  private SeriesLink organicPhosphorusLink = null;
  private SeriesLink inorganicPhosphorusLink = null;
  private SeriesLink dissolvedOxygenLink = null;
  private SeriesLink carbonBodLink = null;
  private SeriesLink chlorophyllLink = null;

  /**
   * Starts with every name empty, every link null and fresh output series; no gage is linked until
   * a name is set.
   */
  public GageWaterQuality2(Source owner)
  {
    super(owner);
  }

  /**
   * The output series are not copied. The field initializers give the copy new HmsTimeSeries
   * objects, which have no DSS identity or window until setDssIdentity and setTimeWindow run on
   * the copy.
   */
  public GageWaterQuality2(GageWaterQuality2 source, Source owner)
  {
    super(source, owner);
    // The gage names and treatMissingAsZero are copied, and the copy gets its own link for each
    // name that matches a concentration gage.
    this.nitriteName = source.nitriteName;
    this.nitrateName = source.nitrateName;
    this.ammoniaName = source.ammoniaName;
    this.organicNitrogenName = source.organicNitrogenName;
    this.organicPhosphorusName = source.organicPhosphorusName;
    this.inorganicPhosphorusName = source.inorganicPhosphorusName;
    this.dissolvedOxygenName = source.dissolvedOxygenName;
    this.carbonBodName = source.carbonBodName;
    this.chlorophyllAName = source.chlorophyllAName;
    this.treatMissingAsZero = source.treatMissingAsZero;
    // Links are built directly rather than through the setters, so no listener is notified here
    // and nothing is disconnected; a new object has no earlier link to drop.
    this.nitriteLink = linkGage(this.nitriteName);
    this.nitrateLink = linkGage(this.nitrateName);
    this.ammoniaLink = linkGage(this.ammoniaName);
    this.organicNitrogenLink = linkGage(this.organicNitrogenName);
    this.organicPhosphorusLink = linkGage(this.organicPhosphorusName);
    this.inorganicPhosphorusLink = linkGage(this.inorganicPhosphorusName);
    this.dissolvedOxygenLink = linkGage(this.dissolvedOxygenName);
    this.carbonBodLink = linkGage(this.carbonBodName);
    this.chlorophyllLink = linkGage(this.chlorophyllAName);
  }

  /**
   * Looks up a concentration gage by name and wraps it in a new SeriesLink owned by this
   * component. Returns null when no gage matches, which leaves that constituent unlinked.
   */
  private SeriesLink linkGage(String name)
  {
    TimeSeriesGage gage = DataManager.findGage(name, TimeSeriesGageType.CONCENTRATION);
    return (gage != null) ? new SeriesLink(this, gage) : null;
  }

  /**
   * Copies settings only from another GageWaterQuality2; any other component type is ignored
   * without error. Each name passes through its setter, so a name equal under the name comparator
   * is left alone with no relink and no notification. The flag passes through
   * setTreatMissingAsZero, which marks the owner modified only on a real change.
   */
  @Override
  public void copySettings(QualityComponent source)
  {
    if ((source instanceof GageWaterQuality2))
    {
      GageWaterQuality2 other = (GageWaterQuality2)source;
      setNitriteName(other.getNitriteName());
      setNitrateName(other.getNitrateName());
      setAmmoniaName(other.getAmmoniaName());
      setOrganicNitrogenName(other.getOrganicNitrogenName());
      setOrganicPhosphorusName(other.getOrganicPhosphorusName());
      setInorganicPhosphorusName(other.getInorganicPhosphorusName());
      setDissolvedOxygenName(other.getDissolvedOxygenName());
      setCarbonBodName(other.getCarbonBodName());
      setChlorophyllAName(other.getChlorophyllAName());
      setTreatMissingAsZero(other.treatMissingAsZero);
    }
  }

  @Override
  public SourceQualityMethod getMethod()
  {
    return SourceQualityMethod.GAGE;
  }

  /**
   * The interval argument is ignored. The write methods take their step from
   * DataManager.getTimeInterval, and the output series get theirs in setTimeWindow.
   */
  @Override
  public void setInterval(int minutes)
  {
  }

  /**
   * Replaces the nitrite gage name and relinks it. The other eight name setters follow exactly
   * these steps for their own constituent, link and notify method.
   */
  public synchronized void setNitriteName(String name)
  {
    // A name equal to the current one under the name comparator ends the call with no relink and
    // no notification. If either side is null the comparison is skipped and the full update runs,
    // so setting null twice in a row notifies twice.
    if ((this.nitriteName != null) && (name != null) && (DataSettings.getNameComparator().equals(this.nitriteName, name)))
      return;
    this.nitriteName = name;
    // The old link is disconnected before the lookup, so the component never stays attached to a
    // gage it no longer names, even when the new name matches nothing.
    if (this.nitriteLink != null)
    {
      this.nitriteLink.disconnect();
      this.nitriteLink = null;
    }
    // When no concentration gage has the new name, the link stays null but the name is still
    // stored; validate will later report it as not found.
    TimeSeriesGage gage = DataManager.findGage(this.nitriteName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      this.nitriteLink = new SeriesLink(this, gage);
    // Listeners are notified even when the new name found no gage. The notify method reads the
    // field, so it passes on the value just stored.
    notifyNitriteChanged();
  }

  public synchronized void setNitrateName(String name)
  {
    if ((this.nitrateName != null) && (name != null) && (DataSettings.getNameComparator().equals(this.nitrateName, name)))
      return;
    this.nitrateName = name;
    if (this.nitrateLink != null)
    {
      this.nitrateLink.disconnect();
      this.nitrateLink = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.nitrateName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      this.nitrateLink = new SeriesLink(this, gage);
    notifyNitrateChanged();
  }

  public synchronized void setAmmoniaName(String name)
  {
    if ((this.ammoniaName != null) && (name != null) && (DataSettings.getNameComparator().equals(this.ammoniaName, name)))
      return;
    this.ammoniaName = name;
    if (this.ammoniaLink != null)
    {
      this.ammoniaLink.disconnect();
      this.ammoniaLink = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.ammoniaName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      this.ammoniaLink = new SeriesLink(this, gage);
    notifyAmmoniaChanged();
  }

  public synchronized void setOrganicNitrogenName(String name)
  {
    if ((this.organicNitrogenName != null) && (name != null) && (DataSettings.getNameComparator().equals(this.organicNitrogenName, name)))
      return;
    this.organicNitrogenName = name;
    if (this.organicNitrogenLink != null)
    {
      this.organicNitrogenLink.disconnect();
      this.organicNitrogenLink = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      this.organicNitrogenLink = new SeriesLink(this, gage);
    notifyOrganicNitrogenChanged();
  }

  public synchronized void setOrganicPhosphorusName(String name)
  {
    if ((this.organicPhosphorusName != null) && (name != null) && (DataSettings.getNameComparator().equals(this.organicPhosphorusName, name)))
      return;
    this.organicPhosphorusName = name;
    if (this.organicPhosphorusLink != null)
    {
      this.organicPhosphorusLink.disconnect();
      this.organicPhosphorusLink = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      this.organicPhosphorusLink = new SeriesLink(this, gage);
    notifyOrganicPhosphorusChanged();
  }

  public synchronized void setInorganicPhosphorusName(String name)
  {
    if ((this.inorganicPhosphorusName != null) && (name != null) && (DataSettings.getNameComparator().equals(this.inorganicPhosphorusName, name)))
      return;
    this.inorganicPhosphorusName = name;
    if (this.inorganicPhosphorusLink != null)
    {
      this.inorganicPhosphorusLink.disconnect();
      this.inorganicPhosphorusLink = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      this.inorganicPhosphorusLink = new SeriesLink(this, gage);
    notifyInorganicPhosphorusChanged();
  }

  public synchronized void setDissolvedOxygenName(String name)
  {
    if ((this.dissolvedOxygenName != null) && (name != null) && (DataSettings.getNameComparator().equals(this.dissolvedOxygenName, name)))
      return;
    this.dissolvedOxygenName = name;
    if (this.dissolvedOxygenLink != null)
    {
      this.dissolvedOxygenLink.disconnect();
      this.dissolvedOxygenLink = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      this.dissolvedOxygenLink = new SeriesLink(this, gage);
    notifyDissolvedOxygenChanged();
  }

  public synchronized void setCarbonBodName(String name)
  {
    if ((this.carbonBodName != null) && (name != null) && (DataSettings.getNameComparator().equals(this.carbonBodName, name)))
      return;
    this.carbonBodName = name;
    if (this.carbonBodLink != null)
    {
      this.carbonBodLink.disconnect();
      this.carbonBodLink = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.carbonBodName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      this.carbonBodLink = new SeriesLink(this, gage);
    notifyCarbonBodChanged();
  }

  /**
   * The link field for this constituent is chlorophyllLink and its notifier is
   * notifyChlorophyllChanged, whose callback name keeps the A.
   */
  public synchronized void setChlorophyllAName(String name)
  {
    if ((this.chlorophyllAName != null) && (name != null) && (DataSettings.getNameComparator().equals(this.chlorophyllAName, name)))
      return;
    this.chlorophyllAName = name;
    if (this.chlorophyllLink != null)
    {
      this.chlorophyllLink.disconnect();
      this.chlorophyllLink = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      this.chlorophyllLink = new SeriesLink(this, gage);
    notifyChlorophyllChanged();
  }

  /**
   * Synchronized on the same monitor as the setters, so a call made while a setter is running
   * waits until that setter, including its listener notification, has finished. The other eight
   * name getters behave the same way.
   */
  public synchronized String getNitriteName()
  {
    return this.nitriteName;
  }

  public synchronized String getNitrateName()
  {
    return this.nitrateName;
  }

  public synchronized String getAmmoniaName()
  {
    return this.ammoniaName;
  }

  public synchronized String getOrganicNitrogenName()
  {
    return this.organicNitrogenName;
  }

  public synchronized String getOrganicPhosphorusName()
  {
    return this.organicPhosphorusName;
  }

  public synchronized String getInorganicPhosphorusName()
  {
    return this.inorganicPhosphorusName;
  }

  public synchronized String getDissolvedOxygenName()
  {
    return this.dissolvedOxygenName;
  }

  public synchronized String getCarbonBodName()
  {
    return this.carbonBodName;
  }

  public synchronized String getChlorophyllAName()
  {
    return this.chlorophyllAName;
  }

  /**
   * Checks every constituent in turn and keeps going after an error, so one call reports every
   * problem. Each block finds the gage again by name instead of using the stored link, so the
   * result reflects the gage list at call time.
   */
  @Override
  public int validate()
  {
    // Example: nitrite empty (1), nitrate naming no gage (1), ammonia's gage returning 3 from its
    // own validate (3) and the rest in order gives 5.
    int errors = 0;
    // A null or empty name is reported with only the source name as argument. A name that matches
    // no gage is reported with both the gage name and the source name.
    if ((this.nitriteName != null) && (this.nitriteName.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findGage(this.nitriteName, TimeSeriesGageType.CONCENTRATION);
      if (gage == null)
      {
        ErrorProcessor.notifyError(44351, new Object[] { this.nitriteName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
      }
      else
      {
        // The gage's own error count is added in full under one shared message. A gage named by
        // two constituents is validated twice, and its errors are counted twice.
        int gageErrors = gage.validate();
        if (gageErrors > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errors += gageErrors;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44350, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    // The remaining eight blocks repeat the nitrite check, each with its own pair of message
    // codes; only the gage-error message is shared among all nine.
    if ((this.nitrateName != null) && (this.nitrateName.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findGage(this.nitrateName, TimeSeriesGageType.CONCENTRATION);
      if (gage == null)
      {
        ErrorProcessor.notifyError(44301, new Object[] { this.nitrateName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
      }
      else
      {
        int gageErrors = gage.validate();
        if (gageErrors > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errors += gageErrors;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44300, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    // Ammonia has the same three outcomes as the others: not set, not found, or found with gage
    // errors. Each adds to the same running total.
    if ((this.ammoniaName != null) && (this.ammoniaName.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findGage(this.ammoniaName, TimeSeriesGageType.CONCENTRATION);
      if (gage == null)
      {
        ErrorProcessor.notifyError(44303, new Object[] { this.ammoniaName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
      }
      else
      {
        int gageErrors = gage.validate();
        if (gageErrors > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errors += gageErrors;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44302, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    if ((this.organicNitrogenName != null) && (this.organicNitrogenName.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findGage(this.organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
      if (gage == null)
      {
        ErrorProcessor.notifyError(44305, new Object[] { this.organicNitrogenName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
      }
      else
      {
        int gageErrors = gage.validate();
        if (gageErrors > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errors += gageErrors;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44304, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    if ((this.inorganicPhosphorusName != null) && (this.inorganicPhosphorusName.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findGage(this.inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
      if (gage == null)
      {
        ErrorProcessor.notifyError(44307, new Object[] { this.inorganicPhosphorusName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
      }
      else
      {
        int gageErrors = gage.validate();
        if (gageErrors > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errors += gageErrors;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44306, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    if ((this.organicPhosphorusName != null) && (this.organicPhosphorusName.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findGage(this.organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
      if (gage == null)
      {
        ErrorProcessor.notifyError(44309, new Object[] { this.organicPhosphorusName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
      }
      else
      {
        int gageErrors = gage.validate();
        if (gageErrors > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errors += gageErrors;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44308, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    if ((this.dissolvedOxygenName != null) && (this.dissolvedOxygenName.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findGage(this.dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
      if (gage == null)
      {
        ErrorProcessor.notifyError(44311, new Object[] { this.dissolvedOxygenName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
      }
      else
      {
        int gageErrors = gage.validate();
        if (gageErrors > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errors += gageErrors;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44310, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    if ((this.carbonBodName != null) && (this.carbonBodName.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findGage(this.carbonBodName, TimeSeriesGageType.CONCENTRATION);
      if (gage == null)
      {
        ErrorProcessor.notifyError(44313, new Object[] { this.carbonBodName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
      }
      else
      {
        int gageErrors = gage.validate();
        if (gageErrors > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errors += gageErrors;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44312, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    if ((this.chlorophyllAName != null) && (this.chlorophyllAName.length() > 0))
    {
      TimeSeriesGage gage = DataManager.findGage(this.chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
      if (gage == null)
      {
        ErrorProcessor.notifyError(44315, new Object[] { this.chlorophyllAName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errors++;
      }
      else
      {
        int gageErrors = gage.validate();
        if (gageErrors > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errors += gageErrors;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44314, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    // Zero means every constituent names a gage that exists and validates cleanly.
    return errors;
  }

  /**
   * Gives all nine output series the same DSS file name and the same B and F parts. Only the C
   * part differs, taken per constituent from DataSettings, so the nine records differ in that one
   * part of their pathname.
   */
  @Override
  public void setDssIdentity(String fileName, String bPart, String fPart)
  {
    // The superclass is configured first, with the same three arguments.
    super.setDssIdentity(fileName, bPart, fPart);
    this.nitriteSeries.setDSSFileName(fileName);
    this.nitriteSeries.setBPart(bPart);
    this.nitriteSeries.setCPart(DataSettings.getNitriteCPart());
    this.nitriteSeries.setFPart(fPart);
    this.nitrateSeries.setDSSFileName(fileName);
    this.nitrateSeries.setBPart(bPart);
    this.nitrateSeries.setCPart(DataSettings.getNitrateCPart());
    this.nitrateSeries.setFPart(fPart);
    this.ammoniaSeries.setDSSFileName(fileName);
    this.ammoniaSeries.setBPart(bPart);
    this.ammoniaSeries.setCPart(DataSettings.getAmmoniaCPart());
    this.ammoniaSeries.setFPart(fPart);
    this.organicNitrogenSeries.setDSSFileName(fileName);
    this.organicNitrogenSeries.setBPart(bPart);
    this.organicNitrogenSeries.setCPart(DataSettings.getOrganicNitrogenCPart());
    this.organicNitrogenSeries.setFPart(fPart);
    this.inorganicPhosphorusSeries.setDSSFileName(fileName);
    this.inorganicPhosphorusSeries.setBPart(bPart);
    this.inorganicPhosphorusSeries.setCPart(DataSettings.getInorganicPhosphorusCPart());
    this.inorganicPhosphorusSeries.setFPart(fPart);
    this.organicPhosphorusSeries.setDSSFileName(fileName);
    this.organicPhosphorusSeries.setBPart(bPart);
    this.organicPhosphorusSeries.setCPart(DataSettings.getOrganicPhosphorusCPart());
    this.organicPhosphorusSeries.setFPart(fPart);
    this.chlorophyllSeries.setDSSFileName(fileName);
    this.chlorophyllSeries.setBPart(bPart);
    this.chlorophyllSeries.setCPart(DataSettings.getChlorophyllACPart());
    this.chlorophyllSeries.setFPart(fPart);
    this.dissolvedOxygenSeries.setDSSFileName(fileName);
    this.dissolvedOxygenSeries.setBPart(bPart);
    this.dissolvedOxygenSeries.setCPart(DataSettings.getDissolvedOxygenCPart());
    this.dissolvedOxygenSeries.setFPart(fPart);
    this.carbonBodSeries.setDSSFileName(fileName);
    this.carbonBodSeries.setBPart(bPart);
    this.carbonBodSeries.setCPart(DataSettings.getCarbonBodCPart());
    this.carbonBodSeries.setFPart(fPart);
  }

  /**
   * Applies one start time, end time and interval to all nine output series, after the superclass
   * has applied them to its own.
   */
  @Override
  public void setTimeWindow(HecTime startTime, HecTime endTime, int interval)
  {
    super.setTimeWindow(startTime, endTime, interval);
    this.nitriteSeries.setStartTime(startTime);
    this.nitriteSeries.setEndTime(endTime);
    this.nitriteSeries.setInterval(interval);
    // resetArrayTime comes last for each series, after start, end and interval are all set, so it
    // works from the complete new window rather than a half-updated one.
    this.nitriteSeries.resetArrayTime();
    this.nitrateSeries.setStartTime(startTime);
    this.nitrateSeries.setEndTime(endTime);
    this.nitrateSeries.setInterval(interval);
    this.nitrateSeries.resetArrayTime();
    this.ammoniaSeries.setStartTime(startTime);
    this.ammoniaSeries.setEndTime(endTime);
    this.ammoniaSeries.setInterval(interval);
    this.ammoniaSeries.resetArrayTime();
    this.organicNitrogenSeries.setStartTime(startTime);
    this.organicNitrogenSeries.setEndTime(endTime);
    this.organicNitrogenSeries.setInterval(interval);
    this.organicNitrogenSeries.resetArrayTime();
    this.inorganicPhosphorusSeries.setStartTime(startTime);
    this.inorganicPhosphorusSeries.setEndTime(endTime);
    this.inorganicPhosphorusSeries.setInterval(interval);
    this.inorganicPhosphorusSeries.resetArrayTime();
    this.organicPhosphorusSeries.setStartTime(startTime);
    this.organicPhosphorusSeries.setEndTime(endTime);
    this.organicPhosphorusSeries.setInterval(interval);
    this.organicPhosphorusSeries.resetArrayTime();
    this.dissolvedOxygenSeries.setStartTime(startTime);
    this.dissolvedOxygenSeries.setEndTime(endTime);
    this.dissolvedOxygenSeries.setInterval(interval);
    this.dissolvedOxygenSeries.resetArrayTime();
    this.carbonBodSeries.setStartTime(startTime);
    this.carbonBodSeries.setEndTime(endTime);
    this.carbonBodSeries.setInterval(interval);
    this.carbonBodSeries.resetArrayTime();
    this.chlorophyllSeries.setStartTime(startTime);
    this.chlorophyllSeries.setEndTime(endTime);
    this.chlorophyllSeries.setInterval(interval);
    this.chlorophyllSeries.resetArrayTime();
  }

  /**
   * Each write method passes its error to ErrorProcessor before returning, so a nonzero result
   * here has already been reported. The value is -1, -2 or -3 from the failing method, or the
   * status returned by that series write.
   */
  @Override
  public int writeSeries()
  {
    // The writes run in a fixed order and stop at the first nonzero result, so the later series
    // are left as they were. writeChlorophyll's result is returned once the first seven writes
    // succeed. Nitrite is not part of this chain.
    int nitrate = writeNitrate();
    if (nitrate != 0)
      return nitrate;
    int ammonia = writeAmmonia();
    if (ammonia != 0)
      return ammonia;
    int organicNitrogen = writeOrganicNitrogen();
    if (organicNitrogen != 0)
      return organicNitrogen;
    int inorganicPhosphorus = writeInorganicPhosphorus();
    if (inorganicPhosphorus != 0)
      return inorganicPhosphorus;
    int organicPhosphorus = writeOrganicPhosphorus();
    if (organicPhosphorus != 0)
      return organicPhosphorus;
    int carbonBod = writeCarbonBod();
    if (carbonBod != 0)
      return carbonBod;
    int dissolvedOxygen = writeDissolvedOxygen();
    if (dissolvedOxygen != 0)
      return dissolvedOxygen;
    return writeChlorophyll();
  }

  /**
   * Copies the nitrate gage into nitrateSeries for DataManager's run window. Returns -1 when no
   * gage has the name, -2 when the read does not yield exactly one value per time step, and -3
   * when missing values are found and treatMissingAsZero is false; otherwise it returns the series
   * write status. The seven other write methods follow the same steps with their own gage, series
   * and message codes.
   */
  private int writeNitrate()
  {
    // The gage is looked up by name at write time; the stored nitrateLink is not used here.
    TimeSeriesGage gage = DataManager.findGage(this.nitrateName, TimeSeriesGageType.CONCENTRATION);
    if (gage == null)
    {
      ErrorProcessor.notifyError(44317, new Object[] { this.nitrateName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    // If the gage has no interval covering the run window, the gage manager is asked to create one
    // before the read.
    if (gage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    // Both ends of the window are included. For example, a period count of 24 gives 25 values.
    int count = DataManager.getPeriodCount() + 1;
    int interval = DataManager.getTimeInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    // The container receives the values, and the returned count is compared with the expected
    // count on the next line.
    int read = gage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), interval, 2, 0, container);
    // Only a result equal to count passes. A short read and a negative status both end with -2
    // before anything is written to the series.
    if ((read == 0) || (read <= -2) || (read != count))
    {
      ErrorProcessor.notifyError(44318, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    // A gage recorded at a coarser step than the run draws only a warning, which gives both
    // intervals as DSS E parts; the read values are still used.
    if (gage.getInterval() > interval)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(interval) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    // Example: 25 values, two equal to the missing marker. With treatMissingAsZero false the two
    // stay as the marker; with it true they become 0.0. missing is 2 either way.
    int missing = 0;
    double[] values = new double[count];
    for (int n = 0; n < count; n++)
    {
      values[n] = container.array[n];
      // Exact equality with the marker value; every other value, including zero and negatives, is
      // copied unchanged.
      if (container.array[n] == -3.4028234663852886E38D)
      {
        missing++;
        if (this.treatMissingAsZero)
          values[n] = 0.0D;
      }
    }
    // Units are fixed at MG/L for every constituent, the series' local unit system follows the
    // owning source, and values are stored as doubles.
    this.nitrateSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.nitrateSeries.setUnits("MG/L");
    this.nitrateSeries.setStoreDoubles(true);
    // The series is written before the missing count is examined. With treatMissingAsZero false,
    // the record is therefore already stored, marker values included, by the time -3 is returned.
    int result = this.nitrateSeries.write(values, count, true);
    if (missing > 0)
    {
      Object[] args = { gage.getGageName(), getSource().getName(), Integer.toString(missing) };
      // Missing values without the zero policy are an error, and the -3 stops writeSeries. With
      // the policy they draw only a warning that gives the gage, the source and the count.
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44319, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44320, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    // The write status is passed on unchanged; writeSeries treats any nonzero status as a failure.
    return result;
  }

  /**
   * Ammonia counterpart of writeNitrate. Its gage, output series and message codes differ; the
   * coarse-interval warning code is the same one.
   */
  private int writeAmmonia()
  {
    TimeSeriesGage gage = DataManager.findGage(this.ammoniaName, TimeSeriesGageType.CONCENTRATION);
    if (gage == null)
    {
      ErrorProcessor.notifyError(44321, new Object[] { this.ammoniaName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      // This return comes before any interval creation or read, so a missing ammonia gage leaves
      // ammoniaSeries unwritten.
      return -1;
    }
    if (gage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int count = DataManager.getPeriodCount() + 1;
    int interval = DataManager.getTimeInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int read = gage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), interval, 2, 0, container);
    if ((read == 0) || (read <= -2) || (read != count))
    {
      ErrorProcessor.notifyError(44322, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (gage.getInterval() > interval)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(interval) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int missing = 0;
    double[] values = new double[count];
    for (int n = 0; n < count; n++)
    {
      values[n] = container.array[n];
      if (container.array[n] == -3.4028234663852886E38D)
      {
        missing++;
        if (this.treatMissingAsZero)
          values[n] = 0.0D;
      }
    }
    this.ammoniaSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.ammoniaSeries.setUnits("MG/L");
    this.ammoniaSeries.setStoreDoubles(true);
    int result = this.ammoniaSeries.write(values, count, true);
    if (missing > 0)
    {
      Object[] args = { gage.getGageName(), getSource().getName(), Integer.toString(missing) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44323, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44324, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return result;
  }

  /**
   * Organic nitrogen counterpart of writeNitrate, third in writeSeries' chain.
   */
  private int writeOrganicNitrogen()
  {
    TimeSeriesGage gage = DataManager.findGage(this.organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
    if (gage == null)
    {
      ErrorProcessor.notifyError(44325, new Object[] { this.organicNitrogenName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (gage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    // count and interval are read from DataManager, not from organicNitrogenSeries, so they follow
    // the run settings even if setTimeWindow was given different values.
    int count = DataManager.getPeriodCount() + 1;
    int interval = DataManager.getTimeInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int read = gage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), interval, 2, 0, container);
    if ((read == 0) || (read <= -2) || (read != count))
    {
      ErrorProcessor.notifyError(44326, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (gage.getInterval() > interval)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(interval) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int missing = 0;
    double[] values = new double[count];
    for (int n = 0; n < count; n++)
    {
      values[n] = container.array[n];
      if (container.array[n] == -3.4028234663852886E38D)
      {
        missing++;
        if (this.treatMissingAsZero)
          values[n] = 0.0D;
      }
    }
    this.organicNitrogenSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.organicNitrogenSeries.setUnits("MG/L");
    this.organicNitrogenSeries.setStoreDoubles(true);
    int result = this.organicNitrogenSeries.write(values, count, true);
    if (missing > 0)
    {
      Object[] args = { gage.getGageName(), getSource().getName(), Integer.toString(missing) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44327, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44328, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return result;
  }

  /**
   * Inorganic phosphorus counterpart of writeNitrate, fourth in writeSeries' chain.
   */
  private int writeInorganicPhosphorus()
  {
    TimeSeriesGage gage = DataManager.findGage(this.inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
    if (gage == null)
    {
      ErrorProcessor.notifyError(44329, new Object[] { this.inorganicPhosphorusName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    // The interval is created before the read, so it stays with the gage manager even if this
    // method later returns -2 or -3.
    if (gage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int count = DataManager.getPeriodCount() + 1;
    int interval = DataManager.getTimeInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int read = gage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), interval, 2, 0, container);
    if ((read == 0) || (read <= -2) || (read != count))
    {
      ErrorProcessor.notifyError(44330, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (gage.getInterval() > interval)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(interval) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int missing = 0;
    double[] values = new double[count];
    for (int n = 0; n < count; n++)
    {
      values[n] = container.array[n];
      if (container.array[n] == -3.4028234663852886E38D)
      {
        missing++;
        if (this.treatMissingAsZero)
          values[n] = 0.0D;
      }
    }
    this.inorganicPhosphorusSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.inorganicPhosphorusSeries.setUnits("MG/L");
    this.inorganicPhosphorusSeries.setStoreDoubles(true);
    int result = this.inorganicPhosphorusSeries.write(values, count, true);
    if (missing > 0)
    {
      Object[] args = { gage.getGageName(), getSource().getName(), Integer.toString(missing) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44331, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44332, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return result;
  }

  /**
   * Organic phosphorus counterpart of writeNitrate, fifth in writeSeries' chain.
   */
  private int writeOrganicPhosphorus()
  {
    TimeSeriesGage gage = DataManager.findGage(this.organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
    if (gage == null)
    {
      ErrorProcessor.notifyError(44333, new Object[] { this.organicPhosphorusName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (gage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int count = DataManager.getPeriodCount() + 1;
    int interval = DataManager.getTimeInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int read = gage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), interval, 2, 0, container);
    if ((read == 0) || (read <= -2) || (read != count))
    {
      ErrorProcessor.notifyError(44334, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (gage.getInterval() > interval)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(interval) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int missing = 0;
    double[] values = new double[count];
    for (int n = 0; n < count; n++)
    {
      values[n] = container.array[n];
      if (container.array[n] == -3.4028234663852886E38D)
      {
        missing++;
        if (this.treatMissingAsZero)
          values[n] = 0.0D;
      }
    }
    this.organicPhosphorusSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.organicPhosphorusSeries.setUnits("MG/L");
    this.organicPhosphorusSeries.setStoreDoubles(true);
    // All count values are handed to the series whether or not marker values remain among them.
    int result = this.organicPhosphorusSeries.write(values, count, true);
    if (missing > 0)
    {
      Object[] args = { gage.getGageName(), getSource().getName(), Integer.toString(missing) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44335, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44336, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return result;
  }

  /**
   * Carbon BOD counterpart of writeNitrate, sixth in writeSeries' chain.
   */
  private int writeCarbonBod()
  {
    TimeSeriesGage gage = DataManager.findGage(this.carbonBodName, TimeSeriesGageType.CONCENTRATION);
    if (gage == null)
    {
      ErrorProcessor.notifyError(44337, new Object[] { this.carbonBodName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (gage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int count = DataManager.getPeriodCount() + 1;
    int interval = DataManager.getTimeInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int read = gage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), interval, 2, 0, container);
    if ((read == 0) || (read <= -2) || (read != count))
    {
      ErrorProcessor.notifyError(44338, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    // The coarse-gage warning uses the same message code as every other constituent, with the
    // source name first and then the gage and run intervals.
    if (gage.getInterval() > interval)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(interval) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int missing = 0;
    double[] values = new double[count];
    for (int n = 0; n < count; n++)
    {
      values[n] = container.array[n];
      if (container.array[n] == -3.4028234663852886E38D)
      {
        missing++;
        if (this.treatMissingAsZero)
          values[n] = 0.0D;
      }
    }
    this.carbonBodSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.carbonBodSeries.setUnits("MG/L");
    this.carbonBodSeries.setStoreDoubles(true);
    int result = this.carbonBodSeries.write(values, count, true);
    if (missing > 0)
    {
      Object[] args = { gage.getGageName(), getSource().getName(), Integer.toString(missing) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44339, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44340, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return result;
  }

  /**
   * Dissolved oxygen counterpart of writeNitrate, seventh in writeSeries' chain.
   */
  private int writeDissolvedOxygen()
  {
    TimeSeriesGage gage = DataManager.findGage(this.dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
    if (gage == null)
    {
      ErrorProcessor.notifyError(44341, new Object[] { this.dissolvedOxygenName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (gage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int count = DataManager.getPeriodCount() + 1;
    int interval = DataManager.getTimeInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int read = gage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), interval, 2, 0, container);
    // A read of the wrong length is reported under this constituent's own code and returns -2
    // before any value is copied.
    if ((read == 0) || (read <= -2) || (read != count))
    {
      ErrorProcessor.notifyError(44342, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (gage.getInterval() > interval)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(interval) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int missing = 0;
    double[] values = new double[count];
    for (int n = 0; n < count; n++)
    {
      values[n] = container.array[n];
      if (container.array[n] == -3.4028234663852886E38D)
      {
        missing++;
        if (this.treatMissingAsZero)
          values[n] = 0.0D;
      }
    }
    this.dissolvedOxygenSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.dissolvedOxygenSeries.setUnits("MG/L");
    this.dissolvedOxygenSeries.setStoreDoubles(true);
    int result = this.dissolvedOxygenSeries.write(values, count, true);
    if (missing > 0)
    {
      Object[] args = { gage.getGageName(), getSource().getName(), Integer.toString(missing) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44343, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44344, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return result;
  }

  /**
   * Last in writeSeries' chain, so its result is what writeSeries returns once every earlier write
   * has succeeded. Chlorophyll A is also stored with MG/L units.
   */
  private int writeChlorophyll()
  {
    TimeSeriesGage gage = DataManager.findGage(this.chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
    if (gage == null)
    {
      ErrorProcessor.notifyError(44345, new Object[] { this.chlorophyllAName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (gage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(gage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int count = DataManager.getPeriodCount() + 1;
    int interval = DataManager.getTimeInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int read = gage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), interval, 2, 0, container);
    if ((read == 0) || (read <= -2) || (read != count))
    {
      ErrorProcessor.notifyError(44346, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (gage.getInterval() > interval)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(gage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(interval) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int missing = 0;
    double[] values = new double[count];
    for (int n = 0; n < count; n++)
    {
      values[n] = container.array[n];
      if (container.array[n] == -3.4028234663852886E38D)
      {
        missing++;
        if (this.treatMissingAsZero)
          values[n] = 0.0D;
      }
    }
    this.chlorophyllSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.chlorophyllSeries.setUnits("MG/L");
    this.chlorophyllSeries.setStoreDoubles(true);
    int result = this.chlorophyllSeries.write(values, count, true);
    if (missing > 0)
    {
      Object[] args = { gage.getGageName(), getSource().getName(), Integer.toString(missing) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44347, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44348, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return result;
  }

  /**
   * Marks the owner modified only when the value actually changes. Unlike the name setters, it
   * fires no settings or listener notification.
   */
  public synchronized void setTreatMissingAsZero(boolean treatMissingAsZero)
  {
    if (this.treatMissingAsZero == treatMissingAsZero)
      return;
    this.treatMissingAsZero = treatMissingAsZero;
    owner.setModified(true);
  }

  /**
   * Reads name settings from a list of ParameterRecord entries, from index 0 onward. Records
   * already marked processed are skipped, keys match without regard to case, and each matched
   * record is marked processed before its setter runs. Unknown keys are left unprocessed, and no
   * key here sets treatMissingAsZero.
   */
  @Override
  public void applyProperties(List records)
  {
    int i = records.size();
    for (int j = 0; j < i; j++)
    {
      ParameterRecord record = (ParameterRecord)records.get(j);
      // If a key appears twice before the end marker, both records are applied in order and the
      // later value wins.
      if (!record.processed)
        if (record.key.equalsIgnoreCase("NitriteNitrogenName"))
        {
          record.processed = true;
          setNitriteName(record.value);
        }
        else if (record.key.equalsIgnoreCase("NitrateNitrogenName"))
        {
          record.processed = true;
          setNitrateName(record.value);
        }
        else if (record.key.equalsIgnoreCase("AmmoniaNitrogenName"))
        {
          record.processed = true;
          setAmmoniaName(record.value);
        }
        else if (record.key.equalsIgnoreCase("OrganicNitrogenName"))
        {
          record.processed = true;
          setOrganicNitrogenName(record.value);
        }
        else if (record.key.equalsIgnoreCase("InorganicPhosphorusName"))
        {
          record.processed = true;
          setInorganicPhosphorusName(record.value);
        }
        else if (record.key.equalsIgnoreCase("OrganicPhosphorusName"))
        {
          record.processed = true;
          setOrganicPhosphorusName(record.value);
        }
        else if (record.key.equalsIgnoreCase("CarbonBODName"))
        {
          record.processed = true;
          setCarbonBodName(record.value);
        }
        else if (record.key.equalsIgnoreCase("ChlorophyllAName"))
        {
          record.processed = true;
          setChlorophyllAName(record.value);
        }
        else if (record.key.equalsIgnoreCase("DissolvedOxygenName"))
        {
          record.processed = true;
          setDissolvedOxygenName(record.value);
        }
        else if (record.key.equalsIgnoreCase("EndWaterQuality"))
        {
          // The end marker is consumed and ends the scan, so records after it stay unprocessed
          // even if they carry these keys.
          record.processed = true;
          return;
        }
    }
  }

  /**
   * The header and closing lines are always written. A name line appears only for a non-null,
   * non-empty name, so an unconfigured component prints just the two framing lines. The print
   * order differs from the field order.
   */
  @Override
  public void printSettings(PrintWriter writer)
  {
    writer.println("     Water Quality: GAGE");
    if ((this.nitriteName != null) && (this.nitriteName.length() > 0))
      writer.println("     Nitrite Nitrogen Name: " + this.nitriteName);
    if ((this.nitrateName != null) && (this.nitrateName.length() > 0))
      writer.println("     Nitrate Nitrogen Name: " + this.nitrateName);
    if ((this.ammoniaName != null) && (this.ammoniaName.length() > 0))
      writer.println("     Ammonia Nitrogen Name: " + this.ammoniaName);
    if ((this.organicNitrogenName != null) && (this.organicNitrogenName.length() > 0))
      writer.println("     Organic Nitrogen Name: " + this.organicNitrogenName);
    if ((this.inorganicPhosphorusName != null) && (this.inorganicPhosphorusName.length() > 0))
      writer.println("     Inorganic Phosphorus Name: " + this.inorganicPhosphorusName);
    if ((this.organicPhosphorusName != null) && (this.organicPhosphorusName.length() > 0))
      writer.println("     Organic Phosphorus Name: " + this.organicPhosphorusName);
    if ((this.carbonBodName != null) && (this.carbonBodName.length() > 0))
      writer.println("     Carbon BOD Name: " + this.carbonBodName);
    if ((this.chlorophyllAName != null) && (this.chlorophyllAName.length() > 0))
      writer.println("     Chlorophyll A Name: " + this.chlorophyllAName);
    if ((this.dissolvedOxygenName != null) && (this.dissolvedOxygenName.length() > 0))
      writer.println("     DissolvedOxygenName: " + this.dissolvedOxygenName);
    writer.println("     End Water Quality:");
  }

  /**
   * Returns true when time is earlier than the superclass's data or earlier than the modification
   * time of any named gage. Gages are checked in the order ammonia, nitrite, nitrate, organic
   * nitrogen, inorganic phosphorus, organic phosphorus, chlorophyll A, carbon BOD, dissolved
   * oxygen, and the first true ends the search.
   */
  @Override
  public boolean isBeforeData(HecTime time, String name)
  {
    // When the superclass already answers true, no gage is looked up.
    boolean before = super.isBeforeData(time, name);
    if (before)
      return before;
    TimeSeriesGage gage;
    // Only null names are skipped; an empty name is still passed to findGage, and a name that
    // matches nothing is passed over.
    if (this.ammoniaName != null)
    {
      gage = DataManager.findGage(this.ammoniaName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null)
      {
        // The gage's last modified time is tried first. The last modified date time is consulted
        // only when that test says no and TimeSeriesGage.defaultEnabled is set.
        before = time.lessThan(gage.getLastModifiedTime());
        if ((!before) && (TimeSeriesGage.defaultEnabled))
          before = time.lessThan(gage.getLastModifiedDateTime());
        if (before)
          return before;
      }
    }
    if (this.nitriteName != null)
    {
      gage = DataManager.findGage(this.nitriteName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null)
      {
        before = time.lessThan(gage.getLastModifiedTime());
        if ((!before) && (TimeSeriesGage.defaultEnabled))
          before = time.lessThan(gage.getLastModifiedDateTime());
        if (before)
          return before;
      }
    }
    if (this.nitrateName != null)
    {
      gage = DataManager.findGage(this.nitrateName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null)
      {
        before = time.lessThan(gage.getLastModifiedTime());
        if ((!before) && (TimeSeriesGage.defaultEnabled))
          before = time.lessThan(gage.getLastModifiedDateTime());
        if (before)
          return before;
      }
    }
    if (this.organicNitrogenName != null)
    {
      gage = DataManager.findGage(this.organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null)
      {
        before = time.lessThan(gage.getLastModifiedTime());
        if ((!before) && (TimeSeriesGage.defaultEnabled))
          before = time.lessThan(gage.getLastModifiedDateTime());
        if (before)
          return before;
      }
    }
    if (this.inorganicPhosphorusName != null)
    {
      gage = DataManager.findGage(this.inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null)
      {
        before = time.lessThan(gage.getLastModifiedTime());
        if ((!before) && (TimeSeriesGage.defaultEnabled))
          before = time.lessThan(gage.getLastModifiedDateTime());
        if (before)
          return before;
      }
    }
    if (this.organicPhosphorusName != null)
    {
      gage = DataManager.findGage(this.organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null)
      {
        before = time.lessThan(gage.getLastModifiedTime());
        if ((!before) && (TimeSeriesGage.defaultEnabled))
          before = time.lessThan(gage.getLastModifiedDateTime());
        if (before)
          return before;
      }
    }
    if (this.chlorophyllAName != null)
    {
      gage = DataManager.findGage(this.chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null)
      {
        before = time.lessThan(gage.getLastModifiedTime());
        if ((!before) && (TimeSeriesGage.defaultEnabled))
          before = time.lessThan(gage.getLastModifiedDateTime());
        if (before)
          return before;
      }
    }
    if (this.carbonBodName != null)
    {
      gage = DataManager.findGage(this.carbonBodName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null)
      {
        before = time.lessThan(gage.getLastModifiedTime());
        if ((!before) && (TimeSeriesGage.defaultEnabled))
          before = time.lessThan(gage.getLastModifiedDateTime());
        if (before)
          return before;
      }
    }
    if (this.dissolvedOxygenName != null)
    {
      gage = DataManager.findGage(this.dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null)
      {
        before = time.lessThan(gage.getLastModifiedTime());
        if ((!before) && (TimeSeriesGage.defaultEnabled))
          before = time.lessThan(gage.getLastModifiedDateTime());
        if (before)
          return before;
      }
    }
    // Reached only when every check said no, so this returns false.
    return before;
  }

  /**
   * Adds one concentration DataIdentifier per non-empty name. A gage shared by several
   * constituents is offered once per constituent, and how duplicates are kept is left to the set.
   */
  @Override
  public void addDataSources(DataIdentifierSet references)
  {
    if ((this.ammoniaName != null) && (this.ammoniaName.length() > 0))
      references.add(new DataIdentifier(references, this.ammoniaName, TimeSeriesGageType.CONCENTRATION));
    if ((this.nitriteName != null) && (this.nitriteName.length() > 0))
      references.add(new DataIdentifier(references, this.nitriteName, TimeSeriesGageType.CONCENTRATION));
    if ((this.nitrateName != null) && (this.nitrateName.length() > 0))
      references.add(new DataIdentifier(references, this.nitrateName, TimeSeriesGageType.CONCENTRATION));
    if ((this.organicNitrogenName != null) && (this.organicNitrogenName.length() > 0))
      references.add(new DataIdentifier(references, this.organicNitrogenName, TimeSeriesGageType.CONCENTRATION));
    if ((this.inorganicPhosphorusName != null) && (this.inorganicPhosphorusName.length() > 0))
      references.add(new DataIdentifier(references, this.inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION));
    if ((this.organicPhosphorusName != null) && (this.organicPhosphorusName.length() > 0))
      references.add(new DataIdentifier(references, this.organicPhosphorusName, TimeSeriesGageType.CONCENTRATION));
    if ((this.chlorophyllAName != null) && (this.chlorophyllAName.length() > 0))
      references.add(new DataIdentifier(references, this.chlorophyllAName, TimeSeriesGageType.CONCENTRATION));
    if ((this.carbonBodName != null) && (this.carbonBodName.length() > 0))
      references.add(new DataIdentifier(references, this.carbonBodName, TimeSeriesGageType.CONCENTRATION));
    if ((this.dissolvedOxygenName != null) && (this.dissolvedOxygenName.length() > 0))
      references.add(new DataIdentifier(references, this.dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION));
  }

  /**
   * Starts from the superclass's count and adds one for each constituent whose name equals oldName
   * under the name comparator. Only concentration renames touch these names. Example: the
   * superclass returns 1 and ammonia and nitrate both name oldName, so the result is 3.
   */
  @Override
  public int renameSeries(String oldName, String newName, TimeSeriesGageType type)
  {
    int count = super.renameSeries(oldName, newName, type);
    if (type.equals(TimeSeriesGageType.CONCENTRATION))
    {
      // Each match goes through its setter, which relinks to the gage under the new name and
      // notifies listeners. Every constituent is checked, so a gage named by several constituents
      // is renamed in all of them.
      if (DataSettings.getNameComparator().equals(oldName, getAmmoniaName()))
      {
        setAmmoniaName(newName);
        count++;
      }
      if (DataSettings.getNameComparator().equals(oldName, getNitriteName()))
      {
        setNitriteName(newName);
        count++;
      }
      if (DataSettings.getNameComparator().equals(oldName, getNitrateName()))
      {
        setNitrateName(newName);
        count++;
      }
      if (DataSettings.getNameComparator().equals(oldName, getOrganicNitrogenName()))
      {
        setOrganicNitrogenName(newName);
        count++;
      }
      if (DataSettings.getNameComparator().equals(oldName, getInorganicPhosphorusName()))
      {
        setInorganicPhosphorusName(newName);
        count++;
      }
      if (DataSettings.getNameComparator().equals(oldName, getOrganicPhosphorusName()))
      {
        setOrganicPhosphorusName(newName);
        count++;
      }
      if (DataSettings.getNameComparator().equals(oldName, getChlorophyllAName()))
      {
        setChlorophyllAName(newName);
        count++;
      }
      if (DataSettings.getNameComparator().equals(oldName, getCarbonBodName()))
      {
        setCarbonBodName(newName);
        count++;
      }
      if (DataSettings.getNameComparator().equals(oldName, getDissolvedOxygenName()))
      {
        setDissolvedOxygenName(newName);
        count++;
      }
    }
    return count;
  }

  /**
   * Works like renameSeries, but each matching name is set to the empty string, which validate
   * then reports as not set. Returns the superclass count plus one per cleared constituent.
   */
  @Override
  public int clearSeries(String name, TimeSeriesGageType type)
  {
    int count = super.clearSeries(name, type);
    if (type.equals(TimeSeriesGageType.CONCENTRATION))
    {
      if (DataSettings.getNameComparator().equals(name, getAmmoniaName()))
      {
        // The setter disconnects the old ammonia link and notifies listeners, just as a rename
        // would.
        setAmmoniaName("");
        count++;
      }
      if (DataSettings.getNameComparator().equals(name, getNitriteName()))
      {
        setNitriteName("");
        count++;
      }
      if (DataSettings.getNameComparator().equals(name, getNitrateName()))
      {
        setNitrateName("");
        count++;
      }
      if (DataSettings.getNameComparator().equals(name, getOrganicNitrogenName()))
      {
        setOrganicNitrogenName("");
        count++;
      }
      if (DataSettings.getNameComparator().equals(name, getInorganicPhosphorusName()))
      {
        setInorganicPhosphorusName("");
        count++;
      }
      if (DataSettings.getNameComparator().equals(name, getOrganicPhosphorusName()))
      {
        setOrganicPhosphorusName("");
        count++;
      }
      if (DataSettings.getNameComparator().equals(name, getChlorophyllAName()))
      {
        setChlorophyllAName("");
        count++;
      }
      if (DataSettings.getNameComparator().equals(name, getCarbonBodName()))
      {
        setCarbonBodName("");
        count++;
      }
      if (DataSettings.getNameComparator().equals(name, getDissolvedOxygenName()))
      {
        setDissolvedOxygenName("");
        count++;
      }
    }
    return count;
  }

  /**
   * Fires the general settings-changed event first, then calls nitriteNameChanged on each
   * GageListener with the current name. The other eight notify methods do the same with their own
   * callback and field.
   */
  protected void notifyNitriteChanged()
  {
    super.fireSettingsChanged();
    List snapshot;
    synchronized (listeners)
    {
      // The listener list is copied under its lock and the callbacks run on the copy outside it. A
      // listener can therefore add or remove listeners without disturbing this loop, and listeners
      // added meanwhile are first called on the next change.
      snapshot = new ArrayList(listeners);
    }
    Iterator iterator = snapshot.iterator();
    while (iterator.hasNext())
    {
      // listeners of other kinds are skipped
      try
      {
        ((GageListener)iterator.next()).nitriteNameChanged(this.nitriteName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  /**
   * Nitrate version; it passes nitrateName to nitrateNameChanged.
   */
  protected void notifyNitrateChanged()
  {
    super.fireSettingsChanged();
    List snapshot;
    synchronized (listeners)
    {
      snapshot = new ArrayList(listeners);
    }
    Iterator iterator = snapshot.iterator();
    while (iterator.hasNext())
    {
      // A ClassCastException thrown from inside a listener's own callback is also caught here and
      // dropped, and the loop moves on to the next listener.
      try
      {
        ((GageListener)iterator.next()).nitrateNameChanged(this.nitrateName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  /**
   * Ammonia version; it is reached through setAmmoniaName, which renameSeries and clearSeries call
   * first among the constituents.
   */
  protected void notifyAmmoniaChanged()
  {
    super.fireSettingsChanged();
    List snapshot;
    synchronized (listeners)
    {
      snapshot = new ArrayList(listeners);
    }
    Iterator iterator = snapshot.iterator();
    while (iterator.hasNext())
    {
      try
      {
        ((GageListener)iterator.next()).ammoniaNameChanged(this.ammoniaName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  /**
   * Organic nitrogen version; it passes organicNitrogenName to organicNitrogenNameChanged.
   */
  protected void notifyOrganicNitrogenChanged()
  {
    super.fireSettingsChanged();
    List snapshot;
    synchronized (listeners)
    {
      snapshot = new ArrayList(listeners);
    }
    Iterator iterator = snapshot.iterator();
    while (iterator.hasNext())
    {
      try
      {
        ((GageListener)iterator.next()).organicNitrogenNameChanged(this.organicNitrogenName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  /**
   * Inorganic phosphorus version; it passes inorganicPhosphorusName to
   * inorganicPhosphorusNameChanged.
   */
  protected void notifyInorganicPhosphorusChanged()
  {
    super.fireSettingsChanged();
    List snapshot;
    synchronized (listeners)
    {
      snapshot = new ArrayList(listeners);
    }
    Iterator iterator = snapshot.iterator();
    while (iterator.hasNext())
    {
      try
      {
        ((GageListener)iterator.next()).inorganicPhosphorusNameChanged(this.inorganicPhosphorusName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  /**
   * Organic phosphorus version; it passes organicPhosphorusName to organicPhosphorusNameChanged.
   */
  protected void notifyOrganicPhosphorusChanged()
  {
    super.fireSettingsChanged();
    List snapshot;
    synchronized (listeners)
    {
      snapshot = new ArrayList(listeners);
    }
    Iterator iterator = snapshot.iterator();
    while (iterator.hasNext())
    {
      try
      {
        ((GageListener)iterator.next()).organicPhosphorusNameChanged(this.organicPhosphorusName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  /**
   * Carbon BOD version; it passes carbonBodName to carbonBodNameChanged.
   */
  protected void notifyCarbonBodChanged()
  {
    super.fireSettingsChanged();
    List snapshot;
    synchronized (listeners)
    {
      snapshot = new ArrayList(listeners);
    }
    Iterator iterator = snapshot.iterator();
    while (iterator.hasNext())
    {
      try
      {
        ((GageListener)iterator.next()).carbonBodNameChanged(this.carbonBodName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  /**
   * Dissolved oxygen version; it passes dissolvedOxygenName to dissolvedOxygenNameChanged.
   */
  protected void notifyDissolvedOxygenChanged()
  {
    super.fireSettingsChanged();
    List snapshot;
    synchronized (listeners)
    {
      snapshot = new ArrayList(listeners);
    }
    Iterator iterator = snapshot.iterator();
    while (iterator.hasNext())
    {
      try
      {
        ((GageListener)iterator.next()).dissolvedOxygenNameChanged(this.dissolvedOxygenName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  /**
   * Passes chlorophyllAName to chlorophyllANameChanged. It is reached through setChlorophyllAName,
   * whether that call comes from applyProperties, copySettings, renameSeries or clearSeries.
   */
  protected void notifyChlorophyllChanged()
  {
    super.fireSettingsChanged();
    List snapshot;
    synchronized (listeners)
    {
      snapshot = new ArrayList(listeners);
    }
    Iterator iterator = snapshot.iterator();
    while (iterator.hasNext())
    {
      try
      {
        ((GageListener)iterator.next()).chlorophyllANameChanged(this.chlorophyllAName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }
}
