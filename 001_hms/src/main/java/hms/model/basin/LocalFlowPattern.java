/*
 * Spreads the gap between a reach's inflow series and its calculated flow over time in proportion
 * to a chosen pattern, giving a local flow series and a total flow series. computeFlowPattern
 * reads the reach's calculated and stored flows, builds the pattern from the calculated flow, a
 * stored pattern series or the inflow, scales it so its sum equals the gap, and writes both
 * results. Series are created lazily, and clearSeries drops them so the next computation rebuilds
 * them from the component's current location and units.
 */
package hms.model.basin;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.project.ComponentType;

import java.io.PrintWriter;

public class LocalFlowPattern {

        protected ReachComponent component;
        protected FlowPatternType patternType;
        protected HmsTimeSeries inflowSeries;
        protected HmsTimeSeries patternSeries;
        protected HmsTimeSeries localFlowSeries;
        protected HmsTimeSeries totalFlowSeries;

        public LocalFlowPattern(/*@ non_null @*/ReachComponent component, /*@ non_null @*/FlowPatternType patternType) {
                this.component = component;
                this.patternType = patternType;

                // The inflow series reference is taken once, at construction, and kept for every
                // later computation.
                inflowSeries = component.getFlowSeriesData();

                patternSeries = null;
                localFlowSeries = null;
                totalFlowSeries = null;
        }  // END LocalFlowPattern(ReachComponent, FlowPatternType)

        public LocalFlowPattern(/*@ non_null @*/ReachComponent reach) {
                this(reach, FlowPatternType.OBSERVED);
        }  // END LocalFlowPattern(ReachComponent)

        /**
         * Shares every series object with that instead of copying them, so a reset or write
         * through one pattern affects the other.
         */
        public LocalFlowPattern(LocalFlowPattern that) {
                this.component = that.component;
                this.patternType = that.patternType;

                this.inflowSeries = that.inflowSeries;

                this.patternSeries = that.patternSeries;
                this.localFlowSeries = that.localFlowSeries;
                this.totalFlowSeries = that.totalFlowSeries;
        }  // END LocalFlowPattern(LocalFlowPattern)

        /**
         * Dropping the references makes computeFlowPattern create fresh series on its next call.
         */
        public void clearSeries() {
                patternSeries = null;
                localFlowSeries = null;
                totalFlowSeries = null;
        }  // END clearSeries()

        public void setPatternType(FlowPatternType patternType) {
                this.patternType = patternType;
        }  // END setPatternType(FlowPatternType)

        public HmsTimeSeries getTotalFlowSeries() {
                return totalFlowSeries;
        }  // END getTotalFlowSeries()

        /**
         * Only a reach is accepted; any other component reports error 40880 and returns -1 before
         * any series is reset. Returns 1 for the NONE type and 0 once both series are written.
         */
        public int computeFlowPattern() {
                //???-- make sure the component is a reach
                if(!component.getComponentType().equals(ComponentType.REACH)) {
                        ErrorProcessor.notifyError(40880, new Object[] {component.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        return -1;
                } else {
                } // END if-else

                //???-- clear all the dss buffers
                if(patternSeries != null) {
                        patternSeries.reset();
                } else {
                } // END if-else

                if(localFlowSeries != null) {
                        localFlowSeries.reset();
                } else {
                } // END if-else

                if(totalFlowSeries != null) {
                        totalFlowSeries.reset();
                } else {
                } // END if-else
                
                final HecDoubleArray calculatedFlows = new HecDoubleArray();
                final HecDoubleArray storedFlows = new HecDoubleArray();
                final doubleArrayContainer pattern = new doubleArrayContainer();
                final doubleArrayContainer inflow = new doubleArrayContainer();

                // num is the ordinate count the component reports; the sums and output arrays run
                // over it, so the pattern and inflow arrays must hold at least num values.
                int num = component.readSeries(calculatedFlows, storedFlows);
                inflowSeries.read(inflow);

                // INFLOW uses the calculated flows as the pattern, PATTERN reads a stored series
                // created on demand, OBSERVED copies the inflow, and NONE returns 1 without
                // writing anything.
                if(patternType.equals(FlowPatternType.INFLOW)) {
                        pattern.array = new double[calculatedFlows.numberElements()];
                        for(int zz = 0; zz < calculatedFlows.numberElements(); ++zz) {
                                pattern.array[zz] = calculatedFlows.element(zz).value();
                        }  // END for
                } else if(patternType.equals(FlowPatternType.PATTERN)) {
                        if(patternSeries == null) {
                                createPatternSeries();
                        } else {
                        } // END if-else

                        patternSeries.read(pattern);
                } else if(patternType.equals(FlowPatternType.OBSERVED)) {
                        pattern.array = new double[inflow.length];
                        for(int zz = 0; zz < inflow.length; ++zz) {
                                pattern.array[zz] = inflow.array[zz];
                        }  // END for
                } else {
                        return 1;
                }  // END if-else if ... else

                double calculatedSum = 0;
                double inflowSum = 0;
                double patternSum = 0;

                for(int zz = 0; zz < num; ++zz) {
                        calculatedSum += calculatedFlows.element(zz).value();
                        inflowSum += inflow.array[zz];
                        patternSum += pattern.array[zz];
                }  // END for

                double adjust;

                // adjust scales the pattern so the local flows sum to inflowSum minus
                // calculatedSum. For example, inflow summing 120, calculated flow 100 and a
                // pattern summing 40 give adjust 0.5, so a pattern value of 8 yields local flow 4.
                // A pattern sum of zero or less gives zero local flow, and inflow below the
                // calculated sum gives negative local flow.
                if(patternSum > 0) {
                        adjust = (inflowSum - calculatedSum) / patternSum;
                } else {
                        adjust = 0;
                }  // END if-else

                double[] local = new double[num];
                double[] total = new double[num];

                // Total adds the local flow to the stored flow, not to the calculated flow used in
                // the sums.
                for(int zz = 0; zz < num; ++zz) {
                        local[zz] = adjust * pattern.array[zz];
                        total[zz] = storedFlows.element(zz).value() + local[zz];
                }  // END for

                if(localFlowSeries == null) {
                        createLocalFlowSeries();
                } else {
                } // END if-else

                if(totalFlowSeries == null) {
                        createTotalFlowSeries();
                } else {
                } // END if-else

                localFlowSeries.setStoreDoubles(true);
                localFlowSeries.write(local, num, true);

                totalFlowSeries.setStoreDoubles(true);
                totalFlowSeries.write(total, num, true);

                return 0;
        }  // END computeFlowPattern()

        /**
         * The pathname line appears only once a pattern series exists, which this class creates
         * only in the PATTERN branch of computeFlowPattern; the result is 0 in every case.
         */
        public int writeReport(PrintWriter out) {
                out.println("Local Flow Pattern Type: " + patternType.toString());
                                
                if(patternSeries != null) {
                        out.println("Pathname: " + patternSeries.pathname());
                } else {
                } // END if-else

                return 0;
        }  // END writeReport(PrintWriter)

        /**
         * Each create method does nothing when its series exists; the pattern series gets a fixed
         * F part, while the local and total series take the component's output units instead.
         */
        protected void createPatternSeries() {
                if(patternSeries == null) {
                        patternSeries = new HmsTimeSeries();
                        patternSeries.setBPart(component.getLocationName());
                        patternSeries.setCPart(DataSettings.getFlowPatternCPart());
                        patternSeries.setFPart("LOCAL FLOW PATTERN");
                        patternSeries.reset();
                } else {
                } // END if-else
        }  // END createPatternSeries()

        protected void createLocalFlowSeries() {
                if(localFlowSeries == null) {
                        localFlowSeries = new HmsTimeSeries();
                        localFlowSeries.setBPart(component.getLocationName());
                        localFlowSeries.setCPart(DataSettings.getLocalFlowCPart());
                        localFlowSeries.setLocalUnitSystem(component.getOutputUnits());
                        localFlowSeries.reset();
                } else {
                } // END if-else
        }  // END createLocalFlowSeries()

        protected void createTotalFlowSeries() {
                if(totalFlowSeries == null) {
                        totalFlowSeries = new HmsTimeSeries();
                        totalFlowSeries.setBPart(component.getLocationName());
                        totalFlowSeries.setCPart(DataSettings.getTotalFlowCPart());
                        totalFlowSeries.setLocalUnitSystem(component.getOutputUnits());
                        totalFlowSeries.reset();
                } else {
                } // END if-else
        }  // END createTotalFlowSeries()

}  // END class LocalFlowPattern
