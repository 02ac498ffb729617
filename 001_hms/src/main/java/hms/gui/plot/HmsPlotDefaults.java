package hms.gui.plot;

import hec.gfx2d.AbstractPlotDefaults;
import hec.gfx2d.AxisLabelDrawProp;
import hec.gfx2d.AxisTicsDrawProp;
import hec.gfx2d.G2dLabelDrawProp;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.LegendPanelProp;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.TitleDrawProp;
import hec.gfx2d.ViewportDrawProp;

import hms.model.ViewSettings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The plot defaults of the program's graphs: the plot library's program defaults, overridden by
 * the defaults files kept in the program's settings directory, where changed defaults are
 * written too.
 */
public class HmsPlotDefaults extends AbstractPlotDefaults {
  static final Class[] COMPONENTS = {G2dLabelDrawProp.class, AxisLabelDrawProp.class,
      AxisTicsDrawProp.class, LegendPanelProp.class, G2dPanelProp.class, TitleDrawProp.class,
      ViewportDrawProp.class, G2dLineProperties.class, G2dMarkerProperties.class};

  public HmsPlotDefaults() {
    m_plotDefaultsTable.putAll(PROGRAM_DEFAULTS);
    for (int i = 0; i < COMPONENTS.length; i++) {
      loadPlotComponentDefaults(COMPONENTS[i]);
    }
  }

  /** The defaults file of a plot component in the settings directory, or null if it has none. */
  static File defaultsFile(Class plotClass) {
    String name = PlotDefaultsManager.getFileName(plotClass);
    if (name == null || name.length() == 0) {
      return null;
    }
    return new File(ViewSettings.settingsDirectory(), new File(name).getName());
  }

  public BufferedWriter getBufferedWriter(Class plotClass) {
    File file = defaultsFile(plotClass);
    if (file == null) {
      return null;
    }
    try {
      file.getParentFile().mkdirs();
      return new BufferedWriter(new FileWriter(file));
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Reads the component's defaults file into the defaults in force while it loads, so that they
   * land in this table. A component without a file keeps the program defaults.
   */
  public boolean loadPlotComponentDefaults(Class plotClass) {
    File file = plotClass == null ? null : defaultsFile(plotClass);
    if (file == null || !file.canRead()) {
      return false;
    }
    hec.gfx2d.PlotDefaults previous = PlotDefaultsManager.getDefaults();
    PlotDefaultsManager.setDefaults(this);
    try {
      return loadDefaults(new BufferedReader(new FileReader(file)), plotClass);
    } catch (IOException e) {
      return false;
    } finally {
      PlotDefaultsManager.setDefaults(previous);
    }
  }
}
