package hec2.editors;

import hec.map.aishape.ShapeImportTableModel;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.AbstractShapeImportDialog;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import hec2.ui.ShapeLeveeTableModel;
import hec2.watershed.model.LeveeManager;

import java.awt.Frame;
import java.util.List;

import javax.swing.event.ListSelectionListener;

import rma.swing.RmaJTable;

/**
 * Shapefile importer for levees. The table model imports in the background and, when done,
 * reports the count and closes this dialog.
 */
public class ImportLeveesDialog extends AbstractShapeImportDialog implements ListSelectionListener
{
	private ShapeLeveeTableModel _tableModel;

	public ImportLeveesDialog(Frame parent, boolean modal, List<ShapeSource> sourceList, ShapeSource selectedSource,
		StreamAlignmentGlyph streamGlyph, LeveeManager leveeMgr, ShapeFileSelector fileSelector)
	{
		super(parent, modal, sourceList, selectedSource, streamGlyph, fileSelector);
		setTitle("Import Levees");
		// the table model is made by the super constructor
		_tableModel.setLeveeManager(leveeMgr);
		_tableModel.setStreamAlignmentGlyph(streamGlyph);
	}

	public void importShapes()
	{
		_model.importShapes();
	}

	protected ShapeImportTableModel createTableModel(RmaJTable table)
	{
		_tableModel = new ShapeLeveeTableModel(table);
		return _tableModel;
	}

	protected String getTypeString()
	{
		return "Levees";
	}
}
