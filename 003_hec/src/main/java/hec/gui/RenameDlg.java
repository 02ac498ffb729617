/*
 * Collects a replacement name and reports whether it was accepted. A caller sets the current name,
 * shows the dialog, then reads isCanceled and getNewName once it is hidden. The canceled flag is
 * forced to true on every show, and only handleRename sets it false, so a close by any other route
 * reads as canceled. Button, field, Escape key and window listeners are wired once in
 * buildControls, which also packs and centers the dialog.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import rma.swing.RmaJDialog;

/**
 * Asks for a new name for something: shows the current name, takes the new one (required,
 * and different). Rename or Enter accepts; Cancel, Escape or closing the window cancels.
 */
public class RenameDlg extends RmaJDialog
{
    private final JLabel _currentName = new JLabel(" ");
    private final JTextField _newName = new JTextField(25);
    /**
     * Starts true so a dialog hidden before anything is pressed reads as canceled.
     */
    private boolean _canceled = true;

    public RenameDlg(Frame parent, boolean modal)
    {
        this(parent, "Rename", modal);
    }

    public RenameDlg(Dialog parent, boolean modal)
    {
        this(parent, "Rename", modal);
    }

    public RenameDlg(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        buildControls();
    }

    public RenameDlg(Dialog parent, String title, boolean modal)
    {
        super(parent, title, modal);
        buildControls();
    }

    private void buildControls()
    {
        JPanel form = new JPanel(new GridLayout(2, 2, 5, 5));
        form.add(new JLabel("Current name:"));
        form.add(_currentName);
        form.add(new JLabel("New name:"));
        form.add(_newName);
        getContentPane().add(form, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton rename = new JButton("Rename");
        JButton cancel = new JButton("Cancel");
        buttons.add(rename);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        rename.addActionListener(new RenameDlgFirstActionListener(this));
        _newName.addActionListener(new RenameDlgSecondActionListener(this));
        cancel.addActionListener(new RenameDlgAltActionListener(this));
        getRootPane().registerKeyboardAction(new RenameDlgAltActionListener2(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        addWindowListener(new RenameDlgWindowListener(this));
        pack();
        setLocationRelativeTo(getParent());
    }

    public void setCurrentName(String name)
    {
        _currentName.setText(name);
        // The field starts with the old name, all selected by the next line, so typing replaces it
        // whole.
        _newName.setText(name);
        _newName.selectAll();
    }

    public String getNewName()
    {
        // Trimmed, so "  River  " is returned as "River", the same text handleRename checks.
        return _newName.getText().trim();
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Reset on each show so a reused dialog does not report an earlier accepted rename.
        if (visible)
            _canceled = true;
        super.setVisible(visible);
    }

    void handleRename(ActionEvent e)
    {
        String name = getNewName();
        // Both sides are trimmed and compared by case, so with current "Basin", " Basin " is
        // refused but "basin" is accepted.
        if (name.length() == 0 || name.equals(_currentName.getText().trim()))
        {
            JOptionPane.showMessageDialog(this, "Please enter a new name.", getTitle(), JOptionPane.ERROR_MESSAGE);
            // The dialog stays open and the flag stays true, letting the user correct the entry.
            return;
        }
        _canceled = false;
        setVisible(false);
    }

    void handleCancel(ActionEvent e)
    {
        _canceled = true;
        setVisible(false);
    }

    void dialogClosing(WindowEvent e)
    {
        // Closing the window counts as a cancel.
        handleCancel(null);
    }
}
