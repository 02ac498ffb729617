/*
 * A Swing action that shows a text resource from this class's package in a read-only,
 * word-wrapped, scrollable message box. The text is read again on every use. A missing or
 * unreadable resource shows a fixed notice instead, and an application name set with `setAppName`
 * prefixes the box's title.
 */
package hec.tcu;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the program's terms and conditions of use, read from the resource
 * hec/tcu/TermsAndConditions.txt beside this class.
 */
public class TcuAction extends AbstractAction
{
    /**
     * A relative name, so `getResourceAsStream` resolves it in this class's package.
     */
    public static final String TERMS_RESOURCE = "TermsAndConditions.txt";

    private JFrame _parent;
    private String _appName = "";

    public TcuAction()
    {
        super("Terms And Conditions");
    }

    public void setParent(JFrame parent)
    {
        _parent = parent;
    }

    public void setAppName(String appName)
    {
        // Null becomes "" and other names are trimmed, so the title test in `actionPerformed` only
        // checks the length.
        _appName = appName == null ? "" : appName.trim();
    }

    /** the terms text, or null when the program ships none */
    public String getTerms()
    {
        // Null when the resource is not on the class path.
        InputStream in = TcuAction.class.getResourceAsStream(TERMS_RESOURCE);
        if (in == null)
            return null;
        StringBuilder sb = new StringBuilder();
        try
        {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            // `readLine` drops each line ending and '\n' is appended instead, so CRLF files come
            // out with LF only.
            while ((line = r.readLine()) != null)
                sb.append(line).append('\n');
            r.close();
        }
        catch (IOException e)
        {
            // A read error is treated like a missing resource, which makes `actionPerformed` show
            // its fallback text.
            return null;
        }
        return sb.toString();
    }

    public void actionPerformed(ActionEvent e)
    {
        String terms = getTerms();
        if (terms == null)
            terms = "No terms and conditions come with this installation.";
        JTextArea area = new JTextArea(terms, 25, 70);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        // Puts the caret at the start, so the scroll pane opens at the top of the text.
        area.setCaretPosition(0);
        // With app name "Demo" the title is "Demo Terms and Conditions"; with no name it is "Terms
        // and Conditions".
        JOptionPane.showMessageDialog(_parent, new JScrollPane(area),
                (_appName.length() > 0 ? _appName + " " : "") + "Terms and Conditions", JOptionPane.PLAIN_MESSAGE);
    }
}
