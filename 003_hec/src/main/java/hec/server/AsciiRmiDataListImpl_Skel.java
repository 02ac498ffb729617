/*
 * Server-side RMI skeleton that turns one incoming remote call into a method call on a data-list
 * object and sends the outcome back. dispatch first settles which operation is meant: a negative
 * operation number is replaced by looking up the method hash, while a non-negative number is
 * accepted only with the matching interface hash. For the chosen operation it reads the arguments
 * from the call's input stream in a fixed order, releases that stream, invokes the matching method
 * on the remote object, and writes any return value to the result stream. The static operations
 * table lists the 26 signatures in the same order as the operation numbers, and getOperations
 * hands out a copy of it. Failures reading arguments surface as UnmarshalException and failures
 * writing results as MarshalException.
 */
package hec.server;

import hec.csinterface.RmiDataCallback;
import hec.csinterface.RmiWorkspace;
import hec.model.DataObject;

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

/**
 * Keeps no per-instance state, so one skeleton can serve any number of calls; the only shared data
 * is the static operations table, which is never written after class initialisation.
 */
public final class AsciiRmiDataListImpl_Skel implements Skeleton
{
  /**
   * remote is the exported object the call targets, while opnum and hash come from the caller's
   * stub. The method ends either by opening a result stream or by throwing, and any exception
   * thrown by the list method itself propagates out unchanged.
   */
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
    // a negative operation number means the caller sent a method hash instead
    if (opnum < 0) {
      // Each known method hash maps to the index of its signature in the operations table. For
      // example, a call with opnum -1 and hash 7225858684733543418L continues as opnum 4 and is
      // served by backupObjectData with a string, a DataObject and a string.
      if (hash == -8933262763533194456L)
        opnum = 0;
      else if (hash == -5166935768202347993L)
        opnum = 1;
      else if (hash == -3433183500432859646L)
        opnum = 2;
      else if (hash == 8037775617933876693L)
        opnum = 3;
      else if (hash == 7225858684733543418L)
        opnum = 4;
      else if (hash == -6921052315501801032L)
        opnum = 5;
      else if (hash == -6642525840479794393L)
        opnum = 6;
      else if (hash == 1335650016042267517L)
        opnum = 7;
      else if (hash == 519286739896550836L)
        opnum = 8;
      else if (hash == -8186152308471027267L)
        opnum = 9;
      else if (hash == -1484572740366358860L)
        opnum = 10;
      else if (hash == 7953234981781948918L)
        opnum = 11;
      else if (hash == -1630023186035242140L)
        opnum = 12;
      else if (hash == -4178119653050966808L)
        opnum = 13;
      else if (hash == -3491530922975618844L)
        opnum = 14;
      else if (hash == 3730823676397844049L)
        opnum = 15;
      else if (hash == 1877578153752843522L)
        opnum = 16;
      else if (hash == -8742292480034159716L)
        opnum = 17;
      else if (hash == -1478005586119014668L)
        opnum = 18;
      else if (hash == -5339671796333397459L)
        opnum = 19;
      else if (hash == -7156973965633997298L)
        opnum = 20;
      else if (hash == 2502274624772548953L)
        opnum = 21;
      else if (hash == 1221088825212541564L)
        opnum = 22;
      else if (hash == 5275942308999373526L)
        opnum = 23;
      else if (hash == -7403913881346797358L)
        opnum = 24;
      else if (hash == 7431586456129867348L)
        opnum = 25;
      else {
        // An unknown hash stops the call here, before any argument is read or any list method
        // runs.
        throw new UnmarshalException("invalid method hash");
      }

    }
    else if (hash != 1788014572265628689L)
    {
      // Numbered calls carry the interface hash rather than a method hash. Any other value means
      // the caller's numbering may not match this table, so the call is refused instead of running
      // a possibly different operation.
      throw new SkeletonMismatchException("interface hash mismatch");
    }

    // The cast throws ClassCastException if the exported object is not an AsciiRmiDataListImpl;
    // every case below calls through this one reference.
    AbstractRmiDataList list = (AsciiRmiDataListImpl)remote;
    // Every case keeps the same order: read the arguments, release the input stream, invoke the
    // list method, open the result stream with true to mark a normal return, and write the result
    // if there is one.
    switch (opnum) {
    case 0:
      hec.csinterface.RmiDataCallback callback;
      try {
        ObjectInput in = call.getInputStream();
        // A received object that is not an RmiDataCallback fails this cast with
        // ClassCastException, which the handlers below do not catch, so it leaves dispatch
        // unwrapped.
        callback = (hec.csinterface.RmiDataCallback)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        // Running in finally, the release happens even when unmarshalling fails, and always before
        // the list method is invoked.
        call.releaseInputStream();
      }
      boolean listenerAdded = list.addListener(callback);
      try {
        // Passing true marks a normal return. If addListener throws, this line is never reached
        // and no result stream is opened by this code.
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(listenerAdded);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 1:
      Object newObject;
      String newObjectText;
      try {
        ObjectInput in = call.getInputStream();
        // Arguments must be read in the order the stub wrote them, here an untyped object and then
        // a string; swapping the reads would misparse the stream.
        newObject = in.readObject();
        newObjectText = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      // The long id returned by addNewObject is sent back as a primitive with writeLong.
      long newObjectId = list.addNewObject(newObject, newObjectText);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeLong(newObjectId);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 2:
      Object newObject2;
      String newObject2Text;
      try {
        ObjectInput in = call.getInputStream();
        newObject2 = in.readObject();
        newObject2Text = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      // Operation 2 takes the same argument shapes as operation 1 but returns a DataObject, which
      // is serialized as a whole with writeObject; a null result goes out as a null reference.
      DataObject createdObject = list.addNewObject2(newObject2, newObject2Text);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(createdObject);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 3:
      String backupText1;
      String backupText2;
      try {
        ObjectInput in = call.getInputStream();
        // Both string arguments are read in sequence; the first one read is the first parameter of
        // backupData.
        backupText1 = (java.lang.String)in.readObject();
        backupText2 = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      boolean dataBackedUp = list.backupData(backupText1, backupText2);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(dataBackedUp);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 4:
      String objectBackupText1;
      DataObject backupObject;
      String objectBackupText2;
      try {
        ObjectInput in = call.getInputStream();
        // Three arguments come in the order string, DataObject, string, matching the
        // backupObjectData signature in the operations table.
        objectBackupText1 = (java.lang.String)in.readObject();
        backupObject = (hec.model.DataObject)in.readObject();
        objectBackupText2 = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      boolean objectBackedUp = list.backupObjectData(objectBackupText1, backupObject, objectBackupText2);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(objectBackedUp);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 5:
      Object nativeArgument;
      try {
        ObjectInput in = call.getInputStream();
        // Both the argument and the result of this operation are plain Object, so no cast is
        // applied on the way in.
        nativeArgument = in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      Object nativeResult = list.callRemoteNativeMethod(nativeArgument);
      try {
        ObjectOutput out = call.getResultStream(true);
        // A result that cannot be serialized fails here and is reported as MarshalException after
        // callRemoteNativeMethod has already run.
        out.writeObject(nativeResult);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 6:
      long changeId;
      String changeText;
      try {
        ObjectInput in = call.getInputStream();
        // The primitive long is read with readLong before the string, in the same order as the
        // fileRmiChangeEvent signature.
        changeId = in.readLong();
        changeText = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      list.fileRmiChangeEvent(changeId, changeText);
      try {
        // A void method still opens the result stream with nothing written, so the caller gets a
        // normal-return reply.
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 7:
      int lockType;
      boolean locked;
      String lockText;
      try {
        ObjectInput in = call.getInputStream();
        // The order int, boolean, string matches fireRmiLockEvent and must stay that way.
        lockType = in.readInt();
        locked = in.readBoolean();
        lockText = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      list.fireRmiLockEvent(lockType, locked, lockText);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 8:
      String dataListType;
      // With no arguments to read, the input stream is released straight away before the getter
      // runs.
      call.releaseInputStream();
      dataListType = list.getDataListType();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(dataListType);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 9:
      long lastModifiedTime;
      call.releaseInputStream();
      // The time value is sent back as a primitive long.
      lastModifiedTime = list.getLastModifiedTime();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeLong(lastModifiedTime);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 10:
      long objectId;
      // Only IOException is caught because readLong cannot throw ClassNotFoundException, and Java
      // rejects a catch for a checked exception its try block never throws.
      try {
        ObjectInput in = call.getInputStream();
        objectId = in.readLong();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      // Operations 10 and 11 are the two getObject overloads, told apart by operation number, one
      // taking a long id and the other a string.
      DataObject objectById = list.getObject(objectId);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(objectById);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 11:
      String objectName;
      try {
        ObjectInput in = call.getInputStream();
        objectName = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      DataObject objectByName = list.getObject(objectName);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(objectByName);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 12:
      Object[] objects;
      call.releaseInputStream();
      // The whole array is written as one object, so the caller receives it in a single
      // readObject.
      objects = list.getObjects();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(objects);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 13:
      int unitSystem;
      call.releaseInputStream();
      // The unit system goes back as a primitive int with writeInt.
      unitSystem = list.getUnitSystem();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeInt(unitSystem);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 14:
      RmiWorkspace workspace;
      call.releaseInputStream();
      // The workspace is written with writeObject like any other result object.
      workspace = list.getWorkspace();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(workspace);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 15:
      boolean shown;
      call.releaseInputStream();
      shown = list.isShown();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(shown);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 16:
      String reloadText;
      try {
        ObjectInput in = call.getInputStream();
        // reload takes one string, read with the same cast and error handling as the other string
        // arguments.
        reloadText = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      boolean reloaded = list.reload(reloadText);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(reloaded);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 17:
      int removedCount;
      call.releaseInputStream();
      // removeAll takes no arguments, and the int it returns is written back with writeInt.
      removedCount = list.removeAll();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeInt(removedCount);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 18:
      RmiDataCallback removedCallback;
      try {
        ObjectInput in = call.getInputStream();
        // Removal reads the callback the same way addListener does in operation 0, including the
        // uncaught cast failure.
        removedCallback = (hec.csinterface.RmiDataCallback)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      boolean listenerRemoved = list.removeListener(removedCallback);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(listenerRemoved);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 19:
      long removeId;
      String removeText;
      try {
        ObjectInput in = call.getInputStream();
        // The long is read before the string, matching the two-argument removeObject overload.
        removeId = in.readLong();
        removeText = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      boolean objectRemoved = list.removeObject(removeId, removeText);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(objectRemoved);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 20:
      long removeId2;
      String removeText1;
      String removeText2;
      try {
        ObjectInput in = call.getInputStream();
        // Operation 20 is the three-argument removeObject overload, a long followed by two
        // strings, handled separately from operation 19.
        removeId2 = in.readLong();
        removeText1 = (java.lang.String)in.readObject();
        removeText2 = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      boolean objectRemoved2 = list.removeObject(removeId2, removeText1, removeText2);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(objectRemoved2);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 21:
      String saveText;
      try {
        ObjectInput in = call.getInputStream();
        // save takes a single string and returns a boolean written with writeBoolean.
        saveText = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      boolean saved = list.save(saveText);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(saved);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 22:
      Object objectToSave;
      String saveObjectText;
      try {
        ObjectInput in = call.getInputStream();
        // saveObject receives an untyped object followed by a string, in that order.
        objectToSave = in.readObject();
        saveObjectText = (java.lang.String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      boolean objectSaved = list.saveObject(objectToSave, saveObjectText);
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(objectSaved);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 23:
      boolean shownFlag;
      try {
        ObjectInput in = call.getInputStream();
        // Only a primitive boolean is read, so as in operation 10 only IOException needs handling.
        shownFlag = in.readBoolean();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      list.setIsShown(shownFlag);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 24:
      int newUnitSystem;
      try {
        ObjectInput in = call.getInputStream();
        // The new unit system arrives as an int read with readInt; nothing is written back apart
        // from opening the result stream.
        newUnitSystem = in.readInt();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      list.setUnitSystem(newUnitSystem);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 25:
      // workspaceClosing has neither arguments nor a result, so the call only releases the input,
      // invokes and opens the result stream.
      call.releaseInputStream();
      list.workspaceClosing();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    // Reached only for a non-negative number outside 0 to 25 that came with the correct interface
    // hash, since hash lookups always produce a number in that range.
    default:
      throw new UnmarshalException("invalid method number");
    }
  }

  /**
   * Returns a copy so callers cannot replace entries in the shared static table.
   */
  public Operation[] getOperations()
  {
    return operations.clone();
  }

  /**
   * The index of each entry is the operation number dispatch uses for it, so the order here, the
   * hash lookup and the switch cases have to stay in step.
   */
  private static final Operation[] operations = { new Operation("boolean addListener(hec.csinterface.RmiDataCallback)"), new Operation("long addNewObject(java.lang.Object, java.lang.String)"), new Operation("hec.model.DataObject addNewObject2(java.lang.Object, java.lang.String)"), new Operation("boolean backupData(java.lang.String, java.lang.String)"), new Operation("boolean backupObjectData(java.lang.String, hec.model.DataObject, java.lang.String)"), new Operation("java.lang.Object callRemoteNativeMethod(java.lang.Object)"), new Operation("void fileRmiChangeEvent(long, java.lang.String)"), new Operation("void fireRmiLockEvent(int, boolean, java.lang.String)"), new Operation("java.lang.String getDataListType()"), new Operation("long getLastModifiedTime()"), new Operation("hec.model.DataObject getObject(long)"), new Operation("hec.model.DataObject getObject(java.lang.String)"), new Operation("java.lang.Object getObjects()[]"), new Operation("int getUnitSystem()"), new Operation("hec.csinterface.RmiWorkspace getWorkspace()"), new Operation("boolean isShown()"), new Operation("boolean reload(java.lang.String)"), new Operation("int removeAll()"), new Operation("boolean removeListener(hec.csinterface.RmiDataCallback)"), new Operation("boolean removeObject(long, java.lang.String)"), new Operation("boolean removeObject(long, java.lang.String, java.lang.String)"), new Operation("boolean save(java.lang.String)"), new Operation("boolean saveObject(java.lang.Object, java.lang.String)"), new Operation("void setIsShown(boolean)"), new Operation("void setUnitSystem(int)"), new Operation("void workspaceClosing()") };

  /**
   * Holds the same value dispatch compares against when a call arrives with a non-negative
   * operation number.
   */
  private static final long interfaceHash = 1788014572265628689L;
}
