/*
 * Loads user type definitions, each a name plus a list of permission and action pairs, once at
 * construction and then answers lookups by name. The constructor calls readFile, which opens the
 * usertypes resource from the classpath or, failing that, the file under the base directory.
 * readFile splits the text into entries at each UserType line and hands every line to parseLine to
 * fill the current entry. Finished entries collect in a shared Vector that getUserType searches
 * and getEntries copies.
 */
package hec.security;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * UserTypeRegistry reads the usertypes
 * file that defines user types and their permissions
 */
public class UserTypeRegistry {

    static final String COLON = ":";
    static final String COMMA = ",";
    static final String HASH = "#";
    static final String USER_TYPE_KEYWORD = "UserType";
    public static final String USERTYPE_FILENAME = "usertypes";
    public static final String OUSERTYPE_FILENAME = "ousertypes";
    private String baseDirectory;
    private String usertypesPath, ousertypesPath;
    /**
     * Filled only by readFile, in file order. A name that appears twice gives two entries, and
     * lookups see the first.
     */
    private Vector entries = new Vector();

    public UserTypeRegistry(String baseDir) {
        if (baseDir == null) {
            throw new NullPointerException("Base directory can not be null");
        }
        baseDirectory = baseDir;
        usertypesPath = baseDirectory + "/" + USERTYPE_FILENAME;
        ousertypesPath = baseDirectory + "/" + OUSERTYPE_FILENAME;

        // read in data from the classpath, falling back to the file in the base directory
        readFile(USERTYPE_FILENAME);
    }

    /**
     * Builds a probe entry carrying only the name and lets Vector.indexOf find a match through
     * UserTypeEntry's equals, so the lookup rule is whatever that equals compares. Returns null
     * for a null name or when nothing matches.
     */
    public UserTypeEntry getUserType(String type) {
        if (type == null) {
            return null;
        }
        UserTypeEntry ute = new UserTypeEntry();
        ute.setName(type);
        int index = entries.indexOf(ute);
        if (index > -1) {
            UserTypeEntry entry = (UserTypeEntry) entries.get(index);
            return entry;

        }
        return null;
    }

    private synchronized void readFile(String filename) {
        BufferedReader reader = null;
        try {
            // Resource path for the system class loader; for usertypes this is hec/usertypes.
            String cludge = "hec/" + filename;
            System.out.println("Trying UserType file " + cludge);

            String diskPath = baseDirectory + "/" + filename;
            try {
                // When the resource is absent this stream is null, so constructing the reader
                // throws and the catch below falls back to the file on disk.
                InputStream is = ClassLoader.getSystemResourceAsStream(cludge);
                reader = new BufferedReader(new InputStreamReader(is));
            } catch (Exception e) {
                System.out.println("Trying UserType file " + diskPath);
                reader = new BufferedReader(new FileReader(diskPath));
            }
            if (reader == null) {
                System.out.println("Failed to find userType file at resourcePath " + cludge + " or on harddrive at" + filename);
                throw new FileNotFoundException("Failed to find userType file at resourcePath " + cludge + " or on harddrive at" + filename);
            }
            String line;
            UserTypeEntry ute = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Lines are trimmed first, so an indented # still marks a comment line.
                if(line.startsWith(HASH)){
                    continue;
                }
                // A UserType line starts a new entry, and the lines after it up to the next
                // UserType line add permissions to that entry.
                if (line.startsWith(USER_TYPE_KEYWORD)) {
                    // end last one
                    if (ute != null) {
                        ute.close();
                        entries.add(ute);
                    }
                    ute = new UserTypeEntry();
                }
                parseLine(ute, line);
            }
            // end last one
            if (ute != null) {
                ute.close();
                entries.add(ute);
            }
        } catch (Exception ex) {
            System.out.println("readFile: error reading " + filename + " Error " + ex);
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Splits on colons. For example, UserType:admin:dss,read:dss,write gives the name admin and
     * two permissions: dss with action read and dss with action write.
     */
    private void parseLine(UserTypeEntry ute, String line) {
        if(line.length() == 0){
            return;
        }
        StringTokenizer st = new StringTokenizer(line, UserTypeRegistry.COLON);
        if (line.startsWith(UserTypeRegistry.USER_TYPE_KEYWORD)) {
            st.nextToken();
            if (st.hasMoreTokens()) {
                ute.setName(st.nextToken());
            }
        }
        // remaining tokens are "permission,action" pairs
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            int index = token.indexOf(UserTypeRegistry.COMMA);
            // Rejects a token with no comma (index -1) or with nothing before the comma (index 0).
            // Only the first comma splits, so a,b,c gives permission a with action b,c.
            if (index < 1) {
                System.out.println("invalid user type permission entry " + token + " for " + ute.getName());
                continue;
            }
            ApplicationPermission ap = new ApplicationPermission(token.substring(0, index));
            ap.setAction(token.substring(index + 1));
            ute.addPermission(ap);
        }
    }

    public Vector getEntries() {
        // Vector.clone is shallow: callers get their own list but share the entry objects with the
        // registry.
        return (Vector) entries.clone();
    }
}
