/*
 * Turns an incoming remote call into a direct call on an RmiProgressImpl. dispatch first works out
 * which operation is meant. When the operation number is negative, it looks the operation up by
 * method hash; otherwise it checks the interface hash. It then reads that operation's arguments
 * from the call's input stream and releases the stream. Next it invokes the matching method and
 * opens the result stream to signal a normal return. getOperations lists the operations in the
 * same order as the case numbers dispatch uses.
 */
package hec.client;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.lang.HtmlAttributes;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;

public final class RmiProgressImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * The position in this array equals the operation number handled by the matching case in
     * dispatch. For example, index 7 is runComplete, and case 7 reads one Object. Entries are
     * ordered by method name.
     */
    private static final java.rmi.server.Operation[] operations = {new java.rmi.server.Operation("void printErrorMessage(java.lang.String)"), new java.rmi.server.Operation("void printLogMessage(java.lang.String)"), new java.rmi.server.Operation("void printMessage(java.lang.String)"), new java.rmi.server.Operation("void printSeparator()"), new java.rmi.server.Operation("void printStatus(java.lang.String)"), new java.rmi.server.Operation("void printTableRow(boolean, java.lang.String)"), new java.rmi.server.Operation("void printWarningMessage(java.lang.String)"), new java.rmi.server.Operation("void runComplete(java.lang.Object)"), new java.rmi.server.Operation("void setCanceledComputeFinished(boolean)"), new java.rmi.server.Operation("void setComputeCanceledCallback(hec.csinterface.RMIComputeCanceledCallback)"), new java.rmi.server.Operation("void setLineAttributes(hec.lang.HtmlAttributes)"), new java.rmi.server.Operation("void setNumberTasks(int)"), new java.rmi.server.Operation("void setProgress(int)"), new java.rmi.server.Operation("void setProgressFactor(int)"), new java.rmi.server.Operation("void setTaskNumber(int)")};
    /**
     * Same value that dispatch compares against when it receives a non-negative operation number.
     */
    private static final long interfaceHash = -3353673248757640971L;
    
    public java.rmi.server.Operation[] getOperations() {
        // Returns a copy, so callers cannot change the shared static array.
        return RmiProgressImpl_Skel.operations.clone();
    }
    
    /**
     * Stream failures are wrapped in MarshalException or UnmarshalException. Any exception thrown
     * by the invoked RmiProgressImpl method propagates out of dispatch unchanged.
     */
    public void dispatch(final java.rmi.Remote remote, final RemoteCall call, int opnum, final long hash) throws java.lang.Exception {
        // a negative operation number means the method is selected by its hash
        if (opnum < 0) {
            // Each known method hash maps to exactly one position in operations. Once mapped, the
            // interface hash is not checked, because the method hash alone identifies the method.
            // A hash that matches none of the fifteen throws UnmarshalException before any
            // argument is read.
            if (hash == -3224873395588737762L) {
                opnum = 0;
            }
            else if (hash == 6168104661721264732L) {
                opnum = 1;
            }
            else if (hash == -7122884251896326914L) {
                opnum = 2;
            }
            else if (hash == -3136440477799649557L) {
                opnum = 3;
            }
            else if (hash == -8987788401124239540L) {
                opnum = 4;
            }
            else if (hash == -8398116802390562911L) {
                opnum = 5;
            }
            else if (hash == -2749635349134357213L) {
                opnum = 6;
            }
            else if (hash == 1622363836321807978L) {
                opnum = 7;
            }
            else if (hash == 1089078546854291874L) {
                opnum = 8;
            }
            else if (hash == 384851650979005411L) {
                opnum = 9;
            }
            else if (hash == 2857955163854038495L) {
                opnum = 10;
            }
            else if (hash == 1061856629037610978L) {
                opnum = 11;
            }
            else if (hash == -3401093548081758347L) {
                opnum = 12;
            }
            else if (hash == -8306953321110673579L) {
                opnum = 13;
            }
            else if (hash == -1202417908156504839L) {
                opnum = 14;
            }
            else {
                throw new UnmarshalException("invalid method hash");
            }
        }
        else if (hash != -3353673248757640971L) {
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        // The cast fails with ClassCastException if the remote object is of any other type.
        final RmiProgressImpl rmiProgressImpl = (RmiProgressImpl)remote;
        // Shared by every case whose single or last argument is a String: cases 0, 1, 2, 4, 5 and
        // 6.
        String msg = null;
        switch (opnum) {
            case 0:
                // Each case follows the same steps. It reads the arguments, releases the input
                // stream in finally so it is freed even when a read fails, calls the method, and
                // then opens the result stream.
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    msg = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // Called only after the argument has been read in full and the stream released. A
                // failed read throws before the method is reached.
                rmiProgressImpl.printErrorMessage(msg);
                try {
                    // getResultStream(true) marks a normal return. The method returns void, so
                    // nothing is written to the stream.
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    // A failure while opening the result stream becomes MarshalException. The
                    // method has already run by this point.
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 1:
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    msg = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.printLogMessage(msg);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 2:
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    msg = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.printMessage(msg);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 3:
                // printSeparator takes no arguments, but the input stream is still released before
                // the call, as in every other case.
                call.releaseInputStream();
                rmiProgressImpl.printSeparator();
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 4:
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    msg = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.printStatus(msg);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 5:
                boolean header = false;
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    // Arguments are read in declaration order, boolean first and then String.
                    // Reversing the reads would misread the stream.
                    header = inputStream.readBoolean();
                    msg = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.printTableRow(header, msg);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 6:
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    msg = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.printWarningMessage(msg);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 7:
                // runComplete takes a plain Object, so no cast is applied and any class the stream
                // can resolve is accepted.
                Object result = null;
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    result = inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.runComplete(result);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 8:
                boolean computeFinished = false;
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    // Primitive reads cannot throw ClassNotFoundException, so only IOException is
                    // caught here and in cases 11 to 14.
                    computeFinished = inputStream.readBoolean();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.setCanceledComputeFinished(computeFinished);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 9:
                RMIComputeCanceledCallback cancelCallback = null;
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    // A value of another type fails this cast with ClassCastException, which is
                    // not wrapped in UnmarshalException.
                    cancelCallback = (RMIComputeCanceledCallback)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.setComputeCanceledCallback(cancelCallback);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 10:
                HtmlAttributes htmlAttributes = null;
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    // The attributes arrive as a serialized object, so their class must resolve on
                    // this side; otherwise the ClassNotFoundException is wrapped as an
                    // UnmarshalException.
                    htmlAttributes = (HtmlAttributes)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.setLineAttributes(htmlAttributes);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 11:
                int numberTasks = 0;
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    // readInt fills the value directly. The initial 0 is only seen if the read
                    // throws, and the call is never made in that case.
                    numberTasks = inputStream.readInt();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.setNumberTasks(numberTasks);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 12:
                int progress = 0;
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    // For example, a value of 50 read here reaches setProgress(50) on the
                    // implementation, which passes it to the display.
                    progress = inputStream.readInt();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.setProgress(progress);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 13:
                int progressFactor = 0;
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    // Same steps as cases 11 and 12: read one int, release the stream, and then
                    // pass the value to setProgressFactor.
                    progressFactor = inputStream.readInt();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.setProgressFactor(progressFactor);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            case 14:
                int taskNumber = 0;
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    // Same steps for the task number, which goes to setTaskNumber.
                    taskNumber = inputStream.readInt();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                rmiProgressImpl.setTaskNumber(taskNumber);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            default:
                // Only a non-negative operation number outside 0 to 14 reaches here. Every hash
                // mapped above yields a number in range.
                throw new UnmarshalException("invalid method number");
        }
    }
}
