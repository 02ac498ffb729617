/*
 * Checks that the new-shift dialog, closed by its window-closing event, ends hidden and canceled,
 * and that scroll view data set from a table with no source object reports no bounds.
 */
package hec.dataui;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dataui.rating.awt.NewShiftDialog;
import hec.dataui.tx.awt.ScrollViewData;
import hec.dataui.tx.awt.VerifyTSDataSetBase;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DataUiTest
{
	@Test
	void closingTheNewShiftWindowCancelsTheShift() throws Exception
	{
		// A one-element array lets the lambdas run on the event thread store the dialog.
		NewShiftDialog[] dialog = new NewShiftDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new NewShiftDialog((Frame) null));
		// Shown with invokeLater so this thread can poll, up to 100 times at 50 ms, for the dialog
		// to appear.
		SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
		for (int i = 0; i < 100 && !dialog[0].isShowing(); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING)));
		// An empty task queued behind the close lets any events that the close posted run before
		// the check.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(!dialog[0].isShowing() && dialog[0].isCanceled());
		SwingUtilities.invokeAndWait(dialog[0]::dispose);
	}

	@Test
	void scrollViewDataWithoutASourceObjectHasNoBoundsYet()
	{
		JTable table = new JTable(new VerifyTSDataSetBase(new int[] {0, 60}, new double[] {1, 2}));
		ScrollViewData data = new ScrollViewData();
		data.setData(table, new JScrollPane(table), 1, "min", "cfs", -1);
		assertNull(data.getBounds());
	}
}
