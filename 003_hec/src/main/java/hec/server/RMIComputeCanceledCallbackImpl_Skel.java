/*
 * Receives remote calls for the compute-canceled callback and runs them on
 * RMIComputeCanceledCallbackImpl. dispatch works out the operation index, reads that operation's
 * arguments, calls the object and writes any return value back to the caller. The operations table
 * and the switch cases share one index order.
 */
package hec.server;

import hec.csinterface.RMIComputeCanceledCallback;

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

public final class RMIComputeCanceledCallbackImpl_Skel implements Skeleton
{
  /**
   * An entry's position here is its operation number in the dispatch switch, so a reordered table
   * would send calls to the wrong method.
   */
  private static final Operation[] operations = {
    new Operation("boolean equals(hec.csinterface.RMIComputeCanceledCallback)"),
    new Operation("int getCBHashCode()"),
    new Operation("void setComputeCanceled(boolean)")
  };
    
  /**
   * A caller that sends a non-negative operation number must send this exact hash, or dispatch
   * refuses the call.
   */
  private static final long interfaceHash = -2887398562657622392L;
  
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // a negative operation number means the method is identified by its hash
    if (opnum < 0)
    {
      // Each known method hash maps to the index of its entry in operations. An unknown hash fails
      // the call before the object is touched.
      if (hash == 2147157695422234858L)
        opnum = 0;
      else if (hash == 4809580945446937558L)
        opnum = 1;
      else if (hash == -6119069942194315456L)
        opnum = 2;
      else
        throw new UnmarshalException("invalid method hash");
    }
    else if (hash != interfaceHash)
    {
      throw new SkeletonMismatchException("interface hash mismatch");
    }
    
    RMIComputeCanceledCallbackImpl server = (RMIComputeCanceledCallbackImpl)remote;
    switch (opnum)
    {
    case 0: 
      RMIComputeCanceledCallback callback;
      try
      {
        ObjectInput in = call.getInputStream();
        callback = (RMIComputeCanceledCallback)in.readObject();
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
        // Runs in finally so the input stream is released even when unmarshalling fails, and
        // always before the server method runs.
        call.releaseInputStream();
      }
      boolean equal = server.equals(callback);
      try
      {
        // Passing true marks a normal return. If server.equals throws, this line is not reached
        // and the exception leaves dispatch instead.
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(equal);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 1: 
      call.releaseInputStream();
      int hashCode = server.getCBHashCode();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeInt(hashCode);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 2: 
      boolean canceled;
      try
      {
        ObjectInput in = call.getInputStream();
        canceled = in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setComputeCanceled(canceled);
      try
      {
        // The void method still opens the result stream so the caller learns that the call
        // completed.
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    default: 
      throw new UnmarshalException("invalid method number");
    }
  }
  
  public Operation[] getOperations()
  {
    return operations.clone();
  }
}
