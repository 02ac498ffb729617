/*
 * Holds the settings that shape a frequency curve: distribution type, output pathname, expected
 * probability flag, confidence limits, an optional list of frequencies, and graphical method
 * options with their ordinates, frequencies, years of record and parameter ID. Array setters store
 * their own copies, while array getters hand back the stored arrays themselves. setGraphicalMethod
 * keeps the two graphical Booleans consistent with the chosen method. Some accessors are aliases:
 * the non-standard and user frequency arrays are one field, and the non-standard frequency flag is
 * the negation of the default frequency flag.
 */
package hec2.gfa.model;

public class FrequencyCurveParameters {
    /**
     * Stays NONE until a distribution is chosen; the Bulletin17bInput conversion in
     * FrequencyAnalysisInput sets it to PEARSON3.
     */
    private DistributionType  distributionType = DistributionType.NONE;
    private String freqCurvePathname;
    private boolean computeExpectedProbability = true;
    private boolean useDefaultConfidenceLevel = true;
    // 90 percent confidence bounds
    private double upperConfidenceLevel = 0.05;  
    /**
     * The upper level holds the smaller value, and 0.95 - 0.05 leaves the 0.90 band between the
     * two limits.
     */
    private double lowerConfidenceLevel = 0.95;
    /**
     * The default frequencies apply while this is true. Changing the flag never clears
     * _userFrequencyArray, so its content survives either way.
     */
    private boolean _useDefaultFrequencies = true;
    private double[] _userFrequencyArray;
    // Graphical method options:
    private boolean _useUserGraphicalOrdinates = false;
    private boolean _interpolateGraphicalOrdinates = false;
    /**
     * Kept even when the graphical method turns interpolation off.
     */
    private InterpolationMethod _interpolationMethod = InterpolationMethod.CUBIC_SPLINE;
    /**
     * setGraphicalMethod derives the two Booleans above from this field. At the initial NONE both
     * Booleans start false, which matches the default branch of that switch.
     */
    private GraphicalFrequencyMethod _graphicalMethod = GraphicalFrequencyMethod.NONE;
    private double[] _graphicalOrdinates;
    private double[] _graphicalFrequencies;
    private int _graphicalEquivalentYearsOfRecord;
    private int _graphicalParameterID;

    public FrequencyCurveParameters() {
    }
    
    /**
     * Copies scalar and enum fields directly and duplicates each non-empty array. An empty array
     * in the source becomes null in the copy, whereas the setters keep an empty array as a new
     * empty array.
     */
    FrequencyCurveParameters(FrequencyCurveParameters parameters) { 
        distributionType = parameters.distributionType;
        freqCurvePathname = parameters.freqCurvePathname;
        computeExpectedProbability = parameters.computeExpectedProbability;
        useDefaultConfidenceLevel = parameters.useDefaultConfidenceLevel;
        upperConfidenceLevel = parameters.upperConfidenceLevel;  
        lowerConfidenceLevel = parameters.lowerConfidenceLevel;
        _useDefaultFrequencies = parameters._useDefaultFrequencies;
        // Example: a source array of length 3 yields a new length-3 array with the same values,
        // while length 0 or null yields null.
        if (parameters._userFrequencyArray != null && parameters._userFrequencyArray.length > 0) {
            int size = parameters._userFrequencyArray.length;
            _userFrequencyArray = new double[size];
            System.arraycopy(parameters._userFrequencyArray, 0, _userFrequencyArray, 0, size);
        }
        else {
            _userFrequencyArray = null;
        }
        _useUserGraphicalOrdinates = parameters._useUserGraphicalOrdinates;
        _interpolateGraphicalOrdinates = parameters._interpolateGraphicalOrdinates;
        _interpolationMethod = parameters._interpolationMethod;
        _graphicalMethod = parameters._graphicalMethod;
        if (parameters._graphicalOrdinates != null && parameters._graphicalOrdinates.length > 0) {
            int size = parameters._graphicalOrdinates.length;
            _graphicalOrdinates = new double[size];
            System.arraycopy(parameters._graphicalOrdinates, 0, _graphicalOrdinates, 0, size);
        }
        else {
            _graphicalOrdinates = null;
        }
        if (parameters._graphicalFrequencies != null && parameters._graphicalFrequencies.length > 0) {
            int size = parameters._graphicalFrequencies.length;
            _graphicalFrequencies = new double[size];
            System.arraycopy(parameters._graphicalFrequencies, 0, _graphicalFrequencies, 0, size);
        }
        else {
            _graphicalFrequencies = null;
        }
        _graphicalEquivalentYearsOfRecord = parameters._graphicalEquivalentYearsOfRecord;
        _graphicalParameterID = parameters._graphicalParameterID;
    }

    public DistributionType getDistributionType() {
        return distributionType;
    }
    
    public void setDistributionType(DistributionType distributionType) {
        this.distributionType = distributionType;
    }

    public double getLowerConfidenceLevel() {
        return lowerConfidenceLevel;
    }

    public void setLowerConfidenceLevel(double lowerConfidenceLevel) {
        this.lowerConfidenceLevel = lowerConfidenceLevel;
    }

    /**
     * Alias of getUserFrequencyArray. Both read the same field and return the stored array, so
     * edits to the result change this object.
     */
    public double[] getNonStandardFrequencyArray() {
        return _userFrequencyArray;
    }

    /**
     * Same copy-on-set behaviour as setUserFrequencyArray. An empty argument is stored as a new
     * empty array, not as null.
     */
    public void setNonStandardFrequencyArray(double[] frequencyArray) {
        if (frequencyArray != null) {
            int count = frequencyArray.length;
            _userFrequencyArray = new double[count];
            System.arraycopy(frequencyArray, 0, _userFrequencyArray, 0, count);
        }
        else {
            _userFrequencyArray = null;
        }
    }

    public double[] getUserFrequencyArray() {
        return _userFrequencyArray;
    }
    
    /**
     * Copies the argument, so later changes the caller makes to its own array do not reach this
     * object.
     */
    public void setUserFrequencyArray(double[] frequencyArray) {
        if (frequencyArray != null) {
            int count = frequencyArray.length;
            _userFrequencyArray = new double[count];
            System.arraycopy(frequencyArray, 0, _userFrequencyArray, 0, count);
        }
        else {
            _userFrequencyArray = null;
        }
    }

    public double getUpperConfidenceLevel() {
        return upperConfidenceLevel;
    }

    public void setUpperConfidenceLevel(double upperConfidenceLevel) {
        this.upperConfidenceLevel = upperConfidenceLevel;
    }

    public boolean isUseDefaultConfidenceLevel() {
        return useDefaultConfidenceLevel;
    }

    public void setUseDefaultConfidenceLevel(boolean useDefaultConfidenceLevel) {
        this.useDefaultConfidenceLevel = useDefaultConfidenceLevel;
    }

    /**
     * Both non-standard queries and the setter below work on the inverted default frequency flag.
     * For example, setUseNonStandardFrequencies(true) makes useDefaultFrequencies() return false.
     */
    public boolean isUseNonStandardFrequencies() {
        return !_useDefaultFrequencies;
    }

    public boolean useNonStandardFrequencies() {
        return !_useDefaultFrequencies;
    }
    
    public void setUseNonStandardFrequencies(boolean useNonStandardFrequencies) {
        _useDefaultFrequencies = !useNonStandardFrequencies;
    }
    
    public boolean useDefaultFrequencies() {
        return _useDefaultFrequencies;
    }
    
    public void setUseDefaultFrequencies(boolean useDefault) {
        _useDefaultFrequencies = useDefault;
    }
    
    public boolean isComputeExpectedProbability() {
        return computeExpectedProbability;
    }

    public void setComputeExpectedProbability(boolean computeExpectedProbability) {
        this.computeExpectedProbability = computeExpectedProbability;
    }
    
    public String getFreqCurvePathname() {
        return freqCurvePathname;
    }

    public void setFreqCurvePathname(String freqCurvePathname) {
        this.freqCurvePathname = freqCurvePathname;
    }
    
    public GraphicalFrequencyMethod getGraphicalMethod() {
        return _graphicalMethod;
    }

    /**
     * The method is stored before the switch, so a null argument is kept and the switch then
     * throws NullPointerException. INTERPOLATE_FROM_PLOT_POSITIONS turns interpolation on,
     * USER_DEFINED turns user ordinates on, and every other method turns both off, so at most one
     * of the two Booleans is true after this call.
     */
    public void setGraphicalMethod(GraphicalFrequencyMethod method) {
        _graphicalMethod = method;
        // Determine Booleans based on method:
        switch (method) {
            case INTERPOLATE_FROM_PLOT_POSITIONS:
                setInterpolateGraphicalOrdinates(true);
                setUseUserGraphicalOrdinates(false);
                break;
            case USER_DEFINED:
                setUseUserGraphicalOrdinates(true);
                setInterpolateGraphicalOrdinates(false);
                break;
            default:
                setInterpolateGraphicalOrdinates(false);
                setUseUserGraphicalOrdinates(false);
                break;
        }
    }
    
    public boolean interpolateGraphicalOrdinates() {
        return _interpolateGraphicalOrdinates;
    }

    /**
     * A direct call changes only this flag and leaves _graphicalMethod as it was;
     * setUseUserGraphicalOrdinates behaves the same way.
     */
    public void setInterpolateGraphicalOrdinates(boolean interpolate) {
        _interpolateGraphicalOrdinates = interpolate;
    }
    
    public InterpolationMethod getInterpolationMethod() {
        return _interpolationMethod;
    }

    public void setInterpolationMethod(InterpolationMethod method) {
        _interpolationMethod = method;
    }
    
    public boolean useUserGraphicalOrdinates() {
        return _useUserGraphicalOrdinates;
    }

    public void setUseUserGraphicalOrdinates(boolean useUserOrdinates) {
        _useUserGraphicalOrdinates = useUserOrdinates;
    }
    
    /**
     * Returns the stored array itself: the setter copies on the way in, but this getter does not
     * copy on the way out.
     */
    public double[] getGraphicalOrdinates() {
        return _graphicalOrdinates;
    }

    /**
     * A null argument clears the ordinates. Any other array, even an empty one, is copied element
     * by element.
     */
    public void setGraphicalOrdinates(double[] ordinates) {
        if (ordinates != null) {
            int count = ordinates.length;
            _graphicalOrdinates = new double[count];
            System.arraycopy(ordinates, 0, _graphicalOrdinates, 0, count);
        }
        else {
            _graphicalOrdinates = null;
        }
    }
    
    public double[] getGraphicalFrequencies() {
        return _graphicalFrequencies;
    }

    /**
     * Same copy rule as setGraphicalOrdinates: null clears the field, and any other array is
     * duplicated.
     */
    public void setGraphicalFrequencies(double[] frequencies) {
        if (frequencies != null) {
            int count = frequencies.length;
            _graphicalFrequencies = new double[count];
            System.arraycopy(frequencies, 0, _graphicalFrequencies, 0, count);
        }
        else {
            _graphicalFrequencies = null;
        }
    }
    
    public int getGraphicalEquivalentYearsOfRecord() {
        return _graphicalEquivalentYearsOfRecord;
    }
    
    public void setGraphicalEquivalentYearsOfRecord(int yearsOfRecord) {
        // Stored as given, with no range check.
        _graphicalEquivalentYearsOfRecord = yearsOfRecord;
    }
    
    public int getGraphicalParameterID() {
        return _graphicalParameterID;
    }
    
    public void setGraphicalParameterID(int paramID) {
        _graphicalParameterID = paramID;
    }
}
