/*
 * Writes a zone set with two zones to text and splits each key-colon-value line into a parameter
 * record the way the basin reader does. It then reads the records into a new zone set and checks
 * that the descriptions, elements and element-to-zone lookup survive the round trip.
 */
package hms.model.basin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import hms.model.project.ComponentType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ZoneSetTest
{
   @Test
   void zoneConfigurationIsReadBackAsWritten()
   {
      ZoneSet written = new ZoneSet("Regions", ComponentType.SUB_BASIN, null);
      written.setDescription("North and south");
      written.createZone("North", "").addElement("Sub-1");
      written.createZone("South", "Lower half").addElement("Sub-2");
      // Sub-1 is added to North a second time, and the assertion below expects the read-back list
      // to hold it only once.
      written.getZone("North").addElement("Sub-1");
      StringWriter text = new StringWriter();
      written.writeTo(new PrintWriter(text, true));

      // The basin file reader hands on records with the blanks taken out of the keys.
      List records = new ArrayList();
      for (String line : text.toString().split("\\R"))
      {
         int colon = line.indexOf(':');
         // Lines with nothing before a colon are skipped.
         if (colon > 0)
         {
            records.add(new ParameterRecord(line.substring(0, colon).replace(" ", ""), line.substring(colon + 1).trim()));
         }
      }
      assertEquals("ZoneConfiguration", ((ParameterRecord) records.get(0)).key);
      ZoneSet read = new ZoneSet(((ParameterRecord) records.get(0)).value, ComponentType.SUB_BASIN, null);
      ((ParameterRecord) records.get(0)).processed = true;
      read.readProperties(records);

      assertEquals("North and south", read.getDescription());
      assertEquals(Arrays.asList("Sub-1"), read.getZone("North").getElements());
      assertEquals("Lower half", read.getZone("South").getDescription());
      assertEquals("South", read.findZoneForElement("Sub-2").getName());
      // An element that belongs to no zone gives null.
      assertNull(read.findZoneForElement("Sub-3"));
   }
}
