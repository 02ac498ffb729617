/*
 * Remote access to a dBASE table: a client creates it from a DBFHeader and index tags, adds
 * indexes, then queries, writes and deletes records in batches and packs the table.
 */
package hec.csinterface;

import hec.io.dbf.DBFHeader;
import hec.io.dbf.DbfQueryResultSet;
import hec.io.dbf.DbfRecordIndexSet;
import hec.io.dbf.DbfRecordQuery;
import hec.io.dbf.DbfRecordSet;
import hec.io.dbf.DbfResultSet;
import hec.io.dbf.DbfWriteResultSet;
import hec.io.dbf.Tag4infoContainer;

import codebase.Error4;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * A dBASE table on the server: made, indexed, queried, written and packed there.
 */
public interface RmiDbfFile extends RmiFile
{
    /**
     * Creating the file or an index, and setting the access mode, can also throw IOException or
     * Error4 besides RemoteException.
     */
    void createDbfFile(DBFHeader header, Tag4infoContainer tags) throws RemoteException, IOException, Error4;

    boolean createIndex(String name, Tag4infoContainer tags) throws RemoteException, IOException, Error4;

    DBFHeader getHeader() throws RemoteException;

    /**
     * Each record operation takes a whole set and returns a result-set object, so one remote call
     * covers many records.
     */
    DbfQueryResultSet queryRecords(DbfRecordQuery query) throws RemoteException;

    DbfWriteResultSet writeRecords(DbfRecordSet records) throws RemoteException;

    DbfResultSet deleteRecords(DbfRecordIndexSet indexes) throws RemoteException;

    boolean pack() throws RemoteException;

    byte getAccessMode() throws RemoteException;

    void setAccessMode(byte mode) throws RemoteException, Error4;

    boolean getSafety() throws RemoteException;

    void setSafety(boolean safety) throws RemoteException;
}
