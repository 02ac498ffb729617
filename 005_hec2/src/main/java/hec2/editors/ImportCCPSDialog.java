/*
 * Dialog that imports computation points from shapefile shapes. It builds a ShapeCcpTableModel for
 * its table and hands that model the ComputationPointManager. On import it checks every ticked row
 * for a stream before asking the model to import. After a successful import it closes, notifies
 * the registered finish listeners from last to first, then reports how many points were imported.
 */
package hec2.editors;

import hec.map.aishape.ShapeImportTableModel;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.AbstractShapeImportDialog;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import hec2.ui.ShapeCcpTableModel;
import hec2.util.Hec2I18n;
import hec2.watershed.model.ComputationPointManager;

import java.awt.EventQueue;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaJTable;

/**
 *
 * Shapefile importer for computation points.
 */
public class ImportCCPSDialog extends AbstractShapeImportDialog implements ListSelectionListener{

	private ComputationPointManager _ccpMgr;

	public ImportCCPSDialog(Frame parent, boolean modal, List<ShapeSource> sourceList, ShapeSource selectedSource, StreamAlignmentGlyph streamGlyph, ComputationPointManager ccpMgr, ShapeFileSelector fileSelector){
		super(parent,modal,sourceList,selectedSource,streamGlyph, fileSelector);

        setTitle(Hec2I18n.getI18n("ImportCcpDialog.Title").getText());
        // setCCPManager dereferences _tableModel, so it throws NullPointerException unless
        // createTableModel has already run by this point.
        setCCPManager(ccpMgr);
	}	



	public void importShapes(){
		//make sure that any checked pts have a stream assigned.
		for (int r = 0; r < _table.getRowCount(); r++){
			// Only a cell whose text is true, in any letter case, counts as ticked; null cells are
			// skipped.
			Object obj = _table.getValueAt(r,1); //multi select column
			if (obj != null){
				if (Boolean.parseBoolean(obj.toString())){
					//make sure they have a stream
					obj = _table.getValueAt(r,2); //stream
					if (obj == null){
						// Stops at the first ticked row that has no stream in column 2, names that
						// row by its column 0 value, and imports nothing.
						String msg = Hec2I18n.getI18n("ImportCcpDialog.Msg.MissingStream").format(_table.getValueAt(r,0));
						JOptionPane.showMessageDialog(this, msg);
						return;
					}
				}
			}
		}
		boolean success = _model.importShapes();
		if (success){
			// The count is read before the dialog closes. A count of 1 picks the singular message;
			// any other count, including 0, picks the plural one.
			int cnt = _tableModel.getImportCount();
			closeDialog();
			fireImportFinished();
			String msg;
			if (cnt == 1)
                 msg = Hec2I18n.getI18n("ImportCcpDialog.Msg.OneImportSuccessfully").format(String.valueOf(cnt));
			else
                msg = Hec2I18n.getI18n("ImportCcpDialog.Msg.ManyImportSuccessfully").format(String.valueOf(cnt));
			JOptionPane.showMessageDialog(this, msg);
		}
	}

	/**
	 * Being final, this method called from the constructor cannot be replaced by a subclass
	 * override.
	 */
	public final void setCCPManager(ComputationPointManager ccpMgr){
		this._ccpMgr = ccpMgr;
		_tableModel.setCcpManager(_ccpMgr);
	}


	@Override
	protected void setShapeSource(ShapeSource source){
		super.setShapeSource(source);
        // This runs after the super call, so the fixed title replaces any title set during the
        // source change.
        setTitle("Import Computation Points");
	}


	@Override
	public void streamNameChanged(){
		super.streamNameChanged();
		// Columns 3 and 4 get checkbox editors again after the super method's update.
		_table.setCheckBoxCellEditor(3);
		_table.setCheckBoxCellEditor(4);

        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                _table.repaint();
            }
        });
	}


    private void fireImportFinished() {            
        // Runs in reverse order, so the listener added last is told first.
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            mListeners.get(i).finished();
        }
    }
    
    //listeners
    List<ImportCCPFinshedListener> mListeners = new ArrayList<ImportCCPFinshedListener>();
    public void addImportCCPFinishedListener(ImportCCPFinshedListener listener) {
        // Null listeners are dropped. A listener added twice is kept twice and notified once per
        // add.
        if (listener == null) {
            return;
        }
        mListeners.add(listener);
    }

    //interfaces
    public interface ImportCCPFinshedListener {
        public void finished();
    }
    
    private ShapeCcpTableModel _tableModel;
    protected ShapeImportTableModel createTableModel(RmaJTable table) {
        // The model is kept in a field so that setCCPManager and importShapes reach the same
        // model.
        _tableModel =  new ShapeCcpTableModel(_table);
        return _tableModel;
    }
    
    		
	protected String getTypeString() {
		return "Computation Points";
	}
 }
