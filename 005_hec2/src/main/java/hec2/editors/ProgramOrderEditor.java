/*
 * Provides a modal Swing dialog for editing the program orders of a StudyProject. A selector panel
 * lists the orders kept by the project's ProgramOrderManager, and picking one fills a table with
 * one ProgramOrderItem per row, numbered from 1. A configuration flag can add an input column,
 * where a row may name an earlier row as its input. Insert, append and remove renumber the items
 * through reorderModels, rebuild the input choices with setInputList and refill the input cells
 * with setInputModels. saveForm reads the table back, turns each input string into a row position,
 * stores the list in the current order and asks the manager to save it.
 */
package hec2.editors;

import rma.util.ConfigurationManager;
import com.ixnebex.editors.AbstractEditor;
import com.ixnebex.swing.table.RmaUndoTableModel;

import hec.gui.SelectorPanel;

import hec2.model.ProgramOrder;
import hec.supplemental.model.ProgramOrderItem;
import hec2.model.ProgramOrderManager;
import hec2.watershed.model.StudyProject;

import java.util.ArrayList;
import java.util.List;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 * Implements ItemListener so that selection changes in the selector panel reach itemStateChanged,
 * which saves the order being left and loads the one picked.
 */
public class ProgramOrderEditor extends AbstractEditor
	implements hec.model.ModelConstants, java.awt.event.ItemListener {

	/**
	 * Table column that holds the ProgramOrderItem objects; column 0 is the blank-headed column
	 * that setAutoRowHeaders fills with row numbers.
	 */
	private final static int DATA_COLUMN = 1;
	/**
	 * Exists only when _hasInputColumn is true, and holds strings such as "2 name" (one-based row
	 * plus item text) or NO_INPUT.
	 */
	private final static int INPUT_COLUMN = 2;
	/**
	 * Choice shown for "no input"; saveForm maps this text, an empty cell or a null cell to input
	 * number -1.
	 */
	private final static String NO_INPUT = "[No Input]";

	private RmaJTable _modelOrderTable;
	private javax.swing.JCheckBoxMenuItem _debugMenuItem;
	private hec.gui.SelectorPanel _selectorPanel; //the main panel of the form

	//REFLECT members
	private javax.swing.JMenuItem _saveMenuItem;
	private javax.swing.JMenuItem _appendMenuItem;
	private javax.swing.JMenuItem _insertMenuItem;
	private javax.swing.JMenuItem _deleteMenuItem;
	private javax.swing.JMenuItem _newAltMenuItem;
	private javax.swing.JMenuItem _editAltMenuItem;
	private javax.swing.JMenu _altSubMenu;
	//END REFLECT

	private java.util.Vector _inputList = new java.util.Vector();

	//hold a list of the models in the model table
	private java.util.List _models = new java.util.ArrayList();

	private StudyProject _project;
	private com.ixnebex.commands.CommandManager _cmdManager;
	/**
	 * Order whose items the table shows; fillForm and itemStateChanged set it, and saveForm writes
	 * the table's items into it.
	 */
	private ProgramOrder _currentProgramOrder;
	/**
	 * When true, the windowOpened handler opens the new-order dialog as soon as this dialog
	 * appears.
	 */
	private boolean _openNewDialog;
	/**
	 * Read once in buildControls; it sets the header count and whether input cells are read in
	 * saveForm and written in setInputList and setInputModels.
	 */
	private boolean _hasInputColumn;
	private rma.swing.ButtonCmdPanel _cmdPanel;

	/**
	 * Every constructor ends in initEditor, which calls setVisible(true) on this modal dialog, so
	 * a constructor returns only after the dialog has been hidden.
	 */
	public ProgramOrderEditor(java.awt.Frame parent, StudyProject project) {
		super(parent, true);
		initEditor(project);
	}

    public ProgramOrderEditor(java.awt.Dialog parent, StudyProject project) {
        this(parent,project,false);
    }
    
    public ProgramOrderEditor(java.awt.Dialog parent,StudyProject project, boolean openNewDialog) {
        super(parent,true);
        this._openNewDialog=openNewDialog;
        initEditor(project);
    }

	public ProgramOrderEditor(java.awt.Window parent, StudyProject project) {
		super(parent, true);
		initEditor(project);
	}

    /**
     * With no project, initEditor skips fillSelectorPanel and the table starts empty.
     */
    public ProgramOrderEditor() {
        setModal(true);
        initEditor(null);
    }	
    public ProgramOrderEditor(java.awt.Window window,StudyProject project,boolean openNewDialog) {
        super(window);
        setModal(true);
        this._openNewDialog=openNewDialog;
        initEditor(project);
    }

    public ProgramOrderEditor(StudyProject project,boolean openNewDialog) {
        
        setModal(true);
        this._openNewDialog=openNewDialog;
        initEditor(project);
    }    
	/**
	 * buildControls must run before fillSelectorPanel, because filling uses the table and selector
	 * it creates; pack comes before setLocationRelativeTo so the centring uses the final size.
	 */
	protected void initEditor(StudyProject project) {
		_project = project;
        buildControls();
        if(project!=null) {
            fillSelectorPanel(project);
        }
        pack();
        setLocationRelativeTo(getParent());        
        setVisible(true);
	}

	protected void buildControls() {
		// The command manager is fetched first because the undo table model built below is tied to
		// it.
		_cmdManager = com.ixnebex.commands.CommandManager.getInstance(this);
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		String title=hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.Title").getText();
		this.setTitle(title);
		
		getContentPane().setLayout(new java.awt.GridBagLayout());
		_selectorPanel = new SelectorPanel(2);
		
		java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;

		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		getContentPane().add(_selectorPanel, gbc);

		
		// Read-only mode also leaves out most menu items further down.
		_selectorPanel.setEnabled(!isReadOnly()); // Do not enable if read only

		// This flag decides the table has two columns or three; column 0 has a blank header.
		_hasInputColumn = ConfigurationManager.getBoolean("ProgramOrderEditor.HasInputColumn");
		String[] headers=null;
		if(_hasInputColumn) {
			headers = new String[]{
			    " ",
			    hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.TableHeader1").getText(),
			    hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.TableHeader2").getText()
			};
		} else {
			headers = new String[]{
				" ",
				hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.TableHeader1").getText()
			};
		}
		//allow edit if RmaUndoTableModel is added
		_modelOrderTable = new RmaJTable(this,headers) {
			// Only while the Debug check item is selected does hovering over a data cell show that
			// item's paramString; otherwise the default tooltip is used.
			public String getToolTipText(java.awt.event.MouseEvent e) {
				if (_debugMenuItem != null && _debugMenuItem.isSelected()) {
					int col = _modelOrderTable.columnAtPoint(e.getPoint());
					if (col == DATA_COLUMN) {
						int row = _modelOrderTable.rowAtPoint(e.getPoint());
						ProgramOrderItem poi =  (ProgramOrderItem)_modelOrderTable.getValueAt(row,col);
						if(poi!=null) {
							return poi.paramString();
						}
					}
				}
				return super.getToolTipText(e);
			}
			
			// A fixed 300-pixel viewport height means pack gives the dialog the same height
			// whatever the row count.
			public java.awt.Dimension getPreferredScrollableViewportSize() {
				java.awt.Dimension d = super.getPreferredScrollableViewportSize();
				d.height=300;
				return d;
			}
			
			// Only input cells are editable, and only when not read-only; the data column changes
			// solely through the menu commands.
			public boolean isCellEditable(int row, int col) {
				if (col == INPUT_COLUMN) {
					return ! ProgramOrderEditor.this.isReadOnly();
				}
				return false;
			}
		};
		// Wrapping the model routes table edits through the command manager; later code casts
		// getModel() back to RmaUndoTableModel to insert rows.
		RmaUndoTableModel undoModel = new RmaUndoTableModel((RmaTableModelInterface)_modelOrderTable.getModel(),_cmdManager);
		_modelOrderTable.setModel(undoModel);
		
		if(_hasInputColumn) {
			// The combo editor draws its choices from _inputList, which setInputList refills, and
			// any choice marks the form modified so Save becomes enabled.
			_modelOrderTable.setComboBoxEditor(INPUT_COLUMN,_inputList).addActionListener(
							   new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setModified(true);
				}
			});
		}
		
		_modelOrderTable.setRowHeight(_modelOrderTable.getRowHeight()+5);


		// With DO_NOTHING_ON_CLOSE set above, this listener decides closing: Cancel keeps the
		// dialog open, Yes saves without a second prompt and stays open if saveForm returns false,
		// and No hides it without saving.
		addWindowListener( new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
			    if(isModified() ) {
			        int opt = javax.swing.JOptionPane.showConfirmDialog(ProgramOrderEditor.this,"Changing the Program Order once it has been set can effect existing setup.  Save Changes?","Confirm Close",javax.swing.JOptionPane.YES_NO_CANCEL_OPTION );
			        switch(opt) {
			            case javax.swing.JOptionPane.CANCEL_OPTION:
			                return;
			            case javax.swing.JOptionPane.YES_OPTION:
			                if(!saveForm(false)) return;
			                ProgramOrderEditor.this.setVisible(false);
			                break;
			            case javax.swing.JOptionPane.NO_OPTION:
			                ProgramOrderEditor.this.setVisible(false);
			                break;
			        }
			    }
			    else {
			        ProgramOrderEditor.this.setVisible(false);
			    }
			}
			// Lets a caller that passed openNewDialog=true go straight into creating a new order
			// once the window shows.
			public void windowOpened(java.awt.event.WindowEvent e) {
			    if(ProgramOrderEditor.this._openNewDialog) {
			        newProgramOrder();
			    }
			}
		});
		
		//no interaction with data column, only enabled by rowselections
		_modelOrderTable.setColumnEnabled(false,DATA_COLUMN);
		_modelOrderTable.setHorizontalAlignment(javax.swing.SwingConstants.LEFT,DATA_COLUMN);
		_modelOrderTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		// Column 0 shows row numbers, matching the one-based indexes reorderModels and saveForm
		// give the items.
		_modelOrderTable.setAutoRowHeaders(true, DATA_COLUMN);//number rows
		// Column 0 is given a width of -1.
		_modelOrderTable.setColumnWidth(0, -1);
		_modelOrderTable.setTabToEditCell(true);
		_modelOrderTable.setPopupMenuEnabled(false);
		_modelOrderTable.setCellSelectionEnabled(false);
		_modelOrderTable.setColumnSelectionAllowed(false);
		_modelOrderTable.setRowSelectionAllowed(true);

		gbc.gridy = 1;
		gbc.fill = java.awt.GridBagConstraints.BOTH;
		gbc.weighty = 1.0;

		getContentPane().add(_modelOrderTable.getScrollPane(), gbc);

		// Adjusting events are skipped so the menus update once per selection change; delete and
		// append follow whether the selected row holds an item, and the alternative submenu is
		// enabled only for items that are not standard models.
		_modelOrderTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent lse) {
			    
				if(lse.getValueIsAdjusting()) return;
				
				setComponentState();
				int row = _modelOrderTable.getSelectedRow();
				if(row<0) return;
				ProgramOrderItem poi = (ProgramOrderItem)_modelOrderTable.getCell(row,DATA_COLUMN);
				boolean enabled = true;
				if(poi==null) {
				    enabled = false;
				}
				if(_deleteMenuItem!=null) {
					_deleteMenuItem.setEnabled(enabled);
					_appendMenuItem.setEnabled(enabled);
					_altSubMenu.setEnabled(!poi.isStandardModel()); 
				}
			}
		});


		// save, ok and cancel buttons
		_cmdPanel = new rma.swing.ButtonCmdPanel(14);
		// The command buttons go on grid row 2, below the selector (row 0) and the table (row 1).
		gbc.gridy++;
		gbc.weightx = 1.0;
		gbc.gridwidth = 1;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc.anchor = java.awt.GridBagConstraints.SOUTHWEST;
		getContentPane().add(_cmdPanel, gbc);

		// Button ids: 2 saves and keeps the dialog open, 4 hides it without saving, 8 saves and
		// hides only when saveForm returns true, so a rejected input order keeps the dialog open.
		_cmdPanel.addCmdPanelListener(new rma.swing.ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
				switch (e.getID()) {
					case 2: // save
						saveForm(true);
						break;
					case 4: // cancel
					    ProgramOrderEditor.this.setVisible(false);
						break;
					case 8: // ok
						if(saveForm(true)) ProgramOrderEditor.this.setVisible(false);
						break;
					default:
						break;
				}
			}
		});

		//REFLECT
		rma.swing.event.ReflectMultiListener _listener = new rma.swing.event.ReflectMultiListener();


		// Each reflective listener is given this editor and a method name as a string, so renaming
		// newProgramOrder, deleteProgramOrder, saveForm, insertModel, appendModel,
		// removeModelFromList, newAlternative or editAlternatives needs the matching string
		// changed too.
		javax.swing.JMenuBar mb = new javax.swing.JMenuBar();
		javax.swing.JMenu menu = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.ProgramMenu").createMenu();
		javax.swing.JMenuItem menuItem;
		// In read-only mode the Program menu holds only Close, the Edit menu is never added to the
		// bar, and the item fields stay null, which is why setModified and the listeners check
		// them for null.
		if(!isReadOnly()) {
			menuItem = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.NewMenu").createMenuItem();
			menuItem.addActionListener(_listener.add(this, menuItem, "newProgramOrder"));
			menu.add(menuItem);

			menuItem = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.DefineMenu").createMenuItem();
			menuItem.addActionListener(_listener.add(this, menuItem, "defineModel"));
			
			menuItem = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.DeleteMenu").createMenuItem();
			menuItem.addActionListener(_listener.add(this, menuItem, "deleteProgramOrder"));
			menu.add( menuItem );

			_saveMenuItem = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.SaveMenu").createMenuItem();
			// Starts disabled; setModified turns it on and off with the form's modified state.
			_saveMenuItem.setEnabled(false);//enabled when isModified
			_saveMenuItem.addActionListener(_listener.add(this, _saveMenuItem, "saveForm"));
			menu.add( _saveMenuItem );
			menu.addSeparator();
		}

		menuItem = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.CloseMenu").createMenuItem();
		// Same flow as closing the window, except that Yes calls saveForm(true), which asks a
		// second confirmation before saving.
		menuItem.addActionListener(new java.awt.event.ActionListener() {
		    
			public void actionPerformed(java.awt.event.ActionEvent e) {
			    if (isModified()) {
			        int opt = javax.swing.JOptionPane.showConfirmDialog( ProgramOrderEditor.this,
			                                                             "Save Changes?",
			                                                             "Confirm close",
			                                                             javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
			        switch(opt) {
			            case javax.swing.JOptionPane.CANCEL_OPTION:
			                return;
			            case javax.swing.JOptionPane.YES_OPTION:
			                if(!saveForm(true)) return;
			                ProgramOrderEditor.this.setVisible(false);
			                break;
			            case javax.swing.JOptionPane.NO_OPTION:
			                ProgramOrderEditor.this.setVisible(false);
			                break;
			        }
			    }
			    else {
			        ProgramOrderEditor.this.setVisible(false);
			    }
			}});
		menu.add( menuItem );

		mb.add(menu);

		menu = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.EditMenu").createMenu();
		
		if(!isReadOnly()) {
			_insertMenuItem = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.InsertBeforeMenu").createMenuItem();
			_insertMenuItem.addActionListener(_listener.add(this, _insertMenuItem, "insertModel"));
			menu.add( _insertMenuItem );

			_appendMenuItem = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.InsertAfterMenu").createMenuItem();
			// Disabled until the selection listener or setComponentState sees a selected row
			// holding an item.
			_appendMenuItem.setEnabled(false);//enable when row is selected
			_appendMenuItem.addActionListener(_listener.add(this, _appendMenuItem, "appendModel"));
			menu.add( _appendMenuItem );

			menu.addSeparator();

			_deleteMenuItem = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.RemoveProgramMenu").createMenuItem();
			_deleteMenuItem.setEnabled(false);//enabled when row is selected
			_deleteMenuItem.addActionListener(_listener.add(this, _deleteMenuItem, "removeModelFromList"));
			menu.add( _deleteMenuItem );

			_altSubMenu = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.AlternativeMenu").createMenu();
			_altSubMenu.setMnemonic('A');
			// Stays disabled until a row with a non-standard item is selected.
			_altSubMenu.setEnabled(false);
			menu.add(_altSubMenu);

            _newAltMenuItem = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.NewAlternativeMenu").createMenuItem();
            _newAltMenuItem.addActionListener(_listener.add(this,_newAltMenuItem,"newAlternative"));
            _altSubMenu.add(_newAltMenuItem);
            
			_editAltMenuItem = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.EditAlternativeMenu").createMenuItem();
            _editAltMenuItem.addActionListener(_listener.add(this,_editAltMenuItem,"editAlternatives"));
            _altSubMenu.add(_editAltMenuItem);
        
            mb.add( menu );
        
        
			// Hidden check item whose state switches the data-column tooltip on and off.
			_debugMenuItem = new javax.swing.JCheckBoxMenuItem("Debug");
			_debugMenuItem.setVisible(false);
			_debugMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D,
																java.awt.event.InputEvent.CTRL_MASK, false));
			_altSubMenu.add(_debugMenuItem);
		}
		//END REFLECT
		this.setJMenuBar(mb);
	}

	//////////////////////////////////////////
	protected void fillSelectorPanel(StudyProject proj) {
	    // The listener is removed while the list is replaced so the change does not call
	    // itemStateChanged, and the form is then filled from the selected item directly.
	    _selectorPanel.removeItemListener( this );
	    ProgramOrderManager pom = proj.getProgramOrderManager();
	    List<ProgramOrder> ml = pom.getProgramOrderList();
	    _selectorPanel.setSelectionList(ml);
	    _selectorPanel.addItemListener( this );
	    // The selected item is null when the manager has no orders; fillForm then shows an empty
	    // table and disables Insert.
	    fillForm((ProgramOrder)_selectorPanel.getSelectedItem());
	}
	
 	//////////////////////////////////////////
    public void deleteProgramOrder() {
        // Removes the order picked in the selector after a Yes, but only if the manager reports it
        // can be deleted; the form is marked modified only when the manager's delete succeeds.
        ProgramOrder po = (ProgramOrder)_selectorPanel.getSelectedItem();
        if(po==null) return;
        String msg = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.Msg.DeleteProgramOrder").format(po.getName());
        String title = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.Msg.DeleteProgramOrder.Title").getText();
        int opt = javax.swing.JOptionPane.showConfirmDialog(this,msg,title,javax.swing.JOptionPane.YES_NO_OPTION);
        if(opt!=javax.swing.JOptionPane.YES_OPTION) {
            return;
        }
        ProgramOrderManager pom = _project.getProgramOrderManager();
        if(! pom.canDeleteProgramOrder(po) ) {
            msg = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.Msg.ProgramOrderInUse").format(po.getName());
            title = hec2.util.Hec2I18n.getI18n("ProgramOrderEditor.Msg.ProgramOrderInUse.Title").getText();
            javax.swing.JOptionPane.showMessageDialog(this,msg,title,javax.swing.JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if(pom.deleteProgramOrder(po)) {
            _selectorPanel.removeSelectionItem(po);
            setModified(true);
        }
	}
    

	//////////////////////////////////////////
	public void newProgramOrder() {
	    
		// A canceled dialog changes nothing; otherwise the new order is added and selected, and
		// saveForm(false) saves at once without a confirmation prompt.
		NewProgramOrderEditor editor = new NewProgramOrderEditor(this,_project);
		if(editor.isCanceled()) return;
		ProgramOrder po = editor.getProgramOrder();
		_selectorPanel.addSelectionItem(po, true);
		setModified(true);
        saveForm(false);
	}
	//////////////////////////////////////////
	public void appendModel() {
		// Needs a selected row and places the chosen item just after it. For example, rows A(1),
		// B(2) with B's input 1: appending X after row 0 gives A, X, B, renumbered 1, 2, 3, and
		// B's input stays A, now number 1.
		int row = _modelOrderTable.getSelectedRow();
		if(row<0) return;
		ProgramOrderItem moi = getUserSelectedModel();
		if(moi==null) return; //canceled
		// Index -1 keeps the new item from matching any stored input number above -1 while
		// reorderModels looks inputs up by the old numbers.
		moi.setIndex(-1);
		// Row vector: an empty string for column 0 and the item for DATA_COLUMN; the input cell is
		// filled afterwards by setInputModels.
		java.util.Vector v = new java.util.Vector(2);
		v.addElement("");
		v.addElement(moi);
		((RmaUndoTableModel)_modelOrderTable.getModel()).insertRow(row+1,v);
		setModified(true);
		// Renumbering comes before the input refresh, because setInputList and setInputModels
		// build their strings from the new indexes; input cells are rebuilt from each item's
		// stored input number, so a cell choice made since the last save is replaced.
		reorderModels();
		setComponentState();
        setInputList();
        setInputModels();
	}
	//////////////////////////////////////////
	public void insertModel() {
		// With no selection the item goes in at row 0; otherwise it goes in before the selected
		// row, pushing that row down.
		int row = _modelOrderTable.getSelectedRow();
		if(row<0) row=0; //if no selection, insert at first row
		ProgramOrderItem moi = getUserSelectedModel();
		if(moi==null) return; //cancled
		moi.setIndex(-1);
		// The capacity of 3 only sizes the vector; it still holds two elements, like
		// appendModel's.
		java.util.Vector v = new java.util.Vector(3);
		v.addElement("");
		v.addElement(moi);
		((RmaUndoTableModel)_modelOrderTable.getModel()).insertRow(row,v);
		setModified(true);
		reorderModels();
		setComponentState();
        setInputList();
        setInputModels();
	}

	/**
	 * Shows a modal dialog listing all ProgramOrderItems and returns the one chosen, or null when
	 * the dialog is canceled.
	 */
	protected ProgramOrderItem getUserSelectedModel() {
		java.util.List programs = ProgramOrderItem.getProgramOrderItems();
		SelectProgramOrderItemDialog selectDialog = new SelectProgramOrderItemDialog(this, true);
		selectDialog.fillForm(programs);
		selectDialog.setVisible(true);
		this.repaint();
		if( selectDialog.isCanceled() ) return null; //user cancled selection
		ProgramOrderItem poi = selectDialog.getModel();
		return poi;
	}

	//////////////////////////////////////////
	public void removeModelFromList() {
		int row = _modelOrderTable.getSelectedRow();
		if(row<0) return;
		java.util.Vector v = _modelOrderTable.getRow(row);
		if(v==null || v.size()< 2) return;
		// Element 1 of the row vector is the DATA_COLUMN cell.
		ProgramOrderItem moi = (ProgramOrderItem)v.elementAt(1);
		if(moi == null) return;
		String name = moi.getName();
		if("RSS".equals(name)) name="ResSim";//hack for ResSim
		int opt = javax.swing.JOptionPane.showConfirmDialog(this,
						"Ok to remove "+name + " from program list?",
						"Confirm Removal",
						javax.swing.JOptionPane.YES_NO_OPTION);
		// Only an explicit Yes removes the row. No or closing the dialog (CLOSED_OPTION) cancels
		// the removal.
		if(opt != javax.swing.JOptionPane.YES_OPTION) return;
		((RmaTableModelInterface)_modelOrderTable.getModel()).deleteRow(row);

		// reorderModels gives -1 to any item whose input was the removed row, so its input cell
		// shows NO_INPUT afterwards.
		reorderModels();
		setComponentState();
        setInputList();
        setInputModels();
		setModified(true);
	}

	//////////////////////////////////////////
	void reorderModels() {
		//re-initalize numbering
		ProgramOrderItem poi;
		// This renumbers every row 1..n after an insert or delete. It assumes every DATA_COLUMN
		// cell holds a ProgramOrderItem, and a null cell would throw here. Each input follows its
		// model: it is found by the old numbers and given the new one, or -1 once removed.
		java.util.List inputs = new java.util.ArrayList();
		for(int i=0; i < _modelOrderTable.getRowCount();i++) {
			poi = (ProgramOrderItem)_modelOrderTable.getValueAt(i,DATA_COLUMN);
			inputs.add(findItemByIndex(poi.getInputModelNumber()));
		}
		// Renumbering must follow the lookup. For example, rows A1, B2, C3 where C's input is 2:
		// removing B leaves A, C; the lookup for C finds no item with index 2 and gets null, then
		// A and C become 1 and 2, and C's input becomes -1.
		for(int i=0; i < _modelOrderTable.getRowCount();i++) {
			poi = (ProgramOrderItem)_modelOrderTable.getValueAt(i,DATA_COLUMN);
			poi.setIndex(i+1);
		}
		for(int i=0; i < _modelOrderTable.getRowCount();i++) {
			poi = (ProgramOrderItem)_modelOrderTable.getValueAt(i,DATA_COLUMN);
			// Only items that had an input are updated, so a null looked up for a -1 input number,
			// or a match on a newly inserted item's index -1, is never applied.
			if(poi.getInputModelNumber() > -1) {
				ProgramOrderItem in = (ProgramOrderItem)inputs.get(i);
				poi.setInputModelNumber(in == null ? -1 : in.getIndex());
			}
		}
	}

	/**
	 * Returns the first row item whose current index equals the number, skipping empty cells, or
	 * null if none matches.
	 */
	private ProgramOrderItem findItemByIndex(int index) {
		for(int r=0; r < _modelOrderTable.getRowCount(); r++) {
			ProgramOrderItem p = (ProgramOrderItem)_modelOrderTable.getValueAt(r,DATA_COLUMN);
			if(p != null && p.getIndex() == index) return p;
		}
		return null;
	}

	//////////////////////////////////////////
	public boolean saveForm() {
		return saveForm(false);
	}
	//////////////////////////////////////////
    public boolean saveForm(boolean confirmSave) {
        // An unmodified form counts as saved, so OK and the close handlers go on to hide the
        // dialog.
        if(! isModified() ) return true;
        if (confirmSave) {
            String msg = "Changing the Program Order once it has been set\ncan affect existing setup. Continue?";
            int opt = javax.swing.JOptionPane.showConfirmDialog(this,msg,"Confirm Save",javax.swing.JOptionPane.YES_NO_OPTION);
            // Answering No returns true without storing the table, and the form keeps its modified
            // state.
            if(opt==javax.swing.JOptionPane.NO_OPTION) return true;
        }

        // Commits an input cell still being edited so that its value is in the model before the
        // rows are read.
        _modelOrderTable.commitEdit(true);
        java.util.List models = new java.util.ArrayList();
        int rows = _modelOrderTable.getNumRows();
        int inputNum=-1;
        ProgramOrderItem poi;
        String inputStr=null;
        // For each row the input text becomes a one-based row number. For example, with rows A, B,
        // C and "2 B" in C's input cell, getInputProgramOrderItem checks that row 1 holds B, and
        // getPoiIndex returns 2, stored as C's input number.
        for(int i=0;i<rows;i++) {
            poi = (ProgramOrderItem)_modelOrderTable.getValueAt(i,DATA_COLUMN);
            if(_hasInputColumn) {
                inputStr = null;
                Object obj = _modelOrderTable.getCell(i,INPUT_COLUMN);
                if (obj != null) {
                    inputStr = obj.toString();
                }
                if(inputStr==null || inputStr.length()==0 || inputStr.equals(NO_INPUT) ) {
                    inputNum=-1;
                } else {
                    //set inputNumber to model position (based on ComboBoxEditor selected String)
                    ProgramOrderItem inputPoi = getInputProgramOrderItem((String)_modelOrderTable.getValueAt(i,INPUT_COLUMN));
                    // A number whose row no longer holds an item of that name gives no input
                    // rather than linking to some other row.
                    if(inputPoi==null) {
                        inputNum = -1;
                    } else {
                        inputNum = getPoiIndex(inputPoi);
                    }
                }
                
                if(inputStr == null) inputStr="";
                
                poi.setInputModelNumber(inputNum);
                //if inputNum is model after poi, its an error.
                if(inputStr.trim().length()>0 && ((inputNum-1) > i) ) {
                    System.out.println("saveForm: input position "+inputStr+" is before model Position "+_modelOrderTable.getCell(i,DATA_COLUMN)+" pos="+i);
                    javax.swing.JOptionPane.showMessageDialog(this,"Input position("+inputStr+") cannot be before model position ("+_modelOrderTable.getCell(i,DATA_COLUMN)+")");
                    _modelOrderTable.updateSelection(i,0,false,false);
                    return false; // give user a chance to correc
                }
            }
            // Positions are rewritten as 1..n in table order, the same numbering getPoiIndex used
            // for the input numbers above.
            poi.setIndex(i+1); //set internal model position
            models.add(poi);
        }
        ProgramOrder po = _currentProgramOrder;
        // The table's items replace the current order's program list.
        po.setPrograms(models);
        // The manager is marked modified before saveData, and the form's flag is cleared only if
        // saveData succeeds, while the method returns true in both cases.
        _project.getProgramOrderManager().setModified(true);
        if(_project.getProgramOrderManager().saveData()) {
            setModified(false);
        }
        return true;
	}

	/**
	 * Compares by identity, not by name, and returns the one-based row of the item, or -1 if it is
	 * null or not in the table.
	 */
	protected int getPoiIndex(ProgramOrderItem inputPoi) {
		if(inputPoi==null) return -1;
		int rows = _modelOrderTable.getRowCount();
		for(int r=0;r<rows;r++) {
			if(_modelOrderTable.getValueAt(r,DATA_COLUMN)==inputPoi) return (r+1);
		}
		return -1;
	}

    public void fillForm(ProgramOrder po) {
        _currentProgramOrder=po;
        // A null order shows an empty table, and Insert stays off until an order is picked or
        // made, as saveForm has no order to store the programs in.
        if(_insertMenuItem!=null) _insertMenuItem.setEnabled(po!=null);
        if(po==null) {
            fillForm(new ArrayList());
            return;
        }
        fillForm(po.getProgramOrderItemList());
    }
    //////////////////////////////////////////
	public void fillForm(java.util.List models) {
		int size = models.size();
		_modelOrderTable.setNumRows(size);
		_models.clear();
		_models.addAll(models);
		for(int i=0;i<size;i++) {
			_modelOrderTable.setValueAt(models.get(i),i,DATA_COLUMN);
			((ProgramOrderItem)models.get(i)).setIndex(i+1);
		}
		// The input cells are built from each item's stored input number, and the form is then
		// marked unmodified because a fresh load is not an edit.
		setInputList();
		setInputModels();
		setModified(false);
		_modelOrderTable.repaint();
	}

	/**
	 * Keeps the Save menu item in step with the modified flag; the item is null in read-only mode.
	 */
	public void setModified(boolean b) {
		if(_saveMenuItem!=null) _saveMenuItem.setEnabled(b);
		super.setModified(b);
	}

	//////////////////////////////////////////
	private void setComponentState() {
		// Delete and append are enabled only when the selected row holds an item; callers run this
		// after edits because the selected row may now hold another item or none.
		int row = _modelOrderTable.getSelectedRow();
		ProgramOrderItem moi=null;
		if(row>-1) {
			moi = (ProgramOrderItem)_modelOrderTable.getCell(row, DATA_COLUMN);
		}
		boolean enabled = false;
		if(moi==null) {
			enabled = false;
		} else {
			enabled = true;
		}
		if(_deleteMenuItem!=null) {
			_deleteMenuItem.setEnabled(enabled);
			_appendMenuItem.setEnabled(enabled);
		}
	}

    //////////////////////////////////////////
    //Get the ProgramOrderItem (Model) associated with the selected
    //input. If the model index in the current inputCell does not match the
    //name in the inputCell String, return null.
    private ProgramOrderItem getInputProgramOrderItem(String inputCellString) {
        // The leading number picks row num-1, and the item there is returned only if its getName
        // equals the rest of the string. For example, "3 C" returns row 2's item only if that item
        // is named C.
        if(inputCellString==null) return null;
        int num = RMAIO.parseInt(RMAIO.getType(inputCellString," "));
        String name = RMAIO.getParam(inputCellString," ");
        //offset because cell starts with zero, but program order starts at 1
        ProgramOrderItem poi = (ProgramOrderItem)_modelOrderTable.getCell(num-1,DATA_COLUMN);
        if(poi!=null && poi.getName().equals(name)) return poi;
        return null;
    }
    
	//////////////////////////////////////////
	private void setInputList() {
		//call this if models added, deleted or reordered
		_inputList.removeAllElements();
		// Rebuilds the combo choices in place, so the editor created in buildControls sees them:
		// three rows A, B, C give "1 A", "2 B", "3 C" and NO_INPUT.
		ProgramOrderItem poi;
		int rows = _modelOrderTable.getNumRows();
		for(int i=0;i<rows;i++) {
			poi = (ProgramOrderItem)_modelOrderTable.getCell( i,DATA_COLUMN);
			_inputList.addElement( (i+1)+" "+poi.toString());//cell position is index+1
		}
		_inputList.addElement(NO_INPUT);
		// Every input cell is cleared, so setInputModels must follow to write them again; row 0
		// stays empty.
		if(_hasInputColumn) {
			for(int i=0;i<rows;i++) {
				_modelOrderTable.setValueAt("",i,INPUT_COLUMN);
			}
		}
	}

	/**
	 * Writes each row's input cell from its stored input number: -1 gives NO_INPUT, and a number
	 * matching some row's index gives that row's "(row+1) text", the same form setInputList
	 * builds. A number matching no row leaves the cell empty.
	 */
	private void setInputModels() {
		int inputNum;
		int rows = _modelOrderTable.getNumRows();
		int size = _inputList.size();
		ProgramOrderItem poi,po;
		if(_hasInputColumn) {
		    // start at second row, because first cannot have an input
		    for(int i=1;i<rows;i++) {
		        poi = (ProgramOrderItem)_modelOrderTable.getValueAt(i,DATA_COLUMN);
		        inputNum = poi.getInputModelNumber();
		        if(inputNum == -1) {
		            //no input
		            _modelOrderTable.setValueAt(NO_INPUT,i,INPUT_COLUMN);
		        } else if(inputNum>-1){
		            //add one for modelOrderPos to cellPos
		            for(int ii=0; ii<rows; ii++) {
		                po = (ProgramOrderItem)_modelOrderTable.getValueAt(ii,DATA_COLUMN);
		                if(po!=null && po.getIndex()==inputNum) {
		                    _modelOrderTable.setValueAt((ii+1)+" "+po.toString(),i,INPUT_COLUMN);
		                    break;
		                }
		            }
		        }
		    }
		}
	}

	//////////////////////////////////////////
	public void newAlternative() {
	    int row = _modelOrderTable.getSelectedRow();
	    if(row==-1) return;
	    ProgramOrderItem poi = (ProgramOrderItem)_modelOrderTable.getValueAt(row,DATA_COLUMN);
	    poi.getName();
	}

	///////// overridden
	public void itemStateChanged(java.awt.event.ItemEvent e) {
		// On deselect, _currentProgramOrder still refers to the order being left, so a modified
		// table is saved into that order, after a confirmation, before the next order is loaded.
		if(e.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
		    if(_currentProgramOrder!=null && isModified()) {
		        saveForm(true);
		    }
			return;
		}
		// On select, the picked order becomes current and the table is refilled from its items.
		_currentProgramOrder = (ProgramOrder)_selectorPanel.getSelectedItem();
		fillForm(_currentProgramOrder);
	}
}
