/*
 * Handles drag and drop for ListSelection's components, exporting text selections, pathname table
 * selections and list items as copies, and importing dropped files and DSS pathname references.
 * importData first checks canImport, then tries the file list, text and pathname flavors in that
 * order, passing files and references to the ListSelection. The pathname flavor is built from
 * mimeType the first time a flavor check needs it and is kept in a static field shared by all
 * instances.
 */
package hec.dssgui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;

class DssVueTransferHandler extends TransferHandler {

	private DataFlavor fileFlavor;
	private DataFlavor stringFlavor;
	public static DataFlavor dssPathnameFlavor = null;
	private ListSelection listSelection;
	private JTextArea source;
	private PathnameTable table;
	protected String newline = "\n";
	/**
	 * Positions of the text being dragged from source; they follow later edits to the document, so
	 * importData can tell whether a drop lands inside the dragged text.
	 */
	Position p0 = null;
	Position p1 = null;

	String mimeType = DataFlavor.javaJVMLocalObjectMimeType + ";class=hec.dssgui.DataReferenceSet";

	DssVueTransferHandler(ListSelection ls) {
		super();
		listSelection = ls;
		fileFlavor = DataFlavor.javaFileListFlavor;
		stringFlavor = DataFlavor.stringFlavor;
	}

	/**
	 * Builds the local-object flavor for DataReferenceSet from mimeType; if the class cannot be
	 * loaded the exception is ignored and the field is not set.
	 */
	protected void createFlavor() {
		try {
			dssPathnameFlavor = new DataFlavor(mimeType);
		} catch (ClassNotFoundException e) {
		}
	}

	public boolean importData(JComponent c, Transferable t) {
		if (!canImport(c, t.getTransferDataFlavors())) {
			return false;
		}
		try {
			if (containsFileFlavor(t.getTransferDataFlavors())) {
				@SuppressWarnings("unchecked")
				List<File> files = (List<File>) t.getTransferData(fileFlavor);
				listSelection.importVariousFileTypes(files);
				return true;
			}
			if (containsStringFlavor(t.getTransferDataFlavors())) {
				JTextArea tc = (JTextArea) c;
				// dropping onto the selection being dragged changes nothing
				if (tc.equals(source) && ((tc.getCaretPosition() >= p0.getOffset())
						&& (tc.getCaretPosition() <= p1.getOffset()))) {
					return true;
				}
				String newText = (String) t.getTransferData(stringFlavor);
				tc.replaceSelection(newText);
				return true;
			}
			if (containsDssPathnameFlavor(t.getTransferDataFlavors())) {
				// The data is read with the flavor declared on DataReferenceSet, not with this
				// handler's static field.
				DataReferenceSet o = (DataReferenceSet) t.getTransferData(DataReferenceSet.dssPathnameFlavor);
				System.out.println(o);
				listSelection.dataDropped(c, o);
				return true;
			}
		} catch (UnsupportedFlavorException ufe) {
			System.out.println("importData: unsupported data flavor");
			return false;
		} catch (IOException ieo) {
			System.out.println("importData: I/O exception");
			return false;
		}
		return false;
	}

	protected Transferable createTransferable(JComponent c) {
		if (c instanceof JTextArea) {
			source = (JTextArea) c;
			int start = source.getSelectionStart();
			int end = source.getSelectionEnd();
			Document doc = source.getDocument();
			// An empty selection yields no Transferable, so no drag starts.
			if (start == end) {
				return null;
			}
			// Keep track of the selection position.
			try {
				p0 = doc.createPosition(start);
				p1 = doc.createPosition(end);

			} catch (BadLocationException ble) {
				System.out.println("Can't create position - unable to remove text from source.");
			}

			String data = source.getSelectedText();
			return new StringSelection(data);
		} else if (c instanceof PathnameTable) {
			table = (PathnameTable) c;
			// The table supplies its own Transferable for the selected pathnames.
			return table.getSelectedPathnames();
		} else if (c instanceof JList) {
			// Fetch the selection.
			Object[] selection = ((JList) c).getSelectedValues();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < selection.length; i++) {
				if (i > 0) {
					buf.append("\n");
				}
				buf.append(selection[i].toString());
			}
			return new StringSelection(buf.toString());
		}
		return null;
	}

	/**
	 * Only copying is offered, so a drop never removes the dragged data from its source.
	 */
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	/**
	 * File lists and pathname references are accepted, but a transfer that offers text is refused
	 * unless it also offers a file list, even if it carries pathname references.
	 */
	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		if (containsFileFlavor(flavors)) {
			return true;
		}
		if (containsStringFlavor(flavors)) {
			return false;
		}
		if (containsDssPathnameFlavor(flavors)) {
			return true;
		}
		return false;
	}

	private boolean containsFileFlavor(DataFlavor[] flavors) {
		for (int i = 0; i < flavors.length; i++) {
			if (fileFlavor.equals(flavors[i])) {
				return true;
			}
		}
		return false;
	}

	private boolean containsStringFlavor(DataFlavor[] flavors) {
		for (int i = 0; i < flavors.length; i++) {
			if (stringFlavor.equals(flavors[i])) {
				return true;
			}
		}
		return false;
	}

	private boolean containsDssPathnameFlavor(DataFlavor[] flavors) {
		if (dssPathnameFlavor == null) {
			createFlavor();
		}
		for (int i = 0; i < flavors.length; i++) {
			if (dssPathnameFlavor.equals(flavors[i])) {
				return true;
			}
		}
		return false;
	}
}
