/*
 * Skeleton for the remote callback object that receives workspace notifications: it turns each
 * incoming RMI call into a call on RmiWkspCallBackImpl. dispatch first resolves which method is
 * meant, from either an operation index or a per-method hash. It then reads that method's
 * arguments from the call's input stream in a fixed order and releases the stream. Next it invokes
 * the target method and finally opens the result stream to report a normal void return. Stream
 * failures are wrapped as UnmarshalException or MarshalException, while exceptions from the target
 * method pass straight out of dispatch.
 */
package hec.server;

import hec.map.MapIdentifier;
import hec.model.ManagerProxy;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RmiWkspCallBackImpl_Skel
    implements Skeleton
{
    /**
     * Hash identifying the whole remote interface; calls that carry a non-negative operation
     * number must present this same value.
     */
    private static final long interfaceHash = -4510148345005029403L;

    /**
     * The array position of each entry is the operation number used by the switch in dispatch: 0
     * is dataChanged and 4 is userChanged.
     */
    private static final Operation operations[] = {
        new Operation("void dataChanged()"), new Operation("void managerChanged(int, hec.model.ManagerProxy, java.lang.String)"), new Operation("void mapAdded(hec.map.MapIdentifier)"), new Operation("void mapRemoved(hec.map.MapIdentifier)"), new Operation("void userChanged(java.lang.String, java.lang.String)")
    };

    /* (non-Javadoc)
     * @see java.rmi.server.Skeleton#dispatch(java.rmi.Remote, java.rmi.server.RemoteCall, int, long)
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative operation number means the caller named the method by its per-method hash, so
        // each known hash is mapped to its index in operations and any other hash is rejected.
        if(opnum < 0)
        {
            if(hash == 8255667190327638878L)
            {
                opnum = 0;
            } else
            if(hash == -4931630641135953260L)
            {
                opnum = 1;
            } else
            if(hash == 5808600621457549094L)
            {
                opnum = 2;
            } else
            if(hash == 1066999062969061774L)
            {
                opnum = 3;
            } else
            if(hash == 5837843481989084218L)
            {
                opnum = 4;
            } else
            {
                throw new UnmarshalException("invalid method hash");
            }
        } else
        if(hash != -4510148345005029403L)
        {
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        // The cast throws ClassCastException if the exported object is not an RmiWkspCallBackImpl.
        RmiWkspCallBackImpl server = (RmiWkspCallBackImpl)obj;
        switch(opnum)
        {
        case 0:
            // dataChanged takes no arguments, so the input stream is released immediately, before
            // the method runs.
            call.releaseInputStream();
            server.dataChanged();
            try
            {
                // Passing true marks a normal return; since every method here is void, nothing is
                // written after the header.
                call.getResultStream(true);
            }
            catch(IOException ioe)
            {
                throw new MarshalException("error marshalling return", ioe);
            }
            break;

        case 1:
        {
            int intArg;
            hec.model.ManagerProxy managerProxy;
            String stringArg;
            try
            {
                // Arguments must be read in the order the caller wrote them: int, then
                // ManagerProxy, then String.
                ObjectInput in = call.getInputStream();
                intArg = in.readInt();
                managerProxy = (hec.model.ManagerProxy)in.readObject();
                stringArg = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // The finally block releases the input stream whether or not unmarshalling
                // succeeded, so it is freed before the server method is invoked.
                call.releaseInputStream();
            }
            server.managerChanged(intArg, managerProxy, stringArg);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException ioe)
            {
                throw new MarshalException("error marshalling return", ioe);
            }
            break;
        }

        case 2:
        {
            MapIdentifier mapIdentifier;
            try
            {
                ObjectInput in = call.getInputStream();
                // mapAdded receives a single MapIdentifier argument.
                mapIdentifier = (MapIdentifier)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            server.mapAdded(mapIdentifier);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException ioe)
            {
                throw new MarshalException("error marshalling return", ioe);
            }
            break;
        }

        case 3:
        {
            MapIdentifier mapIdentifier;
            try
            {
                ObjectInput in = call.getInputStream();
                // Same single-argument unmarshalling as case 2, but the result goes to mapRemoved.
                mapIdentifier = (MapIdentifier)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            server.mapRemoved(mapIdentifier);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException ioe)
            {
                throw new MarshalException("error marshalling return", ioe);
            }
            break;
        }

        case 4:
        {
            String firstString;
            String secondString;
            try
            {
                ObjectInput in = call.getInputStream();
                // Both strings are read in call order, so the first one read becomes the first
                // parameter of userChanged.
                firstString = (String)in.readObject();
                secondString = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            server.userChanged(firstString, secondString);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException ioe)
            {
                throw new MarshalException("error marshalling return", ioe);
            }
            break;
        }

        default:
            // Reached only for a non-negative index above 4, because the hash path always yields 0
            // to 4.
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations()
    {
        // A copy is returned so callers cannot change the shared static array.
        return operations.clone();
    }

    public RmiWkspCallBackImpl_Skel()
    {
    }
}
