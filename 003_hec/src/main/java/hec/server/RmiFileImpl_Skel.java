/*
 * Receives remote calls for an RmiFileImpl object, works out which method the caller asked for,
 * reads that method's arguments from the call's input stream, invokes the method on the server
 * object and writes any return value to the call's result stream. A call names its method in one
 * of two ways. It can send a non-negative operation number, which is accepted only when the
 * accompanying hash equals the interface hash. It can instead send a negative number plus a
 * per-method hash, which is mapped to an operation number. Each operation number indexes both the
 * operations table and one case of the dispatch switch, so the two must stay in the same order.
 */
package hec.server;

import hec.csinterface.RmiFileCallBack;
import hec.io.FileLock;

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
import java.util.Vector;

/**
 * Holds no per-instance or per-call state. The only fields are two static constants, and every
 * call's arguments and results live in local variables of dispatch.
 */
public final class RmiFileImpl_Skel
    implements Skeleton
{

    /**
     * Signatures of the 50 remote methods, ordered so that entry i describes the method run by
     * case i of dispatch. For example, entry 14 is getByteArray() and case 14 calls
     * server.getByteArray() with no arguments. Overloads such as the four getByteArray forms get
     * separate entries and separate numbers. Inserting or reordering an entry without also
     * renumbering the hash mapping and the switch cases would route calls to the wrong method.
     */
    private static final Operation operations[] = {
        new Operation("boolean addLock(hec.io.FileLock)"), new Operation("void addRefCount(java.lang.String)"), new Operation("void append()"), new Operation("boolean appendByteArray(byte[])"), new Operation("boolean appendByteArray(byte[], boolean)"), 
        new Operation("boolean canReadFile()"), new Operation("boolean canWriteFile()"), new Operation("void close()"), new Operation("void close(java.lang.String)"), new Operation("boolean closeAndUnlock(hec.io.FileLock)"), 
        new Operation("boolean fileExists()"), new Operation("long fileSize()"), new Operation("boolean fmkdirs()"), new Operation("java.lang.String getAbsolutePath()"), new Operation("byte getByteArray()[]"), 
        new Operation("byte getByteArray(int, int)[]"), new Operation("byte getByteArray(int, int, boolean)[]"), new Operation("byte getByteArray(boolean)[]"), new Operation("int getCallBackCount()"), new Operation("long getCheckSum()"), 
        new Operation("java.lang.String getEditLockedBy()"), new Operation("hec.server.RmiFileInfo getFileInfo()"), new Operation("java.lang.String getFileName()"), new Operation("hec.server.RmiFileSizeInfo getFileSizeInfo()"), new Operation("java.lang.String getHostAndPort()"), 
        new Operation("boolean getIsDirectory()"), new Operation("boolean getIsFile()"), new Operation("int getLocked(java.lang.String)"), new Operation("java.lang.String getLockedBy()"), new Operation("java.util.Vector getLockers()"), 
        new Operation("java.util.Vector getRefCount()"), new Operation("java.lang.String getRelativePath()"), new Operation("java.lang.String getTruePath()"), new Operation("java.lang.String getUser()"), new Operation("boolean isLockableBy(hec.io.FileLock)"), 
        new Operation("boolean isLocked()"), new Operation("java.lang.String lnSeparator()"), new Operation("long modifiedTime()"), new Operation("void notify(java.lang.String)"), new Operation("void overwrite()"), 
        new Operation("int refCount()"), new Operation("void removeCallBack(hec.csinterface.RmiFileCallBack)"), new Operation("boolean removeRefCount(java.lang.String)"), new Operation("boolean setByteArray(byte[])"), new Operation("boolean setByteArray(byte[], boolean)"), 
        new Operation("void setCallBack(hec.csinterface.RmiFileCallBack)"), new Operation("void setUser(java.lang.String)"), new Operation("boolean unlock(hec.io.FileLock)"), new Operation("void writeBytes(long, byte[])"), new Operation("void writeFloat(long, float)")
    };

    /**
     * Compared with the incoming hash whenever the caller sends a non-negative operation number. A
     * mismatch raises SkeletonMismatchException instead of running whatever method that number
     * would select here.
     */
    private static final long interfaceHash = -423446247775725311L;

    /**
     * Every case follows the same fixed order: read each argument, release the input stream,
     * invoke the server method, then open the result stream with true to mark a normal return. An
     * exception thrown by the server method itself is not caught here. It leaves dispatch before
     * this code opens any result stream.
     */
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception
    {
        // A negative operation number means the caller identifies the method by its hash
        if(opnum < 0)
        {
            // Each hash constant below is paired with one operation number, and that number
            // selects the switch case of the same value. For example, a match here gives 0 and so
            // the addLock case. The comparison is exact on the full 64-bit value and stops at the
            // first match.
            if(hash == 5793708319848762946L)
            {
                opnum = 0;
            } else
            if(hash == 8826492736806029534L)
            {
                opnum = 1;
            } else
            if(hash == -1554328070665154770L)
            {
                opnum = 2;
            } else
            if(hash == 2330020848627142398L)
            {
                opnum = 3;
            } else
            if(hash == 6237784092049065395L)
            {
                opnum = 4;
            } else
            if(hash == -2759198530520861442L)
            {
                opnum = 5;
            } else
            if(hash == 479118157508661101L)
            {
                opnum = 6;
            } else
            if(hash == -4742752445160157748L)
            {
                opnum = 7;
            } else
            if(hash == 1258543487960420524L)
            {
                opnum = 8;
            } else
            if(hash == 3771509753380843112L)
            {
                opnum = 9;
            } else
            if(hash == -8684110795689600705L)
            {
                opnum = 10;
            } else
            if(hash == -4951048564699304467L)
            {
                opnum = 11;
            } else
            if(hash == 8718844999168607465L)
            {
                opnum = 12;
            } else
            if(hash == 3619460732945937771L)
            {
                opnum = 13;
            } else
            if(hash == -5672782958074669228L)
            {
                opnum = 14;
            } else
            if(hash == -3387443003073727672L)
            {
                opnum = 15;
            } else
            if(hash == 2823969976598962966L)
            {
                opnum = 16;
            } else
            if(hash == 3427084003088114342L)
            {
                opnum = 17;
            } else
            if(hash == -5701210399903597181L)
            {
                opnum = 18;
            } else
            if(hash == -8407872071240318323L)
            {
                opnum = 19;
            } else
            if(hash == 3044408149106281782L)
            {
                opnum = 20;
            } else
            if(hash == -6239234945612494260L)
            {
                opnum = 21;
            } else
            if(hash == 2060938455315091100L)
            {
                opnum = 22;
            } else
            if(hash == 1412190563477139181L)
            {
                opnum = 23;
            } else
            if(hash == -8626274478044183411L)
            {
                opnum = 24;
            } else
            if(hash == -5569893925630467748L)
            {
                opnum = 25;
            } else
            if(hash == 7626108438667616249L)
            {
                opnum = 26;
            } else
            if(hash == 6226447066630419219L)
            {
                opnum = 27;
            } else
            if(hash == 5286113507560349541L)
            {
                opnum = 28;
            } else
            if(hash == 2823357457360121129L)
            {
                opnum = 29;
            } else
            if(hash == 1848173773094995701L)
            {
                opnum = 30;
            } else
            if(hash == -1614798457657027061L)
            {
                opnum = 31;
            } else
            if(hash == 4444881323035145523L)
            {
                opnum = 32;
            } else
            if(hash == -5511863242770432035L)
            {
                opnum = 33;
            } else
            if(hash == -8960183774980352717L)
            {
                opnum = 34;
            } else
            if(hash == -2216507720426532093L)
            {
                opnum = 35;
            } else
            if(hash == 7297370105066904980L)
            {
                opnum = 36;
            } else
            if(hash == -8919945610946382386L)
            {
                opnum = 37;
            } else
            if(hash == 8969121616025488859L)
            {
                opnum = 38;
            } else
            if(hash == 5864852603533110347L)
            {
                opnum = 39;
            } else
            if(hash == -240935537341092172L)
            {
                opnum = 40;
            } else
            if(hash == 3081175972546844844L)
            {
                opnum = 41;
            } else
            if(hash == 7352146145255898180L)
            {
                opnum = 42;
            } else
            if(hash == -3163443643697794629L)
            {
                opnum = 43;
            } else
            if(hash == 686012255747820863L)
            {
                opnum = 44;
            } else
            if(hash == 2057172711128848530L)
            {
                opnum = 45;
            } else
            if(hash == 289173936531468249L)
            {
                opnum = 46;
            } else
            if(hash == -4002910917748305712L)
            {
                opnum = 47;
            } else
            if(hash == 6725831263392571154L)
            {
                opnum = 48;
            } else
            if(hash == 1309565478278383246L)
            {
                opnum = 49;
            } else
            {
                // A negative number whose hash matches none of the 50 constants is rejected before
                // the server object is touched. Nothing has been read from the call's input at
                // this point.
                throw new UnmarshalException("invalid method hash");
            }
        } else
        if(hash != interfaceHash)
            throw new SkeletonMismatchException("interface hash mismatch");
        // Any Remote that is not an RmiFileImpl fails here with ClassCastException, before any
        // argument is read.
        RmiFileImpl server = (RmiFileImpl)remote;
        // From here opnum is one of two things. It may come from a matched hash, which always
        // gives 0 to 49. Otherwise it is the caller's own non-negative number after the interface
        // check, which may be out of range and then reaches the default branch.
        switch(opnum)
        {
        // addLock takes one serialized FileLock argument and returns one boolean.
        case 0:
        {
            FileLock lock;
            try
            {
                ObjectInput input = call.getInputStream();
                // If the caller sent null, readObject returns null; the cast lets null through and
                // the server method receives it unchanged. A stream holding some other class
                // throws ClassCastException, which is not wrapped as an UnmarshalException.
                lock = (FileLock)input.readObject();
            }
            catch(IOException e)
            {
                // I/O failures and an unknown argument class are both reported to the caller as
                // UnmarshalException, with the original exception kept as the cause.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // The finally block releases the input whether or not reading succeeded, so a
                // failed unmarshal still releases the stream before the exception propagates.
                call.releaseInputStream();
            }
            // The server call comes after the release, so it runs with every argument already
            // decoded.
            boolean added = server.addLock(lock);
            try
            {
                // Passing true marks a normal return. The boolean is then written as a primitive,
                // so the caller has to read it with a boolean read, not as an object.
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(added);
            }
            catch(IOException e)
            {
                // A failure while writing the reply is reported as MarshalException. The server
                // method has already run by then, so its effect stands even though the caller
                // receives an error.
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // addRefCount takes one String argument and returns nothing.
        case 1:
        {
            String s;
            try
            {
                ObjectInput input = call.getInputStream();
                s = (String)input.readObject();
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
            server.addRefCount(s);
            try
            {
                // Even with a void result the result stream is opened, because that is what
                // signals a normal return to the caller. No value is written after it.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // append takes no arguments, so this case has nothing to unmarshal and no
        // UnmarshalException path.
        case 2:
        {
            // The input is still released before the server call, in the same position as in the
            // cases that read arguments.
            call.releaseInputStream();
            server.append();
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
        // appendByteArray with only the array. The byte[] travels as one serialized object, so a
        // null array arrives as null and a zero-length array arrives as an empty array.
        case 3:
        {
            byte bytes[];
            try
            {
                ObjectInput input = call.getInputStream();
                bytes = (byte[])input.readObject();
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
            // The server's boolean result is captured before the result stream is opened, so a
            // server exception leaves no partial reply from this code.
            boolean appended = server.appendByteArray(bytes);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(appended);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // The overload with a boolean flag reads its arguments in declaration order: the array
        // object first, then the flag as a primitive. Reading them in the other order would
        // misinterpret the stream.
        case 4:
        {
            byte bytes[];
            boolean option;
            try
            {
                ObjectInput input = call.getInputStream();
                bytes = (byte[])input.readObject();
                option = input.readBoolean();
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
            boolean appended = server.appendByteArray(bytes, option);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(appended);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // canReadFile and the no-argument boolean queries that follow share one pattern: release
        // the input, call the server, write one primitive boolean.
        case 5:
        {
            call.releaseInputStream();
            boolean canRead = server.canReadFile();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(canRead);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 6:
        {
            call.releaseInputStream();
            boolean canWrite = server.canWriteFile();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(canWrite);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // close() without arguments. The overload that takes a String is a separate operation,
        // number 8.
        case 7:
        {
            call.releaseInputStream();
            server.close();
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
        // close(String) reads its single argument with readObject, so a null name from the caller
        // is passed through as null.
        case 8:
        {
            String s;
            try
            {
                ObjectInput input = call.getInputStream();
                s = (String)input.readObject();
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
            server.close(s);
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
        // closeAndUnlock reads the same FileLock argument shape as addLock and returns the
        // server's boolean result.
        case 9:
        {
            FileLock lock;
            try
            {
                ObjectInput input = call.getInputStream();
                lock = (FileLock)input.readObject();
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
            boolean unlocked = server.closeAndUnlock(lock);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(unlocked);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // fileExists returns a boolean with no arguments, following the same shape as canReadFile.
        case 10:
        {
            call.releaseInputStream();
            boolean exists = server.fileExists();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(exists);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // fileSize takes no arguments and replies with a single long.
        case 11:
        {
            call.releaseInputStream();
            long size = server.fileSize();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                // The size goes out as an 8-byte primitive long written by writeLong, so the
                // caller must read it back with readLong.
                output.writeLong(size);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // fmkdirs takes no arguments and its boolean result is written as a primitive.
        case 12:
        {
            call.releaseInputStream();
            boolean created = server.fmkdirs();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(created);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getAbsolutePath takes no arguments and returns a String.
        case 13:
        {
            call.releaseInputStream();
            String absolutePath = server.getAbsolutePath();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                // Strings are returned with writeObject, so a null path from the server reaches
                // the caller as null instead of failing.
                output.writeObject(absolutePath);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getByteArray() with no arguments returns the array the server produces.
        case 14:
        {
            call.releaseInputStream();
            byte bytes[] = server.getByteArray();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                // The whole array is serialized in one writeObject call; its length is bounded
                // only by what the server returns.
                output.writeObject(bytes);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getByteArray(int, int) reads two int arguments with readInt, in order: first, then
        // second.
        case 15:
        {
            int first;
            int second;
            try
            {
                ObjectInput input = call.getInputStream();
                first = input.readInt();
                second = input.readInt();
            }
            catch(IOException e)
            {
                // Only IOException is caught here, because readInt cannot throw
                // ClassNotFoundException, unlike the cases that use readObject.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            byte bytes[] = server.getByteArray(first, second);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(bytes);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Three primitive arguments arrive in the order int, int, boolean, matching the signature
        // of table entry 16.
        case 16:
        {
            int first;
            int second;
            boolean option;
            try
            {
                ObjectInput input = call.getInputStream();
                first = input.readInt();
                second = input.readInt();
                option = input.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            byte bytes[] = server.getByteArray(first, second, option);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(bytes);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getByteArray(boolean) is placed after the int-taking forms in the table, so it is number
        // 17, not 15.
        case 17:
        {
            boolean option;
            try
            {
                ObjectInput input = call.getInputStream();
                // A single primitive boolean is the only argument, so IOException is again the
                // only failure handled while reading.
                option = input.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            byte bytes[] = server.getByteArray(option);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(bytes);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getCallBackCount takes no arguments.
        case 18:
        {
            call.releaseInputStream();
            int callBackCount = server.getCallBackCount();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                // The callback count goes back as a primitive int.
                output.writeInt(callBackCount);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 19:
        {
            call.releaseInputStream();
            // The checksum is a long and is written as a primitive, like fileSize and
            // modifiedTime.
            long checkSum = server.getCheckSum();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeLong(checkSum);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getEditLockedBy returns a String, so null results pass through writeObject as null.
        case 20:
        {
            call.releaseInputStream();
            String editLockedBy = server.getEditLockedBy();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(editLockedBy);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getFileInfo returns a single RmiFileInfo object.
        case 21:
        {
            call.releaseInputStream();
            RmiFileInfo rmifileinfo = server.getFileInfo();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                // RmiFileInfo is written as a serialized object. If it cannot be serialized,
                // writeObject throws an IOException, which surfaces here as MarshalException.
                output.writeObject(rmifileinfo);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 22:
        {
            call.releaseInputStream();
            String fileName = server.getFileName();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(fileName);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getFileSizeInfo returns an RmiFileSizeInfo object.
        case 23:
        {
            call.releaseInputStream();
            RmiFileSizeInfo rmifilesizeinfo = server.getFileSizeInfo();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                // Serialized in the same way as RmiFileInfo in case 21, with the same
                // MarshalException path on failure.
                output.writeObject(rmifilesizeinfo);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getHostAndPort takes no arguments and returns a String.
        case 24:
        {
            call.releaseInputStream();
            String hostAndPort = server.getHostAndPort();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(hostAndPort);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getIsDirectory and getIsFile, which follows, each return one primitive boolean.
        case 25:
        {
            call.releaseInputStream();
            boolean isDirectory = server.getIsDirectory();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(isDirectory);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 26:
        {
            call.releaseInputStream();
            boolean isFile = server.getIsFile();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(isFile);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getLocked maps a String argument to an int result. Unlike the other cases that take a
        // String, it returns a value.
        case 27:
        {
            String s;
            try
            {
                ObjectInput input = call.getInputStream();
                s = (String)input.readObject();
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
            int locked = server.getLocked(s);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                // The int is written as a primitive, so the caller reads exactly four bytes for
                // the result.
                output.writeInt(locked);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getLockedBy is a no-argument query that returns a String.
        case 28:
        {
            call.releaseInputStream();
            String lockedBy = server.getLockedBy();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(lockedBy);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getLockers returns a Vector.
        case 29:
        {
            call.releaseInputStream();
            Vector lockers = server.getLockers();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                // The Vector is serialized together with its elements, so every element must
                // itself be serializable for the write to succeed.
                output.writeObject(lockers);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getRefCount returns a Vector and is a different operation from refCount, case 40, which
        // returns an int.
        case 30:
        {
            call.releaseInputStream();
            Vector refCounts = server.getRefCount();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(refCounts);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getRelativePath, getTruePath and getUser, which follow, each return one String through
        // writeObject.
        case 31:
        {
            call.releaseInputStream();
            String relativePath = server.getRelativePath();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(relativePath);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 32:
        {
            call.releaseInputStream();
            String truePath = server.getTruePath();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(truePath);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 33:
        {
            call.releaseInputStream();
            String user = server.getUser();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(user);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // isLockableBy reads a FileLock just as addLock and unlock do, but it only reports a
        // boolean.
        case 34:
        {
            FileLock lock;
            try
            {
                ObjectInput input = call.getInputStream();
                lock = (FileLock)input.readObject();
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
            boolean lockable = server.isLockableBy(lock);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(lockable);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // isLocked takes no arguments, unlike getLocked, which needs a String.
        case 35:
        {
            call.releaseInputStream();
            boolean isLocked = server.isLocked();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(isLocked);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // lnSeparator returns a String.
        case 36:
        {
            call.releaseInputStream();
            String separator = server.lnSeparator();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeObject(separator);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // modifiedTime takes no arguments.
        case 37:
        {
            call.releaseInputStream();
            long modifiedTime = server.modifiedTime();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                // The time is sent as a primitive long.
                output.writeLong(modifiedTime);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // notify(String) takes one argument.
        case 38:
        {
            String s;
            try
            {
                ObjectInput input = call.getInputStream();
                s = (String)input.readObject();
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
            // This is the server's notify(String) overload. It takes an argument, so it is not the
            // no-argument notify inherited from Object.
            server.notify(s);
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
        // overwrite takes no arguments and returns nothing, so only the release, the call and the
        // empty normal-return stream remain.
        case 39:
        {
            call.releaseInputStream();
            server.overwrite();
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
        // refCount returns a primitive int, not the Vector that getRefCount returns.
        case 40:
        {
            call.releaseInputStream();
            int refCount = server.refCount();
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeInt(refCount);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // removeCallBack takes one RmiFileCallBack argument and returns nothing.
        case 41:
        {
            RmiFileCallBack rmifilecallback;
            try
            {
                ObjectInput input = call.getInputStream();
                // Whatever object the stream yields must be an RmiFileCallBack, or the cast throws
                // ClassCastException outside the UnmarshalException handling.
                rmifilecallback = (RmiFileCallBack)input.readObject();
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
            server.removeCallBack(rmifilecallback);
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
        // removeRefCount reads a String like addRefCount but, unlike it, returns a boolean.
        case 42:
        {
            String s;
            try
            {
                ObjectInput input = call.getInputStream();
                s = (String)input.readObject();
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
            boolean removed = server.removeRefCount(s);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(removed);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // setByteArray with only the array reads one serialized byte[] and returns a boolean.
        case 43:
        {
            byte bytes[];
            try
            {
                ObjectInput input = call.getInputStream();
                bytes = (byte[])input.readObject();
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
            boolean stored = server.setByteArray(bytes);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(stored);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // The flagged overload reads the array object first and then the boolean, the same layout
        // as appendByteArray in case 4.
        case 44:
        {
            byte bytes[];
            boolean option;
            try
            {
                ObjectInput input = call.getInputStream();
                bytes = (byte[])input.readObject();
                option = input.readBoolean();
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
            boolean stored = server.setByteArray(bytes, option);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(stored);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // setCallBack reads its callback the same way removeCallBack does, and the same
        // ClassCastException rule applies to the cast.
        case 45:
        {
            RmiFileCallBack rmifilecallback;
            try
            {
                ObjectInput input = call.getInputStream();
                rmifilecallback = (RmiFileCallBack)input.readObject();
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
            server.setCallBack(rmifilecallback);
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
        // setUser takes one String and returns nothing; a null name is passed to the server as
        // null.
        case 46:
        {
            String s;
            try
            {
                ObjectInput input = call.getInputStream();
                s = (String)input.readObject();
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
            server.setUser(s);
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
        // unlock reads a FileLock and returns the server's boolean result.
        case 47:
        {
            FileLock lock;
            try
            {
                ObjectInput input = call.getInputStream();
                lock = (FileLock)input.readObject();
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
            boolean unlocked = server.unlock(lock);
            try
            {
                ObjectOutput output = call.getResultStream(true);
                output.writeBoolean(unlocked);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // writeBytes takes a position and an array and returns nothing.
        case 48:
        {
            long position;
            byte bytes[];
            try
            {
                ObjectInput input = call.getInputStream();
                // The position is read as a primitive long before the array object, so the caller
                // must send them in that order.
                position = input.readLong();
                bytes = (byte[])input.readObject();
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
            server.writeBytes(position, bytes);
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
        // writeFloat takes a long position and a float value.
        case 49:
        {
            long position;
            float value;
            try
            {
                ObjectInput input = call.getInputStream();
                position = input.readLong();
                // Both arguments are primitives, so only IOException can occur while reading.
                value = input.readFloat();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            server.writeFloat(position, value);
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
        // Reached only by a non-negative opnum of 50 or more that passed the interface hash check,
        // because numbers mapped from a hash are always 0 to 49.
        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Reports the signatures in the same order as the operation numbers used by dispatch.
     */
    public Operation[] getOperations()
    {
        // Returns a copy of the array so callers cannot replace entries in the shared static
        // table. The Operation objects inside are the same instances, because cloning an array is
        // shallow.
        return operations.clone();
    }
}
