package hec.webedit.client;

import java.util.Date;

/**
 * A form component that shows data over the forms' time window: it is given the window and
 * asked to load its time series for it.
 */
public interface TimeWindowSetter
{
	void setTimeWindow(Date start, Date end);

	void loadTimeSeries();
}
