/*
 * Shows the coordinates of one shape in a read-only, non-modal table with Index, Easting and
 * Northing columns and a Close button. The constructor builds the layout, wires the button, fills
 * the table, then packs the dialog and centres it on its owner. The order matters: addListeners
 * uses the panel that initLayout creates, and pack sizes the dialog to the filled table.
 * populateTable picks a row builder by the shape's class and labels each point by its 1-based line
 * or region number and its point number.
 */
package hec.map.aishape;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

public class ShapeGeoInfoDialog extends RmaJDialog
{
	private AiShapeObject _shape;
	private RmaJTable _table;
	private ButtonCmdPanel _cmdPanel;

	public ShapeGeoInfoDialog(JDialog owner, AiShapeObject shape)
	{
		// false makes the dialog non-modal, so the owner stays usable while it is open.
		super(owner, false);
		_shape = shape;
		initLayout();
		addListeners();
		populateTable();
		pack();
		this.setLocationRelativeTo(getParent());
	
	}

	
	private void initLayout()
	{
		this.setTitle("Shape Geo Information");
		this.getContentPane().setLayout(new GridBagLayout());
		String[] header = new String[]{ "Index","Easting","Northing" };
		_table = new RmaJTable(this,header)
		{
			public void valueChanged(int row, int col){}
			// Cells are never editable, so the empty valueChanged has no edits to handle.
			public boolean isCellEditable(int rowIndex, int vColIndex){return false;}
		};
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_table.getScrollPane(), gbc);

		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		gbc.gridx = 0;
		// Row 10 only needs to come after the table's row 0, and weighty 0 leaves all extra height
		// to the table.
		gbc.gridy = 10;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_cmdPanel, gbc);
	}

	
	private void addListeners()
	{
		_cmdPanel.addCmdPanelListener(
				new ButtonCmdPanelListener()
				{
					public void buttonCmdActionPerformed(ActionEvent e)
					{
						switch (e.getID())
						{
							// Only this event ID closes the dialog and any other ID is ignored;
							// dispose frees the window's resources after it is hidden.
							case 256:
							{
								setVisible(false);
								dispose();
								break;
							}
						}// switch
					}// buttonCmdAction

				}// new ButtonCmdPanelListener
		);// addListener 

	}// addListeners



	private void populateTable()
	{
		// Clears existing rows so that refilling the table does not duplicate them.
		_table.deleteCells();

		// The checks run in this order, and a shape of none of these classes leaves the table
		// empty.
		if (_shape instanceof AiShapePoint)
		{
			AiShapePoint point = (AiShapePoint)_shape;
			addPointRows(point);
		}
		else if (_shape instanceof AiShapeArc)
		{
			AiShapeArc arc = (AiShapeArc)_shape;
			addArcRows(arc);
		}
		else if (_shape instanceof AiShapePolygon)
		{
			AiShapePolygon polygon = (AiShapePolygon)_shape; 
			addPolygonRows(polygon);
		}

	}// populateTable



	private void addPolygonRows(AiShapePolygon polygon)
	{
		Vector regions = polygon.getRegions();

		for (int i = 0; i < regions.size(); i++)
		{
			WorldRegion wr = (WorldRegion)regions.get(i);

			for (int j = 0; j < wr.pts.size(); j++)
			{
				WorldPt wpt = (WorldPt)wr.pts.get(j);
				Vector row = new Vector();
				// The label pairs region and point number, both counted from 1, so the third point
				// of the second region reads "2-3".
				row.add((i + 1) + "-" + (j + 1));
				row.add(wpt.e);
				row.add(wpt.n);
				_table.appendRow(row); 
			}// for each point in region
		}// for each region
	}// addPolygonRows



	private void addArcRows(AiShapeArc arc)
	{
		Vector worldLines = arc.getArcLines();

		for (int i = 0; i < worldLines.size(); i++)
		{
			WorldLine wl = (WorldLine)worldLines.get(i);
			
			for (int j = 0; j < wl.pts.size() ; j++)
			{
				WorldPt wpt = (WorldPt)wl.pts.get(j);
				Vector row = new Vector();
				// Same labelling as for polygons, with the line number in place of the region
				// number.
				row.add((i + 1) + "-" + (j + 1));
				row.add(wpt.e);
				row.add(wpt.n);
				_table.appendRow(row); 
			}// for each point in each line
		}// for each line

	}// addArcRows



	private void addPointRows(AiShapePoint point)
	{
		WorldPt wpt = point.getWorldPt();
		Vector row = new Vector();
		// point will always only be 1 index
		row.add("1");
		row.add(wpt.e);
		row.add(wpt.n);
		_table.appendRow(row); 
	}// addPointRows

}// ShapeGeoInfoDialog
