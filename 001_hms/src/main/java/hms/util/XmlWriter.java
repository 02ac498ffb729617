package hms.util;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Writes a keyword file (a basin model file) as XML for the reports: a "model" root holding one
 * "block" per block of the file, with the block's kind and name as attributes and one
 * "parameter" child per further record.
 */
public class XmlWriter {

  private XmlWriter() {
  }

  /**
   * @param keywordFile the file to read
   * @param xmlFile     the XML file to write
   * @param pretty      true to indent the XML
   * @return 0 when written, -1 when a file can not be read or written
   */
  public static int write(String keywordFile, String xmlFile, boolean pretty) {
    Element root = new Element("model");
    root.setAttribute("file", NameUtil.getFileName(keywordFile));
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(keywordFile));
      List records = new ArrayList();
      while (NameUtil.readRecords(reader, records, false, false) > 0) {
        ParameterRecord first = (ParameterRecord) records.get(0);
        Element block = new Element("block");
        block.setAttribute("type", first.key);
        block.setAttribute("name", first.value);
        for (int i = 1; i < records.size(); i++) {
          ParameterRecord record = (ParameterRecord) records.get(i);
          // The block's closing "End" record is no parameter.
          if (record.key.equalsIgnoreCase("End"))
            continue;
          Element parameter = new Element("parameter");
          parameter.setAttribute("name", record.key);
          parameter.setText(record.value);
          block.addContent(parameter);
        }
        root.addContent(block);
      }
    } catch (IOException e) {
      ErrorProcessor.notifyError(e.getMessage(), ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          // the file has been read
        }
      }
    }
    XMLOutputter out = new XMLOutputter(pretty ? Format.getPrettyFormat() : Format.getCompactFormat());
    OutputStream stream = null;
    try {
      stream = new FileOutputStream(xmlFile);
      out.output(new Document(root), stream);
      return 0;
    } catch (IOException e) {
      ErrorProcessor.notifyError(e.getMessage(), ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          // nothing more to write
        }
      }
    }
  }
}
