/*
 * Builds the Swing settings panel for one WebEditTable: a global visible-row count, the table's
 * on-screen location, and one of four table kinds (date/time, numeric data, drop-down, text), each
 * with its own settings card. setObject binds the editor to a table, stores the table's model in
 * the cached slot for its kind, and copies that model's settings into the fields. The kind radio
 * buttons swap the table's model, and field, combo, button and DBI listeners push edits back
 * through methods such as commitNumericSeries, commitQualSeries, applyDateFormat and applyNumRows.
 * After most changes the editor resizes the table's scroll pane and fires a property change for
 * its own listeners. Most methods reached from listeners dereference the table field, so setObject
 * has to run before the user edits anything.
 */
package hec.webedit.client;

import hec.dssgui.BrowseDSS;
import hec.dssgui.DataReference;
import hec.dssgui.IBrowseDSSParent;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.swing.table.AccessTable;
import rma.util.RMAIO;

/**
 * Provides a user interface for configuring the options of a web edit table.
 */
public class WebEditTableEditor extends JPanel implements WebEditCustomizer,
		IBrowseDSSParent, PropertyChangeListener {

	/**
	 * Holds the listeners registered through addPropertyChangeListener. The editor fires
	 * "location" with the old and new points when the location changes, and an event with an empty
	 * name and null values after other settings change. PropertyChangeSupport only drops an event
	 * when old and new are equal and non-null, so those empty-name events with two nulls always
	 * reach the listeners.
	 */
	protected PropertyChangeSupport support = new PropertyChangeSupport(this);
	/**
	 * The table being customized. Only setObject sets it, and it stays null until then, so every
	 * method that reads the table's model, scroll pane or component panel depends on setObject
	 * having run first.
	 */
	private WebEditTable table;

	/**
	 * Visible row count shared by all four table kinds. loadModelSettings fills it from whichever
	 * model is installed, and applyNumRows writes it back to the table's current model.
	 */
	private RmaJIntegerField numRowsTextfield;

	private JRadioButton datetimeRadioButton;
	private JRadioButton numericRadioButton;
	private JRadioButton qualRadioButton;
	private JRadioButton textRadioButton;

	private JPanel tableConfigPanel;

	/**
	 * One cached model per table kind. setObject and the setTableTo methods store the outgoing
	 * model in its slot, so switching to another kind and back reinstalls the same model with its
	 * settings instead of creating a fresh one. A slot stays null until that kind is first loaded
	 * or chosen, and the load and commit methods return early while their slot is null.
	 */
	private TimeSeriesTableModel timeSeriesTableModel;
	private DateTableModel dateTableModel;
	private QualTimeSeriesTableModel qualTimeSeriesTableModel;

	private JPanel textPanel;
	private JPanel qualPanel;
	private JPanel dateTimePanel;
	private JPanel numericPanel;

	/**
	 * Edits the scroll pane's location. This editor registers itself as the location editor's
	 * property listener, so every property event it fires runs propertyChange.
	 */
	private LocationEditor locationEditor;
	private CustomPropertyEditorPanel customLocationEditor; 

	/**
	 * Local DSS fields of the numeric card. showBrowseDssDialog seeds the browse dialog from the
	 * source and path fields, applyDssSelection fills them from the dialog's selection, and
	 * commitNumericSeries reads all four when the Local DSS button is selected.
	 */
	private JTextField localDssSourceTextfield;
	private JTextField localDssUnitsTextfield;
	private JTextField localDssTypeTextfield;
	private JTextField localDssIdentifierTextfield;

	/**
	 * Numeric display settings. commitNumericSeries applies them to column 0 of the numeric model,
	 * and loadNumericSettings reads them back from that column.
	 */
	private RmaJIntegerField numericColWidthTextfield;
	private RmaJIntegerField precisTextfield;
	private RmaJDecimalField minvalTextfield;
	private RmaJDecimalField maxvalTextfield;

	/**
	 * Choose the numeric card's source. commitNumericSeries checks them to decide whether the DBI
	 * panel or the local DSS fields supply the source, and loadNumericSettings selects one from
	 * the type of the model's first column.
	 */
	private JRadioButton dbiRadioButton;
	private JRadioButton localDssRadioButton;

	/**
	 * CardLayout holder with cards named "Local DSS" and "DBI". The show methods switch cards by
	 * those exact names, so a card renamed in createNumericPanel would no longer be shown.
	 */
	private JPanel dataSourcePanel;

	/**
	 * dateFormatCombo offers WebEditProperties.DATE_FORMATS. qualModelsCombo lists the names of
	 * the drop-down maps returned by the component panel's getQualMaps and is rebuilt by
	 * loadQualSettings.
	 */
	private RmaJComboBox dateFormatCombo;
	private RmaJComboBox qualModelsCombo;

	private DbiUrlEditor dbiPanel;

	/**
	 * The dialog most recently created by showBrowseDssDialog. applyDssSelection reads its
	 * selected containers and hides it, so that callback relies on this field being set.
	 */
	private BrowseDSS browseDss;


	/**
	 * Shows the entries of the selected drop-down map. loadQualSettings sets its model to that
	 * map's QualModel or clears it.
	 */
	private AccessTable qualTable;

	/**
	 * Kept in a field so loadQualSettings can detach it while it rebuilds the combo and attach it
	 * again afterwards.
	 */
	private ActionListener listenerQual;

	/**
	 * One focus listener and one key listener serve every field of the numeric card, so leaving or
	 * typing in any of its fields reaches the same two instances.
	 */
	private FocusListener numericFocusListener = new WebEditTableEditorFocusListener(this);
	private KeyListener numericKeyListener = new TableEditorSubmitKeyAdapter(this);

	/**
	 * Shared by the four local DSS fields that createQualLocalDssPanel builds, including the
	 * copies it builds for the text card.
	 */
	private FocusListener qualFocusListener = new TableEditorFocusLostAdapter(this);
	private KeyListener qualKeyListener = new WebEditTableEditorEnterKeyListener(this);

	/**
	 * Attached only to the text card's column width field. The text card's local DSS fields come
	 * from createQualLocalDssPanel and carry the drop-down focus and key listeners instead.
	 */
	private FocusListener textFocusListener = new TextDataFocusAdapter(this);
	private KeyListener textKeyListener = new WebEditTableEditorEnterKeyTextListener(this);

	
	private JButton addButton;
	private JButton removeButton;

	/**
	 * Choose the drop-down card's source, read by commitQualSeries the same way
	 * commitNumericSeries reads the numeric pair.
	 */
	private JRadioButton qualDbiRadioButton;
	private JRadioButton qualLocalDssRadioButton;

	/**
	 * Card holder for the drop-down source, with the same "Local DSS" and "DBI" card names as the
	 * numeric holder.
	 */
	private JPanel qualSourcePanel;

	private DbiUrlEditor qualDbiPanel;

	/**
	 * Drop-down local DSS fields. createTextPanel also calls the builder that sets these
	 * references, then puts the earlier references back, so after construction they point at the
	 * drop-down card's fields.
	 */
	private JTextField qualLocalDssSourceTextfield;

	private JTextField qualLocalDssIdentifierTextfield;

	private JTextField qualLocalDssUnitsTextfield;

	private JTextField qualLocalDssTypeTextfield;

	/**
	 * Attached to the QualModel shown in qualTable. loadQualSettings removes it before adding it,
	 * so a map loaded more than once carries it only once.
	 */
	private TableModelListener qualModelListener = new WebEditTableEditorTableModelListener(this);

	private TextTableModel textTableModel;

	/**
	 * Source choice for the text card. Only the Local DSS choice is restored from a model by
	 * loadTextSettings, and the text card starts with Local DSS selected.
	 */
	private JRadioButton textDbiRadioButton;

	private JRadioButton textLocalDssRadioButton;

	private JPanel textSourcePanel;

	private DbiUrlEditor textDbiPanel;

	/**
	 * Refer to the source and path fields built for the text card's local DSS card;
	 * createTextPanel takes them from the drop-down field references before restoring those.
	 */
	private JTextField textLocalDssSourceTextfield;

	private JTextField textLocalDssIdentifierTextfield;

	private RmaJIntegerField textColWidthTextfield;

	/**
	 * Constructor
	 */
	public WebEditTableEditor(){

		// initMainLayout has to run first, because it creates tableConfigPanel and the four kind
		// radio buttons that the following lines use.
		initMainLayout();

		// These card names are the ones loadModelSettings shows. CardLayout displays the first
		// card added, so the date/time card is visible until a model is loaded, matching the
		// preselected date/time button.
		tableConfigPanel.add(createDateTimePanel(), "dateTimePanel");
		tableConfigPanel.add(createNumericPanel(), "numericPanel");
		tableConfigPanel.add(createQualPanel(), "qualPanel");
		tableConfigPanel.add(createTextPanel(), "textPanel");

		//Set up listeners on the radio buttons
		datetimeRadioButton.setSelected(true);
		// From here on the action listeners react to user clicks only; setSelected does not fire
		// action events, so the preselection above installs no model.
		datetimeRadioButton.addActionListener(new WebEditTableEditorDateListener(this));

		numericRadioButton.addActionListener(new WebEditTableEditorNumericListener(this));
		qualRadioButton.addActionListener(new SetTableToQualListener(this));
		textRadioButton.addActionListener(new SetTableToTextListener(this));

		//Set up listeners on the numeric datasource radio buttons
		dbiRadioButton.setSelected(true);
		// Because setSelected fires no action event, the DBI card is shown directly to match the
		// selected button; otherwise the holder would still display its first card, "Local DSS".
		showNumericDbiSource();
		dbiRadioButton.addActionListener(new ShowNumericDbiSourceListener(this));
		localDssRadioButton.addActionListener(new ShowNumericLocalDssSourceListener(this));

		qualDbiRadioButton.setSelected(true);
		// Same as for the numeric source: the drop-down holder also has "Local DSS" as its first
		// card, so DBI must be shown explicitly.
		showQualDbiSource();
		qualDbiRadioButton.addActionListener(new ShowQualDbiSourceListener(this));
		qualLocalDssRadioButton.addActionListener(new WebEditTableEditorActionListener(this));

		textLocalDssRadioButton.setSelected(true);
		// The text card starts on Local DSS, which is already its first card; the show call keeps
		// the visible card tied to the selected button.
		showTextLocalDssSource();



		textLocalDssRadioButton.addActionListener(new WebEditTableEditorSecondActionListener(this));
		textDbiRadioButton.addActionListener(new EditorActionListener(this));
		
	}//end constructor

	/**
	 * Initializes the layout for the main panel.
	 */
	private void initMainLayout(){

		// Lays out four rows in a two-column GridBagLayout: row count, location, the kind buttons
		// spanning both columns, and the card holder. Only the card holder has weighty 1, so it
		// takes all extra height while the rows above keep their preferred size.
		setLayout(new GridBagLayout());
		int gridy = 0;

		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.gridx = 0;
		labelConstraints.gridy = gridy;
		labelConstraints.anchor = GridBagConstraints.NORTHWEST;
		labelConstraints.fill = GridBagConstraints.NONE;
		labelConstraints.weightx = 0.;
		labelConstraints.weighty = 0.;
		labelConstraints.insets = RmaInsets.INSETS0500;

		add(new JLabel("Number of Rows (Gloabl Setting):"), labelConstraints);

		GridBagConstraints numRowsTextfieldConstraints = new GridBagConstraints();
		numRowsTextfieldConstraints.gridx = 1;
		numRowsTextfieldConstraints.gridy = gridy;
		numRowsTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		numRowsTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		numRowsTextfieldConstraints.weightx = 1.;
		numRowsTextfieldConstraints.weighty = 0.;
		numRowsTextfieldConstraints.insets = RmaInsets.INSETS0505;
		numRowsTextfieldConstraints.ipadx = 30;

		// The row count field gets its own focus and key listeners rather than sharing a card's
		// pair, because the row count applies to whichever kind is installed.
		numRowsTextfield = new RmaJIntegerField(5, JTextField.LEFT);
		numRowsTextfield.addFocusListener(new TableEditorFocusListener(this));
		numRowsTextfield.addKeyListener(new TableEditorEnterKeyAdapter(this));
		add(numRowsTextfield, numRowsTextfieldConstraints);


		gridy++;

		GridBagConstraints locationLabelConstraints = new GridBagConstraints();
		locationLabelConstraints.gridx = 0;
		locationLabelConstraints.gridy = gridy;
		locationLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		locationLabelConstraints.fill = GridBagConstraints.NONE;
		locationLabelConstraints.weightx = 0.;
		locationLabelConstraints.weighty = 0.;
		locationLabelConstraints.insets = RmaInsets.INSETS0500;

		add(new JLabel("Location:"), locationLabelConstraints);


		GridBagConstraints locationEditorConstraints = new GridBagConstraints();
		locationEditorConstraints.gridx = 1;
		locationEditorConstraints.gridy = gridy;
		locationEditorConstraints.anchor = GridBagConstraints.NORTHWEST;
		locationEditorConstraints.fill = GridBagConstraints.BOTH;
		locationEditorConstraints.weightx = 1.;
		locationEditorConstraints.insets = RmaInsets.INSETS0505;
		locationEditorConstraints.ipadx = 60;

		locationEditor = new LocationEditor();
		// Registering this editor means propertyChange runs for any property event from the
		// location editor, whatever its name, because propertyChange ignores the event and reads
		// the value directly.
		locationEditor.addPropertyChangeListener(this);
		customLocationEditor = new CustomPropertyEditorPanel(locationEditor);

		add(customLocationEditor, locationEditorConstraints);

		gridy++;

		// GridLayout(4,1) stacks the four kind buttons, and the ButtonGroup makes them mutually
		// exclusive. The numeric button is added first, so it is listed above date/time.
		JPanel tableTypePanel = new JPanel(new GridLayout(4,1));
		tableTypePanel.setBorder(BorderFactory.createTitledBorder("Table Type"));

		GridBagConstraints tableTypePanelConstraints = new GridBagConstraints();
		tableTypePanelConstraints.gridx = 0;
		tableTypePanelConstraints.gridy = gridy;
		tableTypePanelConstraints.gridwidth = 2;
		tableTypePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		tableTypePanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		tableTypePanelConstraints.insets = RmaInsets.INSETS5555;
		tableTypePanelConstraints.weightx = 1.;
		tableTypePanelConstraints.weighty = 0.;

		add(tableTypePanel, tableTypePanelConstraints);

		datetimeRadioButton = new JRadioButton("Date/Time Table");
		numericRadioButton = new JRadioButton("Data Table");
		qualRadioButton = new JRadioButton("Drop-down Table");
		textRadioButton = new JRadioButton("Text Table");

		ButtonGroup tableTypeButtonGroup = new ButtonGroup();

		tableTypeButtonGroup.add(numericRadioButton);
		tableTypeButtonGroup.add(datetimeRadioButton);
		tableTypeButtonGroup.add(qualRadioButton);
		tableTypeButtonGroup.add(textRadioButton);

		tableTypePanel.add(numericRadioButton);
		tableTypePanel.add(datetimeRadioButton);
		tableTypePanel.add(qualRadioButton);
		tableTypePanel.add(textRadioButton);

		gridy++;

		// Holds the per-kind settings cards that the constructor adds and loadModelSettings
		// switches between.
		tableConfigPanel = new JPanel(new CardLayout());

		GridBagConstraints tableConfigPanelConstraints = new GridBagConstraints();
		tableConfigPanelConstraints.gridx = 0;
		tableConfigPanelConstraints.gridy = gridy;
		tableConfigPanelConstraints.gridwidth = 2;
		tableConfigPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		tableConfigPanelConstraints.fill = GridBagConstraints.BOTH;
		tableConfigPanelConstraints.weightx = 1.;
		tableConfigPanelConstraints.weighty = 1.;

		add(tableConfigPanel, tableConfigPanelConstraints);

	}//end initMainLayout()

	/**
	 * Builds the text card: a DBI/Local DSS choice, a card holder for the chosen source, and a
	 * column width field.
	 */
	private JPanel createTextPanel(){

		textPanel = new JPanel();
		textPanel.setLayout(new GridBagLayout());
		int gridy = 0;

		JPanel textDataSourcePanel = new JPanel(new GridLayout(2,1));
		textDataSourcePanel.setBorder(BorderFactory.createTitledBorder("Data Source"));

		GridBagConstraints textDataSourcePanelConstraints = new GridBagConstraints();
		textDataSourcePanelConstraints.gridx = 0;
		textDataSourcePanelConstraints.gridy = gridy;
		textDataSourcePanelConstraints.gridwidth = 2;
		textDataSourcePanelConstraints.fill = GridBagConstraints.BOTH;
		textDataSourcePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		textDataSourcePanelConstraints.insets = RmaInsets.INSETS0555;

		textPanel.add(textDataSourcePanel, textDataSourcePanelConstraints);

		textDbiRadioButton = new JRadioButton("DBI");
		textLocalDssRadioButton = new JRadioButton("Local DSS");

		ButtonGroup qualButtonGroup = new ButtonGroup();

		qualButtonGroup.add(textDbiRadioButton);
		qualButtonGroup.add(textLocalDssRadioButton);

		textDataSourcePanel.add(textDbiRadioButton);
		textDataSourcePanel.add(textLocalDssRadioButton);

		gridy++;

		textSourcePanel = new JPanel(new CardLayout());

		GridBagConstraints textSourcePanelConstraints = new GridBagConstraints();
		textSourcePanelConstraints.gridx = 0;
		textSourcePanelConstraints.gridy = gridy;
		textSourcePanelConstraints.gridwidth = 2;
		textSourcePanelConstraints.fill = GridBagConstraints.BOTH;
		textSourcePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		textSourcePanelConstraints.insets = RmaInsets.INSETS0555;

		textPanel.add(textSourcePanel, textSourcePanelConstraints);

		// The DBI editor reports only "dbiIdentifier" changes to its listener, as set up in
		// createDbiUrlEditor.
		textDbiPanel = createDbiUrlEditor(new TableTextChangeListener(this));
		// The text source card uses the same local DSS panel builder as the drop-down card. The
		// drop-down local DSS field references are kept aside and restored after the call, and
		// the new source and path fields become the text fields.
		JTextField qualSource = qualLocalDssSourceTextfield;
		JTextField qualIdentifier = qualLocalDssIdentifierTextfield;
		JTextField qualUnits = qualLocalDssUnitsTextfield;
		JTextField qualType = qualLocalDssTypeTextfield;
		// The builder attaches the drop-down focus and key listeners and the second browse
		// listener to the fields it creates, so the text card's local DSS fields share the
		// drop-down card's handling.
		JPanel localDssQualSourcePanel = createQualLocalDssPanel();
		textLocalDssSourceTextfield = qualLocalDssSourceTextfield;
		textLocalDssIdentifierTextfield = qualLocalDssIdentifierTextfield;
		// Without this restore, the drop-down field references would point at the text card, and
		// commitQualSeries and loadQualSettings would read and write the text card's fields
		// instead.
		qualLocalDssSourceTextfield = qualSource;
		qualLocalDssIdentifierTextfield = qualIdentifier;
		qualLocalDssUnitsTextfield = qualUnits;
		qualLocalDssTypeTextfield = qualType;

		textSourcePanel.add("Local DSS", localDssQualSourcePanel);
		textSourcePanel.add("DBI", textDbiPanel);

		gridy++;

		JLabel textColWidthLabel = new JLabel("Column Width:");
		GridBagConstraints textColWidthLabelConstraints = new GridBagConstraints();
		textColWidthLabelConstraints.gridx = 0;
		textColWidthLabelConstraints.gridy = gridy;
		textColWidthLabelConstraints.fill = GridBagConstraints.NONE;
		textColWidthLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		textColWidthLabelConstraints.insets = RmaInsets.INSETS0555;

		textPanel.add(textColWidthLabel, textColWidthLabelConstraints);

		// The column width field is the only text card field wired to the text focus and key
		// listeners.
		textColWidthTextfield = new RmaJIntegerField();
		textColWidthTextfield.addFocusListener(textFocusListener);
		textColWidthTextfield.addKeyListener(textKeyListener);

		GridBagConstraints textRmaJIntegerFieldConstraints = new GridBagConstraints();
		textRmaJIntegerFieldConstraints.gridx = 1;
		textRmaJIntegerFieldConstraints.gridy = gridy;
		textRmaJIntegerFieldConstraints.weightx = 1.;
		textRmaJIntegerFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		textRmaJIntegerFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		textRmaJIntegerFieldConstraints.insets = RmaInsets.INSETS0555;

		textPanel.add(textColWidthTextfield, textRmaJIntegerFieldConstraints);

		return textPanel;

	}

	protected void textDataChanged(){

	}

	/**
	 * Builds the drop-down card: source choice, source card holder, the map-name combo with Add
	 * and Remove buttons, and an editable table of the selected map's entries, which alone has
	 * weighty 1 and takes the extra height.
	 */
	private JPanel createQualPanel(){

		qualPanel = new JPanel();
		qualPanel.setLayout(new GridBagLayout());
		int gridy = 0;

		JPanel qualDataSourcePanel = new JPanel(new GridLayout(2,1));
		qualDataSourcePanel.setBorder(BorderFactory.createTitledBorder("Data Source"));

		GridBagConstraints qualDataSourcePanelConstraints = new GridBagConstraints();
		qualDataSourcePanelConstraints.gridx = 0;
		qualDataSourcePanelConstraints.gridy = gridy;
		qualDataSourcePanelConstraints.gridwidth = 2;
		qualDataSourcePanelConstraints.fill = GridBagConstraints.BOTH;
		qualDataSourcePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		qualDataSourcePanelConstraints.insets = RmaInsets.INSETS0555;

		qualPanel.add(qualDataSourcePanel, qualDataSourcePanelConstraints);

		qualDbiRadioButton = new JRadioButton("DBI");
		qualLocalDssRadioButton = new JRadioButton("Local DSS");

		ButtonGroup qualButtonGroup = new ButtonGroup();

		qualButtonGroup.add(qualDbiRadioButton);
		qualButtonGroup.add(qualLocalDssRadioButton);

		qualDataSourcePanel.add(qualDbiRadioButton);
		qualDataSourcePanel.add(qualLocalDssRadioButton);

		gridy++;

		qualSourcePanel = new JPanel(new CardLayout());

		GridBagConstraints qualSourcePanelConstraints = new GridBagConstraints();
		qualSourcePanelConstraints.gridx = 0;
		qualSourcePanelConstraints.gridy = gridy;
		qualSourcePanelConstraints.gridwidth = 2;
		qualSourcePanelConstraints.fill = GridBagConstraints.BOTH;
		qualSourcePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		qualSourcePanelConstraints.insets = RmaInsets.INSETS0555;

		qualPanel.add(qualSourcePanel, qualSourcePanelConstraints);

		qualDbiPanel = createDbiUrlEditor(new TableEditorPropertyListener(this));
		JPanel localDssQualSourcePanel = createQualLocalDssPanel();

		qualSourcePanel.add("Local DSS", localDssQualSourcePanel);
		qualSourcePanel.add("DBI", qualDbiPanel);

		// gridy skips one row here and leaves row 2 empty; GridBagLayout gives an empty row no
		// height, so the layout looks the same as with a step of one.
		gridy += 2;

		JLabel qualMappingLabel = new JLabel("Drop-down Mappings:");

		GridBagConstraints qualMappingLabelConstraints = new GridBagConstraints();
		qualMappingLabelConstraints.gridx = 0;
		qualMappingLabelConstraints.gridy = gridy;
		qualMappingLabelConstraints.fill = GridBagConstraints.NONE;
		qualMappingLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		qualMappingLabelConstraints.insets = RmaInsets.INSETS0555;

		qualPanel.add(qualMappingLabel, qualMappingLabelConstraints);

		qualModelsCombo = new RmaJComboBox();

		GridBagConstraints qualModelsComboConstraints = new GridBagConstraints();
		qualModelsComboConstraints.gridx = 1;
		qualModelsComboConstraints.gridy = gridy;
		qualModelsComboConstraints.weightx = 1;
		qualModelsComboConstraints.fill = GridBagConstraints.HORIZONTAL;
		qualModelsComboConstraints.anchor = GridBagConstraints.NORTHWEST;
		qualModelsComboConstraints.insets = RmaInsets.INSETS0555;

		qualPanel.add(qualModelsCombo, qualModelsComboConstraints);
		
		gridy++;
		
		addButton = new JButton("Add");
		addButton.addActionListener(new TableEditorCommandListener(this));
		
		GridBagConstraints addButtonConstraints = new GridBagConstraints();
		addButtonConstraints.gridx = 0;
		addButtonConstraints.gridy = gridy;
		addButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
		addButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
		addButtonConstraints.insets = RmaInsets.INSETS0555;
		
		qualPanel.add(addButton, addButtonConstraints);
		
		removeButton = new JButton("Remove");
		removeButton.addActionListener(new TableEditorRecalcListener(this));
		
		
		GridBagConstraints removeButtonConstraints = new GridBagConstraints();
		removeButtonConstraints.gridx = 1;
		removeButtonConstraints.gridy = gridy;
		removeButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
		removeButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
		removeButtonConstraints.insets = RmaInsets.INSETS0555;
		
		qualPanel.add(removeButton, removeButtonConstraints);
		
		listenerQual = new QualMapSelectionListener(this);
		qualModelsCombo.addActionListener(listenerQual);

		qualTable = new AccessTable(qualPanel);
		qualTable.appendOnEditStopped(true);
		
		// The popup menu's only item removes the selected rows through removeQualTableRow.
		JPopupMenu deleteRowMenu = createDeleteRowMenu();
		qualTable.setPopupMenu(deleteRowMenu);

		gridy++;

		GridBagConstraints qualTableConstraints = new GridBagConstraints();
		qualTableConstraints.gridx = 0;
		qualTableConstraints.gridy = gridy;
		qualTableConstraints.gridwidth = 2;
		qualTableConstraints.weightx = 1.;
		qualTableConstraints.weighty = 1.;
		qualTableConstraints.fill = GridBagConstraints.BOTH;
		qualTableConstraints.anchor = GridBagConstraints.NORTHWEST;
		qualTableConstraints.insets = RmaInsets.INSETS0555;

		qualPanel.add(qualTable, qualTableConstraints);

		return qualPanel;

	}
	
	private JPopupMenu createDeleteRowMenu(){

		JPopupMenu deleteRowMenu = new JPopupMenu();
		
		JMenuItem deleteRowItem = new JMenuItem("Delete Row");
		deleteRowItem.addActionListener(new RemoveQualRowListener(this));
		deleteRowMenu.add(deleteRowItem);


		return deleteRowMenu;
	}

	protected void removeQualTableRow(){
		
		// Casts the table's current model, so qualTable must be showing a QualModel, as
		// loadQualSettings or addQualMap arrange. Detaching qualModelListener first keeps the row
		// removal from reaching it; loadQualSettings attaches it again the next time that map is
		// loaded.
		QualModel qualModel = (QualModel) qualTable.getModel();
		qualModel.removeTableModelListener(qualModelListener);
		qualModel.removeContentCodes(qualTable.getSelectedRows());
		
	}

	private void addQualMap(){

		// The component panel is read before the dialog opens, so the editor must already be bound
		// by setObject.
		WebEditComponentPanel webEditComponentPanel = table.getWebEditComponentPanel();

		String qualMapName = JOptionPane.showInputDialog(this, "Input mapping name");

		// the dialog was cancelled
		if(qualMapName == null) return;

		// Only a cancelled dialog returns null; an empty name passes. The new map gets
		// qualModelListener and one row added from a null Vector before the duplicate check runs.
		QualModel qualModel = new QualModel(qualMapName);
		qualModel.addTableModelListener(qualModelListener);
		qualModel.addRow((Vector)null);
		
		TreeMap qualMaps = webEditComponentPanel.getQualMaps();

		// A duplicate name posts an error and returns, leaving the existing map under that name in
		// place.
		if(qualMaps.containsKey(qualMapName)){
			RMAIO.postError(this, "Mapping name already exists.");
			return;
		}
		
		// The maps are keyed by name in a TreeMap, so once loadQualSettings rebuilds the combo the
		// new name appears in sorted position rather than at the end.
		qualMaps.put(qualMapName, qualModel);

		// loadQualSettings rebuilds the combo only when a drop-down model with a column exists. It
		// re-attaches listenerQual, and JComboBox.setSelectedItem notifies action listeners, so
		// the selection on the next line reaches that listener.
		loadQualSettings();

		qualModelsCombo.setSelectedItem(qualMapName);

	}
	

	private void removeQualMap(){

		// The index is read before the removal because the rebuilt combo will hold one item fewer.
		Object selectedItem = qualModelsCombo.getSelectedItem();
		int selectedIndex = qualModelsCombo.getSelectedIndex();
		
		if(selectedItem == null) return;
		
		TreeMap qualMaps = table.getWebEditComponentPanel().getQualMaps();
		qualMaps.remove(selectedItem);

		loadQualSettings();
		
		int numItems = qualModelsCombo.getItemCount();
		// Keeps the selection at the same position, or on the last item when the removed one was
		// last. Example: items A, B, C with C at index 2; after removal 2 items remain, 2 >= 2, so
		// index 1 (B) is selected. Removing A at index 0 leaves B, C and selects index 0, which is
		// B. When no items remain, nothing is selected.
		if(numItems > 0 && selectedIndex >= numItems){
			qualModelsCombo.setSelectedIndex(numItems - 1);
		}
		else if(numItems > 0 && selectedIndex < numItems){
			qualModelsCombo.setSelectedIndex(selectedIndex);
		}

	}



	/**
	 * Creates the GUI that allows users to set the date format.
	 */
	private JPanel createDateTimePanel(){
		
		dateTimePanel = new JPanel();
		dateTimePanel.setLayout(new GridBagLayout());

		JLabel dateFormatLabel = new JLabel("Date Format:");
		
		GridBagConstraints dateFormatLabelConstraints = new GridBagConstraints();
		dateFormatLabelConstraints.gridx = 0;
		dateFormatLabelConstraints.gridy = 0;
		dateFormatLabelConstraints.fill = GridBagConstraints.NONE;
		dateFormatLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		dateFormatLabelConstraints.insets = RmaInsets.INSETS0555;
		
		
		dateTimePanel.add(dateFormatLabel, dateFormatLabelConstraints);
	
		// The items come from WebEditProperties.DATE_FORMATS. loadDateSettings selects the stored
		// pattern of a loaded date model in this combo.
		dateFormatCombo = new RmaJComboBox(WebEditProperties.DATE_FORMATS);
		
		GridBagConstraints dateFormatComboConstraints = new GridBagConstraints();
		dateFormatComboConstraints.gridx = 1;
		dateFormatComboConstraints.gridy = 0;
		dateFormatComboConstraints.fill = GridBagConstraints.NONE;
		dateFormatComboConstraints.anchor = GridBagConstraints.NORTHWEST;
		dateFormatComboConstraints.weightx = 1.;
		dateFormatComboConstraints.weighty = 1.;
		dateFormatComboConstraints.insets = RmaInsets.INSETS0555;
		
		dateTimePanel.add(dateFormatCombo, dateFormatComboConstraints);
		
		// JComboBox.setSelectedItem notifies action listeners, so this listener also runs when
		// loadDateSettings selects a pattern, not only on user choices.
		dateFormatCombo.addActionListener(new TableEditorRefreshListener(this));
		
		return dateTimePanel;
		
	}//end createDateTimePanel()

	

	/**
	 * Creates the numeric table configuration GUI.
	 */
	private JPanel createNumericPanel(){
		
		// Builds the numeric card: source choice, source card holder, then column width, decimals,
		// minimum and maximum fields, all sharing the numeric focus and key listeners. Only the
		// maximum field has weighty 1, which pushes the rows to the top.
		numericPanel = new JPanel(new GridBagLayout());
		int gridy = 0;
		
		JPanel sourceTypePanel = new JPanel(new GridLayout(2,1));
		sourceTypePanel.setBorder(BorderFactory.createTitledBorder("Data Source"));
		
		GridBagConstraints dataSourcePanelConstraints = new GridBagConstraints();
		dataSourcePanelConstraints.gridx = 0;
		dataSourcePanelConstraints.gridy = gridy;
		dataSourcePanelConstraints.gridwidth = 2;
		dataSourcePanelConstraints.fill = GridBagConstraints.BOTH;
		dataSourcePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		dataSourcePanelConstraints.insets = RmaInsets.INSETS0555;
		
		numericPanel.add(sourceTypePanel, dataSourcePanelConstraints);
		
		dbiRadioButton = new JRadioButton("DBI");
		localDssRadioButton = new JRadioButton("Local DSS");
		
		ButtonGroup buttonGroup = new ButtonGroup();
		
		buttonGroup.add(dbiRadioButton);
		buttonGroup.add(localDssRadioButton);
		
		sourceTypePanel.add(dbiRadioButton);
		sourceTypePanel.add(localDssRadioButton);
		
		gridy++;
		
		dataSourcePanel = new JPanel(new CardLayout());
		
		GridBagConstraints dbiPanelConstraints = new GridBagConstraints();
		dbiPanelConstraints.gridx = 0;
		dbiPanelConstraints.gridy = gridy;
		dbiPanelConstraints.gridwidth = 2;
		dbiPanelConstraints.fill = GridBagConstraints.BOTH;
		dbiPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		dbiPanelConstraints.insets = RmaInsets.INSETS0555;
		
		numericPanel.add(dataSourcePanel, dbiPanelConstraints);
		
		// Cards are added Local DSS first, so that card shows until showNumericDbiSource runs.
		dbiPanel = createDbiUrlEditor(new TableEditorChangeListener(this));
		JPanel localDssPanel = createNumericLocalDssPanel();
		
		dataSourcePanel.add("Local DSS", localDssPanel);
		dataSourcePanel.add("DBI", dbiPanel);
		
		gridy++;
		
		JLabel columnWidthLabel = new JLabel("Column Width:");
		GridBagConstraints columnWidthLabelConstraints = new GridBagConstraints();
		columnWidthLabelConstraints.gridx = 0;
		columnWidthLabelConstraints.gridy = gridy;
		columnWidthLabelConstraints.fill = GridBagConstraints.NONE;
		columnWidthLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		columnWidthLabelConstraints.insets = RmaInsets.INSETS0555;
		
		numericPanel.add(columnWidthLabel, columnWidthLabelConstraints);
		
		numericColWidthTextfield = new RmaJIntegerField();
		numericColWidthTextfield.addFocusListener(numericFocusListener);
		numericColWidthTextfield.addKeyListener(numericKeyListener);
	
		GridBagConstraints columnWidthTextfieldConstraints = new GridBagConstraints();
		columnWidthTextfieldConstraints.gridx = 1;
		columnWidthTextfieldConstraints.gridy = gridy;
		columnWidthTextfieldConstraints.weightx = 1.;
		columnWidthTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		columnWidthTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		columnWidthTextfieldConstraints.insets = RmaInsets.INSETS0555;
	
		numericPanel.add(numericColWidthTextfield, columnWidthTextfieldConstraints);
	
		gridy++;
		
		JLabel precisLabel = new JLabel("Num Decimals:");
		GridBagConstraints precisLabelConstraints = new GridBagConstraints();
		precisLabelConstraints.gridx = 0;
		precisLabelConstraints.gridy = gridy;
		precisLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		precisLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		precisLabelConstraints.insets = RmaInsets.INSETS0555;
		
		numericPanel.add(precisLabel, precisLabelConstraints);
		
		precisTextfield = new RmaJIntegerField();
		precisTextfield.addFocusListener(numericFocusListener);
		precisTextfield.addKeyListener(numericKeyListener);
		
		GridBagConstraints precisTextfieldConstraints = new GridBagConstraints();
		precisTextfieldConstraints.gridx = 1;
		precisTextfieldConstraints.gridy = gridy;
		precisTextfieldConstraints.weightx = 1.;
		precisTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		precisTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		precisTextfieldConstraints.insets = RmaInsets.INSETS0555;
		
		numericPanel.add(precisTextfield, precisTextfieldConstraints);
		
		gridy++;
		
		JLabel minvalLabel = new JLabel("Min Value:");
		GridBagConstraints minvalLabelConstraints = new GridBagConstraints();
		minvalLabelConstraints.gridx = 0;
		minvalLabelConstraints.gridy = gridy;
		minvalLabelConstraints.fill = GridBagConstraints.NONE;
		minvalLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		minvalLabelConstraints.insets = RmaInsets.INSETS0555;
		
		numericPanel.add(minvalLabel, minvalLabelConstraints);
		
		minvalTextfield = new RmaJDecimalField();
		minvalTextfield.addFocusListener(numericFocusListener);
		minvalTextfield.addKeyListener(numericKeyListener);
		
		GridBagConstraints minvalTextfieldConstraints = new GridBagConstraints();
		minvalTextfieldConstraints.gridx = 1;
		minvalTextfieldConstraints.gridy = gridy;
		minvalTextfieldConstraints.weightx = 1.;
		minvalTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		minvalTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		minvalTextfieldConstraints.insets = RmaInsets.INSETS0555;
		
		numericPanel.add(minvalTextfield, minvalTextfieldConstraints);
		
		gridy++;
		
		JLabel maxvalLabel = new JLabel("Max Value:");
		GridBagConstraints maxvalLabelConstraints = new GridBagConstraints();
		maxvalLabelConstraints.gridx = 0;
		maxvalLabelConstraints.gridy = gridy;
		maxvalLabelConstraints.fill = GridBagConstraints.NONE;
		maxvalLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		maxvalLabelConstraints.insets = RmaInsets.INSETS0555;
		
		numericPanel.add(maxvalLabel, maxvalLabelConstraints);
	
		maxvalTextfield = new RmaJDecimalField();
		maxvalTextfield.addFocusListener(numericFocusListener);
		maxvalTextfield.addKeyListener(numericKeyListener);
		
		GridBagConstraints maxvalTextfieldConstraints = new GridBagConstraints();
		maxvalTextfieldConstraints.gridx = 1;
		maxvalTextfieldConstraints.gridy = gridy;
		maxvalTextfieldConstraints.weightx = 1.;
		maxvalTextfieldConstraints.weighty = 1.;
		maxvalTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		maxvalTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		maxvalTextfieldConstraints.insets = RmaInsets.INSETS0555;
		
		numericPanel.add(maxvalTextfield, maxvalTextfieldConstraints);
		
		return numericPanel;
	
	}//end createNumericPanel()
	
	/**
	 * Each card passes its own listener and gets its own DbiUrlEditor, so a DBI choice on one card
	 * only reaches that card's handler, and only for the "dbiIdentifier" property.
	 */
	private DbiUrlEditor createDbiUrlEditor(PropertyChangeListener listener){
		DbiUrlEditor dbiPanel = new DbiUrlEditor(true);
		dbiPanel.addPropertyChangeListener("dbiIdentifier", listener);
		return dbiPanel;
	}

	/**
	 * Builds the local DSS card of the numeric source: a Browse button, then Source, DSS Path, DSS
	 * Units and DSS Type fields that become the numeric field references. Calling it again would
	 * replace those references with a new set.
	 */
	private JPanel createNumericLocalDssPanel(){
	
		JPanel localDssPanel = new JPanel(new GridBagLayout());
		int gridy = 0;
		
		JButton browseButton = new JButton("Browse");
		// showBrowseDssDialog and applyDssSelection read and write only the numeric local DSS
		// fields, never the drop-down ones.
		browseButton.addActionListener(new WebEditTableEditorBrowseDssListener(this));
		
		GridBagConstraints browseButtonConstraints = new GridBagConstraints();
		browseButtonConstraints.gridx = 0;
		browseButtonConstraints.gridy = gridy;
		browseButtonConstraints.fill = GridBagConstraints.NONE;
		browseButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
		browseButtonConstraints.insets = RmaInsets.INSETS0555;
	
		localDssPanel.add(browseButton, browseButtonConstraints);
		
		gridy++;

		JLabel localDssSourceLabel = new JLabel("Source:");
		
		GridBagConstraints localDssSourceLabelConstraints = new GridBagConstraints();
		localDssSourceLabelConstraints.gridx = 0;
		localDssSourceLabelConstraints.gridy = gridy;
		localDssSourceLabelConstraints.fill = GridBagConstraints.NONE;
		localDssSourceLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssSourceLabelConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssSourceLabel, localDssSourceLabelConstraints);
		
		localDssSourceTextfield = new JTextField();
		localDssSourceTextfield.addFocusListener(numericFocusListener);
		localDssSourceTextfield.addKeyListener(numericKeyListener);
	
		GridBagConstraints localDssSourceTextfieldConstraints = new GridBagConstraints();
		localDssSourceTextfieldConstraints.gridx = 1;
		localDssSourceTextfieldConstraints.gridy = gridy;
		localDssSourceTextfieldConstraints.weightx = 1.;
		localDssSourceTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		localDssSourceTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssSourceTextfieldConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssSourceTextfield, localDssSourceTextfieldConstraints);
		
		gridy++;

		JLabel localDssIdentifierLabel = new JLabel("DSS Path:");

		GridBagConstraints localDssIdentifierLabelConstraints = new GridBagConstraints();
		localDssIdentifierLabelConstraints.gridx = 0;
		localDssIdentifierLabelConstraints.gridy = gridy;
		localDssIdentifierLabelConstraints.fill = GridBagConstraints.NONE;
		localDssIdentifierLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssIdentifierLabelConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssIdentifierLabel, localDssIdentifierLabelConstraints);
		
		localDssIdentifierTextfield = new JTextField();
		localDssIdentifierTextfield.addFocusListener(numericFocusListener);
		localDssIdentifierTextfield.addKeyListener(numericKeyListener);
	
		GridBagConstraints localDssIdentifierTextfieldConstraints = new GridBagConstraints();
		localDssIdentifierTextfieldConstraints.gridx = 1;
		localDssIdentifierTextfieldConstraints.gridy = gridy;
		localDssIdentifierTextfieldConstraints.weightx = 1.;
		localDssIdentifierTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		localDssIdentifierTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssIdentifierTextfieldConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssIdentifierTextfield, localDssIdentifierTextfieldConstraints);
		
		gridy++;

		JLabel localDssUnitsLabel = new JLabel("DSS Units:");

		GridBagConstraints localDssUnitsLabelConstraints = new GridBagConstraints();
		localDssUnitsLabelConstraints.gridx = 0;
		localDssUnitsLabelConstraints.gridy = gridy;
		localDssUnitsLabelConstraints.fill = GridBagConstraints.NONE;
		localDssUnitsLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssUnitsLabelConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssUnitsLabel, localDssUnitsLabelConstraints);
		
		localDssUnitsTextfield = new JTextField();
		localDssUnitsTextfield.addFocusListener(numericFocusListener);
		localDssUnitsTextfield.addKeyListener(numericKeyListener);
	
		GridBagConstraints localDssUnitsTextfieldConstraints = new GridBagConstraints();
		localDssUnitsTextfieldConstraints.gridx = 1;
		localDssUnitsTextfieldConstraints.gridy = gridy;
		localDssUnitsTextfieldConstraints.weightx = 1.;
		localDssUnitsTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		localDssUnitsTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssUnitsTextfieldConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssUnitsTextfield, localDssUnitsTextfieldConstraints);
		
		gridy++;

		JLabel localDssTypeLabel = new JLabel("DSS Type:");
		
		GridBagConstraints localDssTypeLabelConstraints = new GridBagConstraints();
		localDssTypeLabelConstraints.gridx = 0;
		localDssTypeLabelConstraints.gridy = gridy;
		localDssTypeLabelConstraints.fill = GridBagConstraints.NONE;
		localDssTypeLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssTypeLabelConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssTypeLabel, localDssTypeLabelConstraints);
		
		localDssTypeTextfield = new JTextField();
		localDssTypeTextfield.addFocusListener(numericFocusListener);
		localDssTypeTextfield.addKeyListener(numericKeyListener);
	
		GridBagConstraints localDssTypeTextfieldConstraints = new GridBagConstraints();
		localDssTypeTextfieldConstraints.gridx = 1;
		localDssTypeTextfieldConstraints.gridy = gridy;
		localDssTypeTextfieldConstraints.weightx = 1.;
		// weighty 1 on the last row keeps the fields packed at the top of the card.
		localDssTypeTextfieldConstraints.weighty = 1.;
		localDssTypeTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		localDssTypeTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssTypeTextfieldConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssTypeTextfield, localDssTypeTextfieldConstraints);

		return localDssPanel;
		
	}//end createNumericLocalDssPanel()
	
	/**
	 * Same layout as the numeric builder, but it assigns the four drop-down field references,
	 * attaches the drop-down focus and key listeners, and uses a separate browse listener.
	 * createTextPanel also calls it and then restores those references.
	 */
	private JPanel createQualLocalDssPanel(){
		
		JPanel localDssPanel = new JPanel(new GridBagLayout());
		int gridy = 0;
		
		JButton browseButton = new JButton("Browse");
		browseButton.addActionListener(new WebEditTableEditorBrowseDssSecondListener(this));
		
		GridBagConstraints browseButtonConstraints = new GridBagConstraints();
		browseButtonConstraints.gridx = 0;
		browseButtonConstraints.gridy = gridy;
		browseButtonConstraints.fill = GridBagConstraints.NONE;
		browseButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
		browseButtonConstraints.insets = RmaInsets.INSETS0555;
	
		localDssPanel.add(browseButton, browseButtonConstraints);
		
		gridy++;

		JLabel localDssSourceLabel = new JLabel("Source:");
		
		GridBagConstraints localDssSourceLabelConstraints = new GridBagConstraints();
		localDssSourceLabelConstraints.gridx = 0;
		localDssSourceLabelConstraints.gridy = gridy;
		localDssSourceLabelConstraints.fill = GridBagConstraints.NONE;
		localDssSourceLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssSourceLabelConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssSourceLabel, localDssSourceLabelConstraints);
		
		// Each call creates new fields and overwrites the drop-down references, which is why
		// createTextPanel saves and restores them around its call.
		qualLocalDssSourceTextfield = new JTextField();
		qualLocalDssSourceTextfield.addFocusListener(qualFocusListener);
		qualLocalDssSourceTextfield.addKeyListener(qualKeyListener);
	
		GridBagConstraints qualLocalDssSourceTextfieldConstraints = new GridBagConstraints();
		qualLocalDssSourceTextfieldConstraints.gridx = 1;
		qualLocalDssSourceTextfieldConstraints.gridy = gridy;
		qualLocalDssSourceTextfieldConstraints.weightx = 1.;
		qualLocalDssSourceTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		qualLocalDssSourceTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		qualLocalDssSourceTextfieldConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(qualLocalDssSourceTextfield, qualLocalDssSourceTextfieldConstraints);
		
		gridy++;

		JLabel localDssIdentifierLabel = new JLabel("DSS Path:");

		GridBagConstraints localDssIdentifierLabelConstraints = new GridBagConstraints();
		localDssIdentifierLabelConstraints.gridx = 0;
		localDssIdentifierLabelConstraints.gridy = gridy;
		localDssIdentifierLabelConstraints.fill = GridBagConstraints.NONE;
		localDssIdentifierLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssIdentifierLabelConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssIdentifierLabel, localDssIdentifierLabelConstraints);
		
		qualLocalDssIdentifierTextfield = new JTextField();
		qualLocalDssIdentifierTextfield.addFocusListener(qualFocusListener);
		qualLocalDssIdentifierTextfield.addKeyListener(qualKeyListener);
	
		GridBagConstraints qualLocalDssIdentifierTextfieldConstraints = new GridBagConstraints();
		qualLocalDssIdentifierTextfieldConstraints.gridx = 1;
		qualLocalDssIdentifierTextfieldConstraints.gridy = gridy;
		qualLocalDssIdentifierTextfieldConstraints.weightx = 1.;
		qualLocalDssIdentifierTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		qualLocalDssIdentifierTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		qualLocalDssIdentifierTextfieldConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(qualLocalDssIdentifierTextfield, qualLocalDssIdentifierTextfieldConstraints);
		
		gridy++;

		JLabel localDssUnitsLabel = new JLabel("DSS Units:");

		GridBagConstraints localDssUnitsLabelConstraints = new GridBagConstraints();
		localDssUnitsLabelConstraints.gridx = 0;
		localDssUnitsLabelConstraints.gridy = gridy;
		localDssUnitsLabelConstraints.fill = GridBagConstraints.NONE;
		localDssUnitsLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssUnitsLabelConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssUnitsLabel, localDssUnitsLabelConstraints);
		
		qualLocalDssUnitsTextfield = new JTextField();
		qualLocalDssUnitsTextfield.addFocusListener(qualFocusListener);
		qualLocalDssUnitsTextfield.addKeyListener(qualKeyListener);
	
		GridBagConstraints qualLocalDssUnitsTextfieldConstraints = new GridBagConstraints();
		qualLocalDssUnitsTextfieldConstraints.gridx = 1;
		qualLocalDssUnitsTextfieldConstraints.gridy = gridy;
		qualLocalDssUnitsTextfieldConstraints.weightx = 1.;
		qualLocalDssUnitsTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		qualLocalDssUnitsTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		qualLocalDssUnitsTextfieldConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(qualLocalDssUnitsTextfield, qualLocalDssUnitsTextfieldConstraints);
		
		gridy++;

		JLabel localDssTypeLabel = new JLabel("DSS Type:");
		
		GridBagConstraints localDssTypeLabelConstraints = new GridBagConstraints();
		localDssTypeLabelConstraints.gridx = 0;
		localDssTypeLabelConstraints.gridy = gridy;
		localDssTypeLabelConstraints.fill = GridBagConstraints.NONE;
		localDssTypeLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		localDssTypeLabelConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(localDssTypeLabel, localDssTypeLabelConstraints);
		
		qualLocalDssTypeTextfield = new JTextField();
		qualLocalDssTypeTextfield.addFocusListener(qualFocusListener);
		qualLocalDssTypeTextfield.addKeyListener(qualKeyListener);
	
		GridBagConstraints qualLocalDssTypeTextfieldConstraints = new GridBagConstraints();
		qualLocalDssTypeTextfieldConstraints.gridx = 1;
		qualLocalDssTypeTextfieldConstraints.gridy = gridy;
		qualLocalDssTypeTextfieldConstraints.weightx = 1.;
		qualLocalDssTypeTextfieldConstraints.weighty = 1.;
		qualLocalDssTypeTextfieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		qualLocalDssTypeTextfieldConstraints.anchor = GridBagConstraints.NORTHWEST;
		qualLocalDssTypeTextfieldConstraints.insets = RmaInsets.INSETS0555;
		
		localDssPanel.add(qualLocalDssTypeTextfield, qualLocalDssTypeTextfieldConstraints);

		return localDssPanel;
		
	}//end createQualLocalDssPanel()
	

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// The old location is read before the scroll pane moves, so the fired event carries both
		// points. The event argument is ignored.
		Point oldLocation = table.getScrollPane().getLocation();
		Point newLocation = (Point)locationEditor.getValue();

		table.getScrollPane().setLocation(newLocation);
		// invalidate, validate and repaint make the table lay out again and redraw at the new
		// position.
		table.invalidate();
		table.validate();
		table.repaint();

		// PropertyChangeSupport drops the event when old and new are equal non-null points, so
		// setting the same location notifies no listener.
		support.firePropertyChange("location", oldLocation, newLocation);


	}

	@Override
	public void setObject(Object customizerObject) {

		// The cast is unchecked, so anything other than a WebEditTable fails here with a
		// ClassCastException.
		table = (WebEditTable)customizerObject;

		// The location editor is loaded from the table's current scroll pane position before the
		// model settings.
		locationEditor.setValue(table.getScrollPane().getLocation());

		WebEditTableModel tableModel = (WebEditTableModel)table.getModel();
	
		// setSelected fires no action event, so no setTableTo method runs and the table keeps its
		// model; loadModelSettings below shows the matching card and fills the fields from the
		// slot stored here.
		if(tableModel instanceof QualTimeSeriesTableModel){
			qualTimeSeriesTableModel = (QualTimeSeriesTableModel)tableModel;
			qualRadioButton.setSelected(true);
		}
		else if(tableModel instanceof TextTableModel){
			textTableModel = (TextTableModel)tableModel;
			textRadioButton.setSelected(true);
		}
		else if(tableModel instanceof TimeSeriesTableModel){
			timeSeriesTableModel = (TimeSeriesTableModel)tableModel;
			numericRadioButton.setSelected(true);
		}
		else if(tableModel instanceof DateTableModel){
			dateTableModel = (DateTableModel)tableModel;	
			datetimeRadioButton.setSelected(true);
		}
		
		// A model of none of the four kinds still has its row count loaded and the scroll pane
		// resized, but no card is switched.
		if(tableModel != null) loadModelSettings(tableModel);
		
	}//end setObject()

	private void showBrowseDssDialog(){
		
		// A new dialog is created on each browse, with this editor as the IBrowseDSSParent whose
		// addPathnames and replacePathnames this class implements.
		browseDss = new BrowseDSS(this, "Browse DSS", false);
		
		//Set the starting directory (the editor's dialog is owned by the form frame)
		WebEditBaseFrame frame = (WebEditBaseFrame)
				SwingUtilities.getAncestorOfClass(WebEditBaseFrame.class, this);
		// getAncestorOfClass returns null when the editor is not inside a WebEditBaseFrame, so
		// browsing needs the editor placed within one.
		File startingDirectory = frame.getStartingDirectory();
		if(startingDirectory != null){
			browseDss.setDirectory(startingDirectory.getAbsolutePath());
		}

		String filename = localDssSourceTextfield.getText();
		String pathname = localDssIdentifierTextfield.getText();
		
		// trim() treats a field of only spaces as empty, so such a field seeds neither the file
		// name nor the selection.
		if(filename != null && filename.trim().length() > 0)
			browseDss.setDSSFilename(filename);
		
		if(pathname != null && pathname.trim().length() > 0)
			browseDss.addToSelection(pathname);
		
		// The dialog is left open here; applyDssSelection hides it after a selection arrives.
		browseDss.setVisible(true);

	}//showBrowseDssDialog()

	@Override
	public void addPathnames(Vector dataRefsToAdd) {
		
		applyDssSelection(dataRefsToAdd);
		
	}

	@Override
	public void replacePathnames(Vector dataRefsToReplace) {

		applyDssSelection(dataRefsToReplace);
		
	}
	
	/**
	 * Method that is called from addPathnames or replacePathnames methods.
	 * It is not two separate methods because they do the same thing with
	 * this GUI.
	 * @param dataRefsToAdd 
	 */
	private void applyDssSelection(Vector dataRefsToAdd){
	
		// An empty vector returns at once, leaving the fields unchanged and the dialog open.
		if(dataRefsToAdd.size() < 1) return;
		
		// The dialog's selected containers are preferred: only the first container of the first
		// list is used, and its units and type are copied too. Without containers, the first
		// DataReference of the vector supplies file and path only, and the units and type fields
		// keep their previous text.
		List[] containerList = browseDss.getSelectedDataContainers();
		
		String filename = null;
		String pathname = null;
		
		if(containerList != null && containerList.length > 0){
			
			List containerVector = containerList[0];
			
			if(containerVector.size() > 0){

				// The cast requires the first selected container to be a TimeSeriesContainer.
				TimeSeriesContainer container = 
					(TimeSeriesContainer)containerVector.get(0);
				filename = container.fileName;
				pathname = container.fullName;
				String units = container.units;
				String type = container.type;
				
				localDssUnitsTextfield.setText(units);
				localDssUnitsTextfield.setCaretPosition(0);
				
				localDssTypeTextfield.setText(type);
				localDssTypeTextfield.setCaretPosition(0);
	
			}

		}
		else{

			DataReference dataRef = (DataReference)dataRefsToAdd.get(0);
			
			filename = dataRef.getFilename();
			pathname = dataRef.getPathname();
			
		}
		
		// A missing file or path leaves the source fields and the series untouched, but the dialog
		// is still hidden below.
		if(filename != null && pathname != null){
			
			// save the path relative to the webedit file
			String parentDir = table.getWebEditComponentPanel().getParentDir();
			// The file is stored relative to the web edit file's directory, so the configuration
			// can be moved along with that directory; a form not saved yet has no directory of its
			// own, so its file stays a full path.
			String relativePath = table.getWebEditComponentPanel().hasFile()
				? RMAIO.getRelativePath(parentDir, filename, true, true) : filename;

			
			// setCaretPosition(0) scrolls each field to its start, so the beginning of a long path
			// stays visible.
			localDssSourceTextfield.setText(relativePath);
			localDssSourceTextfield.setCaretPosition(0);
			
			localDssIdentifierTextfield.setText(pathname);
			localDssIdentifierTextfield.setCaretPosition(0);
			
			// The selection is applied at once. commitNumericSeries reads these fields only when
			// the Local DSS button is selected; with DBI selected the fields change but the column
			// is rebuilt from the DBI choice.
			commitNumericSeries();

		}

		browseDss.setVisible(false);
		
	}//end applyDssSelection()

	

	private void applyNumRows(){
	
		// The same 5 is passed to getValueUndefined as for the numeric column width in
		// commitNumericSeries.
		int numRowsValue = numRowsTextfield.getValueUndefined(5);

		WebEditTableModel tableModel = 
			(WebEditTableModel)table.getModel();
		
		// The model is only updated when the value differs from its current visible row count, so
		// an unchanged field causes no model change.
		if(numRowsValue != tableModel.getVisibleRowCount()){
			tableModel.setVisibleRowCount(numRowsValue);
		}

	}//end applyNumRows()
	
	@Override
	public void stopEditing(){

		// Works on the cached numeric model even when another kind is installed;
		// commitNumericSeries returns early only when that model is missing or has no column.
		commitNumericSeries();
		
	}//end stopEditing()
	
	private void commitQualSeries(){
		
		// Needs a drop-down model with at least one column, because column 0 is the one replaced
		// below.
		if(qualTimeSeriesTableModel == null) return;
		
		if(qualTimeSeriesTableModel.getColumnCount() < 1) return;
		
		// Every value starts empty: if neither button is selected, or the chosen side gives no
		// source or identifier, the check below returns before anything changes. DBI uses the text
		// of the first selected DBI item as identifier and leaves units and type empty.
		String dataSource = "";
		String dataSourceIdentifier = "";
		Date startDate = qualTimeSeriesTableModel.getStartDate();
		Date endDate = qualTimeSeriesTableModel.getEndDate();
		String units = "";
		String type = "";
		
		if(qualDbiRadioButton.isSelected()){
			dataSource = "DBI";
			List selectedDbis = qualDbiPanel.getSelectedItems();
			if(selectedDbis.size() > 0)
				dataSourceIdentifier = selectedDbis.get(0).toString();
		}
		else if(qualLocalDssRadioButton.isSelected()){
			dataSource = qualLocalDssSourceTextfield.getText();
			dataSourceIdentifier = qualLocalDssIdentifierTextfield.getText();
			units = qualLocalDssUnitsTextfield.getText();
			type = qualLocalDssTypeTextfield.getText();
		}
		
		if(dataSource.length() < 1 || dataSourceIdentifier.length() < 1) 
			return;
		
		// For a DSS file, a relative source is resolved against the form's parent directory and
		// the user is asked whether to create a missing parent directory. Example: source
		// "data/flow.dss" with parent directory "/proj" gives /proj/data/flow.dss, whose parent
		// /proj/data is checked. Sources equal to "DBI" or "//" skip this, and declining still
		// goes on to build the column.
		if(!dataSource.equals("DBI") && !dataSource.equals("//")){
			
			WebEditComponentPanel panel = table.getWebEditComponentPanel();
			File dssFile = null;
			
			if(RMAIO.isFullPath(dataSource)){
				dssFile = new File(dataSource);
			}
			else{
				String parentDir = panel.getParentDir();
				dssFile = new File(parentDir, dataSource);
			}
			
			File dssParent = dssFile.getParentFile();

			if(dssParent != null && !dssParent.exists()){
				
				int createDir = RMAIO.postYesNoWarning(this, 
						"Do you want to create the directory:\n" + 
						dssParent.toString());
				
				if(createDir == JOptionPane.YES_OPTION){
					dssParent.mkdirs();
				}
				
			}
		
		}
		
		// The factory builds the column model from the source, identifier, the model's current
		// start and end dates, units and type.
		BaseDataTableModel timeSeriesColTableModel = 
			ColumnTableModelFactory.createColumnTableModel(
			dataSource, dataSourceIdentifier, startDate, endDate, units, type);
		
		// Column 0 is removed first and the new column added, then loadTimeSeries reads the data
		// for it.
		qualTimeSeriesTableModel.removeTimeSeriesColumnTableModel(0);
		qualTimeSeriesTableModel.addTimeSeriesColumnTableModel(timeSeriesColTableModel);
		qualTimeSeriesTableModel.loadTimeSeries();
		
		// The width starts at 5 and is replaced by the content string width of the model's
		// QualModel when one is set.
		int qualColWidth = 5;
			
		QualModel qualModel = qualTimeSeriesTableModel.getQualModel();
		if(qualModel != null){
			qualColWidth = qualModel.getContentStringWidth();
		}

		qualTimeSeriesTableModel.setWidth(0, qualColWidth);
		
		// The time array is reset after the load and width change; then the scroll pane is resized
		// for the new column and an empty-name event tells listeners that the table changed.
		qualTimeSeriesTableModel.resetTimeArray();
		
		table.resizeScrollPane();
		table.repaint();
		support.firePropertyChange("", null, null);
		
	}//end commitQualSeries()
	
	private void commitNumericSeries(){
		
		// Follows the same steps as commitQualSeries for the numeric model, but takes width,
		// decimals and limits from the numeric card instead of a map width.
		if(timeSeriesTableModel == null) return;
		
		if(timeSeriesTableModel.getColumnCount() < 1) return;
		
		String dataSource = "";
		String dataSourceIdentifier = "";
		Date startDate = timeSeriesTableModel.getStartDate();
		Date endDate = timeSeriesTableModel.getEndDate();
		String units = "";
		String type = "";
		
		if(dbiRadioButton.isSelected()){
			dataSource = "DBI";
			List selectedDbis = dbiPanel.getSelectedItems();
			if(selectedDbis.size() > 0)
				dataSourceIdentifier = selectedDbis.get(0).toString();
		}
		else if(localDssRadioButton.isSelected()){
			dataSource = localDssSourceTextfield.getText();
			dataSourceIdentifier = localDssIdentifierTextfield.getText();
			units = localDssUnitsTextfield.getText();
			type = localDssTypeTextfield.getText();
		}
		
		// Example: Local DSS selected with an empty DSS Path field gives an identifier of length
		// 0, so the method returns and the existing column stays.
		if(dataSource.length() < 1 || dataSourceIdentifier.length() < 1) 
			return;
		
		if(!dataSource.equals("DBI") && !dataSource.equals("//")){
			
			WebEditComponentPanel panel = table.getWebEditComponentPanel();
			File dssFile = null;
			
			if(RMAIO.isFullPath(dataSource)){
				dssFile = new File(dataSource);
			}
			else{
				String parentDir = panel.getParentDir();
				dssFile = new File(parentDir, dataSource);
			}
			
			File dssParent = dssFile.getParentFile();

			if(dssParent != null && !dssParent.exists()){
				
				int createDir = RMAIO.postYesNoWarning(this, 
						"Do you want to create the directory:\n" + 
						dssParent.toString());
				
				if(createDir == JOptionPane.YES_OPTION){
					dssParent.mkdirs();
				}
				
			}
		
		}
		
		BaseDataTableModel timeSeriesColTableModel = 
			ColumnTableModelFactory.createColumnTableModel(
			dataSource, dataSourceIdentifier, startDate, endDate, units, type);
		
		timeSeriesTableModel.removeTimeSeriesColumnTableModel(0);
		timeSeriesTableModel.addTimeSeriesColumnTableModel(timeSeriesColTableModel);
		timeSeriesTableModel.loadTimeSeries();
		
		// The values passed to getValueUndefined are Double.MIN_VALUE, Double.MAX_VALUE, 5 and 2.
		// The two extremes are the values loadNumericSettings turns back into empty fields, so an
		// empty limit field keeps showing as empty after a reload.
		double minval = minvalTextfield.getValueUndefined(Double.MIN_VALUE);
		double maxval = maxvalTextfield.getValueUndefined(Double.MAX_VALUE);
		int numericColWidth = numericColWidthTextfield.getValueUndefined(5);
		int precis = precisTextfield.getValueUndefined(2);
			
		// All four settings apply to column 0 only.
		timeSeriesTableModel.setWidth(0, numericColWidth);
		timeSeriesTableModel.setPrecision(0, precis);
		timeSeriesTableModel.setMinimumValue(0, minval);
		timeSeriesTableModel.setMaximumValue(0, maxval);
		
		timeSeriesTableModel.resetTimeArray();
		
		table.resizeScrollPane();
		table.repaint();
		support.firePropertyChange("", null, null);
		
	}//end commitNumericSeries()

	private void applyDateFormat(){
	
		// Does nothing when no format is selected or no date model has been seen; it changes the
		// cached date model even when another kind is installed.
		String dateFormat = (String)dateFormatCombo.getSelectedItem();
		
		if(dateFormat != null && dateTableModel != null){

			dateTableModel.setFormatPattern(dateFormat);
			table.resizeScrollPane();
			support.firePropertyChange("", null, null);
		
		}
		
	}//end applyDateFormat()
	
	private void showNumericDbiSource(){
		
		// Each show method casts its holder's layout to CardLayout and shows a card by the name it
		// was added under.
		CardLayout layout = (CardLayout)dataSourcePanel.getLayout();
		layout.show(dataSourcePanel, "DBI");
		
	}
	
	private void showNumericLocalDssSource(){
		
		CardLayout layout = (CardLayout)dataSourcePanel.getLayout();
		layout.show(dataSourcePanel, "Local DSS");
		
	}
	
	private void showQualDbiSource(){
		
		CardLayout layout = (CardLayout)qualSourcePanel.getLayout();
		layout.show(qualSourcePanel, "DBI");
		
	}

	private void showQualLocalDssSource(){
		
		CardLayout layout = (CardLayout)qualSourcePanel.getLayout();
		layout.show(qualSourcePanel, "Local DSS");
		
	}

	private void showTextLocalDssSource(){
		
		CardLayout layout = (CardLayout)textSourcePanel.getLayout();
		layout.show(textSourcePanel, "Local DSS");
		
	}
	
	private void setTableToText(){
	
		// Switches the table to the text model, creating one on first use. If the cached text
		// model is already on the table nothing happens; otherwise the outgoing model is saved in
		// its kind's slot before the swap, so its settings are kept for a later switch back.
		WebEditTableModel tableModel = 
			(WebEditTableModel)table.getModel();
		
		// A newly created model skips the equality check and is always installed.
		if(textTableModel == null){
			textTableModel = new TextTableModel();
		}
		else if(tableModel != null && tableModel.equals(textTableModel)){
			return;
		}
		
		if(tableModel instanceof DateTableModel){
			dateTableModel = (DateTableModel)tableModel;
		}
		else if(tableModel instanceof TimeSeriesTableModel){
			timeSeriesTableModel = (TimeSeriesTableModel)tableModel;
		}
		else if(tableModel instanceof QualTimeSeriesTableModel){
			qualTimeSeriesTableModel = (QualTimeSeriesTableModel)tableModel;
		}
		
		// loadModelSettings then shows the text card and refreshes the fields from the text model.
		table.setModel(textTableModel);
		
		loadModelSettings(textTableModel);
		
	}//end setTableToText()
	
	private void setTableToQual(){
		
		// Same steps as setTableToText for the drop-down model; the outgoing model is stored in
		// the date, numeric or text slot.
		WebEditTableModel tableModel = 
			(WebEditTableModel)table.getModel();
		
		if(qualTimeSeriesTableModel == null){
			qualTimeSeriesTableModel = new QualTimeSeriesTableModel();
		}
		else if(tableModel != null && tableModel.equals(qualTimeSeriesTableModel)){
			return;
		}
		
		if(tableModel instanceof DateTableModel){
			dateTableModel = (DateTableModel)tableModel;
		}
		else if(tableModel instanceof TimeSeriesTableModel){
			timeSeriesTableModel = (TimeSeriesTableModel)tableModel;
		}
		else if(tableModel instanceof TextTableModel){
			textTableModel = (TextTableModel)tableModel;
		}
		
		table.setModel(qualTimeSeriesTableModel);
		loadModelSettings(qualTimeSeriesTableModel);
		
	}//end setTableToQual()
	
	private void setTableToNumeric(){
		
		// Same steps as setTableToText for the numeric model.
		WebEditTableModel tableModel = 
			(WebEditTableModel)table.getModel();
		
		// Example: with a numeric model installed, choosing Text stores it in timeSeriesTableModel
		// and installs the text model; choosing Data again finds timeSeriesTableModel set but not
		// on the table, so it is reinstalled with its width and limits.
		if(timeSeriesTableModel == null){
			timeSeriesTableModel = new TimeSeriesTableModel();
		}
		else if(tableModel != null && tableModel.equals(timeSeriesTableModel)){
			return;
		}
		
		if(tableModel instanceof DateTableModel){
			dateTableModel = (DateTableModel)tableModel;
		}
		else if(tableModel instanceof QualTimeSeriesTableModel){
			qualTimeSeriesTableModel = (QualTimeSeriesTableModel)tableModel;
		}
		else if(tableModel instanceof TextTableModel){
			textTableModel = (TextTableModel)tableModel;
		}
		
		table.setModel(timeSeriesTableModel);
		loadModelSettings(timeSeriesTableModel);
	
	}//end setTableToNumeric()
	
	private void setTableToDate(){
		
		// Same steps as setTableToText for the date model.
		WebEditTableModel tableModel = 
			(WebEditTableModel)table.getModel();
		
		if(dateTableModel == null){
			dateTableModel = new DateTableModel();
		}
		else if(tableModel != null && tableModel.equals(dateTableModel)){
			return;
		}
		
		if(tableModel instanceof QualTimeSeriesTableModel){
			qualTimeSeriesTableModel = (QualTimeSeriesTableModel)tableModel;
		}
		else if(tableModel instanceof TimeSeriesTableModel){
			timeSeriesTableModel = (TimeSeriesTableModel)tableModel;
		}
		else if(tableModel instanceof TextTableModel){
			textTableModel = (TextTableModel)tableModel;
		}
		
		table.setModel(dateTableModel);
		loadModelSettings(dateTableModel);
	
	}//end setTableToDate()
	
	


	private void loadModelSettings(WebEditTableModel tableModel){
		
		// The row count is loaded for every kind before the card switch.
		numRowsTextfield.setValue(tableModel.getVisibleRowCount());
		
		// Date is tested first, and drop-down and text before TimeSeriesTableModel, so if a
		// drop-down or text model were also a TimeSeriesTableModel its own branch would take it.
		// The load methods read the cached slots, not tableModel, so callers fill the matching
		// slot first, as setObject and the setTableTo methods do.
		if(tableModel instanceof DateTableModel){
			CardLayout layout = (CardLayout)tableConfigPanel.getLayout();
			layout.show(tableConfigPanel, "dateTimePanel");
			loadDateSettings();
		}
		else if(tableModel instanceof QualTimeSeriesTableModel){
			CardLayout layout = (CardLayout)tableConfigPanel.getLayout();
			layout.show(tableConfigPanel, "qualPanel");
			loadQualSettings();
		}
		else if(tableModel instanceof TextTableModel){
			CardLayout layout = (CardLayout)tableConfigPanel.getLayout();
			layout.show(tableConfigPanel, "textPanel");
			loadTextSettings();
		}
		else if(tableModel instanceof TimeSeriesTableModel){
			CardLayout layout = (CardLayout)tableConfigPanel.getLayout();
			layout.show(tableConfigPanel, "numericPanel");
			loadNumericSettings();
		}
		
		// The resize and the empty-name event happen on every call, including when no branch
		// matched.
		table.resizeScrollPane();
		support.firePropertyChange("", null, null);

	}//end loadModelSettings()

	private void loadDateSettings(){
		
		if(dateTableModel == null) return;
		
		String formatPattern = dateTableModel.getFormatPattern();
		
		// JComboBox.setSelectedItem notifies action listeners, so this selection also reaches the
		// date format listener added in createDateTimePanel.
		dateFormatCombo.setSelectedItem(formatPattern);
	
	}//end loadDateSettings()
	
	private void loadTextSettings(){
		
		if(textTableModel == null) return;
		
		// Only a DssDataTable column is copied into the fields; any other column type leaves the
		// text card's buttons and fields as they were.
		if(textTableModel.getColumnCount() < 1) return;
		
		BaseDataTableModel colModel = textTableModel.getTimeSeriesColumnTableModel(0);
		
		String dataSourceIdentifier = colModel.getTimeSeriesIdentifier();
		String dataSource = colModel.getDataSource();		
	
		if(colModel instanceof DssDataTable){
			textLocalDssRadioButton.setSelected(true);
			showTextLocalDssSource();
			textLocalDssSourceTextfield.setText(dataSource);
			textLocalDssSourceTextfield.setCaretPosition(0);
			textLocalDssIdentifierTextfield.setText(dataSourceIdentifier);
			textLocalDssIdentifierTextfield.setCaretPosition(0);
		}
	
	}//end loadTextSettings()
	
	private void loadQualSettings(){
		
		if(qualTimeSeriesTableModel == null) return;
		
		// Without a drop-down model with a column, both the source fields and the map combo are
		// left unchanged.
		if(qualTimeSeriesTableModel.getColumnCount() < 1) return;
		
		BaseDataTableModel colModel = qualTimeSeriesTableModel.getTimeSeriesColumnTableModel(0);
		
		String dataSourceIdentifier = colModel.getTimeSeriesIdentifier();
		String dataSource = colModel.getDataSource();		
		String units = colModel.getUnits();
		String type = colModel.getType();

		// A DBI column selects DBI and hands its identifier to the DBI editor; a DssDataTable
		// column fills all four local fields. Other column types change neither side.
		if(colModel instanceof DbiColumnTableModel){
			qualDbiRadioButton.setSelected(true);
			showQualDbiSource();
			qualDbiPanel.setDbiIdentifier(dataSourceIdentifier);
		}
		else if(colModel instanceof DssDataTable){
			qualLocalDssRadioButton.setSelected(true);
			showQualLocalDssSource();
			qualLocalDssSourceTextfield.setText(dataSource);
			qualLocalDssSourceTextfield.setCaretPosition(0);
			qualLocalDssIdentifierTextfield.setText(dataSourceIdentifier);
			qualLocalDssIdentifierTextfield.setCaretPosition(0);
			qualLocalDssUnitsTextfield.setText(units);
			qualLocalDssUnitsTextfield.setCaretPosition(0);
			qualLocalDssTypeTextfield.setText(type);
			qualLocalDssTypeTextfield.setCaretPosition(0);
		}
	
		// The map name stored in the drop-down model picks both the combo selection and the
		// QualModel shown in qualTable.
		String qualMapName = qualTimeSeriesTableModel.getQualMapName();
		WebEditComponentPanel panel = table.getWebEditComponentPanel();
		
		TreeMap qualMaps = panel.getQualMaps();
		
		if(qualMaps != null){
			
			// The combo is rebuilt from the map's keys, which a TreeMap keeps sorted.
			DefaultComboBoxModel model = new DefaultComboBoxModel<>(qualMaps.keySet().toArray());
			// avoid firing the selection listener while the combo is rebuilt
			qualModelsCombo.removeActionListener(listenerQual);
			qualModelsCombo.setModel(model);
			
			// Example: maps A and B with model name B select B and show map B; a model name of
			// null or C selects nothing and clears qualTable.
			if(qualMapName != null && qualMaps.containsKey(qualMapName)){
			
				qualModelsCombo.setSelectedItem(qualMapName);
				

				QualModel qualModel = (QualModel)qualMaps.get(qualMapName);
				qualTable.setModel(qualModel);
				// Removing before adding means a map loaded several times carries
				// qualModelListener once; it also re-attaches the listener that removeQualTableRow
				// detached.
				qualModel.removeTableModelListener(qualModelListener);
				qualModel.addTableModelListener(qualModelListener);
				
			}
			else{
				qualModelsCombo.setSelectedItem(null);
				qualTable.clearAll();
			}
			
			qualModelsCombo.addActionListener(listenerQual);
			
		}

	}//end loadQualSettings()


	private void loadNumericSettings(){
		
		if(timeSeriesTableModel == null) return;
		
		// Needs a numeric model with at least one column; only column 0 is read.
		if(timeSeriesTableModel.getColumnCount() < 1) return;
		
		BaseDataTableModel colModel = timeSeriesTableModel.getTimeSeriesColumnTableModel(0);
		
		String dataSourceIdentifier = colModel.getTimeSeriesIdentifier();
		String dataSource = colModel.getDataSource();		
		String units = colModel.getUnits();
		String type = colModel.getType();

		if(colModel instanceof DbiColumnTableModel){
			dbiRadioButton.setSelected(true);
			showNumericDbiSource();
			dbiPanel.setDbiIdentifier(dataSourceIdentifier);
		}
		else if(colModel instanceof DssDataTable){
			localDssRadioButton.setSelected(true);
			showNumericLocalDssSource();
			localDssSourceTextfield.setText(dataSource);
			localDssSourceTextfield.setCaretPosition(0);
			localDssIdentifierTextfield.setText(dataSourceIdentifier);
			localDssIdentifierTextfield.setCaretPosition(0);
			localDssUnitsTextfield.setText(units);
			localDssUnitsTextfield.setCaretPosition(0);
			localDssTypeTextfield.setText(type);
			localDssTypeTextfield.setCaretPosition(0);
		}
	
		// The display settings are read from column 0, the same column commitNumericSeries writes.
		double minvalValue = timeSeriesTableModel.getMinimumValue(0);
		double maxvalValue = timeSeriesTableModel.getMaximumValue(0);
		int numericColWidthValue = timeSeriesTableModel.getWidth(0);
		int precisValue = timeSeriesTableModel.getPrecision(0);
	
		// the extreme values stand for "no limit" and are shown as empty fields
		if(minvalValue == Double.MIN_VALUE)
			minvalTextfield.setText("");
		else
			minvalTextfield.setValue(minvalValue);
		
		if(maxvalValue == Double.MAX_VALUE)
			maxvalTextfield.setText("");
		else
			maxvalTextfield.setValue(maxvalValue);
		
		// Width and decimals are always shown as numbers; only the two limits have an empty form.
		numericColWidthTextfield.setValue(numericColWidthValue);
		precisTextfield.setValue(precisValue);

	}//end loadNumericSettings()



	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {

		 // Listeners registered here receive both the "location" events and the empty-name change
		 // events.
		 support.addPropertyChangeListener(l);

	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {

		support.removePropertyChangeListener(l);

	}
	

	/** Runs addQualMap for the editor's listeners. */
	static void addQualMapOf(WebEditTableEditor o)
	{
		// The listener classes are separate classes, so these static methods give them access to
		// the editor's private methods. addQualMap reads the table's component panel, so the
		// editor must be bound by setObject first.
		o.addQualMap();
	}

	/** Runs removeQualMap for the editor's listeners. */
	static void removeQualMapOf(WebEditTableEditor o)
	{
		o.removeQualMap();
	}

	/** Runs applyDateFormat for the editor's listeners. */
	static void applyDateFormatOf(WebEditTableEditor o)
	{
		// Returns without effect until a date model has been loaded or chosen.
		o.applyDateFormat();
	}

	/** Runs applyNumRows for the editor's listeners. */
	static void applyNumRowsOf(WebEditTableEditor o)
	{
		o.applyNumRows();
	}

	/** Runs commitNumericSeries for the editor's listeners. */
	static void commitNumericSeriesOf(WebEditTableEditor o)
	{
		// Same commit that stopEditing and applyDssSelection run.
		o.commitNumericSeries();
	}

	/** Runs commitQualSeries for the editor's listeners. */
	static void commitQualSeriesOf(WebEditTableEditor o)
	{
		o.commitQualSeries();
	}

	/** Runs setTableToDate for the editor's listeners. */
	static void setTableToDateOf(WebEditTableEditor o)
	{
		// Installs the cached date model, or a new one on first use.
		o.setTableToDate();
	}

	/** Runs setTableToNumeric for the editor's listeners. */
	static void setTableToNumericOf(WebEditTableEditor o)
	{
		o.setTableToNumeric();
	}

	/** Runs setTableToQual for the editor's listeners. */
	static void setTableToQualOf(WebEditTableEditor o)
	{
		o.setTableToQual();
	}

	/** Runs setTableToText for the editor's listeners. */
	static void setTableToTextOf(WebEditTableEditor o)
	{
		o.setTableToText();
	}

	/** Runs showBrowseDssDialog for the editor's listeners. */
	static void showBrowseDssDialogOf(WebEditTableEditor o)
	{
		o.showBrowseDssDialog();
	}

	/** Runs showNumericDbiSource for the editor's listeners. */
	static void showNumericDbiSourceOf(WebEditTableEditor o)
	{
		o.showNumericDbiSource();
	}

	/** Runs showNumericLocalDssSource for the editor's listeners. */
	static void showNumericLocalDssSourceOf(WebEditTableEditor o)
	{
		o.showNumericLocalDssSource();
	}

	/** Runs showQualDbiSource for the editor's listeners. */
	static void showQualDbiSourceOf(WebEditTableEditor o)
	{
		o.showQualDbiSource();
	}

	/** Runs showQualLocalDssSource for the editor's listeners. */
	static void showQualLocalDssSourceOf(WebEditTableEditor o)
	{
		o.showQualLocalDssSource();
	}

	/** Runs showTextLocalDssSource for the editor's listeners. */
	static void showTextLocalDssSourceOf(WebEditTableEditor o)
	{
		o.showTextLocalDssSource();
	}

	/** Runs loadQualSettings for the editor's listeners. */
	static void loadQualSettingsOf(WebEditTableEditor o)
	{
		// Rebuilds the drop-down source fields and the map combo from the current drop-down model.
		o.loadQualSettings();
	}

	/** The quality-map combo box, for the editor's listeners. */
	static RmaJComboBox getQualModelsCombo(WebEditTableEditor o)
	{
		// Exposes the private combo to the listener classes, which cannot reach private fields
		// otherwise.
		return o.qualModelsCombo;
	}

	/** The quality table model, for the editor's listeners. */
	static QualTimeSeriesTableModel getQualTimeSeriesTableModel(WebEditTableEditor o)
	{
		// Returns null until a drop-down model has been loaded or chosen.
		return o.qualTimeSeriesTableModel;
	}
}//end WebEditTableEditor
