package hms.model.basin.waterquality;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinModel;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Defines a class for reading required water quality modeling data from time series DSS records
 * and saving it in additional DSS records for use in modeling. This class uses time series
 * "gages" as the source of this data.
 */
public class GageWaterQuality extends WaterQualityBase {

  /**
   * These nine output series receive the gage data for the run. Their paths and windows are set by
   * setDssPaths and setTimeWindow.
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
   * Names start empty rather than null, so validate reports an unset name before any gage lookup.
   */
  private String nitriteNitrogenName = "";
  private String nitrateNitrogenName = "";
  private String ammoniaNitrogenName = "";
  private String organicNitrogenName = "";
  private String organicPhosphorusName = "";
  private String inorganicPhosphorusName = "";
  private String dissolvedOxygenName = "";
  private String carbonBodName = "";
  private String chlorophyllAName = "";

  /**
   * When true, missing values are written as zero and reported only as warnings. When false, they
   * are kept and the write fails with -3.
   */
  private boolean fillMissingWithZero = false;

  /**
   * A binding exists only while its name matches a concentration gage. It is null when the name is
   * empty or no such gage is found.
   */
  private SeriesBinding nitriteGage = null;
  private SeriesBinding nitrateGage = null;
  private SeriesBinding ammoniaGage = null;
  private SeriesBinding organicNitrogenGage = null;
  private SeriesBinding organicPhosphorusGage = null;
  private SeriesBinding inorganicPhosphorusGage = null;
  private SeriesBinding dissolvedOxygenGage = null;
  private SeriesBinding carbonBodGage = null;
  private SeriesBinding chlorophyllGage = null;

  //------------------------------------------------------------------------
  /**
   * Public constructor for the gage water quality class. The object requires a
   * reference to the owner basin model.
   *
   * @param basinModel the reference to the basin model owner of the object.
   */
  public GageWaterQuality(BasinModel basinModel) {
    // The owner basin model is used for error messages and for the unit system of the written
    // series.
    super(basinModel);
  }

  /**
   * Transfers properties from a source water quality object. The source object
   * is checked to see if it is of the same type as this object, and if so the
   * properties are transferred.
   *
   * @param source is the original water quality source for the property values.
   */
  @Override
  public void copyFrom(WaterQualityBase source) {

    // See if the source is of the same type

    if (source instanceof GageWaterQuality) {
      // Only the nine series names are copied. The fill-missing flag and the DSS settings of the
      // source are not copied. A source of any other type changes nothing.
      GageWaterQuality other = (GageWaterQuality) source;
      // Each name goes through its setter, so bindings and listeners follow the copied names.
      setNitriteNitrogenName(other.getNitriteNitrogenName());
      setNitrateNitrogenName(other.getNitrateNitrogenName());
      setAmmoniaNitrogenName(other.getAmmoniaNitrogenName());
      setOrganicNitrogenName(other.getOrganicNitrogenName());
      setOrganicPhosphorusName(other.getOrganicPhosphorusName());
      setInorganicPhosphorusName(other.getInorganicPhosphorusName());
      setDissolvedOxygenName(other.getDissolvedOxygenName());
      setCarbonBodName(other.getCarbonBodName());
      setChlorophyllAName(other.getChlorophyllAName());
    }
  }

  //-------------------------------------------------------------------------
  /**
   * Gets the water quality method used by this object.
   *
   * @return is the constant for this water quality method.
   * @see SubbasinQualityMethod
   */
  @Override
  public SubbasinQualityMethod getQualityMethod() {
    // This object always reports the gage method, whatever names it holds.
    return SubbasinQualityMethod.GAGE;
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the computation step for the water quality calculation by cycle.
   * This method by gage does not use a computation step because it receives
   * data via time series.
   *
   * @param timeStep is the requested time step in seconds for the computations.
   */
  @Override
  public void setTimeStep(int timeStep) {

    // Do nothing

  }

  /**
   * Sets the nitrite nitrogen time series name associated with this water quality object.
   *
   * @param nitriteName is the string name for the nitrite nitrogen time series name.
   */
  public synchronized void setNitriteNitrogenName(String nitriteName) {
    // If either name is null the comparison is skipped, so setting null always rebinds. Only a
    // non-null name equal under the data name comparator leaves the current binding and listeners
    // untouched.
    if ((nitriteNitrogenName != null)
            && (nitriteName != null)
            && DataSettings.getNameComparator().equals(nitriteNitrogenName, nitriteName))
      return;
    nitriteNitrogenName = nitriteName;
    // The old binding is released before a new one is looked up, so this constituent is never held
    // by more than one binding.
    if (nitriteGage != null) {
      nitriteGage.unbind();
      nitriteGage = null;
    }
    // The name is kept even when no concentration gage has that name. In that case the binding
    // stays null, and validate reports the missing gage later.
    TimeSeriesGage gage = DataManager.findGage(nitriteNitrogenName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      nitriteGage = new SeriesBinding(this, gage);
    // Listeners are notified on every real change, including a change to a name that matches no
    // gage.
    notifyNitrite();
  }

  /**
   * Sets the nitrate nitrogen time series name associated with this
   * water quality object.
   *
   * @param nitrateName - string name for the nitrate nitrogen time series name.
   */
  public synchronized void setNitrateNitrogenName(String nitrateName) {
    if ((nitrateNitrogenName != null)
            && (nitrateName != null)
            && DataSettings.getNameComparator().equals(nitrateNitrogenName, nitrateName))
      return;
    nitrateNitrogenName = nitrateName;
    if (nitrateGage != null) {
      nitrateGage.unbind();
      nitrateGage = null;
    }
    TimeSeriesGage gage = DataManager.findGage(nitrateNitrogenName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      nitrateGage = new SeriesBinding(this, gage);
    notifyNitrate();
  }

  /**
   * Sets the ammonia nitrogen time series name associated with this water quality object.
   *
   * @param ammoniaName - string name for the ammonia nitrogen time series name.
   */
  public synchronized void setAmmoniaNitrogenName(String ammoniaName) {
    if ((ammoniaNitrogenName != null)
            && (ammoniaName != null)
            && DataSettings.getNameComparator().equals(ammoniaNitrogenName, ammoniaName))
      return;
    ammoniaNitrogenName = ammoniaName;
    if (ammoniaGage != null) {
      ammoniaGage.unbind();
      ammoniaGage = null;
    }
    TimeSeriesGage gage = DataManager.findGage(ammoniaNitrogenName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      ammoniaGage = new SeriesBinding(this, gage);
    notifyAmmonia();
  }

  /**
   * Sets the name of the organic nitrogen time series used by this water quality object.
   *
   * @param organicNitrogenName - the name of the organic nitrogen time series to use.
   */
  public synchronized void setOrganicNitrogenName(String organicNitrogenName) {
    if ((this.organicNitrogenName != null)
            && (organicNitrogenName != null)
            && DataSettings.getNameComparator().equals(this.organicNitrogenName, organicNitrogenName))
      return;
    this.organicNitrogenName = organicNitrogenName;
    if (organicNitrogenGage != null) {
      organicNitrogenGage.unbind();
      organicNitrogenGage = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      organicNitrogenGage = new SeriesBinding(this, gage);
    notifyOrganicNitrogen();
  }

  /**
   * Sets the organic phosphorus time series name associated with this water quality object.
   * @param organicPhosphorusName - string name for the organic phosphorus time series name.
   */
  public synchronized void setOrganicPhosphorusName(String organicPhosphorusName) {
    if ((this.organicPhosphorusName != null)
            && (organicPhosphorusName != null)
            && DataSettings.getNameComparator().equals(this.organicPhosphorusName, organicPhosphorusName))
      return;
    this.organicPhosphorusName = organicPhosphorusName;
    if (organicPhosphorusGage != null) {
      organicPhosphorusGage.unbind();
      organicPhosphorusGage = null;
    }
    TimeSeriesGage gage =
            DataManager.findGage(this.organicPhosphorusName,
                                 TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      organicPhosphorusGage = new SeriesBinding(this, gage);
    notifyOrganicPhosphorus();
  }

  /**
   * Set the inorganic phosphorus time series name to be used by this water quality object.
   *
   * @param inorganicPhosphorusName - the name of the inorganic phosphorus time series to use.
   */
  public synchronized void setInorganicPhosphorusName(String inorganicPhosphorusName) {
    if ((this.inorganicPhosphorusName != null)
            && (inorganicPhosphorusName != null)
            && DataSettings.getNameComparator().equals(this.inorganicPhosphorusName, inorganicPhosphorusName))
      return;
    this.inorganicPhosphorusName = inorganicPhosphorusName;
    if (inorganicPhosphorusGage != null) {
      inorganicPhosphorusGage.unbind();
      inorganicPhosphorusGage = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      inorganicPhosphorusGage = new SeriesBinding(this, gage);
    notifyInorganicPhosphorus();
  }

  /**
   * Sets the name of the dissolved oxygen time series used by this water quality object.
   *
   * @param dissolvedOxygenName the name of the dissolved oxygen time series to use.
   */
  public synchronized void setDissolvedOxygenName(String dissolvedOxygenName) {
    if ((this.dissolvedOxygenName != null)
            && (dissolvedOxygenName != null)
            && DataSettings.getNameComparator().equals(this.dissolvedOxygenName, dissolvedOxygenName))
      return;
    this.dissolvedOxygenName = dissolvedOxygenName;
    if (dissolvedOxygenGage != null) {
      dissolvedOxygenGage.unbind();
      dissolvedOxygenGage = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      dissolvedOxygenGage = new SeriesBinding(this, gage);
    notifyDissolvedOxygen();
  }

  /**
   * Sets the name of the carbonaceous biochemical oxygen demand (CBOD) time series
   * used by this water quality object.
   *
   * @param carbonBodName - the name of the CBOD time series to use.
   */
  public synchronized void setCarbonBodName(String carbonBodName) {
    if ((this.carbonBodName != null)
            && (carbonBodName != null)
            && DataSettings.getNameComparator().equals(this.carbonBodName, carbonBodName))
      return;
    this.carbonBodName = carbonBodName;
    if (carbonBodGage != null) {
      carbonBodGage.unbind();
      carbonBodGage = null;
    }
    TimeSeriesGage gage = DataManager.findGage(this.carbonBodName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      carbonBodGage = new SeriesBinding(this, gage);
    notifyCarbonBod();
  }

  /**
   * Sets the name of the chlorophyll A time series used by this
   * water quality object.
   * @param chlorophyllAName name of the chlorophyll A time series to use.
   */
  public synchronized void setChlorophyllAName(String chlorophyllAName) {
    if ((this.chlorophyllAName != null)
            && (chlorophyllAName != null)
            && DataSettings.getNameComparator().equals(this.chlorophyllAName, chlorophyllAName))
      return;
    this.chlorophyllAName = chlorophyllAName;
    if (chlorophyllGage != null) {
      chlorophyllGage.unbind();
      chlorophyllGage = null;
    }
    TimeSeriesGage gage =
            DataManager.findGage(this.chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
    if (gage != null)
      chlorophyllGage = new SeriesBinding(this, gage);
    notifyChlorophyll();
  }

  /**
   * Gets the nitrite nitrogen time series name used by this water quality object.
   *
   * @return is the name of the nitrite nitrogen time series name used.
   */
  public synchronized String getNitriteNitrogenName() {
    return nitriteNitrogenName;
  }

  /**
   * Gets the nitrate nitrogen time series name used by this object.
   *
   * @return is the name of the nitrate nitrogen time series used.
   */
  public synchronized String getNitrateNitrogenName() {
    return nitrateNitrogenName;
  }

  /**
   * Gets the ammonia nitrogen time series name used by the object.
   *
   * @return is the name of the ammonia nitrogen time series.
   */
  public synchronized String getAmmoniaNitrogenName() {
    return ammoniaNitrogenName;
  }

  /**
   * Gets the name of the organic nitrogen time series used by this object.
   *
   * @return is the name of the time series used.
   */
  public synchronized String getOrganicNitrogenName() {
    return organicNitrogenName;
  }

  /**
   * Gets the organic phosphorus time series name used by the object.
   *
   * @return is the name of the organic phosphorus time series used.
   */
  public synchronized String getOrganicPhosphorusName() {
    return organicPhosphorusName;
  }

  /**
   * Gets the inorganic phosphorus time series name used by the object.
   *
   * @return is the name of the inorganic phosphorus time series used.
   */
  public synchronized String getInorganicPhosphorusName() {
    return inorganicPhosphorusName;
  }

  /**
   * Gets the name of the time series used for dissolved oxygen for this water quality object.
   *
   * @return is the name of the time series used.
   */
  public synchronized String getDissolvedOxygenName() {
    return dissolvedOxygenName;
  }

  /**
   * Gets the name of the carbonaceous biochemical oxygen demand time
   * series used by this water quality object.
   * @return is the name of the time series used.
   */
  public synchronized String getCarbonBodName() {
    return carbonBodName;
  }

  /**
   * Gets the chlorophyll A time series name used by the object.
   *
   * @return is the name of the chlorophyll A time series used.
   */
  public synchronized String getChlorophyllAName() {
    return chlorophyllAName;
  }

  //-------------------------------------------------------------------------
  /**
   * Validates that the water quality data is present and valid for use in a run.
   * This method returns a non-zero number if validation failed, and an ErrorProcessor
   * item will be entered with the appropriate error message and level indicator.
   *
   * @return is a non-zero number if validation failed.
   * @see ErrorProcessor
   */
  @Override
  public int validate() {
    int retval = 0;

    // Each of the nine constituents is checked on its own, and every problem adds to retval
    // instead of stopping the check. For example, two empty names plus one gage whose own validate
    // returns 3 gives 5.
    if ((nitriteNitrogenName != null)
        && (nitriteNitrogenName.length()  > 0)) {
      TimeSeriesGage gage =
        DataManager.findGage(nitriteNitrogenName,
                             TimeSeriesGageType.CONCENTRATION);
      if (gage == null) {
        Object[] args = new Object[2];
        args[0] = nitriteNitrogenName;
        args[1] = getOwner().getName();
        ErrorProcessor.notifyError(44951,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++retval;
      } else {
        // Only a positive count from the gage's own validate is treated as failure, and that count
        // is added as it is, not as one.
        int subError = gage.validate();
        if (subError > 0) {
          Object[] args = new Object[1];
          args[0] = getOwner().getName();
          ErrorProcessor.notifyError(44949,
                                     args,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);
          retval += subError;
        }
      }
    } else {
      // A null or empty name is an error here. Every constituent must name a gage before a run.
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44950,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++retval;
    }
    if ((nitrateNitrogenName != null)
        && (nitrateNitrogenName.length()  > 0)) {
      TimeSeriesGage gage =
        DataManager.findGage(nitrateNitrogenName,
                             TimeSeriesGageType.CONCENTRATION);
      if (gage == null) {
        Object[] args = new Object[2];
        args[0] = nitrateNitrogenName;
        args[1] = getOwner().getName();
        ErrorProcessor.notifyError(44901,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++retval;
      } else {
        int subError = gage.validate();
        if (subError > 0) {
          Object[] args = new Object[1];
          args[0] = getOwner().getName();
          ErrorProcessor.notifyError(44949,
                                     args,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);
          retval += subError;
        }
      }
    } else {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44900,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++retval;
    }
    if ((ammoniaNitrogenName != null)
        && (ammoniaNitrogenName.length()  > 0)) {
      TimeSeriesGage gage =
        DataManager.findGage(ammoniaNitrogenName,
                             TimeSeriesGageType.CONCENTRATION);
      if (gage == null) {
        Object[] args = new Object[2];
        args[0] = ammoniaNitrogenName;
        args[1] = getOwner().getName();
        ErrorProcessor.notifyError(44903,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++retval;
      } else {
        int subError = gage.validate();
        if (subError > 0) {
          Object[] args = new Object[1];
          args[0] = getOwner().getName();
          ErrorProcessor.notifyError(44949,
                                     args,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);
          retval += subError;
        }
      }
    } else {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44902,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
      ++retval;
    }
    if ((organicNitrogenName != null)
        && (organicNitrogenName.length()  > 0)) {
      TimeSeriesGage gage =
        DataManager.findGage(organicNitrogenName,
                             TimeSeriesGageType.CONCENTRATION);
      if (gage == null) {
        Object[] args = new Object[2];
        args[0] = organicNitrogenName;
        args[1] = getOwner().getName();
        ErrorProcessor.notifyError(44905,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++retval;
      } else {
        int subError = gage.validate();
        if (subError > 0) {
          Object[] args = new Object[1];
          args[0] = getOwner().getName();
          ErrorProcessor.notifyError(44949,
                                     args,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);
          retval += subError;
        }
      }
    } else {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44904,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
      ++retval;
    }
    if ((inorganicPhosphorusName != null)
        && (inorganicPhosphorusName.length()  > 0)) {
      TimeSeriesGage gage =
        DataManager.findGage(inorganicPhosphorusName,
                             TimeSeriesGageType.CONCENTRATION);
      if (gage == null) {
        Object[] args = new Object[2];
        args[0] = inorganicPhosphorusName;
        args[1] = getOwner().getName();
        ErrorProcessor.notifyError(44907,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++retval;
      } else {
        int subError = gage.validate();
        if (subError > 0) {
          Object[] args = new Object[1];
          args[0] = getOwner().getName();
          ErrorProcessor.notifyError(44949,
                                     args,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);
          retval += subError;
        }
      }
    } else {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44906,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
      ++retval;
    }
    if ((organicPhosphorusName != null)
        && (organicPhosphorusName.length()  > 0)) {
      TimeSeriesGage gage =
        DataManager.findGage(organicPhosphorusName,
                             TimeSeriesGageType.CONCENTRATION);
      if (gage == null) {
        Object[] args = new Object[2];
        args[0] = organicPhosphorusName;
        args[1] = getOwner().getName();
        ErrorProcessor.notifyError(44909,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++retval;
      } else {
        int subError = gage.validate();
        if (subError > 0) {
          Object[] args = new Object[1];
          args[0] = getOwner().getName();
          ErrorProcessor.notifyError(44949,
                                     args,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);
          retval += subError;
        }
      }
    } else {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44908,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
      ++retval;
    }
    if ((dissolvedOxygenName != null)
        && (dissolvedOxygenName.length()  > 0)) {
      TimeSeriesGage gage =
        DataManager.findGage(dissolvedOxygenName,
                             TimeSeriesGageType.CONCENTRATION);
      if (gage == null) {
        Object[] args = new Object[2];
        args[0] = dissolvedOxygenName;
        args[1] = getOwner().getName();
        ErrorProcessor.notifyError(44911,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++retval;
      } else {
        int subError = gage.validate();
        if (subError > 0) {
          Object[] args = new Object[1];
          args[0] = getOwner().getName();
          ErrorProcessor.notifyError(44949,
                                     args,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);
          retval += subError;
        }
      }
    } else {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44910,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
      ++retval;
    }
    if ((carbonBodName != null)
        && (carbonBodName.length()  > 0)) {
      TimeSeriesGage gage =
        DataManager.findGage(carbonBodName,
                             TimeSeriesGageType.CONCENTRATION);
      if (gage == null) {
        Object[] args = new Object[2];
        args[0] = carbonBodName;
        args[1] = getOwner().getName();
        ErrorProcessor.notifyError(44913,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++retval;
      } else {
        int subError = gage.validate();
        if (subError > 0) {
        Object[] args = new Object[1];
        args[0] = getOwner().getName();
        ErrorProcessor.notifyError(44949,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        retval += subError;
        }
      }
    } else {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44912,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++retval;
    }
    if ((chlorophyllAName != null)
        && (chlorophyllAName.length()  > 0)) {
      TimeSeriesGage gage =
        DataManager.findGage(chlorophyllAName,
                             TimeSeriesGageType.CONCENTRATION);
      if (gage == null) {
        Object[] args = new Object[2];
        args[0] = chlorophyllAName;
        args[1] = getOwner().getName();
        ErrorProcessor.notifyError(44915,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++retval;
      } else {
        int subError = gage.validate();
        if (subError > 0) {
          Object[] args = new Object[1];
          args[0] = getOwner().getName();
          ErrorProcessor.notifyError(44949,
                                     args,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);
          retval += subError;
        }
      }
    } else {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44914,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
      ++retval;
    }
    return retval;
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the initial DSS paths and file used by the object when attempting to write
   * its time series. This method extends the superclass implementation
   * to set the paths of each water quality series.
   *
   * @param fileName - DSS file name used for the object time series.
   * @param bPart is the "B" part for the object's time series.
   * @param fPart is the "F" part used for the object's time series.
   */
  @Override
  public void setDssPaths(String fileName, String bPart, String fPart) {
    // The base paths are set first. All nine series then share the same file, B part and F part,
    // and differ only in their C part, so each constituent gets its own record.
    super.setDssPaths(fileName, bPart, fPart);

    // Nitrite uses the nitrite C part from the data settings.
    nitriteSeries.setDSSFileName(fileName);
    nitriteSeries.setBPart(bPart);
    nitriteSeries.setCPart(DataSettings.getNitriteCPart());
    nitriteSeries.setFPart(fPart);

    nitrateSeries.setDSSFileName(fileName);
    nitrateSeries.setBPart(bPart);
    nitrateSeries.setCPart(DataSettings.getNitrateCPart());
    nitrateSeries.setFPart(fPart);

    ammoniaSeries.setDSSFileName(fileName);
    ammoniaSeries.setBPart(bPart);
    ammoniaSeries.setCPart(DataSettings.getAmmoniaCPart());
    ammoniaSeries.setFPart(fPart);

    organicNitrogenSeries.setDSSFileName(fileName);
    organicNitrogenSeries.setBPart(bPart);
    organicNitrogenSeries.setCPart(DataSettings.getOrganicNitrogenCPart());
    organicNitrogenSeries.setFPart(fPart);

    inorganicPhosphorusSeries.setDSSFileName(fileName);
    inorganicPhosphorusSeries.setBPart(bPart);
    inorganicPhosphorusSeries.setCPart(DataSettings.getInorganicPhosphorusCPart());
    inorganicPhosphorusSeries.setFPart(fPart);

    organicPhosphorusSeries.setDSSFileName(fileName);
    organicPhosphorusSeries.setBPart(bPart);
    organicPhosphorusSeries.setCPart(DataSettings.getOrganicPhosphorusCPart());
    organicPhosphorusSeries.setFPart(fPart);

    chlorophyllSeries.setDSSFileName(fileName);
    chlorophyllSeries.setBPart(bPart);
    chlorophyllSeries.setCPart(DataSettings.getChlorophyllCPart());
    chlorophyllSeries.setFPart(fPart);

    dissolvedOxygenSeries.setDSSFileName(fileName);
    dissolvedOxygenSeries.setBPart(bPart);
    dissolvedOxygenSeries.setCPart(DataSettings.getDissolvedOxygenCPart());
    dissolvedOxygenSeries.setFPart(fPart);

    carbonBodSeries.setDSSFileName(fileName);
    carbonBodSeries.setBPart(bPart);
    carbonBodSeries.setCPart(DataSettings.getCarbonBodCPart());
    carbonBodSeries.setFPart(fPart);
  }

  /**
   * Sets the time window used for all series used by the object. This method
   * calls the superclass implementation first, then applies the window to each
   * water quality series and resets its array time.
   *
   * @param startTime - start time object for the time window.
   * @param endTime - end time object for the time window.
   * @param interval - interval in minutes used for the common time window.
   */
  @Override
  public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {

    // Set values for the super class first
    super.setTimeWindow(startTime, endTime, interval);

    // Pass these values on to the water quality series
    nitriteSeries.setStartTime(startTime);
    // The base class window is set first. Each series gets its start, end and interval before
    // resetArrayTime, so the array times are built from the new window.
    nitriteSeries.setEndTime(endTime);
    nitriteSeries.setInterval(interval);
    nitriteSeries.resetArrayTime();

    nitrateSeries.setStartTime(startTime);
    nitrateSeries.setEndTime(endTime);
    nitrateSeries.setInterval(interval);
    nitrateSeries.resetArrayTime();

    ammoniaSeries.setStartTime(startTime);
    ammoniaSeries.setEndTime(endTime);
    ammoniaSeries.setInterval(interval);
    ammoniaSeries.resetArrayTime();

    organicNitrogenSeries.setStartTime(startTime);
    organicNitrogenSeries.setEndTime(endTime);
    organicNitrogenSeries.setInterval(interval);
    organicNitrogenSeries.resetArrayTime();

    inorganicPhosphorusSeries.setStartTime(startTime);
    inorganicPhosphorusSeries.setEndTime(endTime);
    inorganicPhosphorusSeries.setInterval(interval);
    inorganicPhosphorusSeries.resetArrayTime();

    organicPhosphorusSeries.setStartTime(startTime);
    organicPhosphorusSeries.setEndTime(endTime);
    organicPhosphorusSeries.setInterval(interval);
    organicPhosphorusSeries.resetArrayTime();

    dissolvedOxygenSeries.setStartTime(startTime);
    dissolvedOxygenSeries.setEndTime(endTime);
    dissolvedOxygenSeries.setInterval(interval);
    dissolvedOxygenSeries.resetArrayTime();

    carbonBodSeries.setStartTime(startTime);
    carbonBodSeries.setEndTime(endTime);
    carbonBodSeries.setInterval(interval);
    carbonBodSeries.resetArrayTime();

    chlorophyllSeries.setStartTime(startTime);
    chlorophyllSeries.setEndTime(endTime);
    chlorophyllSeries.setInterval(interval);
    chlorophyllSeries.resetArrayTime();
  }

  //-------------------------------------------------------------------------
  /**
   * This method is used to read the gage time series records and write
   * the subbasin time series records needed for computational time series
   * for simulations. The records written are the nitrite nitrogen, nitrate
   * nitrogen, ammonia, organic nitrogen, inorganic phosphorus,
   * organic phosphorus, carbonaceous biochemical oxygen demand,
   * dissolved oxygen, and chlorophyll time series. The method returns 0 if
   * it executes successfully.
   *
   * @return 0 if no errors during write operations, otherwise the first non-zero status.
   */
  @Override
  public int writeAllSeries() {
    // The series are written in a fixed order and the method stops at the first nonzero status.
    // When an earlier series fails, none of the later series are written in this call.
    int retval;


    // Write the nitrite nitrogen series

    retval = writeNitriteSeries();

    if (retval != 0)
      return retval;

    // Write the nitrate nitrogen series

    retval = writeNitrateSeries();

    if (retval != 0)
      return retval;

    // Write the ammonia series

    retval = writeAmmoniaSeries();

    if (retval != 0)
      return retval;

    // Write the organic nitrogen series

    retval = writeOrganicNitrogenSeries();

    if (retval != 0)
      return retval;

    // Write the inorganic phosphorus series

    retval = writeInorganicPhosphorusSeries();

    if (retval != 0)
      return retval;

    // Write the organic phosphorus series

    retval = writeOrganicPhosphorusSeries();

    if (retval != 0)
      return retval;

    // Write the carbonaceous BOD series

    retval = writeCarbonBodSeries();

    if (retval != 0)
      return retval;

    // Write the dissolved oxygen series

    retval = writeDissolvedOxygenSeries();

    if (retval != 0)
      return retval;

    // Write the chlorophyll series

    retval = writeChlorophyllSeries();

    // Return the write status

    return retval;
  }

  /**
   * This method reads the source gage nitrate nitrogen time series and writes
   * it to the basin model's time series.
   *
   * @return 0 if no error, otherwise a negative error code.
   */
  private int writeNitrateSeries() {

    // Get pointer to source gage

    TimeSeriesGage gage =
      DataManager.findGage(nitrateNitrogenName,
                           TimeSeriesGageType.CONCENTRATION);
    // A name with no matching concentration gage fails before any record is touched, and returns
    // -1.
    if (gage == null) {
      Object[] args = new Object[2];
      args[0] = nitrateNitrogenName;
      args[1] = getOwner().getName();
      ErrorProcessor.notifyError(44917,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -1;
    }

    // Create the record when no declared interval of the gage includes the time window

    if (gage.findInterval(DataManager.getStartTime(),
                          DataManager.getEndTime()) == null)
      DataManager.getSeriesStore().createRecord(gage.getGageName(),
                                                TimeSeriesGageType.CONCENTRATION,
                                                DataManager.getStartTime(),
                                                DataManager.getEndTime());

    // Read the record and check result for valid (double) values

    int ave = 2;
    int tot = 0;
    // The run produces one value per index from 0 through the last index, which is where the +1
    // comes from.
    int elem = DataManager.getLastIndex() + 1;
    int intrvl = DataManager.getInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int status = gage.readValues(DataManager.getStartTime(),
                                 DataManager.getEndTime(),
                                 intrvl,                  // minutes
                                 ave,
                                 tot,
                                 container);
    // A status of zero or anything at or below -2 is a failed read. A status of -1 gets past this
    // test and is then caught by the count check below, because elem is always at least one.
    if ((status == 0) || (status <= -2)) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44918,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    // The read must return exactly one value per run step. For example, a last index of 23 gives
    // elem 24, so a read that returns 23 or 25 values is rejected, even though the container may
    // hold that many.
    if (status != elem) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44918,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    // A gage recorded less often than the run interval is still accepted. The user only gets a
    // warning naming both intervals, for example a daily gage feeding an hourly run.
    if (gage.getInterval() > intrvl) {
      Object[] args = new Object[3];
      args[0] = getOwner().getName();
      args[1] = HecTimeSeriesBase.getEPartFromInterval(gage.getInterval());
      args[2] = HecTimeSeriesBase.getEPartFromInterval(intrvl);
      ErrorProcessor.notifyError(44916,
                                 args,
                                 ErrorLevel.WARNING,
                                 ErrorDestination.DISPLAYLIST);
    }

    // Copy the data to a new array, counting missing values

    double[] newArray = new double[elem];
    // This counts the values that match the missing marker. For example, 3 missing out of 24 is
    // reported as "3".
    int numMissing = 0;
    for (int i = 0; i < elem; i++) {
      newArray[i] = container.array[i];
      // Values equal to this constant are counted as missing. With fillMissingWithZero they become
      // 0.0 in the copy, and the source container is left unchanged.
      if (container.array[i] == -3.4028234663852886E38) {
        ++numMissing;
        if (fillMissingWithZero)
          newArray[i] = 0.0;
      }
    }

    // Set the destination series information

    nitrateSeries.setLocalUnitSystem(getOwner().getUnitSystem());
    nitrateSeries.setUnits("MG/L");
    nitrateSeries.setStoreDoubles(true);

    // Write the new series

    int retval = nitrateSeries.write(newArray, elem, true);

    // Report missing values

    if (numMissing > 0) {
      // The message arguments are the gage name, the owner name and the missing count as text.
      Object[] args = new Object[3];
      args[0] = gage.getGageName();
      args[1] = getOwner().getName();
      args[2] = Integer.toString(numMissing);

      // With filling enabled, missing values are only a warning, and the write status is returned
      // as it is.
      if (!fillMissingWithZero) {
        ErrorProcessor.notifyError(44919,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        // This -3 replaces the write status, so a successful write still fails the run when values
        // were missing and were not filled.
        retval = -3;
      } else {
        ErrorProcessor.notifyError(44920,
                                   args,
                                   ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
    return retval;
  }

  /**
   * This method reads the source gage nitrite nitrogen time series and writes
   * it to the basin model's time series.
   *
   * @return 0 if no error, otherwise a negative error code.
   */
  private int writeNitriteSeries() {

    // Get pointer to source gage

    TimeSeriesGage gage =
      DataManager.findGage(nitriteNitrogenName,
                           TimeSeriesGageType.CONCENTRATION);
    // Nitrite follows the same steps as nitrate, using its own set of message numbers.
    if (gage == null) {
      Object[] args = new Object[2];
      args[0] = nitriteNitrogenName;
      args[1] = getOwner().getName();
      ErrorProcessor.notifyError(44952,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -1;
    }

    // Create the record when no declared interval of the gage includes the time window

    if (gage.findInterval(DataManager.getStartTime(),
                          DataManager.getEndTime()) == null)
      DataManager.getSeriesStore().createRecord(gage.getGageName(),
                                                TimeSeriesGageType.CONCENTRATION,
                                                DataManager.getStartTime(),
                                                DataManager.getEndTime());

    // Read the record and check result for valid (double) values

    int ave = 2;
    int tot = 0;
    int elem = DataManager.getLastIndex() + 1;
    int intrvl = DataManager.getInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int status = gage.readValues(DataManager.getStartTime(),
                                 DataManager.getEndTime(),
                                 intrvl,                  // minutes
                                 ave,
                                 tot,
                                 container);
    // As for nitrate, zero or anything at or below -2 fails here, and -1 is rejected by the count
    // check.
    if ((status == 0) || (status <= -2)) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44953,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    if (status != elem) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44953,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    if (gage.getInterval() > intrvl) {
      Object[] args = new Object[3];
      args[0] = getOwner().getName();
      args[1] = HecTimeSeriesBase.getEPartFromInterval(gage.getInterval());
      args[2] = HecTimeSeriesBase.getEPartFromInterval(intrvl);
      ErrorProcessor.notifyError(44916,
                                 args,
                                 ErrorLevel.WARNING,
                                 ErrorDestination.DISPLAYLIST);
    }

    // Copy the data to a new array, counting missing values

    double[] newArray = new double[elem];
    int numMissing = 0;
    for (int i = 0; i < elem; i++) {
      newArray[i] = container.array[i];
      // Values matching the marker are counted, and are replaced with zero only when filling is
      // enabled.
      if (container.array[i] == -3.4028234663852886E38) {
        numMissing++;
        if (fillMissingWithZero)
          newArray[i] = 0.0;
      }
    }

    // Set the destination series information

    nitriteSeries.setLocalUnitSystem(getOwner().getUnitSystem());
    nitriteSeries.setUnits("MG/L");
    nitriteSeries.setStoreDoubles(true);

    // Write the new series
    int retval = nitriteSeries.write(newArray, elem, true);

    // Report missing values

    if (numMissing > 0) {
      Object[] args = new Object[3];
      args[0] = gage.getGageName();
      args[1] = getOwner().getName();
      args[2] = Integer.toString(numMissing);
      if (!fillMissingWithZero) {
        ErrorProcessor.notifyError(44954,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        // Missing values without filling fail the series with -3 even if the write succeeded.
        retval = -3;
      } else {
        ErrorProcessor.notifyError(44955,
                                   args,
                                   ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
    return retval;
  }

  /**
   * This method reads the source gage ammonia nitrogen time series and writes
   * it to the basin model's time series.
   *
   * @return 0 if no error, otherwise a negative error code.
   */
  private int writeAmmoniaSeries() {

    // Get pointer to source gage

    TimeSeriesGage gage =
      DataManager.findGage(ammoniaNitrogenName,
                           TimeSeriesGageType.CONCENTRATION);
    // Ammonia uses the same steps. A gage that cannot be found fails with -1.
    if (gage == null) {
      Object[] args = new Object[2];
      args[0] = ammoniaNitrogenName;
      args[1] = getOwner().getName();
      ErrorProcessor.notifyError(44921,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -1;
    }

    // Create the record when no declared interval of the gage includes the time window

    if (gage.findInterval(DataManager.getStartTime(),
                          DataManager.getEndTime()) == null)
      DataManager.getSeriesStore().createRecord(
        gage.getGageName(),
        TimeSeriesGageType.CONCENTRATION,
        DataManager.getStartTime(),
        DataManager.getEndTime());


    // Read the record and check result for valid (double) values

    int ave = 2;
    int tot = 0;
    int elem = DataManager.getLastIndex() + 1;
    int intrvl = DataManager.getInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int status = gage.readValues(DataManager.getStartTime(),
                                 DataManager.getEndTime(),
                                 intrvl,                  // minutes
                                 ave,
                                 tot,
                                 container);
    if ((status == 0) || (status <= -2)) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44922,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    // The read must return exactly one value per run step.
    if (status != elem) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44922,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    if (gage.getInterval() > intrvl) {
      Object[] args = new Object[3];
      args[0] = getOwner().getName();
      args[1] = HecTimeSeriesBase.getEPartFromInterval(gage.getInterval());
      args[2] = HecTimeSeriesBase.getEPartFromInterval(intrvl);
      ErrorProcessor.notifyError(44916,
                                 args,
                                 ErrorLevel.WARNING,
                                 ErrorDestination.DISPLAYLIST);
    }

    // Copy the data to a new array, counting missing values

    double[] newArray = new double[elem];
    int numMissing = 0;
    for (int i = 0; i < elem; i++) {
      newArray[i] = container.array[i];
      if (container.array[i] == -3.4028234663852886E38) {
        ++numMissing;
        if (fillMissingWithZero)
          newArray[i] = 0.0;
      }
    }

    // Set the destination series information

    ammoniaSeries.setLocalUnitSystem(getOwner().getUnitSystem());
    ammoniaSeries.setUnits("MG/L");
    ammoniaSeries.setStoreDoubles(true);

    // Write the new series

    int retval = ammoniaSeries.write(newArray, elem, true);

    // Report missing values

    if (numMissing > 0) {
      Object[] args = new Object[3];
      args[0] = gage.getGageName();
      args[1] = getOwner().getName();
      args[2] = Integer.toString(numMissing);
      if (!fillMissingWithZero) {
        ErrorProcessor.notifyError(44923,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        // -3 replaces the write status when values are missing and filling is disabled.
        retval = -3;
      } else {
        ErrorProcessor.notifyError(44924,
                                   args,
                                   ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
    return retval;
  }

  /**
   * This method reads the source gage organic nitrogen time series and writes
   * it to the basin model's time series.
   *
   * @return 0 if no error, otherwise a negative error code.
   */
  private int writeOrganicNitrogenSeries() {

    // Get pointer to source gage

    TimeSeriesGage gage =
      DataManager.findGage(organicNitrogenName,
                           TimeSeriesGageType.CONCENTRATION);
    // Organic nitrogen uses the same steps with its own message numbers.
    if (gage == null) {
      Object[] args = new Object[2];
      args[0] = organicNitrogenName;
      args[1] = getOwner().getName();
      ErrorProcessor.notifyError(44925,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -1;
    }

    // Create the record when no declared interval of the gage includes the time window

    if (gage.findInterval(DataManager.getStartTime(),
                          DataManager.getEndTime()) == null)
      DataManager.getSeriesStore().createRecord(
                         gage.getGageName(),
                         TimeSeriesGageType.CONCENTRATION,
                         DataManager.getStartTime(),
                         DataManager.getEndTime());

    // Read the record and check result for valid (double) values

    int ave = 2;
    int tot = 0;
    int elem = DataManager.getLastIndex() + 1;
    int intrvl = DataManager.getInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int status = gage.readValues(DataManager.getStartTime(),
                                 DataManager.getEndTime(),
                                 intrvl,                  // minutes
                                 ave,
                                 tot,
                                 container);
    if ((status == 0) || (status <= -2)) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44926,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    // A value count that does not match the run's step count fails the series with -2.
    if (status != elem) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44926,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    if (gage.getInterval() > intrvl) {
      Object[] args = new Object[3];
      args[0] = getOwner().getName();
      args[1] = HecTimeSeriesBase.getEPartFromInterval(gage.getInterval());
      args[2] = HecTimeSeriesBase.getEPartFromInterval(intrvl);
      ErrorProcessor.notifyError(44916,
                                 args,
                                 ErrorLevel.WARNING,
                                 ErrorDestination.DISPLAYLIST);
    }

    // Copy the data to a new array, counting missing values

    double[] newArray = new double[elem];
    int numMissing = 0;
    for (int i = 0; i < elem; i++) {
      newArray[i] = container.array[i];
      if (container.array[i] == -3.4028234663852886E38) {
        ++numMissing;
        if (fillMissingWithZero)
          newArray[i] = 0;
      }
    }

    // Set the destination series information

    organicNitrogenSeries.setLocalUnitSystem(getOwner().getUnitSystem());
    organicNitrogenSeries.setUnits("MG/L");
    organicNitrogenSeries.setStoreDoubles(true);

    // Write the new series

    int retval = organicNitrogenSeries.write(newArray, elem, true);

    // Report missing values

    if (numMissing > 0) {
      Object[] args = new Object[3];
      args[0] = gage.getGageName();
      args[1] = getOwner().getName();
      args[2] = Integer.toString(numMissing);
      if (!fillMissingWithZero) {
        ErrorProcessor.notifyError(44927,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        // -3 replaces the write status when values are missing and filling is disabled.
        retval = -3;
      } else {
        ErrorProcessor.notifyError(44928,
                                   args,
                                   ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
    return retval;
  }

  /**
   * This method reads the source gage inorganic phosphorus time series and writes
   * it to the basin model's time series.
   *
   * @return 0 if no error, otherwise a negative error code.
   */
  private int writeInorganicPhosphorusSeries() {

    // Get pointer to source gage

    TimeSeriesGage gage =
      DataManager.findGage(inorganicPhosphorusName,
                           TimeSeriesGageType.CONCENTRATION);
    // Inorganic phosphorus uses the same steps with its own message numbers.
    if (gage == null) {
      Object[] args = new Object[2];
      args[0] = inorganicPhosphorusName;
      args[1] = getOwner().getName();
      ErrorProcessor.notifyError(44929,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -1;
    }

    // Create the record when no declared interval of the gage includes the time window

    if (gage.findInterval(DataManager.getStartTime(),
                          DataManager.getEndTime()) == null)
      DataManager.getSeriesStore().createRecord(
                         gage.getGageName(),
                         TimeSeriesGageType.CONCENTRATION,
                         DataManager.getStartTime(),
                         DataManager.getEndTime());

    // Read the record and check result for valid (double) values

    int ave = 2;
    int tot = 0;
    int elem = DataManager.getLastIndex() + 1;
    int intrvl = DataManager.getInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int status = gage.readValues(DataManager.getStartTime(),
                                 DataManager.getEndTime(),
                                 intrvl,                  // minutes
                                 ave,
                                 tot,
                                 container);
    if ((status == 0) || (status <= -2)) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44930,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    // A value count that does not match the run's step count fails the series with -2.
    if (status != elem) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44930,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    if (gage.getInterval() > intrvl) {
      Object[] args = new Object[3];
      args[0] = getOwner().getName();
      args[1] = HecTimeSeriesBase.getEPartFromInterval(gage.getInterval());
      args[2] = HecTimeSeriesBase.getEPartFromInterval(intrvl);
      ErrorProcessor.notifyError(44916,
                                 args,
                                 ErrorLevel.WARNING,
                                 ErrorDestination.DISPLAYLIST);
    }

    // Copy the data to a new array, counting missing values

    double[] newArray = new double[elem];
    int numMissing = 0;
    for (int i = 0; i < elem; i++) {
      newArray[i] = container.array[i];
      if (container.array[i] == -3.4028234663852886E38) {
        ++numMissing;
        if (fillMissingWithZero)
          newArray[i] = 0.0;
      }
    }

    // Set the destination series information

    inorganicPhosphorusSeries.setLocalUnitSystem(getOwner().getUnitSystem());
    inorganicPhosphorusSeries.setUnits("MG/L");
    inorganicPhosphorusSeries.setStoreDoubles(true);

    // Write the new series

    int retval = inorganicPhosphorusSeries.write(newArray, elem, true);

    // Report missing values

    if (numMissing > 0) {
      Object[] args = new Object[3];
      args[0] = gage.getGageName();
      args[1] = getOwner().getName();
      args[2] = Integer.toString(numMissing);
      if (!fillMissingWithZero) {
        ErrorProcessor.notifyError(44931,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        // -3 replaces the write status when values are missing and filling is disabled.
        retval = -3;
      } else {
        ErrorProcessor.notifyError(44932,
                                   args,
                                   ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
    return retval;
 }

  /**
   * This method reads the source gage organic phosphorus time series and writes
   * it to the basin model's time series.
   *
   * @return 0 if no error, otherwise a negative error code.
   */
  private int writeOrganicPhosphorusSeries() {

    // Get pointer to source gage

    TimeSeriesGage gage =
      DataManager.findGage(organicPhosphorusName,
                           TimeSeriesGageType.CONCENTRATION);
    // Organic phosphorus uses the same steps with its own message numbers.
    if (gage == null) {
      Object[] args = new Object[2];
      args[0] = organicPhosphorusName;
      args[1] = getOwner().getName();
      ErrorProcessor.notifyError(44933,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -1;
    }

    // Create the record when no declared interval of the gage includes the time window

    if (gage.findInterval(DataManager.getStartTime(),
                          DataManager.getEndTime()) == null)
      DataManager.getSeriesStore().createRecord(
                         gage.getGageName(),
                         TimeSeriesGageType.CONCENTRATION,
                         DataManager.getStartTime(),
                         DataManager.getEndTime());

    // Read the record and check result for valid (double) values

    int ave = 2;
    int tot = 0;
    int elem = DataManager.getLastIndex() + 1;
    int intrvl = DataManager.getInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int status = gage.readValues(DataManager.getStartTime(),
                                 DataManager.getEndTime(),
                                 intrvl,                  // minutes
                                 ave,
                                 tot,
                                 container);
    if ((status == 0) || (status <= -2)) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44934,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    // A value count that does not match the run's step count fails the series with -2.
    if (status != elem) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44934,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    if (gage.getInterval() > intrvl) {
      Object[] args = new Object[3];
      args[0] = getOwner().getName();
      args[1] = HecTimeSeriesBase.getEPartFromInterval(gage.getInterval());
      args[2] = HecTimeSeriesBase.getEPartFromInterval(intrvl);
      ErrorProcessor.notifyError(44916,
                                 args,
                                 ErrorLevel.WARNING,
                                 ErrorDestination.DISPLAYLIST);
    }

    // Copy the data to a new array, counting missing values

    double[] newArray = new double[elem];
    int numMissing = 0;
    for (int i = 0; i < elem; i++) {
      newArray[i] = container.array[i];
      if (container.array[i] == -3.4028234663852886E38) {
        ++numMissing;

        if (fillMissingWithZero)
          newArray[i] = 0.0;
      }
    }

    // Set the destination series information

    organicPhosphorusSeries.setLocalUnitSystem(getOwner().getUnitSystem());
    organicPhosphorusSeries.setUnits("MG/L");
    organicPhosphorusSeries.setStoreDoubles(true);

    // Write the new series

    int retval = organicPhosphorusSeries.write(newArray, elem, true);

    // Report missing values

    if (numMissing > 0) {
      Object[] args = new Object[3];
      args[0] = gage.getGageName();
      args[1] = getOwner().getName();
      args[2] = Integer.toString(numMissing);
      if (!fillMissingWithZero) {
        ErrorProcessor.notifyError(44935,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        // -3 replaces the write status when values are missing and filling is disabled.
        retval = -3;
      } else {
        ErrorProcessor.notifyError(44936,
                                   args,
                                   ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
    return retval;
  }

  /**
   * This method reads the source gage carbonaceous biochemical oxygen demand time series 
   * and writes it to the basin model's time series.
   *
   * @return 0 if no error, otherwise a negative error code.
   */
  private int writeCarbonBodSeries() {
    
    // Get pointer to source gage

    TimeSeriesGage gage =
      DataManager.findGage(carbonBodName,
                           TimeSeriesGageType.CONCENTRATION);
    // Carbon BOD uses the same steps with its own message numbers.
    if (gage == null) {
      Object[] args = new Object[2];
      args[0] = carbonBodName;
      args[1] = getOwner().getName();
      ErrorProcessor.notifyError(44937,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -1;
    }

    // Create the record when no declared interval of the gage includes the time window

    if (gage.findInterval(DataManager.getStartTime(),
                          DataManager.getEndTime()) == null)
      DataManager.getSeriesStore().createRecord(
                         gage.getGageName(),
                         TimeSeriesGageType.CONCENTRATION,
                         DataManager.getStartTime(),
                         DataManager.getEndTime());

    // Read the record and check result for valid (double) values

    final int ave = 2;
    final int tot = 0;
    int elem = DataManager.getLastIndex() + 1;
    int intrvl = DataManager.getInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int status = gage.readValues(DataManager.getStartTime(),
                                 DataManager.getEndTime(),
                                 intrvl,                  // minutes
                                 ave,
                                 tot,
                                 container);
    if ((status == 0) || (status <= -2)) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44938,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    // A value count that does not match the run's step count fails the series with -2.
    if (status != elem) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44938,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    if (gage.getInterval() > intrvl) {
      Object[] args = new Object[3];
      args[0] = getOwner().getName();
      args[1] = HecTimeSeriesBase.getEPartFromInterval(gage.getInterval());
      args[2] = HecTimeSeriesBase.getEPartFromInterval(intrvl);
      ErrorProcessor.notifyError(44916,
                                 args,
                                 ErrorLevel.WARNING,
                                 ErrorDestination.DISPLAYLIST);
    }

    // Copy the data to a new array, counting missing values

    double[] newArray = new double[elem];
    int numMissing = 0;
    for (int i = 0; i < elem; i++) {
      newArray[i] = container.array[i];
      if (container.array[i] == -3.4028234663852886E38) {
        ++numMissing;
        if (fillMissingWithZero)
          newArray[i] = 0.0;
      }
    }

    // Set the destination series information

    carbonBodSeries.setLocalUnitSystem(getOwner().getUnitSystem());
    carbonBodSeries.setUnits("MG/L");
    carbonBodSeries.setStoreDoubles(true);

    // Write the new series

    int retval = carbonBodSeries.write(newArray, elem, true);

    // Report missing values

    if (numMissing > 0) {
      Object[] args = new Object[3];
      args[0] = gage.getGageName();
      args[1] = getOwner().getName();
      args[2] = Integer.toString(numMissing);
      if (!fillMissingWithZero) {
        ErrorProcessor.notifyError(44939,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        // -3 replaces the write status when values are missing and filling is disabled.
        retval = -3;
      } else {
        ErrorProcessor.notifyError(44940,
                                   args,
                                   ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
    return retval;
  }

  /**
   * This method reads the source gage dissolved oxygen time series and
   * writes it to the basin model's time series.
   *
   * @return 0 if no error, otherwise a negative error code.
   */
  private int writeDissolvedOxygenSeries() {

    // Get pointer to source gage

    TimeSeriesGage gage =
      DataManager.findGage(dissolvedOxygenName,
                           TimeSeriesGageType.CONCENTRATION);
    // Dissolved oxygen uses the same steps with its own message numbers.
    if (gage == null) {
      Object[] args = new Object[2];
      args[0] = dissolvedOxygenName;
      args[1] = getOwner().getName();
      ErrorProcessor.notifyError(44941,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -1;
    }

    // Create the record when no declared interval of the gage includes the time window

    if (gage.findInterval(DataManager.getStartTime(),
                          DataManager.getEndTime()) == null)
      DataManager.getSeriesStore().createRecord(
                         gage.getGageName(),
                         TimeSeriesGageType.CONCENTRATION,
                         DataManager.getStartTime(),
                         DataManager.getEndTime());

    // Read the record and check result for valid (double) values
    final int ave = 2;
    final int tot = 0;
    int elem = DataManager.getLastIndex() + 1;
    int intrvl = DataManager.getInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int status = gage.readValues(DataManager.getStartTime(),
                                 DataManager.getEndTime(),
                                 intrvl,                  // minutes
                                 ave,
                                 tot,
                                 container);

    if ((status == 0) || (status <= -2)) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44942,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    // A value count that does not match the run's step count fails the series with -2.
    if (status != elem) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44942,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    if (gage.getInterval() > intrvl) {
      Object[] args = new Object[3];
      args[0] = getOwner().getName();
      args[1] = HecTimeSeriesBase.getEPartFromInterval(gage.getInterval());
      args[2] = HecTimeSeriesBase.getEPartFromInterval(intrvl);
      ErrorProcessor.notifyError(44916,
                                 args,
                                 ErrorLevel.WARNING,
                                 ErrorDestination.DISPLAYLIST);
    }

    // Copy the data to a new array, counting missing values

    double[] newArray = new double[elem];
    int numMissing = 0;
    for (int i = 0; i < elem; i++) {
      newArray[i] = container.array[i];
      if (container.array[i] == -3.4028234663852886E38) {
        ++numMissing;
        if (fillMissingWithZero)
          newArray[i] = 0.0;
      }
    }

    // Set the destination series information

    dissolvedOxygenSeries.setLocalUnitSystem(getOwner().getUnitSystem());
    dissolvedOxygenSeries.setUnits("MG/L");
    dissolvedOxygenSeries.setStoreDoubles(true);

    // Write the new series

    int retval = dissolvedOxygenSeries.write(newArray, elem, true);

    // Report missing values

    if (numMissing > 0) {
      Object[] args = new Object[3];
      args[0] = gage.getGageName();
      args[1] = getOwner().getName();
      args[2] = Integer.toString(numMissing);
      if (!fillMissingWithZero) {
        ErrorProcessor.notifyError(44943,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        // -3 replaces the write status when values are missing and filling is disabled.
        retval = -3;
      } else {
        ErrorProcessor.notifyError(44944,
                                   args,
                                   ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
    return retval;
  }

  /**
   * This method reads the source gage chlorophyll A time
   * series and writes it to the basin model's time series.
   *
   * @return 0 if no error, otherwise a negative error code.
   */
  private int writeChlorophyllSeries() {

    // Get pointer to source gage

    TimeSeriesGage gage =
      DataManager.findGage(chlorophyllAName,
                           TimeSeriesGageType.CONCENTRATION);
    // Chlorophyll uses the same steps. It is the last series written by writeAllSeries.
    if (gage == null) {
      Object[] args = new Object[2];
      args[0] = chlorophyllAName;
      args[1] = getOwner().getName();
      ErrorProcessor.notifyError(44945,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -1;
    }

    // Create the record when no declared interval of the gage includes the time window

    if (gage.findInterval(DataManager.getStartTime(),
                          DataManager.getEndTime()) == null)
      DataManager.getSeriesStore().createRecord(
                         gage.getGageName(),
                         TimeSeriesGageType.CONCENTRATION,
                         DataManager.getStartTime(),
                         DataManager.getEndTime());


    // Read the record over the run window at the run interval, then check that the result holds
    // valid double values.
    int ave = 2;
    int tot = 0;
    int elem = DataManager.getLastIndex() + 1;
    int intrvl = DataManager.getInterval();
    doubleArrayContainer container = new doubleArrayContainer();
    int status = gage.readValues(DataManager.getStartTime(),
                                 DataManager.getEndTime(),
                                 intrvl,                  // minutes
                                 ave,
                                 tot,
                                 container);
    if ((status == 0) || (status <= -2)) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44946,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    // A value count that does not match the run's step count fails the series with -2.
    if (status != elem) {
      Object[] args = new Object[1];
      args[0] = getOwner().getName();
      ErrorProcessor.notifyError(44946,
                                 args,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      return -2;
    }

    if (gage.getInterval() > intrvl) {
      Object[] args = new Object[3];
      args[0] = getOwner().getName();
      args[1] = HecTimeSeriesBase.getEPartFromInterval(gage.getInterval());
      args[2] = HecTimeSeriesBase.getEPartFromInterval(intrvl);
      ErrorProcessor.notifyError(44916,
                                 args,
                                 ErrorLevel.WARNING,
                                 ErrorDestination.DISPLAYLIST);
    }

    // Copy the data to a new array, counting missing values

    double[] newArray = new double[elem];
    int numMissing = 0;
    for (int i = 0; i < elem; i++) {
      newArray[i] = container.array[i];
      if (container.array[i] == -3.4028234663852886E38) {
        ++numMissing;
        if (fillMissingWithZero)
          newArray[i] = 0.0;
      }
    }

    // Set the destination series information

    chlorophyllSeries.setLocalUnitSystem(getOwner().getUnitSystem());
    chlorophyllSeries.setUnits("MG/L");
    chlorophyllSeries.setStoreDoubles(true);

    // Write the new series

    int retval = chlorophyllSeries.write(newArray, elem, true);

    // Report missing values

    if (numMissing > 0) {
      Object[] args = new Object[3];
      args[0] = gage.getGageName();
      args[1] = getOwner().getName();
      args[2] = Integer.toString(numMissing);
      if (!fillMissingWithZero) {
        ErrorProcessor.notifyError(44947,
                                   args,
                                   ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        // -3 replaces the write status when values are missing and filling is disabled.
        retval = -3;
      } else {
        ErrorProcessor.notifyError(44948,
                                   args,
                                   ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      }
    }
   // This returns the write status, or -3 when values were missing and not filled.
   return retval;
 }

  /**
   * Loads the specialized parameters found in the list to the object.
   *
   * @param parameters is the list of records produced by a parameter collection.
   */
  @Override
  public void loadParameters(List parameters) {
    // Records already marked processed are skipped, and keys are matched without regard to case.
    // Keys that are not recognised stay unprocessed for other readers of the same list.
    for (Iterator it = parameters.iterator(); it.hasNext();) {
      ParameterRecord rec = (ParameterRecord)it.next();
      if (rec.processed) continue;

      if (rec.key.equalsIgnoreCase("NitriteNitrogenName")) {
        rec.processed = true;
        setNitriteNitrogenName(rec.value);
      } else if
        (rec.key.equalsIgnoreCase("NitrateNitrogenName")) {
        rec.processed = true;
        setNitrateNitrogenName(rec.value);
      } else if
        (rec.key.equalsIgnoreCase("AmmoniaNitrogenName")) {
        rec.processed = true;
        setAmmoniaNitrogenName(rec.value);
      } else if
        (rec.key.equalsIgnoreCase("OrganicNitrogenName")) {
        rec.processed = true;
        setOrganicNitrogenName(rec.value);
      } else if
        (rec.key.equalsIgnoreCase("InorganicPhosphorusName")) {
        rec.processed = true;
        setInorganicPhosphorusName(rec.value);
      } else if
        (rec.key.equalsIgnoreCase("OrganicPhosphorusName")) {
        rec.processed = true;
        setOrganicPhosphorusName(rec.value);
      } else if 
        (rec.key.equalsIgnoreCase("CarbonBODName")) {
        rec.processed = true;
        setCarbonBodName(rec.value);
      } else if
        (rec.key.equalsIgnoreCase("ChlorophyllAName")) {
        rec.processed = true;
        setChlorophyllAName(rec.value);
      } else if
        (rec.key.equalsIgnoreCase("DissolvedOxygenName")) {
        rec.processed = true;
        setDissolvedOxygenName(rec.value);
      }
      else if
        (rec.key.equalsIgnoreCase("EndWaterQuality")) {
        rec.processed = true;
        break;
      }
    }
  }

  /**
   * Prints a brief description for a summary report for the object, indented
   * by five spaces.
   *
   * @param writer is the output stream for this information.
   */
  @Override
  public void printSummary(PrintWriter writer) {
    writer.println();
    writer.println("     Water Quality: " + getQualityMethod().toString());
    // Null and empty names are left out of the summary, so an unset constituent produces no line.
    if ((nitriteNitrogenName != null)
        && (nitriteNitrogenName.length() > 0)) {
      writer.println("     Nitrite Nitrogen Name: " + nitriteNitrogenName);
    }
    if ((nitrateNitrogenName != null)
        && (nitrateNitrogenName.length() > 0)) {
      writer.println("     Nitrate Nitrogen Name: " + nitrateNitrogenName);
    }
    if ((ammoniaNitrogenName != null)
        && (ammoniaNitrogenName.length() > 0)) {
      writer.println("     Ammonia Nitrogen Name: " + ammoniaNitrogenName);
    }
    if ((organicNitrogenName != null)
        && (organicNitrogenName.length() > 0)) {
      writer.println("     Organic Nitrogen Name: " + organicNitrogenName);
    }
    if ((inorganicPhosphorusName != null)
        && (inorganicPhosphorusName.length() > 0)) {
      writer.println("     Inorganic Phosphorus Name: " + inorganicPhosphorusName);
    }
    if ((organicPhosphorusName != null)
        && (organicPhosphorusName.length() > 0)) {
      writer.println("     Organic Phosphorus Name: " + organicPhosphorusName);
    }
    if ((carbonBodName != null)
        && (carbonBodName.length() > 0)) {
      writer.println("     Carbon BOD Name: " + carbonBodName);
    }
    if ((chlorophyllAName != null)
        && (chlorophyllAName.length() > 0)) {
      writer.println("     Chlorophyll A Name: " + chlorophyllAName);
    }
    if ((dissolvedOxygenName != null)
        && (dissolvedOxygenName.length() > 0)) {
      writer.println("     Dissolved Oxygen Name: " + dissolvedOxygenName);
    }
    // This closing line is always printed, and loadParameters treats EndWaterQuality as the end of
    // this object's keys.
    writer.println("     End Water Quality:");
  }

  /**
   * Checks to see if the named data is entered before the data for the object.
   * This method calls the super class to perform this operation, then checks
   * whether any of the gages used for this object was modified after the given time.
   *
   * @param startTime is the run start time for comparison with existing data.
   * @param otherName is the named time series to be checked.
   *
   * @return true if the named data is entered before (older than) data for the object.
   */
  @Override
  public boolean hasDataBefore(HecTime startTime, String otherName) {

    // See if more recent data is responsible

    boolean retval = super.hasDataBefore(startTime, otherName);
    // A true result from the base class ends the check, and no gage is looked up.
    if (retval) return (retval);

    // Each gage is newer when it was modified after the given time

    if (ammoniaNitrogenName != null) {
      // Here only null is skipped. An empty name is still passed to the gage lookup, and a name
      // with no gage found is ignored.
      TimeSeriesGage gage = DataManager.findGage(ammoniaNitrogenName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null) {
        // The gage counts as newer when its last modified time is after the start time.
        retval = startTime.lessThan(gage.getLastModifiedTime());
        // The second timestamp is compared only when TimeSeriesGage.defaultEnabled is set and the
        // first comparison gave false.
        if (!retval && TimeSeriesGage.defaultEnabled)
          retval = startTime.lessThan(gage.getLastModifiedDateTime());
        // The first gage found to be newer ends the search, so the order of these blocks decides
        // which lookups are done.
        if (retval) return (retval);
      }
    }

    if (nitriteNitrogenName != null) {
      TimeSeriesGage gage = DataManager.findGage(nitriteNitrogenName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null) {
        retval = startTime.lessThan(gage.getLastModifiedTime());
        if (!retval && TimeSeriesGage.defaultEnabled)
          retval = startTime.lessThan(gage.getLastModifiedDateTime());
        if (retval) return (retval);
      }
    }

    if (nitrateNitrogenName != null) {
      TimeSeriesGage gage = DataManager.findGage(nitrateNitrogenName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null) {
        retval = startTime.lessThan(gage.getLastModifiedTime());
        if (!retval && TimeSeriesGage.defaultEnabled)
          retval = startTime.lessThan(gage.getLastModifiedDateTime());
        if (retval) return (retval);
      }
    }

    if (organicNitrogenName != null) {
      TimeSeriesGage gage = DataManager.findGage(organicNitrogenName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null) {
        retval = startTime.lessThan(gage.getLastModifiedTime());
        if (!retval && TimeSeriesGage.defaultEnabled)
          retval = startTime.lessThan(gage.getLastModifiedDateTime());
        if (retval) return (retval);
      }
    }

    if (inorganicPhosphorusName != null) {
      TimeSeriesGage gage = DataManager.findGage(inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null) {
        retval = startTime.lessThan(gage.getLastModifiedTime());
        if (!retval && TimeSeriesGage.defaultEnabled)
          retval = startTime.lessThan(gage.getLastModifiedDateTime());
        if (retval) return (retval);
      }
    }

    if (organicPhosphorusName != null) {
      TimeSeriesGage gage = DataManager.findGage(organicPhosphorusName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null) {
        retval = startTime.lessThan(gage.getLastModifiedTime());
        if (!retval && TimeSeriesGage.defaultEnabled)
          retval = startTime.lessThan(gage.getLastModifiedDateTime());
        if (retval) return (retval);
      }
    }

    if (chlorophyllAName != null) {
      TimeSeriesGage gage = DataManager.findGage(chlorophyllAName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null) {
        retval = startTime.lessThan(gage.getLastModifiedTime());
        if (!retval && TimeSeriesGage.defaultEnabled)
          retval = startTime.lessThan(gage.getLastModifiedDateTime());
        if (retval) return (retval);
      }
    }

    if (carbonBodName != null) {
      TimeSeriesGage gage = DataManager.findGage(carbonBodName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null) {
        retval = startTime.lessThan(gage.getLastModifiedTime());
        if (!retval && TimeSeriesGage.defaultEnabled)
          retval = startTime.lessThan(gage.getLastModifiedDateTime());
        if (retval) return (retval);
      }
    }

    if (dissolvedOxygenName != null) {
      TimeSeriesGage gage = DataManager.findGage(dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION);
      if (gage != null) {
        retval = startTime.lessThan(gage.getLastModifiedTime());
        if (!retval && TimeSeriesGage.defaultEnabled)
          retval = startTime.lessThan(gage.getLastModifiedDateTime());
        if (retval) return (retval);
      }
    }
    // This is reached only when no gage was newer, so retval holds the last comparison made, which
    // was false, or the base result when no gage was checked.
    return retval;
  }

  /**
   * Adds the time series used by this object to the input series set.
   *
   * @param tsSet is the set to which the objects time series identifiers are added.
   */
  @Override
  public void addTimeSeries(DataIdentifierSet tsSet) {
    // Null and empty names are not added, so the set only holds constituents that actually name a
    // series.
    if ((ammoniaNitrogenName != null) && (ammoniaNitrogenName.length() > 0)) {
      tsSet.add(new DataIdentifier(tsSet, ammoniaNitrogenName, TimeSeriesGageType.CONCENTRATION));
    }
    if ((nitriteNitrogenName != null) && (nitriteNitrogenName.length() > 0)) {
      tsSet.add(new DataIdentifier(tsSet, nitriteNitrogenName, TimeSeriesGageType.CONCENTRATION));
    }
    if ((nitrateNitrogenName != null) && (nitrateNitrogenName.length() > 0)) {
      tsSet.add(new DataIdentifier(tsSet, nitrateNitrogenName, TimeSeriesGageType.CONCENTRATION));
    }
    if ((organicNitrogenName != null) && (organicNitrogenName.length() > 0)) {
      tsSet.add(new DataIdentifier(tsSet, organicNitrogenName, TimeSeriesGageType.CONCENTRATION));
    }
    if ((inorganicPhosphorusName != null) && (inorganicPhosphorusName.length() > 0)) {
      tsSet.add(new DataIdentifier(tsSet, inorganicPhosphorusName, TimeSeriesGageType.CONCENTRATION));
    }
    if ((organicPhosphorusName != null) && (organicPhosphorusName.length() > 0)) {
      tsSet.add(new DataIdentifier(tsSet, organicPhosphorusName, TimeSeriesGageType.CONCENTRATION));
    }
    if ((chlorophyllAName != null) && (chlorophyllAName.length() > 0)) {
      tsSet.add(new DataIdentifier(tsSet, chlorophyllAName, TimeSeriesGageType.CONCENTRATION));
    }
    if ((carbonBodName != null) && (carbonBodName.length() > 0)) {
      tsSet.add(new DataIdentifier(tsSet, carbonBodName, TimeSeriesGageType.CONCENTRATION));
    }
    if ((dissolvedOxygenName != null)
            && (dissolvedOxygenName.length() > 0)) {
      tsSet.add(new DataIdentifier(tsSet, dissolvedOxygenName, TimeSeriesGageType.CONCENTRATION));
    }
  }

  /**
   * Sets the name of a time series used by this object to a new name.
   * Every concentration series name of this object that matches the existing
   * name is replaced by the new name.
   *
   * @param oldName is the existing name.
   * @param newName is the new name to replace
   * @param type is the type of time series object to be changed.
   * @return the number of names changed by this object.
   */
  @Override
  public int setSeriesName(String oldName, String newName,
                           TimeSeriesGageType type) {
    // The count starts from the base class renames, and each matching constituent here adds one.
    int count = super.setSeriesName(oldName, newName, type);

    // Only concentration renames affect these names. A gage of another type with the same name is
    // left alone.
    if (type.equals(TimeSeriesGageType.CONCENTRATION)) {
      // Every slot is compared separately, so a name used for several constituents is renamed in
      // all of them and counted once per slot.
      if (DataSettings.getNameComparator().equals(oldName, getAmmoniaNitrogenName())) {
        // The setter rebinds to the gage under the new name and notifies listeners.
        setAmmoniaNitrogenName(newName);
        ++count;
      }

      if (DataSettings.getNameComparator().equals(oldName, getNitriteNitrogenName())) {      
        setNitriteNitrogenName(newName);
        ++count;
      }

      if (DataSettings.getNameComparator().equals(oldName, getNitrateNitrogenName())) {
        setNitrateNitrogenName(newName);
        ++count;
      }

      if (DataSettings.getNameComparator().equals(oldName, getOrganicNitrogenName())) {
        setOrganicNitrogenName(newName);
        ++count;
      }

      if (DataSettings.getNameComparator().equals(oldName, getInorganicPhosphorusName())) {
        setInorganicPhosphorusName(newName);
        ++count;
      }

      if (DataSettings.getNameComparator().equals(oldName, getOrganicPhosphorusName())) {
        setOrganicPhosphorusName(newName);
        ++count;
      }

      if (DataSettings.getNameComparator().equals(oldName, getChlorophyllAName())) {
        setChlorophyllAName(newName);
        ++count;
      }

      if (DataSettings.getNameComparator().equals(oldName, getCarbonBodName())) {
        setCarbonBodName(newName);
        ++count;
      }

      if (DataSettings.getNameComparator().equals(oldName, getDissolvedOxygenName())) {
        setDissolvedOxygenName(newName);
        ++count;
      }
    }
    return count;
  }

  /**
   * Clears the name of a time series used by this object.
   * Every concentration series name of this object that matches the given
   * name is set to empty.
   *
   * @param name is the name to clear.
   * @param type is the type of time series object to be changed.
   * @return count of names changed by this object.
   */
  @Override
  public int clearSeriesName(String name,TimeSeriesGageType type) {
    // The count includes the base class clears plus one for each constituent cleared here.
    int count = super.clearSeriesName(name, type);

    if (type.equals(TimeSeriesGageType.CONCENTRATION)) {
      if (DataSettings.getNameComparator().equals(name, getAmmoniaNitrogenName())) {
        // Clearing stores an empty name. After that, validate reports this constituent as unset,
        // and summary and addTimeSeries leave it out.
        setAmmoniaNitrogenName("");
        ++count;
      }

      if (DataSettings.getNameComparator().equals(name, getNitriteNitrogenName())) {      
        setNitriteNitrogenName("");
        ++count;
      }

      if (DataSettings.getNameComparator().equals(name, getNitrateNitrogenName())) {
        setNitrateNitrogenName("");
        ++count;
      }

      if (DataSettings.getNameComparator().equals(name, getOrganicNitrogenName())) {
        setOrganicNitrogenName("");
        ++count;
      }

      if (DataSettings.getNameComparator().equals(name, getInorganicPhosphorusName())) {
        setInorganicPhosphorusName("");
        ++count;
      }

      if (DataSettings.getNameComparator().equals(name, getOrganicPhosphorusName())) {
        setOrganicPhosphorusName("");
        ++count;
      }

      if (DataSettings.getNameComparator().equals(name, getChlorophyllAName())) {
        setChlorophyllAName("");
        ++count;
      }

      if (DataSettings.getNameComparator().equals(name, getCarbonBodName())) {
        setCarbonBodName("");
        ++count;
      }

      if (DataSettings.getNameComparator().equals(name, getDissolvedOxygenName())) {
        setDissolvedOxygenName("");
        ++count;
      }
    }
    return count;
  }

  //---------------------------------------------------------------------------
  /**
   * Notify the associates of a change in the reference.
   */
  protected void notifyNitrite() {
    // Generic change listeners are fired before the per-name listeners are updated.
    super.fireChanged();
    Collection listeners = this.getListeners();
    SedimentRouting listener;
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      // Listeners that are not of the BasinContext type are skipped silently by the catch below.
      // Only those listeners receive the new name.
      listener = (SedimentRouting)it.next();
      try {
        ((BasinContext)listener).setNitriteNitrogenName(nitriteNitrogenName);
      }
      catch (ClassCastException cce) {}
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Notify the associates of a change in the reference.
   */
  protected void notifyNitrate() {
    super.fireChanged();
    Collection listeners = this.getListeners();
    SedimentRouting listener;
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      listener = (SedimentRouting)it.next();
      try {
        ((BasinContext)listener).setNitrateNitrogenName(nitrateNitrogenName);
      }
      catch (ClassCastException cce) {}
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Notify the associates of a change in the reference.
   */
  protected void notifyAmmonia() {
    super.fireChanged();
    Collection listeners = this.getListeners();
    SedimentRouting listener;
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      listener = (SedimentRouting)it.next();
      try {
        ((BasinContext)listener).setAmmoniaNitrogenName(ammoniaNitrogenName);
      }
      catch (ClassCastException cce) {}
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Notify the associates of a change in the reference.
   */
  protected void notifyOrganicNitrogen() {
    super.fireChanged();
    Collection listeners = this.getListeners();
    SedimentRouting listener;
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      listener = (SedimentRouting)it.next();
      try {
        ((BasinContext)listener).setOrganicNitrogenName(organicNitrogenName);
      }
      catch (ClassCastException cce) {}
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Notify the associates of a change in the reference.
   */
  protected void notifyInorganicPhosphorus() {
    super.fireChanged();
    Collection listeners = this.getListeners();
    SedimentRouting listener;
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      listener = (SedimentRouting)it.next();
      try {
        ((BasinContext)listener).setInorganicPhosphorusName(inorganicPhosphorusName);
      }
      catch (ClassCastException cce) {}
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Notify the associates of a change in the reference
   */
  protected void notifyOrganicPhosphorus() {
    super.fireChanged();
    Collection listeners = this.getListeners();
    SedimentRouting listener;
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      listener = (SedimentRouting)it.next();
      try {
        ((BasinContext)listener).setOrganicPhosphorusName(organicPhosphorusName);
      }
      catch (ClassCastException cce) {}
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Notify the associates of a change in the reference.
   */
  protected void notifyCarbonBod() {
    super.fireChanged();
    Collection listeners = this.getListeners();
    SedimentRouting listener;
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      listener = (SedimentRouting)it.next();
      try {
        ((BasinContext)listener).setCarbonBodName(carbonBodName);
      }
      catch (ClassCastException cce) {}
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Notify the associates of a change in the reference.
   */
  protected void notifyDissolvedOxygen() {
    super.fireChanged();
    Collection listeners = this.getListeners();
    SedimentRouting listener;
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      listener = (SedimentRouting)it.next();
      try {
        ((BasinContext)listener).setDissolvedOxygenName(dissolvedOxygenName);
      }
      catch (ClassCastException cce) {}
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Notify the associates of a change in the reference.
   */
  protected void notifyChlorophyll() {
    super.fireChanged();
    Collection listeners = this.getListeners();
    SedimentRouting listener;
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      listener = (SedimentRouting)it.next();
      try {
        ((BasinContext)listener).setChlorophyllAName(chlorophyllAName);
      }
      catch (ClassCastException cce) {}
    }
  }
}
