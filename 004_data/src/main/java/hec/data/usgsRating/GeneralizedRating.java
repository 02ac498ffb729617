package hec.data.usgsRating;

import java.util.GregorianCalendar;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An extension of {@link RatingEngine RatingEngine}for simple and compound ratings.
 */
public class GeneralizedRating extends RatingEngine implements Cloneable, VersionedRating
{
	/**
	 * Required by Serializable interface.
	 */
	static final long serialVersionUID = 8920305841883497771L;
	
	/**
	 * The current rating table version.
	 */
	public static final String CURRENT_GENERALIZED_RATING_VERSION = "1.0.0"; // data format version
	
	/**
	 * The version associated with this {@link GeneralizedRating GeneralizedRating}.
	 */
	protected String VERSION = CURRENT_GENERALIZED_RATING_VERSION;

/**
 * Creates a {@link GeneralizedRating GeneralizedRating}using the specified XML string.
 * 
 * @param xmlString The XML string.
 * @return The {@link GeneralizedRating GeneralizedRating}.
 * @throws RatingException Generally the result of invalid content in, or an invalid format of, the XML string.
 */
static public GeneralizedRating createGeneralizedRatingFromXML(String xmlString) throws RatingException
{
	// Any failure in parsing the XML surfaces here as a RatingException before a GeneralizedRating
	// is made, and the result then passes through the version check in the engine copy
	// constructor.
	RatingEngine newEngine = createRatingEngineFromXML(xmlString);
	return new GeneralizedRating(newEngine);
}

/**
 * Creates a {@link GeneralizedRating GeneralizedRating}using the specified DOM node. 
 * 
 * @param node The DOM node.
 * @return The {@link GeneralizedRating GeneralizedRating}.
 * @throws RatingException Generally the result of invalid content in, or an invalid format of, the node.
 */
static public GeneralizedRating createGeneralizedRatingFromDOMNode(Node node) throws RatingException
{
	// Like the XML factory, the node is first parsed into a plain RatingEngine, and the wrapping
	// constructor then rejects versions this code cannot read.
	RatingEngine newEngine = createRatingEngineFromDOMNode(node);
	return new GeneralizedRating(newEngine);
}

/**
 * Creates a dummy {@link GeneralizedRating GeneralizedRating}object.
 */
public GeneralizedRating()
{
	// VERSION keeps its initializer, so a dummy object always reports the current format version.
	super();
}

/**
 * Full constructor.
 * 
 * @param location The location identifier.
 * @param effectiveTime The effective time as a long value (ms since 00:00:00 UTC, January 1, 1970).
 * @param activatedTime The activated time as a long value (ms since 00:00:00 UTC, January 1, 1970).
 * @param serialNumber The serial number of this {@link GeneralizedRating GeneralizedRating}table.
 * @param comment A free-form comment associated with this {@link GeneralizedRating GeneralizedRating}.
 * @param measured1ParameterName The name of the first measured parameter.
 * @param measured1UnitsName The name of the units associated with the first measured parameter.
 * @param valueGrids The 2-dimensional array of rating values.
 * @param measured2ParameterName The name of the second measured parameter.
 * @param measured2UnitsName The name of the units associated with the second measured parameter.
 * @param values The array of rating values.
 * @param ratedParameterName The name of the parameter, if any, for the rated values.
 * @param ratedUnitsName The name of the units, if any, for the rated values.
 * @param optionName The name of the option, if any, for this {@link GeneralizedRating GeneralizedRating}table.
 * @param period The {@link RatingPeriod RatingPeriod} of the table.
 * @param ratingComponents The components of the {@link GeneralizedRating GeneralizedRating}table.
 * @throws RatingException Generally the result of input that is inconsistent with other input.
 */
public GeneralizedRating(String location, long effectiveTime, long activatedTime, Integer serialNumber, String comment,
						 String measured1ParameterName, String measured1UnitsName, RatingValues valueGrids[][],
						 String measured2ParameterName, String measured2UnitsName, 
						 RatingValues values[], String ratedParameterName, String ratedUnitsName,
						 String optionName, RatingPeriod period, RatingComponent ratingComponents[])
	throws RatingException
{
	// VERSION is left at the current format version here, and no version check is run, since the
	// data is supplied directly and not read from a stored format.
	super(location, effectiveTime, activatedTime, serialNumber, comment,
		  measured1ParameterName, measured1UnitsName, valueGrids,
		  measured2ParameterName, measured2UnitsName, values,
		  ratedParameterName, ratedUnitsName, optionName, period, ratingComponents);
}

/**
 * Full constructor.
 * 
 * @param location The location identifier.
 * @param effectiveTime The effective time as a time string.
 * @param activatedTime The activated time as a time string.
 * @param serialNumber The serial number of this {@link GeneralizedRating GeneralizedRating}table.
 * @param comment A free-form comment associated with this {@link GeneralizedRating GeneralizedRating}.
 * @param measured1ParameterName The name of the first measured parameter.
 * @param measured1UnitsName The name of the units associated with the first measured parameter.
 * @param valueGrids The 2-dimensional array of rating values.
 * @param measured2ParameterName The name of the second measured parameter.
 * @param measured2UnitsName The name of the units associated with the second measured parameter.
 * @param values The array of rating values.
 * @param ratedParameterName The name of the parameter, if any, for the rated values.
 * @param ratedUnitsName The name of the units, if any, for the rated values.
 * @param optionName The name of the option, if any, for this {@link GeneralizedRating GeneralizedRating}table.
 * @param period The {@link RatingPeriod RatingPeriod} of the table.
 * @param ratingComponents The components of the {@link GeneralizedRating GeneralizedRating}table.
 * @throws RatingException Generally the result of input that is inconsistent with other input.
 */
public GeneralizedRating(String location, String effectiveTime, String activatedTime, Integer serialNumber, String comment,
						 String measured1ParameterName, String measured1UnitsName, RatingValues valueGrids[][],
						 String measured2ParameterName, String measured2UnitsName, 
						 RatingValues values[], String ratedParameterName, String ratedUnitsName,
						 String optionName, RatingPeriod period, RatingComponent ratingComponents[])
	throws RatingException
{
	// The time strings are parsed by the superclass; an unparseable string surfaces as the
	// declared RatingException.
	super(location, effectiveTime, activatedTime, serialNumber, comment,
		  measured1ParameterName, measured1UnitsName, valueGrids,
		  measured2ParameterName, measured2UnitsName, values,
		  ratedParameterName, ratedUnitsName, optionName, period, ratingComponents);
}

/**
 * Copy constructor.
 * 
 * @param rating The {@link GeneralizedRating GeneralizedRating} to copy.
 * @throws RatingException Generally the result of input that is inconsistent with other input.
 */
public GeneralizedRating(GeneralizedRating rating) throws RatingException
{
	// VERSION is not copied by this constructor, so the copy carries the current format version
	// rather than the version of the source.
	super(rating);
}

/**
 * Copy constructor.
 * 
 * @param engine The {@link RatingEngine RatingEngine} to copy.
 * @throws RatingException Generally the result of input that is inconsistent with other input, or an unsupported version.
 */
public GeneralizedRating(RatingEngine engine) throws RatingException
{
	// The superclass copies the rating data first; VERSION is then replaced by the version of the
	// source engine so that validateVersion judges the stored data, not this code.
	super(engine);
	VERSION = engine.getVersion();
	// An object built from a newer version, or from an older one outside 0.9.0 to 0.9.9, fails
	// here, and no instance is returned to the caller.
	validateVersion();
}

/**
 * Creates a {@link GeneralizedRating GeneralizedRating}using the specified DOM element. 
 * 
 * @param ratingElement The DOM element.
 * @throws RatingException Generally the result of input that is inconsistent with other input or the absence of required elements.
 */
public GeneralizedRating(Element ratingElement) throws RatingException
{
	// Going through the engine constructor means a DOM-built rating gets the same version check as
	// a copied engine.
	this(createRatingEngineFromDOMNode(ratingElement));
}

/**
 * Creates a {@link GeneralizedRating GeneralizedRating}using the specified XML string. 
 * 
 * @param ratingXML The XML string.
 * @throws RatingException Generally the result of invalid content in, or an invalid format of, the XML string.
 */
public GeneralizedRating(String ratingXML) throws RatingException
{
	// The XML is parsed into an engine, and the engine constructor then checks the version.
	this(createRatingEngineFromXML(ratingXML));
}

/**
 * Gets the {@link GeneralizedRating GeneralizedRating}version.
 * 
 * @return The object version.
 */
public String getVersion()
{
	return VERSION;
}

/**
 * Creates a clone of this {@link GeneralizedRating GeneralizedRating}.
 * 
 * @return The clone, or null if it could not be created.
 */
public Object clone()
{
	// Cloning goes through the copy constructor rather than Object.clone, so fields are set by the
	// superclass copy logic.
	try {
		return new GeneralizedRating(this);
	}
	catch (RatingException e){
		System.err.println(e);
		e.printStackTrace();
		// Callers must check for null; the exception has already been printed and is not rethrown.
		return null;
	}
}

/**
 * Returns a flag indicating whether this {@link GeneralizedRating GeneralizedRating}table is composite.
 * 
 * @return The flag.
 */
@Override public boolean isComposite()
{
	return super.isComposite();
}

/**
 * Returns a flag indicating whether this {@link GeneralizedRating GeneralizedRating}table is periodic.
 * 
 * @return The flag.
 */
@Override public boolean isPeriodic()
{
	return super.isPeriodic();
}

/**
 * Returns a flag indicating whether this {@link GeneralizedRating GeneralizedRating}table is compound.
 * 
 * @return The flag.
 */
@Override public boolean isCompound()
{
	return super.isCompound();
}

/**
 * Returns a flag indicating whether the serial number of this {@link GeneralizedRating GeneralizedRating} has been set.
 * 
 * @return The flag.
 */
@Override public boolean isSerialNumberSet()
{
	return super.isSerialNumberSet();
}

/**
 * Returns the location of this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @return The location.
 */
@Override public String getLocation()
{
	return super.getLocation();
}

/**
 * Initializes the location of this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @param location The location.
 * @throws RatingException Generally the result of an invalid location.
 */
@Override public void setLocation(String location) throws RatingException
{
	super.setLocation(location);
}

/**
 * Returns the effective time of this {@link GeneralizedRating GeneralizedRating}table as a long value (ms since 00:00:00 UTC, January 1, 1970).
 * 
 * @return The effective time.
 */
@Override public long getEffectiveTimeLong()
{
	return super.getEffectiveTimeLong();
}

/**
 * Returns the effective time of this {@link GeneralizedRating GeneralizedRating}table as a string.
 * 
 * @return The effective time.
 */
@Override public String getEffectiveTimeString()
{
	return super.getEffectiveTimeString();
}

/**
 * Initializes the effective time of this {@link GeneralizedRating GeneralizedRating}table from a long value (ms since 00:00:00 UTC, January 1, 1970).
 * 
 * @param effectiveTime The effective time.
 */
@Override public void setEffectiveTime(long effectiveTime)
{
	super.setEffectiveTime(effectiveTime);
}

/**
 * Initializes the effective time of this {@link GeneralizedRating GeneralizedRating}table from a {@link GregorianCalendar GregorianCalendar}.
 * 
 * @param effectiveTime The effective time.
 */
@Override public void setEffectiveTime(GregorianCalendar effectiveTime)
{
	super.setEffectiveTime(effectiveTime);
}

/**
 * Initializes the effective time of this {@link GeneralizedRating GeneralizedRating}table from a string.
 * 
 * @param effectiveTime The effective time.
 * @throws RatingException Generally the result of an invalid time string format.
 */
@Override public void setEffectiveTime(String effectiveTime) throws RatingException
{
	super.setEffectiveTime(effectiveTime);
}

/**
 * Returns a flag indicating whether the activated time has been set for this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @return The flag.
 */
@Override public boolean hasActivatedTime()
{
	return super.hasActivatedTime();
}

/**
 * Returns the activated time of this {@link GeneralizedRating GeneralizedRating}table as a long value (ms since 00:00:00 UTC, January 1, 1970).
 * 
 * @return The activated time.
 */
public long getActivatedTimeLong()
{
	return super.getActivatedTimeLong();
}

/**
 * Returns the activated time of this {@link GeneralizedRating GeneralizedRating}table as a string.
 * 
 * @return The activated time.
 */
public String getActivatedTimeString()
{
	return super.getActivatedTimeString();
}

/**
 * Initializes the activated time of this {@link GeneralizedRating GeneralizedRating}table from a long value (ms since 00:00:00 UTC, January 1, 1970).
 * 
 * @param activatedTime The activated time.
 */
@Override public void setActivatedTime(long activatedTime)
{
	super.setActivatedTime(activatedTime);
}

/**
 * Initializes the activated time of this {@link GeneralizedRating GeneralizedRating}table from a {@link GregorianCalendar GregorianCalendar}.
 * 
 * @param activatedTime The activated time.
 */
@Override public void setActivatedTime(GregorianCalendar activatedTime)
{
	super.setActivatedTime(activatedTime);
}

/**
 * Initializes the activated time of this {@link GeneralizedRating GeneralizedRating}table from a string.
 * 
 * @param activatedTime The activated time.
 * @throws RatingException Generally the result of an invalid time string format.
 */
@Override public void setActivatedTime(String activatedTime) throws RatingException
{
	super.setActivatedTime(activatedTime);
}

/**
 * Unsets the activated time.
 */
@Override public void unsetActivatedTime()
{
	super.unsetActivatedTime();
}

/**
 * Returns the serial number associated with this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @return The serial number.
 */
@Override public int getSerialNumber()
{
	return super.getSerialNumber();
}

/**
 * Initializes the serial number associated with this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @param serialNumber The serial number.
 */
@Override public void setSerialNumber(int serialNumber)
{
	super.setSerialNumber(serialNumber);
}

/**
 * Returns the comment associated with this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @return The comment.
 */
@Override public String getComment()
{
	return super.getComment();
}

/**
 * Initializes the comment associated with this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @param comment The comment.
 */
@Override public void setComment(String comment)
{
	super.setComment(comment);
}

/**
 * Returns the units of this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @return The units name.
 */
@Override public String getUnits()
{
	return super.getUnits();	
}

/**
 * Returns the name of the parameter associated with the first measured value.
 * 
 * @return The parameter name.
 */
@Override public String getMeasured1ParameterName()
{
	return super.getMeasured1ParameterName();
}

/**
 * Initializes the name of the parameter associated with the first measured value.
 * @param measuredParameterName The parameter name.
 * @throws RatingException Generally the result of an invalid parameter name.
 */
@Override public void setMeasured1ParameterName(String measuredParameterName) throws RatingException
{
	super.setMeasured1ParameterName(measuredParameterName);
}

/**
 * Returns the name of the units associated with the first measured value.
 * 
 * @return The units name.
 */
@Override public String getMeasured1UnitsName()
{
	return super.getMeasured1UnitsName();
}

/**
 * Initializes the name of the units associated with the first measured value.
 * 
 * @param measuredUnitsName The units name.
 * @throws RatingException Generally the result of an invalid units name.
 */
@Override public void setMeasured1UnitsName(String measuredUnitsName) throws RatingException
{
	super.setMeasured1UnitsName(measuredUnitsName);
}
	
/**
 * Returns the name of the parameter associated with the second measured value.
 * 
 * @return The parameter name.
 */
@Override public String getMeasured2ParameterName()
{
	return super.getMeasured2ParameterName();
}

/**
 * Initializes the name of the parameter associated with the second measured value.
 * @param measuredParameterName The parameter name.
 * @throws RatingException Generally the result of an invalid parameter name.
 */
@Override public void setMeasured2ParameterName(String measuredParameterName) throws RatingException
{
	super.setMeasured2ParameterName(measuredParameterName);
}

/**
 * Returns the name of the units associated with the second measured value.
 * 
 * @return The units name.
 */
@Override public String getMeasured2UnitsName()
{
	return super.getMeasured2UnitsName();
}

/**
 * Initializes the name of the units associated with the second measured value.
 * 
 * @param measuredUnitsName The units name.
 * @throws RatingException Generally the result of an invalid units name.
 */
@Override public void setMeasured2UnitsName(String measuredUnitsName) throws RatingException
{
	super.setMeasured2UnitsName(measuredUnitsName);
}
	
/**
 * Converts the first measured values to the specified units.
 * 
 * @param toUnitsName The name of the units to convert to.
 * @throws RatingException No conversion exists from the current units to the specified units.
 */
@Override public void convertMeasured1Units(String toUnitsName) throws RatingException
{
	super.convertMeasured1Units(toUnitsName);
}

/**
 * Converts the second measured values to the specified units.
 * 
 * @param toUnitsName The name of the units to convert to.
 * @throws RatingException No conversion exists from the current units to the specified units.
 */
@Override public void convertMeasured2Units(String toUnitsName) throws RatingException
{
	super.convertMeasured2Units(toUnitsName);
}

/**
 * Returns the name of the parameter associated with the rated value.
 * 
 * @return The parameter name.
 */
@Override public String getRatedParameterName()
{
	return super.getRatedParameterName();
}

/**
 * Initializes the name of the parameter associated with the rated value.
 * @param ratedParameterName The parameter name.
 * @throws RatingException Generally the result of an invalid parameter name.
 */
@Override public void setRatedParameterName(String ratedParameterName) throws RatingException
{
	super.setRatedParameterName(ratedParameterName);
}

/**
 * Returns the name of the units associated with the rated value.
 * 
 * @return The units name.
 */
@Override public String getRatedUnitsName()
{
	return super.getRatedUnitsName();
}

/**
 * Initializes the name of the units associated with the rated value.
 * 
 * @param ratedUnitsName The units name.
 * @throws RatingException Generally the result of an invalid units name.
 */
@Override public void setRatedUnitsName(String ratedUnitsName) throws RatingException
{
	super.setRatedUnitsName(ratedUnitsName);
}
	
/**
 * Converts the rated values to the specified units.
 * 
 * @param toUnitsName The name of the units to convert to.
 * @throws RatingException No conversion exists from the rated units to the specified units.
 */
@Override public void convertRatedUnits(String toUnitsName) throws RatingException
{
	super.convertRatedUnits(toUnitsName);
}

/**
 * Converts the data to the specified system of units.
 * @param unitsName The name of the units system to convert to.
 * @throws RatingException The specified system of units name is not recognized.
 */
public void convertUnits(String unitsName) throws RatingException
{
	super.convertUnits(unitsName);
}

/**
 * Converts all units to SI units.
 * @throws RatingException No SI units exist for one of the current units names.
 */
@Override public void convertToSIUnits() throws RatingException
{
	super.convertToSIUnits();
}

/**
 * Converts all units to English units.
 * @throws RatingException No English units exist for one of the current units names.
 */
@Override public void convertToEnglishUnits() throws RatingException
{
	super.convertToEnglishUnits();
}

/**
 * Returns the name of the option associated with this {@link GeneralizedRating GeneralizedRating}.
 * 
 * @return The option name.
 */
@Override public String getOptionName()
{
	return super.getOptionName();
}

/**
 * Sets the name of the option for this {@link GeneralizedRating GeneralizedRating}.
 * 
 * @param optionName The option name.
 * @throws RatingException Generally the result of an invalid option name.
 */
@Override public void setOptionName(String optionName) throws RatingException
{
	super.setOptionName(optionName);
}

/**
 * Returns the number of components of this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @return The number of rating components.
 */
@Override public int getComponentCount()
{
	return super.getComponentCount();
}

/**
 * Returns the label of a component of this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @param componentIndex The index of the rating component.
 * @return The component label.
 * @throws RatingException Generally the result of an invalid component index.
 */
@Override public String getComponentLabel(int componentIndex) throws RatingException
{
	return super.getComponentLabel(componentIndex);
}

/**
 * Returns the components of this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @return An array of this {@link GeneralizedRating GeneralizedRating}table's components.
 */
@Override public RatingComponent[] getComponents()
{
	return super.getComponents();
}

/**
 * Returns the alias of a component label.
 * 
 * @param componentLabel The component label.
 * @return The component alias.
 * @throws RatingException Generally the result of an invalid component label.
 */
@Override public String getComponentLabelAlias(String componentLabel) throws RatingException
{
	return super.getComponentLabelAlias(componentLabel);
}

/**
 * Returns the label - alias pairs of the components of this {@link GeneralizedRating GeneralizedRating}table.
 * 
 * @return An array of arrays containing the label - alias pairs of this {@link GeneralizedRating GeneralizedRating}table's components.
 * @throws RatingException Generally the result of an invalid label - alias pair.
 */
@Override public String[][] getComponentLabelAliases() throws RatingException
{
	return super.getComponentLabelAliases();
}

/**
 * Returns a component of this {@link GeneralizedRating GeneralizedRating}table, specified by its label.
 * 
 * @param componentLabel The component label.
 * @return The {@link RatingComponent RatingComponent}.
 * @throws RatingException Generally the result of an invalid component label.
 */
@Override public RatingComponent getComponent(String componentLabel) throws RatingException
{
	return super.getComponent(componentLabel);
}

/**
 * Returns the rated value associated with a measured value and second measured value.
 * 
 * @param measured1 The first measured value.
 * @param measured2 The second measured value.
 * @param time The date and time of the specified measured values.
 * @return The rated value.
 * @throws RatingException
 */
@Override public double getRatedValue(double measured1, double measured2, long time) throws RatingException
{
	return super.getRatedValue(measured1, measured2, time);
}

/**
 * Returns the rated value associated with a measured value and second measured value.
 * 
 * @param measured1 The first measured value.
 * @param measured2 The second measured value.
 * @param time The date and time of the specified measured values.
 * @return The rated value.
 * @throws RatingException
 */
@Override public double getRatedValue(double measured1, double measured2, GregorianCalendar time) throws RatingException
{
	return super.getRatedValue(measured1, measured2, time);
}

/**
 * Returns the rated value associated with a measured value and second measured value in the requested units.
 * 
 * @param measured1 The first measured value.
 * @param measured2 The second measured value.
 * @param time The date and time of the specified measured values.
 * @param ratedUnits The requested units of the output rated value.
 * @return The rated value.
 * @throws RatingException
 */
@Override public double getRatedValue(double measured1, double measured2, long time, String ratedUnits) throws RatingException
{
	return super.getRatedValue(measured1, measured2, time, ratedUnits);
}

/**
 * Returns the rated value associated with a measured value and second measured value in the requested units.
 * 
 * @param measured1 The first measured value.
 * @param measured2 The second measured value.
 * @param time The date and time of the specified measured values.
 * @param ratedUnits The requested units of the output rated value.
 * @return The rated value.
 * @throws RatingException
 */
@Override public double getRatedValue(double measured1, double measured2, GregorianCalendar time, String ratedUnits) throws RatingException
{
	return super.getRatedValue(measured1, measured2, time, ratedUnits);
}

/**
 * Returns the rated values associated with measured values and a second measured value.
 * 
 * @param measured1s The first measured values.
 * @param measured2 The second measured value.
 * @param times The dates and times of the specified measured values, in milliseconds from 00:00 UTC, January 1, 1970.
 * @return The rated values.
 * @throws RatingException Generally the result of a problem with input arrays.
 */
@Override public Object[] getRatedValues(double measured1s[], double measured2, long times[]) throws RatingException
{
	return super.getRatedValues(measured1s, measured2, times);
}

/**
 * Returns the rated values for measured values and a second measured value in the specified units.
 * 
 * @param measured1s The first measured values.
 * @param measured2 The second measured value.
 * @param times The dates and times of the specified measured values, in milliseconds from 00:00 UTC, January 1, 1970.
 * @param ratedUnits The requested units of the output rated value.
 * @return The rated values.
 * @throws RatingException Generally the result of a problem with input arrays.
 */
@Override public Object[] getRatedValues(double measured1s[], double measured2, long times[], String ratedUnits) throws RatingException
{
	return super.getRatedValues(measured1s, measured2, times, ratedUnits);
}

/**
 * Returns the first measured value associated with a rated value.
 */
@Override public double getMeasured1Value(double ratedValue) throws RatingException
{
	return super.getMeasured1Value(ratedValue);
}

/**
 * Returns the first measured value associated with a rated value, in the specified units.
 */
@Override public double getMeasured1Value(double ratedValue, String measured1Units) throws RatingException
{
	return super.getMeasured1Value(ratedValue, measured1Units);
}

/**
 * Returns the first measured values associated with rated values.
 */
@Override public Object[] getMeasured1Values(double ratedValues[]) throws RatingException
{
	return super.getMeasured1Values(ratedValues);
}

/**
 * Returns the first measured values associated with rated values, in the specified units.
 */
@Override public Object[] getMeasured1Values(double ratedValues[], String unitsName) throws RatingException
{
	return super.getMeasured1Values(ratedValues, unitsName);
}

/**
 * Sets the alias of a component label.
 * 
 * @param componentLabel The component label.
 * @param componentAlias The component alias.
 * @throws RatingException Generally the result of an invalid component label or alias.
 */
@Override public void setComponentLabelAlias(String componentLabel, String componentAlias) throws RatingException
{
	super.setComponentLabelAlias(componentLabel, componentAlias);
}

/**
 * Returns the default pathname for this {@link GeneralizedRating GeneralizedRating}.
 * @return The default pathname.
 */
@Override public String getDefaultPathname()
{
	return super.getDefaultPathname();
}

/**
 * Returns a string representation of this {@link GeneralizedRating GeneralizedRating}, with minimum detail.
 * 
 * @return The string.
 */
@Override public String toString()
{
	// Level 0 gives the short form, which has no version text to substitute.
	return toString(0);
}

/**
 * Returns a string representation of this {@link GeneralizedRating GeneralizedRating}, with specified detail level.
 * 
 * @param level The detail level; 0 (same as {@link #toString() toString()}) gives the least detail.
 * @return The string.
 */
@Override public String toString(int level)
{
	// At level 0 only the first "RatingEngine" is renamed and no version is added, because the
	// short form holds no version placeholder.
	if(level < 1) return super.toString(level).replaceFirst("RatingEngine", "GeneralizedRating"); // level 0 doesn't contain version
	// The superclass writes the version of getVersion(), which is VERSION here; every occurrence
	// of the class name is renamed.
	return super.toString(level).replaceAll("RatingEngine", "GeneralizedRating").replaceAll("NULLVERSION", VERSION); // include version
}

/**
 * Creates an XML representation of this {@link GeneralizedRating GeneralizedRating}.
 * 
 * @return The XML string.
 * @throws RatingException Generally the result of an incomplete table.
 */
@Override public String toXMLString() throws RatingException
{
    // The third argument fills the eStep slot, which this class documents as the output version; 4
    // is passed as given.
    return toXMLString(0, "\t", 4);
}

/**
 * Creates an XML representation of this {@link GeneralizedRating GeneralizedRating}.
 * 
 * @param output_version The version to output
 * @return The XML string.
 * @throws RatingException
 */
@Override public String toXMLString(int output_version) throws RatingException
{
    // Indentation starts at level 0 with one tab for each level.
    return toXMLString(0, "\t", output_version);
}

/**
 * Creates an XML representation of this {@link GeneralizedRating GeneralizedRating}.
 * @param eOffset The initial indentation level.
 * @param eStr The string to append at each indentation level.
 * @param eStep The version to output.
 * 
 * @return The XML string.
 */
@Override public String toXMLString(int eOffset, String eStr, int eStep) throws RatingException
{
	// Every "ratingEngine" tag is renamed, and the "NULLVERSION" placeholder becomes VERSION.
	// Element text that contains either string is rewritten as well.
	return super.toXMLString(eOffset, eStr, eStep).replaceAll("ratingEngine", "generalizedRating").replaceAll("NULLVERSION", VERSION); // include version
}

/**
 * Validate the rating version for the current code.
 * The current version is accepted, and versions 0.9.0 through 0.9.9 are accepted with a warning.
 * @throws RatingException Thrown if rating version is not accepted by the current code.
 */
public void validateVersion() throws RatingException
{
	// This is a lexicographic string comparison, not a numeric one. For example "1.10.0" compares
	// less than "1.0.0" is false, but "10.0.0" compares less than "9.0.0". The check relies on
	// versions keeping single-digit parts.
	int compareValue = VERSION.compareTo(CURRENT_GENERALIZED_RATING_VERSION);
	try {
		// A version that sorts after the current one is always rejected, because its format may
		// hold fields this code does not know.
		if (compareValue > 0) // VERSION is newer than CURRENT_GENERALIZED_RATING_VERSION
		{
			throw new RatingException(getClass().getName() + " code version " + CURRENT_GENERALIZED_RATING_VERSION +
									  " cannot use unknown object version " + VERSION + ".");
		}		
	}
	catch (RatingException e)
	{
		throw(e);
	}
	// An equal version falls through with no warning and no exception.
	if (compareValue < 0) // VERSION is older than CURRENT_GENERALIZED_RATING_VERSION
	{
		boolean warn = false;
		// The range is string-compared too, so "0.9.10" falls inside it, while "0.8.x" and
		// "0.10.0" fall outside.
		if (VERSION.compareTo("0.9.0") >= 0 && VERSION.compareTo("0.9.9") <= 0) // VERSION is 0.9.x
		{
			warn = true;
		}
		try
		{
			if (warn)
			{
				// An accepted older version only prints a warning to standard output; no
				// conversion of the data is done here.
				System.out.println("WARNING : " + getClass().getName() + " code version " + CURRENT_GENERALIZED_RATING_VERSION +
									" is using older object version " + VERSION + ".");
			}
			else
			{
				// Any older version outside the 0.9 range is rejected.
				throw new RatingException(getClass().getName() + " code version " + CURRENT_GENERALIZED_RATING_VERSION +
										  " cannot use obsolete or unknown object version " + VERSION + ".");
			}
		}
		catch (RatingException e)
		{
			throw(e);
		}
	}		
}
};
