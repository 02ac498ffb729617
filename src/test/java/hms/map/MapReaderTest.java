package hms.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldLine;
import hec.map.WorldRect;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapReaderTest
{
  @TempDir
  Path dir;

  private String write(String name, String text) throws IOException
  {
    File file = dir.resolve(name).toFile();
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file.getPath();
  }

  /** A background line map is read into its main and alternate lines, with the extent around them. */
  @Test
  void lineMapIsReadWithItsExtent() throws IOException
  {
    String path = write("basin.map", "# streams\nMapSegment: river\n1000, 2000\n1500.5, 2300\n"
        + "AltSegment: divide\n900, 2500\n1600, 2600\n");
    MapObject map = MapReader.readMap(null, new MapIdentifier(path));
    assertTrue(map instanceof MapGeoMap);
    assertTrue(map.isLoaded());
    MapGeoMap geo = (MapGeoMap) map;
    assertEquals(1, geo.getLines().size());
    assertEquals(2, ((WorldLine) geo.getLines().get(0)).pts.size());
    assertEquals(1, geo.getAltLines().size());
    WorldRect extent = map.getExtent();
    assertEquals(900, extent.w, 1e-9);
    assertEquals(1600, extent.e, 1e-9);
    assertEquals(2000, extent.s, 1e-9);
    assertEquals(2600, extent.n, 1e-9);
  }

  /** A file that cannot be read gives its map unloaded, so the view drops it when it fails again. */
  @Test
  void unreadableLineMapStaysUnloaded() throws IOException
  {
    String path = write("bad.map", "1000, 2000\n");
    MapObject map = MapReader.readMap(null, new MapIdentifier(path));
    assertFalse(map.isLoaded());
    assertEquals(0, ((MapGeoMap) map).getLines().size());
  }

  /** A file type no map reads is refused, which the basin's map list takes as a map to leave out. */
  @Test
  void unknownFileTypeIsRefused() throws IOException
  {
    String path = write("notes.txt", "text");
    assertThrows(ClassCastException.class, () -> MapReader.readMap(null, new MapIdentifier(path)));
  }
}
