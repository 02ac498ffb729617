/*
 * Shows a read-only, monospaced summary text with Copy and Print buttons beneath it. setSummary
 * replaces the text, and the buttons' listeners reach back into the panel through getTextArea and
 * printSummaryAction.
 */
package hec.client;

import hec.gui.WizardPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The last page of a wizard: a summary of what the wizard will do, which can be copied or
 * printed.
 */
public class SummaryWizardPanel extends WizardPanel
{
    public static final String PANEL_NAME = "Summary";

    private final JTextArea _textArea = new JTextArea(15, 50);

    public SummaryWizardPanel()
    {
        super(new BorderLayout());
        _textArea.setEditable(false);
        // A fixed-width font keeps any column alignment in the summary text.
        _textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        add(new JScrollPane(_textArea), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton copy = new JButton("Copy");
        JButton print = new JButton("Print...");
        copy.addActionListener(new SummaryWizardCopyListener(this));
        print.addActionListener(new SummaryWizardPrintListener(this));
        buttons.add(copy);
        buttons.add(print);
        add(buttons, BorderLayout.SOUTH);
        setWindowTitle("Summary");
    }

    @Override
    public String getPanelName()
    {
        return PANEL_NAME;
    }

    /** the summary shown */
    public void setSummary(String text)
    {
        _textArea.setText(text);
        // Moves the caret back to the start so the view scrolls to the top of the new text rather
        // than staying at its end.
        _textArea.setCaretPosition(0);
    }

    /**
     * Static accessor that lets listener classes in this package reach the private text area.
     */
    static JTextArea getTextArea(SummaryWizardPanel panel)
    {
        return panel._textArea;
    }

    void printSummaryAction()
    {
        try
        {
            // JTextArea.print shows the print dialog before printing; a PrinterException is
            // reported to the user in a message box instead of being thrown on.
            _textArea.print();
        }
        catch (PrinterException e)
        {
            JOptionPane.showMessageDialog(this, "Can't print: " + e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
        }
    }
}
