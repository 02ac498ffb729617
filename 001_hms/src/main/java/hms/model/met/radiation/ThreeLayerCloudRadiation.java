package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.CloudLayers;
import hms.model.met.CloudType;
import hms.model.met.MetSubbasin;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The computation of incoming solar radiation accounts for the sun angle
 * as a function of latitude and time of year and the effects of
 * high, middle, and low altitude clouds with specific cloud cover percents.
 */
public class ThreeLayerCloudRadiation
    extends Radiation {

  /**
   * Used to compute solar radiation.
   */
  private SolarModel solarModel;

  /**
   * Name of gage for percent high cloud cover.
   */
  private String highCloudPercentGageName;

  /**
   * Name of gage for percent middle cloud cover.
   */
  private String middleCloudPercentGageName;

  /**
   * Name of gage for percent low cloud cover.
   */
  private String lowCloudPercentGageName;

  /**
   * Name of gage for high cloud altitude.
   */
  private String highCloudAltitudeGageName;

  /**
   * Name of gage for middle cloud altitude.
   */
  private String middleCloudAltitudeGageName;

  /**
   * Name of gage for low cloud altitude.
   */
  private String lowCloudAltitudeGageName;

  /**
   * Name of gage for high alt.  cloud type.
   */
  private String highCloudTypeGageName;

  /**
   * Name of gage for middle alt.  cloud type.
   */
  private String middleCloudTypeGageName;

  /**
   * Name of gage for low alt.  cloud type.
   */
  private String lowCloudTypeGageName;

  /**
   * Name of gage for air temperature.
   */
  private String airTemperatureGageName;

  /**
   * Name of gage for humidity.
   */
  private String humidityGageName;

  /**
   * The gage for the percent high cloud cover.
   */
  private GageValue highCloudPercentGage;

  /**
   * The gage for the percent middle cloud cover.
   */
  private GageValue middleCloudPercentGage;

  /**
   * The gage for the percent low cloud cover.
   */
  private GageValue lowCloudPercentGage;

  /**
   * The gage for high cloud altitude.
   */
  private GageValue highCloudAltitudeGage;

  /**
   * The gage for middle cloud altitude.
   */
  private GageValue middleCloudAltitudeGage;

  /**
   * The gage for low cloud altitude.
   */
  private GageValue lowCloudAltitudeGage;

  /**
   * The gage for high altitude cloud type.
   */
  private GageValue highCloudTypeGage;

  /**
   * The gage for middle altutude cloud type.
   */
  private GageValue middleCloudTypeGage;

  /**
   * The gage for low altitude cloud type.
   */
  private GageValue lowCloudTypeGage;

  /**
   * The gage for the air temperature.
   */
  private GageValue airTemperatureGage;

  /**
   * The gage for the humidity.
   */
  private GageValue humidityGage;

  /**
   * The percent high cloud cover gage values.
   */
  private double[] highCloudPercentValues;

  /**
   * The percent middle cloud cover gage values.
   */
  private double[] middleCloudPercentValues;

  /**
   * The percent low cloud cover gage values.
   */
  private double[] lowCloudPercentValues;

  /**
   * The high cloud altitude gage values.
   */
  private double[] highCloudAltitudeValues;

  /**
   * The middle cloud altitude gage values.
   */
  private double[] middleCloudAltitudeValues;

  /**
   * The low cloud altitude gage values.
   */
  private double[] lowCloudAltitudeValues;

  /**
   * The air temperature gage values.
   */
  private double[] airTemperatureValues;

  /**
   * The humidity gage values.
   */
  private double[] humidityValues;

  /**
   * Constructs radiation for sub-basin.
   *
   * @param subbasin the parent sub-basin.
   * @param index the index
   * @param type the radiation type (short-wave or long-wave)
   */
  public ThreeLayerCloudRadiation(MetSubbasin subbasin, int index,
                                  RadiationType type) {
    super(subbasin, index, type);
    highCloudPercentGageName = "";
    middleCloudPercentGageName = "";
    lowCloudPercentGageName = "";
    highCloudAltitudeGageName = "";
    middleCloudAltitudeGageName = "";
    lowCloudAltitudeGageName = "";
    highCloudTypeGageName = "";
    middleCloudTypeGageName = "";
    lowCloudTypeGageName = "";
    airTemperatureGageName = "";
    humidityGageName = "";
    highCloudPercentGage = null;
    middleCloudPercentGage = null;
    lowCloudPercentGage = null;
    highCloudAltitudeGage = null;
    middleCloudAltitudeGage = null;
    lowCloudAltitudeGage = null;
    highCloudTypeGage = null;
    middleCloudTypeGage = null;
    lowCloudTypeGage = null;
    airTemperatureGage = null;
    humidityGage = null;
  }

  /**
   * Constructs a copy of another radiation for the given parent.
   * The cloud type gage names are not copied.
   *
   * @param other the other radiation to copy
   * @param parent the sub-basin parent of the radiation being constructed
   */
  public ThreeLayerCloudRadiation(ThreeLayerCloudRadiation other,
                                  MetSubbasin parent) {
    super(other, parent);
    highCloudPercentGageName = other.highCloudPercentGageName;
    middleCloudPercentGageName = other.middleCloudPercentGageName;
    lowCloudPercentGageName = other.lowCloudPercentGageName;
    highCloudAltitudeGageName = other.highCloudAltitudeGageName;
    middleCloudAltitudeGageName = other.middleCloudAltitudeGageName;
    lowCloudAltitudeGageName = other.lowCloudAltitudeGageName;
    // The cloud type gage names are reset rather than copied, so the copy starts with no type
    // gages.
    highCloudTypeGageName = "";
    middleCloudTypeGageName = "";
    lowCloudTypeGageName = "";
    airTemperatureGageName = other.airTemperatureGageName;
    humidityGageName = other.humidityGageName;
    // Gages are looked up again by name rather than shared, so the copy holds gage objects of its
    // own.
    highCloudPercentGage =
        createGage(highCloudPercentGageName, TimeSeriesGageType.PERCENT);
    middleCloudPercentGage =
        createGage(middleCloudPercentGageName, TimeSeriesGageType.PERCENT);
    lowCloudPercentGage =
        createGage(lowCloudPercentGageName, TimeSeriesGageType.PERCENT);
    highCloudAltitudeGage =
        createGage(highCloudAltitudeGageName, TimeSeriesGageType.ALTITUDE);
    middleCloudAltitudeGage =
        createGage(middleCloudAltitudeGageName, TimeSeriesGageType.ALTITUDE);
    lowCloudAltitudeGage =
        createGage(lowCloudAltitudeGageName, TimeSeriesGageType.ALTITUDE);
    highCloudTypeGage = null;
    middleCloudTypeGage = null;
    lowCloudTypeGage = null;
    airTemperatureGage =
        createGage(airTemperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
    humidityGage =
        createGage(humidityGageName, TimeSeriesGageType.HUMIDITY);
  }

  // create gage for gage name and gage type
  private GageValue createGage(String name, TimeSeriesGageType type) {
    // Returns null for a null or empty name, or for a name that DataManager does not know.
    GageValue gage = null;
    if (name != null && name.length() > 0) {
      TimeSeriesGage timeSeriesGage = DataManager.getGage(name, type);
      if (timeSeriesGage != null) {
        gage = new GageValue(this, this, timeSeriesGage);
      }
    }
    return gage;
  }

  /**
   * Releases the gages held by this radiation.
   */
  @Override
  public void release() {
    // Each gage is released and set to null, so calling release twice does nothing more the second
    // time.
    if (highCloudPercentGage != null) {
      highCloudPercentGage.detach();
      highCloudPercentGage = null;
    }
    if (middleCloudPercentGage != null) {
      middleCloudPercentGage.detach();
      middleCloudPercentGage = null;
    }
    if (lowCloudPercentGage != null) {
      lowCloudPercentGage.detach();
      lowCloudPercentGage = null;
    }
    if (highCloudAltitudeGage != null) {
      highCloudAltitudeGage.detach();
      highCloudAltitudeGage = null;
    }
    if (middleCloudAltitudeGage != null) {
      middleCloudAltitudeGage.detach();
      middleCloudAltitudeGage = null;
    }
    if (lowCloudAltitudeGage != null) {
      lowCloudAltitudeGage.detach();
      lowCloudAltitudeGage = null;
    }
    if (highCloudTypeGage != null) {
      highCloudTypeGage.detach();
      highCloudTypeGage = null;
    }
    if (middleCloudTypeGage != null) {
      middleCloudTypeGage.detach();
      middleCloudTypeGage = null;
    }
    if (lowCloudTypeGage != null) {
      lowCloudTypeGage.detach();
      lowCloudTypeGage = null;
    }
    if (airTemperatureGage != null) {
      airTemperatureGage.detach();
      airTemperatureGage = null;
    }
    if (humidityGage != null) {
      humidityGage.detach();
      humidityGage = null;
    }
    // The parent is released last, after this element's own gages.
    super.release();
  }

  /**
   * Returns the radiation method.
   *
   * @return RadiationMethod.THREE_LAYER_CLOUD
   */
  @Override
  public RadiationMethod getMethod() {
    return RadiationMethod.THREE_LAYER_CLOUD;
  }

  /**
   * Validate that everything is OK for a run to happen.  The validation
   * status will be posted to the error-message listeners.  The validation
   * must happen even if errors are encountered so that all errors are
   * posted to the error-posting mechanism.
   *
   * @return the total number of errors
   */
  @Override
  public int getRecordCount() {
    // Every check runs even after an error so that all messages are posted. Warnings are posted
    // but never counted.
    int errorCount = 0;

    // validate latitude
    double latitude = getBasinFirstValue();
    // The value -3.4028234663852886E38 is -Float.MAX_VALUE widened to double, and it marks a
    // latitude that was never set. It is tested before the range check so that an unset latitude
    // is reported with its own message rather than as out of range.
    if (latitude == -3.4028234663852886E38) {
      errorCount++;
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22263, arguments,
                                           ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
    }
    else if (latitude < -90.0 || latitude > 90.0) {
      errorCount++;
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22264, arguments,
                                           ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
    }

    // validate longitude
    double longitude = getBasinSecondValue();
    // The same -Float.MAX_VALUE marker means the longitude was never set; only a set longitude
    // goes on to the -180..180 range check.
    if (longitude == -3.4028234663852886E38) {
      errorCount++;
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22265, arguments,
                                           ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
    }
    else if (longitude < -180.0 || longitude > 180.0) {
      errorCount++;
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22266, arguments,
                                           ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
    }

    // validate percent high cloud gage
    String gageName = getHighCloudPercentGageName();
    // An empty cloud percent gage name is only a warning and adds nothing to the error count.
    // compute then passes the missing-value marker for that layer.
    if (gageName == null || gageName.length() == 0) {
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22250, arguments,
                                           ErrorLevel.WARNING,
                                           ErrorDestination.DISPLAYLIST);
    }
    else {
      // A named gage that cannot be found counts as one error. If it is found, its own validation
      // errors are added to the count.
      TimeSeriesGage gage = DataManager.getGage(gageName, TimeSeriesGageType.PERCENT);
      if (gage == null) {
        errorCount++;
        Object[] arguments = new Object[]{gageName};
        ErrorProcessor.notifyError(22251, arguments,
                                             ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
      }
      else {
        int gageErrorCount = gage.validate();
        if (gageErrorCount > 0) {
          Object[] arguments = new Object[]{getName()};
          ErrorProcessor.notifyError(22252, arguments,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
          errorCount += gageErrorCount;
        }
      }
    }

    // validate percent middle cloud gage
    gageName = getMiddleCloudPercentGageName();
    if (gageName == null || gageName.length() == 0) {
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22253, arguments,
                                           ErrorLevel.WARNING,
                                           ErrorDestination.DISPLAYLIST);
    }
    else {
      TimeSeriesGage gage = DataManager.getGage(gageName, TimeSeriesGageType.PERCENT);
      if (gage == null) {
        errorCount++;
        Object[] arguments = new Object[]{gageName};
        ErrorProcessor.notifyError(22251, arguments,
                                             ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
      }
      else {
        int gageErrorCount = gage.validate();
        if (gageErrorCount > 0) {
          Object[] arguments = new Object[]{getName()};
          ErrorProcessor.notifyError(22252, arguments,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
          errorCount += gageErrorCount;
        }
      }
    }

    // validate percent low cloud gage
    gageName = getLowCloudPercentGageName();
    if (gageName == null || gageName.length() == 0) {
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22254, arguments,
                                           ErrorLevel.WARNING,
                                           ErrorDestination.DISPLAYLIST);
    }
    else {
      TimeSeriesGage gage = DataManager.getGage(gageName, TimeSeriesGageType.PERCENT);
      if (gage == null) {
        errorCount++;
        Object[] arguments = new Object[]{gageName};
        ErrorProcessor.notifyError(22251, arguments,
                                             ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
      }
      else {
        int gageErrorCount = gage.validate();
        if (gageErrorCount > 0) {
          Object[] arguments = new Object[]{getName()};
          ErrorProcessor.notifyError(22252, arguments,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
          errorCount += gageErrorCount;
        }
      }
    }

    // validate high cloud altitude gage
    gageName = getHighCloudAltitudeGageName();
    if (gageName == null || gageName.length() == 0) {
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22255, arguments,
                                           ErrorLevel.WARNING,
                                           ErrorDestination.DISPLAYLIST);
    }
    else {
      TimeSeriesGage gage = DataManager.getGage(gageName,
                                                            TimeSeriesGageType.
                                                            ALTITUDE);
      if (gage == null) {
        errorCount++;
        Object[] arguments = new Object[]{gageName};
        ErrorProcessor.notifyError(22256, arguments,
                                             ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
      }
      else {
        int gageErrorCount = gage.validate();
        if (gageErrorCount > 0) {
          Object[] arguments = new Object[]{getName()};
          ErrorProcessor.notifyError(22252, arguments,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
          errorCount += gageErrorCount;
        }
      }
    }

    // validate middle cloud altitude gage
    gageName = getMiddleCloudAltitudeGageName();
    if (gageName == null || gageName.length() == 0) {
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22257, arguments,
                                           ErrorLevel.WARNING,
                                           ErrorDestination.DISPLAYLIST);
    }
    else {
      TimeSeriesGage gage = DataManager.getGage(gageName,
                                                            TimeSeriesGageType.
                                                            ALTITUDE);
      if (gage == null) {
        errorCount++;
        Object[] arguments = new Object[]{gageName};
        ErrorProcessor.notifyError(22256, arguments,
                                             ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
      }
      else {
        int gageErrorCount = gage.validate();
        if (gageErrorCount > 0) {
          Object[] arguments = new Object[]{getName()};
          ErrorProcessor.notifyError(22252, arguments,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
          errorCount += gageErrorCount;
        }
      }
    }

    // validate low cloud altitude gage
    gageName = getLowCloudAltitudeGageName();
    if (gageName == null || gageName.length() == 0) {
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22258, arguments,
                                           ErrorLevel.WARNING,
                                           ErrorDestination.DISPLAYLIST);
    }
    else {
      TimeSeriesGage gage = DataManager.getGage(gageName,
                                                            TimeSeriesGageType.
                                                            ALTITUDE);
      if (gage == null) {
        errorCount++;
        Object[] arguments = new Object[]{gageName};
        ErrorProcessor.notifyError(22256, arguments,
                                             ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
      }
      else {
        int gageErrorCount = gage.validate();
        if (gageErrorCount > 0) {
          Object[] arguments = new Object[]{getName()};
          ErrorProcessor.notifyError(22252, arguments,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
          errorCount += gageErrorCount;
        }
      }
    }

    // validate air temperature gage
    gageName = getAirTemperatureGageName();
    // Unlike the cloud gages, a missing air temperature gage name is an error and raises the
    // count.
    if (gageName == null || gageName.length() == 0) {
      errorCount++;
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22259, arguments,
                                           ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
    }
    else {
      TimeSeriesGage gage = DataManager.getGage(gageName,
                                                            TimeSeriesGageType.
                                                            TEMPERATURE_GAGE);
      if (gage == null) {
        errorCount++;
        Object[] arguments = new Object[]{gageName};
        ErrorProcessor.notifyError(22260, arguments,
                                             ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
      }
      else {
        int gageErrorCount = gage.validate();
        if (gageErrorCount > 0) {
          Object[] arguments = new Object[]{getName()};
          ErrorProcessor.notifyError(22252, arguments,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
          errorCount += gageErrorCount;
        }
      }
    }

    // validate humidity gage
    gageName = getHumidityGageName();
    // A missing humidity gage name is an error and raises the count, as it does for air
    // temperature.
    if (gageName == null || gageName.length() == 0) {
      errorCount++;
      Object[] arguments = new Object[]{getName()};
      ErrorProcessor.notifyError(22261, arguments,
                                           ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
    }
    else {
      TimeSeriesGage gage = DataManager.getGage(gageName,
                                                            TimeSeriesGageType.
                                                            HUMIDITY);
      if (gage == null) {
        errorCount++;
        Object[] arguments = new Object[]{gageName};
        ErrorProcessor.notifyError(22262, arguments,
                                             ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
      }
      else {
        int gageErrorCount = gage.validate();
        if (gageErrorCount > 0) {
          Object[] arguments = new Object[]{getName()};
          ErrorProcessor.notifyError(22252, arguments,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
          errorCount += gageErrorCount;
        }
      }
    }
    return errorCount;
  }

  /**
   * Computes radiation at time specified.
   *
   * @param index the index of the stored time for which values are
   * desired
   * @param forecastTime the time for which values are desired
   * @param cycle the cycle (iteration) number
   * @return always 0
   */
  @Override
  public int advance(int index, HecTime forecastTime, int cycle) {

    // set cloud cover (fraction and altitude) for layers 0 (high),
    // 1 (middle) and 2 (low)
    CloudLayers clouds = new CloudLayers();
    // Layer indexes are fixed: 0 is high, 1 is middle and 2 is low, matching the switch in
    // getLayerPercent and getLayerAltitude. Cover is passed as a fraction, so a gage value of 40
    // percent becomes 0.4.
    clouds.setCover(0, getLayerPercent(0, index));
    clouds.setCover(1, getLayerPercent(1, index));
    clouds.setCover(2, getLayerPercent(2, index));
    clouds.setAltitude(0, getLayerAltitude(0, index));
    clouds.setAltitude(1, getLayerAltitude(1, index));
    clouds.setAltitude(2, getLayerAltitude(2, index));
    // Cloud types are always fixed per layer here. The cloud type gage names are stored and
    // printed but never read during a compute.
    clouds.setType(0, CloudType.THIN_CIRRUS);
    clouds.setType(1, CloudType.ALTOCUMULUS);
    clouds.setType(2, CloudType.STRATUS);

    // get temperature and humidity
    double clearAirTemperature = getAirTemperature(index);
    double humidity = getHumidity(index);
    // The air's vapor pressure (kPa) is the humidity's share of the saturated vapor pressure at
    // the air temperature; missing when either is missing.
    double vaporPressure = -3.4028234663852886E38;
    if (clearAirTemperature != -3.4028234663852886E38 && humidity != -3.4028234663852886E38) {
      vaporPressure = humidity / 100.0 * hms.model.met.VaporPressure.saturatedVapor(clearAirTemperature);
    }

    // set data in solar model
    solarModel.setClouds(clouds);
    solarModel.setAirTemperature(clearAirTemperature);
    solarModel.setHumidity(humidity);
    solarModel.setVaporPressure(vaporPressure);
    // The interval length comes from getTimeStepMinutes here, while load reads gage values using
    // getIntervalMinutes.
    int minutesPerInterval = DataManager.getTimeStepMinutes();
    solarModel.compute(forecastTime, minutesPerInterval);

    // get solar value
    double solarValue = 0.0;
    // A radiation that is neither long-wave nor short-wave stores 0.0 for this index.
    if (isLongWave()) {
      solarValue = solarModel.getLongWave();
    }
    else if (isShortWave()) {
      solarValue = solarModel.getShortWave();
    }

    // set solar value
    recordRadiation(index, solarValue);

    return 0;
  }

  // get cloud layer cover fraction (percent / 100) at index
  private double getLayerPercent(int layer, int index) {
    // With no gage for the layer, or an unknown layer number, the -Float.MAX_VALUE marker is
    // returned undivided, so the solar model receives the missing-value marker rather than a
    // fraction.
    double percent = -3.4028234663852886E38;
    double[] values = null;
    switch (layer) {
      case 0:
        values = highCloudPercentValues;
        break;
      case 1:
        values = middleCloudPercentValues;
        break;
      case 2:
        values = lowCloudPercentValues;
        break;
      default:
        break;
    }
    if (values != null) {
      // The index must lie within the array built by load for the run window; a larger index
      // throws ArrayIndexOutOfBoundsException. For example, a gage value of 75 gives 0.75.
      percent = values[index] / 100.0;
    }
    return percent;
  }

  // get altitude of cloud layer at index
  private double getLayerAltitude(int layer, int index) {
    // With no gage for the layer, or an unknown layer number, the -Float.MAX_VALUE marker is
    // returned in place of an altitude.
    double altitude = -3.4028234663852886E38;
    double[] values = null;
    switch (layer) {
      case 0:
        values = highCloudAltitudeValues;
        break;
      case 1:
        values = middleCloudAltitudeValues;
        break;
      case 2:
        values = lowCloudAltitudeValues;
        break;
      default:
        break;
    }
    if (values != null) {
      altitude = values[index];
    }
    return altitude;
  }

  // get air temperture at index
  private double getAirTemperature(int index) {
    // Without a temperature gage, the -Float.MAX_VALUE marker is returned. validate reports a
    // missing temperature gage as an error, so a validated run always has values here.
    double value = -3.4028234663852886E38;
    if (airTemperatureValues != null) {
      value = airTemperatureValues[index];
    }
    return value;
  }

  // get relative humidity at index
  private double getHumidity(int index) {
    // Without a humidity gage, the -Float.MAX_VALUE marker is returned. As with temperature,
    // validate treats a missing humidity gage name as an error.
    double value = -3.4028234663852886E38;
    if (humidityValues != null) {
      value = humidityValues[index];
    }
    return value;
  }

  /**
   * Apply (modify) properties.
   * Special case: For properties of sub-basin, sets "handled" flag IN list.
   *
   * @param props the properties to apply
   */
  @Override
  public void attachSeries(List props) {
    int count = props.size();
    for (int i = 0; i < count; ++i) {
      ParameterRecord record = (ParameterRecord)props.get(i);
      // Records already marked as handled by an earlier element are skipped. Matching ignores
      // case.
      if (!record.processed) {
        if (record.key.equalsIgnoreCase("HighCloudPercentGageName")) {
          setHighCloudPercentGageName(record.value);
          record.processed = true;
        }
        else if (record.key.equalsIgnoreCase("MiddleCloudPercentGageName")) {
          setMiddleCloudPercentGageName(record.value);
          record.processed = true;
        }
        else if (record.key.equalsIgnoreCase("LowCloudPercentGageName")) {
          setLowCloudPercentGageName(record.value);
          record.processed = true;
        }
        else if (record.key.equalsIgnoreCase("HighCloudAltitudeGageName")) {
          setHighCloudAltitudeGageName(record.value);
          record.processed = true;
        }
        else if (record.key.equalsIgnoreCase("MiddleCloudAltitudeGageName")) {
          setMiddleCloudAltitudeGageName(record.value);
          record.processed = true;
        }
        else if (record.key.equalsIgnoreCase("LowCloudAltitudeGageName")) {
          setLowCloudAltitudeGageName(record.value);
          record.processed = true;
        }
        else if (record.key.equalsIgnoreCase("HighCloudTypeGageName")) {
          setHighCloudTypeGageName(record.value);
          record.processed = true;
        }
        else if (record.key.equalsIgnoreCase("MiddleCloudTypeGageName")) {
          setMiddleCloudTypeGageName(record.value);
          record.processed = true;
        }
        else if (record.key.equalsIgnoreCase("LowCloudTypeGageName")) {
          setLowCloudTypeGageName(record.value);
          record.processed = true;
        }
        else if (record.key.equalsIgnoreCase("AirTemperatureGageName")) {
          setAirTemperatureGageName(record.value);
          record.processed = true;
        }
        else if (record.key.equalsIgnoreCase("HumidityGageName")) {
          setHumidityGageName(record.value);
          record.processed = true;
        }
        else if (record.key.equalsIgnoreCase("EndRadiation")) {
          record.processed = true;
          break;
        }
      }
    }
  }

  /**
   * Write radiation parameters.
   *
   * @param printWriter the print writer
   * @return the error code (0 is normal)
   */
  @Override
  public int writeSummary(PrintWriter printWriter) {
    super.writeSummary(printWriter);
    String name = getHighCloudPercentGageName();
    // Empty or null names are never written, so reading the output back leaves those fields at
    // their defaults.
    if (name != null && name.length() > 0) {
      printWriter.println("     High Cloud Percent Gage Name: " + name);
    }
    name = getMiddleCloudPercentGageName();
    if (name != null && name.length() > 0) {
      printWriter.println("     Middle Cloud Percent Gage Name: " + name);
    }
    name = getLowCloudPercentGageName();
    if (name != null && name.length() > 0) {
      printWriter.println("     Low Cloud Percent Gage Name: " + name);
    }
    name = getHighCloudAltitudeGageName();
    if (name != null && name.length() > 0) {
      printWriter.println("     High Cloud Altitude Gage Name: " + name);
    }
    name = getMiddleCloudAltitudeGageName();
    if (name != null && name.length() > 0) {
      printWriter.println("     Middle Cloud Altitude Gage Name: " + name);
    }
    name = getLowCloudAltitudeGageName();
    if (name != null && name.length() > 0) {
      printWriter.println("     Low Cloud Altitude Gage Name: " + name);
    }
    name = getHighCloudTypeGageName();
    if (name != null && name.length() > 0) {
      printWriter.println("     High Cloud Type Gage Name: " + name);
    }
    name = getMiddleCloudTypeGageName();
    if (name != null && name.length() > 0) {
      printWriter.println("     Middle Cloud Type Gage Name: " + name);
    }
    name = getLowCloudTypeGageName();
    if (name != null && name.length() > 0) {
      printWriter.println("     Low Cloud Type Gage Name: " + name);
    }
    name = getAirTemperatureGageName();
    if (name != null && name.length() > 0) {
      printWriter.println("     Air Temperature Gage Name: " + name);
    }
    name = getHumidityGageName();
    if (name != null && name.length() > 0) {
      printWriter.println("     Humidity Gage Name: " + name);
    }
    // The end line names the wave type. If the radiation is neither type, no end line is written.
    if (isShortWave()) {
      printWriter.println("     End Short-Wave Radiation: ");
    }
    else if (isLongWave()) {
      printWriter.println("     End Long-Wave Radiation: ");
    }
    // After writing, the element is no longer marked modified, since its state now matches what
    // was printed.
    setDerived(false);
    return 0;
  }

  /**
   * Called to load resources necessary for this element to operate.
   *
   * @param intervals the number of intervals for which data will be loaded
   */
  @Override
  public void startStep(int intervals) {
    super.startStep(intervals);
    double latitude = getBasinFirstValue();
    double longitude = getBasinSecondValue();
    // The solar model is rebuilt on each load from the current sub-basin latitude and longitude,
    // so coordinate changes take effect only at the next load.
    solarModel = new SolarModel(latitude, longitude);
    HecTime startTime = DataManager.getStartTime();
    HecTime endTime = DataManager.getEndTime();
    int minutesPerInterval = DataManager.getIntervalMinutes();
    String gageName = getHighCloudPercentGageName();
    // Arrays for unnamed gages are set to null, which compute's helpers turn into the
    // missing-value marker.
    if (gageName != null && gageName.length() > 0) {
      highCloudPercentValues = readGageValues(gageName,
                                              TimeSeriesGageType.PERCENT,
                                              startTime,
                                              endTime,
                                              minutesPerInterval);
    }
    else {
      highCloudPercentValues = null;
    }
    gageName = getMiddleCloudPercentGageName();
    if (gageName != null && gageName.length() > 0) {
      middleCloudPercentValues = readGageValues(gageName,
                                                 TimeSeriesGageType.PERCENT,
                                                 startTime,
                                                 endTime,
                                                 minutesPerInterval);
    }
    else {
      middleCloudPercentValues = null;
    }
    gageName = getLowCloudPercentGageName();
    if (gageName != null && gageName.length() > 0) {
      lowCloudPercentValues = readGageValues(gageName,
                                              TimeSeriesGageType.PERCENT,
                                              startTime,
                                              endTime,
                                              minutesPerInterval);
    }
    else {
      lowCloudPercentValues = null;
    }
    gageName = getHighCloudAltitudeGageName();
    if (gageName != null && gageName.length() > 0) {
      highCloudAltitudeValues = readGageValues(gageName,
                                                TimeSeriesGageType.ALTITUDE,
                                                startTime,
                                                endTime,
                                                minutesPerInterval);
    }
    else {
      highCloudAltitudeValues = null;
    }
    gageName = getMiddleCloudAltitudeGageName();
    if (gageName != null && gageName.length() > 0) {
      middleCloudAltitudeValues = readGageValues(gageName,
                                                  TimeSeriesGageType.ALTITUDE,
                                                  startTime,
                                                  endTime,
                                                  minutesPerInterval);
    }
    else {
      middleCloudAltitudeValues = null;
    }
    gageName = getLowCloudAltitudeGageName();
    if (gageName != null && gageName.length() > 0) {
      lowCloudAltitudeValues = readGageValues(gageName,
                                               TimeSeriesGageType.ALTITUDE,
                                               startTime,
                                               endTime,
                                               minutesPerInterval);
    }
    else {
      lowCloudAltitudeValues = null;
    }
    gageName = getAirTemperatureGageName();
    if (gageName != null && gageName.length() > 0) {
      airTemperatureValues = readGageValues(gageName,
                                             TimeSeriesGageType.TEMPERATURE_GAGE,
                                             startTime,
                                             endTime,
                                             minutesPerInterval);
    }
    else {
      airTemperatureValues = null;
    }
    gageName = getHumidityGageName();
    if (gageName != null && gageName.length() > 0) {
      humidityValues = readGageValues(gageName,
                                             TimeSeriesGageType.HUMIDITY,
                                             startTime,
                                             endTime,
                                             minutesPerInterval);
    }
    else {
      humidityValues = null;
    }
  }

  /**
   * Used to retreive the data pathname of the percent high cloud gage
   * from which values are retreived.
   * @return gage name
   */
  public synchronized String getHighCloudPercentGageName() {
    return highCloudPercentGageName;
  }

  /**
   * Used to retrieve the data pathname of the percent middle cloud gage
   * from which values are retreived.
   * @return gage name
   */
  public synchronized String getMiddleCloudPercentGageName() {
    return middleCloudPercentGageName;
  }

  /**
   * Used to retrieve the data pathname of the percent low cloud gage
   * from which values are retreived.
   * @return gage name
   */
  public synchronized String getLowCloudPercentGageName() {
    return lowCloudPercentGageName;
  }

  /**
   * Used to retrieve the data pathname of the high cloud altitude gage
   * from which values are retreived.
   * @return gage name
   */
  public synchronized String getHighCloudAltitudeGageName() {
    return highCloudAltitudeGageName;
  }

  /**
   * Used to retrieve the data pathname of the middle cloud altitude gage
   * from which values are retreived.
   * @return gage name
   */
  public synchronized String getMiddleCloudAltitudeGageName() {
    return middleCloudAltitudeGageName;
  }

  /**
   * Used to retrieve the data pathname of the low cloud altitude gage
   * from which values are retreived.
   * @return gage name
   */
  public synchronized String getLowCloudAltitudeGageName() {
    return lowCloudAltitudeGageName;
  }

  /**
   * Used to retrieve the data pathname of the high cloud type gage
   * from which values are retreived.
   * @return gage name
   */
  public synchronized String getHighCloudTypeGageName() {
    return highCloudTypeGageName;
  }

  /**
   * Used to retrieve the data pathname of the middle cloud type gage
   * from which values are retreived.
   * @return gage name
   */
  public synchronized String getMiddleCloudTypeGageName() {
    return middleCloudTypeGageName;
  }

  /**
   * Used to retrieve the data pathname of the low cloud type gage
   * from which values are retreived.
   * @return gage name
   */
  public synchronized String getLowCloudTypeGageName() {
    return lowCloudTypeGageName;
  }

  /**
   * Used to retrieve the data pathname of the air temperature gage
   * from which values are retreived.
   * @return gage name
   */
  public synchronized String getAirTemperatureGageName() {
    return airTemperatureGageName;
  }

  /**
   * Used to retrieve the data pathname of the humidity gage
   * from which values are retreived.
   * @return gage name
   */
  public synchronized String getHumidityGageName() {
    return humidityGageName;
  }

  /**
   * Used to set the data pathname of the percent high cloud gage
   * from which values are retreived.
   *
   * @param gageName the name of the gage
   */
  public synchronized void setHighCloudPercentGageName(String gageName) {
    // A name equal to the current one, as judged by DataSettings, returns early without releasing
    // the gage or notifying listeners. If either name is null, the check is skipped and the full
    // update runs.
    if (highCloudPercentGageName != null && gageName != null &&
        DataSettings.getInstance().equals(highCloudPercentGageName,
                                                   gageName)) {
      return;
    }
    highCloudPercentGageName = gageName;
    // The old gage is released before the new one is looked up, so changing the name never leaves
    // two gages held for this field.
    if (highCloudPercentGage != null) {
      highCloudPercentGage.detach();
      highCloudPercentGage = null;
    }
    // Setting an empty or unknown name leaves the gage null but still stores the name and notifies
    // listeners.
    TimeSeriesGage gage = DataManager.getGage(highCloudPercentGageName,
        TimeSeriesGageType.PERCENT);
    if (gage != null) {
      highCloudPercentGage = new GageValue(this, this, gage);
    }
    fireHighCloudPercentChanged(highCloudPercentGageName);
  }

  /**
   * Used to set the data pathname of the percent middle cloud gage
   * from which values are retreived.
   *
   * @param gageName the name of the gage
   */
  public synchronized void setMiddleCloudPercentGageName(String gageName) {
    if (middleCloudPercentGageName != null && gageName != null &&
        DataSettings.getInstance().equals(middleCloudPercentGageName,
                                                   gageName)) {
      return;
    }
    middleCloudPercentGageName = gageName;
    if (middleCloudPercentGage != null) {
      middleCloudPercentGage.detach();
      middleCloudPercentGage = null;
    }
    TimeSeriesGage gage = DataManager.getGage(middleCloudPercentGageName,
        TimeSeriesGageType.PERCENT);
    if (gage != null) {
      middleCloudPercentGage = new GageValue(this, this, gage);
    }
    fireMiddleCloudPercentChanged(middleCloudPercentGageName);
  }

  /**
   * Used to set the data pathname of the percent low cloud gage
   * from which values are retreived.
   *
   * @param gageName the name of the gage
   */
  public synchronized void setLowCloudPercentGageName(String gageName) {
    if (lowCloudPercentGageName != null && gageName != null &&
        DataSettings.getInstance().equals(lowCloudPercentGageName,
                                                   gageName)) {
      return;
    }
    lowCloudPercentGageName = gageName;
    if (lowCloudPercentGage != null) {
      lowCloudPercentGage.detach();
      lowCloudPercentGage = null;
    }
    TimeSeriesGage gage = DataManager.getGage(lowCloudPercentGageName,
        TimeSeriesGageType.PERCENT);
    if (gage != null) {
      lowCloudPercentGage = new GageValue(this, this, gage);
    }
    fireLowCloudPercentChanged(lowCloudPercentGageName);
  }

  /**
   * Used to set the data pathname of the high cloud altitude gage
   * from which values are retreived.
   *
   * @param gageName the name of the gage
   */
  public synchronized void setHighCloudAltitudeGageName(String gageName) {
    if (highCloudAltitudeGageName != null && gageName != null &&
        DataSettings.getInstance().equals(highCloudAltitudeGageName,
                                                   gageName)) {
      return;
    }
    highCloudAltitudeGageName = gageName;
    if (highCloudAltitudeGage != null) {
      highCloudAltitudeGage.detach();
      highCloudAltitudeGage = null;
    }
    TimeSeriesGage gage = DataManager.getGage(highCloudAltitudeGageName,
        TimeSeriesGageType.ALTITUDE);
    if (gage != null) {
      highCloudAltitudeGage = new GageValue(this, this, gage);
    }
    fireHighCloudAltitudeChanged(highCloudAltitudeGageName);
  }

  /**
   * Used to set the data pathname of the middle cloud altitude gage
   * from which values are retreived.
   *
   * @param gageName the name of the gage
   */
  public synchronized void setMiddleCloudAltitudeGageName(String gageName) {
    if (middleCloudAltitudeGageName != null && gageName != null &&
        DataSettings.getInstance().equals(middleCloudAltitudeGageName,
                                                   gageName)) {
      return;
    }
    middleCloudAltitudeGageName = gageName;
    if (middleCloudAltitudeGage != null) {
      middleCloudAltitudeGage.detach();
      middleCloudAltitudeGage = null;
    }
    TimeSeriesGage gage = DataManager.getGage(middleCloudAltitudeGageName,
        TimeSeriesGageType.ALTITUDE);
    if (gage != null) {
      middleCloudAltitudeGage = new GageValue(this, this, gage);
    }
    fireMiddleCloudAltitudeChanged(middleCloudAltitudeGageName);
  }

  /**
   * Used to set the data pathname of the low cloud altitude gage
   * from which values are retreived.
   *
   * @param gageName the name of the gage
   */
  public synchronized void setLowCloudAltitudeGageName(String gageName) {
    if (lowCloudAltitudeGageName != null && gageName != null &&
        DataSettings.getInstance().equals(lowCloudAltitudeGageName,
                                                   gageName)) {
      return;
    }
    lowCloudAltitudeGageName = gageName;
    if (lowCloudAltitudeGage != null) {
      lowCloudAltitudeGage.detach();
      lowCloudAltitudeGage = null;
    }
    TimeSeriesGage gage =
        DataManager.getGage(lowCloudAltitudeGageName,
                                        TimeSeriesGageType.ALTITUDE);
    if (gage != null) {
      lowCloudAltitudeGage = new GageValue(this, this, gage);
    }
    fireLowCloudAltitudeChanged(lowCloudAltitudeGageName);
  }

  /**
   * Used to set the data pathname of the high cloud type gage
   * from which values are retreived.
   * @param gageName the name of the gage
   */
  public synchronized void setHighCloudTypeGageName(String gageName) {
    if (highCloudTypeGageName != null && gageName != null &&
        DataSettings.getInstance().equals(highCloudTypeGageName,
                                                   gageName)) {
      return;
    }
    // Type gage setters only store the name and release any held gage. No new gage is ever looked
    // up for a cloud type.
    highCloudTypeGageName = gageName;
    if (highCloudTypeGage != null) {
      highCloudTypeGage.detach();
      highCloudTypeGage = null;
    }
    fireHighCloudTypeChanged(highCloudTypeGageName);
  }

  /**
   * Used to set the data pathname of the middle cloud type gage
   * from which values are retreived.
   *
   * @param gageName the name of the gage
   */
  public synchronized void setMiddleCloudTypeGageName(String gageName) {
    if (middleCloudTypeGageName != null && gageName != null &&
        DataSettings.getInstance().equals(middleCloudTypeGageName,
                                                   gageName)) {
      return;
    }
    middleCloudTypeGageName = gageName;
    if (middleCloudTypeGage != null) {
      middleCloudTypeGage.detach();
      middleCloudTypeGage = null;
    }
    fireMiddleCloudTypeChanged(middleCloudTypeGageName);
  }

  /**
   * Used to set the data pathname of the low cloud type gage
   * from which values are retreived.
   *
   * @param gageName the name of the gage
   */
  public synchronized void setLowCloudTypeGageName(String gageName) {
    if (lowCloudTypeGageName != null && gageName != null &&
        DataSettings.getInstance().equals(lowCloudTypeGageName,
                                                   gageName)) {
      return;
    }
    lowCloudTypeGageName = gageName;
    if (lowCloudTypeGage != null) {
      lowCloudTypeGage.detach();
      lowCloudTypeGage = null;
    }
    fireLowCloudTypeChanged(lowCloudTypeGageName);
  }

  /**
   * Used to set the data pathname of the air temperature gage
   * from which values are retreived.
   * @param gageName the name of the gage
   */
  public synchronized void setAirTemperatureGageName(String gageName) {
    if (airTemperatureGageName != null && gageName != null &&
        DataSettings.getInstance().equals(airTemperatureGageName,
                                                   gageName)) {
      return;
    }
    airTemperatureGageName = gageName;
    if (airTemperatureGage != null) {
      airTemperatureGage.detach();
      airTemperatureGage = null;
    }
    TimeSeriesGage gage = DataManager.getGage(airTemperatureGageName,
        TimeSeriesGageType.TEMPERATURE_GAGE);
    if (gage != null) {
      airTemperatureGage = new GageValue(this, this, gage);
    }
    fireAirTemperatureChanged(airTemperatureGageName);
  }

  /**
   * Used to set the data pathname of the humidity gage
   * from which values are retreived.
   * @param gageName the name of the gage
   */
  public synchronized void setHumidityGageName(String gageName) {
    if (humidityGageName != null && gageName != null &&
        DataSettings.getInstance().equals(humidityGageName,
                                                   gageName)) {
      return;
    }
    humidityGageName = gageName;
    if (humidityGage != null) {
      humidityGage.detach();
      humidityGage = null;
    }
    TimeSeriesGage gage = DataManager.getGage(humidityGageName,
        TimeSeriesGageType.HUMIDITY);
    if (gage != null) {
      humidityGage = new GageValue(this, this, gage);
    }
    fireHumidityChanged(humidityGageName);
  }

  /**
   * Replace data-identifying name with new name.
   * @param oldName the data-identifying name to replace
   * @param newName the new identifying name
   * @param type the type of name to replace
   * @return the number of names replaced
   */
  @Override
  public int loadSeries(String oldName, String newName,
                             TimeSeriesGageType type) {
    int count = super.loadSeries(oldName, newName, type);
    // Each field is compared only for the matching gage type, so a percent gage and an altitude
    // gage with the same name are renamed independently. Each match adds one to the count.
    if (type.equals(TimeSeriesGageType.PERCENT)) {
      if (DataSettings.getInstance().equals(oldName,
                                                     getHighCloudPercentGageName())) {
        setHighCloudPercentGageName(newName);
        count++;
      }
      if (DataSettings.getInstance().equals(oldName,
                                                     getMiddleCloudPercentGageName())) {
        setMiddleCloudPercentGageName(newName);
        count++;
      }
      if (DataSettings.getInstance().equals(oldName,
                                                     getLowCloudPercentGageName())) {
        setLowCloudPercentGageName(newName);
        count++;
      }
    }
    if (type.equals(TimeSeriesGageType.ALTITUDE)) {
      if (DataSettings.getInstance().equals(oldName,
                                                     getHighCloudAltitudeGageName())) {
        setHighCloudAltitudeGageName(newName);
        count++;
      }
      if (DataSettings.getInstance().equals(oldName,
                                                     getMiddleCloudAltitudeGageName())) {
        setMiddleCloudAltitudeGageName(newName);
        count++;
      }
      if (DataSettings.getInstance().equals(oldName,
                                                     getLowCloudAltitudeGageName())) {
        setLowCloudAltitudeGageName(newName);
        count++;
      }
    }
    if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
      if (DataSettings.getInstance().equals(oldName,
                                                     getAirTemperatureGageName())) {
        setAirTemperatureGageName(newName);
        count++;
      }
    }
    if (type.equals(TimeSeriesGageType.HUMIDITY)) {
      if (DataSettings.getInstance().equals(oldName,
                                                     getHumidityGageName())) {
        setHumidityGageName(newName);
        count++;
      }
    }
    return count;
  }

  /**
   * Clear gage name from radiation.
   *
   * @param name the name to clear
   * @param type the type of name to clear
   * @return the number of names cleared
   */
  @Override
  public int loadSeriesByName(String name, TimeSeriesGageType type) {
    int count = super.loadSeriesByName(name, type);
    // Clearing sets the name to "", which releases the gage through the setter and fires a change
    // to listeners.
    if (type.equals(TimeSeriesGageType.PERCENT)) {
      if (DataSettings.getInstance().equals(name,
                                                     getHighCloudPercentGageName())) {
        setHighCloudPercentGageName("");
        count++;
      }
      if (DataSettings.getInstance().equals(name,
                                                     getMiddleCloudPercentGageName())) {
        setMiddleCloudPercentGageName("");
        count++;
      }
      if (DataSettings.getInstance().equals(name,
                                                     getLowCloudPercentGageName())) {
        setLowCloudPercentGageName("");
        count++;
      }
    }
    if (type.equals(TimeSeriesGageType.ALTITUDE)) {
      if (DataSettings.getInstance().equals(name,
                                                     getHighCloudAltitudeGageName())) {
        setHighCloudAltitudeGageName("");
        count++;
      }
      if (DataSettings.getInstance().equals(name,
                                                     getMiddleCloudAltitudeGageName())) {
        setMiddleCloudAltitudeGageName("");
        count++;
      }
      if (DataSettings.getInstance().equals(name,
                                                     getLowCloudAltitudeGageName())) {
        setLowCloudAltitudeGageName("");
        count++;
      }
    }
    if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
      if (DataSettings.getInstance().equals(name,
                                                     getAirTemperatureGageName())) {
        setAirTemperatureGageName("");
        count++;
      }
    }
    if (type.equals(TimeSeriesGageType.HUMIDITY)) {
      if (DataSettings.getInstance().equals(name,
                                                     getHumidityGageName())) {
        setHumidityGageName("");
        count++;
      }
    }
    return count;
  }

  /**
   * Add gages used by this cloud radiation to data identifier list.
   *
   * @param ids the data identifiers
   */
  @Override
  public void onSeriesChanged(DataIdentifierSet ids) {
    super.onSeriesChanged(ids);
    String name = getHighCloudPercentGageName();
    if (name != null && name.length() > 0) {
      // Only named gages are added. Type gages are never added, in line with load, which never
      // reads them.
      ids.add(new DataIdentifier(ids, name,
                                               TimeSeriesGageType.PERCENT));
    }
    name = getMiddleCloudPercentGageName();
    if (name != null && name.length() > 0) {
      ids.add(new DataIdentifier(ids, name,
                                               TimeSeriesGageType.PERCENT));
    }
    name = getLowCloudPercentGageName();
    if (name != null && name.length() > 0) {
      ids.add(new DataIdentifier(ids, name,
                                               TimeSeriesGageType.PERCENT));
    }
    name = getHighCloudAltitudeGageName();
    if (name != null && name.length() > 0) {
      ids.add(new DataIdentifier(ids, name,
                                               TimeSeriesGageType.ALTITUDE));
    }
    name = getMiddleCloudAltitudeGageName();
    if (name != null && name.length() > 0) {
      ids.add(new DataIdentifier(ids, name,
                                               TimeSeriesGageType.ALTITUDE));
    }
    name = getLowCloudAltitudeGageName();
    if (name != null && name.length() > 0) {
      ids.add(new DataIdentifier(ids, name,
                                               TimeSeriesGageType.ALTITUDE));
    }
    name = getAirTemperatureGageName();
    if (name != null && name.length() > 0) {
      ids.add(new DataIdentifier(ids, name,
                                               TimeSeriesGageType.
                                               TEMPERATURE_GAGE));
    }
    name = getHumidityGageName();
    if (name != null && name.length() > 0) {
      ids.add(new DataIdentifier(ids, name,
                                               TimeSeriesGageType.HUMIDITY));
    }
  }

  /**
   * Check to see if radiation precedes any of the data gathered.
   *
   * @return true if radiation precedes data
   */
  @Override
  public boolean isActiveAt(HecTime time) {
    // Returns on the first source found to be newer than the time, starting with the parent's own
    // data.
    boolean precedes = super.isActiveAt(time);
    if (precedes) {
      return precedes;
    }
    String name = getHighCloudPercentGageName();
    // Only null is skipped here. An empty name is still passed to DataManager.getGage, and a gage
    // that is not found adds nothing.
    if (name != null) {
      TimeSeriesGage gage = DataManager.getGage(name,
                                                            TimeSeriesGageType.
                                                            PERCENT);
      if (gage != null) {
        precedes = time.lessThan(gage.getLastModifiedTime());
        // The second time check runs only when the first one did not already find the data newer
        // and TimeSeriesGage.defaultEnabled is set.
        if (!precedes && TimeSeriesGage.defaultEnabled) {
          precedes = time.lessThan(gage.getLastModifiedDateTime());
        }
        if (precedes) {
          return precedes;
        }
      }
    }
    name = getMiddleCloudPercentGageName();
    if (name != null) {
      TimeSeriesGage gage = DataManager.getGage(name,
                                                            TimeSeriesGageType.
                                                            PERCENT);
      if (gage != null) {
        precedes = time.lessThan(gage.getLastModifiedTime());
        if (!precedes && TimeSeriesGage.defaultEnabled) {
          precedes = time.lessThan(gage.getLastModifiedDateTime());
        }
        if (precedes) {
          return precedes;
        }
      }
    }
    name = getLowCloudPercentGageName();
    if (name != null) {
      TimeSeriesGage gage = DataManager.getGage(name,
                                                            TimeSeriesGageType.
                                                            PERCENT);
      if (gage != null) {
        precedes = time.lessThan(gage.getLastModifiedTime());
        if (!precedes && TimeSeriesGage.defaultEnabled) {
          precedes = time.lessThan(gage.getLastModifiedDateTime());
        }
        if (precedes) {
          return precedes;
        }
      }
    }
    name = getHighCloudAltitudeGageName();
    if (name != null) {
      TimeSeriesGage gage = DataManager.getGage(name,
                                                            TimeSeriesGageType.
                                                            ALTITUDE);
      if (gage != null) {
        precedes = time.lessThan(gage.getLastModifiedTime());
        if (!precedes && TimeSeriesGage.defaultEnabled) {
          precedes = time.lessThan(gage.getLastModifiedDateTime());
        }
        if (precedes) {
          return precedes;
        }
      }
    }
    name = getMiddleCloudAltitudeGageName();
    if (name != null) {
      TimeSeriesGage gage = DataManager.getGage(name,
                                                            TimeSeriesGageType.
                                                            ALTITUDE);
      if (gage != null) {
        precedes = time.lessThan(gage.getLastModifiedTime());
        if (!precedes && TimeSeriesGage.defaultEnabled) {
          precedes = time.lessThan(gage.getLastModifiedDateTime());
        }
        if (precedes) {
          return precedes;
        }
      }
    }
    name = getLowCloudAltitudeGageName();
    if (name != null) {
      TimeSeriesGage gage = DataManager.getGage(name,
                                                            TimeSeriesGageType.
                                                            ALTITUDE);
      if (gage != null) {
        precedes = time.lessThan(gage.getLastModifiedTime());
        if (!precedes && TimeSeriesGage.defaultEnabled) {
          precedes = time.lessThan(gage.getLastModifiedDateTime());
        }
        if (precedes) {
          return precedes;
        }
      }
    }
    name = getAirTemperatureGageName();
    if (name != null) {
      TimeSeriesGage gage = DataManager.getGage(name,
                                                            TimeSeriesGageType.
                                                            TEMPERATURE_GAGE);
      if (gage != null) {
        precedes = time.lessThan(gage.getLastModifiedTime());
        if (!precedes && TimeSeriesGage.defaultEnabled) {
          precedes = time.lessThan(gage.getLastModifiedDateTime());
        }
        if (precedes) {
          return precedes;
        }
      }
    }
    name = getHumidityGageName();
    if (name != null) {
      TimeSeriesGage gage = DataManager.getGage(name,
                                                            TimeSeriesGageType.
                                                            HUMIDITY);
      if (gage != null) {
        precedes = time.lessThan(gage.getLastModifiedTime());
        if (!precedes && TimeSeriesGage.defaultEnabled) {
          precedes = time.lessThan(gage.getLastModifiedDateTime());
        }
        if (precedes) {
          return precedes;
        }
      }
    }
    // This is false only when every found gage was checked and none was newer than the time.
    return precedes;
  }

  // notify that the high cloud percent gage name has been changed
  private void fireHighCloudPercentChanged(String gageName) {
    // Any name change marks the element modified and in need of a fresh compute, even when the new
    // gage is not found.
    setDerived(true);
    setActive(true);
    List l = getListeners();
    List listeners;
    // The listener list is copied under its lock so that listeners can be added or removed during
    // notification without disturbing the loop.
    synchronized (l) {
      listeners = new ArrayList(l);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      try {
        RadiationListener listener =
            (RadiationListener)iter.next();
        listener.highCloudPercentGageNameChanged(gageName);
      }
      catch (ClassCastException cce) {
        continue;
      }
    }
  }

  // notify that the middle cloud percent gage name has been changed
  private void fireMiddleCloudPercentChanged(String gageName) {
    setDerived(true);
    setActive(true);
    List l = getListeners();
    List listeners;
    synchronized (l) {
      listeners = new ArrayList(l);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      try {
        RadiationListener listener =
            (RadiationListener)iter.next();
        listener.middleCloudPercentGageNameChanged(gageName);
      }
      catch (ClassCastException cce) {
        continue;
      }
    }
  }

  // notify that the low cloud percent gage name has been changed
  private void fireLowCloudPercentChanged(String gageName) {
    setDerived(true);
    setActive(true);
    List l = getListeners();
    List listeners;
    synchronized (l) {
      listeners = new ArrayList(l);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      try {
        RadiationListener listener =
            (RadiationListener)iter.next();
        listener.lowCloudPercentGageNameChanged(gageName);
      }
      catch (ClassCastException cce) {
        continue;
      }
    }
  }

  // notify that the high cloud altitude gage name has been changed
  private void fireHighCloudAltitudeChanged(String gageName) {
    setDerived(true);
    setActive(true);
    List l = getListeners();
    List listeners;
    synchronized (l) {
      listeners = new ArrayList(l);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      try {
        RadiationListener listener =
            (RadiationListener)iter.next();
        listener.highCloudAltitudeGageNameChanged(gageName);
      }
      catch (ClassCastException cce) {
        continue;
      }
    }
  }

  // notify that the middle cloud altitude gage name has been changed
  private void fireMiddleCloudAltitudeChanged(String gageName) {
    setDerived(true);
    setActive(true);
    List l = getListeners();
    List listeners;
    synchronized (l) {
      listeners = new ArrayList(l);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      try {
        RadiationListener listener =
            (RadiationListener)iter.next();
        listener.middleCloudAltitudeGageNameChanged(gageName);
      }
      catch (ClassCastException cce) {
        continue;
      }
    }
  }

  // notify that the low cloud altitude gage name has been changed
  private void fireLowCloudAltitudeChanged(String gageName) {
    setDerived(true);
    setActive(true);
    List l = getListeners();
    List listeners;
    synchronized (l) {
      listeners = new ArrayList(l);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      try {
        RadiationListener listener =
            (RadiationListener)iter.next();
        listener.lowCloudAltitudeGageNameChanged(gageName);
      }
      catch (ClassCastException cce) {
        continue;
      }
    }
  }

  // notify that the high cloud type gage name has been changed
  private void fireHighCloudTypeChanged(String gageName) {
    setDerived(true);
    setActive(true);
    List l = getListeners();
    List listeners;
    synchronized (l) {
      listeners = new ArrayList(l);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      try {
        RadiationListener listener =
            (RadiationListener)iter.next();
        listener.highCloudTypeGageNameChanged(gageName);
      }
      catch (ClassCastException cce) {
        continue;
      }
    }
  }

  // notify that the middle cloud type gage name has been changed
  private void fireMiddleCloudTypeChanged(String gageName) {
    setDerived(true);
    setActive(true);
    List l = getListeners();
    List listeners;
    synchronized (l) {
      listeners = new ArrayList(l);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      try {
        RadiationListener listener =
            (RadiationListener)iter.next();
        listener.middleCloudTypeGageNameChanged(gageName);
      }
      catch (ClassCastException cce) {
        continue;
      }
    }
  }

  // notify that the low cloud type gage name has been changed
  private void fireLowCloudTypeChanged(String gageName) {
    setDerived(true);
    setActive(true);
    List l = getListeners();
    List listeners;
    synchronized (l) {
      listeners = new ArrayList(l);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      try {
        RadiationListener listener =
            (RadiationListener)iter.next();
        listener.lowCloudTypeGageNameChanged(gageName);
      }
      catch (ClassCastException cce) {
        continue;
      }
    }
  }

  // notify that the air temperature gage name has been changed
  private void fireAirTemperatureChanged(String gageName) {
    setDerived(true);
    setActive(true);
    List l = getListeners();
    List listeners;
    synchronized (l) {
      listeners = new ArrayList(l);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      try {
        RadiationListener listener =
            (RadiationListener)iter.next();
        listener.airTemperatureGageNameChanged(gageName);
      }
      catch (ClassCastException cce) {
        continue;
      }
    }
  }

  // notify that the humidity gage name has been changed
  private void fireHumidityChanged(String gageName) {
    setDerived(true);
    setActive(true);
    List l = getListeners();
    List listeners;
    synchronized (l) {
      listeners = new ArrayList(l);
    }
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      try {
        RadiationListener listener =
            (RadiationListener)iter.next();
        listener.humidityGageNameChanged(gageName);
      }
      catch (ClassCastException cce) {
        continue;
      }
    }
  }
}
