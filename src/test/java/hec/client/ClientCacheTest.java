/*
 * Starts an RMI file manager server on a free local port through ServerStarter, looks it up, and
 * drives two ClientCache instances against one server folder. It then checks locking and deletion
 * directly on the file manager. Both remote objects are unexported in a finally block.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.rmi.RmiLookup;
import hec.server.PortableRmiObject;
import hec.server.RMIServer;
import hec.server.RmiServerStarterImpl;
import hec.server.ServerStarter;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * A client uploads a workspace file to the server's file manager and another client downloads
 * the server folder into its cache; a write lock keeps the file from being deleted.
 */
class ClientCacheTest
{
    /**
     * Builds a FileLock of the given type owned by the given user.
     */
    private static FileLock lock(String user, int type)
    {
        FileLock lock = new FileLock(type);
        lock.setUser(user);
        return lock;
    }

    @Test
    void filesGoUpToTheServerAndComeBackDownIntoAnotherCache() throws Exception
    {
        // Three separate temporary folders: the server root and one local cache for each client.
        File server = Files.createTempDirectory("cache-server").toFile();
        File local = Files.createTempDirectory("cache-alice").toFile();
        File other = Files.createTempDirectory("cache-bob").toFile();
        File wksp = new File(local, "Muskingum.wksp");
        Files.write(wksp.toPath(), "Name=Muskingum\n".getBytes(StandardCharsets.UTF_8));

        int port;
        // Port 0 asks the system for a free port. The socket is closed at once so the RMI server
        // can bind that port.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        // Maps the RmiFileManagerImpl class to the file manager name. This property and the RMI
        // port are set before the starter is created.
        System.setProperty("serverStarter.servers", "hec.server.RmiFileManagerImpl=" + RmiFileManager.FILEMANAGER_NAME);
        RMIServer.setRmiPort(port);
        ServerStarter starter = new ServerStarter();
        RmiServerStarterImpl impl = (RmiServerStarterImpl)starter.getServer();
        try
        {
            RmiFileManager fm = (RmiFileManager)RmiLookup.lookup("//localhost:" + port + "/" + RmiFileManager.FILEMANAGER_NAME);
            ClientCache alice = new ClientCache(fm, "alice", server.getPath(), local.getPath());
            // The first upload sends one file. Uploading the unchanged file again sends none.
            assertEquals(1, alice.upload(new File[] {wksp}, "Muskingum", false));
            assertEquals(0, alice.upload(new File[] {wksp}, "Muskingum", false));

            ClientCache bob = new ClientCache(fm, "bob", server.getPath(), other.getPath());
            // The download places the file under a folder named after the upload's name,
            // Muskingum.
            assertEquals(1, bob.downloadAll(true));
            File copy = new File(other, "Muskingum" + File.separator + "Muskingum.wksp");
            assertEquals("Name=Muskingum\n", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

            Identifier id = new Identifier(new File(server, "Muskingum" + File.separator + "Muskingum.wksp").getPath());
            // Alice's write lock blocks Bob's read lock and names her as the editor. Delete
            // returns false until unlockAll releases her locks.
            assertTrue(fm.lockFile(id, lock("alice", FileLock.WRITE_LOCK)));
            assertFalse(fm.lockFile(id, lock("bob", FileLock.READ_LOCK)));
            assertEquals("alice", fm.getEditLockedBy(id));
            assertFalse(fm.deleteFile(id.getPath()));
            fm.unlockAll("alice");
            assertTrue(fm.deleteFile(id.getPath()));
        }
        finally
        {
            // The started file manager is unexported before the starter itself.
            PortableRmiObject.unexportObject(impl.getStartedServer(RmiFileManager.FILEMANAGER_NAME), true);
            PortableRmiObject.unexportObject(impl, true);
        }
    }
}
