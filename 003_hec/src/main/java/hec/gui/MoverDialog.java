/*
 * Two JList models hold the items. Add and Remove move the picked entries between them, Up and
 * Down reorder the selected list, and Remove or a single-item replacement puts returned items back
 * and re-sorts the available list. The OK/Cancel panel records the outcome in _canceled and hides
 * the dialog. Each show resets the flag to canceled first, so isCanceled is false only after OK.
 * Call setData before showing and read getSelectedObjectsVector after the dialog hides. When a
 * position key is set, setPosition reads the size and place from user preferences and closeDialog
 * writes them back.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Moves items between an "available" and a "selected" list; the selected list can be
 * reordered. OK keeps the selection, Cancel or closing the window drops it. A dialog given
 * a position key comes back where and as large as it was left.
 */
public class MoverDialog extends RmaJDialog
{
    /**
     * Every method here casts both list models to DefaultListModel, so giving either list a model
     * of another type breaks them.
     */
    final JList jList_Available = new JList(new DefaultListModel());
    final JList jList_Selected = new JList(new DefaultListModel());
    final JButton jButton_Add = new JButton("Add >>");
    final JButton jButton_Remove = new JButton("<< Remove");
    private final JButton _up = new JButton("Up");
    private final JButton _down = new JButton("Down");
    private final JLabel _description = new JLabel(" ");
    private final JLabel _availableLabel = new JLabel("Available");
    private final JLabel _selectedLabel = new JLabel("Selected");
    /** 0 any number of items may be selected, 1 only one */
    private int _selectionType;
    /**
     * Starts true, so a dialog hidden any way other than through OK reads as canceled.
     */
    private boolean _canceled = true;
    private boolean _caseInsensitiveSort;
    /**
     * Name of the preferences node under "mover"; null or empty turns off saving and restoring.
     */
    private String _positionKey;

    public MoverDialog(Frame parent, boolean modal)
    {
        this(parent, modal, "Select");
    }

    public MoverDialog(Frame parent, boolean modal, String title)
    {
        super(parent, title, modal);
        buildControls();
    }

    public MoverDialog(JDialog parent, boolean modal)
    {
        this(parent, modal, "Select");
    }

    public MoverDialog(JDialog parent, boolean modal, String title)
    {
        super((Dialog)parent, title, modal);
        buildControls();
    }

    private void buildControls()
    {
        JPanel lists = new JPanel(new GridLayout(1, 3, 5, 5));
        lists.add(titled(_availableLabel, jList_Available));
        JPanel middle = new JPanel();
        middle.setLayout(new BoxLayout(middle, BoxLayout.Y_AXIS));
        middle.add(jButton_Add);
        middle.add(jButton_Remove);
        middle.add(_up);
        middle.add(_down);
        lists.add(middle);
        lists.add(titled(_selectedLabel, jList_Selected));
        getContentPane().add(_description, BorderLayout.NORTH);
        getContentPane().add(lists, BorderLayout.CENTER);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        cmd.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            public void buttonCmdActionPerformed(ActionEvent e)
            {
                // Any button other than OK counts as cancel. The flag must be set before
                // closeDialog hides the dialog, because a modal caller resumes as soon as the
                // dialog is hidden.
                _canceled = e.getID() != ButtonCmdPanel.OK_BUTTON;
                closeDialog();
            }
        });
        getContentPane().add(cmd, BorderLayout.SOUTH);
        // Both move buttons start disabled; the one selection listener below is shared by both
        // lists and receives the dialog itself.
        jButton_Add.setEnabled(false);
        jButton_Remove.setEnabled(false);
        MoverDialogSelectionListener sel = new MoverDialogSelectionListener(this);
        jList_Available.addListSelectionListener(sel);
        jList_Selected.addListSelectionListener(sel);
        jButton_Add.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addSelected();
            }
        });
        jButton_Remove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                move(jList_Selected, jList_Available);
                // Remove appends the returned items at the end of the available list, so that list
                // is re-sorted; the selected list keeps its order.
                sort((DefaultListModel)jList_Available.getModel());
            }
        });
        _up.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                shift(-1);
            }
        });
        _down.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                shift(1);
            }
        });
        // pack sizes the dialog from its parts; setPosition may later override that size.
        addWindowListener(new MoverDialogWindowListener(this));
        pack();
    }

    private static JPanel titled(JLabel title, JList list)
    {
        JPanel p = new JPanel(new BorderLayout());
        p.add(title, BorderLayout.NORTH);
        p.add(new JScrollPane(list), BorderLayout.CENTER);
        return p;
    }

    private static void move(JList from, JList to)
    {
        DefaultListModel fm = (DefaultListModel)from.getModel();
        DefaultListModel tm = (DefaultListModel)to.getModel();
        // getSelectedIndices is ascending, so items are appended in their list order: picked rows
        // 1 and 3 go to the end as row 1, then row 3.
        int[] rows = from.getSelectedIndices();
        for (int i = 0; i < rows.length; i++)
            tm.addElement(fm.get(rows[i]));
        // Removing from the highest index down keeps the lower indices valid; removing row 1 first
        // would shift row 3 to row 2.
        for (int i = rows.length - 1; i >= 0; i--)
            fm.remove(rows[i]);
    }

    /** the available items picked become selected; where only one may be, it replaces the one there */
    private void addSelected()
    {
        // In single mode the available list allows only one pick. With nothing picked this branch
        // is skipped, and move then has no rows to move.
        if (_selectionType == 1 && jList_Available.getSelectedIndex() >= 0)
        {
            DefaultListModel sm = (DefaultListModel)jList_Selected.getModel();
            DefaultListModel am = (DefaultListModel)jList_Available.getModel();
            Object picked = jList_Available.getSelectedValue();
            // Example: selected holds B and A is picked. B goes back to available, selected is
            // cleared, then A leaves available and becomes the only selected item.
            for (int i = 0; i < sm.size(); i++)
                am.addElement(sm.get(i));
            sm.clear();
            am.removeElement(picked);
            sm.addElement(picked);
            // The item sent back was appended at the end, so the available list is re-sorted.
            sort(am);
            return;
        }
        move(jList_Available, jList_Selected);
    }

    /** 0: any number of items may be selected; 1: only one */
    public void setSelectionType(int type)
    {
        _selectionType = type;
        // Only the available list changes mode; the selected list keeps the JList default and can
        // still hold several items given through setData.
        jList_Available.setSelectionMode(type == 1 ? javax.swing.ListSelectionModel.SINGLE_SELECTION
                : javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    public void setAvailableListLabel(String label)
    {
        _availableLabel.setText(label);
    }

    public void setSelectedListLabel(String label)
    {
        _selectedLabel.setText(label);
    }

    private void shift(int by)
    {
        int i = jList_Selected.getSelectedIndex();
        DefaultListModel m = (DefaultListModel)jList_Selected.getModel();
        int j = i + by;
        // Nothing happens when no item is selected or the item is at either end: Up on row 0 gives
        // j = -1.
        if (i < 0 || j < 0 || j >= m.size())
            return;
        Object o = m.remove(i);
        m.add(j, o);
        // The selection follows the moved item, so repeated clicks keep moving the same item.
        jList_Selected.setSelectedIndex(j);
    }

    private void sort(DefaultListModel m)
    {
        Vector v = new Vector();
        for (int i = 0; i < m.size(); i++)
            v.add(m.get(i));
        // The model is copied into a Vector, ordered there, and then rebuilt from it.
        if (_caseInsensitiveSort)
            Collections.sort(v, new MoverDialogComparator(this));
        else
            Collections.sort(v, (a, b) -> a.toString().compareTo(b.toString()));
        m.clear();
        for (int i = 0; i < v.size(); i++)
            m.addElement(v.get(i));
    }

    /** the available items (shown sorted) and the ones selected at the start */
    public void setData(List available, List selected)
    {
        DefaultListModel am = (DefaultListModel)jList_Available.getModel();
        DefaultListModel sm = (DefaultListModel)jList_Selected.getModel();
        am.clear();
        sm.clear();
        // A null list counts as empty. Available items found in selected (by equals, through
        // List.contains) are left out, so nothing is listed twice.
        for (int i = 0; available != null && i < available.size(); i++)
            if (selected == null || !selected.contains(available.get(i)))
                am.addElement(available.get(i));
        for (int i = 0; selected != null && i < selected.size(); i++)
            sm.addElement(selected.get(i));
        sort(am);
    }

    public void setCaseInsensitiveSort(boolean caseInsensitive)
    {
        _caseInsensitiveSort = caseInsensitive;
    }

    public void setMoveUpDownVisible(boolean visible)
    {
        _up.setVisible(visible);
        _down.setVisible(visible);
    }

    public void setDescVisible(boolean visible)
    {
        _description.setVisible(visible);
    }

    public void setDescription(String description)
    {
        _description.setText(description);
    }

    /** remembers size and place under the key; the first time it is width x height, centered */
    public void setPosition(String key, int width, int height)
    {
        _positionKey = key;
        Preferences p = positionNode();
        // Saved width and height take precedence; without a key or saved values, the given size is
        // used.
        setSize(p == null ? width : p.getInt("width", width), p == null ? height : p.getInt("height", height));
        // The dialog is centered on its parent first; a saved x replaces that place.
        setLocationRelativeTo(getParent());
        // Integer.MIN_VALUE means no x is stored under this key, so the centered place stays.
        if (p != null && p.getInt("x", Integer.MIN_VALUE) != Integer.MIN_VALUE)
            setLocation(p.getInt("x", 0), p.getInt("y", 0));
    }

    private Preferences positionNode()
    {
        // The node path is the package's user node, then "mover", then the key.
        return _positionKey == null || _positionKey.length() == 0 ? null
                : Preferences.userNodeForPackage(MoverDialog.class).node("mover").node(_positionKey);
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    public Vector getSelectedObjectsVector()
    {
        DefaultListModel m = (DefaultListModel)jList_Selected.getModel();
        Vector v = new Vector();
        for (int i = 0; i < m.size(); i++)
            v.add(m.get(i));
        // A new Vector is built on each call, so changing it does not change the list.
        return v;
    }

    void closeDialog()
    {
        // Place and size are stored only when a position key was given, and only on this path.
        Preferences p = positionNode();
        if (p != null)
        {
            p.putInt("x", getX());
            p.putInt("y", getY());
            p.putInt("width", getWidth());
            p.putInt("height", getHeight());
        }
        setVisible(false);
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Resetting the flag on each show stops an earlier OK from carrying over to a later
        // Cancel.
        if (visible)
            _canceled = true;
        super.setVisible(visible);
    }
}
