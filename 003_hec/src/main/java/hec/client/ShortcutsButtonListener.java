/*
 * Runs the shortcut accessory's Delete, Add and Set commands against its shortcut list and file
 * chooser. It then clears the list selection and chosen file and flags the accessory as modified.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

class ShortcutsButtonListener implements ActionListener
{

	final ShortcutsAccessory accessory;
	
	ShortcutsButtonListener(ShortcutsAccessory accessory)
	{
		this.accessory = accessory;
	}

	/**
	 * Handles the Delete, Add and Set shortcut commands.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		// Commands are tested one after another rather than as alternatives; an unmatched command
		// still reaches the reset at the end.
		if (command.equals("Delete"))
		{
			int index = ShortcutsAccessory.getShortcutList(accessory).getSelectedIndex();
			// With no list selection, Delete returns before the reset, so the modified flag is not
			// set.
			if (index == -1)
				return;

			ShortcutsAccessory.getTextField(accessory).setText("");
			ShortcutsAccessory.getShortcuts(accessory).remove(index);
		}
		if (command.equals("Add"))
		{
			boolean isDir = true;
			String path = null;
			File f = ShortcutsAccessory.getFileChooser(accessory).getSelectedFile();
			File current = null;
			
			if (f != null)
			{
				// A plain file is kept only when the accessory accepts files; otherwise its parent
				// directory becomes the target.
				if (ShortcutsAccessory.acceptsFiles(accessory) || f.isDirectory())
					current = f;
				else
					current = f.getParentFile();

				path = current.getAbsolutePath();
				isDir = current.isDirectory();
			}
			else
			{
				// With no file selected, the chooser's current directory is used and isDir keeps
				// its initial true.
				current = ShortcutsAccessory.getFileChooser(accessory).getCurrentDirectory();
				path = current.getAbsolutePath();
			}

			// Prompt user for name of alias.
			String message = "Enter an alias for " + path;
			String titleBar = "Enter Alias";
			String alias = JOptionPane.showInputDialog(accessory, message, titleBar, JOptionPane.INFORMATION_MESSAGE);
			// Canceling the prompt yields null and adds nothing; an empty alias is not null and is
			// still added.
			if (alias == null)
				return;

			ShortcutsAccessory.addShortcut(accessory, new Shortcut(alias, path, "black", isDir));
		}
		if (command.equals("Set"))
		{
			ShortcutsAccessory.applySelectedShortcut(accessory);
		}

		// Reset the selection state.
		ShortcutsAccessory.getShortcutList(accessory).clearSelection();
		ShortcutsAccessory.getFileChooser(accessory).setSelectedFile(null);
		ShortcutsAccessory.setModified(accessory, true);
	}
}
