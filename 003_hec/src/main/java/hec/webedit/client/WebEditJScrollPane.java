/*
 * Scroll pane that wraps a WebEditTable as a selectable form component. While selected it paints
 * blue corner marks, and each location change is fired as a "location" property event. Before
 * serializing, prepareSerialize ends any cell edit in progress and validates the first column of a
 * time series model. copyObject returns the scroll pane of a copied table, placed at this pane's
 * location.
 */
package hec.webedit.client;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

import javax.swing.JScrollPane;
import javax.swing.table.TableCellEditor;

public class WebEditJScrollPane extends JScrollPane implements IWebEditComponent {
	private WebEditTable table;
	private transient boolean selected = false;

	public void setTable(WebEditTable table) {
		this.table = table;
		this.setViewportView(table);
	}

	public WebEditTable getTable() {
		if (table == null) {
			// Covers a table that was put into the viewport directly rather than through setTable.
			if (getViewport().getView() instanceof WebEditTable) {
				table = (WebEditTable)getViewport().getView();
			}
		}
		return table;
	}

	// selection of whole component
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean s) {
		if (selected == s) {
			return;
		}
		selected = s;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (selected) {
			int height = getHeight();
			int width = getWidth();
			Graphics2D g2 = (Graphics2D) g;
			Stroke oldStroke = g2.getStroke();
			// Each corner gets two 10-pixel strokes of width 4 along its edges; the half of each
			// stroke that falls outside the component is clipped.
			int penSize = 4;
			Stroke newStroke = new BasicStroke(penSize);
			Color oldC = g2.getColor();
			g2.setColor(Color.blue);
			g2.setStroke(newStroke);
			g2.drawLine(0, 0, 10, 0);
			g2.drawLine(0, 0, 0, 10);
			g2.drawLine(0, height, 10, height);
			g2.drawLine(0, height, 0, height - 10);
			g2.drawLine(width, 0, width - 10, 0);
			g2.drawLine(width, 0, width, 10);
			g2.drawLine(width, height, width - 10, height);
			g2.drawLine(width, height, width, height - 10);
			g2.setStroke(oldStroke);
			g2.setColor(oldC);
		}
	}
	public void setLocation(Point p) {
		Point oldLoc = super.getLocation();
		super.setLocation(p);

		firePropertyChange("location", oldLoc, p);
	}

	public boolean isResizeable() {
		return false;
	}

	public void prepareSerialize() {

		// stop any cell editing before we serialize the table
		WebEditTable table = getTable();
		// Stopping the editor commits the pending cell value to the model, so that value is
		// included in the serialized table.
		if (table.isEditing()) {
			TableCellEditor editor = table.getCellEditor();
			if (editor != null) {
				editor.stopCellEditing();
			}
		}

		// if this is a time series table validate its first column
		WebEditTableModel tableModel = (WebEditTableModel)table.getModel();
		if (tableModel instanceof TimeSeriesTableModel) {
			TimeSeriesTableModel timeSeriesTableModel = (TimeSeriesTableModel)tableModel;
			// The count check avoids asking an empty model for column 0.
			if (timeSeriesTableModel.getColumnCount() > 0) {
				timeSeriesTableModel.getTimeSeriesColumnTableModel(0).validate(this);
			}
		}
	}

	public void postSerialize() {
	}


	public Object copyObject() {

		// Create a new copy of the table.
		WebEditTable table1 = new WebEditTable(getTable());
		WebEditJScrollPane sp1 = (WebEditJScrollPane)table1.getScrollPane();

		// resize table to fit contents
		table1.resizeScrollPane();

		Point p = getLocation();
		sp1.setLocation(p);

		return sp1;
	}

	public Component getComponent() {
		return this;
	}
	
}
