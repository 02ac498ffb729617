/*
 * Receives remote calls for a HecDssMapVueRmiWorkspaceImpl object through the skeleton-based RMI
 * dispatch protocol. dispatch first turns each incoming call into a method number from 0 to 78. It
 * then reads that method's arguments from the call's input stream, calls the matching method on
 * the workspace object, and writes any return value to the call's result stream. The static
 * operations table, the hash chain and the switch all use one numbering, so a table position, its
 * hash branch and its case must stay aligned. Every case runs the same steps in the same order:
 * read the arguments, release the input, call the server, then request the result stream.
 */
package hec.dssmapgui.server;

import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.model.AltItem;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.TimeWindow;
import hec.model.WkspExportOptions;
import hec.server.RemoteWrapper;
import hec.util.ExportResults;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.Remote;
import java.rmi.server.RemoteCall;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Keeps only static tables and holds no reference to a workspace; the target object comes in with
 * each dispatch call. As a result, the same skeleton code serves whichever workspace instance the
 * RMI runtime passes in.
 */
public final class HecDssMapVueRmiWorkspaceImpl_Skel implements java.rmi.server.Skeleton {

    /**
     * Signature strings indexed by method number: entry i describes the method that case i of
     * dispatch calls. For example, index 10 is createDataListContainer, and case 10 calls it with
     * no arguments. Overloads such as the two list, openFile and removeManager entries have
     * separate indices, so the parameter types in the string tell them apart, not the name.
     * Changing the order of this table without changing the switch in the same way would make
     * getOperations report the wrong signature for a number.
     */
    private static final java.rmi.server.Operation[] operations = {
            new java.rmi.server.Operation("void addCallBack(hec.csinterface.RmiWkspCallBack)"),
            new java.rmi.server.Operation(
                    "void addManager(java.lang.String, hec.model.ManagerProxy)"),
            new java.rmi.server.Operation("boolean addMap(java.lang.String, hec.map.MapIdentifier)"),
            new java.rmi.server.Operation("boolean addUser(java.lang.String)"),
            new java.rmi.server.Operation(
                    "void addWorkspaceMapping(java.lang.String, java.lang.String)"),
            new java.rmi.server.Operation(
                    "void changeName(java.lang.String, java.lang.String)"),
            new java.rmi.server.Operation("boolean checkUser(java.lang.String)"),
            new java.rmi.server.Operation("void closeWorkspace(java.lang.String)"),
            new java.rmi.server.Operation(
                    "boolean copyFile(java.lang.String, hec.io.Identifier, hec.io.Identifier)"),
            new java.rmi.server.Operation(
                    "hec.model.AltItem copyModelAltTo(java.lang.String, java.lang.String, java.lang.String, hec.model.AltItem, java.lang.String)"),
            new java.rmi.server.Operation("hec.csinterface.RmiDataListContainer createDataListContainer()"),
            new java.rmi.server.Operation(
                    "boolean deleteFile(java.lang.String, hec.io.Identifier)"),
            new java.rmi.server.Operation("boolean exec(java.lang.String)"),
            new java.rmi.server.Operation(
                    "hec.util.ExportResults export(hec.model.WkspExportOptions)"),
            new java.rmi.server.Operation("hec.csinterface.RmiWorkspace getChildWorkspace(java.lang.String)"),
            new java.rmi.server.Operation("hec.map.transform.CoordinateInfo getCoordSys()"),
            new java.rmi.server.Operation("long getCurrentTime()"),
            new java.rmi.server.Operation("hec.server.RemoteWrapper getDSSFileManager()"),
            new java.rmi.server.Operation("hec.csinterface.RmiDataListContainer getDataList()"),
            new java.rmi.server.Operation("java.lang.String getDescription()"),
            new java.rmi.server.Operation("java.lang.String getError()"),
            new java.rmi.server.Operation("hec.map.WorldRect getExtents()"),
            new java.rmi.server.Operation("hec.csinterface.RmiFileManager getFileManager()"),
            new java.rmi.server.Operation("int getGmtOffset()"),
            new java.rmi.server.Operation("boolean getGrowToExtents()"),
            new java.rmi.server.Operation("java.lang.String getIconQualityInformation()"),
            new java.rmi.server.Operation("hec.io.Identifier getIdentifier()"),
            new java.rmi.server.Operation("java.lang.String getLockedBy()"),
            new java.rmi.server.Operation(
                    "hec.model.Manager getManager(java.lang.String, hec.io.Identifier)"),
            new java.rmi.server.Operation("java.util.List getManagerOrder()"),
            new java.rmi.server.Operation("hec.model.ManagerProxyList getManagers()"),
            new java.rmi.server.Operation("long getManagersModifiedTime(hec.io.Identifier)"),
            new java.rmi.server.Operation("java.util.Vector getMaps()"),
            new java.rmi.server.Operation("java.util.Vector getModelInputPathnames(java.lang.String)"),
            new java.rmi.server.Operation("java.lang.String getName()"),
            new java.rmi.server.Operation("int getNextManagerIndex()"),
            new java.rmi.server.Operation("java.util.Vector getOpenChildWorkspaces()"),
            new java.rmi.server.Operation("java.lang.String getParentTitleName()"),
            new java.rmi.server.Operation(
                    "java.lang.String getProperty(java.lang.String)"),
            new java.rmi.server.Operation("java.lang.String getRelativePath(java.lang.String)"),
            new java.rmi.server.Operation(
                    "java.util.Vector getRemoteFileIDList(java.lang.String, java.lang.String, java.lang.String)"),
            new java.rmi.server.Operation("hec.model.TimeWindow getTimeWindow()"),
            new java.rmi.server.Operation("java.util.TimeZone getTimeZone()"),
            new java.rmi.server.Operation("java.lang.String getTitleName()"),
            new java.rmi.server.Operation("int getUnitSystem()"),
            new java.rmi.server.Operation("java.lang.String getUrl()"),
            new java.rmi.server.Operation("java.util.Vector getUsers()"),
            new java.rmi.server.Operation("java.lang.String getWorkspaceFile()"),
            new java.rmi.server.Operation("java.lang.String getWorkspacePath()"),
            new java.rmi.server.Operation("java.lang.String getWorkspaceType()"),
            new java.rmi.server.Operation("boolean isFullPath(java.lang.String)"),
            new java.rmi.server.Operation("java.lang.String list(java.lang.String)[]"),
            new java.rmi.server.Operation("java.lang.String list(java.lang.String, java.lang.String)[]"),
            new java.rmi.server.Operation("java.lang.String lnSeparator()"),
            new java.rmi.server.Operation("java.lang.String makeAbsolutePath(java.lang.String)"),
            new java.rmi.server.Operation("hec.io.Identifier newFile(java.lang.String, hec.io.Identifier)"),
            new java.rmi.server.Operation(
                    "hec.csinterface.RmiWorkspace newWorkspace(hec.io.Identifier, java.lang.String)"),
            new java.rmi.server.Operation("hec.io.Identifier openFile(java.lang.String, hec.io.Identifier)"),
            new java.rmi.server.Operation(
                    "hec.io.Identifier openFile(java.lang.String, java.lang.String)"),
            new java.rmi.server.Operation(
                    "hec.csinterface.RmiWorkspace openWorkspace(hec.io.Identifier, java.lang.String)"),
            new java.rmi.server.Operation(
                    "void removeCallBack(hec.csinterface.RmiWkspCallBack)"),
            new java.rmi.server.Operation("boolean removeManager(java.lang.String, hec.io.Identifier)"),
            new java.rmi.server.Operation(
                    "void removeManager(java.lang.String, hec.model.ManagerProxy)"),
            new java.rmi.server.Operation("boolean removeMap(java.lang.String, hec.map.MapIdentifier)"),
            new java.rmi.server.Operation("void removeUser(java.lang.String)"),
            new java.rmi.server.Operation(
                    "boolean renameManager(java.lang.String, java.lang.String, java.lang.String, int, hec.io.Identifier)"),
            new java.rmi.server.Operation("void saveWorkspace(java.lang.String)"),
            new java.rmi.server.Operation(
                    "boolean setCoordSys(java.lang.String, hec.map.transform.CoordinateInfo)"),
            new java.rmi.server.Operation(
                    "void setDescription(java.lang.String, java.lang.String)"),
            new java.rmi.server.Operation(
                    "void setError(java.lang.String, java.lang.String)"),
            new java.rmi.server.Operation(
                    "boolean setExtents(java.lang.String, hec.map.WorldRect)"),
            new java.rmi.server.Operation(
                    "boolean setGrowToExtents(java.lang.String, boolean)"),
            new java.rmi.server.Operation(
                    "void setIconQualityInformation(java.lang.String)"),
            new java.rmi.server.Operation(
                    "void setIdentifier(java.lang.String, hec.io.Identifier)"),
            new java.rmi.server.Operation(
                    "boolean setManagerOrder(java.lang.String, java.util.List)"),
            new java.rmi.server.Operation(
                    "void setManagers(java.lang.String, hec.model.ManagerProxyList)"),
            new java.rmi.server.Operation(
                    "boolean setManagersModifiedTime(java.lang.String, hec.io.Identifier, long)"),
            new java.rmi.server.Operation(
                    "boolean setMaps(java.lang.String, java.util.Vector)"),
            new java.rmi.server.Operation("void setTimeWindow(hec.model.TimeWindow)")
    };

    /**
     * Compared with the hash that arrives alongside an explicit operation number. A mismatch means
     * the caller was built against a different method layout, so the call is refused before any
     * argument is read and before the workspace is touched.
     */
    private static final long interfaceHash = 3749812966128576864L;

    /**
     * Handles one incoming call. opnum and hash together select the method, and call supplies the
     * argument and result streams. Only stream problems are wrapped here: failed argument reads
     * become UnmarshalException and a failed result-stream request becomes MarshalException.
     * Exceptions thrown by the workspace method itself are not caught and leave dispatch as they
     * are.
     */
    @Override
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
        // Index used by both the operations table and the switch. Every path through the if/else
        // either assigns it or throws, so it is always set before the switch reads it.
        int methodNum;
        // A non-negative opnum names the method directly, so only the interface hash is checked.
        // The range is not checked here: an opnum of 79 or more with the right interface hash gets
        // past this point and is rejected by the switch default.
        if (opnum >= 0) {
            // an explicit operation number carries the interface hash
            if (hash != interfaceHash) {
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
            }
            // For example, opnum 12 with a matching interface hash goes straight to case 12, which
            // runs exec; the per-method hash constants below are not consulted on this path.
            methodNum = opnum;
        } else {
            // a negative operation number means the method is identified by its hash
            if (hash == 9001425907151767461L) {
                methodNum = 0;
            } else if (hash == 1853130223806751712L) {
                methodNum = 1;
            } else if (hash == -2798471454396605103L) {
                methodNum = 2;
            } else if (hash == 6307525100797139905L) {
                methodNum = 3;
            } else if (hash == -1431566109810186969L) {
                methodNum = 4;
            } else if (hash == -3651597241560974382L) {
                methodNum = 5;
            } else if (hash == 4148939451609066803L) {
                methodNum = 6;
            } else if (hash == -9142154438592197664L) {
                methodNum = 7;
            } else if (hash == 2208485862710119237L) {
                methodNum = 8;
            } else if (hash == -1321166395269742626L) {
                methodNum = 9;
            } else if (hash == -7260632013777598878L) {
                // Number 10 selects createDataListContainer, the first method in the table that
                // takes no arguments; its case only releases the input stream and reads nothing.
                methodNum = 10;
            } else if (hash == -7281795922955453531L) {
                methodNum = 11;
            } else if (hash == 2739834709957017623L) {
                methodNum = 12;
            } else if (hash == 7914114139058775165L) {
                methodNum = 13;
            } else if (hash == -9143106404794298942L) {
                methodNum = 14;
            } else if (hash == 4733535224681928071L) {
                methodNum = 15;
            } else if (hash == 193374839741874214L) {
                // Number 16 is getCurrentTime, whose case writes a primitive long rather than an
                // object, so the caller must read it back with readLong.
                methodNum = 16;
            } else if (hash == 5312532588901242755L) {
                methodNum = 17;
            } else if (hash == 6250034220039896636L) {
                methodNum = 18;
            } else if (hash == 6422245352532609268L) {
                methodNum = 19;
            } else if (hash == 336202968948245286L) {
                methodNum = 20;
            } else if (hash == -1242358277900921627L) {
                methodNum = 21;
            } else if (hash == -4550150962096284958L) {
                methodNum = 22;
            } else if (hash == 7598059590816326980L) {
                methodNum = 23;
            } else if (hash == 5955303757554793284L) {
                methodNum = 24;
            } else if (hash == -6615668099628413686L) {
                methodNum = 25;
            } else if (hash == -5084228725987738054L) {
                methodNum = 26;
            } else if (hash == 5286113507560349541L) {
                methodNum = 27;
            } else if (hash == 781421558982788308L) {
                // Number 28 is getManager(String, Identifier), which returns a Manager object
                // written with writeObject.
                methodNum = 28;
            } else if (hash == 2513453411692680872L) {
                methodNum = 29;
            } else if (hash == -8230371763325241389L) {
                methodNum = 30;
            } else if (hash == -2841202757042715258L) {
                methodNum = 31;
            } else if (hash == -5065196026583124487L) {
                methodNum = 32;
            } else if (hash == -6476035789843537804L) {
                methodNum = 33;
            } else if (hash == 6317137956467216454L) {
                methodNum = 34;
            } else if (hash == -1974581817603046555L) {
                methodNum = 35;
            } else if (hash == 3466447994735525349L) {
                methodNum = 36;
            } else if (hash == -5289720497765072677L) {
                methodNum = 37;
            } else if (hash == 77249282285080913L) {
                methodNum = 38;
            } else if (hash == -137122826806963108L) {
                methodNum = 39;
            } else if (hash == 3903895663090815372L) {
                methodNum = 40;
            } else if (hash == 7300324578468438039L) {
                methodNum = 41;
            } else if (hash == 7274813919905420205L) {
                methodNum = 42;
            } else if (hash == -6615664742844254279L) {
                methodNum = 43;
            } else if (hash == -4178119653050966808L) {
                methodNum = 44;
            } else if (hash == -3916922505016776705L) {
                methodNum = 45;
            } else if (hash == 6701517281936087850L) {
                methodNum = 46;
            } else if (hash == -185146402110256257L) {
                methodNum = 47;
            } else if (hash == -7406516271249527296L) {
                // Number 48 is getWorkspacePath, one of the argument-free getters between 41 and
                // 49 whose results are all written as objects apart from getUnitSystem at 44,
                // which writes an int.
                methodNum = 48;
            } else if (hash == 1681989045235167470L) {
                methodNum = 49;
            } else if (hash == 5427398178676787568L) {
                // Numbers 51 and 52 are the two list overloads; they share a name but have
                // distinct constants and distinct cases, and differ in how many strings are read.
                methodNum = 50;
            } else if (hash == -6602527087915450038L) {
                methodNum = 51;
            } else if (hash == -1012913575507064581L) {
                methodNum = 52;
            } else if (hash == 7297370105066904980L) {
                methodNum = 53;
            } else if (hash == -1427529726160393472L) {
                methodNum = 54;
            } else if (hash == -5668214729064388059L) {
                methodNum = 55;
            } else if (hash == -4629525099097237917L) {
                methodNum = 56;
            } else if (hash == -5558650362786078353L) {
                methodNum = 57;
            } else if (hash == 1404992004320575657L) {
                // Numbers 57 and 58 are the two openFile overloads; only the declared type of the
                // second argument differs, so each needs its own branch and case.
                methodNum = 58;
            } else if (hash == 8058582969277682780L) {
                methodNum = 59;
            } else if (hash == 8222824267670790216L) {
                methodNum = 60;
            } else if (hash == -5016847682726985849L) {
                methodNum = 61;
            } else if (hash == 4491077346770999635L) {
                methodNum = 62;
            } else if (hash == -6599565064976308148L) {
                methodNum = 63;
            } else if (hash == -1295514908828761734L) {
                methodNum = 64;
            } else if (hash == 7755790186720188421L) {
                methodNum = 65;
            } else if (hash == -1810560820106948039L) {
                methodNum = 66;
            } else if (hash == 8112774820591352658L) {
                methodNum = 67;
            } else if (hash == -6236409455649635751L) {
                methodNum = 68;
            } else if (hash == -4476279683954915241L) {
                methodNum = 69;
            } else if (hash == -3429518947343375607L) {
                methodNum = 70;
            } else if (hash == 1391994543251076450L) {
                // Number 71 is setGrowToExtents, which reads a primitive boolean argument with
                // readBoolean after one object.
                methodNum = 71;
            } else if (hash == -5564726589210513840L) {
                methodNum = 72;
            } else if (hash == 4007852225473318935L) {
                methodNum = 73;
            } else if (hash == 8933034069257089264L) {
                methodNum = 74;
            } else if (hash == 8174136275517473547L) {
                methodNum = 75;
            } else if (hash == 1020730287094727975L) {
                methodNum = 76;
            } else if (hash == 7108126223464768290L) {
                methodNum = 77;
            } else if (hash == 3008510400645458885L) {
                // Number 78 is setTimeWindow, the last entry in the table; no constant maps to a
                // higher number.
                methodNum = 78;
            } else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        }

        // This cast fixes the target type. Any other remote object passed to this skeleton fails
        // here with ClassCastException, after the method number is resolved but before any
        // argument is read.
        HecDssMapVueRmiWorkspaceImpl server = (HecDssMapVueRmiWorkspaceImpl) obj;
        // Each case reads exactly the arguments in its signature, in declaration order, because
        // they arrive as one sequential stream. Reading fewer, more, or in another order would
        // cast the wrong value or run off the end of the stream. Primitive parameters use the
        // matching readInt, readBoolean or readLong, and object parameters use readObject.
        switch (methodNum) {
            // addCallBack: the single argument is a callback object. After the call, the result
            // stream is requested with true to start a normal return, even though a void method
            // writes nothing after that header.
            case 0: {
                RmiWkspCallBack m_value_0;
                try {
                    ObjectInput in = call.getInputStream();
                    // readObject can fail in two ways: IOException for a broken or truncated
                    // stream, and ClassNotFoundException when the serialized argument names a
                    // class this side cannot load. Both are caught below. A ClassCastException
                    // from a wrong argument type is not caught and leaves dispatch unwrapped.
                    m_value_0 = (RmiWkspCallBack) in.readObject();
                } catch (IOException e) {
                    // Wrapping with UnmarshalException tells the caller the failure happened while
                    // decoding arguments, so the workspace method never ran.
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    // Runs whether or not reading succeeded, so the input side is always released
                    // before the result stream is opened or an exception leaves dispatch.
                    call.releaseInputStream();
                }
                // Runs only after the input is released. If addCallBack throws, the exception
                // leaves dispatch here and no result stream is requested.
                server.addCallBack(m_value_0);
                try {
                    // For a void method, the result stream is obtained only to begin the
                    // normal-return reply; nothing is written to it.
                    call.getResultStream(true);
                } catch (IOException e) {
                    // The workspace method has already run by now, so its effects remain even
                    // though the caller receives a MarshalException.
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // addManager: a name string and then a manager proxy are read as objects in that
            // order. The void return sends only the normal-return header.
            case 1: {
                String m_name_0;
                ManagerProxy m_proxy_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_name_0 = (String) in.readObject();
                    // The proxy is read second; swapping these two reads would cast the name
                    // string to ManagerProxy and throw ClassCastException.
                    m_proxy_1 = (ManagerProxy) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.addManager(m_name_0, m_proxy_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // addMap: a directory string and a MapIdentifier are read in that order. The boolean
            // returned by the workspace is written with writeBoolean, a raw primitive, so the
            // caller reads it with readBoolean and not readObject.
            case 2: {
                String m_directory_0;
                MapIdentifier m_ident_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_directory_0 = (String) in.readObject();
                    m_ident_1 = (MapIdentifier) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The boolean is held in a local so the server call completes before the result
                // stream is requested; writing begins only after the method has returned normally.
                boolean result = server.addMap(m_directory_0, m_ident_1);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // addUser: here the local named result holds the incoming string argument, and m2
            // holds the boolean that addUser returns. The flow is the same as in the other cases
            // despite the names: read one object, release, call, then write one boolean.
            case 3: {
                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean m2 = server.addUser(result);
                try {
                    call.getResultStream(true).writeBoolean(m2);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // addWorkspaceMapping: two strings are read in the order they were sent and passed in
            // that same order; the void return sends only the reply header.
            case 4: {
                String m_user_0;
                String m_password_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_user_0 = (String) in.readObject();
                    m_password_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.addWorkspaceMapping(m_user_0, m_password_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // changeName takes two strings with the same read order and void reply as the case
            // above; only the target method differs.
            case 5: {
                String m_user_0;
                String m_password_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_user_0 = (String) in.readObject();
                    m_password_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.changeName(m_user_0, m_password_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // checkUser: one string is read and passed on unchanged, and the boolean answer is
            // sent back with writeBoolean.
            case 6: {
                String m_password_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_password_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean m1 = server.checkUser(m_password_0);
                try {
                    call.getResultStream(true).writeBoolean(m1);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // closeWorkspace: a single string is read, and the call is acknowledged with an empty
            // normal return once the workspace method finishes without throwing.
            case 7: {
                String m_owner_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_owner_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.closeWorkspace(m_owner_0);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // copyFile: three objects are read, a string then two Identifiers, and passed in that
            // order, so the first Identifier read is the from argument and the second is the to
            // argument.
            case 8: {
                String m_owner_0;
                Identifier m_from_1;
                Identifier m_to_2;
                try {
                    ObjectInput in = call.getInputStream();
                    m_owner_0 = (String) in.readObject();
                    m_from_1 = (Identifier) in.readObject();
                    m_to_2 = (Identifier) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.copyFile(m_owner_0, m_from_1, m_to_2);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // copyModelAltTo has the longest argument list in the table: four strings and an
            // AltItem, read in declared order with the AltItem fourth. The returned AltItem is
            // written as an object, and writeObject also accepts a null result.
            case 9: {
                String m_owner_0;
                String m_srcType_1;
                String m_destType_2;
                AltItem m_altItem_3;
                String m_ourBase_4;
                try {
                    ObjectInput in = call.getInputStream();
                    m_owner_0 = (String) in.readObject();
                    m_srcType_1 = (String) in.readObject();
                    m_destType_2 = (String) in.readObject();
                    m_altItem_3 = (AltItem) in.readObject();
                    m_ourBase_4 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                AltItem result = server.copyModelAltTo(m_owner_0, m_srcType_1, m_destType_2,
                        m_altItem_3, m_ourBase_4);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // No arguments: the input stream is released immediately without reading anything,
            // which still has to happen before the result stream is requested.
            case 10: // createDataListContainer()
            {
                call.releaseInputStream();
                RmiDataListContainer result = server.createDataListContainer();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // deleteFile: a string and an Identifier are read in that order, and the boolean
            // result goes back as a primitive.
            case 11: // deleteFile(String, Identifier)
            {
                String m_namespace_0;
                Identifier m_ident_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_namespace_0 = (String) in.readObject();
                    m_ident_1 = (Identifier) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.deleteFile(m_namespace_0, m_ident_1);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // exec: the single string argument is passed unchanged to the workspace's exec, and
            // its boolean result is returned with writeBoolean.
            case 12: // exec(String)
            {
                String m_command_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_command_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.exec(m_command_0);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // export: one WkspExportOptions object is read, and the ExportResults returned by the
            // workspace is written back as an object.
            case 13: // export(WkspExportOptions)
            {
                WkspExportOptions m_opt_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_opt_0 = (WkspExportOptions) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                ExportResults result = server.export(m_opt_0);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // getChildWorkspace: a path string is read, and the RmiWorkspace returned is written
            // with writeObject like any other object result.
            case 14: // getChildWorkspace(String)
            {
                String m_workspacePath_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_workspacePath_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                RmiWorkspace result = server.getChildWorkspace(m_workspacePath_0);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // getCoordSys takes no arguments, so the input is only released; the CoordinateInfo it
            // returns is serialized as an object.
            case 15: // getCoordSys()
            {
                call.releaseInputStream();
                CoordinateInfo result = server.getCoordSys();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // getCurrentTime returns a primitive long, which is written with writeLong as 8 bytes
            // instead of as a boxed object.
            case 16: // getCurrentTime()
            {
                call.releaseInputStream();
                long result = server.getCurrentTime();
                try {
                    call.getResultStream(true).writeLong(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // getDSSFileManager returns a RemoteWrapper, written as an object after the empty
            // input is released.
            case 17: // getDSSFileManager()
            {
                call.releaseInputStream();
                RemoteWrapper result = server.getDSSFileManager();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // getDataList returns an RmiDataListContainer. Unlike createDataListContainer in case
            // 10, this is a separate method number, even though both have the same return type and
            // no arguments.
            case 18: // getDataList()
            {
                call.releaseInputStream();
                RmiDataListContainer result = server.getDataList();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // getDescription: the String result is written with writeObject, so a null description
            // reaches the caller as null rather than failing.
            case 19: // getDescription()
            {
                call.releaseInputStream();
                String result = server.getDescription();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // getError follows the same no-argument, object-result path; the string comes from the
            // workspace's getError.
            case 20: // getError()
            {
                call.releaseInputStream();
                String result = server.getError();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // getExtents returns a WorldRect, which is serialized as an object after the input is
            // released.
            case 21: // getExtents()
            {
                call.releaseInputStream();
                WorldRect result = server.getExtents();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // getFileManager returns an RmiFileManager written as an object; it is a separate
            // method from getDSSFileManager, which returns a RemoteWrapper.
            case 22: // getFileManager()
            {
                call.releaseInputStream();
                RmiFileManager result = server.getFileManager();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getGmtOffset returns an int, sent as 4 raw bytes with writeInt; the caller must read
            // it with readInt.
            case 23://getGmtOffset()
            {   call.releaseInputStream();
                int result = server.getGmtOffset();
                try {
                    call.getResultStream(true).writeInt(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getGrowToExtents returns a boolean, sent with writeBoolean; it pairs with
            // setGrowToExtents in case 71.
            case 24: // getGrowToExtents()
            {
                call.releaseInputStream();
                boolean result = server.getGrowToExtents();
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getIconQualityInformation returns a String written as an object; its setter is case
            // 72.
            case 25: // getIconQualityInformation()
            {
                call.releaseInputStream();
                String result = server.getIconQualityInformation();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getIdentifier returns the Identifier written as an object; setIdentifier in case 73
            // takes a user string as well as an Identifier.
            case 26: // getIdentifier()
            {
                call.releaseInputStream();
                Identifier result = server.getIdentifier();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getLockedBy returns a String written as an object after the empty input is released.
            case 27: // getLockedBy()
            {
                call.releaseInputStream();
                String result = server.getLockedBy();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getManager: a title string and an Identifier are read in that order, and the Manager
            // returned is serialized as an object.
            case 28: // getManager(String, Identifier)
            {
                String m_userTitle_0;
                Identifier m_item_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_userTitle_0 = (String) in.readObject();
                    m_item_1 = (Identifier) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                Manager result = server.getManager(m_userTitle_0, m_item_1);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getManagerOrder returns a raw List written as one object, so every element must
            // itself be serializable for the write to succeed.
            case 29: // getManagerOrder()
            {
                call.releaseInputStream();
                List result = server.getManagerOrder();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getManagers returns a ManagerProxyList as one serialized object; setManagers in case
            // 75 sends one back together with a string.
            case 30: // getManagers()
            {
                call.releaseInputStream();
                ManagerProxyList result = server.getManagers();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getManagersModifiedTime: one Identifier argument in, and a primitive long out
            // through writeLong.
            case 31: // getManagersModifiedTime(Identifier)
            {
                Identifier m_updateMgr_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_updateMgr_0 = (Identifier) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                long result = server.getManagersModifiedTime(m_updateMgr_0);
                try {
                    call.getResultStream(true).writeLong(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getMaps returns a raw Vector written as one object; its elements are serialized
            // along with it.
            case 32: // getMaps()
            {
                call.releaseInputStream();
                Vector result = server.getMaps();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getModelInputPathnames: one string in, and a Vector out as a single object.
            case 33: // getModelInputPathnames(String)
            {
                String m_userTitle_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_userTitle_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                Vector result = server.getModelInputPathnames(m_userTitle_0);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getName returns a String written as an object after the empty input is released.
            case 34: // getName()
            {
                call.releaseInputStream();
                String result = server.getName();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getNextManagerIndex returns an int sent with writeInt, not as a boxed Integer.
            case 35: // getNextManagerIndex()
            {
                call.releaseInputStream();
                int result = server.getNextManagerIndex();
                try {
                    call.getResultStream(true).writeInt(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getOpenChildWorkspaces returns a Vector written as one object.
            case 36: // getOpenChildWorkspaces()
            {
                call.releaseInputStream();
                Vector result = server.getOpenChildWorkspaces();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getParentTitleName returns a String as an object; compare getTitleName at method
            // number 43.
            case 37: // getParentTitleName()
            {
                call.releaseInputStream();
                String result = server.getParentTitleName();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getProperty: one key string in and one String out, both handled as objects; a null
            // result is written as null.
            case 38: // getProperty(String)
            {
                String m_key_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_key_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                String result = server.getProperty(m_key_0);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getRelativePath: one path string in and one String out; makeAbsolutePath at method
            // number 54 has the same shape.
            case 39: // getRelativePath(String)
            {
                String m_absolutePath_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_absolutePath_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                String result = server.getRelativePath(m_absolutePath_0);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getRemoteFileIDList: three strings are read in declared order, and the Vector result
            // is written as one object.
            case 40: // getRemoteFileIDList(String, String, String)
            {
                String m_namespace_0;
                String m_subspace_1;
                String m_workspaceFilename_2;
                try {
                    ObjectInput in = call.getInputStream();
                    m_namespace_0 = (String) in.readObject();
                    m_subspace_1 = (String) in.readObject();
                    m_workspaceFilename_2 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                Vector result = server.getRemoteFileIDList(m_namespace_0, m_subspace_1,
                        m_workspaceFilename_2);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getTimeWindow returns a TimeWindow written as an object; setTimeWindow at method
            // number 78 takes one back.
            case 41: // getTimeWindow()
            {
                call.releaseInputStream();
                TimeWindow result = server.getTimeWindow();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getTimeZone returns a java.util.TimeZone, which is serializable and written with
            // writeObject.
            case 42: // getTimeZone()
            {
                call.releaseInputStream();
                TimeZone result = server.getTimeZone();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getTitleName returns a String written as an object after the empty input is
            // released.
            case 43: // getTitleName()
            {
                call.releaseInputStream();
                String result = server.getTitleName();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getUnitSystem returns an int sent with writeInt.
            case 44: // getUnitSystem()
            {
                call.releaseInputStream();
                int result = server.getUnitSystem();
                try {
                    call.getResultStream(true).writeInt(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getUrl returns a String as an object.
            case 45: // getUrl()
            {
                call.releaseInputStream();
                String result = server.getUrl();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getUsers returns a raw Vector written as a single object.
            case 46: // getUsers()
            {
                call.releaseInputStream();
                Vector result = server.getUsers();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getWorkspaceFile returns a String as an object.
            case 47: // getWorkspaceFile()
            {
                call.releaseInputStream();
                String result = server.getWorkspaceFile();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getWorkspacePath returns a String as an object.
            case 48: // getWorkspacePath()
            {
                call.releaseInputStream();
                String result = server.getWorkspacePath();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // getWorkspaceType returns a String as an object.
            case 49: // getWorkspaceType()
            {
                call.releaseInputStream();
                String result = server.getWorkspaceType();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // isFullPath: one filename string in, and a boolean out through writeBoolean.
            case 50: // isFullPath(String)
            {
                String m_filename_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_filename_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.isFullPath(m_filename_0);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // list with one string argument. The String[] result is written as a single array
            // object, so the caller gets the whole array, or null, from one readObject.
            case 51: // list(String)
            {
                String m_options_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_options_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                String[] result = server.list(m_options_0);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // list with two strings. Only the method number separates it from the one-argument
            // overload, so this case must read exactly two objects.
            case 52: // list(String, String)
            {
                String m_userTitleName_0;
                String m_options_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_userTitleName_0 = (String) in.readObject();
                    m_options_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                String[] result = server.list(m_userTitleName_0, m_options_1);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // lnSeparator takes no arguments and returns a String written as an object.
            case 53: // lnSeparator()
            {
                call.releaseInputStream();
                String result = server.lnSeparator();
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // makeAbsolutePath: one relative path string in and one String out.
            case 54: // makeAbsolutePath(String)
            {
                String m_relativePath_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_relativePath_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                String result = server.makeAbsolutePath(m_relativePath_0);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // newFile: a string and an Identifier are read in that order, and an Identifier is
            // returned as an object.
            case 55: // newFile(String, Identifier)
            {
                String m_namespace_0;
                Identifier m_ident_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_namespace_0 = (String) in.readObject();
                    m_ident_1 = (Identifier) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                Identifier result = server.newFile(m_namespace_0, m_ident_1);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // newWorkspace: an Identifier is read first and a name string second, the reverse of
            // the string-first order most other cases use. The RmiWorkspace result is written as
            // an object.
            case 56: // newWorkspace(Identifier, String)
            {
                Identifier m_wkspFileIdentifier_0;
                String m_workspaceName_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_wkspFileIdentifier_0 = (Identifier) in.readObject();
                    m_workspaceName_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                RmiWorkspace result = server.newWorkspace(m_wkspFileIdentifier_0, m_workspaceName_1);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // openFile overload whose second argument is an Identifier; the returned Identifier is
            // written as an object.
            case 57: // openFile(String, Identifier)
            {
                String m_namespace_0;
                Identifier m_ident_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_namespace_0 = (String) in.readObject();
                    m_ident_1 = (Identifier) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                Identifier result = server.openFile(m_namespace_0, m_ident_1);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // openFile overload whose second argument is a String. Although the local is named
            // m_ident_1, it is cast to String, so an Identifier sent under this method number
            // would throw ClassCastException.
            case 58: // openFile(String, String)
            {
                String m_namespace_0;
                String m_ident_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_namespace_0 = (String) in.readObject();
                    m_ident_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The static type String of m_ident_1 makes Java bind this call to the String
                // overload of openFile.
                Identifier result = server.openFile(m_namespace_0, m_ident_1);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // openWorkspace reads an Identifier and then a string, the same as newWorkspace, and
            // returns an RmiWorkspace as an object.
            case 59: // openWorkspace(Identifier, String)
            {
                Identifier m_wkspFileIdentifier_0;
                String m_workspaceName_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_wkspFileIdentifier_0 = (Identifier) in.readObject();
                    m_workspaceName_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                RmiWorkspace result = server.openWorkspace(m_wkspFileIdentifier_0, m_workspaceName_1);
                try {
                    call.getResultStream(true).writeObject(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // removeCallBack: one callback object is read and handed to the workspace; the void
            // return sends only the reply header.
            case 60: // removeCallBack(RmiWkspCallBack)
            {
                RmiWkspCallBack m_call_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_call_0 = (RmiWkspCallBack) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.removeCallBack(m_call_0);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // removeManager overload taking an Identifier. It returns a boolean, which is written
            // with writeBoolean.
            case 61: // removeManager(String, Identifier)
            {
                String m_userTitle_0;
                Identifier m_item_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_userTitle_0 = (String) in.readObject();
                    m_item_1 = (Identifier) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.removeManager(m_userTitle_0, m_item_1);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // removeManager overload taking a ManagerProxy. This one is void, so unlike the case
            // above, nothing follows the reply header.
            case 62: // removeManager(String, ManagerProxy)
            {
                String m_userTitleName_0;
                ManagerProxy m_proxy_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_userTitleName_0 = (String) in.readObject();
                    m_proxy_1 = (ManagerProxy) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The declared type ManagerProxy of m_proxy_1 chooses the void overload at compile
                // time.
                server.removeManager(m_userTitleName_0, m_proxy_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // removeMap: a directory string and a MapIdentifier, mirroring addMap at method number
            // 2, with a boolean result.
            case 63: // removeMap(String, MapIdentifier)
            {
                String m_directory_0;
                MapIdentifier m_ident_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_directory_0 = (String) in.readObject();
                    m_ident_1 = (MapIdentifier) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.removeMap(m_directory_0, m_ident_1);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // removeUser: one string in, void return; contrast addUser at method number 3, which
            // returns a boolean.
            case 64: // removeUser(String)
            {
                String m_user_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_user_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.removeUser(m_user_0);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // renameManager mixes primitives and objects: three strings, then a raw int read with
            // readInt, then an Identifier. The int must be read in fourth position exactly,
            // because readObject on those bytes would fail.
            case 65: // renameManager(String, String, String, int, Identifier)
            {
                String m_userTitle_0;
                String m_oldName_1;
                String m_newName_2;
                int m_el_3;
                Identifier m_item_4;
                try {
                    ObjectInput in = call.getInputStream();
                    m_userTitle_0 = (String) in.readObject();
                    m_oldName_1 = (String) in.readObject();
                    m_newName_2 = (String) in.readObject();
                    // readInt consumes 4 raw bytes between two serialized objects; the caller must
                    // write them with writeInt at the same point.
                    m_el_3 = in.readInt();
                    m_item_4 = (Identifier) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.renameManager(m_userTitle_0, m_oldName_1,
                        m_newName_2, m_el_3, m_item_4);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            // saveWorkspace: one path string is read, and the void return acknowledges completion.
            case 66: // saveWorkspace(String)
            {
                String m_workspacePath_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_workspacePath_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.saveWorkspace(m_workspacePath_0);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setCoordSys: a user string and a CoordinateInfo are read in that order, and a
            // boolean is returned.
            case 67: // setCoordSys(String, CoordinateInfo)
            {
                String m_user_0;
                CoordinateInfo m_cs_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_user_0 = (String) in.readObject();
                    m_cs_1 = (CoordinateInfo) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.setCoordSys(m_user_0, m_cs_1);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setDescription reads the description first and the user second, the reverse of
            // setCoordSys and setExtents, and passes them in that order.
            case 68: // setDescription(String, String)
            {
                String m_description_0;
                String m_user_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_description_0 = (String) in.readObject();
                    m_user_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setDescription(m_description_0, m_user_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setError uses the same order as setDescription: the message string first, then the
            // user string, with a void return.
            case 69: // setError(String, String)
            {
                String m_error_0;
                String m_user_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_error_0 = (String) in.readObject();
                    m_user_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setError(m_error_0, m_user_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setExtents: a user string and a WorldRect are read in that order, and a boolean is
            // returned.
            case 70: // setExtents(String, WorldRect)
            {
                String m_user_0;
                WorldRect m_ext_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_user_0 = (String) in.readObject();
                    m_ext_1 = (WorldRect) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.setExtents(m_user_0, m_ext_1);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setGrowToExtents: after the user string, the flag is read with readBoolean as one
            // raw byte, not as a Boolean object.
            case 71: // setGrowToExtents(String, boolean)
            {
                String m_user_0;
                boolean m_val_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_user_0 = (String) in.readObject();
                    m_val_1 = in.readBoolean();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.setGrowToExtents(m_user_0, m_val_1);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setIconQualityInformation takes a single string and returns nothing.
            case 72: // setIconQualityInformation(String)
            {
                String m_name_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_name_0 = (String) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setIconQualityInformation(m_name_0);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setIdentifier: a user string and then an Identifier are read, with a void return.
            case 73: // setIdentifier(String, Identifier)
            {
                String m_user_0;
                Identifier m_id_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_user_0 = (String) in.readObject();
                    m_id_1 = (Identifier) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setIdentifier(m_user_0, m_id_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setManagerOrder: a name string and a raw List are read. Only the List type is
            // checked by the cast, not its elements, and a boolean is returned.
            case 74: // setManagerOrder(String, List)
            {
                String m_name_0;
                List m_ml_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_name_0 = (String) in.readObject();
                    m_ml_1 = (List) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.setManagerOrder(m_name_0, m_ml_1);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setManagers: a title string and a ManagerProxyList are read and passed on, with a
            // void return.
            case 75: // setManagers(String, ManagerProxyList)
            {
                String m_userTitle_0;
                ManagerProxyList m_proxy_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_userTitle_0 = (String) in.readObject();
                    m_proxy_1 = (ManagerProxyList) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setManagers(m_userTitle_0, m_proxy_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setManagersModifiedTime: a string and an Identifier are read as objects, then a long
            // is read with readLong as the final 8 bytes. The boolean result goes back with
            // writeBoolean.
            case 76: // setManagersModifiedTime(String, Identifier, long)
            {
                String m_userTitlename_0;
                Identifier m_updateMgr_1;
                long m_val_2;
                try {
                    ObjectInput in = call.getInputStream();
                    m_userTitlename_0 = (String) in.readObject();
                    m_updateMgr_1 = (Identifier) in.readObject();
                    // The long comes after both objects; reading it earlier would take bytes that
                    // belong to the serialized Identifier.
                    m_val_2 = in.readLong();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.setManagersModifiedTime(m_userTitlename_0, m_updateMgr_1,
                        m_val_2);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setMaps: a string and a raw Vector are read; as with setManagerOrder, only the
            // container type is cast.
            case 77: // setMaps(String, Vector)
            {
                String m_idxfile_0;
                Vector m_maps_1;
                try {
                    ObjectInput in = call.getInputStream();
                    m_idxfile_0 = (String) in.readObject();
                    m_maps_1 = (Vector) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean result = server.setMaps(m_idxfile_0, m_maps_1);
                try {
                    call.getResultStream(true).writeBoolean(result);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // setTimeWindow takes one TimeWindow and returns nothing; its method number, 78, is
            // the highest in the table.
            case 78: // setTimeWindow(TimeWindow)
            {
                TimeWindow m_timeWindow_0;
                try {
                    ObjectInput in = call.getInputStream();
                    m_timeWindow_0 = (TimeWindow) in.readObject();
                } catch (IOException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setTimeWindow(m_timeWindow_0);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

            // Reached only through the explicit-opnum path, because the hash chain yields numbers
            // 0 to 78 only. For example, opnum 79 with the correct interface hash passes the hash
            // check and is refused here.
            default:
                throw new java.rmi.UnmarshalException("invalid method number");
        }

    }

    /**
     * Returns the signature table in method-number order, as a fresh array.
     */
    public java.rmi.server.Operation[] getOperations() {
        // clone makes a new array, so callers can reorder or replace entries without shifting the
        // indices dispatch relies on. The Operation objects themselves are shared with the static
        // table.
        return operations.clone();
    }
}
