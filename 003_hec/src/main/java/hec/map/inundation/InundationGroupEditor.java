package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.event.ReflectListener;
import rma.util.RMAIO;

/**
 * The inundation group editor dialog is used to create and maniulate inundation group files.
 * Users are required to submit all required parameters and exceedence probabilities.
 */

public class InundationGroupEditor extends InundationGroupDialog implements InundationConst
{
	
	/** Used to print out timing statistics */
	public static final boolean DEBUG = true;

	/**
	 * Builds the interface and properly fills the form.
	 */

	public InundationGroupEditor(Frame linkedFrame, boolean modalState)
	{
		super("Inundation Group Editor", linkedFrame, modalState);

		long start = 0;

		if (DEBUG) start = System.currentTimeMillis();
		buildControls();
		if (DEBUG)
		{
			// Integer division truncates to whole seconds, so a build that takes less than a
			// second prints 0.
			long time = (System.currentTimeMillis() - start) / 1000;
			System.out.println("BuildControls() - " + time + " seconds.");
		}
		// The editor always opens on a default group built from the required parameters and
		// default probabilities.
		fillForm(null);
	}

	/**
	 * Build all the essential interface components.
	 */
	private void buildControls()
	{
		setTitle("Inundation Group Editor");
		createMenuBar();
		getContentPane().setLayout(new GridBagLayout());
		_inundationGroupPanel = new EditingInundationGroupPanel("Inundation Layers");
        
        GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;  c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.insets(5, 5, 5, 5);
		c.weightx = 1.0; c.weighty = 1.0;
		getContentPane().add(_inundationGroupPanel, c);

		pack();
		Dimension size = getPreferredSize();
		setDefaultSize(size.width, size.height);
	}

	/**
	 * Called when the user selects File > New.  This does nothing more than fill the form
	 * with default inundation data, the user is prompted with a SAVE dialog when they
	 * first select the File > Save option.
	 */
	public void newForm()
	{
		// Unsaved edits are offered for saving before the form is replaced. Answering No discards
		// them.
		checkSave();
		fillForm(null);
		setFileNameAsTitle();
	}

	/**
	 * Called when the user select File > Open.  This does nothing more than fill the form
	 * with data from a .ifg file.
	 * @return false if the dialog is either canceled or file null, true otherwise.
	 */
	public boolean openForm()
	{
		checkSave();
		
		RmiFileDialog dlg = new RmiFileDialog(this, true);
		dlg.setOpenTitle();
		Vector fileMask = new Vector(1);
		fileMask.add("*.ifg");
		dlg.setFileMask(fileMask);
		dlg.setStartDir(AppDaddy.getWorkspace().getWorkspacePath() + "/maps");
		dlg.setVisible(true);
		
		if (dlg.isCanceled()) return false;
		Identifier id = dlg.getIdentifier();
		if (id == null) return false;

		// If the workspace cannot open the chosen file, the current form is left unchanged.
		id = AppDaddy.getWorkspace().openFile(id, false);
		if (id == null) return false;

		// The cast expects the factory to produce an InundationGroup for an .ifg identifier.
		InundationGroup group = (InundationGroup)MapObjectFactory.newMapObject(AppDaddy.getWorkspace(), id);
		fillForm(group);
		setFileNameAsTitle();

		return true;
	}
	
	/**
	 * Called when the user selects the File > Save As option.  This lets the user
	 * choose a file and, unless canceled, saves the form to it.
	 */
	public void saveFormAs()
	{
		// Save As always asks for a file, even when the group already has one.
		if (chooseSaveFile()) saveForm();
	}
	
	/**
	 * Called when the user selects Edit > Add Exceedence Probability.  This brings up a dialog for the user 
	 * to enter an exceedence probability.  It needs to be a unique value in the range of 0-1.
	 * Once the dialog is closed, if it is determined to be a legal value it will be added to the table
	 * ( along with all respective inundation layer parameters ).
	 */
	public void addExceedenceProbability()
	{
		RmaJDecimalField probField = new RmaJDecimalField();
		// The field starts outside 0..1, so an untouched field cannot pass the range check below.
		probField.setValue(Double.NEGATIVE_INFINITY);
		
		JPanel probPanel = new JPanel(new BorderLayout());
        probPanel.add(new JLabel("Exceedence Probability: "), BorderLayout.WEST);
		probPanel.add(probField, BorderLayout.CENTER);
		
		JOptionPane op = new JOptionPane(probPanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        // With no default button, pressing Enter in the decimal field does not press OK.
        JRootPane rootPane = SwingUtilities.getRootPane(op);
        if (rootPane != null)
            rootPane.setDefaultButton(null);
		
        JDialog dialog = op.createDialog(this, "Add Exceedence Probability");
        dialog.getRootPane().setDefaultButton(null);
		dialog.setVisible(true);
		
		Integer choice = (Integer)op.getValue();
		// Zero is OK_OPTION. A null value means the dialog was closed without choosing a button.
		if ((choice == null) || (choice.intValue() != 0)) return;
        
		double value = probField.getValue();
        
		// Empty text is rejected, and the bounds are inclusive, so 0.0 and 1.0 are both accepted.
		if ((probField.getText().trim().length() >= 1 ) && (!(value < 0.0 ) && !(value > 1.0 )) )
		{
			boolean ret = ((EditingInundationGroupPanel)_inundationGroupPanel).addExceedenceProbability(new Double(value));
			if (!ret)
			{
				RMAIO.postError(this, "Exceedence Probability already exists.");
				// The dialog is reopened recursively after each rejected entry, until the user
				// enters a new value or cancels.
				addExceedenceProbability();
			}
		}
		else
		{
			RMAIO.postError(this, "Exceedence Probability must be between 0.0 and 1.0.");
			addExceedenceProbability();
		}

	}
	
	/**
	 * Called when the user selects Edit > Remove Exceedence Probability.  This calls 
	 * EditingInundationGroupPanel.removeExceedenceProbability(), which checks for a valid selection
	 * and removes all corresponding inundation layers.
	 */
	public void removeExceedenceProbability()
	{
		((EditingInundationGroupPanel)_inundationGroupPanel).removeExceedenceProbability();
	}
	
	/**
	 * Called when a parameter menu item changes.  Does nothing.
	 */
	public void paramChange()
	{
	
	}
	
	/**
	 * Builds the menu bar.
	 */
	private void createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');
		menuBar.add(fileMenu);
		
		JMenuItem menuItem = new JMenuItem("New", 'N');
		// Each handler is named by a method name of this dialog given as a string. Renaming a
		// method means updating its string here.
		menuItem.addActionListener(new ReflectListener(this, "newForm"));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK, false));
		fileMenu.add(menuItem);
		
		menuItem = new JMenuItem("Open", 'O');
		menuItem.addActionListener(new ReflectListener(this, "openForm"));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK, false));
		fileMenu.add(menuItem);
		
		menuItem = new JMenuItem("Save", 'S');
		menuItem.addActionListener(new ReflectListener(this, "saveForm"));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK, false));
		fileMenu.add(menuItem);
        
		menuItem = new JMenuItem("Save As", 'A');
		menuItem.addActionListener(new ReflectListener(this, "saveFormAs"));
		fileMenu.add(menuItem);
		
		menuItem = new JMenuItem("Exit", 'E');
		menuItem.addActionListener(new ReflectListener(this, "closeDialog"));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK, false));
		fileMenu.add(menuItem);
		
		
		JMenu editMenu = new JMenu("Edit");
		editMenu.setMnemonic('E');
		menuBar.add(editMenu);
		
		menuItem = new JMenuItem("Add Exceedence Probability", 'A');
		menuItem.addActionListener(new ReflectListener(this, "addExceedenceProbability"));
		editMenu.add(menuItem);
		
		menuItem = new JMenuItem("Remove Exceedence Probability", 'R');
		menuItem.addActionListener(new ReflectListener(this, "removeExceedenceProbability"));
		editMenu.add(menuItem);
		
		JMenu paramMenu = new JMenu("Parameters");
		paramMenu.setMnemonic('P');
		menuBar.add(paramMenu);
		
		JCheckBoxMenuItem checkItem = new JCheckBoxMenuItem("WSE");
		checkItem.setMnemonic('W');
		checkItem.addActionListener(new ReflectListener(this, "paramChange"));
		checkItem.setSelected(true);
		// The parameter items cannot be toggled. WSE shows as checked and the others as unchecked.
		checkItem.setEnabled(false);
		paramMenu.add(checkItem);
		
		checkItem = new JCheckBoxMenuItem("Depth");
		checkItem.setMnemonic('D');
		checkItem.addActionListener(new ReflectListener(this, "paramChange"));
		checkItem.setEnabled(false);
		paramMenu.add(checkItem);
		
		checkItem = new JCheckBoxMenuItem("Velocity");
		checkItem.setMnemonic('V');
		checkItem.addActionListener(new ReflectListener(this, "paramChange"));
		checkItem.setEnabled(false);
		paramMenu.add(checkItem);
		
		menuBar.add(paramMenu);
		
		getRootPane().setMenuBar(menuBar);
	}
	
	/**
	 * Test InundationGroupEditor.
	 */
	static public void runStaticTest()
	{
		Frame frm = new Frame();
		frm.setLocation(50, 50);
		InundationGroupEditor dlg = new InundationGroupEditor(frm, true);

		dlg.fillForm(null);
		dlg.pack();
		dlg.setVisible(true);
	}
	
	
	/**
	 * Fills the form with the specified InundationGroup.
	 * @param o the InundationGroup to load the form with.  If null a default InundationGroup will be used.
	 */
	public void fillForm(Object o)
	{
		if (o == null)
		{
			// A null argument means a fresh default group. Any other non-group object is ignored.
			o = InundationGroup.buildDefault();
		}
		else if (!(o instanceof InundationGroup)) return;

		_currentGroup = (InundationGroup)o;
		_inundationGroupPanel.fillPanel(_currentGroup);
	}
	
	/**
	 * Called when the dialog is closing.  This insures if the data has changed we don't loose it.
	 */
	protected void windowClosing()
	{
		checkSave();
	}
	
	/**
	 * Checks to see if the data has changed since last save.  If it has and the 
	 * dialog is visible, a confirm dialog is used to ask the user if they want 
	 * to call saveForm().
	 * @return true if the data was saved, false otherwise.
	 */
	public boolean checkSave()
	{
		// The prompt appears only when there are changes and the dialog is on screen, so a hidden
		// dialog never prompts.
		if (isModified() && isVisible())
		{
			int ret = JOptionPane.showConfirmDialog(this, "Data has changed. Save Changes?", "Confirm Changes", JOptionPane.YES_NO_OPTION);
			if (ret == JOptionPane.YES_OPTION)
			{
				saveForm();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Called by the saveForm and saveFormAs methods. This
	 * insures the group represents a valid inundation group file.
	 * @return false if user cancels the dialog
	 */
	private boolean chooseSaveFile()
	{
		RmiFileDialog dlg = new RmiFileDialog(this, true);
		dlg.setSaveTitle();
		Vector fileMask = new Vector(1);
		fileMask.add("*.ifg");
		dlg.setFileMask(fileMask);
		
		if (_currentGroup.getMapIdentifier() == null)
			dlg.setStartDir(AppDaddy.getWorkspace().getWorkspacePath() + "/maps");
		else
			dlg.setStartDir(RMAIO.getDirectoryFromPath(_currentGroup.getMapIdentifier().getPath()));
			
		dlg.setVisible(true);
		
        if (dlg.isCanceled()) return false;
        Identifier id = dlg.getIdentifier();
        if (id == null) return false;
        
        // The extension is added only when ".ifg" appears nowhere in the path. For example,
        // "run.ifg.old" is left as is.
        if (id.getPath().indexOf(InundationGroup.EXTENSION) == -1)
            id.setPath(id.getPath() + InundationGroup.EXTENSION);
        
        // An existing file is reused, and a new one is created only when the open fails.
        Identifier check = AppDaddy.getWorkspace().openFile(id, false);
        if (check == null)
            check = AppDaddy.getWorkspace().createFile(id);
        
        // The group must hold its new identifier before save(), which writes through that
        // identifier.
        _currentGroup.setMapIdentifier(new MapIdentifier(check));
            
        return true;
	}
		
    /**
     * Saves the form to the inundation group  ( ifg ) file that the form is 
     * representing.  If the form is currently representing a new inundation group 
     * then the user is prompted with a file save dialog to choose a file.
     */
	public void saveForm()
	{
		// The panel commits its edits first. If it refuses, nothing is written.
		boolean ret = _inundationGroupPanel.savePanel();
		if (!ret) return;
		
		if (_currentGroup.getMapIdentifier() == null)
		{
			ret = chooseSaveFile();
			if (ret)
			{
				ret = _currentGroup.save();
			}
		}
		else
		{
			ret = _currentGroup.save();
		}
		if (ret)
		{
			setFileNameAsTitle();
			setModified(false);
		}
	}
	
}
