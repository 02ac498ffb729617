package hec.hecmath;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.data.usgsRating.GeneralizedRating;
import hec.data.usgsRating.RatingBehavior;
import hec.data.usgsRating.RatingException;
import hec.data.usgsRating.RatingTimeSeries;
import hec.data.usgsRating.StreamRating;
import hec.data.usgsRating.StreamRatingSeries;
import hec.heclib.util.HecTime;
import hec.io.Conversion;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.RatingValuesContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TimeSeriesContainer;

/**
 *  Implementation for mathematical manipulation of stream rating paired-data time series.
 *
 */
public class StreamRatingMath extends RatingMath
{
	StreamRatingSeries ratingSeries = new StreamRatingSeries();
	/**
	 * This runs after super(), so it picks up whatever _dc holds once the superclass constructor
	 * has finished. Every constructor other than the no-argument one then replaces it through
	 * setData or sets it to null.
	 */
	StreamRatingSeriesContainer seriesContainer = (StreamRatingSeriesContainer)_dc;
	
    /**
     * Creates a StreamRatingMath instance from the rating's XML data representation.
     * 
     * @param xml The string containing the rating in XML.
     * @return The StreamRatingMath instance.
     * @throws HecMathException
     */
    public static StreamRatingMath createStreamRatingMathFromXML(String xml)
    	throws HecMathException
    {
    	try {
    		StreamRatingSeries srs = StreamRatingSeries.createStreamRatingSeriesFromXML(xml);
    		StreamRatingSeriesContainer rsc = srs.getData();
    		for (int i = 0; i < rsc.ratingCount; ++i) {
    			rsc.ratings[i].fullName = srs.streamRating(i).getDefaultPathname();
    			// The default pathname starts with "/", so split yields an empty element 0, and
    			// elements 1 through 6 are the six path parts. For example, "/A/B/C/D/E/F/" splits
    			// to ["", "A", "B", "C", "D", "E", "F"], because split drops the trailing empty
    			// string. Any name with fewer parts throws ArrayIndexOutOfBoundsException, which
    			// is not a RatingException and so is not wrapped below.
    			String[] parts = rsc.ratings[i].fullName.split("/");
    			rsc.ratings[i].watershed = parts[1] == null ? "" : parts[1];
    			rsc.ratings[i].location = parts[2];
    			rsc.ratings[i].version = parts[6] == null ? "" : parts[6];
    		}
    		// The series name and metadata come from rating 0 only, so a series with no ratings
    		// fails here with an unchecked exception rather than a HecMathException.
    		String[] parts = rsc.ratings[0].fullName.split("/");
    		// replaceAll treats parts[4] as a regular expression and replaces every match anywhere
    		// in the name, not only the fifth part. If that text also occurs in the location or
    		// version, it becomes SERIESINFO there too, and regex characters in it change what
    		// matches.
    		rsc.fullName = rsc.ratings[0].fullName.replaceAll(parts[4], "SERIESINFO");
    		rsc.watershed = parts[1] == null ? "" : parts[1];
    		rsc.location = parts[2];
    		rsc.version = parts[6] == null ? "" : parts[6];
    		// The constructor swallows any setData failure. A bad container therefore yields an
    		// instance whose _dc and seriesContainer are null, not an exception.
    		return new StreamRatingMath(rsc);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Creates a StreamRatingMath instance from its parts
     * 
     * @param watershed The name of the watershed that the rating is for
     * @param location The location name for the rating
     * @param date The date of the rating
     * @param version The version for the rating
     * @param xUnits The units of the independent (height) values
     * @param yUnits The units of the rated (discharge) values
     * @param datum The datum associated with the rating
     * @param useElevation True if the independent (height) values represent elevation.  False if the values represent stage.
     */
    public static StreamRatingMath createStreamRatingMath(String watershed, String location, String date, String version,
    	String xUnits, String yUnits, double datum, boolean useElevation) {
    	// This builds one curve with two points, heights 0 and 1 mapping to flows 0 and 10. It
    	// passes the compound and empty checks in getContainerFromPairedData.
    	PairedDataContainer[] pdc = new PairedDataContainer[1];
    	pdc[0] = new PairedDataContainer();
    	pdc[0].watershed = watershed;
    	pdc[0].location = location;
    	pdc[0].version = version;
    	// date is parsed by HecTime.set in getContainerFromPairedData to give the rating's
    	// effective time.
    	pdc[0].date = date;
    	pdc[0].datum = datum;
    	pdc[0].numberCurves = 1;
    	pdc[0].numberOrdinates = 2;
    	pdc[0].xOrdinates = new double[]{0., 1.};
    	pdc[0].xparameter = useElevation ? "Elevation" : "Stage";
    	// The "LOG" types are stored but do not affect interpolation, because
    	// getContainerFromPairedData reads transformType, which is left at its default here.
    	pdc[0].xtype = "LOG";
    	pdc[0].xunits = xUnits;
    	pdc[0].yOrdinates = new double[1][];
    	pdc[0].yOrdinates[0]= new double[]{0., 10.};
    	pdc[0].yparameter = "Flow";
    	pdc[0].ytype = "LOG";
    	pdc[0].yunits = yUnits;
    	// Any conversion failure is swallowed by the constructor, giving an instance with null
    	// data.
    	return new StreamRatingMath(pdc);
    }
    
    /**
     * Constructor
     */
    public StreamRatingMath()
    {
		super();
    }

    /**
     * Constructor
     * 
     * @param rsc The <code>StreamRatingSeriesContainer</code> from which to fill this <code>StreamRatingMath</code> instance.
     */
    public StreamRatingMath(StreamRatingSeriesContainer rsc)
    {
		super();
		try {
			setData(rsc);
		}
		catch (Exception e) {
			// A failed setData is not reported to the caller. The only sign is that _dc and
			// seriesContainer are both null afterwards.
			_dc = seriesContainer = null;
		}
    }

    /**
     * Constructor 
     * 
     * @param pdm One or more <code>PairedDataMath</code> instances to use as ratings for the <code>StreamRatingMath</code> instance.
     */
    public StreamRatingMath(PairedDataMath[] pdm)
    {
		super();
		try {
			PairedDataContainer[] pdc = new PairedDataContainer[pdm.length];
			try {
				for (int i = 0; i < pdm.length; ++i) {
					// An element whose data is not a PairedDataContainer throws
					// ClassCastException. The outer catch then leaves this instance with null
					// data, as it does for an empty array.
					pdc[i] = (PairedDataContainer)pdm[i].getData();
				}
			}
			catch (Exception e) {
				throw e;
			}
			setData(getContainerFromPairedData(pdc));
		}
		catch (Exception e) {
			_dc = seriesContainer = null;
		}
    }
    
    /**
     * Constructor
     * 
     * @param pdc One or more <code>PairedDataContainer</code> instances to use as ratings for the <code>StreamRatingMath</code> instance.
     */
    public StreamRatingMath(PairedDataContainer[] pdc)
    {
		super();
		try {
			setData(getContainerFromPairedData(pdc));
		}
		catch (Exception e) {
			_dc = seriesContainer = null;
		}
    }
    
    /**
     * Converts one or more stage-discharge <code>PairedDataContainer</code> instances into an equivalent stream rating data container
     * 
     * @param pdc One or more <code>PairedDataContainer</code> instances to use as ratings for conversion
     * @return A <code>StreamRatingSeriesContainer</code> containing the converted ratings
     * @throws HecMathException
     */
    public static StreamRatingSeriesContainer getContainerFromPairedData(PairedDataContainer[] pdc)
    	throws HecMathException
    {
		try {
			if (pdc.length == 0)
				throw new HecMathException("Paired-data array must not be empty.");
			
			StreamRatingSeriesContainer rsc = new StreamRatingSeriesContainer();
			// Names, parameters and units for the series are taken from record 0 only. Later
			// records are not checked against them.
			rsc.fullName = pdc[0].fullName;
			rsc.watershed = pdc[0].watershed;
			rsc.location = pdc[0].location;
			rsc.version = pdc[0].version;
			rsc.measuredParameter = pdc[0].xparameter;
			rsc.measuredUnits = pdc[0].xunits;
			rsc.ratedParameter = pdc[0].yparameter;
			rsc.ratedUnits = pdc[0].yunits;
			// The series defaults here (interpolate 1, underflow 11, overflow 13) are the same
			// codes given to each rating's shift-time behaviors further down.
			rsc.interpolateBehavior = 1;
			rsc.underflowBehavior = 11;
			rsc.overflowBehavior = 13;
			rsc.ratingCount = pdc.length;
			rsc.availableTimes = new long[pdc.length];
			rsc.ratings = new StreamRatingContainer[pdc.length];
			// One HecTime is reused for every record. time.set must run before effectiveTime is
			// read, or a record would take the previous record's date.
			HecTime time = new HecTime();
			time.showTimeAsBeginningOfDay(true);
			for (int i = 0; i < pdc.length; ++i) {
				try {
					// Only the first curve (yOrdinates[0]) is ever copied, so a compound record is
					// rejected rather than having its other curves silently dropped.
					if (pdc[i].numberCurves > 1)
						throw new HecMathException("Paired-data record must not be compound : " + pdc[i].fullName);
					// A record with zero ordinates or zero curves is rejected, so every rating
					// built here has at least one point.
					if (pdc[i].numberOrdinates == 0 || pdc[i].numberCurves == 0)
						throw new HecMathException("Paired-data record must have data : " + pdc[i].fullName);
					rsc.ratings[i] = new StreamRatingContainer();
					time.set(pdc[i].date);
					rsc.ratings[i].fullName = pdc[i].fullName;
					rsc.ratings[i].watershed = pdc[i].watershed;
					rsc.ratings[i].location = pdc[i].location;
					rsc.ratings[i].version = pdc[i].version;
					rsc.ratings[i].serialNumber = Integer.MIN_VALUE;
					rsc.ratings[i].measuredParameter = pdc[i].xparameter;
					rsc.ratings[i].measuredUnits = pdc[i].xunits;
					rsc.ratings[i].ratedParameter = pdc[i].yparameter;
					rsc.ratings[i].ratedUnits = pdc[i].yunits;
					rsc.ratings[i].effectiveTime = time.getTimeInMillis();
					rsc.ratings[i].activatedTime = Long.MIN_VALUE;
					rsc.ratings[i].datumElevation = pdc[i].datum;
					// a zero datum, offset or shift is stored as the undefined value -3.4028234663852886E38
					if (rsc.ratings[i].datumElevation == 0)
						rsc.ratings[i].datumElevation = -3.4028234663852886E38;
					rsc.ratings[i].variableOffsetBreakpoints = null;
					rsc.ratings[i].variableOffsetValues = null;
					rsc.ratings[i].constantOffset = pdc[i].offset;
					if (rsc.ratings[i].constantOffset == 0)
						rsc.ratings[i].constantOffset = -3.4028234663852886E38;
					// A shift that is zero or already the undefined value gives no shift at all
					// (shiftCount 0). Any other value becomes a single constant shift.
					if (pdc[i].shift == 0 || pdc[i].shift == -3.4028234663852886E38) {
						rsc.ratings[i].shiftCount = 0;
						rsc.ratings[i].variableShiftBreakpoints = null;
						rsc.ratings[i].variableShiftValues = null;
					}
					else {
						rsc.ratings[i].shiftCount = 1;
						rsc.ratings[i].shiftEffectiveTimes = new long[1];
						// The single shift takes effect at the rating's own effective time, so it
						// applies from the first moment the rating does.
						rsc.ratings[i].shiftEffectiveTimes[0] = rsc.ratings[i].effectiveTime;
						rsc.ratings[i].shiftActivatedTimes = new long[1];
						rsc.ratings[i].shiftActivatedTimes[0] = Long.MIN_VALUE;
						rsc.ratings[i].constantShifts = new double[1];
						rsc.ratings[i].constantShifts[0] = pdc[i].shift;
						rsc.ratings[i].variableShiftBreakpoints = new RatingValuesContainer[1];
						rsc.ratings[i].variableShiftBreakpoints[0] = null;
						rsc.ratings[i].variableShiftValues = new RatingValuesContainer[1];
						rsc.ratings[i].variableShiftValues[0] = null;
					}
					rsc.ratings[i].measuredData = new RatingValuesContainer();
					rsc.ratings[i].measuredData.overflowBehavior = 11;
					rsc.ratings[i].measuredData.overflowValue = -3.4028234663852886E38;
					rsc.ratings[i].measuredData.underflowBehavior = 11;
					rsc.ratings[i].measuredData.underflowValue = -3.4028234663852886E38;
					// Only the first numberOrdinates values are copied into new arrays, so the
					// rating does not share arrays with pdc. Extra entries are ignored. A shorter
					// xOrdinates or yOrdinates[0] throws IndexOutOfBoundsException, which is not
					// caught as a HecMathException.
					rsc.ratings[i].measuredData.values = new double[pdc[i].numberOrdinates];
					System.arraycopy(pdc[i].xOrdinates, 0, rsc.ratings[i].measuredData.values, 0, pdc[i].numberOrdinates);
					rsc.ratings[i].ratedData = new RatingValuesContainer();
					rsc.ratings[i].ratedData.overflowBehavior = 11;
					rsc.ratings[i].ratedData.overflowValue = -3.4028234663852886E38;
					rsc.ratings[i].ratedData.underflowBehavior = 11;
					rsc.ratings[i].ratedData.underflowValue = -3.4028234663852886E38;
					rsc.ratings[i].ratedData.values = new double[pdc[i].numberOrdinates];
					System.arraycopy(pdc[i].yOrdinates[0], 0, rsc.ratings[i].ratedData.values, 0, pdc[i].numberOrdinates);
					rsc.ratings[i].shiftTimeInterpolateBehavior = 1;
					rsc.ratings[i].shiftTimeOverflowBehavior = 13;
					rsc.ratings[i].shiftTimeUnderflowBehavior = 11;
					// Only transformType selects the interpolation. xtype and ytype are never read
					// here. A value of 2 gives behavior 2 on both the measured and rated values,
					// and every other value gives 1.
					if (pdc[i].transformType == 2) {
						rsc.ratings[i].measuredData.interpolateBehavior = 2;
						rsc.ratings[i].ratedData.interpolateBehavior = 2;
					}
					else {
						rsc.ratings[i].measuredData.interpolateBehavior = 1;
						rsc.ratings[i].ratedData.interpolateBehavior = 1;
					}
				}
				catch (HecMathException e) {
					throw e;
				}
			}
			return rsc;
		}
		catch (HecMathException e) {
			throw e;
		}
    }
    
    /**
     * Sets the rating data from a <code>StreamRatingSeriesContainer</code>; any other container is rejected.
     * 
     * @param dc The <code>StreamRatingSeriesContainer</code> to use
     */
    @Override
    public void setData(DataContainer dc) throws HecMathException {
		try {
			if (!(dc instanceof StreamRatingSeriesContainer))
				throw new HecMathException("StreamRatingMath.setData failed : container is not a StreamRatingSeriesContainer");
		}
		catch (Exception e) {
			throw e;
		}
		try {
    		// ratingSeries is loaded before the clone is stored. If the clone step throws,
    		// ratingSeries already holds dc while seriesContainer and _dc keep their previous
    		// values.
    		ratingSeries.setData((StreamRatingSeriesContainer)dc);
			// A clone of dc is kept, not dc itself, and _dc and seriesContainer always point to
			// the same object after this.
			seriesContainer = (StreamRatingSeriesContainer)(((StreamRatingSeriesContainer)dc).clone());
			_dc = seriesContainer;			
		}
		catch (Exception e) {
			// Every failure, including an unchecked one, is printed and then rethrown as a
			// HecMathException carrying the original exception's text.
			e.printStackTrace();
			throw new HecMathException("StreamRatingMath.setData failed : " + e);
		}
    }
        
    /**
     * Copies the rating data into the supplied <code>StreamRatingSeriesContainer</code>.
     */
    @Override
    public void getData(DataContainer dc) 
    	throws HecMathException {
		try {
			if (!(dc instanceof StreamRatingSeriesContainer))
				throw new HecMathException("StreamRatingMath.getData failed : container is not a StreamRatingSeriesContainer");
		}
		catch (HecMathException e) {
			throw e;
		}
    	StreamRatingSeriesContainer rsc = (StreamRatingSeriesContainer)dc;
    	rsc.copyFrom(seriesContainer);
    }
        
    /**
     * A new <code>StreamRatingSeriesContainer</code> holding the rating data is returned.
     */
    @Override
    public DataContainer getData()
    	throws HecMathException
    {
    	StreamRatingSeriesContainer rsc = new StreamRatingSeriesContainer();
    	getData(rsc);
    	return rsc;
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public HecMath copy() throws HecMathException
    {
    	// Construction failures are swallowed in the constructor, so a copy of an instance whose
    	// seriesContainer is null comes back with null data instead of throwing.
    	return new StreamRatingMath(seriesContainer);
    }
        
    /**
     * The object to compare can be:
     * <ul>
     * 	  <li>StreamRatingSeries</li>
     * 	  <li>StreamRatingSeriesContainer</li>
     * 	  <li>StreamRatingMath</li>
     * </ul> 
     * All other objects return false.  The methods <code>getData()</code> or <code>createStreamRatingSeriesFromContainer()</code> are 
     * used to extract the <code>StreamRatingSeries</code> instances for comparison, as appropriate.
     */
    @Override
    public boolean equals(Object o) 
    {
		try { if (o == null) return false; }
		catch (Exception e) { throw e; }
		if (o instanceof StreamRatingMath) {
			try {
				StreamRatingMath srm = (StreamRatingMath)o;
				// Equality is by rating content, not identity. The other instance is compared
				// through its container, so state held only in its ratingSeries plays no part.
				StreamRatingSeries srs = StreamRatingSeries.createStreamRatingSeriesFromContainer((StreamRatingSeriesContainer)srm.getData());
				return ratingSeries.equals(srs);
			}
			catch (Exception e) {
				// A failure while building the comparison series counts as not equal, and is
				// printed rather than thrown.
				e.printStackTrace();
				return false;
			}
		}
		try { if (o instanceof StreamRatingSeries) return ratingSeries.equals(o); }
		catch (Exception e) { throw e; }
		if (o instanceof StreamRatingSeriesContainer) {
			try {
				StreamRatingSeriesContainer src = (StreamRatingSeriesContainer)o;
				StreamRatingSeries srs = StreamRatingSeries.createStreamRatingSeriesFromContainer(src);
				return ratingSeries.equals(srs);
			}
			catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
        return false;
    }
        
    /**
     * Stream Rating Math can determine the unit system of the measured and rated units.  Therefore, this method returns true;
     * 
     * @return true
     */
    @Override
    public boolean canDetermineUnitSystem() {
    	return true;
    }
        
    /**
     * 
     * @return The location name of the current rating.
     */
    @Override
    public String getLocation() {
    	return ratingSeries.getLocation();
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public void setLocation(String name) 
    	throws HecMathException
    {
		try {
			ratingSeries.setLocation(name);
			// Each setter from here on changes ratingSeries first and then replaces both
			// seriesContainer and _dc with ratingSeries.getData(). That refresh is what lets
			// getData(), copy() and equals() on another instance see the change. Leaving it out
			// makes them report the old data.
			seriesContainer = ratingSeries.getData();
			_dc = seriesContainer;
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    /**
     * 
     * @return The version name of the current rating.
     */
    @Override
    public String getVersion() {
    	return ratingSeries.getOptionName();
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public void setVersion(String name) throws HecMathException {
		try {
			ratingSeries.setOptionName(name);
			seriesContainer = ratingSeries.getData();
			_dc = seriesContainer;
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    /**
     * Sets the units of the measured values and, if supplied, the units of the rated values.
     * 
     * @param units The units to set.  A semicolon delimited string is accepted to set both the measured and rated values units at the same time.
     */
    @Override
    public void setUnits(String units) {
    	try {
    		// One part sets the measured units. Two parts set the rated units and then the
    		// measured units. More than two parts prints a message and changes nothing.
    		String[] u = units.split(";");
    		if (u.length > 3) {
    			System.out.println("Invalid units string.");
    			return;
    		}
    		if (u.length > 2) {
    			System.out.println("Invalid units string for non-compound rating.");
    			return;
    		}
    		// Rated units are set before measured units. If setting the measured units then fails,
    		// the exception is swallowed and the rated change stays in place.
    		if (u.length > 1) setRatedUnits(u[1]);
    		setMeasuredUnits(u[0]);
    	}
    	catch (HecMathException e) {}
    }
        
    /**
     * 
     * @return true if the units of both values are English
     */
    @Override
    public boolean isEnglish() {
    	if (Units.getUnitSystemForUnits(getMeasuredUnits()) != 1) return false;
    	if (Units.getUnitSystemForUnits(getRatedUnits()) != 1) return false;
    	return true;
    }
        
    /**
     * 
     * @return true if the units of both values are SI
     */
    @Override
    public boolean isMetric() {
    	if (Units.getUnitSystemForUnits(getMeasuredUnits()) != 2) return false;
    	if (Units.getUnitSystemForUnits(getRatedUnits()) != 2) return false;
    	return true;
    }
        
    /**
     * @see #getMeasured1Parameter()
     */
    public String getMeasuredParameter() {
    	return getMeasured1Parameter();
    }

    /**
     * @see #setMeasured1Parameter(String)
     */
    public void setMeasuredParameter(String parameter) 
    	throws HecMathException
    {
    	setMeasured1Parameter( parameter);
    }
        
    /**
     * @see #getMeasured1Units()
     */
    public String getMeasuredUnits() {
    	return getMeasured1Units();
    }
        
    /**
     * @see #setMeasured1Units(String)
     */
    public void setMeasuredUnits(String units) 
    	throws HecMathException
    {
    	setMeasured1Units(units);
    }
        
    /**
     * @see #convertMeasured1Units(String)
     */
    public void convertMeasuredUnits(String units)
    	throws HecMathException
    {
    	convertMeasured1Units(units);
    }
        
    /**
     * 
     * @return The parameter of the independent variable (e.g. Stage)
     */
    @Override
    public String getMeasured1Parameter() {
    	return ratingSeries.getMeasured1ParameterName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMeasured1Parameter(String name) 
    	throws HecMathException
    {
		try {
			ratingSeries.setMeasured1ParameterName(name);
			seriesContainer = ratingSeries.getData();
			_dc = seriesContainer;
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    /**
     * 
     * @return The units of the independent variable (e.g. ft)
     */
    @Override
    public String getMeasured1Units() {
    	return ratingSeries.getMeasured1UnitsName();
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public void setMeasured1Units(String units) 
    	throws HecMathException
    {
		try {
			ratingSeries.setMeasured1UnitsName(units);
			seriesContainer = ratingSeries.getData();
			_dc = seriesContainer;
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public void convertMeasured1Units(String units) 
    	throws HecMathException
    {
		try {
			ratingSeries.convertMeasuredUnits(units);
			seriesContainer = ratingSeries.getData();
			_dc = seriesContainer;
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    /**
     * 
     * @return null, because this rating does not have a 2nd independent variable 
     */
    @Override
    public String getMeasured2Parameter() {
    	return null;
    }
        
    /**
     * 
     * @param parameter (ignored) 
     * @throws HecMathException because this rating does not have a 2nd independent variable
     */
    @Override
    public void setMeasured2Parameter(String parameter) 
    	throws HecMathException
    {
    	throw new HecMathException("Rating is not compound.");
    }
        
    /**
     * 
     * @return null, because this rating does not have a 2nd independent variable 
     */
    @Override
    public String getMeasured2Units() {
    	return null;
    }
        
    /**
     * 
     * @param units (ignored) 
     * @throws HecMathException because this rating does not have a 2nd independent variable
     */
    @Override
    public void setMeasured2Units(String units) 
    	throws HecMathException
    {
    	throw new HecMathException("Rating is not compound.");
    }
        
    /**
     * 
     * @param units (ignored) 
     * @throws HecMathException because this rating does not have a 2nd independent variable
     */
    @Override
    public void convertMeasured2Units(String units)
    	throws HecMathException
    {
    	throw new HecMathException("Rating is not compound.");
    }
        
    /**
     * 
     * @return The parameter of the dependent variable (e.g. Flow)
     */
    @Override
    public String getRatedParameter()
    {
    	return ratingSeries.getRatedParameterName();
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public void setRatedParameter(String name) 
    	throws HecMathException
    {
		try {
			ratingSeries.setRatedParameterName(name);
			seriesContainer = ratingSeries.getData();
			_dc = seriesContainer;
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    /**
     * 
     * @return The units of the dependent variable (e.g. cfs)
     */
    @Override
    public String getRatedUnits()
    {
    	return ratingSeries.getRatedUnitsName();
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public void setRatedUnits(String units)
    	throws HecMathException
    {
		try {
			ratingSeries.setRatedUnitsName(units);
			seriesContainer = ratingSeries.getData();
			_dc = seriesContainer;
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public void convertRatedUnits(String units) 
    	throws HecMathException
    {
		try {
			ratingSeries.convertRatedUnits(units);
			seriesContainer = ratingSeries.getData();
			_dc = seriesContainer;
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    /**
     * This method returns a converted new math instance of this math instance.  The original math instance remains unchanged.
     */
    @Override
    public HecMath convertToEnglishUnits() throws HecMathException
    {
    	// copy() is built from seriesContainer, not from ratingSeries. Computation time, data
    	// time, selected index, iterate-on-reverse and behaviors set since the last refresh are
    	// therefore not carried into the returned instance. The conversion then runs on the copy
    	// alone and leaves this instance unchanged.
    	StreamRatingMath srm = (StreamRatingMath)copy();
    	srm.convertToEnglishUnitsInPlace();
        return srm;
    }
        
    /**
     * This method converts the units of this math instance in-place
     */
    @Override
    public void convertToEnglishUnitsInPlace()
    	throws HecMathException
    {
		try {
			ratingSeries.convertToEnglishUnits();
			seriesContainer = ratingSeries.getData();
			_dc = seriesContainer;
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    /**
     * This method returns a converted new math instance of this math instance.  The original math instance remains unchanged.
     */
    @Override
    public HecMath convertToMetricUnits()
    	throws HecMathException
    {
    	StreamRatingMath srm = (StreamRatingMath)copy();
    	srm.convertToMetricUnitsInPlace();
        return srm;
    }
        
    /**
     * This method converts the units of this math instance in-place
     */
    @Override
    public void convertToMetricUnitsInPlace()
    	throws HecMathException
    {
		try {
			ratingSeries.convertToSIUnits();
			seriesContainer = ratingSeries.getData();
			_dc = seriesContainer;
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    /**
     * This method returns a new math instance with converted units.  The original math instance remains unchanged.
     * 
     * @param units The units to convert to.
     */
    @Override
    public HecMath convertUnits(String units) 
    	throws HecMathException
    {
		try {
			// Unlike convertToEnglishUnits and convertToMetricUnits, this clones ratingSeries
			// itself and builds the new instance from the clone's data. This instance's series and
			// containers stay as they were.
			StreamRatingSeries srs = (StreamRatingSeries)ratingSeries.clone();
			srs.convertUnits(units);
			return (StreamRatingMath)HecMath.createInstance(srs.getData());
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    /**
     * This method converts the units of this math instance in-place
     * 
     * @param units The units to convert to.
     */
    @Override
    public void convertUnitsInPlace(String units)
    	throws HecMathException
    {
		try {
			ratingSeries.convertUnits(units);
			seriesContainer = ratingSeries.getData();
			_dc = seriesContainer;
		}
		catch (RatingException e) {
			throw new HecMathException(e);
		}
    }
        
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return toString(0);
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString(int numberDecimals)
    {
        return ratingSeries.toString(numberDecimals);
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public String toXMLString()
    {
    	try {
    		return ratingSeries.toXMLString();
    	}
    	catch (RatingException e) {
    		// Callers get null, not an exception, when the XML cannot be produced.
    		return null;
    	}
    }
        
    /**
     * 
     * @return true if iterate on reverse is set for this rating 
     */
    public boolean iteratesOnReverse() {
    	return ratingSeries.iteratesOnReverse();
    }
        
    /**
     * Sets iterate on reverse for this rating
     * 
     * @param yes
     */
    public void setIterateOnReverse(boolean yes) {
    	// This changes only ratingSeries. seriesContainer is not refreshed here, so getData() and
    	// copy() show the change only after a later call that does refresh it.
    	ratingSeries.setIterateOnReverse(yes);
    }
        
    /**
     * Computes elevation from flow, using the supplied time.
     * 
     * @param flow
     * @param time
     */
    public double getElevationFromFlow(double flow, long time) 
    	throws HecMathException
    {
    	try {
    		return ratingSeries.getElevationFromFlow(flow, time);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }

    /**
     * Computes elevation from flow, using the supplied time in minutes.
     * 
     * @param flow
     * @param time
     */
    public double getElevationFromFlow(double flow, int time) 
    	throws HecMathException
    {
    	// The minute overloads route through Conversion.toMillis, so the int and long versions
    	// rate at the same instant when the times match.
    	return getElevationFromFlow(flow, Conversion.toMillis(time));
    }
        
    /**
     * Computes elevation from stage, using the supplied time
     * 
     * @param stage
     * @param time
     */
    public double getElevationFromStage(double stage, long time) 
    	throws HecMathException
    {
    	try {
    		return ratingSeries.getElevationFromStage(stage, time);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
        
    /**
     * Computes elevation from stage, using the supplied time in minutes
     * 
     * @param stage
     * @param time
     */
    public double getElevationFromStage(double stage, int time)
    	throws HecMathException
    {
    	return getElevationFromStage(stage, Conversion.toMillis(time));
    }
        
    /**
     * Computes flow from elevation, using the supplied time
     * 
     * @param elevation
     * @param time
     */
    public double getFlowFromElevation(double elevation, long time) 
    	throws HecMathException
    {
    	try {
    		return ratingSeries.getFlowFromElevation(elevation, time);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
        
    /**
     * Computes flow from elevation, using the supplied time in minutes
     * 
     * @param elevation
     * @param time
     */
    public double getFlowFromElevation(double elevation, int time) 
    	throws HecMathException
    {
    	return getFlowFromElevation(elevation, Conversion.toMillis(time));
    }
        
    /**
     * Computes flow from stage, using the supplied time
     * 
     * @param stage
     * @param time
     */
    public double getFlowFromStage(double stage, long time) 
    	throws HecMathException
    {
    	try {
    		return ratingSeries.getFlowFromStage(stage, time);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
        
    /**
     * Computes flow from stage, using the supplied time in minutes
     * 
     * @param stage
     * @param time
     */
    public double getFlowFromStage(double stage, int time) 
    	throws HecMathException
    {
    	return getFlowFromStage(stage, Conversion.toMillis(time));
    }
        
    /**
     * Computes stage from elevation, using the supplied time
     * 
     * @param elevation
     * @param time
     */
    public double getStageFromElevation(double elevation, long time) 
    	throws HecMathException
    {
    	try {
    		return ratingSeries.getStageFromElevation(elevation, time);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }

    /**
     * Computes stage from elevation, using the supplied time in minutes
     * 
     * @param elevation
     * @param time
     */
    public double getStageFromElevation(double elevation, int time) 
    	throws HecMathException
    {
    	return getStageFromElevation(elevation, Conversion.toMillis(time));
    }
    
    /**
     * Computes stage from flow, using the supplied time
     * 
     * @param flow
     * @param time
     */
    public double getStageFromFlow(double flow, long time) 
    	throws HecMathException
    {
    	try {
    		return ratingSeries.getStageFromFlow(flow, time);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
        
    /**
     * Computes stage from flow, using the supplied time in minutes
     * 
     * @param flow
     * @param time
     */
    public double getStageFromFlow(double flow, int time)
    	throws HecMathException
    {
    	return getStageFromFlow(flow, Conversion.toMillis(time));
    }
        
    /**
     * Computes elevations from flows, assuming parallel arrays
     * 
     * @param flows
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getElevationsFromFlows(double[] flows, long[] times)
    	throws HecMathException
    {
    	try {
			// Element 0 holds the rated values and element 1 holds one RatingException per value.
			// Per-value failures are printed, not thrown, so one bad value does not abort the rest
			// of the array.
			Object[] o2 = ratingSeries.getElevationsFromFlows(flows, times);
			printErrors("flows", (RatingException[])o2[1]);
			return (double[])o2[0];
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Computes elevations from flows, assuming parallel arrays.  The time array is expressed in minutes.
     * 
     * @param flows
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getElevationsFromFlows(double[] flows, int[] times)
    	throws HecMathException
    {
    	// The times are converted one by one into a new array, and the caller's array is never
    	// modified.
    	long[] t = new long[times.length];
    	try {
    		for (int i = 0; i < times.length; ++i) {
    			t[i] = Conversion.toMillis(times[i]);
    		}
    	}
    	catch (HecMathException e) {
    		throw e;
    	}
    	return getElevationsFromFlows(flows, t);
    }
    
    /**
     * Computes elevations from stages, assuming parallel arrays
     * 
     * @param stages
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getElevationsFromStages(double[] stages, long[] times)
    	throws HecMathException
    {
    	try {
			Object[] o2 = ratingSeries.getElevationsFromStages(stages, times);
			printErrors("stages", (RatingException[])o2[1]);
			return (double[])o2[0];
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Computes elevations from stages, assuming parallel arrays.  The time array is expressed in minutes.
     * 
     * @param stages
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getElevationsFromStages(double[] stages, int[] times)
    	throws HecMathException
    {
    	long[] t = new long[times.length];
    	try {
    		for (int i = 0; i < times.length; ++i) {
    			t[i] = Conversion.toMillis(times[i]);
    		}
    	}
    	catch (HecMathException e) {
    		throw e;
    	}
    	return getElevationsFromStages(stages, t);
    }
    
    /**
     * Computes flows from elevations, assuming parallel arrays
     * 
     * @param elevations
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getFlowsFromElevations(double[] elevations, long[] times)
    	throws HecMathException
    {
    	try {
			Object[] o2 = ratingSeries.getFlowsFromElevations(elevations, times);
			printErrors("elevations", (RatingException[])o2[1]);
			return (double[])o2[0];
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Computes flows from elevations, assuming parallel arrays.  The time array is expressed in minutes.
     * 
     * @param elevations
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getFlowsFromElevations(double[] elevations, int[] times)
    	throws HecMathException
    {
    	long[] t = new long[times.length];
    	try {
    		for (int i = 0; i < times.length; ++i) {
    			t[i] = Conversion.toMillis(times[i]);
    		}
    	}
    	catch (HecMathException e) {
    		throw e;
    	}
    	return getFlowsFromElevations(elevations, t);
    }
    
    /**
     * Computes flows from stages, assuming parallel arrays.
     * 
     * @param stages
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getFlowsFromStages(double[] stages, long[] times)
    	throws HecMathException
    {
    	try {
			Object[] o2 = ratingSeries.getFlowsFromStages(stages, times);
			printErrors("stages", (RatingException[])o2[1]);
			return (double[])o2[0];
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Computes flows from stages, assuming parallel arrays.  The time array is expressed in minutes.
     * 
     * @param stages
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getFlowsFromStages(double[] stages, int[] times)
    	throws HecMathException
    {
    	long[] t = new long[times.length];
    	try {
    		for (int i = 0; i < times.length; ++i) {
    			t[i] = Conversion.toMillis(times[i]);
    		}
    	}
    	catch (HecMathException e) {
    		throw e;
    	}
    	return getFlowsFromStages(stages, t);
    }
    
    /**
     * Computes stages from elevations, assuming parallel arrays
     * 
     * @param elevations
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getStagesFromElevations(double[] elevations, long[] times)
    	throws HecMathException
    {
    	try {
			Object[] o2 = ratingSeries.getStagesFromElevations(elevations, times);
			printErrors("elevations", (RatingException[])o2[1]);
			return (double[])o2[0];
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Computes stages from elevations, assuming parallel arrays.  The time array is expressed in minutes.
     * 
     * @param elevations
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getStagesFromElevations(double[] elevations, int[] times)
    	throws HecMathException
    {
    	long[] t = new long[times.length];
    	try {
    		for (int i = 0; i < times.length; ++i) {
    			t[i] = Conversion.toMillis(times[i]);
    		}
    	}
    	catch (HecMathException e) {
    		throw e;
    	}
    	return getStagesFromElevations(elevations, t);
    }
    
    /**
     * Computes stages from flows, assuming parallel arrays
     * 
     * @param flows
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getStagesFromFlows(double[] flows, long[] times)
    	throws HecMathException
    {
    	try {
			Object[] o2 = ratingSeries.getStagesFromFlows(flows, times);
			printErrors("flows", (RatingException[])o2[1]);
			return (double[])o2[0];
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Computes stages from flows, assuming parallel arrays.  The time array is expressed in minutes.
     * 
     * @param flows
     * @param times
     * @return
     * @throws HecMathException
     */
    public double[] getStagesFromFlows(double[] flows, int[] times)
    	throws HecMathException
    {
    	long[] t = new long[times.length];
    	try {
    		for (int i = 0; i < times.length; ++i) {
    			t[i] = Conversion.toMillis(times[i]);
    		}
    	}
    	catch (HecMathException e) {
    		throw e;
    	}
    	return getStagesFromFlows(flows, t);
    }
    
    /**
     * Computes a time series of elevations from the supplied time series.
     * The supplied time series must contain either stage or flow values.  If the values are flows,
     * the parameter must start with "Flow", optionally followed by one or more parameter qualifiers.
     * The supplied time series values are converted to the rating's measured or rated units before computation.
     * 
     * @param dc The <code>TimeSeriesContainer</code> for which to compute the elevations
     * @return A <code>TimeSeriesContainer</code> containing the computed elevations.
     * @throws HecMathException
     */
    public TimeSeriesContainer getElevations(DataContainer dc) 
		throws HecMathException
    {
    	try {
    		if (!(dc instanceof TimeSeriesContainer))
    			throw new HecMathException("Data container must be a TimeSeriesContainer.");
    	}
    	catch (UnitsConversionException e) {
    		throw e;
    	}
    	TimeSeriesContainer tsSource = ((TimeSeriesContainer)dc);
    	double[] h1 = null;
    	// The parameter test is a case-insensitive prefix match, so qualified names such as
    	// "Stage-Pool" or "FLOW-IN" are accepted.
    	if (tsSource.parameter.toUpperCase().startsWith("STAGE")) {
        	// When the units already match, the source array is passed to the rating as is.
        	// Otherwise a clone is converted, so the source series is never altered.
        	if (tsSource.units.equalsIgnoreCase(seriesContainer.measuredUnits))
        		h1 = tsSource.values;
        	else {
        		h1 = tsSource.values.clone();
            	try {
    				Units.convertUnits(h1, tsSource.units, seriesContainer.measuredUnits);
    			} catch (UnitsConversionException e) {
    				throw new HecMathException(e);
    			}
        	}
        	h1 = getElevationsFromStages(h1, tsSource.times);
    	}
    	else if (tsSource.parameter.toUpperCase().startsWith("FLOW")) {
        	if (tsSource.units.equalsIgnoreCase(seriesContainer.ratedUnits))
        		h1 = tsSource.values;
        	else {
        		h1 = tsSource.values.clone();
            	try {
    				Units.convertUnits(h1, tsSource.units, seriesContainer.ratedUnits);
    			} catch (UnitsConversionException e) {
    				throw new HecMathException(e);
    			}
        	}
        	h1 = getElevationsFromFlows(h1, tsSource.times);
    	}
    	else {
    		throw new HecMathException("Source parameter must be stage or flow.");
    	}
    	TimeSeriesContainer tsResult = new TimeSeriesContainer();
    	// The result starts as a clone of the source so that times and other metadata carry over.
    	// The values are then replaced with the rated values in the rating's height units.
    	tsSource.clone(tsResult);
    	tsResult.parameter = "Elev";
    	tsResult.units = seriesContainer.measuredUnits;
    	tsResult.values = h1;
    	// The source quality flags do not describe the rated values, so none are kept.
    	tsResult.quality = null;
    	return tsResult;
    }
     
    /**
     * Computes a time series of elevations from the supplied time series.
     * The supplied time series must contain either stage or flow values.  If the values are flows,
     * the parameter must start with "Flow", optionally followed by one or more parameter qualifiers.
     * The supplied time series values are converted to the rating's measured or rated units before computation.
     * 
     * @param tsm The <code>TimeSeriesMath</code> for which to compute the elevations
     * @return A <code>TimeSeriesMath</code> containing the computed elevations.
     * @throws HecMathException
     */
    public TimeSeriesMath getElevations(TimeSeriesMath tsm)
    	throws HecMathException
    {
    	return (TimeSeriesMath)createInstance(getElevations(tsm.getData()));
    }
    
    /**
     * Computes a time series of flows from the supplied time series.
     * The supplied time series must contain either stage or elevation values.  If the values are elevations,
     * the parameter must start with "Elev", optionally followed by one or more parameter qualifiers.
     * The supplied time series units are converted to the rating's measured units before computation.
     * 
     * @param dc The <code>TimeSeriesContainer</code> for which to compute the flows.
     * @return A <code>TimeSeriesContainer</code> containing the computed flows.
     * @throws HecMathException
     */
    public TimeSeriesContainer getFlows(DataContainer dc)
		throws HecMathException
    {
    	try {
    		if (!(dc instanceof TimeSeriesContainer))
    			throw new HecMathException("Data container must be a TimeSeriesContainer.");
    	}
    	catch (UnitsConversionException e) {
    		throw e;
    	}
    	TimeSeriesContainer tsSource = ((TimeSeriesContainer)dc);
    	double[] q = null;
    	if (tsSource.parameter.toUpperCase().startsWith("STAGE")) {
        	if (tsSource.units.equalsIgnoreCase(seriesContainer.measuredUnits))
        		q = tsSource.values;
        	else {
        		q = tsSource.values.clone();
            	try {
    				Units.convertUnits(q, tsSource.units, seriesContainer.measuredUnits);
    			} catch (UnitsConversionException e) {
    				throw new HecMathException(e);
    			}
        	}
        	q = getFlowsFromStages(q, tsSource.times);
    	}
    	else if (tsSource.parameter.toUpperCase().startsWith("ELEV")) {
        	// Elevations are compared with and converted to the measured units, the same units
        	// used for stages.
        	if (tsSource.units.equalsIgnoreCase(seriesContainer.measuredUnits))
        		q = tsSource.values;
        	else {
        		q = tsSource.values.clone();
            	try {
    				Units.convertUnits(q, tsSource.units, seriesContainer.measuredUnits);
    			} catch (UnitsConversionException e) {
    				throw new HecMathException(e);
    			}
        	}
        	q = getFlowsFromElevations(q, tsSource.times);
    	}
    	else {
    		throw new HecMathException("Source parameter must be stage or elevation.");
    	}
    	TimeSeriesContainer tsResult = new TimeSeriesContainer();
    	tsSource.clone(tsResult);
    	// The result takes the rating's rated parameter and units rather than a fixed name.
    	tsResult.parameter = seriesContainer.ratedParameter;
    	tsResult.units = seriesContainer.ratedUnits;
    	tsResult.values = q;
    	tsResult.quality = null;
    	return tsResult;
    }
    
    /**
     * Computes a time series of flows from the supplied time series.
     * The supplied time series must contain either stage or elevation values.  If the values are elevations,
     * the parameter must start with "Elev", optionally followed by one or more parameter qualifiers.
     * The supplied time series units are converted to the rating's measured units before computation.
     * 
     * @param tsm The <code>TimeSeriesMath</code> for which to compute the flows.
     * @return A <code>TimeSeriesMath</code> containing the computed flows.
     * @throws HecMathException
     */
    public TimeSeriesMath getFlows(TimeSeriesMath tsm)
    	throws HecMathException
    {
    	return (TimeSeriesMath)createInstance(getFlows(tsm.getData()));
    }
    
    /**
     * Computes a time series of stages from the supplied time series.
     * The supplied time series must contain either flow or elevation values.  If the values are elevations,
     * the parameter must start with "Elev", optionally followed by one or more parameter qualifiers.
     * The supplied time series values are converted to the rating's measured or rated units before computation.
     * 
     * @param dc The <code>TimeSeriesContainer</code> for which to compute the stages.
     * @return A <code>TimeSeriesContainer</code> containing the computed stages.
     * @throws HecMathException
     */
    public TimeSeriesContainer getStages(DataContainer dc)
		throws HecMathException
    {
    	try {
    		if (!(dc instanceof TimeSeriesContainer))
    			throw new HecMathException("Data container must be a TimeSeriesContainer.");
    	}
    	catch (UnitsConversionException e) {
    		throw e;
    	}
    	TimeSeriesContainer tsSource = ((TimeSeriesContainer)dc);
    	double[] h = null;
    	if (tsSource.parameter.toUpperCase().startsWith("ELEV")) {
        	if (tsSource.units.equalsIgnoreCase(seriesContainer.measuredUnits))
        		h = tsSource.values;
        	else {
        		h = tsSource.values.clone();
            	try {
    				Units.convertUnits(h, tsSource.units, seriesContainer.measuredUnits);
    			} catch (UnitsConversionException e) {
    				throw new HecMathException(e);
    			}
        	}
        	h = getStagesFromElevations(h, tsSource.times);
    	}
    	else if (tsSource.parameter.toUpperCase().startsWith("FLOW")) {
        	if (tsSource.units.equalsIgnoreCase(seriesContainer.ratedUnits))
        		h = tsSource.values;
        	else {
        		h = tsSource.values.clone();
            	try {
    				Units.convertUnits(h, tsSource.units, seriesContainer.ratedUnits);
    			} catch (UnitsConversionException e) {
    				throw new HecMathException(e);
    			}
        	}
        	h = getStagesFromFlows(h, tsSource.times);
    	}
    	else {
    		throw new HecMathException("Source parameter must be elevation or flow.");
    	}
    	TimeSeriesContainer tsResult = new TimeSeriesContainer();
    	tsSource.clone(tsResult);
    	tsResult.parameter = "Stage";
    	tsResult.units = seriesContainer.measuredUnits;
    	tsResult.values = h;
    	tsResult.quality = null;
    	return tsResult;
    }
    
    /**
     * Computes a time series of stages from the supplied time series.
     * The supplied time series must contain either flow or elevation values.  If the values are elevations,
     * the parameter must start with "Elev", optionally followed by one or more parameter qualifiers.
     * The supplied time series values are converted to the rating's measured or rated units before computation.
     * 
     * @param tsm The <code>TimeSeriesMath</code> for which to compute the stages.
     * @return A <code>TimeSeriesMath</code> containing the computed stages.
     * @throws HecMathException
     */
    public TimeSeriesMath getStages(TimeSeriesMath tsm)
    	throws HecMathException
    {
    	return (TimeSeriesMath)createInstance(getStages(tsm.getData()));
    }
    
    /**
     * Computes the appropriate time series (elevations, stages or flows) from the supplied time series.
     * The supplied time series must contain stage, elevation or flow values.  Stages and elevations are rated
     * to flows; flows are rated to elevations or stages, depending on the rating's height values.
     * 
     * @param dc The <code>TimeSeriesContainer</code> to rate.
     * @return A <code>TimeSeriesContainer</code> containing the computed values.
     * @throws HecMathException
     */
    public TimeSeriesContainer rate(DataContainer dc) 
    	throws HecMathException
    {
    	try {
    		if (!(dc instanceof TimeSeriesContainer))
    			throw new HecMathException("Data container must be a TimeSeriesContainer.");
    	}
    	catch (HecMathException e) {
    		throw e;
    	}
    	TimeSeriesContainer tsSource = ((TimeSeriesContainer)dc);
    	String parameter = tsSource.parameter.toUpperCase();
    	try {
    		// "ELEVATION" also starts with "ELEV", so both spellings rate to flows. Flows rate to
    		// elevations or stages depending on whether the rating's heights are elevations.
    		if (parameter.startsWith("STAGE") || parameter.startsWith("ELEV"))
    			return getFlows(dc);
    		else if (parameter.startsWith("FLOW"))
    			return ratingSeries.heightIsElevation() ? getElevations(dc) : getStages(dc);
    		else {
    			throw new HecMathException("Source parameter (" + tsSource.parameter + ") must be stage, elevation or flow.");
    		}
    	}
    	catch (HecMathException e) {
    		throw e;
    	}
    }
    
    /**
     * Computes the appropriate time series (elevations, stages or flows) from the supplied time series.
     * The supplied time series must contain stage, elevation or flow values.  Stages and elevations are rated
     * to flows; flows are rated to elevations or stages, depending on the rating's height values.
     * 
     * @param tsm The <code>TimeSeriesMath</code> to rate.
     * @return A <code>TimeSeriesMath</code> containing the computed values.
     * @throws HecMathException
     */
    public TimeSeriesMath rate(TimeSeriesMath tsm) 
    	throws HecMathException
    {
    	return (TimeSeriesMath)createInstance(rate(tsm.getData()));
    }
    
    /**
     * 
     * @return The number of individual rating curves being used in this rating
     */
    @Override
    public int getRatingCount() {
    	return ratingSeries.ratingCount();
    }
    
    public StreamRating streamRating(int index) {
    	return ratingSeries.streamRating(index);
    }
    
    @Override
    public GeneralizedRating getRating(int index) {
    	// This returns the same object as streamRating, typed as the general rating.
    	return streamRating(index);
    }
    	
    /**
     * 
     * @return true if we have a selected index set for the a curve in a multi-curve rating
     */
    @Override
    public boolean selectedIndexIsSet() {
    	return ratingSeries.selectedIndexIsSet();
    }
    
    /**
     * Gets the currently selected index used for a curve in a multi-curve rating.
     * 
     * @return The selected index
     * @throws HecMathException if the selected index cannot be retrieved
     */
    @Override
    public int getSelectedIndex() 
    	throws HecMathException
    {
    	try {
    		return ratingSeries.getSelectedIndex();
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets the selected index used for a curve in a multi-curve rating.
     * @param selectedIndex The index to select
     * @throws HecMathException if the index cannot be selected
     */
    @Override
    public void setSelectedIndex(int selectedIndex)
    	throws HecMathException
    {
    	try {
    		// Like the computation time, data time and behavior setters below, this changes
    		// ratingSeries only and does not refresh seriesContainer.
    		ratingSeries.setSelectedIndex(selectedIndex);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Clears the selected index
     * @param selectedIndex (ignored)
     */
    @Override
    public void unsetSelectedIndex(int selectedIndex) {
    	ratingSeries.unsetSelectedIndex();
    }
    
    /**
     * 
     * @return true if a computation time has been set
     */
    @Override
    public boolean computationTimeIsSet() {
    	return ratingSeries.computationTimeIsSet();
    }
    
    /**
     * 
     * @return The current computation time in minutes
     * @throws HecMathException if no computation time is set
     */
    @Override
    public int getComputationTime() 
    	throws HecMathException
    {
    	try {
    		return Conversion.toMinutes(ratingSeries.getComputationTimeLong());
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * 
     * @return The current computation time as a formatted string, if a computation time is set
     * @throws HecMathException if no computation time is set
     */
    @Override
    public String getComputationTimeString(int formatCode) 
    	throws HecMathException
    {
    	try {
    		HecTime computationTime = new HecTime();
    		computationTime.setTimeInMillis(ratingSeries.getComputationTimeLong());
    		return computationTime.dateAndTime(formatCode);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets the computation time in millis
     * @param time
     */
    @Override
    public void setComputationTime_millis(long time)
    	throws HecMathException
    {
    	try {
    		ratingSeries.setComputationTime(time);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets the computation time in minutes
     * @param time
     */
    @Override
    public void setComputationTime(int time)
    	throws HecMathException
    {
    	setComputationTime_millis(Conversion.toMillis(time));
    }
    
    /**
     * Sets the computation time using a time string.
     * @param time
     */
    @Override
    public void setComputationTime(String time)
    	throws HecMathException
    {
    	HecTime ct = new HecTime();
    	// The string is parsed by HecTime, and the instant it yields is passed on in milliseconds.
    	ct.set(time);
    	setComputationTime_millis(ct.getTimeInMillis());
    }
    
    /**
     * Unsets the currently set computation time
     */
    @Override
    public void unsetComputationTime()
    	throws HecMathException
    {
    	try {
    		ratingSeries.unsetComputationTime();
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets the data time in millis
     * @param time
     */
    @Override
    public void setDataTime_millis(long time)
    {
    	ratingSeries.setDataTime(time);
    }
    
    /**
     * Sets the data time in minutes
     * @param time
     */
    @Override
    public void setDataTime(int time)
    {
    	setDataTime_millis(Conversion.toMillis(time));
    }
    
    /**
     * Sets the data time using a time string.
     * @param time
     */
    @Override
    public void setDataTime(String time)
    {
    	HecTime dt = new HecTime();
    	dt.set(time);
    	setDataTime_millis(dt.getTimeInMillis());
    }
    
    /**
     * Unsets the currently set data time
     */
    @Override
    public void unsetDataTime()
    {
    	ratingSeries.unsetDataTime();
    }
    
    /**
     * Sets the interpolate method to use, using the appropriate valid constant.
     * @param behavior
     */
    @Override
    public void setInterpolateBehavior(int behavior)
    	throws HecMathException
    {
    	try {
    		// The int is narrowed to a byte, so values outside -128 to 127 wrap around. For
    		// example, 257 becomes 1.
    		ratingSeries.setInterpolateBehavior((byte)behavior);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets the underflow method to use, using the appropriate valid constant.
     * @param behavior
     */
    @Override
    public void setUnderflowBehavior(int behavior)
    	throws HecMathException
    {
    	try {
    		ratingSeries.setUnderflowBehavior((byte)behavior);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets the overflow method to use, using the appropriate valid constant.
     * @param behavior
     */
    @Override
    public void setOverflowBehavior(int behavior)
    	throws HecMathException
    {
    	try {
    		ratingSeries.setOverflowBehavior((byte)behavior);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets the interpolate method to use, using the appropriate valid constant string.
     * @see #setInterpolateBehavior(int)
     * @param behavior
     */
    @Override
    public void setInterpolateBehavior(String behavior)
    	throws HecMathException
    {
    	try {
    		ratingSeries.setInterpolateBehavior(RatingBehavior.getBehavior(behavior));
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets the underflow method to use, using the appropriate valid constant string.
     * @see #setUnderflowBehavior(int)
     * @param behavior
     */
    @Override
    public void setUnderflowBehavior(String behavior)
    	throws HecMathException
    {
    	try {
    		ratingSeries.setUnderflowBehavior(RatingBehavior.getBehavior(behavior));
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets the overflow method to use, using the appropriate valid constant string.
     * @see #setOverflowBehavior(int)
     * @param behavior
     */
    @Override
    public void setOverflowBehavior(String behavior)
    	throws HecMathException
    {
    	try {
    		ratingSeries.setOverflowBehavior(RatingBehavior.getBehavior(behavior));
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets step interpolation (behavior 3) for the rating series, and step interpolation
     * with underflow behavior 16 for the shifts of each rating.
     */
    public void setStepBehavior()
    	throws HecMathException
    {
    	try {
    		RatingTimeSeries timeSeries = null;
    		ratingSeries.setInterpolateBehavior((byte)3);
    		// Ratings without shifts are skipped. Only ratings that have a shift series get the
    		// shift behaviors.
    		for (int i = 0; i < ratingSeries.length(); ++i) {
        		timeSeries = ratingSeries.streamRating(i).getShifts();
        		if (timeSeries != null) {
        			timeSeries.setInterpolateBehavior((byte)3);
        			// Shift underflow uses 16 here, while the linear and USGS settings use 17.
        			timeSeries.setUnderflowBehavior((byte)16);
        		}
    		}
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets linear interpolation (behavior 1) for the rating series, and linear interpolation
     * with underflow behavior 17 for the shifts of each rating.
     */
    public void setLinearBehavior()
    	throws HecMathException
    {
    	try {
    		RatingTimeSeries timeSeries = null;
    		ratingSeries.setInterpolateBehavior((byte)1);
    		for (int i = 0; i < ratingSeries.length(); ++i) {
        		timeSeries = ratingSeries.streamRating(i).getShifts();
        		if (timeSeries != null) {
        			timeSeries.setInterpolateBehavior((byte)1);
        			timeSeries.setUnderflowBehavior((byte)17);
        		}
    		}
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Sets USGS interpolation (behavior 6) for the rating series, and linear interpolation
     * with underflow behavior 17 for the shifts of each rating.
     */
    public void setUsgsBehavior()
    	throws HecMathException
    {
    	try {
    		RatingTimeSeries timeSeries = null;
    		ratingSeries.setInterpolateBehavior((byte)6);
    		for (int i = 0; i < ratingSeries.length(); ++i) {
        		timeSeries = ratingSeries.streamRating(i).getShifts();
        		if (timeSeries != null) {
        			// The series itself gets interpolation 6, but shifts are interpolated with 1,
        			// as in setLinearBehavior.
        			timeSeries.setInterpolateBehavior((byte)1);
        			timeSeries.setUnderflowBehavior((byte)17);
        		}
    		}
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Returns the table of expanded rating data.
     * 
     * @param time The time to use in milliseconds
     * @return The lines of the expanded table
     * @throws HecMathException
     */
    public String[] getExpandedTable_millis(long time) 
    	throws HecMathException
    {
    	try {
    		return ratingSeries.getExpandedTable(time);
    	}
    	catch (RatingException e) {
    		throw new HecMathException(e);
    	}
    }
    
    /**
     * Returns the table of expanded rating data.
     * 
     * @param time The time to use in minutes
     * @return The lines of the expanded table
     * @throws HecMathException
     */
    public String[] getExpandedTable(int time)
    	throws HecMathException
    {
    	return getExpandedTable_millis(Conversion.toMillis(time));
    }
    
    /**
     * Returns the table of expanded rating data.
     * 
     * @param time The time to use in the form of a time string
     * @return The lines of the expanded table
     * @throws HecMathException
     */
    public String[] getExpandedTable(String time)
    	throws HecMathException
    {
    	HecTime ct = new HecTime();
    	ct.set(time);
    	return getExpandedTable_millis(ct.getTimeInMillis());
    }
}
