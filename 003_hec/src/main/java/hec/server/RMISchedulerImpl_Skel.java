/*
 * Receives remote scheduler calls and runs them on RMISchedulerImpl. dispatch turns either an
 * operation number or a per-method hash into an index from 0 to 6, reads that operation's
 * arguments, calls the scheduler and writes back a boolean, an object or an empty reply. In every
 * case the arguments are read and the input stream released before the scheduler runs. The result
 * stream is opened only after the scheduler returns, so an exception from the scheduler leaves
 * dispatch instead of a reply. The table order, the hash-to-index mapping and the switch cases
 * must stay aligned.
 */
package hec.server;

import hec.model.SchedulableJob;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Vector;

public final class RMISchedulerImpl_Skel implements Skeleton
{
  /**
   * The array index is the operation number. For example, scheduleJob is index 5, so both a
   * caller's opnum 5 and its method hash reach case 5.
   */
  private static final Operation[] operations = {
    new Operation("boolean deleteJob(java.lang.String)"),
    new Operation("hec.model.SchedulableJob getJob(java.lang.String)"),
    new Operation("java.lang.String getLogDirectory()"),
    new Operation("java.util.Vector jobsStatus()"),
    new Operation("void logMessage(java.lang.String)"),
    new Operation("boolean scheduleJob(hec.model.SchedulableJob)"),
    new Operation("boolean setJobPaused(java.lang.String, boolean)")
  };
    
  /**
   * Checked only when the caller sends a non-negative opnum. A mismatch means the caller was built
   * against a different interface.
   */
  private static final long interfaceHash = -166319011539121460L;
  
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // a negative operation number means the method is identified by its hash
    if (opnum < 0)
    {
      // Seven hashes map to the seven indexes. Any other hash is rejected before the scheduler is
      // cast or called.
      if (hash == 6424138107234613633L)
        opnum = 0;
      else if (hash == -4142571440004790309L)
        opnum = 1;
      else if (hash == -1167134908843723388L)
        opnum = 2;
      else if (hash == 6743705339355536206L)
        opnum = 3;
      else if (hash == -8103278861861690671L)
        opnum = 4;
      else if (hash == -4738367567454947676L)
        opnum = 5;
      else if (hash == -6909640774141748026L)
        opnum = 6;
      else
        throw new UnmarshalException("invalid method hash");
    }
    else if (hash != interfaceHash)
    {
      throw new SkeletonMismatchException("interface hash mismatch");
    }
    
    RMISchedulerImpl scheduler = (RMISchedulerImpl)remote;
    // One variable is shared by the three boolean-returning cases (0, 5 and 6). Each of those
    // cases assigns it before writing it.
    boolean result;
    switch (opnum)
    {
    case 0: 
      String deleteJobName;
      try
      {
        ObjectInput in = call.getInputStream();
        deleteJobName = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        // Released in finally so a failed read still frees the stream. The scheduler is called
        // only after the release.
        call.releaseInputStream();
      }
      result = scheduler.deleteJob(deleteJobName);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        // getResultStream(true) signals a normal return, and the boolean deleteJob returned is the
        // whole reply.
        out.writeBoolean(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 1: 
      SchedulableJob job;
      String jobName;
      try
      {
        ObjectInput in = call.getInputStream();
        jobName = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      job = scheduler.getJob(jobName);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        // The job is serialized as an object, so the caller receives a copy of whatever getJob
        // returned, including null.
        out.writeObject(job);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 2: 
      // getLogDirectory takes no arguments, so nothing is read before the stream is released.
      call.releaseInputStream();
      String logDirectory = scheduler.getLogDirectory();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(logDirectory);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 3: 
      call.releaseInputStream();
      Vector status = scheduler.jobsStatus();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        // The whole Vector from jobsStatus is serialized in one writeObject call, so its elements
        // must be serializable for the reply to succeed.
        out.writeObject(status);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 4: 
      String message;
      try
      {
        ObjectInput in = call.getInputStream();
        message = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      scheduler.logMessage(message);
      try
      {
        // logMessage returns nothing, but the result stream is still opened so the caller sees the
        // call completed.
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 5: 
      SchedulableJob newJob;
      try
      {
        ObjectInput in = call.getInputStream();
        // The cast fails with ClassCastException if the caller sent an object that is not a
        // SchedulableJob. That exception is not wrapped as an UnmarshalException.
        newJob = (SchedulableJob)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      result = scheduler.scheduleJob(newJob);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 6: 
      String pauseJobName;
      boolean paused;
      try
      {
        ObjectInput in = call.getInputStream();
        // The name is read before the flag, so the caller must write the arguments in this same
        // order.
        pauseJobName = (String)in.readObject();
        paused = in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      result = scheduler.setJobPaused(pauseJobName, paused);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    default: 
      // Reached only when a caller sends a non-negative opnum above 6 with the correct interface
      // hash.
      throw new UnmarshalException("invalid method number");
    }
  }
  
  public Operation[] getOperations()
  {
    // Returns a copy so callers cannot alter the shared static table.
    return operations.clone();
  }
}
