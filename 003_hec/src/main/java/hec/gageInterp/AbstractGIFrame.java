/*
 * An abstract Swing frame for editing a GIGrid: a read-only file name field and three tab panels
 * (properties, adjustment controls, gages) show the grid, and File, Edit, View and Help menus
 * drive actions that subclasses implement. Data goes from the grid into the panels through
 * fillForm, and back out through saveForm, before save writes it with GIGridWriter. The _grid
 * field is the state they all share, and setEnabled(_grid != null) keeps the editing controls off
 * until a grid is loaded. The modified flag controls the "*" on the title and the prompt in
 * newAction. Subclasses supply file access, the open, save, run, exit and about behaviour, and
 * optionally a recent files menu.
 */
package hec.gageInterp;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTextField;
import rma.swing.TextEditDlg;
import rma.util.RMAIO;

abstract public class AbstractGIFrame extends RmaJFrame {

	private JTabbedPane _tabbedPane;
	private JMenu _fileMenu;
	private JMenu _editMenu;
	private JMenu _viewMenu;
	private JMenu _helpMenu;
	private GIPropsPanel _propTab;
	private GIAdjControlsParentPanel _adjControlsTab;
	private GIGageParentPanel _gagesTab;
	private JMenuItem _openMenu;
	private JMenuItem _saveMenu;
	private JMenuItem _saveAsMenu;
	private JMenuItem _runMenu;
	
	private MnemonicAction _openAction;
	private MnemonicAction _saveAction;
	private MnemonicAction _saveAsAction;
	private MnemonicAction _runAction;
	private MnemonicAction _runOptionsAction;
	private JMenuItem _optionsMenu;
	private JMenuItem _aboutMenu;


	private MnemonicAction _exitAction;
	private RmaJTextField _filenameFld;
	private MnemonicAction _editProjectCommentsAction;
	private MnemonicAction _editRangeCommentsAction;
	private MnemonicAction _editAdjustmentCommentsAction;
	private MnemonicAction _editOutputCommentsAction;
	private MnemonicAction _editGridExtentsCommentsAction;
	private MnemonicAction _editInputDSSCommentsAction;
	/**
	 * The grid being edited. It is null until fillForm or newAction sets it, and the Edit menu,
	 * save and run actions are enabled only while it is non-null.
	 */
	protected GIGrid _grid;
	private String _defaultTitle;
	private MnemonicAction _newAction;
	protected JMenu _recentMenu;
	private GIRunOptionsDlg _runOptDlg;
	/**
	 * Run options shown in the run options dialog. fillForm replaces them with a new GIRunOptions
	 * each time, so they are null until a grid is first loaded.
	 */
	protected GIRunOptions _runOpts;
	private MnemonicAction _aboutAction;

	 

	/**
	 * Order matters: buildLayout creates the menus and actions that setEnabled touches, and pack
	 * in setSizeLocation sizes the frame to the finished layout.
	 */
	public AbstractGIFrame() {
		buildLayout();
		addWindowListeners();
		setSizeLocation();


	}

	/*
	 * builds the frame's layout
	 */
	private void buildLayout() {

		Container cp = getContentPane();
		cp.setLayout(new GridBagLayout());

		JLabel label = new JLabel("File:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;

		cp.add(label, gbc);

		_filenameFld = new RmaJTextField();
		_filenameFld.setEditable(false);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		cp.add(_filenameFld, gbc);

		// The override does not call super. It enables or disables each tab's panel, so the
		// controls inside go grey while the tab headers stay usable.
		_tabbedPane = new JTabbedPane() {
			public void setEnabled(boolean enabled) {
				int index = 0;
				int count = this.getTabCount();
				for (index = 0; index < count; index++) {
					getComponent(index).setEnabled(enabled);

				}
			}

		};
		// Row 1 holds nothing, so the tabs sit directly below the file row. gridwidth 2 spans the
		// label and field columns.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		
		cp.add(_tabbedPane, gbc);

		createTabs();
		createMenuBar();

		// This must run after createMenuBar, because the overridden setEnabled uses _editMenu and
		// the save, save as and run actions.
		setEnabled(false);

	}


	public void createTabs() {

		_propTab = new GIPropsPanel(this);
		_adjControlsTab = new GIAdjControlsParentPanel(this);
		_gagesTab = new GIGageParentPanel(this);
		
		_tabbedPane.addTab(_propTab.getTabname(), _propTab);
		_tabbedPane.addTab(_adjControlsTab.getTabname(), _adjControlsTab);
		_tabbedPane.addTab(_gagesTab.getTabname(), _gagesTab);

	}

	/*
	 * Creates the menu bar
	 */
	private void createMenuBar() {
		JMenuBar mb = new JMenuBar();
		_fileMenu = new JMenu("File");
		_fileMenu.setMnemonic('F');
		mb.add(_fileMenu);
                
		_newAction = new MnemonicAction("New", KeyEvent.VK_N, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK)) {
		    public void actionPerformed(ActionEvent ae) {
			newAction();
		    }
		};
        _fileMenu.add(_newAction);
                
		_openAction = new MnemonicAction("Open", KeyEvent.VK_O, KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK)) {
		    public void actionPerformed(ActionEvent ae) {
			openAction();
		    }
		};
		_openMenu = new JMenuItem(_openAction);
		_fileMenu.add(_openMenu);

		_saveAction = new MnemonicAction("Save", KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK)) {
			public void actionPerformed(ActionEvent ae) {
				saveAction();
			}
		};
		_saveMenu = new JMenuItem(_saveAction);
		_fileMenu.add(_saveMenu);
	
		_saveAsAction = new MnemonicAction("Save As", KeyEvent.VK_A, null) {
			public void actionPerformed(ActionEvent ae) {
				saveAsAction();
			}
		};
		_saveAsMenu = new JMenuItem(_saveAsAction);
		_fileMenu.add(_saveAsMenu);
		
		_fileMenu.addSeparator();
		_runAction = new MnemonicAction("Run GageInterp", KeyEvent.VK_R, null) {
			public void actionPerformed(ActionEvent ae) {
				runAction();
			}
		};
		_runMenu = new JMenuItem(_runAction);
		_fileMenu.add(_runMenu);
		
		_fileMenu.addSeparator();
		// The recent menu is always created so that addRecentFile can use it, but it is shown only
		// when a subclass's hasRecentMenu returns true.
		_recentMenu = createRecentMenu();
		if (hasRecentMenu()) {
		    _fileMenu.add(_recentMenu);
		    _fileMenu.addSeparator();
		}

		_exitAction = new MnemonicAction("Exit", KeyEvent.VK_E, null) {
			public void actionPerformed(ActionEvent ae) {
				exitAction();
			}
		};
		_fileMenu.add(_exitAction);
		

		_editMenu = new JMenu("Edit");
		_editMenu.setMnemonic('E');
		mb.add(_editMenu);

		_editProjectCommentsAction = new MnemonicAction("Project Comments", KeyEvent.VK_P, null) {
			public void actionPerformed(ActionEvent ae) {
				editComments("Project");
			}
		};
		_editMenu.add(_editProjectCommentsAction);

		_editRangeCommentsAction = new MnemonicAction("Range Comments", KeyEvent.VK_R, null) {
			public void actionPerformed(ActionEvent ae) {
				editComments("Range");
			}
		};
		_editMenu.add(_editRangeCommentsAction);

		_editAdjustmentCommentsAction = new MnemonicAction("Adjustment Comments", KeyEvent.VK_A, null) {
			public void actionPerformed(ActionEvent ae) {
				editComments("Adjustment");
			}
		};
		_editMenu.add(_editAdjustmentCommentsAction);

		_editOutputCommentsAction = new MnemonicAction("Output Comments", KeyEvent.VK_O, null) {
			public void actionPerformed(ActionEvent ae) {
				editComments("Output");
			}
		};
		_editMenu.add(_editOutputCommentsAction);

		_editGridExtentsCommentsAction = new MnemonicAction("Grid Extents Comments", KeyEvent.VK_G, null) {
			public void actionPerformed(ActionEvent ae) {
				editComments("Grid Extents");
			}
		};
		_editMenu.add(_editGridExtentsCommentsAction);

		_editInputDSSCommentsAction = new MnemonicAction("Input DSS Comments", KeyEvent.VK_I, null) {
			public void actionPerformed(ActionEvent ae) {
				// The trailing space is part of the key: editComments matches "Input DSS " exactly
				// (ignoring case), so both places must change together.
				editComments("Input DSS ");
			}
		};
		_editMenu.add(_editInputDSSCommentsAction);

		_viewMenu = new JMenu("View");
		_viewMenu.setMnemonic('V');
		mb.add(_viewMenu);
		
		_runOptionsAction = new MnemonicAction("Run Options", KeyEvent.VK_R, null) {
			public void actionPerformed(ActionEvent ae) {
				runOptionsAction();
			}
		};
		_optionsMenu = new JMenuItem(_runOptionsAction);
		_viewMenu.add(_optionsMenu);
		
		_helpMenu = new JMenu("Help");
		_helpMenu.setMnemonic('H');
		mb.add(_helpMenu);
		
		_aboutAction = new MnemonicAction("About", KeyEvent.VK_A, null) {
			public void actionPerformed(ActionEvent ae) {
				aboutAction();
			}
		};
		_aboutMenu = new JMenuItem(_aboutAction);
		_helpMenu.add(_aboutMenu);
		

		setJMenuBar(mb);

	}
	
	protected JMenu createRecentMenu() {
	    JMenu menu = new JMenu("Recent Files");
	    menu.setMnemonic('R');
	    return menu;
	}
	
	/**
	 * Default is false. Subclasses that keep a recent file list override this to put _recentMenu
	 * into the File menu.
	 */
	protected boolean hasRecentMenu() {
	    return false;
	}

	/**
	 * Requires a non-null _grid and one of the six type strings used by the Edit menu. The list is
	 * joined with newlines, edited in a modal dialog, then split again and stored back. Cancel
	 * leaves the grid and modified flag untouched.
	 */
	protected void editComments(String commentsType) {
		String text;
		List<String> comments = null;
		if ("Project".equalsIgnoreCase(commentsType)) {
			comments = _grid.getProjectComments();
		} else if ("Range".equalsIgnoreCase(commentsType)) {
			comments = _grid.getRangeComments();
		} else if ("Adjustment".equalsIgnoreCase(commentsType)) {
			comments = _grid.getAdjustmentComments();
		} else if ("Output".equalsIgnoreCase(commentsType)) {
			comments = _grid.getOutputComments();
		} else if ("Grid Extents".equalsIgnoreCase(commentsType)) {
			comments = _grid.getGridExtentComment();
		} else if ("Input DSS ".equalsIgnoreCase(commentsType)) {
			comments = _grid.getInputDSSComments();
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < comments.size(); i++) {
			sb.append(comments.get(i)).append("\n");
		}

		TextEditDlg ted = new TextEditDlg(this, "Edit " + commentsType + " Comments", true);
		ted.setText(sb.toString());
		ted.setVisible(true);

		if (ted.isCanceled()) {
			return;
		}

		// rip apart the text editors text by newline
		text = ted.getText();
		// StringTokenizer skips empty tokens, so blank lines are dropped: "a\n\nb\n" becomes ["a",
		// "b"].
		StringTokenizer st = new StringTokenizer(text, "\n");
		List<String> list = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}

		if ("Project".equalsIgnoreCase(commentsType)) {
			_grid.setProjectComments(list);
		} else if ("Range".equalsIgnoreCase(commentsType)) {
			_grid.setRangeComments(list);
		} else if ("Adjustment".equalsIgnoreCase(commentsType)) {
			_grid.setAdjustmentComments(list);
		} else if ("Output".equalsIgnoreCase(commentsType)) {
			_grid.setOutputComments(list);
		} else if ("Grid Extents".equalsIgnoreCase(commentsType)) {
			_grid.setGridExtentComments(list);
		} else if ("Input DSS ".equalsIgnoreCase(commentsType)) {
			_grid.setInputDSSComments(list);
		}

		// Marked modified even if the text is unchanged, because any OK in the dialog counts as an
		// edit.
		setModified(true);

	}

	/**
	 * Returns the same field text as getSelectedFile.
	 */
	public String getCurrentFilename() {
		return _filenameFld.getText();
	}
	protected abstract void exitAction();
	protected abstract void runAction();
	protected abstract void saveAsAction();
	protected abstract void saveAction();
	protected abstract void openAction();
	protected abstract void openAction(File f);
	protected abstract void aboutAction();
	/**
	 * Used by save to write the grid. The reader counterpart is for subclasses that load files.
	 */
	abstract public BufferedWriter getBufferedWriter(String filename) throws IOException;
	abstract public BufferedReader getBufferedReader(String filename) throws IOException;
	/*
	 * shows a file chooser using the given filter
	 */
	public abstract File getFile(FileFilter filter);	 
	
	protected void newAction() {
	    // On Yes the grid is saved and a new grid is made only if the save succeeded. Cancel or a closed
	    // dialog leaves everything as it was.
	    if(_grid != null && isModified()) {
		        int answer = JOptionPane.showConfirmDialog(this,
			                "The Current Grid has been modified. Do you want to save the changes?",
					"Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);
		        if(answer == JOptionPane.YES_OPTION) {
		            saveAction();
		            // saveAction reports no result, so a cleared modified flag is the only sign
		            // that the save succeeded.
		            if(!isModified()) {
		                _grid = new GIGrid();
		                fillForm(_grid);
		            }
		        } else if(answer == JOptionPane.NO_OPTION) {
		            //make a new grid
		            _grid = new GIGrid();
		            fillForm(_grid);
		        }
		} else {
		    	// Reached when there is no grid yet or it has no unsaved changes, so no prompt is
		    	// needed.
		    	_grid = new GIGrid();
		    	fillForm(_grid);
		}
	}
/*
 * show runoptions dlg
 */
			protected void runOptionsAction() {
				// The dialog is created once and reused. It is refilled from _runOpts each time so
				// it shows the current options.
				if (_runOptDlg == null) {
					_runOptDlg = new GIRunOptionsDlg(this);
				}
				
				//initialize the values
				_runOptDlg.fillForm(_runOpts);
				_runOptDlg.setVisible(true);
			}
	/**
	 * Fills out all of the controls based on the data in the grid
	 * 
	 * @param grid
	 */
	protected void fillForm(GIGrid grid) {
		// Storing the grid first lets setEnabled and setModified below see the new grid.
		this._grid = grid;
		_runOpts = new GIRunOptions();
		setEnabled(_grid != null);
		// A null grid leaves the controls disabled and the panels and file name field as they
		// were.
		if (_grid == null) {
			return;
		}
		_filenameFld.setText(grid.getFilename());
		_propTab.fillPanel(grid);
		_adjControlsTab.fillPanel(grid);
		_gagesTab.fillPanel(grid);
		
		// Done last so the freshly loaded grid starts unmodified and the title shows no "*".
		setModified(false);
	}

	/**
	 * Assigns all of the data on the controls to the grid
	 * 
	 * @return
	 */
	protected boolean saveForm() {
		// try to call all of the save methods. If any of them fail, then
		// we will bail out of saving everything to the file.
		boolean okPr = _propTab.savePanel(_grid);
		boolean okAd = _adjControlsTab.savePanel(_grid);
		boolean okGg = _gagesTab.savePanel(_grid);

		// The non-short-circuit & means every panel's savePanel runs even after an earlier one
		// fails, so all three panels get to copy their values into the grid.
		return okPr & okAd & okGg;
	}
	

	/**
	 * does the actual save.
	 * 
	 * @param filename
	 */
	protected void save(String filename) {
	
		// If any panel rejects its values, nothing is written and the modified flag stays set.
		if (saveForm()) {

			BufferedWriter bw = null;
			try {
				bw = getBufferedWriter(filename);
				GIGridWriter.write(bw, _grid);
				// Cleared only after the write succeeds. On an IOException the flag stays set,
				// which callers such as newAction treat as a failed save.
				setModified(false);
			} catch (IOException e) {
				System.out.println("IOException " + e);
				JOptionPane.showMessageDialog(this, "Failed to save file " + e.getMessage());
			} finally {
				// Errors while closing are ignored, so a successful write is not reported as a
				// failure.
				try {
					if (bw != null) {
						bw.close();
					}
				} catch (IOException e1) {
				}
			}
		}
	}

	/*
	 * adds WindowListeners for the X at the top right of the window
	 */
	private void addWindowListeners() {

		 addWindowListener(new WindowCloseListener(this));

	}

	/**
	 * set the value of selected file in the fld
	 * 
	 * @param fileName
	 */
	 protected void setSelectedFile(String fileName) {
	     _filenameFld.setText(fileName);
	 }
	 
	 public String getSelectedFile() {
	     return _filenameFld.getText();
	 }
	/**
	 * set up the dialog to have correct size based on components
	 */
	protected void setSizeLocation() {
		pack();
		setLocationRelativeTo(null); // center it on the screen

	}
	
	/**
	 * With default title "X", true gives "X*" and false gives "X". With no grid loaded, only the
	 * inherited flag changes and the title is left alone.
	 */
	public void setModified(boolean b) {
	    super.setModified(b);
	    if(_grid != null) {
		String title = getDefaultTitle();
		setTitle(title + (b ? "*" : ""));
	    } 
	}
	
	public void setDefaultTitle(String title) {
	    _defaultTitle = title;
	    setTitle(title);
	}
	
	public String getDefaultTitle() {
	    return _defaultTitle;
	}

	/**
	 * Does not call super, so the frame itself stays enabled. Only the tabs, Edit menu, Save, Save
	 * As and Run are toggled, and New, Open, Exit, Run Options and About stay available.
	 */
	public void setEnabled(boolean enabled) {
		_tabbedPane.setEnabled(enabled);
		_editMenu.setEnabled(enabled);
		_saveAction.setEnabled(enabled);
		_saveAsAction.setEnabled(enabled);
		_runAction.setEnabled(enabled);
	}
	
	/**
	 * Entries are matched by their tooltip, which holds the absolute path. A file already listed
	 * is moved to the top instead of being added twice, and one already at index 0 is left where
	 * it is.
	 */
	protected void addRecentFile(File file) {
	    if(file == null) {
		return;
	    }
	    
	    int count = _recentMenu.getMenuComponentCount();
	    String filename = file.getAbsolutePath();
	    for (int i = 0; i < count; i++) {

		Component c = _recentMenu.getMenuComponent(i);
		if (c instanceof ReloadMenuItem) {
		    ReloadMenuItem item = (ReloadMenuItem) c;
		    // RMAIO.pathsEqual compares the two path strings. The displayed text is only the file
		    // name without its extension, so it cannot be used for matching.
		    if (RMAIO.pathsEqual(filename, item.getToolTipText())) {
			if(i > 0) {
			    _recentMenu.remove(item);	
			    _recentMenu.insert(item, 0);
			}
			return;
		    }
		}
		
		
	    }

	    // New files are added at the top; once there are more than five entries the
	    // one at index 5, the oldest, is dropped, so the list never grows past five.
	    _recentMenu.insert(new ReloadMenuItem(filename), 0);	   
	    if (_recentMenu.getMenuComponentCount() > 5) {
		_recentMenu.remove(5);
	    }
	}

	@SuppressWarnings("serial")
	public class ReloadMenuItem extends JMenuItem {

	    /**
	     * The menu text is the file name without its extension, and the tooltip holds the full
	     * path that addRecentFile compares against. The listener gets both the item and the
	     * enclosing frame.
	     */
	    public ReloadMenuItem(String text) {
		super();
		setText(RMAIO.getFileNameNoExtension(text));
		setToolTipText(text);
		addActionListener(new ReloadMenuListener(this, AbstractGIFrame.this));

	    }
	}
}
