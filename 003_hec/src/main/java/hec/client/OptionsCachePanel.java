/*
 * Shows and edits the cache folder. fillPanel loads the folder in use and its size, applyCache
 * stores the typed path in the client's preferences under cacheDirectory, and clearCache deletes
 * the folder's contents after a yes/no prompt. Sizes are summed by a recursive walk, and both
 * changes refresh the size label.
 */
package hec.client;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.DefaultJPanel;

/**
 * The options of the client's cache folder, where downloaded watersheds are kept: the folder
 * (applied to the program's preferences) and clearing what it holds.
 */
public class OptionsCachePanel extends DefaultJPanel
{
    static final String CACHE_DIRECTORY_KEY = "cacheDirectory";

    private final JTextField _directoryField = new JTextField(30);
    private final JLabel _sizeLabel = new JLabel();

    public OptionsCachePanel()
    {
        super(new GridLayout(0, 1, 4, 4));
        JPanel dir = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dir.add(new JLabel("Cache folder:"));
        dir.add(_directoryField);
        JButton apply = new JButton("Apply");
        apply.addActionListener(new CacheOptionsActionListener(this));
        dir.add(apply);
        add(dir);
        JPanel clear = new JPanel(new FlowLayout(FlowLayout.LEFT));
        clear.add(_sizeLabel);
        JButton clearButton = new JButton("Clear Cache");
        clearButton.addActionListener(new OptionsCacheActionListener(this));
        clear.add(clearButton);
        add(clear);
        fillPanel();
    }

    @Override
    public void fillPanel()
    {
        _directoryField.setText(DownloadWatershed.getCacheDirectory());
        showSize();
    }

    @Override
    public boolean savePanel()
    {
        applyCache(this);
        return true;
    }

    private void showSize()
    {
        long bytes = size(new File(_directoryField.getText().trim()));
        // Integer division truncates: 1500 bytes show as 1 KB, and anything under 1024 bytes shows
        // as 0 KB.
        _sizeLabel.setText("The cache holds " + (bytes / 1024) + " KB.");
    }

    private static long size(File f)
    {
        if (f.isFile())
            return f.length();
        // A missing path is neither a file nor a listable folder, so listFiles returns null and
        // the size is 0.
        long total = 0;
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            total += size(files[i]);
        return total;
    }

    private static boolean delete(File f)
    {
        // Children go first because File.delete fails on a folder that still holds files. A failed
        // child delete is ignored, and it then makes the parent's delete fail too.
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            delete(files[i]);
        return f.delete();
    }

    /** the folder typed becomes the cache folder */
    static void applyCache(OptionsCachePanel panel)
    {
        String dir = panel._directoryField.getText().trim();
        ClientApp app = ClientApp.app();
        // A blank field or no running client leaves the preference unchanged, yet savePanel still
        // returns true.
        if (dir.length() == 0 || app == null)
            return;
        app.getAppPreferences().put(CACHE_DIRECTORY_KEY, dir);
        panel.showSize();
    }

    /** deletes what the cache folder holds, after the user agrees */
    static void clearCache(OptionsCachePanel panel)
    {
        File dir = new File(panel._directoryField.getText().trim());
        if (!dir.isDirectory())
            return;
        if (JOptionPane.showConfirmDialog(panel, "Delete everything in " + dir.getPath() + "?", "Clear Cache",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        // Only the folder's contents are deleted; the cache folder itself stays.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            delete(files[i]);
        panel.showSize();
    }
}
