/*
 * Declares the full set of rating operations as abstract methods for subclasses to implement:
 * parameters and units, unit conversion, text and XML output, rating lookup by index, and
 * selection by index, computation time and data time. It also sets the behaviour for values
 * between, below and above the rating points. The only code here is printErrors, which reports the
 * per-value failures of a rating of several values. HecMathException is unchecked, so the throws
 * clauses only document the failures.
 */
package hec.hecmath;

import hec.data.usgsRating.GeneralizedRating;
import hec.data.usgsRating.RatingException;

/**
 * The math of ratings (such as stream ratings): their measured and rated parameters and units,
 * the rating selected by index or by the computation and data times, and how values between,
 * below and above the rating points are treated.
 */
public abstract class RatingMath extends HecMath
{
	/**
	 * Everything down to the behaviour setters has no body here, so a subclass must implement
	 * every one of them before it can be created.
	 */
	public abstract boolean canDetermineUnitSystem();
	public abstract String getLocation();
	public abstract void setLocation(String name) throws HecMathException;
	public abstract String getVersion();
	public abstract void setVersion(String name) throws HecMathException;
	public abstract void setUnits(String units);
	public abstract boolean isEnglish();
	public abstract boolean isMetric();
	public abstract String getMeasured1Parameter();
	public abstract void setMeasured1Parameter(String name) throws HecMathException;
	public abstract String getMeasured1Units();
	public abstract void setMeasured1Units(String units) throws HecMathException;
	/**
	 * Each of the two measured parameters and the rated parameter has a set-units and a
	 * convert-units method side by side; how the two differ is left to the subclass.
	 */
	public abstract void convertMeasured1Units(String units) throws HecMathException;
	public abstract String getMeasured2Parameter();
	public abstract void setMeasured2Parameter(String parameter) throws HecMathException;
	public abstract String getMeasured2Units();
	public abstract void setMeasured2Units(String units) throws HecMathException;
	public abstract void convertMeasured2Units(String units) throws HecMathException;
	public abstract String getRatedParameter();
	public abstract void setRatedParameter(String name) throws HecMathException;
	public abstract String getRatedUnits();
	public abstract void setRatedUnits(String units) throws HecMathException;
	public abstract void convertRatedUnits(String units) throws HecMathException;
	/**
	 * Conversions come in pairs: one form returns a HecMath, while the InPlace form returns
	 * nothing.
	 */
	public abstract HecMath convertToEnglishUnits() throws HecMathException;
	public abstract void convertToEnglishUnitsInPlace() throws HecMathException;
	public abstract HecMath convertToMetricUnits() throws HecMathException;
	public abstract void convertToMetricUnitsInPlace() throws HecMathException;
	public abstract HecMath convertUnits(String units) throws HecMathException;
	public abstract void convertUnitsInPlace(String units) throws HecMathException;
	public abstract String toString(int numberDecimals);
	public abstract String toXMLString();
	public abstract int getRatingCount();
	public abstract GeneralizedRating getRating(int index);
	public abstract boolean selectedIndexIsSet();
	public abstract int getSelectedIndex() throws HecMathException;
	public abstract void setSelectedIndex(int selectedIndex) throws HecMathException;
	public abstract void unsetSelectedIndex(int selectedIndex);
	/**
	 * The computation time has three setter forms (int, _millis long, String), plus a query and an
	 * unset. The data time has the same three setters and an unset, but declares no exception.
	 */
	public abstract boolean computationTimeIsSet();
	public abstract int getComputationTime() throws HecMathException;
	public abstract String getComputationTimeString(int formatCode) throws HecMathException;
	public abstract void setComputationTime_millis(long time) throws HecMathException;
	public abstract void setComputationTime(int time) throws HecMathException;
	public abstract void setComputationTime(String time) throws HecMathException;
	public abstract void unsetComputationTime() throws HecMathException;
	public abstract void setDataTime_millis(long time);
	public abstract void setDataTime(int time);
	public abstract void setDataTime(String time);
	public abstract void unsetDataTime();
	/**
	 * Interpolation, underflow and overflow behaviour can each be set by an int code or by a text
	 * form.
	 */
	public abstract void setInterpolateBehavior(int behavior) throws HecMathException;
	public abstract void setUnderflowBehavior(int behavior) throws HecMathException;
	public abstract void setOverflowBehavior(int behavior) throws HecMathException;
	public abstract void setInterpolateBehavior(String behavior) throws HecMathException;
	public abstract void setUnderflowBehavior(String behavior) throws HecMathException;
	public abstract void setOverflowBehavior(String behavior) throws HecMathException;

	/** Prints the failures of a rating of several values, one line for each value that failed. */
	protected static void printErrors(String what, RatingException[] errors)
	{
		// The null test is in the loop condition, so a null array prints nothing. A null entry
		// means that value had no failure and is skipped, but i keeps the value's position: errors
		// {null, e} with what "flow" prints one line, "Rating flow[1]: " followed by e's message.
		for (int i = 0; errors != null && i < errors.length; i++) {
			if (errors[i] != null) {
				System.out.println("Rating " + what + "[" + i + "]: " + errors[i].getMessage());
			}
		}
	}
}
