/*
 * Receives remote calls on the server side for a workspace object and turns each one into a local
 * method call on RmiWorkspaceImpl. The runtime hands dispatch either an operation number or a
 * per-method hash, and dispatch resolves it to an index from 0 to 76. It then casts the target,
 * reads that method's arguments from the call's input stream in signature order, and releases the
 * input. After invoking the method, it opens a normal-result stream and writes the return value,
 * if there is one. Each index must match the position of the signature in the shared operations
 * table, which getOperations hands out as a copy. No state is kept between calls.
 */
package hec.server;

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
 * Implements the Skeleton contract for RmiWorkspaceImpl only: dispatch casts every target to that
 * class, so pairing this dispatcher with a remote object of another type fails at the cast before
 * any argument is read.
 */
public final class RmiWorkspaceImpl_Skel
    implements Skeleton
{
    /**
     * Signatures of the 77 remote methods, indexed by operation number: entry k is the method that
     * case k of dispatch calls and that hash branch k resolves to. Overloads such as the two list,
     * openFile and removeManager methods each take a separate slot. Inserting, removing or
     * reordering an entry shifts every later number, so this table, the hash chain and the switch
     * must always change together.
     */
    private static final Operation[] operations = {
        new Operation("void addCallBack(hec.csinterface.RmiWkspCallBack)"), 
        new Operation("void addManager(java.lang.String, hec.model.ManagerProxy)"), 
        new Operation("boolean addMap(java.lang.String, hec.map.MapIdentifier)"), 
        new Operation("boolean addUser(java.lang.String)"), 
        new Operation("void addWorkspaceMapping(java.lang.String, java.lang.String)"), 
        new Operation("void changeName(java.lang.String, java.lang.String)"), 
        new Operation("boolean checkUser(java.lang.String)"), 
        new Operation("void closeWorkspace(java.lang.String)"), 
        new Operation("boolean copyFile(java.lang.String, hec.io.Identifier, hec.io.Identifier)"), 
        new Operation("hec.model.AltItem copyModelAltTo(java.lang.String, java.lang.String, java.lang.String, hec.model.AltItem, java.lang.String)"), 
        new Operation("hec.csinterface.RmiDataListContainer createDataListContainer()"), 
        new Operation("boolean deleteFile(java.lang.String, hec.io.Identifier)"), 
        new Operation("boolean exec(java.lang.String)"), 
        new Operation("hec.util.ExportResults export(hec.model.WkspExportOptions)"), 
        new Operation("hec.csinterface.RmiWorkspace getChildWorkspace(java.lang.String)"), 
        new Operation("hec.map.transform.CoordinateInfo getCoordSys()"), 
        new Operation("long getCurrentTime()"), 
        new Operation("hec.server.RemoteWrapper getDSSFileManager()"), 
        new Operation("hec.csinterface.RmiDataListContainer getDataList()"), 
        new Operation("java.lang.String getDescription()"), 
        new Operation("java.lang.String getError()"), 
        new Operation("hec.map.WorldRect getExtents()"), 
        new Operation("hec.csinterface.RmiFileManager getFileManager()"), 
        new Operation("int getGmtOffset()"), 
        new Operation("boolean getGrowToExtents()"), 
        new Operation("java.lang.String getIconQualityInformation()"), 
        new Operation("hec.io.Identifier getIdentifier()"), 
        new Operation("java.lang.String getLockedBy()"), 
        new Operation("hec.model.Manager getManager(java.lang.String, hec.io.Identifier)"), 
        new Operation("java.util.List getManagerOrder()"), 
        new Operation("hec.model.ManagerProxyList getManagers()"), 
        new Operation("long getManagersModifiedTime(hec.io.Identifier)"), 
        new Operation("java.util.Vector getMaps()"), 
        new Operation("java.util.Vector getModelInputPathnames(java.lang.String)"), 
        new Operation("java.lang.String getName()"), 
        new Operation("int getNextManagerIndex()"), 
        new Operation("java.util.Vector getOpenChildWorkspaces()"), 
        new Operation("java.lang.String getParentTitleName()"), 
        new Operation("java.lang.String getProperty(java.lang.String)"), 
        new Operation("java.lang.String getRelativePath(java.lang.String)"), 
        new Operation("java.util.Vector getRemoteFileIDList(java.lang.String, java.lang.String, java.lang.String)"), 
        new Operation("java.util.TimeZone getTimeZone()"), 
        new Operation("java.lang.String getTitleName()"), 
        new Operation("int getUnitSystem()"), 
        new Operation("java.lang.String getUrl()"), 
        new Operation("java.util.Vector getUsers()"), 
        new Operation("java.lang.String getWorkspaceFile()"), 
        new Operation("java.lang.String getWorkspacePath()"), 
        new Operation("java.lang.String getWorkspaceType()"), 
        new Operation("boolean isFullPath(java.lang.String)"), 
        new Operation("java.lang.String list(java.lang.String)[]"), 
        new Operation("java.lang.String list(java.lang.String, java.lang.String)[]"), 
        new Operation("java.lang.String lnSeparator()"), 
        new Operation("java.lang.String makeAbsolutePath(java.lang.String)"), 
        new Operation("hec.io.Identifier newFile(java.lang.String, hec.io.Identifier)"), 
        new Operation("hec.csinterface.RmiWorkspace newWorkspace(hec.io.Identifier, java.lang.String)"), 
        new Operation("hec.io.Identifier openFile(java.lang.String, hec.io.Identifier)"), 
        new Operation("hec.io.Identifier openFile(java.lang.String, java.lang.String)"), 
        new Operation("hec.csinterface.RmiWorkspace openWorkspace(hec.io.Identifier, java.lang.String)"), 
        new Operation("void removeCallBack(hec.csinterface.RmiWkspCallBack)"), 
        new Operation("boolean removeManager(java.lang.String, hec.io.Identifier)"), 
        new Operation("void removeManager(java.lang.String, hec.model.ManagerProxy)"), 
        new Operation("boolean removeMap(java.lang.String, hec.map.MapIdentifier)"), 
        new Operation("void removeUser(java.lang.String)"), 
        new Operation("boolean renameManager(java.lang.String, java.lang.String, java.lang.String, int, hec.io.Identifier)"), 
        new Operation("void saveWorkspace(java.lang.String)"), 
        new Operation("boolean setCoordSys(java.lang.String, hec.map.transform.CoordinateInfo)"), 
        new Operation("void setDescription(java.lang.String, java.lang.String)"), 
        new Operation("void setError(java.lang.String, java.lang.String)"), 
        new Operation("boolean setExtents(java.lang.String, hec.map.WorldRect)"), 
        new Operation("boolean setGrowToExtents(java.lang.String, boolean)"), 
        new Operation("void setIconQualityInformation(java.lang.String)"), 
        new Operation("void setIdentifier(java.lang.String, hec.io.Identifier)"), 
        new Operation("boolean setManagerOrder(java.lang.String, java.util.List)"), 
        new Operation("void setManagers(java.lang.String, hec.model.ManagerProxyList)"), 
        new Operation("boolean setManagersModifiedTime(java.lang.String, hec.io.Identifier, long)"), 
        new Operation("boolean setMaps(java.lang.String, java.util.Vector)")
    };
    
    /**
     * Hash of the whole remote interface. dispatch compares the hash sent with a non-negative
     * operation number against this same value, so a caller built against a different interface is
     * refused with SkeletonMismatchException before any argument is read.
     */
    private static final long interfaceHash = -6586282573047298724L;
    
    /**
     * Declares no fields, so one instance can serve concurrent calls; everything a call needs
     * lives in locals of dispatch.
     */
    public RmiWorkspaceImpl_Skel()
    {
    }

    /**
     * Runs one remote call from start to finish, and the Remote argument must be an
     * RmiWorkspaceImpl. Two ways of naming the method are accepted: a negative opnum with a
     * per-method hash, or an operation number with the interface hash. Exceptions thrown by the
     * workspace method are not caught here, so they leave dispatch unchanged. Failures on the
     * argument stream become UnmarshalException and failures on the reply stream become
     * MarshalException, which keeps them apart from the workspace's own errors.
     */
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative operation number means the method is identified by its hash
        if(opnum < 0)
        {
            // Maps each method hash to the index of its signature in the operations table. For
            // example, a call arriving with opnum -1 and hash 9001425907151767461L leaves this
            // chain with opnum 0 and runs addCallBack. An unknown hash ends the chain with
            // UnmarshalException before the target is touched. In this form the interface hash is
            // never checked, because the hash argument carries the method hash instead.
            if(hash == 9001425907151767461L)
                opnum = 0;
            else
            if(hash == 1853130223806751712L)
                opnum = 1;
            else
            if(hash == -2798471454396605103L)
                opnum = 2;
            else
            if(hash == 6307525100797139905L)
                opnum = 3;
            else
            if(hash == -1431566109810186969L)
                opnum = 4;
            else
            if(hash == -3651597241560974382L)
                opnum = 5;
            else
            if(hash == 4148939451609066803L)
                opnum = 6;
            else
            if(hash == -9142154438592197664L)
                opnum = 7;
            else
            if(hash == 2208485862710119237L)
                opnum = 8;
            else
            if(hash == -1321166395269742626L)
                opnum = 9;
            else
            if(hash == -7260632013777598878L)
                opnum = 10;
            else
            if(hash == -7281795922955453531L)
                opnum = 11;
            else
            if(hash == 2739834709957017623L)
                opnum = 12;
            else
            if(hash == 7914114139058775165L)
                opnum = 13;
            else
            if(hash == -9143106404794298942L)
                opnum = 14;
            else
            if(hash == 4733535224681928071L)
                opnum = 15;
            else
            if(hash == 193374839741874214L)
                opnum = 16;
            else
            if(hash == 5312532588901242755L)
                opnum = 17;
            else
            if(hash == 6250034220039896636L)
                opnum = 18;
            else
            if(hash == 6422245352532609268L)
                opnum = 19;
            else
            if(hash == 336202968948245286L)
                opnum = 20;
            else
            if(hash == -1242358277900921627L)
                opnum = 21;
            else
            if(hash == -4550150962096284958L)
                opnum = 22;
            else
            if(hash == 7598059590816326980L)
                opnum = 23;
            else
            if(hash == 5955303757554793284L)
                opnum = 24;
            else
            if(hash == -6615668099628413686L)
                opnum = 25;
            else
            if(hash == -5084228725987738054L)
                opnum = 26;
            else
            if(hash == 5286113507560349541L)
                opnum = 27;
            else
            if(hash == 781421558982788308L)
                opnum = 28;
            else
            if(hash == 2513453411692680872L)
                opnum = 29;
            else
            if(hash == -8230371763325241389L)
                opnum = 30;
            else
            if(hash == -2841202757042715258L)
                opnum = 31;
            else
            if(hash == -5065196026583124487L)
                opnum = 32;
            else
            if(hash == -6476035789843537804L)
                opnum = 33;
            else
            if(hash == 6317137956467216454L)
                opnum = 34;
            else
            if(hash == -1974581817603046555L)
                opnum = 35;
            else
            if(hash == 3466447994735525349L)
                opnum = 36;
            else
            if(hash == -5289720497765072677L)
                opnum = 37;
            else
            if(hash == 77249282285080913L)
                opnum = 38;
            else
            if(hash == -137122826806963108L)
                opnum = 39;
            else
            if(hash == 3903895663090815372L)
                opnum = 40;
            else
            if(hash == 7274813919905420205L)
                opnum = 41;
            else
            if(hash == -6615664742844254279L)
                opnum = 42;
            else
            if(hash == -4178119653050966808L)
                opnum = 43;
            else
            if(hash == -3916922505016776705L)
                opnum = 44;
            else
            if(hash == 6701517281936087850L)
                opnum = 45;
            else
            if(hash == -185146402110256257L)
                opnum = 46;
            else
            if(hash == -7406516271249527296L)
                opnum = 47;
            else
            if(hash == 1681989045235167470L)
                opnum = 48;
            else
            if(hash == 5427398178676787568L)
                opnum = 49;
            else
            if(hash == -6602527087915450038L)
                opnum = 50;
            else
            if(hash == -1012913575507064581L)
                opnum = 51;
            else
            if(hash == 7297370105066904980L)
                opnum = 52;
            else
            if(hash == -1427529726160393472L)
                opnum = 53;
            else
            if(hash == -5668214729064388059L)
                opnum = 54;
            else
            if(hash == -4629525099097237917L)
                opnum = 55;
            else
            if(hash == -5558650362786078353L)
                opnum = 56;
            else
            if(hash == 1404992004320575657L)
                opnum = 57;
            else
            if(hash == 8058582969277682780L)
                opnum = 58;
            else
            if(hash == 8222824267670790216L)
                opnum = 59;
            else
            if(hash == -5016847682726985849L)
                opnum = 60;
            else
            if(hash == 4491077346770999635L)
                opnum = 61;
            else
            if(hash == -6599565064976308148L)
                opnum = 62;
            else
            if(hash == -1295514908828761734L)
                opnum = 63;
            else
            if(hash == 7755790186720188421L)
                opnum = 64;
            else
            if(hash == -1810560820106948039L)
                opnum = 65;
            else
            if(hash == 8112774820591352658L)
                opnum = 66;
            else
            if(hash == -6236409455649635751L)
                opnum = 67;
            else
            if(hash == -4476279683954915241L)
                opnum = 68;
            else
            if(hash == -3429518947343375607L)
                opnum = 69;
            else
            if(hash == 1391994543251076450L)
                opnum = 70;
            else
            if(hash == -5564726589210513840L)
                opnum = 71;
            else
            if(hash == 4007852225473318935L)
                opnum = 72;
            else
            if(hash == 8933034069257089264L)
                opnum = 73;
            else
            if(hash == 8174136275517473547L)
                opnum = 74;
            else
            if(hash == 1020730287094727975L)
                opnum = 75;
            else
            if(hash == 7108126223464768290L)
                opnum = 76;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != -6586282573047298724L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // Every case below calls through this one reference, so the cast happens once per call and
        // before any argument is read.
        RmiWorkspaceImpl impl = (RmiWorkspaceImpl)remote;
        // Every case keeps the same order: read the arguments in declaration order, release the
        // input stream, call the method, then request a normal-result stream and write the return
        // value, if any. Reading must finish before the release, and the release must come before
        // getResultStream. The input side of the call is therefore finished before the reply
        // header goes out on the same call.
        switch(opnum)
        {
        // addCallBack takes one RmiWkspCallBack and returns nothing. If the object received is not
        // of that type, the cast below throws ClassCastException, which neither catch clause
        // handles, so it leaves dispatch directly.
        case 0:
            {
                hec.csinterface.RmiWkspCallBack callBack;
                try
                {
                    // The stream is fetched inside the try, so a failure while obtaining it is
                    // reported the same way as a failure while reading from it.
                    ObjectInput input = call.getInputStream();
                    callBack = (hec.csinterface.RmiWkspCallBack)input.readObject();
                }
                catch(IOException e)
                {
                    // Low-level read failures become UnmarshalException with the cause attached,
                    // so the caller can tell a transport or format problem from an error raised by
                    // the workspace method itself.
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch(ClassNotFoundException e)
                {
                    // Raised when the class of an incoming argument cannot be loaded on this side;
                    // it is wrapped exactly like an I/O failure, so callers see one exception type
                    // for every argument problem.
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally
                {
                    // Runs on success and on failure alike, so the input is released even when
                    // unmarshalling throws and the call is never left holding a half-read stream.
                    call.releaseInputStream();
                }
                // Runs only after the argument was read and the input released. Anything it throws
                // propagates out of dispatch before any result stream has been opened for this
                // call.
                impl.addCallBack(callBack);
                try
                {
                    // The true argument marks a normal return. A void method writes nothing after
                    // this, but the stream must still be opened so the caller receives its success
                    // reply.
                    call.getResultStream(true);
                }
                catch(IOException e)
                {
                    // A failure to start the reply becomes MarshalException. The workspace method
                    // has already run at this point, so its effects stand even though the caller
                    // sees an error.
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // addManager reads a String and then a ManagerProxy. The reads follow signature order
        // because the arguments arrive in the order they were written; swapping the two would hand
        // each cast the wrong object. There is no return value.
        case 1:
            {
                String first;
                hec.model.ManagerProxy managerProxy;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    managerProxy = (hec.model.ManagerProxy)input.readObject();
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
                impl.addManager(first, managerProxy);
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

        // addMap reads a String and a MapIdentifier and returns the workspace's boolean. The
        // result is sent with writeBoolean as a primitive, not as a Boolean object, so the
        // receiving side must read a primitive boolean.
        case 2:
            {
                String first;
                hec.map.MapIdentifier mapIdentifier;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    mapIdentifier = (hec.map.MapIdentifier)input.readObject();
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
                // Runs only when both arguments were read; a failure on either read throws before
                // this line, so the map is never added with a half-read argument list.
                boolean result = impl.addMap(first, mapIdentifier);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // addUser takes one String and returns a boolean. For example, opnum 3 with the matching
        // interface hash skips the hash chain, reads the single name, calls addUser, and writes
        // true or false as the whole reply body.
        case 3:
            {
                String user;
                try
                {
                    ObjectInput input = call.getInputStream();
                    user = (String)input.readObject();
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
                boolean result = impl.addUser(user);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // addWorkspaceMapping takes two Strings passed by position, so the first value read
        // becomes the first parameter and the second value becomes the second. There is no return
        // value.
        case 4:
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
                impl.addWorkspaceMapping(first, second);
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

        // changeName has the same wire shape as case 4, two Strings and no result, yet it is a
        // different method. Only the operation index tells the two apart, which is why each index
        // must keep its own signature.
        case 5:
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
                impl.changeName(first, second);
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

        // checkUser has the same shape as addUser in case 3, one String in and one boolean out.
        // Routing depends solely on the index or hash, never on the argument types.
        case 6:
            {
                String user;
                try
                {
                    ObjectInput input = call.getInputStream();
                    user = (String)input.readObject();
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
                boolean result = impl.checkUser(user);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // closeWorkspace takes one String and returns nothing, so the reply carries only the
        // normal-return header opened below.
        case 7:
            {
                String argument;
                try
                {
                    ObjectInput input = call.getInputStream();
                    argument = (String)input.readObject();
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
                impl.closeWorkspace(argument);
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

        // copyFile reads a String followed by two Identifier objects. The first Identifier read
        // becomes source and the second becomes target, matching their order in the signature; the
        // boolean result is returned.
        case 8:
            {
                String first;
                hec.io.Identifier source;
                hec.io.Identifier target;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    source = (hec.io.Identifier)input.readObject();
                    target = (hec.io.Identifier)input.readObject();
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
                // The three arguments are passed in the order they were read; exchanging source
                // and target here would reverse the direction of the copy.
                boolean result = impl.copyFile(first, source, target);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // copyModelAltTo reads five arguments in signature order: three Strings, an AltItem, then
        // a final String. All five reads share one try, so a failure on any of them aborts the
        // call before the workspace is reached.
        case 9:
            {
                String first;
                String second;
                String third;
                hec.model.AltItem altItem;
                String last;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    second = (String)input.readObject();
                    third = (String)input.readObject();
                    altItem = (hec.model.AltItem)input.readObject();
                    last = (String)input.readObject();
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
                // The AltItem produced by the workspace is a separate value from the AltItem
                // argument, and only the returned one is sent back to the caller.
                hec.model.AltItem copiedItem = impl.copyModelAltTo(first, second, third, altItem, last);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(copiedItem);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // createDataListContainer takes no arguments, so no input stream is read at all. The input
        // is still released before the call so that the reply stream can be opened afterwards.
        case 10:
            {
                call.releaseInputStream();
                hec.csinterface.RmiDataListContainer container = impl.createDataListContainer();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(container);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // deleteFile takes a String and an Identifier and returns the workspace's boolean as a
        // primitive.
        case 11:
            {
                String first;
                hec.io.Identifier identifier;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    identifier = (hec.io.Identifier)input.readObject();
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
                boolean result = impl.deleteFile(first, identifier);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // exec takes one String, passes it to the workspace unchanged, and returns the boolean
        // that the workspace reports.
        case 12:
            {
                String command;
                try
                {
                    ObjectInput input = call.getInputStream();
                    command = (String)input.readObject();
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
                boolean result = impl.exec(command);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // export takes a WkspExportOptions object and returns an ExportResults object; both cross
        // the connection as serialized objects through readObject and writeObject.
        case 13:
            {
                hec.model.WkspExportOptions exportOptions;
                try
                {
                    ObjectInput input = call.getInputStream();
                    exportOptions = (hec.model.WkspExportOptions)input.readObject();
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
                hec.util.ExportResults exportResults = impl.export(exportOptions);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(exportResults);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getChildWorkspace takes one String and returns an RmiWorkspace, which is written with
        // writeObject like any other non-primitive result.
        case 14:
            {
                String argument;
                try
                {
                    ObjectInput input = call.getInputStream();
                    argument = (String)input.readObject();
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
                hec.csinterface.RmiWorkspace childWorkspace = impl.getChildWorkspace(argument);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(childWorkspace);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getCoordSys takes no arguments. The input is released at once and the CoordinateInfo
        // result is written as an object; setCoordSys in case 66 carries the same type in the
        // other direction.
        case 15:
            {
                call.releaseInputStream();
                hec.map.transform.CoordinateInfo coordSys = impl.getCoordSys();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(coordSys);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getCurrentTime returns a primitive long, so it is written with writeLong rather than
        // wrapped in an object, and the receiving side must read it back as a long.
        case 16:
            {
                call.releaseInputStream();
                long currentTime = impl.getCurrentTime();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeLong(currentTime);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getDSSFileManager takes no arguments and returns a RemoteWrapper, which is written as an
        // object.
        case 17:
            {
                call.releaseInputStream();
                hec.server.RemoteWrapper dssFileManager = impl.getDSSFileManager();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(dssFileManager);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getDataList takes no arguments. Its RmiDataListContainer result is written exactly like
        // the container returned by createDataListContainer in case 10.
        case 18:
            {
                call.releaseInputStream();
                hec.csinterface.RmiDataListContainer dataList = impl.getDataList();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(dataList);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getDescription takes no arguments. A String result is still an object, so it goes
        // through writeObject rather than a primitive write; setDescription in case 67 is the
        // setter.
        case 19:
            {
                call.releaseInputStream();
                String description = impl.getDescription();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(description);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getError takes no arguments and returns the String held by the workspace; setError in
        // case 68 takes a leading String before the error text.
        case 20:
            {
                call.releaseInputStream();
                String error = impl.getError();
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

        // getExtents takes no arguments and returns a WorldRect as an object; setExtents in case
        // 69 accepts the same type.
        case 21:
            {
                call.releaseInputStream();
                hec.map.WorldRect extents = impl.getExtents();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(extents);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getFileManager takes no arguments and returns an RmiFileManager, which is written as an
        // object.
        case 22:
            {
                call.releaseInputStream();
                hec.csinterface.RmiFileManager fileManager = impl.getFileManager();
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

        // getGmtOffset returns a primitive int, which is written with writeInt; the four bytes are
        // the whole reply body after the header.
        case 23:
            {
                call.releaseInputStream();
                int gmtOffset = impl.getGmtOffset();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeInt(gmtOffset);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getGrowToExtents returns a primitive boolean through writeBoolean. Its setter in case 70
        // reads the flag the same way, with readBoolean.
        case 24:
            {
                call.releaseInputStream();
                boolean growToExtents = impl.getGrowToExtents();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(growToExtents);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getIconQualityInformation takes no arguments and returns a String. Its setter in case 71
        // is the only set method here without a leading String argument.
        case 25:
            {
                call.releaseInputStream();
                String iconQualityInformation = impl.getIconQualityInformation();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(iconQualityInformation);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getIdentifier takes no arguments and returns an Identifier object; setIdentifier in case
        // 72 takes a String before the Identifier.
        case 26:
            {
                call.releaseInputStream();
                hec.io.Identifier identifier = impl.getIdentifier();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(identifier);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getLockedBy takes no arguments and returns a String written as an object.
        case 27:
            {
                call.releaseInputStream();
                String lockedBy = impl.getLockedBy();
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

        // getManager reads a String and then an Identifier, and returns a Manager object. The
        // argument shape matches deleteFile, newFile and the first openFile, so only the index
        // picks the method.
        case 28:
            {
                String first;
                hec.io.Identifier identifier;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    identifier = (hec.io.Identifier)input.readObject();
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
                hec.model.Manager manager = impl.getManager(first, identifier);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(manager);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getManagerOrder returns a raw java.util.List. Its elements are serialized along with it,
        // so each element type must itself be serializable for the write to succeed.
        case 29:
            {
                call.releaseInputStream();
                java.util.List managerOrder = impl.getManagerOrder();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(managerOrder);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getManagers takes no arguments and returns a ManagerProxyList; setManagers in case 74
        // sends the same type back with a leading String.
        case 30:
            {
                call.releaseInputStream();
                hec.model.ManagerProxyList managers = impl.getManagers();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(managers);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getManagersModifiedTime takes a single Identifier, without the leading String most
        // methods here take, and returns a primitive long through writeLong.
        case 31:
            {
                hec.io.Identifier identifier;
                try
                {
                    ObjectInput input = call.getInputStream();
                    identifier = (hec.io.Identifier)input.readObject();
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
                long modifiedTime = impl.getManagersModifiedTime(identifier);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeLong(modifiedTime);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getMaps takes no arguments and returns a raw Vector. Its setter in case 76 receives a
        // Vector the same way, through readObject and a cast.
        case 32:
            {
                call.releaseInputStream();
                java.util.Vector maps = impl.getMaps();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(maps);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getModelInputPathnames takes one String and returns a Vector written as an object.
        case 33:
            {
                String argument;
                try
                {
                    ObjectInput input = call.getInputStream();
                    argument = (String)input.readObject();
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
                java.util.Vector pathnames = impl.getModelInputPathnames(argument);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(pathnames);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getName takes no arguments and returns a String written as an object.
        case 34:
            {
                call.releaseInputStream();
                String name = impl.getName();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(name);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getNextManagerIndex returns a primitive int through writeInt, so the value crosses the
        // connection without being boxed.
        case 35:
            {
                call.releaseInputStream();
                int nextManagerIndex = impl.getNextManagerIndex();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeInt(nextManagerIndex);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getOpenChildWorkspaces takes no arguments and returns a Vector; getChildWorkspace in
        // case 14 fetches a single child by a String instead.
        case 36:
            {
                call.releaseInputStream();
                java.util.Vector openChildWorkspaces = impl.getOpenChildWorkspaces();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(openChildWorkspaces);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getParentTitleName takes no arguments and returns a String written as an object.
        case 37:
            {
                call.releaseInputStream();
                String parentTitleName = impl.getParentTitleName();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(parentTitleName);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getProperty reads a single String, passes it as the key, and returns the String that the
        // workspace gives for that key.
        case 38:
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
                String property = impl.getProperty(key);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(property);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getRelativePath takes one String path and returns a String. It has the same shape as
        // makeAbsolutePath in case 53 and isFullPath in case 49, except that isFullPath returns a
        // boolean.
        case 39:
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
                String relativePath = impl.getRelativePath(path);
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

        // getRemoteFileIDList reads three Strings in signature order and returns a Vector. All
        // three are untyped Strings on the wire, so their order is the only thing that gives each
        // one its meaning.
        case 40:
            {
                String first;
                String second;
                String third;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    second = (String)input.readObject();
                    third = (String)input.readObject();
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
                // first, second and third are passed in the order they were read; any change to
                // the read order would silently mix up the parameters, because every cast succeeds
                // on a String.
                java.util.Vector remoteFileIds = impl.getRemoteFileIDList(first, second, third);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(remoteFileIds);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getTimeZone takes no arguments and returns a java.util.TimeZone, which is serialized as
        // an object.
        case 41:
            {
                call.releaseInputStream();
                java.util.TimeZone timeZone = impl.getTimeZone();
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

        // getTitleName takes no arguments and returns a String; getParentTitleName in case 37 has
        // the same shape.
        case 42:
            {
                call.releaseInputStream();
                String titleName = impl.getTitleName();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(titleName);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getUnitSystem returns a primitive int through writeInt.
        case 43:
            {
                call.releaseInputStream();
                int unitSystem = impl.getUnitSystem();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeInt(unitSystem);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getUrl takes no arguments and returns a String written as an object.
        case 44:
            {
                call.releaseInputStream();
                String url = impl.getUrl();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(url);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getUsers takes no arguments and returns a Vector written as an object.
        case 45:
            {
                call.releaseInputStream();
                java.util.Vector users = impl.getUsers();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(users);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getWorkspaceFile takes no arguments and returns a String written as an object.
        case 46:
            {
                call.releaseInputStream();
                String workspaceFile = impl.getWorkspaceFile();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(workspaceFile);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getWorkspacePath takes no arguments and returns a String written as an object.
        case 47:
            {
                call.releaseInputStream();
                String workspacePath = impl.getWorkspacePath();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(workspacePath);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // getWorkspaceType takes no arguments and returns a String written as an object.
        case 48:
            {
                call.releaseInputStream();
                String workspaceType = impl.getWorkspaceType();
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(workspaceType);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // isFullPath takes one String and returns a boolean sent as a primitive with writeBoolean.
        case 49:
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
                boolean fullPath = impl.isFullPath(path);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(fullPath);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // The one-argument list overload reads a single String and returns a String array. The
        // whole array goes out as one object, so the receiving side gets it back with a single
        // read.
        case 50:
            {
                String argument;
                try
                {
                    ObjectInput input = call.getInputStream();
                    argument = (String)input.readObject();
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
                // The array variable is declared in the older bracket-after-name form, and its
                // type is String[] as usual.
                String entries[] = impl.list(argument);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(entries);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // The two-argument list overload has its own index, separate from case 50. Nothing here
        // infers the overload from the number of arguments sent, so the index alone decides
        // whether one or two Strings are read.
        case 51:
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
                String entries[] = impl.list(first, second);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(entries);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // lnSeparator takes no arguments and returns a String written as an object.
        case 52:
            {
                call.releaseInputStream();
                String separator = impl.lnSeparator();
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

        // makeAbsolutePath takes one String and returns a String written as an object.
        case 53:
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
                String absolutePath = impl.makeAbsolutePath(path);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(absolutePath);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // newFile reads a String and an Identifier and returns a new Identifier object from the
        // workspace.
        case 54:
            {
                String first;
                hec.io.Identifier identifier;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    identifier = (hec.io.Identifier)input.readObject();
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
                hec.io.Identifier fileIdentifier = impl.newFile(first, identifier);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(fileIdentifier);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // newWorkspace reads an Identifier first and then a String. This is the reverse of most
        // cases here, where the String comes first, so the two reads must stay in this order.
        case 55:
            {
                hec.io.Identifier identifier;
                String second;
                try
                {
                    ObjectInput input = call.getInputStream();
                    identifier = (hec.io.Identifier)input.readObject();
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
                // The returned RmiWorkspace is written below like the result of getChildWorkspace
                // in case 14.
                hec.csinterface.RmiWorkspace workspace = impl.newWorkspace(identifier, second);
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

        // This openFile overload takes a String and an Identifier and returns an Identifier; case
        // 57 is the overload whose second argument is a String.
        case 56:
            {
                String first;
                hec.io.Identifier identifier;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    identifier = (hec.io.Identifier)input.readObject();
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
                hec.io.Identifier fileIdentifier = impl.openFile(first, identifier);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(fileIdentifier);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // This openFile overload reads two Strings and returns an Identifier. It is kept apart
        // from case 56 only by its index, since the second argument's type is not checked before
        // the cast.
        case 57:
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
                hec.io.Identifier fileIdentifier = impl.openFile(first, second);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeObject(fileIdentifier);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // openWorkspace reads an Identifier and then a String, the same order as newWorkspace in
        // case 55, and returns an RmiWorkspace.
        case 58:
            {
                hec.io.Identifier identifier;
                String second;
                try
                {
                    ObjectInput input = call.getInputStream();
                    identifier = (hec.io.Identifier)input.readObject();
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
                hec.csinterface.RmiWorkspace workspace = impl.openWorkspace(identifier, second);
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

        // removeCallBack reads the same single RmiWkspCallBack argument as addCallBack in case 0
        // and returns nothing.
        case 59:
            {
                hec.csinterface.RmiWkspCallBack callBack;
                try
                {
                    ObjectInput input = call.getInputStream();
                    callBack = (hec.csinterface.RmiWkspCallBack)input.readObject();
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
                impl.removeCallBack(callBack);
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

        // This removeManager overload takes a String and an Identifier and returns a boolean
        // written as a primitive.
        case 60:
            {
                String first;
                hec.io.Identifier identifier;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    identifier = (hec.io.Identifier)input.readObject();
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
                boolean result = impl.removeManager(first, identifier);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // This removeManager overload takes a String and a ManagerProxy and is void, so unlike
        // case 60 no value follows the reply header.
        case 61:
            {
                String first;
                hec.model.ManagerProxy managerProxy;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    managerProxy = (hec.model.ManagerProxy)input.readObject();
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
                // The call's result type is void, so nothing is captured; the overload is fixed by
                // this case number and not by the runtime type of managerProxy.
                impl.removeManager(first, managerProxy);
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

        // removeMap mirrors addMap in case 2: it takes a String and a MapIdentifier and returns a
        // boolean.
        case 62:
            {
                String first;
                hec.map.MapIdentifier mapIdentifier;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    mapIdentifier = (hec.map.MapIdentifier)input.readObject();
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
                boolean result = impl.removeMap(first, mapIdentifier);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // removeUser takes one String and, unlike addUser in case 3, returns nothing.
        case 63:
            {
                String user;
                try
                {
                    ObjectInput input = call.getInputStream();
                    user = (String)input.readObject();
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
                impl.removeUser(user);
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

        // renameManager reads five values in signature order: three Strings, a primitive int, and
        // an Identifier. The int sits between objects in the stream, so the reads must follow that
        // exact sequence.
        case 64:
            {
                String first;
                String second;
                String third;
                int index;
                hec.io.Identifier identifier;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    second = (String)input.readObject();
                    third = (String)input.readObject();
                    // The int travels as a primitive, so it must be read with readInt at exactly
                    // this position. Reading it as an object, or moving this line, would misalign
                    // every value read after it.
                    index = input.readInt();
                    identifier = (hec.io.Identifier)input.readObject();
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
                boolean result = impl.renameManager(first, second, third, index, identifier);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // saveWorkspace takes one String and returns nothing, so only the success header is sent
        // back.
        case 65:
            {
                String argument;
                try
                {
                    ObjectInput input = call.getInputStream();
                    argument = (String)input.readObject();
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
                impl.saveWorkspace(argument);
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

        // setCoordSys reads a String and then a CoordinateInfo, and returns a boolean written as a
        // primitive.
        case 66:
            {
                String first;
                hec.map.transform.CoordinateInfo coordinateInfo;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    coordinateInfo = (hec.map.transform.CoordinateInfo)input.readObject();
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
                boolean result = impl.setCoordSys(first, coordinateInfo);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // setDescription reads two Strings, the leading one and then the description, and returns
        // nothing.
        case 67:
            {
                String first;
                String description;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    description = (String)input.readObject();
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
                impl.setDescription(first, description);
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

        // setError reads two Strings, the leading one and then the error text, and returns
        // nothing.
        case 68:
            {
                String first;
                String error;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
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
                impl.setError(first, error);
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

        // setExtents reads a String and then a WorldRect, and returns a boolean written as a
        // primitive.
        case 69:
            {
                String first;
                hec.map.WorldRect extents;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    extents = (hec.map.WorldRect)input.readObject();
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
                boolean result = impl.setExtents(first, extents);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // setGrowToExtents reads a String and then a primitive boolean, and returns a boolean.
        case 70:
            {
                String first;
                boolean growToExtents;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    // The flag arrives as a primitive, so it is read with readBoolean rather than
                    // readObject, matching how getGrowToExtents in case 24 sends it.
                    growToExtents = input.readBoolean();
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
                boolean result = impl.setGrowToExtents(first, growToExtents);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // setIconQualityInformation is the only set method here that takes a single String with no
        // leading String; it returns nothing.
        case 71:
            {
                String information;
                try
                {
                    ObjectInput input = call.getInputStream();
                    information = (String)input.readObject();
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
                impl.setIconQualityInformation(information);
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

        // setIdentifier reads a String and then an Identifier, and returns nothing.
        case 72:
            {
                String first;
                hec.io.Identifier identifier;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    identifier = (hec.io.Identifier)input.readObject();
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
                impl.setIdentifier(first, identifier);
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

        // setManagerOrder reads a String and then a raw List. The cast checks only that the object
        // is a List; the element types are not inspected before the call.
        case 73:
            {
                String first;
                java.util.List managerOrder;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    managerOrder = (java.util.List)input.readObject();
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
                boolean result = impl.setManagerOrder(first, managerOrder);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // setManagers reads a String and then a ManagerProxyList, and returns nothing.
        case 74:
            {
                String first;
                hec.model.ManagerProxyList managers;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    managers = (hec.model.ManagerProxyList)input.readObject();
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
                impl.setManagers(first, managers);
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

        // setManagersModifiedTime reads a String, an Identifier, and then a primitive long. The
        // long comes last, so readLong must follow both object reads.
        case 75:
            {
                String first;
                hec.io.Identifier identifier;
                long modifiedTime;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    identifier = (hec.io.Identifier)input.readObject();
                    modifiedTime = input.readLong();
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
                // The boolean result goes back as a primitive; getManagersModifiedTime in case 31
                // reads the stored time without the leading String.
                boolean result = impl.setManagersModifiedTime(first, identifier, modifiedTime);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // setMaps reads a String and then a raw Vector; as with setManagerOrder, the cast checks
        // only the container type, not its elements.
        case 76:
            {
                String first;
                java.util.Vector maps;
                try
                {
                    ObjectInput input = call.getInputStream();
                    first = (String)input.readObject();
                    maps = (java.util.Vector)input.readObject();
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
                boolean result = impl.setMaps(first, maps);
                try
                {
                    ObjectOutput output = call.getResultStream(true);
                    output.writeBoolean(result);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

        // Reached only when a non-negative operation number above 76 arrives with the matching
        // interface hash. Calls addressed by hash never get here, because the chain maps every
        // hash it accepts to an index from 0 to 76.
        default:
            // Thrown before any stream is touched, so neither the input release nor the result
            // stream happens for an unknown number.
            throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns the method signatures in operation-number order, the same order that dispatch uses.
     */
    public Operation[] getOperations()
    {
        // The array is cloned so a caller that reorders or overwrites entries cannot change the
        // numbering dispatch relies on. The clone is shallow, so the Operation objects themselves
        // are shared.
        return operations.clone();
    }
}
