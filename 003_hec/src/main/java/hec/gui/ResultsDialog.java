/*
 * Shows a read-only HTML text pane in a non-modal dialog (the false passed to super). The Copy,
 * Print and Close listeners each get the dialog; the pane is private, so package code reaches it
 * through the static getTextPane.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import rma.swing.ButtonCmdPanel;

/**
 * Shows results as an HTML page, with buttons to copy the selected text, print the page and
 * close the dialog (which only hides it).
 */
public class ResultsDialog extends JDialog
{
    private final JTextPane _textPane = new JTextPane();

    public ResultsDialog(Frame owner, String title, String html)
    {
        super(owner, title, false);
        _textPane.setContentType("text/html");
        _textPane.setEditable(false);
        // The content type is set first so the string is parsed as HTML, not shown as plain text.
        _textPane.setText(html);

        JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton copy = new JButton("Copy");
        copy.addActionListener(new CopyActionListener(this));
        tools.add(copy);
        JButton print = new JButton("Print");
        print.addActionListener(new ResultsPrintListener(this));
        tools.add(print);

        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
        cmd.addCmdPanelListener(new ResultsDialogCloseListener(this));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tools, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(_textPane), BorderLayout.CENTER);
        getContentPane().add(cmd, BorderLayout.SOUTH);
        // A fixed size is given instead of pack; centering on the owner comes after, as it needs
        // the size.
        setSize(600, 500);
        setLocationRelativeTo(owner);
    }

    static JTextPane getTextPane(ResultsDialog dialog)
    {
        return dialog._textPane;
    }
}
