package hec.dataui.meta.awt;

import hec.cwmsVue.CwmsVueBrowser;
import hec.cwmsVue.CwmsVueBrowserInterface;
import hec.data.meta.Catalog;
import hec.db.CatalogDao;
import hec.db.DbIoException;
import hec.gui.MoverDialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Static helpers for choosing time series ids. One browser dialog is shared for the whole JVM.
 */
public class CatalogBrowser {
	
	protected static CwmsVueBrowser cwmsVueBrowser = null;
/**
 * Shows a mover dialog with the time series ids of the catalog;
 * ids of selected that are in the catalog start out selected.
 * 
 * @param parent the parent frame
 * @param catalogDao source of the time series catalog
 * @param selected ids selected so far
 * @param shapeId dialog title, also used to position the dialog
 * @return the ids chosen in the dialog plus the ids of selected that are not in the catalog,
 * or selected if the catalog can't be read or the dialog is canceled.
 */
	public static List browseCatalog(Frame parent,CatalogDao catalogDao, List selected, String shapeId)
	 {
		Catalog catalog;

		try  {
			catalog = catalogDao.getTimeSeriesCatalog();
		} catch (DbIoException ce)  {
			RMAIO.postError(parent,ce.getMessage());
			return selected;
		}
		
	   //get list of all time series
	    List catalogRows = catalog.getRows();
	    //catalogRows is list of List
	    //holds the ids
	    List allIds = new ArrayList(catalogRows.size());
	    //get the catlog column header key
	    int cidi = catalog.getColumnIndex("cwms_ts_id");
	    for (int i = 0; i < catalogRows.size(); ++i) {
	    	List ids = (List) catalogRows.get(i);
	    	Object id = ids.get(cidi);
	    	allIds.add((String) id);
		 }
	    // Preselected catalog ids go to the chosen side. Ids not in the catalog bypass the dialog
	    // and are appended to the result, so they are kept.
	    List availableIds = new ArrayList(allIds);
	    allIds.clear();
	    //ids of selected that are not in the catalog; added to the result unchanged
	    List selectedIds = new ArrayList(selected.size());
	    
	    for (int i =0; i < selected.size(); ++i) {
	    	Object idObj = selected.get(i);
	    	if (availableIds.contains(idObj)) {
	    		allIds.add(idObj);
	    		availableIds.remove(idObj);
	    	} else {
	    		selectedIds.add(idObj);
	    	}
	    }
	    //allIds now holds the preselected catalog ids
		MoverDialog dlg = new MoverDialog(parent, true, shapeId);
		dlg.setCaseInsensitiveSort(true);
		dlg.setMoveUpDownVisible(true);
		dlg.setDescVisible(false);
		dlg.setData(availableIds, allIds);
		String company = null;
		if (shapeId != null) {
			// Spaces are removed from the title to make the key passed to setPosition along with
			// the 800x600 size.
			company = shapeId.replaceAll(" ", "").trim();
		}
		dlg.setPosition(company, 800, 600);
		dlg.setVisible(true);
		if (dlg.isCanceled())  {
			return selected;
		}
	    List ans = dlg.getSelectedObjectsVector();
		ans.addAll(selectedIds);
		return ans;

	}
  
	/**
	 * browseCatalog2 get list of time series 
	 * @param shapeId passed on to browseDatabase
	 *
	 */
	public static List browseCatalog2(Frame parent,
			CatalogDao catalogDao, List selected, String shapeId) {
		  	final List result =  new ArrayList(selected.size());
			//resulting selected list kept here
			final CwmsVueBrowserInterface savesel = new SelectionReceiver(result);

	      //selected was defaulted selection
			//Browse available catalog
	      CwmsVueBrowser browser = browseDatabase(savesel, shapeId, selected);

			//wait until result is done
		  synchronized(result) {
			try {
				// The browser hands on its selection, then hides; looking again every 100 ms
				// ends the wait once it is hidden, whether or not this thread saw the wake-up.
				while (browser.isVisible()) {
					result.wait(100);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}

		  }
		  return result;
		
	}

	/**
	 * display database selection dialog and send selected items to a receiver.
	 *  
	 * @param receiver the CwmsVueBrowserInterface that will get selected items
	 * @param title not used; the dialog has a fixed title
	 * @param initialSelections List of items that will default to selected
	 * @return CwmsVueBrowser dialog used.
	 */
	
	public static CwmsVueBrowser browseDatabase(
			CwmsVueBrowserInterface receiver,
			String title,
			List initialSelections) {
		return browseDatabase(false,
				receiver,
				title,
				initialSelections);
	}
	

	/**
	 * 
	 * @param preConnection true if a database connection already exists, the default is false.
	 * @param receiver the CwmsVueBrowserInterface that will get selected items
	 * @param title not used; the dialog has a fixed title
	 * @param selected List of items that will default to selected
	 * @return CwmsVueBrowser dialog used.
	 */
	
	public static CwmsVueBrowser browseDatabase(
			boolean preConnection,
			CwmsVueBrowserInterface receiver,
			String title,
			List selected) {

				Vector vpathnames = new Vector();
				//ids used to preselect ids in dialog.
				for (int i= 0; i < selected.size(); ++i) {
					Object cwmsPathName = selected.get(i);
					if (cwmsPathName != null) {
						String pathname = cwmsPathName.toString();
						// Null, empty and "/"-ending entries are not preselected.
						if (pathname.length() > 0 && !pathname.endsWith("/"))
						vpathnames.add(pathname);
					}
				}
				// The shared browser is built and connected only on first use. Later calls reuse
				// it with its first receiver, and the preConnection flag is ignored after that.
				if (cwmsVueBrowser == null) {
					cwmsVueBrowser = new CwmsVueBrowser(receiver,"Select Time Series Identifiers", true);
					if (preConnection) 
						cwmsVueBrowser.setHasPreExistingConnection(preConnection);
					cwmsVueBrowser.setVisible(true);
					cwmsVueBrowser.openCwms();
				} else {
					cwmsVueBrowser.setVisible(true);
				}

				cwmsVueBrowser.setSelectedPathnames(vpathnames);
				cwmsVueBrowser.setVisible(true);
				return cwmsVueBrowser;
	}

}
