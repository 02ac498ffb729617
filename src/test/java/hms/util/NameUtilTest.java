/*
 * Tests NameUtil in two ways. readRecords reads a keyword file one End-terminated block per call
 * into a reused list, returning the record count, or 0 at end of file. The file-name helpers are
 * checked for extensions, base names and blank removal.
 */
package hms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NameUtilTest
{
  /** A keyword file written as the project files are and read back block by block. */
  @Test
  void keywordFileIsWrittenAndReadBack(@TempDir Path dir) throws Exception
  {
    File file = dir.resolve("upper.basin").toFile();
    // The lines use the indented "key: value" shape of the project files, with a blank line
    // between the two blocks.
    PrintWriter writer = new PrintWriter(file);
    writer.println("Basin: Upper Creek");
    writer.println("     Description: two blocks");
    writer.println("End:");
    writer.println();
    writer.println("Subbasin: Sub 1");
    writer.println("     Canopy Storage Capacity: 0.5");
    writer.println("     End Loss:");
    writer.println("End:");
    writer.close();

    BufferedReader reader = new BufferedReader(new FileReader(file));
    // The same list is passed to every call. The indexes checked after the second call show it
    // then holds only the second block's records.
    List records = new ArrayList();
    // Each block ends with its "End" record, which the readers of a block wait for.
    assertEquals(3, NameUtil.readRecords(reader, records, false, false));
    assertEquals("End", ((ParameterRecord) records.get(2)).key);
    ParameterRecord first = (ParameterRecord) records.get(0);
    assertEquals("Basin", first.key);
    assertEquals("Upper Creek", first.value);
    assertFalse(first.processed);

    assertEquals(4, NameUtil.readRecords(reader, records, false, false));
    ParameterRecord storage = (ParameterRecord) records.get(1);
    // Blanks are taken out of the key, turning "Canopy Storage Capacity" into
    // "CanopyStorageCapacity", while the value stays the text "0.5".
    assertEquals("CanopyStorageCapacity", storage.key);
    assertEquals("0.5", storage.value);
    // "End Loss" closes a section of the block, not the block.
    assertEquals("EndLoss", ((ParameterRecord) records.get(2)).key);

    // After the last block the reader is at end of file, and the count is 0.
    assertEquals(0, NameUtil.readRecords(reader, records, false, false));
    reader.close();
  }

  @Test
  void fileNamePartsAndExtensions()
  {
    assertEquals("xml", NameUtil.getExtension("report.xml"));
    // A name with no dot gives an empty extension.
    assertEquals("", NameUtil.getExtension("report"));
    assertEquals("report", NameUtil.getBaseName("dir" + File.separator + "report.xml"));
    assertEquals("upper.basin", NameUtil.addExtension("upper", ".basin"));
    // The extension is not added twice when the name already ends with it, whether or not the
    // given extension has a leading dot.
    assertEquals("upper.basin", NameUtil.addExtension("upper.basin", "basin"));
    // Inner and outer blanks go, including the tab.
    assertEquals("CanopyStorage", NameUtil.removeBlanks(" Canopy\tStorage "));
  }
}
