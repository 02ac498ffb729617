package hec.heclib.dss;

import java.io.Serializable;

/**
 * Plain access to a data file (existence, searches, messages), with the progress counters of
 * the last long task.
 */
public class HecDSSFileAccess extends HecDataManager
{
	/** A severe error reported by the library. */
	public static class ErrorMessage implements Serializable
	{
		public String message;
		public long time = System.currentTimeMillis();

		public ErrorMessage(String message)
		{
			this.message = message;
		}

		public String toString()
		{
			return message;
		}
	}

	private static int _numberRecords;
	private static int _currentRecord;
	private static int _numberErrors;

	public HecDSSFileAccess()
	{
	}

	public HecDSSFileAccess(String dssFileName)
	{
		super(dssFileName);
	}

	/** Counts kept by a long task, such as a copy of many records. */
	static void setProcessStatus(int numberRecords, int currentRecord, int numberErrors)
	{
		_numberRecords = numberRecords;
		_currentRecord = currentRecord;
		_numberErrors = numberErrors;
	}

	/** The counts of the task under way: records to do, records done and errors. */
	public static void processStatus(int[] numberRecords, int[] currentRecord, int[] numberErrors)
	{
		numberRecords[0] = _numberRecords;
		currentRecord[0] = _currentRecord;
		numberErrors[0] = _numberErrors;
	}
}
