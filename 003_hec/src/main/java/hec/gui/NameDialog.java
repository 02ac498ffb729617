/*
 * Shows a form of two text fields above an OK/Cancel panel. OK, Enter in the name field and an
 * Enter release anywhere in the window lead to okPressed. okPressed runs checkName and either
 * shows the problem and keeps the dialog open, or hides it as not canceled. Cancel and the
 * window-closing handler leave _canceled true, and each show resets it to true first. Read getName
 * and getDescription after the dialog hides.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Asks for a name and a description. A name is required and must differ from the existing
 * names (compared without case); Cancel or closing the window leaves the dialog canceled.
 */
public class NameDialog extends RmaJDialog
{
    /**
     * Package access; getName and setName route through this field.
     */
    final JTextField _labelTxt = new JTextField(25);
    private final JTextField _descriptionField = new JTextField(25);
    private List _existingNames;
    /**
     * Reset to true on each show, so only a passing okPressed makes it false.
     */
    private boolean _canceled = true;

    public NameDialog(Frame parent, boolean modal)
    {
        this(parent, "Name", modal);
    }

    public NameDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        buildControls();
    }

    public NameDialog(Dialog parent, boolean modal)
    {
        this(parent, "Name", modal);
    }

    public NameDialog(Dialog parent, String title, boolean modal)
    {
        super(parent, title, modal);
        buildControls();
    }

    private void buildControls()
    {
        JPanel form = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 0, 5);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        form.add(new JLabel("Name:"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        form.add(_labelTxt, c);
        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        form.add(new JLabel("Description:"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        form.add(_descriptionField, c);
        getContentPane().add(form, BorderLayout.CENTER);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        cmd.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            public void buttonCmdActionPerformed(ActionEvent e)
            {
                // Command IDs other than OK and Cancel are ignored.
                if (e.getID() == ButtonCmdPanel.OK_BUTTON)
                    okPressed();
                else if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON)
                    close(true);
            }
        });
        getContentPane().add(cmd, BorderLayout.SOUTH);
        // Enter in the name field fires this listener; the same listener class is also bound to
        // the Enter release on the root pane below.
        _labelTxt.addActionListener(new NameDialogEnterListener(this));
        _labelTxt.addFocusListener(new NameDialogFocusListener(this));
        addWindowListener(new NameDialogWindowListener(this));
        registerEnterKey();
        pack();
        // Centered on the parent after pack has fixed the size.
        setLocationRelativeTo(getParent());
    }

    /** Enter (in the name field or, on release, anywhere in the dialog) accepts the name */
    void enterPressed()
    {
        okPressed();
    }

    /** closing the window cancels */
    void dialogClosing(WindowEvent evt)
    {
        _canceled = true;
    }

    /** once the name field lets go of Enter, the dialog takes it again */
    static void handleFocusLost(NameDialog dialog)
    {
        dialog.registerEnterKey();
    }

    private void registerEnterKey()
    {
        // The true argument binds the key release, not the press. A new binding for the same key
        // stroke replaces the earlier one in the root pane's input map, so calling this again does
        // not add a second binding.
        getRootPane().registerKeyboardAction(new NameDialogEnterListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private void okPressed()
    {
        // getName here is the override below, so the trimmed field text is what gets checked.
        String problem = checkName(getName());
        if (problem != null)
        {
            JOptionPane.showMessageDialog(this, problem, getTitle(), JOptionPane.ERROR_MESSAGE);
            // On a bad name the dialog stays open and _canceled is left unchanged.
            return;
        }
        close(false);
    }

    private void close(boolean canceled)
    {
        _canceled = canceled;
        setVisible(false);
    }

    /**
     * Why a name can't be taken, or null if it can.
     */
    public String checkName(String name)
    {
        if (name == null || name.trim().length() == 0)
            return "Please enter a name.";
        for (int i = 0; _existingNames != null && i < _existingNames.size(); i++)
        {
            Object o = _existingNames.get(i);
            // Both sides are trimmed and compared without case, and null entries are skipped.
            // Example: an existing " Flow " and a typed "flow" give the "already used" message.
            if (o != null && o.toString().trim().equalsIgnoreCase(name.trim()))
                return "The name \"" + name.trim() + "\" is already used.";
        }
        return null;
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            _canceled = true;
            // Queued before the show call because a modal show blocks until the dialog is hidden;
            // the queued task runs while the dialog is up.
            SwingUtilities.invokeLater(new NameDialogSelectAllRunnable(this));
        }
        super.setVisible(visible);
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /** the names (or objects named by their toString) a new name must differ from */
    public void setExistingNames(List names)
    {
        _existingNames = names;
    }

    /** the document that limits what the name field takes */
    public void setNameFieldDocument(Document document)
    {
        // setDocument drops the old text, so it is saved and put back; putting it back runs it
        // through the new document.
        String text = _labelTxt.getText();
        _labelTxt.setDocument(document);
        _labelTxt.setText(text);
    }

    /** the typed name, trimmed */
    @Override
    public String getName()
    {
        // The field is still null while the superclass constructors run, since field initializers
        // run after them; in that case the inherited name is used.
        return _labelTxt == null ? super.getName() : _labelTxt.getText().trim();
    }

    @Override
    public void setName(String name)
    {
        // Same guard as in getName, for calls made before the field is set.
        if (_labelTxt == null)
            super.setName(name);
        else
            _labelTxt.setText(name);
    }

    public String getDescription()
    {
        // Trimmed, like the name.
        return _descriptionField.getText().trim();
    }

    public void setDescription(String description)
    {
        _descriptionField.setText(description);
    }
}
