package hec.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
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
    private final JTextField _nameField = new JTextField(25);
    private final JTextField _descriptionField = new JTextField(25);
    private List _existingNames;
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
        form.add(_nameField, c);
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
                if (e.getID() == ButtonCmdPanel.OK_BUTTON)
                    okPressed();
                else if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON)
                    close(true);
            }
        });
        getContentPane().add(cmd, BorderLayout.SOUTH);
        _nameField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okPressed();
            }
        });
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                _canceled = true;
            }
        });
        pack();
        setLocationRelativeTo(getParent());
    }

    private void okPressed()
    {
        String problem = checkName(getName());
        if (problem != null)
        {
            JOptionPane.showMessageDialog(this, problem, getTitle(), JOptionPane.ERROR_MESSAGE);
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
            if (o != null && o.toString().trim().equalsIgnoreCase(name.trim()))
                return "The name \"" + name.trim() + "\" is already used.";
        }
        return null;
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
            _canceled = true;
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
        String text = _nameField.getText();
        _nameField.setDocument(document);
        _nameField.setText(text);
    }

    /** the typed name, trimmed */
    @Override
    public String getName()
    {
        return _nameField == null ? super.getName() : _nameField.getText().trim();
    }

    @Override
    public void setName(String name)
    {
        if (_nameField == null)
            super.setName(name);
        else
            _nameField.setText(name);
    }

    public String getDescription()
    {
        return _descriptionField.getText().trim();
    }

    public void setDescription(String description)
    {
        _descriptionField.setText(description);
    }
}
