/*
 * Type-safe storm categories compared by integer code. The shared counter numbers them in
 * declaration order: NONE 0, RECORDING 1, NON_RECORDING 2 and TOTAL_STORM 3. The met-reader names
 * are aliases for the same instances.
 */
package hms.model.data;

public class StormCategory
{
	public static int counter = 0;
	public static final StormCategory NONE = new StormCategory(counter++);
	public static final StormCategory RECORDING = new StormCategory(counter++);
	public static final StormCategory NON_RECORDING = new StormCategory(counter++);
	public static final StormCategory TOTAL_STORM = new StormCategory(counter++);
	/** The categories under the names the met readers and methods use. */
	public static final StormCategory UNSPECIFIED = NONE;
	public static final StormCategory PRECIP_INCREMENTAL = RECORDING;
	public static final StormCategory PRECIP_CUMULATIVE = NON_RECORDING;

	private int code;

	public StormCategory(int code)
	{
		this.code = code;
	}

	//compares 2 storm categories
	public boolean equals(Object obj)
	{
		// Any StormCategory with the same code is equal, even a separately built one. For a
		// non-StormCategory, the ClassCastException is caught and Object.equals returns false.
		if(obj == null)
			return false;

		try{
		StormCategory sc = (StormCategory)obj;
		if(this.code != sc.code)
			return false;

		return true;
		}catch(ClassCastException ignore){}

		return super.equals(obj);
	}

	/**
	 * Returning the code keeps hashCode consistent with equals.
	 */
	public int hashCode()
	{
		return code;
	}

	public String toString()
	{
		String str = null;

		// Codes other than 1 to 3, NONE included, print as Undefined.
		if(NON_RECORDING.equals(this))
			str = new String("Non-Recording");
		else
		if(RECORDING.equals(this))
			str = new String("Recording");
		else
		if(TOTAL_STORM.equals(this))
			str = new String("Total Storm");
		else
			str = new String("Undefined");

		return str;
	}
}
