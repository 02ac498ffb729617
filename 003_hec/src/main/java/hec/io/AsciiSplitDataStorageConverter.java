package hec.io;

import hec.csinterface.RmiDataList;
import hec.model.DataObject;
import hec.model.DataObjectProxy;

import java.io.File;
import java.rmi.RemoteException;

public class AsciiSplitDataStorageConverter
{

  /**
   * Convert an RmiDataList that uses AsciiSplitDataStorage to
   * use the provided dataStorage implementation
   * At the end of the conversion, the file specified by the rdl will be 
   * deleted and the objects for the type will be backed up.
   * @param rdl the data list to convert
   * @param dataStorage the storage that receives the objects
   * @return true
   */
  public static boolean convert(RmiDataList rdl, DataStorage dataStorage) throws RemoteException
  {
	  // The data list type picks both the file name and the storage to read from.
	  String type = rdl.getDataListType();
	  String filename = AsciiSplitFileNameFactory.getFileNameforClass(type);

	  String fullPath = rdl.getWorkspace().getWorkspacePath() + "/" + filename;

	  File file = new File(fullPath);
	  if (file.exists()) {
		  AsciiSplitDataStorage oldDS = new AsciiSplitDataStorage(rdl, type);
		  oldDS.init();

		  // Backups go in a "bak" directory beside the type file.
		  String typeDir = fullPath.substring(0, fullPath.lastIndexOf("/"));
		  String bakName = typeDir + "/" + "bak";

		  // Entries may be full objects or proxies; proxies are loaded by id and skipped if they
		  // cannot be loaded.
		  Object objList[] = (Object[])oldDS.getObjectList(type);
		  for (int x = 0; x < objList.length; x++) {
			  DataObject dataObj;
			  if(objList[x] instanceof DataObject)
				  dataObj= (DataObject)objList[x];
			  else{
				  dataObj= (DataObject)oldDS.loadObject(((DataObjectProxy)objList[x]).id,type);
				  if(dataObj==null)
					  continue;
			  }

			  dataStorage.storeObject(dataObj);
			  
			  // Each object is backed up only after it has been stored in the new storage.
			  oldDS.backupData(bakName, dataObj);
		  }

		  // delete all the unbackuped up files
		  String[] files = oldDS.getObjectFileNames();
		  for (int x = 0; x < files.length; x++) {
			  // A failed delete of one file must not stop the rest or the final delete of the type
			  // file.
			  try { // just in case
				  if (files[x] != null) {
					  File fileToDelete = new File(files[x]);
					  fileToDelete.delete();
				  }
			  } catch (Exception e) {
				  System.out.println("Error Deleting file: "+files[x] + " Error:"+e);
			  }
		  }
		  // Deleting the type file means a later convert finds nothing and does no work.
		  file.delete();
	  }
	  // Returns true even when no file existed to convert.
	  return true;
  }
}
