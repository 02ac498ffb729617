/*
 * Runs the map viewer client against a login server, an application server and a file manager
 * started in this JVM over RMI on a free local port. startServersAndLogIn writes a password entry
 * for one test user and points the servers at temporary folders. It then has the application
 * server make a workspace, logs the user in once directly, starts the client and fills its login
 * dialog. All tests share the resulting static app and frame. Helpers poll the window list and
 * search component trees depth-first, and stopServers hides the frame and unexports the servers.
 */
package hec.dssmapgui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.admin.RmiAppInfoJDialog;
import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.client.CreateSimulationDialog;
import hec.client.LoginJDialog;
import hec.client.NewWorkspaceDlg;
import hec.client.OptionsDirectoryPanel;
import hec.client.PairedValuesPanel;
import hec.client.SendMessageWindow;
import hec.csinterface.ClientLoginCallback;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiLogin;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.SimplePairedValuesDataGlyph;
import hec.io.Identifier;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ModelAlt;
import hec.model.PairedValues;
import hec.model.SimulationPeriod;
import hec.model.UserLoginInfo;
import hec.model.WatershedLocation;
import hec.rmi.RmiLookup;
import hec.script.JPythonScript;
import hec.script.ScriptIdentifier;
import hec.script.ScriptManager;
import hec.script.WorkspaceScriptManager;
import hec.security.CryptoUtil;
import hec.security.PasswordEncryptor;
import hec.server.LoginServer;
import hec.server.PortableRmiObject;
import hec.server.HecRmiWorkspaceImpl;
import hec.server.RMIServer;
import hec.server.RmiAppImpl;
import hec.server.RmiServerStarterImpl;
import hec.server.ServerStarter;
import hec.watershed.client.StudySystemGlyph;
import hec.watershed.model.Study;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.nio.file.Files;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import rma.swing.RmaJTable;

/**
 * The map viewer client started as a user starts it, with the servers on this machine: it logs
 * in through its login dialog, receives messages, offers its modes and the admin dialog lists the
 * workspaces opened. The jobs that change the client's workspace run last, File > Exit at the end.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HecDssMapVueTest
{
    /**
     * Holds the started servers; stopServers gets each one back from it by name.
     */
    private static ServerStarter starter;
    /**
     * RMI base URL, "//localhost:port/", to which the server names are appended for lookups.
     */
    private static String url;
    /**
     * Folder the application server takes as its watershed location; the shared workspace is made
     * in it.
     */
    private static File location;
    /** a name of its own, so that the recent-workspace items of earlier runs don't hold it */
    private static final String WORKSPACE = "Muskingum" + System.nanoTime() % 100000;
    private static HecDssMapVue app;
    private static HecClientFrame frame;

    @BeforeAll
    static void startServersAndLogIn() throws Exception
    {
        File base = Files.createTempDirectory("mapvue-login").toFile();
        location = Files.createTempDirectory("mapvue-watersheds").toFile();
        // One colon-separated entry for the test user, with the password stored encrypted by
        // PasswordEncryptor; its third field comes back as the full name checked later.
        Files.write(new File(base, LoginServer.PASSWORD_FILENAME).toPath(), ("alice:"
                + PasswordEncryptor.getEncryptedPassword("alice", "secret") + ":Alice A:User:false\n").getBytes());
        int port;
        // Port 0 asks for any free port; the socket is closed at once so that the RMI server can
        // bind to the number.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        System.setProperty("login.baseDirectory", base.getPath());
        System.setProperty("rmiApp.watershedLocations", location.getPath());
        // The servers to start, as class=name pairs; these names are used in the RMI lookups and
        // in getStartedServer.
        System.setProperty("serverStarter.servers", "hec.server.LoginServer=LoginServer;hec.server.RmiAppImpl=RmiApp;hec.server.RmiFileManagerImpl=FileManager");
        // The port is set before the starter is constructed, so the servers bind to it.
        RMIServer.setRmiPort(new String[] {"-port", Integer.toString(port)});
        starter = new ServerStarter();
        url = "//localhost:" + port + "/";
        // the workspace, made by the application server
        ((RmiApp)RmiLookup.lookup(url + "RmiApp")).newWorkspace(WORKSPACE,
                new Identifier(new File(location, WORKSPACE + File.separator + WORKSPACE + ".wksp").getPath()), null, 0, 0);

        // an earlier login of the user whose client ended without logging out
        RmiLogin loginServer = (RmiLogin)RmiLookup.lookup(url + RmiLogin.LOGINSERVER_NAME);
        PublicKey key = loginServer.getPublicKey();
        // The credentials are encrypted with the login server's public key. This login is never
        // ended, so the user has two logins once the client logs in.
        assertNotNull(loginServer.login(CryptoUtil.encrypt("alice".getBytes(), key), CryptoUtil.encrypt("secret".getBytes(), key), "old"));

        app = new HecDssMapVue();
        app.setAppServerUrl(url + "RmiApp");
        // start runs on its own thread while this thread polls for the login dialog and fills it
        // on the event thread.
        new Thread(app::start, "client start").start();
        LoginJDialog login = (LoginJDialog)waitFor(w -> w instanceof LoginJDialog);
        // The dialog offers the server named by the URL set above.
        assertEquals("localhost:" + port, login.getSelectedServerName());
        SwingUtilities.invokeAndWait(() -> {
            login.setUsername("alice");
            login.setPassword("secret");
            button(login, "OK").doClick();
        });
        Window shown = waitFor(w -> w instanceof HecClientFrame
                || w instanceof JDialog && "Warning".equals(((JDialog)w).getTitle()));
        if (!(shown instanceof HecClientFrame))
        {
            // the first icon glyph warns once that the user has no icon image settings
            SwingUtilities.invokeAndWait(() -> button(shown, "OK").doClick());
        }
        frame = (HecClientFrame)waitFor(w -> w instanceof HecClientFrame);
    }

    @AfterAll
    static void stopServers() throws Exception
    {
        // hidden, not disposed: closing the window ends the program
        SwingUtilities.invokeAndWait(() -> frame.setVisible(false));
        RmiServerStarterImpl impl = (RmiServerStarterImpl)starter.getServer();
        // Each started server is unexported, then the starter itself.
        PortableRmiObject.unexportObject(impl.getStartedServer("LoginServer"), true);
        PortableRmiObject.unexportObject(impl.getStartedServer("RmiApp"), true);
        PortableRmiObject.unexportObject(impl.getStartedServer("FileManager"), true);
        PortableRmiObject.unexportObject(impl, true);
    }

    /** the showing window the test waits for, up to 20 s */
    private static Window waitFor(Predicate<Window> wanted) throws InterruptedException
    {
        // Returns the first showing match in Window.getWindows order, checking again every 100 ms.
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (w.isShowing() && wanted.test(w))
                    return w;
            Thread.sleep(100);
        }
        throw new AssertionError("window not shown");
    }

    private static <T extends Component> T find(Container c, Class<T> type, Predicate<T> wanted)
    {
        // Depth-first: a component is tested before its children, and the first match in component
        // order is returned, or null when none matches.
        for (Component k : c.getComponents())
        {
            if (type.isInstance(k) && wanted.test(type.cast(k)))
                return type.cast(k);
            if (k instanceof Container)
            {
                T found = find((Container)k, type, wanted);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static AbstractButton button(Container c, String text)
    {
        // The first button in component order whose text equals the given text exactly.
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** the text fields of a window, in the order they are laid out */
    private static List<JTextField> fields(Container c, List<JTextField> found)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof JTextField)
                found.add((JTextField)k);
            else if (k instanceof Container)
                fields((Container)k, found);
        }
        return found;
    }

    /** the item of the frame's menu */
    private static JMenuItem menuItem(String menu, String item)
    {
        // Only the direct items of a top-level menu are searched, not submenus; the first menu and
        // item with exactly these texts are used.
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
            if (menu.equals(frame.getJMenuBar().getMenu(i).getText()))
                for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
                    if (c instanceof JMenuItem && item.equals(((JMenuItem)c).getText()))
                        return (JMenuItem)c;
        throw new AssertionError("no item " + menu + " > " + item);
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException
    {
        // Checks every 100 ms for up to 20 s; the final assertion evaluates the condition once
        // more.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    private static Identifier openWorkspace() throws Exception
    {
        // The first workspace the server lists for the user in the watershed location; only the
        // shared workspace is made there. Each test that needs it opens it again, and the open
        // must report true each time.
        Identifier id = (Identifier)app.getAppServer().getWorkspaces("alice", location.getPath()).get(0);
        boolean[] opened = new boolean[1];
        // as the File menu opens it, on the event thread
        SwingUtilities.invokeAndWait(() -> opened[0] = app.openWorkspace(id));
        assertTrue(opened[0]);
        return id;
    }

    @Test
    void theClientStartsWithTheLoginAndKeepsTheUsersProfile() throws Exception
    {
        // The name and full name come from the password entry written at startup.
        assertEquals("alice", app.getUserName());
        assertEquals("Alice A", app.getUserFullName());
        assertTrue(app.isNetworked());
        RmiLogin login = (RmiLogin)RmiLookup.lookup(url + RmiLogin.LOGINSERVER_NAME);
        assertTrue(login.isLoggedIn("alice"));
        assertEquals(3, app.getUserProfile().getPermissions()[0].getLevel(HecDssMapVue.APP_TYPE));
    }

    @Test
    void aMessageFromAnotherClientReachesTheLoggedInUser() throws Exception
    {
        RmiLogin login = (RmiLogin)RmiLookup.lookup(url + RmiLogin.LOGINSERVER_NAME);
        ClientLoginCallback callback = null;
        // Among the user's logins, the last one that carries a callback is taken, and the message
        // is posted through it as another client would post one.
        for (Object o : login.getLoggedInUsersInfo())
            if ("alice".equals(((UserLoginInfo)o).getUserName()) && ((UserLoginInfo)o).getCallback() != null)
                callback = (ClientLoginCallback)((UserLoginInfo)o).getCallback();
        assertNotNull(callback, "the client registered its message callback");
        // The dialog's title is "Message from " followed by the sender's name, and one of its
        // labels carries the text.
        callback.postMessage("Message", "Flood warning at the dam", "bob", JOptionPane.INFORMATION_MESSAGE);
        JDialog shown = (JDialog)waitFor(w -> w instanceof JDialog && "Message from bob".equals(((JDialog)w).getTitle()));
        assertNotNull(find(shown, JLabel.class, l -> "Flood warning at the dam".equals(l.getText())));
        SwingUtilities.invokeAndWait(() -> button(shown, "OK").doClick());
    }

    @Test
    void theMessageWindowSendsToTheUsersLatestLogin() throws Exception
    {
        AbstractButton item = null;
        // The last item with this text in the menu at index 2 is clicked.
        for (Component c : frame.getJMenuBar().getMenu(2).getMenuComponents())
            if (c instanceof AbstractButton && "Send Message...".equals(((AbstractButton)c).getText()))
                item = (AbstractButton)c;
        SwingUtilities.invokeAndWait(item::doClick);
        JDialog window = (JDialog)waitFor(w -> w instanceof SendMessageWindow);
        JList users = find(window, JList.class, l -> true);
        assertEquals(1, users.getModel().getSize(), "one entry for the user's two logins");
        SwingUtilities.invokeAndWait(() -> {
            users.setSelectedIndex(0);
            find(window, JTextField.class, f -> true).setText("gates open");
        });
        // a message that reaches nobody is reported in a modal dialog
        SwingUtilities.invokeLater(() -> button(window, "Send").doClick());
        // Polls for up to 5 s until the history shows the sent line, prefixed by the sender's
        // name.
        JTextArea history = find(window, JTextArea.class, a -> true);
        for (int i = 0; i < 50 && !history.getText().contains("] alice: gates open"); i++)
            Thread.sleep(100);
        assertTrue(history.getText().contains("] alice: gates open"), history.getText());
        SwingUtilities.invokeAndWait(() -> button(window, "Close").doClick());
    }

    @Test
    void theRunTreeAndWatershedModesShowTheWorkspace() throws Exception
    {
        openWorkspace();
        Component recent = null;
        // The File menu's recent-workspace item numbered 1 must name the workspace just opened and
        // be visible.
        for (Component item : frame.getJMenuBar().getMenu(0).getMenuComponents())
            if (item instanceof AbstractButton && ("1 " + WORKSPACE).equals(((AbstractButton)item).getText()))
                recent = item;
        assertTrue(recent != null && recent.isVisible(), "the recent-workspace item names the opened workspace");
        ClientWorkspace ws = ClientApp.Workspace();
        SimulationPeriod period = new SimulationPeriod("Spring Flood");
        period.setAlternatives(new String[] {"alt1", "alt2"});
        // The period is saved through the simulations manager, with the space in its name replaced
        // by an underscore in the file name.
        Identifier id = ws.getManagerIdentifier("simulations", SimulationPeriod.class.getName(), "Spring_Flood", "simperiod");
        assertTrue(ws.saveManagerAs(null, period, ws.newRemoteFileID(id)));

        // Each ">" steps to the next mode. The first step reaches Simulation, which lists the
        // period in its box and as the tree root, with the two alternatives as children. The
        // second step reaches the watershed mode.
        SwingUtilities.invokeAndWait(() -> button(frame, ">").doClick());
        assertEquals("Simulation", frame.getCurrentMode().menuName());
        JComboBox simulations = find(frame, JComboBox.class, c -> c.getItemCount() > 0);
        assertEquals("Spring Flood", simulations.getItemAt(0).toString());
        JTree tree = find(frame, JTree.class, t -> true);
        assertEquals("Spring Flood", tree.getModel().getRoot().toString());
        assertEquals(2, tree.getModel().getChildCount(tree.getModel().getRoot()));

        SwingUtilities.invokeAndWait(() -> button(frame, ">").doClick());
        assertTrue(frame.getCurrentMode() instanceof hec.watershed.client.WatershedDisplayMode);
        // the watershed's study, made by the client when the workspace first serves its lists
        StudySystemGlyph study = (StudySystemGlyph)frame.getMapPanel().findGlyphOfClass(StudySystemGlyph.class.getName());
        assertNotNull(study, "the watershed mode shows the workspace's study");
        assertEquals(WORKSPACE, study.getMap().getName());
        assertEquals(1, ws.getData().getDataList().getDataList(Study.class.getName()).getObjects().length);
        // Two "<" steps return to the mode shown before the test.
        SwingUtilities.invokeAndWait(() -> button(frame, "<").doClick());
        SwingUtilities.invokeAndWait(() -> button(frame, "<").doClick());
    }

    @Test
    void theCurrentModeTakesUpTheOpenedWorkspace() throws Exception
    {
        openWorkspace();
        assertTrue(frame.getCurrentMode().panel().isEnabled(), "the mode's panel is enabled once a workspace is open");
        assertTrue(frame.getTitle().endsWith(" - " + WORKSPACE), frame.getTitle());
    }

    @Test
    void aScriptKeepsItsLeadingCommentsThroughSaveAndLoad() throws Exception
    {
        openWorkspace();
        ScriptManager scripts = ClientApp.Workspace().getScriptManager();
        ScriptIdentifier id = new ScriptIdentifier("Gates", "Gates", "", "Gates.py",
                WorkspaceScriptManager.CURRENT_WATERSHED + "/" + WORKSPACE + "/Modules/Map", null, true, false);
        JPythonScript script = new JPythonScript();
        script.setScript("# gate opening = 2 ft\nprint(2)\n");
        assertTrue(scripts.saveScript(id, script));
        // The leading comment line must come back unchanged along with the rest of the script.
        assertEquals("# gate opening = 2 ft\nprint(2)\n", scripts.getScript(id).getScript());
    }

    @Test
    void theAdminDialogListsTheOpenWorkspaces() throws Exception
    {
        openWorkspace();
        RmiAppImpl server = (RmiAppImpl)((RmiServerStarterImpl)starter.getServer()).getStartedServer("RmiApp");
        // displayStatus runs through invokeLater so this thread is free to wait for the dialog.
        SwingUtilities.invokeLater(() -> server.getStatusObject(0).displayStatus(frame));
        RmiAppInfoJDialog dialog = (RmiAppInfoJDialog)waitFor(w -> w instanceof RmiAppInfoJDialog);
        JTable table = find(dialog, JTable.class, t -> true);
        for (int i = 0; i < 50 && table.getRowCount() == 0; i++)
            Thread.sleep(100);
        // The ordered tests that open other workspaces run later, so only the shared workspace is
        // open here, filling the single row.
        assertEquals(1, table.getRowCount());
        assertEquals(WORKSPACE, table.getValueAt(0, 0));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    void theLayerSettingsNameBoxesSwitchTheLabelControls() throws Exception
    {
        boolean[] enabled = new boolean[3];
        SwingUtilities.invokeAndWait(() -> {
            TSGlobalPropPanel panel = new TSGlobalPropPanel(null);
            // getLabelFor gives the control the label names. The control starts disabled, Draw
            // Background enables it and Draw Names disables it again.
            Component color = find(panel, JLabel.class, l -> "Background Color".equals(l.getText())).getLabelFor();
            enabled[0] = color.isEnabled();
            find(panel, AbstractButton.class, b -> "Draw Background".equals(b.getText())).doClick();
            enabled[1] = color.isEnabled();
            find(panel, AbstractButton.class, b -> "Draw Names".equals(b.getText())).doClick();
            enabled[2] = color.isEnabled();
        });
        assertEquals("[false, true, false]", Arrays.toString(enabled));
    }

    @Test
    void aClickedWatershedRowOffersMoreInfo() throws Exception
    {
        openWorkspace();
        RmiAppImpl server = (RmiAppImpl)((RmiServerStarterImpl)starter.getServer()).getStartedServer("RmiApp");
        SwingUtilities.invokeLater(() -> server.getStatusObject(0).displayStatus(frame));
        RmiAppInfoJDialog dialog = (RmiAppInfoJDialog)waitFor(w -> w instanceof RmiAppInfoJDialog);
        JTable table = find(dialog, JTable.class, t -> true);
        waitUntil(() -> table.getRowCount() > 0);
        Rectangle cell = table.getCellRect(0, 0, true);
        SwingUtilities.invokeAndWait(() -> {
            // A press and release of button 1, 2 pixels inside the first cell, goes through the
            // table's own mouse handling and selects row 0 as a click does.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
        });
        assertEquals(0, table.getSelectedRow());
        assertTrue(button(dialog, "More Info").isEnabled());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    void theWatershedLocationsPanelRemovesTheSelectedRowAndKeepsLocationsItCouldNotRead() throws Exception
    {
        OptionsDirectoryPanel panel = new OptionsDirectoryPanel();
        RmaJTable table = find(panel, RmaJTable.class, t -> true);
        SwingUtilities.invokeAndWait(() -> {
            table.appendRow(new Vector(Arrays.asList("Upper", "/data/upper", Boolean.TRUE)));
            // The middle row has an empty name and directory; after the selected third row is
            // removed, only the first location is returned, without the empty row.
            table.appendRow(new Vector(Arrays.asList("", "", Boolean.TRUE)));
            table.appendRow(new Vector(Arrays.asList("Lower", "/data/lower", Boolean.TRUE)));
            table.setRowSelectionInterval(2, 2);
            button(panel, "Remove").doClick();
        });
        Vector left = panel.getLocations();
        assertEquals(1, left.size());
        assertEquals("/data/upper", ((WatershedLocation)left.get(0)).getDirectory());

        // a server whose locations can't be read is sent no list that would replace them
        List<Object> sent = new ArrayList<>();
        // The proxy answers getWatershedLocations with a RemoteException, and for any other call
        // it records the first argument and returns true.
        RmiApp unreadable = (RmiApp)Proxy.newProxyInstance(RmiApp.class.getClassLoader(), new Class[] {RmiApp.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getWatershedLocations"))
                        throw new RemoteException("connection refused");
                    sent.add(args[0]);
                    return Boolean.TRUE;
                });
        panel.fillForm(unreadable);
        // savePanel must report failure and send nothing, so the locations on the server stay as
        // they are.
        assertTrue(!panel.savePanel());
        assertTrue(sent.isEmpty());
    }

    @Test
    void thePairedValuesPlotDrawsTheCurve() throws Exception
    {
        PairedValues values = new PairedValues();
        values.addPair(0, 10);
        values.addPair(5, 40);
        values.addPair(10, 90);
        PairedValuesPanel panel = new PairedValuesPanel(values, "Stage", "Flow");
        G2dPanel plot = find(panel, G2dPanel.class, p -> true);
        Vector glyphs = plot.getViewports()[0].getGlyphVector();
        assertEquals(1, glyphs.size());
        SimplePairedValuesDataGlyph glyph = (SimplePairedValuesDataGlyph)glyphs.get(0);
        // The panel is sized and laid out before it is painted offscreen; after painting, the
        // glyph's line holds the three pairs.
        plot.setSize(400, 300);
        plot.doLayout();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        plot.paintGfx(image.createGraphics());
        assertEquals(3, glyph.getLine().getPointCount());
    }

    @Test
    void thePairedValuesTableGivesBackEachPairFromItsRow() throws Exception
    {
        PairedValues values = new PairedValues();
        values.addPair(0, 10);
        values.addPair(5, 40);
        // The pairs are read back from the panel's table rows.
        PairedValues read = new PairedValuesPanel(values, "Stage", "Flow").getPairedValues();
        assertEquals(2, read.getXArray().length);
        assertEquals(5.0, read.getXArray()[1], 1e-9);
        assertEquals(40.0, read.getYArray()[1], 1e-9);
    }

    @Test
    @Order(Integer.MAX_VALUE - 3)
    void fileNewMakesTheWorkspaceOnTheServerAndOpensIt() throws Exception
    {
        File folder = Files.createTempDirectory("mapvue-new").toFile();
        // Clicked with invokeLater so this thread can wait for the dialog, whose first three text
        // fields take the name, description and folder.
        SwingUtilities.invokeLater(menuItem("File", "New...")::doClick);
        NewWorkspaceDlg dialog = (NewWorkspaceDlg)waitFor(w -> w instanceof NewWorkspaceDlg);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = fields(dialog, new ArrayList<JTextField>());
            fields.get(0).setText("Gamma");
            fields.get(1).setText("Gamma basin");
            fields.get(2).setText(folder.getPath());
            button(dialog, "OK").doClick();
        });
        // The frame's title ends with the new workspace's name once the workspace is open.
        waitUntil(() -> frame.getTitle().endsWith(" - Gamma"));
        // the server lists it in its folder, described, as the Open dialog shows it
        Vector made = app.getAppServer().getWorkspaces("alice", folder.getPath());
        assertEquals(1, made.size());
        assertEquals("Gamma", ((Identifier)made.get(0)).getName());
        assertEquals("Gamma basin", ((Identifier)made.get(0)).getDescription());
    }

    @Test
    @Order(Integer.MAX_VALUE - 2)
    void createSimulationMakesTheSimulationWithItsRuns() throws Exception
    {
        // Simulation mode is shown before the workspace opens, so the mode takes up the workspace
        // while it is showing.
        SwingUtilities.invokeAndWait(() -> frame.setMode(frame.getModeByName("Simulation")));
        openWorkspace();
        ClientWorkspace ws = ClientApp.Workspace();
        ModelAlt alt = new ModelAlt();
        alt.setName("Base");
        assertTrue(ws.saveManagerAs(null, alt, ws.newRemoteFileID(ws.getManagerIdentifier("alts", ModelAlt.class.getName(), "Base", "alt"))));

        // the workspace opened while the mode shows: its create button is on
        AbstractButton create = button(frame, "Create Simulation");
        assertTrue(create.isEnabled());
        SwingUtilities.invokeLater(create::doClick);
        CreateSimulationDialog dialog = (CreateSimulationDialog)waitFor(w -> w instanceof CreateSimulationDialog);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = fields(dialog, new ArrayList<JTextField>());
            // Field 0 takes the name; field 1 keeps what the dialog put there.
            fields.get(0).setText("Flood 2000");
            // lookback, start and end: a date field and a time field each
            fields.get(2).setText("01JAN2000");
            fields.get(3).setText("0000");
            fields.get(4).setText("02JAN2000");
            fields.get(5).setText("0000");
            fields.get(6).setText("05JAN2000");
            fields.get(7).setText("0000");
            JList runs = find(dialog, JList.class, l -> true);
            runs.setSelectedValue("Base", false);
            button(dialog, "OK").doClick();
        });
        JTree tree = find(frame, JTree.class, t -> true);
        waitUntil(() -> "Flood 2000".equals(tree.getModel().getRoot().toString())
                && tree.getModel().getChildCount(tree.getModel().getRoot()) == 1);
        assertEquals("Base", tree.getModel().getChild(tree.getModel().getRoot(), 0).toString());
        assertEquals("Flood 2000", find(frame, JComboBox.class, c -> c.getItemCount() > 0).getSelectedItem().toString());
        // The start, given as 0000 of its day, is stored as 2400 of the day before, and the
        // selected run is stored as a string item.
        File file = new File(ws.getWorkspacePath(), "simulations/Flood_2000.simperiod");
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text.contains("_startDate=01Jan2000 2400") && text.contains("item=java.lang.String=Base"), text);

        // a server started again hands out the simulation with its file, so its runs are read again
        // (the workspace lists the simulation after the creating task has shown it: wait for it)
        SimulationPeriod[] read = new SimulationPeriod[1];
        // A new HecRmiWorkspaceImpl reads the managers through the file manager from the
        // workspace's main config file. Until the simulation is listed and loads, any exception
        // counts as not yet and waitUntil retries.
        waitUntil(() -> {
            try {
                ManagerProxyList managers = new HecRmiWorkspaceImpl(app.getAppServer().getFileManager(),
                        ws.getWorkspaceConfigFile(ClientWorkspace.MAIN)).getManagers();
                for (Object p : managers)
                    if ("Flood 2000".equals(((ManagerProxy)p).getName()))
                        read[0] = (SimulationPeriod)((ManagerProxy)p).loadManager(null, null);
            } catch (Exception e) {
                return false;
            }
            return read[0] != null;
        });
        assertEquals(1, read[0].getSimulationRuns().size());
    }

    @Test
    @Order(Integer.MAX_VALUE - 1)
    void theStudyListSavedWithFileSaveIsReadByARestartedServer() throws Exception
    {
        // A second workspace in its own temporary folder, made on the server and then opened by
        // the client.
        File wkspFile = new File(Files.createTempDirectory("mapvue-study").toFile(), "Delta/Delta.wksp");
        Identifier id = new Identifier(wkspFile.getPath());
        id.setName("Delta");
        app.getAppServer().newWorkspace("Delta", id, null, 0, 0);
        SwingUtilities.invokeAndWait(() -> app.openWorkspace(id));
        // the watershed mode makes the workspace's study
        SwingUtilities.invokeAndWait(() -> frame.setMode(frame.getModeByName("Watershed")));
        SwingUtilities.invokeAndWait(menuItem("File", "Save")::doClick);

        // a server started again reads the study list from the workspace's files
        HecRmiWorkspaceImpl restarted = new HecRmiWorkspaceImpl(app.getAppServer().getFileManager(), wkspFile.getPath());
        Object[] studies = restarted.getDataList().getDataList(Study.class.getName()).getObjects();
        assertEquals(1, studies.length);
        assertEquals("Delta", ((Study)studies[0]).getName());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void fileExitLogsTheUserOut() throws Exception
    {
        RmiLogin login = (RmiLogin)RmiLookup.lookup(url + RmiLogin.LOGINSERVER_NAME);
        assertTrue(login.isLoggedIn("alice"));
        // the window's close ends the program: the test keeps its JVM
        for (WindowListener l : frame.getWindowListeners())
            if (l.getClass().getName().equals("hec.client.HecClientFrameWindowListener"))
                frame.removeWindowListener(l);
        SwingUtilities.invokeAndWait(menuItem("File", "Exit")::doClick);
        // After Exit the user no longer counts as logged in, although the direct login made at
        // startup was never ended.
        assertTrue(!login.isLoggedIn("alice"));
    }
}
