/*
 * Lists the watersheds found under each watershed location the application returns, lets the user
 * pick one and a local folder (typed, browsed, or the client's cache folder), then copies the
 * watershed's server folder into a local subfolder named after it. fillWatersheds runs once at
 * construction. browse and download are static and take the dialog, and download disposes the
 * dialog after a copy. Server listing errors are printed and skipped, and a missing server or file
 * manager leaves the list empty or the copy undone.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.model.WatershedLocation;
import hec.server.RemoteWrapper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Copies a watershed of the application server, with all its folders, into a local folder the
 * user picks, through the server's file manager.
 */
public class DownloadWatershed extends RmaJDialog
{
    private final JComboBox _watershedCombo = new JComboBox();
    /**
     * Typed or browsed local folder; download ignores it while the cache checkbox is set.
     */
    final JTextField _watershedDir = new JTextField(30);
    final JCheckBox _watershedToCacheDir = new JCheckBox("Download to the client's cache folder");
    final JLabel toDirLabel = new JLabel("Local Folder:");
    final JButton browseWatershedDir = new JButton("Browse...");

    public DownloadWatershed()
    {
        super(ClientApp.frame(), "Download Watershed", true);
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        panel.add(new JLabel("Watershed:"), c);
        c.gridx = 1;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(_watershedCombo, c);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        panel.add(toDirLabel, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        panel.add(_watershedDir, c);
        c.gridx = 2;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        browseWatershedDir.addActionListener(new DownloadWatershedBrowseListener(this));
        panel.add(browseWatershedDir, c);
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 2;
        _watershedToCacheDir.addActionListener(new WatershedCacheToggleListener(this));
        panel.add(_watershedToCacheDir, c);
        getContentPane().add(panel, BorderLayout.CENTER);

        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new DownloadWatershedButtonListener(this));
        getContentPane().add(buttons, BorderLayout.SOUTH);

        // The list is filled before pack so the combo is sized to its entries.
        fillWatersheds();
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** the watersheds of the server's active locations */
    private void fillWatersheds()
    {
        ClientApp app = ClientApp.app();
        RmiApp server = app == null ? null : app.getAppServer();
        // Without an application or server the combo stays empty, and download later finds no
        // selection.
        if (server == null)
            return;
        Vector locations = app.getWatershedLocations(true);
        for (int i = 0; i < locations.size(); i++)
        {
            Object loc = locations.get(i);
            // A WatershedLocation contributes its directory; any other entry is used by its string
            // form.
            String dir = loc instanceof WatershedLocation ? ((WatershedLocation)loc).getDirectory() : String.valueOf(loc);
            try
            {
                // A failure for one location is printed, and the remaining locations are still
                // listed.
                Vector ids = server.getWorkspaces(app.getUserName(), dir);
                for (int j = 0; j < ids.size(); j++)
                    _watershedCombo.addItem(new WatershedItem((Identifier)ids.get(j)));
            }
            catch (Exception e)
            {
                System.out.println("DownloadWatershed: can't list " + dir + ": " + e);
            }
        }
    }

    /** picks the local folder */
    static void browse(DownloadWatershed dlg)
    {
        // The chooser opens at the typed folder and accepts only directories.
        JFileChooser chooser = new JFileChooser(dlg._watershedDir.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(dlg) == JFileChooser.APPROVE_OPTION)
            dlg._watershedDir.setText(chooser.getSelectedFile().getPath());
    }

    /**
     * Downloads the chosen watershed's folder into a folder of its name under the local folder.
     * @return the number of files copied, or -1 if nothing could be copied
     */
    static int download(DownloadWatershed dlg)
    {
        WatershedItem item = (WatershedItem)dlg._watershedCombo.getSelectedItem();
        // The cache checkbox overrides the typed folder.
        String local = dlg._watershedToCacheDir.isSelected() ? getCacheDirectory() : dlg._watershedDir.getText().trim();
        if (item == null || local.length() == 0)
        {
            JOptionPane.showMessageDialog(dlg, "Choose a watershed and a local folder.", "Download Watershed",
                    JOptionPane.WARNING_MESSAGE);
            return -1;
        }
        ClientApp app = ClientApp.app();
        RemoteWrapper wrapper = app.getFileManager();
        if (wrapper == null)
            return -1;
        // The server folder is the parent of the watershed's path, so a path a/b/ws.x gives a/b;
        // the copy goes into a folder under the local folder named by the watershed's name.
        String serverDir = new File(item.id.getPath()).getParent();
        File target = new File(local, item.id.getName());
        // The mkdirs result is not checked; a folder that already exists is fine.
        target.mkdirs();
        // The file manager wrapper's remote object is cast to RmiFileManager and combined with the
        // user name and both folders.
        ClientCache cache = new ClientCache((RmiFileManager)wrapper.getRemote(), app.getUserName(), serverDir, target.getPath());
        int count = cache.downloadAll(true);
        JOptionPane.showMessageDialog(dlg, count + " files of " + item + " copied to " + target.getPath(),
                "Download Watershed", JOptionPane.INFORMATION_MESSAGE);
        // The dialog closes only after a copy; on the early returns it stays open.
        dlg.dispose();
        return count;
    }

    /**
     * The client's cache folder that watersheds are kept in: the one set in the options, else
     * "hecCache" in the user's directory.
     */
    static String getCacheDirectory()
    {
        ClientApp app = ClientApp.app();
        // Without an application the base is the user.home system property, so a home of
        // /home/user gives /home/user/hecCache.
        String dir = app != null ? app.getUserDirectory() : System.getProperty("user.home");
        String def = new File(dir, "hecCache").getPath();
        // A value stored under the cache directory key in the application preferences wins over
        // the default.
        return app != null ? app.getAppPreferences().get(OptionsCachePanel.CACHE_DIRECTORY_KEY, def) : def;
    }

    /** a watershed in the list, shown by its name */
    private static class WatershedItem
    {
        final Identifier id;

        WatershedItem(Identifier id)
        {
            this.id = id;
        }

        @Override
        public String toString()
        {
            // The combo shows the watershed's name, and the success message quotes it.
            return id.getName();
        }
    }
}
