package hec.gui;

import hec.io.FileManagerImpl;
import hec.io.HecFile;
import hec.util.XMLUtilities;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

import rma.util.ConfigurationManager;

/**
 * Static methods to load help from an XML file into the configuration
 * manager.
 * 
 * <p>
 * This class contains all static methods
 */
public class HelpLoader {

    /**
     * There is no reason to make an instsance of this class, so this
     * constructor is private
     */
    private HelpLoader() {
        super();
    }

    /**
     * This method loads help properties into the ConfigurationManager.
     * 
     * @param fileName
     *            the configuration file to load
     * @return true if the load was successful; false otherwise
     */
    public static boolean loadHelp(String fileName) {
        // Get a handle to the help file
        HecFile file = FileManagerImpl.getFileManager().getFile(fileName, false);
        Document doc = null;

        // Try to load the document from the file system
        if (file.exists()) {
            // A file on disk is preferred over a classpath resource of the same name.
            doc = XMLUtilities.loadDocument(file);
        }
        else {
            // Try to load the file from the classpath
            InputStream inStream = HelpLoader.class.getClassLoader().getResourceAsStream(fileName);
            if (inStream != null) {
                // Decodes with the platform default charset. The stream is never closed here.
                InputStreamReader inReader = new InputStreamReader(inStream);
                BufferedReader reader = new BufferedReader(inReader);
                doc = XMLUtilities.loadDocument(reader);
            }
        }

        // Returns false only when no document could be loaded; a document with no Help entries
        // still returns true.
        if (doc == null) {
            return false;
        }

        Element root = doc.getRootElement();
        List list = root.getChildren();

        for (int i = 0; i < list.size(); i++) {
            Element el = (Element) list.get(i);
            String name = el.getName();
            // Element names are matched case-insensitively. Entries missing key or value are
            // skipped, and a later duplicate key overwrites the earlier one.
            if ("Help".equalsIgnoreCase(name)) {
                String key = el.getAttributeValue("key");
                if (key != null) {
                    String value = el.getAttributeValue("value");
                    if (value != null) {
                        ConfigurationManager.putString(key, value);
                    }
                }
            }
        }

        return true;
    }

} // end of public class HelpLoader
