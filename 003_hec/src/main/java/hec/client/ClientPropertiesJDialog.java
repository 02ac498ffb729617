/*
 * Shows application properties in five tabs (client, user, watershed, server and JVM system
 * properties) and can save or print them as plain text. The constructor builds each tab's panel
 * once and keeps its value labels and lists in fields. fillForm empties them through clearForm,
 * then refills them from the ClientApp passed in, the open watershed, the application server
 * (networked mode only) and System properties. Saving walks each tab's direct children and pairs
 * every caption JLabel with the component set through setLabelFor, so a row shows up in saved text
 * only if its caption is linked that way. Printing reuses that save path through a temporary file,
 * and the System Properties tab can add, edit or remove JVM properties when the user holds enough
 * configure permission.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.lang.AppSecurityManager;
import hec.lang.UserId;
import hec.map.transform.CoordinateInfo;
import hec.model.PreferencesManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.swing.list.RmaListModel;
import rma.util.JarInfo;
import rma.util.JarVersion;
import rma.util.RMAIO;

public class ClientPropertiesJDialog extends RmaJDialog {
	/**
	 * Default cell spacing (top 5, left 5) shared by most rows in the tab panels and by PropDialog
	 * through parent.insets. As an instance field it is set before the constructor body runs, so
	 * the create*Panel methods already see it.
	 */
	Insets insets = new Insets(5,5,0,0);
	/**
	 * Value labels, one per property row; each is the labelFor target of its caption, which is how
	 * writePanelProperties finds the text to save next to that caption.
	 */
	private JLabel _portNumber;
	private JLabel _userId;
	private JLabel _clientUrl;
	private JLabel _wkspName;
	private JLabel _wkspPath;
	private JLabel _wkspUnits;
	private JLabel _wkspTimezone;
	private JLabel _wkspMoneyUnits;
	private JLabel _wkspCoordinateSys;
	private JLabel _loginUrl;
	private JLabel _appUrl;
	private JLabel _fileMgrUrl;
	private JLabel _baseDir;
	private JLabel _mode;
	private JLabel _userName;
	private JLabel _userDir;
	private JLabel _loginName;
	private JLabel _preferenceDir;
	private RmaJList _userTypes;

	/**
	 * Holds one name=value string per JVM system property; populateSystemProperties rebuilds it,
	 * and the new, edit and delete actions split its selected entry back into a key.
	 */
	private RmaJList properties;
	/**
	 * Assigned only by createDebugPanel, so it stays null unless that method is called.
	 */
	private RmaJTable debugTable;
	/**
	 * Kept as fields rather than locals so the static getters near the end can hand them out.
	 */
	private JButton editButton;
	private JButton delButton;
	private RmaJList _wkspUsers;
	/**
	 * Copy of the application's networked flag, refreshed on each fillForm call.
	 */
	private boolean networked  = false;
	private JLabel _clientJavaVersion;
	private JLabel _serverJavaVersion;
	private JPanel _clientPanel;
	private JPanel _userPanel;
	private JPanel _watershedPanel;
	private JPanel _serverPanel;
	/**
	 * Besides holding the tabs, used by writePanelProperties to look up each panel's tab title as
	 * its section heading.
	 */
	private JTabbedPane _tabbedPane;
	private JPanel _sysPropsPanel;
	/**
	 * These lists start with an empty RmaListModel, but populateClientJars and populateServerJars
	 * swap in a whole new model; clearForm casts the model to RmaListModel, so any replacement
	 * model must stay of that type.
	 */
	private JList _clientJarsList;
	private JList _serverJarsList;
	private JLabel _clientTimeZone;
	private JLabel _serverTimeZone;
	/**
	 * Set by savePropertiesAction(File) when the file can't be opened or written;
	 * printPropertiesAction reads it right after saving to decide whether to go on printing.
	 */
	private boolean _saveFailed;
	
	/**
	 * Creates the application properties dialog.
	 * @param parent java.awt.Frame
	 * @param modal boolean
	 */
	public ClientPropertiesJDialog(Frame parent, boolean modal)
	{
		// The dialog starts with empty labels; nothing is shown until fillForm is called, and
		// fillForm relies on every panel having been built here first.
		super(parent,modal);
		// This local insets (right margin 5) applies only to the tab pane's cell; the panel
		// builders use the field of the same name instead.
		Insets insets = new Insets(5,5,0,5);
		getContentPane().setLayout(new java.awt.GridBagLayout());
		setSize(500, 550);
		setLocation();
		setTitle("Application Properties");
		setOKButtonSearchString("Close");
		registerEnterKey(true);

		// Create the tabbed pane and Add it to the dialog
		_tabbedPane = new JTabbedPane();
		// The tab pane takes the only vertically weighted cell of the content pane (weighty 3.0),
		// so resizing the dialog grows the tabs while the button row keeps its height.
		java.awt.GridBagConstraints constraints1 = new java.awt.GridBagConstraints();
		constraints1.gridx = 0;constraints1.gridy = 0;
		constraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints1.fill = java.awt.GridBagConstraints.BOTH;
		constraints1.weightx = 1.0;constraints1.weighty = 3.0;
		constraints1.insets = insets;
		getContentPane().add(_tabbedPane, constraints1);

		// Create the gui panels and add to the tabbedPane
		_clientPanel = createClientPanel();
		// The titles given here become the section headings in saved and printed output, because
		// writePanelProperties looks them up through indexOfComponent.
		_tabbedPane.addTab("Client" , _clientPanel);
		_userPanel = createUserPanel();
		_tabbedPane.addTab("User" , _userPanel);
		_watershedPanel = createWatershedPanel();
		_tabbedPane.addTab("Watershed" , _watershedPanel);
		_serverPanel = createServerPanel();
		_tabbedPane.addTab("Server" , _serverPanel);
		_sysPropsPanel = createSystemPropsPanel();
		_tabbedPane.addTab("System Properties" , _sysPropsPanel);
		// The button row sits on row 1 with weighty 0, so it never takes extra height.
		JPanel btnPanel = new JPanel(new java.awt.GridBagLayout());
		java.awt.GridBagConstraints constraints2 = new java.awt.GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 1;
		constraints2.anchor = GridBagConstraints.SOUTHWEST;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		constraints2.weightx = 1.0;
		constraints2.weighty = 0.0;
		constraints2.insets = new Insets(5,5,5,5);
		getContentPane().add(btnPanel,constraints2);
		JButton saveButton = new JButton("Save...");
		java.awt.GridBagConstraints constraints3 = new java.awt.GridBagConstraints();
		constraints3.gridx = 0;
		constraints3.gridy = 0;
		constraints3.weightx = 0.0;
		constraints3.weighty = 0.0;
		constraints3.anchor = GridBagConstraints.NORTHWEST;
		constraints3.fill = GridBagConstraints.NONE;
		constraints3.insets = RmaInsets.INSETS0000;
		btnPanel.add( saveButton, constraints3 );
		JButton printButton = new JButton("Print...");
		java.awt.GridBagConstraints constraints8 = new java.awt.GridBagConstraints();
		constraints8.gridx = 1;
		constraints8.gridy = 0;
		constraints8.weightx = 0.0;
		constraints8.weighty = 0.0;
		constraints8.anchor = GridBagConstraints.NORTHWEST;
		constraints8.fill = GridBagConstraints.NONE;
		constraints8.insets = RmaInsets.INSETS0000;
		btnPanel.add( printButton, constraints8 );
		
		// Close alone gets weightx 1.0 with a NORTHEAST anchor, so it absorbs all spare width and
		// sits at the right edge while Save and Print stay packed at the left.
		JButton closeButton = new JButton("Close");
		java.awt.GridBagConstraints constraints7 = new java.awt.GridBagConstraints();
		constraints7.gridx = 2;
		constraints7.gridy = 0;
		constraints7.anchor = GridBagConstraints.NORTHEAST;
		constraints7.fill = GridBagConstraints.NONE;
		constraints7.weightx = 1.0;
		constraints7.weighty = 0.0;
		constraints7.insets = new Insets(0,0,0,0);
		btnPanel.add(closeButton, constraints7);
		// Each button's listener is given this dialog so it can call back into the matching action
		// method.
		closeButton.addActionListener( 
			new ClientPropertiesCloseListener( this ));
		saveButton.addActionListener( 
			new ClientPropertiesSaveListener( this ));
		printButton.addActionListener( 
			new ClientPropertiesPrintListener( this ));
	}

	/**
	 * Action to perform when the "Print" button is pushed.
	 */
	protected void printPropertiesAction()
	{
		// The wait cursor is put back in the finally block whichever way the method exits,
		// including the early return after a failed save.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Write list of properties to a temp file
			File tempFile = File.createTempFile("props", ".txt");
			// deleteOnExit removes the file only when the JVM exits, so each print leaves a
			// props*.txt file in the temp directory until then.
			tempFile.deleteOnExit();
			savePropertiesAction(tempFile);
			// The save already showed its own error dialog, so a failure here just stops without
			// printing.
			if (_saveFailed)
				return;

			// Read the temp file and write its contents to a JTextArea
			JTextArea textArea = new JTextArea();
			textArea.setFont(new Font("Dialog", Font.PLAIN, 10));
			BufferedReader br = new BufferedReader(new FileReader(tempFile));
			try {
				// read replaces any text area content with the file's lines; the empty string is
				// only the stream description stored with the document.
				textArea.read(br, "");
			} finally {
				br.close();
			}

			// Print the JTextArea
			MessageFormat header = new MessageFormat("Page {0,number}");
			// JTextArea.print takes the header format first and the footer second, so "Page N" is
			// printed at the foot of each page and no header appears. The call shows the print
			// dialog and blocks until printing finishes; its boolean result, false on cancel, is
			// ignored.
			textArea.print(null, header);
		}
		catch (IOException ioe) {
			// IO and printer errors go only to standard output; the user gets no dialog for them.
			System.out.println("IOException " + ioe);
			ioe.printStackTrace();
		}
		catch(PrinterException pe) {
			System.out.println("PrinterException " + pe);
			pe.printStackTrace();
		}
		finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Action to perform when the "Save..." button is pushed.  The
	 * user is asked to provide the location to save the properties
	 * as a text file.
	 */
	protected void savePropertiesAction()
	{
		// The chooser opens in the user's home directory; cancelling or closing it returns without
		// writing anything.
		JFileChooser jfc = new JFileChooser(System.getProperty("user.home"));
		int returnVal = jfc.showSaveDialog(this);
		if (returnVal != JFileChooser.APPROVE_OPTION)
			return;
		// Confirm if file exists
		File file = jfc.getSelectedFile();
		// Only an existing file asks for confirmation; answering No or closing the prompt leaves
		// the file untouched.
		if (file.exists()) {
			int returnVal2 = JOptionPane.showConfirmDialog(this,
												"File " + file.getAbsolutePath() + " already exists.\nOverwrite?",
												"File Exists", JOptionPane.YES_NO_OPTION);
			if (returnVal2 != JOptionPane.YES_OPTION)
				return;
		}
		savePropertiesAction(file);
	}

	/**
	 * Writes the properties of all tabs to a text file.
	 * @param file  File to save properties to, overwriting
	 * 				any existing file.
	 */
	protected void savePropertiesAction(File file)
	{
		BufferedWriter bw = null;
		// Reset on every call so a failure from an earlier save doesn't stop a later print.
		_saveFailed = false;
		try {
			// If the file cannot be opened, an error dialog is shown and the method returns.
			bw = new BufferedWriter(new FileWriter(file));
		}
		catch (IOException ioe) {
			System.out.println("savePropertiesAction:IOException " + ioe);
			_saveFailed = true;
			JOptionPane.showMessageDialog(this, "Could not open " + file.getAbsolutePath() + "\n" + ioe.getMessage(),
				"Save Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			// Output starts with a title line built from the main frame's application title, then
			// the current date, then a blank line, before the per-tab sections.
			bw.write("Application Properties for "+ClientApp.frame().getAppTitle());
			bw.newLine();
			bw.write("Date:" + (new Date()).toString());
			bw.newLine();
			bw.newLine();

			// Iterate through tabbed-pane panels and save their properties
			writePanelProperties(bw, _clientPanel);
			writePanelProperties(bw, _userPanel);
			writePanelProperties(bw, _watershedPanel);
			writePanelProperties(bw, _serverPanel);
			writePanelProperties(bw, _sysPropsPanel);
			// Flushing inside the try lets a write error reach the catch below; errors from close
			// in the finally are ignored.
			bw.flush();
		}
		catch (IOException ioe) {
			System.out.println("savePropertiesAction:error writing " + ioe);
			_saveFailed = true;
			JOptionPane.showMessageDialog(this, "Error writing " + file.getAbsolutePath() + "\n" + ioe.getMessage(),
				"Save Error", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			// Close the writer
			try {
				if (bw != null)
					bw.close();
			} catch (IOException ioe) {

			}
		}
	}

	/**
	 * Writes the properties of the specified panel to a text file.
	 */
	private void writePanelProperties(BufferedWriter bw, JPanel panel)
		throws IOException
	{
		// indexOfComponent gives -1 for a panel that isn't a tab, and getTitleAt would then throw;
		// the five panels passed in by savePropertiesAction are all tabs.
		int tabIdx = _tabbedPane.indexOfComponent(panel);
		String tabLabel = _tabbedPane.getTitleAt(tabIdx);
		bw.write(tabLabel + " Properties");
		bw.newLine();
		// Get array of subcomponents from panel
		Component[] panelComps = panel.getComponents();
		// Stays true only while no caption has been found linked to a JLabel; it decides whether
		// the scroll-pane pass below runs.
		boolean useListData = true;
		// First pass writes each label that points to another component,
		// followed by that component's data.  If no label points to a
		// JLabel, a second pass writes the lists found in scroll panes.
		for (int j=0; j < panelComps.length; j++) {
			if (panelComps[j] instanceof JLabel) {
				JLabel label = (JLabel)panelComps[j];
				// Is label defined with a labelFor that references another component?
				if (label.getLabelFor() != null) {
					Component comp = label.getLabelFor();
					// Each row is a tab, the caption text as it stands (captions already end in ":
					// " or ":"), then the value. For example a "Port: " caption linked to a label
					// showing 1099 writes "\tPort: 1099".
					bw.write("\t");
					bw.write(label.getText());
					// A caption linked to a JLabel marks this panel as a label panel, which turns
					// off the second pass.
					if (comp instanceof JLabel) {
						useListData = false;
						bw.write(((JLabel)comp).getText());
						bw.newLine();
					}
					else if (comp instanceof JList) {
						// A linked list writes its first non-null element on the caption line and
						// each later one on its own line indented by three tabs: for elements A
						// and B the output is "\tJar Versions: A" then "\t\t\tB". An empty list
						// writes the caption with no line break, so the next row continues on the
						// same line.
						JList jlist = (JList)comp;
						ListModel lm = jlist.getModel();
						for (int i=0; i < lm.getSize(); i++) {
							Object obj = lm.getElementAt(i);
							if (obj == null)
								continue;
							if (i > 0)
								bw.write("\t\t\t");
							bw.write(obj.toString());
							bw.newLine();
						}
					}
				}
			}
		}
		// If any label pointed to a JLabel, we're done,
		// so return.
		if (!useListData)
			return;

		// Otherwise, look for an expanded list.
		for (int j=0; j < panelComps.length; j++) {
			// Second pass: each top-level scroll pane whose view is a JList writes its non-null
			// elements one per line after a single tab, giving lines such as "\tjava.version=..."
			// for the System Properties tab.
			if (panelComps[j] instanceof JScrollPane) {
				JScrollPane sp = (JScrollPane)panelComps[j];
				Component comp = sp.getViewport().getView();
				if (comp instanceof JList) {
					JList jlist = (JList)comp;
					ListModel lm = jlist.getModel();
					for (int i=0; i < lm.getSize(); i++) {
						Object obj = lm.getElementAt(i);
						if (obj == null)
							continue;
						bw.write("\t");
						bw.write(obj.toString());
						bw.newLine();
					}
				}
			}
		}
	}

	/*
	 * Clears out the form
	 */
	public void clearForm()
	{
		// The parent's clearForm runs first, then each value label and list this method names is
		// emptied. The four list casts assume each list still holds an RmaListModel.
		super.clearForm();
		_portNumber.setText("");
		_userId.setText("");
		_clientUrl.setText("");
		_wkspName.setText("");
		_wkspPath.setText("");
		_wkspUnits.setText("");
		_wkspTimezone.setText("");
		_wkspMoneyUnits.setText("");
		_loginUrl.setText("");
		_appUrl.setText("");
		_fileMgrUrl.setText("");
		_baseDir.setText("");
		_clientTimeZone.setText("");
		_mode.setText("");
		_userName.setText("");
		_loginName.setText("");
		_userDir.setText("");
		_preferenceDir.setText("");
		_wkspCoordinateSys.setText("");
		_clientJavaVersion.setText("");
		((RmaListModel)_userTypes.getModel()).removeAllElements();
		((RmaListModel)_wkspUsers.getModel()).removeAllElements();
		((RmaListModel)_clientJarsList.getModel()).removeAllElements();
		((RmaListModel)_serverJarsList.getModel()).removeAllElements();
	}

	/*
	 * Fills the form with client, server and user information
	 */
	public void fillForm(ClientApp theApp)
	{
		try {
		// Clearing first means a null app leaves the form blank rather than showing values from an
		// earlier fill.
		clearForm();
		if( theApp==null )
			return;
		_mode.setText(theApp.networked ? "Networked" : "Local");
		networked = theApp.networked;
        // The label shows the value from theApp.getUser(), and the UserId value becomes its
        // tooltip.
        String userId = UserId.getUserId();
        theApp.getUser();
		_userId.setText(theApp.getUser());
		// The label shows the user; the tooltip shows the full user id
		_userId.setToolTipText(userId);
		_baseDir.setText(theApp.getAppStartDir());
		// The client zone falls back to the JVM default when the app has none set.
		TimeZone tz = ClientApp.app().getClientTimeZone();
		if (tz == null)
			tz = TimeZone.getDefault();
		Date nowDate = new Date();
		// The short display name depends on whether daylight time is in effect at this moment, so
		// one zone shows different names across the year; New York shows EDT in July and EST in
		// January.
		boolean inDSTime = tz.inDaylightTime(nowDate);
 		_clientTimeZone.setText(tz.getDisplayName(inDSTime, TimeZone.SHORT, Locale.getDefault())); 

		if( ClientApp.Workspace() != null )
		{
			_wkspName.setText(ClientApp.Workspace().getTitleName());
			_wkspPath.setText(ClientApp.Workspace().getWorkspacePath());
			_wkspPath.setToolTipText(_wkspPath.getText());
			// Unit system codes: 1 shows English, 2 shows SI, and any other value shows Not
			// Defined.
			int unitsys = ClientApp.Workspace().getUnitSystem();
			if(unitsys == 1 )
				_wkspUnits.setText("English");
			else if(unitsys == 2)
				_wkspUnits.setText("SI");
			else
				_wkspUnits.setText("Not Defined");
			// The offset is shown as whole hours with its sign as Java prints it: -8 gives "GMT
			// -8:00" and 5 gives "GMT 5:00".
			int gmtOffset = ClientApp.Workspace().getGmtOffset();
			_wkspTimezone.setText("GMT " + gmtOffset +":00");
			// A failed remote call for the user list is only logged; the rest of the form still
			// fills and the users list stays empty.
			try {
				Vector users = ClientApp.Workspace().getData().getUsers();
				if (users != null)
					((RmaListModel)_wkspUsers.getModel()).addAll(users);
			} catch (RemoteException re) {
				System.out.println("fillForm: RMI Error getting list of users " + re);
			}
			// Get the coordinate info
			CoordinateInfo ci = ClientApp.Workspace().getCoordSys();
			// With no coordinate system the label keeps the empty text clearProperties left, via
			// clearForm.
			if (ci != null)
				_wkspCoordinateSys.setText(ci.getType());
		}
		else
		{
			// With no watershed open the text fields get placeholder values; the coordinate system
			// label and users list stay empty from clearForm.
			_wkspName.setText("No Watershed Opened");
			_wkspPath.setText("N/A");
			_wkspUnits.setText("N/A");
			_wkspTimezone.setText("N/A");
			_wkspMoneyUnits.setText("N/A");
			_wkspPath.setToolTipText("Not Applicable with no watershed");
		}
		_preferenceDir.setText(PreferencesManager.getDirectoryForLocation(PreferencesManager.GROUP));
		_userName.setText(theApp.getUserFullName());
		_loginName.setText(theApp.getUserName());
		_userDir.setText(theApp.getUserDirectory());
		// This is the client JVM's own version; the server's comes from a remote property below.
		_clientJavaVersion.setText(System.getProperty("java.version"));
		((RmaListModel)_userTypes.getModel()).addAll( theApp.getUserTypes() );


		if (theApp.networked)
		{
			// Each networked field is filled from theApp; the RMI port is an int, hence the string
			// concatenation.
			_clientUrl.setText(theApp.getClientUrl());
			_portNumber.setText(theApp.getRmiPort() + "");
			_loginUrl.setText(theApp.getLoginServerUrl());
			_appUrl.setText(theApp.getAppServerUrl());
			// Build the FileManager URL by replacing the last
			// path part of the app server URL with "FileManager"
			String appUrlStr = _appUrl.getText();
			String fileMgrUrlStr = appUrlStr.substring(0, appUrlStr.lastIndexOf('/')+1) + "FileManager";
			_fileMgrUrl.setText(fileMgrUrlStr);
			String sServerJavaVer = ClientApp.app().getServerProperty("java.version");
			_serverJavaVersion.setText(sServerJavaVer);
			// populateServerJars handles its own RemoteException, so a failure there leaves the
			// server jar list empty but lets the rest of this branch run.
			populateServerJars();
			try {
				// If the remote call fails, tz is cleared so the client zone is not shown as the
				// server's.
				tz = ClientApp.app().getAppServer().getTimeZone();
			} catch (RemoteException re) {
				System.out.println("RemoteException " + re);
				re.printStackTrace();
				tz = null;
			}
			// The server zone label stays blank when the lookup failed; its daylight check uses
			// the same instant as the client zone above.
			if (tz != null) {
				inDSTime = tz.inDaylightTime(nowDate);
		 		_serverTimeZone.setText(tz.getDisplayName(inDSTime, TimeZone.SHORT, Locale.getDefault()));
			}
		}
		else
		{
			// In local mode every server and URL field shows N/A with an explanatory tooltip, and
			// the server jars list holds the single entry N/A.
			_clientUrl.setText("N/A");
			_clientUrl.setToolTipText("Not Applicable in Local Mode");
			_portNumber.setText("N/A");
			_portNumber.setToolTipText("Not Applicable in Local Mode");
			_loginUrl.setText("N/A");
			_loginUrl.setToolTipText("Not Applicable in Local Mode");
			_appUrl.setText("N/A");
			_appUrl.setToolTipText("Not Applicable in Local Mode");
			_fileMgrUrl.setText("N/A");
			_fileMgrUrl.setToolTipText("Not Applicable in Local Mode");
			_serverJavaVersion.setText("N/A");
			_serverJavaVersion.setToolTipText("Not Applicable in Local Mode");
			((RmaListModel)_serverJarsList.getModel()).addElement("N/A");
			_serverTimeZone.setText("N/A");
			_serverTimeZone.setToolTipText("Not Applicable in Local Mode");
		}
		// System properties and client jars are filled in both modes; pack then resizes the dialog
		// to fit the filled content, replacing the 500 by 550 size set in the constructor.
		populateSystemProperties();
		populateClientJars();
		pack();
		}
		catch (RemoteException re) {
			// Any RemoteException not caught locally ends up here and leaves the method unchecked
			// through rethrow, so fillForm declares no checked exception. The throw keyword only
			// satisfies the compiler, since rethrow never returns.
			throw rethrow(re);
		}
	}
	
	/** Lists the class path jars whose manifest gives a version.
	 *  Jars without a known version are left out.
	 */
	void populateClientJars()
	{
		// Each class-path entry, split on the platform path separator (':' or ';'), is handed to
		// the manifest parser whether or not it names a jar.
		String classpath = System.getProperty("java.class.path");
		StringTokenizer st = new StringTokenizer(classpath, 
		                                         File.pathSeparator);
		// A fresh model is filled and swapped in at the end, so entries from a previous call
		// vanish and the list is never shown half filled.
		RmaListModel rlm = new RmaListModel(true);
		while (st.hasMoreTokens())
		{
			String strJar = st.nextToken();
			String strJarName = RMAIO.getFileFromPath(strJar);
			JarInfo jinfo = new JarInfo(strJarName, strJar, "", "");
    		jinfo = JarVersion.parseManifestInZipFile(new File(strJar), jinfo);
    		// An entry is listed only when the parser returns info whose version is non-null,
    		// non-empty and not "unknown" in any letter case; each listed line is the name, a
    		// colon and the version.
    		if ((jinfo != null) 
    		    && (jinfo.jarVersion != null) 
    		    && (jinfo.jarVersion.length() != 0)
    		    && !"unknown".equalsIgnoreCase(jinfo.jarVersion))
    			rlm.addElement(strJarName + ":" + jinfo.jarVersion);
		}
		_clientJarsList.setModel(rlm);			
	}
	
	/**
	 * Fills the server jar list from the application server's jar table, one "name:version" line
	 * per JarInfo value; the table's keys are ignored and a null version prints as "null". The new
	 * model is set only when the remote call succeeds, so on failure the list keeps what clearForm
	 * left.
	 */
	void populateServerJars()
	{
		RmiApp as = ClientApp.app().getAppServer();
		RmaListModel rlm = new RmaListModel(true);
		try {
			Hashtable vServerJars = as.getJarVersions();
			Enumeration en = vServerJars.elements();
			while (en.hasMoreElements())
			{
				JarInfo ji = (JarInfo)en.nextElement();
				rlm.addElement(ji.jarName + ":" + ji.jarVersion);
			}
			_serverJarsList.setModel(rlm);
		}
		catch (RemoteException re) {
			System.out.println("RemoteException " + re);
			re.printStackTrace();
		}
	}

	/**
	 * Rebuilds the list in place: the existing model is cleared and one "name=value" line is added
	 * per name from propertyNames, which also covers default properties. Clearing drops the
	 * current selection, so callers that want it back re-select afterwards.
	 */
	void populateSystemProperties()
	{
		Properties props = System.getProperties();
		Enumeration en = props.propertyNames();
		RmaListModel rlm = (RmaListModel)properties.getModel();
		rlm.clear();
		while (en.hasMoreElements())
		{
			String sPropName = (String)en.nextElement();
			String sPropValue = props.getProperty(sPropName);
			rlm.addElement(sPropName + "=" + sPropValue);
		}
	}

	/**
	 * Builds the Client tab as a two-column grid: captions in column 0, values in column 1, each
	 * caption linked to its value with setLabelFor so writePanelProperties can pair them. Row 1 is
	 * never used, and GridBagLayout gives an empty row no height.
	 */
	private JPanel createClientPanel()
	{
		JPanel panel = new JPanel(new java.awt.GridBagLayout());

		JLabel portNumberLabel = new JLabel("Port: ");
		java.awt.GridBagConstraints constraints3 = new java.awt.GridBagConstraints();
		constraints3.gridx = 0;constraints3.gridy = 0;
		constraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints3.fill = java.awt.GridBagConstraints.NONE;
		constraints3.insets = insets;
		panel.add(portNumberLabel, constraints3);
		_portNumber = new JLabel();
		portNumberLabel.setLabelFor(_portNumber);
		java.awt.GridBagConstraints constraints4 = new java.awt.GridBagConstraints();
		constraints4.gridx = 1;constraints4.gridy = 0;
		constraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints4.fill = java.awt.GridBagConstraints.NONE;
		constraints4.weightx = 1.0;
		constraints4.insets = insets;
		panel.add(_portNumber, constraints4);

		JLabel baseDirLabel = new JLabel("Base Directory: ");
		java.awt.GridBagConstraints constraints7 = new java.awt.GridBagConstraints();
		constraints7.gridx = 0;constraints7.gridy = 2;
		constraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints7.fill = java.awt.GridBagConstraints.NONE;
		constraints7.insets = insets;
		panel.add(baseDirLabel, constraints7);
		_baseDir = new JLabel();
		baseDirLabel.setLabelFor(_baseDir);
		java.awt.GridBagConstraints constraints11 = new java.awt.GridBagConstraints();
		constraints11.gridx = 1;constraints11.gridy = 2;
		constraints11.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints11.fill = java.awt.GridBagConstraints.NONE;
		constraints11.weightx = 1.0;
		constraints11.insets = insets;
		panel.add(_baseDir, constraints11);

		JLabel modeLabel = new JLabel("Mode: ");
		java.awt.GridBagConstraints constraints7a = new java.awt.GridBagConstraints();
		constraints7a.gridx = 0;constraints7a.gridy = 3;
		constraints7a.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints7a.fill = java.awt.GridBagConstraints.NONE;
		constraints7a.insets = insets;
		panel.add(modeLabel, constraints7a);
		_mode = new JLabel();
		modeLabel.setLabelFor(_mode);
		java.awt.GridBagConstraints constraints11a = new java.awt.GridBagConstraints();
		constraints11a.gridx = 1;constraints11a.gridy = 3;
		constraints11a.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints11a.fill = java.awt.GridBagConstraints.NONE;
		constraints11a.weightx = 1.0;
		constraints11a.insets = insets;
		panel.add(_mode, constraints11a);

		JLabel clientUrlLabel = new JLabel("Client URL: ");
		java.awt.GridBagConstraints constraints12 = new GridBagConstraints();
		constraints12.gridx = 0;constraints12.gridy = 4;
		constraints12.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints12.fill = java.awt.GridBagConstraints.NONE;
		constraints12.insets = insets;
		panel.add(clientUrlLabel, constraints12);
		_clientUrl = new JLabel();
		clientUrlLabel.setLabelFor(_clientUrl);
		java.awt.GridBagConstraints constraints13 = new java.awt.GridBagConstraints();
		constraints13.gridx = 1;constraints13.gridy = 4;
		constraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints13.fill = java.awt.GridBagConstraints.NONE;
		constraints13.weightx = 0.0;constraints13.weighty = 0.0;
		constraints13.insets = insets;
		panel.add(_clientUrl, constraints13);

		// From here one constraints object is reassigned before each add; that is only correct
		// because GridBagLayout copies the constraints when a component is added.
		JLabel clientTzLabel = new JLabel("TimeZone:");
		constraints13.gridx = 0;constraints13.gridy = 5;
		constraints13.weightx = 0.0;constraints13.weighty = 0.0;
		constraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints13.fill = java.awt.GridBagConstraints.NONE;
		constraints13.insets = RmaInsets.INSETS5505;
		panel.add(clientTzLabel, constraints13);
		_clientTimeZone = new JLabel();
		clientTzLabel.setLabelFor(_clientTimeZone);
		constraints13.gridx = 1;constraints13.gridy = 5;
		constraints13.weightx = 0.0;constraints13.weighty = 0.0;
		constraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints13.fill = java.awt.GridBagConstraints.NONE;
		constraints13.insets = RmaInsets.INSETS5505;
		panel.add(_clientTimeZone, constraints13);

		
		JLabel clientJavaVerLabel = new JLabel("Java Version: ");
		constraints13.gridx = 0;constraints13.gridy = 6;
		constraints13.weightx = 0.0;constraints13.weighty = 0.0;
		constraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints13.fill = java.awt.GridBagConstraints.NONE;
		constraints13.insets = RmaInsets.INSETS5505;
		panel.add(clientJavaVerLabel, constraints13);
		_clientJavaVersion = new JLabel();
		clientJavaVerLabel.setLabelFor(_clientJavaVersion);
		constraints13.gridx = 1;constraints13.gridy = 6;
		constraints13.weightx = 0.0;constraints13.weighty = 0.0;
		constraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints13.fill = java.awt.GridBagConstraints.NONE;
		constraints13.insets = RmaInsets.INSETS5505;
		panel.add(_clientJavaVersion, constraints13);

		JLabel clientJarLabel = new JLabel("Jar Versions: ");
		constraints13.gridx = 0;constraints13.gridy = 7;
		constraints13.weightx = 0.0;constraints13.weighty = 0.0;
		constraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints13.fill = java.awt.GridBagConstraints.NONE;
		constraints13.insets = RmaInsets.INSETS5505;
		panel.add(clientJarLabel, constraints13);
		_clientJarsList = new JList(new RmaListModel(true));
		clientJarLabel.setLabelFor(_clientJarsList);
		constraints13.gridx = 1;constraints13.gridy = 7;
		// The jar list is the only cell here with vertical weight (0.1) and BOTH fill, so it takes
		// any extra height of the tab.
		constraints13.weightx = 1.0;constraints13.weighty = .1;
		constraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints13.fill = java.awt.GridBagConstraints.BOTH;
		constraints13.insets = RmaInsets.INSETS5505;
		// The caption is linked to the JList itself, not its scroll pane, which is the case
		// writePanelProperties handles when it finds a JList behind a caption.
		panel.add(new JScrollPane(_clientJarsList), constraints13);

		return(panel);
	}

	/**
	 * Builds the Watershed tab with the same caption and value pairing as the Client tab, rows 0
	 * to 6, ending with the list of current watershed users.
	 */
	private JPanel createWatershedPanel()
	{
		JPanel panel = new JPanel(new java.awt.GridBagLayout());

		JLabel wkspNameLabel = new JLabel("Watershed Name: ");
		java.awt.GridBagConstraints constraints14 = new GridBagConstraints();
		constraints14.gridx = 0;constraints14.gridy = 0;
		constraints14.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints14.fill = java.awt.GridBagConstraints.NONE;
		constraints14.insets = insets;
		panel.add(wkspNameLabel, constraints14);
		_wkspName = new JLabel();
		wkspNameLabel.setLabelFor(_wkspName);
		java.awt.GridBagConstraints constraints15 = new java.awt.GridBagConstraints();
		constraints15.gridx = 1;constraints15.gridy = 0;
		constraints15.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints15.fill = java.awt.GridBagConstraints.NONE;
		constraints15.weightx = 1.0;
		constraints15.insets = insets;
		panel.add(_wkspName, constraints15);

		JLabel wkspPathLabel = new JLabel("Watershed Path: ");
		java.awt.GridBagConstraints constraints16 = new GridBagConstraints();
		constraints16.gridx = 0;constraints16.gridy = 1;
		constraints16.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints16.fill = java.awt.GridBagConstraints.NONE;
		constraints16.insets = insets;
		panel.add(wkspPathLabel, constraints16);
		_wkspPath = new JLabel();
		wkspPathLabel.setLabelFor(_wkspPath);
		java.awt.GridBagConstraints constraints17 = new java.awt.GridBagConstraints();
		constraints17.gridx = 1;constraints17.gridy = 1;
		constraints17.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints17.fill = java.awt.GridBagConstraints.NONE;
		constraints17.weightx = 1.0;
		constraints17.insets = insets;
		panel.add(_wkspPath, constraints17);

		JLabel wkspUnitsLabel = new JLabel("Watershed Units: ");
		java.awt.GridBagConstraints constraints18 = new GridBagConstraints();
		constraints18.gridx = 0;constraints18.gridy = 2;
		constraints18.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints18.fill = java.awt.GridBagConstraints.NONE;
		constraints18.insets = insets;
		panel.add(wkspUnitsLabel, constraints18);
		_wkspUnits = new JLabel();
		wkspUnitsLabel.setLabelFor(_wkspUnits);
		java.awt.GridBagConstraints constraints19 = new java.awt.GridBagConstraints();
		constraints19.gridx = 1;constraints19.gridy = 2;
		constraints19.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints19.fill = java.awt.GridBagConstraints.NONE;
		constraints19.weightx = 1.0;
		constraints19.insets = insets;
		panel.add(_wkspUnits, constraints19);

		JLabel wkspTimezoneLabel = new JLabel("Watershed Timezone: ");
		java.awt.GridBagConstraints constraints20 = new GridBagConstraints();
		constraints20.gridx = 0;constraints20.gridy = 3;
		constraints20.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints20.fill = java.awt.GridBagConstraints.NONE;
		constraints20.insets = insets;
		panel.add(wkspTimezoneLabel, constraints20);
		_wkspTimezone = new JLabel();
		wkspTimezoneLabel.setLabelFor(_wkspTimezone);
		java.awt.GridBagConstraints constraints21 = new java.awt.GridBagConstraints();
		constraints21.gridx = 1;constraints21.gridy = 3;
		constraints21.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints21.fill = java.awt.GridBagConstraints.NONE;
		constraints21.weightx = 1.0;
		constraints21.insets = insets;
		panel.add(_wkspTimezone, constraints21);

		JLabel wkspMoneyUnitsLabel = new JLabel("Watershed Monetary Units: ");
		java.awt.GridBagConstraints constraints22 = new GridBagConstraints();
		constraints22.gridx = 0;constraints22.gridy = 4;
		constraints22.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints22.fill = java.awt.GridBagConstraints.NONE;
		constraints22.insets = insets;
		panel.add(wkspMoneyUnitsLabel, constraints22);
		_wkspMoneyUnits = new JLabel();
		wkspMoneyUnitsLabel.setLabelFor(_wkspMoneyUnits);
		java.awt.GridBagConstraints constraints23 = new java.awt.GridBagConstraints();
		constraints23.gridx = 1;constraints23.gridy = 4;
		constraints23.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints23.fill = java.awt.GridBagConstraints.NONE;
		constraints23.insets = insets;
		panel.add(_wkspMoneyUnits, constraints23);

		JLabel wkspCoordSysLabel = new JLabel("Watershed Coordinate System: ");
		java.awt.GridBagConstraints constraints24 = new GridBagConstraints();
		constraints24.gridx = 0;constraints24.gridy = 5;
		constraints24.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints24.fill = java.awt.GridBagConstraints.NONE;
		constraints24.insets = insets;
		panel.add(wkspCoordSysLabel, constraints24);
		_wkspCoordinateSys = new JLabel();
		wkspCoordSysLabel.setLabelFor(_wkspCoordinateSys);
		java.awt.GridBagConstraints constraints25 = new java.awt.GridBagConstraints();
		constraints25.gridx = 1;constraints25.gridy = 5;
		constraints25.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints25.fill = java.awt.GridBagConstraints.NONE;
		constraints25.insets = insets;
		panel.add(_wkspCoordinateSys, constraints25);

		JLabel wkspUsersLabel = new JLabel("Current Watershed Users:");
		java.awt.GridBagConstraints constraints26 = new GridBagConstraints();
		constraints26.gridx = 0;constraints26.gridy = 6;
		constraints26.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints26.fill = java.awt.GridBagConstraints.NONE;
		constraints26.insets = insets;
		panel.add(wkspUsersLabel, constraints26);
		// The overridden preferred viewport size of 100 by 100 pixels makes the scroll pane start
		// small however many users the list holds; weights of 1.0 both ways then let it grow with
		// the dialog.
		_wkspUsers = new RmaJList(new RmaListModel(true))
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension dim = super.getPreferredScrollableViewportSize();
				dim.width = 100; dim.height = 100;
				return dim;
			}
		};
		wkspUsersLabel.setLabelFor(_wkspUsers);
		java.awt.GridBagConstraints constraints27 = new GridBagConstraints();
		constraints27.gridx = 1;constraints27.gridy = 6;constraints27.gridwidth = 1;
		constraints27.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints27.fill = java.awt.GridBagConstraints.BOTH;
		constraints27.weightx = 1.0;constraints27.weighty = 1.0;
		// Extra bottom and right margin of 10 keeps the list off the tab's edges.
		constraints27.insets = new Insets(5,5,10,10);
		panel.add(new JScrollPane(_wkspUsers), constraints27);

		return( panel );
	}

	/**
	 * Builds the Server tab: URLs, time zone and Java version on rows 0 to 4, then the jar list on
	 * row 6, with row 5 left empty. Every caption is linked to its value so the save pass can
	 * write it.
	 */
	private JPanel createServerPanel()
	{
		JPanel panel = new JPanel(new java.awt.GridBagLayout());

		JLabel appUrlLabel = new JLabel("App Server URL: ");
		java.awt.GridBagConstraints constraints28 = new GridBagConstraints();
		constraints28.gridx = 0;constraints28.gridy = 0;
		constraints28.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints28.fill = java.awt.GridBagConstraints.NONE;
		constraints28.insets = insets;
		panel.add(appUrlLabel, constraints28);
		_appUrl = new JLabel();
		appUrlLabel.setLabelFor(_appUrl);
		java.awt.GridBagConstraints constraints29 = new java.awt.GridBagConstraints();
		constraints29.gridx = 1;constraints29.gridy = 0;
		constraints29.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints29.fill = java.awt.GridBagConstraints.NONE;
		constraints29.weightx = 1.0;
		constraints29.insets = insets;
		panel.add(_appUrl, constraints29);

		JLabel fileMgrUrlLabel = new JLabel("FileManager URL: ");
		java.awt.GridBagConstraints constraints30 = new GridBagConstraints();
		constraints30.gridx = 0;constraints30.gridy = 1;
		constraints30.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints30.fill = java.awt.GridBagConstraints.NONE;
		constraints30.insets = insets;
		panel.add(fileMgrUrlLabel, constraints30);
		_fileMgrUrl = new JLabel();
		fileMgrUrlLabel.setLabelFor(_fileMgrUrl);
		java.awt.GridBagConstraints constraints31 = new java.awt.GridBagConstraints();
		constraints31.gridx = 1;constraints31.gridy = 1;
		constraints31.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints31.fill = java.awt.GridBagConstraints.NONE;
		constraints31.weightx = 1.0;
		constraints31.insets = insets;
		panel.add(_fileMgrUrl, constraints31);

		JLabel loginUrlLabel = new JLabel("LoginServer URL: ");
		java.awt.GridBagConstraints constraints32 = new GridBagConstraints();
		constraints32.gridx = 0;constraints32.gridy = 2;
		constraints32.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints32.fill = java.awt.GridBagConstraints.NONE;
		constraints32.insets = insets;
		panel.add(loginUrlLabel, constraints32);
		_loginUrl = new JLabel();
		loginUrlLabel.setLabelFor(_loginUrl);
		java.awt.GridBagConstraints constraints33 = new java.awt.GridBagConstraints();
		constraints33.gridx = 1;constraints33.gridy = 2;
		constraints33.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints33.fill = java.awt.GridBagConstraints.NONE;
		constraints33.weightx = 0.0;constraints33.weighty = 0.0;
		constraints33.insets = insets;
		panel.add(_loginUrl, constraints33);

		JLabel serverTzLabel = new JLabel("TimeZone:");
		java.awt.GridBagConstraints constraints34 = new GridBagConstraints();
		constraints34.gridx = 0;constraints34.gridy = 3;
		constraints34.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints34.fill = java.awt.GridBagConstraints.NONE;
		constraints34.insets = insets;
		panel.add(serverTzLabel, constraints34);
		_serverTimeZone = new JLabel();
		serverTzLabel.setLabelFor(_serverTimeZone);
		java.awt.GridBagConstraints constraints35 = new java.awt.GridBagConstraints();
		constraints35.gridx = 1;constraints35.gridy = 3;
		constraints35.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints35.fill = java.awt.GridBagConstraints.NONE;
		constraints35.weightx = 0.0;constraints35.weighty = 0.0;
		constraints35.insets = insets;
		panel.add(_serverTimeZone, constraints35);

		JLabel serverJavaVerLabel = new JLabel("Server Java Version: ");
		java.awt.GridBagConstraints constraints7b = new java.awt.GridBagConstraints();
		constraints7b.gridx = 0;constraints7b.gridy = 4;
		constraints7b.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints7b.fill = java.awt.GridBagConstraints.NONE;
		constraints7b.insets = insets;
		panel.add(serverJavaVerLabel, constraints7b);
		_serverJavaVersion = new JLabel();
		serverJavaVerLabel.setLabelFor(_serverJavaVersion);
		java.awt.GridBagConstraints constraints11b = new java.awt.GridBagConstraints();
		constraints11b.gridx = 1;constraints11b.gridy = 4;
		constraints11b.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints11b.fill = java.awt.GridBagConstraints.NONE;
		constraints11b.weightx = 0.0;constraints11b.weighty = 0.0;
		constraints11b.insets = insets;
		panel.add(_serverJavaVersion, constraints11b);

		JLabel serverJarLabel = new JLabel("Jar Versions: ");
		// constraints11b is reassigned for the jar rows; the version label added just before kept
		// its own copy of the earlier values.
		constraints11b.gridx = 0;constraints11b.gridy = 6;
		constraints11b.weightx = 0.0;constraints11b.weighty = 0.0;
		constraints11b.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints11b.fill = java.awt.GridBagConstraints.NONE;
		constraints11b.insets = RmaInsets.INSETS5505;
		panel.add(serverJarLabel, constraints11b);
		_serverJarsList = new JList(new RmaListModel(true));
		serverJarLabel.setLabelFor(_serverJarsList);
		constraints11b.gridx = 1;constraints11b.gridy = 6;
		constraints11b.weightx = 1.0;constraints11b.weighty = .1;
		constraints11b.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints11b.fill = java.awt.GridBagConstraints.BOTH;
		constraints11b.insets = RmaInsets.INSETS5505;
		panel.add(new JScrollPane(_serverJarsList), constraints11b);
		
		return panel;
	}

	/**
	 * Builds a panel for setting log levels; it is not added to the tabs.
	 */
	private JPanel createDebugPanel()
	{
		// The table's two columns are the flag name and its level; the overridden viewport height
		// of 100 keeps it from asking for more room.
		JPanel panel = new JPanel(new java.awt.GridBagLayout());
		debugTable = new RmaJTable(this, new String[] {"Log Flag", "Level" })
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension dim = super.getPreferredScrollableViewportSize();
				dim.height = 100;
				return dim;
			}

		};

		// Column 1 edits through a combo box offering levels 0 to 10; its action listener is given
		// both this dialog and the combo box.
		JComboBox cmb = debugTable.setComboBoxEditor(
			1, new Object [] { new Integer(0), new Integer(1),
				new Integer(2), new Integer(3), new Integer(4), new Integer(5),
				new Integer(6), new Integer(7), new Integer(8), new Integer(9),
				new Integer(10)});
		cmb.addActionListener( new DebugFlagActionListener( this, cmb ));
		debugTable.setPopupMenuEnabled( false );
		// Column 0 is disabled so flag names can't be changed, and only whole rows can be
		// selected.
		debugTable.setColumnEnabled(false, 0);
		debugTable.setCellSelectionEnabled(false);
		debugTable.setColumnSelectionAllowed(false);
		debugTable.setRowSelectionAllowed(true);
		GridBagConstraints gbcn = new GridBagConstraints();
		gbcn.gridx = 0;gbcn.gridy = 0;
		gbcn.anchor = GridBagConstraints.NORTHWEST;
		gbcn.fill = GridBagConstraints.BOTH;
		gbcn.weightx = 1.0;gbcn.weighty = 5.0;
		gbcn.insets = new Insets(0,0,0,0);
		panel.add( debugTable.getScrollPane(), gbcn );
		return panel;
	}

	/**
	 * Builds the System Properties tab: a single-selection list of name=value lines above New,
	 * Edit and Delete buttons. It has no caption labels, so writePanelProperties saves it through
	 * its scroll-pane pass.
	 */
	private JPanel createSystemPropsPanel()
	{
		JPanel panel = new JPanel(new java.awt.GridBagLayout());
		properties = new RmaJList(new RmaListModel(true))
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension dim = super.getPreferredScrollableViewportSize();
				dim.width = 100; dim.height = 100;
				return dim;
			}
		};
		properties.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		properties.addListSelectionListener( new PropertiesListSelectionListener( this ));
		GridBagConstraints gbcn = new GridBagConstraints();
		gbcn.gridx = 0;gbcn.gridy = 0;
		gbcn.anchor = GridBagConstraints.NORTHWEST;
		gbcn.fill = GridBagConstraints.BOTH;
		gbcn.weightx = 1.0;gbcn.weighty = 5.0;
		gbcn.insets = new Insets(0,0,0,0);
		panel.add(new JScrollPane(properties), gbcn);

		// The buttons sit in a nested panel, so the save pass never visits them.
		JPanel btnPanel = new JPanel(new GridBagLayout());
		gbcn = new GridBagConstraints();
		gbcn.gridx = 0;gbcn.gridy = 1;
		gbcn.anchor = GridBagConstraints.SOUTH;
		gbcn.fill = GridBagConstraints.NONE;
		gbcn.weightx = 0.0;gbcn.weighty = 0.0;
		gbcn.insets = new Insets(0,0,0,0);
		panel.add( btnPanel, gbcn );
		JButton newButton = new JButton("New ...");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;gbc.weighty = 0.0;
		gbc.insets = new Insets(5,5,5,0);
		btnPanel.add( newButton, gbc );
		editButton = new JButton("Edit ...");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;gbc.weighty = 0.0;
		gbc.insets = new Insets(5,5,5,0);
		btnPanel.add( editButton, gbc );
		delButton = new JButton("Delete");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;gbc.weighty = 0.0;
		gbc.insets = new Insets(5,5,5,0);
		btnPanel.add( delButton, gbc );
		
		// The buttons are wired only when the application has a non-empty permission string and
		// the security manager returns 4 or more for "configure" on it; otherwise all three are
		// hidden and the list can only be viewed.
		String permissionString = ClientApp.app().getAppPermissionString();
		if (permissionString != null && permissionString.length() > 0
			&& AppSecurityManager.getSecurityManager().checkPermission(permissionString, 
													"configure") >= 4) {
	        // The method name strings must match newProperty, editProperty and deleteProperty
	        // below; keep them in step if those methods are renamed.
	        ReflectMultiListener rml = new ReflectMultiListener();
	        newButton.addActionListener( 
	        	rml.add( this, newButton, "newProperty"));
	        editButton.addActionListener( 
	        	rml.add( this, editButton, "editProperty"));
	        delButton.addActionListener( 
	        	rml.add( this, delButton, "deleteProperty"));
		}
		else {
	        newButton.setVisible(false);
			editButton.setVisible(false);
		    delButton.setVisible(false);
		}
				
		return panel;
	}

	/**
	 * The dialog for editing system properties.
	 */
	public class PropDialog extends RmaJDialog
	{
		/**
		 * Fields read back by the getters once the modal dialog closes.
		 */
		RmaJTextField propertyName;
		RmaJTextField propertyValue;
		/**
		 * isCanceled reports this flag; newProperty and editProperty stop without touching any
		 * property when it is true.
		 */
		boolean _canceled;

		public PropDialog( ClientPropertiesJDialog parent )
		{
			// Modal, so setVisible(true) in newProperty and editProperty blocks until the dialog
			// closes and the fields can be read straight afterwards.
			super( parent, true );
			getContentPane().setLayout(new java.awt.GridBagLayout());
			JLabel label = new JLabel();
			label.setText("Property:" );
			java.awt.GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;constraints.gridy = 0;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = parent.insets;
			getContentPane().add(label, constraints);
			propertyName =  new RmaJTextField(30);
			propertyName.setTrimWhiteSpace(true);
			propertyName.setEmptyOk(false);
			java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
			c.gridx = 1;c.gridy = 0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;c.weighty = 1.0;
			c.insets = parent.insets;
			getContentPane().add(propertyName, c);
			JLabel vlabel = new JLabel();
			vlabel.setText("Property Value:" );
			java.awt.GridBagConstraints constraints7 = new GridBagConstraints();
			constraints7.gridx = 0;constraints7.gridy = 1;
			constraints7.anchor = GridBagConstraints.NORTHWEST;
			constraints7.fill = GridBagConstraints.NONE;
			constraints7.insets = parent.insets;
			getContentPane().add(vlabel, constraints7);
			propertyValue =  new RmaJTextField(30);
			propertyValue.setTrimWhiteSpace(true);
			propertyName.setEmptyOk(false);
			java.awt.GridBagConstraints c2 = new java.awt.GridBagConstraints();
			c2.gridx = 1;c2.gridy = 1;
			c2.anchor = GridBagConstraints.NORTHWEST;
			c2.fill = GridBagConstraints.HORIZONTAL;
			c2.weightx = 1.0;c2.weighty = 1.0;
			c2.insets = parent.insets;
			getContentPane().add(propertyValue, c2);
			// OK and Cancel go through a listener given both this dialog and the parent.
			ButtonCmdPanel bcp = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
			java.awt.GridBagConstraints constraints3 = new GridBagConstraints();
			constraints3.gridx = 0; constraints3.gridy = 2;
			constraints3.anchor = GridBagConstraints.SOUTHWEST;
			constraints3.fill = GridBagConstraints.HORIZONTAL;
			constraints3.gridwidth = 2;
			constraints3.insets = parent.insets;
			getContentPane().add(bcp, constraints3);
			bcp.addCmdPanelListener( new PropDialogButtonListener( this, parent ));
			// The title defaults to the "New" form; fillForm switches it to "Edit" when it
			// pre-fills the fields.
			setTitle("New System Property");
			pack();
			setLocation();
			setResizable(false);
			this.addWindowListener(new ClientPropertiesWindowListener( this, parent ));
		}

		public boolean isCanceled() { return _canceled; }
		public String getPropertyName() { return propertyName.getText(); }
		public String getPropertyValue() { return propertyValue.getText(); }
		/**
		 * Pre-fills both fields from a selected list entry; type is the property name.
		 */
		public void fillForm( String type, String value )
		{
			propertyName.setText( type );
			propertyValue.setText( value );
			setTitle( "Edit System Property" );
		}
	}

	/**
	 * Sets a JVM property from the dialog, replacing any existing value under the same key, then
	 * rebuilds the list and selects and scrolls to the line equal to key + "=" + value. An empty
	 * name makes System.setProperty throw IllegalArgumentException.
	 */
	void newProperty()
	{
		PropDialog dlg = new PropDialog(this);
		dlg.setVisible(true);
		if (dlg.isCanceled())
			return;
		String key = dlg.getPropertyName();
		String value = dlg.getPropertyValue();
		System.setProperty(key, value);
		populateSystemProperties();
		properties.setSelectedValue(key + "=" + value, true);
	}

	void editProperty()
	{
		String selectedValue = (String)properties.getSelectedValue();
		// With nothing selected the method does nothing.
		if (selectedValue == null)
		{
			return;
		}
		PropDialog dlg = new PropDialog(this);
		// The selected line is split at "=" into key and value by the RMAIO helpers.
		String key = RMAIO.getType(selectedValue, "=");
		String value = RMAIO.getParam(selectedValue, "=");
		// Keys with a standard JVM prefix (see isSystemProperty) can't be edited; the method
		// returns quietly without showing the dialog.
		if (isSystemProperty(key))
			return;
		dlg.fillForm(key, value);
		dlg.setVisible(true);
		if (dlg.isCanceled())
			return;
		// The property is set under whatever name the dialog holds now, so changing the name adds
		// a new property and leaves the old one in place.
		System.setProperty(dlg.getPropertyName(), dlg.getPropertyValue());
		// The index is restored rather than the text, so after the rebuild it selects whatever
		// entry now sits at that position.
		int iSelectedIndex = properties.getSelectedIndex();
		populateSystemProperties();
		properties.setSelectedIndex(iSelectedIndex);
	}

	void deleteProperty()
	{
		String selectedValue = (String)properties.getSelectedValue();
		if (selectedValue == null)
		{
			return;
		}
		// Only the key part is needed for removal; it also names the property in the confirmation
		// text.
		String key = RMAIO.getType(selectedValue, "=");
		int iOption = JOptionPane.showConfirmDialog(this,
			"Are you sure you want to delete the propery " + key,
			"Confirm Property Delete",
			JOptionPane.YES_NO_OPTION);
		if (iOption == JOptionPane.YES_OPTION)
		{
			int iSelectedIndex = properties.getSelectedIndex();
			System.getProperties().remove(key);
			populateSystemProperties();
			// After removal the list is one entry shorter, so the old index is re-selected only
			// while still in range: deleting index 9 of 10 entries leaves 9 entries, index 9 is
			// out of range, and nothing is selected.
			if (iSelectedIndex < properties.getModel().getSize())
			{
				properties.setSelectedIndex(iSelectedIndex);
			}
		}
	}

	/**
	 * Returns true for keys starting with one of eight standard prefixes such as "java." or "os.",
	 * and false for null. The match is case-sensitive and needs the dot: "user.home" is true,
	 * while "myapp.debug" and "javax.net.ssl" are false.
	 */
	boolean isSystemProperty(String key)
	{
		if (key == null)
			return false;
		if (key.startsWith("user.") ||
			key.startsWith("java.") ||
			key.startsWith("sun.") ||
			key.startsWith("os.") ||
			key.startsWith("file.") ||
			key.startsWith("line.") ||
			key.startsWith("awt.") ||
			key.startsWith("path."))
			return true;
		return false;
	}

	/**
	 * Builds the User tab, rows 0 to 5: ID, name, login, user directory, preference directory and
	 * the user types list, which alone stretches in both directions.
	 */
	private JPanel createUserPanel()
	{
		JPanel panel = new JPanel(new java.awt.GridBagLayout());

		JLabel userIdLabel = new JLabel("User ID: ");
		java.awt.GridBagConstraints constraints34 = new GridBagConstraints();
		constraints34.gridx = 0;constraints34.gridy = 0;
		constraints34.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints34.fill = java.awt.GridBagConstraints.NONE;
		constraints34.insets = insets;
		panel.add(userIdLabel, constraints34);
		_userId = new JLabel();
		userIdLabel.setLabelFor(_userId);
		java.awt.GridBagConstraints constraints5 = new java.awt.GridBagConstraints();
		constraints5.gridx = 1;constraints5.gridy = 0;
		constraints5.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints5.fill = java.awt.GridBagConstraints.NONE;
		constraints5.weightx = 1.0;
		constraints5.insets = insets;
		panel.add(_userId, constraints5);

		JLabel userNameLabel = new JLabel("User Name: ");
		java.awt.GridBagConstraints constraints9 = new GridBagConstraints();
		constraints9.gridx = 0;constraints9.gridy = 1;
		constraints9.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints9.fill = java.awt.GridBagConstraints.NONE;
		constraints9.insets = insets;
		panel.add(userNameLabel, constraints9);
		_userName = new JLabel();
		userNameLabel.setLabelFor(_userName);
		java.awt.GridBagConstraints constraints10 = new java.awt.GridBagConstraints();
		constraints10.gridx = 1;constraints10.gridy = 1;
		constraints10.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints10.fill = java.awt.GridBagConstraints.NONE;
		constraints10.weightx = 1.0;
		constraints10.insets = insets;
		panel.add(_userName, constraints10);

		JLabel loginNameLabel = new JLabel("Login: ");
		java.awt.GridBagConstraints constraints10a = new GridBagConstraints();
		constraints10a.gridx = 0;constraints10a.gridy = 2;
		constraints10a.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints10a.fill = java.awt.GridBagConstraints.NONE;
		constraints10a.insets = insets;
		panel.add(loginNameLabel, constraints10a);
		_loginName = new JLabel();
		loginNameLabel.setLabelFor(_loginName);
		java.awt.GridBagConstraints constraints10b = new java.awt.GridBagConstraints();
		constraints10b.gridx = 1;constraints10b.gridy = 2;
		constraints10b.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints10b.fill = java.awt.GridBagConstraints.NONE;
		constraints10b.weightx = 1.0;
		constraints10b.insets = insets;
		panel.add(_loginName, constraints10b);

		JLabel userDirLabel = new JLabel("User Directory: ");
		java.awt.GridBagConstraints constraints36 = new GridBagConstraints();
		constraints36.gridx = 0;constraints36.gridy = 3;
		constraints36.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints36.fill = java.awt.GridBagConstraints.NONE;
		constraints36.insets = insets;
		panel.add(userDirLabel, constraints36);
		_userDir = new JLabel();
		userDirLabel.setLabelFor(_userDir);
		java.awt.GridBagConstraints constraints37 = new java.awt.GridBagConstraints();
		constraints37.gridx = 1;constraints37.gridy = 3;
		constraints37.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints37.fill = java.awt.GridBagConstraints.NONE;
		constraints37.weightx = 1.0;
		constraints37.insets = insets;
		panel.add(_userDir, constraints37);

		JLabel preferenceDirLabel = new JLabel("User Preference Directory: ");
		java.awt.GridBagConstraints constraints38 = new GridBagConstraints();
		constraints38.gridx = 0;constraints38.gridy = 4;
		constraints38.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints38.fill = java.awt.GridBagConstraints.NONE;
		constraints38.insets = insets;
		panel.add(preferenceDirLabel, constraints38);
		_preferenceDir = new JLabel();
		preferenceDirLabel.setLabelFor(_preferenceDir);
		java.awt.GridBagConstraints constraints39 = new java.awt.GridBagConstraints();
		constraints39.gridx = 1;constraints39.gridy = 4;
		constraints39.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints39.fill = java.awt.GridBagConstraints.NONE;
		constraints39.weightx = 1.0;
		constraints39.insets = insets;
		panel.add(_preferenceDir, constraints39);

		JLabel userTypesLabel = new JLabel("User Types: ");
		java.awt.GridBagConstraints constraints40 = new GridBagConstraints();
		constraints40.gridx = 0;constraints40.gridy = 5;
		constraints40.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints40.fill = java.awt.GridBagConstraints.NONE;
		constraints40.insets = insets;
		panel.add(userTypesLabel, constraints40);
		_userTypes = new RmaJList(new RmaListModel(true));
		userTypesLabel.setLabelFor(_userTypes);
		java.awt.GridBagConstraints constraints41 = new java.awt.GridBagConstraints();
		constraints41.gridx = 1;constraints41.gridy = 5;
		constraints41.anchor = java.awt.GridBagConstraints.NORTHWEST;
		constraints41.fill = java.awt.GridBagConstraints.BOTH;
		constraints41.weightx = 1.0;constraints41.weighty = 1.0;
		constraints41.insets = insets;
		panel.add(new JScrollPane(_userTypes), constraints41);
		return( panel );
	}

	/**
	 * Static accessors that take the dialog as an argument; the debug table one returns null
	 * unless createDebugPanel has run.
	 */
	static RmaJTable getDebugTable(ClientPropertiesJDialog adaptee) {
		return adaptee.debugTable;
	}
	static RmaJList getProperties(ClientPropertiesJDialog adaptee) {
		return adaptee.properties;
	}
	static JButton getEditButton(ClientPropertiesJDialog adaptee) {
		return adaptee.editButton;
	}
	static JButton getDelButton(ClientPropertiesJDialog adaptee) {
		return adaptee.delButton;
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so no throws clause is needed, while
		// the unchecked cast is erased at run time and the original checked exception propagates
		// unchanged.
		throw (T) thrown;
	}
}
