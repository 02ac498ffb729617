/*
 * Serves incoming remote calls on the server side for a WatershedRmiDataListImpl object, mapping
 * each call to one of 27 methods on that object. The RMI runtime calls dispatch with the remote
 * object, the open call, an operation number and a hash. Dispatch first settles which method is
 * meant, then reads that method's arguments from the call's input stream and releases the stream.
 * It then invokes the method and writes any return value to the result stream. The static
 * operations array lists the method signatures in the same order as the case numbers, and no other
 * state is kept between calls.
 */
package hec.watershed.server;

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

public final class WatershedRmiDataListImpl_Skel
	implements Skeleton
{

	/**
	 * Returns the signatures of the remote methods, one per operation number, in the order that
	 * dispatch's switch uses.
	 */
	public Operation[] getOperations()
	{
		// Cloning means a caller that changes entries of the returned array cannot alter the
		// shared static table. The clone is shallow, so the Operation objects themselves are still
		// shared.
		return operations.clone();
	}

	/**
	 * Every branch follows the same order: read the arguments, release the input stream, call the
	 * implementation, open the result stream, then write the result. IO failures while reading
	 * become UnmarshalException and failures while writing become MarshalException, so the two
	 * sides of the exchange are reported differently. Exceptions thrown by the implementation
	 * method itself are not caught here and leave dispatch unchanged.
	 */
	public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
		throws Exception
	{
		// The labelled block lets each matched hash skip the remaining tests and go straight to
		// the switch with opnum rewritten.
		hashResolved:
		{
			// A negative operation number means the caller sent a method hash instead
			if(opnum < 0)
			{
				// Each constant is compared in turn, and the match decides the operation number.
				// For example, with opnum -1 and hash 8037775617933876693L, the fourth test
				// matches, opnum becomes 3 and the switch runs backupData.
				if(hash == -8933262763533194456L)
				{
					opnum = 0;
					break hashResolved;
				}
				if(hash == -5166935768202347993L)
				{
					opnum = 1;
					break hashResolved;
				}
				if(hash == -3433183500432859646L)
				{
					opnum = 2;
					break hashResolved;
				}
				if(hash == 8037775617933876693L)
				{
					opnum = 3;
					break hashResolved;
				}
				if(hash == 7225858684733543418L)
				{
					opnum = 4;
					break hashResolved;
				}
				if(hash == -6921052315501801032L)
				{
					opnum = 5;
					break hashResolved;
				}
				if(hash == -6642525840479794393L)
				{
					opnum = 6;
					break hashResolved;
				}
				if(hash == 1335650016042267517L)
				{
					opnum = 7;
					break hashResolved;
				}
				if(hash == 519286739896550836L)
				{
					opnum = 8;
					break hashResolved;
				}
				if(hash == -8186152308471027267L)
				{
					opnum = 9;
					break hashResolved;
				}
				if(hash == -1484572740366358860L)
				{
					opnum = 10;
					break hashResolved;
				}
				if(hash == 7953234981781948918L)
				{
					opnum = 11;
					break hashResolved;
				}
				if(hash == -1630023186035242140L)
				{
					opnum = 12;
					break hashResolved;
				}
				if(hash == 1818358614084419499L)
				{
					opnum = 13;
					break hashResolved;
				}
				if(hash == -4178119653050966808L)
				{
					opnum = 14;
					break hashResolved;
				}
				if(hash == -3491530922975618844L)
				{
					opnum = 15;
					break hashResolved;
				}
				if(hash == 3730823676397844049L)
				{
					opnum = 16;
					break hashResolved;
				}
				if(hash == 1877578153752843522L)
				{
					opnum = 17;
					break hashResolved;
				}
				if(hash == -8742292480034159716L)
				{
					opnum = 18;
					break hashResolved;
				}
				if(hash == -1478005586119014668L)
				{
					opnum = 19;
					break hashResolved;
				}
				if(hash == -5339671796333397459L)
				{
					opnum = 20;
					break hashResolved;
				}
				if(hash == -7156973965633997298L)
				{
					opnum = 21;
					break hashResolved;
				}
				if(hash == 2502274624772548953L)
				{
					opnum = 22;
					break hashResolved;
				}
				if(hash == 1221088825212541564L)
				{
					opnum = 23;
					break hashResolved;
				}
				if(hash == 5275942308999373526L)
				{
					opnum = 24;
					break hashResolved;
				}
				if(hash == -7403913881346797358L)
				{
					opnum = 25;
					break hashResolved;
				}
				if(hash == 7431586456129867348L)
				{
					opnum = 26;
					break hashResolved;
				}
				// A negative opnum whose hash matches none of the 27 constants fails here, before
				// any argument is read.
				throw new UnmarshalException("invalid method hash");
			}
			// A non-negative opnum is accepted only with the same value that interfaceHash holds;
			// any other hash is rejected before arguments are read. For example, opnum 9 with that
			// hash runs getLastModifiedTime directly.
			if(hash != (-5095103200850904800L))
				throw new SkeletonMismatchException("interface hash mismatch");
		}
		// The cast throws ClassCastException if this skeleton is handed a remote object of any
		// other class.
		WatershedRmiDataListImpl impl = (WatershedRmiDataListImpl)remote;
		// Only 0 through 26 have branches, so a non-negative opnum above 26 reaches default. Every
		// opnum produced by the hash tests is already in range.
		switch(opnum)
		{
		default:
			throw new UnmarshalException("invalid method number");

		case 0:
			RmiDataCallback addedCallback;
			try
			{
				ObjectInput in = call.getInputStream();
				// The cast checks that the unmarshalled argument is an RmiDataCallback. A wrong
				// type raises ClassCastException, which neither catch clause handles.
				addedCallback = (RmiDataCallback)in.readObject();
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
				// succeeded, so the stream is freed before the implementation runs or before the
				// error propagates.
				call.releaseInputStream();
			}
			boolean listenerAdded = impl.addListener(addedCallback);
			try
			{
				// Passing true asks for a stream that marks a normal return. The boolean result is
				// written as a primitive, so the client reads it with readBoolean.
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(listenerAdded);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 1:
			Object newObject;
			String newObjectText;
			try
			{
				ObjectInput in = call.getInputStream();
				// The first argument is read as a plain Object with no cast, because the signature
				// takes java.lang.Object; only the second argument is checked as a String.
				newObject = in.readObject();
				newObjectText = (String)in.readObject();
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
			// The new id goes back as a primitive long through writeLong, whereas addNewObject2 in
			// the next case returns a whole DataObject.
			long newObjectId = impl.addNewObject(newObject, newObjectText);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeLong(newObjectId);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 2:
			Object addedObject;
			String addedText;
			try
			{
				ObjectInput in = call.getInputStream();
				addedObject = in.readObject();
				addedText = (String)in.readObject();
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
			DataObject addedDataObject = impl.addNewObject2(addedObject, addedText);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				// writeObject serializes the returned DataObject, or writes null if the
				// implementation returns null.
				out.writeObject(addedDataObject);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 3:
			String backupFirst;
			String backupSecond;
			try
			{
				ObjectInput in = call.getInputStream();
				// Arguments are read in signature order because the stream is sequential. Swapping
				// these reads would swap the two values passed to backupData.
				backupFirst = (String)in.readObject();
				backupSecond = (String)in.readObject();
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
			boolean dataBackedUp = impl.backupData(backupFirst, backupSecond);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(dataBackedUp);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 4:
			String objectBackupFirst;
			DataObject backupObject;
			String objectBackupSecond;
			try
			{
				ObjectInput in = call.getInputStream();
				// Three objects are read in the order String, DataObject, String, matching the
				// parameter order of backupObjectData.
				objectBackupFirst = (String)in.readObject();
				backupObject = (DataObject)in.readObject();
				objectBackupSecond = (String)in.readObject();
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
			boolean objectBackedUp = impl.backupObjectData(objectBackupFirst, backupObject, objectBackupSecond);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(objectBackedUp);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 5:
			Object nativeArgs;
			try
			{
				ObjectInput in = call.getInputStream();
				nativeArgs = in.readObject();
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
			// Both the argument and the result are untyped Objects, so no type check is applied to
			// either in this branch.
			Object nativeResult = impl.callRemoteNativeMethod(nativeArgs);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(nativeResult);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 6:
			String changeText;
			long changeId;
			try
			{
				ObjectInput in = call.getInputStream();
				// The long is read with readLong before the String is read with readObject,
				// matching the (long, String) order of the signature. Reading them in another
				// order would misinterpret the bytes.
				changeId = in.readLong();
				changeText = (String)in.readObject();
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
			impl.fileRmiChangeEvent(changeId, changeText);
			try
			{
				// The method returns void, but the result stream is still obtained so the caller
				// receives a normal-return reply with no payload.
				call.getResultStream(true);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 7:
			int lockType;
			boolean locked;
			String lockText;
			try
			{
				ObjectInput in = call.getInputStream();
				// Two primitives, an int and then a boolean, come before the String, and each is
				// read with its matching typed method.
				lockType = in.readInt();
				locked = in.readBoolean();
				lockText = (String)in.readObject();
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
			impl.fireRmiLockEvent(lockType, locked, lockText);
			try
			{
				call.getResultStream(true);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 8:
			// This method takes no arguments, so the input stream is released at once without
			// reading anything.
			call.releaseInputStream();
			String dataListType = impl.getDataListType();
			try
			{
				ObjectOutput out = call.getResultStream(true);
				// A String result is an object, so it goes through writeObject rather than a
				// primitive writer.
				out.writeObject(dataListType);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 9:
			call.releaseInputStream();
			long lastModifiedTime = impl.getLastModifiedTime();
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeLong(lastModifiedTime);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 10:
			long objectId;
			try
			{
				ObjectInput in = call.getInputStream();
				// Only IOException is caught because readLong reads a primitive and cannot throw
				// ClassNotFoundException. The same applies to the other branches that read only
				// primitives, such as cases 13, 24 and 25.
				objectId = in.readLong();
			}
			catch(IOException e)
			{
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			finally
			{
				call.releaseInputStream();
			}
			DataObject objectById = impl.getObject(objectId);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(objectById);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 11:
			String objectName;
			try
			{
				ObjectInput in = call.getInputStream();
				objectName = (String)in.readObject();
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
			// Operations 10 and 11 both call getObject, and the argument type selects the
			// overload: a long id in case 10 and a String in this case.
			DataObject objectByName = impl.getObject(objectName);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(objectByName);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 12:
			call.releaseInputStream();
			Object allObjects[] = impl.getObjects();
			try
			{
				ObjectOutput out = call.getResultStream(true);
				// The array is cast to Object so that it is written as one serialized array
				// object, which the client reads back with a single readObject.
				out.writeObject(((Object) (allObjects)));
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 13:
			long objectsKey;
			try
			{
				ObjectInput in = call.getInputStream();
				objectsKey = in.readLong();
			}
			catch(IOException e)
			{
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			finally
			{
				call.releaseInputStream();
			}
			// Like case 12, except that the long key read above is passed through, selecting the
			// getObjects(long) overload.
			Object objectsForKey[] = impl.getObjects(objectsKey);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(((Object) (objectsForKey)));
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 14:
			call.releaseInputStream();
			// The int result is written with writeInt, so the client must read it with the
			// matching readInt.
			int unitSystem = impl.getUnitSystem();
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeInt(unitSystem);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 15:
			call.releaseInputStream();
			RmiWorkspace workspace = impl.getWorkspace();
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(workspace);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 16:
			call.releaseInputStream();
			boolean shown = impl.isShown();
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(shown);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 17:
			String reloadText;
			try
			{
				ObjectInput in = call.getInputStream();
				reloadText = (String)in.readObject();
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
			boolean reloaded = impl.reload(reloadText);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(reloaded);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 18:
			call.releaseInputStream();
			// The int returned by removeAll is sent with writeInt, like the unit system in case
			// 14.
			int removedCount = impl.removeAll();
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeInt(removedCount);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 19:
			RmiDataCallback removedCallback;
			try
			{
				ObjectInput in = call.getInputStream();
				removedCallback = (RmiDataCallback)in.readObject();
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
			// Mirrors case 0, with the same unmarshalling of one RmiDataCallback, but calls
			// removeListener instead of addListener.
			boolean listenerRemoved = impl.removeListener(removedCallback);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(listenerRemoved);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 20:
			long removeId;
			String removeText;
			try
			{
				ObjectInput in = call.getInputStream();
				removeId = in.readLong();
				removeText = (String)in.readObject();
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
			// Operations 20 and 21 are overloads of removeObject that differ by argument count:
			// two arguments here and three in case 21.
			boolean objectRemoved = impl.removeObject(removeId, removeText);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(objectRemoved);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 21:
			long removalId;
			String removalText;
			String removalExtra;
			try
			{
				ObjectInput in = call.getInputStream();
				removalId = in.readLong();
				removalText = (String)in.readObject();
				removalExtra = (String)in.readObject();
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
			// The id and both strings are passed in the order they were read: long first, then the
			// two Strings.
			boolean removalDone = impl.removeObject(removalId, removalText, removalExtra);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(removalDone);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 22:
			String saveText;
			try
			{
				ObjectInput in = call.getInputStream();
				saveText = (String)in.readObject();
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
			// The single String argument is passed to save, and the boolean outcome is written
			// back as a primitive.
			boolean saved = impl.save(saveText);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(saved);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 23:
			Object saveTarget;
			String saveObjectText;
			try
			{
				ObjectInput in = call.getInputStream();
				// As in cases 1 and 2, the first argument stays an untyped Object and only the
				// second is cast to String.
				saveTarget = in.readObject();
				saveObjectText = (String)in.readObject();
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
			boolean objectSaved = impl.saveObject(saveTarget, saveObjectText);
			try
			{
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(objectSaved);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 24:
			boolean newShown;
			try
			{
				ObjectInput in = call.getInputStream();
				// The boolean argument is read as a primitive, so only IOException can arise while
				// reading it.
				newShown = in.readBoolean();
			}
			catch(IOException e)
			{
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			finally
			{
				call.releaseInputStream();
			}
			impl.setIsShown(newShown);
			try
			{
				call.getResultStream(true);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 25:
			int newUnitSystem;
			try
			{
				ObjectInput in = call.getInputStream();
				newUnitSystem = in.readInt();
			}
			catch(IOException e)
			{
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			finally
			{
				call.releaseInputStream();
			}
			// Like cases 6, 7, 24 and 26, this void method is answered with an empty normal-return
			// result stream.
			impl.setUnitSystem(newUnitSystem);
			try
			{
				call.getResultStream(true);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 26:
			// workspaceClosing takes no arguments and returns nothing. This branch therefore only
			// releases the input, calls the method and acknowledges with an empty result stream.
			call.releaseInputStream();
			impl.workspaceClosing();
			try
			{
				call.getResultStream(true);
			}
			catch(IOException e)
			{
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
	}

	/**
	 * Holds the same value that dispatch compares against the hash when opnum is non-negative.
	 */
	private static final long interfaceHash = -5095103200850904800L;
	/**
	 * Index i holds the signature for case i of dispatch's switch; for example, index 12 is
	 * getObjects() and case 12 calls impl.getObjects(). Adding, removing or reordering a method
	 * means changing this array, the hash tests and the switch together.
	 */
	private static final Operation operations[] = {
		new Operation("boolean addListener(hec.csinterface.RmiDataCallback)"), new Operation("long addNewObject(java.lang.Object, java.lang.String)"), new Operation("hec.model.DataObject addNewObject2(java.lang.Object, java.lang.String)"), new Operation("boolean backupData(java.lang.String, java.lang.String)"), new Operation("boolean backupObjectData(java.lang.String, hec.model.DataObject, java.lang.String)"), new Operation("java.lang.Object callRemoteNativeMethod(java.lang.Object)"), new Operation("void fileRmiChangeEvent(long, java.lang.String)"), new Operation("void fireRmiLockEvent(int, boolean, java.lang.String)"), new Operation("java.lang.String getDataListType()"), new Operation("long getLastModifiedTime()"), 
		new Operation("hec.model.DataObject getObject(long)"), new Operation("hec.model.DataObject getObject(java.lang.String)"), new Operation("java.lang.Object getObjects()[]"), new Operation("java.lang.Object getObjects(long)[]"), new Operation("int getUnitSystem()"), new Operation("hec.csinterface.RmiWorkspace getWorkspace()"), new Operation("boolean isShown()"), new Operation("boolean reload(java.lang.String)"), new Operation("int removeAll()"), new Operation("boolean removeListener(hec.csinterface.RmiDataCallback)"), 
		new Operation("boolean removeObject(long, java.lang.String)"), new Operation("boolean removeObject(long, java.lang.String, java.lang.String)"), new Operation("boolean save(java.lang.String)"), new Operation("boolean saveObject(java.lang.Object, java.lang.String)"), new Operation("void setIsShown(boolean)"), new Operation("void setUnitSystem(int)"), new Operation("void workspaceClosing()")
	};

}
