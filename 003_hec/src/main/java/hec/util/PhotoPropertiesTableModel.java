/*
 * Presents the dialog's _photoInfoVector, shared by reference, as a Swing table: each row is one
 * PhotoViewerInfo and each column one of its fields, with mode flags in the columns after 6. Reads
 * and edits go straight to that vector, and each setValueAt that stores a value sets the dialog's
 * _dataChanged. In standalone mode the model reports one column fewer and shifts each view index
 * of 2 or more up by one, which hides the Separate Frame column. Row add, remove and move methods
 * change the vector and fire the matching table events.
 */
package hec.util;

import javax.swing.table.AbstractTableModel;

public class PhotoPropertiesTableModel extends AbstractTableModel {
	String[] colNames = new String[0];
	boolean _standAlone = false;
	final PhotoPropertiesDialog dialog;
	
	public PhotoPropertiesTableModel(PhotoPropertiesDialog owner, String[] names, boolean standAlone) {
		dialog = owner;
		this._standAlone = standAlone;
		colNames = names;
	}
		
	/**
	 * Example in standalone mode with 7 names: 6 columns are reported, and view column 2 reads
	 * Width.
	 */
	public int getColumnCount() {
		if (_standAlone)
			return colNames.length - 1;
		return colNames.length;
	}
	
	public int getRowCount() {
		return dialog._photoInfoVector.size();
	}
	
	/**
	 * Column class is taken from the value in the first row.
	 */
	public Class getColumnClass(int c) {
		// Row 0 decides each column's type, so Width gives Double and Fade gives String; with no
		// rows getValueAt returns "", so the class is String.
		Object obj = getValueAt(0, c);
		if (obj == null)
			return String.class;
		return obj.getClass();
	}
	
	public Object getValueAt(int r, int c) {
		if (dialog._photoInfoVector == null)
			return "";
		// Rows past the end read as empty text instead of throwing.
		if (r >= dialog._photoInfoVector.size())
			return "";
		
		//stand alone mode hides the frame column
		if (_standAlone && c >= 2)
			++c;
		
		PhotoViewerInfo photoInfo = (PhotoViewerInfo)dialog._photoInfoVector.elementAt(r);
		if (c == 0) {
			return photoInfo.name;
		}
		else if (c == 1) {
			return photoInfo.url;
		}
		else if (c == 2) {
			// Flags are returned as the strings "true" and "false", not as Boolean objects.
			if (photoInfo.hasFrame)
				return "true";
			return "false";
		}
		else if (c == 3) {
			return new Double(photoInfo.xSize);
		}
		else if (c == 4) {
			return new Double(photoInfo.ySize);
		}
		else if (c == 5) {
			return new Integer(photoInfo.refreshInterval);
		}
		else if (c == 6) {
			if (photoInfo.fade)
				return "true";
			return "false";
		}
		else if (c > 6) {
			// Mode columns map onto modeUsed: view column 7 becomes c=1 and reads modeUsed[0]; a
			// column beyond the array's length falls through to "".
			c -= 6;
			if (photoInfo.modeUsed != null && c <= photoInfo.modeUsed.length) {
				if (photoInfo.modeUsed[c - 1]) {
					return "true";
				}
				return "false";
			}
		}
		return "";
	}
	
	public void setValueAt(Object obj, int r, int c) {
		// r must be a valid row; elementAt throws for an index outside the vector.
		PhotoViewerInfo photoInfo = (PhotoViewerInfo)dialog._photoInfoVector.elementAt(r);
		if (_standAlone && c >= 2)
			++c;
		if (c == 0) {
			// The name is trimmed but the url is stored as typed.
			photoInfo.name = obj.toString().trim();
		}
		else if (c == 1)
			photoInfo.url = obj.toString();
		else if (c == 2) {
			if (obj instanceof Boolean)
				photoInfo.hasFrame = ((Boolean)obj);
		}
		else if (c == 3) {
			// Non-numeric text makes parseDouble throw, so the field and _dataChanged stay
			// unchanged.
			photoInfo.xSize = Double.parseDouble(obj.toString());
		}
		else if (c == 4) {
			photoInfo.ySize = Double.parseDouble(obj.toString());
		}
		else if (c == 5) {
			photoInfo.refreshInterval = Integer.parseInt(obj.toString());
		}
		else if (c == 6) {
			if (photoInfo.refreshInterval < 1) {
				photoInfo.fade = false;
			}
			if (obj instanceof Boolean)
				photoInfo.fade = ((Boolean)obj);
		}
		else if (c > 6) {
			c -= 6;
			// A missing flag array is created with 4 entries, so view columns 7 to 10 can be
			// stored.
			if (photoInfo.modeUsed == null)
				photoInfo.modeUsed = new boolean[4];
			if (c <= photoInfo.modeUsed.length) {
				photoInfo.modeUsed[c - 1] = (Boolean)obj;
			}
		}
		// Reached only after a value is stored; the dialog's cancelButton checks this flag to
		// offer saving.
		dialog._dataChanged = true;
	}
	
	public String getColumnName(int c) {
		if (colNames == null)
			return "";
		// Applies the same standalone shift as getValueAt, so headers match the data.
		if (_standAlone && c >= 2)
			++c;
		if (c < colNames.length)
			return colNames[c];
		return "";
	}
	
	public boolean isCellEditable(int r, int c) {
		return true;
	}
	
	public void addRow(int r) {
		// Inserts a blank PhotoViewerInfo at r and pushes later rows down; r equal to the size
		// appends.
		dialog._photoInfoVector.add(r, new PhotoViewerInfo());
		fireTableRowsInserted(r, r);
	}

	/**
	 * A trailing row whose name and url are both empty is replaced, not kept behind the new row.
	 */
	public void addRow(PhotoViewerInfo photoInfo) {
		//See if last row is blank and if so, remove it.
		int size = dialog._photoInfoVector.size();
		if (size > 0) {
			PhotoViewerInfo tmp = (PhotoViewerInfo)dialog._photoInfoVector.elementAt(size - 1);
			if (tmp.name == null || tmp.name.length() == 0) {
				if (tmp.url == null || tmp.url.length() == 0) {
					dialog._photoInfoVector.remove(size - 1);
				}
			}
		}
		dialog._photoInfoVector.add(photoInfo);
		// Example: with rows [A, B] the size is 2, and the new row is reported inserted at index
		// 2.
		fireTableRowsInserted(size, size);
	}

	public void removeRow(int r) {
		// An index at or past the end is ignored; the dialog deletes from the highest index so the
		// lower ones stay valid.
		if (r < dialog._photoInfoVector.size()) {
			dialog._photoInfoVector.remove(r);
			fireTableRowsDeleted(r, r);
		}
	}
	
	/**
	 * Swaps rows r-1 and r by setting both slots, then repaints both rows; row 0 cannot move up.
	 */
	public void moveRowUp(int r) {
		if (r == 0) {
			return;
		}
		Object objAbove = dialog._photoInfoVector.elementAt(r - 1);
		Object objThis = dialog._photoInfoVector.elementAt(r);
		dialog._photoInfoVector.set(r - 1, objThis);
		dialog._photoInfoVector.set(r, objAbove);
		fireTableRowsUpdated(r - 1, r);
	}
	
	public void moveRowDown(int r) {
		// The last row cannot move down; with 3 rows, r=2 returns at once.
		if (r >= dialog._photoInfoVector.size() - 1) {
			return;
		}
		Object objAbove = dialog._photoInfoVector.elementAt(r);
		Object objThis = dialog._photoInfoVector.elementAt(r + 1);
		dialog._photoInfoVector.set(r + 1, objAbove);
		dialog._photoInfoVector.set(r, objThis);
		fireTableRowsUpdated(r, r + 1);
	}
	
}//end table model
