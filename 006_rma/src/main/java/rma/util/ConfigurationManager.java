package rma.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The program's settings: strings read from a properties file on the class
 * path and put by the program, looked up by key.
 */
public class ConfigurationManager {

    private static final Properties _props = new Properties();
    private static String _helpFile;

    private ConfigurationManager() {
    }

    /**
     * Loads the properties file found at the class path folder.
     *
     * @param folder the class path folder ("hec/dssgui/")
     * @param propertiesFile the file of settings in that folder
     * @param helpFile the help map file in that folder
     * @return false when the properties cannot be read
     */
    public static boolean initialize(String folder, String propertiesFile, String helpFile) {
        _helpFile = folder + helpFile;
        InputStream in = ConfigurationManager.class.getClassLoader().getResourceAsStream(folder + propertiesFile);
        if (in == null) {
            return false;
        }
        try {
            synchronized (_props) {
                _props.load(in);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /** the class path name of the help map given to initialize */
    public static String getHelpFile() {
        return _helpFile;
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        synchronized (_props) {
            return _props.getProperty(key, defaultValue);
        }
    }

    public static void putString(String key, String value) {
        synchronized (_props) {
            _props.setProperty(key, value);
        }
    }

    /** true only for a "true" value, case ignored */
    public static boolean getBoolean(String key) {
        return Boolean.valueOf(getString(key, "false").trim()).booleanValue();
    }
}
