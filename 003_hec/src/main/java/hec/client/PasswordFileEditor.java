/*
 * Edits a tab-separated password file in a modeless dialog. PasswordFile holds the entries in
 * memory and rewrites the whole file after each add, replace or remove. The table model shows the
 * entries through getData, which puts the header first for setData to skip. Add and Edit open an
 * EnterPasswordDialog on this editor and refresh the table when it reports a saved form. Delete
 * changes the table only when the file was rewritten.
 */
package hec.client;

import hec.lang.PasswordFileEntry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import rma.swing.RmaJDialog;

/**
 * Edits the user's password file: the user name and password kept for each id (a database, a
 * web site, a server). Entries are added, edited (after the old password is given) and
 * deleted; each change is written to the file at once.
 */
public class PasswordFileEditor extends RmaJDialog
{
    /** the file's first line, which the table skips */
    static final String HEADER = "# id\tuser\tpassword";

    final PasswordFile _pwf;
    private final PasswordFileTableModel _model;
    private final JTable _table;

    public PasswordFileEditor(Frame parent)
    {
        // Uses hecPasswordFile.txt in the client's user directory, or in the user's home when no
        // client is running.
        this(parent, PasswordFile.defaultFile());
    }

    public PasswordFileEditor(Frame parent, File file)
    {
        super(parent, "Password File Editor", false);
        _pwf = new PasswordFile(file);
        // A failed read leaves the list empty and blocks every later write, so an unreadable file
        // is never replaced by that empty list.
        _pwf.read();
        _model = new PasswordFileTableModel(this);
        _table = new JTable(_model);
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Each button's index in this array selects its action in ButtonListener, so the two must
        // stay in the same order.
        String[] names = {"Add...", "Edit...", "Delete", "Close"};
        for (int i = 0; i < names.length; i++)
        {
            JButton b = new JButton(names[i]);
            b.addActionListener(new ButtonListener(this, i));
            buttons.add(b);
        }
        getContentPane().add(buttons, BorderLayout.SOUTH);
        refresh();
        setSize(420, 300);
        setLocationRelativeTo(parent);
    }

    /** the table shows the file's entries again */
    void refresh()
    {
        _model.setData(_pwf.getData());
    }

    void addEntry()
    {
        EnterPasswordDialog d = new EnterPasswordDialog(this, null, 0);
        d.setVisible(true);
        if (d.isFormSaved())
            refresh();
    }

    void editEntry()
    {
        int row = _table.getSelectedRow();
        if (row < 0)
            return;
        // The plain JTable has no sorter, so the selected view row is also the model row.
        PasswordFileEntry pwe = _model.getPasswordFileEntry(row);
        EnterPasswordDialog d = new EnterPasswordDialog(this, pwe, 1);
        d.setVisible(true);
        if (d.isFormSaved())
            refresh();
    }

    void deleteEntry()
    {
        int row = _table.getSelectedRow();
        if (row < 0)
            return;
        PasswordFileEntry pwe = _model.getPasswordFileEntry(row);
        if (JOptionPane.showConfirmDialog(this, "Delete the entry " + pwe.getId() + "?", "Delete",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        // The row leaves the table only when the entry left the file; otherwise table and file
        // still agree.
        if (_pwf.remove(pwe.getId()))
            _model.removeEntry(row);
    }

    /** Add, Edit, Delete and Close, by their index */
    private static class ButtonListener implements ActionListener
    {
        private final PasswordFileEditor _editor;
        private final int _index;

        ButtonListener(PasswordFileEditor editor, int index)
        {
            _editor = editor;
            _index = index;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            switch (_index)
            {
                case 0:
                    _editor.addEntry();
                    break;
                case 1:
                    _editor.editEntry();
                    break;
                case 2:
                    _editor.deleteEntry();
                    break;
                default:
                    // Close hides the dialog; any other index also lands here.
                    _editor.setVisible(false);
            }
        }
    }

    /**
     * The password file: a header line, then one entry a line, id, user and password separated
     * by tabs.
     */
    static class PasswordFile
    {
        private final File _file;
        private final Vector _entries = new Vector();
        /**
         * Set by a failed read; while it is true, write refuses, which keeps the unread file's
         * contents.
         */
        private boolean _readFailed;

        PasswordFile(File file)
        {
            _file = file;
        }

        /** the file in the user's directory */
        static File defaultFile()
        {
            ClientApp app = ClientApp.app();
            String dir = app != null ? app.getUserDirectory() : System.getProperty("user.home");
            return new File(dir, "hecPasswordFile.txt");
        }

        boolean read()
        {
            _entries.clear();
            _readFailed = false;
            // A file that doesn't exist yet counts as an empty list, not a failure.
            if (!_file.exists())
                return true;
            try (BufferedReader r = new BufferedReader(new FileReader(_file)))
            {
                for (String line = r.readLine(); line != null; line = r.readLine())
                {
                    // Comment lines, including the header that write puts first, and blank lines
                    // hold no entry.
                    if (line.startsWith("#") || line.trim().length() == 0)
                        continue;
                    // The -1 limit keeps trailing empty fields, so a line of id db, user joe and
                    // an empty last field gives joe an empty password instead of being skipped as
                    // having two parts. Fields after the third are ignored.
                    String[] parts = line.split("\t", -1);
                    if (parts.length < 3)
                        continue;
                    PasswordFileEntry e = new PasswordFileEntry(parts[1], parts[2]);
                    e.setId(parts[0]);
                    _entries.add(e);
                }
                return true;
            }
            catch (IOException e)
            {
                System.out.println("PasswordFile: can't read " + _file + ": " + e);
                _readFailed = true;
                return false;
            }
        }

        boolean write()
        {
            if (_readFailed)
                return false;
            // The folder is created first so that saving into a user directory that doesn't exist
            // yet can succeed.
            File parent = _file.getAbsoluteFile().getParentFile();
            if (parent != null)
                parent.mkdirs();
            // FileWriter truncates the file, so every write replaces the whole file with the
            // header and all entries.
            try (PrintWriter w = new PrintWriter(new FileWriter(_file)))
            {
                w.println(HEADER);
                for (int i = 0; i < _entries.size(); i++)
                {
                    PasswordFileEntry e = (PasswordFileEntry)_entries.get(i);
                    w.println(e.getId() + "\t" + e.getUserName() + "\t" + e.getPassword());
                }
                return true;
            }
            catch (IOException e)
            {
                System.out.println("PasswordFile: can't write " + _file + ": " + e);
                return false;
            }
        }

        /** the header, then the entries, as the table model takes them */
        Vector getData()
        {
            // Sized for the header plus each entry; PasswordFileTableModel.setData skips element
            // 0.
            Vector v = new Vector(_entries.size() + 1);
            v.add(HEADER);
            v.addAll(_entries);
            return v;
        }

        private int indexOf(String id)
        {
            for (int i = 0; i < _entries.size(); i++)
            {
                // Ids match exactly, including case.
                if (((PasswordFileEntry)_entries.get(i)).getId().equals(id))
                    return i;
            }
            return -1;
        }

        /** adds an entry of a new id; false if the id is taken or the file can't be written */
        boolean add(String id, String user, String password)
        {
            // Null, empty and existing ids are refused before anything changes.
            if (id == null || id.length() == 0 || indexOf(id) >= 0)
                return false;
            PasswordFileEntry e = new PasswordFileEntry(user, password);
            e.setId(id);
            _entries.add(e);
            return write();
        }

        /** replaces the entry of an id; false if there is none or the file can't be written */
        boolean replace(String id, String user, String password)
        {
            int i = indexOf(id);
            if (i < 0)
                return false;
            // A new entry object replaces the old one, so the table keeps showing the old object
            // until refresh runs.
            PasswordFileEntry e = new PasswordFileEntry(user, password);
            e.setId(id);
            _entries.set(i, e);
            return write();
        }

        boolean remove(String id)
        {
            int i = indexOf(id);
            if (i < 0)
                return false;
            // If the rewrite fails, the entry goes back at its old index so the list still matches
            // the file.
            Object old = _entries.remove(i);
            if (write())
                return true;
            _entries.add(i, old);
            return false;
        }
    }
}
