/*
 * Receives calls made on a remote AbstractRmiDataList and turns each one into a local method call.
 * dispatch first resolves which of the 26 operations is meant: from a per-method hash when the
 * operation number is negative, or from the number itself after checking the interface hash. It
 * then reads the arguments from the call's input stream in declared order, releases that stream,
 * invokes the method on the server object and writes any return value to the result stream.
 * getOperations exposes the signature table whose positions are the operation numbers.
 */
package hec.server;

import hec.csinterface.RmiDataCallback;
import hec.csinterface.RmiWorkspace;
import hec.model.DataObject;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class AbstractRmiDataList_Skel implements Skeleton {

    /**
     * Identifies the interface as a whole. A call that sends a non-negative operation number must
     * carry exactly this value, or dispatch refuses it before reading anything.
     */
    private static final long interfaceHash = 1788014572265628689L;
    /**
     * Position in this array is the operation number used by dispatch, so this order, the hash
     * ladder and the switch cases must stay in step. The entries are listed in method-name order,
     * and each overload, such as getObject or removeObject, has its own slot.
     */
    private static final java.rmi.server.Operation operations[] = {
        new java.rmi.server.Operation("boolean addListener(hec.csinterface.RmiDataCallback)"),
        new java.rmi.server.Operation("long addNewObject(java.lang.Object, java.lang.String)"),
        new java.rmi.server.Operation("hec.model.DataObject addNewObject2(java.lang.Object, java.lang.String)"),
        new java.rmi.server.Operation("boolean backupData(java.lang.String, java.lang.String)"),
        new java.rmi.server.Operation("boolean backupObjectData(java.lang.String, hec.model.DataObject, java.lang.String)"),
        new java.rmi.server.Operation("java.lang.Object callRemoteNativeMethod(java.lang.Object)"),
        new java.rmi.server.Operation("void fileRmiChangeEvent(long, java.lang.String)"),
        new java.rmi.server.Operation("void fireRmiLockEvent(int, boolean, java.lang.String)"),
        new java.rmi.server.Operation("java.lang.String getDataListType()"),
        new java.rmi.server.Operation("long getLastModifiedTime()"),
        new java.rmi.server.Operation("hec.model.DataObject getObject(long)"),
        new java.rmi.server.Operation("hec.model.DataObject getObject(java.lang.String)"),
        new java.rmi.server.Operation("java.lang.Object getObjects()[]"),
        new java.rmi.server.Operation("int getUnitSystem()"),
        new java.rmi.server.Operation("hec.csinterface.RmiWorkspace getWorkspace()"),
        new java.rmi.server.Operation("boolean isShown()"),
        new java.rmi.server.Operation("boolean reload(java.lang.String)"),
        new java.rmi.server.Operation("int removeAll()"),
        new java.rmi.server.Operation("boolean removeListener(hec.csinterface.RmiDataCallback)"),
        new java.rmi.server.Operation("boolean removeObject(long, java.lang.String)"),
        new java.rmi.server.Operation("boolean removeObject(long, java.lang.String, java.lang.String)"),
        new java.rmi.server.Operation("boolean save(java.lang.String)"),
        new java.rmi.server.Operation("boolean saveObject(java.lang.Object, java.lang.String)"),
        new java.rmi.server.Operation("void setIsShown(boolean)"),
        new java.rmi.server.Operation("void setUnitSystem(int)"),
        new java.rmi.server.Operation("void workspaceClosing()")
    };

    /**
     * Returns a copy so callers cannot reorder the shared table; the Operation objects inside it
     * are still shared.
     */
    @Override
    public java.rmi.server.Operation[] getOperations() {
        return operations.clone();
    }

    /**
     * Exceptions thrown by the server method are not caught here and leave dispatch unchanged.
     * Only stream failures are wrapped: failures while reading become UnmarshalException and
     * failures while writing become MarshalException.
     */
    @Override
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
        // a negative operation number means the method is identified by its hash
        if (opnum < 0) {
            // Each known method hash is translated into its index in operations, so a call
            // identified by hash lands in the same case as one identified by number. An unknown
            // hash is rejected before any argument is read.
            if (hash == -8933262763533194456L) {
                opnum = 0;
            } else if (hash == -5166935768202347993L) {
                opnum = 1;
            } else if (hash == -3433183500432859646L) {
                opnum = 2;
            } else if (hash == 8037775617933876693L) {
                opnum = 3;
            } else if (hash == 7225858684733543418L) {
                opnum = 4;
            } else if (hash == -6921052315501801032L) {
                opnum = 5;
            } else if (hash == -6642525840479794393L) {
                opnum = 6;
            } else if (hash == 1335650016042267517L) {
                opnum = 7;
            } else if (hash == 519286739896550836L) {
                opnum = 8;
            } else if (hash == -8186152308471027267L) {
                opnum = 9;
            } else if (hash == -1484572740366358860L) {
                opnum = 10;
            } else if (hash == 7953234981781948918L) {
                opnum = 11;
            } else if (hash == -1630023186035242140L) {
                opnum = 12;
            } else if (hash == -4178119653050966808L) {
                opnum = 13;
            } else if (hash == -3491530922975618844L) {
                opnum = 14;
            } else if (hash == 3730823676397844049L) {
                opnum = 15;
            } else if (hash == 1877578153752843522L) {
                opnum = 16;
            } else if (hash == -8742292480034159716L) {
                opnum = 17;
            } else if (hash == -1478005586119014668L) {
                opnum = 18;
            } else if (hash == -5339671796333397459L) {
                opnum = 19;
            } else if (hash == -7156973965633997298L) {
                opnum = 20;
            } else if (hash == 2502274624772548953L) {
                opnum = 21;
            } else if (hash == 1221088825212541564L) {
                opnum = 22;
            } else if (hash == 5275942308999373526L) {
                opnum = 23;
            } else if (hash == -7403913881346797358L) {
                opnum = 24;
            } else if (hash == 7431586456129867348L) {
                opnum = 25;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // With an explicit operation number the caller must be built against the same
            // interface definition, which the match with interfaceHash confirms.
            if (hash != interfaceHash) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }
        }
        // The exported object must be an AbstractRmiDataList; any other object fails at this cast
        // with a ClassCastException that is not wrapped.
        AbstractRmiDataList server = (AbstractRmiDataList) obj;
        Object result;
        // Every case keeps the same order: read the arguments, release the input stream in a
        // finally so it is freed even when reading fails, call the server, then open the result
        // stream with true to mark a normal return before writing any value.
        switch (opnum) {
            case 0:
                RmiDataCallback callback;
                try {
                    ObjectInput in = call.getInputStream();
                    // Arguments are read in the order the caller wrote them, which is the
                    // parameter order. Changing a method's parameters means changing the read
                    // sequence in its case too.
                    callback = (RmiDataCallback) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                boolean returnAdd = server.addListener(callback);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // Primitive returns use the matching writeX method rather than writeObject, so
                    // the caller must read back exactly a boolean here.
                    out.writeBoolean(returnAdd);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 1:
                long returnAdd2;
                Object pdObj;
                String grpPth;
                try {
                    ObjectInput in = call.getInputStream();
                    // The first argument is read untyped and passed on as is; only the group path
                    // is cast to String.
                    pdObj = in.readObject();
                    grpPth = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                // addNewObject and addNewObject2 take the same two arguments. Only the return
                // differs: a long here, a DataObject in case 2.
                returnAdd2 = server.addNewObject(pdObj, grpPth);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeLong(returnAdd2);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 2:
                DataObject returnAdd3;
                Object pdObj2;
                String grpPth2;
                try {
                    ObjectInput in = call.getInputStream();
                    pdObj2 = in.readObject();
                    grpPth2 = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                returnAdd3 = server.addNewObject2(pdObj2, grpPth2);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // A DataObject result, null included, goes through writeObject. A
                    // non-serializable result makes writing fail with an IOException, which is
                    // reported as a MarshalException.
                    out.writeObject(returnAdd3);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 3:
                String pth;
                String baseDir;
                try {
                    ObjectInput in = call.getInputStream();
                    pth = (String) in.readObject();
                    baseDir = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                // Both backup operations pass the path and base directory strings straight through
                // and return the server's boolean unchanged.
                boolean returnPth = server.backupData(pth, baseDir);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(returnPth);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 4:
                String pth3;
                DataObject pdo;
                String baseDir2;
                try {
                    ObjectInput in = call.getInputStream();
                    pth3 = (String) in.readObject();
                    // Three arguments are read in the order path, object, base directory, matching
                    // backupObjectData's parameters; the middle one is cast to DataObject.
                    pdo = (DataObject) in.readObject();
                    baseDir2 = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                boolean returnPth2 = server.backupObjectData(pth3, pdo, baseDir2);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(returnPth2);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 5:
                Object returnPth3;
                Object obj2;
                try {
                    ObjectInput in = call.getInputStream();
                    obj2 = in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                // Both the argument and the result are arbitrary objects, so each goes through
                // readObject or writeObject with no cast.
                returnPth3 = server.callRemoteNativeMethod(obj2);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(returnPth3);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 6:
                long eventCode;
                String elementName;
                try {
                    ObjectInput in = call.getInputStream();
                    // The event code comes first as a primitive long, then the element name as an
                    // object, following the parameter order of fileRmiChangeEvent.
                    eventCode = in.readLong();
                    elementName = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                server.fileRmiChangeEvent(eventCode, elementName);
                try {
                    // A void method still opens the result stream with true, so the caller
                    // receives a normal-return header with no value after it.
                    call.getResultStream(true);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 7:
                int eventCode2;
                boolean isSet;
                String elementFullName;
                try {
                    ObjectInput in = call.getInputStream();
                    // Mixed arguments are each read with their own method: an int, then a boolean,
                    // then the element name as a String.
                    eventCode2 = in.readInt();
                    isSet = in.readBoolean();
                    elementFullName = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                // Like case 6, this is void, so after the call only the success header is written.
                server.fireRmiLockEvent(eventCode2, isSet, elementFullName);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 8:
                // The method takes no arguments, so the input stream is released straight away
                // before the call.
                call.releaseInputStream();
                result = server.getDataListType();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 9:
                long _result;
                call.releaseInputStream();
                // A long result is written with writeLong; a long argument would be read with
                // readLong as in case 6.
                _result = server.getLastModifiedTime();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeLong(_result);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 10:
                DataObject objResult;
                long index;
                try {
                    ObjectInput in = call.getInputStream();
                    // Only a primitive is read, so readObject is never called and
                    // ClassNotFoundException cannot arise. That is why this case catches
                    // IOException alone.
                    index = in.readLong();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                // Operation 10 is the getObject overload keyed by a long, and operation 11 the one
                // keyed by a name. The operation number alone decides which overload runs.
                objResult = server.getObject(index);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(objResult);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 11:
                DataObject objResult2;
                String fullName;
                try {
                    ObjectInput in = call.getInputStream();
                    fullName = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                // The name is cast to String before the lookup, and the DataObject found, or null,
                // is written back with writeObject.
                objResult2 = server.getObject(fullName);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(objResult2);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 12:
                Object[] objResult3;
                call.releaseInputStream();
                objResult3 = server.getObjects();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // The whole Object array is written as one object, so every element must be
                    // serializable for the return to be marshalled.
                    out.writeObject(objResult3);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 13:
                int _result2;
                call.releaseInputStream();
                _result2 = server.getUnitSystem();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // Written with writeInt; case 24 reads the same int type with readInt when the
                    // unit system is set.
                    out.writeInt(_result2);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 14:
                RmiWorkspace wksResult;
                call.releaseInputStream();
                wksResult = server.getWorkspace();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(wksResult);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 15:
                boolean b;
                call.releaseInputStream();
                // Another no-argument call whose boolean result is sent with writeBoolean; case 23
                // is the matching setter.
                b = server.isShown();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(b);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 16:
                String pth2;
                try {
                    ObjectInput in = call.getInputStream();
                    pth2 = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                // reload takes the path string and its boolean result is returned unchanged.
                boolean returnReload = server.reload(pth2);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(returnReload);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 17:
                int _result3;
                call.releaseInputStream();
                // The int from removeAll is sent as is with writeInt.
                _result3 = server.removeAll();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeInt(_result3);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 18:
                RmiDataCallback callback2;
                try {
                    ObjectInput in = call.getInputStream();
                    // Mirror of case 0: the argument is cast to RmiDataCallback before
                    // removeListener receives it.
                    callback2 = (RmiDataCallback) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                boolean returnPth22 = server.removeListener(callback2);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(returnPth22);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 19:
                boolean _result4;
                long index2;
                String cn;
                try {
                    ObjectInput in = call.getInputStream();
                    // Operations 19 and 20 are the two removeObject overloads. Both read the long
                    // first and a String next, and case 20 then reads one more String.
                    index2 = in.readLong();
                    cn = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                _result4 = server.removeObject(index2, cn);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(_result4);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 20:
                boolean _result5;
                long index3;
                String name;
                String user;
                try {
                    ObjectInput in = call.getInputStream();
                    index3 = in.readLong();
                    name = (String) in.readObject();
                    user = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                // The three-argument overload is chosen here only because the operation number was
                // 20.
                _result5 = server.removeObject(index3, name, user);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(_result5);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 21:
                boolean _result6;
                String pth4;
                try {
                    ObjectInput in = call.getInputStream();
                    pth4 = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                // save receives only the path string, and its boolean result is sent back.
                _result6 = server.save(pth4);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(_result6);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 22:
                boolean returnPth23;
                Object obj3;
                String pth5;
                try {
                    ObjectInput in = call.getInputStream();
                    // Like case 1, the object argument is read untyped and only the path is cast
                    // to String.
                    obj3 = in.readObject();
                    pth5 = (String) in.readObject();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } catch (ClassNotFoundException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                returnPth23 = server.saveObject(obj3, pth5);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean(returnPth23);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 23:
                boolean b2;
                try {
                    ObjectInput in = call.getInputStream();
                    // A single boolean read with readBoolean; as in case 10, only IOException can
                    // occur while reading.
                    b2 = in.readBoolean();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                server.setIsShown(b2);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 24:
                int i;
                try {
                    ObjectInput in = call.getInputStream();
                    // Reads the int that getUnitSystem writes in case 13; only IOException can
                    // occur while reading.
                    i = in.readInt();
                } catch (java.io.IOException readingArgs) {
                    throw new UnmarshalException("error unmarshalling arguments", readingArgs);
                } finally {
                    call.releaseInputStream();
                }
                server.setUnitSystem(i);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            case 25:
                // No arguments and no return value: release the input, call the server, then send
                // only the success header.
                call.releaseInputStream();
                server.workspaceClosing();
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException writingResult) {
                    throw new MarshalException("error marshalling return", writingResult);
                }
                break;
            // Reached when an operation number passed the interface-hash check but has no case,
            // meaning 26 or above.
            default:
                throw new UnmarshalException("invalid method number");
        }
    }
}
