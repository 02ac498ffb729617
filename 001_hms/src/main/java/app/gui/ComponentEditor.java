/*
 * Edits one element of a basin model in its own window, with one scrollable tab per editor panel.
 * buildLayout picks a main panel by the element's component type, adds a group of tabs for each
 * method the element uses (for a subbasin: canopy, surface, loss rate, transform, baseflow,
 * erosion, quality), and ends with an options tab. When a method changes, the replace and add
 * methods remove that group's tabs and insert new ones at an index found by counting the tabs of
 * the groups before it, so build order is kept. commitTabs and refreshTabs walk all tabs in two
 * passes, preparing every panel before acting on any. close detaches the four event forwarders
 * made in the constructor and drops every reference, after which the editor must not be used.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.cloud.AnnualLoadPanel;
import hms.gui.cloud.BaseflowPanel;
import hms.gui.cloud.BoundedRecessionPanel;
import hms.gui.cloud.BoussinesqPanel;
import hms.gui.cloud.BuildupWashoffPanel;
import hms.gui.cloud.CanopyPanel;
import hms.gui.cloud.ChannelLossPanel;
import hms.gui.cloud.ClarkPanel;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.ConstantFlowPanel;
import hms.gui.cloud.ConstantLossPanel;
import hms.gui.cloud.DeficitConstantPanel;
import hms.gui.cloud.DiversionConstantPanel;
import hms.gui.cloud.DiversionEfficiencyPanel;
import hms.gui.cloud.DiversionLoadPanel;
import hms.gui.cloud.DiversionPanel;
import hms.gui.cloud.DiversionSedimentPanel;
import hms.gui.cloud.DiversionSpecifiedPanel;
import hms.gui.cloud.DivertPanel;
import hms.gui.cloud.ErosionPanel;
import hms.gui.cloud.ExponentialLossPanel;
import hms.gui.cloud.FischerPanel;
import hms.gui.cloud.GageFlowPanel;
import hms.gui.cloud.GageQualityPanel;
import hms.gui.cloud.GageSedimentPanel;
import hms.gui.cloud.GreenAmptPanel;
import hms.gui.cloud.GriddedCanopyPanel;
import hms.gui.cloud.GriddedDeficitConstantPanel;
import hms.gui.cloud.GriddedScsLossPanel;
import hms.gui.cloud.GriddedSoilMoisturePanel;
import hms.gui.cloud.GriddedSurfacePanel;
import hms.gui.cloud.InflowDiversionPanel;
import hms.gui.cloud.InitialConstantPanel;
import hms.gui.cloud.JunctionPanel;
import hms.gui.cloud.KinematicChannelPanel;
import hms.gui.cloud.KinematicCollectorPanel;
import hms.gui.cloud.KinematicPlanePanel;
import hms.gui.cloud.KinematicRoutePanel;
import hms.gui.cloud.LagPanel;
import hms.gui.cloud.LateralWeirPanel;
import hms.gui.cloud.LinearReservoirSedimentPanel;
import hms.gui.cloud.LossRatePanel;
import hms.gui.cloud.ModClarkPanel;
import hms.gui.cloud.ModelEditorPanel;
import hms.gui.cloud.ModifiedPulsPanel;
import hms.gui.cloud.ModifiedUslePanel;
import hms.gui.cloud.MonthlyConstantPanel;
import hms.gui.cloud.MuskingumCungePanel;
import hms.gui.cloud.MuskingumPanel;
import hms.gui.cloud.NoRouteSedimentPanel;
import hms.gui.cloud.PercolationPanel;
import hms.gui.cloud.PumpDiversionPanel;
import hms.gui.cloud.ReachPanel;
import hms.gui.cloud.ReachQualityPanel;
import hms.gui.cloud.ReachSedimentPanel;
import hms.gui.cloud.RecessionPanel;
import hms.gui.cloud.ReservoirPanel;
import hms.gui.cloud.RoutePanel;
import hms.gui.cloud.SGraphPanel;
import hms.gui.cloud.ScsLossPanel;
import hms.gui.cloud.ScsTransformPanel;
import hms.gui.cloud.SimpleCanopyPanel;
import hms.gui.cloud.SimpleSurfacePanel;
import hms.gui.cloud.SinkPanel;
import hms.gui.cloud.SmaGroundwaterPanel;
import hms.gui.cloud.SmithParlangePanel;
import hms.gui.cloud.SnyderPanel;
import hms.gui.cloud.SoilMoisturePanel;
import hms.gui.cloud.SourceFlowPanel;
import hms.gui.cloud.SourcePanel;
import hms.gui.cloud.SourceQualityPanel;
import hms.gui.cloud.SourceSedimentPanel;
import hms.gui.cloud.StraddleStaggerPanel;
import hms.gui.cloud.SubbasinPanel;
import hms.gui.cloud.SubbasinQualityPanel;
import hms.gui.cloud.SurfacePanel;
import hms.gui.cloud.SwatSedimentPanel;
import hms.gui.cloud.TabularTransformPanel;
import hms.gui.cloud.TransformPanel;
import hms.gui.cloud.UniformQualityPanel;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.Source;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSediment;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.method.SedimentMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.waterquality.QualityComponent;
import hms.model.project.ComponentType;
import hms.util.UnsavedChangesPrompt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Made by the protected constructor and shown by buildLayout. Until buildLayout runs, tabs is null
 * and every method that walks the tabs would throw NullPointerException. setIcon is the override
 * required by IconSink.
 */
public class ComponentEditor extends JFrame implements IconSink
{
  /**
   * Basin that owns the edited element. It is handed to every panel, read for its name and for
   * hasWaterQuality, and set to null by releaseResources.
   */
  Basin element;
  /**
   * Element being edited. Its componentType picks the tab layout in buildLayout, and the add
   * methods cast it to BasinModel, ReachComponent, Source or Diversion to read the methods it
   * uses.
   */
  BasinElement3 component;
  /**
   * Screen position to open at; null means centre on the screen. Read once by buildLayout and
   * cleared on release.
   */
  private Point location;
  /**
   * Holds every editor tab. Each tab is a JScrollPane whose viewport's first child is a
   * ModelEditorPanel. All tab-walking methods cast on that basis, so a tab added any other way
   * would throw ClassCastException there.
   */
  JTabbedPane tabs;

  /**
   * Created in buildLayout with its icon taken from iconSource and an action listener that
   * receives this editor.
   */
  JButton applyButton;
  
  private JButton closeButton;

  /**
   * Supplies the Apply button's icon through computeIcon; disposed in releaseResources.
   */
  SimulationIconManager iconSource;

  /**
   * The four forwarders are wired in the constructor to the engine, its project, the project's
   * basin and the edited element. Each is detached in releaseResources and then nulled, which
   * stops this editor from getting further model events.
   */
  private ProjectManagerForwarder engineView;
  private ModelEventForwarder projectView;
  private BasinEventForwarder basinView;
  private ProjectEventForwarder componentView;

  /**
   * Depth of setBusy(true) calls not yet matched by setBusy(false). Read and written only inside
   * the synchronized setBusy.
   */
  private int busyCount = 0;

  BeepOnClickListener stateListener = new BeepOnClickListener(this);

  BeepOnKeyTypeDispatcher focusListener = new BeepOnKeyTypeDispatcher(this);

  static
  {
    // Runs once, when the class is first initialised, so the prompt's look and feel is set before
    // the first editor is constructed.
    UnsavedChangesPrompt.initLookAndFeel();
  }

  /**
   * Only wires model listeners and window behaviour; no Swing content exists until buildLayout is
   * called. The project and basin observed are the engine's current ones at construction time,
   * looked up once through Hms.hmsEngine().
   */
  protected ComponentEditor(Basin basin, BasinElement3 comp, Point point)
  {
    element = basin;
    this.component = comp;
    location = point;
    ProjectManager engine = Hms.hmsEngine();
    // Each forwarder gets this editor in its first two arguments and the object it observes in the
    // third.
    this.engineView = new ProjectManagerForwarder(this, this, engine);
    this.projectView = new ModelEventForwarder(this, this, engine.project());
    this.basinView = new BasinEventForwarder(this, this, engine.project().basin());
    
	this.componentView = new ProjectEventForwarder(this, this, this.component);
    this.iconSource = new SimulationIconManager(this);
    
	// With this setting the frame neither hides nor disposes itself when the user uses the
	// window's close control. That event reaches only the EditorWindowListener added next.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new EditorWindowListener(this));
  }

  /**
   * Returns true at the first tab whose panel reports isInState(v), and false when no panel does,
   * including when there are no tabs. close uses it with NodeType.MODIFIED to decide whether to
   * ask about unsaved edits.
   */
  public boolean hasTabFor(NodeType v)
  {
    boolean succeed = false;
    int i = tabs.getTabCount();
    for (int j = 0; j < i; j++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(j);
      ModelEditorPanel ep = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (ep.isInState(v))
      {
        succeed = true;
        break;
      }
    }
    return succeed;
  }

  /**
   * Closes the editor for good. With checkChanges false, or when no tab reports MODIFIED, it
   * closes without asking. Otherwise a Yes/No dialog titled with the element's display name is
   * shown, and only Yes commits all tabs first. No, or dismissing the dialog, returns a value
   * other than YES_OPTION, so the edits are dropped and the window still closes.
   */
  public void close(boolean checkChanges)
  {
    if (checkChanges && hasTabFor(NodeType.MODIFIED))
    {
      String title = ResourceLoader.getString("CompEditor_Close_Warning");
      int result = 
        JOptionPane.showConfirmDialog(this, 
                                      title, 
                                      component.displayName(), 
                                      JOptionPane.YES_NO_OPTION, 
                                      JOptionPane.QUESTION_MESSAGE);
      if (result == JOptionPane.YES_OPTION) commitTabs();
    }
    // The teardown order matters. releaseTabs still needs tabs, which releaseResources sets to
    // null, so swapping those two calls would throw NullPointerException. dispose comes last,
    // after the panels and forwarders have been released.
    setVisible(false);
    Hms.hmsDialogManager().removeDialog(this);
    releaseTabs();
    releaseResources();
    dispose();
  }

  /**
   * Calls release on each tab's panel in tab order. The tabs themselves are not removed from the
   * pane.
   */
  protected void releaseTabs()
  {
    int count = tabs.getTabCount();
    for (int i = 0; i < count; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel ep = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      ep.release();
    }
  }

  /**
   * Commits every tab in two passes: prepareApply on all panels, then apply on all. Every panel
   * has been prepared before the first apply runs. Folding the two loops into one would let an
   * early panel apply before later panels were prepared.
   */
  protected void commitTabs()
  {
    int count = tabs.getTabCount();
    for (int i = 0; i < count; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel ep = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      ep.prepareApply();
    }
    for (int i = 0; i < count; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel ep = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      ep.apply();
    }
  }

  /**
   * Uses the same two-pass order as commitTabs, with the node type passed through to both
   * prepareRefresh and refresh.
   */
  protected void refreshTabs(NodeType v)
  {
    int count = tabs.getTabCount();
    for (int i = 0; i < count; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel ep = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      ep.prepareRefresh(v);
    }
    for (int i = 0; i < count; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel ep = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      ep.refresh(v);
    }
  }

  /**
   * This getter and getComponentName read fields that releaseResources sets to null, so both throw
   * NullPointerException once the editor has been closed.
   */
  public String getElementName()
  {
    return element.name();
  }

  public String getComponentName()
  {
    return component.displayName();
  }

  /* Updates the icon shown for this component on the event dispatch thread.
   */
  @Override
  public void setIcon(Icon icon)
  {
    // Returns before the icon changes; the SetEditorIconTask runs later, after any events already
    // queued.
    SwingUtilities.invokeLater(new SetEditorIconTask(this, icon));
  }

  /* Releases the observers and sets local references to null so that they
   * may be garbage collected.
   */
  protected void releaseResources()
  {
    // Each forwarder is detached only while it is still non-null, and is then nulled. After this
    // method, tabs, component and element are null. Of the methods that use tabs, only
    // getSelectedLeaf checks for that.
    if (engineView != null) { engineView.detach();  engineView = null; }
    if (projectView != null)  { projectView.detach();  projectView = null; }
    if (basinView != null) { basinView.detach();  basinView = null; }
    if (componentView != null) { componentView.detach();  componentView = null; }
    iconSource.dispose();
    element = null;
    component = null;
    location = null;
    tabs = null;
  }

  /**
   * Passes the basin's name, not the component's display name, to a SetEditorTitleTask queued on
   * the event dispatch thread. The call returns before the task runs.
   */
  void handleBasinChange(Basin basin)
  {
    String title = basin.name();
    SwingUtilities.invokeLater(new SetEditorTitleTask(this, title));
  }

  /* Builds the graphical layout of the editor and displays it on-screen. */
  public void buildLayout()
  {
    // Must run after the constructor and before any method that walks the tabs, since it is what
    // creates the tab pane.
    Container content = getContentPane();
    content.setLayout(new BorderLayout());

    tabs = new JTabbedPane(JTabbedPane.TOP);
    // One branch runs for each known component type. Each branch puts the type's main panel first
    // with an icon, then its method groups, then the options tab, and selects the first tab. Any
    // other component type gets an empty tab pane and no selection.
    if (component.componentType().equals(ComponentType.SUB_BASIN))
    {
      SubbasinPanel panel = new SubbasinPanel(component, element);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tab"), IconResources.getIcon("EX_Subbasin"), jsp, null);
      // The subbasin groups are added in this fixed order, and the countTabsThrough methods assume
      // it when they work out where a rebuilt group goes. baseIndex -1 makes each group append to
      // the end.
      addCanopyTabs((BasinModel)component, element, -1);
      addSurfaceTabs((BasinModel)component, element, -1);
      addLossRateTabs((BasinModel)component, element, -1);
      addTransformTabs((BasinModel)component, element, -1);
      addBaseflowTabs((BasinModel)component, element, -1);
      addErosionTabs((BasinModel)component, element, -1);
      addQualityTabs((BasinModel)component, element, -1);

      // The options tab is always the last one and has no icon and no tooltip.
      ComponentPanel panel2 = new ComponentPanel(component, element);
      JScrollPane jsp2 = new JScrollPane(panel2);
      jsp2.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, jsp2, null);
      tabs.setSelectedIndex(0);
    }
    else if (component.componentType().equals(ComponentType.REACH))
    {
      ReachPanel panel = new ReachPanel(component, element);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementReach_Tab"), IconResources.getIcon("EX_Reach"), jsp, null);
      // Reach groups go in the order route, channel loss, sediment, quality.
      // countTabsThroughRoute, countTabsThroughChannelLoss and countTabsThroughReachSediment count
      // along this same order.
      addRouteTabs((ReachComponent)component, element, -1);
      addChannelLossTabs((ReachComponent)component, element, -1);
      addReachSedimentTabs((ReachComponent)component, element, -1);
      addReachQualityTabs((ReachComponent)component, element, -1);

      ComponentPanel panel2 = new ComponentPanel(component, element);
      JScrollPane jsp2 = new JScrollPane(panel2);
      jsp2.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, jsp2, null);
      tabs.setSelectedIndex(0);
    }
    else if (component.componentType().equals(ComponentType.JUNCTION))
    {
      // Junction, sink and reservoir have no method groups, only the main panel tab and the
      // options tab.
      JunctionPanel panel = new JunctionPanel(component, element);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementJunction_Tab"), IconResources.getIcon("EX_Junction"), jsp, null);

      ComponentPanel panel2 = new ComponentPanel(component, element);
      JScrollPane jsp2 = new JScrollPane(panel2);
      jsp2.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, jsp2, null);
      tabs.setSelectedIndex(0);
    }
    else if (component.componentType().equals(ComponentType.SINK))
    {
      SinkPanel panel = new SinkPanel(component, element);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementSink_Tab"), IconResources.getIcon("EX_Sink"), jsp, null);

      ComponentPanel panel2 = new ComponentPanel(component, element);
      JScrollPane jsp2 = new JScrollPane(panel2);
      jsp2.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, jsp2, null);
      tabs.setSelectedIndex(0);
    }
    else if (component.componentType().equals(ComponentType.SOURCE))
    {
      SourcePanel panel = new SourcePanel(component, element);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementSource_Tab"), IconResources.getIcon("EX_Source"), jsp, null);
      // Source groups go in the order flow, sediment, quality. countSourceTabs,
      // countTabsThroughSourceFlow and countTabsThroughSourceSediment count along this same order.
      addSourceFlowTabs((Source)component, element, -1);
      addSourceSedimentTabs((Source)component, element, -1);
      addSourceQualityTabs((Source)component, element, -1);

      ComponentPanel panel2 = new ComponentPanel(component, element);
      JScrollPane jsp2 = new JScrollPane(panel2);
      jsp2.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, jsp2, null);
      tabs.setSelectedIndex(0);
    }
    else if (component.componentType().equals(ComponentType.DIVERSION))
    {
      DiversionPanel panel = new DiversionPanel(component, element);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementDiversion_Tab"), IconResources.getIcon("EX_Diversion"), jsp, null);
      // Diversion groups are the divert group and then the sediment group. countDiversionTabs and
      // countTabsThroughDivert count along this same order.
      addDiversionTabs((Diversion)component, element, -1);
      addDiversionSedimentTabs((Diversion)component, element, -1);

      ComponentPanel panel2 = new ComponentPanel(component, element);
      JScrollPane jsp2 = new JScrollPane(panel2);
      jsp2.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, jsp2, null);
      tabs.setSelectedIndex(0);
    }
    else if (component.componentType().equals(ComponentType.RESERVOIR))
    {
      ReservoirPanel panel = new ReservoirPanel(component, element);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementReservoir_Tab"), IconResources.getIcon("EX_Reservoir"), jsp, null);

      ComponentPanel panel2 = new ComponentPanel(component, element);
      JScrollPane jsp2 = new JScrollPane(panel2);
      jsp2.setBorder(new EmptyBorder(1,1,1,1));
      tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, jsp2, null);
      tabs.setSelectedIndex(0);
    }
    tabs.setBorder(new EmptyBorder(10,10,5,10));
    content.add(tabs, BorderLayout.CENTER);

    JPanel buttons = new JPanel();

    // Apply and Close sit in a right-aligned FlowLayout in the south area. Each button's action
    // listener receives this editor.
    applyButton = new JButton(ResourceLoader.getString("CompEditor_Apply"));
    applyButton.setToolTipText(ResourceLoader.getString("CompEditor_Apply_TT"));
    applyButton.setIcon(iconSource.computeIcon());
    applyButton.addActionListener(new ResetAndCloseListener(this));
    buttons.setLayout(new FlowLayout(FlowLayout.TRAILING));
    buttons.setBorder(new EmptyBorder(0,0,3,4));
    buttons.add(applyButton);

    closeButton = new JButton(ResourceLoader.getString("CompEditor_Close"));
    closeButton.setToolTipText(ResourceLoader.getString("CompEditor_Close_TT"));
    closeButton.addActionListener(new ConfirmActionListener(this));
    buttons.add(closeButton);

    content.add(buttons, BorderLayout.SOUTH);

    setIconImage(IconResources.getIcon("PROG_16").getImage());
    setTitle(buildTitle());

    int width = 28;  // space for insets and borders
    int height = 83;
    // The window copies the main frame's split-pane width and the height of that pane's bottom
    // component. Any null along that chain throws NullPointerException, which selects the
    // fallback: 28 + 315 = 343 pixels wide and 83 + 340 = 423 high.
    try
    {
      width += Hms.hmsFrame().getMainSplitPane().getWidth();
      height += Hms.hmsFrame().getMainSplitPane().getBottomComponent().getHeight();
    }
    catch (NullPointerException npe)
    {
      width += 315;  // fallback size when the main frame is not available
      height += 340;
    }
    setSize(new Dimension(width, height));

    // A stored location is reused as given. Otherwise the window is centred on the screen's centre
    // point using the size just set.
    if (location != null) setLocation(location);
    else
    {
      setLocationRelativeTo(null);
      Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      // The position set by setLocationRelativeTo(null) is replaced at once by this computed
      // point. Example: a screen centre of (960, 540) and a size of 343 by 423 give (960 − 171,
      // 540 − 211) = (789, 329), since the halves use integer division.
      setLocation(new Point(center.x - (getSize().width / 2), center.y - (getSize().height / 2)));
    }
    setResizable(true);
    setVisible(true);
    toFront();
  }

  /**
   * Unlike buildTitle, this hands over only the display name, without the CompEditor_Title prefix.
   * The title change is queued for the event dispatch thread.
   */
  protected void updateComponentTitle()
  {
    String title = component.displayName();
    SwingUtilities.invokeLater(new SetEditorTitleTask(this, title));
  }

  /**
   * Example: a CompEditor_Title string of "Editor" and a display name of "Reach-1" give "Editor
   * [Reach-1]".
   */
  private String buildTitle()
  {
    return ResourceLoader.getString("CompEditor_Title").concat(new StringBuilder(" [").append(component.displayName()).append("]").toString());
  }

  /**
   * Adds the canopy group. Under the kinematic wave transform, only the simple method yields tabs:
   * two of them, built with panel index 1 and 2 and titled Tab1 and Tab2. Otherwise the simple or
   * gridded simple method yields one tab. Any other method adds nothing.
   */
  private void addCanopyTabs(BasinModel sub, Basin basin, int baseIndex)
  {
    TransformMethod tfmethod = sub.getTransformMethod();
    CanopyMethod method = sub.getCanopyMethod();

    if (tfmethod.equals(TransformMethod.KINEMATIC_WAVE))
    {
      if (method.equals(CanopyMethod.SIMPLE))
      {
        SimpleCanopyPanel panel = new SimpleCanopyPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        // A baseIndex above 0 inserts at that position. The -1 from buildLayout appends to the
        // end, and so does 0. Every add method in this class uses this same rule.
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1"), null, jsp, ResourceLoader.getString("CSM_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1"), null, jsp, ResourceLoader.getString("CSM_Name"));

        SimpleCanopyPanel panel2 = new SimpleCanopyPanel(sub, 2, basin);
        JScrollPane jsp2 = new JScrollPane(panel2);
        jsp2.setBorder(new EmptyBorder(1,1,1,1));
        // The second tab goes to baseIndex + 1, right after the first, so the pair stays together
        // and in order when it is inserted.
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2"), null, jsp2, ResourceLoader.getString("CSM_Name"), baseIndex + 1);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2"), null, jsp2, ResourceLoader.getString("CSM_Name"));
      }
    }
    else
    {
      if (method.equals(CanopyMethod.SIMPLE))
      {
        SimpleCanopyPanel panel = new SimpleCanopyPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, jsp, ResourceLoader.getString("CSM_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, jsp, ResourceLoader.getString("CSM_Name"));
      }
      else if (method.equals(CanopyMethod.GRIDDED_SIMPLE))
      {
        GriddedCanopyPanel panel = new GriddedCanopyPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, jsp, ResourceLoader.getString("CSG_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, jsp, ResourceLoader.getString("CSG_Name"));
      }
    }
  }

  /**
   * Adds the surface group, shaped like the canopy group: two simple tabs under kinematic wave,
   * otherwise one simple or gridded simple tab. The tooltip comes from USM_Name or USG_Name.
   */
  private void addSurfaceTabs(BasinModel sub, Basin basin, int baseIndex)
  {
    TransformMethod tfmethod = sub.getTransformMethod();
    SurfaceMethod method = sub.getSurfaceMethod();

    // The transform method is checked before the surface method. Under kinematic wave, the gridded
    // simple surface method has no branch and adds no tab.
    if (tfmethod.equals(TransformMethod.KINEMATIC_WAVE))
    {
      if (method.equals(SurfaceMethod.SIMPLE))
      {
        SimpleSurfacePanel panel = new SimpleSurfacePanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab1"), null, jsp, ResourceLoader.getString("USM_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab1"), null, jsp, ResourceLoader.getString("USM_Name"));

        SimpleSurfacePanel panel2 = new SimpleSurfacePanel(sub, 2, basin);
        JScrollPane jsp2 = new JScrollPane(panel2);
        jsp2.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab2"), null, jsp2, ResourceLoader.getString("USM_Name"), baseIndex + 1);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab2"), null, jsp2, ResourceLoader.getString("USM_Name"));
      }
    }
    else
    {
      if (method.equals(SurfaceMethod.SIMPLE))
      {
        SimpleSurfacePanel panel = new SimpleSurfacePanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, jsp, ResourceLoader.getString("USM_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, jsp, ResourceLoader.getString("USM_Name"));
      }
      else if (method.equals(SurfaceMethod.GRIDDED_SIMPLE))
      {
        GriddedSurfacePanel panel = new GriddedSurfacePanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, jsp, ResourceLoader.getString("USG_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, jsp, ResourceLoader.getString("USG_Name"));
      }
    }
  }

  /**
   * Adds the loss rate group. Under the kinematic wave transform, each of seven methods gives two
   * tabs built with panel index 1 and 2. Otherwise, each of ten methods gives one tab. A method
   * not listed for the current transform adds no tab.
   */
  private void addLossRateTabs(BasinModel sub, Basin basin, int baseIndex)
  {
    TransformMethod tfmethod = sub.getTransformMethod();
    LossRateMethod method = sub.getLossRateMethod();

    if (tfmethod.equals(TransformMethod.KINEMATIC_WAVE))
    {
      if (method.equals(LossRateMethod.DEFICIT_CONSTANT))
      {
        DeficitConstantPanel panel = new DeficitConstantPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        // The tab title and tooltip keys follow the same pattern in every branch: Tab1 and Tab2
        // titles for the pair, and a per-method _Name key for the tooltip.
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LDC_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LDC_Name"));

        DeficitConstantPanel panel2 = new DeficitConstantPanel(sub, 2, basin);
        JScrollPane jsp2 = new JScrollPane(panel2);
        jsp2.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LDC_Name"), baseIndex + 1);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LDC_Name"));
      }
      else if (method.equals(LossRateMethod.GREEN_AMPT))
      {
        GreenAmptPanel panel = new GreenAmptPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LAM_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LAM_Name"));

        GreenAmptPanel panel2 = new GreenAmptPanel(sub, 2, basin);
        JScrollPane jsp2 = new JScrollPane(panel2);
        jsp2.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LAM_Name"), baseIndex + 1);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LAM_Name"));
      }
      else if (method.equals(LossRateMethod.SMITH_PARLANGE))
      {
        SmithParlangePanel panel = new SmithParlangePanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("SPG_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("SPG_Name"));

        SmithParlangePanel panel2 = new SmithParlangePanel(sub, 2, basin);
        JScrollPane jsp2 = new JScrollPane(panel2);
        jsp2.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("SPG_Name"), baseIndex + 1);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("SPG_Name"));
      }
      else if (method.equals(LossRateMethod.EXPONENTIAL))
      {
        ExponentialLossPanel panel = new ExponentialLossPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LEX_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LEX_Name"));

        ExponentialLossPanel panel2 = new ExponentialLossPanel(sub, 2, basin);
        JScrollPane jsp2 = new JScrollPane(panel2);
        jsp2.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LEX_Name"), baseIndex + 1);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LEX_Name"));
      }
      else if (method.equals(LossRateMethod.INITIAL_CONSTANT))
      {
        InitialConstantPanel panel = new InitialConstantPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LIC_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LIC_Name"));

        InitialConstantPanel panel2 = new InitialConstantPanel(sub, 2, basin);
        JScrollPane jsp2 = new JScrollPane(panel2);
        jsp2.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LIC_Name"), baseIndex + 1);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LIC_Name"));
      }
      else if (method.equals(LossRateMethod.SCS_LOSS))
      {
        ScsLossPanel panel = new ScsLossPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LSC_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LSC_Name"));

        ScsLossPanel panel2 = new ScsLossPanel(sub, 2, basin);
        JScrollPane jsp2 = new JScrollPane(panel2);
        jsp2.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LSC_Name"), baseIndex + 1);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LSC_Name"));
      }
      else if (method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
      {
        SoilMoisturePanel panel = new SoilMoisturePanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LSM_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, jsp, ResourceLoader.getString("LSM_Name"));

        SoilMoisturePanel panel2 = new SoilMoisturePanel(sub, 2, basin);
        JScrollPane jsp2 = new JScrollPane(panel2);
        jsp2.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LSM_Name"), baseIndex + 1);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, jsp2, ResourceLoader.getString("LSM_Name"));
      }
      // no gridded kinematic loss rates
    }
    else
    {
      // Outside kinematic wave there is a single tab titled ElementSubbasin_Loss_Tab, with the
      // tooltip naming the method.
      if (method.equals(LossRateMethod.DEFICIT_CONSTANT))
      {
        DeficitConstantPanel panel = new DeficitConstantPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LDC_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LDC_Name"));
      }
      else if (method.equals(LossRateMethod.GREEN_AMPT))
      {
        GreenAmptPanel panel = new GreenAmptPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LAM_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LAM_Name"));
      }
      else if (method.equals(LossRateMethod.SMITH_PARLANGE))
      {
        SmithParlangePanel panel = new SmithParlangePanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("SPG_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("SPG_Name"));
      }
      else if (method.equals(LossRateMethod.EXPONENTIAL))
      {
        ExponentialLossPanel panel = new ExponentialLossPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LEX_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LEX_Name"));
      }
      else if (method.equals(LossRateMethod.GRIDDED_SCS_LOSS))
      {
        // The three gridded panels here are built without a panel index, unlike the other loss
        // panels.
        GriddedScsLossPanel panel = new GriddedScsLossPanel(sub, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LGS_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LGS_Name"));
      }
      else if (method.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
      {
        GriddedSoilMoisturePanel panel = new GriddedSoilMoisturePanel(sub, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LGM_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LGM_Name"));
      }
      else if (method.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT))
      {
        GriddedDeficitConstantPanel panel = new GriddedDeficitConstantPanel(sub, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LGD_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LGD_Name"));
      }
      else if (method.equals(LossRateMethod.INITIAL_CONSTANT))
      {
        InitialConstantPanel panel = new InitialConstantPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LIC_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LIC_Name"));
      }
      else if (method.equals(LossRateMethod.SCS_LOSS))
      {
        ScsLossPanel panel = new ScsLossPanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LSC_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LSC_Name"));
      }
      else if (method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
      {
        SoilMoisturePanel panel = new SoilMoisturePanel(sub, 1, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LSM_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, jsp, ResourceLoader.getString("LSM_Name"));
      }
    }
  }

  /**
   * Adds the transform group. Kinematic wave gives five tabs with no tooltips. Each of the six
   * other listed methods gives one tab titled ElementSubbasin_Tran_Tab. Any other method adds
   * nothing.
   */
  private void addTransformTabs(BasinModel sub, Basin basin, int baseIndex)
  {
    TransformMethod method = sub.getTransformMethod();

    if (method.equals(TransformMethod.CLARK))
    {
      ClarkPanel panel = new ClarkPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TCL_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TCL_Name"));
    }
    else if (method.equals(TransformMethod.KINEMATIC_WAVE))
    {
      // The panel indices 3, 2, 1, 1, 2 and the offsets baseIndex through baseIndex + 4 keep the
      // five tabs next to each other and in this order. The two collector tabs share a panel class
      // and differ only by index; the two plane tabs do too.
      KinematicChannelPanel panel = new KinematicChannelPanel(sub, 3, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0) tabs.insertTab(ResourceLoader.getString("TKW_Channel_Name"), null, jsp, null, baseIndex);
      else tabs.addTab(ResourceLoader.getString("TKW_Channel_Name"), null, jsp, null);

      KinematicCollectorPanel panel1 = new KinematicCollectorPanel(sub, 2, basin);
      JScrollPane jsp1 = new JScrollPane(panel1);
      jsp1.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0) tabs.insertTab(ResourceLoader.getString("TKW_Collect_Name"), null, jsp1, null, baseIndex + 1);
      else tabs.addTab(ResourceLoader.getString("TKW_Collect_Name"), null, jsp1, null);

      KinematicCollectorPanel panel2 = new KinematicCollectorPanel(sub, 1, basin);
      JScrollPane jsp2 = new JScrollPane(panel2);
      jsp2.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0) tabs.insertTab(ResourceLoader.getString("TKW_Subcollect_Name"), null, jsp2, null, baseIndex + 2);
      else tabs.addTab(ResourceLoader.getString("TKW_Subcollect_Name"), null, jsp2, null);

      KinematicPlanePanel panel3 = new KinematicPlanePanel(sub, 1, basin);
      JScrollPane jsp3 = new JScrollPane(panel3);
      jsp3.setBorder(new EmptyBorder(1,1,1,1));
      // Plane tab titles are the TKW_Plane_Name string with " 1" or " 2" appended.
      String planeTitle = new String(ResourceLoader.getString("TKW_Plane_Name") + " 1");
      if (baseIndex > 0) tabs.insertTab(planeTitle, null, jsp3, null, baseIndex + 3);
      else tabs.addTab(planeTitle, null, jsp3, null);

      KinematicPlanePanel panel4 = new KinematicPlanePanel(sub, 2, basin);
      JScrollPane jsp4 = new JScrollPane(panel4);
      jsp4.setBorder(new EmptyBorder(1,1,1,1));
      planeTitle = new String(ResourceLoader.getString("TKW_Plane_Name") + " 2");
      if (baseIndex > 0) tabs.insertTab(planeTitle, null, jsp4, null, baseIndex + 4);
      else tabs.addTab(planeTitle, null, jsp4, null);
    }
    else if (method.equals(TransformMethod.MOD_CLARK))
    {
      ModClarkPanel panel = new ModClarkPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TMO_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TMO_Name"));
    }
    else if (method.equals(TransformMethod.SCS_TRANSFORM))
    {
      ScsTransformPanel panel = new ScsTransformPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TSC_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TSC_Name"));
    }
    else if (method.equals(TransformMethod.SNYDER))
    {
      SnyderPanel panel = new SnyderPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TSN_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TSN_Name"));
    }
    else if (method.equals(TransformMethod.S_GRAPH_TRANSFORM))
    {
      SGraphPanel panel = new SGraphPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TSG_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TSG_Name"));
    }
    else if (method.equals(TransformMethod.TABULAR_TRANSFORM))
    {
      TabularTransformPanel panel = new TabularTransformPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TUH_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, jsp, ResourceLoader.getString("TUH_Name"));
    }
  }

  /**
   * Adds one baseflow tab for each of five methods, with the tooltip from that method's resource
   * key; other methods add nothing. Like addErosionTabs and addQualityTabs, it does not remove
   * existing baseflow tabs first, so any that are present stay.
   */
  final void addBaseflowTabs(BasinModel sub, Basin basin, int baseIndex)
  {
    BaseflowMethod method = sub.getBaseflowMethod();

    if (method.equals(BaseflowMethod.BOUNDED_RECESSION))
    {
      BoundedRecessionPanel panel = new BoundedRecessionPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, jsp, ResourceLoader.getString("BBO_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, jsp, ResourceLoader.getString("BBO_Name"));
    }
    else if (method.equals(BaseflowMethod.MONTHLY_CONSTANT))
    {
      MonthlyConstantPanel panel = new MonthlyConstantPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, jsp, ResourceLoader.getString("BCM_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, jsp, ResourceLoader.getString("BCM_Name"));
    }
    else if (method.equals(BaseflowMethod.NL_BOUSSINESQ))
    {
      BoussinesqPanel panel = new BoussinesqPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, jsp, ResourceLoader.getString("BLB_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, jsp, ResourceLoader.getString("BLB_Name"));
    }
    else if (method.equals(BaseflowMethod.RECESSION))
    {
      RecessionPanel panel = new RecessionPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, jsp, ResourceLoader.getString("BRE_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, jsp, ResourceLoader.getString("BRE_Name"));
    }
    else if (method.equals(BaseflowMethod.SMA_GROUNDWATER))
    {
      SmaGroundwaterPanel panel = new SmaGroundwaterPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, jsp, ResourceLoader.getString("BLR_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, jsp, ResourceLoader.getString("BLR_Name"));
    }
  }

  /**
   * Returns at once, adding nothing, when the basin has no water quality. Otherwise only the
   * UNIFORM method gives a tab.
   */
  final void addQualityTabs(BasinModel sub, Basin basin, int baseIndex)
  {
    if (!basin.hasWaterQuality()) return;

    SubbasinQualityMethod method = sub.getWaterQualityMethod();

    if (method.equals(SubbasinQualityMethod.UNIFORM))
    {
      SubbasinQualityPanel panel = new SubbasinQualityPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Quality_Tab"), null, jsp, ResourceLoader.getString("QCC_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Quality_Tab"), null, jsp, ResourceLoader.getString("QCC_Name"));
    }
  }

  /**
   * ZERO_FLOW adds no tab. Of the other methods, only GAGE_FLOW and CONSTANT_FLOW have a panel.
   */
  private void addSourceFlowTabs(Source ss, Basin basin, int baseIndex)
  {
    SourceFlowMethod method = ss.getFlowMethod();

    if (!method.equals(SourceFlowMethod.ZERO_FLOW))
    {
      if (method.equals(SourceFlowMethod.GAGE_FLOW))
      {
        GageFlowPanel panel = new GageFlowPanel(ss, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSource_Inflow_Tab"), null, jsp, ResourceLoader.getString("SFG_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSource_Inflow_Tab"), null, jsp, ResourceLoader.getString("SFG_Name"));
      }
      else if (method.equals(SourceFlowMethod.CONSTANT_FLOW))
      {
        ConstantFlowPanel panel = new ConstantFlowPanel(ss, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSource_Inflow_Tab"), null, jsp, ResourceLoader.getString("SFC_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSource_Inflow_Tab"), null, jsp, ResourceLoader.getString("SFC_Name"));
      }
    }
  }

  /**
   * detachComputationSet may give null. getMethodType then throws NullPointerException, which is
   * caught, so method keeps its ZERO default and no tab is added.
   */
  private void addSourceSedimentTabs(Source ss, Basin basin, int baseIndex)
  {
    SedimentMethod sediment = ss.detachComputationSet();
    SourceSedimentMethod method = SourceSedimentMethod.ZERO;
    try
    {
      method = sediment.getMethodType();
    }
    catch (NullPointerException npe) { }

    // Of the non-ZERO methods, only ANNUAL_LOAD and GAGE_SEDIMENT have a panel; any other method
    // adds nothing.
    if (!method.equals(SourceSedimentMethod.ZERO))
    {
      if (method.equals(SourceSedimentMethod.ANNUAL_LOAD))
      {
        AnnualLoadPanel panel = new AnnualLoadPanel(ss, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSource_Sediment_Tab"), null, jsp, ResourceLoader.getString("SSA_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSource_Sediment_Tab"), null, jsp, ResourceLoader.getString("SSA_Name"));
      }
      else if (method.equals(SourceSedimentMethod.GAGE_SEDIMENT))
      {
        GageSedimentPanel panel = new GageSedimentPanel(ss, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSource_Sediment_Tab"), null, jsp, ResourceLoader.getString("SSG_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSource_Sediment_Tab"), null, jsp, ResourceLoader.getString("SSG_Name"));
      }
    }
  }

  /**
   * Uses the same null handling as the sediment group: a null from findParentComputation leaves
   * method at ZERO, so no quality tab is added.
   */
  private void addSourceQualityTabs(Source ss, Basin basin, int baseIndex)
  {
    QualityComponent quality = ss.findParentComputation();
    SourceQualityMethod method = SourceQualityMethod.ZERO;
    try { method = quality.getQualityMethod(); }
    catch (NullPointerException npe) { }

    if (!method.equals(SourceQualityMethod.ZERO))
    {
      if (method.equals(SourceQualityMethod.UNIFORM))
      {
        UniformQualityPanel panel = new UniformQualityPanel(ss, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSource_Quality_Tab"), null, jsp, ResourceLoader.getString("SQC_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSource_Quality_Tab"), null, jsp, ResourceLoader.getString("SQC_Name"));
      }
      else if (method.equals(SourceQualityMethod.GAGE))
      {
        GageQualityPanel panel = new GageQualityPanel(ss, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSource_Quality_Tab"), null, jsp, ResourceLoader.getString("SQS_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementSource_Quality_Tab"), null, jsp, ResourceLoader.getString("SQS_Name"));
      }
    }
  }

  /**
   * NONE takes the empty branch. BUILDUP_WASHOFF and MUSLE each add one tab, and anything else
   * adds nothing. The SedimentMethod here is written in full because the imported SedimentMethod
   * is a different type, from hms.model.basin.method.
   */
  final void addErosionTabs(BasinModel sub, Basin basin, int baseIndex)
  {
    hms.model.basin.sediment.SedimentMethod method = sub.getErosionType();

    if (method.equals(hms.model.basin.sediment.SedimentMethod.NONE)) ;

    else if (method.equals(hms.model.basin.sediment.SedimentMethod.BUILDUP_WASHOFF))
    {
      BuildupWashoffPanel panel = new BuildupWashoffPanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, jsp, ResourceLoader.getString("EBW_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, jsp, ResourceLoader.getString("EBW_Name"));
    }
    else if (method.equals(hms.model.basin.sediment.SedimentMethod.MUSLE))
    {
      ModifiedUslePanel panel = new ModifiedUslePanel(sub, basin);
      JScrollPane jsp = new JScrollPane(panel);
      jsp.setBorder(new EmptyBorder(1,1,1,1));
      if (baseIndex > 0)
        tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, jsp, ResourceLoader.getString("EMU_Name"), baseIndex);
      else tabs.addTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, jsp, ResourceLoader.getString("EMU_Name"));
    }
  }

  /**
   * The divert method comes from findParentComputation. NONE adds nothing. Five methods are
   * covered by four branches, each adding one tab titled ElementDiversion_Divert_Tab.
   */
  private void addDiversionTabs(Diversion dv, Basin basin, int baseIndex)
  {
    DiversionMethod method = dv.findParentComputation();

    if (!method.equals(DiversionMethod.NONE))
    {
      if (method.equals(DiversionMethod.INFLOW_DIVERSION))
      {
        InflowDiversionPanel panel = new InflowDiversionPanel(dv, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null, jsp, ResourceLoader.getString("DIF_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null, jsp, ResourceLoader.getString("DIF_Name"));
      }
      else if (method.equals(DiversionMethod.LATERAL_WEIR))
      {
        LateralWeirPanel panel = new LateralWeirPanel(dv, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null, jsp, ResourceLoader.getString("DLW_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null, jsp, ResourceLoader.getString("DLW_Name"));
      }
      else if (method.equals(DiversionMethod.PUMP))
      {
        PumpDiversionPanel panel = new PumpDiversionPanel(dv, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null, jsp, ResourceLoader.getString("DPU_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null, jsp, ResourceLoader.getString("DPU_Name"));
      }
      else if (method.equals(DiversionMethod.CONSTANT) || method.equals(DiversionMethod.SPECIFIED))
      {
        // CONSTANT and SPECIFIED share one branch. The flag picks both the panel class and the
        // tooltip key: DCO_Name for constant and DSQ_Name for specified.
        boolean constant = method.equals(DiversionMethod.CONSTANT);
        DivertPanel panel = constant ? new DiversionConstantPanel(dv, basin) : new DiversionSpecifiedPanel(dv, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        String tip = ResourceLoader.getString(constant ? "DCO_Name" : "DSQ_Name");
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null, jsp, tip, baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null, jsp, tip);
      }
    }
  }

  /**
   * attachComputationSet may return null, and then no tab is added. UNSPECIFIED and ZERO also add
   * none, which leaves EFFICIENCY and SPECIFIED_LOAD as the methods with a tab. The local named
   * panel holds the DiversionSediment settings, not a Swing panel.
   */
  private void addDiversionSedimentTabs(Diversion dv, Basin basin, int baseIndex)
  {
    DiversionSediment panel = dv.attachComputationSet();

    if (panel != null && (!panel.getMethod().equals(DiversionSedimentMethod.UNSPECIFIED)
                          && !panel.getMethod().equals(DiversionSedimentMethod.ZERO)))
    {
      if (panel.getMethod().equals(DiversionSedimentMethod.EFFICIENCY))
      {
        DiversionEfficiencyPanel panel1 = new DiversionEfficiencyPanel(dv, basin);
        JScrollPane jsp1 = new JScrollPane(panel1);
        jsp1.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null, jsp1, ResourceLoader.getString("DPE_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null, jsp1, ResourceLoader.getString("DPE_Name"));
      }
      else if (panel.getMethod().equals(DiversionSedimentMethod.SPECIFIED_LOAD))
      {
        DiversionLoadPanel panel1 = new DiversionLoadPanel(dv, basin);
        JScrollPane jsp1 = new JScrollPane(panel1);
        jsp1.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null, jsp1, ResourceLoader.getString("DSD_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null, jsp1, ResourceLoader.getString("DSD_Name"));
      }
    }
  }

  /**
   * ROUTE_NONE and any unlisted method add nothing. Each of the six listed methods adds one tab
   * titled ElementReach_Route_Tab, with its own tooltip key.
   */
  private void addRouteTabs(ReachComponent reach, Basin basin, int baseIndex)
  {
    RouteMethod method = reach.getRouteMethod();

    if (!method.equals(RouteMethod.ROUTE_NONE))
    {
      if (method.equals(RouteMethod.KINEMATIC_WAVE_ROUTE))
      {
        KinematicRoutePanel panel = new KinematicRoutePanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HKW_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HKW_Name"));
      }
      else if (method.equals(RouteMethod.LAG))
      {
        LagPanel panel = new LagPanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HLG_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HLG_Name"));
      }
      else if (method.equals(RouteMethod.MODIFIED_PULS))
      {
        ModifiedPulsPanel panel = new ModifiedPulsPanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HMP_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HMP_Name"));
      }
      else if (method.equals(RouteMethod.MUSKINGUM))
      {
        MuskingumPanel panel = new MuskingumPanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HMU_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HMU_Name"));
      }
      else if (method.equals(RouteMethod.MUSKINGUM_CUNGE))
      {
        MuskingumCungePanel panel = new MuskingumCungePanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HMC_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HMC_Name"));
      }
      else if (method.equals(RouteMethod.STRADDLE_STAGGER))
      {
        StraddleStaggerPanel panel = new StraddleStaggerPanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HSS_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, jsp, ResourceLoader.getString("HSS_Name"));
      }
    }
  }

  /**
   * Only CONSTANT and PERCOLATION add a tab. NONE and any other method add nothing.
   */
  private void addChannelLossTabs(ReachComponent reach, Basin basin, int baseIndex)
  {
    ChannelLossMethod method = reach.getChannelLossMethod();

    if (!method.equals(ChannelLossMethod.NONE))
    {
      if (method.equals(ChannelLossMethod.CONSTANT))
      {
        ConstantLossPanel panel = new ConstantLossPanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, jsp, ResourceLoader.getString("HCC_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, jsp, ResourceLoader.getString("HCC_Name"));
      }
      else if (method.equals(ChannelLossMethod.PERCOLATION))
      {
        PercolationPanel panel = new PercolationPanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, jsp, ResourceLoader.getString("HPL_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, jsp, ResourceLoader.getString("HPL_Name"));
      }
    }
  }

  /**
   * A null anywhere in the chain detachComputationSet().getSettings() throws NullPointerException,
   * which is caught, so method stays UNSPECIFIED and no tab is added. The NONE method is
   * different: it still gets a NoRouteSedimentPanel tab.
   */
  private void addReachSedimentTabs(ReachComponent reach, Basin basin, int baseIndex)
  {
    SedimentRouteMethod method = SedimentRouteMethod.UNSPECIFIED;
    try
    {
      method = reach.detachComputationSet().getSettings().getRouteMethod();
    }
    catch (NullPointerException npe) { }

    if (!method.equals(SedimentRouteMethod.UNSPECIFIED))
    {
      if (method.equals(SedimentRouteMethod.FISCHER))
      {
        FischerPanel panel = new FischerPanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, jsp, ResourceLoader.getString("HFD_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, jsp, ResourceLoader.getString("HFD_Name"));
      }
      else if (method.equals(SedimentRouteMethod.LINEAR_RESERVOIR))
      {
        LinearReservoirSedimentPanel panel = new LinearReservoirSedimentPanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, jsp, ResourceLoader.getString("HLR_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, jsp, ResourceLoader.getString("HLR_Name"));
      }
      else if (method.equals(SedimentRouteMethod.SWAT))
      {
        SwatSedimentPanel panel = new SwatSedimentPanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, jsp, ResourceLoader.getString("HVR_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, jsp, ResourceLoader.getString("HVR_Name"));
      }
      else if (method.equals(SedimentRouteMethod.NONE))
      {
        NoRouteSedimentPanel panel = new NoRouteSedimentPanel(reach, basin);
        JScrollPane jsp = new JScrollPane(panel);
        jsp.setBorder(new EmptyBorder(1,1,1,1));
        if (baseIndex > 0)
          tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, jsp, ResourceLoader.getString("HUE_Name"), baseIndex);
        else tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, jsp, ResourceLoader.getString("HUE_Name"));
      }
    }
  }

  private void addReachQualityTabs(ReachComponent reach, Basin basin, int baseIndex)
  {
    // The reach quality tab exists only when sortChildren() returns true. There is no method
    // choice; it is one fixed panel.
    if (!reach.sortChildren()) return;

    ReachQualityPanel panel = new ReachQualityPanel(reach, basin);
    JScrollPane jsp = new JScrollPane(panel);
    jsp.setBorder(new EmptyBorder(1,1,1,1));
    if (baseIndex > 0)
      tabs.insertTab(ResourceLoader.getString("ElementReach_WaterQuality_Tab"), null, jsp, ResourceLoader.getString("HQQ_Name"), baseIndex);
    else tabs.addTab(ResourceLoader.getString("ElementReach_WaterQuality_Tab"), null, jsp, ResourceLoader.getString("HQQ_Name"));
  }

  /**
   * Each count method counts the tabs whose panel is an instance of the types it lists, wherever
   * they sit. When tabs are in build order, that count is the index just past the last listed
   * group, which is where the next group is inserted. Example: one SubbasinPanel tab, two
   * CanopyPanel tabs and one SurfacePanel tab make countTabsThroughSurface return 4.
   */
  final int countSubbasinTabs()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SubbasinPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Counts the subbasin and canopy tabs, which is where the surface group starts in build order.
   */
  final int countTabsThroughCanopy()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SubbasinPanel) tabCount++;
      else if (pan instanceof CanopyPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Counts up through the surface group, which is where the loss rate group starts.
   */
  final int countTabsThroughSurface()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SubbasinPanel) tabCount++;
      else if (pan instanceof CanopyPanel) tabCount++;
      else if (pan instanceof SurfacePanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Counts up through the loss rate group. Under kinematic wave that group holds two tabs, so both
   * are included.
   */
  final int countTabsThroughLossRate()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SubbasinPanel) tabCount++;
      else if (pan instanceof CanopyPanel) tabCount++;
      else if (pan instanceof SurfacePanel) tabCount++;
      else if (pan instanceof LossRatePanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Tests the same five types as the group order, only in a different sequence. The order of the
   * instanceof tests does not change the count.
   */
  final int countTabsThroughTransform()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SubbasinPanel) tabCount++;
      else if (pan instanceof LossRatePanel) tabCount++;
      else if (pan instanceof CanopyPanel) tabCount++;
      else if (pan instanceof SurfacePanel) tabCount++;
      else if (pan instanceof TransformPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Counts up through the baseflow group, which is where the erosion group starts.
   */
  final int countTabsThroughBaseflow()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SubbasinPanel) tabCount++;
      else if (pan instanceof CanopyPanel) tabCount++;
      else if (pan instanceof SurfacePanel) tabCount++;
      else if (pan instanceof LossRatePanel) tabCount++;
      else if (pan instanceof TransformPanel) tabCount++;
      else if (pan instanceof BaseflowPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Covers every subbasin group except quality and options, so the result is the index where the
   * quality tab belongs.
   */
  final int countTabsThroughErosion()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SubbasinPanel) tabCount++;
      else if (pan instanceof CanopyPanel) tabCount++;
      else if (pan instanceof SurfacePanel) tabCount++;
      else if (pan instanceof LossRatePanel) tabCount++;
      else if (pan instanceof TransformPanel) tabCount++;
      else if (pan instanceof BaseflowPanel) tabCount++;
      else if (pan instanceof ErosionPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * The reach tab alone; the route group starts right after it.
   */
  private int countReachTabs()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof ReachPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Counts the reach and route tabs, the insertion point for the channel loss group.
   */
  final int countTabsThroughRoute()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof ReachPanel) tabCount++;
      else if (pan instanceof RoutePanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Counts up through channel loss, the insertion point for reach sediment.
   */
  final int countTabsThroughChannelLoss()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof ReachPanel) tabCount++;
      else if (pan instanceof RoutePanel) tabCount++;
      else if (pan instanceof ChannelLossPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Counts up through reach sediment, the insertion point for the reach quality tab.
   */
  final int countTabsThroughReachSediment()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof ReachPanel) tabCount++;
      else if (pan instanceof RoutePanel) tabCount++;
      else if (pan instanceof ChannelLossPanel) tabCount++;
      else if (pan instanceof ReachSedimentPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * The source tab alone; the flow group goes right after it.
   */
  private int countSourceTabs()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SourcePanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Counts the source and flow tabs; the sediment group goes after them.
   */
  private int countTabsThroughSourceFlow()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SourcePanel) tabCount++;
      else if (pan instanceof SourceFlowPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Counts up through source sediment; the quality group goes after it.
   */
  private int countTabsThroughSourceSediment()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SourcePanel) tabCount++;
      else if (pan instanceof SourceFlowPanel) tabCount++;
      else if (pan instanceof SourceSedimentPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * The diversion tab alone; the divert group goes right after it.
   */
  private int countDiversionTabs()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof DiversionPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Counts the diversion and divert tabs; the diversion sediment group goes after them.
   */
  private int countTabsThroughDivert()
  {
    int tabCount = 0;
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof DiversionPanel) tabCount++;
      else if (pan instanceof DivertPanel) tabCount++;
    }
    return tabCount;
  }

  /**
   * Each refresh-later method returns at once. The queued task runs later on the event dispatch
   * thread, and tasks queued one after another run in that order.
   */
  final void refreshSubbasinLater()
  {
    SwingUtilities.invokeLater(new RemoveRefreshJunctionTabsTask(this));
  }

  final void refreshReachLater()
  {
    SwingUtilities.invokeLater(new ReachRefresher(this));
  }

  final void refreshSourceLater()
  {
    SwingUtilities.invokeLater(new RemoveRefreshSubBasinTabTask(this));
  }

  final void refreshDiversionLater()
  {
    SwingUtilities.invokeLater(new RemoveRefreshColorTabTask(this));
  }

  final void refreshReservoirLater()
  {
    SwingUtilities.invokeLater(new RemoveRefreshDiversionTabTask(this));
  }

  final void refreshJunctionLater()
  {
    SwingUtilities.invokeLater(new RemoveRefreshProfileTabsTask(this));
  }

  final void refreshSinkLater()
  {
    SwingUtilities.invokeLater(new SinkRefresher(this));
  }

  /**
   * Removes the first SourceFlowPanel tab, releasing its panel, then rebuilds the flow group from
   * the source's current flow method. The loop stops after one removal because tabs.remove shifts
   * later indices while limit still holds the old count. Example: tabs [source, flow, sediment,
   * options] become [source, sediment, options], countSourceTabs gives 1, and a new flow tab is
   * inserted at index 1. If the method is now ZERO_FLOW, no tab comes back.
   */
  final void replaceSourceFlowTab()
  {
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SourceFlowPanel)
      {
        // The panel is released before its tab is removed, while it can still be reached through
        // the pane.
        pan.release();
        tabs.remove(i);
        break;
      }
    }
    int index = countSourceTabs();
    addSourceFlowTabs((Source)component, element, index);
  }

  /**
   * Follows the same pattern for the sediment tab. The insertion index counts the source tab and
   * any flow tab, so the new group lands after them.
   */
  final void replaceSourceSedimentTab()
  {
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SourceSedimentPanel)
      {
        pan.release();
        tabs.remove(i);
        break;
      }
    }
    int index = countTabsThroughSourceFlow();
    addSourceSedimentTabs((Source)component, element, index);
  }

  /**
   * Follows the same pattern for the quality tab, inserted after the source, flow and sediment
   * tabs.
   */
  final void replaceSourceQualityTab()
  {
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof SourceQualityPanel)
      {
        pan.release();
        tabs.remove(i);
        break;
      }
    }
    int index = countTabsThroughSourceSediment();
    addSourceQualityTabs((Source)component, element, index);
  }

  /**
   * The cast makes this call the private addDiversionTabs(Diversion, ...) overload. The overload
   * that takes a ReachComponent rebuilds reach sediment instead.
   */
  final void replaceDiversionFlowTab()
  {
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof DivertPanel)
      {
        pan.release();
        tabs.remove(i);
        break;
      }
    }
    int index = countDiversionTabs();
    addDiversionTabs((Diversion)component, element, index);
  }

  /**
   * Rebuilds the diversion sediment tab after the diversion and divert tabs. When
   * attachComputationSet now gives null, UNSPECIFIED or ZERO, the tab is not replaced.
   */
  final void replaceDiversionSedimentTab()
  {
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof DiversionSedimentPanel)
      {
        pan.release();
        tabs.remove(i);
        break;
      }
    }
    int index = countTabsThroughDivert();
    addDiversionSedimentTabs((Diversion)component, element, index);
  }

  /**
   * Replaces only the first route tab and reinserts the group right after the reach tab.
   * replaceReachTabs rebuilds all four reach groups instead.
   */
  final void replaceReachRouteTab()
  {
    int limit = tabs.getTabCount();
    for (int i = 0; i < limit; i++)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (pan instanceof RoutePanel)
      {
        pan.release();
        tabs.remove(i);
        break;
      }
    }
    int index = countReachTabs();
    addRouteTabs((ReachComponent)component, element, index);
  }

  final void refreshRouteLater()
  {
    SwingUtilities.invokeLater(new RouteRefresher(this));
  }

  final void refreshChannelLossLater()
  {
    SwingUtilities.invokeLater(new ChannelLossRefresher(this));
  }

  final void refreshSedimentLater()
  {
    SwingUtilities.invokeLater(new SedimentRefresher(this));
  }

  /**
   * Keeps a nested busy count under the editor's monitor, so calls from several threads keep it
   * exact. Example: true, true, false, false queues one task at the first call and one at the
   * last; the middle calls only change the count. Each true must be matched by exactly one false
   * for the second task to be queued.
   */
  public synchronized void setBusy(boolean value)
  {
    if (value)
    {
      // only the first nested request starts the busy state
      if (busyCount == 0)
      {
        SwingUtilities.invokeLater(new ShowWaitGlassPaneTask(this));
      }
      busyCount++;
    }
    else
    {
      busyCount--;
      // the last release ends the busy state
      if (busyCount == 0)
      {
        SwingUtilities.invokeLater(new NewWindowDialog(this));
      }
    }
  }


  /**
   * Releases and removes every tab whose panel is of the given type.
   */
  private void removeTabs(Class panelType)
  {
    // Walks from the last tab down, so removing index i never shifts a tab still to be visited.
    // The replace methods, by contrast, stop after the first match.
    for (int i = tabs.getTabCount() - 1; i >= 0; i--)
    {
      JScrollPane jsp = (JScrollPane)tabs.getComponentAt(i);
      ModelEditorPanel pan = (ModelEditorPanel)jsp.getViewport().getComponent(0);
      if (panelType.isInstance(pan))
      {
        pan.release();
        tabs.remove(i);
      }
    }
  }

  /**
   * The refresh tasks rebuild one group of method tabs each: the task removes the group's tabs,
   * counts the tabs of the groups before it and hands the count here. Each add method drops what
   * is left of its group first, so that a group is never shown twice.
   */
  final void addSubbasinTabs(BasinModel sub, Basin basin, int baseIndex)
  {
    // Rebuilds the canopy group.
    removeTabs(CanopyPanel.class);
    addCanopyTabs(sub, basin, baseIndex);
  }

  /**
   * The index just past the canopy group, which is where the surface group that addJunctionTabs
   * rebuilds belongs.
   */
  final int countTabsBeforeJunction()
  {
    return countTabsThroughCanopy();
  }

  final void addJunctionTabs(BasinModel sub, Basin basin, int baseIndex)
  {
    // Rebuilds the surface group.
    removeTabs(SurfacePanel.class);
    addSurfaceTabs(sub, basin, baseIndex);
  }

  /**
   * The index just past the surface group, which is where the loss rate group belongs.
   */
  final int countTabsBeforeRateParameters()
  {
    return countTabsThroughSurface();
  }

  final void addRateParameterTabs(BasinModel sub, Basin basin, int baseIndex)
  {
    // Rebuilds the loss rate group, removing both tabs of a kinematic wave pair.
    removeTabs(LossRatePanel.class);
    addLossRateTabs(sub, basin, baseIndex);
  }

  /**
   * The index just past the loss rate group, which is where the transform group belongs.
   */
  final int countSubbasinCqJcRiTabs()
  {
    return countTabsThroughLossRate();
  }

  /**
   * Static form that takes the editor explicitly. It rebuilds that editor's transform group,
   * removing all of its tabs first, up to five under kinematic wave.
   */
  static void addBasinTabs(ComponentEditor editor, BasinModel sub, Basin basin, int baseIndex)
  {
    editor.removeTabs(TransformPanel.class);
    editor.addTransformTabs(sub, basin, baseIndex);
  }

  /**
   * The index just past the transform group, which is where the baseflow group belongs.
   */
  final int countTabsThroughKs()
  {
    return countTabsThroughTransform();
  }

  /**
   * The index just past the baseflow group, which is where the erosion group belongs.
   */
  final int countTabsThroughK()
  {
    return countTabsThroughBaseflow();
  }

  /**
   * The index just past the erosion group, which is where the subbasin quality tab belongs.
   */
  final int countTabsBeforeQuality()
  {
    return countTabsThroughErosion();
  }

  /**
   * The index just past the route group, which is where the channel loss group belongs.
   */
  final int countTabsBeforeSource()
  {
    return countTabsThroughRoute();
  }

  final void addSourceTabs(ReachComponent reach, Basin basin, int baseIndex)
  {
    // Rebuilds the channel loss group.
    removeTabs(ChannelLossPanel.class);
    addChannelLossTabs(reach, basin, baseIndex);
  }

  /**
   * The index just past channel loss, which is where the reach sediment group belongs.
   */
  final int countTabsBeforeDiversion()
  {
    return countTabsThroughChannelLoss();
  }

  /**
   * This overload is chosen for a ReachComponent argument. It rebuilds the reach sediment group,
   * not a divert group.
   */
  final void addDiversionTabs(ReachComponent reach, Basin basin, int baseIndex)
  {
    removeTabs(ReachSedimentPanel.class);
    addReachSedimentTabs(reach, basin, baseIndex);
  }

  /**
   * The index just past reach sediment, which is where the reach quality tab belongs.
   */
  final int countTabsBeforeReservoir()
  {
    return countTabsThroughReachSediment();
  }

  final void addReservoirTabs(ReachComponent reach, Basin basin, int baseIndex)
  {
    // Rebuilds the reach quality tab. When sortChildren() is now false, the tab is only removed.
    removeTabs(ReachQualityPanel.class);
    addReachQualityTabs(reach, basin, baseIndex);
  }

  /**
   * Rebuilds the reach's method tabs (route, channel loss, sediment, quality) from its current
   * methods, in build order.
   */
  final void replaceReachTabs()
  {
    // The order is required: each count is taken after the previous group has been rebuilt, so a
    // group that grows or disappears shifts the later ones correctly. Example: with the reach tab
    // and one new route tab, countTabsBeforeSource returns 2, and channel loss is inserted from
    // index 2. Each count is taken before the add method removes its own group, which sits after
    // the counted tabs, so that removal does not change it.
    ReachComponent reach = (ReachComponent)component;
    removeTabs(RoutePanel.class);
    addRouteTabs(reach, element, countReachTabs());
    addSourceTabs(reach, element, countTabsBeforeSource());
    addDiversionTabs(reach, element, countTabsBeforeDiversion());
    addReservoirTabs(reach, element, countTabsBeforeReservoir());
  }

  /**
   * The first button or text field of the selected tab, which takes the focus when the editor
   * opens; null when there is none.
   */
  public Component getSelectedLeaf()
  {
    // The selected component is the tab's JScrollPane, so the search starts at the scroll pane
    // itself. The null check on tabs covers an editor that has already been released.
    if (tabs == null || tabs.getSelectedComponent() == null)
    {
      return null;
    }
    return firstLeaf((Container)tabs.getSelectedComponent());
  }

  /**
   * Searches depth-first in child order. A child that is an enabled, visible button or text field
   * is returned at once; any other child is searched into. A disabled or hidden button or text
   * field is searched into too, since every Swing component is a Container. Returns null when
   * nothing matches.
   */
  private static Component firstLeaf(Container container)
  {
    Component[] children = container.getComponents();
    for (int i = 0; i < children.length; i++)
    {
      if ((children[i] instanceof AbstractButton || children[i] instanceof JTextField)
          && children[i].isEnabled() && children[i].isVisible())
      {
        return children[i];
      }
      if (children[i] instanceof Container)
      {
        Component leaf = firstLeaf((Container)children[i]);
        if (leaf != null)
        {
          return leaf;
        }
      }
    }
    return null;
  }
}
