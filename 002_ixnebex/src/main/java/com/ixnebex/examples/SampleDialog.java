/*
 * Shows a demo dialog with three tabs (text fields, buttons, and a list with a table) above OK,
 * Apply and Cancel buttons. Each constructor calls buildControls, which creates every component,
 * and then initDialog, which sizes and centres the dialog, loads sample data with fillForm, and
 * attaches listeners last. Button clicks and tab changes are routed through a ReflectMultiListener
 * to the public handler methods named by string. Combo selections call comboBoxChangedAction.
 * Apply saves, OK saves and hides, and Cancel only hides. fillForm and saveForm both clear the
 * modified flag.
 */
package com.ixnebex.examples;

import com.ixnebex.client.LookAndFeel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTabbedPane;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.swing.list.RmaListModel;

/**
 * A sample Dialog that has a bunch of components on it.
 */
public class SampleDialog extends RmaJDialog
{
	private RmaJComboBox _comboBox;
	private RmaJTextField _textField;
	private RmaJRadioButton _radio1;
	private RmaJRadioButton _radio2;
	private JButton _button;
	private RmaJCheckBox _checkBox1;
	private RmaJCheckBox _checkBox2;
	private RmaJList _list;
	private RmaJTable _table;
	private RmaJTabbedPane _tabbedPane;
	private ButtonCmdPanel _cmdPanel;

	/**
	 * A single shared instance builds the reflective listeners for the button and the tabbed pane;
	 * it is created in buildControls, before addListeners uses it.
	 */
	private ReflectMultiListener _listener;

	public
	SampleDialog( Frame parent, boolean modal )
	{
		super( parent, modal );

		buildControls();
		// initDialog must come second because fillForm and addListeners use the fields that
		// buildControls assigns.
		initDialog();
	}

	public
	SampleDialog( Dialog parent, boolean modal )
	{
		super( parent, modal );

		buildControls();
		initDialog();
	}

	protected void
	buildControls()
	{
		getContentPane().setLayout( new GridBagLayout() );
		setTitle( "Sample Dialog" );
		_listener = new ReflectMultiListener();

		_tabbedPane = new RmaJTabbedPane();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		// The tab pane takes all extra height; the command panel row below has weighty 0.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( _tabbedPane, gbc );

		JPanel fieldsPanel = new JPanel( new GridBagLayout() );
		buildFieldsPanel( fieldsPanel );

		JPanel buttonPanel = new JPanel( new GridBagLayout() );
		buildButtonsPanel( buttonPanel );

		JPanel listTablePanel = new JPanel( new GridBagLayout() );
		buildListTablePanel( listTablePanel );

		_tabbedPane.addTab( "Fields", fieldsPanel );
		_tabbedPane.addTab( "Buttons", buttonPanel );
		_tabbedPane.addTab( "List/Table", listTablePanel );

		// The flags are OR-ed together, so one panel holds all three buttons; addListeners
		// switches on their command IDs.
		_cmdPanel = new ButtonCmdPanel( ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON );

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( _cmdPanel, gbc );
	}

	protected void
	buildFieldsPanel( JPanel panel )
	{
		JLabel label = new JLabel( "ComboBox:" );

		GridBagConstraints gbc = new GridBagConstraints();
		// Together with setLabelFor below, the mnemonic Alt+C moves focus to the combo box.
		label.setDisplayedMnemonic( 'C' );
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( label, gbc );

		_comboBox = new RmaJComboBox();
		_comboBox.setModifiable( true );
		label.setLabelFor( _comboBox );

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( _comboBox, gbc );

		label = new JLabel( "TextField:" );
		label.setDisplayedMnemonic( 'T' );

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( label, gbc );

		_textField = new RmaJTextField();
		label.setLabelFor( _textField );

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		// The only non-zero weighty in this panel, so spare height goes to the last row; with
		// NORTHWEST anchoring and horizontal fill, both rows stay at the top.
		gbc.weighty = 0.1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( _textField, gbc );
	}

	protected void
	buildButtonsPanel( JPanel panel )
	{
		_radio1 = new RmaJRadioButton( "Radio 1" );

		GridBagConstraints gbc = new GridBagConstraints();
		_radio1.setMnemonic( '1' );
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( _radio1, gbc );

		_radio2 = new RmaJRadioButton( "Radio 2" );
		_radio2.setMnemonic( '2' );
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( _radio2, gbc );

		_checkBox1 = new RmaJCheckBox( "Check 1" );
		_checkBox1.setMnemonic( 'C' );
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( _checkBox1, gbc );

		_checkBox2 = new RmaJCheckBox( "Check 2" );
		// Uses 'h' because Check 1 on this tab already uses 'C'.
		_checkBox2.setMnemonic( 'h' );
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( _checkBox2, gbc );

		_button = new JButton( "Button" );
		_button.setMnemonic( 'B' );
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.1;
		// gridwidth 2 spans both columns (radios and checkboxes); it is set only for this last
		// component, so no earlier one is affected.
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( _button, gbc );

		// Grouping makes the two radios mutually exclusive; the checkboxes stay independent.
		ButtonGroup bg = new ButtonGroup();
		bg.add( _radio1 );
		bg.add( _radio2 );
	}

	protected void
	buildListTablePanel( JPanel panel )
	{
		JLabel label = new JLabel( "List:" );

		GridBagConstraints gbc = new GridBagConstraints();
		label.setDisplayedMnemonic( 'L' );
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( label, gbc );

		_list = new RmaJList(){
			public Dimension
			getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// Caps the visible height at 100 pixels and keeps the width from the superclass,
				// so the list and table share the tab evenly instead of growing to fit their rows.
				d.height = 100;
				return d;
			}
		};
		label.setLabelFor( _list );

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( new JScrollPane( _list ), gbc );

		label = new JLabel( "Table:" );

		label.setDisplayedMnemonic( 'T' );
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( label, gbc );

		String[] headers = { "CheckBox", "Text", "Decimal" };
		_table = new RmaJTable( this, headers ){
			public Dimension
			getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 100;
				return d;
			}
		};
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( _table.getScrollPane(), gbc );

		// Indexes 0 and 2 match the "CheckBox" and "Decimal" headers; column 1, "Text", keeps the
		// table's default editor.
		_table.setCheckBoxCellEditor( 0 );
		_table.setDoubleCellEditor( 2 );
	}

	protected void
	initDialog()
	{
		// pack runs before fillForm, so the preferred size is computed with the models still
		// empty.
		pack();
		setLocationRelativeTo( getParent() );

		fillForm();
		addListeners();
	}

	public void
	fillForm()
	{
		RmaListModel model = new RmaListModel( false );
		model.addElement( "one" );
		model.addElement( "two" );
		model.addElement( "three" );
		model.addElement( "four" );

		_comboBox.setModel( model );

		List<String> alphaList = new ArrayList<String>( 4 );
		alphaList.add( "Beta" );
		alphaList.add( "Gamma" );
		alphaList.add( "Alpha" );
		alphaList.add( "Delta" );

		model = new RmaListModel( true, alphaList );
		_list.setModel( model );

		// Clears the modified flag so that loading the sample data does not count as a user edit.
		setModified( false );
	}

	protected void
	addListeners()
	{
		addWindowListener( new WindowAdapter(){
			public void
			windowClosing( WindowEvent evt )
			{
				// main sets DO_NOTHING_ON_CLOSE, so this handler alone decides what closing does:
				// it hides the dialog without disposing of it.
				setVisible( false );
			}
		});
		
		/*
		Instead of an anonymous listener that calls the handler method,
		ReflectMultiListener creates a listener generically and uses
		java reflection to invoke the named method.
		*/
		_button.addActionListener( _listener.add( this, _button, "buttonAction" ) );

		// The strings must match public method names in this class; if buttonAction or
		// tabbedPaneAction is renamed without updating the string, the link breaks and the
		// compiler gives no warning.
		_tabbedPane.addChangeListener( _listener.add( this, _tabbedPane, "tabbedPaneAction" ) );

	// The following code handles events when an item in the combo box is changed.

		_comboBox.addItemListener( new ItemListener()
		{
			public void
			itemStateChanged( ItemEvent e )
			{
				// A selection change fires DESELECTED for the old item and SELECTED for the new
				// one; filtering on SELECTED gives one message per change.
				if( e.getStateChange() == ItemEvent.SELECTED ){
					comboBoxChangedAction();
				}
			}
		});

		_cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener(){
			public void
			buttonCmdActionPerformed( ActionEvent e )
			{
				switch( e.getID() ){
				// Apply saves and leaves the dialog open, OK saves and then hides, and Cancel
				// hides without saving; any other ID matches no case and does nothing.
				case ButtonCmdPanel.APPLY_CMD:
					saveForm();
					break;
				case ButtonCmdPanel.OK_CMD:
					saveForm();
					setVisible( false );
					break;
				case ButtonCmdPanel.CANCEL_CMD:
					setVisible( false );
					break;
				}
			}
		});
	}

	protected void
	comboBoxChangedAction()
	{
		JOptionPane.showMessageDialog( this, "Combobox changed" );
	}

	public void
	saveForm()
	{
		JOptionPane.showMessageDialog( this, "Save Form" );
		// Resets the flag after saving so that the saved state becomes the new unmodified
		// baseline.
		setModified( false );
	}

	public void
	buttonAction()
	{

		JOptionPane.showMessageDialog( this,
			"Don't click so hard", "Button Pressed", JOptionPane.INFORMATION_MESSAGE );
	}

	public void
	tabbedPaneAction()
	{
		int idx = _tabbedPane.getSelectedIndex();

		// The title is looked up from the newly selected index; for example, choosing the third
		// tab reports "List/Table".
		String title = _tabbedPane.getTitleAt( idx );

		JOptionPane.showMessageDialog( this,
			"TabbedPane changed to " + title );
	}

	public static void
	main( String[] args )
	{
		LookAndFeel.setLookAndFeel();

		SampleDialog dialog = new SampleDialog( new Frame(), false );
		// Set after construction, so the windowClosing handler added in addListeners is the only
		// close behaviour.
		dialog.setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		dialog.setVisible( true );
	}
}
