package hms.util;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.project.BasinRef;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.ComponentType;
import hms.model.data.DataIdentifierSet;
import hms.model.met.MeteorologyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File name, path and time helpers, and the reader of the keyword files that hold the project:
 * blocks of "Key: value" lines, each block closed by an "End:" line. Blanks are stripped from the
 * keys on reading, so "Canopy Storage: 0.5" gives the key "CanopyStorage".
 */
public class NameUtil {

  /** Extensions of the files that make up one shapefile. */
  private static final String[] SHAPE_EXTENSIONS = {"shp", "shx", "dbf", "prj", "sbn", "sbx"};

  private NameUtil() {
  }

  // ------------------------------------------------------------------ keyword files

  /**
   * Reads the next block of records, up to its "End:" line, into <code>records</code>, which is
   * cleared first. Blank lines are skipped; the "End:" line is kept as the block's last record,
   * as the readers that finish a block at it expect.
   *
   * @param reader     the open keyword file
   * @param records    receives one <code>ParameterRecord</code> per line
   * @param lowerCase  true to store the keys in lower case
   * @param keepBlanks true to keep the blanks inside the keys
   * @return the number of records read; 0 at the end of the file
   */
  public static int readRecords(BufferedReader reader, List records, boolean lowerCase,
      boolean keepBlanks) {
    records.clear();
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.trim().length() == 0)
          continue;
        String key;
        String value;
        int colon = line.indexOf(':');
        if (colon < 0) {
          key = line.trim();
          value = "";
        } else {
          key = line.substring(0, colon).trim();
          value = line.substring(colon + 1).trim();
        }
        if (!keepBlanks)
          key = removeBlanks(key);
        if (lowerCase)
          key = key.toLowerCase();
        records.add(new ParameterRecord(key, value));
        if (key.equalsIgnoreCase("End"))
          break;
      }
    } catch (IOException e) {
      // A read failure ends the block with the records read so far.
    }
    return records.size();
  }

  public static int readRecord(BufferedReader reader, List records, boolean lowerCase,
      boolean keepBlanks) {
    return readRecords(reader, records, lowerCase, keepBlanks);
  }

  public static int readRecordBlock(BufferedReader reader, List records, boolean lowerCase,
      boolean keepBlanks) {
    return readRecords(reader, records, lowerCase, keepBlanks);
  }

  public static int readBlock(BufferedReader reader, List records, boolean lowerCase,
      boolean keepBlanks) {
    return readRecords(reader, records, lowerCase, keepBlanks);
  }

  public static int readParameters(BufferedReader reader, List records, boolean lowerCase,
      boolean keepBlanks) {
    return readRecords(reader, records, lowerCase, keepBlanks);
  }

  /**
   * Reads every record of a keyword file, block after block.
   *
   * @return the records, or null when the file can not be read
   */
  public static List readRecords(String directory, String fileName) {
    List all = new ArrayList();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(resolvePath(directory, fileName)));
      List block = new ArrayList();
      while (readRecords(reader, block, false, false) > 0)
        all.addAll(block);
    } catch (IOException e) {
      return null;
    } finally {
      close(reader);
    }
    return all;
  }

  /**
   * Reads every line of a text file.
   *
   * @return the lines, or null when the file can not be read
   */
  public static List readLines(String directory, String fileName) {
    List lines = new ArrayList();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(resolvePath(directory, fileName)));
      String line;
      while ((line = reader.readLine()) != null)
        lines.add(line);
    } catch (IOException e) {
      return null;
    } finally {
      close(reader);
    }
    return lines;
  }

  /**
   * Reads the value of one key of a run in a run file; runs are blocks that begin "Run: name".
   */
  private static String runValue(String runFile, String runName, String key) {
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(runFile));
      List records = new ArrayList();
      while (readRecords(reader, records, false, false) != 0) {
        ParameterRecord first = (ParameterRecord) records.get(0);
        if (!first.key.equalsIgnoreCase("Run") || !first.value.equalsIgnoreCase(runName))
          continue;
        for (Iterator i = records.iterator(); i.hasNext();) {
          ParameterRecord record = (ParameterRecord) i.next();
          if (record.key.equalsIgnoreCase(key))
            return record.value;
        }
        return null;
      }
    } catch (IOException e) {
      return null;
    } finally {
      close(reader);
    }
    return null;
  }

  /** The run file of a project: the project file with the extension ".run". */
  private static String runFile(String projectFile) {
    return addExtension(removeExtension(projectFile), ".run");
  }

  public static String runBasinName(String projectFile, String runName) {
    return runValue(runFile(projectFile), runName, "Basin");
  }

  public static String runMetName(String projectFile, String runName) {
    return runValue(runFile(projectFile), runName, "Precip");
  }

  public static String runControlName(String projectFile, String runName) {
    return runValue(runFile(projectFile), runName, "Control");
  }

  /**
   * Exports a basin model to a file. An existing file is replaced only when overwrite is true.
   */
  public static void exportData(Basin basin, File file, DataIdentifierSet data,
      boolean overwrite) throws IOException {
    checkTarget(file, overwrite);
    // The model is written whether or not it changed; unsaved changes stay to be saved.
    boolean dirty = basin.modelDirty();
    basin.setSaveRequired(true);
    int status = basin.saveValues(file.getPath());
    if (dirty)
      basin.setModelDirty(true);
    if (status != 0)
      throw new IOException(file.getPath());
  }

  /**
   * Exports a meteorologic model to a file. An existing file is replaced only when overwrite is
   * true.
   */
  public static void exportData(MeteorologyManager met, File file, DataIdentifierSet data,
      boolean overwrite) throws IOException {
    checkTarget(file, overwrite);
    boolean dirty = met.modelDirty();
    met.setModelDirty(true);
    int status = met.saveValues(file.getPath());
    met.setModelDirty(dirty);
    if (status != 0)
      throw new IOException(file.getPath());
  }

  private static void checkTarget(File file, boolean overwrite) throws IOException {
    if (file.exists()) {
      if (!overwrite)
        throw new IOException("File exists: " + file.getPath());
      file.delete();
    }
  }

  /**
   * Unpacks a zip file into a directory, creating the directories it names.
   */
  public static void unzip(File source, File destination) throws IOException {
    ZipFile zip = new ZipFile(source);
    try {
      for (Enumeration e = zip.entries(); e.hasMoreElements();) {
        ZipEntry entry = (ZipEntry) e.nextElement();
        File target = new File(destination, entry.getName());
        String root = destination.getCanonicalPath();
        String path = target.getCanonicalPath();
        if (!path.equals(root) && !path.startsWith(root + File.separator))
          throw new IOException("Entry outside destination: " + entry.getName());
        if (entry.isDirectory()) {
          target.mkdirs();
          continue;
        }
        target.getParentFile().mkdirs();
        InputStream in = zip.getInputStream(entry);
        try {
          copy(in, new FileOutputStream(target));
        } finally {
          in.close();
        }
      }
    } finally {
      zip.close();
    }
  }

  /**
   * The file of this relative name (separated by '/') in the working folder or, when it is not
   * there, the one shipped beside the program's classes (the help pages and the sample projects).
   */
  public static File findProgramFile(String name) {
    File file = new File(System.getProperty("user.dir"), name);
    java.net.URL shipped = NameUtil.class.getResource("/" + name);
    if (!file.exists() && shipped != null && "file".equals(shipped.getProtocol())) {
      file = new File(java.net.URLDecoder.decode(shipped.getPath(), java.nio.charset.StandardCharsets.UTF_8));
    }
    return file;
  }

  // ------------------------------------------------------------------ paths

  /**
   * Joins a directory and a file name; a file name that is already absolute is returned as is.
   */
  public static String resolvePath(String directory, String fileName) {
    if (fileName == null)
      return directory;
    if (directory == null || directory.length() == 0 || new File(fileName).isAbsolute())
      return fileName;
    return new File(directory, fileName).getPath();
  }

  public static String joinPath(String directory, String fileName) {
    return resolvePath(directory, fileName);
  }

  public static String combinePath(String directory, String fileName) {
    return resolvePath(directory, fileName);
  }

  public static String combine(String directory, String fileName) {
    return resolvePath(directory, fileName);
  }

  public static String fullPath(String directory, String fileName) {
    return resolvePath(directory, fileName);
  }

  public static String makePath(String directory, String fileName) {
    return resolvePath(directory, fileName);
  }

  public static String buildPath(String directory, String fileName) {
    return resolvePath(directory, fileName);
  }

  public static String prependDirectory(String directory, String fileName) {
    return resolvePath(directory, fileName);
  }

  public static String resolve(String directory, String fileName) {
    return resolvePath(directory, fileName);
  }

  public static String join(String directory, String fileName) {
    return resolvePath(directory, fileName);
  }

  public static String absolutePath(String directory, String fileName) {
    return new File(resolvePath(directory, fileName)).getAbsolutePath();
  }

  /**
   * Resolves a file name read from a file against the directory of <code>fileName</code>; an
   * empty value gives <code>fileName</code> itself.
   */
  public static String resolveFileName(String value, String fileName) {
    if (value == null || value.length() == 0)
      return fileName;
    return resolvePath(getParentPath(fileName), value);
  }

  /** The value, or the default name when the value is empty. */
  public static String fileNameFor(String value, String defaultName) {
    return withDefault(value, defaultName);
  }

  /** A path under the default root when the value has no directory of its own. */
  public static String applyDefaultRoot(String value, String defaultRoot) {
    if (value == null || value.length() == 0)
      return defaultRoot;
    if (new File(value).getParent() != null)
      return value;
    return resolvePath(defaultRoot, value);
  }

  /** The name with the suffix appended unless it already ends with it. */
  public static String resolveName(String name, String suffix) {
    if (name == null || suffix == null || name.toLowerCase().endsWith(suffix.toLowerCase()))
      return name;
    return name + suffix;
  }

  /** The value, or the default when the value is null or empty. */
  public static String withDefault(String value, String defaultValue) {
    return (value == null || value.length() == 0) ? defaultValue : value;
  }

  /** Replaces the separator saved with a path by the separator of this platform. */
  public static String normalizeSeparator(String path, String savedSeparator) {
    if (path == null)
      return null;
    String result = path;
    if (savedSeparator != null && savedSeparator.length() > 0)
      result = result.replace(savedSeparator, File.separator);
    return result.replace('\\', File.separatorChar).replace('/', File.separatorChar);
  }

  public static String normalizeSeparators(String path, String savedSeparator) {
    return normalizeSeparator(path, savedSeparator);
  }

  public static String getFileName(String path) {
    if (path == null)
      return null;
    return new File(normalizeSeparator(path, null)).getName();
  }

  public static String fileName(String path) {
    return getFileName(path);
  }

  public static String fileNameOf(String path) {
    return getFileName(path);
  }

  public static String stripDirectory(String path) {
    return getFileName(path);
  }

  public static String simpleFileName(String path) {
    return getFileName(path);
  }

  /** The directory part of a path, or "" when there is none. */
  public static String getParentPath(String path) {
    if (path == null)
      return "";
    String parent = new File(normalizeSeparator(path, null)).getParent();
    return parent == null ? "" : parent;
  }

  public static String getParent(String path) {
    return getParentPath(path);
  }

  public static String getDirectory(String path) {
    return getParentPath(path);
  }

  public static String parentDirectory(String path) {
    return getParentPath(path);
  }

  /** The extension of a file name without its dot, or "" when there is none. */
  public static String getExtension(String fileName) {
    String name = getFileName(fileName);
    if (name == null)
      return "";
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot + 1);
  }

  /** The path without the extension of its file name. */
  public static String removeExtension(String path) {
    if (path == null)
      return null;
    String name = getFileName(path);
    int dot = name.lastIndexOf('.');
    if (dot < 0)
      return path;
    return path.substring(0, path.length() - (name.length() - dot));
  }

  public static String stripExtension(String path) {
    return removeExtension(path);
  }

  /** The file name without its directory and extension. */
  public static String getBaseName(String path) {
    return removeExtension(getFileName(path));
  }

  public static String baseName(String path) {
    return getBaseName(path);
  }

  /**
   * Appends an extension, with or without its dot, unless the name already ends with it.
   */
  public static String addExtension(String name, String extension) {
    if (extension == null || extension.length() == 0)
      return name;
    String ext = extension.startsWith(".") ? extension : "." + extension;
    if (name.toLowerCase().endsWith(ext.toLowerCase()))
      return name;
    return name + ext;
  }

  public static String appendExtension(String name, String extension) {
    return addExtension(name, extension);
  }

  public static String withExtension(String name, String extension) {
    return addExtension(name, extension);
  }

  public static String appendSuffix(String name, String extension) {
    return addExtension(name, extension);
  }

  public static String joinNameAndExtension(String name, String extension) {
    return addExtension(name, extension);
  }

  public static String makeFileName(String name, String extension) {
    return addExtension(name, extension);
  }

  public static String toFileName(String name, String extension) {
    return addExtension(name, extension);
  }

  /**
   * A path as it is written to a project file: relative to the project directory when it lies
   * inside it, else as it is.
   */
  public static String toRelativePath(String path) {
    if (path == null)
      return "";
    String directory = DataSettings.getProjectDirectory();
    if (directory != null && directory.length() > 0) {
      String prefix = new File(directory).getAbsolutePath() + File.separator;
      String full = new File(path).getAbsolutePath();
      if (full.startsWith(prefix))
        return full.substring(prefix.length());
    }
    return path;
  }

  public static String relativePath(String path) {
    return toRelativePath(path);
  }

  public static String toDisplayPath(String path) {
    return toRelativePath(path);
  }

  public static String displayPath(String path) {
    return toRelativePath(path);
  }

  public static String normalizePath(String path) {
    return toRelativePath(path);
  }

  /**
   * Shortens a path for a title: its file name when maxLength is negative, else the path cut
   * to its last maxLength characters behind "...".
   */
  public static String abbreviate(String path, int maxLength) {
    if (path == null)
      return "";
    if (maxLength < 0)
      return getFileName(path);
    if (path.length() <= maxLength)
      return path;
    return "..." + path.substring(path.length() - maxLength);
  }

  // ------------------------------------------------------------------ names

  /** The text without any blank or tab. */
  public static String removeBlanks(String text) {
    if (text == null)
      return null;
    StringBuffer buffer = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c != ' ' && c != '\t')
        buffer.append(c);
    }
    return buffer.toString();
  }

  public static String stripBlanks(String text) {
    return removeBlanks(text);
  }

  public static String toNoBlanks(String text) {
    return removeBlanks(text);
  }

  public static String stripSpaces(StringBuffer text) {
    return removeBlanks(text.toString());
  }

  /** A name reduced for comparison: no blanks, lower case. */
  public static String normalize(String name) {
    if (name == null)
      return null;
    return removeBlanks(name).toLowerCase();
  }

  public static String normalizeName(String name) {
    return normalize(name);
  }

  public static String toKey(String name) {
    return normalize(name);
  }

  public static String toLookupName(String name) {
    return normalize(name);
  }

  /**
   * A name made safe for a DSS pathname part or a file name: slashes and other path or
   * wildcard characters become underscores.
   */
  public static String toSafeName(String name) {
    if (name == null)
      return null;
    StringBuffer buffer = new StringBuffer(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      buffer.append("/\\:*?\"<>|".indexOf(c) < 0 ? c : '_');
    }
    return buffer.toString();
  }

  public static String escape(String name) {
    return toSafeName(name);
  }

  public static String sanitize(String name) {
    return toSafeName(name);
  }

  public static String toDssPart(String name) {
    return toSafeName(name);
  }

  public static String toPathPart(String name) {
    return toSafeName(name);
  }

  /** Whether the list holds the text, compared with or without case. */
  public static boolean contains(List list, String text, boolean caseSensitive) {
    for (Iterator i = list.iterator(); i.hasNext();) {
      String item = String.valueOf(i.next());
      if (caseSensitive ? item.equals(text) : item.equalsIgnoreCase(text))
        return true;
    }
    return false;
  }

  public static boolean containsName(List list, String text, boolean caseSensitive) {
    return contains(list, text, caseSensitive);
  }

  public static boolean containsPath(List list, String path, boolean caseSensitive) {
    return contains(list, path, caseSensitive);
  }

  /** The names of the subbasins of a basin model. */
  public static List subbasinNames(Basin basin) {
    List names = new ArrayList();
    if (basin == null)
      return names;
    List subbasins = basin.getComponentsOfType(ComponentType.SUB_BASIN);
    for (Iterator i = subbasins.iterator(); i.hasNext();)
      names.add(((BasinElement3) i.next()).getName());
    return names;
  }

  /**
   * The names of the subbasins of a basin model of the current project, read from its file:
   * the values of the blocks that begin with a "Subbasin" key.
   */
  public static List subbasinNamesForModel(String modelName) {
    List names = new ArrayList();
    BasinRef ref = DataManager.currentProject().getBasinInfo(modelName);
    if (ref == null)
      return names;
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(
          resolvePath(DataSettings.getProjectDirectory(), ref.getFileName())));
      List records = new ArrayList();
      while (readRecords(reader, records, false, false) != 0) {
        ParameterRecord first = (ParameterRecord) records.get(0);
        if (first.key.equalsIgnoreCase("Subbasin"))
          names.add(first.value);
      }
    } catch (IOException e) {
      // an unreadable basin file has no subbasins
    } finally {
      close(reader);
    }
    return names;
  }

  // ------------------------------------------------------------------ DSS pathnames

  /**
   * The pathnames whose parts match those given; an empty part matches any.
   */
  public static Vector filterPathnames(String[] pathnames, String a, String b, String c,
      String d, String e, String f) {
    Vector result = new Vector();
    String[] want = {a, b, c, d, e, f};
    for (int i = 0; i < pathnames.length; i++) {
      String[] parts = pathnames[i].split("/", -1);
      if (parts.length < 8)
        continue;
      boolean match = true;
      for (int p = 0; p < 6 && match; p++)
        match = want[p] == null || want[p].length() == 0 || want[p].equalsIgnoreCase(parts[p + 1]);
      if (match)
        result.add(pathnames[i]);
    }
    return result;
  }

  public static Vector matchPathnames(Vector pathnames, String a, String b, String c,
      String d, String e, String f) {
    return filterPathnames((String[]) pathnames.toArray(new String[0]), a, b, c, d, e, f);
  }

  /** Whether any of the pathnames is already a record of the DSS file. */
  public static boolean pathsExist(List pathnames, String dssFileName) {
    if (!new File(dssFileName).exists())
      return false;
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(dssFileName);
    String[] present = null;
    try {
      present = dss.getPathnameList(false);
    } catch (Exception ex) {
      return false;
    }
    if (present == null)
      return false;
    List presentList = new ArrayList();
    for (int i = 0; i < present.length; i++)
      presentList.add(present[i]);
    for (Iterator i = pathnames.iterator(); i.hasNext();) {
      if (contains(presentList, (String) i.next(), false))
        return true;
    }
    return false;
  }

  // ------------------------------------------------------------------ values

  /** The number of defined values. */
  public static int countValues(double[] values) {
    if (values == null)
      return 0;
    return values.length - countMissing(values);
  }

  /** The number of values that hold the missing-value marker. */
  public static int countMissing(double[] values) {
    int missing = 0;
    if (values == null)
      return 0;
    for (int i = 0; i < values.length; i++) {
      if (!Heclib.isDefined(values[i]))
        missing++;
    }
    return missing;
  }

  public static int getValueCount(TimeSeriesContainer container) {
    if (container == null || container.values == null)
      return 0;
    return countValues(container.values);
  }

  /**
   * Converts a value into the first coded unit from the second (note the order), as
   * HecDataConversion codes them; temperatures (130 DEG F, 230 DEG C) take their offset too.
   * For example, clamp(13.0, 130, 230) turns 13 DEG C into 55.4 DEG F.
   */
  public static double clamp(double value, int toCode, int fromCode) {
    if (toCode == fromCode || !Heclib.isDefined(value))
      return value;
    if (fromCode == 230 && toCode == 130)
      return value * 9.0 / 5.0 + 32.0;
    if (fromCode == 130 && toCode == 230)
      return (value - 32.0) * 5.0 / 9.0;
    return value * HecDataConversion.conversionFactor(fromCode, toCode);
  }

  /** The value converted into the first coded unit from the second, as clamp does. */
  public static double adjustRange(double value, int toCode, int fromCode) {
    return clamp(value, toCode, fromCode);
  }

  // ------------------------------------------------------------------ times

  /**
   * Converts a time of this computer's zone to the time written to the files (UTC).
   */
  public static HecTime toFileTime(HecTime time) {
    return shift(time, -1);
  }

  /**
   * Converts a time read from the files (UTC) to the time of this computer's zone.
   */
  public static HecTime fromFileTime(HecTime time) {
    return shift(time, 1);
  }

  private static HecTime shift(HecTime time, int direction) {
    HecTime result = new HecTime(time);
    if (time.isDefined())
      result.addSeconds(direction * TimeZone.getDefault().getOffset(time.getTimeInMillis()) / 1000);
    return result;
  }

  public static HecTime toStoredTime(HecTime time) {
    return toFileTime(time);
  }

  public static HecTime fromLocalTime(HecTime time) {
    return toFileTime(time);
  }

  public static HecTime fromDisplayTime(HecTime time) {
    return toFileTime(time);
  }

  public static HecTime fromStoredTime(HecTime time) {
    return fromFileTime(time);
  }

  public static HecTime toLocalTime(HecTime time) {
    return fromFileTime(time);
  }

  public static HecTime toDisplayTime(HecTime time) {
    return fromFileTime(time);
  }

  public static HecTime adjustTime(HecTime time) {
    return fromFileTime(time);
  }

  public static HecTime normalizeTime(HecTime time) {
    return fromFileTime(time);
  }

  public static HecTime toModifiedTime(HecTime time) {
    return fromFileTime(time);
  }

  /** A control's time as its file records it (UTC), read back by adjustTime. */
  public static HecTime convertTime(HecTime time) {
    return toFileTime(time);
  }

  public static HecTime timeString(HecTime time) {
    return fromFileTime(time);
  }

  public static HecTime copyTime(HecTime time) {
    return new HecTime(time);
  }

  // ------------------------------------------------------------------ copies

  /**
   * Copies a file.
   *
   * @return 0 when copied
   */
  public static int copyFile(String source, String target) throws IOException {
    copyFile(new File(source), new File(target));
    return 0;
  }

  /**
   * Copies a file.
   *
   * @return true when the target holds the source's contents
   */
  public static boolean copyFile(File source, File target) throws IOException {
    if (source.getCanonicalPath().equals(target.getCanonicalPath()))
      return true;
    InputStream in = new FileInputStream(source);
    try {
      copy(in, new FileOutputStream(target));
    } finally {
      in.close();
    }
    return true;
  }

  /**
   * Copies a file; a missing source gives FileNotFoundException.
   */
  public static void copyFileChecked(String source, String target) throws IOException {
    if (!new File(source).exists())
      throw new FileNotFoundException(source);
    copyFile(new File(source), new File(target));
  }

  /**
   * Moves a file to a new name, copying it when it can not be renamed.
   *
   * @return 0 when moved
   */
  public static int transferFile(String source, String target) throws IOException {
    File from = new File(source);
    if (!from.exists())
      throw new FileNotFoundException(source);
    File to = new File(target);
    if (from.renameTo(to))
      return 0;
    copyFile(from, to);
    from.delete();
    return 0;
  }

  /** Copies a DSS file. */
  public static boolean copyDssFile(File source, File target) {
    try {
      copyFile(source, target);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Copies the files of a shapefile (.shp, .shx, .dbf and those beside them) to a new name.
   */
  public static void copyShapeFiles(String source, String target) throws IOException {
    String from = removeExtension(source);
    String to = removeExtension(target);
    copyFile(new File(source), new File(target));
    for (int i = 0; i < SHAPE_EXTENSIONS.length; i++) {
      File part = new File(addExtension(from, SHAPE_EXTENSIONS[i]));
      File copy = new File(addExtension(to, SHAPE_EXTENSIONS[i]));
      if (part.exists() && !part.getPath().equals(source))
        copyFile(part, copy);
    }
  }

  public static void copyShapefile(String source, String target) throws IOException {
    copyShapeFiles(source, target);
  }

  private static void copy(InputStream in, OutputStream out) throws IOException {
    try {
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) > 0)
        out.write(buffer, 0, n);
    } finally {
      in.close();
      out.close();
    }
  }

  private static void close(BufferedReader reader) {
    if (reader == null)
      return;
    try {
      reader.close();
    } catch (IOException e) {
      // nothing left to read
    }
  }
}
