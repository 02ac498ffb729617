package hec.util;

import hec.client.ClientApp;
import hec.dssgui.ObservableClass;
import hec.heclib.dss.HecDssImage;
import hec.heclib.util.stringContainer;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.model.TsNode;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;
import rma.util.RMAFilenameFilter;

/**
 * Table and dialog for editing image/photo/picture properties.
 */
public class PhotoPropertiesDialog extends JFrame {

	protected Vector _photoInfoVector;
	protected Vector _photoInfoVectorOriginal;//the vector passed to the dialog.
	protected Vector _openedFrames;
	protected RmaJTable _propertiesTable;
	protected PhotoPropertiesTableModel _propertiesTableModel;
	protected Preferences _preferences = null;
	protected JMenuItem _deleteRowItem, _moveRowUpItem, _moveRowDownItem, _browseItem, _browseDssItem, _timedExit, _viewItem;
	protected JButton _viewButton, _pauseButton;
	protected boolean _dataChanged = false;//set to true if new row in table, or data changed.
	protected boolean _standAlone = false;//stand alone viewer mode is true  has some differences
	/**
	 * Shared flag so one Pause button toggles every opened viewer frame together.
	 */
	protected boolean _paused = false;//used to pause all frames at once
	protected TsNode _node = null;
	protected ObservableClass _observer = new ObservableClass();//allows table to signal when okay or cancel is pushed.
	/**
	 * Filled by build() and summed by initialize() to size the window, so build() must run first.
	 */
	int[] colWidths = null;
	String[] _modeNames = null;
	String _locationName;
	
	/**
	 * Viewing images assigned @ some node.
	 * @param node
	 * @param photoInfoVector
	 * @param modeNames
	 */
	public PhotoPropertiesDialog(TsNode node, Vector photoInfoVector, String[] modeNames) {
		_node = node;
		_locationName = _node.getName();
		_modeNames = modeNames;
		setTitle(_locationName + " Photo/Image Settings");
		 // Only this constructor calls initialize(); the other two leave building to the caller,
		 // as main() does.
		 initialize(photoInfoVector);
	}

	/**
	 * Viewing images independent of any node.
	 * @param standAlone
	 */
	public PhotoPropertiesDialog(String name, boolean standAlone) {
		_standAlone = standAlone;
		_locationName = name;
		setTitle(_locationName + " Photo/Image Settings");
	}

	/**
	 * Configuring the table.
	 * @param name
	 */
	public PhotoPropertiesDialog(String name) {
		_locationName = name;
		setTitle(_locationName + " Photo/Image Settings");
	}

	/**
	 * Main method for standalone running.
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			java.awt.Font swingFont = new java.awt.Font("dialog", Font.PLAIN, 12);
			UIManager.put("TextField.font", swingFont);
			UIManager.put("TextArea.font",swingFont);
			UIManager.put("TextPane.font",swingFont);
			UIManager.put("Table.font",swingFont);
			UIManager.put("Menu.font",swingFont);
			UIManager.put("MenuItem.font",swingFont);
		} catch (Exception e) {
		}
		
		Vector photoInfoVector = new Vector();
		PhotoPropertiesDialog dlg = new PhotoPropertiesDialog("Image Viewer", true);
		File file = null;//if set we load this from config file
		Vector photoWindowsOpened = new Vector();//any windows (by image name) we should open immediately.
		//look for command line args
		if (args != null) {
			for (int i=0; i<args.length; ++i) {
				//-p Password
				if (args[i].equalsIgnoreCase("-p")) {
					// Each flag consumes the following argument; a flag given last with no value
					// is ignored.
					++i;
					if (i < args.length) {
						String password = JOptionPane.showInputDialog("Enter password");
						// Closing the password prompt exits just like a wrong password.
						if (password == null) {
							System.exit(0);
						}
						if (!password.equals(args[i])) {
							JOptionPane.showMessageDialog(null, "Invalid password", "Error", JOptionPane.ERROR_MESSAGE);
							System.exit(0);
						}
					}
				}
				//-f File
				else if (args[i].equalsIgnoreCase("-f")) {
					++i;
					if (i < args.length) {
						file = new File(args[i]);
						if (!file.canRead()) {
							JOptionPane.showMessageDialog(null, "Invalid file " + file.getAbsolutePath(), "Error", JOptionPane.WARNING_MESSAGE);
							file = null;
						}
					}
				}
				//-n name
				else if (args[i].equalsIgnoreCase("-n")) {
					++i;
					if (i < args.length) {
						photoWindowsOpened.add(args[i]);
					}
				}
			}
		}
		
		//get file if not already got from command line.
		if (file == null) {
			//read config file
			Preferences pref = Preferences.userNodeForPackage(dlg.getClass());
			String directory = pref.get("configdirectory", "");
			JFileChooser fc;
			if (directory.length() > 0) {
				fc = new JFileChooser(directory);
			}
			else {
				fc = new JFileChooser();
			}
			
			fc.setDialogTitle("Enter configuration file");
			fc.setFileFilter(new RMAFilenameFilter("txt", "*.txt"));
			if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
				file = fc.getSelectedFile();
			if (file != null) {
				pref.put("configdirectory", fc.getCurrentDirectory().getAbsolutePath());
			}
			
		}
		
		if (file != null) {
			String fileName = file.getAbsolutePath();
			try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
				String line;
				PhotoViewerInfo photoInfo = new PhotoViewerInfo();
				// Lines before the first "Name:" update a throwaway entry that is never added to
				// the list.
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					try {
					//start of a new image piece
					if (line.startsWith("Name:")) {
						photoInfo = new PhotoViewerInfo();
						// Assumes one space after the colon, e.g. "Name: Dam" gives "Dam".
						photoInfo.name = line.substring(6);
						photoInfoVector.add(photoInfo);
					}
					else {
						if (line.startsWith("URL:"))
							photoInfo.url = line.substring(5);
						else if (line.startsWith("Frame:")) {
							// Any "Yes" after the key counts as true; anything else, or a missing
							// value, is false.
							if (line.indexOf("Yes") > 0) 
								photoInfo.hasFrame = true;
							else
								photoInfo.hasFrame = false;
						}
						else if (line.startsWith("Width:"))
							photoInfo.xSize = Double.parseDouble(line.substring(7).trim());
						else if (line.startsWith("Height:"))
							photoInfo.ySize = Double.parseDouble(line.substring(8).trim());
						else if (line.startsWith("Refresh:"))
							photoInfo.refreshInterval = Integer.parseInt(line.substring(9).trim());
						else if (line.startsWith("Fade:")) {
							if (line.indexOf("Yes") > 0) 
								photoInfo.fade = true;
							else
								photoInfo.fade = false;
						}
					}
					} catch (RuntimeException e) {
						//skip a malformed line and keep reading
					}
				}
			} catch (Exception e) {
			}
		}
		// Runs even with no file or an empty one; initialize() then adds one blank row.
		dlg.initialize(photoInfoVector);
		if (file != null) {
			String title = dlg.getTitle();
			dlg.setTitle(file.getName() + " " + title);
		}
		if (photoWindowsOpened.size() > 0) {
			//if command line windows to open up immediately, then do that, for now
			for (int i=0; i<photoWindowsOpened.size(); ++i) {
				// With -n names the settings window is never shown; each frame exits the program
				// on close.
				dlg.viewImage(photoWindowsOpened.elementAt(i).toString(), true);
			}
		}
		else {
			dlg.setLocation(100, 100);
			dlg.setVisible(true);		
		}
	}

	@SuppressWarnings({ "static-access", "unused" })
	protected void save() throws Exception {
		//make changes to table stick
		stopEditing();
		
		if (_standAlone) {
			JFileChooser fc = new JFileChooser();
			Preferences pref = Preferences.userNodeForPackage(this.getClass());
			String directory = pref.get("configdirectory", "");
			if (directory.length() > 0) {
				fc = new JFileChooser(directory);
			}
			else {
				fc = new JFileChooser();
			}
			fc.setDialogTitle("Enter file to save to");
			fc.setFileFilter(new RMAFilenameFilter("txt", "*.txt"));
			if (fc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
				return;
			File file = fc.getSelectedFile();	
			if (file == null) {
				return;
			}
			pref.put("configdirectory", fc.getCurrentDirectory().getAbsolutePath());
			String fileName = file.getAbsolutePath();
			if (!fileName.endsWith(".txt")) {
				fileName += ".txt";
			}
			
			PhotoViewerInfo photoInfo1;
			// A default-constructed entry supplies the defaults; only differing fields are
			// written, keeping the file short.
			PhotoViewerInfo dummy = new PhotoViewerInfo();
			PrintWriter writer = new PrintWriter(new FileWriter(fileName));
			for (int i=0; i<_photoInfoVector.size(); ++i) {
				photoInfo1 = (PhotoViewerInfo)_photoInfoVector.elementAt(i);
				// Rows without both a name and a URL are skipped, in both the file and the copy
				// back.
				if (photoInfo1.name == null || photoInfo1.name.length() == 0)
					continue;
				if (photoInfo1.url == null || photoInfo1.url.length() == 0)
					continue;
				writer.println("Name: " + photoInfo1.name);
				writer.println("URL: " + photoInfo1.url);
				if (photoInfo1.hasFrame != dummy.hasFrame) {
					String str = "No";
					if (photoInfo1.hasFrame)
						str = "Yes";
					writer.println("Frame: " + str);
				}
				if (photoInfo1.xSize != dummy.xSize)
					writer.println("Width: " + Double.toString(photoInfo1.xSize));
				if (photoInfo1.ySize != dummy.ySize)
					writer.println("Height: " + Double.toString(photoInfo1.ySize));
				if (photoInfo1.refreshInterval != dummy.refreshInterval) 
					writer.println("Refresh: " + Integer.toString(photoInfo1.refreshInterval));
				if (photoInfo1.fade != dummy.fade) {
					String str = "No";
					if (photoInfo1.fade)
						str = "Yes";
					writer.println("Fade: " + str);
				}
				writer.println("");
			}
			writer.close();
			_dataChanged = false;
		}
		else {//if not standalone, copy the valid rows back to the original vector.
			// The caller's vector is refilled in place, so the caller's reference sees the saved
			// rows.
			_photoInfoVectorOriginal.clear();
			PhotoViewerInfo photoInfo;
			for (int i=0; i<_photoInfoVector.size(); ++i) {
				photoInfo = (PhotoViewerInfo)_photoInfoVector.elementAt(i);
				// Clones are stored so later edits in the table do not alter what was saved.
				photoInfo = (PhotoViewerInfo)photoInfo.clone();
				if (photoInfo.name == null || photoInfo.name.length() == 0)
					continue;
				if (photoInfo.url == null || photoInfo.url.length() == 0)
					continue;
				_photoInfoVectorOriginal.add(photoInfo);
			}
			_dataChanged = false;
		}
		//notify any observers that the data was saved.
		ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_FIRST, "Save");
		// Observers receive a "Save" ActionEvent as the notifyObservers argument.
		if (_observer != null)
			_observer.notifyObservers(evt);
	}	
	
	/**
	 * Initialize and build gui.
	 * @param photoInfoVector
	 */
	public void initialize(Vector photoInfoVector) {
		//preliminary inits
		ImageIO.scanForPlugins();//in case extra ones in jar files
		_openedFrames = new Vector();

		_photoInfoVectorOriginal = photoInfoVector;
		//make copies for the table.
		_photoInfoVector = new Vector(photoInfoVector.size());
		PhotoViewerInfo photoInfo;
		for (int i=0; i<photoInfoVector.size(); ++i) {
			photoInfo = (PhotoViewerInfo)photoInfoVector.elementAt(i);
			// The table edits clones; the caller's vector changes only on save().
			photoInfo = (PhotoViewerInfo)photoInfo.clone();
			// Entries with fewer modes than the current mode list are extended so every mode
			// column has a value.
			if (photoInfo.modeNames == null || (photoInfo.modeNames.length < _modeNames.length)) {
				photoInfo.addModes(_modeNames, true, true);
			}
			_photoInfoVector.add(photoInfo);
		}
		
		if (_photoInfoVector.size() == 0) {
			// The table always opens with at least one row to type into.
			_photoInfoVector.add(new PhotoViewerInfo(_modeNames, true, true));
		}

		build();
		
		//now make the dialog a good default size.
		int width = 0;
		for (int i=0; i<colWidths.length; ++i) {
			width += colWidths[i];
		}
		// Extra 20 pixels leave room beyond the summed column widths.
		width += 20;
		int height = 300;
		// Uses the caller's count, before the blank row is added, to pick 300 or 450 pixels of
		// height.
		if (photoInfoVector.size() > 6) {
			height = 450;
		}
		setSize(width, height);
	}

	/**
	 * Build all the gui components.
	 */
	protected void build() {
		//use gridbag layout
		getContentPane().setLayout(new GridBagLayout());
		
		//first set up the column headers and test the modeNames
		int modeCount = 0;
		if (_modeNames != null) {
			// With e.g. 3 mode names, 2 mode columns are shown; a single resulting column is
			// dropped to none.
			modeCount = _modeNames.length - 1;//last name gets no column
		}
		if (modeCount == 1) {
			modeCount = 0;
		}
		String[] colNames = new String[7 + modeCount];
		colNames[0] = "Display\nName";
		colNames[1] = "URL or\nFile Name";
		colNames[2] = "Separate\nFrame";
		colNames[3] = "Width\n(or Ratio)";
		colNames[4] = "Height\n(or Ratio)";
		colNames[5] = "Refresh\nInterval";
		colNames[6] = "Fade";
		colWidths = new int[7 + modeCount];
		colWidths[0] = 120;
		colWidths[1] = 320;
		colWidths[2] = 65;
		colWidths[3] = 65;
		colWidths[4] = 65;
		colWidths[5] = 60;
		colWidths[6] = 40;
		//split mode names up.
		for (int i=0; i<modeCount; ++i) {
			String name = _modeNames[i];
			int index = name.indexOf(" ");
			if (index > 0) {
				// Breaks at the first space for the two-line header, e.g. "High Flow" becomes
				// "High\nFlow".
				name = name.substring(0, index) + "\n" + name.substring(index+1);
			}
			colNames[7 + i] = name;
			colWidths[7 + i] = 80;
		}
		
		//build table
		_propertiesTableModel = new PhotoPropertiesTableModel(this, colNames, _standAlone);
		_propertiesTable = new RmaJTable(this);
		_propertiesTable.setModel(_propertiesTableModel);
		_propertiesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		if (_standAlone) {
			// In standalone mode the model hides the frame column, so view column 5 is the Fade
			// column.
			_propertiesTable.setCheckBoxCellEditor(5);
		}	
		else {
			//enable custom check editor for frames and fade
			_propertiesTable.setCheckBoxCellEditor(2);
			_propertiesTable.setCheckBoxCellEditor(6);
		}
		_propertiesTable.setRowHeight(20);
		_propertiesTable.setMlHeaderRenderer();
		if (modeCount > 0) {
			for (int i=0; i<modeCount; ++i) {
				_propertiesTable.setCheckBoxCellEditor(7 + i);
			}
		}
		_propertiesTable.setColumnWidths(colWidths);
		_propertiesTable.setPopupMenuEnabled(false);
		_propertiesTable.getSelectionModel().addListSelectionListener(new PhotoSelectionListener(this));
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.gridwidth = 2;
		c.anchor = c.NORTHWEST;
		c.fill = c.BOTH;
		JScrollPane scrollPane = new JScrollPane(_propertiesTable);
		this.getContentPane().add(scrollPane, c);
		
		ButtonCmdPanel viewButtonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		_viewButton = viewButtonPanel.getButton(ButtonCmdPanel.OK_BUTTON);
		_viewButton.setText("View");
		// The OK and Cancel buttons serve as View and Pause; ViewButtonListener handles them so.
		_pauseButton = viewButtonPanel.getButton(ButtonCmdPanel.CANCEL_BUTTON);//this button is used as pause.
		_pauseButton.setText("Pause");
		if (!_standAlone) {
			_pauseButton.setVisible(false);
		}
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		gbc2.weightx = 0;
		gbc2.gridx = 0;
		gbc2.gridy = 1;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.insets = new Insets(2,2,2,2);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(viewButtonPanel, gbc2);
		this.getContentPane().add(viewButtonPanel);
		viewButtonPanel.addCmdPanelListener(new ViewButtonListener(this));
		
		ButtonCmdPanel okayCancelPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		okayCancelPanel.setApplyAlwaysOn(true);
		if (_standAlone) {
			JButton button = okayCancelPanel.getButton("OK");
			button.setText("Save");
		}
		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		gbc3.weightx = 1;
		gbc3.gridx = 1;
		gbc3.gridy = 1;
		gbc3.fill = GridBagConstraints.HORIZONTAL;
		gbc3.insets = new Insets(2,2,2,2);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(okayCancelPanel, gbc3);
		this.getContentPane().add(okayCancelPanel);
		okayCancelPanel.addCmdPanelListener(new OkayCancelListener(this));
		
		//Next customize the menu bar
		JMenuBar menuBar = new JMenuBar();
		
		JMenu menu = new JMenu("Edit");
		menu.setMnemonic('e');
		
		JMenuItem menuItem = new JMenuItem("Add Row", 'a');
		menuItem.addActionListener(new AddRowListener(this));
		menu.add(menuItem);
		
		menuItem = new JMenuItem("Insert Row", 'i');
		menuItem.addActionListener(new InsertRowListener(this));
		menu.add(menuItem);

		_deleteRowItem = new JMenuItem("Delete Rows", 'd');
		_deleteRowItem.addActionListener(new DeleteRowsListener(this));
		menu.add(_deleteRowItem);
	
		_moveRowUpItem = new JMenuItem("Move Row Up", 'u');
		_moveRowUpItem.addActionListener(new MoveRowUpListener(this));
		menu.add(_moveRowUpItem);
		
		_moveRowDownItem = new JMenuItem("Move Row Down", 'o');
		_moveRowDownItem.addActionListener(new MoveRowDownListener(this));
		menu.add(_moveRowDownItem);
		
		menu.addSeparator();
		
		_browseItem = new JMenuItem("Browse");
		_browseItem.addActionListener(new BrowseListener(this));
		menu.add(_browseItem);
		
		_browseDssItem = new JMenuItem("Browse DSS");
		_browseDssItem.addActionListener(new BrowseDssListener(this));
		menu.add(_browseDssItem);

		menu.addSeparator();
		
		_viewItem = new JMenuItem("View Image");
		_viewItem.addActionListener(new ViewImageListener(this));
		menu.add(_viewItem);
		
		_timedExit = new JMenuItem("Timed Exit");
		_timedExit.addActionListener(new TimedExitListener(this));
		if (_standAlone) {
			menu.addSeparator();
			menu.add(_timedExit);
		}
		
		menuBar.add(menu);

		this.setJMenuBar(menuBar);
		
		//default some to false;
		_deleteRowItem.setEnabled(false);
		_moveRowUpItem.setEnabled(false);
		_moveRowDownItem.setEnabled(false);
		_viewItem.setEnabled(false);
		_viewButton.setEnabled(false);
		_pauseButton.setEnabled(false);
		
		this.addWindowListener(new PhotoWindowCloseListener(this));
	}

	/**
	 * Pause all opened frames that can be paused together.
	 */
	protected void pause() {
		if (_paused) {
			_pauseButton.setText("Pause");
		}
		else {
			_pauseButton.setText("Unpause");
		}
		
		// The button text is set from the old state before this flip.
		_paused = !_paused;
		
		Object object;
		PhotoViewerJFrame frame;
		for (int i=0; i<_openedFrames.size(); ++i) {
			object = _openedFrames.elementAt(i);
			if (object instanceof PhotoViewerJFrame) {
				frame = (PhotoViewerJFrame)object;
				if (frame.isVisible()) {
					// Hidden frames keep their old paused state.
					frame.setPaused(_paused);
				}
			}
		}
	}
	
	/**
	 * Based on what row is selected, at correct buttons to enabled/disabled.
	 */
	protected void checkMenuItemsEnabled() {
		int row = _propertiesTable.getSelectedRow();
		if (row >= 0) {
			_deleteRowItem.setEnabled(true);
			_moveRowUpItem.setEnabled(true);
			_moveRowDownItem.setEnabled(true);
			_viewItem.setEnabled(true);
			_viewButton.setEnabled(true);
		}
		else {
			_deleteRowItem.setEnabled(false);
			_moveRowUpItem.setEnabled(false);
			_moveRowDownItem.setEnabled(false);
			_viewItem.setEnabled(false);
			_viewButton.setEnabled(false);
		}
		
		if (row == 0) {
			_moveRowUpItem.setEnabled(false);
		}
		// Also disables Move Down when nothing is selected or the table is empty.
		if (row >= _photoInfoVector.size() - 1) {
			_moveRowDownItem.setEnabled(false);
		}

	}
	
	/**
	 * Add a row to the table model (inserts this row adjacent to the selected row)
	 */
	protected void insertRow() {
		stopEditing();
		int row = _propertiesTable.getSelectedRow();
		if (row >= 0) {
			// Inserts a blank row at the selected index, pushing the selected row down, and
			// selects the new row.
			_propertiesTableModel.addRow(row);
			_propertiesTable.setRowSelectionInterval(row, row);
		}
		else {
			_propertiesTableModel.addRow(_photoInfoVector.size());
			_propertiesTable.setRowSelectionInterval(_photoInfoVector.size() - 1, _photoInfoVector.size() - 1);
		}
	}
	
	/**
	 * Add a new row at the end of the table model.
	 */
	protected void addRow() {
		addRow(new PhotoViewerInfo(_modeNames, true, true));
	}
	
	public void addRow(PhotoViewerInfo photoInfo) {
		stopEditing();
		_propertiesTableModel.addRow(photoInfo);
		_propertiesTable.setRowSelectionInterval(_photoInfoVector.size() - 1, _photoInfoVector.size() - 1);
	}
	
	/**
	 * Delete all the selected rows in the table model.
	 */
	protected void deleteRows() {
		stopEditing();
		int[] rows = _propertiesTable.getSelectedRows();
		if (rows.length == 0) {
			return;
		}
		// Removes from the highest index down so earlier removals do not shift the rows still to
		// delete.
		for (int i=rows.length - 1; i >= 0; --i) {
			_propertiesTableModel.removeRow(rows[i]);
		}
		int row = rows[0];//get first deleted row
		// If the removed block ran to the end, selects the new last row instead.
		if (row == _photoInfoVector.size()) {//this was row was last row in table
			--row;
		}
		if (_photoInfoVector.size() > 0) {
			_propertiesTable.setRowSelectionInterval(row, row);
		}
		else {
			_propertiesTable.clearSelection();
		}
		checkMenuItemsEnabled();
	}	

	/**
	 * Move selected row up in the table.
	 */
	protected void moveRowUp() {
		stopEditing();
		int row = _propertiesTable.getSelectedRow();
		if (row > 0) {
			_propertiesTableModel.moveRowUp(row);
			_propertiesTable.setRowSelectionInterval(row - 1, row - 1);
		}
		checkMenuItemsEnabled();
	}	

	/**
	 * Move selected row down in the table.
	 */
	protected void moveRowDown() {
		stopEditing();
		int row = _propertiesTable.getSelectedRow();
		if (row >= 0 && row < _photoInfoVector.size() - 1) {
			_propertiesTableModel.moveRowDown(row);
			_propertiesTable.setRowSelectionInterval(row + 1, row + 1);
		}
		checkMenuItemsEnabled();
	}	
	
	
	protected void stopEditing() {
		//turn off any existing table edit.
		TableCellEditor editor = _propertiesTable.getCellEditor();
		if (editor != null) {
			editor.stopCellEditing();
		}
	}
	
	/**
	 * OK button pushed.  Save changes in table to
	 * vector.  We assume changes already been made (set value is pushed continiously to the
	 * vector).  This mainly shuts down any live cell edit components.
	 */
	protected void okayButton() {
		try {
			save();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Unable to save: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		close();
	}
	
	/**
	 * Cancel button pushed or close event, so close dialog, 
	 */
	protected void cancelButton() {
		//did data changed
		if (_dataChanged) {
			// Yes saves, No discards, and Cancel keeps the dialog open.
			int rVal = JOptionPane.showConfirmDialog(this, "Data has been modfied.\nDo you want to save it?", this.getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
			if (rVal == JOptionPane.CANCEL_OPTION) {
				return;
			}
			if (rVal == JOptionPane.YES_OPTION) {
				// okayButton() closes unless saving fails, which keeps the dialog open.
				okayButton();
				return;
			}
		}
		close();
	}
	
	/**
	 * Browse for an image file and add it to the table.
	 */
	protected void browse() {
		stopEditing();
		stringContainer name = new stringContainer();
		String fileName = browseForFile(name);
		if (fileName == null) {
			return;
		}
		if (fileName.length() == 0) {
			return;
		}
		// Both browse paths fill the name before returning a path, so this only catches a failed
		// fill.
		if (name.string == null)  {
			return;
		}
		
		addItem(name.string, fileName);
	}
	
	/**
	 * Browse DSS for images.
	 */
	protected void browseDSS() {
		stopEditing();
		boolean networked = ClientApp.app() != null && ClientApp.app().isNetworked();
		new DssBrowse(this, networked);
	}
	
	/**
	 * Different options for adding item to table
	 * -- If no row is selected, use the last row if its url/file cell is blank, else add a new row
	 * -- If a row is selected and the url/file column is among the selected columns, use that row
	 * -- If a row is selected but not the url/file column, insert a new row below it
	 * -- If cell in name column is empty, also set name
	 * @param name
	 * @param fileName
	 */
	protected void addItem(String name, String fileName) {
		int row = 0;
		//Are any rows selected.
		int[] rows = _propertiesTable.getSelectedRows();
		if (rows.length == 0) {//none, so find out what to do.
			//Is the last row blank
			row = _propertiesTable.getRowCount() - 1;
			if (row < 0) {
				addRow();
				row = 0;
			}
			else {
				Object obj = _propertiesTable.getValueAt(row, 1);
				// Reuses an empty last row instead of adding a new one.
				if (obj.toString().trim().length() > 0) {
					//at end
					addRow();
					row++;
				}//else blank so we add to it.
			}
		}
		else {//a row or cell was selected
			row = rows[0];
			//if the url cell (column 1) is not selected, insert a new row below the selection.
			int[]cols = _propertiesTable.getSelectedColumns();
			if (cols.length > 0) {
				boolean add = true;
				for (int i=0; i<cols.length; ++i) {
					// Column 1 among the selected columns means the selected row's URL is replaced
					// in place.
					if (cols[i] == 1) 
						add = false;
				}
				if (add) {
					row++;
					_propertiesTableModel.addRow(row);
				}
			}
		}
		
		//Everything has been set for the table.  so now add values.
		_propertiesTable.setValueAt(fileName, row, 1);
		Object value = _propertiesTable.getValueAt(row, 0);
		// Keeps any display name the user already typed.
		if (value.toString().trim().length() == 0) {
			_propertiesTable.setValueAt(name, row, 0);
		}
		_propertiesTable.setRowSelectionInterval(row, row);
		_propertiesTable.setColumnSelectionInterval(0, 0);
		_propertiesTableModel.fireTableRowsUpdated(row, row);
	}

	/**
	 * Do a file browse using a jfilechooser/RmiFileChooser
	 * @return selected file name, or null if none selected.
	 */
	protected String browseForFile(stringContainer fileName) {
		if (ClientApp.app() != null && ClientApp.app().isNetworked()) {
			String[] tmpName = {"*.jpg", "*.jpeg", "*.gif", "*.png", "*.tif"};
			Vector extensions = new Vector();
			for (int i=0; i<tmpName.length; ++i) {
				extensions.add(tmpName[i]);
			}
			RmiFileDialog rmifc = new RmiFileDialog(this, true, ClientApp.Workspace().getWorkspacePath(), extensions);
			rmifc.setOpenTitle();
			rmifc.setVisible(true);
			Identifier id = rmifc.getIdentifier();
			if (id == null) {
				return null;
			}
			// For networked clients the path comes from the workspace rather than the local disk.
			fileName.string = id.getName();
			return id.getPath();
		}
		else {//physical filesystem
			String[] extensions = {"jpg", "jpeg", "gif", "png", "tif"};
			JFileChooser fc = null;
			if (_preferences == null) {
				_preferences = Preferences.userNodeForPackage(this.getClass());
			}
			String directory = _preferences.get("directory", "");
			if (directory.length() > 0) {
				fc = new JFileChooser(directory);
			}
			else {
				fc = new JFileChooser();
			}
			fc.setAcceptAllFileFilterUsed(false);
			fc.setDialogTitle("Enter configuration file");
			fc.setFileFilter(new RMAFilenameFilter(extensions, "Image files"));
			if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return null;
			File file = fc.getSelectedFile();	
			if (file == null) {
				return null;
			}
			File parent = fc.getCurrentDirectory();
			// Remembers the folder for the next browse, under a different key than the config file
			// folder.
			_preferences.put("directory", parent.getAbsolutePath());
			fileName.string = file.getName();
			return file.getAbsolutePath();
		}
	}
	
	/**
	 * Show the images of the selected rows.
	 */
	protected void viewImage() {
		stopEditing();
		int[] rows = _propertiesTable.getSelectedRows();
		if (rows.length == 0) {
			return;
		}
		int cascadeX = 100;
		int cascadeY = 100;
		PhotoViewerInfo photoInfo;
		for (int i=0; i<rows.length; ++i) {
			photoInfo = (PhotoViewerInfo)_photoInfoVector.elementAt(rows[i]);
			if (photoInfo.name == null || photoInfo.name.length() == 0)
				continue;
			if (photoInfo.url == null || photoInfo.url.length() == 0)
				continue;
			if (_node != null) {
				_node.showPhoto(photoInfo.name, false, photoInfo);
			}
			else {
				// Each viewer is built on its own thread; positions step 20 pixels so the frames
				// cascade.
				Runnable runner = new PhotoFrameOpener(this, photoInfo, cascadeX, cascadeY);
				Thread thread = new Thread(runner);
				thread.start();
				cascadeX += 20;
				cascadeY += 20;
			}
		}
	}

	/**
	 * Launch image by name from command line.
	 * 
	 * @param imageName
	 */
	protected void viewImage(String imageName, boolean exitOnClose) {
		PhotoViewerInfo photoInfo;
		boolean found = false;
		for (int i=0; i<_photoInfoVector.size(); ++i) {
			photoInfo = (PhotoViewerInfo)_photoInfoVector.elementAt(i);
			if (photoInfo.name == null || photoInfo.name.length() == 0)
				continue;
			if (photoInfo.url == null || photoInfo.url.length() == 0)
				continue;
			if (imageName.equals(photoInfo.name)) {
				found = true;
				//see if a dss image and read it if so
				if (photoInfo.url.toLowerCase().indexOf(".dss:/") > 0) {
					int state = HecDssImage.readDSSImage(photoInfo);
					// A failed DSS read reports an error; in command-line mode the program then exits.
					if (state < 0) {
						JOptionPane.showMessageDialog(null, "Unable to read image " + imageName, "Error", JOptionPane.ERROR_MESSAGE);
						if (exitOnClose)
							System.exit(0);
						break;
					}
				}			
				PhotoViewerJFrame	frame = new PhotoViewerJFrame(photoInfo, true);
				frame.setExitOnClose(exitOnClose);
				frame.setLocation(120, 120);
				frame.setVisible(true);
				// A nonzero status means the viewer could not show the image; in command-line mode
				// the program then exits.
				if (frame.status != 0) {
					frame.dispose();
					if (exitOnClose)
						System.exit(0);
					break;
				}
				_openedFrames.add(frame);
				_pauseButton.setEnabled(true);// allows us to pause, even if just one frame
				break;
			}
		}
		
		if (!found) {//no image found by imageName
			JOptionPane.showMessageDialog(null, "No image named " + imageName, "Error", JOptionPane.ERROR_MESSAGE);
			if (exitOnClose)
				System.exit(0);				
		}

	}

	protected void timedExit() {
		String str = JOptionPane.showInputDialog(this, "Enter number of minutes to exit in, or 0");
		try {
			int minutes = Integer.parseInt(str);
			if (minutes > 0) {
				// Minutes to milliseconds, e.g. 2 gives 120000; large entries overflow int.
				int messages = minutes * 1000 * 60;
				Close listener = new Close(this);
				// A Swing Timer repeats by default, so the listener fires every interval until
				// stopped.
				Timer timer = new Timer(messages, listener);
				timer.start();
			}
		} catch (Exception e) {}
	}

	//table can signal to table owner.
	public void addObserver(Observer obs) {
		if (_observer != null) {
			_observer.addObserver(obs);
		}
	}
	
	public void removeObserver(Observer obs) {
		if (_observer != null) {
			_observer.deleteObserver(obs);
		}
	}
	
	protected void close() {
		if (_observer != null) {
			// Observers are dropped on every close, so owners must register again for a new
			// dialog.
			_observer.deleteObservers();
		}
		if (_standAlone) {
			// Standalone mode ends the program instead of just disposing of the window.
			System.exit(0);
		}
		this.dispose();
	}
	
}
