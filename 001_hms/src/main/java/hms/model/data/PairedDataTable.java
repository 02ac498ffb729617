/*
 * Holds one paired-data table that lives as a record in a DSS file, reached through an
 * HecPairedData handle, and keeps the table's name, type, description, units, DSS file and
 * pathname in step with that record. Values stay in the record: readData and writeData go to it on
 * each call, while isMonotonic, interpolate and getLastValue fill a private cache that readData
 * and writeData clear. Setters mark the table dirty, stamp lastModified through touch unless
 * notifying is off, and tell PatternListener observers using a snapshot of the listener list.
 * loadFromProperties and writeTo move the settings to and from project properties.
 */
package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.stringContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.File;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import ralmeZo.Interpolation;

/**
 * Class used to represent an HEC-HMS paired-data (table) data set.  This
 *    class assists in loading, accessing, changing, and saving paired data.
 *    It supplies the code that interfaces with the utilities to write
 *    paired data.
 *
 */
public class PairedDataTable implements DataSource, Comparable {
   // Parts of the object:
   // name, pathname, description, type, useExternalDss

   protected String name, description;
   /**
    * Set to true by the constructors, the setters and every fire method. Cleared by writeTo and by
    * setModified(false). After loadFromProperties it is true only when a DSS file was replaced
    * through an override.
    */
   protected boolean dirty;
   /**
    * Second-granularity stamp refreshed by touch. loadFromProperties replaces it with the stored
    * time or leaves it undefined, and writeTo stamps it with the current time if it is still
    * undefined.
    */
   protected HecTime lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
   /**
    * While false, setters and fire methods still mark the table dirty and notify listeners but
    * skip touch. loadFromProperties turns it off so that applying loaded settings does not
    * overwrite the stored modified time.
    */
   protected boolean notifying = true;
   /**
    * Decides the default units, the accepted unit labels and C-part keywords, the axis order in
    * readData, and the C part that writeData writes.
    */
   protected PairedDataType type;
   /**
    * Handle to the DSS record: it carries the file name, pathname parts and unit labels, and does
    * the actual reads and writes. close sets it to null, and the methods that check for null then
    * return early or report failure.
    */
   protected HecPairedData data;
   protected String xUnits, yUnits;
   /**
    * When true the record belongs to an outside DSS file: writeData refuses to write, setUnits
    * ignores changes, and copies keep the source's B part.
    */
   protected boolean useExternalDss;
   /**
    * Cache filled on demand by isMonotonic, interpolate and getLastValue straight from data.read.
    * readData and writeData reset both to null, so the next use rereads the record. interpolate
    * may rescale these arrays in place to another unit system.
    */
   protected HecDoubleArray xValues, yValues;
   /**
    * Number of points in the cache, as returned by the last data.read that filled it. Zero or less
    * makes interpolate and getLastValue return -3.4028234663852886E38.
    */
   protected int valueCount;
   /**
    * Unit system the cached arrays are currently expressed in. It is set from the X label when the
    * cache is filled and updated by convertUnitSystem after rescaling.
    */
   protected int unitSystem = 0;
   /**
    * Unit labels that match the cached arrays. They are passed to HecDataConversion as the
    * starting units and then replaced with the converted labels.
    */
   protected String cachedXUnits, cachedYUnits;
   /**
    * Starts as ValueSource.DEFAULT and is carried over by both copy constructors.
    */
   protected ValueSource valueSource;

   // Observer properties
   protected ArrayList listeners = new ArrayList();

   /**
    * The order of steps matters. The HecPairedData handle must exist before setDssFileDefault and
    * writeDefaultPathname, which both act on data. The default pathname takes its B part from name
    * and its C part from type, so those fields are set first. setDssFileDefault calls
    * AppContext.getProject().name(), so a project must be open. The table starts dirty and holds
    * no stored values.
    */
   public PairedDataTable(String name, PairedDataType type) {
      this.name = name;
      this.description = null;
      this.dirty = true;
      this.type = type;
      this.data = null;
      this.xUnits = "";
      this.yUnits = "";
      this.useExternalDss = false;
      xValues = null;
      yValues = null;
      this.cachedXUnits = "";
      this.cachedYUnits = "";
      this.valueCount = 0;
      this.valueSource = ValueSource.DEFAULT;

      data = new HecPairedData();
      setDssFileDefault(true, false);
      writeDefaultPathname(false);

      // Apply the default units of the open project's unit system, else the program's
      int unitSystem = DataManager.getProject() != null ? DataManager.getProject().unitSystem()
         : AppContext.getPreferences().getUnitSettings().getUnitSystem();
      // useExternalDss is still false here, so setUnits does not return early and the type's
      // default labels reach both the fields and the record handle. A type with no default keeps
      // the empty labels.
      applyDefaultUnits(unitSystem);
   }

   /**
    * This CTOR creates a copy of the PairedDataTable passed in with
    * a new name and DSS file.
    * @param table
    * @param newName
    * @param dssFile DSS file used when the table does not use an external DSS file
    */
   public PairedDataTable(PairedDataTable table, String newName, String dssFile) {
      // Copies the settings of table and, unless the table is external, writes its values as a new
      // record named newName in dssFile. The source record is read once into local arrays, which
      // shadow the cache fields of the same names.
      this.name = new String(newName);

      // Description
      if (table.description != null) {
         this.description = table.description;
      }
      else {
         this.description = "";
      }

      // Table type
      this.type = table.type;

      data = new HecPairedData();
      HecDoubleArray xValues = new HecDoubleArray();
      HecDoubleArray yValues = new HecDoubleArray();
      // The source's readData may swap axes and adopt the labels stored in its record. Its units
      // are therefore copied only after this read, so the copy picks up any labels just read.
      valueCount = table.readData(xValues, yValues);

      if (table.xUnits != null) {
         this.xUnits = table.xUnits;
      } else {
         this.xUnits = "";
      }

      if (table.yUnits != null) {
         this.yUnits = table.yUnits;
      } else {
         this.yUnits = "";
      }

      // User External flag
      this.useExternalDss = table.useExternalDss;
      this.valueSource = table.valueSource;

      // An external table keeps its DSS file
      if (useExternalDss) {
         // compareFullPath is true, so a bare file name gets the base directory prepended. read is
         // false because the values are already in hand.
         setDssFileName(table.getDssFileName(), true, false);
      }
      else {
         setDssFileName(dssFile, true, false);
      }

      // Paired data
      data.setAPart(table.data.aPart());
      // An external copy keeps pointing at the source's record. An internal copy is keyed by its
      // own name, so writing it does not overwrite the source.
      if (useExternalDss) {
         data.setBPart(table.data.bPart());
      } else {
         data.setBPart(this.name);
      }
      data.setCPart(table.data.cPart());
      data.setDPart(table.data.dPart());
      data.setEPart(table.data.ePart());
      data.setFPart(table.data.fPart());

      // Write a copy of the paired data
      if (!useExternalDss) {
         // writeData first resets the B, C, D, E and F parts from name and type. For internal
         // copies, the parts copied above are therefore replaced by the standard ones before
         // anything is written.
         writeData(xValues, yValues);
      }

      this.dirty = true;

      touch();
   }

   /**
    * This CTOR creates a copy of the PairedDataTable passed in with
    * a new name.
    *
    * @param table Table to copy
    * @param newName New name for this object
    */
   public PairedDataTable(PairedDataTable table, String newName) {
      // Works like the three-argument copy, except that the copy stays in the source's DSS file.
      // An internal copy therefore becomes a second record in the same file, told apart only by
      // its B part.
      this.name = new String(newName);

      // Description
      if (table.description != null) {
         this.description = table.description;
      } else {
         this.description = "";
      }

      // Table type
      this.type = table.type;

      // Paired data
      data = new HecPairedData();
      HecDoubleArray xValues = new HecDoubleArray();
      HecDoubleArray yValues = new HecDoubleArray();
      valueCount = table.readData(xValues, yValues);

      if (table.xUnits != null) {
         this.xUnits = table.xUnits;
      } else {
         this.xUnits = "";
      }

      if (table.yUnits != null) {
         this.yUnits = table.yUnits;
      } else {
         this.yUnits = "";
      }

      // User External flag
      this.useExternalDss = table.useExternalDss;
      this.valueSource = table.valueSource;

      // Use the DSS file of the copied table
      setDssFileName(table.getDssFileName(), true, false);

      data.setAPart(table.data.aPart());
      if (useExternalDss) {
         data.setBPart(table.data.bPart());
      } else {
         data.setBPart(this.name);
      }
      data.setCPart(table.data.cPart());
      data.setDPart(table.data.dPart());
      data.setEPart(table.data.ePart());
      data.setFPart(table.data.fPart());

      if (!useExternalDss) {
         writeData(xValues, yValues);
      }

      this.dirty = true;

      touch();
   }

   /**
    * Closes the object and removes it from memory
    */
   @Override
   public void close() {
      // The file name is read before data is cleared, because getDssFileName returns an empty
      // string once data is null. On a second close, data.done() throws NullPointerException,
      // which is caught, so HecDataManager.close is skipped and only the listener step runs.
      try {
         String dssFile = getDssFileName();
         data.done();
         data = null;
         HecDataManager.close(dssFile, true);
      }
      catch (NullPointerException npe) {
      }

      // Listeners are told closed() on a copy of the list, so a listener that removes itself
      // during the callback does not disturb the loop. The list is then emptied, so later changes
      // reach no listener.
      synchronized (listeners) {
         List temp = new ArrayList(listeners);
         for (Iterator it = temp.iterator(); it.hasNext();) {
            PatternListener l = ((PatternListener)it.next());
            l.closed();
         }

         listeners.clear();
      }
   }

   /**
    * Sets the name of the object to a new name.
    *
    * @param newName Name of the object.
    */
   @Override
   public void rename(String newName) {

      // With an external DSS file only the name changes
      if (useExternalDss) {
         // Only the name changes; the external record keeps its pathname and contents.
         setName(newName);
      }

      else {
         HecDoubleArray xValues = new HecDoubleArray();
         HecDoubleArray yValues = new HecDoubleArray();
         // The values must be read before deleteRecords, which deletes the record at the current
         // pathname, whose B part still holds the old name.
         int count = readData(xValues, yValues);

         // Delete the original table record
         deleteRecords();

         // Reset the name and B part
         setName(newName);
         // The handle's B part is set to the new name so that later reads and writes go to the new
         // record.
         data.setBPart(name);

         // An empty table is not rewritten, so after renaming it has no record at all.
         if (count > 0) {
            writeData(xValues, yValues);
            data.getPathnameList(false);
         }
      }
   }

   /**
    * Listeners get nameChanged before the field changes, so during the callback getName still
    * returns the old name. The DSS record is not touched here; rename handles the record.
    */
   public void setName(String name) {
      ArrayList temp;

      synchronized (listeners) {
         temp = new ArrayList(listeners);
      }

      Iterator it = temp.iterator();
      while (it.hasNext()) {
         ((PatternListener)it.next()).nameChanged(name);
      }

      this.name = name;
      this.dirty = true;

      if (notifying) {
         touch();
      }
   }

   @Override
   public void setDescription(String description) {
      // Text that is equal by the application collator is a no-op: no event and no dirty flag. A
      // null on either side always counts as a change.
      if ((this.description != null) && (description != null) &&
          (AppSettings.getCollator().compare(this.description, description) == 0))
      {
         return;
      }

      this.description = description;
      ArrayList temp;

      synchronized (listeners) {
         temp = new ArrayList(listeners);
      }

      Iterator it = temp.iterator();
      while (it.hasNext()) {
         ((PatternListener)it.next()).descriptionChanged(this.description);
      }

      this.dirty = true;

      if (notifying) {
         touch();
      }
   }

   /**
    * Only updates the stamp; the callers decide whether notifying allows the call.
    */
   protected void touch() {
      // Set the last modified
      lastModified.setCurrent();
   }

   /**
    * Used when loading properties. It sets the label without touching any values, pushes it into
    * the record handle if one exists, and reports the new label's unit system to listeners. A
    * label that is equal, compared case-sensitively, changes nothing.
    */
   private void applyXUnits(String xUnits) {
      if ((this.xUnits != null) && (xUnits != null) &&
          (this.xUnits.compareTo(xUnits) == 0))
      {
         return;
      }

      this.xUnits = xUnits;

      // Assign units to paired data
      if (data != null) {
         data.setXUnits(xUnits);
      }

      fireUnitSystemChanged(HecDataConversion.getUnitSystem(xUnits));
   }

   /**
    * Same as applyXUnits for the Y axis. The event carries the unit system of the Y label.
    */
   private void applyYUnits(String yUnits) {
      if ((this.yUnits != null) && (yUnits != null) &&
          (this.yUnits.compareTo(yUnits) == 0))
      {
         return;
      }

      this.yUnits = yUnits;

      // Assign units to paired data
      if (data != null) {
         data.setYUnits(yUnits);
      }

      fireUnitSystemChanged(HecDataConversion.getUnitSystem(yUnits));
   }

   /**
    * Returns early only when both labels match exactly, case-sensitively. External tables keep the
    * units of their record and ignore the call. With convert false only the labels change. With
    * convert true the values are read and written back, so the record is rewritten under the new
    * labels, but the numbers are not rescaled here.
    */
   public void setUnits(String xUnits, String yUnits, boolean convert) {
      if ((this.xUnits != null) && (xUnits != null) &&
          (this.xUnits.compareTo(xUnits) == 0) &&
          (this.yUnits != null) && (yUnits != null) &&
          (this.yUnits.compareTo(yUnits) == 0))
      {
         return;
      }

      if (isUseExternal()) {
         return;
      }

      if (convert == false) {
         this.xUnits = xUnits;
         this.yUnits = yUnits;

         // Assign units to paired data
         if (data != null) {
            data.setXUnits(xUnits);
            data.setYUnits(yUnits);
         }
      }

      // Convert the units
      else {
         HecDoubleArray xValues = new HecDoubleArray();
         HecDoubleArray yValues = new HecDoubleArray();
         int count = readData(xValues, yValues);
         this.xUnits = xUnits;
         this.yUnits = yUnits;

         // Assign units to paired data
         if (data != null) {
            data.setXUnits(xUnits);
            data.setYUnits(yUnits);
         }

         // An empty record is not rewritten, so only the handle's labels change.
         if (count > 0) {
            writeData(xValues, yValues);
         }
      }

      // The event always reports the unit system of the X label, even when only the Y label
      // changed.
      fireUnitSystemChanged(HecDataConversion.getUnitSystem(xUnits));
   }

   /**
    * Returns 0 with no event when the qualified name equals the current one, ignoring case.
    * Otherwise it returns what data.setDSSFileName gave, fires dssFileChanged (which marks the
    * table dirty), and rereads if read is true. With data null nothing is set, but the event still
    * fires.
    */
   @Override
   public int setDssFileName(String dssFileName, boolean compareFullPath, boolean read) {
      // Qualify the DSS file name
      if (compareFullPath) {
         // A name with no file separator is treated as relative and is passed to
         // NameUtil.prependDirectory together with the application base directory. A name that
         // already contains a separator is used as given.
         final String fileSeparator = System.getProperty("file.separator");

         if (dssFileName != null) {
            if ((dssFileName.length() > 0) && (dssFileName.indexOf(fileSeparator) < 0)) {
               // Prepend the base path
               dssFileName = NameUtil.prependDirectory(AppSettings.getBaseDirectory(), dssFileName);
            }
         }
      }

      int result = 0;

      if (data != null) {
         // If the new file is the same as this one, nothing changes
         if (data.DSSFileName(false).compareToIgnoreCase(dssFileName) == 0) {
            return result;
         } else {
            result = data.setDSSFileName(dssFileName);
         }
      }

      fireFileChanged(dssFileName);

      if (read) {
         reloadData();
      }

      return result;
   }

   /**
    * Moves the table to a file and a pathname in one call. It returns -1 when the file change
    * fails or there is no handle, and -3 when the pathname has no A, B or F part. Otherwise it
    * returns the code from setting the path, and the final branch turns a left-over 1 into 0.
    */
   @Override
   public int setDssPathname(String dssFileName, boolean compareFullPath, String pathname, boolean read) {
      // Qualify the DSS file name
      if (compareFullPath) {
         final String fileSeparator = System.getProperty("file.separator");

         if (dssFileName != null) {
            if ((dssFileName.length() > 0) && (dssFileName.indexOf(fileSeparator) < 0)) {
               // Prepend the base path
               dssFileName = NameUtil.prependDirectory(AppSettings.getBaseDirectory(), dssFileName);
            }
         }
      }

      int fileChanged = 0;
      int result = 0;

      if (data != null) {
         // If the new file is the same as this one, just reset the paths
         if (data.DSSFileName(false).compareToIgnoreCase(dssFileName) == 0) {
            result = 1;
         } else {
            result = data.setDSSFileName(dssFileName);
         }
      }

      if (result < 0) {
         return -1;
      }

      // Set the fileChanged flag
      if (result == 0) {
         fileChanged = 1;
      }

      DSSPathname path = new DSSPathname();
      path.setPathname(pathname);

      // At least one of the A, B, or F parts must be set
      if (((path.aPart() != null) && (path.aPart().length() > 0)) ||
          ((path.bPart() != null) && (path.bPart().length() > 0)) ||
          ((path.fPart() != null) && (path.fPart().length() > 0)))
      {
         if (data == null) {
            result = -1;
         }

         // No need to reset information if it is the same
         else if ((data.pathname().compareToIgnoreCase(pathname) == 0) &&
                  (result == 1))
         {
            // Skipping the reset needs both the same pathname and the same file. For example, same
            // file and same pathname give result 1 and fileChanged 0, which match no event branch,
            // so the final else returns 0 with no event.
            result = 1;
         }

         else {
            result = data.setPathname(path.pathname());

            // Parts left empty in the given pathname are filled with a single space. Only the E
            // part's result is kept as the return code.
            if (result == 0) {
               Vector parts = DSSPathname.parseDssPath(pathname);
               if (((String)parts.get(3)).length() == 0) {
                  data.setDPart(" ");
               }
               if (((String)parts.get(4)).length() == 0) {
                  result = data.setEPart(" ");
               }
               if (((String)parts.get(5)).length() == 0) {
                  data.setFPart(" ");
               }
            }
         }
      }

      // No A, B, or F part given
      else {
         result = -3;
      }

      // Fire the matching change event
      if ((result == 1) && (fileChanged == 1)) {
         fireFileChanged(dssFileName);
      }

      else if ((result < 0) && (fileChanged == 1)) {
         fireFileChanged(dssFileName);
      }

      else if ((result == 0) && (fileChanged == 0)) {
         fireNameChanged(pathname);
      }

      else if ((result == 0) && (fileChanged == 1)) {
         fireUnitsChanged(dssFileName, pathname);
      }

      else {
         result = 0;
      }

      if (read) {
         reloadData();
      }

      return result;
   }

   @Override
   public int setPathname(String pathname, boolean read) {
      // A pathname equal to the current one, ignoring case, returns 0 without an event. A
      // different pathname fires pathnameChanged with the stored pathname even when setting it
      // returned an error.
      int result = 0;
      DSSPathname path = new DSSPathname();
      path.setPathname(pathname);

      // At least one of the A, B, or F parts must be set
      if (((path.aPart() != null) && (path.aPart().length() > 0)) ||
          ((path.bPart() != null) && (path.bPart().length() > 0)) ||
          ((path.fPart() != null) && (path.fPart().length() > 0)))
      {
         if (data == null) {
            result = -1;
         }

         // No need to reset information if it is the same
         else if (data.pathname().compareToIgnoreCase(pathname) == 0) {
            result = 0;
         }

         else {
            result = data.setPathname(path.pathname());

            if (result == 0) {
               Vector parts = DSSPathname.parseDssPath(pathname);
               if (((String)parts.get(3)).length() == 0) {
                  data.setDPart(" ");
               }
               if (((String)parts.get(4)).length() == 0) {
                  result = data.setEPart(" ");
               }
               if (((String)parts.get(5)).length() == 0) {
                  data.setFPart(" ");
               }
            }

            fireNameChanged(data.pathname());
         }
      }

      // No A, B, or F part given
      else {
         result = -3;
      }

      if (read) {
         reloadData();
      }

      return result;
   }

   /**
    * Starts from the current pathname, or from an empty one when there is no handle, and applies
    * the given parts to it through DSSPathname.setPathnameParts. The result goes through
    * setPathname, whose return code is passed on.
    */
   public int setPathnameParts(String pathname, boolean read) {
      DSSPathname path;

      if (data != null) {
         path = new DSSPathname(data.pathname());
      } else {
         path = new DSSPathname();
      }

      path.setPathnameParts(pathname);

      return setPathname(path.pathname(), read);
   }

   public int countInvalidFields() {
      // Runs all four checks without stopping at the first failure, so each problem is reported
      // through ErrorProcessor. The result ranges from 0 to 4; for example, a missing record and a
      // wrong Y label give 2.
      int result = 0;

      if (checkDssRecord() == false) {
         ++result;
      }

      if (isValidCPart(getData().cPart()) == false) {
         ++result;
      }

      if (isValidXUnits(getXUnits()) == false) {
         ++result;
      }

      if (isValidYUnits(getYUnits()) == false) {
         ++result;
      }

      return result;
   }

   /**
    * Reads into throwaway arrays only for readData's side effects: adopting the record's unit
    * labels, firing unit events, correcting percentage units and clearing the cache.
    */
   private void reloadData() {
      readData(new HecDoubleArray(), new HecDoubleArray());
   }

   /**
    * The value 1 selects the English labels; any other value, 0 included, selects the SI labels.
    * Types not listed, such as DIAMETER_PERCENTAGE, keep their current labels.
    */
   private void applyDefaultUnits(int unitSystem) {
      // 1 is the English unit system
      if (unitSystem == 1) {
         if (type.equals(PairedDataType.ATI_COLD_RATE)) {
            setUnits("DEGF-D", "IN/DEG-D", false);
         } else if (type.equals(PairedDataType.ATI_MELT_RATE)) {
            setUnits("DEGF-D", "IN/DEG-D", false);
         } else if (type.equals(PairedDataType.DISTANCE_ELEVATION)) {
            setUnits("FT", "FT", false);
         } else if (type.equals(PairedDataType.ELEVATION_AREA)) {
            setUnits("FT", "ACRE", false);
         } else if (type.equals(PairedDataType.ELEVATION_CONVEYANCE)) {
            setUnits("FT", "CFS", false);
         } else if (type.equals(PairedDataType.ELEVATION_EVAPORATION)) {
            setUnits("FT", "IN/DAY", false);
         } else if (type.equals(PairedDataType.ELEVATION_STORAGE)) {
            setUnits("FT", "ACRE-FT", false);
         } else if (type.equals(PairedDataType.INFLOW_DIVERSION)) {
            setUnits("CFS", "CFS", false);
         } else if (type.equals(PairedDataType.PRECIPITATION_EVAPORATION)) {
            setUnits("IN", "IN/DAY", false);
         } else if (type.equals(PairedDataType.STAGE_DISCHARGE)) {
            setUnits("FT", "CFS", false);
         } else if (type.equals(PairedDataType.STORAGE_DISCHARGE)) {
            setUnits("ACRE-FT", "CFS", false);
         } else if (type.equals(PairedDataType.PERCENTAGE_CURVE)) {
            setUnits("%", "%", false);
         } else if (type.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
            setUnits("DEG F", "IN/DAY", false);
         }
      } else {
         if (type.equals(PairedDataType.ATI_COLD_RATE)) {
            setUnits("DEGC-D", "MM/DEG-D", false);
         } else if (type.equals(PairedDataType.ATI_MELT_RATE)) {
            setUnits("DEGC-D", "MM/DEG-D", false);
         } else if (type.equals(PairedDataType.DISTANCE_ELEVATION)) {
            setUnits("M", "M", false);
         } else if (type.equals(PairedDataType.ELEVATION_AREA)) {
            setUnits("M", "THOU M2", false);
         } else if (type.equals(PairedDataType.ELEVATION_CONVEYANCE)) {
            setUnits("M", "M3/S", false);
         } else if (type.equals(PairedDataType.ELEVATION_EVAPORATION)) {
            setUnits("M", "MM/DAY", false);
         } else if (type.equals(PairedDataType.ELEVATION_STORAGE)) {
            setUnits("M", "THOU M3", false);
         } else if (type.equals(PairedDataType.INFLOW_DIVERSION)) {
            setUnits("M3/S", "M3/S", false);
         } else if (type.equals(PairedDataType.PRECIPITATION_EVAPORATION)) {
            setUnits("MM", "MM/DAY", false);
         } else if (type.equals(PairedDataType.STAGE_DISCHARGE)) {
            setUnits("M", "M3/S", false);
         } else if (type.equals(PairedDataType.STORAGE_DISCHARGE)) {
            setUnits("THOU M3", "M3/S", false);
         } else if (type.equals(PairedDataType.PERCENTAGE_CURVE)) {
            setUnits("%", "%", false);
         } else if (type.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
            setUnits("DEG C", "MM/DAY", false);
         }
      }
   }

   /**
    * Checks an X label, case-insensitively, against the labels accepted for the table's type.
    * Failures are reported through ErrorProcessor with the label, the table name and the type. A
    * type with no branch accepts any label; for example, STORAGE_DISCHARGE accepts ac-ft but
    * rejects CFS.
    */
   private boolean isValidXUnits(String xUnits) {
      boolean result = true;

      // Degree-days
      if (type.equals(PairedDataType.ATI_COLD_RATE)) {
         if ((xUnits.compareToIgnoreCase("DEGF-D") == 0) ||
             (xUnits.compareToIgnoreCase("DEGF-DAY") == 0) ||
             (xUnits.compareToIgnoreCase("DEGC-D") == 0) ||
             (xUnits.compareToIgnoreCase("DEGC-DAY") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Degree-days
      else if (type.equals(PairedDataType.ATI_MELT_RATE)) {
         if ((xUnits.compareToIgnoreCase("DEGF-D") == 0) ||
             (xUnits.compareToIgnoreCase("DEGF-DAY") == 0) ||
             (xUnits.compareToIgnoreCase("DEGC-D") == 0) ||
             (xUnits.compareToIgnoreCase("DEGC-DAY") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Elevation
      else if (type.equals(PairedDataType.DISTANCE_ELEVATION)) {
         if ((xUnits.compareToIgnoreCase("FT") == 0) ||
             (xUnits.compareToIgnoreCase("M") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Elevation
      else if (type.equals(PairedDataType.ELEVATION_AREA)) {
         if ((xUnits.compareToIgnoreCase("FT") == 0) ||
             (xUnits.compareToIgnoreCase("M") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Elevation
      else if (type.equals(PairedDataType.ELEVATION_CONVEYANCE)) {
         if ((xUnits.compareToIgnoreCase("FT") == 0) ||
             (xUnits.compareToIgnoreCase("M") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Elevation
      else if (type.equals(PairedDataType.ELEVATION_EVAPORATION)) {
         if ((xUnits.compareToIgnoreCase("FT") == 0) ||
             (xUnits.compareToIgnoreCase("M") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Elevation
      else if (type.equals(PairedDataType.ELEVATION_STORAGE)) {
         if ((xUnits.compareToIgnoreCase("FT") == 0) ||
             (xUnits.compareToIgnoreCase("M") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Flow
      else if (type.equals(PairedDataType.INFLOW_DIVERSION)) {
         if ((xUnits.compareToIgnoreCase("CFS") == 0) ||
             (xUnits.compareToIgnoreCase("M3/S") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // S-graph
      else if (type.equals(PairedDataType.PERCENTAGE_CURVE)) {
         if (xUnits.compareToIgnoreCase("%") == 0)
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Precip
      else if (type.equals(PairedDataType.PRECIPITATION_EVAPORATION)) {
         if ((xUnits.compareToIgnoreCase("IN") == 0) ||
             (xUnits.compareToIgnoreCase("MM") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Stage
      else if (type.equals(PairedDataType.STAGE_DISCHARGE)) {
         if ((xUnits.compareToIgnoreCase("FT") == 0) ||
             (xUnits.compareToIgnoreCase("M") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Storage
      else if (type.equals(PairedDataType.STORAGE_DISCHARGE)) {
         if ((xUnits.compareToIgnoreCase("ACRE-FT") == 0) ||
             (xUnits.compareToIgnoreCase("AC-FT") == 0) ||
             (xUnits.compareToIgnoreCase("THOU M3") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Temperature
      else if (type.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
         if ((xUnits.compareToIgnoreCase("DEG F") == 0) ||
             (xUnits.compareToIgnoreCase("DEG C") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Diameter
      else if (type.equals(PairedDataType.DIAMETER_PERCENTAGE)) {
         // Written as a rejection test instead of an accept test; IN or MM pass and result keeps
         // its initial true.
         if ((xUnits.compareToIgnoreCase("IN") != 0) &&
             (xUnits.compareToIgnoreCase("MM") != 0))
         {
            result = false;
         }
      }

      else {
         result = true;
      }

      if (result == false) {
         Object[] args = new Object[3];
         args[0] = xUnits;
         args[1] = name;
         args[2] = type.toString();
         ErrorProcessor.notifyError(12463,
                                    args, ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
      }

      return result;
   }

   /**
    * ATI types test only the start of the label, so IN/DEG-DAY and MM/DEG-D both pass. The other
    * types need an exact case-insensitive match, and a type with no branch accepts any label.
    */
   private boolean isValidYUnits(String yUnits) {
      boolean result = true;

      // Rate per degree-day
      if (type.equals(PairedDataType.ATI_COLD_RATE)) {
         String upperUnits = yUnits.toUpperCase();

         if (upperUnits.startsWith("IN/DEG-D") || upperUnits.startsWith("MM/DEG-D")) {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Rate per degree-day
      else if (type.equals(PairedDataType.ATI_MELT_RATE)) {
         String upperUnits = yUnits.toUpperCase();

         if (upperUnits.startsWith("IN/DEG-D") || upperUnits.startsWith("MM/DEG-D")) {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Elevation
      else if (type.equals(PairedDataType.DISTANCE_ELEVATION)) {
         if ((yUnits.compareToIgnoreCase("FT") == 0) ||
             (yUnits.compareToIgnoreCase("M") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Area
      else if (type.equals(PairedDataType.ELEVATION_AREA)) {
         if ((yUnits.compareToIgnoreCase("ACRE") == 0) ||
             (yUnits.compareToIgnoreCase("THOU M2") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Flow
      else if (type.equals(PairedDataType.ELEVATION_CONVEYANCE)) {
         if ((yUnits.compareToIgnoreCase("CFS") == 0) ||
             (yUnits.compareToIgnoreCase("M3/S") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Depth
      else if (type.equals(PairedDataType.ELEVATION_EVAPORATION)) {
         if ((yUnits.compareToIgnoreCase("IN") == 0) ||
             (yUnits.compareToIgnoreCase("MM") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Stor
      else if (type.equals(PairedDataType.ELEVATION_STORAGE)) {
         if ((yUnits.compareToIgnoreCase("ACRE-FT") == 0) ||
             (yUnits.compareToIgnoreCase("THOU M3") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Flow
      else if (type.equals(PairedDataType.INFLOW_DIVERSION)) {
         if ((yUnits.compareToIgnoreCase("CFS") == 0) ||
             (yUnits.compareToIgnoreCase("M3/S") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // S-graph
      else if (type.equals(PairedDataType.PERCENTAGE_CURVE)) {
         if (yUnits.compareToIgnoreCase("%") == 0)
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Depth
      else if (type.equals(PairedDataType.PRECIPITATION_EVAPORATION)) {
         if ((yUnits.compareToIgnoreCase("IN") == 0) ||
             (yUnits.compareToIgnoreCase("MM") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Flow
      else if (type.equals(PairedDataType.STAGE_DISCHARGE)) {
         if ((yUnits.compareToIgnoreCase("CFS") == 0) ||
             (yUnits.compareToIgnoreCase("M3/S") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Flow
      else if (type.equals(PairedDataType.STORAGE_DISCHARGE)) {
         if ((yUnits.compareToIgnoreCase("CFS") == 0) ||
             (yUnits.compareToIgnoreCase("M3/S") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Depth
      else if (type.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
         if ((yUnits.compareToIgnoreCase("IN") == 0) ||
             (yUnits.compareToIgnoreCase("MM") == 0))
         {
            result = true;
         }
         else {
            result = false;
         }
      }

      // Percent
      else if (type.equals(PairedDataType.DIAMETER_PERCENTAGE)) {
         // Diameter tables accept either % or the word Percent, in any case.
         if ((yUnits.compareToIgnoreCase("%") != 0) &&
             (yUnits.equalsIgnoreCase("Percent") != true))
         {
            result = false;
         }
      }

      else {
         result = true;
      }

      if (result == false) {
         Object[] args = new Object[3];
         args[0] = yUnits;
         args[1] = name;
         args[2] = type.toString();
         ErrorProcessor.notifyError(12463,
                                    args, ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
      }

      return result;
   }

   /**
    * A blank C part always passes. A non-blank one fails only when it contains neither of the two
    * keywords for the type. For ELEVATION_STORAGE, ELEV-STOR and STORAGE pass while FLOW-DISCHARGE
    * fails. Types with no branch always pass.
    */
   private boolean isValidCPart(String cpart) {
      boolean result = true;

      // The keywords are upper case, so the C part is upper-cased once to make every match
      // case-insensitive.
      String upperPart = cpart.toUpperCase();

      // ATI-cold rate
      if (type.equals(PairedDataType.ATI_COLD_RATE)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("ATI") < 0) &&
             (upperPart.indexOf("COLD") < 0))
         {
            result = false;
         }
      }

      // ATI-melt rate
      else if (type.equals(PairedDataType.ATI_MELT_RATE)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("ATI") < 0) &&
             (upperPart.indexOf("MELT") < 0))
         {
            result = false;
         }
      }

      else if (type.equals(PairedDataType.DISTANCE_ELEVATION)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("DIST") < 0) &&
             (upperPart.indexOf("ELEV") < 0))
         {
            result = false;
         }
      }

      // Area
      else if (type.equals(PairedDataType.ELEVATION_AREA)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("ELEV") < 0) &&
             (upperPart.indexOf("AREA") < 0))
         {
            result = false;
         }
      }

      else if (type.equals(PairedDataType.ELEVATION_CONVEYANCE)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("ELEV") < 0) &&
             (upperPart.indexOf("CONV") < 0))
         {
            result = false;
         }
      }

      // Evaporation
      else if (type.equals(PairedDataType.ELEVATION_EVAPORATION)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("ELEV") < 0) &&
             (upperPart.indexOf("EVAP") < 0))
         {
            result = false;
         }
      }

      // Storage
      else if (type.equals(PairedDataType.ELEVATION_STORAGE)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("ELEV") < 0) &&
             (upperPart.indexOf("STOR") < 0))
         {
            result = false;
         }
      }

      // Diversion
      else if (type.equals(PairedDataType.INFLOW_DIVERSION)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("FLOW") < 0) &&
             (upperPart.indexOf("DIV") < 0))
         {
            result = false;
         }
      }

      else if (type.equals(PairedDataType.PRECIPITATION_EVAPORATION)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("PRECIP") < 0) &&
             (upperPart.indexOf("EVAP") < 0))
         {
            result = false;
         }
      }

      // S-Graph
      else if (type.equals(PairedDataType.PERCENTAGE_CURVE)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("S-GRAPH") < 0) &&
             (upperPart.indexOf("PERCENT") < 0))
         {
            result = false;
         }
      }

      // Rating
      else if (type.equals(PairedDataType.STAGE_DISCHARGE)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("STAGE") < 0) &&
             (upperPart.indexOf("FLOW") < 0))
         {
            result = false;
         }
      }

      // Storage-discharge
      else if (type.equals(PairedDataType.STORAGE_DISCHARGE)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("STOR") < 0) &&
             (upperPart.indexOf("FLOW") < 0))
         {
            result = false;
         }
      }

      // Evaporation
      else if (type.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("TEMP") < 0) &&
             (upperPart.indexOf("EVAP") < 0))
         {
            result = false;
         }
      }

      else if (type.equals(PairedDataType.DIAMETER_PERCENTAGE)) {
         if ((upperPart.trim().length() > 0) &&
             (upperPart.indexOf("DIAMETER") < 0) &&
             (upperPart.indexOf("PERCENT") < 0))
         {
            result = false;
         }
      }

      if (result == false) {
         Object[] args = new Object[2];
         args[0] = cpart;
         args[1] = type.toString();
         ErrorProcessor.notifyError(12461,
                                    args, ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
      }

      return result;
   }

   public void setUseExternalFromText(String text) {
      // Only YES or NO, in any case, change anything; any other text leaves the flag as it is.
      if (text.compareToIgnoreCase("YES") == 0) {
         setUseExternal(true);
      }
      else if (text.compareToIgnoreCase("NO") == 0) {
         setUseExternal(false);
      }
   }

   @Override
   public void setUseExternal(boolean useExternalDss) {
      // Turning external off puts the table back in the project's own DSS file, named from the
      // project name and placed in the project directory, then rewrites the default pathname and
      // rereads. Turning it on changes only the flag, so the current file and pathname become the
      // external location.
      if (this.useExternalDss == useExternalDss) {
         return;
      }

      this.useExternalDss = useExternalDss;

      if (this.useExternalDss == false) {
         // Assign a DSS file name (without a path)
         String onlyDss = NameUtil.addExtension(AppContext.getProject().name(), ".dss");
         // Prepend the project path directory
         setDssFileName(NameUtil.prependDirectory(AppContext.getProject().projectDirectory(), onlyDss), true,
                                   false);
         writeDefaultPathname(true);
      }

      fireUseExternalChanged();
   }

   // The table under the names its users call it by.
   public int getValues(HecDoubleArray xValues, HecDoubleArray yValues) {
      // Goes through readData, so the axis order follows the C part and the cache is cleared.
      return readData(xValues, yValues);
   }

   public int setValues(HecDoubleArray xValues, HecDoubleArray yValues) {
      // Goes through writeData, which returns -1 for an external table and -2 when there is no
      // handle.
      return writeData(xValues, yValues);
   }

   public void setDataDescription(String description) {
      setDescription(description);
   }

   /** Checks the table's fields and reports each problem; returns the number found. */
   public int validate() {
      return countInvalidFields();
   }

   public int countErrors() {
      return countInvalidFields();
   }

   public int countProblems() {
      return countInvalidFields();
   }

   public int checkErrors() {
      return countInvalidFields();
   }

   public HecTime getLastModifiedTime() {
      return getLastModified();
   }

   public PairedDataType getTableType() {
      return getType();
   }

   public void setExternal(boolean external) {
      setUseExternal(external);
   }

   public void setModified(boolean modified) {
      // Only sets the flag; unlike the other setters it neither stamps the time nor notifies
      // listeners.
      dirty = modified;
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public String getDescription() {
      return description;
   }

   @Override
   public boolean isDirty() {
      return dirty;
   }

   @Override
   public PairedDataType getType() {
      return type;
   }

   @Override
   public boolean isUseExternal() {
      return useExternalDss;
   }

   /** When the table's values last changed: a time before it comes before the table's data. */
   public HecTime getLastX() {
      return getLastModified();
   }

   @Override
   public HecTime getLastModified() {
      return lastModified;
   }

   @Override
   public boolean checkDssRecord() {
      // Passes only if the handle names both a file and a pathname, the file exists on disk, and
      // the record is found in it. Any failure is reported once with the table name and type.
      boolean result = true;
      String dssFile = null, pathname = null;

      if (data != null) {
         dssFile = data.DSSFileName(false);
         pathname = data.pathname();
      }

      if ((dssFile == null) || (dssFile.length() < 1)) {
         result = false;
      }

      else if ((pathname == null) || (pathname.length() < 1)) {
         result = false;
      }

      else {
         if (HecDSSFileAccess.doesDSSFileExist(dssFile) == false) {
            result = false;
         } else {
            HecDSSUtilities dss = new HecDSSUtilities();
            dss.setDSSFileName(dssFile);
            result = dss.recordExists(pathname);
         }
      }

      if (result == false) {
         Object[] args = new Object[2];
         args[0] = name;
         args[1] = getType().toString();
         ErrorProcessor.notifyError(12466,
                                    args, ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
      }

      return result;
   }

   @Override
   public String getDssFileName() {
      String result = "";

      if (data != null) {
         result = data.DSSFileName(false);
      }

      return result;
   }

   @Override
   public String pathname() {
      String result = "";

      if (data != null) {
         result = data.pathname();
      }

      return result;
   }

   public String getXUnits() {
      String xUnits = this.xUnits;

      // For an external table that has no label yet, the record is reread so the label comes from
      // the file. Internal tables return the field as it is.
      if (useExternalDss && (xUnits.length() < 1)) {
         reloadData();
         xUnits = this.xUnits;
      }

      return xUnits;
   }

   public String getYUnits() {
      String yUnits = this.yUnits;

      if (useExternalDss && (yUnits.length() < 1)) {
         reloadData();
         yUnits = this.yUnits;
      }

      return yUnits;
   }

   /** The source of the table's unit system: the table itself. */
   public DataSource getUnits() {
      return this;
   }

   @Override
   public int localUnitSystem() {
      // Tries the unit system of the X label first, then the handle's own, then rereads the record
      // and asks the handle again. A 0 from one step moves on to the next.
      int result = 0;

      if (xUnits != null) {
         result = HecDataConversion.getUnitSystem(xUnits);
      }

      if ((result == 0) && (data != null)) {
         result = data.localUnitSystem();
      }

      if (result == 0) {
         reloadData();
         result = data.localUnitSystem();
      }

      return result;
   }

   public HecPairedData getData() {
      return data;
   }

   public boolean isMonotonic(int x, int y) {
      // Each of x and y picks a test: 1 means the values never decrease, 2 means they strictly
      // increase, and any other value skips that axis. For example, X values 1, 2, 2 pass with x =
      // 1 and fail with x = 2. An empty axis or a missing handle gives false. The cache is filled
      // straight from data.read, in stored axis order, without the swap that readData applies.
      if (data == null) {
         return false;
      }

      if ((xValues == null) || (yValues == null)) {
         xValues = new HecDoubleArray();
         yValues = new HecDoubleArray();
         valueCount = data.read(xValues, yValues);
         unitSystem = HecDataConversion.getUnitSystem(xUnits);
         cachedXUnits = xUnits;
         cachedYUnits = yUnits;
      }

      if ((xValues == null) || (xValues.numberElements() < 1)) {
         return false;
      }

      if ((yValues == null) || (yValues.numberElements() < 1)) {
         return false;
      }

      boolean result = true;

      if (x == 1) {
         for (int i = 1; i < xValues.numberElements(); ++i) {
            if (xValues.element(i - 1).value() > xValues.element(i).value()) {
               result = false;
               break;
            }
         }
      }

      else if (x == 2) {
         for (int i = 1; i < xValues.numberElements(); ++i) {
            if (xValues.element(i - 1).value() >= xValues.element(i).value()) {
               result = false;
               break;
            }
         }
      }

      if (y == 1) {
         for (int i = 1; i < yValues.numberElements(); ++i) {
            if (yValues.element(i - 1).value() > yValues.element(i).value()) {
               result = false;
               break;
            }
         }
      }

      else if (y == 2) {
         for (int i = 1; i < yValues.numberElements(); ++i) {
            if (yValues.element(i - 1).value() >= yValues.element(i).value()) {
               result = false;
               break;
            }
         }
      }

      return result;
   }

   public double interpolate(double xValue, int unitSystem) {
      // Returns the interpolated Y for xValue, given in unitSystem. It returns
      // -3.4028234663852886E38 when there is no handle, no values, xValue lies outside the table,
      // or the interpolation reports an error.
      if (data == null) {
         return -3.4028234663852886E38;
      }

      if ((xValues == null) || (yValues == null)) {
         xValues = new HecDoubleArray();
         yValues = new HecDoubleArray();
         valueCount = data.read(xValues, yValues);
         this.unitSystem = HecDataConversion.getUnitSystem(xUnits);
         cachedXUnits = xUnits;
         cachedYUnits = yUnits;
      }

      if (valueCount <= 0) {
         return -3.4028234663852886E38;
      }

      // The cache is rescaled in place and this.unitSystem is updated, so repeated calls in the
      // same system convert only once. After readData or writeData clears the cache, the next fill
      // starts again from the record's units.
      if (this.unitSystem != unitSystem) {
         convertUnitSystem(this.unitSystem, unitSystem);
      }

      // Now check to see if the X is below the minimum value
      HecDouble smallValue = new HecDouble(xValues.element(0));
      if (!smallValue.precisionSet()) {
         smallValue.setPrecision(4);
      }

      HecDouble myValue = new HecDouble(xValue);
      myValue.setPrecision(smallValue.precision());

      if (myValue.lessThan(smallValue)) {
         if (myValue.equals(smallValue)) {
            // The two are equal, so return the first value
            return yValues.element(0).value();
         } else {
            // We're not equal but we are less than the min value
            Object[] errorParms = new Object[3];
            DecimalFormat formatter = (DecimalFormat)NumberFormat.getNumberInstance(AppSettings.getLocale());
            formatter.setMaximumFractionDigits(4);
            errorParms[0] = formatter.format(xValue);
            errorParms[1] = formatter.format(smallValue.value());
            errorParms[2] = name;
            ErrorProcessor.notifyError(12464,
                                       errorParms, ErrorLevel.WARNING,
                                       ErrorDestination.DISPLAYLIST);
            return -3.4028234663852886E38;
         }
      }

      // Now check if the value is higher than the maximum value
      HecDouble bigValue = new HecDouble(xValues.element(xValues.lastDefined()));
      if (!bigValue.precisionSet()) {
         bigValue.setPrecision(4);
      }

      myValue.setPrecision(bigValue.precision());

      if (myValue.greaterThan(bigValue)) {
         if (myValue.equals(bigValue)) {
            // The two are equal, so return the last value
            return yValues.element(xValues.lastDefined()).value();
         } else {
            // We're not equal but we are greater than the max value
            Object[] errorParms = new Object[3];
            DecimalFormat formatter = (DecimalFormat)NumberFormat.getNumberInstance(AppSettings.getLocale());
            formatter.setMaximumFractionDigits(4);
            errorParms[0] = formatter.format(xValue);
            errorParms[1] = formatter.format(bigValue.value());
            errorParms[2] = name;
            ErrorProcessor.notifyError(12465,
                                       errorParms, ErrorLevel.WARNING,
                                       ErrorDestination.DISPLAYLIST);
            return -3.4028234663852886E38;
         }
      }

      doubleContainer result = new doubleContainer();
      StringBuffer err = new StringBuffer();
      int[] errorCode = new int[1];
      // Only in-range values reach the interpolation library, which gets the cached count and
      // arrays. A nonzero errorCode is passed to ErrorProcessor with the library's message.
      Interpolation.interpolateSingle(valueCount, xValues.getDoubleArray(),
                                      yValues.getDoubleArray(),
                                      xValue, result, err, errorCode);

      if (errorCode[0] != 0) {
         ErrorProcessor.processRalmeZoError("Interpolation error for " + type + " data ",
                                             this.name, err.toString(), errorCode[0]);
         return -3.4028234663852886E38;
      }

      return result.value;
   }

   private void convertUnitSystem(int currentUnitSystem, int newUnitSystem) {
      // 1 is the English unit system, 2 the SI unit system
      if (type.equals(PairedDataType.ATI_MELT_RATE)) {
         if ((currentUnitSystem == 1) &&
             (newUnitSystem == 2))
         {
            double[] temps = xValues.getDoubleArray();
            for (int i = 0; i < temps.length; ++i) {
               temps[i] *= 0.5555555555555556;
            }
            xValues.set(temps);
            cachedXUnits = "DEGC-DAY";
            double[] temp = yValues.getDoubleArray();
            for (int i = 0; i < temp.length; ++i) {
               temp[i] *= 45.72;
            }
            yValues.set(temp);
            cachedYUnits = "MM/DEG-D";
         }
         else if ((currentUnitSystem == 2) &&
                  (newUnitSystem == 1))
         {
            double[] temps  = xValues.getDoubleArray();
            for (int i = 0; i < temps.length; ++i) {
               temps[i] *= 1.8;
            }
            xValues.set(temps);
            cachedXUnits = "DEGF-DAY";
            double[] temp = yValues.getDoubleArray();
            for (int i = 0; i < temp.length; ++i) {
               temp[i] *= 0.021872265966754158;
            }
            yValues.set(temp);
            cachedYUnits = "IN/DEG-D";
         }
      }

      else if (type.equals(PairedDataType.ATI_COLD_RATE)) {
         if ((currentUnitSystem == 1) &&
             (newUnitSystem == 2))
         {
            double[] temps = xValues.getDoubleArray();
            for (int i = 0; i < temps.length; ++i) {
               temps[i] *= 0.5555555555555556;
            }
            xValues.set(temps);
            cachedXUnits = "DEGC-DAY";
            double[] temp = yValues.getDoubleArray();
            for (int i = 0; i < temp.length; ++i) {
               temp[i] *= 45.72;
            }
            yValues.set(temp);
            cachedYUnits = "MM/DEG-D";
         }
         else if ((currentUnitSystem == 2) &&
                  (newUnitSystem == 1))
         {
            double[] temps  = xValues.getDoubleArray();
            for (int i = 0; i < temps.length; ++i) {
               temps[i] *= 1.8;
            }
            xValues.set(temps);
            cachedXUnits = "DEGF-DAY";
            double[] temp = yValues.getDoubleArray();
            for (int i = 0; i < temp.length; ++i) {
               temp[i] *= 0.021872265966754158;
            }
            yValues.set(temp);
            cachedYUnits = "IN/DEG-D";
         }
      }

      else {
         stringContainer toUnits = new stringContainer();
         toUnits.string = cachedXUnits;
         double[] temp = xValues.getDoubleArray();
         // The label in toUnits is the starting unit on the way in and the converted label on the
         // way out; it is stored for the next conversion.
         HecDataConversion.convertUnits(temp, valueCount, currentUnitSystem,
                                        newUnitSystem, toUnits);
         xValues.set(temp);
         cachedXUnits = toUnits.string;
      }

      stringContainer toUnits = new stringContainer();
      toUnits.string = cachedYUnits;
      double[] temp = yValues.getDoubleArray();
      HecDataConversion.convertUnits(temp, valueCount, currentUnitSystem,
                                     newUnitSystem, toUnits);
      yValues.set(temp);
      cachedYUnits = toUnits.string;
      // Recording the new system stops interpolate from converting the same cache again.
      this.unitSystem = newUnitSystem;
   }

   /** Whether the axes are ordered as asked (see isMonotonic), under the names the methods call. */
   public boolean isValid(int x, int y) {
      return isMonotonic(x, y);
   }

   public boolean checkRange(int x, int y) {
      return isMonotonic(x, y);
   }

   public boolean checkUnits(int x, int y) {
      return isMonotonic(x, y);
   }

   /** The label a table made from imported data takes: its description. */
   public void setLabel(String label) {
      setDescription(label);
   }

   public double getLastValue() {
      // Returns the last X value from the cache, not a Y value, or -3.4028234663852886E38 when
      // there is no handle or no values. Only xValues is checked before the cache is refilled.
      if (data == null) {
         return -3.4028234663852886E38;
      }

      if (xValues == null) {
         xValues = new HecDoubleArray();
         yValues = new HecDoubleArray();
         valueCount = data.read(xValues, yValues);
         this.unitSystem = HecDataConversion.getUnitSystem(xUnits);
         cachedXUnits = xUnits;
         cachedYUnits = yUnits;
      }

      if (valueCount <= 0) {
         return -3.4028234663852886E38;
      }

      return xValues.element(valueCount - 1).value();
   }

   public synchronized int readData(HecDoubleArray xValues, HecDoubleArray yValues) {
      // Reads the record into the caller's arrays, choosing the axis order from the C part, adopts
      // the record's unit labels, and returns the result of data.read, or 0 when there is no
      // handle.
      int result = 0;

      if (data != null) {
         // X values
         boolean isX = true;

         // The text before the first dash in the C part names the record's first axis. For a
         // STAGE_DISCHARGE table with C part FLOW-STAGE the prefix is flow, so isX is false and
         // the record's first axis fills the caller's yValues. Types not listed always read in
         // stored order.
         String pathKey = getCPartType(data.cPart());
         pathKey = pathKey.toLowerCase();

         if (type.equals(PairedDataType.STAGE_DISCHARGE)) {
            // Stage is the X-axis
            if (pathKey.indexOf("flow") != -1) isX = false;
         }
         else if (type.equals(PairedDataType.STORAGE_DISCHARGE)) {
            // Storage is the X-axis
            if (pathKey.indexOf("flow") != -1) isX = false;
         }
         else if (type.equals(PairedDataType.ELEVATION_STORAGE)) {
            if (pathKey.indexOf("stor") != -1) {
               isX = false;
            }
         }
         else if (type.equals(PairedDataType.ELEVATION_AREA)) {
            if (pathKey.indexOf("area") != -1) {
               isX = false;
            }
         }
         else if (type.equals(PairedDataType.INFLOW_DIVERSION)) {
            if (pathKey.indexOf("div") != -1) {
               isX = false;
            }
         }
         else if (type.equals(PairedDataType.ELEVATION_CONVEYANCE)) {
            if (pathKey.indexOf("con") != -1) {
               isX = false;
            }
         }
         else if (type.equals(PairedDataType.DISTANCE_ELEVATION)) {
            if (pathKey.indexOf("elev") != -1) {
               isX = false;
            }
         }

         boolean unitChange = false;

         // X values first
         if (isX) {
            result = data.read(xValues, yValues);

            if (xValues.numberValidElements() > 0) {
               // Labels are adopted only for axes that came back with valid values, so an empty
               // read keeps the current labels.
               if (xUnits.compareToIgnoreCase(data.unitsX()) != 0) {
                  xUnits = data.unitsX();
                  unitChange = true;
               }
            }

            if (yValues.numberValidElements() > 0) {
               if (this.yUnits.compareToIgnoreCase(data.unitsY()) != 0) {
                  yUnits = data.unitsY();
                  unitChange = true;
               }
            }
         }

         else {
            // Swapped read: the record's X label belongs to this table's Y axis, and its Y label
            // to the X axis.
            result = data.read(yValues, xValues);

            if (yValues.numberValidElements() > 0) {
               if (this.yUnits.compareToIgnoreCase(data.unitsX()) != 0) {
                  yUnits = data.unitsX();
                  unitChange = true;
               }
            }

            if (xValues.numberValidElements() > 0) {
               if (xUnits.compareToIgnoreCase(data.unitsY()) != 0) {
                  xUnits = data.unitsY();
                  unitChange = true;
               }
            }
         }

         // Correct percent data
         if (type.equals(PairedDataType.PERCENTAGE_CURVE)) {
            // Check units and fix if incorrect
            if ((xUnits.compareTo("%") != 0) ||
                (yUnits.compareTo("%") != 0))
            {
               // Percentage tables always use % on both axes. A record with other labels is
               // rewritten; for an external table writeData refuses, so only the fields change. No
               // unit event fires for this correction.
               xUnits = "%";
               yUnits = "%";
               writeData(xValues, yValues);

               // Undo the unit change
               unitChange = false;
            }
         }

         if (unitChange) {
            fireUnitSystemChanged(HecDataConversion.getUnitSystem(xUnits));
         }
      }

      // Any cached arrays are dropped, so the next isMonotonic, interpolate or getLastValue
      // rereads the record.
      this.xValues = null;
      this.yValues = null;

      return result;
   }

   public int writeData(HecDoubleArray xValues, HecDoubleArray yValues) {
      // Writes the values under the standard pathname for this table and returns the handle's
      // write code. It returns -1 for an external table, -2 when there is no handle, and 0 when
      // either array is null. dataChanged fires only when the new values differ from the stored
      // ones.
      int result = 0;

      if (useExternalDss) {
         return -1;
      }

      if (data == null) {
         return -2;
      }

      // Assign the B part to the name of this data set
      data.setBPart(name);
      data.setCPart(type.getSourceName());
      data.setDPart(" ");
      data.setEPart(" ");
      data.setFPart("TABLE");

      // Check to see if the data has changed
      // See if the values are the same
      HecDoubleArray oldXValues = new HecDoubleArray();
      HecDoubleArray oldYValues = new HecDoubleArray();
      // The old values are read and given the new arrays' precision, so that values are compared
      // at the same precision. A different count of valid elements, or any element that is not
      // equal, marks a change, and so does a negative read result.
      int numElements = data.read(oldXValues, oldYValues);
      oldXValues.setPrecision(xValues.precision());
      oldYValues.setPrecision(yValues.precision());

      boolean fireDataChanged = false;

      if (numElements >= 0) {
         if ((oldXValues.numberValidElements() != xValues.numberValidElements()) ||
             (oldYValues.numberValidElements() != yValues.numberValidElements()))
         {
            fireDataChanged = true;
         }

         else {
            for (int i = 0; i < xValues.numberElements(); ++i) {
               if (oldXValues.value(i).equals(xValues.value(i)) == false) {
                  fireDataChanged = true;
                  break;
               }
            }

            for (int i = 0; i < yValues.numberElements(); ++i) {
               if (oldYValues.value(i).equals(yValues.value(i)) == false) {
                  fireDataChanged = true;
                  break;
               }
            }
         }
      }

      else {
         fireDataChanged = true;
      }

      // Assign units to paired data
      data.setXType("UNT");
      data.setYType("UNT");
      if (getType().equals(PairedDataType.DIAMETER_PERCENTAGE)) {
         data.setXType("LOG");
      }

      if (xUnits == null) {
         xUnits = "";
      }

      if (yUnits == null) {
         yUnits = "";
      }

      data.setXUnits(xUnits);
      data.setYUnits(yUnits);

      // Clear the cached values and write the paired data
      this.xValues = null;
      this.yValues = null;

      if ((xValues != null) && (yValues != null)) {
         result = data.write(xValues, yValues, true);
      }

      if (fireDataChanged) {
         fireDataChanged();
      }

      return result;
   }

   @Override
   public int compareTo(Object obj) {
      // Orders tables by name with the application collator. An object of another class makes the
      // cast throw ClassCastException.
      PairedDataTable other = (PairedDataTable)obj;
      String otherName = other.getName();
      String myName = getName();

      return AppSettings.getCollator().compare(myName, otherName);
   }

   @Override
   public void writeTo(PrintWriter writer) {
      // Writes one Table block that ends with End: and a blank line; the optional lines appear
      // only when they have content. Writing clears dirty, and an undefined modified time is first
      // set to now, so the block always carries a time.
      writer.println("Table: " + name);
      writer.println("     Table Type: " + type.toString());

      if ((description != null) && (description.length() > 0)) {
         writer.println("     Description: " + description);
      }

      if (lastModified.isDefined() == false) {
         touch();
      }

      if (lastModified.isDefined()) {
         // The time is converted through NameUtil.toStoredTime before printing; loadFromProperties
         // reverses this with fromStoredTime.
         HecTime lastModifiedWriteTime = NameUtil.toStoredTime(lastModified);
         writer.println("     Last Modified Date: " +
                        lastModifiedWriteTime.date());
         writer.println("     Last Modified Time: " +
                        lastModifiedWriteTime.time());
      }

      if (data != null) {
         if ((xUnits != null) && (xUnits.length() > 0)) {
            writer.println("     X-Units: " + xUnits);
         }

         if ((yUnits != null) && (yUnits.length() > 0)) {
            writer.println("     Y-Units: " + yUnits);
         }
      }

      if (useExternalDss) {
         writer.println("     Use External DSS File: YES");
      } else {
         writer.println("     Use External DSS File: NO");
      }

      if (data != null) {
         // Only the file's bare name is written; loadFromProperties prepends projectDirectory when
         // reading it back.
         String dssName = data.DSSFileName(false);
         // Un-qualify the DSS file
         writer.println("     DSS File: " + NameUtil.stripDirectory(dssName));
         // Print out the pathname
         writer.println("     Pathname: " + data.pathname());
      }

      writer.println("End:");
      writer.println();

      dirty = false;
   }

   @Override
   public int loadFromProperties(List properties, String projectDirectory,
                                 HashMap dssOverrides, String defaultDssFile,
                                 boolean dssMustExist)
   {
      // Applies each unprocessed record whose key it knows, matched case-insensitively, and marks
      // it processed. notifying is off during the loop, so setters do not stamp the time, and it
      // is turned back on at the end. Always returns 0.
      notifying = false;
      boolean foundTime = false, foundOverride = false, found;
      HecTime lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
      int result = 0;

      for (int i = 0, size = properties.size(); i < size; ++i) {
         found = false;
         ParameterRecord record = (ParameterRecord)properties.get(i);

         if (record.processed == true) continue;

         // Description
         if (record.key.compareToIgnoreCase("Description") == 0) {

            setDescription(record.value);
            found = true;
         }

         // Date and time may come in separate records; either one sets foundTime, and together
         // they build one HecTime.
         if (record.key.compareToIgnoreCase("LastModifiedDate") == 0) {
            foundTime = true;
            lastModified.setDate(record.value);
            found = true;
         }

         if (record.key.compareToIgnoreCase("LastModifiedTime") == 0) {
            foundTime = true;
            lastModified.setTime(record.value);
            found = true;
         }

         else if (record.key.compareToIgnoreCase("UseExternalDssFile") == 0) {
            setUseExternalFromText(record.value);
            found = true;
         }

         // DSS file
         else if (record.key.compareToIgnoreCase("DssFile") == 0) {
            // Without an external DSS file, use the project's default DSS file
            if (!isUseExternal() && !dssMustExist) {
               setDssFileDefault(true, false);
            }
            else if (record.value.length() > 0) {
               // Get the external DSS file name from the Dss overrides
               String dssName = (String)dssOverrides.get(record.value);
               String value = "";

               if (dssName != null) {
                  // Make sure there is an extension (dss)
                  if (dssName.indexOf(".dss") < 0) {
                     dssName = NameUtil.addExtension(dssName, "dss");
                  }

                  value = NameUtil.prependDirectory(projectDirectory, dssName);
                  foundOverride = true;
               } else {
                  value = NameUtil.resolveFileName(record.value, defaultDssFile);
                  // Make a full path
                  value = NameUtil.prependDirectory(projectDirectory, value);
               }

               // Make sure the file exists
               File f = new File(value);

               // A missing file falls back to the override stored under the key *, with a warning
               // that names the table, the missing file and the replacement.
               if (f.exists() == false) {
                  Object[] params = new Object[3];
                  params[0] = this.name;
                  params[1] = value;
                  String defaultName = (String)dssOverrides.get("*");

                  if ((defaultName != null) && (defaultName.length() > 0)) {
                     // Make sure there is an extension (dss)
                     if (defaultName.indexOf(".dss") < 0) {
                        defaultName = NameUtil.addExtension(defaultName, "dss");
                     }

                     // Assign the new DSS file
                     value = NameUtil.prependDirectory(projectDirectory, defaultName);
                     foundOverride = true;
                     params[2] = value;
                     ErrorProcessor.notifyError(12467, params,
                                                ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                  }
               }

               // For an internal table, resolveDssFile can still swap a file that is still missing
               // for the project name with .dss.
               value = resolveDssFile(value);
               setDssFileName(value, true, false);
               result = 0;
            }

            found = true;
         }

         // Pathname parts
         else if (record.key.compareToIgnoreCase("DssPath") == 0) {
            // DssPath holds parts applied to the current pathname, while Pathname replaces the
            // whole path. Neither one rereads values.
            setPathnameParts(record.value, false);
            found = true;
         }

         // Pathname
         else if (record.key.compareToIgnoreCase("Pathname") == 0) {
            setPathname(record.value, false);
            found = true;
         }

         else if ((record.key.compareToIgnoreCase("xunits") == 0) ||
                  (record.key.compareToIgnoreCase("x-units") == 0))
         {
            applyXUnits(record.value);
            found = true;
         }

         else if ((record.key.compareToIgnoreCase("yunits") == 0) ||
                  (record.key.compareToIgnoreCase("y-units") == 0))
         {
            applyYUnits(record.value);
            found = true;
         }

         if (found == true) {
            record.processed = true;
         }
      } // END FOR

      // Without any time record the stamp is left undefined, and writeTo later fills in the
      // current time.
      if (foundTime) {
         // Convert from the stored time
         this.lastModified.set(NameUtil.fromStoredTime(lastModified));
      } else {
         this.lastModified.setUndefined();
      }

      // A replaced DSS file leaves the table modified
      dirty = foundOverride;
      notifying = true;

      return result;
   }

   @Override
   public void deleteRecords() {
      // Deletes the record at the current file and pathname. It does nothing when either is empty
      // or there is no handle. rename relies on it running before the name changes.
      String dssFileName = getDssFileName();
      String pathname = pathname();

      if ((dssFileName != null) && (pathname != null) &&
          (dssFileName.length() > 0) && (pathname.length() > 0))
      {
         Vector temp = new Vector();
         temp.add(pathname);
         HecDSSUtilities util = new HecDSSUtilities();
         util.setDSSFileName(dssFileName);

         if (data != null) {
            util.delete(temp);
         }
      }
   }

   @Override
   public boolean equals(Object obj) {
      // Make sure the object is not null
      if (obj == null) {
         return false;
      }

      try {
         // Tables are equal when their names match by the application collator and their types are
         // equal; description, units and location are ignored. An object that is not a table falls
         // back to Object identity.
         PairedDataTable temp = (PairedDataTable)obj;
         // Test name and identifying characteristics
         if (AppSettings.getCollator().equals(name, temp.name) == false) {
            return false;
         }

         if (type.equals(temp.type) == false) {
            return false;
         }
      }
      catch (ClassCastException cce) {
         return super.equals(obj);
      }

      return true;
   }

   // Observer code

   @Override
   public void addListener(PatternListener listener) {
      // The listener list is guarded by its own lock. The fire methods copy it under that lock and
      // call listeners outside it, so a listener may add or remove listeners during a callback.
      synchronized (listeners) {
         listeners.add(listener);
      }
   }

   @Override
   public void removeListener(PatternListener listener) {
      synchronized (listeners) {
         listeners.remove(listener);
      }
   }

   /**
    * Like every fire method: marks the table dirty, stamps the time unless notifying is off, then
    * notifies a snapshot of the listeners.
    */
   private void fireFileChanged(String dssFileName) {
      ArrayList temp;
      dirty = true;

      if (notifying) {
         touch();
      }

      synchronized (listeners) {
         temp = new ArrayList(listeners);
      }

      Iterator it = temp.iterator();
      PatternListener pl;

      while (it.hasNext()) {
         pl = (PatternListener)it.next();
         pl.dssFileChanged(dssFileName);
      }
   }

   private void fireDataChanged() {
      ArrayList temp;
      dirty = true;

      if (notifying) {
         touch();
      }

      synchronized (listeners) {
         temp = new ArrayList(listeners);
      }

      for (Iterator i = temp.iterator(); i.hasNext();) {
         ((PatternListener)i.next()).dataChanged();
      }
   }

   private void fireNameChanged(String pathname) {
      ArrayList temp;
      dirty = true;

      if (notifying) {
         touch();
      }

      synchronized (listeners) {
         temp = new ArrayList(listeners);
      }

      Iterator it = temp.iterator();
      PatternListener pl;

      while (it.hasNext()) {
         pl = (PatternListener)it.next();
         pl.pathnameChanged(pathname);
      }
   }

   /**
    * Reports the file and the pathname together through dssLocationChanged; setDssPathname calls
    * it when both changed.
    */
   private void fireUnitsChanged(String fileName, String pathname) {
      ArrayList temp;
      dirty = true;

      if (notifying) {
         touch();
      }

      synchronized (listeners) {
         temp = new ArrayList(listeners);
      }

      Iterator it = temp.iterator();
      PatternListener pl;

      while (it.hasNext()) {
         pl = (PatternListener)it.next();
         pl.dssLocationChanged(fileName, pathname);
      }
   }

   private void fireUseExternalChanged() {
      ArrayList temp;
      dirty = true;

      if (notifying) {
         touch();
      }

      synchronized (listeners) {
         temp = new ArrayList(listeners);
      }

      Iterator it = temp.iterator();

      while (it.hasNext()) {
         ((PatternListener)it.next()).useExternalChanged(useExternalDss);
      }
   }

   /**
    * Carries the value HecDataConversion.getUnitSystem gave for a label, as passed by the unit
    * setters and readData.
    */
   private void fireUnitSystemChanged(int unitSystem) {
      ArrayList temp;
      dirty = true;

      if (notifying) {
         touch();
      }

      synchronized (listeners) {
         temp = new ArrayList(listeners);
      }

      Iterator it = temp.iterator();

      while (it.hasNext()) {
         ((PatternListener)it.next()).unitSystemChanged(unitSystem);
      }
   }

   public void writeDefaultPathname(boolean read) {
      // Builds the standard pathname from name and type, the same parts that writeData forces.
      // With no handle the parts stay unset and setPathname gets that empty pathname.
      DSSPathname path = new DSSPathname();

      if (data != null) {
         path.setAPart(" ");
         path.setBPart(name);
         path.setCPart(type.getSourceName());
         path.setDPart(" ");
         path.setEPart(" ");
         path.setFPart("TABLE");
      }

      setPathname(path.pathname(), read);
   }

   @Override
   public void setDssFileDefault(boolean compareFullPath, boolean read) {
      // Make up a DSS filename based on the project name
      String dssFileName = NameUtil.addExtension(AppContext.getProject().name(), ".dss");

      // Passes only the bare project name plus .dss. With compareFullPath true, setDssFileName
      // places it in the base directory.
      setDssFileName(dssFileName, compareFullPath, read);
   }

   protected String getCPartType(String cPart) {
      // Returns the text before the first dash, or an empty string for a null or dash-free C part.
      // For example, ELEV-STOR gives ELEV.
      String result = "";

      if (cPart == null) return result;

      int dash = cPart.indexOf('-');

      if (dash < 0) return result;

      result = cPart.substring(0, dash);

      return result;
   }

   private String resolveDssFile(String value) {
      // External files are returned unchanged even when missing. For an internal table, a missing
      // file is replaced by the project name with .dss and no directory, with a warning that names
      // the table, the missing file and the replacement.
      String dssName = null;

      if (useExternalDss == false) {
         File f = new File(value);
         if (f.exists() == false) {
            // Fall back to the project's DSS file name
            dssName = NameUtil.addExtension(AppContext.getProject().name(), ".dss");
            // Add an error
            Object[] params = new Object[3];
            params[0] = name;
            params[1] = value;
            params[2] = dssName;
            ErrorProcessor.notifyError(12462, params,
                                       ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            value = dssName;
         }
      }

      return value;
   }
}
