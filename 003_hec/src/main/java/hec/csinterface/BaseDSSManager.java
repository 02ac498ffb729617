/*
 * Declares a remote (RMI) contract for reading and writing DSS records, each addressed by a
 * DSSIdentifier. It covers paired data in three result forms, time series, stream ratings, text,
 * generic container writes and lookups of a record's path type and units. Every method throws
 * RemoteException, so any call can fail in transport and callers must handle that.
 */
package hec.csinterface;

import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TimeSeriesContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface BaseDSSManager extends Remote 
{

    /**
     * Returns a raw Vector, so element types are not checked at compile time and callers must cast
     * what they take out.
     */
    public Vector readPD(
            DSSIdentifier ident) throws RemoteException;

    public Vector readPDLabels(
            DSSIdentifier ident) throws RemoteException;

    public DSSPairedDataContainer readPDContainer(
            DSSIdentifier ident) throws RemoteException;

    public TimeSeriesContainer readTS(
            DSSIdentifier ident, 
            boolean readData) throws RemoteException, java.io.FileNotFoundException;        
    
    /**
     * Same read as the two-argument readTS, with one more boolean, useTrueEndTime.
     */
    public TimeSeriesContainer readTS(
            DSSIdentifier ident, 
            boolean readData,
            boolean useTrueEndTime) throws RemoteException, java.io.FileNotFoundException;        

    public PairedDataContainer readPairedDataContainer(
            DSSIdentifier ident) throws RemoteException;
    
    public StreamRatingContainer readStreamRatingContainer(
            DSSIdentifier ident) throws RemoteException;
    
    public StreamRatingSeriesContainer readStreamRatingSeriesContainer(
            DSSIdentifier ident) throws RemoteException;
    
    /**
     * Accepts the abstract DataContainer, so one remote entry point takes any container subtype.
     */
    public int write(
            DataContainer dc) throws RemoteException;
    public int writeTS(
            TimeSeriesContainer tsc, 
            int version,
            int blockSize) throws RemoteException;
    public String getPathType(
            DSSIdentifier ident) throws RemoteException;
    public String getUnitsType(
            DSSIdentifier ident) throws RemoteException;
    public String getUnits(
            DSSIdentifier ident) throws RemoteException;
    /**
     * Text goes in here as a plain String; DSSManager adds a second writeTextData overload taking
     * a TextContainer, so its implementers must provide both.
     */
    public int writeTextData(
            DSSIdentifier ident, 
            String textData) throws RemoteException;
}
