/*
 * Uses the frame's _shuttingDown flag to tell a first signal, which runs the exit menu action,
 * from a repeat, which ends the JVM at once.
 */
package hec.client;

import sun.misc.Signal;
import sun.misc.SignalHandler;

class ShutdownSignalHandler implements SignalHandler 
{

	final HecClientFrame frame;
	
	ShutdownSignalHandler(HecClientFrame frame)
	{
		this.frame = frame;
	}

	/*-------------------------------------------*/
	/* First signal exits normally, second one   */
	/* forces the process to end                 */
	/*-------------------------------------------*/
	public void	handle(Signal signal)
	{
		if (frame._shuttingDown == false)
		{
			frame._shuttingDown = true;
			System.out.println("Shutting down");
			frame.menuItemExit_Action(null);
		}
		else
		{
			System.out.println("Final exit");
			System.gc();
			System.runFinalization();
			// Exit status 1 marks the forced exit.
			System.exit(1);
		}
	}

}
