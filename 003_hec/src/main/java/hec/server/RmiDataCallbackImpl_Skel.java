/*
 * Receives remote calls for the data callback and runs them on RmiDataCallbackImpl. dispatch
 * resolves the operation, reads the single argument if there is one, calls equals, getCBHashCode
 * or notify, and writes the reply. Only three operations are exposed here, so other public methods
 * of the implementation cannot be reached through this skeleton.
 */
package hec.server;

import hec.csinterface.RmiDataCallback;
import hec.event.AbstractDataEvent;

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

public final class RmiDataCallbackImpl_Skel implements Skeleton
{
  /**
   * Positions 0 to 2 are the switch case numbers. For example, notify is index 2.
   */
  private static final Operation[] operations = {
    new Operation("boolean equals(hec.csinterface.RmiDataCallback)"),
    new Operation("int getCBHashCode()"),
    new Operation("void notify(hec.event.AbstractDataEvent)")
  };
    
  /**
   * Checked only for non-negative opnums. A caller with a different interface hash gets a
   * SkeletonMismatchException.
   */
  private static final long interfaceHash = 3945614958461137008L;
  
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // a negative operation number means the method is identified by its hash
    if (opnum < 0)
    {
      // Maps each of the three method hashes to its table index. Other hashes fail before the
      // object is cast.
      if (hash == 3413006666800558276L)
        opnum = 0;
      else if (hash == 4809580945446937558L)
        opnum = 1;
      else if (hash == -1615931727355666363L)
        opnum = 2;
      else
        throw new UnmarshalException("invalid method hash");
    }
    else if (hash != interfaceHash)
    {
      throw new SkeletonMismatchException("interface hash mismatch");
    }
    
    RmiDataCallbackImpl server = (RmiDataCallbackImpl)remote;
    switch (opnum)
    {
    case 0: 
      RmiDataCallback callback;
      try
      {
        ObjectInput in = call.getInputStream();
        // The argument arrives as a serialized object, so its class must be loadable here.
        // Otherwise ClassNotFoundException becomes an UnmarshalException.
        callback = (RmiDataCallback)in.readObject();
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
      // Runs RmiDataCallbackImpl.equals on the received callback. That method itself calls back to
      // the received callback's getCBHashCode.
      boolean equal = server.equals(callback);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(equal);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 1: 
      // No arguments are sent, so the input stream is released before the call.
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
      AbstractDataEvent event;
      try
      {
        ObjectInput in = call.getInputStream();
        event = (AbstractDataEvent)in.readObject();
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
      // The event is passed on to the wrapped DataCallBack. An exception it throws leaves dispatch
      // before any reply is opened.
      server.notify(event);
      try
      {
        // notify returns nothing, so opening the result stream is the whole success reply.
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
    // Returns a copy so the shared static table stays unchanged.
    return operations.clone();
  }
}
