package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.ParameterRecord;
import hms.model.basin.BasinElement2;
import hms.model.basin.reservoir.ReservoirModel;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A dam top weir outlet structure.
 */
public class DamTopWeir extends OutletStructure {
   // ==========================================================================
   // Instance variables
   // ==========================================================================

   /** The length of the dam top. */
   protected ParameterValue topLength;

   /** The elevation of the dam top. */
   protected ParameterValue topElevation;

   // ==========================================================================
   // Constructors
   // ==========================================================================

   /** Create an element will all parameters defined as default values.
    *  @param basin The owner basin.
    */
   public DamTopWeir(BasinElement2 basin) {
      // Defaults are created in the owner's unit system.
      super(basin);
      this.topLength = new ParameterValue(Defaults.DAM_TOP_LENGTH, owner.getUnitSystem());
      this.topElevation = new ParameterValue(Defaults.DAM_TOP_ELEVATION, owner.getUnitSystem());
      // A weir coefficient of C*L*H^1.5, typed in the owner's units as the top is.
      this.coefficient = new ParameterValue(Defaults.SPILLWAY_COEFFICIENT, owner.getUnitSystem());
   }

   /** Create a clone element as a deep copy of another element.
    *  @param other The element to copy.
    *  @param basin The owner basin.
    */
   public DamTopWeir(DamTopWeir other, BasinElement2 basin) {
      super(other, basin);
      this.topLength = new ParameterValue(other.topLength);
      this.topElevation = new ParameterValue(other.topElevation);
   }

   // ==========================================================================
   // Methods
   // ==========================================================================

   @Override
   public void dispose() {
      super.dispose();
   }

   /** Set the length of the dam top.
    *  @param dischargeString The new length of the dam top.
    *  @return Zero if unchanged; otherwise the status of the update.
    */
   public synchronized int setTopLength(String dischargeString) {
      // Text equal to the current value, ignoring case, returns 0 and sends no notification.
      if (this.topLength.toString().compareToIgnoreCase(dischargeString) == 0) {
         return 0;
      }

      int result = this.topLength.setValue(dischargeString);
      this.notifyTopLengthChanged();
      return result;
   }

   /** Set the length of the dam top.
    *  @param discharge The new length of the dam top.
    *  @return Zero if unchanged; otherwise the status of the update.
    */
   public synchronized int setTopLength(HecDouble discharge) {
      if (this.topLength.getHecDouble().equals(discharge)) {
         return 0;
      }
      int result = this.topLength.setValue(discharge);
      this.notifyTopLengthChanged();
      return result;
   }

   /** Set the elevation of the dam top.
    *  @param dischargeString The new elevation of the dam top.
    *  @return Zero if unchanged; otherwise the status of the update.
    */
   public synchronized int setTopElevation(String dischargeString) {
      if (this.topElevation.toString().compareToIgnoreCase(dischargeString) == 0) {
         return 0;
      }
      int result = this.topElevation.setValue(dischargeString);
      this.notifyTopElevationChanged();
      return result;
   }

   /** Set the elevation of the dam top.
    *  @param discharge The new elevation of the dam top.
    *  @return Zero if unchanged; otherwise the status of the update.
    */
   public synchronized int setTopElevation(HecDouble discharge) {
      if (this.topElevation.getHecDouble().equals(discharge)) {
         return 0;
      }
      int result = this.topElevation.setValue(discharge);
      this.notifyTopElevationChanged();
      return result;
   }

   /** Set the index of this structure and its parameters.
    *  @param index The new index.
    */
   @Override
   public synchronized void setIndex(int index) {
   // Keeps the index of every parameter, including outletParameter, in step with the structure's
   // index. The index numbers the structure among the reservoir's dam tops: the top's length and
   // elevation keep it as their number, not as the place of their one value.
   super.setIndex(index);
      this.topLength.setParameterIndex(index);
      this.topElevation.setParameterIndex(index);
      this.outletParameter.setIndex(index);
   }

   /** Get the length of the dam top.
    *  @return The length of the dam top.
    */
   public synchronized ParameterValue getTopLength() {
      return new ParameterValue(this.topLength);
   }

   /** Get the elevation of the dam top.
    *  @return The elevation of the dam top.
    */
   public synchronized ParameterValue getTopElevation() {
      return new ParameterValue(this.topElevation);
   }

   @Override
   public HydraulicType getComponentType() {
      return HydraulicType.LEVEL_DAM;
   }

   @Override
   public int validate() {
      // Counts every problem found. The stage-range check runs only when the top elevation is
      // defined and passes checkValue.
      int errors = 0;
      errors += super.validate();
      Object[] ErrorParams = new Object[2];
      ErrorParams[0] = Integer.toString(index);
      ErrorParams[1] = owner.getName();
      if (!this.topLength.isDefined()) {
          ErrorProcessor.notifyError(40840, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++errors;
      } else {
         if (this.topLength.checkValue() != 0) {
             ErrorProcessor.notifyError(40841, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
             ++errors;
          }
      }
      if (!this.topElevation.isDefined()) {
         ErrorProcessor.notifyError(40842, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errors;
      } else if (this.topElevation.checkValue() != 0) {
         ErrorProcessor.notifyError(40843, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errors;
      } else {
         try {
            // The range check needs a BasinElement2 owner whose store is a ReservoirModel. For any
            // other owner or store, the cast fails and the check is skipped.
            ReservoirModel rm = (ReservoirModel)((BasinElement2)owner).getRouteElement();
            double minStage = rm.getMinStage(2);
            // A bound equal to the undefined marker is ignored.
            if ((minStage != UNDEFINED) && (this.topElevation.getSiValue().value() < minStage)) {
               ErrorProcessor.notifyError(40845, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++errors;
            }
            double maxStage = rm.getMaxStage(2);
            if ((maxStage != UNDEFINED) && (maxStage < this.topElevation.getSiValue().value())) {
               ErrorProcessor.notifyError(40844, ErrorParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++errors;
            }
         } catch (ClassCastException ex) {
            // Do nothing
         }
      }
      return errors;
   }


   @Override
   public int initialize(boolean isDryRun) {
      super.initialize(isDryRun);
      // Hands the current coefficient, crest elevation and crest length to outletParameter, which
      // computeOutflow later uses.
      this.outletParameter.setCrestCoefficient(this.coefficient);
      this.outletParameter.setDepth(this.topElevation);
      this.outletParameter.setWidth(this.topLength);
      return 0;
   }

   /**
    * Weir equation Q = C * L * H^1.5, where H is the headwater above the top. Example: C 2.6, L
    * 100, top 50, headwater 54 gives H 4 and 2.6 * 100 * 8 = 2080.
    */
   @Override
   public double computeDischarge(double headwater) {
      // An undefined headwater returns undefined and leaves the stored output unchanged.
      if (headwater == UNDEFINED) {
         return UNDEFINED;
      } else {
         // Reset first so that a headwater at or below the top returns zero.
         this.setOutput(0.0);
         double qout = 0.0;
         double effectiveHeadwater = headwater - this.topElevation.getSiValue().value();
         if (effectiveHeadwater > 0.0) {
            double effectiveLength = this.topLength.getSiValue().value();
            qout = this.coefficient.getSiValue().value() * effectiveLength * Math.pow(effectiveHeadwater, 1.5);
            this.setOutput(qout);
            // adjustDischarge changes the value through the container, so the result is read back
            // from it.
            doubleContainer dischargePtr = new doubleContainer();
            dischargePtr.value = qout;
            this.adjustDischarge(headwater, dischargePtr);
            qout = dischargePtr.value;
            this.setOutput(qout);
         }

         return this.getOutput();
      }
   }

   @Override
   public synchronized void copyFrom(HydraulicComponent object) {
      // Other component types are ignored. Elevation is set before length, and each setter sends
      // its own notification.
      if (object instanceof DamTopWeir) {
         super.copyFrom(object);
         DamTopWeir dtw = (DamTopWeir)object;
         this.setTopElevation((dtw.getTopElevation()).getHecDouble());
         this.setTopLength((dtw.getTopLength()).getHecDouble());
      }

   }

   @Override
   public synchronized int writeDetails(PrintWriter out) {
      super.writeDetails(out);
      out.println("     Top Length: " + this.topLength.format(2));
      out.println("     Top Elevation: " + this.topElevation.format(2));
      out.println("     End Dam Top:");
      return 0;
   }

   /**
    * "endDamTop" stops the scan and leaves later records for other readers. "end" is consumed, but
    * scanning continues.
    */
   @Override
   public void readProperties(List tokenList) {
      super.readProperties(tokenList);
      ParameterValue tmpPV = new ParameterValue();
      tmpPV.setUnitSystem(ParameterValue.SI);
      int listSize = tokenList.size();

      for(int ac = 0; ac < listSize; ++ac) {
         ParameterRecord apr = (ParameterRecord)tokenList.get(ac);
         if (!apr.processed) {
            if (apr.key.compareToIgnoreCase("toplength") == 0) {
               tmpPV.setValue(apr.value);
               this.setTopLength(tmpPV.getHecDouble());
               apr.processed = true;
            } else if (apr.key.compareToIgnoreCase("topelevation") == 0) {
               tmpPV.setValue(apr.value);
               this.setTopElevation(tmpPV.getHecDouble());
               apr.processed = true;
            } else if (apr.key.compareToIgnoreCase("endDamTop") == 0) {
               apr.processed = true;
               break;
            } else if (apr.key.compareToIgnoreCase("end") == 0) {
               apr.processed = true;
            }
         }
      }

   }

   @Override
   protected double computeOutflow(double elevation) {
      if (elevation == UNDEFINED) {
         return -1.0;
      } else {
         // Scales the last computed discharge by the factor outletParameter derives from both
         // headwaters and the top elevation.
         double coeff = this.outletParameter.submergenceFactor(this.getHeadwater(), this.topElevation.getSiValue().value(), elevation);
         double qout = coeff * this.getLastValue();
         return qout;
      }
   }

   /**
    * The top elevation is the lowest level at which computeDischarge can return flow.
    */
   @Override
   public double getMinElevation() {
      return this.topElevation.getSiValue().value();
   }

   /**
    * The listener list is copied under its lock and notified outside it. Listeners that are not
    * DamTopListener are skipped through the caught cast failure.
    */
   protected void notifyTopElevationChanged() {
      this.refreshListeners();
      List localListeners;
      synchronized(this.listeners) {
         localListeners = new ArrayList(super.listeners);
      }
      ParameterValue newElevation = new ParameterValue(this.topElevation);
      Iterator iter = localListeners.iterator();

      while(iter.hasNext()) {
         HydraulicListener listener = (HydraulicListener)iter.next();
         try {
            DamTopListener top = (DamTopListener)listener;
            top.onTopElevationChanged(newElevation);
         } catch (ClassCastException e) {
            // Do nothing
         }
      }
   }

   protected void notifyTopLengthChanged() {
      this.refreshListeners();
      List localListeners;
      synchronized(this.listeners) {
         localListeners = new ArrayList(super.listeners);
      }

      ParameterValue newLength = new ParameterValue(this.topLength);
      Iterator iter = localListeners.iterator();

      while(iter.hasNext()) {
         HydraulicListener listener = (HydraulicListener)iter.next();

         try {
            DamTopListener top = (DamTopListener)listener;
            top.onTopLengthChanged(newLength);
         } catch (ClassCastException e) {
            ;
         }
      }

   }
}
