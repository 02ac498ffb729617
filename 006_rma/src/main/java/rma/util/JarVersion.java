package rma.util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

/**
 * The versions of the jar files on the class path, read from their
 * manifests, so that a client and a server can see whether they match.
 */
public class JarVersion {

    /** when this system property is set, jars are not compared */
    public static final String NO_JAR_CHECK_PROP = "rma.noJarCheck";

    private final Hashtable _jars = new Hashtable();
    private final boolean _client;

    /**
     * @param client true on the client side, false on a server; both read the
     * jars on this program's class path
     */
    public JarVersion(boolean client) {
        _client = client;
        StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path", ""), File.pathSeparator);
        while (st.hasMoreTokens()) {
            String path = st.nextToken();
            if (!path.toLowerCase().endsWith(".jar")) {
                continue;
            }
            File f = new File(path);
            JarInfo info = parseManifestInZipFile(f, new JarInfo(f.getName(), path, "", ""));
            if (info != null) {
                _jars.put(info.jarName, info);
            }
        }
    }

    public boolean isClient() {
        return _client;
    }

    /** the jars by file name */
    public Hashtable getJarsList() {
        return _jars;
    }

    /**
     * Fills the version (Implementation-Version, else Specification-Version,
     * else "unknown") and the date (of the manifest entry) of the jar; null
     * when the file cannot be read as a jar.
     */
    public static JarInfo parseManifestInZipFile(File file, JarInfo info) {
        if (file == null || !file.isFile()) {
            return null;
        }
        JarFile jar = null;
        try {
            jar = new JarFile(file);
            Manifest mf = jar.getManifest();
            String version = null;
            if (mf != null) {
                Attributes a = mf.getMainAttributes();
                version = a.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
                if (version == null) {
                    version = a.getValue(Attributes.Name.SPECIFICATION_VERSION);
                }
            }
            info.jarVersion = version == null ? "unknown" : version;
            ZipEntry entry = jar.getEntry(JarFile.MANIFEST_NAME);
            long time = entry != null ? entry.getTime() : file.lastModified();
            info.jarDate = new SimpleDateFormat("ddMMMyyyy HH:mm").format(new Date(time));
            return info;
        } catch (IOException e) {
            return null;
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
