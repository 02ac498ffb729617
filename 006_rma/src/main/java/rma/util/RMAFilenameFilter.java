package rma.util;

import java.io.File;
import java.util.Vector;

/**
 * A file filter by extension, for file choosers (its description names the
 * files) and for File.listFiles. Directories pass unless turned off.
 */
public class RMAFilenameFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter {

    private final Vector _extensions = new Vector();
    private String _description;
    private boolean _acceptDirectories = true;

    public RMAFilenameFilter() {
        this((String) null, "");
    }

    /**
     * @param extension the extension without the dot ("txt"), or null for none
     */
    public RMAFilenameFilter(String extension, String description) {
        if (extension != null) {
            addExtension(extension);
        }
        _description = description;
    }

    public RMAFilenameFilter(String[] extensions, String description) {
        for (int i = 0; extensions != null && i < extensions.length; i++) {
            addExtension(extensions[i]);
        }
        _description = description;
    }

    /**
     * Adds an extension; a leading "*." or "." is dropped and case is ignored.
     */
    public void addExtension(String extension) {
        String ext = extension.trim();
        if (ext.startsWith("*")) {
            ext = ext.substring(1);
        }
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        ext = ext.toLowerCase();
        if (!_extensions.contains(ext)) {
            _extensions.addElement(ext);
        }
    }

    /**
     * Replaces the extensions by this one.
     */
    public void setExtension(String extension) {
        _extensions.removeAllElements();
        addExtension(extension);
    }

    public String[] getExtensions() {
        String[] exts = new String[_extensions.size()];
        _extensions.copyInto(exts);
        return exts;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public String getDescription() {
        return _description;
    }

    public void setAcceptDirectories(boolean accept) {
        _acceptDirectories = accept;
    }

    public boolean accept(File f) {
        if (f == null) {
            return false;
        }
        if (f.isDirectory()) {
            return _acceptDirectories;
        }
        String name = f.getName().toLowerCase();
        int idx = name.lastIndexOf('.');
        if (idx < 0) {
            return false;
        }
        return _extensions.contains(name.substring(idx + 1));
    }

    public String toString() {
        return getDescription();
    }
}
