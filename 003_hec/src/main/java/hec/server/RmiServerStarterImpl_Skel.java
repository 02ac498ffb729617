/*
 * Acts as the server-side RMI skeleton that turns an incoming remote call into a direct call on an
 * RmiServerStarterImpl. dispatch first settles which of the thirty operations is meant, either
 * from the method hash (negative opnum) or from the opnum once the interface hash matches. It then
 * unmarshals the arguments, releases the input stream, invokes the matching server method and
 * writes any return value to the result stream. The order of the operations table, the hash chain
 * and the switch cases must agree index for index.
 */
package hec.server;

import hec.admin.StatusObject;
import hec.csinterface.ControllableServerListener;
import hec.lang.UserIdKey;
import hec.security.AclFile;

import java.io.DataInput;
import java.io.DataOutput;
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

public final class RmiServerStarterImpl_Skel implements Skeleton {
   /**
    * Index i here is the operation number handled by case i of dispatch and assigned by the i-th
    * hash test. For example, entry 13, getStatusObject(int), is case 13. Inserting or reordering
    * entries without changing both other places would route calls to the wrong method.
    */
   private static final Operation[] operations = { new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("hec.security.AclFile getAclFile()"), new Operation("int getDebugLevel()"), new Operation("int getDebugLevel(java.lang.String)"), new Operation("java.util.Hashtable getJarVersions()"), new Operation("java.util.List getKnownLoggedInUsers()"), new Operation("java.util.List getLoginServerUrlsRegisteredWith()"), new Operation("long getMemoryUsage()[]"), new Operation("java.security.PublicKey getPublicKey()"), new Operation("java.util.Properties getServerProperties()"), new Operation("java.lang.String getServerProperty(java.lang.String)"), new Operation("java.lang.String getServerScripts()[][]"), new Operation("java.lang.String getServerUrl()"), new Operation("hec.admin.StatusObject getStatusObject(int)"), new Operation("java.lang.String getStatusString(int)"), new Operation("boolean isAclServer()"), new Operation("boolean isPaused()"), new Operation("boolean reloadAclFile()"), new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("void reregisterLoginListeners()"), new Operation("boolean setAclFile(hec.security.AclFile)"), new Operation("boolean setDebugLevel(int)"), new Operation("boolean setDebugLevel(java.lang.String, int)"), new Operation("boolean setPaused(boolean)"), new Operation("boolean setServerScripts(java.lang.String[][])"), new Operation("boolean shutdown(int, int)"), new Operation("boolean startServer(java.lang.String, java.lang.String)"), new Operation("java.lang.String threadStatus()[]"), new Operation("void userLoggedIn(hec.lang.UserIdKey)"), new Operation("void userLoggedOut(hec.lang.UserIdKey)") };

   /**
    * Holds the same value that dispatch compares as a literal when a call names its method by
    * number rather than by hash.
    */
   private static final long interfaceHash = -3924216218337638513L;

   /**
    * Returns a copy of the array, so callers cannot replace or reorder entries of the shared
    * static table. The Operation objects themselves are shared because array clone is shallow.
    */
   public Operation[] getOperations() {
      return operations.clone();
   }

   /**
    * Throws UnmarshalException for an unknown method hash or an out-of-range method number, and
    * SkeletonMismatchException when a numbered call carries the wrong interface hash. Exceptions
    * thrown by the server method itself are not caught here and leave dispatch unchanged.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      if (false) {
         throw new IOException();
      } else {
         // a negative operation number means the method is identified by its hash
         if (opnum < 0) {
            // Each hash maps to exactly one index in table order. For example, opnum -1 with hash
            // 7173669320384365130L becomes opnum 3 and ends in getDebugLevel(String).
            if (hash == -2746086668550389971L) {
               opnum = 0;
            } else if (hash == -5492884393481386347L) {
               opnum = 1;
            } else if (hash == 8250172403747277032L) {
               opnum = 2;
            } else if (hash == 7173669320384365130L) {
               opnum = 3;
            } else if (hash == -7921678003107299776L) {
               opnum = 4;
            } else if (hash == -3075300869723418277L) {
               opnum = 5;
            } else if (hash == 9004423816230699697L) {
               opnum = 6;
            } else if (hash == -4044437875052657314L) {
               opnum = 7;
            } else if (hash == 8742538979109225578L) {
               opnum = 8;
            } else if (hash == -6969536935705590899L) {
               opnum = 9;
            } else if (hash == 3501803846070328126L) {
               opnum = 10;
            } else if (hash == -2598988609704029572L) {
               opnum = 11;
            } else if (hash == 1158322634334558953L) {
               opnum = 12;
            } else if (hash == 6961844675339724129L) {
               opnum = 13;
            } else if (hash == 5205878414213663533L) {
               opnum = 14;
            } else if (hash == -4615861297890971362L) {
               opnum = 15;
            } else if (hash == 12451020149590437L) {
               opnum = 16;
            } else if (hash == -7524683405665539593L) {
               opnum = 17;
            } else if (hash == 8327014607429312886L) {
               opnum = 18;
            } else if (hash == -4822061192761004034L) {
               opnum = 19;
            } else if (hash == -6072259021048065860L) {
               opnum = 20;
            } else if (hash == 7668487797275555866L) {
               opnum = 21;
            } else if (hash == 5283976113722830751L) {
               opnum = 22;
            } else if (hash == -8801639754562251130L) {
               opnum = 23;
            } else if (hash == -2416445547033983472L) {
               opnum = 24;
            } else if (hash == -3356363105831041926L) {
               opnum = 25;
            } else if (hash == 6455899120174580697L) {
               opnum = 26;
            } else if (hash == 4688199014606177446L) {
               opnum = 27;
            } else if (hash == 7677911128908295858L) {
               opnum = 28;
            } else {
               // This is the last known hash. Any hash not matched by the chain is rejected here
               // before any argument is read.
               if (hash != 4178263427813774332L) {
                  throw new UnmarshalException("invalid method hash");
               }

               opnum = 29;
            }
         } else if (hash != -3924216218337638513L) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }

         // Throws ClassCastException if the exported object is not an RmiServerStarterImpl.
         RmiServerStarterImpl server = (RmiServerStarterImpl)remote;
         // Every case follows the same order: read the arguments, release the input stream, call
         // the server, then obtain the result stream with true for a normal return and write the
         // value. The input stream is released in finally blocks so it is freed even when
         // unmarshalling fails.
         switch(opnum) {
         case 0:
            ControllableServerListener listener;
            try {
               ObjectInput in = call.getInputStream();
               listener = (ControllableServerListener)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               // Releasing here, before the server call, means the input stream is already freed
               // when getResultStream is requested.
               call.releaseInputStream();
            }

            server.addControllableServerListener(listener);

            try {
               // A void method still needs the result stream opened so that a normal, empty return
               // is sent back to the caller.
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 1:
            // When there are no arguments, nothing is read; the input stream is only released.
            call.releaseInputStream();
            AclFile aclFile = server.getAclFile();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(aclFile);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 2:
            call.releaseInputStream();
            int debugLevel = server.getDebugLevel();

            try {
               DataOutput out = call.getResultStream(true);
               // An int return is written as a raw primitive through the DataOutput view, so the
               // caller must read it with readInt rather than readObject.
               out.writeInt(debugLevel);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 3:
            // Switch cases share one scope, so stringArg is reused by cases 22 and 26. Each case
            // assigns it before reading it, which Java's definite-assignment check requires.
            String stringArg;
            try {
               ObjectInput in = call.getInputStream();
               stringArg = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // Reuses the debugLevel variable declared in case 2, overwriting it with the per-name
            // level.
            debugLevel = server.getDebugLevel(stringArg);

            try {
               DataOutput out = call.getResultStream(true);
               out.writeInt(debugLevel);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 4:
            call.releaseInputStream();
            Hashtable jarVersions = server.getJarVersions();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(jarVersions);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 5:
            call.releaseInputStream();
            List knownLoggedInUsers = server.getKnownLoggedInUsers();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(knownLoggedInUsers);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 6:
            call.releaseInputStream();
            List loginServerUrls = server.getLoginServerUrlsRegisteredWith();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(loginServerUrls);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 7:
            call.releaseInputStream();
            long[] memoryUsage = server.getMemoryUsage();

            try {
               ObjectOutput out = call.getResultStream(true);
               // The long[] is written as one serialized object, not element by element.
               out.writeObject(memoryUsage);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 8:
            call.releaseInputStream();
            PublicKey publicKey = server.getPublicKey();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(publicKey);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 9:
            call.releaseInputStream();
            Properties serverProperties = server.getServerProperties();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(serverProperties);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 10:
            String property;
            try {
               ObjectInput in = call.getInputStream();
               property = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // The same variable first holds the property name argument and is then overwritten
            // with the looked-up value that is sent back.
            property = server.getServerProperty(property);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(property);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 11:
            call.releaseInputStream();
            String[][] serverScripts = server.getServerScripts();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(serverScripts);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 12:
            call.releaseInputStream();
            String serverUrl = server.getServerUrl();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(serverUrl);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 13:
            // intArg is declared here and reused as the first int argument in cases 14, 21, 22 and
            // 25.
            int intArg;
            try {
               ObjectInput in = call.getInputStream();
               // A primitive read cannot raise ClassNotFoundException, so only IOException is
               // caught for int-only arguments.
               intArg = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            StatusObject statusObject = server.getStatusObject(intArg);

            try {
               ObjectOutput out = call.getResultStream(true);
               // The StatusObject is serialized as a whole, so its class must be serializable and
               // available to the caller.
               out.writeObject(statusObject);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 14:
            try {
               ObjectInput in = call.getInputStream();
               // Reading intArg here satisfies definite assignment even though it was declared in
               // case 13.
               intArg = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String statusString = server.getStatusString(intArg);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(statusString);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 15:
            call.releaseInputStream();
            boolean aclServer = server.isAclServer();

            try {
               DataOutput out = call.getResultStream(true);
               out.writeBoolean(aclServer);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 16:
            call.releaseInputStream();
            boolean paused = server.isPaused();

            try {
               DataOutput out = call.getResultStream(true);
               out.writeBoolean(paused);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 17:
            call.releaseInputStream();
            boolean reloaded = server.reloadAclFile();

            try {
               DataOutput out = call.getResultStream(true);
               // A boolean return goes out through writeBoolean and must be read back with
               // readBoolean.
               out.writeBoolean(reloaded);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 18:
            ControllableServerListener removedListener;
            try {
               ObjectInput in = call.getInputStream();
               removedListener = (ControllableServerListener)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // Removal receives a freshly deserialized listener, so matching it against the one
            // passed to addControllableServerListener depends on how the server compares
            // listeners.
            server.removeControllableServerListener(removedListener);

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 19:
            call.releaseInputStream();
            // No argument stream is read before this void call; only the empty normal return
            // follows.
            server.reregisterLoginListeners();

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 20:
            AclFile newAclFile;
            try {
               ObjectInput in = call.getInputStream();
               // The cast fails with ClassCastException if the caller sends an object that is not
               // an AclFile. That exception is not among those caught here.
               newAclFile = (AclFile)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean aclFileSet = server.setAclFile(newAclFile);

            try {
               DataOutput out = call.getResultStream(true);
               out.writeBoolean(aclFileSet);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 21:
            try {
               ObjectInput in = call.getInputStream();
               intArg = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean debugLevelSet = server.setDebugLevel(intArg);

            try {
               DataOutput out = call.getResultStream(true);
               out.writeBoolean(debugLevelSet);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 22:
            try {
               ObjectInput in = call.getInputStream();
               stringArg = (String)in.readObject();
               // The string is read before the int, matching the parameter order of
               // setDebugLevel(String, int). The caller must write them in that same order.
               intArg = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            debugLevelSet = server.setDebugLevel(stringArg, intArg);

            try {
               DataOutput out = call.getResultStream(true);
               out.writeBoolean(debugLevelSet);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 23:
            // booleanValue first carries the setPaused argument. Cases 25 and 26 reuse it to hold
            // their own boolean results.
            boolean booleanValue;
            try {
               ObjectInput in = call.getInputStream();
               booleanValue = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean pausedSet = server.setPaused(booleanValue);

            try {
               DataOutput out = call.getResultStream(true);
               out.writeBoolean(pausedSet);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 24:
            String[][] scripts;
            try {
               ObjectInput in = call.getInputStream();
               // The two-dimensional script array arrives as a single serialized object and is
               // cast back to String[][].
               scripts = (String[][])in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean scriptsSet = server.setServerScripts(scripts);

            try {
               DataOutput out = call.getResultStream(true);
               out.writeBoolean(scriptsSet);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 25:
            int secondIntArg;
            try {
               // Only primitives are read for shutdown, so the DataInput view of the call's input
               // stream is enough.
               DataInput in = call.getInputStream();
               intArg = in.readInt();
               // The first int read is passed as the first shutdown argument and the second as the
               // second, for example a stream holding 5 then 10 becomes shutdown(5, 10).
               secondIntArg = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            booleanValue = server.shutdown(intArg, secondIntArg);

            try {
               DataOutput out = call.getResultStream(true);
               out.writeBoolean(booleanValue);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 26:
            String secondStringArg;
            try {
               ObjectInput in = call.getInputStream();
               stringArg = (String)in.readObject();
               // The two strings are read in the same order they are passed to startServer.
               secondStringArg = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            booleanValue = server.startServer(stringArg, secondStringArg);

            try {
               DataOutput out = call.getResultStream(true);
               out.writeBoolean(booleanValue);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 27:
            call.releaseInputStream();
            String[] threadStatus = server.threadStatus();

            try {
               ObjectOutput out = call.getResultStream(true);
               // The String[] of thread status lines is serialized as one object.
               out.writeObject(threadStatus);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 28:
            UserIdKey loggedInKey;
            try {
               ObjectInput in = call.getInputStream();
               loggedInKey = (UserIdKey)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // The key is deserialized before the call, so the server receives a copy of the
            // caller's UserIdKey.
            server.userLoggedIn(loggedInKey);

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 29:
            UserIdKey loggedOutKey;
            try {
               ObjectInput in = call.getInputStream();
               loggedOutKey = (UserIdKey)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // Mirrors case 28 for logout, with the same read, release, call and empty-return
            // order.
            server.userLoggedOut(loggedOutKey);

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         default:
            // This is reached only through the numbered path, since every recognized hash sets
            // opnum between 0 and 29.
            throw new UnmarshalException("invalid method number");
         }

      }
   }
}
