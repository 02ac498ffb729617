/*
 * Loads the generated HTML documentation page for one class and extracts the fragments that
 * describe its fields, constructors and methods. createParser caches one parser per class in a
 * weak-keyed map. Building a parser locates the page under the javaDocHome directory, on the file
 * system or through the class loader, and reads every line into memory. Each member lookup finds
 * that member's anchor, built by reflection from its name and parameter types, and copies lines up
 * to an end marker into an html-wrapped string. Field and method lookups that find nothing retry
 * on the superclass's parser, and the syntax methods then take the declaration line that follows a
 * PRE line.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

/**
Java doc Parser code.
It is assumed that the system property javaDocHome is set to the location on the file system
or jar where JavaDocs can be found.
*/
public class JavaDocParser {
  
  private static final String javaDocHomeProperty = "javaDocHome";
  
  ///////////////////////////////////////////////////////////////////////////////////////////////
  // Initialize clinit and related variables/////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////////////////////
  
  static Map parsersByClass = new WeakHashMap();
  
  ///////////////////////////////////////////////////////////////////////////////////////////////
  // Instance Variables /////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////////////////////
  
  /**
  * Class whose documentation is parsed
  */
  private Class targetClass;
  
  /**
   * Raw lines of the class's page, filled once by readJavaDoc. The list is empty when no page was
   * found, for skipped java classes, or after close.
   */
  private List lines = new ArrayList(100);
  
  /**
   * Starts as the built path and is replaced by the resolved URL's string once a page is located.
   */
  private String docPath;
  /**
   * For a page found inside a jar, this holds a File built from the jar: URL string, which does
   * not exist on disk.
   */
  private File docFile;
  private URL docUrl;
  
  
  ///////////////////////////////////////////////////////////////////////////////////////////////
  // Instance Methods ///////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////////////////////
  private JavaDocParser(Class clazz) {
    // The page is read in the constructor, so creating a parser costs one file or resource read.
    targetClass = clazz;
    readJavaDoc();
  }
  
  /**
  Create JavaDocParser for a given Class.  Factory pattern was used so that parsers could
  be cached.
  
  @param clazz A java.lang.Class
  @return A JavaDocParser for the given Class
  */
  public static JavaDocParser createParser(Class clazz) {
    // Keys are held weakly. A null class is cached like any other key and gives a parser with no
    // lines; superclass lookups reach it after Object or an interface.
    JavaDocParser p = (JavaDocParser) parsersByClass.get(clazz);
    if (p == null) {
      p = new JavaDocParser(clazz);
      parsersByClass.put(clazz, p);
    }
    return p;
  }
  
  
  
  /**
  Read the file with JavaDocs for this Class.
  */
  private void readJavaDoc() {
    
    //Can't get JavaDoc if we have no class
    if (targetClass == null)
      return;
    
    // if it's a standard java class then we won't have javadoc available anyway!
    String className = targetClass.getName();
    // Dots become slashes so the class name maps onto the documentation tree: hec.io.Foo with the
    // default home gives javaDocs/hec/io/Foo.html. The home is concatenated directly, so it must
    // end with a separator.
    className = className.replace('.', '/');
    
    // Any name starting with java is skipped, which also covers javax, and the parser is left with
    // no lines.
    if (className.startsWith("java") || className.startsWith("javax")) {
      return;
    }
    
    // get the name of the html file to read
    String dir = getJavaDocHome();
    docPath = dir + className + ".html";
    File f = new File(docPath);
    if (!f.exists()) {
      // not on the file system, look it up through the class loader
      docUrl = ClassLoader.getSystemClassLoader().getResource(docPath);
      f = null;
    } else {
      try {
        docUrl = f.toURL();
      } catch(MalformedURLException me) {
        System.out.println("readJDocFile: "+me);
      }
      docFile = f;
    }
    
    
    if (docUrl == null) {
      System.out.println("readJDocFile: failed to find file " + docPath);
      return;
    }
    // From here on, docPath holds the URL form, and its file: or jar: prefix decides how the page
    // is opened.
    docPath = docUrl.toString();
    if (f == null) {
      // try to load as a file
      if (docPath.startsWith("file:/")) {
        try {
          docFile = new File(docUrl.toURI());
        } catch (Exception e) {
          // If the URI conversion fails, dropping the five-character file: prefix leaves the path
          // part.
          docFile = new File(docPath.substring(5));
        }
      } else {
        docFile = new File(docPath);
      }
    }
    // A jar: URL never names an existing file, so such pages pass this check and are read as a
    // class-path resource instead.
    if (!docFile.exists()) {
      if(!docPath.startsWith("jar:")){
        System.out.println("readJDocFile: file " + docPath + " doesn't exist");
        docFile = null;
        return;
      }
    }
    // read to buffer
    BufferedReader reader = null;
    try {
      
      if(docPath.startsWith("jar:")){
        // Class.getResourceAsStream resolves a name without a leading slash relative to this
        // class's package, so the system class loader is tried next with the same name, which it
        // treats as rooted at the class path.
        InputStream is = getClass().getResourceAsStream(dir + className + ".html");
        if(is == null)
          is = ClassLoader.getSystemClassLoader().getResourceAsStream(dir + className + ".html");
          
        if(is == null){
          System.out.println("readJDocFile: failed to find java doc file " + dir + className + ".html");
          return;
        }
        reader = new BufferedReader(new InputStreamReader(is));
      }
      else
        reader = new BufferedReader(new FileReader(docFile));
      
      String line = null;
      // readLine strips line terminators; getJavaDoc adds them back.
      while((line = reader.readLine()) != null)
        lines.add(line);
      
    } catch(IOException e) {
      System.out.println("readJDocFile:IOError reading "+docPath+" Error:"+e);
    } finally {
      try {
        if (reader != null)
          reader.close();
      } catch(IOException e) {
        System.out.println("readJDocFile: IOError close file "+docPath+" Error"+e);
      }
    }
  }
  
  public String getJavaDoc() {
    // Rebuilds the page text with a newline after every line, the last included; the initial
    // capacity assumes about 80 characters a line.
    StringBuffer result = new StringBuffer(lines.size() * 80);
    for (int i = 0; i < lines.size(); i++) {
      result.append(lines.get(i));
      result.append("\n");
    }
    return result.toString();
  }
  
  public File getJavaDocFile() {
    return docFile;
  }
  
  public URL getJavaDocURL() {
    return docUrl;
  }
  
  /**
  @return Path to the JavaDocs.  "javaDocHome" System property.
  */
  public static String getJavaDocHome() {
    // An unset or empty property falls back to the relative directory javaDocs/.
    if (System.getProperty(javaDocHomeProperty) != null &&
        !System.getProperty(javaDocHomeProperty).isEmpty()) {
      return System.getProperty(javaDocHomeProperty);
    }
    else {
      return "javaDocs/";
    }
  }
  
  
  /**
  Get the syntax for using this Constructor
  */
  public String getContructorSyntax(Constructor c) {
    String s = getJavaDoc(c);
    if (s == null)
      return null;
    
    // StringTokenizer skips empty lines, so the result is the first non-empty line after a line
    // that is exactly PRE in any case. If there is no such line, the whole fragment is returned.
    StringTokenizer st = new StringTokenizer(s, "\n");
    StringBuffer sb = new StringBuffer();
    
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (token.equalsIgnoreCase("<PRE>")) {
        token = st.nextToken();
        sb.append(token);
        return sb.toString();
      }
    }
    return s;
  }
  ///////////////////////////////////////////////////////////////////////////////////////////
  // Fields/////////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////////////////
  
  /**
  Get the syntax for using this Field
  */
  public String getFieldSyntax(Field f) {
    
    String s = getJavaDoc(f);
    if (s == null)
      return null;
    
    // Same extraction as for constructors. A field documented nowhere in the superclass chain
    // yields just the closing html tag, which has no PRE line and is returned as it is.
    StringTokenizer st = new StringTokenizer(s, "\n");
    StringBuffer sb = new StringBuffer();
    
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (token.equalsIgnoreCase("<PRE>")) {
        token = st.nextToken();
        sb.append(token);
        return sb.toString();
      }
    }
    return s;
  }

  public String getJavaDoc(Field f) {
    
    if (f == null)
      return null;
    
    String fname = getField(f);
    // Field anchors are the bare name, matched case-sensitively: field count looks for <A
    // NAME="count">. The anchor line and the lines after it are copied, stopping before the first
    // line containing </DL>.
    String table = "<A NAME=\""+fname+"\">";
    String end = "</DL>";
    StringBuffer javaDoc = new StringBuffer();
    boolean done = false;
    
    for (int i = 0; i < lines.size(); i++) {
      String line = (String) lines.get(i);
      if (line.indexOf(table) > -1) {
        javaDoc.append("<html>");
        javaDoc.append(line);
        javaDoc.append("\n");
        
        // collect lines up to the end marker
        for (int j = i + 1; j < lines.size(); j++) {
          line = (String) lines.get(j);
          if (line.indexOf(end) > -1) {
            done = true;
            break;
          }
          javaDoc.append(line);
          javaDoc.append("\n");
        }
      }
      
      if (done)
        break;
    }
    
    // Nothing found, so the search moves to the superclass's cached parser. It ends at a parser
    // with no class, whose empty result becomes just the closing html tag.
    if (javaDoc.length() == 0 && targetClass != null) {
      JavaDocParser p = createParser(targetClass.getSuperclass());
      return p.getJavaDoc(f);
      
    }
    javaDoc.append("</html>");
    return javaDoc.toString();
  }
  
  /**
  Just return the field name
  */
  public String getField(Field f) {
    if (f == null)
      return null;
    
    return f.getName();
  }
  
  
  ////////////////////////////////////////////////////////////////////////////////////////
  // Methods ////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////////////
  
  /**
  Get the syntax for calling this Method
  */
  public String getMethodSyntax(Method m) {
    
    String q = getJavaDoc(m);
    
    // A result of just the closing html tag is what a lookup returns when it found nothing
    // anywhere in the superclass chain. In that case, as for null, the signature is built by
    // reflection instead.
    if (q == null || q.equals("</html>"))
      return getMethodCall(m);
    
    StringTokenizer st = new StringTokenizer(q, "\n");
    StringBuffer b = new StringBuffer();
    
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (token.equalsIgnoreCase("<PRE>")) {
        token = st.nextToken();
        b.append(token);
        
        // A signature can wrap across lines in the page, so tokens are joined without their
        // newlines until one contains the closing parenthesis or the fragment ends. The lines
        // "foo(int a," and "int b)" give "foo(int a,int b)".
        while (token.indexOf(")") == -1) {
          if (st.hasMoreTokens()) {
            token = st.nextToken();
            b.append(token);
          } else
            break;
        }
        String name = b.toString();
        
        return name;
      }
    }
    
    return q;
  }
  
  
  public String getJavaDoc(Constructor c) {
    
    if (c == null)
      return null;
    
    String mname = getConstructorCall(c);
    // The anchor uses the simple class name and commas without spaces, for example
    // Foo(int,java.lang.String). Copying stops before a line containing <HR> or </DL>, both
    // case-sensitive. There is no superclass retry here; a missing anchor gives null.
    String table = "<A NAME=\""+mname+"\">";
    String hr = "<HR>";
    String end = "</DL>";
    StringBuffer javaDoc = new StringBuffer();
    boolean done = false;
    
    for (int i = 0; i < lines.size(); i++) {
      String line = (String) lines.get(i);
      if (line.indexOf(table) > -1) {
        javaDoc.append("<html>");
        javaDoc.append(line);
        javaDoc.append("\n");
        
        // collect lines up to the end marker
        for (int j = i + 1; j < lines.size(); j++) {
          line = (String) lines.get(j);
          if (line.indexOf(hr) > -1 ||
              line.indexOf(end) > -1) {
            done = true;
            break;
          }
          javaDoc.append(line);
          javaDoc.append("\n");
        }
      }
      
      if (done)
        break;
    }
    
    if (javaDoc.length() == 0)
      return null;
    
    javaDoc.append("</html>");
    return javaDoc.toString();
  }
  
  public String getJavaDoc(Method m) {
    
    if (m == null)
      return null;
    
    // Method anchors separate parameter types with a comma and a space, as in
    // put(java.lang.Object, int[]). The fragment ends before the first line containing the hr tag
    // or </ul>, in any case.
    String mname = getMethodCall(m);
    String table = "<A NAME=\""+mname+"\">";
    // Anchor and scanned lines are lowercased so the match ignores case; only the anchor line is
    // copied lowercased, the lines after it are compared ignoring case and copied as they are.
    table = table.toLowerCase();
    String hr = "<HR>";
    hr = hr.toLowerCase();
    String end = "</ul>";
    StringBuffer javaDoc = new StringBuffer();
    boolean done = false;
    
    for (int i = 0; i < lines.size(); i++) {
      String line = ((String) lines.get(i)).toLowerCase();
      
      if (line.indexOf(table) > -1) {
        javaDoc.append("<html>");
        javaDoc.append(line);
        javaDoc.append("\n");
        
        // collect lines up to the end marker
        for (int j = i + 1; j < lines.size(); j++) {
          line = (String) lines.get(j);
          if (line.toLowerCase().indexOf(hr) > -1 ||
              line.toLowerCase().indexOf(end) > -1) {
            done = true;
            break;
          }
          javaDoc.append(line);
          javaDoc.append("\n");
        }
      }
      
      if (done)
        break;
    }
    
    // As with fields, an unmatched method is looked up through the superclass chain, which ends
    // with a result of just the closing html tag.
    if (javaDoc.length() == 0 && targetClass != null) {
      JavaDocParser p = createParser(targetClass.getSuperclass());
      return p.getJavaDoc(m);
    }
    
    javaDoc.append("</html>");
    return javaDoc.toString();
  }
  
  public void close() {
    // Only the lines are dropped. The parser stays in the cache, so later createParser calls for
    // this class return it with nothing to search.
    lines.clear();
  }
  
  public static String getConstructorCall(Constructor c) {
    try {
      StringBuffer b = new StringBuffer();
      
      String methodName = c.getName();
      
      // getName gives the fully qualified class name, so only the part after the last dot is kept:
      // hec.io.Foo becomes Foo.
      int index = methodName.lastIndexOf(".");
      if (index > -1)
        methodName = methodName.substring(index + 1);
      
      b.append(methodName + "(");
      
      Class[] parmTypes = c.getParameterTypes();
      
      for (int i = 0; i < parmTypes.length; ++i) {
        b.append(getTypeName(parmTypes[i]));
        if (i < parmTypes.length - 1)
          b.append(",");
      }
      b.append(")");
      
      return b.toString();
    } catch(Exception e) {
      // A failure is returned as text in angle brackets rather than thrown.
      return "<" + e + ">";
    }
  }
  
  public static String getMethodCall(Method m) {
    try {
      StringBuffer b = new StringBuffer();
      b.append(m.getName() + "(");
      
      Class[] parmTypes = m.getParameterTypes();
      
      for (int i = 0; i < parmTypes.length; ++i) {
        b.append(getTypeName(parmTypes[i]));
        if (i < parmTypes.length - 1)
          b.append(", ");
      }
      b.append(")");
      
      return b.toString();
    } catch(Exception e) {
      return "<" + e + ">";
    }
  }
  
  /**
  * We need to check for Array type
  */
  public static String getTypeName(Class type) {
    try {
      
      // Class.getName writes arrays in descriptor form, such as [[I. Counting the dimensions and
      // appending one pair of brackets for each gives int[][] instead.
      if (type.isArray()) {
        int dimensions = 0;
        
        while (type.isArray()) {
          ++dimensions;
          type = type.getComponentType();
        }
        StringBuffer sb = new StringBuffer();
        sb.append(type.getName());
        
        for(int i = 0; i < dimensions; i++)
          sb.append("[]");
        return sb.toString();
        
      } else
        return type.getName();
    } catch(Throwable e) {
      // On any failure, the name of type as it stands, possibly already unwrapped to a component
      // type, is returned.
      return type.getName();
    }
  }
  
  
  
}
