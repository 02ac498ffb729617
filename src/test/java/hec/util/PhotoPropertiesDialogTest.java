/*
 * Starts the main of PhotoPropertiesDialog and cancels the file chooser it shows first. Then, on
 * the event thread, it adds a row through the first item of the first menu and clicks that row's
 * Fade check box. The row's PhotoViewerInfo is then expected to be marked to fade.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PhotoPropertiesDialogTest
{
	@Test
	void aRowAddedFromTheEditMenuFadesWhenItsFadeBoxIsClicked() throws Exception
	{
		// main waits on the chooser, so it runs on its own thread.
		new Thread(() -> PhotoPropertiesDialog.main(new String[0])).start();
		JFileChooser chooser = (JFileChooser)waitFor(JFileChooser.class);
		assertNotNull(chooser);
		// Cancelling the chooser still lets the dialog open.
		SwingUtilities.invokeAndWait(chooser::cancelSelection);
		PhotoPropertiesDialog dialog = (PhotoPropertiesDialog)waitFor(PhotoPropertiesDialog.class);
		assertNotNull(dialog);
		try {
			SwingUtilities.invokeAndWait(() -> {
				dialog.getJMenuBar().getMenu(0).getItem(0).doClick();
				int fade = dialog._propertiesTable.getColumnModel().getColumnIndex("Fade");
				// Opening the cell editor makes the check box available to click.
				dialog._propertiesTable.editCellAt(0, fade);
				((JCheckBox)dialog._propertiesTable.getEditorComponent()).doClick();
			});
			assertTrue(((PhotoViewerInfo)dialog._photoInfoVector.get(0)).fade);
		}
		finally {
			SwingUtilities.invokeAndWait(dialog::dispose);
		}
	}

	/** The showing window of a class, or holding a component of it, after up to five seconds. */
	private static Object waitFor(Class type) throws Exception
	{
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				Component c = !w.isShowing() ? null : type.isInstance(w) ? w : find(w, type);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first search for the first component of the given class; when a child subtree holds a
	 * match, that subtree is searched again to return it.
	 */
	private static Component find(Container c, Class type)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return child;
			}
			if (child instanceof Container && find((Container)child, type) != null) {
				return find((Container)child, type);
			}
		}
		return null;
	}
}
