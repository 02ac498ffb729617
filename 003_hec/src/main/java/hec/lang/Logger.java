/*
 * Keeps a static table from debug flag names to integer levels and prints console messages only
 * when a flag's level is high enough. At class loading it looks for logger.properties under the
 * properties.path system property if that directory exists, otherwise under
 * CWMS_HOME/config/properties, otherwise under a relative config/properties. load then seeds each
 * String constant of LoggingConstants other than DEFAULT_PROP_FILE at level 5 and lays the file's
 * entries over them. A message prints only when the flag's level is strictly above the method's
 * threshold: 10 for log, 9 for debug and 3 for warn. save writes back only the levels that differ
 * from 5.
 */
package hec.lang;

import hec.io.LogPrintStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import rma.util.RMAIO;

/**
 * this static class is for debug purposes. Levels of debugging are set by
 * constants and the levels are configured in a properties file that is read at runtime.
 * 
 * @see LoggingConstants
 */
public class Logger implements LoggingConstants {

    private static LogPrintStream logStream = null;
    private static Hashtable<Object, Integer> logLevels = new Hashtable<Object, Integer>();
    private static String propertiesFile = null;

    static {
        String propDir = "";
        boolean override = false;
        String path = System.getProperty("properties.path", null);
        if (path != null) {
            // Drops the first three characters, the '..' and one separator, so '../props' becomes
            // 'props', which is then resolved against the working directory.
            if (path.startsWith("..")) {
                path = path.substring(3);
            }
            File dir = new File(path);
            String absPath = dir.getAbsolutePath();
            dir = new File(absPath);
            if (dir.exists()) {
                propDir = absPath + "/";
                override = true;
            }
        }
        if (!override) {
            propDir = System.getProperty("CWMS_HOME");
            if (propDir != null) {
                // Adds the subdirectory with or without a leading slash, so CWMS_HOME gives
                // exactly one separator whether or not it already ends in '/'.
                if (propDir.endsWith("/")) {
                    propDir += "config/properties/";
                } else {
                    propDir += "/config/properties/";
                }
            } else {
                propDir = "config/properties/";
            }
        }
        propDir = propDir.concat("logger.properties");
        load(propDir);
    }

    public static void init() {
    }

    // Populate hash table with keys from file
    public static void load(String propFile) {
        Properties prop = new Properties();
        // Clearing first means a reload discards flags set earlier with setDebugFlag.
        // propertiesFile is recorded before the read is tried, so save can still write to this
        // path even when the file is missing.
        logLevels.clear();
        propertiesFile = propFile;
        // Get all the defaults from the interface file
        Field[] fields = LoggingConstants.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                if (!fields[i].getType().getName().equals("java.lang.String"))
                    continue;
                if (fields[i].getName().equals("DEFAULT_PROP_FILE"))
                    continue;
                Object value = fields[i].get(null);
                // The key is the constant's value, not its field name, so two constants with equal
                // values share one entry, and the first one found keeps it.
                if (logLevels.get(value) == null) {
                    logLevels.put(value, new Integer(5));
                }
            } catch (Exception e) {
            }
        }
        try {
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(propFile))) {
                prop.load(in);
            }
            System.out.println("Loaded debug logging properties file: " + propFile);
        } catch (Exception e) {
            // The seeded defaults stay at 5 here. That passes canWarn (5 > 3) but fails canDebug
            // and canLog.
            System.out.println("Debug off; no logging properties file: " + propFile);
            return;
        }
        Enumeration<?> e = prop.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            Object val = prop.get(key);
            Integer lval = new Integer(RMAIO.parseInt(val.toString(), 0));
            logLevels.put(key, lval);
        }
    }

    public static synchronized void save() {
        if (propertiesFile == null) {
            return;
        }
        Iterator<Object> eKeys = logLevels.keySet().iterator();
        Properties prop = new Properties();

        while (eKeys.hasNext()) {
            Object key = eKeys.next();
            Integer lval = logLevels.get(key);
            if (lval == null) {
                continue;
            }
            // Level 5 is the seeded default, so it is skipped. A flag set back to 5 therefore
            // disappears from the saved file.
            if (lval.intValue() == 5) {
                continue;
            }
            prop.setProperty(String.valueOf(key), String.valueOf(lval));
        }
        try {
            System.out.println("Saving debug logging properties file: " + propertiesFile);
            try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(propertiesFile))) {
                prop.store(out, "Logging Properties file");
            }
        } catch (Exception e) {
            System.out.println("Error saving debug logging properties file " + propertiesFile + " Error:" + e);
        }
    }

    private Logger() {
    }

    public static boolean checkFlag(String flag, int debugLevel) {
        if (flag == null)
            return false;
        Object obj = logLevels.get(flag);

        if (obj == null)
            return false;
        if (obj instanceof Integer) {
            // The comparison is strict: a level of 10 passes canDebug (10 > 9) but fails canLog
            // (10 > 10 is false).
            return (((Integer) obj).intValue() > debugLevel);
        }
        else
            return false;
    }

    public static boolean canLog(String flag) {
        return checkFlag(flag, 10);
    }

    public static boolean canDebug(String flag) {
        return checkFlag(flag, 9);
    }

    public static boolean canWarn(String flag) {
        return checkFlag(flag, 3);
    }

    public static void log(String flag, String msg) {
        if (Logger.canLog(flag)) {
            System.out.println(msg);
        }
    }

    public static void debug(String flag, String msg) {
        if (Logger.canDebug(flag)) {
            System.out.println("[DEBUG]" + msg);
        }
    }

    public static void warn(String flag, String msg) {
        if (Logger.canWarn(flag)) {
            System.out.println("{WARNING]" + msg);
        }
    }

    public static Hashtable<Object, Integer> getLogTable() {
        // Hands back a shallow copy, so callers can iterate or change it without touching the live
        // table.
        Hashtable<Object, Integer> clone =  (Hashtable<Object, Integer>)logLevels.clone();
        return clone;
      }

      public static int getDebugLevel(String flag) {
        // -1 stands for both a null flag and a flag that has no entry.
        if (flag == null) return -1;
        Integer key = logLevels.get(flag);
        if (key == null) return -1;
        return key.intValue();
      }

      public static void setDebugFlag(String flag, int level) {
        if (flag == null) return;
        // Takes effect for the checks at once, but reaches the file only when save is called.
        logLevels.put(flag, new Integer(level));
      }

}
