/*
 * Receives remote calls aimed at a workspace server, runs the requested workspace method on a
 * HecRmiWorkspaceImpl, and sends the outcome back over the same call. dispatch first works out an
 * index into a table of 79 operations. It does this either by matching a per-method hash when the
 * caller sends a negative operation number, or by checking one interface-wide hash when the caller
 * sends the index itself. Each switch case then reads the arguments in declared order, releases
 * the input stream, invokes the server, opens the result stream as a normal return and writes the
 * value, if there is one. The operations table, the hash chain and the switch share one numbering,
 * which follows the alphabetical order of the method names, so an added or reordered method must
 * be changed in all three places together. getOperations hands out a copy of the table.
 */
package hec.server;

import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Implements the RMI Skeleton contract, so each incoming call comes in through dispatch with
 * everything it needs passed as parameters. The only fields are static and final, so concurrent
 * calls share no per-call state through this object.
 */
public final class HecRmiWorkspaceImpl_Skel
        implements Skeleton
{
    /**
     * Signature table indexed by operation number: position N describes the method that case N of
     * dispatch handles and that the Nth branch of the hash chain selects. The overloads of list,
     * openFile and removeManager sit next to each other and differ only in parameter types, so
     * their index tells them apart, not their name. Inserting an entry shifts every later index.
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
        new Operation("hec.csinterface.RmiWorkspace getBaseWorkspace()"),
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
        new Operation("void setBaseWorkspace(hec.csinterface.RmiWorkspace)"),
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
     * Single hash standing for the whole operation list. dispatch compares it only when the caller
     * sends a non-negative operation number, so a caller built against a different list is refused
     * before any argument is read.
     */
    private static final long interfaceHash = 3904634505473857575L;
    
    /**
     * Entry point for every incoming call: obj is the target server, call carries the argument and
     * result streams, and opnum with hash identify the method. A failure while reading arguments
     * becomes UnmarshalException, and a failure while opening or writing the result becomes
     * MarshalException. Anything the server method itself throws leaves dispatch unchanged,
     * because every invocation line sits outside the try blocks.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws java.lang.Exception
    {
        // A negative opnum means the caller named the method by its hash instead of by index, and
        // the chain below turns that hash back into the index the switch uses. For example, opnum
        // -1 with hash 193374839741874214 ends at opnum 17, so case 17 runs getCurrentTime and
        // writes its long.
        if (opnum < 0) {
            // Constants are tested in index order, from 0 up to 78. They must all differ, or an
            // earlier branch would capture calls meant for a later method.
            if (hash == 9001425907151767461L) {
                opnum = 0;
            } else if (hash == 1853130223806751712L) {
                opnum = 1;
            } else if (hash == -2798471454396605103L) {
                opnum = 2;
            } else if (hash == 6307525100797139905L) {
                opnum = 3;
            } else if (hash == -1431566109810186969L) {
                opnum = 4;
            } else if (hash == -3651597241560974382L) {
                opnum = 5;
            } else if (hash == 4148939451609066803L) {
                opnum = 6;
            } else if (hash == -9142154438592197664L) {
                opnum = 7;
            } else if (hash == 2208485862710119237L) {
                opnum = 8;
            } else if (hash == -1321166395269742626L) {
                opnum = 9;
            } else if (hash == -7260632013777598878L) {
                opnum = 10;
            } else if (hash == -7281795922955453531L) {
                opnum = 11;
            } else if (hash == 2739834709957017623L) {
                opnum = 12;
            } else if (hash == 7914114139058775165L) {
                opnum = 13;
            } else if (hash == -746001107684548944L) {
                opnum = 14;
            } else if (hash == -9143106404794298942L) {
                opnum = 15;
            } else if (hash == 4733535224681928071L) {
                opnum = 16;
            } else if (hash == 193374839741874214L) {
                opnum = 17;
            } else if (hash == 5312532588901242755L) {
                opnum = 18;
            } else if (hash == 6250034220039896636L) {
                opnum = 19;
            } else if (hash == 6422245352532609268L) {
                opnum = 20;
            } else if (hash == 336202968948245286L) {
                opnum = 21;
            } else if (hash == -1242358277900921627L) {
                opnum = 22;
            } else if (hash == -4550150962096284958L) {
                opnum = 23;
            } else if (hash == 7598059590816326980L) {
                opnum = 24;
            } else if (hash == 5955303757554793284L) {
                opnum = 25;
            } else if (hash == -6615668099628413686L) {
                opnum = 26;
            } else if (hash == -5084228725987738054L) {
                opnum = 27;
            } else if (hash == 5286113507560349541L) {
                opnum = 28;
            } else if (hash == 781421558982788308L) {
                opnum = 29;
            } else if (hash == 2513453411692680872L) {
                opnum = 30;
            } else if (hash == -8230371763325241389L) {
                opnum = 31;
            } else if (hash == -2841202757042715258L) {
                opnum = 32;
            } else if (hash == -5065196026583124487L) {
                opnum = 33;
            } else if (hash == -6476035789843537804L) {
                opnum = 34;
            } else if (hash == 6317137956467216454L) {
                opnum = 35;
            } else if (hash == -1974581817603046555L) {
                opnum = 36;
            } else if (hash == 3466447994735525349L) {
                opnum = 37;
            } else if (hash == -5289720497765072677L) {
                opnum = 38;
            } else if (hash == 77249282285080913L) {
                opnum = 39;
            } else if (hash == -137122826806963108L) {
                opnum = 40;
            } else if (hash == 3903895663090815372L) {
                opnum = 41;
            } else if (hash == 7274813919905420205L) {
                opnum = 42;
            } else if (hash == -6615664742844254279L) {
                opnum = 43;
            } else if (hash == -4178119653050966808L) {
                opnum = 44;
            } else if (hash == -3916922505016776705L) {
                opnum = 45;
            } else if (hash == 6701517281936087850L) {
                opnum = 46;
            } else if (hash == -185146402110256257L) {
                opnum = 47;
            } else if (hash == -7406516271249527296L) {
                opnum = 48;
            } else if (hash == 1681989045235167470L) {
                opnum = 49;
            } else if (hash == 5427398178676787568L) {
                opnum = 50;
            } else if (hash == -6602527087915450038L) {
                // Indices 51 and 52 are the two list overloads, so for these two only the hash
                // decides which argument layout the switch will read.
                opnum = 51;
            } else if (hash == -1012913575507064581L) {
                opnum = 52;
            } else if (hash == 7297370105066904980L) {
                opnum = 53;
            } else if (hash == -1427529726160393472L) {
                opnum = 54;
            } else if (hash == -5668214729064388059L) {
                opnum = 55;
            } else if (hash == -4629525099097237917L) {
                opnum = 56;
            } else if (hash == -5558650362786078353L) {
                // Indices 57 and 58 are both openFile; they are separated here only by their
                // hashes, and further down only by the case that reads a second String instead of
                // an Identifier.
                opnum = 57;
            } else if (hash == 1404992004320575657L) {
                opnum = 58;
            } else if (hash == 8058582969277682780L) {
                opnum = 59;
            } else if (hash == 8222824267670790216L) {
                opnum = 60;
            } else if (hash == -5016847682726985849L) {
                // Indices 61 and 62 are both removeManager. They differ in parameter type and in
                // return type, so choosing the wrong one would also change what is written back.
                opnum = 61;
            } else if (hash == 4491077346770999635L) {
                opnum = 62;
            } else if (hash == -6599565064976308148L) {
                opnum = 63;
            } else if (hash == -1295514908828761734L) {
                opnum = 64;
            } else if (hash == 7755790186720188421L) {
                opnum = 65;
            } else if (hash == -1810560820106948039L) {
                opnum = 66;
            } else if (hash == -4172557599963017222L) {
                opnum = 67;
            } else if (hash == 8112774820591352658L) {
                opnum = 68;
            } else if (hash == -6236409455649635751L) {
                opnum = 69;
            } else if (hash == -4476279683954915241L) {
                opnum = 70;
            } else if (hash == -3429518947343375607L) {
                opnum = 71;
            } else if (hash == 1391994543251076450L) {
                opnum = 72;
            } else if (hash == -5564726589210513840L) {
                opnum = 73;
            } else if (hash == 4007852225473318935L) {
                opnum = 74;
            } else if (hash == 8933034069257089264L) {
                opnum = 75;
            } else if (hash == 8174136275517473547L) {
                opnum = 76;
            } else if (hash == 1020730287094727975L) {
                opnum = 77;
            } else if (hash == 7108126223464768290L) {
                opnum = 78;
            } else {
                // A hash that matches none of the 79 constants is rejected before the input stream
                // is touched and before obj is cast, so no argument is read and no server method
                // runs.
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // With a non-negative opnum the index is taken as given, guarded only by the interface
            // hash. An out-of-range index still passes this check when the hash matches and is
            // caught later by the default case. For example, opnum 5 with a matching hash goes
            // straight to case 5 and changeName.
            if (hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
            
        }
        
        // Fails with ClassCastException if obj is any other Remote type. Because the cast comes
        // after the hash checks, a bad hash is reported first.
        HecRmiWorkspaceImpl server = (HecRmiWorkspaceImpl) obj;
        // Every case has the same shape. Arguments are read in exactly the order the method
        // declares them, since the stream carries them without names. The input stream is
        // released, in a finally block when arguments are read, before the server is called.
        // getResultStream(true) then marks a normal return before any value is written.
        switch (opnum) {
        // A callback object is read and handed to addCallBack. Void methods like this one still
        // open the result stream, so the caller gets a normal-return marker with no value after
        // it.
        case 0: // addCallBack(RmiWkspCallBack)
        {
            hec.csinterface.RmiWkspCallBack $param_RmiWkspCallBack_1;
            try {
                ObjectInput in = call.getInputStream();
                // readObject yields null if null was sent, and the cast passes null through, so
                // the server method can receive null. A value of another class instead throws
                // ClassCastException, which neither catch clause covers, so it leaves dispatch
                // after the finally block runs.
                $param_RmiWkspCallBack_1 =
                    (hec.csinterface.RmiWkspCallBack) in.readObject();
            } catch (java.io.IOException e) {
                // IOException and ClassNotFoundException, such as a class this side cannot load,
                // are wrapped with the cause kept, so the underlying failure stays visible to
                // whoever handles the UnmarshalException.
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                // Releasing the stream here, before the server method runs, frees the input side
                // even when reading failed part way through the arguments.
                call.releaseInputStream();
            }
            // Called with no surrounding try, so an exception from addCallBack skips the
            // getResultStream call below and no normal-return marker is written.
            server.addCallBack($param_RmiWkspCallBack_1);
            try {
                // The true argument marks the reply as a normal return. Nothing is written to the
                // stream it returns because addCallBack has no value.
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a String and then a ManagerProxy, in that order, and passes both to addManager.
        // Only the normal-return marker goes back, so the caller learns of a failure only through
        // an exception.
        case 1: // addManager(String, ManagerProxy)
        {
            String $param_String_1;
            hec.model.ManagerProxy $param_ManagerProxy_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_ManagerProxy_2 = (hec.model.ManagerProxy) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.addManager($param_String_1, $param_ManagerProxy_2);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a String and a MapIdentifier for addMap. The boolean result is written with
        // writeBoolean as a raw primitive, not as a Boolean object, so the caller must read it
        // back with readBoolean.
        case 2: // addMap(String, MapIdentifier)
        {
            String $param_String_1;
            hec.map.MapIdentifier $param_MapIdentifier_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_MapIdentifier_2 =
                    (hec.map.MapIdentifier) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result = server.addMap($param_String_1, $param_MapIdentifier_2);
            try {
                // The result stream has to be obtained before the value can be written; an
                // IOException from either step becomes MarshalException after addMap has already
                // run.
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Takes a single String argument. The boolean from addUser is written raw, the same way as
        // in case 2.
        case 3: // addUser(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result = server.addUser($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Both arguments are Strings and are told apart only by position: the first one read
        // becomes the first parameter of addWorkspaceMapping.
        case 4: // addWorkspaceMapping(String, String)
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.addWorkspaceMapping($param_String_1, $param_String_2);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Same two-String layout as case 4. Swapping the read order would silently swap the
        // arguments of changeName, because both casts would still succeed.
        case 5: // changeName(String, String)
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.changeName($param_String_1, $param_String_2);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads one String for checkUser and sends its boolean back raw with writeBoolean.
        case 6: // checkUser(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result = server.checkUser($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // closeWorkspace takes one String and returns nothing beyond the normal-return marker.
        case 7: // closeWorkspace(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.closeWorkspace($param_String_1);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Three arguments are read in order: a String and then two Identifiers. The two
        // Identifiers have the same type, so only their position decides which one copyFile
        // receives as second and which as third.
        case 8: // copyFile(String, Identifier, Identifier)
        {
            String $param_String_1;
            hec.io.Identifier $param_Identifier_2;
            hec.io.Identifier $param_Identifier_3;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_Identifier_2 = (hec.io.Identifier) in.readObject();
                $param_Identifier_3 = (hec.io.Identifier) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result =
                server.copyFile($param_String_1, $param_Identifier_2,
                                $param_Identifier_3);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Five arguments, with the AltItem fourth among Strings. The AltItem result is written as
        // an object, so a null from copyModelAltTo reaches the caller as null.
        case 9: // copyModelAltTo(String, String, String, AltItem, String)
        {
            String $param_String_1;
            String $param_String_2;
            String $param_String_3;
            hec.model.AltItem $param_AltItem_4;
            String $param_String_5;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
                $param_String_3 = (String) in.readObject();
                $param_AltItem_4 = (hec.model.AltItem) in.readObject();
                $param_String_5 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            hec.model.AltItem $result =
                server.copyModelAltTo($param_String_1, $param_String_2,
                                      $param_String_3, $param_AltItem_4,
                                      $param_String_5);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // With no arguments, the input stream is released at once without being read. The
        // container returned by createDataListContainer is written with writeObject.
        case 10: // createDataListContainer()
        {
            // Released even though nothing is read, so the input side is closed before the server
            // method runs, as in cases that do take arguments.
            call.releaseInputStream();
            hec.csinterface.RmiDataListContainer $result =
                server.createDataListContainer();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // A String and an Identifier go to deleteFile, and its boolean is written raw.
        case 11: // deleteFile(String, Identifier)
        {
            String $param_String_1;
            hec.io.Identifier $param_Identifier_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_Identifier_2 = (hec.io.Identifier) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result =
                server.deleteFile($param_String_1, $param_Identifier_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The one String is passed to exec exactly as read, and the boolean result is written raw.
        case 12: // exec(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result = server.exec($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The single argument is a WkspExportOptions object, and the ExportResults returned by
        // export is written as one object.
        case 13: // export(WkspExportOptions)
        {
            hec.model.WkspExportOptions $param_WkspExportOptions_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_WkspExportOptions_1 =
                    (hec.model.WkspExportOptions) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            hec.util.ExportResults $result =
                server.export($param_WkspExportOptions_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Takes no arguments. The RmiWorkspace from getBaseWorkspace is written with writeObject,
        // so a null result is sent as null.
        case 14: // getBaseWorkspace()
        {
            call.releaseInputStream();
            hec.csinterface.RmiWorkspace $result =
                server.getBaseWorkspace();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The String read is passed to getChildWorkspace, and its RmiWorkspace result, possibly
        // null, is written as an object.
        case 15: // getChildWorkspace(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            hec.csinterface.RmiWorkspace $result =
                server.getChildWorkspace($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Takes no arguments. The CoordinateInfo from getCoordSys goes back through writeObject.
        case 16: // getCoordSys()
        {
            call.releaseInputStream();
            hec.map.transform.CoordinateInfo $result =
                server.getCoordSys();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The long from getCurrentTime is written with writeLong as eight raw bytes, so the reader
        // must use readLong, not readObject.
        case 17: // getCurrentTime()
        {
            call.releaseInputStream();
            long $result = server.getCurrentTime();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeLong($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The RemoteWrapper from getDSSFileManager is written as an object, so what reaches the
        // caller depends on how that type serializes.
        case 18: // getDSSFileManager()
        {
            call.releaseInputStream();
            hec.server.RemoteWrapper $result = server.getDSSFileManager();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Same no-argument shape as case 10, but calls getDataList; both methods declare the same
        // RmiDataListContainer result type.
        case 19: // getDataList()
        {
            call.releaseInputStream();
            hec.csinterface.RmiDataListContainer $result =
                server.getDataList();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getDescription's String is written with writeObject, so null and the empty string stay
        // distinct for the caller.
        case 20: // getDescription()
        {
            call.releaseInputStream();
            String $result = server.getDescription();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getError returns a String, written as an object like the other String getters here.
        case 21: // getError()
        {
            call.releaseInputStream();
            String $result = server.getError();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getExtents returns a WorldRect, written as one object.
        case 22: // getExtents()
        {
            call.releaseInputStream();
            hec.map.WorldRect $result = server.getExtents();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The RmiFileManager from getFileManager is written with writeObject.
        case 23: // getFileManager()
        {
            call.releaseInputStream();
            hec.csinterface.RmiFileManager $result = server.getFileManager();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The int from getGmtOffset is written with writeInt as four raw bytes, and a negative
        // value travels unchanged.
        case 24: // getGmtOffset()
        {
            call.releaseInputStream();
            int $result = server.getGmtOffset();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeInt($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getGrowToExtents takes nothing and sends its boolean back raw; the setter with the
        // matching name sits at index 72.
        case 25: // getGrowToExtents()
        {
            call.releaseInputStream();
            boolean $result = server.getGrowToExtents();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getIconQualityInformation's String is written as an object.
        case 26: // getIconQualityInformation()
        {
            call.releaseInputStream();
            String $result = server.getIconQualityInformation();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The Identifier returned by getIdentifier is written as an object.
        case 27: // getIdentifier()
        {
            call.releaseInputStream();
            hec.io.Identifier $result = server.getIdentifier();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getLockedBy returns a String written as an object, so a null result arrives as null.
        case 28: // getLockedBy()
        {
            call.releaseInputStream();
            String $result = server.getLockedBy();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // A String and then an Identifier are read for getManager, and the Manager result is
        // written as one object.
        case 29: // getManager(String, Identifier)
        {
            String $param_String_1;
            hec.io.Identifier $param_Identifier_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_Identifier_2 = (hec.io.Identifier) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            hec.model.Manager $result =
                server.getManager($param_String_1, $param_Identifier_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The raw List from getManagerOrder is written as a whole. Each element must be
        // serializable, or writeObject throws an IOException that becomes MarshalException.
        case 30: // getManagerOrder()
        {
            call.releaseInputStream();
            List $result = server.getManagerOrder();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getManagers returns a ManagerProxyList, written as one object.
        case 31: // getManagers()
        {
            call.releaseInputStream();
            hec.model.ManagerProxyList $result = server.getManagers();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The only argument is an Identifier, with no leading String, unlike the other
        // identifier-taking cases here. The long result is written raw with writeLong.
        case 32: // getManagersModifiedTime(Identifier)
        {
            hec.io.Identifier $param_Identifier_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_Identifier_1 = (hec.io.Identifier) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            long $result = server.getManagersModifiedTime($param_Identifier_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeLong($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getMaps returns a Vector, written whole by writeObject, elements included.
        case 33: // getMaps()
        {
            call.releaseInputStream();
            Vector $result = server.getMaps();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // One String goes in, and the Vector from getModelInputPathnames is written as an object.
        case 34: // getModelInputPathnames(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            Vector $result =
                server.getModelInputPathnames($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getName's String is written as an object.
        case 35: // getName()
        {
            call.releaseInputStream();
            String $result = server.getName();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getNextManagerIndex returns an int, written raw with writeInt.
        case 36: // getNextManagerIndex()
        {
            call.releaseInputStream();
            int $result = server.getNextManagerIndex();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeInt($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getOpenChildWorkspaces returns a Vector, written as an object.
        case 37: // getOpenChildWorkspaces()
        {
            call.releaseInputStream();
            Vector $result = server.getOpenChildWorkspaces();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getParentTitleName's String is written as an object.
        case 38: // getParentTitleName()
        {
            call.releaseInputStream();
            String $result = server.getParentTitleName();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The String read is passed to getProperty, and its String result, possibly null, is
        // written as an object.
        case 39: // getProperty(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            String $result = server.getProperty($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getRelativePath takes one String and returns one, and both travel as objects.
        case 40: // getRelativePath(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            String $result = server.getRelativePath($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Three Strings are read in order and passed by position to getRemoteFileIDList. Since all
        // three share a type, a mismatch with the caller's write order would not be detected here.
        // The Vector result is written as an object.
        case 41: // getRemoteFileIDList(String, String, String)
        {
            String $param_String_1;
            String $param_String_2;
            String $param_String_3;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
                $param_String_3 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            Vector $result =
                server.getRemoteFileIDList($param_String_1, $param_String_2,
                                           $param_String_3);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The TimeZone from getTimeZone is sent through Java serialization as one object.
        case 42: // getTimeZone()
        {
            call.releaseInputStream();
            TimeZone $result = server.getTimeZone();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getTitleName's String is written as an object.
        case 43: // getTitleName()
        {
            call.releaseInputStream();
            String $result = server.getTitleName();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getUnitSystem returns an int, written raw with writeInt.
        case 44: // getUnitSystem()
        {
            call.releaseInputStream();
            int $result = server.getUnitSystem();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeInt($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getUrl returns a String, written as an object.
        case 45: // getUrl()
        {
            call.releaseInputStream();
            String $result = server.getUrl();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getUsers returns a Vector, written as an object.
        case 46: // getUsers()
        {
            call.releaseInputStream();
            Vector $result = server.getUsers();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getWorkspaceFile returns a String, written as an object.
        case 47: // getWorkspaceFile()
        {
            call.releaseInputStream();
            String $result = server.getWorkspaceFile();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getWorkspacePath returns a String, written as an object.
        case 48: // getWorkspacePath()
        {
            call.releaseInputStream();
            String $result = server.getWorkspacePath();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getWorkspaceType returns a String, written as an object.
        case 49: // getWorkspaceType()
        {
            call.releaseInputStream();
            String $result = server.getWorkspaceType();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // One String goes in for isFullPath, and the boolean comes back raw.
        case 50: // isFullPath(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result = server.isFullPath($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Index 51 is the one-argument list; the two-argument overload is index 52. The String
        // array is written as a single object, so a null array and an empty array reach the caller
        // as different values.
        case 51: // list(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            String[] $result = server.list($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Two Strings are read in order for the two-argument list, and the String array is
        // returned as one object.
        case 52: // list(String, String)
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            String[] $result = server.list($param_String_1, $param_String_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // lnSeparator takes nothing and returns a String, written as an object.
        case 53: // lnSeparator()
        {
            call.releaseInputStream();
            String $result = server.lnSeparator();
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // makeAbsolutePath takes one String and returns one, both sent as objects.
        case 54: // makeAbsolutePath(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            String $result = server.makeAbsolutePath($param_String_1);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // A String and then an Identifier go to newFile, whose Identifier result is written as an
        // object.
        case 55: // newFile(String, Identifier)
        {
            String $param_String_1;
            hec.io.Identifier $param_Identifier_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_Identifier_2 = (hec.io.Identifier) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            hec.io.Identifier $result =
                server.newFile($param_String_1, $param_Identifier_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The Identifier is read first and the String second, the reverse of most cases here, to
        // match the declared order of newWorkspace. The resulting RmiWorkspace is written as an
        // object.
        case 56: // newWorkspace(Identifier, String)
        {
            hec.io.Identifier $param_Identifier_1;
            String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_Identifier_1 = (hec.io.Identifier) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            hec.csinterface.RmiWorkspace $result =
                server.newWorkspace($param_Identifier_1, $param_String_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // First openFile overload, index 57: a String and then an Identifier.
        case 57: // openFile(String, Identifier)
        {
            String $param_String_1;
            hec.io.Identifier $param_Identifier_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_Identifier_2 = (hec.io.Identifier) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            hec.io.Identifier $result =
                server.openFile($param_String_1, $param_Identifier_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Second openFile overload, index 58: two Strings. Both overloads return an Identifier
        // written as an object, so only the index chosen in dispatch decides which one runs.
        case 58: // openFile(String, String)
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            hec.io.Identifier $result =
                server.openFile($param_String_1, $param_String_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Same argument order as case 56, Identifier first and String second. openWorkspace's
        // RmiWorkspace result is written as an object.
        case 59: // openWorkspace(Identifier, String)
        {
            hec.io.Identifier $param_Identifier_1;
            String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_Identifier_1 = (hec.io.Identifier) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            hec.csinterface.RmiWorkspace $result =
                server.openWorkspace($param_Identifier_1, $param_String_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a callback the same way case 0 does and passes it to removeCallBack. Only the
        // normal-return marker goes back.
        case 60: // removeCallBack(RmiWkspCallBack)
        {
            hec.csinterface.RmiWkspCallBack $param_RmiWkspCallBack_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_RmiWkspCallBack_1 =
                    (hec.csinterface.RmiWkspCallBack) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.removeCallBack($param_RmiWkspCallBack_1);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The removeManager overload taking an Identifier, index 61, returns a boolean written
        // raw.
        case 61: // removeManager(String, Identifier)
        {
            String $param_String_1;
            hec.io.Identifier $param_Identifier_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_Identifier_2 = (hec.io.Identifier) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result =
                server.removeManager($param_String_1, $param_Identifier_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The removeManager overload taking a ManagerProxy, index 62. Unlike index 61, it writes
        // no value after the normal-return marker.
        case 62: // removeManager(String, ManagerProxy)
        {
            String $param_String_1;
            hec.model.ManagerProxy $param_ManagerProxy_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_ManagerProxy_2 = (hec.model.ManagerProxy) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.removeManager($param_String_1, $param_ManagerProxy_2);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // A String and a MapIdentifier are read for removeMap, in the same layout as case 2, and
        // the boolean is written raw.
        case 63: // removeMap(String, MapIdentifier)
        {
            String $param_String_1;
            hec.map.MapIdentifier $param_MapIdentifier_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_MapIdentifier_2 =
                    (hec.map.MapIdentifier) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result =
                server.removeMap($param_String_1, $param_MapIdentifier_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // removeUser takes one String and returns nothing beyond the marker, unlike addUser in
        // case 3, which returns a boolean.
        case 64: // removeUser(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.removeUser($param_String_1);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Five arguments with a primitive in the middle: three Strings by readObject, an int by
        // readInt, then an Identifier by readObject. The caller must write the int with writeInt
        // in exactly that slot.
        case 65: // renameManager(String, String, String, int, Identifier)
        {
            String $param_String_1;
            String $param_String_2;
            String $param_String_3;
            int $param_int_4;
            hec.io.Identifier $param_Identifier_5;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
                $param_String_3 = (String) in.readObject();
                // readInt takes four raw bytes from the stream. If a boxed Integer had been
                // written in this slot, these bytes would be part of its serialized form, and the
                // following readObject would fail.
                $param_int_4 = in.readInt();
                $param_Identifier_5 = (hec.io.Identifier) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result =
                server.renameManager($param_String_1, $param_String_2,
                                     $param_String_3, $param_int_4,
                                     $param_Identifier_5);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // saveWorkspace takes one String and returns nothing.
        case 66: // saveWorkspace(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.saveWorkspace($param_String_1);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The argument has the same declared type that getBaseWorkspace returns in case 14, and it
        // is read with readObject. Nothing beyond the marker is written back.
        case 67: // setBaseWorkspace(RmiWorkspace)
        {
            hec.csinterface.RmiWorkspace $param_RmiWorkspace_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_RmiWorkspace_1 =
                    (hec.csinterface.RmiWorkspace) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.setBaseWorkspace($param_RmiWorkspace_1);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // A String and a CoordinateInfo go to setCoordSys, and the boolean result is written raw.
        case 68: // setCoordSys(String, CoordinateInfo)
        {
            String $param_String_1;
            hec.map.transform.CoordinateInfo $param_CoordinateInfo_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_CoordinateInfo_2 =
                    (hec.map.transform.CoordinateInfo) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result =
                server.setCoordSys($param_String_1, $param_CoordinateInfo_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Two Strings, matched by position, go to setDescription, and no value is returned.
        case 69: // setDescription(String, String)
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.setDescription($param_String_1, $param_String_2);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Two Strings go to setError, in the same layout as case 69.
        case 70: // setError(String, String)
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.setError($param_String_1, $param_String_2);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // A String and a WorldRect go to setExtents, whose boolean is written raw.
        case 71: // setExtents(String, WorldRect)
        {
            String $param_String_1;
            hec.map.WorldRect $param_WorldRect_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_WorldRect_2 =
                    (hec.map.WorldRect) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result =
                server.setExtents($param_String_1, $param_WorldRect_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The second argument is a primitive boolean read with readBoolean after the String
        // object. The boolean result is written raw.
        case 72: // setGrowToExtents(String, boolean)
        {
            String $param_String_1;
            boolean $param_boolean_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                // Must match a writeBoolean on the calling side; a Boolean object in this position
                // would not be read correctly by readBoolean.
                $param_boolean_2 = in.readBoolean();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result =
                server.setGrowToExtents($param_String_1, $param_boolean_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // setIconQualityInformation takes only one String and returns no value.
        case 73: // setIconQualityInformation(String)
        {
            String $param_String_1;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.setIconQualityInformation($param_String_1);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // A String and an Identifier go to setIdentifier, and nothing is returned.
        case 74: // setIdentifier(String, Identifier)
        {
            String $param_String_1;
            hec.io.Identifier $param_Identifier_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_Identifier_2 = (hec.io.Identifier) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.setIdentifier($param_String_1, $param_Identifier_2);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The List is read as a raw type: the cast checks only that the object is a List, not what
        // its elements are, so element types are left to setManagerOrder.
        case 75: // setManagerOrder(String, List)
        {
            String $param_String_1;
            List $param_List_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_List_2 = (List) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result =
                server.setManagerOrder($param_String_1, $param_List_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // A String and a ManagerProxyList go to setManagers, with no return value.
        case 76: // setManagers(String, ManagerProxyList)
        {
            String $param_String_1;
            hec.model.ManagerProxyList $param_ManagerProxyList_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_ManagerProxyList_2 =
                    (hec.model.ManagerProxyList) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            server.setManagers($param_String_1, $param_ManagerProxyList_2);
            try {
                call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // A String and an Identifier are read as objects, then a long last with readLong. The
        // boolean from setManagersModifiedTime is written raw.
        case 77: // setManagersModifiedTime(String, Identifier, long)
        {
            String $param_String_1;
            hec.io.Identifier $param_Identifier_2;
            long $param_long_3;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_Identifier_2 = (hec.io.Identifier) in.readObject();
                // The long comes after both objects, so the caller must write it last and as a
                // primitive, or the object reads above would consume bytes meant for it.
                $param_long_3 = in.readLong();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result =
                server.setManagersModifiedTime($param_String_1, $param_Identifier_2,
                                               $param_long_3);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The Vector is read as a raw type, like the List in case 75, and its elements are not
        // checked here. The boolean from setMaps is written raw.
        case 78: // setMaps(String, Vector)
        {
            String $param_String_1;
            Vector $param_Vector_2;
            try {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_Vector_2 = (Vector) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            boolean $result =
                server.setMaps($param_String_1, $param_Vector_2);
            try {
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reached only when a non-negative opnum passed the interface hash check but lies outside
        // 0 to 78, for example opnum 79. No argument is read and no server method runs.
        default:
            throw new UnmarshalException("invalid method number");
        }
    }
    
    /**
     * Returns a copy of the table, so callers cannot reorder or replace entries in the shared
     * static array that defines the numbering. The copy is shallow, so the Operation objects
     * themselves are shared.
     */
    public Operation[] getOperations() {
        return operations.clone();
    }
}
