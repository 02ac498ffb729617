/*
 * Runs a ScriptJob by starting an external scripting client on its own thread, passing user,
 * server URL, script path and workspace path as flags. run returns at once when the task is paused
 * or has no job. Otherwise it marks the task running, and the thread stores the client's exit
 * result as the job status. Its finally block always clears the running flag and sets the next run
 * time. getFieldObject and setFieldObject read and write fields reflectively, falling back to the
 * superclass.
 */
package hec.script;

import hec.io.AsciiSerializable;
import hec.model.JobTask;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;

public class ServerScriptJobTask
   extends JobTask
   implements Serializable, AsciiSerializable
{
   /**
    * Passed to the client after "-server". Null until set by the two-argument constructor or
    * setServerUrl.
    */
   protected String _serverUrl;

   public ServerScriptJobTask()
   {
   }
   public ServerScriptJobTask(ScriptJob job, String serverUrl)
   {
      super(job);
      _serverUrl = serverUrl;
   }

   @Override
   public void run()
   {
      if (isPaused()) return;
      final ScriptJob job = (ScriptJob)getJob();
      if (job == null) return;
      setIsRunning(true);
      // The client runs on a separate thread so run returns without waiting for the process.
      Thread runThread = new Thread(job.getName() + " Script Thread")
      {
         public void run()
         {
            try
            {
               String executable = getExecutable();
               if (executable == null)
               {
                  // A missing executable ends the run without a status change, yet finally still
                  // clears running and sets the next run time.
                  return;
               }
               // The last run time is recorded only once an executable is found.
               setLastRunTime();

               String watershed = job.getWorkspacePath();
               /*
                * launch the process to run the script
                */
               String[] cmd = {executable,
                               "-user",
                               job.getUser(),
                               "-server",
                               _serverUrl,
                               "-script",
                               job.getScriptPath(),
                               "-watershed",
                               watershed};
               try
               {
                  System.out.println("run:launching " + executable);
                  // The client's output is not read, so it is discarded: a full pipe would block it.
                  Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                     .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                  // Blocks this worker thread, not the caller of run, until the client exits.
                  int exitVal = p.waitFor();
                  // A non-zero exit is an Error. A zero exit is Done for a one-shot job and
                  // Successful for a recurring one.
                  if (exitVal != 0)
                  {
                     setJobStatus("Scripting client returned " + exitVal, "Error");
                  }
                  else if (!job.isRecurring())
                  {
                     setJobStatus("", "Done");
                  }
                  else
                  {
                     setJobStatus("", "Successful");
                  }
               }
               catch(Throwable e)
               {
                  // Any throwable, including an interrupted wait, becomes an Error status holding
                  // the stack trace, and is logged to the parent when there is one.
                  String message = stackTraceText(ServerScriptJobTask.this, e);
                  setJobStatus(message, "Error");
                  if (getParent() != null)
                  {
                     getParent().logException(e);
                  }
               }
            }
            finally
            {
               setIsRunning(false);
               setNextRunTime(scheduledExecutionTime());
            }
         }
      };
      // The thread is renamed after construction, so its final name ends in ".job".
      runThread.setName(job.getName() + ".job");
      runThread.start();
   }
   protected String getExecutable()
   {
      String executable;
      String scriptDir;

      // The client location comes only from the CWMS_EXE system property; without it, null is
      // returned and the run is skipped.
      scriptDir = System.getProperty("CWMS_EXE");
      if (scriptDir == null)
      {
         System.out.println("ERROR: no CWMS_EXE property defined");
         return null;
      }

      // The path is built under the bin folder of that directory. Its existence is not checked
      // here, so a missing file surfaces as a start failure in run.
      executable = scriptDir + File.separator + "bin" + File.separator + File.separator + "runscheduledscript";
      return executable;
   }
   /**
    * @param serverUrl The server url to set.
    */
   public void setServerUrl(String serverUrl)
   {
      _serverUrl = serverUrl;
   }
   /**
    * @return Returns the server url.
    */
   public String getServerUrl()
   {
      return _serverUrl;
   }
	/**
	 * get field value. for reflection
	 * @param field
	 * @return field value
	 */
	@Override
	public Object getFieldObject(Field field)
	{
		try
		{
			// Reads this object's value for the field, deferring to the superclass if access is
			// refused.
			return field.get(this);
		}
		catch (IllegalAccessException e)
		{
		}
		return super.getFieldObject(field);
	}

	/**
	 * set the value of the field on this object. for reflection
	 */
	@Override
	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			// Returns true once set. An access or type mismatch defers to the superclass.
			field.set(this, value);
         return true;
		}
		catch (IllegalAccessException e)
		{
		}
      catch (IllegalArgumentException e)
      {
      }
		return super.setFieldObject(field, value);
	}
   @Override
   public void printInfo()
   {
      super.printInfo();
      System.out.println("ServerScriptJobTask info");
      System.out.println("serverURL=" + _serverUrl);
   }

  static String stackTraceText(ServerScriptJobTask task, Throwable e)
   {
      // Produces the stack trace text stored as the error status by the worker thread.
      return task.getStackTraceString(e);
   }

}
