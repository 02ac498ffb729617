/*
 * Serves incoming RMI calls on a RemoteServer. It turns each call's operation number or method
 * hash into one of 51 methods, reads that method's arguments, invokes it and writes back the
 * result. dispatch first settles the operation number: a negative one is replaced by the index
 * found for the method hash, and a non-negative one is accepted only with the matching interface
 * hash. Each case reads arguments in declared parameter order, releases the input stream, calls
 * the server and then opens the result stream to write any return value. Failures reading
 * arguments become UnmarshalException and failures writing results become MarshalException.
 */
package hec.dssmapgui.server;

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
import hec.server.RemoteWrapper;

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

public final class RemoteServer_Skel
    implements Skeleton
{

    /**
     * Position in this table is the operation number: entry 0 is served by case 0 of dispatch and
     * entry 50 by case 50. Entries run in order of method name and then signature, so overloads
     * sit side by side, as the two getDebugLevel forms do at 5 and 6. Inserting, removing or
     * reordering an entry shifts every later number, which breaks both the switch and any caller
     * that sends positional numbers.
     */
    private static final Operation operations[] = {
        new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("java.lang.String checkServerWarnings()"), new Operation("hec.security.AclFile getAclFile()"), new Operation("java.lang.String getBindingSites()[]"),
        new Operation("java.lang.Class getClass(java.lang.String)"), new Operation("int getDebugLevel()"), new Operation("int getDebugLevel(java.lang.String)"), new Operation("java.lang.String getError()"),
        new Operation("hec.csinterface.RmiFileManager getFileManager()"), new Operation("java.util.Hashtable getJarVersions()"), new Operation("java.util.List getKnownLoggedInUsers()"), new Operation("java.util.List getLoginServerUrlsRegisteredWith()"),
        new Operation("long getMemoryUsage()[]"), new Operation("java.security.PublicKey getPublicKey()"), new Operation("hec.csinterface.RmiWorkspace getRmiWkspByPath(java.lang.String)"), new Operation("hec.csinterface.RMIScheduler getScheduler()"),
        new Operation("hec.csinterface.RmiApp getServer(java.lang.String)"), new Operation("java.util.Properties getServerProperties()"), new Operation("java.lang.String getServerProperty(java.lang.String)"), new Operation("java.lang.String getServerUrl()"),
        new Operation("hec.admin.StatusObject getStatusObject(int)"), new Operation("java.lang.String getStatusString(int)"), new Operation("java.util.TimeZone getTimeZone()"), new Operation("java.util.Vector getWatershedLocations(boolean)"),
        new Operation("java.util.Vector getWorkspaceList()"), new Operation("java.util.Vector getWorkspaces(java.lang.String, java.lang.String)"), new Operation("boolean hasChildWorkspaceType(java.lang.String)"), new Operation("boolean isAclServer()"),
        new Operation("boolean isPaused()"), new Operation("hec.csinterface.RmiWorkspace newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, int, int)"), new Operation("hec.server.RemoteWrapper newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper, int, int)"), new Operation("hec.csinterface.RmiWorkspace openWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper)"),
        new Operation("java.lang.String parsePathName(java.lang.String)"), new Operation("boolean reloadAclFile()"), new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("void removeWorkspace(java.lang.String)"),
        new Operation("void reregisterLoginListeners()"), new Operation("boolean setAclFile(hec.security.AclFile)"), new Operation("void setClientMsghandler(java.lang.String, hec.csinterface.MessageHandler)"), new Operation("boolean setDebugLevel(int)"),
        new Operation("boolean setDebugLevel(java.lang.String, int)"), new Operation("void setError(java.lang.String)"), new Operation("boolean setPaused(boolean)"), new Operation("void setServer(java.lang.String, java.lang.String)"),
        new Operation("boolean setWatershedLocations(java.util.Vector)"), new Operation("boolean shutdown(int, int)"), new Operation("java.lang.String threadStatus()[]"), new Operation("void userLoggedIn(hec.lang.UserIdKey)"),
        new Operation("void userLoggedOut(hec.lang.UserIdKey)"), new Operation("void userLoggedOut(java.lang.String)"), new Operation("boolean workspaceExists(hec.io.Identifier, java.lang.String)")
    };
    /**
     * Compared only when a call arrives with a non-negative operation number. A call identified by
     * a method hash never checks against it.
     */
    private static final long interfaceHash = -5305717263315982826L;

    /**
     * Holds no instance state. dispatch works only from its arguments, local variables and the
     * static tables, so one instance can handle any number of calls.
     */
    public RemoteServer_Skel()
    {
    }

    /**
     * Runs one remote call on the given target: it resolves the operation, reads the arguments,
     * invokes RemoteServer and writes the reply. Exceptions thrown by the invoked server method
     * are not caught here and leave dispatch as thrown. Only stream failures are rewrapped.
     */
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative operation number means the caller identifies the method by its hash
        if(opnum < 0)
        {
            // Each known hash maps to the table index of its method, so this chain covers 51
            // hashes for opnums 0 to 50. For example, a call with a negative opnum and hash
            // -2746086668550389971L ends up at case 0, addControllableServerListener.
            if(hash == -2746086668550389971L)
            {
                opnum = 0;
            } else
            if(hash == 337434979612476054L)
            {
                opnum = 1;
            } else
            if(hash == -5492884393481386347L)
            {
                opnum = 2;
            } else
            if(hash == 8437995028342921920L)
            {
                opnum = 3;
            } else
            if(hash == 1963562861537691458L)
            {
                opnum = 4;
            } else
            if(hash == 8250172403747277032L)
            {
                opnum = 5;
            } else
            if(hash == 7173669320384365130L)
            {
                opnum = 6;
            } else
            if(hash == 336202968948245286L)
            {
                opnum = 7;
            } else
            if(hash == -4550150962096284958L)
            {
                opnum = 8;
            } else
            if(hash == -7921678003107299776L)
            {
                opnum = 9;
            } else
            if(hash == -3075300869723418277L)
            {
                opnum = 10;
            } else
            if(hash == 9004423816230699697L)
            {
                opnum = 11;
            } else
            if(hash == -4044437875052657314L)
            {
                opnum = 12;
            } else
            if(hash == 8742538979109225578L)
            {
                opnum = 13;
            } else
            if(hash == -8754098998680846043L)
            {
                opnum = 14;
            } else
            if(hash == -5502174533323737490L)
            {
                opnum = 15;
            } else
            if(hash == 4380706819118524142L)
            {
                opnum = 16;
            } else
            if(hash == -6969536935705590899L)
            {
                opnum = 17;
            } else
            if(hash == 3501803846070328126L)
            {
                opnum = 18;
            } else
            if(hash == 1158322634334558953L)
            {
                opnum = 19;
            } else
            if(hash == 6961844675339724129L)
            {
                opnum = 20;
            } else
            if(hash == 5205878414213663533L)
            {
                opnum = 21;
            } else
            if(hash == 7274813919905420205L)
            {
                opnum = 22;
            } else
            if(hash == -6664871928842528718L)
            {
                opnum = 23;
            } else
            if(hash == 5014884476775242417L)
            {
                opnum = 24;
            } else
            if(hash == 109318346568116430L)
            {
                opnum = 25;
            } else
            if(hash == -9065058340729462692L)
            {
                opnum = 26;
            } else
            if(hash == -4615861297890971362L)
            {
                opnum = 27;
            } else
            if(hash == 12451020149590437L)
            {
                opnum = 28;
            } else
            if(hash == -1406917308138274129L)
            {
                opnum = 29;
            } else
            if(hash == 4065187666277849496L)
            {
                opnum = 30;
            } else
            if(hash == -7376100774898213644L)
            {
                opnum = 31;
            } else
            if(hash == 4355903755388786143L)
            {
                opnum = 32;
            } else
            if(hash == -7524683405665539593L)
            {
                opnum = 33;
            } else
            if(hash == 8327014607429312886L)
            {
                opnum = 34;
            } else
            if(hash == -7850099366365093089L)
            {
                opnum = 35;
            } else
            if(hash == -4822061192761004034L)
            {
                opnum = 36;
            } else
            if(hash == -6072259021048065860L)
            {
                opnum = 37;
            } else
            if(hash == -903714772026660681L)
            {
                opnum = 38;
            } else
            if(hash == 7668487797275555866L)
            {
                opnum = 39;
            } else
            if(hash == 5283976113722830751L)
            {
                opnum = 40;
            } else
            if(hash == 66505327152838572L)
            {
                opnum = 41;
            } else
            if(hash == -8801639754562251130L)
            {
                opnum = 42;
            } else
            if(hash == -8436422867113861603L)
            {
                opnum = 43;
            } else
            if(hash == 5754879380532155194L)
            {
                opnum = 44;
            } else
            if(hash == -3356363105831041926L)
            {
                opnum = 45;
            } else
            if(hash == 4688199014606177446L)
            {
                opnum = 46;
            } else
            if(hash == 7677911128908295858L)
            {
                opnum = 47;
            } else
            if(hash == 4178263427813774332L)
            {
                opnum = 48;
            } else
            if(hash == 8874254568362011659L)
            {
                opnum = 49;
            } else
            if(hash == 7379915276834619650L)
            {
                opnum = 50;
            } else
            {
                // Reached when the opnum is negative but the hash matches none of the 51 known
                // methods. Nothing has been read from the call and the target is never touched.
                throw new UnmarshalException("invalid method hash");
            }
        } else
        {
            // With a positional opnum the index alone picks the method, so the whole interface is
            // checked instead. Opnum 5 sent with interfaceHash runs getDebugLevel(), while opnum 5
            // with any other hash throws SkeletonMismatchException before the target is used.
            if(hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
        }
        // The cast throws ClassCastException if dispatch is handed a remote object that is not a
        // RemoteServer. It comes after the opnum checks, so an unknown hash or interface mismatch
        // is reported first.
        RemoteServer server = (RemoteServer)remote;
        // Every case keeps the same order: read arguments, release the input stream, call the
        // server, then open the result stream. The result stream is requested only after the
        // server method returns, so an exception from that method leaves no normal reply started.
        switch(opnum)
        {
        // Reads one listener object and registers it on the server. The method is void, so the
        // reply carries no value.
        case 0:
        {
            ControllableServerListener listener;
            try
            {
                // Arguments must be read in exactly the order the caller wrote them; this method
                // has only the listener.
                ObjectInput input = call.getInputStream();
                listener = (ControllableServerListener)input.readObject();
            }
            catch(IOException e)
            {
                // Stream faults and unknown argument classes are both reported as
                // UnmarshalException with the cause attached, so the caller sees one kind of
                // failure for bad arguments.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // Placed in finally so the input side is released whether reading succeeded or
                // threw, and always before the server method runs.
                call.releaseInputStream();
            }
            // Runs only once all arguments are read and released. An exception thrown here
            // propagates out of dispatch before any result stream is opened.
            server.addControllableServerListener(listener);
            try
            {
                // Nothing is written, but opening the result stream with true still marks a normal
                // return, so the caller's void invocation completes.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                // A failure while starting the reply becomes MarshalException. The listener has
                // already been added by this point, so that server-side effect stays in place.
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments, so the input stream is released at once. The warning string from
        // checkServerWarnings is written back as an object.
        case 1:
        {
            call.releaseInputStream();
            String warnings = server.checkServerWarnings();
            try
            {
                // An IOException from writing the object is folded into the same MarshalException
                // as one from opening the stream.
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(warnings);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the AclFile object returned by getAclFile is serialised into the reply as
        // it is.
        case 2:
        {
            call.releaseInputStream();
            AclFile aclFile = server.getAclFile();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(aclFile);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments. The String array is written as a single object, so the caller receives the
        // whole array in one read.
        case 3:
        {
            call.releaseInputStream();
            String bindingSites[] = server.getBindingSites();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(bindingSites);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads a class name string, asks the server for the matching Class and writes that Class
        // object back. A ClassNotFoundException while reading the name becomes UnmarshalException,
        // but anything thrown inside getClass is not caught here.
        case 4:
        {
            String className;
            try
            {
                ObjectInput input = call.getInputStream();
                className = (String)input.readObject();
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
            Class resultClass = server.getClass(className);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(resultClass);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Parameterless getDebugLevel. The int goes out as a raw primitive through writeInt rather
        // than as a boxed object, matching the int return in the table entry.
        case 5:
        {
            call.releaseInputStream();
            int debugLevel = server.getDebugLevel();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeInt(debugLevel);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Overload of getDebugLevel that takes a name. It differs from case 5 only in reading one
        // string first, and the two are told apart solely by opnum or hash.
        case 6:
        {
            String name;
            try
            {
                ObjectInput input = call.getInputStream();
                name = (String)input.readObject();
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
            int debugLevel = server.getDebugLevel(name);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeInt(debugLevel);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the server's current error string is written back, and case 41 is the call
        // that sets it.
        case 7:
        {
            call.releaseInputStream();
            String error = server.getError();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(error);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the RmiFileManager returned by getFileManager is handed to writeObject as
        // it is.
        case 8:
        {
            call.releaseInputStream();
            RmiFileManager fileManager = server.getFileManager();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(fileManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the Hashtable of jar versions travels back as one serialised object.
        case 9:
        {
            call.releaseInputStream();
            Hashtable jarVersions = server.getJarVersions();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(jarVersions);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the list of known logged-in users is written as one List object.
        case 10:
        {
            call.releaseInputStream();
            List knownLoggedInUsers = server.getKnownLoggedInUsers();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(knownLoggedInUsers);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the list of login server URLs the server registered with is written as one
        // List object.
        case 11:
        {
            call.releaseInputStream();
            List loginServerUrls = server.getLoginServerUrlsRegisteredWith();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(loginServerUrls);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments. The long array is written as one object, in the same way as the String
        // arrays in cases 3 and 46.
        case 12:
        {
            call.releaseInputStream();
            long memoryUsage[] = server.getMemoryUsage();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(memoryUsage);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the server's PublicKey is written back through writeObject.
        case 13:
        {
            call.releaseInputStream();
            PublicKey publicKey = server.getPublicKey();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(publicKey);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads one path string and returns the RmiWorkspace that getRmiWkspByPath gives for it.
        // No check on the path is made in this class.
        case 14:
        {
            String path;
            try
            {
                ObjectInput input = call.getInputStream();
                path = (String)input.readObject();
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
            RmiWorkspace workspace = server.getRmiWkspByPath(path);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(workspace);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the RMIScheduler from getScheduler is written back.
        case 15:
        {
            call.releaseInputStream();
            RMIScheduler scheduler = server.getScheduler();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(scheduler);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads one name string and returns the RmiApp that getServer gives for that name.
        case 16:
        {
            String name;
            try
            {
                ObjectInput input = call.getInputStream();
                name = (String)input.readObject();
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
            RmiApp app = server.getServer(name);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(app);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments. All server properties travel back as one Properties object, whereas case
        // 18 fetches a single value by key.
        case 17:
        {
            call.releaseInputStream();
            Properties properties = server.getServerProperties();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(properties);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads one key string and writes back the single property value for it.
        case 18:
        {
            String key;
            try
            {
                ObjectInput input = call.getInputStream();
                key = (String)input.readObject();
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
            String value = server.getServerProperty(key);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(value);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the server URL string is written back.
        case 19:
        {
            call.releaseInputStream();
            String serverUrl = server.getServerUrl();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(serverUrl);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads one int and returns the StatusObject for it. Only IOException is caught, because a
        // primitive read cannot raise ClassNotFoundException.
        case 20:
        {
            int index;
            try
            {
                ObjectInput input = call.getInputStream();
                index = input.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            StatusObject statusObject = server.getStatusObject(index);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(statusObject);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Takes the same int argument as case 20 but returns the status as a string instead of a
        // StatusObject. No range check on the int happens in this class.
        case 21:
        {
            int index;
            try
            {
                ObjectInput input = call.getInputStream();
                index = input.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            String statusString = server.getStatusString(index);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(statusString);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the server's TimeZone is written back.
        case 22:
        {
            call.releaseInputStream();
            TimeZone timeZone = server.getTimeZone();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(timeZone);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads one boolean with readBoolean, passes it unchanged to getWatershedLocations and
        // writes back the resulting Vector.
        case 23:
        {
            boolean flag;
            try
            {
                ObjectInput input = call.getInputStream();
                flag = input.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            Vector watershedLocations = server.getWatershedLocations(flag);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(watershedLocations);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the workspace list Vector is written back as one object.
        case 24:
        {
            call.releaseInputStream();
            Vector workspaceList = server.getWorkspaceList();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(workspaceList);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads two strings and passes them to getWorkspaces in read order. Both values are
        // String, so swapping the reads would silently swap the arguments.
        case 25:
        {
            String first;
            String second;
            try
            {
                ObjectInput input = call.getInputStream();
                first = (String)input.readObject();
                second = (String)input.readObject();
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
            Vector workspaces = server.getWorkspaces(first, second);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(workspaces);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads a type string and answers with the primitive boolean from hasChildWorkspaceType.
        case 26:
        {
            String type;
            try
            {
                ObjectInput input = call.getInputStream();
                type = (String)input.readObject();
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
            boolean hasChildWorkspaceType = server.hasChildWorkspaceType(type);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(hasChildWorkspaceType);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; whether this is an ACL server goes back as a primitive boolean.
        case 27:
        {
            call.releaseInputStream();
            boolean aclServer = server.isAclServer();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(aclServer);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; reports the pause state that case 42 changes.
        case 28:
        {
            call.releaseInputStream();
            boolean paused = server.isPaused();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(paused);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // The five-parameter newWorkspace. Three objects are read with readObject and two ints
        // with readInt, following the table entry's order of String, Identifier, String, int, int.
        case 29:
        {
            String name;
            Identifier identifier;
            String type;
            int firstValue;
            int secondValue;
            try
            {
                // Mixing readObject and readInt on one stream works only if the caller wrote the
                // same sequence of object and primitive values.
                ObjectInput input = call.getInputStream();
                name = (String)input.readObject();
                identifier = (Identifier)input.readObject();
                type = (String)input.readObject();
                firstValue = input.readInt();
                secondValue = input.readInt();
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
            RmiWorkspace workspace = server.newWorkspace(name, identifier, type, firstValue, secondValue);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(workspace);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // The six-parameter newWorkspace overload. It reads a RemoteWrapper between the type
        // string and the two ints, and it returns a RemoteWrapper rather than an RmiWorkspace.
        case 30:
        {
            String name;
            Identifier identifier;
            String type;
            RemoteWrapper wrapper;
            int firstValue;
            int secondValue;
            try
            {
                ObjectInput input = call.getInputStream();
                name = (String)input.readObject();
                identifier = (Identifier)input.readObject();
                type = (String)input.readObject();
                wrapper = (RemoteWrapper)input.readObject();
                firstValue = input.readInt();
                secondValue = input.readInt();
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
            RemoteWrapper result = server.newWorkspace(name, identifier, type, wrapper, firstValue, secondValue);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads the same four leading arguments as case 30 but no ints. It then calls
        // openWorkspace instead of newWorkspace and writes back an RmiWorkspace.
        case 31:
        {
            String name;
            Identifier identifier;
            String type;
            RemoteWrapper wrapper;
            try
            {
                ObjectInput input = call.getInputStream();
                name = (String)input.readObject();
                identifier = (Identifier)input.readObject();
                type = (String)input.readObject();
                wrapper = (RemoteWrapper)input.readObject();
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
            RmiWorkspace workspace = server.openWorkspace(name, identifier, type, wrapper);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(workspace);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads one path string and writes back the string that parsePathName produces from it.
        case 32:
        {
            String path;
            try
            {
                ObjectInput input = call.getInputStream();
                path = (String)input.readObject();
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
            String parsedPath = server.parsePathName(path);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(parsedPath);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the boolean from reloadAclFile is written back. Case 37 differs by
        // installing an AclFile sent by the caller.
        case 33:
        {
            call.releaseInputStream();
            boolean reloaded = server.reloadAclFile();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(reloaded);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Mirror of case 0: reads one listener and removes it. The empty normal reply is opened
        // only after the removal returns.
        case 34:
        {
            ControllableServerListener listener;
            try
            {
                ObjectInput input = call.getInputStream();
                listener = (ControllableServerListener)input.readObject();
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
            server.removeControllableServerListener(listener);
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
        // Reads a workspace name and removes that workspace. The method is void, so only a
        // normal-return header goes back.
        case 35:
        {
            String name;
            try
            {
                ObjectInput input = call.getInputStream();
                name = (String)input.readObject();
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
            server.removeWorkspace(name);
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
        // No arguments and no return value. The input stream is released before
        // reregisterLoginListeners runs, and an empty normal reply follows.
        case 36:
        {
            call.releaseInputStream();
            server.reregisterLoginListeners();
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
        // Reads an AclFile object from the caller and writes back whether setAclFile reported
        // success.
        case 37:
        {
            AclFile aclFile;
            try
            {
                ObjectInput input = call.getInputStream();
                aclFile = (AclFile)input.readObject();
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
            boolean aclFileSet = server.setAclFile(aclFile);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(aclFileSet);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads a client name and then a MessageHandler, in that order, and hands both to
        // setClientMsghandler. The method is void.
        case 38:
        {
            String clientName;
            MessageHandler messageHandler;
            try
            {
                ObjectInput input = call.getInputStream();
                clientName = (String)input.readObject();
                messageHandler = (MessageHandler)input.readObject();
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
            server.setClientMsghandler(clientName, messageHandler);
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
        // Single-int setDebugLevel. Only IOException is caught, because nothing is read through
        // readObject.
        case 39:
        {
            int debugLevel;
            try
            {
                ObjectInput input = call.getInputStream();
                debugLevel = input.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            boolean debugLevelSet = server.setDebugLevel(debugLevel);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(debugLevelSet);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Named setDebugLevel overload, reading a string and then an int. Because the string comes
        // through readObject, ClassNotFoundException is caught here, unlike case 39.
        case 40:
        {
            String name;
            int debugLevel;
            try
            {
                ObjectInput input = call.getInputStream();
                name = (String)input.readObject();
                debugLevel = input.readInt();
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
            boolean debugLevelSet = server.setDebugLevel(name, debugLevel);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(debugLevelSet);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads an error string and stores it through setError; case 7 reads it back.
        case 41:
        {
            String error;
            try
            {
                ObjectInput input = call.getInputStream();
                error = (String)input.readObject();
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
            server.setError(error);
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
        // Reads the requested pause state as a boolean and writes back the boolean returned by
        // setPaused.
        case 42:
        {
            boolean paused;
            try
            {
                ObjectInput input = call.getInputStream();
                paused = input.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            boolean pausedSet = server.setPaused(paused);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(pausedSet);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads two strings and passes them to setServer in read order. The method is void.
        case 43:
        {
            String first;
            String second;
            try
            {
                ObjectInput input = call.getInputStream();
                first = (String)input.readObject();
                second = (String)input.readObject();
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
            server.setServer(first, second);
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
        // Reads a whole Vector of locations as one object. The cast checks only that it is a
        // Vector, not what its elements are.
        case 44:
        {
            Vector locations;
            try
            {
                ObjectInput input = call.getInputStream();
                locations = (Vector)input.readObject();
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
            boolean locationsSet = server.setWatershedLocations(locations);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(locationsSet);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads two ints and passes them to shutdown in read order, then writes back its boolean.
        // The reply is started only after shutdown returns.
        case 45:
        {
            int firstValue;
            int secondValue;
            try
            {
                ObjectInput input = call.getInputStream();
                firstValue = input.readInt();
                secondValue = input.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            boolean shutdown = server.shutdown(firstValue, secondValue);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(shutdown);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // No arguments; the String array from threadStatus is written as one object.
        case 46:
        {
            call.releaseInputStream();
            String threadStatus[] = server.threadStatus();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(threadStatus);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads a UserIdKey and passes it to userLoggedIn. The method is void, so the reply
        // carries no value.
        case 47:
        {
            UserIdKey userIdKey;
            try
            {
                ObjectInput input = call.getInputStream();
                userIdKey = (UserIdKey)input.readObject();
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
            server.userLoggedIn(userIdKey);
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
        // userLoggedOut taking a UserIdKey. Case 49 is the overload taking a plain name string,
        // and only the opnum or hash separates the two.
        case 48:
        {
            UserIdKey userIdKey;
            try
            {
                ObjectInput input = call.getInputStream();
                userIdKey = (UserIdKey)input.readObject();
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
            server.userLoggedOut(userIdKey);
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
        // userLoggedOut by user name string. The method is void, so only a normal-return header
        // goes back.
        case 49:
        {
            String userName;
            try
            {
                ObjectInput input = call.getInputStream();
                userName = (String)input.readObject();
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
            server.userLoggedOut(userName);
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
        // Reads an Identifier and then a type string, and writes back as a primitive boolean
        // whether workspaceExists reports such a workspace.
        case 50:
        {
            Identifier identifier;
            String type;
            try
            {
                ObjectInput input = call.getInputStream();
                identifier = (Identifier)input.readObject();
                type = (String)input.readObject();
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
            boolean workspaceExists = server.workspaceExists(identifier, type);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(workspaceExists);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        default:
            // Reached only for a non-negative opnum above 50 that came with the correct interface
            // hash, since the hash path only assigns 0 to 50. For example, opnum 51 sent with
            // interfaceHash lands here.
            throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns a copy of the array so callers cannot reorder or replace entries in the shared table
     * that defines the opnum numbering. The Operation objects themselves are shared with that
     * table.
     */
    public Operation[] getOperations()
    {
        return operations.clone();
    }
}
