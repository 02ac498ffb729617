/*
 * Fetches grid data from its owning ParameterGrid one time window at a time and passes each result
 * to the owner's dataQueue, as a Runnable that can run on its own thread. The caller sets the
 * start, end, step and mode first. run then moves a window of stepMinutes forward from startTime
 * and calls owner.getGridInWindow for each window. It wraps the grid and its value count in a
 * GridRecord and puts that on the queue. An interrupted put ends the run and clears the queue.
 */
package hms.model.data;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

public class GridProducer implements Runnable
{
   private HecTime startTime;
   private HecTime endTime;
   private int stepMinutes;
   private int mode;
   private boolean stopped;
   final ParameterGrid owner;

   public GridProducer(ParameterGrid owner)
   {
      this.owner = owner;
      startTime = new HecTime();
      endTime = new HecTime();
      stepMinutes = 60;
      mode = 2;
   }
   public void setStartTime(HecTime time)
   {
      startTime.set(time);
   }
   public void setEndTime(HecTime time)
   {
      endTime.set(time);
   }
   public void setStepMinutes(int minutes)
   {
      stepMinutes = minutes;
   }
   
   public void setMode(int mode)
   {
	   this.mode = mode;
   }

   /** The step under the names the met methods set it by, as setStepMinutes. */
   public void setInterval(int minutes)
   {
      setStepMinutes(minutes);
   }

   public void setTimeStep(int minutes)
   {
      setStepMinutes(minutes);
   }

   /** The read mode under the names the met methods set it by, as setMode. */
   public void setRequestType(int mode)
   {
      setMode(mode);
   }

   public void setTimeReference(int mode)
   {
      setMode(mode);
   }

   public void setWriteMode(int mode)
   {
      setMode(mode);
   }

   public void setOption(int mode)
   {
      setMode(mode);
   }
   public void run()
   {
      stopped = false;
      HecTime currentTime = new HecTime(startTime);
      HecTime nextTime = new HecTime(startTime);
      nextTime.addMinutes(stepMinutes);
      // Only the window start is tested against endTime. With start 00:00, end 02:30 and step 60,
      // the windows are 00–01, 01–02 and 02–03, so the last one reaches past endTime.
      while(!stopped && currentTime.lessThan(endTime))
      {
	 GridData grid = null;
	 intContainer valueCount = new intContainer();
	 grid = owner.getGridInWindow(currentTime, nextTime,mode, valueCount);
	 GridRecord record = new GridRecord(owner, grid, valueCount);
	 try
	    {
	       owner.dataQueue.put(record);
	    }
	 catch(java.lang.InterruptedException e)
	    {
	       stopped = true;
	    }
	 currentTime.addMinutes(stepMinutes);
	 nextTime.addMinutes(stepMinutes);
      }
      if(stopped)
      {
	 owner.dataQueue.clear();
      }
   }
   
}
