package hms.gui.global;

import hec.heclib.util.HecDouble;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.gui.components.table.AlignedCellRenderer;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.DurationTableModel;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.Project;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.sediment.SedimentRouter;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataSettings;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * A global editor for one method of the basin elements: one row per element using the method,
 * one column per parameter of the method. Values typed into the table are written to the
 * elements with OK or Apply.
 * <p>
 * The parameter columns are those the elements report for the method; an element lacking a
 * parameter shows an empty, unused cell. A reach sediment routing method's columns are the
 * parameters of the reaches' sediment routers; the erosion methods report no parameters through
 * this path, so their editors list the elements and their method only.
 */
public abstract class MethodTableEditor extends AbstractTableEditor {

  /** The edited method: a ComputationMethod, a SedimentMethod or a SedimentRouteMethod. */
  private final Object method;
  private final boolean showTitle;
  /** Parameter columns, by parameter key, in the order first met. */
  private final List columnKeys = new ArrayList();
  private final List columnLabels = new ArrayList();
  /** The elements of the rows, in row order. */
  private final List rowElements = new ArrayList();
  /** The key of the i-th sediment routing parameter's column is this prefix followed by i. */
  private static final String ROUTE_KEY = "sediment route#";

  protected MethodTableEditor(Project project, List names, boolean showTitle, Object method) {
    super(project, names);
    this.method = method;
    this.showTitle = showTitle;
    buildTable();
  }

  /** The edited method, when it is a computation method; null for the sediment methods. */
  public ComputationMethod getMethod() {
    return method instanceof ComputationMethod ? (ComputationMethod)method : null;
  }

  /** The edited method of any kind. */
  public Object getMethodKey() {
    return method;
  }

  /** The edited erosion method; a ClassCastException for editors of other methods. */
  public SedimentMethod getSedimentMethod() {
    return (SedimentMethod)method;
  }

  /** The edited sediment route method; a ClassCastException for editors of other methods. */
  public SedimentRouteMethod getSedimentRouteMethodKey() {
    return (SedimentRouteMethod)method;
  }

  @Override
  public String getTitle() {
    String name = basin == null ? "" : basin.name();
    return MessageFormat.format(ResourceLoader.getString("Global_Editor_Title"), getMethodName())
        + " [" + name + "]";
  }

  @Override
  protected String getPrintHeader() {
    return ResourceLoader.getString("Global_Print_Project") + " " + (project == null ? "" : project.name())
        + "   " + ResourceLoader.getString("Global_Print_Basin") + " " + (basin == null ? "" : basin.name())
        + "   " + ResourceLoader.getString("Global_Print_Method") + " " + getMethodName();
  }

  /** The method's name as shown to the user. */
  public String getMethodName() {
    if (method instanceof ComputationMethod) {
      String text = ((ComputationMethod)method).getDisplayString();
      if (text != null && text.length() > 0) {
        return text;
      }
    }
    return String.valueOf(method);
  }

  // ---- elements

  /** The elements of the current selection that use the method, sorted by name. */
  protected List loadElements() {
    List candidates = new ArrayList();
    if (basin == null) {
      return candidates;
    }
    if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
      candidates = resolve(names);
    } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
      candidates = new ArrayList(basin.getComponents().getElements());
    } else if (selectionType.equals(EditorSelectionType.ZONE)) {
      ZoneSet zones = basin.getActiveConfiguration();
      Zone zone = (zones == null || zoneName == null) ? null : zones.getZone(zoneName);
      if (zone != null) {
        candidates = resolve(zone.getElementNames());
      }
    } else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
      BasinElement point = computationPoint == null ? null : basin.findComponent(computationPoint);
      if (point instanceof BasinElement3) {
        candidates = new ArrayList(((BasinElement3)point).getUpstreamList(true));
        candidates.add(point);
      }
    }
    List result = filterByMethod(candidates);
    Collections.sort(result, new NameOrder());
    return result;
  }

  private List resolve(List elementNames) {
    List result = new ArrayList();
    for (int i = 0; elementNames != null && i < elementNames.size(); i++) {
      BasinElement element = basin.findComponent(String.valueOf(elementNames.get(i)));
      if (element instanceof BasinElement3 && !result.contains(element)) {
        result.add(element);
      }
    }
    return result;
  }

  /** Keeps the elements whose method of the edited kind is the edited method. */
  private List filterByMethod(List list) {
    List elements = new ArrayList();
    for (Iterator it = list.iterator(); it.hasNext(); ) {
      Object item = it.next();
      if (item instanceof BasinElement3) {
        elements.add(item);
      }
    }
    if (method instanceof RouteMethod) {
      return basin.filterComponentsByRouteMethod(elements, (RouteMethod)method);
    } else if (method instanceof ChannelLossMethod) {
      return basin.filterComponentsByChannelLossMethod(elements, (ChannelLossMethod)method);
    } else if (method instanceof SedimentRouteMethod) {
      return basin.filterComponentsBySedimentRouteMethod(elements, (SedimentRouteMethod)method);
    } else if (method instanceof LossRateMethod) {
      return basin.filterComponentsByLossRateMethod(elements, (LossRateMethod)method);
    } else if (method instanceof TransformMethod) {
      return basin.filterComponentsByTransformMethod(elements, (TransformMethod)method);
    } else if (method instanceof BaseflowMethod) {
      return basin.filterComponentsByBaseflowMethod(elements, (BaseflowMethod)method);
    } else if (method instanceof SedimentMethod) {
      return basin.filterComponentsBySedimentMethod(elements, (SedimentMethod)method);
    } else if (method instanceof CanopyMethod) {
      return basin.filterComponentsByCanopyMethod(elements, (CanopyMethod)method);
    } else if (method instanceof SurfaceMethod) {
      return basin.filterComponentsBySurfaceMethod(elements, (SurfaceMethod)method);
    }
    return new ArrayList();
  }

  /** The element's parameters of the method, by key; empty for the sediment methods. */
  private Map parametersOf(BasinElement3 element) {
    Map result = new LinkedHashMap();
    ComputationMethod computation = getMethod();
    if (computation == null) {
      return result;
    }
    List parameters;
    try {
      parameters = element.getParameters(computation);
    } catch (RuntimeException re) {
      return result;
    }
    for (int i = 0; parameters != null && i < parameters.size(); i++) {
      Object item = parameters.get(i);
      if (item instanceof ModelParameter) {
        ModelParameter parameter = (ModelParameter)item;
        String key = parameter.getKey(false) + "#" + parameter.getCellNumber();
        if (!result.containsKey(key)) {
          result.put(key, parameter);
        }
      }
    }
    return result;
  }

  private static String label(ModelParameter parameter) {
    String text = parameter.getDisplayString(false);
    if (text == null || text.length() == 0) {
      text = parameter.getName();
    }
    String units = null;
    try {
      units = parameter.getUnits();
    } catch (RuntimeException re) {
      units = null;
    }
    if (units != null && units.trim().length() > 0) {
      text = text + " (" + units.trim() + ")";
    }
    return text;
  }

  private static String textOf(BasinElement3 element, ModelParameter parameter) {
    ParameterValue value = null;
    try {
      value = element.getParameterValue(parameter);
    } catch (RuntimeException re) {
      value = null;
    }
    if (value == null || !value.hasValue()) {
      value = parameter.getParameterValue();
    }
    return value != null && value.hasValue() ? value.toString() : "";
  }

  // ---- table

  /** Builds the columns from the parameters of the listed elements and fills the rows. */
  protected void buildTable() {
    initTable();
    updating = true;
    List elements = loadElements();
    rowElements.clear();
    rowElements.addAll(elements);
    columnKeys.clear();
    columnLabels.clear();
    for (Iterator it = elements.iterator(); it.hasNext(); ) {
      Map parameters = parametersOf((BasinElement3)it.next());
      for (Iterator keys = parameters.keySet().iterator(); keys.hasNext(); ) {
        String key = (String)keys.next();
        if (!columnKeys.contains(key)) {
          columnKeys.add(key);
          columnLabels.add(label((ModelParameter)parameters.get(key)));
        }
      }
    }
    // The reaches of a sediment routing method share its parameters.
    SedimentRouter router = method instanceof SedimentRouteMethod && !elements.isEmpty() ? routerOf(elements.get(0)) : null;
    String[] names = router == null ? new String[0] : router.getParameterNames();
    for (int i = 0; i < names.length; i++) {
      columnKeys.add(ROUTE_KEY + i);
      columnLabels.add(names[i]);
    }
    boolean noParameters = columnKeys.isEmpty();
    Object[] headers = new Object[noParameters ? 2 : columnKeys.size() + 1];
    headers[0] = ResourceLoader.getString("Global_Element");
    if (noParameters) {
      headers[1] = ResourceLoader.getString("Global_Method");
    } else {
      for (int i = 0; i < columnLabels.size(); i++) {
        headers[i + 1] = columnLabels.get(i);
      }
    }
    Object[][] rows = buildRows();
    DurationTableModel model = new DurationTableModel(rows == null ? new Object[0][headers.length] : rows, headers);
    table = new ChooserTable(model);
    model.setColumnEditable(false, 0);
    boolean editable = !noParameters && (basin == null || basin.savePermitted());
    for (int c = 1; c < headers.length; c++) {
      model.setColumnEditable(editable, c);
    }
    for (int c = 0; c < headers.length; c++) {
      TableColumn column = table.getColumnModel().getColumn(c);
      AlignedCellRenderer renderer = new AlignedCellRenderer();
      renderer.setHorizontalAlignment(c == 0 ? SwingConstants.LEADING : SwingConstants.TRAILING);
      column.setCellRenderer(renderer);
      column.setMinWidth(60);
      column.setPreferredWidth(c == 0 ? 140 : 110);
    }
    table.setCellSelectionEnabled(true);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    finishLayout();
    JScrollPane pane = new JScrollPane(table);
    addScrollPane(pane, showTitle);
    updating = false;
    revalidate();
    repaint();
  }

  @Override
  protected Object[][] buildRows() {
    int width = columnKeys.isEmpty() ? 2 : columnKeys.size() + 1;
    Object[][] rows = new Object[rowElements.size()][width];
    for (int r = 0; r < rowElements.size(); r++) {
      BasinElement3 element = (BasinElement3)rowElements.get(r);
      rows[r][0] = element.getName();
      if (columnKeys.isEmpty()) {
        rows[r][1] = String.valueOf(method);
        continue;
      }
      Map parameters = parametersOf(element);
      for (int c = 0; c < columnKeys.size(); c++) {
        ModelParameter parameter = (ModelParameter)parameters.get(columnKeys.get(c));
        int route = routeIndex(element, c);
        rows[r][c + 1] = route >= 0 ? routerOf(element).getParameterText(route)
            : parameter == null ? "" : textOf(element, parameter);
      }
    }
    return rows;
  }

  /** Writes every changed cell to its element; false when a value was refused. */
  @Override
  public boolean validate(boolean rememberDefaults) {
    if (table == null || columnKeys.isEmpty()) {
      return true;
    }
    table.stopEditing(true);
    DurationTableModel model = (DurationTableModel)table.getModel();
    Object[][] original = model.getOriginalValues();
    boolean ok = true;
    updating = true;
    try {
      for (int r = 0; r < rowElements.size() && r < model.getRowCount(); r++) {
        BasinElement3 element = (BasinElement3)rowElements.get(r);
        Map parameters = parametersOf(element);
        for (int c = 0; c < columnKeys.size(); c++) {
          ModelParameter parameter = (ModelParameter)parameters.get(columnKeys.get(c));
          Object current = model.getValueAt(r, c + 1);
          Object before = original != null && r < original.length ? original[r][c + 1] : null;
          int route = routeIndex(element, c);
          String text = current == null ? "" : current.toString().trim();
          if (route >= 0 && !sameText(current, before) && routerOf(element).setParameterText(route, text) < 0) {
            ok = false;
          }
          if (parameter == null || sameText(current, before)) {
            continue;
          }
          HecDouble value = new HecDouble();
          if (text.length() > 0) {
            if (Double.isNaN(ModelParameter.parseValue(text))) {
              ok = false;
              continue;
            }
            value = new HecDouble(text);
          }
          // The element answers how many of its parameters took the value (1), or a negative
          // code when it refuses it.
          if (element.setParameterValue(parameter, value) < 0) {
            ok = false;
          }
        }
      }
    } finally {
      updating = false;
    }
    if (ok && rememberDefaults) {
      commit(true);
    }
    return ok;
  }

  /** The element's sediment router; null for an element that is not a reach routing sediment. */
  private static SedimentRouter routerOf(Object element) {
    return element instanceof ReachComponent ? ((ReachComponent)element).getSedimentRouter() : null;
  }

  /** The index of the sediment routing parameter in the column, or -1 when the column holds none. */
  private int routeIndex(BasinElement3 element, int column) {
    String key = (String)columnKeys.get(column);
    if (!key.startsWith(ROUTE_KEY) || routerOf(element) == null) {
      return -1;
    }
    int index = Integer.parseInt(key.substring(ROUTE_KEY.length()));
    return index < routerOf(element).getParameterNames().length ? index : -1;
  }

  private static boolean sameText(Object a, Object b) {
    String x = a == null ? "" : a.toString().trim();
    String y = b == null ? "" : b.toString().trim();
    return x.equals(y);
  }

  // ---- selection

  @Override
  protected void selectAllElements() {
    selectionType = EditorSelectionType.ALL_ELEMENTS;
    buildTable();
  }

  @Override
  protected void selectInitialElements() {
    selectionType = EditorSelectionType.INITIAL_SELECTION;
    buildTable();
  }

  @Override
  protected void selectZone(String zone) {
    selectionType = EditorSelectionType.ZONE;
    this.zoneName = zone;
    buildTable();
  }

  @Override
  protected void selectComputationPoint(String point) {
    selectionType = EditorSelectionType.COMPUTATION_POINT;
    this.computationPoint = point;
    buildTable();
  }

  @Override
  protected void refreshElement(String name) {
    if (!updating && !released) {
      reloadRows();
    }
  }

  /** The elements listed, in row order. */
  public List getRowElements() {
    return new ArrayList(rowElements);
  }

  /** Orders elements by name with the project's collator. */
  private static final class NameOrder implements Comparator {
    @Override
    public int compare(Object a, Object b) {
      return DataSettings.getCollator().compare(((BasinElement)a).getName(), ((BasinElement)b).getName());
    }
  }
}
