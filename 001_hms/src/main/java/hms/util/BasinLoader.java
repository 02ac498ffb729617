package hms.util;

import hec.heclib.grid.HRAP;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElement;
import hms.model.basin.Cell;
import hms.model.project.ComponentType;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads a basin file into a basin model, and the cells of a grid cell file. A basin file is a
 * keyword file: a header block that begins "Basin: name", then one block per element that begins
 * with the element's kind ("Subbasin: name", "Reach: name" ...); an element names the element
 * below it with a "Downstream" record, a diversion the element it diverts to with "Divert To"
 * and a reservoir the element of its auxiliary outflow with "Auxiliary Flow To".
 * The map settings ("Basin Schematic Properties"), computation points and zone configurations
 * follow the elements.
 */
public class BasinLoader {

  /** Keys that begin a section of an element block: a method choice or an element kind. */
  private static final String[] SECTION_KEYWORDS = {"Canopy", "Surface", "LossRate", "Transform",
      "Baseflow", "Route", "ChannelLoss", "Erosion", "SedimentMethod", "SedimentRouteMethod",
      "Subbasin", "Reach", "Reservoir", "Junction", "Diversion", "Source", "Sink", "End"};

  private boolean verbose = false;

  public void setVerbose(boolean verbose) {
    this.verbose = verbose;
  }

  /** Whether a key begins a new section, so a method reading its records stops there. */
  public static boolean isSectionKeyword(String key) {
    String k = NameUtil.removeBlanks(key);
    for (int i = 0; i < SECTION_KEYWORDS.length; i++) {
      if (SECTION_KEYWORDS[i].equalsIgnoreCase(k))
        return true;
    }
    return false;
  }

  public static boolean isKeyword(String key) {
    return isSectionKeyword(key);
  }

  public static boolean isKnownParameter(String key) {
    return isSectionKeyword(key);
  }

  /**
   * Loads the elements of a basin file into the basin, then connects them.
   *
   * @param path      absolute path of the basin file
   * @param basin     the basin to fill
   * @param mapPath   directory of the map files
   * @param updateRef true to update the references of the elements to their data
   * @return 0 when loaded, -1 when the file can not be read
   */
  public int load(String path, Basin basin, String mapPath, boolean updateRef) {
    BufferedReader reader = null;
    List links = new ArrayList();
    List targets = new ArrayList();
    try {
      reader = new BufferedReader(new FileReader(path));
      List records = new ArrayList();
      if (NameUtil.readRecords(reader, records, false, false) == 0)
        return -1;
      basin.applyDefaultRecords(records);
      while (NameUtil.readRecords(reader, records, false, false) > 0) {
        ParameterRecord first = (ParameterRecord) records.get(0);
        if (first.key.equalsIgnoreCase("BasinSchematicProperties")) {
          basin.applySchematicRecords(records, mapPath);
          continue;
        } else if (first.key.equalsIgnoreCase("ComputationPoint")) {
          basin.readSchematicRecords(records);
          continue;
        } else if (first.key.equalsIgnoreCase("ZoneConfiguration")) {
          basin.readZoneConfigurationRecord(records);
          continue;
        }
        ComponentType type = ComponentType.fromString(first.key);
        if (type == ComponentType.UNSPECIFIED || type == ComponentType.GAGE
            || type == ComponentType.ANALYSIS_POINT) {
          if (verbose)
            System.out.println("Basin file " + path + ": block " + first.key + " skipped");
          continue;
        }
        first.processed = true;
        BasinElement element = basin.addComponent(first.value, type);
        if (element == null)
          continue;
        element.readProperties(records);
        for (Iterator i = records.iterator(); i.hasNext();) {
          ParameterRecord record = (ParameterRecord) i.next();
          if (record.key.equalsIgnoreCase("Downstream") && record.value.length() > 0)
            links.add(new String[] {element.getName(), record.value});
          else if ((record.key.equalsIgnoreCase("DivertTo") || record.key.equalsIgnoreCase("AuxiliaryFlowTo"))
              && record.value.length() > 0)
            targets.add(new String[] {element.getName(), record.value});
        }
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
    for (Iterator i = links.iterator(); i.hasNext();) {
      String[] link = (String[]) i.next();
      basin.connectComponents(link[0], link[1], false);
    }
    for (Iterator i = targets.iterator(); i.hasNext();) {
      String[] target = (String[]) i.next();
      basin.setOutflowTarget(target[0], target[1], false);
    }
    return 0;
  }

  /**
   * Reads the cells of a grid cell file: blocks that begin "Subbasin: name", each with one
   * "Grid Cell: x y travelLength area" record per cell. A cell's length is the sum of its grid
   * cells' areas and its area the longest travel length, as the gridded compute reads them; its
   * origin and extent are the corners of its grid cells; each grid cell is one of its entries.
   *
   * @return the cells, or null when the file can not be read
   */
  public List loadCells(String path) {
    BufferedReader reader = null;
    List cells = new ArrayList();
    try {
      reader = new BufferedReader(new FileReader(path));
      List records = new ArrayList();
      while (NameUtil.readRecords(reader, records, false, false) > 0) {
        ParameterRecord first = (ParameterRecord) records.get(0);
        if (!first.key.equalsIgnoreCase("Subbasin"))
          continue;
        Cell cell = new Cell(first.value);
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        double area = 0.0;
        double length = 0.0;
        for (int i = 1; i < records.size(); i++) {
          ParameterRecord record = (ParameterRecord) records.get(i);
          if (!record.key.equalsIgnoreCase("GridCell"))
            continue;
          String[] parts = record.value.trim().split("\\s+");
          if (parts.length < 4)
            continue;
          float x = Float.parseFloat(parts[0]);
          float y = Float.parseFloat(parts[1]);
          length = Math.max(length, Double.parseDouble(parts[2]));
          area += Double.parseDouble(parts[3]);
          cell.addEntry(new BasinCell((int) x, (int) y, Double.parseDouble(parts[3]), Double.parseDouble(parts[2])));
          minX = Math.min(minX, x);
          minY = Math.min(minY, y);
          maxX = Math.max(maxX, x + 1);
          maxY = Math.max(maxY, y + 1);
        }
        cell.setArea(length);
        cell.setLength(area);
        if (area > 0.0) {
          cell.setOrigin(new HRAP(minX, minY));
          cell.setExtent(new HRAP(maxX, maxY));
        }
        cells.add(cell);
      }
    } catch (IOException e) {
      return null;
    } catch (NumberFormatException e) {
      return null;
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          // the file has been read
        }
      }
    }
    return cells;
  }
}
