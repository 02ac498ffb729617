package app.gui;

import hms.ResourceLoader;
import hms.gui.cloud.GraphView;
import hms.gui.cloud.TableView;
import hms.gui.components.MethodComboBox;
import hms.gui.components.table.ChooserTable;
import hms.model.data.DataManager;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for choosing a method, with table and graph views of the paired data
 * of the selected entry.
 */
public class ChooserDialog extends BaseChooserDialog implements ListSelectionListener {
	private PairedDataType dataType;
	TableView tableView;
	GraphView graphView;
	private JTabbedPane tabs;

	/**
	 * Initializes ChooserDialog object
	 * 
	 * @param owner
	 *            the owner of this dialog
	 * @param mode
	 *            mode of this dialog
	 * @param selected
	 *            the selected method
	 * @param methodMap
	 *            holds all loaded methods
	 * @param dataType
	 *            type of the paired data shown in the table and graph tabs
	 */
	public ChooserDialog(Frame owner, int mode, MethodComboBox selected, Map methodMap, PairedDataType dataType) {
		super(owner, mode, selected, methodMap);
		this.dataType = dataType;
	}

	// builds the panel that holds the dialog buttons
	@Override
	protected JPanel createButtonPanel() {
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.TRAILING));
		// Negative top inset pulls the buttons up toward the content.
		p.setBorder(new EmptyBorder(-4, 0, 8, 7));
		p.add(getOkButton());

		JButton applyButton = new JButton(ResourceLoader.getString("MChooser_Apply"));
		applyButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
		applyButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		applyButton.setToolTipText(ResourceLoader.getString("MChooser_Apply_TT"));
		applyButton.addActionListener(new ChooserApplyListener(this));

		p.add(applyButton);
		p.add(getCancelButton());

		return p;
	}

	// builds the tabbed panel with the selection, table and graph tabs
	@Override
	protected JPanel createContentPanel(BaseChooserDialog d) {
		JScrollPane scrollPane = createScrollPane(d);
		JPanel jp1 = new JPanel();
		jp1.setLayout(new BorderLayout());
		jp1.add(scrollPane, BorderLayout.CENTER);
		jp1.setBorder(new EmptyBorder(12, 12, 12, 12));
		// Relies on the scroll pane's first child being its viewport, which wraps the
		// ChooserTable.
		table = (ChooserTable) (((JViewport) scrollPane.getComponent(0))
				.getComponent(0));
		// The cast requires d to be a ChooserDialog.
		table.getSelectionModel().addListSelectionListener((ChooserDialog) d);
		int selectedRow = table.getSelectedRow();
		// Assumes a row is selected; column 0 holds the name used to look up paired data.
		String selectedName = (String) table.getModel().getValueAt(selectedRow, 0);
		PairedDataStore toGrab = DataManager.getPairedDataManager();
		// Table and graph get separate lookups of the same name and type.
		tableView = new TableView(toGrab.getPairedData(selectedName, dataType), toGrab);
		graphView = new GraphView(toGrab.getPairedData(selectedName, dataType),
				toGrab);
		tabs = new JTabbedPane(JTabbedPane.TOP);
		tabs.addTab(ResourceLoader.getString("MChooser_SelectTab"), jp1);
		tabs.addTab(ResourceLoader.getString("MChooser_TableTab"), tableView);
		tabs.addTab(ResourceLoader.getString("MChooser_GraphTab"), graphView);
		JPanel jp2 = new JPanel();
		jp2.setLayout(new BorderLayout());
		jp2.add(tabs, BorderLayout.CENTER);
		jp2.setBorder(new EmptyBorder(12, 12, 12, 12));
		return jp2;
	}

	public void valueChanged(ListSelectionEvent e) {
		int selectedRow = table.getSelectedRow();
		if (selectedRow < 0) {
			return;
		}
		String selectedName = (String) table.getModel().getValueAt(selectedRow, 0);
		PairedDataStore toGrab = DataManager.getPairedDataManager();
		// New views are built before the old ones are removed, so a failing lookup leaves the
		// current tabs in place.
		TableView newTView = new TableView(toGrab.getPairedData(selectedName, dataType), toGrab);
		GraphView newGView = new GraphView(toGrab.getPairedData(selectedName, dataType), toGrab);
		
		// Tab 2 is removed before tab 1 so the graph tab's index does not shift first; the
		// selection tab at 0 stays.
		tabs.removeTabAt(2);
		tabs.removeTabAt(1);
		// Old views are disposed only after they are out of the tab pane.
		tableView.dispose();
		graphView.dispose();
		tableView = newTView;
		graphView = newGView;
		// Re-adding appends after the selection tab, restoring the order selection, table, graph.
		tabs.addTab(ResourceLoader.getString("MChooser_TableTab"), tableView);
		tabs.addTab(ResourceLoader.getString("MChooser_GraphTab"), graphView);
	}
}
