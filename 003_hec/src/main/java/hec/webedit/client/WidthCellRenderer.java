package hec.webedit.client;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renders the cells of a table as centered texts limited to a
 * character width.
 */
@SuppressWarnings("serial")
public class WidthCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	//use default character width unless specified for column.
	int characterWidth = 5;
	
	/**
	 * The width is 5 characters unless the model is a DimensionTableModel, which gives a width for
	 * each column.
	 */
	public WidthCellRenderer() {
		super();
	}
	
	public WidthCellRenderer(int characterWidth) {
		super();
		this.characterWidth = characterWidth;
	}
	
	/**
	 * Returns the component used for drawing the cell.
	 * If the object is null, "" is set to be rendered.  All others use the 
	 * objects default toString() method.
	 * @return A component used for drawing the specified cell.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value is rendered as an empty cell and skips the truncation and colour logic.
		if(value == null) 
			return super.getTableCellRendererComponent( table, "", isSelected, hasFocus, row, column);

		int charWidth = this.characterWidth;
		TableModel model = table.getModel();
		if (model instanceof DimensionTableModel) {
			charWidth = ((DimensionTableModel)model).getWidth(column);
		}
		String string = value.toString();
		String text = string;
		// Text longer than the width is cut off. For example, "123456" with a width of 5 shows
		// "12345".
		if( text.length() > charWidth ) 
			text = string.substring( 0, charWidth );

		setText(text);
		setHorizontalAlignment(CENTER);
		Component component = super.getTableCellRendererComponent( table, 
			text, isSelected, hasFocus, row, column );
		
		// A focused, selected cell that cannot be edited gets the inactive text field background
		// and no focus border, so the user sees it cannot be edited.
		if ( isSelected && hasFocus) {
			if ( !table.getModel().isCellEditable(row, column) ) {
				//This visually implies that cell is not editable.
				component.setBackground(
						(Color)UIManager.get("TextField.inactiveBackground") );
				((JComponent)component).setBorder(noFocusBorder);
				component.setForeground(Color.BLACK);
			}
			else {
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
		}
		else if ( ! isSelected || hasFocus ) {
			component.setForeground(table.getForeground());
			component.setBackground(table.getBackground());
		}
		
		return component;
	}
	
	/**
	 * Get the character width of the cells
	 */
	public int getCharacterWidth() {
		return this.characterWidth;
	}
	
	/**
	 * Set the character width of the cells
	 */
	public void setCharacterWidth(int characterWidth) {
		this.characterWidth = characterWidth;
	}
}
