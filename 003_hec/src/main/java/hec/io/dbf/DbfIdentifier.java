package hec.io.dbf;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.server.RemoteWrapper;

/**
 * Equality accepts only other DbfIdentifiers, then defers to Identifier.
 */
public class DbfIdentifier extends Identifier implements java.io.Serializable, Comparable {

 static final long serialVersionUID = -353197761454539102L;


/**
 * Creates an empty DBF identifier.
 */
public  DbfIdentifier () {
   super();
}

/**
 *  Creates a DBF identifier with the given ID.
 *  @param in_id DBF ID
 */
public  DbfIdentifier (String in_id){
    super (in_id);
}

 /**
  * Creates a DBF identifier with the given ID and file.
  * @param in_id DBF ID
  * @param in_file DBF file
  */
 public  DbfIdentifier (String in_id, DbfFile in_file){
   super (in_id, in_file);
 }

 /**
  * Creates an empty DBF identifier; the given identifier is not copied.
  * @param in_dbfi a DBF identifier
  */
 public  DbfIdentifier (DbfIdentifier in_dbfi) {
 }

 /**
  * Copies the specified DBF identifier.
  * @param in_dbfi the DBF identifier to copy
  */
 public void copy (DbfIdentifier in_dbfi) {
   super.copy(in_dbfi);
 }

 /**
  * Wraps the remote reference in a DbfFile so the type check in setFile(HecFile) passes.
  */
 public void setFile(RemoteWrapper rWrapper){
    this.setFile(new DbfFile(rWrapper));
 }
 public void setFile(HecFile newFile){
   // Rejects any file that is not a DbfFile, so the cast in getDbfFile cannot fail on a file set
   // through this method.
   if((newFile instanceof DbfFile) == false){
      Thread.dumpStack();
      throw  new IllegalArgumentException("Argument is not an instance of hec.io.dbf.DbfFile.");
   }
   super.setFile(newFile);
 }

 public DbfFile getDbfFile(){
   return  (DbfFile)_file;
 }

 public boolean equals(Object o){
   if((o instanceof DbfIdentifier) == false)
      return false;
   return super.equals(o);
 }
}
