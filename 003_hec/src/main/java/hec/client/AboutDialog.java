/*
 * Builds a non-resizable about box with one or two logo images on the left, an HTML-formatted
 * message on the right, an optional URL label, and a bottom row holding a terms-and-conditions
 * button and an OK panel. Every constructor stores the message, URL and image path, then runs
 * initLayout and pack. Exceptions from layout are printed rather than thrown, so a dialog can
 * still appear with only the components added before the failure. The URL label and the OK panel
 * report to separate listener classes, which reach back into the dialog through the static
 * accessors at the end of the class.
 */
package hec.client;

import hec.tcu.TcuAction;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaImage;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

public class AboutDialog extends RmaJDialog {
    /**
     * Shows either the caller's image or, when no image path was given, the top half of the
     * default logo.
     */
    private JLabel _logoLabel = new JLabel();
    /**
     * Only added to the layout for the default logo, where it shows the bottom half.
     */
    private JLabel _logoLabel2 = new JLabel();
    private JLabel _jLabel1 = new JLabel();

    private JLabel _urlLabel = new JLabel();
    private JLabel _aboutLabel = new JLabel();

    /**
     * OK-only button panel; its events go to an AboutDialogButtonListener registered at the end of
     * initLayout.
     */
    private ButtonCmdPanel _cmdPanel
               = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON);

    /**
     * Must be non-null, because initLayout sizes a buffer from its length and tokenizes it on
     * newlines.
     */
    private String _message;
    /**
     * When null, no URL label is added at all.
     */
    private String _url;
    private String _image;

    private JButton _tcuButton;


    /**
     *
     * @param frame Frame
     * @param modal boolean
     * @param title String
     * @param message String
     */
    public AboutDialog(Frame frame, boolean modal, String title,
                        String message) {
        // Passing null for url and image selects the default two-part logo and leaves out the URL
        // row.
        this(frame, modal, title, message, null, null);
    }

    /**
     *
     * @param frame Frame
     * @param modal boolean
     * @param title String
     * @param message String
     * @param url String
     * @param image String
     */
    public AboutDialog(Frame frame, boolean modal, String title,
                        String message, String url, String image) {
        super(frame, modal);

        setTitle(title);

        // These fields have to be set before initLayout runs, since the layout reads all three.
        _message = message;
        _url     = url;
        _image   = image;

        try {
            initLayout();
            pack();
            setResizable(false);
        }

        catch (Exception e) {
            System.out.println("AboutDialog: Error creating dialog " + e);
            e.printStackTrace();
        }

    } // constructor

    /**
     *
     * @param dialog Dialog
     * @param modal boolean
     * @param title String
     * @param message String
     */
    public AboutDialog(Dialog dialog, boolean modal, String title,
                        String message) {
        this(dialog, modal, title, message, null, null);
    }

    /**
     *
     * @param dialog Dialog
     * @param modal boolean
     * @param title String
     * @param message String
     * @param url String
     * @param image String
     */
    public AboutDialog(Dialog dialog, boolean modal, String title,
                        String message, String url, String image) {
        super(dialog, modal);

        setTitle(title);

        _message = message;
        _url     = url;
        _image   = image;

        try {
            initLayout();
            pack();
            setResizable(false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    } // constructor

    // default constructor
    public AboutDialog() {
        // The (Frame) cast picks the Frame overload, because a bare null would match both the
        // Frame and the Dialog constructors.
        this((Frame)null, false, "", "");
    }


    /**
     * Initialize the dialog by setting up various font sizes.
     * The first line of the message is shown in the largest font;
     * Revision, Version and Build lines get their own sizes.
     */
    void initLayout() throws Exception {
        // Grid plan: column 0 holds the logos, column 1 holds the text spanning rows 0 and 1, row
        // 2 holds the URL, and row 3 holds the button row across both columns.
        getContentPane().setLayout(new GridBagLayout());

        ImageIcon hecLogo = null;
        ImageIcon hecLogo2= null;
        // A custom image yields a single icon, so hecLogo2 stays null and the second logo label is
        // never added.
        if (_image == null) {
            hecLogo = RmaImage.getImageIcon("Images/hecanimlog_top.gif");
            hecLogo2= RmaImage.getImageIcon("Images/hecanimlog_bottom.gif");
        }
        else {
            hecLogo = RmaImage.getImageIcon(_image);
        }

        try {
            _logoLabel.setIcon(hecLogo);

            getContentPane().add(_logoLabel,
                            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.NONE,
                                         new Insets(5, 5, 0, 0), 0, 0));

            if (hecLogo2 != null) {
                _logoLabel2.setIcon(hecLogo2);
                // A vertical weight of 1.0 gives this bottom logo any extra height, which keeps
                // the top logo pinned to the corner.
                getContentPane().add(_logoLabel2,
                   new GridBagConstraints(0,1,1,1, 0.0,1.0,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 5, 0, 0), 0, 0));
            }

        }
        catch (Exception e) {
            throw e;
        }

        String str;
        // With returnDelims true, each "\n" comes back as its own token and becomes a <br>. For
        // "Tool\nVersion 2\nBuild 7" this yields "<FONT SIZE=18>Tool</FONT><br><br><FONT
        // SIZE=6>Version 2</FONT><br><FONT SIZE=6>Build 7</FONT>".
        StringTokenizer st = new StringTokenizer(_message, "\n", true);
        StringBuffer sb = new StringBuffer(_message.length() + 30);
        // The size of a Build line depends on whether a Revision line came before it; only earlier
        // lines count.
        boolean hasRevision = false;

        sb.append("<html><FONT FACE=\"Arial\">");
        sb.append("<FONT SIZE=18>");
        // The first token is always taken as the heading. If the message starts with a newline,
        // that "\n" token itself is what gets shown at size 18.
        str = st.nextToken();
        sb.append(str);
        sb.append("</FONT><br>");

        while (st.hasMoreTokens()) {
            try {
                str = st.nextToken();
                if (str.equals("\n")) {
                    sb.append("<br>");
                }
                else if (str.startsWith("Revision")) {
                    sb.append("<FONT SIZE=4>");
                    sb.append(str);
                    sb.append("</FONT>");
                    hasRevision = true;
                }
                else if (str.startsWith("Version")) {
                    sb.append("<FONT SIZE=6>");
                    sb.append(str);
                    sb.append("</FONT>");
                }
                else if (str.startsWith("Build")) {
                    // For example, "Revision 3" followed later by "Build 9" shows the build at
                    // size 4, while "Build 9" with no earlier Revision line shows it at size 6.
                    if (hasRevision) {
                        sb.append("<FONT SIZE=4>");
                        sb.append(str);
                        sb.append("</FONT>");
                    }
                    else {
                        sb.append("<FONT SIZE=6>");
                        sb.append(str);
                        sb.append("</FONT>");
                    }
                }
                // other lines are standard size
                else {
                    sb.append(str);
                }
            }
            catch (Exception e) {
                throw e;
            }
        }

        try {
            sb.append("</html>");

            _aboutLabel.setText(sb.toString());
            getContentPane().add(_aboutLabel,
                            new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0,
                                         GridBagConstraints.NORTHEAST,
                                         GridBagConstraints.BOTH,
                                         new Insets(5, 5, 0, 5), 0, 0));

            if (_url != null) {
                _urlLabel.setText("<html>" + _url + "<html>");
                // The click listener is attached only when RMAIO.getOSType() returns 0; for any
                // other value the URL is plain, unclickable text.
                if (RMAIO.getOSType() == 0) {
                    _urlLabel.addMouseListener(new AboutDialogUrlListener(this));
                }

            // This add sits inside the null check, so a dialog without a URL has no row 2.
            getContentPane().add(_urlLabel,
                            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.NONE,
                                         new Insets(5, 5, 0, 5), 0, 0));
            }

        }
        catch (Exception e) {
            throw e;
        }



        JPanel cmdBorderPanel = new JPanel(new GridBagLayout());
        getContentPane().add(cmdBorderPanel,
                             new GridBagConstraints(0, 3, 2, 1, 1.0, 0,
                                                    GridBagConstraints.SOUTHWEST,
                                                    GridBagConstraints.
                                                    HORIZONTAL,
                                                    new
            Insets(5, 5, 5, 5), 0, 0));
        // The terms button keeps its natural width on the left, and the command panel takes the
        // remaining horizontal space through its weight of 1.0.
        _tcuButton = new JButton("Terms And Conditions");
        cmdBorderPanel.add(_tcuButton, new GridBagConstraints(0, 0, 1, 1,
            0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        cmdBorderPanel.add(_cmdPanel, new GridBagConstraints(1, 0, 1, 1,
            1.0, 0, GridBagConstraints.WEST, GridBagConstraints.
            HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        // Walks up through any Dialog owners to the first non-Dialog ancestor. TcuAction gets a
        // parent only when that ancestor is a JFrame; a plain Frame or a null owner leaves it
        // unset.
        TcuAction tcuAction = new TcuAction();
        Container parent = this.getParent();
        while (parent instanceof Dialog) {
            parent = parent.getParent();
        }

        if (parent instanceof JFrame) {
            tcuAction.setParent((JFrame)parent);
        }

        // The application name passed to TcuAction is the dialog title with "About" replaced by an
        // empty string, which ties it to the title set in the constructor before initLayout.
        tcuAction.setAppName(RMAIO.replace(getTitle(), "About", ""));
        _tcuButton.setAction(tcuAction);
        _cmdPanel.addCmdPanelListener(new AboutDialogButtonListener(this));
    } // initLayout()

    private void initHook() {}

    /**
     * Hides and disposes the dialog.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Shows an about dialog built by the default constructor: no owner, not modal, empty title and
     * message.
     */
    public static void main(String[] args) {
        (new AboutDialog()).setVisible(true);
    }

    // accessors used by the listener classes
    static String urlOf(AboutDialog dialog) {
        return dialog._url;
    }

    static JLabel urlLabelOf(AboutDialog dialog) {
        return dialog._urlLabel;
    }

    /**
     * Used by the button listener; closeDialog hides the window and then disposes it.
     */
    static void dismiss(AboutDialog dialog) {
        dialog.closeDialog();
    }
}
