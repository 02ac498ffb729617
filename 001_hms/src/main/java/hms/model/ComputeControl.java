package hms.model;

/**
 * The cancel request of the compute under way: the project's stop flag (Project.setStopCompute),
 * and whether the cancel has been reported to the user yet.
 */
public class ComputeControl
{
	private static volatile boolean cancelReported;

	private ComputeControl()
	{
	}

	private static final ComputeControl RUN_STATE = new ComputeControl();

	/** The cancel state of the compute under way, as the models reach it (DataManager.getRunState). */
	public static ComputeControl getInstance()
	{
		return RUN_STATE;
	}

	/** A new stretch of the compute starts: a cancel request is reported to the user once again. */
	public void reset()
	{
		cancelReported = false;
	}

	public static boolean isCanceled()
	{
		return ModelComponent.isSuppressErrors();
	}

	/** Asks the compute to stop (or clears the request); a new request is reported once. */
	public static void setCancelled(boolean cancel)
	{
		ModelComponent.setSuppressErrors(cancel);
		cancelReported = false;
	}

	public static boolean isCancelReported()
	{
		return cancelReported;
	}

	public static void setCancelReported(boolean reported)
	{
		cancelReported = reported;
	}
}
