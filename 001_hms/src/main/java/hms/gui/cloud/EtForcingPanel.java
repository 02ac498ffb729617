/*
 * Edits the percolation rate of a reach's gain/loss model and keeps the field in step with that
 * model. The constructor wires a basin listener and a model listener before initComponents builds
 * the form. Model changes come back through refreshPercRateText, which reads the value at once and
 * queues the display update on the Swing event thread. Edits reach the model only through
 * saveToModel, which canClose runs for value-change requests, and dispose detaches both listeners
 * and drops the model reference.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.gainloss.PercolationChannelLoss;
import hms.model.data.DataLimits;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.gui.controls.FormLayout;
import hms.gui.controls.GageLabel;
import hms.gui.controls.ZoneTextField;

public class EtForcingPanel extends LegendView {

	public EtForcingPanel(ReachComponent reachComponent, Basin basin) {
		super(reachComponent, basin);
		// The reach's getTonnesSeries result must be a PercolationChannelLoss, or this cast
		// throws; gainLoss has to be set before initComponents reads its units and value.
		gainLoss = (PercolationChannelLoss) component.getTonnesSeries();
		basinListener = new BasinListener(this, this, component);
		gainLossListener = new GainLossModelListener(this, this,
				gainLoss);
		initComponents();
	}

	@SuppressWarnings("static-access")
	public boolean hasChanges(NodeType type) {
		// Only value-change requests are tracked; any other type reports no changes, whatever the
		// field holds.
		if (type.matches(type.VALUE_CHANGE)) {
			if (percRateField.isModified())
				return true;
			return false;
		}
		return false;
	}

	@SuppressWarnings("static-access")
	public void refresh(NodeType type) {
		if (type.matches(type.VALUE_CHANGE))
			refreshAll();
	}

	@SuppressWarnings("static-access")
	public boolean canClose(NodeType type) {
		// A failed write makes this return false for value-change requests, so the close is
		// refused.
		if (type.matches(type.VALUE_CHANGE))
			return saveToModel();
		return true;
	}

	public void dispose() {
		super.dispose();
		if (basinListener != null) {
			basinListener.detach();
			basinListener = null;
		}
		if (gainLossListener != null) {
			gainLossListener.detach();
			gainLossListener = null;
		}
		gainLoss = null;
	}

	public void initComponents() {
		super.initComponents();
		Font font = getFont();
		Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
		JLabel elementLabel = new JLabel(ResourceLoader
				.getString("Element_Name_L"));
		elementLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		elementLabel.setToolTipText(ResourceLoader
				.getString("Element_Name_TT"));
		elementLabel.setFont(boldFont);
		titleLabel = new JLabel(component.getName());
		titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
		titleLabel.setFont(boldFont);
		// For example, units "U" give the resource label followed by " (U)".
		String percRateText = ResourceLoader.getString("HPL_PercRate_L").concat(
				new StringBuilder(" (")
						.append(gainLoss.clearValues().getUnits()).append(")")
						.toString());
		GageLabel percRateLabel = new GageLabel(percRateText, true);
		percRateLabel.setToolTipText(ResourceLoader
				.getString("HPL_PercRate_TT"));
		if (gainLoss.clearValues().hasValue())
			percRateField = new ZoneTextField(gainLoss.clearValues()
					.toString(), DataLimits.PERC_RATE.getFormat());
		else
			percRateField = new ZoneTextField("", DataLimits.PERC_RATE
					.getFormat());
		FormLayout layout = new FormLayout(3, 2,
				FormLayout.DEFAULT_COL, FormLayout.FIELD_COL, 3, 0);
		layout.setColumnWeight(0, 0.75D);
		layout.setColumnWeight(1, 0.5D);
		layout.setRowSpec(0, FormLayout.DEFAULT_ROW);
		layout.setRowSpec(1, FormLayout.LABEL_ROW);
		layout.setColumnSpec(0, FormLayout.FIELD_COL);
		layout.setColumnSpec(1, FormLayout.FIELD_COL);
		layout.setColumnSpec(2, FormLayout.FIELD_COL);
		layout.setMargins(12, 4, 4, 14);
		layout.setRowGap(2);
		layout.setColumnGap(4);
		layout.setCellConstraint(0, 0, FormLayout.CELL_FILL);
		layout.setCellConstraint(1, 0, FormLayout.CELL_FILL);
		layout.setCellConstraint(2, 0, FormLayout.CELL_FILL);
		layout.setCellAlignment(0, 0, FormLayout.CELL_FILL);
		layout.setCellPlacement(0, 0, FormLayout.CELL_FILL);
		layout.setRowWeight(0, 0.0D);
		layout.setRowWeight(1, 1.0D);
		setLayout(layout);
		add(nameField);
		add(nameLabel);
		add(elementLabel);
		add(titleLabel);

		add(percRateLabel);
		add(percRateField);
		updateSaveEnabled(true);
	}

	public void updateSaveEnabled(boolean immediate) {
		// Permission is read now in both branches, so the deferred SaveEnabledUpdater applies this
		// snapshot rather than the state at the time it runs.
		boolean savePermitted = element.savePermitted();
		if (immediate) {
			if (savePermitted) {
				percRateField.setEnabled(true);
			} else {
				percRateField.setEnabled(false);
			}
		} else {
			SwingUtilities.invokeLater(new SaveEnabledUpdater(this,
					savePermitted));
		}
	}

	public void onPercRateTextChanged(String s) {
		// The text lands in titleLabel, not in the rate field, and is set on the event thread.
		SwingUtilities.invokeLater(new PercRateTextUpdater(this, s));
	}

	public void refreshAll() {
		refreshPercRateText();
	}

	protected void refreshPercRateText() {
		String s;
		// The model is read on the caller's thread and only the finished string is queued; a model
		// with no value gives an empty field.
		if (gainLoss.clearValues().hasValue())
			s = gainLoss.clearValues().toString();
		else
			s = "";
		SwingUtilities.invokeLater(new PercRateValueUpdater(this, s));
	}

	public boolean saveToModel() {
		// the model listener is detached while the new value is written
		if (gainLossListener != null) {
			// Detaching first keeps any parameterChanged fired by setPercRate from queuing a
			// refresh that rewrites the field in the middle of the save.
			gainLossListener.detach();
			gainLossListener = null;
		}
		boolean saved = true;

		int i = gainLoss.setPercRate(percRateField.getText());
		// The listener is reattached whether or not the write succeeded; a return code other than
		// 0 marks the save as failed.
		gainLossListener = new GainLossModelListener(this, this,
				gainLoss);
		if (i != 0)
			saved = false;

		return saved;
	}

	protected PercolationChannelLoss gainLoss;
	protected JLabel titleLabel;

	protected ZoneTextField percRateField;
	private BasinListener basinListener;
	/**
	 * Replaced by a new instance on each save.
	 */
	private GainLossModelListener gainLossListener;
}
