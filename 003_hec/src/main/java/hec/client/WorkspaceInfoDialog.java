/*
 * Shows a workspace's name, path and user list in a dialog with a single close button. The
 * constructor lays out the controls once, and fillForm then clears them and refills them from a
 * remote workspace. After filling, the dialog is resized and repositioned to fit. A null workspace
 * leaves the form empty, and a remote failure can leave it partly filled.
 */
package hec.client;

import hec.csinterface.RmiWorkspace;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

public class WorkspaceInfoDialog extends RmaJDialog
{
	private JLabel _nameLabel;
	private RmaJTextField _pathLabel;
	private RmaJList _usersList;
	
	public WorkspaceInfoDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}
	
	/**
	 * Three title/value rows use column 0 for titles and column 1 for values. Only the value
	 * column has horizontal weight, so extra width goes to the values.
	 */
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		JLabel nameTitleLabel = new JLabel("Name: ");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(nameTitleLabel, gbc);
		_nameLabel = new JLabel("");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		gbc.weightx = 1.0;
		getContentPane().add(_nameLabel, gbc);
		
		JLabel pathTitleLabel = new JLabel("Path: ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(pathTitleLabel, gbc);
		// A borderless, read-only text field rather than a label, so the path text can still be
		// selected and copied.
		_pathLabel = new RmaJTextField("");
		_pathLabel.setEditable(false);
		_pathLabel.setBorder(null);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		gbc.weightx = 1.0;
		getContentPane().add(_pathLabel, gbc);
		
		JLabel usersTitleLabel = new JLabel("Users: ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(usersTitleLabel, gbc);
		
		// Reports a 150-pixel viewport height, so the scroll pane shows about that much of the
		// list however many users there are.
		_usersList = new RmaJList(new RmaListModel(true))
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				return new Dimension(getPreferredSize().width, 150);
			}
		};
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// The list is the only cell that fills both ways and takes vertical weight, so it absorbs
		// extra height when the dialog grows.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		getContentPane().add(new JScrollPane(_usersList), gbc);
		
		ButtonCmdPanel bcp = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Rows 3 and 4 are empty and take no space in a GridBagLayout, so the button panel sits
		// just under the list, spanning both columns.
		gbc.gridy = 5;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(bcp, gbc);
		
		bcp.addCmdPanelListener(new WorkspaceInfoCloseListener(this));
	}
	
	public void fillForm(RmiWorkspace workspace)
	{
		// Cleared first so a null workspace or a failed remote call never leaves the previous
		// workspace's data on show.
		_nameLabel.setText("");
		_pathLabel.setText("");
		((RmaListModel)_usersList.getModel()).clear();
		if(workspace == null)
			return ;
		// Each getter is a remote call. A RemoteException stops at the failing call, keeps
		// whatever was already set, and is only printed.
		try
		{
			_nameLabel.setText(workspace.getTitleName());
			_pathLabel.setText(workspace.getWorkspacePath());
			Vector users;
			users = workspace.getUsers();
			// A null user list leaves the list empty.
			if(users != null)
			{
				((RmaListModel)_usersList.getModel()).addAll(users);
			}
		}
		catch (RemoteException e)
		{
			System.out.println("fillForm: RMI Error retrieving info " + e);
		}
		// Packing after filling sizes the dialog to the new text and list. A null workspace
		// returns before this point, so the old size stays.
		pack();
		setLocation();
	}
}
