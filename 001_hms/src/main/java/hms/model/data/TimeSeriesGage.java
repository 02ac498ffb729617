/*
 * Keeps one time-series gage whose values live in an HEC-DSS record. It holds the gage's name,
 * type, location, units, data type and precipitation type, and an HmsTimeSeries pointed at a DSS
 * file and pathname. Setters change the file, pathname, interval, units or precipitation type,
 * probe the stored records again for units and data type, and notify two listener lists. Values
 * come in through writeValues, which writes the project record and registers a time window, and go
 * out through computeValue and computeValues, which read a padded range and reshape it with
 * TimeSeriesMath. writeTo and loadFrom save and restore the definition as keyed text, and loadFrom
 * keeps setters from stamping the modification time until it ends. The series' start and end times
 * are shared scratch state, so every read sets them just before reading.
 */
package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Defaults;
import hms.ParameterValue;
import hms.model.met.freqhypstorm.MetEvent;
import hms.model.project.BasinRef;
import hms.model.project.ControlModel;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A gage of one measured quantity that is at once a MetObserver (refresh, notifyChanged),
 * Comparable by name only, and a DataSource opened by data views; its two listener lists are told
 * of each change after the gage's own state has been updated.
 */
public class TimeSeriesGage implements MetObserver, Comparable, DataSource
{
   /** Whether a change of a gage's data, not only of its definition, makes its users compute again. */
   public static boolean checkDataTime = true;

   /**
    * How convertSeriesUnits treats stored values when units change: MODE_NONE leaves them as they
    * are, MODE_SET_UNITS only relabels them with the new units, and MODE_CONVERT_UNITS converts
    * them to the unit system of the new units.
    */
   public static int MODE_NONE = 0;
   public static int MODE_SET_UNITS = 1; 
   public static int MODE_CONVERT_UNITS = 2;

   /**
    * Compared with DataSettings.nameComparator in setGageName, equals and compareTo, and used as
    * the B-part of the pathname while the gage is local to the project.
    */
   protected String gageName; 

   protected String description; 
   /**
    * Chooses the default units, the pathname C-part, the default data type and which units,
    * C-parts and data types the validation methods accept.
    */
   protected TimeSeriesGageType gageType;
   /**
    * True when the values live in the project's own DSS file; writeValues returns -1 otherwise,
    * and the three conversion methods return without touching stored data.
    */
   protected boolean localToProject;
   /**
    * Reader and writer for the DSS record; close sets it to null, and almost every method reaches
    * it through getDssSeries() without a null check, so those methods only work before close.
    */
   protected HmsTimeSeries dssSeries;
   /**
    * TimeWindow entries, one per stored data range; lookups, adds and removals lock on the list
    * itself, and addInterval sorts it after each add.
    */
   protected ArrayList intervals;
   /**
    * DataListener entries; every notify method copies the list under its lock and calls the copy,
    * so a listener may add or remove listeners from inside a callback without breaking the
    * iteration.
    */
   protected ArrayList listeners;
   /** The data views' listeners on the gage as a data item, told of its name, data and closing. */
   protected final ArrayList patternListeners = new ArrayList();

   /**
    * Second-granularity time of the last definition change, set to the current time by
    * updateLastModified whenever notifyEnabled is true.
    */
   protected HecTime lastModified; 
   protected Coordinate latitude;
   protected Coordinate longitude;
   /**
    * 1 stands for English and 2 for SI, as writeTo prints them; the constructors start it at 0 so
    * the first setUnitSystem call always sees a change.
    */
   protected int unitSystem;
   protected ParameterValue elevation;
   protected ParameterValue referenceHeight;
   protected String units;
   protected String dataType;
   /**
    * UNSPECIFIED for any gage that is not a precipitation gage; for precipitation gages
    * INCREMENTAL or CUMULATIVE, which selects the C-part and the valid data type.
    */
   protected MetEvent precipType;

   /**
    * Highest DSS record version seen; -1 means none has been read yet, and refreshLastVersion only
    * probes the file while it is still -1.
    */
   protected int lastVersion;
   /**
    * Set by each change and notification, cleared by writeTo, and fixed by loadFrom at the end of
    * a load according to whether a file mapping was used.
    */
   protected boolean dirty; 
   /**
    * loadFrom turns this off while it applies saved values, so setters still notify listeners but
    * leave lastModified alone.
    */
   protected boolean notifyEnabled;

   public static boolean defaultEnabled = true;

   /**
    * Builds a new local gage for the open project. The unit system must be set before
    * setDefaultUnits, which reads it, and precipType must be set before setDssPathFromGage, whose
    * precipitation C-part depends on it.
    */
   public TimeSeriesGage(String name, String desc, TimeSeriesGageType typ)
   {
      unitSystem = 0;
      // -1 marks the record version as unknown until a DSS read finds one.
      lastVersion = -1;
      lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
      notifyEnabled = true;

      gageName = new String(name);
      description = new String(desc); 
      latitude = new Coordinate(this);
      longitude = new Coordinate(this);

      dirty = true; 
      gageType = typ; 

      dssSeries = new HmsTimeSeries();
      localToProject = true;
      intervals = new ArrayList();
      listeners = new ArrayList();

      // Elevation starts as an SI length; the reference height is also SI but starts at 10.0.
      elevation = new ParameterValue(Defaults.LENGTH, ParameterValue.SI);
      referenceHeight = new ParameterValue(Defaults.LENGTH, ParameterValue.SI);
      referenceHeight.setFromString("10.0");
      // The open project's unit system wins; with no project the user settings decide, and any
      // value other than 1 becomes 2, so a 0 from either source gives SI.
      int system = DataManager.getProject() != null ? DataManager.getProject().unitSystem()
         : DataManager.getSettings().getUnitSettings().getSystem();
      if(system == 1)
         setUnitSystem(1);
      else
         setUnitSystem(2);

      // Picks units from unitSystem and gageType, so it has to follow the setUnitSystem call
      // above.
      setDefaultUnits();

      // precipType must not be null before setPrecipType runs, since that method calls
      // precipType.equals; for gages of other types setPrecipType returns at once and UNSPECIFIED
      // stays.
      precipType = MetEvent.UNSPECIFIED;
      if(gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
         setPrecipType(MetEvent.INCREMENTAL, false);

      // Does nothing when no project is open; reset is false, so the file is not probed for units
      // or types here.
      setDssFileFromProject(true, false);
      // The E-part is built from the interval the series has at this moment, a single space when
      // getInterval() is not positive.
      setDssPathFromGage(false);
      // Sets the series interval to 15 minutes unless getInterval() already reports 15; convert is
      // false, so no stored data are rewritten.
      setInterval(15, false);
   }

   /**
    * Copies p's definition under a new name and, for each of p's windows, reads p's values and
    * writes them into this gage's record. A local copy takes the new name as its B-part; a
    * non-local copy keeps p's B-part and so points at p's record.
    */
   public TimeSeriesGage(TimeSeriesGage p, String name)
   {
      unitSystem = 0;
      lastVersion = -1;
      lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
      notifyEnabled = true;

      gageName = name;

      description = p.getDescription(); 
      latitude = new Coordinate(this, p.getLatitude());
      longitude = new Coordinate(this, p.getLongitude());
      elevation = new ParameterValue(p.getElevation());
      referenceHeight = new ParameterValue(p.getReferenceHeight());
      gageType = p.getGageType();

      dssSeries = new HmsTimeSeries();
      localToProject = p.isLocal();
      // Units and unit system are copied as they are; setDefaultUnits is not called here, so the
      // copy never falls back to type defaults.
      units = p.getUnits();
      unitSystem = p.unitSystem;

      // The listener list must exist before setPrecipType below, because that method notifies
      // listeners.
      listeners = new ArrayList();

      getDssSeries().setDSSFileName(p.getDssSeries().DSSFileName());
      getDssSeries().setAPart(p.getDssSeries().aPart());

      if(localToProject)
         getDssSeries().setBPart(gageName);
      else
         getDssSeries().setBPart(p.getDssSeries().bPart());

      getDssSeries().setCPart(p.getDssSeries().cPart());
      getDssSeries().setDPart(p.getDssSeries().dPart());
      getDssSeries().setEPart(p.getDssSeries().ePart());
      getDssSeries().setFPart(p.getDssSeries().fPart());

      precipType = MetEvent.UNSPECIFIED;
      if(!p.precipType.equals(MetEvent.UNSPECIFIED))
         setPrecipType(p.precipType, false);

      // The list must exist before writeValues, which calls hasInterval on it.
      intervals = new ArrayList();
      if(p.getIntervals().size() > 0)
      {
         // The two arrays are reused for every window; each read refills them.
         HecTimeArray time_array = new HecTimeArray();
         HecDoubleArray data_array = new HecDoubleArray();

         HmsTimeSeries series = p.getDssSeries();
         Iterator iter = p.getIntervals().iterator();
         while(iter.hasNext())
         {
            TimeWindow next = (TimeWindow)iter.next();
            // p's series window is moved to each of p's ranges before reading, which leaves p's
            // series at the last window when the loop ends.
            series.setStartTime(next.getStart());
            series.setEndTime(next.getEnd());
            series.resetArrayTime();
            series.read(time_array, data_array);

            // writeValues returns -1 without writing for a non-local copy, yet the window is still
            // added below, so the copy lists the same ranges as p.
            writeValues(next.getStart(), next.getEnd(), series.getInterval(), data_array);

            intervals.add(new TimeWindow(next));
         }
      }

      dirty = true; 
      updateLastModified();
   }

   /**
    * Same as the two-argument copy, except that a local copy writes into the given file instead of
    * p's file; a non-local copy still uses p's file and B-part.
    */
   public TimeSeriesGage(TimeSeriesGage p, String name, String file)
   {
      unitSystem = 0;
      lastVersion = -1;
      lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
      notifyEnabled = true;

      gageName = name;

      description = p.getDescription(); 
      latitude = new Coordinate(this, p.getLatitude());
      longitude = new Coordinate(this, p.getLongitude());
      elevation = new ParameterValue(p.getElevation());
      referenceHeight = new ParameterValue(p.getReferenceHeight());
      gageType = p.getGageType();

      dssSeries = new HmsTimeSeries();
      localToProject = p.isLocal();
      units = p.getUnits();
      unitSystem = p.unitSystem;

      listeners = new ArrayList();

      // Only a local copy is moved to the new file.
      if(localToProject)
         getDssSeries().setDSSFileName(file);
      else
         getDssSeries().setDSSFileName(p.getDssSeries().DSSFileName());

      getDssSeries().setAPart(p.getDssSeries().aPart());

      if(localToProject)
         getDssSeries().setBPart(gageName);
      else
         getDssSeries().setBPart(p.getDssSeries().bPart());

      getDssSeries().setCPart(p.getDssSeries().cPart());
      getDssSeries().setDPart(p.getDssSeries().dPart());
      getDssSeries().setEPart(p.getDssSeries().ePart());
      getDssSeries().setFPart(p.getDssSeries().fPart());

      precipType = MetEvent.UNSPECIFIED;
      if(!p.precipType.equals(MetEvent.UNSPECIFIED))
         setPrecipType(p.precipType, false);

      intervals = new ArrayList();
      if(p.getIntervals().size() > 0)
      {
         HecTimeArray time_array = new HecTimeArray();
         HecDoubleArray data_array = new HecDoubleArray();

         HmsTimeSeries series = p.getDssSeries();
         Iterator iter = p.getIntervals().iterator();
         while(iter.hasNext())
         {
            TimeWindow next = (TimeWindow)iter.next();
            series.setStartTime(next.getStart());
            series.setEndTime(next.getEnd());
            series.resetArrayTime();
            series.read(time_array, data_array);

            writeValues(next.getStart(), next.getEnd(), series.getInterval(), data_array);

            intervals.add(new TimeWindow(next));
         }
      }

      dirty = true; 
      updateLastModified();
   }

   /**
    * Releases the DSS series and closes its file, frees each window, detaches each data listener
    * and tells each pattern listener the gage is closed. The NullPointerException catch lets a
    * second close, when dssSeries is already null, skip the DSS part and carry on.
    */
   public void close()
   {
      try
      {
         // The file name is taken while the series still exists, since getDssFileName reads it
         // through the series.
         String fn = getDssFileName();
         dssSeries.done();
         dssSeries = null;
         HecDataManager.close(fn, true);
      }
      catch(NullPointerException npe) 
      {
      }

      latitude = null;
      longitude = null;

      int size = intervals.size();
      for(int ii=0; ii<size; ++ii)
      {
         TimeWindow range = (TimeWindow)intervals.get(ii);
         if(range != null)
            range.release();
      }
      intervals.clear();

      synchronized(listeners)
      {
         // Iterating a copy lets detach call removeListener on this gage without disturbing the
         // loop; the lock is re-entrant for the same thread.
         ArrayList dup = new ArrayList(listeners);
         Iterator iter = dup.iterator();
         while(iter.hasNext())
         {
            DataListener l = (DataListener)iter.next();
            l.detach();
         }
         listeners.clear();
      }
      // Pattern listeners are told last, from a copy made under their own lock.
      Iterator items = copyPatternListeners().iterator();
      while(items.hasNext())
         ((PatternListener)items.next()).closed();
   }

   /**
    * Does nothing when the names compare equal under the name comparator. Data listeners get
    * onPathChanged with the new name while getGageName() still returns the old one; records stored
    * under the old B-part are not moved.
    */
   public void setGageName(String name)
   {
      if(DataSettings.nameComparator().compare(gageName, name) == 0)
         return;

      ArrayList dup;
      synchronized(listeners)
      {
         dup = new ArrayList(listeners);
      }

      Iterator iter = dup.iterator();
      while(iter.hasNext())
      {
         DataListener l = (DataListener)iter.next();
         l.onPathChanged(name);
      }

      gageName = name;

      // A local gage's B-part follows the name; a non-local gage keeps pointing at its external
      // record.
      if(localToProject)
         getDssSeries().setBPart(gageName);

      dirty = true;
      // No name-changed notification is sent; only the data listeners above hear of the rename.
      if(notifyEnabled)
         updateLastModified();
   }

   /**
    * When either the old or the new description is null the comparison is skipped, so the value is
    * always assigned and listeners notified. Listeners are told through onUnitsChanged with the
    * description text; lastModified is not stamped here.
    */
   public void setDescription(String desc)
   {
      if(description == null || desc == null)
         ;
      else
      {
         if(DataSettings.nameComparator().compare(description, desc) == 0)
            return;
      }

      description = desc;

      dirty = true;

      ArrayList dup;
      synchronized(listeners)
      {
         dup = new ArrayList(listeners);
      }

      Iterator iter = dup.iterator();
      while(iter.hasNext())
      {
         DataListener l = (DataListener)iter.next();
         l.onUnitsChanged(description);
      }
   }

   /**
    * Stamps the current wall-clock time; callers check notifyEnabled first so that loading does
    * not stamp it.
    */
   protected void updateLastModified()
   {
      lastModified.setCurrent();
   }

   /**
    * Returns 0 without change when the text already matches the elevation's string form, ignoring
    * case. Otherwise returns setFromString's status, and only a status of 0 marks the gage dirty
    * and sends onRangeChanged through notifyChanged.
    */
   public int setElevationUnitsFromName(String units)
   {
      if(elevation.toString().compareToIgnoreCase(units) == 0)
         return 0;

      int found = elevation.setFromString(units);
      if(found == 0)
         notifyChanged();

      return found;
   }

   /**
    * Equal values return 0 with no notification; otherwise setValue's status is returned, and only
    * 0 notifies.
    */
   public int setElevationValue(HecDouble v)
   {
      if(elevation.getValue().equals(v))
         return 0;

      int found = elevation.setValue(v);
      if(found == 0)
         notifyChanged();

      return found;
   }

   /**
    * Same pattern as setElevationUnitsFromName, for the reference height.
    */
   public int setReferenceHeightUnitsFromName(String units)
   {
      if(referenceHeight.toString().compareToIgnoreCase(units) == 0)
         return 0;

      int found = referenceHeight.setFromString(units);
      if(found == 0)
         notifyChanged();

      return found;
   }

   /**
    * Same pattern as setElevationValue, for the reference height.
    */
   public int setReferenceHeightValue(HecDouble v)
   {
      if(referenceHeight.getValue().equals(v))
         return 0;

      int found = referenceHeight.setValue(v);
      if(found == 0)
         notifyChanged();

      return found;
   }

   /**
    * Sets new units on the gage and its series, derives the unit system from them and passes it to
    * elevation and reference height; with convert set, stored windows are rewritten as how says.
    * An identical string returns at once (case-sensitive), and an empty string changes nothing.
    */
   public void setUnits2(String units, boolean convert, int how)
   {
      if(this.units != null && units != null)
      {
         if(this.units.compareTo(units) == 0)
            return;
      }

      if(units.length() < 1)
         return;

      String oldUnits = this.units;

      this.units = units;
      getDssSeries().setUnits(this.units);

      // The unit system follows the units text, so "CFS" moves the gage and its lengths to
      // whatever system HecDataConversion assigns that unit.
      unitSystem = HecDataConversion.getUnitSystem(this.units);
      elevation.setUnitSystem(unitSystem);
      referenceHeight.setUnitSystem(unitSystem);

      // Conversion runs after the new units are in place on the series, so rewritten records carry
      // the new units.
      if(convert)
         convertSeriesUnits(this.units, how);

      // Listeners hear only of a change that differs beyond case: "cfs" to "CFS" updates the
      // fields but notifies no one.
      if(oldUnits.toLowerCase().compareTo(this.units.toLowerCase()) != 0)
         notifyUnitSystemChanged(unitSystem);
   }

   /**
    * Fills units from the gage type, English units when unitSystem is 1 and metric otherwise; a
    * type missing from both lists keeps its current units. For example a flow gage in system 2
    * gets M3/S and a precipitation gage in system 1 gets IN.
    */
   private void setDefaultUnits()
   {
      if(unitSystem == 1)
      {
         if(gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
            units = "IN";
         else if(gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
            units = "F";
         else if(gageType.equals(TimeSeriesGageType.ET_GAGE))
            units = "IN";
         else if(gageType.equals(TimeSeriesGageType.FLOW_GAGE))
            units = "CFS";
         else if(gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
            units = "LANG/MIN";
         else if(gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
            units = "UNSPECIF";
         else if(gageType.equals(TimeSeriesGageType.STAGE_GAGE))
            units = "FT";
         else if(gageType.equals(TimeSeriesGageType.SWE_GAGE))
            units = "IN";
         else if(gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
            units = "TONS";
         else if(gageType.equals(TimeSeriesGageType.WINDSPEED))
            units = "MPH";
         else if(gageType.equals(TimeSeriesGageType.CONCENTRATION))
            units = "MG/L";
         else if(gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
            units = "IN HG";
         else if(gageType.equals(TimeSeriesGageType.HUMIDITY))
            units = "%";
         else if(gageType.equals(TimeSeriesGageType.ALTITUDE))
            units = "MILE";
         else if(gageType.equals(TimeSeriesGageType.PERCENT))
            units = "%";
      }
      else //Sys.metric
      {
         if(gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
            units = "MM";
         else if(gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
            units = "C";
         else if(gageType.equals(TimeSeriesGageType.ET_GAGE))
            units = "MM";
         else if(gageType.equals(TimeSeriesGageType.FLOW_GAGE))
            units = "M3/S";
         else if(gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
            units = "WATT/M2";
         else if(gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
            units = "UNSPECIF";
         else if(gageType.equals(TimeSeriesGageType.STAGE_GAGE))
            units = "M";
         else if(gageType.equals(TimeSeriesGageType.SWE_GAGE))
            units = "MM";
         else if(gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
            units = "TONNES";
         else if(gageType.equals(TimeSeriesGageType.WINDSPEED))
            units = "KPH";
         else if(gageType.equals(TimeSeriesGageType.CONCENTRATION))
            units = "MG/L";
         else if(gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
            units = "KPA";
         else if(gageType.equals(TimeSeriesGageType.HUMIDITY))
            units = "%";
         else if(gageType.equals(TimeSeriesGageType.ALTITUDE))
            units = "KM";
         else if(gageType.equals(TimeSeriesGageType.PERCENT))
            units = "%";
      }

   }

   /**
    * Sets the DSS File.  A name without a path separator
    * is joined to the project directory when allowUseProjectDir is set.
    * @param reset re-reads the units, data type and precipitation type from DSS.
    * @see #getDssFileName()
    */
   public int setDssFile(String filename, boolean allowUseProjectDir, boolean reset)
   {
      // A name with no path separator is joined to the project directory when allowUseProjectDir
      // is set, so "basin.dss" becomes that directory plus "basin.dss"; a name with a separator is
      // used as given.
      String file = filename;
      if(allowUseProjectDir)
      {
         if(file.indexOf(System.getProperty("file.separator")) >= 0)
            ;
         else //Project directory added.
         {
            file = NameUtil.joinPath(DataSettings.projectDirectory(), file);
         }
      }

      // Returns 0 without notifying when the file is already set, compared ignoring case;
      // otherwise returns the series' status.
      int found = 0;
      if(getDssSeries() != null)
      {
         String current = getDssSeries().DSSFileName(false);
         if(current.compareToIgnoreCase(file) == 0)
            return found;
         else
            found = getDssSeries().setDSSFileName(file);
      }

      // The name-changed notification, which marks the gage dirty, is sent whatever status
      // setDSSFileName returned.
      notifyNameChanged(file);

      // reset makes the gage probe the new file for its units, data type and precipitation type.
      if(reset)
      {
         detectUnits();
         detectDataType();
         determinePrecipType();
      }

      return found;
   }

   /**
    * @see #setDssFile(String, boolean, boolean)
    * @see #setPathname(String, boolean) 
    */
   public int setDssFileAndPathname(String filename, boolean allowUseProjectDir, String pathname)
   {
      String file = filename;
      if(allowUseProjectDir)
      {
         if(file.indexOf(System.getProperty("file.separator")) >= 0)
            ;
         else //Project directory added.
         {
            file = NameUtil.joinPath(DataSettings.projectDirectory(), file);
         }
      }

      int found = 0;
      int foundDss = 0;
      // foundDss is 1 when the file is unchanged and the series' status when it is set, so 0 means
      // a new file was accepted and a negative value means it was refused.
      if(getDssSeries() != null)
      {
         String current = getDssSeries().DSSFileName(false);
         if(current.compareToIgnoreCase(file) == 0)
            foundDss = 1;
         else
            foundDss = getDssSeries().setDSSFileName(file);
      }

      if(foundDss < 0)
         return -1;

      boolean fileChanged = false;
      if(foundDss == 0)
         fileChanged = true;

      // The pathname is parsed into a scratch object first, so a bad pathname never reaches the
      // series.
      DSSPathname tempPathname = new DSSPathname();
      found = tempPathname.setPathname(pathname);
      if(found < 0)
      {
         Object[] fillins = {gageName, pathname};
         ErrorProcessor.notifyError(10601,
            fillins, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

         // A file change already applied is still reported before the pathname error returns.
         if(fileChanged)
            notifyNameChanged(file);
         return -2;
      }
      else if(getDssSeries() == null)
      {
         if(fileChanged)
            notifyNameChanged(file);
         return -1;
      }
      else if(getDssSeries().pathname().compareToIgnoreCase(tempPathname.pathname()) == 0)
      {
         if(fileChanged)
         {
            notifyNameChanged(file);
            detectUnits();
            detectDataType();
            determinePrecipType();
         }
         return 0;
      }

      if(found == 0)
      {
         // An empty F-part is stored as a single space, the same filler setDssPathFromGage uses
         // for unused parts.
         found = getDssSeries().setPathname(pathname);
         if(getDssSeries().fPart().length() == 0)
            getDssSeries().setFPart(" ");
      }

      // One notification fits the case: a failed pathname with a new file sends the file only, a
      // new pathname alone sends the pathname, and both together send the pair.
      if(found < 0 && fileChanged)
         notifyNameChanged(file);
      else if(found == 0 && fileChanged == false)
         notifyDescriptionChanged(pathname);
      else if(found == 0 && fileChanged)
         notifyPairChanged(file, pathname);

      // Probing runs even when setPathname failed, against whatever pathname the series then
      // holds.
      detectUnits();
      detectDataType();
      determinePrecipType();

      return found;
   }

   /**
    * Applies a full pathname. An unparsable one posts warning 10601 and returns its negative
    * status without change; no series returns -1; the same pathname, ignoring case, returns 0
    * without notifying. Otherwise it sets the pathname, notifies listeners, and with reset probes
    * the record for units and types.
    */
   public int setPathname(String pathname, boolean reset)
   {
      int found = 0;

      DSSPathname tempPathname = new DSSPathname();
      found = tempPathname.setPathname(pathname);
      if(found < 0)
      {
         Object[] fillins = {gageName, pathname};
         ErrorProcessor.notifyError(10601,
            fillins, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      else if(getDssSeries() == null)
         return -1;
      else if(getDssSeries().pathname().compareToIgnoreCase(tempPathname.pathname()) == 0)
         return 0;

      if(found == 0)
      {
         found = getDssSeries().setPathname(pathname);
         if(getDssSeries().fPart().length() == 0)
            getDssSeries().setFPart(" ");

         notifyDescriptionChanged(pathname);

         if(reset)
         {
            detectUnits();
            detectDataType();
            determinePrecipType();
         }
      }

      return found;
   }

   /**
    * Replaces the given parts of the current pathname,
    * for example "E=" followed by an E-part.
    */
   public int setPathnameParts(String parts, boolean reset)
   {
      // The parts are applied to a copy of the current pathname, so writeValues can pass "E=" plus
      // an E-part and keep the other parts. After a parse warning the copy is still handed to
      // setPathname, which returns 0 without change when it equals the current pathname.
      DSSPathname tempPathname = new DSSPathname(getDssSeries().pathname());
      int found = tempPathname.setPathnameParts(parts);
      if(found < 0)
      {
         Object[] fillins = {gageName, parts};
         ErrorProcessor.notifyError(10601,
            fillins, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      return setPathname(tempPathname.pathname(), reset);
   }

   /**
    * Chooses a DSS data type from the C-part: flow and stage give INST-VAL below a 1440-minute
    * (one-day) interval and PER-AVER at a day or longer. A C-part matching no case keeps the
    * series type, and dataType is then copied from the series in every case.
    */
   private void setDefaultDataType()
   {
      String part = getDssSeries().cPart();

      if(part.equalsIgnoreCase(DataSettings.precipIncrementalPart()))
         getDssSeries().setType("PER-CUM");

      else if(part.equalsIgnoreCase(DataSettings.precipCumulativePart()))
         getDssSeries().setType("INST-CUM");

      else if(part.equalsIgnoreCase(DataSettings.flowPart())
       || part.toUpperCase().contains("FLOW"))
      {
         if(getInterval() < 1440)
            getDssSeries().setType("INST-VAL");
         else
            getDssSeries().setType("PER-AVER");
      }

      else if(part.equalsIgnoreCase(DataSettings.temperaturePart()))
         getDssSeries().setType("INST-VAL");

      else if(part.equalsIgnoreCase(DataSettings.cropPart()))
         getDssSeries().setType("INST-VAL");

      else if(part.equalsIgnoreCase(DataSettings.solarPart()))
         getDssSeries().setType("PER-AVER");

      else if(part.equalsIgnoreCase(DataSettings.stagePart()))
      {
         if(getInterval() < 1440)
            getDssSeries().setType("INST-VAL");
         else
            getDssSeries().setType("PER-AVER");
      }
      else if(part.equalsIgnoreCase(DataSettings.swePart()))
         getDssSeries().setType("INST-VAL");

      else if(part.equalsIgnoreCase(DataSettings.windPart()))
         getDssSeries().setType("INST-VAL");

      else if(part.equalsIgnoreCase(DataSettings.concentrationPart()))
         getDssSeries().setType("INST-VAL");

      else if(part.equalsIgnoreCase(DataSettings.sedimentPart()))
         getDssSeries().setType("PER-CUM");

      else if(part.equalsIgnoreCase(DataSettings.airPressurePart()))
         getDssSeries().setType("INST-VAL");

      else if(part.equalsIgnoreCase(DataSettings.humidityPart()))
         getDssSeries().setType("INST-VAL");

      else if(part.equalsIgnoreCase(DataSettings.altitudePart()))
         getDssSeries().setType("INST-VAL");

      else if(part.equalsIgnoreCase(DataSettings.percentPart()))
         getDssSeries().setType("INST-VAL");

      else if(part.equalsIgnoreCase(DataSettings.etPart()))
         getDssSeries().setType("PER-CUM");

      dataType = getDssSeries().type();
   }

   /**
    * Keeps the field and the series type in step; use this instead of setting either one alone.
    */
   private void setDataType(String type)
   {
      dataType = type;
      getDssSeries().setType(type);
   }

   /**
    * Determines if C-Part is valid,
    * and sends an error message if not.
    */
   private boolean isValidCPart(String cpart)
   {
      boolean valid = true;

      String upper = cpart.toUpperCase();

      if(cpart == null || cpart.length() < 1)
      {
         Object[] fillins = {gageName};
         ErrorProcessor.notifyError(10606, fillins,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return false;
      }

      if(gageType.equals(TimeSeriesGageType.FLOW_GAGE))
      {
         if(upper.indexOf("FLOW") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
      {
         // A precipitation C-part containing LWASS passes outright; otherwise it needs PRECIP and
         // either INC or CUM, so "PRECIP-INC" passes and "PRECIP" alone fails.
         if(upper.indexOf("LWASS") < 0)
         {
            if(upper.indexOf("PRECIP") < 0)
               valid = false;
            else if(upper.indexOf("INC") < 0
             && upper.indexOf("CUM") < 0)
               valid = false;
         }
      }
      else if(gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
      {
         if(upper.indexOf("TEMP") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
      {
         if(upper.indexOf("SOLAR") < 0
            && upper.indexOf("RADIATION") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
      {
         if(upper.indexOf("CROP") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.STAGE_GAGE))
      {
         if(upper.indexOf("STAGE") < 0 && upper.indexOf("ELEV") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.SWE_GAGE))
      {
         if(upper.indexOf("SWE") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.WINDSPEED))
      {
         if(upper.indexOf("WINDSPEED") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.CONCENTRATION))
      {
         if(upper.indexOf("CONC") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
      {
         if(upper.indexOf("LOAD") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
      {
         if(upper.indexOf("PRESSURE") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.HUMIDITY))
      {
         if(upper.indexOf("HUMIDITY") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.ALTITUDE))
      {
         if(upper.indexOf("ALTITUDE") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.PERCENT))
      {
         if(upper.indexOf("PERCENT") < 0)
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.ET_GAGE))
      {
         // A plain substring test, so any C-part that contains the letters ET passes for an
         // evapotranspiration gage.
         if(upper.indexOf("ET") < 0)
            valid = false;
      }

      if(valid == false)
      {
         Object[] fillins = {cpart, gageName, gageType.toString()};
         ErrorProcessor.notifyError(10605, fillins,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      return valid;
   }

   /*
    * Determines if the units suit the gage type, and
    * reports an error if not.
    */
   private boolean isValidUnits(String u, boolean showMessages)
   {
      boolean valid = true;
      String units;

      units = u;

      if(gageType.equals(TimeSeriesGageType.FLOW_GAGE))
      {
         if(units.compareToIgnoreCase("CFS") == 0
         || units.compareToIgnoreCase("M3/S") == 0
         || units.compareToIgnoreCase("CMS") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
      {
         if(units.compareToIgnoreCase("IN") == 0
         || units.compareToIgnoreCase("INCHES") == 0
         || units.compareToIgnoreCase("MM") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.ET_GAGE))
      {
         if(units.compareToIgnoreCase("IN") == 0
         || units.compareToIgnoreCase("INCHES") == 0
         || units.compareToIgnoreCase("MM") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
      {
         if(units.compareToIgnoreCase("DEG F") == 0
         || units.compareToIgnoreCase("DEG C") == 0
         || units.compareToIgnoreCase("F") == 0
         || units.compareToIgnoreCase("C") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
      {
         if(units.compareToIgnoreCase("LANG/MIN") == 0
         || units.compareToIgnoreCase("WATT/M2") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
      {
         if(units.compareToIgnoreCase("UNSPECIF") == 0
         || units.compareToIgnoreCase("UNSPECIF") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.STAGE_GAGE))
      {
         if(units.compareToIgnoreCase("FT") == 0
         || units.compareToIgnoreCase("FEET") == 0
         || units.compareToIgnoreCase("M") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.SWE_GAGE))
      {
         if(units.compareToIgnoreCase("IN") == 0
         || units.compareToIgnoreCase("MM") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.WINDSPEED))
      {
         if(units.compareToIgnoreCase("MPH") == 0
         || units.compareToIgnoreCase("KPH") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.CONCENTRATION))
      {
         if(units.compareToIgnoreCase("MG/L") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
      {
         if(units.compareToIgnoreCase("TONS") == 0
         || units.compareToIgnoreCase("TONNES") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
      {
         if(units.compareToIgnoreCase("KPA") == 0
         || units.compareToIgnoreCase("INHG") == 0
         || units.compareToIgnoreCase("IN HG") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.HUMIDITY))
      {
         if(units.compareToIgnoreCase("%") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.ALTITUDE))
      {
         if(units.compareToIgnoreCase("MILE") == 0
         || units.compareToIgnoreCase("KM") == 0)
            ;

         else
            valid = false;
      }
      else if(gageType.equals(TimeSeriesGageType.PERCENT))
      {
         if(units.compareToIgnoreCase("%") == 0)
            ;

         else
            valid = false;
      }

      if(valid == false && showMessages)
      {
         Object[] fillins = {units, gageName, gageType.toString()};
         ErrorProcessor.notifyError(10613, fillins,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      return valid;
   }

   /*
    * Determines if the data type suits the gage type, and
    * reports an error if not.
    */
   public boolean isValidDataType(String dataType, boolean reportErrors)
   {
      boolean valid = false; 

      if(dataType != null && dataType.length() > 0)
      {
         switch(gageType)
         {
         // Flow, temperature and stage accept INST-VAL or PER-AVER, and a note follows when the
         // interval does not fit the type: INST-VAL at 1440 minutes or more, or PER-AVER below
         // 1440. The type still counts as valid.
         case FLOW_GAGE: case TEMPERATURE_GAGE: case STAGE_GAGE:
            if(dataType.compareToIgnoreCase("INST-VAL") == 0)
            {
               valid = true; 
               if(getInterval() >= 1440)
               {
                  Object[] fillins = {gageName};
                  ErrorProcessor.notifyError(10617, fillins,
                     ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
               }
            }
            else if(dataType.compareToIgnoreCase("PER-AVER") == 0)
            {
               valid = true; 
               if(getInterval() < 1440)
               {
                  Object[] fillins = {gageName};
                  ErrorProcessor.notifyError(10616, fillins,
                     ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
               }
            }
            break; 

         case SOLAR_RADIATION:
            if(dataType.compareToIgnoreCase("PER-AVER") == 0)
               valid = true; 
            break; 

         case SWE_GAGE: case CROP_COEFFICIENT: case WINDSPEED: case CONCENTRATION: case AIR_PRESSURE: case HUMIDITY: case ALTITUDE: case PERCENT:
            if(dataType.compareToIgnoreCase("INST-VAL") == 0)
               valid = true; 
            break; 

         case ET_GAGE: case SEDIMENT_LOAD:
            if(dataType.compareToIgnoreCase("PER-CUM") == 0)
               valid = true; 
            break; 

         // The valid type depends on getPrecipType(), which may probe the C-part first: cumulative
         // needs INST-CUM, incremental needs PER-CUM, and an unspecified type accepts nothing.
         case PRECIP_GAGE:
            if(getPrecipType().equals(MetEvent.CUMULATIVE))
            {
               if(dataType.compareToIgnoreCase("INST-CUM") == 0)
                  valid = true; 
            }
            else if(getPrecipType().equals(MetEvent.INCREMENTAL))
            {
               if(dataType.compareToIgnoreCase("PER-CUM") == 0)
                  valid = true; 
            }
            break; 

         default:
            break;
         }
      }

      if(valid == false && reportErrors)
      {
         Object[] fillins = {dataType, gageName, gageType.toString()};
         ErrorProcessor.notifyError(10614, fillins,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      return valid; 
   }

   /**
    * Checks that the DSS file exists and that the C-part,
    * units and data type suit the gage type.
    * @return The number of problems found.
    * @see #checkDssFileExists()
    * @see #isValidDataType(String, boolean)
    * @see #isValidUnits(String, boolean)
    */
   public int validate()
   {
      int problems = 0;

      if(checkDssFileExists() == false)
         problems++;

      if(isValidCPart(getDssSeries().cPart()) == false)
         problems++;

      if(units == null || units.length() < 1)
         detectUnits();
      if(isValidUnits(units, true) == false)
         problems++;

      if(dataType == null || dataType.length() < 1)
         detectDataType();
      if(dataType == null || dataType.length() < 1)
         setDefaultDataType();
      if(isValidDataType(dataType, true) == false)
         problems++;

      return problems;
   }

   /**
    * Raises lastVersion to the record's version. A NullPointerException, when there is no record
    * information, resets it to -1; writeTo calls this just before printing the version.
    */
   private void readLastVersion()
   {
      HecDSSRecordInfo record;
      try
      {
         record = getDssSeries().getRecordInfo();
         if(record.version > lastVersion)
            lastVersion = record.version;
      }
      catch(NullPointerException e)
      {
         lastVersion = -1;
      }
   }

   /**
    * Runs only while lastVersion is below 0, so a version read from the project file stops it. The
    * first time a record version is found the gage also probes units, data type and precipitation
    * type.
    */
   private void refreshLastVersion()
   {
      HecDSSRecordInfo record;
      if(lastVersion >= 0)
         return;
      try
      {
         record = getDssSeries().getRecordInfo();
         if(record.version > lastVersion)
         {
            lastVersion = record.version;
            detectUnits();
            detectDataType();
            determinePrecipType();
         }
      }
      catch(NullPointerException e)
      {
         lastVersion = -1;
      }
   }

   /**
    * Sets and returns the precipitation type from the trimmed, lower-case C-part: "inc" after the
    * first character gives INCREMENTAL, else "cum" after the first character gives CUMULATIVE,
    * else "lwass" anywhere gives INCREMENTAL, and anything else UNSPECIFIED. For "precip-inc",
    * "inc" is found at index 7, so it is INCREMENTAL.
    */
   private MetEvent determinePrecipType()
   {
      precipType = MetEvent.UNSPECIFIED;

      String cpart = getDssSeries().cPart().trim().toLowerCase();
      if(cpart != null && cpart.length() > 0)
      {
         if(cpart.indexOf("inc") > 0)
            precipType = MetEvent.INCREMENTAL;

         else if(cpart.indexOf("cum") > 0)
            precipType = MetEvent.CUMULATIVE;

         else if(cpart.indexOf("lwass") >= 0)
         {
            precipType = MetEvent.INCREMENTAL;
         }
      }

      return precipType;
   }

   /**
    * Lists every pathname in the file, keeps those matching the gage's parts other than the
    * D-part, and reads up to 30 days from each record's D-part date until one yields values with
    * units. Units found are applied through setUnits2 without conversion; "" is returned when none
    * are found. The series is left set to the last window probed, which is why callers set their
    * own times before reading.
    */
   private String detectUnits()
   {
      String units = "";

      String apart = getDssSeries().aPart(); 
      String bpart = getDssSeries().bPart(); 
      String cpart = getDssSeries().cPart(); 
      String epart = getDssSeries().ePart(); 
      String fpart = getDssSeries().fPart(); 

      Vector list = null; 
      HecDSSUtilities dss = new HecDSSUtilities();
      dss.setDSSFileName(getDssSeries().DSSFileName()); 

      String[] array = null;
      // A listing that fails leaves the array null, so nothing is probed and "" is returned.
      try { array = dss.getPathnameList(false); } catch(Exception e) {}

      if(array != null && array.length > 0)
      {
         list = NameUtil.filterPathnames(array, apart, bpart, cpart, "", epart, fpart);
      }

      if(list != null && list.size() > 0)
      {
         DSSPathname pathname = new DSSPathname(); 
         HecTime hms = new HecTime(); 
         HecTime hmsend = new HecTime(); 
         TimeSeriesContainer container = new TimeSeriesContainer(); 

         for(int ii=0; ii<list.size(); ++ii)
         {
            pathname.setPathname((String)list.get(ii)); 

            // The D-part of each matching record gives the day the probe starts, at midnight; a
            // 30-day span then reaches into that record.
            hms.setDate(pathname.dPart()); 
            hms.setTime("00:00"); 
            hmsend.set(hms); 
            hmsend.addDays(30); 

            getDssSeries().setStartTime(hms); 
            getDssSeries().setEndTime(hmsend); 
            getDssSeries().reset(); 

            getDssSeries().read(container, false); 
            if(NameUtil.countValues(container.values) > 0)
            {
               if(container.units != null && container.units.length() > 0)
               {
                  units = container.units; 
                  break;
               }
            }
         }
      }

      if(units.length() > 0)
      {
         // Units that differ only in case are not applied again.
         if(this.units.toLowerCase()
         .compareTo(units.toLowerCase()) != 0)
            setUnits2(units, false, TimeSeriesGage.MODE_NONE);
      }

      return units;
   }

   /**
    * Same probe as detectUnits, but it takes the data type of the first record with values. A type
    * is applied through setDataType only when dataType is null or differs beyond case.
    */
   private String detectDataType()
   {
      String type = "";

      String apart = getDssSeries().aPart(); 
      String bpart = getDssSeries().bPart(); 
      String cpart = getDssSeries().cPart(); 
      String epart = getDssSeries().ePart(); 
      String fpart = getDssSeries().fPart(); 

      Vector list = null; 
      HecDSSUtilities dss = new HecDSSUtilities();
      dss.setDSSFileName(getDssSeries().DSSFileName()); 

      String[] array = null;
      try { array = dss.getPathnameList(false); } catch(Exception e) {}

      if(array != null && array.length > 0)
      {
         list = NameUtil.filterPathnames(array, apart, bpart, cpart, "", epart, fpart);
      }

      if(list != null && list.size() > 0)
      {
         DSSPathname pathname = new DSSPathname(); 
         HecTime hms = new HecTime(); 
         HecTime hmsend = new HecTime(); 
         TimeSeriesContainer container = new TimeSeriesContainer(); 

         for(int ii=0; ii<list.size(); ++ii)
         {
            pathname.setPathname((String)list.get(ii)); 

            hms.setDate(pathname.dPart()); 
            hms.setTime("00:00"); 
            hmsend.set(hms); 
            hmsend.addDays(30); 

            getDssSeries().setStartTime(hms); 
            getDssSeries().setEndTime(hmsend); 
            getDssSeries().reset(); 

            getDssSeries().read(container, false); 
            if(NameUtil.countValues(container.values) > 0)
            {
               if(container.type != null && container.type.length() > 0)
               {
                  type = container.type; 
                  break;
               }
            }
         }
      }

      if(type.length() > 0 && 
         (dataType == null || dataType.toLowerCase()
         .compareTo(type.toLowerCase()) != 0))
      {
         setDataType(type); 
      }

      return type;
   }

   /*
    * Sets the precipitation type. With convert set, the stored series
    * are rewritten as the new type.
    */
   public void setPrecipType(MetEvent type, boolean convert)
   {
      if(!gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
         return;

      if(precipType.equals(type))
         return;

      MetEvent old = precipType; 
      precipType = type;

      if(convert)
         convertPrecipType(old, precipType); 

      else
      {
         String cpart = getDssSeries().cPart();
         if(cpart.length() == 0)
         {
            // Any type other than CUMULATIVE, including UNSPECIFIED, takes the incremental C-part.
            if(precipType.equals(MetEvent.CUMULATIVE))
               getDssSeries().setCPart(DataSettings.precipCumulativePart());
            else
               getDssSeries().setCPart(DataSettings.precipIncrementalPart());
         }
      }

      notifyPrecipTypeChanged();
   }

   /** Sets whether the precipitation is incremental or cumulative, as setPrecipType. */
   public void setAccumulation(MetEvent type, boolean convert)
   {
      setPrecipType(type, convert);
   }

   public void setAccumulationType(MetEvent type, boolean convert)
   {
      setPrecipType(type, convert);
   }

   /** When the gage was last changed, as getLastModifiedTime. */
   public HecTime getModifiedTime()
   {
      return getLastModifiedTime();
   }

   /** When the gage's DSS record was last written, as getLastModifiedDateTime. */
   public HecTime getDataModifiedTime()
   {
      return getLastModifiedDateTime();
   }

   /**
    * Matches "incremental" or "cumulative" ignoring case; any other name is ignored.
    */
   public void setPrecipTypeByName(String typeName, boolean convert)
   {
      if(typeName.compareToIgnoreCase("incremental") == 0)
         setPrecipType(MetEvent.INCREMENTAL, convert);

      else if(typeName.compareToIgnoreCase("cumulative") == 0)
         setPrecipType(MetEvent.CUMULATIVE, convert);
   }

   public void setRemote(boolean remote)
   {
      setLocal(!remote);
   }

   /**
    * Accepts "yes" or "no" ignoring case; any other text leaves the flag as it was.
    */
   private void setLocalFromString(String yn)
   {
      if(yn.compareToIgnoreCase("yes") == 0)
         setLocal(true); 

      else if(yn.compareToIgnoreCase("no") == 0)
         setLocal(false); 
   }

   /**
    * Switching to local points the gage at the project-name.dss file in the project directory and
    * rebuilds its pathname with probing. Switching away clears the precipitation type. Either way
    * listeners get onFlagChanged; an open project is required when switching to local.
    */
   private void setLocal(boolean local)
   {
      if(localToProject == local)
         return;

      localToProject = local;

      if(localToProject)
      {
         String file = NameUtil.withExtension(DataManager.getProject().name(), ".dss");
         file = NameUtil.joinPath(DataManager.getProject().projectDirectory(), file);
         setDssFile(file, true, false);
         setDssPathFromGage(true);
      }
      else
      {
         setPrecipType(MetEvent.UNSPECIFIED, false);

         setUnits2("", false, TimeSeriesGage.MODE_NONE);
      }

      notifyLocalChanged();
   }

   /**
    * Resets the interval for this DSS series.
    */
   public void setInterval(int minutes, boolean convert)
   {
      // The comparison uses getInterval(), which reads the E-part when one is set, so an E-part
      // that already gives this interval makes the call a no-op.
      if(getInterval() == minutes)
         return;

      int old = getInterval();
      // With convert set and a positive old interval, stored windows are rewritten at the new
      // interval before the series itself changes; changeInterval reads them at the old interval.
      if(convert && old > 0)
         changeInterval(old, minutes); 

      getDssSeries().setInterval(minutes);

      // Listeners get onCountChanged with the new interval in minutes.
      notifyCountChanged(minutes);
   }

   /**
    * Passes a new system to elevation, reference height and the series; an unchanged system does
    * nothing, and no listener is told.
    */
   public void setUnitSystem(int system)
   {
      if(unitSystem != system)
      {
         unitSystem = system;
         elevation.setUnitSystem(system);
         referenceHeight.setUnitSystem(system);
         getDssSeries().setLocalUnitSystem(system);
      }
   }


   /* ****************** GET FUNCTIONS ****************** */

   public String getGageName()
   {
      return gageName;
   }

   public String getDescription()
   {
      return description;
   }

   /**
    * Returns the time this gage was last modified.
    */
   public HecTime getLastModifiedTime()
   {
      // Returns the live field rather than a copy, so a caller that changes it changes the gage's
      // time.
      return lastModified; 
   }

   /**
    * Returns the last-written HecTime of the DSS record.
    */
   public HecTime getLastModifiedDateTime()
   {
      HecTime hms = new HecTime();
      // A missing record makes getRecordInfo fail, and the time is then returned undefined
      // instead.
      try { hms.set(getDssSeries().getRecordInfo().lastWrittenTime); }
      catch(NullPointerException npe) { hms.setUndefined(); }
      return hms;
   }

   public Coordinate getLatitude() 
   {
      return latitude;
   }

   public Coordinate getLongitude() 
   {
      return longitude;
   }

   public ParameterValue getElevation()
   {
      // A copy, so callers cannot change the stored elevation without going through the setters
      // that notify.
      return new ParameterValue(elevation);
   }

   public ParameterValue getReferenceHeight()
   {
      return new ParameterValue(referenceHeight);
   }

   // Members under the names the gage's users call them by.
   public String getName()
   {
      return getGageName();
   }

   public TimeSeriesGageType getType()
   {
      return getGageType();
   }

   public void setGageDescription(String desc)
   {
      setDescription(desc);
   }

   public void setUnits(String units, boolean convert, int how)
   {
      setUnits2(units, convert, how);
   }

   public int setValues(HecTime start, HecTime end, int interval, HecDoubleArray data)
   {
      return writeValues(start, end, interval, data);
   }

   public int setData(HecTime start, HecTime end, int interval, HecDoubleArray data)
   {
      return writeValues(start, end, interval, data);
   }

   public int setDssFileName(String filename, boolean allowUseProjectDir, boolean reset)
   {
      return setDssFile(filename, allowUseProjectDir, reset);
   }

   public int setSource(String filename, boolean allowUseProjectDir, boolean reset)
   {
      return setDssFile(filename, allowUseProjectDir, reset);
   }

   public int setSourceFile(String filename, boolean allowUseProjectDir, boolean reset)
   {
      return setDssFile(filename, allowUseProjectDir, reset);
   }

   public int setDssSource(String filename, boolean allowUseProjectDir, String pathname)
   {
      return setDssFileAndPathname(filename, allowUseProjectDir, pathname);
   }

   public int setPathFromRecord(String pathname, boolean reset)
   {
      return setPathnameParts(pathname, reset);
   }

   /** The data stands in an external DSS file (true) or the project's own. */
   public void setUseExternalDssFile(boolean external)
   {
      setRemote(external);
   }

   public void setExternal(boolean external)
   {
      setRemote(external);
   }

   public void setNotLocal(boolean notLocal)
   {
      setRemote(notLocal);
   }

   /** The start of the earliest time window of the gage; undefined without a window. */
   public HecTime getStartTime()
   {
      HecTime start = new HecTime();
      for (Iterator it = getIntervals().iterator(); it.hasNext();)
      {
         HecTime t = ((TimeWindow) it.next()).getStartTime();
         // start begins undefined, so the first defined window start is taken and each earlier one
         // replaces it; with starts of 2 Jan and 1 Jan the result is 1 Jan.
         if (t != null && t.isDefined() && (!start.isDefined() || t.lessThan(start)))
            start.set(t);
      }
      return start;
   }

   /** The end of the latest time window of the gage; undefined without a window. */
   public HecTime getEndTime()
   {
      HecTime end = new HecTime();
      for (Iterator it = getIntervals().iterator(); it.hasNext();)
      {
         HecTime t = ((TimeWindow) it.next()).getEndTime();
         if (t != null && t.isDefined() && (!end.isDefined() || t.greaterThan(end)))
            end.set(t);
      }
      return end;
   }

   /**
    * Delegates to checkDssFileExists, so a false answer also posts error 10615.
    */
   public boolean isDataAvailable()
   {
      return checkDssFileExists();
   }

   public void setDirty(boolean modified)
   {
      dirty = modified;
   }

   public int getErrorCount()
   {
      // Runs the full validate, so asking for the count posts each error again and may probe DSS
      // for units and type.
      return validate();
   }

   public boolean isModified()
   {
      return dirty;
   }

   /** A coordinate changed: the gage is modified and its listeners are told of its location. */
   @Override
   public void refresh()
   {
      notifyChanged();
   }

   public TimeSeriesGageType getGageType()
   {
      return gageType;
   }

   public int getRecordType()
   {
      // 0 when there is no series.
      int type = 0;
      if(getDssSeries() != null)
         type = getDssSeries().recordType();
      return type;
   }

   /**
    * 0 means the units map to no unit system, and SI (2) is then assumed; writeTo prints the unit
    * system from this.
    */
   public int getUnitSystemOrDefault()
   {
      int system = HecDataConversion.getUnitSystem(getUnits());
      if(system == 0)
         system = 2;
      return system;
   }

   private boolean isLocal()
   {
      return localToProject; 
   }

   public boolean isNotLocal()
   {
      return !localToProject; 
   }

   public String getDssFileName()
   {
      return getDssSeries().DSSFileName(false);
   }

   public String getPathname()
   {
      return getDssSeries().pathname();
   }

   /**
    * Returns the units set on the TimeSeriesGage.
    * <br><i>
    * For a gage not local to the project without units,
    * the units are read from DSS.</i>
    * @see #setUnits2(String, boolean, int)
    */
   public String getUnits()
   {
      // A local gage returns its stored units even when empty; only a non-local gage with empty
      // units probes DSS.
      String name = this.units;

      if(localToProject == false)
      {
         if(name.length() < 1)
            name = detectUnits();
      }

      return name;
   }

   public int getInterval()
   {
      // The E-part wins when present, for example 1HOUR gives 60; otherwise the interval set on
      // the series is used.
      int interval = 0;
      if(getDssSeries().ePart() == null || getDssSeries().ePart().length() <= 0)
         interval = getDssSeries().getInterval();

      else
         interval = HecTimeSeries.getIntervalFromEPart(getDssSeries().ePart());

      return interval;
   }

   public List getIntervals()
   {
      // The live list is returned, so changes made through it skip sorting, locking and the dirty
      // flag.
      return intervals;
   }

   public HmsTimeSeries getDssSeries()
   {
      return dssSeries;
   }

   public MetEvent getPrecipType()
   {
      // null for gages other than precipitation; an unspecified type is worked out from the C-part
      // on each call until it resolves.
      if(!gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
         return null;

      if(precipType.equals(MetEvent.UNSPECIFIED))
         determinePrecipType();

      return precipType;
   }

   /**
    * Sets the DSS file to the project's DSS file.
    */
   public void setDssFileFromProject(boolean allowUseProjectDir, boolean reset)
   {
      // No open project leaves the file unchanged; otherwise project-name.dss is set, joined to
      // the project directory when allowed.
      if(DataManager.getProject() == null)
         return;
      String name = NameUtil.withExtension(DataManager.getProject().name(), ".dss");
      setDssFile(name, allowUseProjectDir, reset);
   }

   /**
    * Builds "/ /name/C-part/ /E-part/GAGE/": the C-part comes from DataSettings for the gage type,
    * the E-part from the series interval, and unused parts are single spaces. The result goes
    * through setPathname, so an unchanged pathname notifies no one.
    */
   public void setDssPathFromGage(boolean reset)
   {
      DSSPathname pathname = new DSSPathname();
      pathname.setAPart(" ");
      pathname.setBPart(gageName);

      if(gageType.equals(TimeSeriesGageType.FLOW_GAGE))
         pathname.setCPart(DataSettings.flowPart());

      else if(gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
      {
         // Only INCREMENTAL takes the incremental C-part; CUMULATIVE and UNSPECIFIED both take the
         // cumulative one.
         if(precipType.equals(MetEvent.INCREMENTAL))
            pathname.setCPart(DataSettings.precipIncrementalPart());
         else
            pathname.setCPart(DataSettings.precipCumulativePart());
      }

      else if(gageType.equals(TimeSeriesGageType.STAGE_GAGE))
         pathname.setCPart(DataSettings.stagePart());

      else if(gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
         pathname.setCPart(DataSettings.temperaturePart());

      else if(gageType.equals(TimeSeriesGageType.SWE_GAGE))
         pathname.setCPart(DataSettings.swePart());

      else if(gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
         pathname.setCPart(DataSettings.solarPart());

      else if(gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
         pathname.setCPart(DataSettings.cropPart());

      else if(gageType.equals(TimeSeriesGageType.ET_GAGE))
         pathname.setCPart(DataSettings.etPart());

      else if(gageType.equals(TimeSeriesGageType.WINDSPEED))
         pathname.setCPart(DataSettings.windPart());

      else if(gageType.equals(TimeSeriesGageType.CONCENTRATION))
         pathname.setCPart(DataSettings.concentrationPart());

      else if(gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
         pathname.setCPart(DataSettings.sedimentPart());

      else if(gageType.equals(TimeSeriesGageType.HUMIDITY))
         pathname.setCPart(DataSettings.humidityPart());
      else if(gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
         pathname.setCPart(DataSettings.airPressurePart());
      else if(gageType.equals(TimeSeriesGageType.ALTITUDE))
         pathname.setCPart(DataSettings.altitudePart());
      else if(gageType.equals(TimeSeriesGageType.PERCENT))
         pathname.setCPart(DataSettings.percentPart());

      pathname.setDPart(" ");
      // The E-part is built from the series' own interval, not from getInterval().
      if(getInterval() > 0)
         pathname.setEPart(HecTimeSeriesBase.getEPartFromInterval(getDssSeries().getInterval()));
      else
         pathname.setEPart(" ");

      pathname.setFPart("GAGE");

      setPathname(pathname.pathname(), reset);
   }

   /* ************************************************ */
   /* PUBLIC FUNCTIONS THAT IMPACT INTERVALS LIST      */
   /* ************************************************ */

   public boolean hasInterval(HecTime start, HecTime end)
   {
      // A window matches only when both its start and end equal these times; an undefined time
      // never matches.
      if(start.isDefined() == false || end.isDefined() == false)
         return false; 

      boolean found = false; 
      synchronized(intervals)
      {
         TimeWindow item; 

         int size = intervals.size();
         for(int ii=0; ii<size; ++ii)
         {
            item = (TimeWindow)intervals.get(ii);
            HecTime istart = item.getStart(); 
            HecTime iend = item.getEnd(); 
            if(start.equalTo(istart) && end.equalTo(iend))
            {
               found = true; 
               break; 
            }
         }
      }

      return found; 
   }

   /**
    * Adds a window after checking that both times are defined (warning 10602) and that the end is
    * not before the start (warning 10609). A duplicate posts warning 10608 and returns false; a
    * new window is added, the list sorted and the gage marked dirty.
    */
   public boolean addInterval(HecTime start, HecTime end)
   { 
      boolean added = false; 
      if(start.isDefined() == false || end.isDefined() == false)
      {
         Object[] fillins = {gageName};
         ErrorProcessor.notifyError(10602, fillins,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return added; 
      }

      if(end.lessThan(start))
      {
         Object[] fillins = {gageName};
         ErrorProcessor.notifyError(10609, fillins,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return added; 
      }

      HecTime tempEnd = new HecTime(end); 

      // Regular series: the end time is extended to a whole number of intervals.
      if(getDssSeries().ePart().toLowerCase().startsWith("ir-") == false)
      {
         getDssSeries().setStartTime(start); 
         getDssSeries().setEndTime(end); 
         TimeWindow item = new TimeWindow(start, end); 
         int t = getInterval(); 

         int num = item.countIntervals(t); 
         tempEnd.set(start); 
         tempEnd.addMinutes(num * t); 
         if(tempEnd.equalTo(end) == false)
         {
            tempEnd.addMinutes(t); 
            Object[] fillins = {getGageName(), DataSettings.formatTime(tempEnd, false)};
            ErrorProcessor.notifyError(10611, fillins,
               ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         }
      }

      synchronized(intervals)
      {         
         // The duplicate test uses the rounded end, so 00:00 to 01:10 and 00:00 to 01:15 count as
         // the same window.
         if(hasInterval(start, tempEnd))
         {
            Object[] fillins = {gageName, DataSettings.formatTime(start, false), DataSettings.formatTime(tempEnd, false)};
            ErrorProcessor.notifyError(10608, fillins,
               ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         }
         else
         {
            TimeWindow item = new TimeWindow(start, tempEnd); 
            intervals.add(item); 
            // Sorting keeps the windows in TimeWindowComparator order for writeTo and the loops
            // that walk them.
            Collections.sort(intervals, new TimeWindowComparator());
            dirty = true;
            added = true;
         }
      }

      return added;
   }

   /**
    * Method removeInterval.  The criteria for matching
    * the intervals requires that the start and stop
    * time stamps match, that's all.
    * @param start  HecTime object of the first interval.
    * @param end  HecTime object of the end interval.
    * @return  int, the numeric code of the success of the method.
    */
   public int removeInterval(HecTime start, HecTime end)
   {
      // Returns -1 for undefined times (warning 10602), an empty list (warning 10603) or no match;
      // the time-window store is not told of a removal.
      if(start.isDefined() == false || end.isDefined() == false)
      {
         Object[] fillins = {gageName};
         ErrorProcessor.notifyError(10602, fillins,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return -1;
      }
      else if(intervals.size() < 1)
      {
         Object[] fillins = {gageName};
         ErrorProcessor.notifyError(10603, fillins,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      synchronized(intervals)
      {
         TimeWindow item;
         HecTime hms1;
         HecTime hms2;

         int size = intervals.size();
         for(int ii=0; ii<size; ++ii)
         {
            item = (TimeWindow)intervals.get(ii);
            hms1 = item.getStart();
            // Windows are matched on ISO date and time strings, and only the first match is
            // removed.
            if(!start.isoDate().equals(hms1.isoDate())
               || !start.isoTime().equals(hms1.isoTime()))
               continue;
   
            hms2 = item.getEnd();
            if(!end.isoDate().equals(hms2.isoDate())
               || !end.isoTime().equals(hms2.isoTime()))
               continue;
   
            intervals.remove(ii);
            dirty = true;
            return 0;
         }
      }

      return -1;
   }

   /**
    * @return 0 if successfully replaced, negative otherwise.
    */
   public int replaceInterval(HecTime oldStart, HecTime oldEnd, HecTime newStart, HecTime newEnd)
   {
      if(oldStart.isDefined() == false || oldEnd.isDefined() == false
         || newStart.isDefined() == false || newEnd.isDefined() == false)
      {
         Object[] fillins = {gageName};
         ErrorProcessor.notifyError(10602, fillins,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return -1;
      }
      else if(newEnd.lessThan(newStart))
      {
         Object[] fillins = {gageName};
         ErrorProcessor.notifyError(10610, fillins,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return -2;
      }
      else if(intervals.size() < 1)
      {
         Object[] fillins = {gageName};
         ErrorProcessor.notifyError(10603, fillins,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return -3;
      }
      else if(oldStart.equalTo(newStart) && oldEnd.equalTo(newEnd))
      {
         return -4;
      }

      if(getDssSeries().ePart().toLowerCase().startsWith("ir-") == false)
      {
         TimeWindow item = new TimeWindow(newStart, newEnd); 
         int num = item.countIntervals(getInterval()); 
         HecTime tempEnd = new HecTime(newStart); 
         tempEnd.addMinutes(num * getInterval()); 
         if(tempEnd.equalTo(newEnd) == false)
         {
            tempEnd.addMinutes(getInterval()); 
            Object[] fillins = {getGageName(), DataSettings.formatTime(tempEnd, false)};
            ErrorProcessor.notifyError(10611, fillins,
               ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            // For regular series the rounded end is written back into the caller's newEnd object,
            // so the caller sees the end that was actually stored.
            newEnd.set(tempEnd); 
         }
      }

      int found = -6; 
      synchronized(intervals)
      {
         TimeWindow item = null; 

         TimeWindow match; 

         Iterator iter = intervals.iterator();
         while(iter.hasNext())
         {
            match = (TimeWindow)iter.next();
            if(match.getStart().equalTo(oldStart) && match.getEnd().equalTo(oldEnd))
            {
               item = match;
               break;
            }
         }

         if(item != null)
         {
            // The window is changed in place, so anyone holding that TimeWindow sees the new
            // times; the list is not sorted again.
            item.setStart(newStart);
            item.setEnd(newEnd);
            found = 0;
            dirty = true;
         }
      }

      if(found == -6)
      {
         TimeWindow range = new TimeWindow(oldStart, oldEnd); 
         Object[] fillins = {range.getLabel()};
         ErrorProcessor.notifyError(10607, fillins,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      return found;
   }

   /**
    * Moves the data window oldStart to oldEnd to newStart to newEnd, as replaceInterval.
    */
   public int setIntervals(HecTime oldStart, HecTime oldEnd, HecTime newStart, HecTime newEnd)
   {
      return replaceInterval(oldStart, oldEnd, newStart, newEnd);
   }

   /** The data window of exactly these times, as findInterval. */
   public TimeWindow findCachedData(HecTime start, HecTime end)
   {
      return findInterval(start, end);
   }

   public TimeWindow getCachedData(HecTime start, HecTime end)
   {
      return findInterval(start, end);
   }

   /** The name and type the gage's data windows are registered under with the gage manager. */
   public String getDataSource()
   {
      return getGageName();
   }

   public TimeSeriesGageType getLocation()
   {
      return getGageType();
   }

   public TimeSeriesGageType getSource()
   {
      return getGageType();
   }

   public TimeWindow getIntervalFor(TimeWindowValue item)
   {
      return findInterval(item.startTime, item.endTime);
   }

   public TimeWindow findInterval(HecTime start, HecTime end)
   {
      // An empty list posts warning 10603 and returns null; a list without a match returns null
      // silently.
      if(intervals.size() < 1)
      {
         Object[] fillins = {gageName};
         ErrorProcessor.notifyError(10603, fillins,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return null;
      }

      TimeWindow item = null;

      synchronized(intervals)
      {
         TimeWindow match; 
         int size = intervals.size();
         for(int ii=0; ii<size; ++ii)
         {
            match = (TimeWindow)intervals.get(ii);
            if(match.getStart().equalTo(start) && match.getEnd().equalTo(end))
            {
               item = match;
               break;
            }
         }
      }

      return item;
   }

   /* ********************************************************** */
   /* OTHER PUBLIC FUNCTIONS                                     */
   /* ********************************************************** */

   /**
    * Checks if the file and path needed
    * for this gage are set and the file exists.
    * @return true only if the file name and pathname are set and the file exists.
    */
   public boolean checkDssFileExists()
   {
      boolean found = true; 
      String filename = null; 
      String pathname = null; 

      if(getDssSeries() != null)
      {
         filename = getDssSeries().DSSFileName(false); 
         pathname = getDssSeries().pathname(); 
      }

      if(filename == null || filename.length() < 1)
         found = false; 

      else if(pathname == null || pathname.length() < 1)
         found = false; 

      else if(HecDSSFileAccess.doesDSSFileExist(filename) == false)
         found = false; 

      // Every failure, whether no file name, no pathname or a missing file, posts the same error
      // 10615.
      if(found == false)
      {
         Object[] fillins = {gageName, getGageType().toString()};
         ErrorProcessor.notifyError(10615, fillins,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      return found; 
   }

   /**
    * Reduces the record to one value for the span from startTime to endTime, converted to the unit
    * system convertTo. Returns 1 with a value, 1 with -Float.MAX_VALUE when nothing was read, and
    * 0 when the math fails or computeMode is not 0, 1 or 2.
    */
   public synchronized int computeValue(HecTime startTime, HecTime endTime,
      int convertTo, int computeMode, doubleContainer result)
   {
      int ret = 0;

      HecTime workStart = new HecTime(startTime);
      HecTime workEnd = new HecTime(endTime);
      HecTime timeStart = new HecTime(startTime);
      // The read is padded by one interval at each end so the transforms have points beyond the
      // span: a 15-minute gage asked for 06:00 to 12:00 reads 05:45 to 12:15.
      timeStart.subtractMinutes(getIntervalMinutes());
      HecTime timeEnd = new HecTime(endTime);
      timeEnd.addMinutes(getIntervalMinutes());

      getDssSeries().setStartTime(timeStart);
      getDssSeries().setEndTime(timeEnd);
      getDssSeries().resetArrayTime();

      TimeSeriesContainer container = new TimeSeriesContainer();
      int numread = getDssSeries().read(container, false);

      // dataType and units are refreshed from the record on every call, and a change in units text
      // notifies unit-system listeners.
      String temp = getDssSeries().type();
      if(temp != null && temp.length() > 0)
         dataType = temp;

      String u = getDssSeries().units();
      if(u != null && u.length() > 0)
      {
         if(units.compareToIgnoreCase(u) != 0)
         {
            units = u;
            notifyUnitSystemChanged(HecDataConversion.getUnitSystem(units));
         }
      }

      // A read of zero or fewer values, other than -1, gives -Float.MAX_VALUE with a return of 1,
      // so callers have to recognise that marker.
      if(numread != -1 && numread <= 0)
      {
         ret = 1;
         result.value = -Float.MAX_VALUE;
      }
      else
      {
         try
         {
            TimeSeriesMath math = new TimeSeriesMath();
            math.setData(container);
            TimeSeriesContainer mworkTimes = new TimeSeriesContainer();

            // The target has just two times, the start and the end; values[1] is the transformed
            // value at the end, covering the span back to the start.
            mworkTimes.numberValues = 2;
            mworkTimes.values = new double[2];
            mworkTimes.times = new int[2];

            HecTime work = new HecTime(workStart);
            // Both target times are taken at minute granularity before being stored in the int
            // times array.
            work.setTimeGranularity(HecTime.MINUTE_GRANULARITY);
            mworkTimes.times[0] = work.value();

            work = new HecTime(workEnd);
            work.setTimeGranularity(HecTime.MINUTE_GRANULARITY);
            mworkTimes.times[1] = work.value();

            TimeSeriesMath math2 = new TimeSeriesMath();
            math2.setData(mworkTimes);
            HecMath math3 = null;

            if(computeMode == 0)
            {
               // Mode 0 interpolates at the end time and mode 1 averages over the span; a null
               // result leaves ret at 0.
               math3 = math.transformTimeSeries(math2, "INT", true);            
               TimeSeriesContainer out = null;
               if(math3 != null)
               {
                  out = (TimeSeriesContainer)math3.getData();
                  HecDataConversion.convertUnits(out, convertTo);
                  result.value = out.values[1];
                  ret = 1;
               }
            }
            else if(computeMode == 1)
            {
               math3 = math.transformTimeSeries(math2, "AVE", true);            
               TimeSeriesContainer out = null;
               if(math3 != null)
               {
                  out = (TimeSeriesContainer)math3.getData();
                  HecDataConversion.convertUnits(out, convertTo);
                  result.value = out.values[1];
                  ret = 1;
               }
            }
            else if(computeMode == 2)
            {
               // In mode 2 the transform is chosen by the stored data type. INST-CUM is
               // interpolated and then differenced, so the single difference at index 1 is the
               // total over the window. PER-CUM is accumulated, and INST-VAL and PER-AVER are
               // integrated. Any other type leaves ret at 0.
               String typeName = container.type;

               if(typeName.compareTo("INST-CUM") == 0)
               {
                  math3 = math.transformTimeSeries(math2, "INT", true, 0.);            
                  HecMath cum = null;
                  if(math3 != null)
                  {
                     cum = math3.successiveDifferences();
                     if(cum != null)
                     {
                        TimeSeriesContainer out = (TimeSeriesContainer)cum.getData();
                        HecDataConversion.convertUnits(out, convertTo);
                        result.value = out.values[1];
                        ret = 1;
                     }
                  }
               }
               else if(typeName.compareTo("PER-CUM") == 0)
               {
                  math3 = math.transformTimeSeries(math2, "ACC", true, 0.);            
                  TimeSeriesContainer out = null;
                  if(math3 != null)
                  {
                     out = (TimeSeriesContainer)math3.getData();
                     HecDataConversion.convertUnits(out, convertTo);
                     result.value = out.values[1];
                     ret = 1;
                  }
               }
               else if(typeName.compareTo("INST-VAL") == 0)
               {
                  math3 = math.transformTimeSeries(math2, "ITG", true);            
                  TimeSeriesContainer out = null;
                  if(math3 != null)
                  {
                     out = (TimeSeriesContainer)math3.getData();
                     HecDataConversion.convertUnits(out, convertTo);
                     result.value = out.values[1];
                     ret = 1;
                  }
               }
               else if(typeName.compareTo("PER-AVER") == 0)
               {
                  math3 = math.transformTimeSeries(math2, "ITG", true);            
                  TimeSeriesContainer out = null;
                  if(math3 != null)
                  {
                     out = (TimeSeriesContainer)math3.getData();
                     HecDataConversion.convertUnits(out, convertTo);
                     result.value = out.values[1];
                     ret = 1;
                  }
               }
            }
         }
         catch(HecMathException he)
         {
         }
      }

      return ret;
   }

   // The gage's values over a window at an interval, under the names its readers use.
   public int readValues(HecTime start, HecTime end, int interval, int convertTo, int computeMode, doubleArrayContainer values)
   {
      return computeValues(start, end, interval, convertTo, computeMode, values);
   }

   public int read(HecTime start, HecTime end, int interval, int convertTo, int computeMode, doubleArrayContainer values)
   {
      return computeValues(start, end, interval, convertTo, computeMode, values);
   }

   public int readInterval(HecTime start, HecTime end, int interval, int convertTo, int computeMode, doubleArrayContainer values)
   {
      return computeValues(start, end, interval, convertTo, computeMode, values);
   }

   public int readSeries(HecTime start, HecTime end, int interval, int convertTo, int computeMode, doubleArrayContainer values)
   {
      return computeValues(start, end, interval, convertTo, computeMode, values);
   }

   public int retrieveValues(HecTime start, HecTime end, int interval, int convertTo, int computeMode, doubleArrayContainer values)
   {
      return computeValues(start, end, interval, convertTo, computeMode, values);
   }

   public int getValues(HecTime start, HecTime end, int interval, int convertTo, int computeMode, doubleArrayContainer values)
   {
      return computeValues(start, end, interval, convertTo, computeMode, values);
   }

   public int fillValues(HecTime start, HecTime end, int interval, int convertTo, int computeMode, doubleArrayContainer values)
   {
      return computeValues(start, end, interval, convertTo, computeMode, values);
   }

   public int loadData(HecTime start, HecTime end, int interval, int convertTo, int computeMode, doubleArrayContainer values)
   {
      return computeValues(start, end, interval, convertTo, computeMode, values);
   }

   public int loadValues(HecTime start, HecTime end, int interval, int convertTo, int computeMode, doubleArrayContainer values)
   {
      return computeValues(start, end, interval, convertTo, computeMode, values);
   }

   public int readValue(HecTime start, HecTime end, int convertTo, int computeMode, doubleContainer result)
   {
      return computeValue(start, end, convertTo, computeMode, result);
   }

   public int getAverage(HecTime start, HecTime end, int convertTo, int computeMode, doubleContainer result)
   {
      return computeValue(start, end, convertTo, computeMode, result);
   }

   /**
    * Produces one value per step of interval minutes from startTime through endTime, converted to
    * convertTo, and returns the count. The count is 0 when the math fails or computeMode is not 0,
    * 1 or 2.
    */
   public synchronized int computeValues(HecTime startTime, HecTime endTime,
      int interval, int convertTo, int computeMode, doubleArrayContainer resultSeries)
   {
      int ret = 0;

      HecTime workStart = new HecTime(startTime);
      HecTime workEnd = new HecTime(endTime);
      HecTime timeStart = new HecTime(startTime);
      // Padding uses the larger of the requested and the stored interval, so a daily request on a
      // 15-minute gage reads one day on each side.
      timeStart.subtractMinutes(Math.max(interval, getIntervalMinutes()));
      HecTime timeEnd = new HecTime(endTime);
      timeEnd.addMinutes(Math.max(interval, getIntervalMinutes()));

      getDssSeries().setStartTime(timeStart);
      getDssSeries().setEndTime(timeEnd);
      getDssSeries().resetArrayTime();

      TimeSeriesContainer container = new TimeSeriesContainer();
      int numread = getDssSeries().read(container, false);

      String temp = getDssSeries().type();
      if(temp != null && temp.length() > 0)
         dataType = temp;

      String u = getDssSeries().units();
      if(u != null && u.length() > 0)
      {
         if(units.compareToIgnoreCase(u) != 0)
         {
            // Unlike computeValue, listeners are told only when the new units fall in a different
            // unit system.
            int oldUsys = HecDataConversion.getUnitSystem(units);
            units = u;
            int newUsys = HecDataConversion.getUnitSystem(units);
            if(oldUsys != newUsys)
               notifyUnitSystemChanged(newUsys);
         }
      }

      if(numread != -1 && numread <= 0)
      {
         // With no data the result is still full length, filled with -Float.MAX_VALUE: 00:00 to
         // 02:00 at 60 minutes gives 3 missing values, and 3 is returned.
         int numData = HecTime.computeNumberIntervals(workStart.value(),
            workEnd.value(), interval);
         resultSeries.resize(numData + 1);
         for(int ii=0; ii<numData + 1; ++ii)
            resultSeries.set(ii, -Float.MAX_VALUE);
         return numData + 1;
      }

      try
      {
         TimeSeriesMath math = new TimeSeriesMath();
         math.setData(container);
         TimeSeriesContainer mworkTimes = new TimeSeriesContainer();

         // For INST-CUM the grid starts one step early so differencing has a value before the
         // first requested time: 00:00 to 02:00 at 60 minutes gives times 23:00, 00:00, 01:00,
         // 02:00, and after the first value is dropped three per-step totals remain.
         if(container.type.compareTo("INST-CUM") == 0)
            workStart.subtractMinutes(interval);

         int numData = workStart.computeNumberIntervals(workEnd, interval);

         mworkTimes.interval = interval;
         mworkTimes.numberValues = numData + 1;
         mworkTimes.values = new double[numData + 1];
         mworkTimes.times = new int[numData + 1];

         HecTime work = new HecTime(workStart);
         work.setTimeGranularity(HecTime.MINUTE_GRANULARITY);
         mworkTimes.times[0] = work.value();
         HecTime nextTime = new HecTime(work);
         // Times advance by exactly interval minutes from the (possibly moved) start, giving
         // numData + 1 points.
         for(int ii=1; ii<=numData; ++ii)
         {
            nextTime.addMinutes(interval);
            mworkTimes.times[ii] = nextTime.value();
         }

         TimeSeriesMath math2 = new TimeSeriesMath();
         math2.setData(mworkTimes);
         HecMath math3 = null;

         if(computeMode == 0)
         {
            math3 = math.transformTimeSeries(math2, "INT", true);
         }
         else if(computeMode == 1)
         {
            math3 = math.transformTimeSeries(math2, "AVE", true); 
         }
         else if(computeMode == 2)
         {
            if(container.type.compareTo("INST-CUM") == 0)
            {
               HecMath instMath = math.transformTimeSeries(math2, "INT", true);            
               if(instMath != null)
                  math3 = instMath.successiveDifferences(); 
            }
            else
            {
               // Every type other than INST-CUM is accumulated in mode 2, unlike computeValue,
               // which integrates INST-VAL and PER-AVER.
               math3 = math.transformTimeSeries(math2, "ACC", true); 
            }
         }

         if(math3 != null)
         {
            TimeSeriesContainer out = (TimeSeriesContainer)math3.getData();
            HecDataConversion.convertUnits(out, convertTo);
            // Successive differences leave their first value undefined (it has no value before
            // it), at the extra leading time; it is dropped, so there is one value per step.
            int first = container.type.compareTo("INST-CUM") == 0 ? 1 : 0;
            // ret is how many values were copied, numberValues less the dropped first value for
            // INST-CUM.
            ret = out.numberValues - first;
            resultSeries.resize(ret);
            System.arraycopy(out.values, first, resultSeries.array, 0, ret);
         }
      }
      catch(HecMathException he)
      {
      }

      return ret;
   }

   /**
    * Writes a block of values into the project record; only a local gage writes, and any other
    * returns -1. It sets the window and interval, registers the window with the store when the
    * gage does not list it, rebuilds the pathname, posts notes about missing values, writes, and
    * notifies listeners only when the stored values actually change.
    */
   public int writeValues(HecTime start, HecTime end, int interval, HecDoubleArray data)
   {
      int found = 0; 
      if(localToProject == false)
         return -1;

      HecTime tempStart = new HecTime(start);
      HecTime tempEnd = new HecTime(end); 
      getDssSeries().setStartTime(tempStart);
      getDssSeries().setEndTime(tempEnd); 
      // convert is false, so changing the interval here never rewrites older windows.
      setInterval(interval, false);

      // The store is asked to record the window; this method does not add it to intervals itself.
      if(hasInterval(tempStart, tempEnd) == false)
         DataManager.getStore().addTimeWindow(getGageName(), getGageType(), tempStart, tempEnd);

      // The pathname is rebuilt from the gage, then its E-part replaced by the one for this
      // interval so the record matches the data written.
      setDssPathFromGage(false);
      setPathnameParts("E=" + HecTimeSeriesBase.getEPartFromInterval(interval), false);

      // For incremental precipitation a single missing value posts no note when element 0 is the
      // missing one; two or more missing values always post note 10604, and for any other type one
      // missing value is enough.
      if(precipType.equals(MetEvent.INCREMENTAL))
      {
         if(data.numberMissingElements() > 1)
         {
            Object[] fillins = {Integer.toString(data.numberMissingElements()), gageName};
            ErrorProcessor.notifyError(10604, fillins,
               ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
         }
         else if(data.numberMissingElements() == 1)
         {
            if(data.element(0).isDefined())
            {
               Object[] fillins = {Integer.toString(data.numberMissingElements()), gageName};
               ErrorProcessor.notifyError(10604, fillins,
                  ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            }
         }
      }
      else if(data.numberMissingElements() > 0)
      {
         Object[] fillins = {Integer.toString(data.numberMissingElements()), gageName};
         ErrorProcessor.notifyError(10604, fillins,
            ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      }

      // The values already stored over the same window are read so the write can tell whether
      // anything changed.
      HecDoubleArray temp = new HecDoubleArray();
      found = getDssSeries().read(temp);

      // The stored copy takes the new data's precision before values are compared.
      temp.setPrecision(data.precision());

      boolean modified = false; 
      // Status -1 or higher compares valid counts, units and each value; -2 counts as a change
      // only when the new data have at least one valid value; any other status counts as a change.
      if(found >= -1)
      {
         if(temp.numberValidElements() != data.numberValidElements()
            || getDssSeries().units().compareTo(units) != 0)
            modified = true; 
         else for(int ii=0; ii<data.numberElements(); ++ii)
         {
            if(temp.value(ii).equals(data.value(ii)) == false)
            {
               modified = true; 
               break;
            }
         }
      }
      else if(found == -2)
      {
         if(data.numberMissingElements() < data.numberElements())
            modified = true; 
      }
      else
         modified = true; 

      // The data type is set from the C-part just before the write, so the record is stored with
      // the type that suits the gage.
      setDefaultDataType();
      getDssSeries().setUnits(this.units);
      getDssSeries().setStoreDoubles(true);
      getDssSeries().setPrecision(data.precision());
      found = getDssSeries().write(data.getDoubleArray(), data.numberElements(), true);

      // Units empty on the gage are taken from the series after the write.
      if(units.length() < 1)
         units = getDssSeries().units(); 

      // Rewriting identical values leaves the gage clean and its listeners untouched.
      if(modified)
         notifyUpdate();

      return found;
   }
   /////////////////////// END writeValues ///////////////////////

   public void writeTo(PrintWriter w)
   {
      w.println("Gage: " + gageName);

      if(description.length() > 0)
         w.println("     Description: " + description);

      // A gage with no modification time gets the current time, even when notifyEnabled is off.
      if(!lastModified.isDefined())
         updateLastModified();

      if(lastModified.isDefined())
      {
         HecTime hms;
         hms = NameUtil.copyTime(lastModified);
         w.println("     Last Modified Date: " + hms.date());
         w.println("     Last Modified Time: " + hms.time());
      }

      if(getUnitSystemOrDefault() == 1)
         w.println("     Units System: English");
      else if(getUnitSystemOrDefault() == 2)
         w.println("     Units System: SI");

      // The version is read from DSS just before printing, so the saved value is never below the
      // record's current version.
      readLastVersion();
      w.println("     Last Version: " + lastVersion);

      if(latitude.isDefined())
         w.println("     Latitude Degrees:  " + latitude.getDegrees());

      if(longitude.isDefined())
         w.println("     Longitude Degrees: " + longitude.getDegrees());

      if(elevation.isDefined())
      {
         if(elevation.getUnitSystem() == 1)
            w.println("     Elevation Units: Feet");
         else
            w.println("     Elevation Units: Meters");
         w.println("     Elevation: " + elevation.formatValue(2));
      }

      if(referenceHeight.isDefined())
      {
         if(referenceHeight.getUnitSystem() == 1)
            w.println("     Reference Height Units: Feet");
         else
            w.println("     Reference Height Units: Meters");
         w.println("     Reference Height: " + referenceHeight.formatValue(2));
      }

      w.println("     Gage Type: " + gageType.toString());

      if(gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
      {
         if(precipType.equals(MetEvent.INCREMENTAL))
            w.println("     Precipitation Type: Incremental");
         else if(precipType.equals(MetEvent.CUMULATIVE))
            w.println("     Precipitation Type: Cumulative");
      }

      w.println("     Units: " + units);

      if(dataType != null && dataType.length() > 0)
         w.println("     Data Type: " + dataType);

      if(localToProject)
         w.println("     Local to Project: YES");
      else
         w.println("     Local to Project: NO");

      TimeWindow item;

      int size = intervals.size();
      for(int ii=0; ii<size; ++ii)
      {
         item = (TimeWindow)intervals.get(ii);

         HecTime ht1 = item.getStart();
         w.println("     Start Time: " + ht1.toString());

         HecTime ht2 = item.getEnd();
         w.println("     End Time: " + ht2.toString());
      }


      if(getDssSeries() != null)
      {
         String dssFile = getDssSeries().DSSFileName(false);
         // Only the file's name is written, not its directory; loadFrom joins it to a working
         // directory when reading it back.
         w.println("     DSS File: " + NameUtil.fileName(dssFile));
         w.println("     Pathname: " + getDssSeries().pathname());
      }

      w.println("End:");
      w.println();

      // Writing marks the definition as saved.
      dirty = false;
   }
   //////////////////////////// END writeTo ///////////////////////

   /**
    * Method loadFrom.  Start Time and End Time
    * entries are paired in the order read; the
    * intervals are sorted as they are added.
    * @param params  List of parameter records.
    * @param directory  String absolute working directory.
    * @param fileMap  HashMap of file name old/new key/value pairs.
    * @param suffix the ext for the dss filename.
    * @param keepAll True to keep the listed DSS file for a local gage.
    * @see #writeTo(PrintWriter)
    */
   public void loadFrom(List params, String directory, HashMap fileMap, String suffix, boolean keepAll)
   {      
      // Each record not yet processed is matched on its key, ignoring case, applied and marked
      // processed; records with unknown keys are left for other readers.
      ParameterRecord param;
      // Setters called during the load still notify listeners but do not stamp lastModified; the
      // saved time is set after the loop instead.
      notifyEnabled = false;

      boolean units_read_done = false;
      boolean timeHasEnd = false;
      boolean timeHasModified = false;
      boolean mapping_valid = false;

      HecTime modified = new HecTime(HecTime.SECOND_GRANULARITY);
      List times_start = new ArrayList(10);
      List times_end = new ArrayList(10);

      for(int ii=0; ii<params.size(); ++ii)
      {
         param = (ParameterRecord)params.get(ii); 

         if(param.processed)
            ;

         else if(param.key.equalsIgnoreCase("Description"))
         {
            setDescription(param.value);
            param.processed = true;
         }
         else if(param.key.equalsIgnoreCase("LastModifiedDate"))
         {
            modified.setDate(param.value);
            timeHasModified = true;
            param.processed = true;
         }
         else if(param.key.equalsIgnoreCase("LastModifiedTime"))
         {
            modified.setTime(param.value);
            timeHasModified = true;
            param.processed = true;
         }
         else if(param.key.equalsIgnoreCase("UnitsSystem"))
         {
            if(param.value.equalsIgnoreCase("English"))
               setUnitSystem(1);

            else if(param.value.equalsIgnoreCase("SI")
               || param.value.equalsIgnoreCase("Metric"))
               setUnitSystem(2);

            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("LastVersion") == 0)
         {
            // The saved version stops refreshLastVersion from probing DSS after the load.
            lastVersion = Integer.parseInt(param.value);
            param.processed = true;
         }
         ///////////////////////// Gage Coordinate /////////////////////////
         else if(param.key.compareToIgnoreCase("Latitude") == 0)
         {
            // Latitude holds a whole-number value and LatitudeDegrees a decimal degree value; both
            // set the same Coordinate, so whichever comes later wins.
            long lvalue = Long.parseLong(param.value);
            getLatitude().setValue(lvalue);
            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("LatitudeDegrees") == 0)
         {
            Double temp = Double.valueOf(param.value);
            double degrees = temp.doubleValue();
            getLatitude().setValue(degrees);
            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("Longitude") == 0)
         {
            long lvalue = Long.parseLong(param.value);
            getLongitude().setValue(lvalue);
            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("LongitudeDegrees") == 0)
         {
            Double temp = Double.valueOf(param.value);
            double degrees = temp.doubleValue();
            getLongitude().setValue(degrees);
            param.processed = true;
         }
         ///////////////////////// Gage Elevation /////////////////////////
         else if(param.key.equalsIgnoreCase("ElevationUnits"))
         {
            if(param.value.equalsIgnoreCase("Feet"))
               elevation.setUnitSystem(ParameterValue.US);

            else if(param.value.equalsIgnoreCase("Meters"))
               elevation.setUnitSystem(ParameterValue.SI);

            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("Elevation") == 0)
         {
            // The value is parsed at two decimals and applied through setElevationValue, which
            // marks the gage dirty; the dirty flag is settled again at the end of the load.
            ParameterValue value = new ParameterValue();
            value.setPrecision(2);
            value.setFromString(param.value);
            setElevationValue(value.getValue());
            param.processed = true;
         }
         ///////////////////////// Reference Height /////////////////////////
         else if(param.key.equalsIgnoreCase("ReferenceHeightUnits"))
         {
            if(param.value.equalsIgnoreCase("Feet"))
               referenceHeight.setUnitSystem(ParameterValue.US);

            else if(param.value.equalsIgnoreCase("Meters"))
               referenceHeight.setUnitSystem(ParameterValue.SI);

            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("ReferenceHeight") == 0)
         {
            ParameterValue value = new ParameterValue();
            value.setPrecision(2);
            value.setFromString(param.value);
            setReferenceHeightValue(value.getValue());
            param.processed = true;
         }
         ///////////////////////// DSS Series /////////////////////////
         else if(param.key.compareToIgnoreCase("LocalToProject") == 0)
         {
            /*
             * If this isn't provided at all, it will take
             * the default value; if this is provided,
             * then either YES or NO should be provided.
             */
            setLocalFromString(param.value);

            // After LocalToProject the file is reset to the project file and the pathname rebuilt
            // from the gage, so a DssFile or Pathname record must come after it to take effect.
            setDssFileFromProject(true, false);

            setDssPathFromGage(false);

            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("DssFile") == 0)
         {
            // A local gage ignores the listed file and uses the project file unless keepAll is
            // set.
            if(isLocal() && !keepAll)
               setDssFileFromProject(true, false);

            else if(param.value.length() > 0)
            {
               // fileMap maps saved names to new names; a mapped name gets a .dss extension if it
               // lacks one and is joined to directory, while an unmapped name is resolved with
               // suffix and then joined.
               String newFile = (String)fileMap.get(param.value);
               if(newFile != null)
               {
                  mapping_valid = true;
                  if(newFile.indexOf(".dss") < 0)
                     newFile = NameUtil.withExtension(newFile, "dss");
                  newFile = NameUtil.joinPath(directory, newFile);
               }
               else
               {
                  newFile = param.value; 
                  newFile = NameUtil.resolveName(newFile, suffix); 
                  newFile = NameUtil.joinPath(directory, newFile); 
               }

               File test = new File(newFile);
               if(test.exists() == false)
               {
                  // The third fill-in stays null unless the "*" fallback entry supplies a
                  // replacement file, and only then are warning 10618 posted and the mapping
                  // counted as used.
                  Object[] fillins = {gageName, newFile, null};
                  String fallback = (String)fileMap.get("*");
                  if(fallback != null && fallback.length() > 0)
                  {
                     if(fallback.indexOf(".dss") < 0)
                        fallback = NameUtil.withExtension(fallback, "dss");
                     newFile = NameUtil.joinPath(directory, fallback);
                     fillins[2] = newFile;
                     ErrorProcessor.notifyError(10618, fillins,
                     ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                     mapping_valid = true;
                  }
               }
               // A local gage whose file still does not exist falls back to the project's DSS
               // name, which setDssFile then joins to the project directory.
               newFile = resolveDssFile(newFile);

               setDssFile(newFile, true, false);
            }
            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("DssPath") == 0)
         {
            setPathnameParts(param.value, false);
            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("Pathname") == 0)
         {
            setPathname(param.value, false);
            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("PrecipitationType") == 0)
         {
            setPrecipTypeByName(param.value, false);
            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("Units") == 0)
         {
            setUnits2(param.value, false, MODE_NONE);
            units_read_done = true;
            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("DataType") == 0)
         {
            // The literal text "null" is skipped, so the data type stays as it was.
            if(param.value.compareTo("null") != 0)
               setDataType(param.value);
            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("StartTime") == 0)
         {
            HecTime tempStart = new HecTime();
            // Start and end times are only collected here; they are paired by position after the
            // loop.
            tempStart.set(param.value);
            times_start.add(tempStart);
            param.processed = true;
         }
         else if(param.key.compareToIgnoreCase("EndTime") == 0)
         {
            HecTime tempEnd = new HecTime();
            tempEnd.set(param.value);
            times_end.add(tempEnd); 
            timeHasEnd = true;
            param.processed = true;
         }
      }

      if(timeHasEnd)
      {
         try
         {
            // Starts and ends pair by index; when there are more starts than ends, the
            // out-of-range read ends the loop and the extra starts are dropped.
            for(int ii=0; ii<times_start.size(); ++ii)
            {
               addInterval((HecTime)times_start.get(ii), (HecTime)times_end.get(ii));
            }
         }
         catch(IndexOutOfBoundsException aie)
         {
         }
      }
      else
      {
         // With no saved end times the windows come from each control model in the open project; a
         // control whose times are missing is skipped through the NullPointerException catch.
         List list = DataManager.getProject().controlList();
         if(list.size() > 0)
         {
            Iterator iter = list.iterator();
            while(iter.hasNext())
            {
               BasinRef ref = (BasinRef)iter.next();
               String filename = NameUtil.joinPath(DataSettings.projectDirectory(), ref.getFileName());
               ControlModel control = ControlModel.load(filename);
               try
               {
                  if(control.getStartTime().isDefined() && control.getEndTime().isDefined())
                     addInterval(control.getStartTime(), control.getEndTime());
                  control.releaseReferences();
               }
               catch(NullPointerException npe) {}
            }
         }
      }

      // Without a saved date or time the modification time is left undefined, so the next writeTo
      // stamps the save time.
      if(timeHasModified)
         lastModified.set(NameUtil.timeString(modified));
      else
         lastModified.setUndefined();

      // Type defaults apply only when the file held no Units record.
      if(units_read_done == false)
         setDefaultUnits();

      refreshLastVersion();

      // Saved units or data types that do not suit the gage type, checked without messages, are
      // replaced by what the DSS record holds.
      if(units != null && units.length() > 0 && isValidUnits(units, false) == false)
         detectUnits();

      if(dataType != null && dataType.length() > 0 && isValidDataType(dataType, false) == false)
         detectDataType();

      // A load that used a file mapping leaves the gage dirty so the new file names get saved;
      // otherwise the loaded gage starts clean.
      if(mapping_valid)
         dirty = true;
      else
         dirty = false;

      notifyEnabled = true;
   }
   ////////////////////////// END loadFrom ////////////////////////

   /**
    * Deletes the project DSS records with the given B-part and E-part.
    */
   protected void deleteRecords(String parta, String partc)
   {
      String apart = getDssSeries().aPart(); 
      String bpart = parta; 
      String cpart = getDssSeries().cPart(); 
      String dpart = ""; 
      String epart = partc; 
      String fpart = getDssSeries().fPart(); 

      Vector matchNames = new Vector(); 
      HecDSSUtilities dss = new HecDSSUtilities();
      dss.setDSSFileName(DataManager.getProject().projectDSSFileName());
      dss.searchDSSPaths(apart, bpart, cpart, dpart, epart, fpart, matchNames); 
      dss.delete(matchNames); 
   }

   /**
    * Renames the project DSS records with B-part parta to B-part partc.
    */
   protected void renameRecords(String parta, String partc)
   {
      String apart = getDssSeries().aPart(); 
      String bpart = parta; 
      String cpart = getDssSeries().cPart(); 
      String dpart = ""; 
      String epart = getDssSeries().ePart(); 
      String fpart = getDssSeries().fPart(); 

      Vector matchNames = new Vector(); 
      HecDSSUtilities dss = new HecDSSUtilities();
      dss.setDSSFileName(DataManager.getProject().projectDSSFileName());
      dss.searchDSSPaths(apart, bpart, cpart, dpart, epart, fpart, matchNames); 

      Vector rename = new Vector(); 
      Vector partNames; 
      Enumeration iterator = matchNames.elements(); 
      while(iterator.hasMoreElements())
      {
         partNames = DSSPathname.parseDssPath((String) iterator.nextElement()); 
         rename.add("/" + apart + "/" + partc + "/" + cpart + "/"
            + (String) partNames.get(3) + "/" + epart + "/" + fpart + "/"); 
      }

      dss.renameRecords(matchNames, rename); 
   }



   /**
    * Moves each stored window of a local precipitation gage to the C-part of the new type, then
    * deletes the records under the old C-part and sets the series' C-part. Nothing happens for
    * other gages or when the old type is UNSPECIFIED.
    */
   protected void convertPrecipType(MetEvent oldType, MetEvent newType)
   {
      if(isNotLocal())
         return; 
      if(!gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
         return; 
      else if(oldType.equals(MetEvent.UNSPECIFIED))
         return;

      TimeSeriesContainer container = new TimeSeriesContainer(); 
      TimeWindow item;
      // A write moves the series to the new C-part, so each window is read under the old one.
      String oldCPart = getDssSeries().cPart();
      int size = intervals.size();
      for(int ii=0; ii<size; ++ii)
      {
         item = (TimeWindow)intervals.get(ii);
         getDssSeries().setCPart(oldCPart);
         getDssSeries().setStartTime(item.getStart());
         getDssSeries().setEndTime(item.getEnd());

         getDssSeries().resetArrayTime();
         getDssSeries().read(container, false); 

         // The container is relabelled as INST-CUM under the cumulative C-part, or as PER-CUM
         // under the incremental one, and then written under that full name.
         if(newType.equals(MetEvent.CUMULATIVE))
         {
            container.type = "INST-CUM"; 
            container.parameter = "PRECIP-CUM"; 
            DSSPathname pathname = 
            new DSSPathname(getDssSeries().pathname());
            pathname.setCPart(DataSettings.precipCumulativePart()); 
            container.fullName = pathname.pathname(); 
         }
         else if(newType.equals(MetEvent.INCREMENTAL))
         {
            container.type = "PER-CUM"; 
            container.parameter = "PRECIP-INC"; 
            DSSPathname pathname = 
            new DSSPathname(getDssSeries().pathname());
            pathname.setCPart(DataSettings.precipIncrementalPart()); 
            container.fullName = pathname.pathname(); 
         }

         // A read that left no times or values writes nothing for that window.
         if(container.times != null && container.values != null)
            getDssSeries().write(container); 
      }

      // The old records are found by the old type's C-part and an empty D-part, so all their
      // blocks are deleted from the project file.
      String apart = getDssSeries().aPart(); 
      String bpart = getDssSeries().bPart(); 
      String cpart = DataSettings.precipCumulativePart();

      if(oldType.equals(MetEvent.INCREMENTAL))
         cpart = DataSettings.precipIncrementalPart();

      String dpart = ""; 
      String epart = getDssSeries().ePart(); 
      String fpart = getDssSeries().fPart(); 

      Vector matches = new Vector(); 
      HecDSSUtilities dss = new HecDSSUtilities();
      dss.setDSSFileName(DataManager.getProject().projectDSSFileName());
      dss.searchDSSPaths(apart, bpart, cpart, dpart, epart, fpart,
         matches);

      dss.delete(matches); 

      // The series' C-part is set only after the deletes, so the search above still ran against
      // the old name.
      if(newType.equals(MetEvent.CUMULATIVE))
         getDssSeries().setCPart(DataSettings.precipCumulativePart());
      else if(newType.equals(MetEvent.INCREMENTAL))
         getDssSeries().setCPart(DataSettings.precipIncrementalPart());
   }

   /**
    * Rewrites each stored window of a local gage with new units: MODE_SET_UNITS only changes the
    * label, MODE_CONVERT_UNITS converts the values to the unit system of toUnits, and MODE_NONE
    * does nothing. The series is cleared afterward.
    */
   protected void convertSeriesUnits(String toUnits, int how)
   {
      if(isNotLocal())
         return; 
      else if(how == TimeSeriesGage.MODE_NONE)
         return; 

      // One container is reused for every window, and each read refills it.
      TimeSeriesContainer container = new TimeSeriesContainer(); 
      TimeWindow item;
      int size = intervals.size();
      for(int ii=0; ii<size; ++ii)
      {
         item = (TimeWindow)intervals.get(ii);
         getDssSeries().setStartTime(item.getStart());
         getDssSeries().setEndTime(item.getEnd());

         getDssSeries().resetArrayTime();
         getDssSeries().read(container, false); 

         if(how == TimeSeriesGage.MODE_SET_UNITS)
            container.units = toUnits; 

         else if(how == TimeSeriesGage.MODE_CONVERT_UNITS)
         {
            HecDataConversion.convertUnits(container, 
               HecDataConversion.getUnitSystem(toUnits)); 
         }

         getDssSeries().write(container); 
      }
      getDssSeries().clear();
   } 
   /////////////////////// END UNITS conversion ///////////////////////

   /////////////////////// Interval Changes ///////////////////////
   protected void changeInterval(int oldInt, int newInt)
   {
      // Rewrites each stored window of a local gage at a new interval and then deletes every
      // record stored under the old interval's E-part.
      if(isNotLocal())
         return;
      else if(oldInt == newInt)
         return;

      TimeSeriesContainer container = new TimeSeriesContainer();
      TimeWindow item;

      int size = intervals.size();
      for(int ii=0; ii<size; ++ii)
      {
         item = (TimeWindow)intervals.get(ii);
         getDssSeries().setStartTime(item.getStart());
         getDssSeries().setEndTime(item.getEnd());

         // The series is set back to the old interval before each read, because the write below
         // leaves it at the new one.
         getDssSeries().setInterval(oldInt);
         getDssSeries().resetArrayTime();
         getDssSeries().read(container, false);

         getDssSeries().setInterval(newInt);
         getDssSeries().setStoreDoubles(true);
         // The same values are written at the new spacing from the window start, so 24 values
         // moved from 15 to 60 minutes now span 1440 minutes.
         getDssSeries().write(container.values, container.numberValues, true);

         // Extend the end time when the rewritten values reach past it.
         HecTime hms1 = item.getStart();

         HecTime hms2 = item.getEnd(); 
         // The old end is kept so the store can find the window before its end is moved.
         HecTime hms2old = new HecTime(hms2);

         HecTime hmsNew = new HecTime(hms1);
         hmsNew.addMinutes(newInt * container.numberValues);

         if(hmsNew.greaterThan(item.getEnd()))
         {
            item.setEnd(hmsNew);
            DataManager.getStore().replaceTimeWindow(this, hms1, hms2old, hms1, hmsNew);
         }
      }
      getDssSeries().clear();

      //Delete the records stored under the old interval.
      String interval = HecTimeSeriesBase.getEPartFromInterval(oldInt);
      deleteRecords(getDssSeries().bPart(), interval);
   }

   private String resolveDssFile(String filename)
   {
      // A non-local gage, or a local one whose file exists, gets its file back unchanged; the
      // fallback is a bare project file name that setDssFile later joins to the project directory.
      String result = filename; 

      // A local gage whose file is missing falls back to the project's DSS file.
      if(localToProject && new File(filename).exists() == false)
      {
         result = NameUtil.withExtension(DataManager.getProject().name(), ".dss"); 
         Object[] fillins = {gageName, filename, result};
         ErrorProcessor.notifyError(10612, fillins,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      return result; 
   } 
   ////////////////////////// END Path Resolution ////////////////////////

   private int getIntervalMinutes()
   {
      // Irregular month, year, decade and century E-parts get fixed minute counts; any other
      // E-part uses getInterval(). The result is only used to pad reads in computeValue and
      // computeValues.
      int result = 1; 
      String epart = getDssSeries().ePart().toUpperCase(); 

      if(epart.equals("IR-MONTH"))
         result = 1440;

      else if(epart.equals("IR-YEAR"))
         result = 14400;

      else if(epart.equals("IR-DECADE"))
         result = 44640;

      else if(epart.equals("IR-CENTURY"))
         result = 525600;

      else
         result = getInterval(); 

      return result;
   }

   /**
    * Equal when the name and gage type match.
    */
   @Override
   public boolean equals(Object o)
   {
      // An object that is not a gage falls back to the inherited equals, so it compares by
      // identity.
      if(o == null)
         return false; 
      try
      {
         TimeSeriesGage p = (TimeSeriesGage)o;

         if(DataSettings.nameComparator().equals(gageName, p.getGageName()) && gageType.equals(p.getGageType()))
            ;
         else
            return false; 
      }
      catch(ClassCastException ce)
      {
         return super.equals(o);
      }

      return true; 
   }

   // ********************* COMPARABLE INTERFACE METHODS ************************

   @Override
   public int compareTo(Object o)
   {
      // Orders by name alone under the name comparator; the gage type takes no part, though equals
      // also compares it.
      int val = -1; 
      TimeSeriesGage p = (TimeSeriesGage)o;
      String name = getGageName(); 
      String pname = p.getGageName(); 

      val = DataSettings.nameComparator().compare(name, pname); 

      return val;
   } 

   //********************************************************************

   public void addListener(DataListener l)
   {
      // Duplicates are not checked, so a listener added twice is told twice.
      synchronized(listeners)
      {
         listeners.add(l);
      }
   }

   public void removeListener(DataListener l)
   {
      synchronized(listeners)
      {
         listeners.remove(l);
      }
   }

   // The gage as a data item (DataSource) that the data views open.

   public void addListener(PatternListener l)
   {
      synchronized(patternListeners)
      {
         patternListeners.add(l);
      }
   }

   public void removeListener(PatternListener l)
   {
      synchronized(patternListeners)
      {
         patternListeners.remove(l);
      }
   }

   /**
    * The copy is made under the lock, so notification runs outside it.
    */
   private ArrayList copyPatternListeners()
   {
      synchronized(patternListeners)
      {
         return new ArrayList(patternListeners);
      }
   }

   public String pathname()
   {
      return getPathname();
   }

   public HecTime getLastModified()
   {
      return getLastModifiedTime();
   }

   public int localUnitSystem()
   {
      return getUnitSystemOrDefault();
   }

   /**
    * Each notify method below marks the gage dirty, stamps lastModified when notifyEnabled is on,
    * then calls a copy of the data listeners; this one also tells the pattern listeners of the
    * name change.
    */
   private void notifyNameChanged(String namePart)
   {      
      dirty = true;
      if(notifyEnabled)
         updateLastModified();

      ArrayList dup;
      synchronized(listeners)
      {
         dup = new ArrayList(listeners);
      }

      Iterator iter = dup.iterator();
      while(iter.hasNext())
      {
         DataListener l = (DataListener)iter.next();
         l.onNameChanged(namePart);
      }
      Iterator items = copyPatternListeners().iterator();
      while(items.hasNext())
         ((PatternListener)items.next()).nameChanged(namePart);
   }

   private void notifyDescriptionChanged(String dPart)
   {      
      dirty = true;
      if(notifyEnabled)
         updateLastModified();

      ArrayList dup;
      synchronized(listeners)
      {
         dup = new ArrayList(listeners);
      }

      Iterator iter = dup.iterator();
      while(iter.hasNext())
      {
         DataListener l = (DataListener)iter.next();
         l.onDescriptionChanged(dPart);
      }
      Iterator items = copyPatternListeners().iterator();
      while(items.hasNext())
         ((PatternListener)items.next()).descriptionChanged(dPart);
   }

   /**
    * Only data listeners hear of a combined file and pathname change; pattern listeners are not
    * told.
    */
   private void notifyPairChanged(String namePart, String dPart)
   {      
      dirty = true;
      if(notifyEnabled)
         updateLastModified();

      ArrayList dup;
      synchronized(listeners)
      {
         dup = new ArrayList(listeners);
      }

      Iterator iter = dup.iterator();
      while(iter.hasNext())
      {
         DataListener l = (DataListener)iter.next();
         l.onPairChanged(namePart, dPart);
      }
   }

   /**
    * Sent by writeValues when stored values change; pattern listeners get dataChanged.
    */
   private void notifyUpdate()
   { 
      dirty = true;
      if(notifyEnabled)
         updateLastModified();

      ArrayList dup;
      synchronized(listeners)
      {
         dup = new ArrayList(listeners);
      }

      Iterator iter = dup.iterator();
      while(iter.hasNext())
      {
         DataListener l = (DataListener)iter.next();
         l.onUpdate();
      }
      Iterator items = copyPatternListeners().iterator();
      while(items.hasNext())
         ((PatternListener)items.next()).dataChanged();
   }

   /**
    * Carries the new interval in minutes from setInterval.
    */
   private void notifyCountChanged(int index)
   {
      dirty = true;
      if(notifyEnabled)
         updateLastModified();

      ArrayList dup;
      synchronized(listeners)
      {
         dup = new ArrayList(listeners);
      }

      Iterator iter = dup.iterator();
      while(iter.hasNext())
      {
         DataListener l = (DataListener)iter.next();
         l.onCountChanged(index);
      }
   }

   /**
    * Sends the type after it has been stored, so listeners reading getPrecipType see the new
    * value.
    */
   private void notifyPrecipTypeChanged()
   {
      dirty = true;
      if(notifyEnabled)
         updateLastModified();

      ArrayList dup;
      synchronized(listeners)
      {
         dup = new ArrayList(listeners);
      }

      Iterator iter = dup.iterator();
      while(iter.hasNext())
      {
         DataListener l = (DataListener)iter.next();
         l.onMetEvent(precipType);
      }
   }

   private void notifyLocalChanged()
   {
      dirty = true;
      if(notifyEnabled)
         updateLastModified();

      ArrayList dup;
      synchronized(listeners)
      {
         dup = new ArrayList(listeners);
      }

      Iterator iter = dup.iterator();
      while(iter.hasNext())
      {
         DataListener l = (DataListener)iter.next();
         l.onFlagChanged(localToProject);
      }
   }

   /**
    * Carries the new unit system, 1 or 2 in this class's use.
    */
   private void notifyUnitSystemChanged(int index)
   {
      dirty = true;
      if(notifyEnabled)
         updateLastModified();

      ArrayList dup;
      synchronized(listeners)
      {
         dup = new ArrayList(listeners);
      }

      Iterator iter = dup.iterator();
      while(iter.hasNext())
      {
         DataListener l = (DataListener)iter.next();
         l.onIndexChanged(index);
      }
   }

   /**
    * Called by refresh when a coordinate changes and by the elevation and reference-height
    * setters; listeners get the live Coordinate objects, not copies.
    */
   @Override
   public void notifyChanged()
   {
      dirty = true;
      if(notifyEnabled)
         updateLastModified();

      ArrayList dup;
      synchronized(listeners)
      {
         dup = new ArrayList(listeners);
      }

      Iterator iter = dup.iterator();
      while(iter.hasNext())
      {
         DataListener l = (DataListener)iter.next();
         l.onRangeChanged(latitude, longitude);
      }
   }
}
