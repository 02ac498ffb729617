/*
 * On run completion, hides the owner's progress dialog and wakes one thread waiting on the shared
 * lock object.
 */
package hec.client;

class RunCompleteNotifier implements RunObserver
{
	final RunTreeContainer owner;
	final Object lock;
	
	RunCompleteNotifier(RunTreeContainer container, Object inLock)
	{
		owner = container;
		lock = inLock;
	}
	
	@Override
	public void runComplete(Object source)
	{
		// notify must run while holding the lock's monitor, otherwise Java throws
		// IllegalMonitorStateException.
		synchronized(lock)
		{
			owner._progress.getDialog().setVisible(false);
			lock.notify();
		}
	}
}
