/*
 * Provides a dialog that collects the name, description and executable path of a new supplemental
 * program. The caller passes the existing programs through setModels and shows the dialog; showing
 * it always clears the fields. okAction validates the input and hides the dialog. The caller then
 * checks isCanceled and calls getModel, which builds a ProgramOrderItem and registers it with the
 * "supplemental" child workspace. browseAction fills the executable field from a remote file
 * dialog.
 */
package hec.supplemental.client;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Description:  Define Supplemental Model dialog. <p>
 */
public class DefineSupplementalModelDialog extends RmaJDialog
{
	private RmaJTextField modelName;
	private RmaJTextArea modelDescription;
	private RmaJTextField modelScript;
	private ButtonCmdPanel cmdPanel;

	private boolean _isCanceled = false;
	/**
	 * Existing programs used for the duplicate check in okAction; while it is null that check is
	 * skipped.
	 */
	Vector _models;
	/**
	 * The name and description fields span columns 1 and 2, the executable field sits in column 1
	 * with Browse in column 2, and the button row is anchored to the lower right.
	 */
	public DefineSupplementalModelDialog(JDialog parent, boolean useButtons)
	{
		super(parent, useButtons);
		getContentPane().setLayout(new GridBagLayout());
		setSize(400, 200);
		setLocation();
		setTitle("Define Supplemental Program");

		JLabel label = new JLabel("Name:");
		label.setDisplayedMnemonic('n');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(10, 5, 0, 0);
		getContentPane().add(label, gbc);

		modelName = new RmaJTextField();
		label.setLabelFor(modelName);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(10, 5, 0, 10);
		gbc.weightx = 1.0d;
		getContentPane().add(modelName, gbc);

		label = new JLabel("Description:");
		label.setDisplayedMnemonic('d');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		modelDescription = new RmaJTextArea();
		label.setLabelFor(modelDescription);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 10);
		gbc.weightx = 1.0d;
		gbc.weighty = 3.0d;
		getContentPane().add(new JScrollPane(modelDescription), gbc);

		label = new JLabel("Executable:");
		label.setDisplayedMnemonic('e');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		modelScript = new RmaJTextField();
		label.setLabelFor(modelScript);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 10);
		gbc.weightx = 1.0d;
		getContentPane().add(modelScript, gbc);

		JButton button = new JButton("Browse");
		button.setMnemonic('b');
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 10);
		getContentPane().add(button, gbc);

		cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.insets = RmaInsets.insets(5, 0, 10, 10);
		gbc.weightx = 1.0d;
		gbc.weighty = 1.0d;
		getContentPane().add(cmdPanel, gbc);
		cmdPanel.addCmdPanelListener(new DefineModelButtonListener(this));
		button.addActionListener(new DefineModelBrowseListener(this));

		//Keys
		registerEnterKey(true);
		registerEscapeKey(true);
	}

	/**
	 * ok action of cancel/ok cmd panel
	 */
	public void okAction()
	{
		String errMsg = null;
		JComponent erroredComponent = null;

		if (modelName.getText().length() < 1)
		{
			errMsg = "Name cannot be empty";
			erroredComponent = modelName;
		}
		else if (modelScript.getText().length() < 1)
		{
			errMsg = "Script cannot be empty";
			erroredComponent = modelScript;
		}
		else if (_models != null && _models.contains(buildItem()))
		{
			errMsg = "Duplicate model. " + modelName.getText() + " already defined.";
			erroredComponent = modelName;
		}

		if (errMsg != null)
		{
			JOptionPane.showMessageDialog(this, errMsg);
			erroredComponent.requestFocus();
			return;
		}

		setVisible(false);
		_isCanceled = false;
	}

	/**
	 * cancel cmd action of cancel/ok cmd panel
	 */
	public void cancelAction()
	{
		setVisible(false);
		_isCanceled = true;
	}

	public boolean isCanceled()
	{
		return _isCanceled;
	}

	/**
	 * Each call builds a new item from the fields and calls addProgram again. It returns null when
	 * there is no supplemental workspace, when addProgram returns false, or after reporting a
	 * RemoteException; only on success is the workspace marked modified.
	 */
	public ProgramOrderItem getModel()
	{
		ProgramOrderItem item = buildItem();

		SupplementalRmiWorkspace ws = (SupplementalRmiWorkspace)ClientApp.Workspace().getChildWorkspace("supplemental");

		try
		{
			if (ws == null)
			{
				return null;
			}

			// addProgram is a remote call, which is why RemoteException is caught below.
			if (!ws.addProgram(ClientApp.app().getAppType(), item))
			{
				return null;
			}
			ClientApp.Workspace().setModified(true);
		}
		catch (RemoteException ex)
		{
			String errMsg = "RMI Error adding new model " + item.paramString();
			System.out.println("getModel: RMI Error adding new model " + item.paramString() + " Error:" + ex);
			errMsg += "\nError:" + ex;
			JOptionPane.showMessageDialog(this, errMsg, "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		return item;
	}

	/** Builds an item from the form fields without adding it to the workspace. */
	private ProgramOrderItem buildItem()
	{
		ProgramOrderItem item = new ProgramOrderItem(modelName.getText(), false);
		item.setDescription(modelDescription.getText());
		item.setScript(modelScript.getText());
		return item;
	}

	/**
	 * Set the Vector of models currently in use.
	 */
	public void setModels(Vector models)
	{
		// Keeps the caller's Vector itself, so later changes the caller makes to it affect the
		// duplicate check.
		_models = models;
	}

	/** Empties the name, description and script fields. */
	public void clearForm()
	{
		modelName.setText("");
		modelDescription.setText("");
		modelScript.setText("");
	}

	/**
	 * Clear fields before setting visible
	 */
	@Override
	public void setVisible(boolean visible)
	{
		// Clearing happens only on show, so every opening starts empty; hiding leaves the fields
		// filled so getModel can still read them after OK.
		if (visible == true)
		{
			clearForm();
		}
		super.setVisible(visible);
	}

	/**
	 * The chooser starts in the directory of the current executable path if one is entered,
	 * otherwise in the application start directory, and lists all files. The wait cursor covers
	 * only the chooser's construction, and the finally block restores it even if construction
	 * throws. Cancelling or getting a null identifier leaves the field unchanged.
	 */
	public void browseAction()
	{
		Vector fileExtensions = new Vector();
		fileExtensions.addElement("*.*");
		String initialPath;
		RmiFileDialog fileChooser;
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			//initialize RmiFiledialog
			if (modelScript.getText().length() > 0)
			{
				initialPath = RMAIO.getDirectoryFromPath(modelScript.getText());
			}
			else
			{
				initialPath = ClientApp.app().getAppStartDir();
			}
			fileChooser = new RmiFileDialog(this, true, initialPath, fileExtensions);
			fileChooser.setOpenTitle();
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}

		fileChooser.setVisible(true);
		if (fileChooser.isCanceled() == true)
		{
			return;
		}
		Identifier id = fileChooser.getIdentifier();
		if (id == null)
		{
			return;
		}
		modelScript.setText(id.getPath());
	}
}
