package hec.data.extractpost;

import hec.data.Parameter;
import hec.data.Units;
import hec.data.tx.DSSTimeSeries;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.data.tx.DescriptionTxCWMS;
import hec.data.tx.DataSetTxException;
import hec.heclib.dss.DSSPathname;

import java.util.StringTokenizer;
import java.util.TimeZone;

import rma.util.RMAIO;

/**
 * Define the mechanics of extracting time series and derive operations from a
 * template along with the templates themselves.
 * <p>
 * The first ";" delimited token holds the time series description, an optional
 * derive-to description (separated by "=>") and an optional DSS pathname (after "=").
 * The remaining tokens are optional "Units=", "Type=" and "Active=" settings.
 * <p>    
 * The type indicates how values within a block will be handled. 
 */
public class Extract extends ListParameter {

	static final long serialVersionUID = 1926837816687429805L;
	
	public static final String TYPE = "type";			// DSS data type
	public static final String UNITS = "units";			// DSS units description
	public static final String SI = "SI";
	public static final String ENGLISH = "English";
	public static final String ACTIVE = "active";		// boolean value
	
	String _dssUnits;
	String _dssType;
	String _unitSystem;		// values valid for unit system: null, "SI", "English"
	int _maxTimeGapDefinedByIntervals;
	int _maxTimeGapDefinedByMinutes;
	String _active;

	/** Constructs an Extract from a text string containing the descriptions, derive operation specification, and Units, and DSS type.  */
	public Extract(String pString) throws Exception {
		super(pString);
		// parseString must run first: it creates _constructTempl and _deriveToTempl, which
		// resolveUnitsAndType reads.
		parseString(pString);		
		resolveUnitsAndType();
	}	
	
	/** Constructs an Extract from a string containing a time series description and a dss path */
	public Extract(String pString, boolean preserveRejectedAndMissing, int maxIntrsOverMissblks, int maxTimeOverMissblks, long startTime, long endTime, TimeZone dssTz, String unitSystem) throws Exception {
		this(pString, preserveRejectedAndMissing, maxIntrsOverMissblks, maxTimeOverMissblks, startTime, endTime, dssTz, null, unitSystem);
	}	
	
	/** Constructs an Extract from a string containing a time series description and a dss path */
	public Extract(String pString, boolean preserveRejectedAndMissing, int maxIntrsOverMissblks, int maxTimeOverMissblks, long startTime, long endTime, TimeZone dssTz, TimeZone extractTz, String unitSystem) throws Exception {
		super(pString);
		// Parsing comes before the gap, flag and time-window settings, because those are pushed
		// onto the templates that parsing creates.
		parseString(pString);	
		
		_unitSystem = unitSystem;
		
		_maxTimeGapDefinedByIntervals = maxIntrsOverMissblks;
		_maxTimeGapDefinedByMinutes = maxTimeOverMissblks;
		this.setPreserveRejectedAndMissingValues(preserveRejectedAndMissing);
		this.setTimeWindow(startTime, endTime, dssTz, extractTz);
		
		try {
			// A positive minute limit takes precedence. Only when it is zero or negative is the
			// interval-count limit applied.
			if (maxTimeOverMissblks > 0) {
				_constructTempl.setMaxTimeGapDefinedByMinutes(maxTimeOverMissblks);
			} 
			else {
				_constructTempl.setMaxTimeGapDefinedByIntervals(maxIntrsOverMissblks);
			}
			// The derive-to template gets the same gap limit, so both steps of a derive fill gaps
			// alike.
			if (_deriveToTempl != null) {
				if (maxTimeOverMissblks > 0) {
					_deriveToTempl.setMaxTimeGapDefinedByMinutes(maxTimeOverMissblks);
				} 
				else {
					_deriveToTempl.setMaxTimeGapDefinedByIntervals(maxIntrsOverMissblks);
				}
			}
		} 
		catch (Exception ex) {
			throw ex;
		}
		resolveUnitsAndType();
	}
	
	/**
	 * Explicit "Units=" wins over the unit system. Without it, a null unit system keeps the
	 * template's own units; otherwise the template's units for that system are used.
	 */
	private void resolveUnitsAndType() throws Exception {
		// ignore unit system when Units descriptor is defined
		String templUnits = _constructTempl.getDescriptionTx().getParameter().getUnitsString();
		if (_dssUnits == null) {
			if (_unitSystem == null) {
				_dssUnits = templUnits;
			} else {
				// 1 = English, 2 = SI
				int unitsys = 2;
				if (_unitSystem.equalsIgnoreCase(ENGLISH)) {
					unitsys = 1;
				}
				try {
					_dssUnits = _constructTempl.getDescriptionTx().getParameter().getUnitsStringForSystem(unitsys);
					// An "undef" answer means the parameter has no units in that system, so it
					// falls back to the template's native units.
					if (_dssUnits.equalsIgnoreCase("undef")) {
						_dssUnits = templUnits;
					}
				} catch (Exception ex) {
					throw ex;
				}			
			}
		} else {
			// Explicit units must equal the template units or be convertible from them. Otherwise
			// construction fails rather than writing values in the wrong units.
			if (!templUnits.equalsIgnoreCase(_dssUnits) && !Units.canConvertBetweenUnits(templUnits,_dssUnits)) {
				throw new Exception("Unsupported unit conversion: \"" + templUnits + "\" to \"" + _dssUnits + "\"");
			}
		}

		try {
			// The resolved units are applied to both templates, so a derived series is written in
			// the same units as the extracted one.
			_constructTempl.getUnits().setUnits(_dssUnits, true);
			if (_deriveToTempl != null) {
				_deriveToTempl.getUnits().setUnits(_dssUnits, true);
			}
		} catch (Exception ex) {
			throw ex;
		}
			
		// The DSS type follows the derive-to description when there is one, because that is the
		// series being stored.
		if (_dssType == null) {
			if (_deriveToTempl == null) {
				_dssType = DSSTimeSeries.getDSSType(_constructTempl.getDescriptionTx());
			}
			else {
				_dssType = DSSTimeSeries.getDSSType(_deriveToTempl.getDescriptionTx());
			}
		}
	}
	
	/** Constructs an Extract as a copy of another Extract  */
	public Extract(Extract pExtract) throws DataSetTxException{
		super(pExtract);
		
		// A null member stays null in the copy, so a later resolve still sees it as unset.
		if(pExtract._dssUnits != null) _dssUnits = new String(pExtract._dssUnits);
		if(pExtract._dssType != null) _dssType = new String(pExtract._dssType);
		if(pExtract._unitSystem != null) _unitSystem = new String(pExtract._unitSystem);

		_maxTimeGapDefinedByIntervals = pExtract._maxTimeGapDefinedByIntervals;
		_maxTimeGapDefinedByMinutes = pExtract._maxTimeGapDefinedByMinutes;
	}
		
	/** Sets the flag indicating whether rejected and missing data values that are encountered
	 * should be preserved when extracting data at the transformed data level.
	 * <p>
	 * The flag is set on the construct template and, if present, on the derive-to template.
	 */
	public void setPreserveRejectedAndMissingValues(boolean flag) {
		_constructTempl.setPreserveRejectedAndMissingValues(flag);
		if(_deriveToTempl != null)
			_deriveToTempl.setPreserveRejectedAndMissingValues(flag);
	}
		
	/** Gets a boolean value indicating how rejected and missing values will be treated
	 * during the extraction and derive operations on this object.
	 */
	public boolean getPreserveRejectedAndMissingValues() {
		return _constructTempl.getPreserveRejectedAndMissingValues();
	}
	
	/** Gets the max number of intervals over which one should attempt to interpolate.
	 */
	public int getMaxIntervalsOverWhichToInterpolate() {
		return _maxTimeGapDefinedByIntervals;
	}
	
	/** Gets the max time in minutes over which one should attempt to interpolate.
	 */
	public int getMaxTimeInMinutesOverWhichToInterpolate() {
		return _maxTimeGapDefinedByMinutes;
	}
		
	public String getUnitSystem() {
		return _unitSystem;
	}
	
	/** Returns the units associated with this data set.
	 */
	public Units getUnits() {
		return (_constructTempl.getUnits());
	}
		
	/** Returns the DSS data type that should be used when writing this to a DSS file. */
	public String getType() {
		return(_dssType);
	}
	
	/**  
	 *  Access methods for creation of parsable strings.
	 */

	/** Builds the string representation of this parameter's description from its parts.
	 */
	protected void buildParameterParts(StringBuffer sb)
	{
		//
		// Build the String of the time series descriptions and derive operators
		sb.append(_constructTempl.getDescriptionTx().toString());
		if(_deriveToTempl != null) {
			sb.append("=>");
			sb.append(_deriveToTempl.getDescriptionTx().toString());
		}
		sb.append("=");
		sb.append(_dsspath);
	}

	/**
	 * parseString
	 * Get tokens delimited by ";" from the string.
	 * If there are no tokens, throw an exception. Else, 
	 * the first token holds the descriptions and DSS pathname,
	 * the remaining tokens hold the Units, Type and Active settings.
	 * 
	 * All problems found are collected and thrown as one exception.
	 * 
	 * @param pString
	 * @throws Exception
	 */
	protected void parseString(String pString) throws Exception
	{
		StringTokenizer st = new StringTokenizer(pString, ";");
		StringBuffer errMsg = new StringBuffer();
		try
		{
			int count = st.countTokens();
			// countTokens is zero for an empty string or one made only of ";", so there is no
			// descriptor to parse.
			if (count < 1)
				throw(new Exception("  CountTokens returned " + 
					count + 
					".  Unable to do extract for this line.\n"));
		}
		catch (Exception ex)
		{
			throw(ex);
		}
		String descriptor = st.nextToken(); // get all text up to first ;
		String tokenStr = null;
		String token = null;
		while (st.hasMoreTokens()) {
			tokenStr = st.nextToken();
			// Keywords before "=" are matched case-insensitively, so "units=", "UNITS=" and
			// "Units=" are all accepted.
			token = RMAIO.getType(tokenStr,"=");
			String tokenContent = RMAIO.getParam(tokenStr,"=");
			try
			{
				if (token.equalsIgnoreCase(UNITS))
				{
					_dssUnits = tokenContent;
				} 
				else if (token.equalsIgnoreCase(TYPE))
				{
					_dssType = tokenContent;
				}
				else if (token.equalsIgnoreCase(ACTIVE)) {
					// Only "true" or "false", ignoring case, are accepted; anything else is
					// reported and leaves the active state unchanged.
					if (tokenContent.equalsIgnoreCase("true")) {
						super.setActive(true);
					}
					else if (tokenContent.equalsIgnoreCase("false")) {
						super.setActive(false);
					}
					else {
						if (errMsg.length() > 0) errMsg.append("\n");
						errMsg.append("Key Word Setting for \"Active=\" must be either \"true\" or \"false\"");
					}
				}
				else
				{
					if (errMsg.length() > 0) errMsg.append("\n");
					errMsg.append("Key Word String: \"" + token +  "=\" must be either \"Type=\", \"Units=\", or \"Active=\"");
				}
			}
			catch(Exception ex)
			{
				throw(ex);
			}
		} // while...

		// Accepted forms of the descriptor:
		//
		//  A			store A under its default DSS pathname
		//  A=PATH		store A under PATH
		//  A=>B=PATH	derive A to B, store under PATH
		//  A=>PATH		derive A to the description of PATH
		//  A=>B		derive A to B, store under B's default DSS pathname
		//
		DescriptionTx templDesc = null;
		DescriptionTx deriveDesc = null;
		String dsspath = null;
		// This is the first "=" of any kind, so for "A=>B" it is the "=" inside "=>". The text
		// before it is still the source description.
		int equalSignIndex = descriptor.indexOf("=");
		if (equalSignIndex == -1)
		{
			tokenStr = descriptor;
		}
		else
		{
			tokenStr = descriptor.substring(0,equalSignIndex);
		}
		// A pathname in first position is fatal at once, because no source description can be
		// built from it.
		if(DSSPathname.isValidPathname(tokenStr))
		{
			throw new Exception("Must start with CWMS Times Series Description.\n"
				+ "  DSS Pathname not allowed at beginning of extract lines.");
		}
		else
		{
		  try {
			templDesc = new DescriptionTxCWMS(tokenStr);
			_constructTempl = new DataSetTxTemplate(templDesc);
		  }
		  catch (Exception ex) {
		  	// Parsing errors are collected rather than thrown here, so one exception can report
		  	// every problem in the line.
		  	if (errMsg.length() > 0) {
		  		errMsg.append("\n");
		  	}
		  	errMsg.append(ex.getMessage());
		  }
		}
		if (equalSignIndex == -1)
		{
			// 	Base Case:
			//  The descriptor is a single time series description.
			if (templDesc != null) {
				// No pathname was given, so the storage path is derived from the source
				// description.
				setDssPath(DSSTimeSeries.getDefaultPathname(templDesc));
			}
			_deriveToTempl = null;
		}
		else
		{
			//	Pathname and derive cases:
			//  The description is followed by a DSS pathname and/or
			//  a derive-to description separated by "=>".
			//
			StringTokenizer derivePath = null;
			int deriveDelimIndex  = descriptor.indexOf("=>");
			if (deriveDelimIndex == -1) {
				// DSSPath case.
				dsspath = descriptor.substring(equalSignIndex + 1);
				if(!DSSPathname.isValidPathname(dsspath)) {
					try
					{
						if (errMsg.length() > 0) errMsg.append("\n");
						errMsg.append("DSS Pathname is not valid:\n\"" + dsspath);
						derivePath = new StringTokenizer(dsspath,"/");
						int count = derivePath.countTokens();
						// A valid pathname has six "/"-separated parts. The count is added to the
						// message only to explain the failure.
						if (count != 6)
						{
							errMsg.append("\n  " + count + " pathname parts " + " are present." +
								"\n  Six pathname parts are required.");
						}
					}
					catch (Exception ex)
					{
						throw(ex);
					}					
				} else {
				  try
				  {
					  deriveDesc = DSSTimeSeries.getDefaultDescription(dsspath, _dssType, templDesc);
				  }
				  catch (Exception ex) {
				  	if (errMsg.length() > 0) errMsg.append("\n");
				  	errMsg.append(ex.getMessage());
				  }
				}
				// A bare pathname must describe the same data as the source description, because
				// no derive will convert between them.
				if (templDesc != null && deriveDesc != null && !templDesc.describesSameDataAs(deriveDesc))
				{
					try{
						StringBuffer buf = DSSTimeSeries.getDescriptionDifferences(
							templDesc, deriveDesc, _dssType);
						if (buf != null) {
							buf.insert(0, "Time Series description is not equivalent to DSS Pathame");
						}
						if (buf.length() > 0) {
							if (errMsg.length() > 0) errMsg.append("\n");
							errMsg.append(buf.toString());
						}
					}
					catch (Exception ex) {
						throw(ex);
					}
				}
				// This return skips the trial derive below; a plain pathname case has no derive to
				// verify.
				if (errMsg.length() > 0) throw (new Exception(errMsg.toString()));
				_deriveToTempl = null;
				setDssPath(dsspath);
				return;
			}
			else	// Case using => syntax to describe the derive-to parameter(s).
			{
				// When the descriptor has a further "=" after "=>", the text between them is the
				// derive-to description and the rest is the pathname.
				int secondEqualsIndex = descriptor.lastIndexOf("=");
				if (secondEqualsIndex > deriveDelimIndex)
				{
					//  Check for derive component Time Series Descriptions.
					String derivedTod = descriptor.substring(deriveDelimIndex + 2, secondEqualsIndex);
					dsspath = descriptor.substring(secondEqualsIndex + 1);			
					if(!DSSPathname.isValidPathname(dsspath)) {
						try
						{
							if (errMsg.length() > 0) errMsg.append("\n");
							errMsg.append("DSS Pathname is not valid:\n\"" + dsspath);
							derivePath = new StringTokenizer(dsspath,"/");
							int count = derivePath.countTokens();
							if (count != 6)
							{
								errMsg.append("\n  " + count + " pathname parts " + " are present." +
									"\n  Six pathname parts are required.");
							}
						}
						catch (Exception ex)
						{
							throw(ex);
						}					
					} else {
						try {
							deriveDesc = new DescriptionTxCWMS(derivedTod);
						}
						catch (Exception ex) {
							if (errMsg.length() > 0) errMsg.append("\n");
							errMsg.append(ex.getMessage());
						}
					}
					if (templDesc != null && deriveDesc != null) {
						String templParamStr = templDesc.getParameter().getBaseParameter().toString();
						String deriveParamStr = deriveDesc.getParameter().getBaseParameter().toString();
						if (!templParamStr.equals(deriveParamStr) && 
							!(templParamStr.equalsIgnoreCase("elev") && deriveParamStr.equalsIgnoreCase("stage"))) {
							if (errMsg.length() > 0) errMsg.append("\n");
							errMsg.append("Parameter is not the same across the derive: \"" + templParamStr + "\" (" + "=>"  + ") \"" + deriveParamStr + "\".");
						}
					}
					DescriptionTx pathDesc = null;
					if (templDesc != null) {
						try	{
							// This lookup only feeds the comparison below; if it fails, the
							// comparison is skipped and no error is added.
							pathDesc = DSSTimeSeries.getDefaultDescription(dsspath, _dssType, templDesc);
						}
						catch (Exception ex) {}
					}
					if (deriveDesc != null && pathDesc != null && !deriveDesc.describesSameDataAs(pathDesc))
					{
						try {
							StringBuffer buf = DSSTimeSeries.getDescriptionDifferences(
								deriveDesc, pathDesc, _dssType);
							if (buf != null) {
								buf.insert(0, "Time Series description is not equivalent to DSS Pathame");
							}
							if (buf.length() > 0) {
								if (errMsg.length() > 0) errMsg.append("\n");
								errMsg.append(buf.toString());
							}
						}
						catch (Exception ex) {
							throw(ex);
						}				
					}
					if (errMsg.length() > 0) throw(new Exception(errMsg.toString()));
					_deriveToTempl = new DataSetTxTemplate(deriveDesc);				
					setDssPath(dsspath);
				} // derive-to description followed by a DSS pathname
				else {
					// There is a single item after the derive delimiter "=>".
					dsspath = descriptor.substring(secondEqualsIndex + 2);
					if(DSSPathname.isValidPathname(dsspath)) {
						setDssPath(dsspath);
						try
						{
							deriveDesc = DSSTimeSeries.getDefaultDescription(
								dsspath, _dssType, templDesc);
						}
						catch (Exception ex) {
							if (errMsg.length() > 0) errMsg.append("\n");
							errMsg.append(ex.getMessage());
						}
						try
						{
							_deriveToTempl = new DataSetTxTemplate(deriveDesc);
							if (templDesc != null && deriveDesc != null && templDesc.describesSameDataAs(deriveDesc))
							{
								if (errMsg.length() > 0) {
									errMsg.append("\n");
									if (templDesc.toString().equalsIgnoreCase(deriveDesc.toString())) {
										errMsg.append("Warning: Time Series Descriptions are identical across =>");
									}
									else {
										errMsg.append("Warning: Derive changes only Time Series Description, not data.");
									}
								}
								// A derive that changes nothing about the data is dropped, and
								// only the plain extract remains.
								_deriveToTempl = null;
							}
						}
						catch (Exception ex)
						{ 
							throw(ex); 
						} 
					}
					else {
						//  Not a pathname, so it is a time series description.
						try {
							deriveDesc = new DescriptionTxCWMS(dsspath);
						}
						catch (Exception ex) {
							if (errMsg.length() > 0) errMsg.append("\n");
							errMsg.append(ex.getMessage());
						}					
						if (deriveDesc != null) {
							_deriveToTempl = new DataSetTxTemplate(deriveDesc);
							try {
								setDssPath(DSSTimeSeries.getDefaultPathname(deriveDesc));
							}
							catch (Exception ex) {
								if (errMsg.length() > 0) errMsg.append("\n");
								errMsg.append(ex.getMessage());
							}
						}
					}
				}
			} // end of derive case.
		}
		
		// Verify that the derive can be performed
		if(templDesc != null && deriveDesc != null)
		{
			// This trial derive checks, before any data is read, that the requested derive can be
			// carried out. Its problems join the collected errors.
			Units toUnits = new Units(Parameter.getUnitsForParameter(templDesc.getParameter()));
			DataSetTxTemplate tempTemplate = new DataSetTxTemplate(deriveDesc, toUnits);
			if (templDesc != null && tempTemplate != null)
			{
				String templParamStr = templDesc.getParameter().getBaseParameter().toString();
				String deriveParamStr = deriveDesc.getParameter().getBaseParameter().toString();
				if (!templParamStr.equals(deriveParamStr) && 
					!(templParamStr.equalsIgnoreCase("elev") && deriveParamStr.equalsIgnoreCase("stage"))){
					if (errMsg.length() > 0) errMsg.append("\n");
					errMsg.append("Parameter is not the same across the derive: \"" + templParamStr + "\" (" + "=>"  + ") \"" + deriveParamStr + "\".");
					String DEScatalystString = templDesc.getParameter().toString();
					String DEDcatalystString = deriveDesc.getParameter().toString();
					// Substitute the source parameter into the derive-to description
					String tmpDEDescription = deriveDesc.toString();
					// The parameter is wrapped in dots so that only a whole dot-separated field
					// matches. For example, with source parameter "Stage", "A.Flow.B" becomes
					// "A.Stage.B". The +1 below steps past the leading dot.
					String tmpDsubescription = "." + DEDcatalystString + ".";
					int intSubStart = tmpDEDescription.indexOf(tmpDsubescription);
					if ( intSubStart > -1 ) {
						intSubStart += 1;
						int intSubStop = intSubStart + DEDcatalystString.length();
						int intTotLen = tmpDEDescription.length();
						String tmpString = tmpDEDescription.substring(0, intSubStart) + DEScatalystString
							+ tmpDEDescription.substring(intSubStop, intTotLen);
						tempTemplate = new DataSetTxTemplate(new DescriptionTx(tmpString), toUnits);
					} else {
						// If the parameter field cannot be found, no substitution is possible, and
						// the trial derive is skipped.
						tempTemplate = null;
					}
				}
			}
			if (templDesc != null && tempTemplate != null)
			{
				// Trial derive on an empty data set
				DataSetTx tsDataSet = new DataSetTx(templDesc, toUnits);
				tsDataSet.setPreserveRejectedAndMissingValues(tempTemplate.getPreserveRejectedAndMissingValues());
				try
				{
					// A zero-length window at time 0 with one combined value is enough to exercise
					// the derive without real data.
					tempTemplate.setStartTime(0L);
					tempTemplate.setEndTime(0L);
					tsDataSet.combine(tempTemplate.getStartTime(), 0.0d, null, 100, false);
					tsDataSet.derive(tempTemplate);
				}
				catch(Exception ex)
		    	{
					if (errMsg.length() > 0) errMsg.append("\n");
		    		errMsg.append(ex.getMessage());
		    	}
			}

		}
		
		// Every problem collected after the first-stage checks is reported together in one
		// exception.
		if (errMsg.length() > 0) throw(new Exception(errMsg.toString()));		
	}

	public void tabulateMembers() {
		super.tabulateMembers();
		System.out.println("        _dssType= " + _dssType);
		System.out.println("        _units= " + _dssUnits);
	}
}
