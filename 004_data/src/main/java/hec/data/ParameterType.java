package hec.data;

/**
 * How a time-series value relates to its interval: instantaneous, accumulated, averaged or an
 * extreme over the interval.
 */
public class ParameterType
{
	private static final String[] AVAILABLE = { "Inst", "Ave", "Total", "Max", "Min", "Const" };

	public static String[] getAvailableParameterTypes()
	{
		return AVAILABLE.clone();
	}
}
