/*
 * Receives remote calls for an RmiDbfFileImpl through the java.rmi.server Skeleton interface and
 * turns each one into a local method call. dispatch first resolves the call to an index, either
 * from a per-method hash when opnum is negative or from opnum itself after the interface hash is
 * checked, and that index is the position of the signature in the operations table. Each switch
 * case then reads the arguments from the call's input stream in signature order, releases that
 * stream, invokes the implementation, and opens the result stream to write any return value.
 * getOperations hands out a copy of the signature table, and rethrow passes a caught Throwable on
 * without wrapping it.
 */
package hec.server;

import hec.csinterface.RmiFileCallBack;
import hec.io.FileLock;
import hec.io.dbf.DBFHeader;
import hec.io.dbf.DbfQueryResultSet;
import hec.io.dbf.DbfRecordIndexSet;
import hec.io.dbf.DbfRecordQuery;
import hec.io.dbf.DbfRecordSet;
import hec.io.dbf.DbfResultSet;
import hec.io.dbf.DbfWriteResultSet;
import hec.io.dbf.Tag4infoContainer;

import java.io.DataInput;
import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Vector;

/**
 * Holds no per-object state, only two static constants, so one instance can serve calls for any
 * RmiDbfFileImpl passed to dispatch; the Skeleton and Operation types it uses are marked
 * deprecated in the JDK, which is why the deprecation warnings are suppressed.
 */
@SuppressWarnings("unused")
public final class RmiDbfFileImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Signatures are ordered by method name, and overloads of one name sit next to each other with
     * separate indices. The position of each entry is the methodIndex that dispatch uses for it,
     * so inserting, removing or reordering an entry shifts every later case, and the hash chain,
     * the switch and any caller that sends opnum must all move with it. Array return types are
     * written after the parameter list, as in getByteArray()[].
     */
    @SuppressWarnings("deprecation")
	private static final java.rmi.server.Operation[] operations = {
		new java.rmi.server.Operation("boolean addLock(hec.io.FileLock)"),
		new java.rmi.server.Operation("void addRefCount(java.lang.String)"),
		new java.rmi.server.Operation("void append()"),
		new java.rmi.server.Operation("boolean appendByteArray(byte[])"),
		new java.rmi.server.Operation("boolean appendByteArray(byte[], boolean)"),
		new java.rmi.server.Operation("boolean canReadFile()"),
		new java.rmi.server.Operation("boolean canWriteFile()"),
		new java.rmi.server.Operation("void close()"),
		new java.rmi.server.Operation("void close(java.lang.String)"),
		new java.rmi.server.Operation("boolean closeAndUnlock(hec.io.FileLock)"),
		new java.rmi.server.Operation("void createDbfFile(hec.io.dbf.DBFHeader, hec.io.dbf.Tag4infoContainer)"),
		new java.rmi.server.Operation("boolean createIndex(java.lang.String, hec.io.dbf.Tag4infoContainer)"),
		new java.rmi.server.Operation("hec.io.dbf.DbfResultSet deleteRecords(hec.io.dbf.DbfRecordIndexSet)"),
		new java.rmi.server.Operation("boolean fileExists()"),
		new java.rmi.server.Operation("long fileSize()"),
		new java.rmi.server.Operation("boolean fmkdirs()"),
		new java.rmi.server.Operation("java.lang.String getAbsolutePath()"),
		new java.rmi.server.Operation("byte getAccessMode()"),
		new java.rmi.server.Operation("byte getByteArray()[]"),
		new java.rmi.server.Operation("byte getByteArray(int, int)[]"),
		new java.rmi.server.Operation("byte getByteArray(int, int, boolean)[]"),
		new java.rmi.server.Operation("byte getByteArray(boolean)[]"),
		new java.rmi.server.Operation("int getCallBackCount()"),
		new java.rmi.server.Operation("long getCheckSum()"),
		new java.rmi.server.Operation("java.lang.String getEditLockedBy()"),
		new java.rmi.server.Operation("hec.server.RmiFileInfo getFileInfo()"),
		new java.rmi.server.Operation("java.lang.String getFileName()"),
		new java.rmi.server.Operation("hec.server.RmiFileSizeInfo getFileSizeInfo()"),
		new java.rmi.server.Operation("hec.io.dbf.DBFHeader getHeader()"),
		new java.rmi.server.Operation("java.lang.String getHostAndPort()"),
		new java.rmi.server.Operation("boolean getIsDirectory()"),
		new java.rmi.server.Operation("boolean getIsFile()"),
		new java.rmi.server.Operation("int getLocked(java.lang.String)"),
		new java.rmi.server.Operation("java.lang.String getLockedBy()"),
		new java.rmi.server.Operation("java.util.Vector getLockers()"),
		new java.rmi.server.Operation("java.util.Vector getRefCount()"),
		new java.rmi.server.Operation("java.lang.String getRelativePath()"),
		new java.rmi.server.Operation("boolean getSafety()"),
		new java.rmi.server.Operation("java.lang.String getTruePath()"),
		new java.rmi.server.Operation("java.lang.String getUser()"),
		new java.rmi.server.Operation("boolean isLockableBy(hec.io.FileLock)"),
		new java.rmi.server.Operation("boolean isLocked()"),
		new java.rmi.server.Operation("java.lang.String lnSeparator()"),
		new java.rmi.server.Operation("long modifiedTime()"),
		new java.rmi.server.Operation("void notify(java.lang.String)"),
		new java.rmi.server.Operation("void overwrite()"),
		new java.rmi.server.Operation("boolean pack()"),
		new java.rmi.server.Operation("hec.io.dbf.DbfQueryResultSet queryRecords(hec.io.dbf.DbfRecordQuery)"),
		new java.rmi.server.Operation("int refCount()"),
		new java.rmi.server.Operation("void removeCallBack(hec.csinterface.RmiFileCallBack)"),
		new java.rmi.server.Operation("boolean removeRefCount(java.lang.String)"),
		new java.rmi.server.Operation("void setAccessMode(byte)"),
		new java.rmi.server.Operation("boolean setByteArray(byte[])"),
		new java.rmi.server.Operation("boolean setByteArray(byte[], boolean)"),
		new java.rmi.server.Operation("void setCallBack(hec.csinterface.RmiFileCallBack)"),
		new java.rmi.server.Operation("void setSafety(boolean)"),
		new java.rmi.server.Operation("void setUser(java.lang.String)"),
		new java.rmi.server.Operation("boolean unlock(hec.io.FileLock)"),
		new java.rmi.server.Operation("void writeBytes(long, byte[])"),
		new java.rmi.server.Operation("void writeFloat(long, float)"),
		new java.rmi.server.Operation("hec.io.dbf.DbfWriteResultSet writeRecords(hec.io.dbf.DbfRecordSet)")
	};
    
    /**
     * Checked only on the opnum path: a caller that sends a non-negative opnum must send exactly
     * this value as hash, or dispatch rejects the call before it casts the object or reads any
     * argument.
     */
    private static final long interfaceHash = 7914133485454366138L;
    
    /**
     * Returns a copy, so a caller can overwrite entries of the returned array without changing the
     * shared static table; an array clone is shallow, so the Operation objects themselves are
     * shared.
     */
    public Operation[] getOperations() {
	try {
	    return (Operation[]) operations.clone();
	} catch (Throwable h) {
		// rethrow throws h unchanged and never returns; the leading throw only tells the compiler
		// that this path ends here.
		throw rethrow(h);
	}
    }
    /**
     * Either completes the call by opening a normal result stream, or throws. Failures while
     * reading arguments become UnmarshalException, failures while writing the result become
     * MarshalException, and anything the implementation method throws leaves dispatch as it is,
     * after the input stream has already been released.
     */
    @SuppressWarnings("deprecation")
	public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	// Every branch of the lookup below either assigns this or throws, so it is always set before
	// the switch.
	int methodIndex;
	// A negative opnum means the method is identified by its method hash.
	if (opnum < 0) {
		// Each constant maps to exactly one index, and that index equals the signature's position
		// in operations; for example index 47 is queryRecords(DbfRecordQuery) and index 60 is
		// writeRecords(DbfRecordSet). The branches are tested in order and the first match wins.
		if (hash == 5793708319848762946L) {
			methodIndex = 0;
		} else if (hash == 8826492736806029534L) {
			methodIndex = 1;
		} else if (hash == -1554328070665154770L) {
			methodIndex = 2;
		} else if (hash == 2330020848627142398L) {
			methodIndex = 3;
		} else if (hash == 6237784092049065395L) {
			methodIndex = 4;
		} else if (hash == -2759198530520861442L) {
			methodIndex = 5;
		} else if (hash == 479118157508661101L) {
			methodIndex = 6;
		} else if (hash == -4742752445160157748L) {
			methodIndex = 7;
		} else if (hash == 1258543487960420524L) {
			methodIndex = 8;
		} else if (hash == 3771509753380843112L) {
			methodIndex = 9;
		} else if (hash == 1887616782395149472L) {
			methodIndex = 10;
		} else if (hash == 2659094068950564124L) {
			methodIndex = 11;
		} else if (hash == 3424842513288441158L) {
			methodIndex = 12;
		} else if (hash == -8684110795689600705L) {
			methodIndex = 13;
		} else if (hash == -4951048564699304467L) {
			methodIndex = 14;
		} else if (hash == 8718844999168607465L) {
			methodIndex = 15;
		} else if (hash == 3619460732945937771L) {
			methodIndex = 16;
		} else if (hash == -3331471753070817417L) {
			methodIndex = 17;
		} else if (hash == -5672782958074669228L) {
			methodIndex = 18;
		} else if (hash == -3387443003073727672L) {
			methodIndex = 19;
		} else if (hash == 2823969976598962966L) {
			methodIndex = 20;
		} else if (hash == 3427084003088114342L) {
			methodIndex = 21;
		} else if (hash == -5701210399903597181L) {
			methodIndex = 22;
		} else if (hash == -8407872071240318323L) {
			methodIndex = 23;
		} else if (hash == 3044408149106281782L) {
			methodIndex = 24;
		} else if (hash == -6239234945612494260L) {
			methodIndex = 25;
		} else if (hash == 2060938455315091100L) {
			methodIndex = 26;
		} else if (hash == 1412190563477139181L) {
			methodIndex = 27;
		} else if (hash == 7302677591967693526L) {
			methodIndex = 28;
		} else if (hash == -8626274478044183411L) {
			methodIndex = 29;
		} else if (hash == -5569893925630467748L) {
			methodIndex = 30;
		} else if (hash == 7626108438667616249L) {
			methodIndex = 31;
		} else if (hash == 6226447066630419219L) {
			methodIndex = 32;
		} else if (hash == 5286113507560349541L) {
			methodIndex = 33;
		} else if (hash == 2823357457360121129L) {
			methodIndex = 34;
		} else if (hash == 1848173773094995701L) {
			methodIndex = 35;
		} else if (hash == -1614798457657027061L) {
			methodIndex = 36;
		} else if (hash == 998555307398228084L) {
			methodIndex = 37;
		} else if (hash == 4444881323035145523L) {
			methodIndex = 38;
		} else if (hash == -5511863242770432035L) {
			methodIndex = 39;
		} else if (hash == -8960183774980352717L) {
			methodIndex = 40;
		} else if (hash == -2216507720426532093L) {
			methodIndex = 41;
		} else if (hash == 7297370105066904980L) {
			methodIndex = 42;
		} else if (hash == -8919945610946382386L) {
			methodIndex = 43;
		} else if (hash == 8969121616025488859L) {
			methodIndex = 44;
		} else if (hash == 5864852603533110347L) {
			methodIndex = 45;
		} else if (hash == -2123664132532852173L) {
			methodIndex = 46;
		} else if (hash == 461837675779266686L) {
			methodIndex = 47;
		} else if (hash == -240935537341092172L) {
			methodIndex = 48;
		} else if (hash == 3081175972546844844L) {
			methodIndex = 49;
		} else if (hash == 7352146145255898180L) {
			methodIndex = 50;
		} else if (hash == -3035277156567321495L) {
			methodIndex = 51;
		} else if (hash == -3163443643697794629L) {
			methodIndex = 52;
		} else if (hash == 686012255747820863L) {
			methodIndex = 53;
		} else if (hash == 2057172711128848530L) {
			methodIndex = 54;
		} else if (hash == 3617040622294020988L) {
			methodIndex = 55;
		} else if (hash == 289173936531468249L) {
			methodIndex = 56;
		} else if (hash == -4002910917748305712L) {
			methodIndex = 57;
		} else if (hash == 6725831263392571154L) {
			methodIndex = 58;
		} else if (hash == 1309565478278383246L) {
			methodIndex = 59;
		} else if (hash == 5344983249955451577L) {
			methodIndex = 60;
		} else {
			// An unknown hash fails before any argument is read and before obj is cast.
			throw new UnmarshalException("invalid method hash");
		}
	} else {
		// On this path the call names its method by position, so the interface hash guards against
		// a caller whose table order differs from this one.
		if (hash != interfaceHash) {
			throw new SkeletonMismatchException("interface hash mismatch");
		}
		// opnum is not range-checked here; a value of 61 or more reaches the default branch of the
		// switch and fails there.
		methodIndex = opnum;
	}

	// Throws ClassCastException if obj is not an RmiDbfFileImpl, before any argument is read.
	RmiDbfFileImpl impl = (RmiDbfFileImpl) obj;
	// Every case keeps the same order: read arguments, release the input stream in finally,
	// invoke, then call getResultStream(true) and write the result. Because the release comes
	// before the invocation, the implementation method runs with no input stream held, and the
	// finally block releases it even when reading fails.
	switch (methodIndex) {
	case 0: {
		FileLock lock;
		try {
			// If the stream holds an object of another class, the cast throws ClassCastException.
			// That is neither of the caught types, so it leaves dispatch unwrapped, although the
			// finally block still releases the stream.
			lock = (FileLock) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			// Runs on success and on every failure above, so the input side is always released
			// exactly once in this case.
			theCall.releaseInputStream();
		}
		boolean result = impl.addLock(lock);
		try {
			// true asks for a normal-return result stream. The boolean is written as a primitive,
			// so the caller has to read it with readBoolean, not readObject.
			theCall.getResultStream(true).writeBoolean(result);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 1: {
		String name;
		try {
			name = (String) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		impl.addRefCount(name);
		try {
			// Void methods still open the result stream, so a normal-return header goes back to
			// the caller; nothing is written after it.
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 2:
		// append takes no arguments, so the stream is released at once without reading, and no
		// UnmarshalException can arise in this case.
		theCall.releaseInputStream();
		impl.append();
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	// appendByteArray(byte[]) at 3 and appendByteArray(byte[], boolean) at 4 are told apart only
	// by index; the arguments on the stream differ, so a wrong index leaves the reads out of step
	// with what was written.
	case 3: {
		byte[] bytes;
		try {
			bytes = (byte[]) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		boolean result = impl.appendByteArray(bytes);
		try {
			theCall.getResultStream(true).writeBoolean(result);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 4: {
		byte[] bytes;
		boolean flag;
		try {
			ObjectInput in = theCall.getInputStream();
			// The array travels as an object and the flag as a primitive on the same ObjectInput,
			// so they must be read in the order the signature lists them.
			bytes = (byte[]) in.readObject();
			flag = in.readBoolean();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		boolean result = impl.appendByteArray(bytes, flag);
		try {
			theCall.getResultStream(true).writeBoolean(result);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 5: {
		theCall.releaseInputStream();
		// Calls with no arguments skip reading and only return a value; a failure inside
		// canReadFile propagates out with the input already released.
		boolean result = impl.canReadFile();
		try {
			theCall.getResultStream(true).writeBoolean(result);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 6: {
		theCall.releaseInputStream();
		boolean result = impl.canWriteFile();
		try {
			theCall.getResultStream(true).writeBoolean(result);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	// close() and close(String) have separate indices, 7 and 8, and the index, not the number of
	// arguments sent, decides which one runs.
	case 7:
		theCall.releaseInputStream();
		impl.close();
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	case 8: {
		String name;
		try {
			name = (String) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		impl.close(name);
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	// closeAndUnlock reads its FileLock exactly as addLock, isLockableBy and unlock do; only the
	// index decides which of these four runs.
	case 9: {
		FileLock lock;
		try {
			lock = (FileLock) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		boolean result = impl.closeAndUnlock(lock);
		try {
			theCall.getResultStream(true).writeBoolean(result);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 10: {
		DBFHeader header;
		Tag4infoContainer container;
		try {
			ObjectInput in = theCall.getInputStream();
			// header is read before container. Both reads share the one ObjectInput, so this order
			// is fixed by the signature.
			header = (DBFHeader) in.readObject();
			container = (Tag4infoContainer) in.readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		impl.createDbfFile(header, container);
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 11: {
		String name;
		Tag4infoContainer container;
		try {
			ObjectInput in = theCall.getInputStream();
			// The index name comes first and the container second, matching createIndex(String,
			// Tag4infoContainer).
			name = (String) in.readObject();
			container = (Tag4infoContainer) in.readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		boolean result = impl.createIndex(name, container);
		try {
			theCall.getResultStream(true).writeBoolean(result);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 12: {
		DbfRecordIndexSet indexSet;
		try {
			indexSet = (DbfRecordIndexSet) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		// An object result is sent with writeObject, so DbfResultSet has to be serializable for
		// the return to marshal; otherwise the write fails and becomes a MarshalException after
		// deleteRecords has already run.
		DbfResultSet resultSet = impl.deleteRecords(indexSet);
		try {
			theCall.getResultStream(true).writeObject(resultSet);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 13: {
		theCall.releaseInputStream();
		boolean result = impl.fileExists();
		try {
			theCall.getResultStream(true).writeBoolean(result);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 14: {
		theCall.releaseInputStream();
		long size = impl.fileSize();
		try {
			// A long result is written with writeLong as eight bytes, with no boxing.
			theCall.getResultStream(true).writeLong(size);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 15: {
		theCall.releaseInputStream();
		boolean result = impl.fmkdirs();
		try {
			theCall.getResultStream(true).writeBoolean(result);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 16: {
		theCall.releaseInputStream();
		String absolutePath = impl.getAbsolutePath();
		try {
			theCall.getResultStream(true).writeObject(absolutePath);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 17: {
		theCall.releaseInputStream();
		byte accessMode = impl.getAccessMode();
		try {
			// writeByte writes the low eight bits of the int-promoted value, so the original byte
			// arrives unchanged.
			theCall.getResultStream(true).writeByte(accessMode);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 18: {
		theCall.releaseInputStream();
		byte[] byteArray = impl.getByteArray();
		try {
			theCall.getResultStream(true).writeObject(byteArray);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 19: {
		int start;
		int length;
		try {
			// Only primitives are read here, so ClassNotFoundException cannot occur and only
			// IOException is caught. start is read before length, matching getByteArray(int, int).
			DataInput in = theCall.getInputStream();
			start = in.readInt();
			length = in.readInt();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		byte[] byteArray = impl.getByteArray(start, length);
		try {
			theCall.getResultStream(true).writeObject(byteArray);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 20: {
		int start;
		int length;
		boolean flag;
		try {
			DataInput in = theCall.getInputStream();
			// Two ints and then a boolean, read as primitives in signature order; this is index
			// 20, distinct from the two-int form at 19.
			start = in.readInt();
			length = in.readInt();
			flag = in.readBoolean();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		byte[] byteArray = impl.getByteArray(start, length, flag);
		try {
			theCall.getResultStream(true).writeObject(byteArray);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 21: {
		boolean flag;
		try {
			// The boolean-only overload has its own index, 21, apart from 18, 19 and 20, so a
			// caller must send the index that matches the exact parameter list.
			flag = theCall.getInputStream().readBoolean();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		byte[] byteArray = impl.getByteArray(flag);
		try {
			theCall.getResultStream(true).writeObject(byteArray);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 22: {
		theCall.releaseInputStream();
		int callBackCount = impl.getCallBackCount();
		try {
			// An int result is written with writeInt as four bytes.
			theCall.getResultStream(true).writeInt(callBackCount);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 23: {
		theCall.releaseInputStream();
		long checkSum = impl.getCheckSum();
		try {
			theCall.getResultStream(true).writeLong(checkSum);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 24: {
		theCall.releaseInputStream();
		String editLockedBy = impl.getEditLockedBy();
		try {
			theCall.getResultStream(true).writeObject(editLockedBy);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 25: {
		theCall.releaseInputStream();
		// RmiFileInfo and RmiFileSizeInfo need no import because they are in this package. Both
		// are sent with writeObject and so must be serializable for the return to succeed.
		RmiFileInfo fileInfo = impl.getFileInfo();
		try {
			theCall.getResultStream(true).writeObject(fileInfo);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 26: {
		theCall.releaseInputStream();
		String fileName = impl.getFileName();
		try {
			theCall.getResultStream(true).writeObject(fileName);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 27: {
		theCall.releaseInputStream();
		RmiFileSizeInfo fileSizeInfo = impl.getFileSizeInfo();
		try {
			theCall.getResultStream(true).writeObject(fileSizeInfo);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 28: {
		theCall.releaseInputStream();
		DBFHeader header = impl.getHeader();
		try {
			// The header is sent as a serialized object; the caller gets a copy built from the
			// stream, not the server's DBFHeader instance.
			theCall.getResultStream(true).writeObject(header);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 29: {
		theCall.releaseInputStream();
		String hostAndPort = impl.getHostAndPort();
		try {
			theCall.getResultStream(true).writeObject(hostAndPort);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 30: {
		theCall.releaseInputStream();
		boolean isDirectory = impl.getIsDirectory();
		try {
			theCall.getResultStream(true).writeBoolean(isDirectory);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 31: {
		theCall.releaseInputStream();
		boolean isFile = impl.getIsFile();
		try {
			theCall.getResultStream(true).writeBoolean(isFile);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 32: {
		String name;
		try {
			// getLocked takes a String and returns an int, unlike getLockedBy at 33, which takes
			// nothing and returns a String.
			name = (String) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		int locked = impl.getLocked(name);
		try {
			theCall.getResultStream(true).writeInt(locked);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 33: {
		theCall.releaseInputStream();
		String lockedBy = impl.getLockedBy();
		try {
			theCall.getResultStream(true).writeObject(lockedBy);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 34: {
		theCall.releaseInputStream();
		// Vector is used as a raw type. Its elements are serialized along with it, so each element
		// must be serializable as well.
		Vector lockers = impl.getLockers();
		try {
			theCall.getResultStream(true).writeObject(lockers);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 35: {
		theCall.releaseInputStream();
		Vector refCount = impl.getRefCount();
		try {
			theCall.getResultStream(true).writeObject(refCount);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 36: {
		theCall.releaseInputStream();
		String relativePath = impl.getRelativePath();
		try {
			theCall.getResultStream(true).writeObject(relativePath);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 37: {
		theCall.releaseInputStream();
		boolean safety = impl.getSafety();
		try {
			theCall.getResultStream(true).writeBoolean(safety);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 38: {
		theCall.releaseInputStream();
		String truePath = impl.getTruePath();
		try {
			theCall.getResultStream(true).writeObject(truePath);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 39: {
		theCall.releaseInputStream();
		String user = impl.getUser();
		try {
			theCall.getResultStream(true).writeObject(user);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 40: {
		FileLock lock;
		try {
			lock = (FileLock) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		// isLockableBy only reports a boolean; the lock object it receives is a deserialized copy
		// of what the caller sent.
		boolean lockable = impl.isLockableBy(lock);
		try {
			theCall.getResultStream(true).writeBoolean(lockable);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 41: {
		theCall.releaseInputStream();
		boolean locked = impl.isLocked();
		try {
			theCall.getResultStream(true).writeBoolean(locked);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 42: {
		theCall.releaseInputStream();
		// lnSeparator returns a String that goes back through writeObject like the other String
		// results.
		String separator = impl.lnSeparator();
		try {
			theCall.getResultStream(true).writeObject(separator);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 43: {
		theCall.releaseInputStream();
		long modifiedTime = impl.modifiedTime();
		try {
			theCall.getResultStream(true).writeLong(modifiedTime);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 44: {
		String message;
		try {
			message = (String) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		// This is the one-argument notify(String) on the implementation, not Object.notify(),
		// which takes no arguments.
		impl.notify(message);
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 45:
		theCall.releaseInputStream();
		// overwrite, like append, takes no arguments and returns nothing, so the input stream is
		// released before the call and only the result header is sent back.
		impl.overwrite();
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	case 46: {
		theCall.releaseInputStream();
		// pack returns its boolean result through writeBoolean.
		boolean packed = impl.pack();
		try {
			theCall.getResultStream(true).writeBoolean(packed);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 47: {
		DbfRecordQuery query;
		try {
			query = (DbfRecordQuery) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		// The query arrives as a deserialized DbfRecordQuery, and the result set goes back through
		// writeObject.
		DbfQueryResultSet queryResult = impl.queryRecords(query);
		try {
			theCall.getResultStream(true).writeObject(queryResult);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 48: {
		theCall.releaseInputStream();
		// refCount() at 48 returns an int, while getRefCount() at 35 returns a Vector; the names
		// are close but the indices and return types differ.
		int refCount = impl.refCount();
		try {
			theCall.getResultStream(true).writeInt(refCount);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 49: {
		RmiFileCallBack callBack;
		try {
			// removeCallBack at 49 and setCallBack at 54 take the same argument type, so the index
			// alone decides whether a callback is removed or set.
			callBack = (RmiFileCallBack) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		impl.removeCallBack(callBack);
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 50: {
		String name;
		try {
			name = (String) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		// removeRefCount returns a boolean, while addRefCount at 1 with the same String argument
		// returns nothing.
		boolean removed = impl.removeRefCount(name);
		try {
			theCall.getResultStream(true).writeBoolean(removed);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 51: {
		byte accessMode;
		try {
			// A byte argument is read as a primitive, so no ClassNotFoundException can occur here.
			accessMode = theCall.getInputStream().readByte();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		impl.setAccessMode(accessMode);
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 52: {
		byte[] bytes;
		try {
			bytes = (byte[]) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		// setByteArray(byte[]) at 52 and setByteArray(byte[], boolean) at 53 mirror the two
		// appendByteArray overloads at 3 and 4 in how they read their arguments.
		boolean result = impl.setByteArray(bytes);
		try {
			theCall.getResultStream(true).writeBoolean(result);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 53: {
		byte[] bytes;
		boolean flag;
		try {
			ObjectInput in = theCall.getInputStream();
			bytes = (byte[]) in.readObject();
			flag = in.readBoolean();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		boolean result = impl.setByteArray(bytes, flag);
		try {
			theCall.getResultStream(true).writeBoolean(result);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 54: {
		RmiFileCallBack callBack;
		try {
			callBack = (RmiFileCallBack) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		impl.setCallBack(callBack);
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 55: {
		boolean safety;
		try {
			// A primitive boolean is read with readBoolean, so only IOException is caught.
			safety = theCall.getInputStream().readBoolean();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		impl.setSafety(safety);
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 56: {
		String user;
		try {
			// The user name is read as a String object; a non-String object on the stream fails
			// the cast with ClassCastException.
			user = (String) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		impl.setUser(user);
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 57: {
		FileLock lock;
		try {
			lock = (FileLock) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		// unlock returns a boolean result through writeBoolean, just as addLock does.
		boolean unlocked = impl.unlock(lock);
		try {
			theCall.getResultStream(true).writeBoolean(unlocked);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 58: {
		long position;
		byte[] bytes;
		try {
			ObjectInput in = theCall.getInputStream();
			// position is read first as a primitive long, then the array as an object. Mixing the
			// two kinds of read on one ObjectInput only works in this exact order.
			position = in.readLong();
			bytes = (byte[]) in.readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		impl.writeBytes(position, bytes);
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 59: {
		long position;
		float value;
		try {
			// Declared as DataInput because only primitive reads are needed; ObjectInput, the type
			// getInputStream returns, extends DataInput.
			DataInput in = theCall.getInputStream();
			position = in.readLong();
			value = in.readFloat();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		impl.writeFloat(position, value);
		try {
			theCall.getResultStream(true);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	case 60: {
		DbfRecordSet recordSet;
		try {
			recordSet = (DbfRecordSet) theCall.getInputStream().readObject();
		} catch (IOException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		// writeRecords runs before the result stream is opened, so if writing its result fails,
		// the records have already been handled even though the caller sees a MarshalException.
		DbfWriteResultSet writeResult = impl.writeRecords(recordSet);
		try {
			theCall.getResultStream(true).writeObject(writeResult);
		} catch (IOException e) {
			throw new MarshalException("error marshalling return", e);
		}
		break;
	}
	default:
		// Reached only on the opnum path with an index of 61 or more, since the hash path always
		// yields 0 to 60.
		throw new UnmarshalException("invalid method number");
	}
	}
    
	/**
	 * Lets a checked Throwable leave a method that does not declare it. T is inferred as
	 * RuntimeException at the call site and the cast to T is erased, so the original object is
	 * thrown unchanged. The RuntimeException return type exists only so callers can write throw
	 * rethrow(h); the method never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t)throws T{
		throw (T)t;
	}

}
