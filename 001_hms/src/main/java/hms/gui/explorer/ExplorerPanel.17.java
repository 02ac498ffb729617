package hms.gui.explorer;
import hms.gui.cloud.SummaryListView;
import hms.gui.cloud.GridPanel;
import hms.gui.cloud.EventView;
import hms.gui.cloud.DataView;
import hms.gui.cloud.RuleTab;
import hms.gui.cloud.RuleSelector;
import hms.gui.cloud.AlarmView;
import hms.gui.cloud.CodeView;
import hms.gui.cloud.LogView;
import hms.gui.cloud.ColorView;
import hms.gui.cloud.ReportView;
import hms.gui.cloud.HistogramView;
import hms.gui.cloud.HistoryView;
import hms.gui.cloud.GraphView2;
import hms.gui.cloud.ProfileView;
import hms.gui.cloud.BasinPanel;
import hms.gui.cloud.JunctionPanel;
import hms.gui.cloud.LegendView;
import hms.gui.cloud.TableView2;
import hms.gui.cloud.ScheduleView;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.ErosionEditor;
import hms.gui.cloud.OverviewView;
import hms.gui.cloud.KinematicCollectEditor;
import hms.gui.cloud.KinematicChannelEditor;
import hms.gui.cloud.ChartView2;
import hms.gui.cloud.KinematicPlaneEditor;
import hms.gui.cloud.RateView;
import hms.gui.cloud.MetEditPanel;
import hms.gui.cloud.FooterView;
import hms.gui.cloud.GridView;
import hms.gui.cloud.DiversionPanel;
import hms.gui.cloud.MetricView;
import hms.gui.cloud.CompareView2;
import hms.gui.cloud.ExportView;
import hms.gui.cloud.FlowChartView;
import hms.gui.cloud.ScenarioView;
import hms.gui.cloud.BaseflowEditor;
import hms.model.Project;
import hms.model.data.DataSettings;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

/**
 * ExplorerPanel contains components that are used to access data
 * in a project.
 */
public class ExplorerPanel extends JSplitPane
  implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener
{
  /**
   * Each open tab is held as a view plus the JScrollPane that wraps it. The close methods find a
   * tab by its scroll pane and then set both fields to null, so a null scroll pane means that tab
   * is closed. The view must be non-null whenever its scroll pane is in tabs, because the name
   * checks call getItemName on it.
   */
  protected Project project;
  protected EditableTable projectTree;
  protected JScrollPane treeScrollPane;
  protected JTabbedPane tabs;

  // Other tabs
  protected ComponentPanel componentPanel;
  protected JScrollPane componentScroll;
  protected ProfileView profileView;
  protected JScrollPane profileScroll;
  protected JScrollPane standaloneScroll;
  protected JunctionPanel junctionPanel;
  protected JScrollPane junctionScroll;
  protected JunctionPanel junctionPanel2;
  protected JScrollPane junctionScroll2;
  protected LegendView legendView;
  protected JScrollPane legendScroll;
  protected LegendView legendView2;
  protected JScrollPane legendScroll2;
  protected ColorView colorView;
  protected JScrollPane colorScroll;
  protected ColorView colorView2;
  protected JScrollPane colorScroll2;
  protected KinematicCollectEditor kinematicCollectEditor;
  protected JScrollPane kinematicCollectScroll;
  protected GraphView2 graphView;
  protected JScrollPane graphViewScroll;
  protected MetricView metricView;
  protected JScrollPane metricScroll;
  protected DiversionPanel diversionPanel;
  protected JScrollPane diversionScroll;
  protected DiversionPanel diversionPanel2;
  protected JScrollPane diversionScroll2;
  protected RuleTab ruleTab;
  protected JScrollPane ruleTabScroll;
  protected RuleTab ruleTab2;
  protected JScrollPane ruleTabScroll2;
  protected GridView gridView;
  protected JScrollPane gridViewScroll;
  protected FlowChartView flowChartView;
  protected JScrollPane flowChartScroll;
  protected AlarmView alarmView;
  protected JScrollPane alarmScroll;
  protected ComponentPanel auxiliaryComponentPanel;

  // Summary Tab
  protected OverviewView graphPanel;
  protected JScrollPane graphScroll;

  // Overview Tab
  protected HistoryView basinPanel;
  protected JScrollPane basinTreeScrollPane;

  // History Tab
  protected HistogramView leadingTabComponentG;
  protected JScrollPane inflowScrollPane;

  // Trend Tabs
  protected KinematicPlaneEditor gridPanel;
  protected JScrollPane gridScroll;

  protected ComponentPanel leadingTabComponentB;
  protected JScrollPane leadingTabScrollB;

  // Export Tab
  protected ExportView exportList;
  protected JScrollPane exportListScroll;

  // Scenario Tab
  protected ScenarioView conduitPanel;
  protected JScrollPane conduitScroll;

  // Rules Tab
  protected RuleSelector hydrologyPanel;
  protected JScrollPane hydrologyScroll;

  // Analysis Tab
  protected ChartView2 analysisPanel;
  protected JScrollPane thumbScroll;

  // Metric Tabs
  protected TableView2 controlPanel;
  protected JScrollPane depthScroll;

  protected ScheduleView divertEditor;
  protected JScrollPane diversionSedimentScroll;

  // Event Tabs
  protected LogView diversionSedimentEditor;
  protected JScrollPane altScroll;

  // Linked Tabs
  protected ComponentPanel diversionOptions;
  protected JScrollPane controlScroll2;

  // Secondary Tabs
  protected DataView dataView;
  protected JScrollPane evapScroll;
  protected ComponentPanel dataPanel2;
  protected JScrollPane evapTableScroll;

  // Compare Tab
  protected CompareView2 compareView;
  protected JScrollPane compareScroll;

  // Flow Chart Tab
  protected SummaryListView analysisEditor;
  protected JScrollPane aquiferScroll;

  // Unit Tabs
  protected RateView[] unitEditors;
  /**
   * Parallel arrays: unitEditors[i] is the view shown in unitScrolls[i]. Both are set to null
   * together when the Unit tabs close.
   */
  protected JScrollPane[] unitScrolls;

  // Alarm Tab
  protected EventView eventView;
  protected JScrollPane eventScroll;

  // Grid Tab
  protected MetEditPanel evaporationPanel;
  protected JScrollPane gagePanelScroll;

  // Code Listings Tab
  protected BasinPanel basinPanel4;
  protected JScrollPane basinScroll2;

  // Legend Tab
  protected CodeView codeView;
  protected JScrollPane codeScroll;

  // Color Tab
  protected KinematicChannelEditor channelLossPanel;
  protected JScrollPane channelLossScroll;

  // Thumb Tab
  protected GridPanel basinPanel3;
  protected JScrollPane gridScrollPane;

  // Detail Tab
  protected ReportView detailView;
  protected JScrollPane detailScroll;

  // Footer Tab
  protected FooterView evapEditor;
  protected JScrollPane evapScroll2;

  // Debug Tab
  protected ErosionEditor erosionEditor;
  protected JScrollPane chartScroll2;
  protected BaseflowEditor baseflowEditor;
  protected JScrollPane baseflowScroll;

  /**
   * Closes the Summary tab.
   */
  protected int closeSummaryTab()
  {
    // indexOfComponent gives -1 when the pane is not a tab, including after the field has been set
    // to null below. Closing an already closed tab therefore does nothing and returns -1.
    int index = tabs.indexOfComponent(graphScroll);
    if (index != -1)
    {
      // The tab leaves the pane before cleanup runs, and the fields are cleared last so that the
      // closed state is recorded only after both steps.
      tabs.removeTabAt(index);

      graphPanel.cleanup();
      graphPanel = null;
      graphScroll = null;
    }
    return index;
  }

  /**
   * Closes the Summary tab if its item has the given name.
   */
  protected int closeSummaryTabFor(String name)
  {
    int index = tabs.indexOfComponent(graphScroll);
    // The && skips getItemName when the tab is not open, so graphPanel is never dereferenced while
    // it is null.
    if (index != -1 && DataSettings.getInstance().equals(graphPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      graphPanel.cleanup();
      graphPanel = null;
      graphScroll = null;
    }
    // The tab's index is returned even when the name differs and the tab stays open. Only -1 tells
    // the caller that no such tab exists.
    return index;
  }

  /**
   * Closes the Overview tab.
   */
  protected int closeOverviewTab()
  {
    int index = tabs.indexOfComponent(basinTreeScrollPane);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      basinPanel.cleanup();
      basinPanel = null;
      basinTreeScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the Overview tab if its item has the given name.
   */
  protected int closeOverviewTabFor(String name)
  {
    int index = tabs.indexOfComponent(basinTreeScrollPane);
    if (index != -1 && DataSettings.getInstance().equals(basinPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      basinPanel.cleanup();
      basinPanel = null;
      basinTreeScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the History tab.
   */
  protected int closeHistoryTab()
  {
    int index = tabs.indexOfComponent(inflowScrollPane);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      leadingTabComponentG.cleanup();
      leadingTabComponentG = null;
      inflowScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the History tab if its item has the given name.
   */
  protected int closeHistoryTabFor(String name)
  {
    int index = tabs.indexOfComponent(inflowScrollPane);
    if (index != -1 && DataSettings.getInstance().equals(leadingTabComponentG.getItemName(), name))
    {
      tabs.removeTabAt(index);

      leadingTabComponentG.cleanup();
      leadingTabComponentG = null;
      inflowScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the Trend tabs and the tabs that depend on them.
   */
  protected int closeTrendTabs()
  {
    int index = tabs.indexOfComponent(gridScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      gridPanel.cleanup();
      gridPanel = null;
      gridScroll = null;
    }
    // The second tab is looked up again rather than derived from the first index, because
    // removeTabAt shifts every later tab down by one.
    int indexB = tabs.indexOfComponent(leadingTabScrollB);
    if (indexB != -1)
    {
      tabs.removeTabAt(indexB);

      leadingTabComponentB.cleanup();
      leadingTabComponentB = null;
      leadingTabScrollB = null;
    }
    // The dependent tabs are closed whether or not either Trend tab was open.
    closeExportTab();
    closeScenarioTab();
    closeRuleTab();
    closeAnalysisTab();

    // Only the second Trend tab's index is returned. This is -1 when that tab was not open, even
    // if the first one was removed.
    return indexB;
  }

  /**
   * Closes the Trend tabs and the tabs that depend on them if their item has the given name.
   */
  protected int closeTrendTabsFor(String name)
  {
    int index = tabs.indexOfComponent(gridScroll);
    if (index != -1 && DataSettings.getInstance().equals(gridPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      gridPanel.cleanup();
      gridPanel = null;
      gridScroll = null;
    }
    int indexB = tabs.indexOfComponent(leadingTabScrollB);
    if (indexB != -1 && DataSettings.getInstance().equals(leadingTabComponentB.getItemName(), name))
    {
      tabs.removeTabAt(indexB);

      leadingTabComponentB.cleanup();
      leadingTabComponentB = null;
      leadingTabScrollB = null;
    }
    // Each dependent tab compares its own item name with the same name, so some dependents may
    // close while others stay open.
    closeExportTabFor(name);
    closeScenarioTabFor(name);
    closeRuleTabFor(name);
    // closeCompareTabFor works on thumbScroll and analysisPanel, the same tab that
    // closeAnalysisTab closes in closeTrendTabs.
    closeCompareTabFor(name);

    return indexB;
  }

  /**
   * Closes the Export tab.
   */
  protected int closeExportTab()
  {
    int index = tabs.indexOfComponent(exportListScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      exportList.cleanup();
      exportList = null;
      exportListScroll = null;
    }
    return index;
  }

  /**
   * Closes the Export tab if its item has the given name.
   */
  protected int closeExportTabFor(String name)
  {
    int index = tabs.indexOfComponent(exportListScroll);
    if (index != -1 && DataSettings.getInstance().equals(exportList.getItemName(), name))
    {
      tabs.removeTabAt(index);

      exportList.cleanup();
      exportList = null;
      exportListScroll = null;
    }
    return index;
  }

  /**
   * Closes the Scenario tab.
   */
  protected int closeScenarioTab()
  {
    int index = tabs.indexOfComponent(conduitScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      conduitPanel.cleanup();
      conduitPanel = null;
      conduitScroll = null;
    }
    return index;
  }

  /**
   * Closes the Scenario tab if its item has the given name.
   */
  protected int closeScenarioTabFor(String name)
  {
    int index = tabs.indexOfComponent(conduitScroll);
    if (index != -1 && DataSettings.getInstance().equals(conduitPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      conduitPanel.cleanup();
      conduitPanel = null;
      conduitScroll = null;
    }
    return index;
  }

  /**
   * Closes the Rule tab.
   */
  protected int closeRuleTab()
  {
    int index = tabs.indexOfComponent(hydrologyScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      hydrologyPanel.cleanup();
      hydrologyPanel = null;
      hydrologyScroll = null;
    }
    return index;
  }

  /**
   * Closes the Rule tab if its item has the given name.
   */
  protected int closeRuleTabFor(String name)
  {
    int index = tabs.indexOfComponent(hydrologyScroll);
    if (index != -1 && DataSettings.getInstance().equals(hydrologyPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      hydrologyPanel.cleanup();
      hydrologyPanel = null;
      hydrologyScroll = null;
    }
    return index;
  }

  /**
   * Closes the Analysis tab.
   */
  protected int closeAnalysisTab()
  {
    int index = tabs.indexOfComponent(thumbScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      analysisPanel.cleanup();
      analysisPanel = null;
      thumbScroll = null;
    }
    return index;
  }

  /**
   * Closes the Analysis tab if its item has the given name.
   */
  protected int closeCompareTabFor(String name)
  {
    // This works on thumbScroll and analysisPanel, the Analysis tab, and is the name-checked form
    // of closeAnalysisTab.
    int index = tabs.indexOfComponent(thumbScroll);
    if (index != -1 && DataSettings.getInstance().equals(analysisPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      analysisPanel.cleanup();
      analysisPanel = null;
      thumbScroll = null;
    }
    return index;
  }

  /**
   * Closes the Metric tabs and the tabs that depend on them.
   */
  protected int closeDataTabs()
  {
    int index = tabs.indexOfComponent(depthScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      controlPanel.cleanup();
      controlPanel = null;
      depthScroll = null;
    }
    // This is a fresh lookup, because the removal above shifts later tab indices.
    int indexB = tabs.indexOfComponent(controlScroll2);
    if (indexB != -1)
    {
      tabs.removeTabAt(indexB);

      diversionOptions.cleanup();
      diversionOptions = null;
      controlScroll2 = null;
    }
    // The dependent tabs are closed regardless of whether either Metric tab was open.
    closeMetricTab();
    closeEventTab();

    // Only the index of the second Metric tab is returned, or -1 when that tab was not open.
    return indexB;
  }

  /**
   * Closes the Metric tabs and the tabs that depend on them if their item has the given name.
   */
  protected int closeDataTabsFor(String name)
  {
    int index = tabs.indexOfComponent(depthScroll);
    if (index != -1 && DataSettings.getInstance().equals(controlPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      controlPanel.cleanup();
      controlPanel = null;
      depthScroll = null;
    }
    int indexB = tabs.indexOfComponent(controlScroll2);
    // The && keeps diversionOptions from being dereferenced when its tab is not open.
    if (indexB != -1 && DataSettings.getInstance().equals(diversionOptions.getItemName(), name))
    {
      tabs.removeTabAt(indexB);

      diversionOptions.cleanup();
      diversionOptions = null;
      controlScroll2 = null;
    }
    closeMetricTabFor(name);
    closeEventTabFor(name);

    return indexB;
  }

  /**
   * Closes the Metric tab.
   */
  protected int closeMetricTab()
  {
    int index = tabs.indexOfComponent(diversionSedimentScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      divertEditor.cleanup();
      divertEditor = null;
      diversionSedimentScroll = null;
    }
    return index;
  }

  /**
   * Closes the Metric tab if its item has the given name.
   */
  protected int closeMetricTabFor(String name)
  {
    int index = tabs.indexOfComponent(diversionSedimentScroll);
    if (index != -1 && DataSettings.getInstance().equals(divertEditor.getItemName(), name))
    {
      tabs.removeTabAt(index);

      divertEditor.cleanup();
      divertEditor = null;
      diversionSedimentScroll = null;
    }
    return index;
  }

  /**
   * Closes the Event tab.
   */
  protected int closeEventTab()
  {
    int index = tabs.indexOfComponent(altScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      diversionSedimentEditor.cleanup();
      diversionSedimentEditor = null;
      altScroll = null;
    }
    return index;
  }

  /**
   * Closes the Event tab if its item has the given name.
   */
  protected int closeEventTabFor(String name)
  {
    int index = tabs.indexOfComponent(altScroll);
    if (index != -1 && DataSettings.getInstance().equals(diversionSedimentEditor.getItemName(), name))
    {
      tabs.removeTabAt(index);

      diversionSedimentEditor.cleanup();
      diversionSedimentEditor = null;
      altScroll = null;
    }
    return index;
  }

  /**
   * Closes the Secondary tabs and the tabs that depend on them.
   */
  protected int closeSecondaryTabs()
  {
    int index = tabs.indexOfComponent(evapScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      dataView.cleanup();
      dataView = null;
      evapScroll = null;
    }
    // This is a fresh lookup, because the removal above shifts later tab indices.
    int indexB = tabs.indexOfComponent(evapTableScroll);
    if (indexB != -1)
    {
      tabs.removeTabAt(indexB);

      dataPanel2.cleanup();
      dataPanel2 = null;
      evapTableScroll = null;
    }
    // All dependent tabs are closed even if neither Secondary tab was open.
    closeSummaryListTab();
    closeFlowChartTab();
    closeAlarmTab();
    closeGridTab();
    closeCodeTab();
    closeLegendTab();
    closeColorTab();
    closeThumbTab();
    closeDetailTab();
    closeFooterTab();

    // Only the index of the second Secondary tab is returned.
    return indexB;
  }

  /**
   * Closes the Secondary tabs and the tabs that depend on them if their item has the given name.
   */
  protected int closeSecondaryTabsFor(String name)
  {
    int index = tabs.indexOfComponent(evapScroll);
    if (index != -1 && DataSettings.getInstance().equals(dataView.getItemName(), name))
    {
      tabs.removeTabAt(index);

      dataView.cleanup();
      dataView = null;
      evapScroll = null;
    }
    int indexB = tabs.indexOfComponent(evapTableScroll);
    // The && keeps dataPanel2 from being dereferenced when its tab is not open.
    if (indexB != -1 && DataSettings.getInstance().equals(dataPanel2.getItemName(), name))
    {
      tabs.removeTabAt(indexB);

      dataPanel2.cleanup();
      dataPanel2 = null;
      evapTableScroll = null;
    }
    // Each dependent tab checks its own item name independently.
    closeSummaryListTabFor(name);
    closeFlowChartTabFor(name);
    closeAlarmTabFor(name);
    closeGridTabFor(name);
    closeCodeTabFor(name);
    closeLegendTabFor(name);
    closeColorTabFor(name);
    closeThumbTabFor(name);
    closeDetailTabFor(name);
    closeFooterTabFor(name);

    return indexB;
  }

  /**
   * Closes the Compare tab.
   */
  protected int closeSummaryListTab()
  {
    // This works on compareScroll and compareView. analysisEditor is closed by closeFlowChartTab.
    int index = tabs.indexOfComponent(compareScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      compareView.cleanup();
      compareView = null;
      compareScroll = null;
    }
    return index;
  }

  /**
   * Closes the Compare tab if its item has the given name.
   */
  protected int closeSummaryListTabFor(String name)
  {
    int index = tabs.indexOfComponent(compareScroll);
    if (index != -1 && DataSettings.getInstance().equals(compareView.getItemName(), name))
    {
      tabs.removeTabAt(index);

      compareView.cleanup();
      compareView = null;
      compareScroll = null;
    }
    return index;
  }

  /**
   * Closes the FlowChart tab and the Unit tabs.
   */
  protected int closeFlowChartTab()
  {
    int index = tabs.indexOfComponent(aquiferScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      analysisEditor.cleanup();
      analysisEditor = null;
      aquiferScroll = null;
    }
    // The Unit tabs are closed even when the FlowChart tab was not open. The returned index
    // reflects only the FlowChart tab.
    closeUnitTabs();
    return index;
  }

  /**
   * Closes the FlowChart tab and the Unit tabs if their item has the given name.
   */
  protected int closeFlowChartTabFor(String name)
  {
    int index = tabs.indexOfComponent(aquiferScroll);
    if (index != -1 && DataSettings.getInstance().equals(analysisEditor.getItemName(), name))
    {
      tabs.removeTabAt(index);

      analysisEditor.cleanup();
      analysisEditor = null;
      aquiferScroll = null;
    }
    // The Unit tabs compare their own first editor's name, not analysisEditor's.
    closeUnitTabsFor(name);
    return index;
  }

  /**
   * Closes the Unit tabs.
   */
  protected int closeUnitTabs()
  {
    try
    {
      // unitScrolls must be null or hold at least one pane. A null array throws
      // NullPointerException here, which the catch below turns into -1. A zero-length array throws
      // ArrayIndexOutOfBoundsException instead, and that is not caught.
      int index = tabs.indexOfComponent(unitScrolls[0]);
      if (index != -1)
      {
        int length = unitScrolls.length;
        // Tabs are removed from the last unit to the first, so the index kept after the loop
        // belongs to unitScrolls[0]. For example, units at tabs 5, 6 and 7 are removed as 7, 6, 5,
        // and the method returns 5.
        for (int i = length - 1; i >= 0; i--)
        {
          // Every unit scroll pane must still be a tab whenever the first one is. A missing pane
          // gives -1 here, and removeTabAt(-1) then throws IndexOutOfBoundsException.
          index = tabs.indexOfComponent(unitScrolls[i]);
          tabs.removeTabAt(index);
        }
        // Cleanup runs only after every unit tab has left the pane. unitEditors must be at least
        // as long as unitScrolls, because it is indexed with the same length.
        for (int i = 0; i < length; i++)
        {
          unitEditors[i].cleanup();
        }
        unitEditors = null;
        unitScrolls = null;
        // The returned value is the position the first unit tab had before removal.
        return index;
      }
      return index;
    }
    catch (NullPointerException e)
    {
      // no Unit tabs are open
      return -1;
    }
  }

  /**
   * Closes the Unit tabs if their item has the given name.
   */
  protected int closeUnitTabsFor(String name)
  {
    try
    {
      int index = tabs.indexOfComponent(unitScrolls[0]);
      // Only the first editor's item name is compared. On a match the whole group of Unit tabs is
      // closed, and otherwise none of them are.
      if (index != -1 && DataSettings.getInstance().equals(unitEditors[0].getItemName(), name))
      {
        // The length is taken from unitScrolls and also used to index unitEditors, so the two
        // arrays must match in length.
        int length = unitScrolls.length;
        for (int i = length - 1; i >= 0; i--)
        {
          index = tabs.indexOfComponent(unitScrolls[i]);
          tabs.removeTabAt(index);
        }
        for (int i = 0; i < length; i++)
        {
          unitEditors[i].cleanup();
        }
        unitEditors = null;
        unitScrolls = null;
        return index;
      }
      // When the name differs, this still returns the first unit tab's index although nothing was
      // removed.
      return index;
    }
    catch (NullPointerException e)
    {
      // no Unit tabs are open
      return -1;
    }
  }

  /**
   * Closes the Alarm tab.
   */
  protected int closeAlarmTab()
  {
    int index = tabs.indexOfComponent(eventScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      eventView.cleanup();
      eventView = null;
      eventScroll = null;
    }
    return index;
  }

  /**
   * Closes the Alarm tab if its item has the given name.
   */
  protected int closeAlarmTabFor(String name)
  {
    int index = tabs.indexOfComponent(eventScroll);
    if (index != -1 && DataSettings.getInstance().equals(eventView.getItemName(), name))
    {
      tabs.removeTabAt(index);

      eventView.cleanup();
      eventView = null;
      eventScroll = null;
    }
    return index;
  }

  /**
   * Closes the Grid tab.
   */
  protected int closeGridTab()
  {
    int index = tabs.indexOfComponent(gagePanelScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      evaporationPanel.cleanup();
      evaporationPanel = null;
      gagePanelScroll = null;
    }
    return index;
  }

  /**
   * Closes the Grid tab if its item has the given name.
   */
  protected int closeGridTabFor(String name)
  {
    int index = tabs.indexOfComponent(gagePanelScroll);
    if (index != -1 && DataSettings.getInstance().equals(evaporationPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      evaporationPanel.cleanup();
      evaporationPanel = null;
      gagePanelScroll = null;
    }
    return index;
  }

  /**
   * Closes the Code Listings tab.
   */
  protected int closeCodeTab()
  {
    int index = tabs.indexOfComponent(basinScroll2);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      basinPanel4.cleanup();
      basinPanel4 = null;
      basinScroll2 = null;
    }
    return index;
  }

  /**
   * Closes the Code Listings tab if its item has the given name.
   */
  protected int closeCodeTabFor(String name)
  {
    int index = tabs.indexOfComponent(basinScroll2);
    if (index != -1 && DataSettings.getInstance().equals(basinPanel4.getItemName(), name))
    {
      tabs.removeTabAt(index);

      basinPanel4.cleanup();
      basinPanel4 = null;
      basinScroll2 = null;
    }
    return index;
  }

  /**
   * Closes the Legend tab.
   */
  protected int closeLegendTab()
  {
    int index = tabs.indexOfComponent(codeScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      codeView.cleanup();
      codeView = null;
      codeScroll = null;
    }
    return index;
  }

  /**
   * Closes the Legend tab if its item has the given name.
   */
  protected int closeLegendTabFor(String name)
  {
    int index = tabs.indexOfComponent(codeScroll);
    if (index != -1 && DataSettings.getInstance().equals(codeView.getItemName(), name))
    {
      tabs.removeTabAt(index);

      codeView.cleanup();
      codeView = null;
      codeScroll = null;
    }
    return index;
  }

  /**
   * Closes the Color tab.
   */
  protected int closeColorTab()
  {
    int index = tabs.indexOfComponent(channelLossScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      channelLossPanel.cleanup();
      channelLossPanel = null;
      channelLossScroll = null;
    }
    return index;
  }

  /**
   * Closes the Color tab if its item has the given name.
   */
  protected int closeColorTabFor(String name)
  {
    int index = tabs.indexOfComponent(channelLossScroll);
    if (index != -1 && DataSettings.getInstance().equals(channelLossPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      channelLossPanel.cleanup();
      channelLossPanel = null;
      channelLossScroll = null;
    }
    return index;
  }

  /**
   * Closes the Thumb tab.
   */
  protected int closeThumbTab()
  {
    int index = tabs.indexOfComponent(gridScrollPane);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      basinPanel3.cleanup();
      basinPanel3 = null;
      gridScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the Thumb tab if its item has the given name.
   */
  protected int closeThumbTabFor(String name)
  {
    int index = tabs.indexOfComponent(gridScrollPane);
    if (index != -1 && DataSettings.getInstance().equals(basinPanel3.getItemName(), name))
    {
      tabs.removeTabAt(index);

      basinPanel3.cleanup();
      basinPanel3 = null;
      gridScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the Detail tab.
   */
  protected int closeDetailTab()
  {
    int index = tabs.indexOfComponent(detailScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      detailView.cleanup();
      detailView = null;
      detailScroll = null;
    }
    return index;
  }

  /**
   * Closes the Detail tab if its item has the given name.
   */
  protected int closeDetailTabFor(String name)
  {
    int index = tabs.indexOfComponent(detailScroll);
    if (index != -1 && DataSettings.getInstance().equals(detailView.getItemName(), name))
    {
      tabs.removeTabAt(index);

      detailView.cleanup();
      detailView = null;
      detailScroll = null;
    }
    return index;
  }

  /**
   * Closes the Footer tab.
   */
  protected int closeFooterTab()
  {
    int index = tabs.indexOfComponent(evapScroll2);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      evapEditor.cleanup();
      evapEditor = null;
      evapScroll2 = null;
    }
    return index;
  }

  /**
   * Closes the Footer tab if its item has the given name.
   */
  protected int closeFooterTabFor(String name)
  {
    int index = tabs.indexOfComponent(evapScroll2);
    if (index != -1 && DataSettings.getInstance().equals(evapEditor.getItemName(), name))
    {
      tabs.removeTabAt(index);

      evapEditor.cleanup();
      evapEditor = null;
      evapScroll2 = null;
    }
    return index;
  }

  /**
   * Closes all individual tabs that have not been closed yet.
   */
  protected void closeAllTabs()
  {
    // Unlike closeAllTabsFor, this neither checks the thread nor calls adjustLock, so callers must
    // already be on the event dispatch thread.
    int index = tabs.indexOfComponent(chartScroll2);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      erosionEditor.cleanup();
      erosionEditor = null;
      chartScroll2 = null;
    }
    // The second tab is looked up again after the first removal, because indices after it have
    // shifted.
    int indexB = tabs.indexOfComponent(baseflowScroll);
    if (indexB != -1)
    {
      tabs.removeTabAt(indexB);

      baseflowEditor.cleanup();
      baseflowEditor = null;
      baseflowScroll = null;
    }
    closeComponentTabs(true);
    closeDetail();
    closeFooter();
    closeAll();
    closeTitles();
    closeSelections();
    closeOtherTabs();
    closeRemainingTabs();
  }

  /**
   * Closes all tabs whose item has the given name, on the event dispatch thread.
   */
  protected void closeAllTabsFor(String name)
  {
    // Swing components are to be changed only on the event dispatch thread. Calls from any other
    // thread are handed to it below.
    if (SwingUtilities.isEventDispatchThread()) {
      adjustLock(true);
      // Everything from here to adjustLock(false) runs between the two adjustLock calls.
      int index = tabs.indexOfComponent(chartScroll2);
      if (index != -1 && DataSettings.getInstance().equals(erosionEditor.getItemName(), name))
      {
        tabs.removeTabAt(index);

        erosionEditor.cleanup();
        erosionEditor = null;
        chartScroll2 = null;
      }
      int indexB = tabs.indexOfComponent(baseflowScroll);
      // The && keeps baseflowEditor from being dereferenced when its tab is not open.
      if (indexB != -1 && DataSettings.getInstance().equals(baseflowEditor.getItemName(), name))
      {
        tabs.removeTabAt(indexB);

        baseflowEditor.cleanup();
        baseflowEditor = null;
        baseflowScroll = null;
      }
      closeComponentTabsFor(name, true);
      closeDetailFor(name);
      closeFooterFor(name);
      closeAllFor(name);
      closeTitlesFor(name);
      closeSelectionsFor(name);
      closeOtherTabsFor(name);
      closeRemainingTabsFor(name);
      adjustLock(false);
    } else {
      // invokeLater returns at once, so the tabs are still open when this method returns on a
      // thread other than the event dispatch thread.
      SwingUtilities.invokeLater(new CloseTabsRunnable(this, name));
    }
  }
}
