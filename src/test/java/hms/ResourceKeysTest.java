/*
 * Scans the main Java sources of several module folders for literal keys passed to the text,
 * message and icon loaders, and checks each key against its loader. Comments are stripped first,
 * so calls inside comments are not counted. Two more tests load the text and message bundles
 * directly: one checks that every value containing a brace parses as a MessageFormat, the other
 * that every message shows its arguments and apostrophes. The count floors catch a scan that finds
 * nothing, for example when the source folders do not resolve from the working directory.
 */
package hms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

/**
 * Every literal text key, message code and icon key that the code passes to the loaders resolves
 * to a value, and the library programs' images are on the class path.
 */
class ResourceKeysTest
{
  /**
   * Resolved against the working directory; scan skips any folder that is missing.
   */
  private static final String[] SOURCES = { "001_hms", "002_ixnebex", "003_hec", "004_data", "005_hec2", "006_rma" };

  /** A string or character literal (kept) or a comment (dropped). */
  private static final Pattern COMMENTS =
      Pattern.compile("(\"(?:[^\"\\\\\\n]|\\\\.)*\"|'(?:[^'\\\\]|\\\\.)+')|/\\*.*?\\*/|//[^\\n]*", Pattern.DOTALL);

  /**
   * Replaces each comment with a space and keeps each string or character literal unchanged.
   * Matching literals first stops a // inside a string such as "a//b" from being taken as a
   * comment. quoteReplacement keeps $ and backslashes in the kept text literal.
   */
  private static String withoutComments(String text)
  {
    Matcher m = COMMENTS.matcher(text);
    StringBuffer kept = new StringBuffer();
    while (m.find()) {
      m.appendReplacement(kept, m.group(1) != null ? Matcher.quoteReplacement(m.group(1)) : " ");
    }
    m.appendTail(kept);
    return kept.toString();
  }

  /** The first group of each match of the pattern in the source tree, comments left out. */
  private static TreeSet<String> scan(String regex) throws IOException
  {
    Pattern pattern = Pattern.compile(regex);
    TreeSet<String> found = new TreeSet<String>();
    for (String folder : SOURCES) {
      Path root = Paths.get(folder, "src", "main", "java");
      if (!Files.isDirectory(root)) {
        continue;
      }
      try (Stream<Path> files = Files.walk(root)) {
        for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
          // ISO-8859-1 maps every byte to a character, so any file decodes without throwing.
          String text = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
          Matcher m = pattern.matcher(withoutComments(text));
          while (m.find()) {
            // The TreeSet drops duplicates and sorts the keys, so the missing list comes out in
            // order.
            found.add(m.group(1));
          }
        }
      }
    }
    return found;
  }

  /**
   * A value counts as resolved when it is non-empty and is none of the loader's fallback texts;
   * the last assertion of the next test shows the missing-key form.
   */
  private static boolean resolved(String value)
  {
    return value.length() > 0 && !value.startsWith("Could not find requested resource")
        && !value.equals("Could not load resources") && !value.equals("Unspecified resource");
  }

  @Test
  void everyLiteralTextKeyAndMessageCodeResolves() throws IOException
  {
    // Only a single string literal argument matches; keys passed in variables or built at run time
    // are not checked.
    TreeSet<String> keys = scan("ResourceLoader\\s*\\.\\s*get(?:String|Text)\\s*\\(\\s*\"([^\"]+)\"\\s*\\)");
    assertTrue(keys.size() > 1000, "keys found: " + keys.size());
    List<String> missing = new ArrayList<String>();
    for (String key : keys) {
      if (!resolved(ResourceLoader.getString(key))) {
        missing.add(key);
      }
    }
    // Message codes are the integer literal first argument of notifyError, looked up through the
    // integer overload.
    TreeSet<String> codes = scan("ErrorProcessor\\s*\\.\\s*notifyError\\s*\\(\\s*(\\d+)\\s*,");
    assertTrue(codes.size() > 1000, "codes found: " + codes.size());
    for (String code : codes) {
      if (!resolved(ResourceLoader.getString(Integer.parseInt(code)))) {
        missing.add(code);
      }
    }
    // Comparing with an empty list makes a failure print every missing key at once.
    assertEquals(new ArrayList<String>(), missing);
    assertEquals("Could not find requested resource: No_Such_Key", ResourceLoader.getString("No_Such_Key"));
  }

  @Test
  void everyTextAndMessageIsAValidPattern()
  {
    for (String name : new String[] { GradeScale.TEXT, GradeScale.MESSAGES }) {
      ResourceBundle bundle = ResourceBundle.getBundle(name, Locale.ROOT);
      for (String key : bundle.keySet()) {
        String value = bundle.getString(key);
        // Only values with a brace are parsed; MessageFormat's constructor throws
        // IllegalArgumentException on a bad pattern.
        if (value.indexOf('{') >= 0) {
          // throws on a broken placeholder or an unbalanced quote
          new MessageFormat(value);
        }
      }
    }
    assertEquals("Save changes to the basin model \"Upper\"?",
        MessageFormat.format(ResourceLoader.getString("HandleBasin"), new Object[] { "Upper" }));
  }

  @Test
  void everyMessageShowsItsArgumentsAndItsApostrophes()
  {
    ResourceBundle bundle = ResourceBundle.getBundle(GradeScale.MESSAGES, Locale.ROOT);
    // Ten arguments, so any placeholder from {0} to {9} gets a value.
    Object[] args = { "A0", "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9" };
    List<String> wrong = new ArrayList<String>();
    for (String key : bundle.keySet()) {
      String text = bundle.getString(key);
      // A lone apostrophe quotes what follows it: "The project's DSS file "{0}"" showed no file name.
      String shown = ErrorProcessor.getMessage(Integer.parseInt(key), args);
      // A message is wrong if a placeholder digit survives formatting, or if the apostrophe count
      // differs from the bundle text with each doubled pair counted once. A split limit of -1
      // keeps the trailing empty parts counted. Example: ''{0}'' formats to 'A0', giving three
      // parts on both sides.
      if (shown.matches("(?s).*\\{\\d.*") || shown.split("'", -1).length != text.replace("''", "'").split("'", -1).length) {
        wrong.add(key + "=" + text);
      }
    }
    assertEquals(new ArrayList<String>(), wrong);
  }

  @Test
  void everyIconKeyAndLibraryImageLoads() throws IOException
  {
    TreeSet<String> keys = scan("IconResources\\s*\\.\\s*getIcon\\s*\\(\\s*\"([^\"]+)\"");
    assertTrue(keys.size() > 100, "icon keys found: " + keys.size());
    for (String key : keys) {
      ImageIcon icon = IconResources.getIcon(key);
      assertNotNull(icon, key);
      // A failed image load leaves a non-positive width, so this catches an icon object that holds
      // no picture.
      assertTrue(icon.getIconWidth() > 0, key);
    }
    ClassLoader loader = getClass().getClassLoader();
    // Image paths in string literals are looked up at the class path root and under two library
    // folders.
    for (String image : scan("\"(Images/[^\"]+\\.(?:gif|png))\"")) {
      assertTrue(loader.getResource(image) != null || loader.getResource("rma/swing/" + image) != null
          || loader.getResource("hec/dssgui/" + image) != null, image);
    }
  }
}
