/*
 * Turns incoming remote calls into direct calls on an RmiAppImpl object and sends each result back
 * over the call's streams. dispatch first settles which method is meant: a negative operation
 * number is replaced by the index looked up from the per-method hash, while a non-negative one is
 * accepted only when the caller's interface hash matches. The matching case then reads the
 * arguments in declared order, releases the input stream, calls the implementation, and opens the
 * result stream to write the return value, or just the normal-return header for void methods.
 * Failures while reading become UnmarshalException and failures while writing become
 * MarshalException. The operations table, the hash chain and the switch share one numbering from 0
 * to 50 that has to stay aligned.
 */
package hec.server;

import hec.admin.StatusObject;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.MessageHandler;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.UserIdKey;
import hec.security.AclFile;

import java.io.DataInput;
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
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Server-side dispatcher for RmiAppImpl; the RMI runtime calls dispatch once per request. It has
 * no instance fields, so all per-call data lives in locals of dispatch.
 */
public final class RmiAppImpl_Skel implements Skeleton {
	/**
	 * Signature table indexed by operation number. Entry i describes the method that case i of
	 * dispatch invokes and that the hash chain maps to i. Reordering, inserting or removing an
	 * entry must be matched in the hash chain and in the switch. Its 51 entries give valid numbers
	 * from 0 to 50.
	 */
	private static final Operation[] operations = new Operation[] { new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("java.lang.String checkServerWarnings()"), new Operation("hec.security.AclFile getAclFile()"), new Operation("java.lang.String getBindingSites()[]"), new Operation("java.lang.Class getClass(java.lang.String)"), new Operation("int getDebugLevel()"), new Operation("int getDebugLevel(java.lang.String)"), new Operation("java.lang.String getError()"), new Operation("hec.csinterface.RmiFileManager getFileManager()"), new Operation("java.util.Hashtable getJarVersions()"), new Operation("java.util.List getKnownLoggedInUsers()"), new Operation("java.util.List getLoginServerUrlsRegisteredWith()"), new Operation("long getMemoryUsage()[]"), new Operation("java.security.PublicKey getPublicKey()"), new Operation("hec.csinterface.RmiWorkspace getRmiWkspByPath(java.lang.String)"), new Operation("hec.csinterface.RMIScheduler getScheduler()"), new Operation("hec.csinterface.RmiApp getServer(java.lang.String)"), new Operation("java.util.Properties getServerProperties()"), new Operation("java.lang.String getServerProperty(java.lang.String)"), new Operation("java.lang.String getServerUrl()"), new Operation("hec.admin.StatusObject getStatusObject(int)"), new Operation("java.lang.String getStatusString(int)"), new Operation("java.util.TimeZone getTimeZone()"), new Operation("java.util.Vector getWatershedLocations(boolean)"), new Operation("java.util.Vector getWorkspaceList()"), new Operation("java.util.Vector getWorkspaces(java.lang.String, java.lang.String)"), new Operation("boolean hasChildWorkspaceType(java.lang.String)"), new Operation("boolean isAclServer()"), new Operation("boolean isPaused()"), new Operation("hec.csinterface.RmiWorkspace newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, int, int)"), new Operation("hec.server.RemoteWrapper newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper, int, int)"), new Operation("hec.csinterface.RmiWorkspace openWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper)"), new Operation("java.lang.String parsePathName(java.lang.String)"), new Operation("boolean reloadAclFile()"), new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("void removeWorkspace(java.lang.String)"), new Operation("void reregisterLoginListeners()"), new Operation("boolean setAclFile(hec.security.AclFile)"), new Operation("void setClientMsghandler(java.lang.String, hec.csinterface.MessageHandler)"), new Operation("boolean setDebugLevel(int)"), new Operation("boolean setDebugLevel(java.lang.String, int)"), new Operation("void setError(java.lang.String)"), new Operation("boolean setPaused(boolean)"), new Operation("void setServer(java.lang.String, java.lang.String)"), new Operation("boolean setWatershedLocations(java.util.Vector)"), new Operation("boolean shutdown(int, int)"), new Operation("java.lang.String threadStatus()[]"), new Operation("void userLoggedIn(hec.lang.UserIdKey)"), new Operation("void userLoggedOut(hec.lang.UserIdKey)"), new Operation("void userLoggedOut(java.lang.String)"), new Operation("boolean workspaceExists(hec.io.Identifier, java.lang.String)") };

	/**
	 * Interface hash that index-based calls must carry. dispatch compares the incoming hash
	 * against this same value written out as a literal, so the two must change together.
	 */
	private static final long interfaceHash = -5305717263315982826L;

	/**
	 * Part of the Skeleton contract: it reports the signatures this dispatcher understands, in
	 * operation-number order.
	 */
	public Operation[] getOperations() {
		// Returns a new array, so a caller that replaces entries cannot disturb the shared static
		// table the numbering relies on.
		return operations.clone();
	}

	/**
	 * Runs one incoming call. opnum is either an index into operations or negative, in which case
	 * hash identifies the method. Exceptions thrown by the RmiAppImpl method itself are not caught
	 * here, so they leave dispatch before any normal-return header is written.
	 */
	public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
		// A negative operation number means the stub sent a method hash instead
		if (opnum < 0) {
			// Each known hash maps to exactly one index. For example, a call arriving with a
			// negative opnum and hash 12451020149590437 becomes opnum 28 and runs isPaused. The
			// order of the chain does not matter, but each value must pair with the index of its
			// signature in operations.
			if (hash == -2746086668550389971L) {
				opnum = 0;
			} else if (hash == 337434979612476054L) {
				opnum = 1;
			} else if (hash == -5492884393481386347L) {
				opnum = 2;
			} else if (hash == 8437995028342921920L) {
				opnum = 3;
			} else if (hash == 1963562861537691458L) {
				opnum = 4;
			} else if (hash == 8250172403747277032L) {
				opnum = 5;
			} else if (hash == 7173669320384365130L) {
				opnum = 6;
			} else if (hash == 336202968948245286L) {
				opnum = 7;
			} else if (hash == -4550150962096284958L) {
				opnum = 8;
			} else if (hash == -7921678003107299776L) {
				opnum = 9;
			} else if (hash == -3075300869723418277L) {
				opnum = 10;
			} else if (hash == 9004423816230699697L) {
				opnum = 11;
			} else if (hash == -4044437875052657314L) {
				opnum = 12;
			} else if (hash == 8742538979109225578L) {
				opnum = 13;
			} else if (hash == -8754098998680846043L) {
				opnum = 14;
			} else if (hash == -5502174533323737490L) {
				opnum = 15;
			} else if (hash == 4380706819118524142L) {
				opnum = 16;
			} else if (hash == -6969536935705590899L) {
				opnum = 17;
			} else if (hash == 3501803846070328126L) {
				opnum = 18;
			} else if (hash == 1158322634334558953L) {
				opnum = 19;
			} else if (hash == 6961844675339724129L) {
				opnum = 20;
			} else if (hash == 5205878414213663533L) {
				opnum = 21;
			} else if (hash == 7274813919905420205L) {
				opnum = 22;
			} else if (hash == -6664871928842528718L) {
				opnum = 23;
			} else if (hash == 5014884476775242417L) {
				opnum = 24;
			} else if (hash == 109318346568116430L) {
				opnum = 25;
			} else if (hash == -9065058340729462692L) {
				opnum = 26;
			} else if (hash == -4615861297890971362L) {
				opnum = 27;
			} else if (hash == 12451020149590437L) {
				opnum = 28;
			} else if (hash == -1406917308138274129L) {
				opnum = 29;
			} else if (hash == 4065187666277849496L) {
				opnum = 30;
			} else if (hash == -7376100774898213644L) {
				opnum = 31;
			} else if (hash == 4355903755388786143L) {
				opnum = 32;
			} else if (hash == -7524683405665539593L) {
				opnum = 33;
			} else if (hash == 8327014607429312886L) {
				opnum = 34;
			} else if (hash == -7850099366365093089L) {
				opnum = 35;
			} else if (hash == -4822061192761004034L) {
				opnum = 36;
			} else if (hash == -6072259021048065860L) {
				opnum = 37;
			} else if (hash == -903714772026660681L) {
				opnum = 38;
			} else if (hash == 7668487797275555866L) {
				opnum = 39;
			} else if (hash == 5283976113722830751L) {
				opnum = 40;
			} else if (hash == 66505327152838572L) {
				opnum = 41;
			} else if (hash == -8801639754562251130L) {
				opnum = 42;
			} else if (hash == -8436422867113861603L) {
				opnum = 43;
			} else if (hash == 5754879380532155194L) {
				opnum = 44;
			} else if (hash == -3356363105831041926L) {
				opnum = 45;
			} else if (hash == 4688199014606177446L) {
				opnum = 46;
			} else if (hash == 7677911128908295858L) {
				opnum = 47;
			} else if (hash == 4178263427813774332L) {
				opnum = 48;
			} else if (hash == 8874254568362011659L) {
				opnum = 49;
			} else if (hash == 7379915276834619650L) {
				opnum = 50;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else if (hash != -5305717263315982826L) {
			throw new SkeletonMismatchException("interface hash mismatch");
		}
		// The cast throws ClassCastException if the runtime passes any other remote object. Every
		// case below calls RmiAppImpl methods directly.
		RmiAppImpl rmiAppImpl = (RmiAppImpl) remote;

		// Every case has the same shape. It reads the arguments and releases the input stream in a
		// finally block, so the stream is freed even when reading fails. It then calls the
		// implementation, opens the result stream with true to mark a normal return, and writes
		// the value if there is one.
		switch (opnum) {
		// addControllableServerListener takes one object argument. readObject can fail with
		// IOException or ClassNotFoundException; both reach the caller as UnmarshalException with
		// the cause attached.
		case 0: {
			ControllableServerListener listener;
			try {
				ObjectInput objectInput = call.getInputStream();
				// If the stream holds an object of another type, the cast throws
				// ClassCastException, which is not caught here. A null reference passes through
				// unchanged.
				listener = (ControllableServerListener) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			// The listener is registered only after the input stream has been released, so the
			// implementation runs without the request stream held.
			rmiAppImpl.addControllableServerListener(listener);
			try {
				// A void method must still open the result stream. Doing so writes the
				// normal-return header the client waits for, even though no value follows.
				call.getResultStream(true);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		case 1: {
			// checkServerWarnings takes no arguments, so the input stream is released at once
			// without reading anything.
			call.releaseInputStream();
			String warnings = rmiAppImpl.checkServerWarnings();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				// A null result is written as a null reference and reaches the client as null.
				objectOutput.writeObject(warnings);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getAclFile takes no arguments. If the returned object cannot be serialized, writeObject
		// throws an IOException, which becomes a MarshalException.
		case 2: {
			call.releaseInputStream();
			AclFile aclFile = rmiAppImpl.getAclFile();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(aclFile);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getBindingSites returns a String array, which is written as a single object, so the
		// client receives the whole array or null.
		case 3: {
			call.releaseInputStream();
			String[] bindingSites = rmiAppImpl.getBindingSites();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(bindingSites);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getClass(String) reads the class name as an object. The returned Class is written with
		// writeObject, which sends a class descriptor rather than an instance.
		case 4: {
			String className;
			try {
				ObjectInput objectInput = call.getInputStream();
				className = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			Class<?> clazz = rmiAppImpl.getClass(className);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(clazz);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getDebugLevel with no arguments returns an int. It is written with writeInt, so it
		// travels as four raw bytes rather than as a boxed Integer.
		case 5: {
			call.releaseInputStream();
			int debugLevel = rmiAppImpl.getDebugLevel();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeInt(debugLevel);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getDebugLevel(String) is the one-argument overload. Its index or hash is the only thing
		// that separates it from case 5, because both share a name.
		case 6: {
			String name;
			try {
				ObjectInput objectInput = call.getInputStream();
				name = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			int debugLevel = rmiAppImpl.getDebugLevel(name);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeInt(debugLevel);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getError takes no arguments and returns a String.
		case 7: {
			call.releaseInputStream();
			String error = rmiAppImpl.getError();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(error);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getFileManager takes no arguments; the returned manager is handed to writeObject as it
		// is.
		case 8: {
			call.releaseInputStream();
			RmiFileManager fileManager = rmiAppImpl.getFileManager();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(fileManager);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getJarVersions takes no arguments. The Hashtable is written as one object together with
		// its contents.
		case 9: {
			call.releaseInputStream();
			Hashtable jarVersions = rmiAppImpl.getJarVersions();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(jarVersions);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getKnownLoggedInUsers takes no arguments. The List is written as one object, so its
		// elements must be serializable as well, or marshalling fails.
		case 10: {
			call.releaseInputStream();
			List knownLoggedInUsers = rmiAppImpl.getKnownLoggedInUsers();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(knownLoggedInUsers);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getLoginServerUrlsRegisteredWith takes no arguments and returns a List, marshalled the
		// same way as in case 10.
		case 11: {
			call.releaseInputStream();
			List loginServerUrls = rmiAppImpl.getLoginServerUrlsRegisteredWith();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(loginServerUrls);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getMemoryUsage returns a long array. Java serialization treats an array as an object, so
		// it goes through writeObject, unlike the single primitives in other cases.
		case 12: {
			call.releaseInputStream();
			long[] memoryUsage = rmiAppImpl.getMemoryUsage();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(memoryUsage);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getPublicKey takes no arguments; the key object is written with writeObject.
		case 13: {
			call.releaseInputStream();
			PublicKey publicKey = rmiAppImpl.getPublicKey();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(publicKey);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getRmiWkspByPath reads one String argument as an object and returns a workspace.
		case 14: {
			String path;
			try {
				ObjectInput objectInput = call.getInputStream();
				path = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			RmiWorkspace workspace = rmiAppImpl.getRmiWkspByPath(path);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(workspace);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getScheduler takes no arguments and returns a scheduler object.
		case 15: {
			call.releaseInputStream();
			RMIScheduler scheduler = rmiAppImpl.getScheduler();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(scheduler);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getServer(String) reads one String argument. The RmiApp it returns is written back like
		// any other object result.
		case 16: {
			String name;
			try {
				ObjectInput objectInput = call.getInputStream();
				name = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			RmiApp server = rmiAppImpl.getServer(name);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(server);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getServerProperties takes no arguments; the whole Properties object is written in one
		// piece.
		case 17: {
			call.releaseInputStream();
			Properties properties = rmiAppImpl.getServerProperties();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(properties);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getServerProperty reads the key as an object, so a null key from the client reaches the
		// implementation as null.
		case 18: {
			String key;
			try {
				ObjectInput objectInput = call.getInputStream();
				key = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			String property = rmiAppImpl.getServerProperty(key);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(property);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getServerUrl takes no arguments and returns a String.
		case 19: {
			call.releaseInputStream();
			String serverUrl = rmiAppImpl.getServerUrl();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(serverUrl);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getStatusObject takes a primitive int, read with readInt. readInt cannot raise
		// ClassNotFoundException, so only IOException is caught.
		case 20: {
			int type;
			try {
				ObjectInput objectInput = call.getInputStream();
				type = objectInput.readInt();
			} catch (IOException ioException) {
				// This also covers a stream that ends early: readInt then throws EOFException, an
				// IOException, which becomes an UnmarshalException.
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} finally {
				call.releaseInputStream();
			}
			StatusObject statusObject = rmiAppImpl.getStatusObject(type);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(statusObject);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getStatusString reads the same int argument as case 20 but returns a String.
		case 21: {
			int type;
			try {
				ObjectInput objectInput = call.getInputStream();
				type = objectInput.readInt();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} finally {
				call.releaseInputStream();
			}
			String statusString = rmiAppImpl.getStatusString(type);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(statusString);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getTimeZone takes no arguments; the TimeZone result is written as an object.
		case 22: {
			call.releaseInputStream();
			TimeZone timeZone = rmiAppImpl.getTimeZone();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(timeZone);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getWatershedLocations(boolean) reads its argument as a single raw byte with readBoolean.
		case 23: {
			boolean flag;
			try {
				ObjectInput objectInput = call.getInputStream();
				flag = objectInput.readBoolean();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} finally {
				call.releaseInputStream();
			}
			Vector watershedLocations = rmiAppImpl.getWatershedLocations(flag);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(watershedLocations);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getWorkspaceList takes no arguments and returns a Vector.
		case 24: {
			call.releaseInputStream();
			Vector workspaceList = rmiAppImpl.getWorkspaceList();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(workspaceList);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// getWorkspaces(String, String) must read the two Strings in the order the client wrote
		// them. Swapping the reads would hand each value to the wrong parameter without raising
		// any error.
		case 25: {
			String first;
			String second;
			try {
				ObjectInput objectInput = call.getInputStream();
				first = (String) objectInput.readObject();
				second = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			Vector workspaces = rmiAppImpl.getWorkspaces(first, second);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(workspaces);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// hasChildWorkspaceType reads a String argument; its boolean result is written with
		// writeBoolean.
		case 26: {
			String type;
			try {
				ObjectInput objectInput = call.getInputStream();
				type = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			boolean hasChildType = rmiAppImpl.hasChildWorkspaceType(type);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeBoolean(hasChildType);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// isAclServer takes no arguments and returns a boolean.
		case 27: {
			call.releaseInputStream();
			boolean aclServer = rmiAppImpl.isAclServer();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeBoolean(aclServer);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// isPaused takes no arguments and returns a boolean.
		case 28: {
			call.releaseInputStream();
			boolean paused = rmiAppImpl.isPaused();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeBoolean(paused);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// newWorkspace with five parameters reads three objects and then two ints, in exactly that
		// order. Mixing readObject and readInt on one stream works only because the client wrote
		// the same types in the same sequence.
		case 29: {
			int secondValue;
			int firstValue;
			String name;
			Identifier identifier;
			String path;
			try {
				ObjectInput objectInput = call.getInputStream();
				name = (String) objectInput.readObject();
				identifier = (Identifier) objectInput.readObject();
				path = (String) objectInput.readObject();
				firstValue = objectInput.readInt();
				secondValue = objectInput.readInt();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			// firstValue and secondValue are passed in the order they were read, matching the
			// fourth and fifth parameters of the signature in operations.
			RmiWorkspace workspace = rmiAppImpl.newWorkspace(name, identifier, path, firstValue, secondValue);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(workspace);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// newWorkspace with six parameters works like case 29, with two differences: it reads a
		// RemoteWrapper between the path and the two ints, and it returns a RemoteWrapper instead
		// of an RmiWorkspace.
		case 30: {
			int secondValue;
			int firstValue;
			RemoteWrapper wrapper;
			String name;
			Identifier identifier;
			String path;
			try {
				ObjectInput objectInput = call.getInputStream();
				name = (String) objectInput.readObject();
				identifier = (Identifier) objectInput.readObject();
				path = (String) objectInput.readObject();
				// If another type arrives in this position, the RemoteWrapper cast throws an
				// uncaught ClassCastException.
				wrapper = (RemoteWrapper) objectInput.readObject();
				firstValue = objectInput.readInt();
				secondValue = objectInput.readInt();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			// This overload is selected only by index 30 or its own hash. Calling newWorkspace
			// with a wrapper argument is what binds it to the six-parameter method.
			RemoteWrapper result = rmiAppImpl.newWorkspace(name, identifier, path, wrapper, firstValue, secondValue);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(result);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// openWorkspace reads four object arguments, in the order name, identifier, path, wrapper.
		// None is a primitive, so every read can raise ClassNotFoundException.
		case 31: {
			RemoteWrapper wrapper;
			String name;
			Identifier identifier;
			String path;
			try {
				ObjectInput objectInput = call.getInputStream();
				name = (String) objectInput.readObject();
				identifier = (Identifier) objectInput.readObject();
				path = (String) objectInput.readObject();
				wrapper = (RemoteWrapper) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			RmiWorkspace workspace = rmiAppImpl.openWorkspace(name, identifier, path, wrapper);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(workspace);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// parsePathName takes one String and returns one String.
		case 32: {
			String pathName;
			try {
				ObjectInput objectInput = call.getInputStream();
				pathName = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			String parsed = rmiAppImpl.parsePathName(pathName);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(parsed);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// reloadAclFile takes no arguments; the implementation's boolean is written back as a raw
		// boolean.
		case 33: {
			call.releaseInputStream();
			boolean reloaded = rmiAppImpl.reloadAclFile();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeBoolean(reloaded);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// removeControllableServerListener mirrors case 0: it reads one listener and sends back
		// only the normal-return header.
		case 34: {
			ControllableServerListener listener;
			try {
				ObjectInput objectInput = call.getInputStream();
				listener = (ControllableServerListener) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			rmiAppImpl.removeControllableServerListener(listener);
			try {
				call.getResultStream(true);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// removeWorkspace(String) is a void method, so after the call only the empty normal-return
		// reply is sent.
		case 35: {
			String name;
			try {
				ObjectInput objectInput = call.getInputStream();
				name = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			rmiAppImpl.removeWorkspace(name);
			try {
				call.getResultStream(true);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// reregisterLoginListeners has no arguments and no value. The result stream is still
		// opened so that the client learns the call completed.
		case 36: {
			call.releaseInputStream();
			rmiAppImpl.reregisterLoginListeners();
			try {
				call.getResultStream(true);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// setAclFile reads one AclFile argument as an object and returns a boolean.
		case 37: {
			AclFile aclFile;
			try {
				ObjectInput objectInput = call.getInputStream();
				aclFile = (AclFile) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			boolean aclFileSet = rmiAppImpl.setAclFile(aclFile);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeBoolean(aclFileSet);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// setClientMsghandler reads a String and then a MessageHandler, following the parameter
		// order of the signature.
		case 38: {
			MessageHandler messageHandler;
			String clientName;
			try {
				ObjectInput objectInput = call.getInputStream();
				clientName = (String) objectInput.readObject();
				messageHandler = (MessageHandler) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			rmiAppImpl.setClientMsghandler(clientName, messageHandler);
			try {
				call.getResultStream(true);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// setDebugLevel(int) reads one int argument and returns a boolean; only IOException can
		// occur while reading.
		case 39: {
			int level;
			try {
				ObjectInput objectInput = call.getInputStream();
				level = objectInput.readInt();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} finally {
				call.releaseInputStream();
			}
			boolean levelSet = rmiAppImpl.setDebugLevel(level);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeBoolean(levelSet);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// setDebugLevel(String, int) reads the String first and the int second, matching the
		// declared order. Its extra String is what sets this overload apart from case 39.
		case 40: {
			String name;
			int level;
			try {
				ObjectInput objectInput = call.getInputStream();
				name = (String) objectInput.readObject();
				level = objectInput.readInt();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			boolean levelSet = rmiAppImpl.setDebugLevel(name, level);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeBoolean(levelSet);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// setError(String) is a void method: the String is read and passed on, and an empty normal
		// reply follows.
		case 41: {
			String error;
			try {
				ObjectInput objectInput = call.getInputStream();
				error = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			rmiAppImpl.setError(error);
			try {
				call.getResultStream(true);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// setPaused takes a raw boolean and returns a raw boolean.
		case 42: {
			boolean pause;
			try {
				ObjectInput objectInput = call.getInputStream();
				pause = objectInput.readBoolean();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} finally {
				call.releaseInputStream();
			}
			boolean pausedSet = rmiAppImpl.setPaused(pause);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeBoolean(pausedSet);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// setServer reads two Strings in order and sends a void reply.
		case 43: {
			String first;
			String second;
			try {
				ObjectInput objectInput = call.getInputStream();
				first = (String) objectInput.readObject();
				second = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			rmiAppImpl.setServer(first, second);
			try {
				call.getResultStream(true);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// setWatershedLocations receives the Vector as one object. The cast does not check element
		// types, so the elements are whatever the client serialized.
		case 44: {
			Vector locations;
			try {
				ObjectInput objectInput = call.getInputStream();
				locations = (Vector) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			boolean locationsSet = rmiAppImpl.setWatershedLocations(locations);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeBoolean(locationsSet);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// shutdown(int, int) has only primitive arguments, so it reads the stream through its
		// DataInput view, which ObjectInput extends. firstValue is the first int on the wire.
		case 45: {
			int firstValue;
			int secondValue;
			try {
				DataInput dataInput = call.getInputStream();
				firstValue = dataInput.readInt();
				secondValue = dataInput.readInt();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} finally {
				call.releaseInputStream();
			}
			boolean shutDown = rmiAppImpl.shutdown(firstValue, secondValue);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeBoolean(shutDown);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// threadStatus takes no arguments; the String array is written as a single object.
		case 46: {
			call.releaseInputStream();
			String[] threadStatus = rmiAppImpl.threadStatus();
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeObject(threadStatus);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// userLoggedIn reads one UserIdKey argument and sends a void reply.
		case 47: {
			UserIdKey userIdKey;
			try {
				ObjectInput objectInput = call.getInputStream();
				userIdKey = (UserIdKey) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			rmiAppImpl.userLoggedIn(userIdKey);
			try {
				call.getResultStream(true);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// userLoggedOut(UserIdKey) is one of two overloads of userLoggedOut; only the index or
		// hash picks it over case 49.
		case 48: {
			UserIdKey userIdKey;
			try {
				ObjectInput objectInput = call.getInputStream();
				userIdKey = (UserIdKey) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			rmiAppImpl.userLoggedOut(userIdKey);
			try {
				call.getResultStream(true);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// userLoggedOut(String) is the String overload. It shares its name with case 48 but has
		// its own index and hash.
		case 49: {
			String userName;
			try {
				ObjectInput objectInput = call.getInputStream();
				userName = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			rmiAppImpl.userLoggedOut(userName);
			try {
				call.getResultStream(true);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		// workspaceExists reads the Identifier before the path, matching the signature, and writes
		// its boolean answer raw.
		case 50: {
			Identifier identifier;
			String path;
			try {
				ObjectInput objectInput = call.getInputStream();
				identifier = (Identifier) objectInput.readObject();
				path = (String) objectInput.readObject();
			} catch (IOException ioException) {
				throw new UnmarshalException("error unmarshalling arguments", ioException);
			} catch (ClassNotFoundException classNotFoundException) {
				throw new UnmarshalException("error unmarshalling arguments", classNotFoundException);
			} finally {
				call.releaseInputStream();
			}
			boolean exists = rmiAppImpl.workspaceExists(identifier, path);
			try {
				ObjectOutput objectOutput = call.getResultStream(true);
				objectOutput.writeBoolean(exists);
			} catch (IOException ioException) {
				throw new MarshalException("error marshalling return", ioException);
			}
			return;
		}
		}
		// Reached only when a non-negative index with a matching interface hash is greater than
		// 50, because every case above returns or throws. Negative indexes were already mapped
		// into 0 to 50 or rejected.
		throw new UnmarshalException("invalid method number");
	}
}
