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
 * Takes water-quality concentrations for a source from named concentration gages, one gage per
 * constituent. It writes the gage values to this source's series.
 */
public class GageWaterQuality2 extends QualityComponent
{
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
   * When false, any missing gage value makes that constituent's write fail with -3.
   */
  private boolean treatMissingAsZero = false;
  /**
   * These series are the outputs written by writeSeries. Their identity and window come from
   * setDssIdentity and setTimeWindow.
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
   * Each link is null whenever its name matches no concentration gage.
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
   * Starts with every gage name empty and no links.
   */
  public GageWaterQuality2(Source paramSource)
  {
    super(paramSource);
  }

  public GageWaterQuality2(GageWaterQuality2 paramGageWaterQuality2, Source paramSource)
  {
    super(paramGageWaterQuality2, paramSource);
    // The gage names and treatMissingAsZero are copied, and the copy gets its own link for each
    // name that matches a concentration gage.
    this.nitriteName = paramGageWaterQuality2.nitriteName;
    this.nitrateName = paramGageWaterQuality2.nitrateName;
    this.ammoniaName = paramGageWaterQuality2.ammoniaName;
    this.organicNitrogenName = paramGageWaterQuality2.organicNitrogenName;
    this.organicPhosphorusName = paramGageWaterQuality2.organicPhosphorusName;
    this.inorganicPhosphorusName = paramGageWaterQuality2.inorganicPhosphorusName;
    this.dissolvedOxygenName = paramGageWaterQuality2.dissolvedOxygenName;
    this.carbonBodName = paramGageWaterQuality2.carbonBodName;
    this.chlorophyllAName = paramGageWaterQuality2.chlorophyllAName;
    this.treatMissingAsZero = paramGageWaterQuality2.treatMissingAsZero;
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

  private SeriesLink linkGage(String paramString)
  {
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(paramString, TimeSeriesGageType.CONCENTRATION);
    return (localTimeSeriesGage != null) ? new SeriesLink(this, localTimeSeriesGage) : null;
  }

  @Override
  public void copySettings(QualityComponent paramQualityComponent)
  {
    // Settings from any other component type are ignored.
    if ((paramQualityComponent instanceof GageWaterQuality2))
    {
      GageWaterQuality2 localGageWaterQuality2 = (GageWaterQuality2)paramQualityComponent;
      // The setters are used instead of direct assignment so that links are rebuilt and listeners
      // are notified for each name that changes.
      setNitriteName(localGageWaterQuality2.getNitriteName());
      setNitrateName(localGageWaterQuality2.getNitrateName());
      setAmmoniaName(localGageWaterQuality2.getAmmoniaName());
      setOrganicNitrogenName(localGageWaterQuality2.getOrganicNitrogenName());
      setOrganicPhosphorusName(localGageWaterQuality2.getOrganicPhosphorusName());
      setInorganicPhosphorusName(localGageWaterQuality2.getInorganicPhosphorusName());
      setDissolvedOxygenName(localGageWaterQuality2.getDissolvedOxygenName());
      setCarbonBodName(localGageWaterQuality2.getCarbonBodName());
      setChlorophyllAName(localGageWaterQuality2.getChlorophyllAName());
      setTreatMissingAsZero(localGageWaterQuality2.treatMissingAsZero);
    }
  }

  /**
   * Identifies this as the gage-driven quality method.
   */
  @Override
  public SourceQualityMethod getMethod()
  {
    return SourceQualityMethod.GAGE;
  }

  /**
   * The interval is taken from setTimeWindow, so this override does nothing.
   */
  @Override
  public void setInterval(int paramInt)
  {
  }

  public synchronized void setNitriteName(String paramString)
  {
    // Unchanged names return early, so re-setting the same name neither rebuilds the link nor
    // notifies listeners. Names are compared with the shared name comparator, not with
    // String.equals. A null on either side always goes on to relink.
    if ((this.nitriteName != null) && (paramString != null) && (DataSettings.getNameComparator().equals(this.nitriteName, paramString)))
      return;
    this.nitriteName = paramString;
    // The old link is disconnected before a new one is made, so this component stays tied to at
    // most one gage for this constituent. When no gage matches the new name, including an empty
    // name, the link stays null but listeners are still notified.
    if (this.nitriteLink != null)
    {
      this.nitriteLink.disconnect();
      this.nitriteLink = null;
    }
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.nitriteName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage != null)
      this.nitriteLink = new SeriesLink(this, localTimeSeriesGage);
    notifyNitriteChanged();
  }

  public synchronized void setNitrateName(String paramString)
  {
    if ((this.nitrateName != null) && (paramString != null) && (DataSettings.getNameComparator().equals(this.nitrateName, paramString)))
      return;
    this.nitrateName = paramString;
    if (this.nitrateLink != null)
    {
      this.nitrateLink.disconnect();
      this.nitrateLink = null;
    }
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.nitrateName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage != null)
      this.nitrateLink = new SeriesLink(this, localTimeSeriesGage);
    notifyNitrateChanged();
  }

  public synchronized void setAmmoniaName(String paramString)
  {
    if ((this.ammoniaName != null) && (paramString != null) && (DataSettings.getNameComparator().equals(this.ammoniaName, paramString)))
      return;
    this.ammoniaName = paramString;
    if (this.ammoniaLink != null)
    {
      this.ammoniaLink.disconnect();
      this.ammoniaLink = null;
    }
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.ammoniaName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage != null)
      this.ammoniaLink = new SeriesLink(this, localTimeSeriesGage);
    notifyAmmoniaChanged();
  }

  public synchronized void setOrganicNitrogenName(String paramString)
  {
    if ((this.organicNitrogenName != null) && (paramString != null) && (DataSettings.getNameComparator().equals(this.organicNitrogenName, paramString)))
      return;
    this.organicNitrogenName = paramString;
    if (this.organicNitrogenLink != null)
    {
      this.organicNitrogenLink.disconnect();
      this.organicNitrogenLink = null;
    }
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage != null)
      this.organicNitrogenLink = new SeriesLink(this, localTimeSeriesGage);
    notifyOrganicNitrogenChanged();
  }

  public synchronized void setOrganicPhosphorusName(String paramString)
  {
    if ((this.organicPhosphorusName != null) && (paramString != null) && (DataSettings.getNameComparator().equals(this.organicPhosphorusName, paramString)))
      return;
    this.organicPhosphorusName = paramString;
    if (this.organicPhosphorusLink != null)
    {
      this.organicPhosphorusLink.disconnect();
      this.organicPhosphorusLink = null;
    }
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage != null)
      this.organicPhosphorusLink = new SeriesLink(this, localTimeSeriesGage);
    notifyOrganicPhosphorusChanged();
  }

  public synchronized void setInorganicPhosphorusName(String paramString)
  {
    if ((this.inorganicPhosphorusName != null) && (paramString != null) && (DataSettings.getNameComparator().equals(this.inorganicPhosphorusName, paramString)))
      return;
    this.inorganicPhosphorusName = paramString;
    if (this.inorganicPhosphorusLink != null)
    {
      this.inorganicPhosphorusLink.disconnect();
      this.inorganicPhosphorusLink = null;
    }
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage != null)
      this.inorganicPhosphorusLink = new SeriesLink(this, localTimeSeriesGage);
    notifyInorganicPhosphorusChanged();
  }

  public synchronized void setDissolvedOxygenName(String paramString)
  {
    if ((this.dissolvedOxygenName != null) && (paramString != null) && (DataSettings.getNameComparator().equals(this.dissolvedOxygenName, paramString)))
      return;
    this.dissolvedOxygenName = paramString;
    if (this.dissolvedOxygenLink != null)
    {
      this.dissolvedOxygenLink.disconnect();
      this.dissolvedOxygenLink = null;
    }
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage != null)
      this.dissolvedOxygenLink = new SeriesLink(this, localTimeSeriesGage);
    notifyDissolvedOxygenChanged();
  }

  public synchronized void setCarbonBodName(String paramString)
  {
    if ((this.carbonBodName != null) && (paramString != null) && (DataSettings.getNameComparator().equals(this.carbonBodName, paramString)))
      return;
    this.carbonBodName = paramString;
    if (this.carbonBodLink != null)
    {
      this.carbonBodLink.disconnect();
      this.carbonBodLink = null;
    }
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.carbonBodName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage != null)
      this.carbonBodLink = new SeriesLink(this, localTimeSeriesGage);
    notifyCarbonBodChanged();
  }

  public synchronized void setChlorophyllAName(String paramString)
  {
    if ((this.chlorophyllAName != null) && (paramString != null) && (DataSettings.getNameComparator().equals(this.chlorophyllAName, paramString)))
      return;
    this.chlorophyllAName = paramString;
    if (this.chlorophyllLink != null)
    {
      this.chlorophyllLink.disconnect();
      this.chlorophyllLink = null;
    }
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage != null)
      this.chlorophyllLink = new SeriesLink(this, localTimeSeriesGage);
    notifyChlorophyllChanged();
  }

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

  @Override
  public int validate()
  {
    // Each constituent with an empty or null name adds one error, and so does each name with no
    // matching gage. A gage that fails its own validation adds its whole error count. The total is
    // returned, and 0 means every name resolved to a valid gage.
    int i = 0;
    if ((this.nitriteName != null) && (this.nitriteName.length() > 0))
    {
      TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.nitriteName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage == null)
      {
        ErrorProcessor.notifyError(44351, new Object[] { this.nitriteName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else
      {
        int j = localTimeSeriesGage.validate();
        if (j > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          i += j;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44350, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    if ((this.nitrateName != null) && (this.nitrateName.length() > 0))
    {
      TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.nitrateName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage == null)
      {
        ErrorProcessor.notifyError(44301, new Object[] { this.nitrateName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else
      {
        int j = localTimeSeriesGage.validate();
        if (j > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          i += j;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44300, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    if ((this.ammoniaName != null) && (this.ammoniaName.length() > 0))
    {
      TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.ammoniaName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage == null)
      {
        ErrorProcessor.notifyError(44303, new Object[] { this.ammoniaName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else
      {
        int j = localTimeSeriesGage.validate();
        if (j > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          i += j;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44302, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    if ((this.organicNitrogenName != null) && (this.organicNitrogenName.length() > 0))
    {
      TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage == null)
      {
        ErrorProcessor.notifyError(44305, new Object[] { this.organicNitrogenName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else
      {
        int j = localTimeSeriesGage.validate();
        if (j > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          i += j;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44304, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    if ((this.inorganicPhosphorusName != null) && (this.inorganicPhosphorusName.length() > 0))
    {
      TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage == null)
      {
        ErrorProcessor.notifyError(44307, new Object[] { this.inorganicPhosphorusName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else
      {
        int j = localTimeSeriesGage.validate();
        if (j > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          i += j;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44306, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    if ((this.organicPhosphorusName != null) && (this.organicPhosphorusName.length() > 0))
    {
      TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage == null)
      {
        ErrorProcessor.notifyError(44309, new Object[] { this.organicPhosphorusName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else
      {
        int j = localTimeSeriesGage.validate();
        if (j > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          i += j;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44308, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    if ((this.dissolvedOxygenName != null) && (this.dissolvedOxygenName.length() > 0))
    {
      TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage == null)
      {
        ErrorProcessor.notifyError(44311, new Object[] { this.dissolvedOxygenName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else
      {
        int j = localTimeSeriesGage.validate();
        if (j > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          i += j;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44310, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    if ((this.carbonBodName != null) && (this.carbonBodName.length() > 0))
    {
      TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.carbonBodName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage == null)
      {
        ErrorProcessor.notifyError(44313, new Object[] { this.carbonBodName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else
      {
        int j = localTimeSeriesGage.validate();
        if (j > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          i += j;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44312, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    if ((this.chlorophyllAName != null) && (this.chlorophyllAName.length() > 0))
    {
      TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage == null)
      {
        ErrorProcessor.notifyError(44315, new Object[] { this.chlorophyllAName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else
      {
        int j = localTimeSeriesGage.validate();
        if (j > 0)
        {
          ErrorProcessor.notifyError(44349, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          i += j;
        }
      }
    }
    else
    {
      ErrorProcessor.notifyError(44314, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    return i;
  }

  @Override
  public void setDssIdentity(String paramString1, String paramString2, String paramString3)
  {
    // The base class is updated first, then each constituent series.
    super.setDssIdentity(paramString1, paramString2, paramString3);
    // Every constituent series shares the file, B part and F part, and each gets its own C part
    // from DataSettings. This keeps the records of one source distinct by constituent.
    this.nitriteSeries.setDSSFileName(paramString1);
    this.nitriteSeries.setBPart(paramString2);
    this.nitriteSeries.setCPart(DataSettings.getNitriteCPart());
    this.nitriteSeries.setFPart(paramString3);
    this.nitrateSeries.setDSSFileName(paramString1);
    this.nitrateSeries.setBPart(paramString2);
    this.nitrateSeries.setCPart(DataSettings.getNitrateCPart());
    this.nitrateSeries.setFPart(paramString3);
    this.ammoniaSeries.setDSSFileName(paramString1);
    this.ammoniaSeries.setBPart(paramString2);
    this.ammoniaSeries.setCPart(DataSettings.getAmmoniaCPart());
    this.ammoniaSeries.setFPart(paramString3);
    this.organicNitrogenSeries.setDSSFileName(paramString1);
    this.organicNitrogenSeries.setBPart(paramString2);
    this.organicNitrogenSeries.setCPart(DataSettings.getOrganicNitrogenCPart());
    this.organicNitrogenSeries.setFPart(paramString3);
    this.inorganicPhosphorusSeries.setDSSFileName(paramString1);
    this.inorganicPhosphorusSeries.setBPart(paramString2);
    this.inorganicPhosphorusSeries.setCPart(DataSettings.getInorganicPhosphorusCPart());
    this.inorganicPhosphorusSeries.setFPart(paramString3);
    this.organicPhosphorusSeries.setDSSFileName(paramString1);
    this.organicPhosphorusSeries.setBPart(paramString2);
    this.organicPhosphorusSeries.setCPart(DataSettings.getOrganicPhosphorusCPart());
    this.organicPhosphorusSeries.setFPart(paramString3);
    this.chlorophyllSeries.setDSSFileName(paramString1);
    this.chlorophyllSeries.setBPart(paramString2);
    this.chlorophyllSeries.setCPart(DataSettings.getChlorophyllACPart());
    this.chlorophyllSeries.setFPart(paramString3);
    this.dissolvedOxygenSeries.setDSSFileName(paramString1);
    this.dissolvedOxygenSeries.setBPart(paramString2);
    this.dissolvedOxygenSeries.setCPart(DataSettings.getDissolvedOxygenCPart());
    this.dissolvedOxygenSeries.setFPart(paramString3);
    this.carbonBodSeries.setDSSFileName(paramString1);
    this.carbonBodSeries.setBPart(paramString2);
    this.carbonBodSeries.setCPart(DataSettings.getCarbonBodCPart());
    this.carbonBodSeries.setFPart(paramString3);
  }

  @Override
  public void setTimeWindow(HecTime paramHecTime1, HecTime paramHecTime2, int paramInt)
  {
    // The base class is updated first, then each constituent series.
    super.setTimeWindow(paramHecTime1, paramHecTime2, paramInt);
    // Each series gets the same window and interval, and its time array is reset so it matches the
    // new window before any write.
    this.nitriteSeries.setStartTime(paramHecTime1);
    this.nitriteSeries.setEndTime(paramHecTime2);
    this.nitriteSeries.setInterval(paramInt);
    this.nitriteSeries.resetArrayTime();
    this.nitrateSeries.setStartTime(paramHecTime1);
    this.nitrateSeries.setEndTime(paramHecTime2);
    this.nitrateSeries.setInterval(paramInt);
    this.nitrateSeries.resetArrayTime();
    this.ammoniaSeries.setStartTime(paramHecTime1);
    this.ammoniaSeries.setEndTime(paramHecTime2);
    this.ammoniaSeries.setInterval(paramInt);
    this.ammoniaSeries.resetArrayTime();
    this.organicNitrogenSeries.setStartTime(paramHecTime1);
    this.organicNitrogenSeries.setEndTime(paramHecTime2);
    this.organicNitrogenSeries.setInterval(paramInt);
    this.organicNitrogenSeries.resetArrayTime();
    this.inorganicPhosphorusSeries.setStartTime(paramHecTime1);
    this.inorganicPhosphorusSeries.setEndTime(paramHecTime2);
    this.inorganicPhosphorusSeries.setInterval(paramInt);
    this.inorganicPhosphorusSeries.resetArrayTime();
    this.organicPhosphorusSeries.setStartTime(paramHecTime1);
    this.organicPhosphorusSeries.setEndTime(paramHecTime2);
    this.organicPhosphorusSeries.setInterval(paramInt);
    this.organicPhosphorusSeries.resetArrayTime();
    this.dissolvedOxygenSeries.setStartTime(paramHecTime1);
    this.dissolvedOxygenSeries.setEndTime(paramHecTime2);
    this.dissolvedOxygenSeries.setInterval(paramInt);
    this.dissolvedOxygenSeries.resetArrayTime();
    this.carbonBodSeries.setStartTime(paramHecTime1);
    this.carbonBodSeries.setEndTime(paramHecTime2);
    this.carbonBodSeries.setInterval(paramInt);
    this.carbonBodSeries.resetArrayTime();
    this.chlorophyllSeries.setStartTime(paramHecTime1);
    this.chlorophyllSeries.setEndTime(paramHecTime2);
    this.chlorophyllSeries.setInterval(paramInt);
    this.chlorophyllSeries.resetArrayTime();
  }

  @Override
  public int writeSeries()
  {
    // The writes run in a fixed order and stop at the first nonzero result, so the later series
    // are left as they were. writeChlorophyll's result is returned once the first seven writes
    // succeed. Nitrite is not part of this chain.
    int i = writeNitrate();
    if (i != 0)
      return i;
    int j = writeAmmonia();
    if (j != 0)
      return j;
    int k = writeOrganicNitrogen();
    if (k != 0)
      return k;
    int m = writeInorganicPhosphorus();
    if (m != 0)
      return m;
    int n = writeOrganicPhosphorus();
    if (n != 0)
      return n;
    int i1 = writeCarbonBod();
    if (i1 != 0)
      return i1;
    int i2 = writeDissolvedOxygen();
    if (i2 != 0)
      return i2;
    return writeChlorophyll();
  }

  private int writeNitrate()
  {
    // A missing gage returns -1 before any interval is created or any value is read.
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.nitrateName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage == null)
    {
      ErrorProcessor.notifyError(44317, new Object[] { this.nitrateName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    // When the gage has no interval covering the run window, one is created first so that the read
    // below has a window to fill.
    if (localTimeSeriesGage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(localTimeSeriesGage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    // The series holds one value per period boundary, so it needs the period count plus one. For
    // example, 24 hourly periods need 25 values, which also sets the array length and the write
    // count below.
    int i = DataManager.getPeriodCount() + 1;
    int j = DataManager.getTimeInterval();
    doubleArrayContainer localdoubleArrayContainer = new doubleArrayContainer();
    int k = localTimeSeriesGage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), j, 2, 0, localdoubleArrayContainer);
    // The read must return exactly one value per period plus one, so a return of 0, an error code
    // of -2 or below, or any short or long count all count as a failed read. Returning -2 here
    // keeps this failure apart from the -1 for a missing gage and the -3 for missing values.
    if ((k == 0) || (k <= -2) || (k != i))
    {
      ErrorProcessor.notifyError(44318, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    // A gage interval coarser than the run interval is reported only as a warning. The values
    // already read at the run interval are still used.
    if (localTimeSeriesGage.getInterval() > j)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(localTimeSeriesGage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(j) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int m = 0;
    // A fresh array is built so that missing entries can be replaced without touching the values
    // read from the gage.
    double[] arrayOfDouble = new double[i];
    for (int n = 0; n < i; n++)
    {
      arrayOfDouble[n] = localdoubleArrayContainer.array[n];
      // Entries equal to this exact marker are counted as missing. The comparison is exact, so
      // only this value is caught and nearby values are not. When missing values are treated as
      // zero, only the copy is changed and the container read from the gage is left as it was.
      if (localdoubleArrayContainer.array[n] == -3.4028234663852886E38D)
      {
        m++;
        if (this.treatMissingAsZero)
          arrayOfDouble[n] = 0.0D;
      }
    }
    // Values are stored as doubles in MG/L, in the source's unit system.
    this.nitrateSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.nitrateSeries.setUnits("MG/L");
    this.nitrateSeries.setStoreDoubles(true);
    // The series is written before the missing count is checked. With missing values and
    // treatMissingAsZero off, the data is already stored but the method still returns -3.
    int i1 = this.nitrateSeries.write(arrayOfDouble, i, true);
    if (m > 0)
    {
      Object[] arrayOfObject = { localTimeSeriesGage.getGageName(), getSource().getName(), Integer.toString(m) };
      // Missing values are an error that stops writeSeries unless treatMissingAsZero is on. With
      // that flag on they are only a warning, and the zeros written above stand in for them.
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44319, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44320, arrayOfObject, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return i1;
  }

  private int writeAmmonia()
  {
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.ammoniaName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage == null)
    {
      ErrorProcessor.notifyError(44321, new Object[] { this.ammoniaName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (localTimeSeriesGage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(localTimeSeriesGage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int i = DataManager.getPeriodCount() + 1;
    int j = DataManager.getTimeInterval();
    doubleArrayContainer localdoubleArrayContainer = new doubleArrayContainer();
    int k = localTimeSeriesGage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), j, 2, 0, localdoubleArrayContainer);
    if ((k == 0) || (k <= -2) || (k != i))
    {
      ErrorProcessor.notifyError(44322, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (localTimeSeriesGage.getInterval() > j)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(localTimeSeriesGage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(j) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int m = 0;
    double[] arrayOfDouble = new double[i];
    for (int n = 0; n < i; n++)
    {
      arrayOfDouble[n] = localdoubleArrayContainer.array[n];
      if (localdoubleArrayContainer.array[n] == -3.4028234663852886E38D)
      {
        m++;
        if (this.treatMissingAsZero)
          arrayOfDouble[n] = 0.0D;
      }
    }
    this.ammoniaSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.ammoniaSeries.setUnits("MG/L");
    this.ammoniaSeries.setStoreDoubles(true);
    int i1 = this.ammoniaSeries.write(arrayOfDouble, i, true);
    if (m > 0)
    {
      Object[] arrayOfObject = { localTimeSeriesGage.getGageName(), getSource().getName(), Integer.toString(m) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44323, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44324, arrayOfObject, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return i1;
  }

  private int writeOrganicNitrogen()
  {
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage == null)
    {
      ErrorProcessor.notifyError(44325, new Object[] { this.organicNitrogenName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (localTimeSeriesGage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(localTimeSeriesGage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int i = DataManager.getPeriodCount() + 1;
    int j = DataManager.getTimeInterval();
    doubleArrayContainer localdoubleArrayContainer = new doubleArrayContainer();
    int k = localTimeSeriesGage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), j, 2, 0, localdoubleArrayContainer);
    if ((k == 0) || (k <= -2) || (k != i))
    {
      ErrorProcessor.notifyError(44326, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (localTimeSeriesGage.getInterval() > j)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(localTimeSeriesGage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(j) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int m = 0;
    double[] arrayOfDouble = new double[i];
    for (int n = 0; n < i; n++)
    {
      arrayOfDouble[n] = localdoubleArrayContainer.array[n];
      if (localdoubleArrayContainer.array[n] == -3.4028234663852886E38D)
      {
        m++;
        if (this.treatMissingAsZero)
          arrayOfDouble[n] = 0.0D;
      }
    }
    this.organicNitrogenSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.organicNitrogenSeries.setUnits("MG/L");
    this.organicNitrogenSeries.setStoreDoubles(true);
    int i1 = this.organicNitrogenSeries.write(arrayOfDouble, i, true);
    if (m > 0)
    {
      Object[] arrayOfObject = { localTimeSeriesGage.getGageName(), getSource().getName(), Integer.toString(m) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44327, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44328, arrayOfObject, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return i1;
  }

  private int writeInorganicPhosphorus()
  {
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage == null)
    {
      ErrorProcessor.notifyError(44329, new Object[] { this.inorganicPhosphorusName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (localTimeSeriesGage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(localTimeSeriesGage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int i = DataManager.getPeriodCount() + 1;
    int j = DataManager.getTimeInterval();
    doubleArrayContainer localdoubleArrayContainer = new doubleArrayContainer();
    int k = localTimeSeriesGage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), j, 2, 0, localdoubleArrayContainer);
    if ((k == 0) || (k <= -2) || (k != i))
    {
      ErrorProcessor.notifyError(44330, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (localTimeSeriesGage.getInterval() > j)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(localTimeSeriesGage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(j) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int m = 0;
    double[] arrayOfDouble = new double[i];
    for (int n = 0; n < i; n++)
    {
      arrayOfDouble[n] = localdoubleArrayContainer.array[n];
      if (localdoubleArrayContainer.array[n] == -3.4028234663852886E38D)
      {
        m++;
        if (this.treatMissingAsZero)
          arrayOfDouble[n] = 0.0D;
      }
    }
    this.inorganicPhosphorusSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.inorganicPhosphorusSeries.setUnits("MG/L");
    this.inorganicPhosphorusSeries.setStoreDoubles(true);
    int i1 = this.inorganicPhosphorusSeries.write(arrayOfDouble, i, true);
    if (m > 0)
    {
      Object[] arrayOfObject = { localTimeSeriesGage.getGageName(), getSource().getName(), Integer.toString(m) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44331, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44332, arrayOfObject, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return i1;
  }

  private int writeOrganicPhosphorus()
  {
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage == null)
    {
      ErrorProcessor.notifyError(44333, new Object[] { this.organicPhosphorusName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (localTimeSeriesGage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(localTimeSeriesGage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int i = DataManager.getPeriodCount() + 1;
    int j = DataManager.getTimeInterval();
    doubleArrayContainer localdoubleArrayContainer = new doubleArrayContainer();
    int k = localTimeSeriesGage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), j, 2, 0, localdoubleArrayContainer);
    if ((k == 0) || (k <= -2) || (k != i))
    {
      ErrorProcessor.notifyError(44334, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (localTimeSeriesGage.getInterval() > j)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(localTimeSeriesGage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(j) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int m = 0;
    double[] arrayOfDouble = new double[i];
    for (int n = 0; n < i; n++)
    {
      arrayOfDouble[n] = localdoubleArrayContainer.array[n];
      if (localdoubleArrayContainer.array[n] == -3.4028234663852886E38D)
      {
        m++;
        if (this.treatMissingAsZero)
          arrayOfDouble[n] = 0.0D;
      }
    }
    this.organicPhosphorusSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.organicPhosphorusSeries.setUnits("MG/L");
    this.organicPhosphorusSeries.setStoreDoubles(true);
    int i1 = this.organicPhosphorusSeries.write(arrayOfDouble, i, true);
    if (m > 0)
    {
      Object[] arrayOfObject = { localTimeSeriesGage.getGageName(), getSource().getName(), Integer.toString(m) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44335, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44336, arrayOfObject, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return i1;
  }

  private int writeCarbonBod()
  {
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.carbonBodName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage == null)
    {
      ErrorProcessor.notifyError(44337, new Object[] { this.carbonBodName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (localTimeSeriesGage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(localTimeSeriesGage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int i = DataManager.getPeriodCount() + 1;
    int j = DataManager.getTimeInterval();
    doubleArrayContainer localdoubleArrayContainer = new doubleArrayContainer();
    int k = localTimeSeriesGage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), j, 2, 0, localdoubleArrayContainer);
    if ((k == 0) || (k <= -2) || (k != i))
    {
      ErrorProcessor.notifyError(44338, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (localTimeSeriesGage.getInterval() > j)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(localTimeSeriesGage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(j) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int m = 0;
    double[] arrayOfDouble = new double[i];
    for (int n = 0; n < i; n++)
    {
      arrayOfDouble[n] = localdoubleArrayContainer.array[n];
      if (localdoubleArrayContainer.array[n] == -3.4028234663852886E38D)
      {
        m++;
        if (this.treatMissingAsZero)
          arrayOfDouble[n] = 0.0D;
      }
    }
    this.carbonBodSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.carbonBodSeries.setUnits("MG/L");
    this.carbonBodSeries.setStoreDoubles(true);
    int i1 = this.carbonBodSeries.write(arrayOfDouble, i, true);
    if (m > 0)
    {
      Object[] arrayOfObject = { localTimeSeriesGage.getGageName(), getSource().getName(), Integer.toString(m) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44339, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44340, arrayOfObject, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return i1;
  }

  private int writeDissolvedOxygen()
  {
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage == null)
    {
      ErrorProcessor.notifyError(44341, new Object[] { this.dissolvedOxygenName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (localTimeSeriesGage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(localTimeSeriesGage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int i = DataManager.getPeriodCount() + 1;
    int j = DataManager.getTimeInterval();
    doubleArrayContainer localdoubleArrayContainer = new doubleArrayContainer();
    int k = localTimeSeriesGage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), j, 2, 0, localdoubleArrayContainer);
    if ((k == 0) || (k <= -2) || (k != i))
    {
      ErrorProcessor.notifyError(44342, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (localTimeSeriesGage.getInterval() > j)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(localTimeSeriesGage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(j) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int m = 0;
    double[] arrayOfDouble = new double[i];
    for (int n = 0; n < i; n++)
    {
      arrayOfDouble[n] = localdoubleArrayContainer.array[n];
      if (localdoubleArrayContainer.array[n] == -3.4028234663852886E38D)
      {
        m++;
        if (this.treatMissingAsZero)
          arrayOfDouble[n] = 0.0D;
      }
    }
    this.dissolvedOxygenSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.dissolvedOxygenSeries.setUnits("MG/L");
    this.dissolvedOxygenSeries.setStoreDoubles(true);
    int i1 = this.dissolvedOxygenSeries.write(arrayOfDouble, i, true);
    if (m > 0)
    {
      Object[] arrayOfObject = { localTimeSeriesGage.getGageName(), getSource().getName(), Integer.toString(m) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44343, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44344, arrayOfObject, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return i1;
  }

  private int writeChlorophyll()
  {
    TimeSeriesGage localTimeSeriesGage = DataManager.findGage(this.chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
    if (localTimeSeriesGage == null)
    {
      ErrorProcessor.notifyError(44345, new Object[] { this.chlorophyllAName, getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    if (localTimeSeriesGage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
      DataManager.getGageManager().createInterval(localTimeSeriesGage.getGageName(), TimeSeriesGageType.CONCENTRATION, DataManager.getStartTime(), DataManager.getEndTime());
    int i = DataManager.getPeriodCount() + 1;
    int j = DataManager.getTimeInterval();
    doubleArrayContainer localdoubleArrayContainer = new doubleArrayContainer();
    int k = localTimeSeriesGage.readValues(DataManager.getStartTime(), DataManager.getEndTime(), j, 2, 0, localdoubleArrayContainer);
    if ((k == 0) || (k <= -2) || (k != i))
    {
      ErrorProcessor.notifyError(44346, new Object[] { getSource().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    if (localTimeSeriesGage.getInterval() > j)
    {
      ErrorProcessor.notifyError(44316, new Object[] { getSource().getName(), HecTimeSeriesBase.getEPartFromInterval(localTimeSeriesGage.getInterval()), HecTimeSeriesBase.getEPartFromInterval(j) }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    int m = 0;
    double[] arrayOfDouble = new double[i];
    for (int n = 0; n < i; n++)
    {
      arrayOfDouble[n] = localdoubleArrayContainer.array[n];
      if (localdoubleArrayContainer.array[n] == -3.4028234663852886E38D)
      {
        m++;
        if (this.treatMissingAsZero)
          arrayOfDouble[n] = 0.0D;
      }
    }
    this.chlorophyllSeries.setLocalUnitSystem(getSource().getUnitSystem());
    this.chlorophyllSeries.setUnits("MG/L");
    this.chlorophyllSeries.setStoreDoubles(true);
    int i1 = this.chlorophyllSeries.write(arrayOfDouble, i, true);
    if (m > 0)
    {
      Object[] arrayOfObject = { localTimeSeriesGage.getGageName(), getSource().getName(), Integer.toString(m) };
      if (!this.treatMissingAsZero)
      {
        ErrorProcessor.notifyError(44347, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -3;
      }
      ErrorProcessor.notifyError(44348, arrayOfObject, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    return i1;
  }

  /**
   * Chooses whether missing gage values are written as zero with a warning, or make the write
   * fail.
   */
  public synchronized void setTreatMissingAsZero(boolean paramBoolean)
  {
    // The owner is marked modified only on a real change of the flag. Setting the same value
    // leaves the modified state alone.
    if (this.treatMissingAsZero == paramBoolean)
      return;
    this.treatMissingAsZero = paramBoolean;
    owner.setModified(true);
  }

  /**
   * Reads gage names from parameter records up to the end of the water-quality block.
   */
  @Override
  public void applyProperties(List paramList)
  {
    // Only records not yet marked processed are handled, and each match is marked so that later
    // readers skip it. Reading stops at EndWaterQuality, which leaves any later records for the
    // caller.
    int i = paramList.size();
    for (int j = 0; j < i; j++)
    {
      ParameterRecord localParameterRecord = (ParameterRecord)paramList.get(j);
      // Names are matched without regard to case. Records with names not listed here are left
      // unprocessed.
      if (!localParameterRecord.processed)
        if (localParameterRecord.key.equalsIgnoreCase("NitriteNitrogenName"))
        {
          localParameterRecord.processed = true;
          setNitriteName(localParameterRecord.value);
        }
        else if (localParameterRecord.key.equalsIgnoreCase("NitrateNitrogenName"))
        {
          localParameterRecord.processed = true;
          setNitrateName(localParameterRecord.value);
        }
        else if (localParameterRecord.key.equalsIgnoreCase("AmmoniaNitrogenName"))
        {
          localParameterRecord.processed = true;
          setAmmoniaName(localParameterRecord.value);
        }
        else if (localParameterRecord.key.equalsIgnoreCase("OrganicNitrogenName"))
        {
          localParameterRecord.processed = true;
          setOrganicNitrogenName(localParameterRecord.value);
        }
        else if (localParameterRecord.key.equalsIgnoreCase("InorganicPhosphorusName"))
        {
          localParameterRecord.processed = true;
          setInorganicPhosphorusName(localParameterRecord.value);
        }
        else if (localParameterRecord.key.equalsIgnoreCase("OrganicPhosphorusName"))
        {
          localParameterRecord.processed = true;
          setOrganicPhosphorusName(localParameterRecord.value);
        }
        else if (localParameterRecord.key.equalsIgnoreCase("CarbonBODName"))
        {
          localParameterRecord.processed = true;
          setCarbonBodName(localParameterRecord.value);
        }
        else if (localParameterRecord.key.equalsIgnoreCase("ChlorophyllAName"))
        {
          localParameterRecord.processed = true;
          setChlorophyllAName(localParameterRecord.value);
        }
        else if (localParameterRecord.key.equalsIgnoreCase("DissolvedOxygenName"))
        {
          localParameterRecord.processed = true;
          setDissolvedOxygenName(localParameterRecord.value);
        }
        else if (localParameterRecord.key.equalsIgnoreCase("EndWaterQuality"))
        {
          localParameterRecord.processed = true;
          return;
        }
    }
  }

  @Override
  public void printSettings(PrintWriter paramPrintWriter)
  {
    paramPrintWriter.println("     Water Quality: GAGE");
    // Only names that are set are printed. The closing line is always printed so the block stays
    // terminated.
    if ((this.nitriteName != null) && (this.nitriteName.length() > 0))
      paramPrintWriter.println("     Nitrite Nitrogen Name: " + this.nitriteName);
    if ((this.nitrateName != null) && (this.nitrateName.length() > 0))
      paramPrintWriter.println("     Nitrate Nitrogen Name: " + this.nitrateName);
    if ((this.ammoniaName != null) && (this.ammoniaName.length() > 0))
      paramPrintWriter.println("     Ammonia Nitrogen Name: " + this.ammoniaName);
    if ((this.organicNitrogenName != null) && (this.organicNitrogenName.length() > 0))
      paramPrintWriter.println("     Organic Nitrogen Name: " + this.organicNitrogenName);
    if ((this.inorganicPhosphorusName != null) && (this.inorganicPhosphorusName.length() > 0))
      paramPrintWriter.println("     Inorganic Phosphorus Name: " + this.inorganicPhosphorusName);
    if ((this.organicPhosphorusName != null) && (this.organicPhosphorusName.length() > 0))
      paramPrintWriter.println("     Organic Phosphorus Name: " + this.organicPhosphorusName);
    if ((this.carbonBodName != null) && (this.carbonBodName.length() > 0))
      paramPrintWriter.println("     Carbon BOD Name: " + this.carbonBodName);
    if ((this.chlorophyllAName != null) && (this.chlorophyllAName.length() > 0))
      paramPrintWriter.println("     Chlorophyll A Name: " + this.chlorophyllAName);
    if ((this.dissolvedOxygenName != null) && (this.dissolvedOxygenName.length() > 0))
      paramPrintWriter.println("     DissolvedOxygenName: " + this.dissolvedOxygenName);
    paramPrintWriter.println("     End Water Quality:");
  }

  /**
   * Returns true if the time is earlier than the last change of the base data or of any named
   * gage.
   */
  @Override
  public boolean isBeforeData(HecTime paramHecTime, String paramString)
  {
    // Returns true as soon as the time is earlier than any gage's last change, so later gages are
    // not looked up. A name with no matching gage is skipped rather than treated as newer.
    boolean bool = super.isBeforeData(paramHecTime, paramString);
    if (bool)
      return bool;
    // The gage variable is reused across all the constituent checks below.
    TimeSeriesGage localTimeSeriesGage;
    if (this.ammoniaName != null)
    {
      localTimeSeriesGage = DataManager.findGage(this.ammoniaName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage != null)
      {
        bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedTime());
        // The date-marked time is checked only when the plain modified time does not already show
        // the gage as newer.
        if ((!bool) && (TimeSeriesGage.defaultEnabled))
          bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedDateTime());
        if (bool)
          return bool;
      }
    }
    if (this.nitriteName != null)
    {
      localTimeSeriesGage = DataManager.findGage(this.nitriteName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage != null)
      {
        bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedTime());
        if ((!bool) && (TimeSeriesGage.defaultEnabled))
          bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedDateTime());
        if (bool)
          return bool;
      }
    }
    if (this.nitrateName != null)
    {
      localTimeSeriesGage = DataManager.findGage(this.nitrateName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage != null)
      {
        bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedTime());
        if ((!bool) && (TimeSeriesGage.defaultEnabled))
          bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedDateTime());
        if (bool)
          return bool;
      }
    }
    if (this.organicNitrogenName != null)
    {
      localTimeSeriesGage = DataManager.findGage(this.organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage != null)
      {
        bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedTime());
        if ((!bool) && (TimeSeriesGage.defaultEnabled))
          bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedDateTime());
        if (bool)
          return bool;
      }
    }
    if (this.inorganicPhosphorusName != null)
    {
      localTimeSeriesGage = DataManager.findGage(this.inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage != null)
      {
        bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedTime());
        if ((!bool) && (TimeSeriesGage.defaultEnabled))
          bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedDateTime());
        if (bool)
          return bool;
      }
    }
    if (this.organicPhosphorusName != null)
    {
      localTimeSeriesGage = DataManager.findGage(this.organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage != null)
      {
        bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedTime());
        if ((!bool) && (TimeSeriesGage.defaultEnabled))
          bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedDateTime());
        if (bool)
          return bool;
      }
    }
    if (this.chlorophyllAName != null)
    {
      localTimeSeriesGage = DataManager.findGage(this.chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage != null)
      {
        bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedTime());
        if ((!bool) && (TimeSeriesGage.defaultEnabled))
          bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedDateTime());
        if (bool)
          return bool;
      }
    }
    if (this.carbonBodName != null)
    {
      localTimeSeriesGage = DataManager.findGage(this.carbonBodName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage != null)
      {
        bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedTime());
        if ((!bool) && (TimeSeriesGage.defaultEnabled))
          bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedDateTime());
        if (bool)
          return bool;
      }
    }
    if (this.dissolvedOxygenName != null)
    {
      localTimeSeriesGage = DataManager.findGage(this.dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
      if (localTimeSeriesGage != null)
      {
        bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedTime());
        if ((!bool) && (TimeSeriesGage.defaultEnabled))
          bool = paramHecTime.lessThan(localTimeSeriesGage.getLastModifiedDateTime());
        if (bool)
          return bool;
      }
    }
    return bool;
  }

  /**
   * Adds each named constituent gage as a concentration data source.
   */
  @Override
  public void addDataSources(DataIdentifierSet paramDataIdentifierSet)
  {
    // Empty or null names add no data source. Each name that is present adds its own concentration
    // identifier.
    if ((this.ammoniaName != null) && (this.ammoniaName.length() > 0))
      paramDataIdentifierSet.add(new DataIdentifier(paramDataIdentifierSet, this.ammoniaName, TimeSeriesGageType.CONCENTRATION));
    if ((this.nitriteName != null) && (this.nitriteName.length() > 0))
      paramDataIdentifierSet.add(new DataIdentifier(paramDataIdentifierSet, this.nitriteName, TimeSeriesGageType.CONCENTRATION));
    if ((this.nitrateName != null) && (this.nitrateName.length() > 0))
      paramDataIdentifierSet.add(new DataIdentifier(paramDataIdentifierSet, this.nitrateName, TimeSeriesGageType.CONCENTRATION));
    if ((this.organicNitrogenName != null) && (this.organicNitrogenName.length() > 0))
      paramDataIdentifierSet.add(new DataIdentifier(paramDataIdentifierSet, this.organicNitrogenName, TimeSeriesGageType.CONCENTRATION));
    if ((this.inorganicPhosphorusName != null) && (this.inorganicPhosphorusName.length() > 0))
      paramDataIdentifierSet.add(new DataIdentifier(paramDataIdentifierSet, this.inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION));
    if ((this.organicPhosphorusName != null) && (this.organicPhosphorusName.length() > 0))
      paramDataIdentifierSet.add(new DataIdentifier(paramDataIdentifierSet, this.organicPhosphorusName, TimeSeriesGageType.CONCENTRATION));
    if ((this.chlorophyllAName != null) && (this.chlorophyllAName.length() > 0))
      paramDataIdentifierSet.add(new DataIdentifier(paramDataIdentifierSet, this.chlorophyllAName, TimeSeriesGageType.CONCENTRATION));
    if ((this.carbonBodName != null) && (this.carbonBodName.length() > 0))
      paramDataIdentifierSet.add(new DataIdentifier(paramDataIdentifierSet, this.carbonBodName, TimeSeriesGageType.CONCENTRATION));
    if ((this.dissolvedOxygenName != null) && (this.dissolvedOxygenName.length() > 0))
      paramDataIdentifierSet.add(new DataIdentifier(paramDataIdentifierSet, this.dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION));
  }

  /**
   * Renames a concentration gage in every constituent that uses it and returns the number of
   * places renamed.
   */
  @Override
  public int renameSeries(String paramString1, String paramString2, TimeSeriesGageType paramTimeSeriesGageType)
  {
    // The count starts from the base class result, then goes up by one for each constituent whose
    // name matched. A gage used for several constituents is counted once per constituent.
    int i = super.renameSeries(paramString1, paramString2, paramTimeSeriesGageType);
    // Only concentration gages can match here. Renames of other gage types only reach the base
    // class.
    if (paramTimeSeriesGageType.equals(TimeSeriesGageType.CONCENTRATION))
    {
      // Each setter below relinks the constituent to the gage under its new name and notifies
      // listeners.
      if (DataSettings.getNameComparator().equals(paramString1, getAmmoniaName()))
      {
        setAmmoniaName(paramString2);
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString1, getNitriteName()))
      {
        setNitriteName(paramString2);
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString1, getNitrateName()))
      {
        setNitrateName(paramString2);
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString1, getOrganicNitrogenName()))
      {
        setOrganicNitrogenName(paramString2);
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString1, getInorganicPhosphorusName()))
      {
        setInorganicPhosphorusName(paramString2);
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString1, getOrganicPhosphorusName()))
      {
        setOrganicPhosphorusName(paramString2);
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString1, getChlorophyllAName()))
      {
        setChlorophyllAName(paramString2);
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString1, getCarbonBodName()))
      {
        setCarbonBodName(paramString2);
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString1, getDissolvedOxygenName()))
      {
        setDissolvedOxygenName(paramString2);
        i++;
      }
    }
    return i;
  }

  /**
   * Clears every constituent name that refers to the given concentration gage and returns how many
   * were cleared.
   */
  @Override
  public int clearSeries(String paramString, TimeSeriesGageType paramTimeSeriesGageType)
  {
    // Clearing sets the name to empty rather than null. Empty names then fail validate and are
    // left out of printSettings and addDataSources.
    int i = super.clearSeries(paramString, paramTimeSeriesGageType);
    if (paramTimeSeriesGageType.equals(TimeSeriesGageType.CONCENTRATION))
    {
      if (DataSettings.getNameComparator().equals(paramString, getAmmoniaName()))
      {
        setAmmoniaName("");
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString, getNitriteName()))
      {
        setNitriteName("");
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString, getNitrateName()))
      {
        setNitrateName("");
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString, getOrganicNitrogenName()))
      {
        setOrganicNitrogenName("");
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString, getInorganicPhosphorusName()))
      {
        setInorganicPhosphorusName("");
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString, getOrganicPhosphorusName()))
      {
        setOrganicPhosphorusName("");
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString, getChlorophyllAName()))
      {
        setChlorophyllAName("");
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString, getCarbonBodName()))
      {
        setCarbonBodName("");
        i++;
      }
      if (DataSettings.getNameComparator().equals(paramString, getDissolvedOxygenName()))
      {
        setDissolvedOxygenName("");
        i++;
      }
    }
    return i;
  }

  /**
   * Tells the settings listeners and then each GageListener that the name changed.
   */
  protected void notifyNitriteChanged()
  {
    // The general settings-changed event always fires before the name-specific callbacks.
    super.fireSettingsChanged();
    List localList;
    // The listener list is copied under its lock and then walked outside it. This lets a listener
    // add or remove listeners during the callback without disturbing the walk.
    synchronized (listeners)
    {
      localList = new ArrayList(listeners);
    }
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      // listeners of other kinds are skipped
      try
      {
        ((GageListener)localIterator.next()).nitriteNameChanged(this.nitriteName);
      }
      catch (ClassCastException localClassCastException)
      {
      }
    }
  }

  protected void notifyNitrateChanged()
  {
    super.fireSettingsChanged();
    List localList;
    synchronized (listeners)
    {
      localList = new ArrayList(listeners);
    }
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      // Listeners that are not GageListener throw ClassCastException on the cast and are skipped,
      // so mixed listener lists are allowed.
      try
      {
        ((GageListener)localIterator.next()).nitrateNameChanged(this.nitrateName);
      }
      catch (ClassCastException localClassCastException)
      {
      }
    }
  }

  protected void notifyAmmoniaChanged()
  {
    super.fireSettingsChanged();
    List localList;
    synchronized (listeners)
    {
      localList = new ArrayList(listeners);
    }
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      try
      {
        ((GageListener)localIterator.next()).ammoniaNameChanged(this.ammoniaName);
      }
      catch (ClassCastException localClassCastException)
      {
      }
    }
  }

  protected void notifyOrganicNitrogenChanged()
  {
    super.fireSettingsChanged();
    List localList;
    synchronized (listeners)
    {
      localList = new ArrayList(listeners);
    }
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      try
      {
        ((GageListener)localIterator.next()).organicNitrogenNameChanged(this.organicNitrogenName);
      }
      catch (ClassCastException localClassCastException)
      {
      }
    }
  }

  protected void notifyInorganicPhosphorusChanged()
  {
    super.fireSettingsChanged();
    List localList;
    synchronized (listeners)
    {
      localList = new ArrayList(listeners);
    }
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      try
      {
        ((GageListener)localIterator.next()).inorganicPhosphorusNameChanged(this.inorganicPhosphorusName);
      }
      catch (ClassCastException localClassCastException)
      {
      }
    }
  }

  protected void notifyOrganicPhosphorusChanged()
  {
    super.fireSettingsChanged();
    List localList;
    synchronized (listeners)
    {
      localList = new ArrayList(listeners);
    }
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      try
      {
        ((GageListener)localIterator.next()).organicPhosphorusNameChanged(this.organicPhosphorusName);
      }
      catch (ClassCastException localClassCastException)
      {
      }
    }
  }

  protected void notifyCarbonBodChanged()
  {
    super.fireSettingsChanged();
    List localList;
    synchronized (listeners)
    {
      localList = new ArrayList(listeners);
    }
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      try
      {
        ((GageListener)localIterator.next()).carbonBodNameChanged(this.carbonBodName);
      }
      catch (ClassCastException localClassCastException)
      {
      }
    }
  }

  protected void notifyDissolvedOxygenChanged()
  {
    super.fireSettingsChanged();
    List localList;
    synchronized (listeners)
    {
      localList = new ArrayList(listeners);
    }
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      try
      {
        ((GageListener)localIterator.next()).dissolvedOxygenNameChanged(this.dissolvedOxygenName);
      }
      catch (ClassCastException localClassCastException)
      {
      }
    }
  }

  protected void notifyChlorophyllChanged()
  {
    super.fireSettingsChanged();
    List localList;
    synchronized (listeners)
    {
      localList = new ArrayList(listeners);
    }
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      try
      {
        ((GageListener)localIterator.next()).chlorophyllANameChanged(this.chlorophyllAName);
      }
      catch (ClassCastException localClassCastException)
      {
      }
    }
  }
}
