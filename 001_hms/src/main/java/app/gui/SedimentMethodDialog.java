package app.gui;

import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.BasinElement3;
import hms.model.basin.Basin;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.project.ComponentType;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Describes the JDialog window that is the user interface for changing
 * sediment methods for multiple elements.
 */
public class SedimentMethodDialog extends JDialog {

	/** The method selection combo box. */
	protected MethodComboBox comboBox;

	/** The change methods button. */
	protected JButton changeButton;

	/** The cancel button. */
	protected JButton cancelButton;

	/** The sub-basins to apply the change to. */
	protected List subBasins = null;

	/** The basin. */
	protected Basin basin;

	/** The dialog panel. */
	protected JPanel panel;

	/**
	 * False when no names were given and every sub-basin was used; a border text is picked from
	 * it.
	 */
	boolean fromList = true;

	/**
	 * Creates the dialog and resolves the sub-basins to change.
	 * 
	 * @param f
	 *            the frame
	 * @param b
	 *            the current basin
	 * @param l
	 *            the items to change
	 */
	public SedimentMethodDialog(Frame f, Basin b, List l) {
		super(f);
		basin = b;
		// The basin must be assigned before this call, because selectSubBasins reads it.
		subBasins = selectSubBasins(l);
	}

	/**
	 * The orchestrator method called from outside this class. Ensures that the
	 * dialog is shown from the event thread.
	 */
	public void showDialog() {
		// The dialog is filled in later on the event thread; until that runs, the combo and
		// buttons are null.
		SwingUtilities.invokeLater(new MethodSelectionDialog(this));
	}

	/**
	 * Apply the new method to all sub-basins.
	 * 
	 * @param e
	 *            the event
	 */
	protected void applySelection(ActionEvent e) {

		/* Get the selection from the combo. */
		String selection = (String) this.comboBox.getSelectedItem();

		/* Initialize the methods to unspecified. */
		BaseflowMethod baseflowMethod = BaseflowMethod.UNSPECIFIED_BASEFLOW;
		LossRateMethod lossRateMethod = LossRateMethod.UNSPECIFIED_LOSS_RATE;
		TransformMethod transformMethod = TransformMethod.UNSPECIFIED_TRANSFORM;
		CanopyMethod canopyMethod = CanopyMethod.UNSPECIFIED;
		SurfaceMethod surfaceMethod = SurfaceMethod.UNSPECIFIED;
		SedimentMethod sedimentMethod = SedimentMethod.UNSPECIFIED;

		/* Set the method to the one specified by the selection. */
		if (selection.compareTo(ResourceLoader.getString("EMU_Name")) == 0) {
			sedimentMethod = SedimentMethod.MUSLE;
		} else if (selection.compareTo(ResourceLoader.getString("EBW_Name")) == 0) {
			sedimentMethod = SedimentMethod.BUILDUP_WASHOFF;
		} else if (selection.compareTo(ResourceLoader.getString("ENN_Name")) == 0) {
			sedimentMethod = SedimentMethod.NONE;
		}

		/* Change the sediment model of the specified sub-basins. */
		Basin.applyMethods(subBasins, lossRateMethod, transformMethod,
				baseflowMethod, canopyMethod, surfaceMethod, sedimentMethod);

		/* Close the dialog. */
		closeDialog(e);
	}

	/**
	 * Ensure that all resources are released from memory.
	 * 
	 * @param e
	 *            the action event
	 */
	protected void closeDialog(ActionEvent e) {
		// Hiding the dialog first ends the modal wait; then the fields are cleared and the window
		// is disposed.
		setVisible(false);
		releaseResources();
		dispose();
	}

	/** Release all logically stored data. */
	protected void releaseResources() {
		comboBox = null;
		subBasins = null;
		basin = null;
		panel = null;
	}

	/**
	 * Resolves the named items to sub-basins; with no items, all sub-basins of
	 * the basin are used.
	 * 
	 * @param v
	 *            the names of the items to change
	 * @return the sub-basins to change
	 */
	private List selectSubBasins(List v) {
		List selectedSubBasins = (List) null;

		// A null or empty name list falls back to all sub-basins of the basin.
		if ((v == null) || (v.size() < 1)) {
			selectedSubBasins = basin.getElements(ComponentType.SUB_BASIN);
			fromList = false;
			return selectedSubBasins;
		}

		selectedSubBasins = new ArrayList(v.size());

		for (int i = 0; i < v.size(); i++) {
			// Missing names and elements that are not sub-basins are skipped; duplicates are added
			// again.
			BasinElement3 nextElement = this.basin.getElement((String) v.get(i));
			if ((nextElement == null)
					|| (!nextElement.getType().equals(ComponentType.SUB_BASIN))) {
				continue;
			}

			selectedSubBasins.add(nextElement);
		}

		return selectedSubBasins;
	}
}
