/*
 * Reads and writes an XML list of watersheds and their simulations. loadFile passes the path to
 * loadDocument(File), which opens a reader for loadDocument(Reader) to parse. parseDocument then
 * refills the shared watersheds list and baseDirectory from the result. saveFile rebuilds the same
 * structure from that state: a "Watersheds" root with an optional baseDirectory, and one
 * "Watershed" per entry with its WorkspacePath relative to baseDirectory. Each SimulationEntry
 * writes its own simulations.
 */
package hec.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import rma.util.RMAIO;

public class SimTestConfigFile {

  /**
   * Path used by loadFile, and by saveFile when no other name is given.
   */
  private String filePath;
  private List<WatershedEntry> watersheds = new ArrayList();
  /**
   * Read from the root attribute and handed to each WatershedEntry; saveFile writes workspace
   * paths relative to it.
   */
  private String baseDirectory;

  public SimTestConfigFile(String filePath) {
    this.filePath = filePath;
  }

  /**
   * Returns false when the file is missing, unreadable or not a Watersheds document; otherwise
   * true, even when no watershed was kept.
   */
  public boolean loadFile() {
    boolean success = false;
    Document document = null;
    File file = new File(filePath);
    try {
      if (file != null) {
        document = this.loadDocument(file);
      }
    }
    catch (NullPointerException ex) {
      throw ex;
    }
    try {
      if (document != null) {
        success = parseDocument(document);
      }
    }
    catch (NullPointerException ex1) {
      throw ex1;
    }
    return success;
  }

  /**
   * A null argument saves to the load path. Returns false when the writer cannot be opened or
   * writing fails; once opened, the writer is closed in every case.
   */
  public boolean saveFile(String newFile) {
    String saveToFile = null;
    if (newFile != null) {
      saveToFile = newFile;
    }
    else {
      saveToFile = filePath;
    }
    if (saveToFile == null) {
      return false;
    }
    try {
      // save simulations
      Element simTopTag = new Element("Watersheds");
      if (baseDirectory != null) {
        simTopTag.setAttribute("baseDirectory", baseDirectory);
      }
      Document document = new Document(simTopTag);

      for (int i = 0; i < watersheds.size(); ++i) {
        WatershedEntry watershed = watersheds.get(i);
        String path = watershed.getPath();
        Element wsTag = new Element("Watershed");
        simTopTag.addContent(wsTag);
        wsTag.setAttribute("WorkspacePath",
                           RMAIO.getRelativePath(baseDirectory, path));
        // Each watershed gets one "Simulations" element, and every entry adds its own content
        // under it.
        List sims = watershed.getSimulations();
        Element simTag = new Element("Simulations");
        wsTag.addContent(simTag);
        for (int j = 0; j < sims.size(); ++j) {
          SimulationEntry entry = (SimulationEntry)sims.get(j);
          entry.save(simTag);
        }
      }
      BufferedWriter writer = null;
      try {
        writer = new BufferedWriter(new FileWriter(saveToFile));
      }
      catch (java.io.IOException ex) {
        System.out.println("saveFile: IOException " + ex);
        ex.printStackTrace();
        return false;
      }

      System.out.println("saveFile:writing " + saveToFile);
      XMLOutputter outputter = new XMLOutputter();
      outputter.setFormat(Format.getPrettyFormat());
      try {
        outputter.output(document, writer);
      }
      catch (IOException ex2) {
        {
          System.out.println("saveFile:IOException occurred writing to " +
                             saveToFile + " Error:" + ex2);
          ex2.printStackTrace(System.out);
          return false;
        }
      }
      finally { // always close the output file
        try {
          writer.close();
        }
        catch (IOException ex1) {
          {
          }
        }
      }
    }
    catch (java.lang.NullPointerException ex) {
      throw ex;
    }
    return true;
  }

  /**
   * Parses a document that has already been loaded.
   * @return boolean that is true if successful, else false.
   **/
  protected boolean parseDocument(Document document) {
    // Clearing first means a failed parse leaves the list empty rather than holding the previous
    // entries.
    watersheds.clear();
    Element topTag = document.getRootElement();
    try {
      if (topTag == null) {
        return false;
      }
    }
    catch (java.lang.NullPointerException ex3) {
      throw ex3;
    }
    try {
      if ("Watersheds".equals(topTag.getName()) == false) {
        System.out.println("loadDocument:not a valid file");
        return false;
      }
    }
    catch (java.lang.NullPointerException ex2) {
      throw ex2;
    }
    // Null when the attribute is absent; each WatershedEntry receives it unchanged.
    baseDirectory = topTag.getAttributeValue("baseDirectory");
// each child tag describes a watershed
    List topList = topTag.getChildren();
    for (int i = 0; i < topList.size(); ++i) {
      Element watershedTag = (Element)topList.get(i);
      WatershedEntry watershed = new WatershedEntry(baseDirectory);
      // Children whose parse returns false are dropped without stopping the loop, so the method
      // returns true even if none is kept.
      try {
        if (watershed.parse(watershedTag)) {
          System.out.println("parseDocument:added watershed " + watershed);
          watersheds.add(watershed);
        }
      }
      catch (java.lang.NullPointerException ex1) {
        throw ex1;
      }
    }
      return true;
  }

    /**
     * Copies the given entries into the owned list; null just empties it.
     */
    public void setWatersheds(List<WatershedEntry> watersheds) {
        try {
            this.watersheds.clear();
            if (watersheds == null) {
                return;
            }
        }
        catch (NullPointerException ex) {
            throw ex;
        }
        this.watersheds.addAll(watersheds);
    }

    /**
     * Returns the owned list itself, so changes made through it are what saveFile writes.
     */
    public List<WatershedEntry> getWatersheds() {
        return watersheds;
    }



    /**
     * Loads document from a file.
     * @return the document if opened and read successfully, else
     * null and a message is printed.
     **/
    protected Document loadDocument(File docFile)
    {
        // Every failure returns null after printing a message. The reader is closed after parsing
        // whether or not parsing succeeded, and close errors are ignored.
        if (docFile == null) {
            return null;
        }
        if (docFile.exists() == false) {
            System.out.println("loadDocument:Document File " +
                               docFile.getPath() + " doesn't exist");
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(docFile));
        }
        catch (FileNotFoundException ex1) {
            System.out.println("loadDocument: FileNotFoundException " + ex1);
            return null;
        }
        if (reader == null) {
            System.out.println("loadDocument:failed to get reader for " +
                               docFile.getPath());

            return null;
        }
        System.out.println("loadDocument:reading XML file " +
                           docFile.getPath());
        try {
            return loadDocument(reader);
        }
        finally {
            try {
                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (IOException ex) {
                    }
                }
            }
            catch (NullPointerException ex2) {
                throw ex2;
            }
        }
    }

    /**
     * Loads document from a reader.
     * @return the document if read successfully, else
     * null and a message is printed.
     **/
    protected Document loadDocument(Reader reader)
    {

        // Parse, I/O and null-pointer failures all return null after printing the error, so
        // callers only need to test for null.
        org.jdom.Document document = null;
        try {
            SAXBuilder parser = new SAXBuilder();
            // do not resolve external entities
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            document = parser.build(reader);
            return document;
        }
        catch (JDOMException ex2) {
            System.out.println("loadDocument:JDOMException occurred reading XML file. Error:" +
                               ex2);
            ex2.printStackTrace();
            return null;
        }
        catch (NullPointerException ex1) {
            System.out.println("loadDocument:NullPointerException occurred reading XLM file. Error:" +
                               ex1);
            ex1.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            System.out.println("loadDocument:IOException occurred reading XML File. Error:" +
                               ex);
            ex.printStackTrace(System.out);
            return null;
        }
    }

    public String getBaseDirectory() {
        return baseDirectory;
    }

    public void setBaseDirectory(String baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    /**
     * Needs a file name argument and exits with status 1 without one.
     */
    public static void main(String[] args) {
		try {
			if (args.length == 0) {
				System.out.println("USAGE:" + SimTestConfigFile.class.getName()
						+ " filename");
				System.exit(1);
			}
		} catch (NullPointerException ex) {
			throw ex;
		}
		new SimTestConfigFile(args[0]);
    }
}
