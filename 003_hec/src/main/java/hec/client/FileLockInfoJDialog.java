/*
 * A non-modal window that lists the users locking a server file, shows who holds its write lock,
 * and releases the locks of chosen users through the remote file manager. The constructor and
 * unlock both reload the form by running a LockerFormLoader on the calling thread. fillForm sets
 * the file and its locker list on screen. The static getters give package code the manager and the
 * current file.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaJDialog;

/**
 * Shows who holds locks on a server file and who holds its write lock, and releases the locks
 * of the users selected.
 */
public class FileLockInfoJDialog extends RmaJDialog
{
    private final RmiFileManager _fileManager;
    /**
     * Not final: fillForm replaces it, and unlock acts on whichever file was shown last.
     */
    private Identifier _lockFile;
    private final JLabel _fileLabel = new JLabel();
    private final JLabel _writeLockLabel = new JLabel();
    private final DefaultListModel _lockers = new DefaultListModel();
    private final JList _lockerList = new JList(_lockers);

    public FileLockInfoJDialog(Frame parent, RmiFileManager fileManager, Identifier lockFile)
    {
        super(parent, "File Locks", false);
        _fileManager = fileManager;
        _lockFile = lockFile;
        JPanel top = new JPanel(new BorderLayout());
        top.add(_fileLabel, BorderLayout.NORTH);
        top.add(_writeLockLabel, BorderLayout.SOUTH);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(_lockerList), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton unlock = new JButton("Unlock");
        JButton refresh = new JButton("Refresh");
        JButton close = new JButton("Close");
        unlock.addActionListener(new FileLockUnlockListener(this));
        refresh.addActionListener(new FileLockInfoRefreshListener(this));
        close.addActionListener(new FileLockInfoCloseListener(this));
        buttons.add(unlock);
        buttons.add(refresh);
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Called with run() rather than on a new thread, so it finishes before the size is set and
        // before the constructor returns.
        new LockerFormLoader(new FileLockInfoRefreshListener(this)).run();
        setSize(380, 280);
        setLocationRelativeTo(parent);
    }

    static RmiFileManager getFileManager(FileLockInfoJDialog dialog)
    {
        return dialog._fileManager;
    }

    static Identifier getLockFile(FileLockInfoJDialog dialog)
    {
        return dialog._lockFile;
    }

    /** shows the file and the users holding locks on it */
    void fillForm(Identifier lockFile, Vector lockers)
    {
        _lockFile = lockFile;
        _fileLabel.setText("File: " + (lockFile == null ? "" : lockFile.getPath()));
        // The write-lock line reads "none" when no holder comes back or no file is given. It reads
        // "unknown" when the remote call fails, and that failure is only printed.
        String writer = null;
        try
        {
            if (lockFile != null)
                writer = _fileManager.getLockedBy(lockFile);
        }
        catch (RemoteException e)
        {
            System.out.println("RMI Error with fileManager " + e);
            writer = "unknown";
        }
        _writeLockLabel.setText("Write lock: " + (writer == null ? "none" : writer));
        // The list is cleared before it is refilled, so no user from an earlier load remains; a
        // null vector leaves the list empty.
        _lockers.clear();
        for (int i = 0; lockers != null && i < lockers.size(); i++)
            _lockers.addElement(lockers.get(i));
    }

    /** releases the read and write locks of the users selected, then shows the locks again */
    void unlock()
    {
        Object[] users = _lockerList.getSelectedValues();
        // With no users selected or no file shown, nothing is released and the form is not
        // reloaded.
        if (users.length == 0 || _lockFile == null)
            return;
        boolean failed = false;
        for (int i = 0; i < users.length; i++)
        {
            // Each selected user gets a write-lock release and then a read-lock release, so two
            // selected users make four unlockFile calls.
            int[] types = {FileLock.WRITE_LOCK, FileLock.READ_LOCK};
            for (int j = 0; j < types.length; j++)
            {
                FileLock lock = new FileLock(types[j]);
                lock.setUser(String.valueOf(users[i]));
                try
                {
                    _fileManager.unlockFile(_lockFile, lock);
                }
                catch (RemoteException e)
                {
                    // A failed call is recorded and the loop goes on, so the other locks are still
                    // released and one message covers every failure.
                    failed = true;
                    System.out.println("RMI Error with fileManager " + e);
                }
            }
        }
        if (failed)
            JOptionPane.showMessageDialog(this, "Some locks could not be released.", "File Locks", JOptionPane.ERROR_MESSAGE);
        // Reloads after releasing, whether or not some calls failed.
        new LockerFormLoader(new FileLockInfoRefreshListener(this)).run();
    }
}
