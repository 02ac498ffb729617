package hms.gui.basin;

import hec.heclib.util.HecDouble;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.ForecastAdjustment;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.ComponentType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The forecast adjustments of one computation method: one row per zone of the zone
 * configuration the forecast uses for the method's category, or one row per subbasin using the
 * method when no zone configuration is chosen. For every parameter of the method a row holds
 * the kind of adjustment (none, factor, increment or value) and its amount; the base value of
 * the parameter is shown beside them.
 * <p>
 * Changes stay in the table until {@link #apply()} writes them to the forecast.
 */
public class MethodRow extends JPanel {

  private final ForecastAlternative forecast;
  private final ComputationMethod method;
  /** Zone name when the rows are zones; null when they are elements. */
  private String zoneConfiguration;
  private final List rowNames = new ArrayList();
  private List parameters = new ArrayList();
  private DefaultTableModel model;
  private JTable table;
  /** The cell values as last read from the forecast. */
  private Object[][] snapshot = new Object[0][0];
  private boolean released = false;

  public MethodRow(ForecastAlternative forecast, ComputationMethod method) {
    super(new BorderLayout());
    this.forecast = forecast;
    this.method = method;
    setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
  }

  public ComputationMethod getMethod() {
    return method;
  }

  public ForecastAlternative getForecast() {
    return forecast;
  }

  /** The forecast's name; the dialogs compare it with renamed forecasts. */
  public String getForecastName() {
    return forecast.getName();
  }

  @Override
  public String getName() {
    return forecast == null ? super.getName() : forecast.getName();
  }

  /** The name of the forecast's basin model; a change of that basin closes the dialog. */
  public String getMethodName() {
    return forecast.getBasinModelName();
  }

  // ---- view

  /** Builds the table from the forecast; called once before the row is shown. */
  public void prepareView() {
    removeAll();
    String label = method.getDisplayString();
    add(new JLabel(label == null ? String.valueOf(method) : label), BorderLayout.NORTH);
    model = new AdjustmentModel();
    table = new JTable(model);
    table.setRowHeight(20);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    refreshResults();
    JScrollPane pane = new JScrollPane(table);
    pane.setPreferredSize(new Dimension(680, 320));
    add(pane, BorderLayout.CENTER);
    revalidate();
  }

  /** Reads the rows, the parameters and the adjustments from the forecast again. */
  public void refreshResults() {
    if (model == null || released) {
      return;
    }
    zoneConfiguration = zoneConfigurationName();
    rowNames.clear();
    rowNames.addAll(loadRowNames());
    parameters = forecast.getParametersFor(method);
    Object[] headers = new Object[1 + 3 * parameters.size()];
    headers[0] = ResourceLoader.getString(zoneConfiguration == null ? "ForeParam_Element" : "ForeParam_Zone");
    for (int p = 0; p < parameters.size(); p++) {
      String name = ((ModelParameter)parameters.get(p)).getDisplayString(false);
      headers[1 + 3 * p] = name + " " + ResourceLoader.getString("ForeParam_Base");
      headers[2 + 3 * p] = name + " " + ResourceLoader.getString("ForeParam_Adjustment");
      headers[3 + 3 * p] = name + " " + ResourceLoader.getString("ForeParam_Amount");
    }
    Object[][] rows = new Object[rowNames.size()][headers.length];
    for (int r = 0; r < rowNames.size(); r++) {
      String rowName = (String)rowNames.get(r);
      rows[r][0] = rowName;
      for (int p = 0; p < parameters.size(); p++) {
        ModelParameter parameter = (ModelParameter)parameters.get(p);
        rows[r][1 + 3 * p] = baseText(rowName, parameter);
        ForecastAdjustment adjustment = zoneConfiguration == null
            ? forecast.getElementAdjustment(rowName, parameter)
            : forecast.getZoneAdjustment(rowName, parameter);
        AdjustmentType type = adjustment == null || adjustment.getType() == null
            ? AdjustmentType.NONE : adjustment.getType();
        rows[r][2 + 3 * p] = type;
        ParameterValue amount = adjustment == null ? null : adjustment.getAmount();
        rows[r][3 + 3 * p] = amount != null && amount.hasValue() && type != AdjustmentType.NONE
            ? amount.toString() : "";
      }
    }
    model.setDataVector(rows, headers);
    snapshot = copy(rows);
    JComboBox types = new JComboBox(AdjustmentType.values());
    for (int p = 0; p < parameters.size(); p++) {
      table.getColumnModel().getColumn(2 + 3 * p).setCellEditor(new DefaultCellEditor(types));
    }
    for (int c = 0; c < headers.length; c++) {
      table.getColumnModel().getColumn(c).setPreferredWidth(c == 0 ? 140 : 110);
    }
  }

  /** Same as refreshResults, for the forecast's output settings. */
  public void refreshOutputs() {
    refreshResults();
  }

  /** Repaints the table after a refresh. */
  public void updateDisplay() {
    if (table != null) {
      table.repaint();
    }
    revalidate();
    repaint();
  }

  /** Schedules a refresh on the event thread, for listeners of the forecast. */
  public void scheduleRefresh() {
    SwingUtilities.invokeLater(new ResultRefreshTask(this));
  }

  private String zoneConfigurationName() {
    String name = null;
    ComputationMethodCategory category = method.category();
    if (ComputationMethodCategory.LOSS_RATE.equals(category)) {
      name = forecast.getLossRateZoneName();
    } else if (ComputationMethodCategory.TRANSFORM.equals(category)) {
      name = forecast.getTransformZoneName();
    } else if (ComputationMethodCategory.BASEFLOW.equals(category)) {
      name = forecast.getBaseflowZoneName();
    }
    return name == null || name.length() == 0 ? null : name;
  }

  private List loadRowNames() {
    List result = new ArrayList();
    if (zoneConfiguration != null) {
      ZoneSet zones = forecast.getZoneConfiguration(zoneConfiguration);
      if (zones != null) {
        for (Iterator it = zones.getZones().iterator(); it.hasNext(); ) {
          result.add(((Zone)it.next()).getName());
        }
      }
      return result;
    }
    List subbasins = Basin.filterComponentsOfType(forecast.getComponents(), ComponentType.SUB_BASIN);
    for (Iterator it = subbasins.iterator(); it.hasNext(); ) {
      BasinElement3 element = (BasinElement3)it.next();
      List own = element.getParameters(method);
      if (own != null && !own.isEmpty()) {
        result.add(element.getName());
      }
    }
    return result;
  }

  private String baseText(String rowName, ModelParameter parameter) {
    ParameterValue value;
    try {
      value = zoneConfiguration == null
          ? forecast.getComponentValue(rowName, parameter)
          : forecast.getBaseValue(rowName, parameter);
    } catch (RuntimeException re) {
      value = null;
    }
    return value != null && value.hasValue() ? value.toString() : "";
  }

  // ---- changes

  /** True when a kind or amount differs from what the forecast holds. */
  public boolean isModified() {
    if (model == null) {
      return false;
    }
    if (table.isEditing()) {
      table.getCellEditor().stopCellEditing();
    }
    for (int r = 0; r < model.getRowCount() && r < snapshot.length; r++) {
      for (int c = 1; c < model.getColumnCount(); c++) {
        if (!same(model.getValueAt(r, c), snapshot[r][c])) {
          return true;
        }
      }
    }
    return false;
  }

  /** Writes the changed adjustments to the forecast; an unreadable amount is skipped. */
  public void apply() {
    if (model == null || released) {
      return;
    }
    if (table.isEditing()) {
      table.getCellEditor().stopCellEditing();
    }
    for (int r = 0; r < model.getRowCount() && r < rowNames.size(); r++) {
      String rowName = (String)rowNames.get(r);
      for (int p = 0; p < parameters.size(); p++) {
        int typeColumn = 2 + 3 * p;
        int amountColumn = 3 + 3 * p;
        if (same(model.getValueAt(r, typeColumn), snapshot[r][typeColumn])
            && same(model.getValueAt(r, amountColumn), snapshot[r][amountColumn])) {
          continue;
        }
        ModelParameter parameter = (ModelParameter)parameters.get(p);
        Object typeValue = model.getValueAt(r, typeColumn);
        AdjustmentType type = typeValue instanceof AdjustmentType ? (AdjustmentType)typeValue : AdjustmentType.NONE;
        String text = model.getValueAt(r, amountColumn) == null ? "" : model.getValueAt(r, amountColumn).toString().trim();
        if (type == AdjustmentType.NONE || text.length() == 0) {
          if (zoneConfiguration == null) {
            forecast.removeElementAdjustment(rowName, parameter);
          } else {
            forecast.removeZoneAdjustment(rowName, parameter);
          }
          continue;
        }
        if (Double.isNaN(ModelParameter.parseValue(text))) {
          continue;
        }
        HecDouble amount = new HecDouble(text);
        if (zoneConfiguration == null) {
          forecast.setElementAdjustment(rowName, parameter, type, amount);
        } else {
          forecast.setZoneAdjustment(rowName, parameter, type, amount);
        }
      }
    }
    refreshResults();
  }

  /** Same as apply, under the name the combined dialog uses. */
  public void applyChanges() {
    apply();
  }

  /** The row no longer follows the forecast. */
  public void release() {
    released = true;
  }

  private static boolean same(Object a, Object b) {
    String x = a == null ? "" : a.toString().trim();
    String y = b == null ? "" : b.toString().trim();
    return x.equals(y);
  }

  private static Object[][] copy(Object[][] rows) {
    Object[][] result = new Object[rows.length][];
    for (int i = 0; i < rows.length; i++) {
      result[i] = rows[i].clone();
    }
    return result;
  }

  /** Only the kind and amount cells can be edited. */
  private final class AdjustmentModel extends DefaultTableModel {
    @Override
    public boolean isCellEditable(int row, int column) {
      return column > 0 && (column - 1) % 3 != 0;
    }
  }
}
