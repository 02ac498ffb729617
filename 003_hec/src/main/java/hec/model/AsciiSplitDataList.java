package hec.model;

import hec.csinterface.RmiDataList;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;

/**
 * DataList implementation for managing DataObjects to be stored in ascii files
 */
public class AsciiSplitDataList extends DefaultDataList implements Serializable{

	public AsciiSplitDataList(RmiDataList rmiList, DataListContainer dataListContainer, String key) {
		super(rmiList, dataListContainer, key);
	}

	/**
	 * Save all the objects not saved since loading in
	 * this DataList
	 */
	public boolean saveAll( String user){
		// A read-only container reports success without writing anything.
		if ( _dataListContainer.isReadOnly())
			return true;

		DataObject dataObject= null;
		Enumeration enumeration = _objects.elements();
		boolean allObjectsSaved = true;

		// check security
		if(_dataListContainer.checkUser( user) == false)
			return false;

		// save each ascii dataobject
		while ( enumeration.hasMoreElements() ) {
			dataObject = (DataObject)enumeration.nextElement();
			// Only objects that are both loaded and modified are written; unloaded ones have
			// nothing new to save.
			if ( dataObject.isLoaded() && dataObject.isModified() ){
				if ( !saveObject( dataObject ) )
					allObjectsSaved = false;
			}
		}

		// save the list if other saves have succeeded
		if (allObjectsSaved){
			try {
				allObjectsSaved = _rmiDataList.save(user);
				if ( allObjectsSaved )
					setModified( false );
			} catch ( RemoteException re ) {
				System.out.println( getClass() + ".saveAll: save failed " + re );
				return false;
			}
		}

		return allObjectsSaved;
	}

}
