/*
 * One state record is saved to an index file and read back through a second album on the same
 * path. Its basin name, file name and time value must match.
 */
package hms.model.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import hec.heclib.util.HecTime;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SnapshotAlbumTest
{
  @Test
  void savedStatesComeBackFromTheIndexFile() throws Exception
  {
    File dir = Files.createTempDirectory("album").toFile();
    String index = new File(dir, "Castro.stateIndex").getPath();
    HecTime time = new HecTime();
    time.set("01Jan2020", "1200");

    SnapshotAlbum album = new SnapshotAlbum(index);
    // The record is created with true and so may take the name even when it is in use; the basin
    // name is set before save so that it is written.
    ModelRecord record = album.createRecord("Run 1", time, true);
    record.setBasinName("Castro 1");
    // A taken name is refused unless the caller asks to replace it.
    assertNull(album.createRecord("Run 1", time, false));
    assertEquals(0, album.save(false));

    // A new album on the same path can only know what save wrote. Looking up "run 1" in lower case
    // finds the record made as "Run 1".
    ModelRecord back = new SnapshotAlbum(index).findRecord("run 1");
    assertNotNull(back);
    assertEquals("Castro 1", back.getBasinName());
    assertEquals(record.getFileName(), back.getFileName());
    assertEquals(time.value(), back.getTime().value());
  }
}
