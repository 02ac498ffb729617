package hms.model;

/**
 * Whether the user asked the compute under way to stop (ComputeControl's cancel request).
 */
public class RunStatus
{
	private RunStatus()
	{
	}

	public static boolean isUserInterrupted()
	{
		return ComputeControl.isCanceled();
	}
}
