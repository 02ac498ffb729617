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

public final class RmiFileImpl_Skel
    implements Skeleton
{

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

    private static final long interfaceHash = -423446247775725311L;

    public void dispatch(Remote remote, RemoteCall remotecall, int opnum, long hash) throws Exception
    {
        // A negative operation number means the caller identifies the method by its hash
        if(opnum < 0)
        {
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
                throw new UnmarshalException("invalid method hash");
            }
        } else
        if(hash != interfaceHash)
            throw new SkeletonMismatchException("interface hash mismatch");
        RmiFileImpl rmifileimpl = (RmiFileImpl)remote;
        switch(opnum)
        {
        case 0:
        {
            FileLock filelock;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                filelock = (FileLock)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            boolean added = rmifileimpl.addLock(filelock);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(added);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 1:
        {
            String s;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                s = (String)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            rmifileimpl.addRefCount(s);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 2:
        {
            remotecall.releaseInputStream();
            rmifileimpl.append();
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 3:
        {
            byte bytes[];
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                bytes = (byte[])objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            boolean appended = rmifileimpl.appendByteArray(bytes);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(appended);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 4:
        {
            byte bytes[];
            boolean option;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                bytes = (byte[])objectinput.readObject();
                option = objectinput.readBoolean();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            boolean appended = rmifileimpl.appendByteArray(bytes, option);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(appended);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 5:
        {
            remotecall.releaseInputStream();
            boolean canRead = rmifileimpl.canReadFile();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(canRead);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 6:
        {
            remotecall.releaseInputStream();
            boolean canWrite = rmifileimpl.canWriteFile();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(canWrite);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 7:
        {
            remotecall.releaseInputStream();
            rmifileimpl.close();
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 8:
        {
            String s;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                s = (String)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            rmifileimpl.close(s);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 9:
        {
            FileLock filelock;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                filelock = (FileLock)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            boolean unlocked = rmifileimpl.closeAndUnlock(filelock);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(unlocked);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 10:
        {
            remotecall.releaseInputStream();
            boolean exists = rmifileimpl.fileExists();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(exists);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 11:
        {
            remotecall.releaseInputStream();
            long size = rmifileimpl.fileSize();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeLong(size);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 12:
        {
            remotecall.releaseInputStream();
            boolean created = rmifileimpl.fmkdirs();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(created);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 13:
        {
            remotecall.releaseInputStream();
            String absolutePath = rmifileimpl.getAbsolutePath();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(absolutePath);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 14:
        {
            remotecall.releaseInputStream();
            byte bytes[] = rmifileimpl.getByteArray();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(bytes);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 15:
        {
            int first;
            int second;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                first = objectinput.readInt();
                second = objectinput.readInt();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            byte bytes[] = rmifileimpl.getByteArray(first, second);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(bytes);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 16:
        {
            int first;
            int second;
            boolean option;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                first = objectinput.readInt();
                second = objectinput.readInt();
                option = objectinput.readBoolean();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            byte bytes[] = rmifileimpl.getByteArray(first, second, option);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(bytes);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 17:
        {
            boolean option;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                option = objectinput.readBoolean();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            byte bytes[] = rmifileimpl.getByteArray(option);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(bytes);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 18:
        {
            remotecall.releaseInputStream();
            int callBackCount = rmifileimpl.getCallBackCount();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeInt(callBackCount);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 19:
        {
            remotecall.releaseInputStream();
            long checkSum = rmifileimpl.getCheckSum();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeLong(checkSum);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 20:
        {
            remotecall.releaseInputStream();
            String editLockedBy = rmifileimpl.getEditLockedBy();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(editLockedBy);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 21:
        {
            remotecall.releaseInputStream();
            RmiFileInfo rmifileinfo = rmifileimpl.getFileInfo();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(rmifileinfo);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 22:
        {
            remotecall.releaseInputStream();
            String fileName = rmifileimpl.getFileName();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(fileName);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 23:
        {
            remotecall.releaseInputStream();
            RmiFileSizeInfo rmifilesizeinfo = rmifileimpl.getFileSizeInfo();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(rmifilesizeinfo);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 24:
        {
            remotecall.releaseInputStream();
            String hostAndPort = rmifileimpl.getHostAndPort();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(hostAndPort);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 25:
        {
            remotecall.releaseInputStream();
            boolean isDirectory = rmifileimpl.getIsDirectory();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(isDirectory);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 26:
        {
            remotecall.releaseInputStream();
            boolean isFile = rmifileimpl.getIsFile();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(isFile);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 27:
        {
            String s;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                s = (String)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            int locked = rmifileimpl.getLocked(s);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeInt(locked);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 28:
        {
            remotecall.releaseInputStream();
            String lockedBy = rmifileimpl.getLockedBy();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(lockedBy);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 29:
        {
            remotecall.releaseInputStream();
            Vector lockers = rmifileimpl.getLockers();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(lockers);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 30:
        {
            remotecall.releaseInputStream();
            Vector refCounts = rmifileimpl.getRefCount();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(refCounts);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 31:
        {
            remotecall.releaseInputStream();
            String relativePath = rmifileimpl.getRelativePath();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(relativePath);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 32:
        {
            remotecall.releaseInputStream();
            String truePath = rmifileimpl.getTruePath();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(truePath);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 33:
        {
            remotecall.releaseInputStream();
            String user = rmifileimpl.getUser();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(user);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 34:
        {
            FileLock filelock;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                filelock = (FileLock)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            boolean lockable = rmifileimpl.isLockableBy(filelock);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(lockable);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 35:
        {
            remotecall.releaseInputStream();
            boolean isLocked = rmifileimpl.isLocked();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(isLocked);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 36:
        {
            remotecall.releaseInputStream();
            String separator = rmifileimpl.lnSeparator();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(separator);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 37:
        {
            remotecall.releaseInputStream();
            long modifiedTime = rmifileimpl.modifiedTime();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeLong(modifiedTime);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 38:
        {
            String s;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                s = (String)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            rmifileimpl.notify(s);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 39:
        {
            remotecall.releaseInputStream();
            rmifileimpl.overwrite();
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 40:
        {
            remotecall.releaseInputStream();
            int refCount = rmifileimpl.refCount();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeInt(refCount);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 41:
        {
            RmiFileCallBack rmifilecallback;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                rmifilecallback = (RmiFileCallBack)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            rmifileimpl.removeCallBack(rmifilecallback);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 42:
        {
            String s;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                s = (String)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            boolean removed = rmifileimpl.removeRefCount(s);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(removed);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 43:
        {
            byte bytes[];
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                bytes = (byte[])objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            boolean stored = rmifileimpl.setByteArray(bytes);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(stored);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 44:
        {
            byte bytes[];
            boolean option;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                bytes = (byte[])objectinput.readObject();
                option = objectinput.readBoolean();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            boolean stored = rmifileimpl.setByteArray(bytes, option);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(stored);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 45:
        {
            RmiFileCallBack rmifilecallback;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                rmifilecallback = (RmiFileCallBack)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            rmifileimpl.setCallBack(rmifilecallback);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 46:
        {
            String s;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                s = (String)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            rmifileimpl.setUser(s);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 47:
        {
            FileLock filelock;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                filelock = (FileLock)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            boolean unlocked = rmifileimpl.unlock(filelock);
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeBoolean(unlocked);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 48:
        {
            long position;
            byte bytes[];
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                position = objectinput.readLong();
                bytes = (byte[])objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            rmifileimpl.writeBytes(position, bytes);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        case 49:
        {
            long position;
            float value;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                position = objectinput.readLong();
                value = objectinput.readFloat();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            rmifileimpl.writeFloat(position, value);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;
        }
        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations()
    {
        return operations.clone();
    }
}
