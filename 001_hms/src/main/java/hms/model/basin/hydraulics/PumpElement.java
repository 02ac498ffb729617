/*
 * Models a pump whose flow comes from a head-discharge paired-data table named by tableName. A
 * total head loss is built from the equipment head loss and the water level's distance from the
 * pivot, then linearly interpolated in the table's head column and multiplied by the scale.
 * initialize must run after any table change: resetTables clears the loaded arrays and loadTable
 * refills them in SI units. Changes to head loss and table name are broadcast to PumpListener
 * subscribers, while a PumpTableListener relays edits of the table itself to this pump's
 * listeners.
 */
package hms.model.basin.hydraulics;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.util.ParameterRecord;
import hms.model.basin.BasinElement3;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.project.ComponentType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PumpElement extends Hydraulics {
   protected String tableName;
   protected ParameterValue headLoss;
   protected PairedDataTable headDischargeTable;
   /**
    * Table heads and discharges in SI units, filled by loadTable during initialize and set back to
    * null by resetTables whenever the table name changes.
    */
   private double[] heads = null;
   private double[] discharges = null;
   /**
    * Follows the currently named table; it is replaced on each name change and left null when no
    * stage-flow table of that name is found.
    */
   private PumpTableListener tableListener;

   public PumpElement(BasinElement3 basin) {
      super(basin);
      this.tableName = "";
      this.headDischargeTable = null;
      this.headLoss = new ParameterValue(Defaults.PUMP_HEAD_LOSS, owner.getUnitSystem());
   }

   public PumpElement(PumpElement other, BasinElement3 basin) {
      super(other, basin);
      this.tableName = new String(other.tableName);
      this.headLoss = new ParameterValue(other.headLoss);
      if (this.tableName != null && this.tableName.length() > 0) {
         // Attaches a table listener for the copied name; the head and discharge arrays stay
         // unloaded until initialize runs on the copy.
         PairedDataTable table = DataManager.findPairedDataTable(this.tableName, PairedDataType.STAGE_FLOW);
         if (table != null) {
            this.tableListener = new PumpTableListener(this, this, table);
         }
      }
   }

   @Override
   public HydraulicType getComponentType() {
      return HydraulicType.HEAD_DISCHARGE_PUMP;
   }

   @Override
   public void dispose() {
      super.dispose();
      // Detaches from the table so its later edits no longer reach this pump.
      if (this.tableListener != null) {
         this.tableListener.dispose();
         this.tableListener = null;
      }
   }

   @Override
   public synchronized void copyFrom(HydraulicComponent object) {
      if (object instanceof PumpElement) {
         super.copyFrom(object);
         PumpElement element = (PumpElement)object;
         // Copies through the setters, so the table listener is rebuilt and this pump's listeners
         // hear of each value that actually changes.
         this.setTableName(element.getTableName());
         this.setHeadLoss((element.getHeadLoss()).getHecDouble());
      }
   }

   @Override
   public synchronized void setIndex(int index) {
      super.setIndex(index);
      this.headLoss.setParameterIndex(index);
   }

   @Override
   public int validate() {
      int errors = super.validate();
      // Message arguments are the index, the localized element kind (diversion, otherwise
      // reservoir) and the owner name.
      Object[] ErrorParams = new Object[3];
      ErrorParams[0] = Integer.toString(super.index);
      if (owner.getType().equals(ComponentType.DIVERSION)) {
         ErrorParams[1] = ResourceLoader.getString("Element_Diversion");
      } else {
         ErrorParams[1] = ResourceLoader.getString("Element_Reservoir");
      }

      ErrorParams[2] = owner.getName();
      if (!this.headLoss.isDefined()) {
         ErrorProcessor.notifyError(42600, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errors;
      } else if (this.headLoss.checkValue() != 0) {
         ErrorProcessor.notifyError(42601, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errors;
      }

      if (this.tableName == null || this.tableName.length() == 0) {
         ErrorProcessor.notifyError(42602, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errors;
      } else {
         // The lookup is kept in headDischargeTable as a side effect; a found table adds its own
         // validation errors to the count.
         this.headDischargeTable = DataManager.findPairedDataTable(this.tableName, PairedDataType.STAGE_FLOW);
         if (this.headDischargeTable == null) {
            ErrorProcessor.notifyError(42603, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errors;
         } else {
            errors += this.headDischargeTable.validate();
         }
      }

      return errors;
   }

   @Override
   public int initialize(boolean isDryRun) {
      int ret = super.initialize(isDryRun);
      // The table is loaded after the base class initializes; computeDischarge and computeOutflow
      // read the arrays this fills.
      this.loadTable();
      return ret;
   }

   /**
    * Returns zero when inactive or when headwater is below the invert. Otherwise the interpolated
    * discharge is passed through adjustDischarge and stored as output. A reservoir's pump is never
    * inactive: there the flag names the auxiliary outlet, which a pump does not feed.
    */
   @Override
   public double computeDischarge(double headwater) {
      double qout;
      if (super.active || owner.getType().equals(ComponentType.RESERVOIR)) {
         if (headwater < super.invertElevation.getSiValue().value()) {
            super.setOutput(0.0);
         } else {
            // The loss grows as headwater falls below the pivot and shrinks as it rises above it,
            // never below zero. Example with head loss 2 and pivot 10: headwater 8 gives 2 + (10 -
            // 8) = 4; headwater 13 gives 2 - 3 = -1, clamped to 0.
            double extendedHeadLoss = this.headLoss.getSiValue().value();
            double totalHeadLoss;
            if (headwater < super.pivot.getSiValue().value()) {
               totalHeadLoss = extendedHeadLoss + (super.pivot.getSiValue().value() - headwater);
            } else {
               totalHeadLoss = extendedHeadLoss - (headwater - super.pivot.getSiValue().value());
               if (totalHeadLoss < 0.0) {
                  totalHeadLoss = 0.0;
               }
            }

            qout = this.interpolateDischarge(totalHeadLoss);
            super.setOutput(qout);
            doubleContainer def = new doubleContainer();
            def.value = super.getOutput();
            // The interpolated value is stored first so adjustDischarge starts from it, and the
            // adjusted value then replaces the output.
            this.adjustDischarge(headwater, def);
            super.setOutput(def.value);
         }
      } else {
         super.setOutput(0.0);
      }

      return super.getOutput();
   }

   @Override
   public void addTableReferences(DataIdentifierSet set) {
      super.addTableReferences(set);
      // An empty or null name adds no reference.
      if (this.tableName != null && this.tableName.length() > 0) {
         set.add(new DataIdentifier(set, this.tableName, PairedDataType.STAGE_FLOW));
      }

   }

   /**
    * Maps a total head loss to a discharge from the loaded arrays. The heads are read as rising
    * with index, since the first head at or above the loss closes the interval.
    */
   private double interpolateDischarge(double totalHeadLoss) {
      double qout;
      if (totalHeadLoss < this.heads[0]) {
         Object[] ErrorParams = new Object[2];
         ErrorParams[0] = Integer.toString(PumpElement.super.index);
         ErrorParams[1] = owner.getName();
         if (owner.getType().equals(ComponentType.RESERVOIR)) {
            ErrorProcessor.notifyError(42604, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         } else if (owner.getType().equals(ComponentType.DIVERSION)) {
            ErrorProcessor.notifyError(42606, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         }

         // Out of range returns the same large negative value this package's curves use as
         // undefined, instead of extrapolating; the error message is sent only for reservoir or
         // diversion owners.
         qout = -3.4028234663852886E38;
      } else if (totalHeadLoss > this.heads[this.heads.length - 1]) {
         Object[] ErrorParams = new Object[4];
         double convFactor = 1.0;
         // Only the values in the message are converted, and only for an owner in unit system 1.
         // The comparison above is in metres; the message shows feet.
         if (owner.getUnitSystem() == 1) {
            convFactor = HecDataConversion.conversionFactor(200, 100);
         }

         ErrorParams[0] = totalHeadLoss * convFactor;
         ErrorParams[1] = this.heads[this.heads.length - 1] * convFactor;
         ErrorParams[2] = Integer.toString(PumpElement.super.index);
         ErrorParams[3] = owner.getName();
         if (owner.getType().equals(ComponentType.RESERVOIR)) {
            ErrorProcessor.notifyError(42605, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         } else if (owner.getType().equals(ComponentType.DIVERSION)) {
            ErrorProcessor.notifyError(42607, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         }

         qout = -3.4028234663852886E38;
      } else if (totalHeadLoss == this.heads[0]) {
         qout = this.scale.getComputeValue().value() * this.discharges[0];
      } else {
         qout = 0.0;
         int index = this.heads.length;

         // Example with heads [0, 5, 10] and discharges [10, 6, 2] and a loss of 7: i = 2 is the
         // first with 7 <= 10, giving (7 - 5) / (10 - 5) * (2 - 6) + 6 = 4.4, which is then
         // multiplied by the scale.
         for(int i = 1; i < index; ++i) {
            if (totalHeadLoss <= this.heads[i]) {
               qout = (totalHeadLoss - this.heads[i - 1]) / (this.heads[i] - this.heads[i - 1]) * (this.discharges[i] - this.discharges[i - 1]) + this.discharges[i - 1];
               qout *= this.scale.getComputeValue().value();
               break;
            }
         }
      }

      return qout;
   }

   private void loadTable() {
      this.headDischargeTable = DataManager.findPairedDataTable(this.tableName, PairedDataType.STAGE_FLOW);
      // When no table is found the arrays keep their earlier contents, which are null after a name
      // change.
      if (this.headDischargeTable != null) {
         HecDoubleArray hArray = new HecDoubleArray();
         HecDoubleArray dArray = new HecDoubleArray();
         this.headDischargeTable.readData(hArray, dArray);
         this.heads = hArray.getDoubleArray();
         this.discharges = dArray.getDoubleArray();
         // Both columns are converted in place for a table in local unit system 1, so the range
         // checks and interpolation use the same units as the SI head loss.
         if (this.headDischargeTable.localUnitSystem() == 1) {
            HecDataConversion.convertDoubleUnits(this.heads, this.heads.length, 200, 100);
            HecDataConversion.convertDoubleUnits(this.discharges, this.discharges.length, 220, 120);
         }
      }

   }

   @Override
   public boolean isBefore(HecTime sessionStartTime) {
      // True when the base check fails, when no table is named or found, or when the table was
      // modified after sessionStartTime; the lookup also refreshes headDischargeTable.
      boolean isTimeBad = super.isBefore(sessionStartTime);
      if (isTimeBad) {
         return isTimeBad;
      } else {
         if (this.tableName == null || this.tableName.length() == 0) {
            isTimeBad = true;
         } else {
            this.headDischargeTable = DataManager.findPairedDataTable(this.tableName, PairedDataType.STAGE_FLOW);
            if (this.headDischargeTable == null) {
               isTimeBad = true;
            } else {
               isTimeBad = sessionStartTime.lessThan(this.headDischargeTable.getLastModified());
            }
         }

         return isTimeBad;
      }
   }

   @Override
   public double getMinElevation() {
      double rtn = super.invertElevation.getSiValue().value();
      return rtn;
   }

   @Override
   protected double computeOutflow(double headwater) {
      double qout = 0.0;
      if (super.active || owner.getType().equals(ComponentType.RESERVOIR)) {
         // The stored headwater decides whether any flow occurs, and the passed elevation is
         // measured against it when above the pivot. Example with head loss 2 and pivot 10: passed
         // 12 and stored 11 give 2 + (12 - 11) = 3. At or below the pivot, the loss is taken from
         // the stored headwater to the pivot as in computeDischarge.
         double flowHeadwater = this.getHeadwater();
         if (flowHeadwater < super.invertElevation.getSiValue().value()) {
            qout = 0.0;
         } else {
            double extendedHeadLoss = this.headLoss.getSiValue().value();
            double totalHeadLoss;
            if (headwater > super.pivot.getSiValue().value()) {
               if (flowHeadwater < headwater) {
                  totalHeadLoss = extendedHeadLoss + (headwater - flowHeadwater);
               } else {
                  totalHeadLoss = extendedHeadLoss - (flowHeadwater - headwater);
                  if (totalHeadLoss < 0.0) {
                     totalHeadLoss = 0.0;
                  }
               }
            } else if (flowHeadwater < super.pivot.getSiValue().value()) {
               totalHeadLoss = extendedHeadLoss + (super.pivot.getSiValue().value() - flowHeadwater);
            } else {
               totalHeadLoss = extendedHeadLoss - (flowHeadwater - super.pivot.getSiValue().value());
               if (totalHeadLoss < 0.0) {
                  totalHeadLoss = 0.0;
               }
            }

            // Unlike computeDischarge, the result is neither adjusted nor stored as output.
            qout = this.interpolateDischarge(totalHeadLoss);
         }
      }

      return qout;
   }

   @Override
   public synchronized int writeDetails(PrintWriter out) {
      super.writeDetails(out);
      out.println("     Head-Discharge Table Name: " + this.tableName);
      out.println("     Equipment Head Loss: " + this.headLoss.format(2));
      out.println("     End Pump:");
      return 0;
   }

   @Override
   public void readProperties(List tokenList) {
      super.readProperties(tokenList);
      // Values are parsed as SI before reaching setHeadLoss; each matched record is marked
      // processed so other readers skip it.
      ParameterValue tmpPV = new ParameterValue();
      tmpPV.setUnitSystem(ParameterValue.SI);
      int listSize = tokenList.size();

      for(int ac = 0; ac < listSize; ++ac) {
         ParameterRecord apr = (ParameterRecord)tokenList.get(ac);
         if (!apr.processed) {
            if (apr.key.compareToIgnoreCase("Head-DischargeTableName") == 0) {
               this.setTableName(apr.value);
               apr.processed = true;
            } else if (apr.key.compareToIgnoreCase("EquipmentHeadLoss") == 0) {
               tmpPV.setValue(apr.value);
               this.setHeadLoss(tmpPV.getHecDouble());
               apr.processed = true;
            } else if (apr.key.compareToIgnoreCase("EndPump") == 0) {
               apr.processed = true;
            }
         }
      }

   }

   public synchronized int setHeadLoss(String headLossString) {
      // Text equal to the current value, ignoring case, returns 0 and notifies no one.
      if (this.headLoss.toString().equalsIgnoreCase(headLossString)) {
         return 0;
      } else {
         int result = this.headLoss.setValue(headLossString);
         this.notifyHeadLossChanged();
         return result;
      }
   }

   public synchronized int setHeadLoss(HecDouble HecDouble) {
      if (this.headLoss.getHecDouble().equals(HecDouble)) {
         return 0;
      } else {
         int result = this.headLoss.setValue(HecDouble);
         this.notifyHeadLossChanged();
         return result;
      }
   }

   public synchronized void setTableName(String pairedDataName) {
      // Names that the data settings comparator treats as equal leave the listener and the loaded
      // arrays untouched.
      if (this.tableName != null && pairedDataName != null && DataSettings.nameComparator().equals(this.tableName, pairedDataName)) {
         return;
      }

      if (this.tableListener != null) {
         this.tableListener.dispose();
         this.tableListener = null;
      }

      if (pairedDataName != null && pairedDataName.length() > 0) {
         PairedDataTable table = DataManager.findPairedDataTable(pairedDataName, PairedDataType.STAGE_FLOW);
         if (table != null) {
            // The new listener is attached before tableName is assigned.
            this.tableListener = new PumpTableListener(this, this, table);
         }
      }

      this.tableName = pairedDataName;
      // Clearing the arrays here means initialize must run again before the next discharge
      // computation.
      this.resetTables();
   }

   public synchronized ParameterValue getHeadLoss() {
      return new ParameterValue(this.headLoss);
   }

   public synchronized String getTableName() {
      return this.tableName;
   }

   private void resetTables() {
      this.headDischargeTable = null;
      this.heads = null;
      this.discharges = null;
      this.refreshListeners();
      List localListeners;
      synchronized(super.listeners) {
         // The list is copied under the lock so callbacks run outside it; listeners that are not
         // PumpListener instances fail the cast and are skipped.
         localListeners = new ArrayList(super.listeners);
      }

      Iterator iter = localListeners.iterator();

      while(iter.hasNext()) {
         HydraulicListener listener = (HydraulicListener)iter.next();

         try {
            PumpListener pumpListener = (PumpListener)listener;
            pumpListener.onTableNameChanged(this.tableName);
         } catch (ClassCastException e) {
            ;
         }
      }

   }

   private void notifyHeadLossChanged() {
      this.refreshListeners();
      List localListeners;
      synchronized(super.listeners) {
         localListeners = new ArrayList(super.listeners);
      }

      // Every listener receives the same copy of the new head loss rather than the field itself.
      ParameterValue newValue = new ParameterValue(this.headLoss);
      Iterator iter = localListeners.iterator();

      while(iter.hasNext()) {
         HydraulicListener listener = (HydraulicListener)iter.next();

         try {
            PumpListener pumpListener = (PumpListener)listener;
            pumpListener.onHeadLossChanged(newValue);
         } catch (ClassCastException e) {
            ;
         }
      }

   }

   @Override
   public int onTableRenamed(String oldName, String newName, PairedDataType type) {
      int changeCount = super.onTableRenamed(oldName, newName, type);
      if (type.equals(PairedDataType.STAGE_FLOW)) {
         String dataTableName = this.getTableName();
         // Only stage-flow renames are handled; a match renames through setTableName and counts
         // one more change.
         if (DataSettings.nameComparator().equals(oldName, dataTableName)) {
            this.setTableName(newName);
            ++changeCount;
         }
      }

      return changeCount;
   }

   @Override
   public int onTableRemoved(String tableName, PairedDataType type) {
      int changeCount = super.onTableRemoved(tableName, type);
      if (type.equals(PairedDataType.STAGE_FLOW)) {
         String dataTableName = this.getTableName();
         if (DataSettings.nameComparator().equals(tableName, dataTableName)) {
            // Clearing the name makes validate report the table as missing.
            this.setTableName("");
            ++changeCount;
         }
      }

      return changeCount;
   }
}
