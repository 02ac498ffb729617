package hec.supplemental;

import hec.csinterface.RmiWorkspace;
import hec.model.ComputeInfo;
import hec.supplemental.model.ProgramOrderItem;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The supplemental child workspace on the server: the supplemental programs of each client
 * program (application type), their execution order among the models, and the computing of a
 * supplemental alternative.
 */
public interface SupplementalRmiWorkspace extends RmiWorkspace
{
    boolean addProgram(String appType, ProgramOrderItem item) throws RemoteException;

    boolean deleteProgram(String appType, ProgramOrderItem item) throws RemoteException;

    boolean updateProgram(ProgramOrderItem item) throws RemoteException;

    ProgramOrderItem findProgram(String programName) throws RemoteException;

    ProgramOrderItem findProgram(String appType, String programName) throws RemoteException;

    Vector getAllPrograms(String appType) throws RemoteException;

    Vector getModels() throws RemoteException;

    Vector getModels(String appType) throws RemoteException;

    boolean setModels(Vector models, String appType) throws RemoteException;

    boolean setModels(Vector models, String appType, String userName) throws RemoteException;

    /** The models of the application type in their execution order. */
    Vector getOrderedModels() throws RemoteException;

    Vector getOrderedModels(String appType) throws RemoteException;

    int getNextModelIndex(String appType) throws RemoteException;

    int computeAlternative(ComputeInfo computeInfo) throws RemoteException;
}
