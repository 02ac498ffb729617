/*
 * Read-only viewer for a text file named by an Identifier. fillForm records the file, shows its
 * path and name, and calls readFile when _readFile is set. readFile loads the text either from a
 * URL stream or from a local file and puts the caret back where it was. Refresh and Close buttons,
 * an optional Format menu built by buildFormatMenu, and a focus task queued each time the dialog
 * is shown make up the rest. By default, closing only hides the dialog, so it can be filled and
 * shown again.
 */
package hec.client;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import rma.swing.RmaJDialog;

/**
 * Shows a text file (a log, a capture, a config file) read-only, with its name above it and a
 * Refresh button that reads it again. A file given as an http URL is read from that address
 * when HTTP text is on.
 */
public class RmiTextFileReaderJDialog extends RmaJDialog
{
    /**
     * 30 rows by 80 columns sets the preferred size that pack uses.
     */
    protected JTextArea jTA_text = new JTextArea(30, 80);
    protected JTextField jTxtFileName = new JTextField();
    /**
     * When false, fillForm only shows the name and title and leaves the text as it was.
     */
    protected boolean _readFile = true;
    boolean _refresh;
    Identifier _id;
    boolean _remote;
    /**
     * On by default, so a path starting with http is read as a URL.
     */
    private boolean _httpText = true;

    public RmiTextFileReaderJDialog(JFrame owner, boolean modal)
    {
        super(owner, modal);
        buildControls();
    }

    public RmiTextFileReaderJDialog(Dialog owner, boolean modal)
    {
        super(owner, modal);
        buildControls();
    }

    private void buildControls()
    {
        jTA_text.setEditable(false);
        // A monospaced font keeps column-aligned text lined up.
        jTA_text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        jTxtFileName.setEditable(false);
        getContentPane().add(jTxtFileName, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(jTA_text), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton refresh = new JButton("Refresh");
        JButton close = new JButton("Close");
        buttons.add(refresh);
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        refresh.addActionListener(new RefreshActionListener(this));
        close.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        // Hiding rather than disposing keeps the dialog and its text for reuse; setSystemClosable
        // can change this.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        pack();
    }

    /** shows the file on this machine */
    public void fillForm(Identifier id)
    {
        fillForm(id, false);
    }

    /** shows the file; remote ones are read through the path the server gives them */
    public void fillForm(Identifier id, boolean remote)
    {
        _id = id;
        _remote = remote;
        // A null identifier keeps the old name and title, and readFile then returns at once, so
        // the old text stays too.
        if (id != null)
        {
            jTxtFileName.setText(id.getPath());
            setTitle(id.getName());
        }
        if (_readFile)
            readFile();
        _refresh = false;
    }

    /** reads the file into the text, keeping the caret where it was */
    public void readFile()
    {
        if (_id == null)
            return;
        // The caret position is saved first, because JTextArea.read replaces the whole document
        // and the old position would be lost.
        int pos = jTA_text.getCaretPosition();
        String path = _id.getPath();
        try
        {
            // Paths starting with http, which includes https, are opened as URLs and decoded as
            // UTF-8. Other paths are read as local files with the platform's default charset.
            Reader r = _httpText && path.startsWith("http")
                    ? new InputStreamReader(new URL(path).openStream(), StandardCharsets.UTF_8)
                    : new FileReader(path);
            BufferedReader reader = new BufferedReader(r);
            try
            {
                // Replaces the text area's whole content with the stream; the path is passed as
                // the stream's description.
                jTA_text.read(reader, path);
            }
            finally
            {
                // Closed in finally, so a failed read still releases the file or connection.
                reader.close();
            }
        }
        catch (IOException e)
        {
            // Any IOException, including a missing file or a malformed URL, becomes a message in
            // the text area instead of propagating.
            jTA_text.setText("Can't read " + path + ": " + e.getMessage());
        }
        // The caret is restored only if it still fits. For example, a caret at 500 is restored in
        // a 600-character text but not in a 300-character one, and a caret at 0 is never restored.
        if (pos > 0 && pos <= jTA_text.getDocument().getLength())
            jTA_text.setCaretPosition(pos);
    }

    public void setHTTPText(boolean httpText)
    {
        _httpText = httpText;
    }

    /** a Format menu: larger and smaller text, line wrap */
    protected void buildFormatMenu()
    {
        // An existing menu bar is reused, so the Format menu is added beside its menus instead of
        // replacing them.
        JMenuBar bar = getJMenuBar() == null ? new JMenuBar() : getJMenuBar();
        JMenu format = new JMenu("Format");
        JMenuItem larger = new JMenuItem("Larger Text");
        JMenuItem smaller = new JMenuItem("Smaller Text");
        final JCheckBoxMenuItem wrap = new JCheckBoxMenuItem("Wrap Lines");
        format.add(larger);
        format.add(smaller);
        format.add(wrap);
        bar.add(format);
        setJMenuBar(bar);
        larger.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Font f = jTA_text.getFont();
                // Each click enlarges the font by 2 points.
                jTA_text.setFont(f.deriveFont(f.getSize2D() + 2f));
            }
        });
        smaller.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Font f = jTA_text.getFont();
                // The font never goes below 6 points: at 7 points Smaller gives 6, and at 6 it
                // stays at 6.
                jTA_text.setFont(f.deriveFont(Math.max(6f, f.getSize2D() - 2f)));
            }
        });
        wrap.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jTA_text.setLineWrap(wrap.isSelected());
            }
        });
    }

    /** whether the window's close box closes it */
    public void setSystemClosable(boolean closable)
    {
        // DO_NOTHING_ON_CLOSE makes the close box inert, so only the Close button hides the
        // dialog.
        setDefaultCloseOperation(closable ? WindowConstants.HIDE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible)
            SwingUtilities.invokeLater(new TextReaderFocusRunnable(this));
    }
}
