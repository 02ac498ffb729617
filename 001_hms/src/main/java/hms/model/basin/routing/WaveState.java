/*
 * Describes a kinematic-wave routing channel: a cross-section shape with bottom width (held in
 * lengthParameter), side slope, Manning's n and a step count, on top of the reach length and
 * energy slope kept by RouteState. The geometry methods read the bottomWidth and sideSlope fields,
 * which only validate fills from the parameters, so they see 0 until validate has run. Flow
 * follows a power law Q = flowCoefficient * A^exponent; updateCoefficients derives both numbers
 * from the parameters and caches them until updateNeeded is set again. Values arrive through
 * loadParameters, setParameterValue and the set...From methods, and changes are reported to the
 * owning KinematicWaveParameters through storeParameter and markChanged.
 */
package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.CrossSectionShape;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveState extends RouteState {
    
        /**
         * These static templates are shared by all instances; initialize builds each instance's
         * parameters from them at the segment's precision, and findParameter searches them by
         * name.
         */
        private static final ModelParameter defaultLength = new ModelParameter(KWaveChannelParameterType.LENGTH, new ParameterValue(0.1d, 200000.0f, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));
    
        private static final ModelParameter defaultEnergySlope = new ModelParameter(KWaveChannelParameterType.ENERGY_SLOPE, new ParameterValue(0.00001d, 0.8d, 4, DimensionType.NON_DIMENSIONAL, "M/M", "FT/F"));
    
        private static final ModelParameter defaultWidth = new ModelParameter(KWaveChannelParameterType.WIDTH, new ParameterValue(0.0d, 10000f, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));
    
        private static final ModelParameter defaultSideSlope = new ModelParameter(KWaveChannelParameterType.SIDE_SLOPE, new ParameterValue(0.0d, 10000f, 4, DimensionType.NON_DIMENSIONAL, "xH:1V", "xH:1V"));
    
        private static final ModelParameter defaultManningsN = new ModelParameter(KWaveChannelParameterType.MANNINGS_N, new ParameterValue(0.000100, 1.0f, 4, DimensionType.NON_DIMENSIONAL, "", ""));
    
        private static final ModelParameter defaultNumberSteps = new ModelParameter(KWaveChannelParameterType.NUMBER_STEPS, new ParameterValue(1.0, 100.0f, 0, DimensionType.NON_DIMENSIONAL, "", ""));
    
        /**
         * The templates are listed in the order length, energy slope, Manning's n, steps, side
         * slope, width, and findParameter returns the first name match in that order.
         */
        private static List parameterTemplates = new ArrayList();

        static {
        parameterTemplates.add(defaultLength);
        parameterTemplates.add(defaultEnergySlope);
        parameterTemplates.add(defaultManningsN);
        parameterTemplates.add(defaultNumberSteps);
        parameterTemplates.add(defaultSideSlope);
        parameterTemplates.add(defaultWidth);
    }

        /**
         * initialize sets this to TRAPEZOID, and after construction only parseShape changes it.
         */
        private CrossSectionShape shape;

        /**
         * Built from the WIDTH template, so it holds the bottom width (the diameter for a circle),
         * not the reach length, which is the inherited length field.
         */
        private ModelParameter lengthParameter;

        private ModelParameter sideSlopeParameter;

        private ModelParameter manningsNParameter;

        private ModelParameter numberStepsParameter;

        /**
         * Working copies of the width and side slope used by wettedArea, topWidth, wettedPerimeter
         * and depthForFlow. validate writes them from the parameters.
         */
        private double bottomWidth;

        private double sideSlope;

        /**
         * Cached power-law coefficient and exponent. Read them through getFlowCoefficient and
         * getExponent, which recompute both while updateNeeded is true.
         */
        private double flowCoefficient;

        private double exponent;

        /**
         * Starts true so that the first coefficient read computes the values; setUnitSystem sets
         * it again.
         */
        private boolean updateNeeded = true;

        /**
         * Takes the shape and builds new ModelParameters from the four channel parameters of
         * state. The geometry fields are not carried over, so bottomWidth and sideSlope are 0 and
         * the coefficients are recomputed on first use.
         */
        public WaveState(RoutingSegment segment, WaveState state) {
        super(segment, state);
            this.shape = state.getShape();;
            this.lengthParameter = new ModelParameter(state.getLengthParameter());;
            this.sideSlopeParameter = new ModelParameter(state.getSideSlopeParameter());;
            this.manningsNParameter = new ModelParameter(state.getManningsNParameter());;
            this.numberStepsParameter = new ModelParameter(state.getNumberStepsParameter());;
    }
    
    /**
     * Builds defaults through initialize at the segment's precision, and then takes values from
     * state when one is given.
     */
    public WaveState(RoutingSegment segment, RouteState state)
    {
        super(segment, state);
        initialize(segment.getPrecision());
        
        // Carry over length, energy slope and Manning's n from the given state
        if (state != null)
        {
            length.setValue(state.getLength());
            energySlope.setValue(state.getEnergySlope());
            // Manning's n is taken from state.getLengthParameterValue(), which in this class
            // returns the Manning's n parameter's format.
            manningsNParameter.setValue(state.getLengthParameterValue());
        }
    }
    
        /**
         * Sets the defaults: trapezoid shape, every parameter from its template at the given
         * precision, and two steps. lengthParameter comes from the WIDTH template.
         */
        private synchronized void initialize(int precision) {
        shape = CrossSectionShape.TRAPEZOID;
        length = new ModelParameter(defaultLength, precision);
        energySlope = new ModelParameter(defaultEnergySlope, precision);
        lengthParameter = new ModelParameter(defaultWidth, precision);
        sideSlopeParameter = new ModelParameter(defaultSideSlope, precision);
        manningsNParameter = new ModelParameter(defaultManningsN, precision);
        numberStepsParameter = new ModelParameter(defaultNumberSteps, precision);
        numberStepsParameter.setValueFromString("2");
    }
    
    /**
     * Reads n through getLengthParameterValue and the square root of the inherited energy slope,
     * plus, as each shape needs, the width parameter or the side slope. It reads the parameters,
     * not the bottomWidth and sideSlope fields, and clears updateNeeded when done.
     */
    private void updateCoefficients() {
                CrossSectionShape shape = getShape();

                double n = getLengthParameterValue().getValue().value();
                double sqrtSlope = Math.sqrt(getDefaultEnergySlope().getValue().value());


                double exponent = 0.0;
                double flowCoefficient = 0.0;

                if (shape.equals(CrossSectionShape.CIRCULAR)) {
                    exponent = 1.25;
                    flowCoefficient = (0.503/n)*Math.pow(getLengthCopy().getValue().value(),(1/6.)) * sqrtSlope;
                }
                else if (shape.equals(CrossSectionShape.TRIANGLE)) {
                    exponent = 4/3.;
                    double base = getSideSlopeCopy().getValue().value();
                    flowCoefficient = (0.63/n)*Math.pow(base/(1+base*base),1/3.) * sqrtSlope;
                }
                else if (shape.equals(CrossSectionShape.DEEP)) {
                    exponent = 4/3.;
                    // E.g. with n 0.04 and slope 0.0004 this gives 0.48/0.04 * 0.02 = 0.24.
                    flowCoefficient = (0.48/n)* sqrtSlope;
                }
                else if (shape.equals(CrossSectionShape.RECTANGLE)) {
                    exponent = 5/3.;
                    flowCoefficient = (1/n)*Math.pow(getLengthCopy().getValue().value(),-2/3.) * sqrtSlope;
                }
                // Power-law fit of the conveyance function through the depths 0.15 and 1.5,
                // using the bottom width and the side slope "zx".
                else {
                    // Every shape other than the four above takes this branch, TRAPEZOID included.
                    double zx          = getSideSlopeCopy().getValue().value();
                    // This is twice sqrt(1+zx^2), so Bw + x*this is the trapezoid's wetted
                    // perimeter at depth x, and each conv is area^(5/3) / perimeter^(2/3).
                    double sqrtOnePlus_zx2 = 2*Math.sqrt(1 + zx*zx);
                    double Bw          = getLengthCopy().getValue().value(); // i.e., waveState.bottomWidth
                    double x1          = 0.15;
                    double x2          = 1.5;
                    double convFactor1 = x1*(Bw+zx*x1);
                    double convFactor2 = x2*(Bw+zx*x2);
                    double exp         = 5/3.;
                    double conv1       = Math.pow(convFactor1,exp)*Math.pow(1/(Bw+x1*sqrtOnePlus_zx2),exp-1);
                    double conv2       = Math.pow(convFactor2,exp)*Math.pow(1/(Bw+x2*sqrtOnePlus_zx2),exp-1);
                    // Cc is the slope of log conv against log area between the two depths. E.g. Bw
                    // 10 and zx 0 give about 1.60, a little under the rectangle's 5/3.
                    double Cc          = (Math.log(conv2) - Math.log(conv1))/(Math.log(convFactor2) - Math.log(convFactor1));
                    // Cm is chosen so that Cm * area^Cc at depth 1.5 equals conv2 * sqrtSlope / n,
                    // which makes the fit pass exactly through that point.
                    double Cm          = (1/n)*(conv2/Math.pow(convFactor2,Cc))*sqrtSlope;

                    exponent = Cc;
                    flowCoefficient = Cm;
                }
                // The results are stored before the flag is cleared, so later reads use the cache
                // instead of recomputing.
                setFlowCoefficient(flowCoefficient);
                setExponent(exponent);
                setUpdateNeeded(false);
            }
    
    /**
     * This lazy read recomputes both cached values first whenever updateNeeded is set; getExponent
     * works the same way.
     */
    private double getFlowCoefficient() {
        if (isUpdateNeeded())
            updateCoefficients();
        return flowCoefficient;
    }
    
    private void setFlowCoefficient (double coefficient) {
        flowCoefficient = coefficient;
    }
    
    private double getExponent() {
        if (isUpdateNeeded())
            updateCoefficients();
        return exponent;
    }
    
    private void setExponent(double value) {
        exponent = value;
    }
    
    private boolean isUpdateNeeded()
    {
        return updateNeeded;
    }
    
    protected void setUpdateNeeded(boolean set)
    {
        updateNeeded = set;
    }
    
    /**
     * Uses the bottomWidth and sideSlope fields. A non-positive depth or an unrecognized shape
     * gives 0.
     */
    @Override
    public double wettedArea(double depthValue) {
        double wettedArea = 0.0;
        
        if (depthValue > 0.0) {
            double depth = depthValue;
            CrossSectionShape shape = getShape();
            
            if (shape.equals(CrossSectionShape.CIRCULAR)) {
                // bottomWidth is the diameter here. theta goes from 2*pi at depth 0 (area 0)
                // through pi at the radius (pi*r^2/2) to 0 at the full diameter (pi*r^2).
                double radius = bottomWidth/2;
                double theta = 2 * Math.acos((depth-radius)/radius);
                wettedArea = radius*radius*(Math.PI-1/2.*(theta-Math.sin(theta)));
            }
            // Handle both rectangular and deep channels
            else if (shape.equals(CrossSectionShape.RECTANGLE) || shape.equals(CrossSectionShape.DEEP)) {
                wettedArea = depth*bottomWidth;
            }
            else if (shape.equals(CrossSectionShape.TRIANGLE)) {
                // Two side triangles, each sideSlope*depth wide, give sideSlope*depth^2; e.g.
                // slope 2 and depth 3 give 18.
                wettedArea = depth*sideSlope*depth;
            }
            else if (shape.equals(CrossSectionShape.TRAPEZOID)) {
                // Area = Bw*H + zx*H^2
                wettedArea = depth*(bottomWidth+sideSlope*depth);
            }
        }
        return wettedArea;
    }
    
    
    /**
     * Derivative of the power-law flow with respect to area at this depth. E.g. coefficient 2,
     * exponent 5/3 and area 8 give 2 * 5/3 * 4 = 13.3. A non-positive depth gives 0.
     */
    @Override
    public double wettedAreaDerivative(double depth) {
        double derivative = 0.0;
        
        if (depth>0.0) {
            double coefficient = getFlowCoefficient();
            double exponent = getExponent();
            
            derivative = coefficient*exponent*Math.pow(wettedArea(depth),exponent-1.);
        }
        return derivative;
    }
    
    /**
     * Returns the Manning's n format; updateCoefficients and the RouteState constructor read n
     * through this method.
     */
    @Override
    public ParameterValue getLengthParameterValue() {
        return getManningsNParameter().getFormat();
    }
    
    @Override
    public RouteType getShapeType()
    {
        return RouteType.KINEMATIC_WAVE;
    }
    
    /**
     * Inverts the power law for the area, A = (Q/coefficient)^(1/exponent), then solves the
     * shape's area formula for depth. E.g. coefficient 2, exponent 5/3 and Q 64 give A = 32^0.6 =
     * 8, which a rectangle of width 4 turns into depth 2. A flow of 0 or less returns 0.
     */
    @Override
    public double depthForFlow(double flowValue) {
        double depth = 0.0;
        
        if (flowValue > 0.0) {
            // calculate the wetted area
            double wetArea = 0.0;
            double flow = flowValue;
            double flowCoef = getFlowCoefficient();
            double exponent = getExponent();
            
            wetArea = Math.pow(flow/flowCoef,1/exponent);
            
            // Now we want to get a depth
            CrossSectionShape shape = getShape();
            
            if (shape.equals(CrossSectionShape.CIRCULAR)) {
                // Secant iterations on the wetted area, starting from the
                // depths 0 and the diameter of the circle.
                double x1 = 0.0;
                double x2 = bottomWidth;
                
                int convergenceCount = 0;
                double f1 = 0.0-wetArea;
                double f2 = wettedArea(x2)-wetArea;
                double xR = 0;
                // Takes at most 15 secant steps and stops once the area misses by under 1e-4;
                // otherwise the last estimate xR is returned as it stands.
                while (convergenceCount < 15) {
                    convergenceCount++;
                    xR = x2-f2/(f2-f1)*(x2-x1);
                    double fR = wettedArea(xR)-wetArea;
                    if (Math.abs(fR) < 1e-4) {
                        break;
                    }
                    x1 = x2;
                    f1 = f2;
                    x2 = xR;
                    f2 = fR;
                }
                depth = xR;
            }
            else if (shape.equals(CrossSectionShape.RECTANGLE) || shape.equals(CrossSectionShape.DEEP)) {
                // A zero width leaves the depth at 0 rather than dividing by it.
                if (bottomWidth > 0.0) {
                    depth = wetArea/bottomWidth;
                }
            }
            else if (shape.equals(CrossSectionShape.TRIANGLE)) {
                if (sideSlope > 0.0) {
                    depth = Math.sqrt(wetArea/sideSlope);
                }
            }
            else if (shape.equals(CrossSectionShape.TRAPEZOID)) {
                // Positive root of sideSlope*d^2 + bottomWidth*d - A = 0; e.g. width 4, slope 1
                // and area 12 give (-4 + 8)/2 = 2. A zero side slope falls back to the rectangle
                // formula.
                if (sideSlope > 0.0) {
                    double argument = bottomWidth*bottomWidth+4*sideSlope*wetArea;
                    double sqrt = Math.sqrt(argument);
                    depth = (-bottomWidth + sqrt)/(2*sideSlope);
                }
                else if (bottomWidth > 0.0) {
                    depth = wetArea/bottomWidth;
                }
            }
        }
        return depth;
    }
    
    /**
     * Water-surface width at a depth. For a circle it is the chord 2*sqrt(D*d - d^2), which equals
     * the diameter D at half depth.
     */
    @Override
    public double topWidth(double depthValue) {
        double topWidth = 0.0;
        
        if (depthValue > 0.0) {
            double depth = depthValue;
            CrossSectionShape shape = getShape();
            
            if (shape.equals(CrossSectionShape.CIRCULAR)) {
                topWidth = 2*Math.sqrt(bottomWidth*depth-depth*depth);
            }
            else if (shape.equals(CrossSectionShape.RECTANGLE) || shape.equals(CrossSectionShape.DEEP)) {
                topWidth = bottomWidth;
            }
            else if (shape.equals(CrossSectionShape.TRIANGLE)) {
                topWidth = 2*sideSlope*depth;
            }
            else if (shape.equals(CrossSectionShape.TRAPEZOID)) {
                topWidth = bottomWidth + 2*sideSlope*depth;
            }
        }
        return topWidth;
    }
    
    /**
     * Gives coefficient * A^(exponent-1), which equals the power-law flow divided by the area; a
     * non-positive depth gives 0.
     */
    @Override
    public double conveyance(double depthValue) {
        double conveyance = 0.0;
        if (depthValue > 0.0) {
            double depth = depthValue;
            double coefficient = getFlowCoefficient();
            double exponent = getExponent();
            
            conveyance = coefficient*Math.pow(wettedArea(depth),exponent-1.0);
        }
        return conveyance;
    }
    
    @Override
    public double wettedPerimeter(double depthValue) {
        double wettedPerimeter = 0.0;
        if (depthValue > 0.0) {
            double depth = depthValue;
            
            CrossSectionShape shape = getShape();
            if (shape.equals(CrossSectionShape.CIRCULAR)) {
                // Below the diameter, theta = 2*acos((r-d)/r) is the angle of the wetted arc, so d
                // = r gives pi*r, half the circumference. At or above the diameter the full
                // circumference pi*D is used.
                if (depth < bottomWidth) {
                    double radius = bottomWidth/2.0;
                    double theta = 2 * Math.acos((radius-depth)/radius);
                    wettedPerimeter = radius * theta;
                }
                else {
                    wettedPerimeter = Math.PI*bottomWidth;
                }
            }
            else if (shape.equals(CrossSectionShape.RECTANGLE) || shape.equals(CrossSectionShape.DEEP)) {
                wettedPerimeter = bottomWidth + 2.0*depth;
            }
            else if (shape.equals(CrossSectionShape.TRIANGLE)) {
                // Two sloped sides, each depth*sqrt(sideSlope^2+1) long; the trapezoid adds the
                // bottom width to these.
                wettedPerimeter = 2.0*depth*Math.sqrt(Math.pow(sideSlope,2)+1);
            }
            else if (shape.equals(CrossSectionShape.TRAPEZOID)) {
                wettedPerimeter = bottomWidth+2*depth*Math.sqrt(Math.pow(sideSlope,2)+1);
            }
        }
        return wettedPerimeter;
    }
    
    /**
     * Applies the precision to the four parameters held here, then passes it on to
     * RouteState.setPrecision.
     */
    @Override
    public synchronized void setPrecision(int precision) {
        getLengthParameter().setPrecision(precision);
        getSideSlopeParameter().setPrecision(precision);
        getManningsNParameter().setPrecision(precision);
        getNumberStepsParameter().setPrecision(precision);
        
        super.setPrecision(precision);
    }
    
    /**
     * Adds its own error count to RouteState's, and each failed check reports an error with the
     * element's name and counts 1. Passing checks also copy the width and side slope into
     * bottomWidth and sideSlope, which the geometry methods read.
     */
    @Override
    public int validate() {
        
        int errorCount = 0;
        
        errorCount += super.validate();
        
        Object[] extra = new Object[1];
        extra[0] = getOwner().getElement().getName();
        
        
        // Manning's N
        ParameterValue param = getManningsNParameter().getFormat();
        if (!param.isDefined()) {
            ErrorProcessor.notifyError(40745, extra, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            errorCount++;
        }
        else if (param.getStatus() != 0) {
            ErrorProcessor.notifyError(40746, extra, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            errorCount++;
        }
        
        // Bottom Width
        CrossSectionShape shape = getShape();
        // Width is read only for shapes that use it, so for TRIANGLE bottomWidth keeps its
        // previous value.
        if (shape.equals(CrossSectionShape.CIRCULAR) || shape.equals(CrossSectionShape.RECTANGLE) || shape.equals(CrossSectionShape.DEEP) || shape.equals(CrossSectionShape.TRAPEZOID) ) {
            ParameterValue param1 = getLengthParameter().getFormat();
            if (!param1.isDefined()) {
                ErrorProcessor.notifyError(40747, extra, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                errorCount++;
            }
            else if (param1.getStatus() != 0) {
                ErrorProcessor.notifyError(40748, extra, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                errorCount++;
            }
            else {
                bottomWidth = param1.getValue().value();
            }
        }
        
        // Side Slope
        if (shape.equals(CrossSectionShape.TRAPEZOID) || shape.equals(CrossSectionShape.TRIANGLE)) {
            // Side slope is read only for TRAPEZOID and TRIANGLE, and the other shapes leave
            // sideSlope as it was.
            ParameterValue param1 = getSideSlopeParameter().getFormat();
            if (!param1.isDefined()) {
                ErrorProcessor.notifyError(40749, extra, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                errorCount++;
            }
            else if (param1.getStatus() != 0) {
                ErrorProcessor.notifyError(40750, extra, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                errorCount++;
            }
            else {
                sideSlope = param1.getValue().value();
            }
        }
        
        if (!(shape.equals(CrossSectionShape.TRAPEZOID)|| shape.equals(CrossSectionShape.DEEP)||shape.equals(CrossSectionShape.CIRCULAR)||shape.equals(CrossSectionShape.RECTANGLE)|| shape.equals(CrossSectionShape.TRIANGLE)))
        {
            ErrorProcessor.notifyError(40751, extra, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        
        // Number of steps
        ParameterValue param2 = getNumberStepsParameter().getFormat();
        // Unlike the checks above, this one does not test isDefined or the status; it only
        // requires an integer value of at least 1.
        if (param2.intValue() < 1) {
            ErrorProcessor.notifyError(40752, extra, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            errorCount++;
        }
        
        return errorCount;
        
    }
    
    /**
     * loadParameters sets the parameters from the list of records.
     * Expected keys are:
     * <LI>    Shape
     * <LI>    LENGTH
     * <LI>    ENERGY_SLOPE
     * <LI>    WIDTH
     * <LI>    SIDE_SLOPE
     * <LI>    MANNINGS_N
     * <LI>    NUMBER_STEPS
     * <BR>A record is only used if it has not been flagged as processed yet,
     * and it is flagged once its value has been set.
     * @param records a List of ParameterRecords
     * @see hms.util.ParameterRecord
     */
    @Override
    public void loadParameters(List records) {
        ParameterValue tmp = new ParameterValue();
        tmp.setPrecision(2);
        int n = records.size();
        
        for (int i=0; i<n; i++) {
            ParameterRecord record = (ParameterRecord)records.get(i);
            
            if (record.processed == false) {
                // Keys are matched with blanks removed. LENGTH sets the inherited reach length,
                // while WIDTH goes into lengthParameter through setWidthFromString.
                KWaveChannelParameterType parameterType = KWaveChannelParameterType.fromNoBlanksString(record.key);
                
                switch (parameterType) {
                    // ENERGY_SLOPE and WIDTH are set from the raw string, and the other types are
                    // first parsed with ModelParameter.parseDouble.
                    case ENERGY_SLOPE:
                        setEnergySlopeFromString(record.value);
                        record.processed = true;
                        break;
                    case LENGTH:
                        setLength(ModelParameter.parseDouble(record.value));
                        record.processed = true;
                        break;
                    case MANNINGS_N:
                        setManningsNFromValue(ModelParameter.parseDouble(record.value));
                        record.processed = true;
                        break;
                    case NUMBER_STEPS:
                        setNumberStepsFromValue(ModelParameter.parseDouble(record.value));
                        record.processed = true;
                        break;
                    case SIDE_SLOPE:
                        setSideSlopeFromValue(ModelParameter.parseDouble(record.value));
                        record.processed = true;
                        break;
                    case WIDTH:
                        setWidthFromString(record.value);
                        record.processed = true;
                        break;
                    default:
                        break;
                }
                // No case above handles Shape, so it is matched here by name, ignoring case. The
                // record is flagged before parseShape runs, so an unrecognized shape name is still
                // consumed and leaves the shape unchanged.
                if (record.processed == false) {
                    
                    if (record.key.compareToIgnoreCase("Shape") == 0) {
                        record.processed = true;
                        
                        parseShape(record.value);
                    }
                } // don't know the parameter
            } // record already parsed
        } // for each parameter record
    } // loadParameters
    
    
    /**
     * Writes the inherited output, the shape name, n and the step count. It then writes the width
     * only for shapes that use one and the side slope only for TRAPEZOID and TRIANGLE, which are
     * the same sets validate reads.
     */
    @Override
    public synchronized void print(PrintWriter writer) {
        super.print(writer);
        
        if (shape.equals(CrossSectionShape.TRAPEZOID)) {
            writer.println("     Shape: Trapezoid");
        }
        else if (shape.equals(CrossSectionShape.DEEP)) {
            writer.println("     Shape: Deep");
        }
        else if (shape.equals(CrossSectionShape.CIRCULAR)) {
            writer.println("     Shape: Circular");
        }
        else if (shape.equals(CrossSectionShape.TRIANGLE)) {
            // "Triangular" and "Rectangular" contain the TRI and RECT prefixes that parseShape
            // tests, but not the full words TRIANGLE and RECTANGLE.
            writer.println("     Shape: Triangular");
        }
        else if (shape.equals(CrossSectionShape.RECTANGLE)) {
            writer.println("     Shape: Rectangular");
        }
        
        getManningsNParameter().writeValue(writer);
        
        getNumberStepsParameter().writeValue(writer);
        
        if (shape.equals(CrossSectionShape.TRAPEZOID) ||
            shape.equals(CrossSectionShape.DEEP) ||
            shape.equals(CrossSectionShape.RECTANGLE) ||
            shape.equals(CrossSectionShape.CIRCULAR)) {
            getLengthParameter().writeValue(writer);
        }
        if (shape.equals(CrossSectionShape.TRAPEZOID) ||
            shape.equals(CrossSectionShape.TRIANGLE)) {
            getSideSlopeParameter().writeValue(writer);
        }
    }
    
    //---------------------------------------------------------------------
    // private methods
    //---------------------------------------------------------------------
    public synchronized ModelParameter getManningsNParameter() {
        return manningsNParameter;
    }
    
    private synchronized ModelParameter getSideSlopeParameter() {
        return sideSlopeParameter;
    }
    
    public synchronized ModelParameter getLengthParameter() {
        return lengthParameter;
    }
    
    private synchronized ModelParameter getNumberStepsParameter() {
        return numberStepsParameter;
    }
    
    public synchronized CrossSectionShape getShape() {
        return shape;
    }
    
    /**
     * These return the inherited getLength and getEnergySlope values, not the static templates.
     */
    public synchronized ParameterValue getDefaultLength() {
        return getLength();
    }
    public synchronized ParameterValue getDefaultEnergySlope() {
        return getEnergySlope();
    }
    /**
     * Each of these returns a new ParameterValue built from the parameter's format, so callers get
     * a separate object rather than the format itself.
     */
    public synchronized ParameterValue getLengthCopy() {
        return new ParameterValue(getLengthParameter().getFormat());
    }
    public synchronized ParameterValue getSideSlopeCopy() {
        return new ParameterValue(getSideSlopeParameter().getFormat());
    }
    public synchronized ParameterValue getManningsNCopy() {
        return new ParameterValue(getManningsNParameter().getFormat());
    }
    public synchronized ParameterValue getNumberStepsCopy() {
        return new ParameterValue(getNumberStepsParameter().getFormat());
    }
    
    /**
     * parseShape receives
     * the String shape, parses it and sets the cross section shape
     * to the matching type.
     * @param shape String read from input file
     * @return 0 if set or unchanged, -1 if the shape is not recognized
     */
    public synchronized int parseShape(String shape) {
        String upperShape = shape.toUpperCase();
        // A name that contains the full word for the current shape returns 0 without calling
        // markChanged. "Rectangular" as printed does not contain RECTANGLE, so it goes on to the
        // prefix checks and does notify the owner.
        if (this.shape.equals(CrossSectionShape.TRAPEZOID) && ((upperShape.indexOf("TRAPEZOID") > -1))) {
            // no need to set it
            return 0;
        }
        if (this.shape.equals(CrossSectionShape.DEEP) && ((upperShape.indexOf("DEEP") > -1))) {
            // no need to set it
            return 0;
        }
        if (this.shape.equals(CrossSectionShape.CIRCULAR) && ((upperShape.indexOf("CIRCULAR") > -1) )) {
            // no need to set it
            return 0;
        }
        if (this.shape.equals(CrossSectionShape.RECTANGLE) && ((upperShape.indexOf("RECTANGLE") > -1) )) {
            // no need to set it
            return 0;
        }
        if (this.shape.equals(CrossSectionShape.TRIANGLE) && ((upperShape.indexOf("TRIANGLE") > -1) )) {
            // no need to set it
            return 0;
        }
        int value = 0;
        
        // Prefixes are tested in the order TRAP, DEEP, CIR, RECT, TRI, and the first match wins.
        // No match returns -1 and keeps the current shape.
        if (upperShape.indexOf("TRAP") > -1) {
            this.shape = CrossSectionShape.TRAPEZOID;
        }
        else if (upperShape.indexOf("DEEP") > -1) {
            this.shape= CrossSectionShape.DEEP;
        }
        else if (upperShape.indexOf("CIR") > -1) {
            this.shape = CrossSectionShape.CIRCULAR;
        }
        else if (upperShape.indexOf("RECT") > -1) {
            this.shape = CrossSectionShape.RECTANGLE;
        }
        else if (upperShape.indexOf("TRI") > -1) {
            this.shape = CrossSectionShape.TRIANGLE;
        }
        else {
            value = -1;
        }
        // Runs on every path that reaches this point, including an unrecognized name.
        markChanged();
        return value;
    }
    
    /**
     * These setters delegate to the inherited setParameter with the matching parameter and return
     * its result.
     */
    public synchronized int setLengthFromString(String s) {
        return setParameter(getLengthParameter(), s);
    }
    
    public synchronized int setLengthFromValue(HecDouble d) {
        return setParameter(getLengthParameter(), d);
    }
    public synchronized int setSideSlopeFromString(String s) {
        return setParameter(getSideSlopeParameter(), s);
    }
    
    public synchronized int setSideSlopeFromValue(HecDouble d) {
        return setParameter(getSideSlopeParameter(), d);
    }
    
    public synchronized int setManningsNFromString(String s) {
        return setParameter(getManningsNParameter(), s);
    }
    
    public synchronized int setManningsNFromValue(HecDouble d) {
        return setParameter(getManningsNParameter(), d);
    }
    public synchronized int setNumberStepsFromString(String s) {
        return setParameter(getNumberStepsParameter(), s);
    }
    
    public synchronized int setNumberStepsFromValue(HecDouble d) {
        return setParameter(getNumberStepsParameter(), d);
    }
    
    /**
     * Passes the parameter on to the owning routing method.
     */
    @Override
    protected void storeParameter(ModelParameter param) {
        ((KinematicWaveParameters)getOwner()).applyValue(param);
    }
    
    /**
     * The owner must be a KinematicWaveParameters, as in storeParameter; any other owner type
     * makes the cast throw ClassCastException.
     */
    private void markChanged() {
        ((KinematicWaveParameters)getOwner()).notifyShapeChanged();
    }
    
    /**
     * Returns 1 when the value was applied and 0 when the parameter's type is not a
     * KWaveChannelParameterType. LENGTH sets the inherited reach length, and WIDTH sets
     * lengthParameter.
     */
    @Override
    public int setParameterValue(ModelParameter param, HecDouble value) {
        int parametersSet = 0;
        
        if (param.getType() instanceof KWaveChannelParameterType) {
            KWaveChannelParameterType parameter = (KWaveChannelParameterType) param.getType();
            
            switch (parameter) {
                case ENERGY_SLOPE:
                    setEnergySlope(value);
                    parametersSet++;
                    break;
                case LENGTH:
                    setLength(value);
                    parametersSet++;
                    break;
                case MANNINGS_N:
                    setManningsNFromValue(value);
                    parametersSet++;
                    break;
                case NUMBER_STEPS:
                    setNumberStepsFromValue(value);
                    parametersSet++;
                    break;
                case SIDE_SLOPE:
                    setSideSlopeFromValue(value);
                    parametersSet++;
                    break;
                case WIDTH:
                    setLengthFromValue(value);
                    parametersSet++;
                    break;
                default:
                    // Reached only for a KWaveChannelParameterType constant that has no case
                    // above.
                    throw new IllegalArgumentException("parameter type = " + parameter);

            }
        }
        
        return parametersSet;
        
    }

    /**
     * Types that are not KWaveChannelParameterType get a new empty ParameterValue. ENERGY_SLOPE
     * and LENGTH return the inherited values, and the other four get new ParameterValues built
     * from this state's parameters.
     */
    @Override
    public ParameterValue getParameterValue(ModelParameter param) {
        
        ParameterValue result = new ParameterValue();
        
        if (param.getType() instanceof KWaveChannelParameterType) {
            KWaveChannelParameterType parameter = (KWaveChannelParameterType) param.getType();
            
            switch (parameter) {
                case ENERGY_SLOPE:
                    result = getDefaultEnergySlope();
                    break;
                case LENGTH:
                    result = getDefaultLength();
                    break;
                case MANNINGS_N:
                    result = getManningsNCopy();
                    break;
                case NUMBER_STEPS:
                    result = getNumberStepsCopy();
                    break;
                case SIDE_SLOPE:
                    result = getSideSlopeCopy();
                    break;
                case WIDTH:
                    result = getLengthCopy();
                    break;
                default:
                    throw new IllegalArgumentException("parameter type = " + parameter);

            }
        }
        
        return result;
    }
    
    /** The reach length and the bottom width follow the reach's unit system, as n does. */
    @Override
    public void setUnitSystem(int unitSystem) {
        super.setUnitSystem(unitSystem);
        length.getValue().convertUnits(unitSystem);
        lengthParameter.getValue().convertUnits(unitSystem);
        // The width that updateCoefficients reads has just been converted, so the cached
        // coefficient must be recomputed on the next read.
        setUpdateNeeded(true);
    }

    /**
     * Only Manning's n is listed, both here and in getSelectableParameters.
     */
    @Override
    public List getParameterList() {
        
        List parameterList = new ArrayList();
        
        parameterList.add(getManningsNParameter());
        
        return parameterList;
        
    }
    
    @Override
    public List getSelectableParameters() {
        
        List parameterList = new ArrayList();
        
        parameterList.add(getManningsNParameter());
        
        return parameterList;
        
    }
    
    /**
     * Searches the templates by getName, ignoring case, and casts each one to BaseflowFactory. It
     * returns the first match, and no match throws IllegalArgumentException.
     */
    static public BaseflowFactory findParameter(String name) {
        Iterator parameterItr = parameterTemplates.iterator();
        BaseflowFactory candidate;
  
        while (parameterItr.hasNext()) {
            candidate = (BaseflowFactory) parameterItr.next();
            
            if (candidate.getName().equalsIgnoreCase(name)) {
                return candidate;
            }
        }
  
        throw new IllegalArgumentException(name + " is not a valid KWaveChannel parameter");
    }

    /*
     * The kinematic wave route reads and sets the channel under the names below.
     */

    public double depthFromFlow(double flow) {
        return depthForFlow(flow);
    }

    public double velocityFromDepth(double depth) {
        return getVelocity(depth);
    }

    public ParameterValue getManningsN() {
        return getManningsNCopy();
    }

    public ParameterValue getNumberOfSteps() {
        return getNumberStepsCopy();
    }

    public ParameterValue getSideSlope() {
        return getSideSlopeCopy();
    }

    /** The bottom width (or diameter), which this state keeps in its length parameter. */
    public ParameterValue getWidth() {
        return getLengthCopy();
    }

    /**
     * Energy slope is kept by RouteState. The string form goes through setParameter, and the value
     * form goes through the inherited setEnergySlope.
     */
    public synchronized int setEnergySlopeFromString(String s) {
        return setParameter(energySlope, s);
    }

    public synchronized int setEnergySlopeFromValue(HecDouble d) {
        return setEnergySlope(d);
    }

    /**
     * The width setters are aliases for the lengthParameter setters, since that parameter holds
     * the bottom width.
     */
    public synchronized int setWidthFromString(String s) {
        return setLengthFromString(s);
    }

    public synchronized int setWidthFromValue(HecDouble d) {
        return setLengthFromValue(d);
    }
}
