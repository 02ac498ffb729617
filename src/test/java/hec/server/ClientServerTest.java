/*
 * Starts the login, application, monitoring and file manager servers once, through ServerStarter,
 * on a free local port set up by system properties. Clients then reach them over RMI. All tests
 * share these servers and their login state, so each test logs out the users it logs in, and the
 * lockout test uses its own user. The test data is a temporary password file and a watershed
 * folder holding one workspace.
 */
package hec.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiMonitoringServer;
import hec.csinterface.RmiWorkspace;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.Action;
import hec.lang.HecSerializableException;
import hec.rmi.RmiLookup;
import hec.rmi.client.LoginCallbackImpl;
import hec.security.CryptoUtil;
import hec.security.PasswordEncryptor;
import hec.security.UserProfile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server starter brings up the login and application servers on this machine; a client
 * logs in and lists the watersheds of a location.
 */
class ClientServerTest
{
    /**
     * Shared by all tests and by the teardown, which unexports each started server.
     */
    private static ServerStarter starter;
    private static String url;
    private static File location;

    @BeforeAll
    static void startServers() throws Exception
    {
        File base = Files.createTempDirectory("cs-login").toFile();
        location = Files.createTempDirectory("cs-watersheds").toFile();
        // Each password line holds the user id, encrypted password, full name, user type and a
        // flag, separated by colons.
        write(new File(base, LoginServer.PASSWORD_FILENAME), "alice:"
                + PasswordEncryptor.getEncryptedPassword("alice", "secret") + ":Alice A:User:false\n"
                + "bob:" + PasswordEncryptor.getEncryptedPassword("bob", "pw") + ":Bob B:User:false\n");
        File wksp = new File(location, "Muskingum");
        wksp.mkdirs();
        write(new File(wksp, "Muskingum.wksp"), "Name=Muskingum\nDescription=Upper basin\n");
        // A folder with no .wksp file, which the workspace listing leaves out.
        new File(location, "notAWorkspace").mkdirs();

        // Binding port 0 gets a free port from the system; the socket is closed again so the RMI
        // registry can bind that port.
        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        // The servers read these properties when they start, so they are set before ServerStarter
        // is created.
        System.setProperty("login.baseDirectory", base.getPath());
        System.setProperty("monitoring.captureFile", new File(base, "capture.txt").getPath());
        // Two bad passwords lock an account, which the lockout test relies on.
        System.setProperty("login.maxInvalidAttempts", "2");
        System.setProperty("rmiApp.watershedLocations", location.getPath());
        // Pairs of class name and binding name, separated by semicolons, choose which servers
        // start.
        System.setProperty("serverStarter.servers", "hec.server.LoginServer=LoginServer;hec.server.RmiAppImpl=RmiApp;hec.server.MonitoringServer=MonitoringServer;hec.server.RmiFileManagerImpl=FileManager");
        RMIServer.setRmiPort(new String[] {"-port", Integer.toString(port)});
        starter = new ServerStarter();
        url = "//localhost:" + port + "/";
    }

    private static void write(File f, String text) throws IOException
    {
        try (FileWriter w = new FileWriter(f))
        {
            w.write(text);
        }
    }

    @AfterAll
    static void stopServers() throws Exception
    {
        // Unexports each started server and then the starter itself.
        RmiServerStarterImpl impl = (RmiServerStarterImpl)starter.getServer();
        PortableRmiObject.unexportObject(impl.getStartedServer("LoginServer"), true);
        PortableRmiObject.unexportObject(impl.getStartedServer("RmiApp"), true);
        PortableRmiObject.unexportObject(impl.getStartedServer("MonitoringServer"), true);
        PortableRmiObject.unexportObject(impl.getStartedServer("FileManager"), true);
        PortableRmiObject.unexportObject(impl, true);
    }

    /**
     * Encrypts the user and password with the server's public key before sending them; the last
     * argument is the client's address.
     */
    private static UserProfile login(RmiLogin server, String user, String password) throws Exception
    {
        PublicKey key = server.getPublicKey();
        return server.login(CryptoUtil.encrypt(user.getBytes(StandardCharsets.UTF_8), key),
                CryptoUtil.encrypt(password.getBytes(StandardCharsets.UTF_8), key), url + "client");
    }

    @Test
    void clientLogsInAndListsWorkspaces() throws Exception
    {
        RmiLogin loginServer = (RmiLogin)RmiLookup.lookup(url + RmiLogin.LOGINSERVER_NAME);
        UserProfile profile = login(loginServer, "alice", "secret");
        assertNotNull(profile);
        assertEquals("alice", profile.getUserId());
        assertEquals("Alice A", profile.getFullName());
        assertEquals("User", profile.getUserType());
        // Alice's first permission set grants level 3 for the server tab.
        assertEquals(3, profile.getPermissions()[0].getLevel("ServerAdmin.serverTab"));
        assertTrue(loginServer.isLoggedIn("alice"));

        RmiApp app = (RmiApp)RmiLookup.lookup(url + "RmiApp");
        Vector locations = app.getWatershedLocations(true);
        assertEquals(1, locations.size());
        Vector workspaces = app.getWorkspaces("alice", location.getPath());
        assertEquals(1, workspaces.size());
        Identifier id = (Identifier)workspaces.get(0);
        assertEquals("Muskingum", id.getName());
        assertEquals("Upper basin", id.getDescription());

        RmiWorkspace wksp = app.openWorkspace(id.getName(), id, null, null);
        assertEquals("Muskingum", wksp.getName());
        assertTrue(wksp.addUser("alice"));
        // One workspace file matches *.wksp for alice.
        assertEquals(1, wksp.getRemoteFileIDList("alice", "*.wksp", "").size());
        wksp.closeWorkspace("alice");
        // Closing the workspace for its only user leaves it with no users.
        assertTrue(wksp.getUsers().isEmpty());

        assertTrue(loginServer.logout("alice", profile.getPassword()));
        assertTrue(!loginServer.isLoggedIn("alice"));
    }

    @Test
    void aWorkspaceDescriptionOfTwoLinesSurvivesAReopen() throws Exception
    {
        File wksp = new File(Files.createTempDirectory("cs-description").toFile(), "Scioto.wksp");
        // One workspace object writes the description and a new object reads it from the file, so
        // the line break must survive the file format.
        new RmiWorkspaceImpl(null, wksp.getPath()).setDescription("alice", "Upper basin\nbelow the dam");
        assertEquals("Upper basin\nbelow the dam", new RmiWorkspaceImpl(null, wksp.getPath()).getDescription());
    }

    @Test
    void wrongPasswordsLockTheAccountAndUnknownUsersAreRecorded() throws Exception
    {
        RmiLogin loginServer = (RmiLogin)RmiLookup.lookup(url + RmiLogin.LOGINSERVER_NAME);
        // Each wrong password returns null; the second one reaches the limit of two and locks bob.
        assertNull(login(loginServer, "bob", "wrong"));
        assertNull(login(loginServer, "bob", "wrong"));
        assertTrue(loginServer.getLockedUsers().contains("bob"));
        // Once bob is locked, even the right password is refused with an exception.
        assertThrows(HecSerializableException.class, () -> login(loginServer, "bob", "pw"));

        // An unknown user also gets null and is added to the unknown login history.
        assertNull(login(loginServer, "mallory", "x"));
        assertEquals("mallory", ((UnknownUserItem)loginServer.getUnknownLoginHistory().get(0)).getUserName());
    }

    @Test
    void monitoringServerCapturesTheOtherServers() throws Exception
    {
        RmiMonitoringServer monitor = (RmiMonitoringServer)RmiLookup.lookup(url + RmiMonitoringServer.MONITORING_SERVER_NAME);
        // A name with no running server still gets its own section, which holds a not reachable
        // line.
        HecFile capture = monitor.generateCaptureFile(Arrays.asList("RmiApp", "NoSuchServer"));
        String text = new String(Files.readAllBytes(new File(capture.getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("== RmiApp\nRmiApp started"));
        assertTrue(text.contains("== NoSuchServer\nnot reachable"));
    }

    /**
     * Filled by RecordingAction; a copy-on-write list lets adds and reads come from different
     * threads without locking.
     */
    static final List<Object> POSTED = new CopyOnWriteArrayList<Object>();

    static class RecordingAction implements Action
    {
        public void performAction(Object userData)
        {
            POSTED.add(userData);
        }
    }

    @Test
    void serverActionsReachTheLoggedInClientUntilItsCallbackIsUnbound() throws Exception
    {
        RmiLogin loginServer = (RmiLogin)RmiLookup.lookup(url + RmiLogin.LOGINSERVER_NAME);
        UserProfile profile = login(loginServer, "alice", "secret");
        // The callback is exported on the same RMI port the servers use.
        LoginCallbackImpl callback = new LoginCallbackImpl("localhost", RMIServer.port);
        assertTrue(loginServer.registerCallback("alice", callback));

        loginServer.postAction("notice", new RecordingAction(), "flood warning");
        // The action has already run by the time postAction returns.
        assertEquals(Arrays.asList("flood warning"), POSTED);

        callback.unbind();
        // After unbind the server no longer reaches the callback, so the second action is not
        // recorded.
        loginServer.postAction("notice", new RecordingAction(), "too late");
        assertEquals(1, POSTED.size());
        assertTrue(loginServer.logout("alice", profile.getPassword()));
    }
}
