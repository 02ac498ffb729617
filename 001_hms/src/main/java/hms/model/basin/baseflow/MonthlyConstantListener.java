package hms.model.basin.baseflow;

import hms.ParameterValue;

/**
 * Listener of a monthly constant baseflow, told the new rate of a month; subclasses override it.
 */
public class MonthlyConstantListener {

	public void setMonthlyRate(int month, ParameterValue value) {}
}
