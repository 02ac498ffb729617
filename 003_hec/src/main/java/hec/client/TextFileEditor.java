/*
 * Loads a whole file into a monospaced text area, tracks whether the text has changed since the
 * load or the last save, and writes it back on Save. A document listener sets the modified flag
 * and enables Save, and a successful save clears both. Close goes through closeAction, which asks
 * about unsaved changes and then disposes the owner window, so the owner passed in must be the
 * window that holds the editor.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Shows a text file, and where editable saves it; closing a changed file asks whether to save
 * it first.
 */
public class TextFileEditor extends JPanel
{
    private final Window _owner;
    private final File _file;
    private final JTextArea _text = new JTextArea(30, 80);
    private final JButton _saveButton = new JButton("Save");
    private boolean _modified;

    public TextFileEditor(Window owner, File file, boolean editable)
    {
        super(new BorderLayout());
        _owner = owner;
        _file = file;
        _text.setFont(new Font("Monospaced", Font.PLAIN, 12));
        _text.setEditable(editable);
        try
        {
            // The bytes are decoded with the platform default charset, and save encodes with that
            // same default.
            _text.setText(new String(Files.readAllBytes(file.toPath())));
            _text.setCaretPosition(0);
        }
        catch (IOException e)
        {
            _text.setText("");
            // An existing file that can't be read is shown empty and read-only so its contents
            // can't be replaced by saving; a missing file stays editable, so saving creates it.
            if (file.exists())
                _text.setEditable(false);
            System.out.println("TextFileEditor: can't read " + file + ": " + e);
        }
        // The listener is added only after the initial text is set, so loading the file doesn't
        // count as a change.
        _text.getDocument().addDocumentListener(new ChangeListener(this));
        add(new JScrollPane(_text), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton("Close");
        _saveButton.addActionListener(new ButtonListener(this, true));
        close.addActionListener(new ButtonListener(this, false));
        // Save starts disabled and is enabled by the first edit; for a read-only editor it is
        // never added to the panel.
        _saveButton.setEnabled(false);
        if (editable)
            buttons.add(_saveButton);
        buttons.add(close);
        add(buttons, BorderLayout.SOUTH);
    }

    public File getFile()
    {
        return _file;
    }

    public boolean isModified()
    {
        return _modified;
    }

    /** writes the text to the file; false, after telling the user, if it can't */
    public boolean save()
    {
        try
        {
            // If the write fails, _modified stays true and Save stays enabled, so closeAction will
            // still ask about the changes.
            Files.write(_file.toPath(), _text.getText().getBytes());
            _modified = false;
            _saveButton.setEnabled(false);
            return true;
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(this, "Can't save " + _file + ": " + e.getMessage(), "Save",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /** closes the window, saving a changed file first if the user wants */
    public void closeAction()
    {
        if (_modified)
        {
            int answer = JOptionPane.showConfirmDialog(this, "Save the changes to " + _file.getName() + "?", "Close",
                    JOptionPane.YES_NO_CANCEL_OPTION);
            // Cancel or closing the prompt keeps the window open; No disposes it and drops the
            // changes.
            if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
                return;
            // A failed save keeps the window open so the changes aren't lost.
            if (answer == JOptionPane.YES_OPTION && !save())
                return;
        }
        _owner.dispose();
    }

    private static class ChangeListener implements DocumentListener
    {
        private final TextFileEditor _editor;

        ChangeListener(TextFileEditor editor)
        {
            _editor = editor;
        }

        private void changed()
        {
            _editor._modified = true;
            _editor._saveButton.setEnabled(true);
        }

        public void insertUpdate(DocumentEvent e)
        {
            changed();
        }

        public void removeUpdate(DocumentEvent e)
        {
            changed();
        }

        /**
         * Attribute changes don't alter plain text, so they don't mark the file modified.
         */
        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    private static class ButtonListener implements ActionListener
    {
        private final TextFileEditor _editor;
        private final boolean _save;

        ButtonListener(TextFileEditor editor, boolean save)
        {
            _editor = editor;
            _save = save;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (_save)
                _editor.save();
            else
                _editor.closeAction();
        }
    }
}
