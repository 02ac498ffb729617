/*
 * Collects, in a modal dialog, the folder a watershed is exported to and whether its DSS data
 * files go too. The caller shows the dialog, then reads isCanceled and, when it is not canceled,
 * builds the request with getExportOptions. isValidData checks the typed folder and shows its own
 * warning. browse fills the field from a folder chooser. The OK and Cancel buttons go to a package
 * listener that is given this dialog.
 */
package hec.client;

import hec.model.WkspExportOptions;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Asks where the open watershed is exported to, and whether its DSS data files go too.
 */
public class ExportWatershedDialog extends RmaJDialog
{
    /**
     * Starts true and is package-visible, so the dialog reads as canceled unless code in this
     * package clears it.
     */
    boolean _canceled = true;
    private final JTextField _destinationField = new JTextField(30);
    private final JCheckBox _includeData = new JCheckBox("Include the DSS data files", true);
    /**
     * Used only to refuse an export into the watershed's own folder; when it is null that check is
     * skipped.
     */
    private final String _workspacePath;

    public ExportWatershedDialog(Frame parent, String workspacePath)
    {
        super(parent, "Export Watershed", true);
        _workspacePath = workspacePath;
        JPanel fields = new JPanel(new GridLayout(2, 1));
        JPanel dest = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dest.add(new JLabel("Export to folder:"));
        dest.add(_destinationField);
        JButton browse = new JButton("Browse...");
        browse.addActionListener(new BrowseListener(this));
        dest.add(browse);
        fields.add(dest);
        JPanel data = new JPanel(new FlowLayout(FlowLayout.LEFT));
        data.add(_includeData);
        fields.add(data);
        getContentPane().add(fields, BorderLayout.CENTER);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new ExportWatershedButtonListener(this));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /** a destination is needed, and it can't be the watershed's own folder */
    boolean isValidData()
    {
        // The text is trimmed here and again in getExportOptions, so surrounding spaces never
        // count. Both paths are made absolute against the working directory, and only an exact
        // match is refused, so a subfolder of the watershed passes.
        String dest = _destinationField.getText().trim();
        String message = null;
        if (dest.length() == 0)
            message = "Give the folder to export to.";
        else if (_workspacePath != null
                && new File(dest).getAbsoluteFile().equals(new File(_workspacePath).getAbsoluteFile()))
            message = "The watershed can't be exported into its own folder.";
        if (message == null)
            return true;
        // Shows the one reason found and returns false, leaving the field text unchanged.
        JOptionPane.showMessageDialog(this, message, "Export Watershed", JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /** the options chosen */
    public WkspExportOptions getExportOptions()
    {
        // Does no checking of its own, so it relies on isValidData having passed. The check box
        // starts selected, so data files are included unless it is cleared.
        WkspExportOptions opts = new WkspExportOptions(_destinationField.getText().trim());
        opts.setIncludeData(_includeData.isSelected());
        return opts;
    }

    void browse()
    {
        // Opens at the typed folder. Only an approved choice replaces the field text, so
        // cancelling the chooser leaves it as it was.
        JFileChooser chooser = new JFileChooser(_destinationField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            _destinationField.setText(chooser.getSelectedFile().getPath());
    }

    private static class BrowseListener implements ActionListener
    {
        private final ExportWatershedDialog _dialog;

        BrowseListener(ExportWatershedDialog dialog)
        {
            _dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            _dialog.browse();
        }
    }
}
