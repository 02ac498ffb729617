/*
 * Shows a non-modal dialog that lists, for every entry in the map's shape index, its 1-based
 * position, the record number of the loaded shape matching that position, and the entry's offset
 * and content length. The constructor builds the table and a Close button panel, fills the rows
 * from the map's shapes and index list, then packs, centres and shows the dialog.
 * findObjectByIndex links a table row to a loaded shape by record number.
 */
package hec.map.aishape;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Class AiShapeObjectDialog shows the Indexes, Offsets, and ContentLengths of
 * the Objects for a given Shape file.
 * 
 */
public class AiShapeObjectDialog extends RmaJDialog {

	private AiShapeMap _map;
	private RmaJTable _objTable;
	private ButtonCmdPanel _cmdPanel;

	public AiShapeObjectDialog(Frame parent, AiShapeMap map) {
		// false makes the dialog non-modal, so the constructor returns while it stays open.
		super(parent, false);
		_map = map;
		buildLayout();
		// Must run after buildLayout, which creates _objTable.
		populateTable();
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/*
	 * Helpers
	 */

	private void buildLayout() {
		getContentPane().setLayout(new GridBagLayout());

        String[] header = {"File Index","Obj Index","Offset","Size"};
        _objTable = new RmaJTable(this,header);
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.weightx = 1.0; gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_objTable.getScrollPane(),gbc);

		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);

        gbc.gridx = 0; gbc.gridy = 1;
        gbc.weightx = 1.0; gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);

        addListeners();
	}

	private void addListeners() {
		_cmdPanel.addCmdPanelListener(new AiCmdPanelAdapter() {
			public void helpClicked() {
				djHelpCallback("run2d_shape_map-load");
			}
		});
	}

	private void populateTable() {
		// Clears any earlier rows so that every call rebuilds the whole table.
		_objTable.deleteCells();

		int i;
		Vector shapes = _map.getShapes();
		Vector idxlist = _map._indexList;
		for (i=0; i<shapes.size(); i++) {
			Vector row = new Vector();
			row.add(Integer.valueOf(i+1));
			AiShapeObject obj = findObjectByIndex(shapes, i);
			if (obj != null)
				row.add(Integer.valueOf(obj.getIndex()));
			else
				row.add("");
			AiShapeIndex index = (AiShapeIndex) idxlist.get(i);
			// Shows the stored value, then twice it in parentheses; an offset of 50 appears as "50
			// (100)".
			row.add(index.offset + " (" + index.offset*2 +")");
			row.add(index.contentLength + " (" + index.contentLength*2 +")");
			_objTable.appendRow(row);
		}
		// Index entries beyond the shape count get "<n/a>" in the object column.
		if (i < idxlist.size()) {
			for (; i<idxlist.size(); i++) {
				Vector row = new Vector();
				row.add(Integer.valueOf(i+1));
				row.add("<n/a>");
				AiShapeIndex index = (AiShapeIndex) idxlist.get(i);
				row.add(index.offset + " (" + index.offset*2 +")");
				row.add(index.contentLength + " (" + index.contentLength*2 +")");
				_objTable.appendRow(row);
			}
		}
	}

	/**
	 * Returns the shape whose record number is index+1, first checking position index and then
	 * scanning all shapes.
	 */
	private AiShapeObject findObjectByIndex(Vector shapes, int index) {
		if (index >= shapes.size())
			return null;
		AiShapeObject next = (AiShapeObject) shapes.get(index);
		if (next.getIndex() == index+1)
			return next;
		// A full scan runs only when the shape at that position has a larger record number; a
		// smaller one returns null.
		if (next.getIndex() > index+1) {
			for (int i=0; i<shapes.size(); i++) {
				next = (AiShapeObject) shapes.get(i);
				if (next.getIndex() == index+1)
					return next;
			}
		}
		return null;
	}
}
