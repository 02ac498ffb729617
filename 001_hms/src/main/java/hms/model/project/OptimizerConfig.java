/*
 * Tracks progress of a one- or two-stage job and reports it as percentages to ProgressObserver
 * listeners. The second stage is the outer loop: each of its steps restarts the first stage at 0,
 * and resetting the second stage resets the first too. The increment methods bump a counter and
 * turn it into a percent against the total set beforehand. The percent is sent to a snapshot of
 * the listener list.
 */
package hms.model.project;

import hms.model.ModelObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptimizerConfig
{
	private ModelObject model;
	/**
	 * Clamped to 1 or 2; the arrays hold one slot per stage, so the second-stage methods need a
	 * count of 2.
	 */
	private int stageCount;
	private int[] stageTotals;
	private int[] stageCompleted;
	private List listeners;
	
	public OptimizerConfig(ModelObject model, int stages)
	{
		this.model = model;
		
		// Values below 1 become 1 and values above 2 become 2, so 0 gives one stage and 5 gives
		// two.
		stageCount = Math.max(1, stages);
		stageCount = Math.min(2, stageCount);
		
		stageTotals = new int[stageCount];
		stageCompleted = new int[stageCount];
		
		listeners = new ArrayList();
	}
	
	public void addListener(ProgressObserver observer)
	{
		synchronized(listeners)
		{
			listeners.add(observer);
		}
	}

	public void removeListener(ProgressObserver observer)
	{
		synchronized(listeners)
		{
			listeners.remove(observer);
		}
	}
	
	/**
	 * Setting a total also restarts that stage's count and sends 0%.
	 */
	public void setFirstStageTotal(int total)
	{
		stageTotals[0] = total;
		resetFirstStage();
	}
	
	public void setSecondStageTotal(int total)
	{
		stageTotals[1] = total;
		resetSecondStage();
	}
	
	public void incrementFirstStage()
	{
		final int s = 0;
		
		++stageCompleted[s];
		int percent = computePercent(stageCompleted[s], stageTotals[s]);
		notifyFirstStagePercent(percent);
	}
	
	public void incrementSecondStage()
	{
		final int s = 1;
		
		++stageCompleted[s];
		int percent = computePercent(stageCompleted[s], stageTotals[s]);
		notifySecondStagePercent(percent);
		
		// Each second-stage step starts a new pass of the first stage, so its count goes back to
		// 0.
		resetFirstStage();
	}
	
	public void completeFirstStage()
	{
		// Listeners hear that the stage completed before its counter and percent go back to 0.
		notifyFirstStageComplete();
		resetFirstStage();
	}
	
	public void completeSecondStage()
	{
		notifySecondStageComplete();
		resetSecondStage();
	}
	
	public void finishFirstStage(boolean finished)
	{
		if(finished)
		{
			notifyFirstStagePercent(100);
		}
		
		notifyFirstStageFinished(finished);
	}
	
	public void finishSecondStage(boolean finished)
	{
		if(finished)
		{
			notifySecondStagePercent(100);
			// A finished second stage finishes the first as well, so both reach 100% before
			// secondStageFinished is sent; when not finished, no percent is sent.
			finishFirstStage(finished);
		}
		
		notifySecondStageFinished(finished);
	}
	
	/** Counts one step of the first stage, as incrementFirstStage. */
	public void increment()
	{
		incrementFirstStage();
	}

	/** Counts one time step of a compute, as incrementFirstStage. */
	public void advance()
	{
		incrementFirstStage();
	}

	/** Sets the number of first-stage steps, as setFirstStageTotal. */
	public void setTotal(int total)
	{
		setFirstStageTotal(total);
	}

	/** Ends the first stage, telling whether it succeeded, as finishFirstStage. */
	public void setSucceeded(boolean succeeded)
	{
		finishFirstStage(succeeded);
	}
	
	/** The input changed, so the steps counted so far no longer hold: every stage restarts at 0%. */
	public void markChanged()
	{
		// Resetting the second stage cascades to the first, so both branches leave every existing
		// stage at 0.
		if(stageCount == 2)
		{
			resetSecondStage();
		}
		else
		{
			resetFirstStage();
		}
	}
	
	private void resetFirstStage()
	{
		stageCompleted[0] = 0;
		notifyFirstStagePercent(0);
	}
	
	private void resetSecondStage()
	{
		stageCompleted[1] = 0;
		notifySecondStagePercent(0);
		
		resetFirstStage();
	}
	
	private int computePercent(int completed, int total)
	{
		int percent = 0;
		
		// A total of 0 or less yields 0% instead of dividing by zero; 3 of 8 gives 300/8 = 37 by
		// integer division, and counts past the total stay at 100.
		if(total > 0)
		{
			percent = Math.min(100, Math.max(0, 100 * completed / total));
		}
		
		return percent;
	}
	
	private List copyListeners()
	{
        // Notifications walk a copy taken under the lock, so an add or remove during a callback
        // doesn't disturb the iteration.
        synchronized(listeners)
        {
            return new ArrayList(listeners);
        }
	}
	
	private void notifyFirstStageComplete()
	{
		List list = copyListeners();

		Iterator iterator = list.iterator();
		while(iterator.hasNext())
		{
            ProgressObserver listener 
            	= (ProgressObserver)iterator.next();
            listener.firstStageComplete();
		}
	}
	
	private void notifySecondStageComplete()
	{
		List list = copyListeners();

		Iterator iterator = list.iterator();
		while(iterator.hasNext())
		{
            ProgressObserver listener 
            	= (ProgressObserver)iterator.next();
            listener.secondStageComplete();
		}
	}
	
	private void notifyFirstStageFinished(boolean finished)
	{
		List list = copyListeners();

		Iterator iterator = list.iterator();
		while(iterator.hasNext())
		{
            ProgressObserver listener 
            	= (ProgressObserver)iterator.next();
            listener.firstStageFinished(finished);
		}
	}
	
	private void notifySecondStageFinished(boolean finished)
	{
		List list = copyListeners();

		Iterator iterator = list.iterator();
		while(iterator.hasNext())
		{
            ProgressObserver listener 
            	= (ProgressObserver)iterator.next();
            listener.secondStageFinished(finished);
		}
	}
	
	private void notifyFirstStagePercent(int percent)
	{
		List list = copyListeners();

		Iterator iterator = list.iterator();
		while(iterator.hasNext())
		{
            ProgressObserver listener 
            	= (ProgressObserver)iterator.next();
            listener.firstStagePercent(percent);
		}
	}
	
	private void notifySecondStagePercent(int percent)
	{
		List list = copyListeners();

		Iterator iterator = list.iterator();
		while(iterator.hasNext())
		{
            ProgressObserver listener 
            	= (ProgressObserver)iterator.next();
            listener.secondStagePercent(percent);
		}
	}
}
