package hec.client;

import hec.dssgui.ListSelection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A DSS browse window whose OK and Cancel hand the pathnames selected back to its parent.
 */
public class DSSListSelector extends ListSelection
{
    private final DSSListSelectorParent _parent;

    /**
     * @param parent told when the selector closes
     * @param selectionType the pathname table type
     * @param addToPathnameList whether the selection buttons are shown
     * @param isRemote whether the DSS files are reached through the remote data manager
     */
    public DSSListSelector(DSSListSelectorParent parent, String title, int selectionType, boolean addToPathnameList,
            boolean isRemote)
    {
        super(title, selectionType, false, addToPathnameList, isRemote);
        _parent = parent;
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new CloseListener(this, true));
        cancel.addActionListener(new CloseListener(this, false));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(buttons, BorderLayout.EAST);
        getContentPane().add(south, BorderLayout.NORTH);
        addWindowListener(new WindowCloseListener(this));
    }

    /** hides the selector and tells the parent */
    void close(boolean ok)
    {
        setVisible(false);
        if (_parent != null)
            _parent.dssListSelectorClosed(ok, this);
    }

    private static class CloseListener implements ActionListener
    {
        private final DSSListSelector _selector;
        private final boolean _ok;

        CloseListener(DSSListSelector selector, boolean ok)
        {
            _selector = selector;
            _ok = ok;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            _selector.close(_ok);
        }
    }

    private static class WindowCloseListener extends WindowAdapter
    {
        private final DSSListSelector _selector;

        WindowCloseListener(DSSListSelector selector)
        {
            _selector = selector;
        }

        @Override
        public void windowClosing(WindowEvent e)
        {
            if (_selector._parent != null)
                _selector._parent.dssListSelectorClosed(false, _selector);
        }
    }
}
