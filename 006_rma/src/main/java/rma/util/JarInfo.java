/*
 * Holds four strings describing one jar file; the fields are public, so readers such as a manifest
 * parser can fill them after construction.
 */
package rma.util;

/**
 * The name, path, version and date of a jar file.
 */
public class JarInfo implements java.io.Serializable {

    public String jarName;
    public String jarPath;
    public String jarVersion;
    public String jarDate;

    public JarInfo(String jarName, String jarPath, String jarVersion, String jarDate) {
        this.jarName = jarName;
        this.jarPath = jarPath;
        this.jarVersion = jarVersion;
        this.jarDate = jarDate;
    }

    /**
     * Gives "name:version date"; the path is left out.
     */
    public String toString() {
        return jarName + ":" + jarVersion + " " + jarDate;
    }
}
