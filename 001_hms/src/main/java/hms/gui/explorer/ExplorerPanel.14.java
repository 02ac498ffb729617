package hms.gui.explorer;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.cloud.ScsLossPanel;
import hms.gui.cloud.SmithParlangeLossPanel;
import hms.gui.cloud.SimpleSurfacePanel;
import hms.gui.cloud.SoilMoistureAccountLossPanel;
import hms.gui.cloud.ProfileView;
import hms.gui.cloud.DeficitConstantLossPanel;
import hms.gui.cloud.ExponentialLossPanel;
import hms.gui.cloud.GreenAmptLossPanel;
import hms.gui.cloud.GriddedDeficitConstantLossPanel;
import hms.gui.cloud.GriddedGreenAmptLossPanel;
import hms.gui.cloud.GriddedSimpleSurfacePanel;
import hms.gui.cloud.GriddedSoilMoistureAccountLossPanel;
import hms.gui.cloud.GriddedScsLossPanel;
import hms.gui.cloud.InitialConstantLossPanel;
import hms.gui.cloud.RateView;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

/**
 * A split panel whose element editors are managed as tabs in a JTabbedPane.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener,
        MouseListener, ChangeListener, TreeSelectionListener
{
/** The project. */
protected Project project;

protected JScrollPane treeScrollPane;

/** The tab panel. */
protected JTabbedPane tabs;

protected JScrollPane divertScroll;

// Surface Tabs
/** The panel for the first surface editor of the selected Subbasin. */
protected ProfileView flowPanel;
/**
 * This scroll pane wraps flowPanel and is what selectSurfaceTab looks up among the tabs.
 */
protected JScrollPane flowScroll;
/**
 * This is the second surface editor. It is built only for a kinematic-wave SIMPLE surface.
 */
protected ProfileView diversionEditor;
/**
 * This scroll pane wraps diversionEditor. selectSurfaceTab looks it up for any surface node other
 * than SURFACE_TAB1.
 */
protected JScrollPane flowTableScroll;

// LossRate Tab
/** The panel for the first loss editor of the selected Subbasin. */
protected RateView channelPanel;
/**
 * This scroll pane wraps channelPanel and is looked up for LOSS_TAB1 nodes.
 */
protected JScrollPane channelScroll;
/**
 * This is the second loss editor. It is built only for non-gridded loss methods under kinematic
 * wave.
 */
protected RateView exchangeTablePanel;
/**
 * This scroll pane wraps exchangeTablePanel and is looked up for loss nodes other than LOSS_TAB1.
 */
protected JScrollPane exchangeTableScroll;

/**
 * Selects the "surface" tab of the editor.
 */
protected boolean selectSurfaceTab(ProjectListTreeNode node)
{
    boolean result;

    // The tab node's parent is the subbasin node. Loading it first is what builds the tabs looked
    // up below. If loading fails, no tab is selected and false is passed back.
    result = loadSubbasin((ProjectListTreeNode)node.getParent());

    if(result)
	{
	// The node's own type chooses between the two surface editors of the subbasin that was just
	// loaded.
	if(((NodeData)node.getUserObject()).getType().is(NodeType.SURFACE_TAB1))
	    {
            int i = tabs.indexOfComponent(flowScroll);
            // indexOfComponent gives -1 when the scroll pane is not among the tabs.
            // setSelectedIndex(-1) would clear the selection, so the guard keeps the current tab
            // selected instead.
            if(i > -1)
		tabs.setSelectedIndex(i);
	    }
	else
	    {
            // Any node type other than SURFACE_TAB1 lands here. flowTableScroll is only reassigned
            // for a kinematic-wave SIMPLE surface, so in other cases it holds a scroll pane from
            // an earlier call, or null.
            int i = tabs.indexOfComponent(flowTableScroll);
            if(i > -1)
		tabs.setSelectedIndex(i);
	    }
	}
    // This is true only when the subbasin loaded, whether or not a matching tab was found.
    return(result);
}

/**
 * Adds the "surface" tabs of the editor.
 */
protected void addSurfaceTabs(BasinModel basin, Basin canvasObj, int aIndex)
{
    // Both methods are compared by calling equals on them, so a null transform or surface method
    // throws NullPointerException before any tab is added.
    TransformMethod m = basin.getTransformMethod();

    SurfaceMethod s = basin.getSurfaceMethod();
    // Only the kinematic-wave transform splits the surface editor into two tabs titled Tab1 and
    // Tab2. Every other transform gets a single tab with an unnumbered title. A surface method not
    // matched below adds no tab and leaves the surface fields holding whatever they held before.
    if(m.equals(TransformMethod.KINEMATIC_WAVE))
	{
	if(s.equals(SurfaceMethod.SIMPLE))
	    {
	    // The first editor is numbered 1. The fourth tab argument is the tooltip, which names the
	    // surface method.
	    flowPanel = new SimpleSurfacePanel(basin, 1, canvasObj);
	    flowScroll = new JScrollPane(flowPanel);
	    // The one-pixel empty border replaces the scroll pane's default border. Every editor tab
	    // uses the same border.
	    flowScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    // A positive aIndex inserts the pair at aIndex and aIndex + 1, so the two tabs stay side
	    // by side. For example, with aIndex 3 the tabs land at 3 and 4, and the tab that was at 3
	    // moves to 5. An aIndex of 0 or less appends at the end instead, so 0 never means "first".
	    // insertTab throws if aIndex is greater than the current tab count.
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab1"), null, flowScroll, ResourceLoader.getString("USM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab1"), null, flowScroll, ResourceLoader.getString("USM_Name"));
	    // The second surface editor is numbered 2 to match the Tab2 title. It is inserted directly
	    // after the first at aIndex + 1.
	    diversionEditor = new SimpleSurfacePanel(basin, 2, canvasObj);
	    flowTableScroll = new JScrollPane(diversionEditor);
	    flowTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab2"), null, flowTableScroll, ResourceLoader.getString("USM_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab2"), null, flowTableScroll, ResourceLoader.getString("USM_Name"));
	    }
	}
    else
	{
	// SIMPLE and GRIDDED_SIMPLE differ only in panel class and tooltip. Each adds one tab under
	// the shared unnumbered surface title.
	if(s.equals(SurfaceMethod.SIMPLE))
	    {
	    flowPanel = new SimpleSurfacePanel(basin, 1, canvasObj);
	    flowScroll = new JScrollPane(flowPanel);
	    flowScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, flowScroll, ResourceLoader.getString("USM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, flowScroll, ResourceLoader.getString("USM_Name"));
	    }
	else if(s.equals(SurfaceMethod.GRIDDED_SIMPLE))
	    {
	    flowPanel = new GriddedSimpleSurfacePanel(basin, 1, canvasObj);
	    flowScroll = new JScrollPane(flowPanel);
	    flowScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, flowScroll, ResourceLoader.getString("USG_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, flowScroll, ResourceLoader.getString("USG_Name"));
	    }
	}
}

/**
 * Selects the "loss" tab of the editor.
 */
protected boolean selectLossTab(ProjectListTreeNode node)
{
    boolean result;

    // The loss tab node also sits directly under its subbasin node, which must be loaded before
    // its tabs can be found.
    result = loadSubbasin((ProjectListTreeNode)node.getParent());

    if(result)
	{
	// The node's own type chooses between the two loss editors of the subbasin that was just
	// loaded.
	if(((NodeData)node.getUserObject()).getType().is(NodeType.LOSS_TAB1))
	    {
            int i = tabs.indexOfComponent(channelScroll);
            if(i > -1)
		tabs.setSelectedIndex(i);
	    }
	else
	    {
            // Any node type other than LOSS_TAB1 selects the second loss editor. If its scroll
            // pane is not among the tabs, the current selection is kept.
            int i = tabs.indexOfComponent(exchangeTableScroll);
            if(i > -1)
		tabs.setSelectedIndex(i);
	    }
	}
    // This is true only when the subbasin loaded, whether or not a matching tab was found.
    return(result);
}

/**
 * Adds the "loss" tabs of the editor.
 */
protected void addLossTabs(BasinModel basin, Basin canvasObj, int aIndex)
{
    // A null transform or loss method throws NullPointerException at the first equals call.
    TransformMethod m = basin.getTransformMethod();

    LossRateMethod l = basin.getLossRateMethod();
    // This follows the same rule as the surface tabs: under kinematic wave, non-gridded loss
    // methods get two numbered tabs, while the gridded methods further down get only one. A loss
    // method matched by no branch adds no tab.
    if(m.equals(TransformMethod.KINEMATIC_WAVE))
	{
	if(l.equals(LossRateMethod.DEFICIT_CONSTANT))
	    {
	    // The first loss editor is numbered 1 and titled Tab1. Its tooltip names the loss method.
	    channelPanel = new DeficitConstantLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LDC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LDC_Name"));
	    // The second editor is built with number 2 and goes at aIndex + 1, right after the first.
	    // Both tabs share the same method tooltip.
	    exchangeTablePanel = new DeficitConstantLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LDC_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LDC_Name"));
	    }
	else if(l.equals(LossRateMethod.GREEN_AMPT))
	    {
	    channelPanel = new GreenAmptLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LAM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LAM_Name"));
	    exchangeTablePanel = new GreenAmptLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LAM_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LAM_Name"));
	    }
	else if(l.equals(LossRateMethod.SMITH_PARLANGE))
	    {
	    channelPanel = new SmithParlangeLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("SPG_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("SPG_Name"));
	    exchangeTablePanel = new SmithParlangeLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("SPG_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("SPG_Name"));
	    }
	else if(l.equals(LossRateMethod.EXPONENTIAL))
	    {
	    channelPanel = new ExponentialLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LEX_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LEX_Name"));
	    exchangeTablePanel = new ExponentialLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LEX_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LEX_Name"));
	    }
	else if(l.equals(LossRateMethod.INITIAL_CONSTANT))
	    {
	    channelPanel = new InitialConstantLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LIC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LIC_Name"));
	    exchangeTablePanel = new InitialConstantLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LIC_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LIC_Name"));
	    }
	else if(l.equals(LossRateMethod.SCS_LOSS))
	    {
	    channelPanel = new ScsLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LSC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LSC_Name"));
	    exchangeTablePanel = new ScsLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LSC_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LSC_Name"));
	    }
	else if(l.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
	    {
	    channelPanel = new SoilMoistureAccountLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LSM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LSM_Name"));
	    exchangeTablePanel = new SoilMoistureAccountLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LSM_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LSM_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT))
	    {
	    // Gridded loss panels take no editor number and fill only one unnumbered tab.
	    // exchangeTablePanel and exchangeTableScroll are left untouched here, so selecting the
	    // second loss tab afterwards finds an earlier pane or nothing.
	    channelPanel = new GriddedDeficitConstantLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGD_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGD_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_SCS_LOSS))
	    {
	    channelPanel = new GriddedScsLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGS_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGS_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
	    {
	    channelPanel = new GriddedSoilMoistureAccountLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGM_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_GREEN_AMPT))
	    {
	    channelPanel = new GriddedGreenAmptLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAA_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAA_Name"));
	    }
	}
    else
	{
	// Outside kinematic wave, every loss method gets exactly one unnumbered tab. Only channelPanel
	// and channelScroll are reassigned, so the exchange fields keep earlier values. Each branch
	// tests a single value, so the order of the branches does not change which one runs.
	if(l.equals(LossRateMethod.DEFICIT_CONSTANT))
	    {
	    channelPanel = new DeficitConstantLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LDC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LDC_Name"));
	    }
	else if(l.equals(LossRateMethod.GREEN_AMPT))
	    {
	    channelPanel = new GreenAmptLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAM_Name"));
	    }
	else if(l.equals(LossRateMethod.SMITH_PARLANGE))
	    {
	    channelPanel = new SmithParlangeLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("SPG_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("SPG_Name"));
	    }
	else if(l.equals(LossRateMethod.EXPONENTIAL))
	    {
	    channelPanel = new ExponentialLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LEX_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LEX_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_SCS_LOSS))
	    {
	    channelPanel = new GriddedScsLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGS_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGS_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
	    {
	    channelPanel = new GriddedSoilMoistureAccountLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGM_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT))
	    {
	    channelPanel = new GriddedDeficitConstantLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGD_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGD_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_GREEN_AMPT))
	    {
	    channelPanel = new GriddedGreenAmptLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAA_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAA_Name"));
	    }
	else if(l.equals(LossRateMethod.INITIAL_CONSTANT))
	    {
	    channelPanel = new InitialConstantLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LIC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LIC_Name"));
	    }
	else if(l.equals(LossRateMethod.SCS_LOSS))
	    {
	    channelPanel = new ScsLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LSC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LSC_Name"));
	    }
	else if(l.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
	    {
	    channelPanel = new SoilMoistureAccountLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LSM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LSM_Name"));
	    }
	}
}
}
