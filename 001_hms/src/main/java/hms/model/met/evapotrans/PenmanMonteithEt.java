/*
 * Computes Penman-Monteith evapotranspiration for one meteorologic subbasin from gage time series:
 * air temperature, either dew point or relative humidity depending on the vapor pressure type, and
 * wind speed, plus the latest shortwave and longwave radiation from the met element. The gage-name
 * setters rebuild GageLink objects and notify EtGageListener listeners. getRecordCount validates
 * the names and fills the TimeSeriesGage fields that the averaging helpers read, so it must run
 * before computeAt or computeBasinGroup. Each step averages the gages over the interval ending at
 * t, fills an EtInputs, and scales PenmanMonteithUtil's reference ET by coefficient. The
 * interval-average air temperature is also kept in a lazily built ModelTimeSeries that is reported
 * as an extra output.
 */
package hms.model.met.evapotrans;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.model.basin.BasinCell;
import hms.model.basin.BasinElementGroup;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.met.ComponentKind;
import hms.model.met.EtInputs;
import hms.model.met.HumidityUtil;
import hms.model.met.MetSubbasin;
import hms.model.met.WaterSurfaceType;
import hms.model.met.snow.VaporPressureCalculationType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;

public class PenmanMonteithEt
  extends hms.model.met.evapotrans.EvapElement
{

  /** Member Variables */

  /**
   * Method to use for computing vapor pressure.
   */
  private VaporPressureCalculationType vaporPressureType;

  /**
   * Gage names as entered or read from cards. Null and empty are both treated as "no gage" by
   * getRecordCount and writeProperties, and these are the names written back out.
   */
  private String airTemperatureGageName;
  private String dewPointGageName;
  private String humidityGageName;
  private String windSpeedGageName;

  /**
   * Filled only by getRecordCount. The average* helpers dereference these, so they hold nothing
   * usable until a validation pass has found the gages.
   */
  private TimeSeriesGage airTemperatureSeries;
  private TimeSeriesGage dewPointSeries;
  private TimeSeriesGage humiditySeries;
  private TimeSeriesGage windSpeedSeries;

  /**
   * Created with new GageLink(this, this, gage) whenever a name resolves to an existing gage. They
   * are closed and nulled on every name change and by releaseGages. The computation reads the
   * *Series fields, not these links.
   */
  private GageLink airTemperatureGage;
  private GageLink dewPointGage;
  private GageLink humidityGage;
  private GageLink windSpeedGage;

  //In units of kPa
  private double atmosphericPressure;

  /**
   * Multiplies every reference ET value in computeAt. The first constructor leaves it at the Java
   * default of 0.0, so results stay zero until setCoefficient is called or a copy brings a value
   * over.
   */
  private double coefficient;

  /**
   * Set in getRecordCount from the wind gage's reference height value. It is passed on as the wind
   * height in computeAt and given to each cell's setSolarRadiation in computeBasinGroup.
   */
  private double solarRadiation;

  /**
   * Use getTimeSeriesBuilder rather than this field, since the series is created on first access.
   */
  private ModelTimeSeries timeSeriesCache;

  /**
   * Most recent coefficient-scaled ET from computeAt. computeBasinGroup does not change it.
   */
  private double lastEt;

  /** Constructors */
  public PenmanMonteithEt(int timeStepCount, MetSubbasin subbasin)
  {
    super(timeStepCount, subbasin);

    // New elements start with the dew point path, so getRecordCount will demand a dew point gage
    // until the type is changed.
    vaporPressureType = VaporPressureCalculationType.DEW_POINT;

    // Starting from empty names makes getRecordCount report the missing-name errors until gages
    // are chosen.
    airTemperatureGageName = "";
    humidityGageName = "";
    windSpeedGageName = "";

    airTemperatureGage = null;
    humidityGage = null;
    windSpeedGage = null;

    // Fixed at 101.3 kPa here and in the copy constructor. Nothing in this class reads it from
    // cards or changes it later.
    atmosphericPressure = 101.3;
  }

  /**
   * Copies the vapor pressure type, gage names and coefficient, then looks each non-empty name up
   * again in DataManager so the copy holds its own links. The *Series fields are not copied, so
   * getRecordCount must run on the copy before computing.
   */
  public PenmanMonteithEt(PenmanMonteithEt pmEt, MetSubbasin subbasin)
  {
    super(pmEt, subbasin);

    vaporPressureType = pmEt.getVaporPressureType();

    airTemperatureGage = null;
    humidityGage = null;
    windSpeedGage = null;

    airTemperatureGageName = new String(pmEt.getAirTemperatureGageName());
    if ( (airTemperatureGageName != null) &&
        (airTemperatureGageName.length() > 0))
    {
      TimeSeriesGage airTempGage = DataManager.findGage(
          airTemperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
      if (airTempGage != null)
      {
        this.airTemperatureGage = new GageLink(this, this, airTempGage);
      }
    }

    humidityGageName = new String(pmEt.getHumidityGageName());
    if ( (humidityGageName != null) && (humidityGageName.length() > 0))
    {
      TimeSeriesGage humGage = DataManager.findGage(
          humidityGageName, TimeSeriesGageType.HUMIDITY);
      if (humGage != null)
      {
        this.humidityGage = new GageLink(this, this, humGage);
      }
    }

    windSpeedGageName = new String(pmEt.getWindSpeedGageName());
    if ( (windSpeedGageName != null) && (windSpeedGageName.length() > 0))
    {
      TimeSeriesGage wsGage = DataManager.findGage(
          windSpeedGageName, TimeSeriesGageType.WINDSPEED);
      if (wsGage != null)
      {
        this.windSpeedGage = new GageLink(this, this, wsGage);
      }
    }

    dewPointGageName = pmEt.getDewPointGageName();
    if ( (dewPointGageName != null) && (dewPointGageName.length() > 0))
    {
      // Dew point gages are looked up as temperature gages, the same type used for air
      // temperature.
      TimeSeriesGage dpGage = DataManager.findGage(
          dewPointGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
      if (dpGage != null)
      {
        this.dewPointGage = new GageLink(this, this, dpGage);
      }
    }

    coefficient = pmEt.getCoefficient();
    // Reset to the constant instead of copied from the source, which holds the same value.
    atmosphericPressure = 101.3;
  }

  /**
   * Closes each open link and nulls it. A later setter call with a different name creates a fresh
   * link.
   */
  public void releaseGages()
  {
    if (dewPointGage != null)
    {
      dewPointGage.close();
      dewPointGage = null;
    }
    if (airTemperatureGage != null)
    {
      airTemperatureGage.close();
      airTemperatureGage = null;
    }
    if (humidityGage != null)
    {
      humidityGage.close();
      humidityGage = null;
    }
    if (windSpeedGage != null)
    {
      windSpeedGage.close();
      windSpeedGage = null;
    }
  }

  /**
   * getMethod
   *
   * @return EvapotransMethod
   */
  public EvapotransMethod getMethod()
  {
    return EvapotransMethod.PENMAN_MONTEITH;
  }

  public synchronized String getAirTemperatureGageName()
  {
    return airTemperatureGageName;
  }

  public synchronized void setAirTemperatureGageName(String name)
  {
    // Returns early when the name matcher finds the name unchanged, so no link is rebuilt and no
    // listener is told. A null on either side skips this shortcut.
    if (this.airTemperatureGageName != null && name != null &&
        DataSettings.getNameMatcher().
        equals(this.airTemperatureGageName, name))
    {
      return;
    }
    this.airTemperatureGageName = name;
    if (airTemperatureGage != null)
    {
      airTemperatureGage.close();
      airTemperatureGage = null;
    }
    // Listeners are notified after the lookup even when no gage is found, so the new name is
    // announced whether or not it resolves.
    TimeSeriesGage airTempGage = DataManager.findGage(
        airTemperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
    if (airTempGage != null)
    {
      this.airTemperatureGage = new GageLink(this, this, airTempGage);
    }
    this.notifyAirTemperatureGage(this.airTemperatureGageName);
  }

  public synchronized String getDewPointGageName()
  {
    return dewPointGageName;
  }

  public synchronized void setDewPointGageName(String name)
  {
    if (this.dewPointGageName != null && name != null && DataSettings.
        getNameMatcher().equals(this.dewPointGageName, name))
    {
      return;
    }
    this.dewPointGageName = name;
    if (dewPointGage != null)
    {
      dewPointGage.close();
      dewPointGage = null;
    }
    TimeSeriesGage dpGage = DataManager.findGage(
        dewPointGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
    if (dpGage != null)
    {
      this.dewPointGage = new GageLink(this, this, dpGage);
    }
    this.notifyDewPointGage(this.dewPointGageName);
  }

  public synchronized String getHumidityGageName()
  {
    return humidityGageName;
  }

  public synchronized void setHumidityGageName(String name)
  {
    if (this.humidityGageName != null && name != null && DataSettings.
        getNameMatcher().equals(this.humidityGageName, name))
    {
      return;
    }
    this.humidityGageName = name;
    if (humidityGage != null)
    {
      humidityGage.close();
      humidityGage = null;
    }
    TimeSeriesGage humGage = DataManager.findGage(
        humidityGageName, TimeSeriesGageType.HUMIDITY);
    if (humGage != null)
    {
      this.humidityGage = new GageLink(this, this, humGage);
    }
    this.notifyHumidityGage(this.humidityGageName);
  }

  public synchronized String getWindSpeedGageName()
  {
    return windSpeedGageName;
  }

  public synchronized void setWindSpeedGageName(String name)
  {
    if (this.windSpeedGageName != null && name != null && DataSettings.
        getNameMatcher().equals(this.windSpeedGageName, name))
    {
      return;
    }
    this.windSpeedGageName = name;
    if (windSpeedGage != null)
    {
      windSpeedGage.close();
      windSpeedGage = null;
    }
    TimeSeriesGage wsGage = DataManager.findGage(
        windSpeedGageName, TimeSeriesGageType.WINDSPEED);
    if (wsGage != null)
    {
      this.windSpeedGage = new GageLink(this, this, wsGage);
    }
    this.notifyWindSpeedGage(this.windSpeedGageName);
  }

  /**
   * Returns the number of validation errors and, as a side effect, caches the TimeSeriesGage for
   * each named input. For each input, a missing name counts one error, a name with no gage counts
   * one, and a failed validate() adds the count it returns. Only the humidity source chosen by the
   * vapor pressure type is checked. Example: no air temperature name plus a wind gage whose
   * validate() returns 2 gives 1 + 2 = 3.
   */
  public int getRecordCount()
  {

    int numErrors = 0;

    String airTemperature = this.getAirTemperatureGageName();
    if (airTemperature == null || airTemperature.length() == 0)
    {
      numErrors++;
      hms.ErrorProcessor.notifyError(22600,
                                     new Object[]
                                     { this.getName()},
                                     hms.ErrorLevel.ERROR,
                                     hms.ErrorDestination.DISPLAYLIST);
    }
    else
    {
      this.airTemperatureSeries = DataManager.findGage(airTemperature,
          TimeSeriesGageType.TEMPERATURE_GAGE);
      if (airTemperatureSeries == null)
      {
        numErrors++;
        hms.ErrorProcessor.notifyError(22601,
                                       new Object[]
                                       { this.getName()},
                                       hms.ErrorLevel.ERROR,
                                       hms.ErrorDestination.DISPLAYLIST);
      }
      else
      {
        int result = airTemperatureSeries.validate();
        if (result > 0)
        {
          hms.ErrorProcessor.notifyError
              (22602,
               new Object[]{this.getName()},
               hms.ErrorLevel.ERROR,
               hms.ErrorDestination.DISPLAYLIST);
          // Adds the gage's own error count, not just one, even though a single 22602 message is
          // posted.
          numErrors += result;
        }
      }
    }

    // Only the input that the vapor pressure type needs is required. The other humidity gage may
    // stay empty without error.
    switch (this.getVaporPressureType())
    {
      case DEW_POINT:
        String dewPoint = this.getDewPointGageName();
        if (dewPoint == null || dewPoint.length() == 0)
        {
          numErrors++;
          hms.ErrorProcessor.notifyError(22611,
                                         new Object[]
                                         { this.getName()},
                                         hms.ErrorLevel.ERROR,
                                         hms.ErrorDestination.DISPLAYLIST);
        }
        else
        {
          this.dewPointSeries = DataManager.findGage(dewPoint,
              TimeSeriesGageType.TEMPERATURE_GAGE);
          if (dewPointSeries == null)
          {
            numErrors++;
            hms.ErrorProcessor.notifyError(22612,
                                           new Object[]
                                           { this.getName()},
                                           hms.ErrorLevel.ERROR,
                                           hms.ErrorDestination.DISPLAYLIST);
          }
          else
          {
            int result = dewPointSeries.validate();
            if (result > 0)
            {
              hms.ErrorProcessor.notifyError(22602,
                                             new Object[]
                                             { this.getName()},
                                             hms.ErrorLevel.ERROR,
                                             hms.ErrorDestination.DISPLAYLIST);
              numErrors += result;
            }
          }
        }
        break;
      case RELATIVE_HUMIDITY:
        String humidity = this.getHumidityGageName();
        if (humidity == null || humidity.length() == 0)
        {
          numErrors++;
          hms.ErrorProcessor.notifyError(22603,
                                         new Object[]
                                         { this.getName()},
                                         hms.ErrorLevel.ERROR,
                                         hms.ErrorDestination.DISPLAYLIST);
        }
        else
        {
          this.humiditySeries = DataManager.findGage(humidity,
              TimeSeriesGageType.HUMIDITY);
          if (humiditySeries == null)
          {
            numErrors++;
            hms.ErrorProcessor.notifyError(22604,
                                           new Object[]
                                           { this.getName()},
                                           hms.ErrorLevel.ERROR,
                                           hms.ErrorDestination.DISPLAYLIST);
          }
          else
          {
            int result = humiditySeries.validate();
            if (result > 0)
            {
              hms.ErrorProcessor.notifyError(22602,
                                             new Object[]
                                             { this.getName()},
                                             hms.ErrorLevel.ERROR,
                                             hms.ErrorDestination.DISPLAYLIST);
              numErrors += result;
            }
          }
        }
        break;
      default:
        break;
    }

    String windSpeed = this.getWindSpeedGageName();
    if (windSpeed == null || windSpeed.length() == 0)
    {
      numErrors++;
      hms.ErrorProcessor.notifyError(22605,
                                     new Object[]
                                     { this.getName()},
                                     hms.ErrorLevel.ERROR,
                                     hms.ErrorDestination.DISPLAYLIST);
    }
    else
    {
      this.windSpeedSeries = DataManager.findGage(windSpeed,
          TimeSeriesGageType.WINDSPEED);
      if (windSpeedSeries == null)
      {
        numErrors++;
        hms.ErrorProcessor.notifyError(22606,
                                       new Object[]
                                       { this.getName()},
                                       hms.ErrorLevel.ERROR,
                                       hms.ErrorDestination.DISPLAYLIST);
      }
      else
      {
        int result = windSpeedSeries.validate();
        if (result > 0)
        {
          hms.ErrorProcessor.notifyError(22602,
                                         new Object[]
                                         { this.getName()},
                                         hms.ErrorLevel.ERROR,
                                         hms.ErrorDestination.DISPLAYLIST);
          numErrors += result;
        }
        else
        {
          //validate the wind speed height
          hms.ParameterValue height = windSpeedSeries.getReferenceHeight();

          // The reference height is checked only after the wind gage itself validates. Each of the
          // two failures adds one error.
          if (!height.isValid())
          {
            numErrors++;
            hms.ErrorProcessor.notifyError(22607,
                                           new Object[]
                                           { windSpeed, this.getName()},
                                           hms.ErrorLevel.ERROR,
                                           hms.ErrorDestination.DISPLAYLIST);
          }
          else
          {
            int ok = height.getStatus();
            if (ok != 0)
            {
              numErrors++;
              hms.ErrorProcessor.notifyError
                  (22608,
                   new Object[]
                   { windSpeed, this.getName()},
                   hms.ErrorLevel.ERROR,
                   hms.ErrorDestination.DISPLAYLIST);
            }
            else
            {
              // This is the only place the field is set. If any earlier wind check fails, it keeps
              // its previous value, which is 0.0 on a fresh element.
              solarRadiation = height.getValueContainer().value();
            }
          }
        }
      }
    }
    return numErrors;
  }

  /**
   * Sizes the air temperature output to the same value count as the base element and passes
   * getRank() as its output units.
   */
  public void allocate(int startCount)
  {
    super.allocate(startCount);
    getTimeSeriesBuilder().setOutputUnits(this.getRank());
    getTimeSeriesBuilder().setNumberOfValues(startCount);
  }

  public int compute()
  {
    // Stepping goes through computeAt and computeSeries; calling this directly always throws.
    throw new UnsupportedOperationException("PenmanMonteithEt.compute()");
  }

  public int getStatusCount() {
    return 0;
  }

  /**
   * computeAt
   *
   * @param index int
   * @param t HecTime
   * @param dt int
   * @return int
   */
  public int computeAt(int index, HecTime t, int dt)
  {
    // All averages cover the interval ending at t. Example: t = 12:00 and dt = 60 gives 11:00 to
    // 12:00.
    HecTime timeAtStartOfInterval = new HecTime(t);
    timeAtStartOfInterval.subtractMinutes(dt);

    EtInputs inputs = new EtInputs();
    inputs.setTime(t);
    inputs.setTimeStep(dt);
    inputs.setPressure(atmosphericPressure);
    // Takes whatever values the met element's radiation components last held, so the order of
    // those components' steps relative to this call decides which step's radiation is used.
    inputs.setShortWaveRadiation( getMetElement().getShortWaveRadiation().
                                 getLastRadiation());
    inputs.setLongWaveRadiation( getMetElement().getLongWaveRadiation().
                                getLastRadiation());

    double airTemperature = averageAirTemperature(timeAtStartOfInterval, t);
    inputs.setAirTemperature(airTemperature);
    // Records the interval-average air temperature at the same index as the ET value, feeding the
    // extra output series.
    getTimeSeriesBuilder().setValue(index, airTemperature);
    double val;
    double humidity;

    switch (this.getVaporPressureType())
    {
      case DEW_POINT:
        val = averageDewPoint(timeAtStartOfInterval, t);
        // Dew point is turned into relative humidity over water at the fixed pressure, because
        // PenmanMonteithUtil works from relative humidity in percent.
        humidity = HumidityUtil.relativeHumidity(airTemperature,
                                                 val,
                                                 atmosphericPressure,
                                                 WaterSurfaceType.WATER);
        inputs.setHumidity(humidity);
        break;
      case RELATIVE_HUMIDITY:
        val = averageHumidity(timeAtStartOfInterval, t);
        inputs.setHumidity(val);
        break;
      // For any other type, no humidity is put on inputs.
      default:
        break;
    }

    val = averageWindSpeed(timeAtStartOfInterval, t);
    inputs.setWindSpeed(val);
    // Wind height comes from the field that getRecordCount filled with the wind gage's reference
    // height.
    inputs.setWindHeight(solarRadiation);

    val = PenmanMonteithUtil.computeReferenceEt(inputs);

    // Example: a reference ET of 4.0 with coefficient 1.2 stores 4.8 both at index and as lastEt.
    setValueAt(index, getCoefficient() * val);
    setLastEt(getCoefficient() * val);

    return 0;
  }

  private void setLastEt(double value)
  {
    lastEt = value;
  }

  public double getLastEt()
  {
    return lastEt;
  }

  /**
   * getCount
   *
   * @param minGage int
   * @return int
   */
  public int load(int minGage)
  {

    // Reads nothing and allocates nothing; all inputs come from gages at compute time.
    return 0;
  }

  /**
   * readProperties
   *
   * @param parsData List
   */
  public void readCards(java.util.List parsData)
  {
    // Walks the records in order, skipping ones already processed. Keys are matched
    // case-insensitively, each match goes through its setter (so gages are looked up and listeners
    // notified) and is marked processed. Unknown keys stay unprocessed for other readers. EndEt is
    // marked and ends the scan, leaving later records untouched. The coefficient is not read here.
    java.util.Iterator i = parsData.iterator();

    while (i.hasNext())
    {
      ParameterRecord pr = (ParameterRecord) i.next();
      if (pr.processed)
      {
        continue;
      }

      if (pr.key.equalsIgnoreCase("AirTemperatureGageName"))
      {
        this.setAirTemperatureGageName(pr.value);
        pr.processed = true;
      }
      else if (pr.key.equalsIgnoreCase("DewPointGageName"))
      {
        this.setDewPointGageName(pr.value);
        pr.processed = true;
      }
      else if (pr.key.equalsIgnoreCase("HumidityGageName"))
      {
        this.setHumidityGageName(pr.value);
        pr.processed = true;
      }
      else if (pr.key.equalsIgnoreCase("WindSpeedGageName"))
      {
        this.setWindSpeedGageName(pr.value);
        pr.processed = true;
      }
      else if (pr.key.equalsIgnoreCase("VaporPressureType"))
      {
        this.setVaporPressureType(VaporPressureCalculationType.fromString(pr.
            value));
        pr.processed = true;
      }
      else if (pr.key.equalsIgnoreCase("EndEt"))
      {
        pr.processed = true;
        break;
      }
    }
  }

  /**
   * write
   *
   * @param pw PrintWriter
   * @return int
   */
  public synchronized int writeProperties(PrintWriter pw)
  {
    // Writes a Begin Et / End Et block. Only the humidity gage that matches the vapor pressure
    // type is written, empty names are omitted, and the coefficient is not written.
    pw.println();
    pw.println("     Begin Et: ");
    VaporPressureCalculationType type = this.getVaporPressureType();

    pw.println("     Vapor Pressure Type: " +
               type);

    String temperature = this.getAirTemperatureGageName();
    if (temperature != null && temperature.length() > 0)
    {
      pw.println("     Air Temperature Gage Name: " +
                 temperature);
    }

    switch (type)
    {
      case DEW_POINT:
        String dewPoint = this.getDewPointGageName();
        if (dewPoint != null && dewPoint.length() > 0)
        {
          pw.println("     Dew Point Gage Name: " + dewPoint);
        }
        break;
      case RELATIVE_HUMIDITY:
        String humidity = this.getHumidityGageName();
        if (humidity != null && humidity.length() > 0)
        {
          pw.println("     Humidity Gage Name: " + humidity);
        }
        break;
      default:
        break;
    }

    String wind = this.getWindSpeedGageName();
    if (wind != null && wind.length() > 0)
    {
      pw.println("     Wind Speed Gage Name: " + wind);
    }

    pw.println("     End Et:");
    setDerived(false);
    return 0;
  }

  /**
   * isComputed
   *
   * @return boolean
   */
  public boolean isComputed()
  {
    // Unlike the no-ET element, this one reports computed values.
    return true;
  }

  /**
   * computeSeries
   *
   * @param index int
   * @param t HecTime
   * @param dt int
   * @return int
   */
  public int computeSeries(int index, HecTime t, int dt)
  {
    return computeAt(index, t, dt);
  }

  /**
   * getGageType
   *
   * @return ComponentKind
   */
  public ComponentKind getGageType()
  {
    return ComponentKind.PENMAN_MONTEITH_ET;
  }

  /**
   * getTimeSeriesList
   *
   * @return List
   */
  public java.util.List getComponentList(String computedDataName)
  {
    // Appends the air temperature series, tagged as AIR_TEMPERATURE, after the base list. The
    // series is added only when the builder already holds one.
    java.util.List seriesList = super.getComponentList(computedDataName);
    HmsTimeSeries tms = getTimeSeriesBuilder().getSeries();
    if (tms != null)
    {
      tms.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.
                                                  AIR_TEMPERATURE));
      seriesList.add(tms);
    }
    return seriesList;
  }

  public java.util.List getItems()
  {
    java.util.List seriesTypes = super.getItems();
    // Keeps the advertised types in line with the series that getComponentList adds.
    seriesTypes.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.
                                                AIR_TEMPERATURE));
    return seriesTypes;
  }

  public void onTextChange(String origName, String newName, String cPart)
  {
    super.onTextChange(origName, newName, cPart);
    ModelTimeSeries timeSeries = getTimeSeriesBuilder();
    // Keeps the air temperature output's pathname parts in step with the element's rename.
    timeSeries.setPathnameParts(origName, newName, DataSettings.getDefaultCPart(),
                                cPart);
  }

  public void setInterval(int interval)
  {
    super.setInterval(interval);
    ModelTimeSeries ts = getTimeSeriesBuilder();
    // The output buffer is flushed for the new interval after the base class has taken it.
    ts.flushBuffer(interval);
  }

  public void onTimeWindow(HecTime start, HecTime end, int interval)
  {
    super.onTimeWindow(start, end, interval);
    ModelTimeSeries timeSeries = getTimeSeriesBuilder();
    // The extra output series is given the same window and interval as the base element.
    timeSeries.setTimes(start, end, interval);
  }

  public VaporPressureCalculationType getVaporPressureType()
  {
    return vaporPressureType;
  }

  public void setVaporPressureType(VaporPressureCalculationType type)
  {
    // Setting the current type again neither stores nor notifies.
    if (this.vaporPressureType.equals(type))
    {
      return;
    }

    this.vaporPressureType = type;
    this.notifyVaporPressureType(this.vaporPressureType);
  }

  private double averageAirTemperature(HecTime start, HecTime end)
  {
    // The average over start to end is written into the container. Both literal arguments are
    // passed straight to getAverage.
    int action = 2;
    int units = 1;
    doubleContainer result = new doubleContainer();
    airTemperatureSeries.getAverage(start, end, action, units, result);
    return result.value;
  }

  private double averageDewPoint(HecTime start, HecTime end)
  {
    int action = 2;
    int units = 1;
    doubleContainer result = new doubleContainer();
    dewPointSeries.getAverage(start, end, action, units, result);
    return result.value;
  }

  private double averageHumidity(HecTime start, HecTime end)
  {
    int action = 2;
    int units = 1;
    doubleContainer result = new doubleContainer();
    humiditySeries.getAverage(start, end, action, units, result);
    return result.value;
  }

  private double averageWindSpeed(HecTime start, HecTime end)
  {
    int action = 2;
    int units = 1;
    // The factor is 1/3.6. Example: 36 km/h becomes 10 m/s.
    doubleContainer avWindSpeedContainer = new doubleContainer();
    windSpeedSeries.getAverage(start, end, action, units,
                               avWindSpeedContainer);
    // km/h to m/s
    double measuredSpeed = avWindSpeedContainer.value * 0.2777777777777778;
    return measuredSpeed;
  }

  /**
   * Gridded variant. The interval averages are computed once and copied into every cell, so all
   * cells in the group get the same values. Humidity comes from the dew point gage for the dew
   * point type, and from the humidity gage otherwise.
   */
  public void computeBasinGroup(BasinElementGroup group, int index, HecTime t,
                                int dt)
  {
    HecTime timeAtStartOfInterval = new HecTime(t);
    timeAtStartOfInterval.subtractMinutes(dt);

    // No ET is computed here and the coefficient is not applied; only the cell inputs and the
    // temperature output are updated.
    double temperature = averageAirTemperature(timeAtStartOfInterval, t);
    double humidity;
    if (this.getVaporPressureType() == VaporPressureCalculationType.DEW_POINT)
    {
      humidity = HumidityUtil.relativeHumidity(temperature,
          averageDewPoint(timeAtStartOfInterval, t), atmosphericPressure,
          WaterSurfaceType.WATER);
    }
    else
    {
      humidity = averageHumidity(timeAtStartOfInterval, t);
    }
    double windSpeed = averageWindSpeed(timeAtStartOfInterval, t);

    java.util.Iterator iter = group.getCells().iterator();
    while (iter.hasNext())
    {
      BasinCell cell = (BasinCell) iter.next();
      // Each cell's state must be a CellEvapData, or the cast throws.
      CellEvapData cellData = (CellEvapData) getCellState(cell);
      cellData.setAirTemperature(temperature);
      cellData.setHumidity(humidity);
      cellData.setWindSpeed(windSpeed);

      cellData.setPressure(atmosphericPressure);
      // The field passed here is the wind reference height captured in getRecordCount.
      cellData.setSolarRadiation(solarRadiation);

    }
    // Writes the same temperature output that computeAt writes, so the series is filled on both
    // paths.
    getTimeSeriesBuilder().setValue(index, temperature);
  }

  private void notifyAirTemperatureGage(String newName)
  {
    // beginUpdate runs once per notification, before any listener is called.
    this.beginUpdate();

    java.util.Iterator iter = this.getListeners().iterator();
    while (iter.hasNext())
    {
      // Listeners that are not EtGageListener are skipped through the caught ClassCastException,
      // so mixed listener lists are allowed.
      Object l = iter.next();

      try
      {
        EtGageListener li = (EtGageListener) l;
        li.airTemperatureGageChanged(newName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  private void notifyDewPointGage(String newName)
  {
    // Same pattern as notifyAirTemperatureGage, for dew point.
    this.beginUpdate();

    java.util.Iterator iter = this.getListeners().iterator();
    while (iter.hasNext())
    {
      Object l = iter.next();

      try
      {
        EtGageListener li = (EtGageListener) l;
        li.dewPointGageChanged(newName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  private void notifyHumidityGage(String newName)
  {
    // Same pattern, for humidity.
    this.beginUpdate();

    java.util.Iterator iter = this.getListeners().iterator();
    while (iter.hasNext())
    {
      Object l = iter.next();

      try
      {
        EtGageListener li = (EtGageListener) l;
        li.humidityGageChanged(newName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  private void notifyWindSpeedGage(String newName)
  {
    // Same pattern, for wind speed.
    this.beginUpdate();

    java.util.Iterator iter = this.getListeners().iterator();
    while (iter.hasNext())
    {
      Object l = iter.next();

      try
      {
        EtGageListener li = (EtGageListener) l;
        li.windSpeedGageChanged(newName);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  private void notifyVaporPressureType(VaporPressureCalculationType newType)
  {
    // Same pattern, for the vapor pressure type.
    this.beginUpdate();

    java.util.Iterator iter = this.getListeners().iterator();
    while (iter.hasNext())
    {
      Object l = iter.next();

      try
      {
        EtGageListener li = (EtGageListener) l;
        li.vaporPressureTypeChanged(newType);
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  /**
   * Starts from the base class count and adds one for each name here that matches origName under
   * the given gage type. Temperature covers both air temperature and dew point, so one gage used
   * for both adds 2. Each rename goes through the setter, which relinks and notifies.
   */
  public int renameGage(String origName, String newName,
                        TimeSeriesGageType type)
  {
    int  reverted = super.renameGage(origName, newName, type);

    if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
    {
      if (DataSettings.getNameMatcher().equals(origName,
                                              this.getAirTemperatureGageName()))
      {
        this.setAirTemperatureGageName(newName);
        reverted++;
      }
      if (DataSettings.getNameMatcher().equals(origName,
                                               this.getDewPointGageName()))
      {
        this.setDewPointGageName(newName);
        reverted++;
      }

    }
    else if (type.equals(TimeSeriesGageType.HUMIDITY))
    {
      if (DataSettings.getNameMatcher().equals(origName,
                                              this.getHumidityGageName()))
      {
        this.setHumidityGageName(newName);
        reverted++;
      }
    }
    else if (type.equals(TimeSeriesGageType.WINDSPEED))
    {
      if (DataSettings.getNameMatcher().equals(origName,
                                               this.getWindSpeedGageName()))
      {
        this.setWindSpeedGageName(newName);
        reverted++;
      }
    }
    return reverted;
  }

  /**
   * Works like renameGage, but clears matching names to empty. The setter then closes the old
   * link, and getRecordCount will report the input as missing.
   */
  public int removeGage(String gageName, TimeSeriesGageType type)
  {

    int  result = super.removeGage(gageName, type);

    if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
    {
      if (DataSettings.getNameMatcher().equals(gageName,
                                              this.getAirTemperatureGageName()))
      {
        this.setAirTemperatureGageName("");
        result++;
      }
      if (DataSettings.getNameMatcher().equals(gageName,
                                               this.getDewPointGageName()))
      {
        this.setDewPointGageName("");
        result++;
      }
    }
    else if (type.equals(TimeSeriesGageType.HUMIDITY))
    {
      if (DataSettings.getNameMatcher().equals(gageName,
                                              this.getHumidityGageName()))
      {
        this.setHumidityGageName("");
        result++;
      }
    }
    else if (type.equals(TimeSeriesGageType.WINDSPEED))
    {
      if (DataSettings.getNameMatcher().equals(gageName,
                                               this.getWindSpeedGageName()))
      {
        this.setWindSpeedGageName("");
        result++;
      }
    }
    return result;
  }

  /**
   * True if the base class reports data. Otherwise the gages are checked in the order air
   * temperature, humidity, dew point, wind, and the first where thisTime is before the gage's last
   * modified time wins. When defaultEnabled is set, getLastModifiedDateTime is tried as a second
   * check. All four names are checked regardless of the vapor pressure type, and null names are
   * skipped.
   */
  public boolean hasDataAt(HecTime thisTime)
  {

    boolean hasData = super.hasDataAt(thisTime);
    if (hasData)
    {
      return hasData;
    }

    String gageName = this.getAirTemperatureGageName();
    if (gageName != null)
    {
      TimeSeriesGage gage = DataManager.findGage(gageName,
          TimeSeriesGageType.TEMPERATURE_GAGE);
      if (gage != null)
      {
        HecTime lastTime = gage.getLastModifiedTime();
        hasData = thisTime.lessThan(lastTime);
        if (!hasData && TimeSeriesGage.defaultEnabled)
        {
          lastTime = gage.getLastModifiedDateTime();
          hasData = thisTime.lessThan(lastTime);
        }
      }
    }
    if (hasData)
    {
      return hasData;
    }

    gageName = this.getHumidityGageName();
    if (gageName != null)
    {
      TimeSeriesGage gage = DataManager.findGage(gageName,
          TimeSeriesGageType.HUMIDITY);
      if (gage != null)
      {
        HecTime lastTime = gage.getLastModifiedTime();
        hasData = thisTime.lessThan(lastTime);
        if (!hasData && TimeSeriesGage.defaultEnabled)
        {
          lastTime = gage.getLastModifiedDateTime();
          hasData = thisTime.lessThan(lastTime);
        }
      }
    }
    if (hasData)
    {
      return hasData;
    }

    gageName = this.getDewPointGageName();
    if (gageName != null)
    {
      TimeSeriesGage gage = DataManager.findGage(gageName,
          TimeSeriesGageType.TEMPERATURE_GAGE);
      if (gage != null)
      {
        HecTime lastTime = gage.getLastModifiedTime();
        hasData = thisTime.lessThan(lastTime);
        if (!hasData && TimeSeriesGage.defaultEnabled)
        {
          lastTime = gage.getLastModifiedDateTime();
          hasData = thisTime.lessThan(lastTime);
        }
      }
    }
    if (hasData)
    {
      return hasData;
    }

    gageName = this.getWindSpeedGageName();
    if (gageName != null)
    {
      TimeSeriesGage gage = DataManager.findGage(gageName,
          TimeSeriesGageType.WINDSPEED);
      if (gage != null)
      {
        HecTime lastTime = gage.getLastModifiedTime();
        hasData = thisTime.lessThan(lastTime);
        if (!hasData && TimeSeriesGage.defaultEnabled)
        {
          lastTime = gage.getLastModifiedDateTime();
          hasData = thisTime.lessThan(lastTime);
        }
      }
    }

    return hasData;
  }

  private double getCoefficient()
  {
    return coefficient;
  }

  public void setCoefficient(double value)
  {
    coefficient = value;
  }

  /**
   * Created on first use as a PER_AVER series converting between DEG C and DEG F. Every accessor
   * goes through here, so the series exists whenever it is touched.
   */
  private ModelTimeSeries getTimeSeriesBuilder()
  {
    if (timeSeriesCache == null)
    {
      timeSeriesCache = new ModelTimeSeries(
          DssDataType.PER_AVER, 2,
          new UnitConversion("DEG C",
                             "DEG F", true));

    }

    return timeSeriesCache;
  }

}
