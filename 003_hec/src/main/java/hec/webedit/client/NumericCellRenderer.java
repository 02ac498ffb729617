/*
 * Renders table cells centered, formatting numbers to the column precision from a
 * NumericTableModel, zero for other models, and showing -- for null values.
 */
package hec.webedit.client;

import hec.lang.Const;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import rma.util.RMAIO;

public class NumericCellRenderer 
extends WidthCellRenderer
{
	
	public NumericCellRenderer () {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	public Component getTableCellRendererComponent(JTable table, 
    					Object value, boolean isSelected, 
    					boolean hasFocus, int row, int column) {
    	String text = null;
    	if (value!= null)
   		    text = value.toString();
		// Null or unparseable text yields negative infinity, a marker that skips formatting so the
		// raw text is shown unchanged.
		double d = RMAIO.parseDouble(text,Double.NEGATIVE_INFINITY);
		TableModel m = table.getModel();
		int precision = 0;
		if (m instanceof NumericTableModel)
		    precision = ((NumericTableModel)m).getPrecision(column);
		// Invalid values per Const.isValid also keep their raw text; only a null value becomes --.
		if (d != Double.NEGATIVE_INFINITY && Const.isValid(d)) {
			text = RMAIO.setPrecision2(d,precision);
		} else {
			if (text == null)
			    text = "--";
		}
	    return super.getTableCellRendererComponent(table,text,
						       isSelected,hasFocus,row,column);
	}
}
