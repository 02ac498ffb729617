package hms.gui.explorer;

import hms.gui.cloud.CompareView;
import hms.gui.cloud.ConfigView;
import hms.gui.cloud.DataTable;
import hms.gui.cloud.EnergyBudgetPanel;
import hms.gui.cloud.EnergyBudgetPanel2;
import hms.gui.cloud.ErosionEditor;
import hms.gui.cloud.ExportView;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.ChartView;
import hms.gui.cloud.CallView;
import hms.gui.cloud.AreaView;
import hms.gui.cloud.BarView;
import hms.gui.cloud.ErrorView;
import hms.gui.cloud.FilterPanel;
import hms.gui.cloud.FindView;
import hms.gui.cloud.FlowView;
import hms.gui.cloud.FrequencyPanel;
import hms.gui.cloud.GagesWeightsPanel;
import hms.gui.cloud.GraphView3;
import hms.gui.cloud.GriddedBristowPanel;
import hms.gui.cloud.GridTempIndexPanel;
import hms.gui.cloud.GridLongwavePanel;
import hms.gui.cloud.GridPenmanEtPanel;
import hms.gui.cloud.GridPriestleyEtPanel;
import hms.gui.cloud.GridShortwavePanel;
import hms.gui.cloud.HistogramView;
import hms.gui.cloud.HistoryView;
import hms.gui.cloud.InverseLatPanel;
import hms.gui.cloud.KinematicCollectEditor;
import hms.gui.cloud.KinematicPlaneEditor;
import hms.gui.cloud.LogView2;
import hms.gui.cloud.MapView;
import hms.gui.cloud.PenmanMonteithEtPanel;
import hms.gui.cloud.PriestTaylorEtEditor;
import hms.gui.cloud.ReportTable;
import hms.gui.cloud.ScatterView;
import hms.gui.cloud.SnowPanel;
import hms.gui.cloud.SpecifiedEtPanel;
import hms.gui.cloud.SpsSubbasinsPanel;
import hms.gui.cloud.SubbasinFrequencyPanel;
import hms.gui.cloud.TempIndexPanel;
import hms.gui.cloud.ThreeLayerCloudPanel;
import hms.model.data.DataSettings;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Split pane whose tabbed editors come in pairs of an editor field and a scroll-pane field. The
 * warning suppressed here is the field-naming rule, which the capitalised ETPanel name would trip.
 */
@SuppressWarnings("squid:S116")
public class ExplorerPanel extends JSplitPane
        implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {

    protected JScrollPane treeScrollPane;
    /**
     * Every removal method looks up a tab by the scroll-pane field, not by the editor, so a tab is
     * found only when its pane is the exact component stored in that field.
     */
    protected JTabbedPane tabs;

    /**
     * A pair's two fields are set and cleared together. Whenever a pair's pane is in tabs, its
     * editor must be non-null, or the removal methods throw a NullPointerException when they call
     * cleanup() or read a name.
     */
    protected KinematicCollectEditor collectEditor;
    protected JScrollPane collectScroll;
    protected KinematicCollectEditor leadingTabComponentB;
    protected JScrollPane leadingTabScrollB;
    protected KinematicPlaneEditor gridPanel;
    protected JScrollPane gridScroll;
    protected KinematicPlaneEditor gridEditPanel;
    protected JScrollPane gridEditScroll;
    protected ErosionEditor erosionEditor;
    protected JScrollPane chartScroll2;
    protected HistoryView basinPanel;
    protected JScrollPane basinTreeScrollPane;
    protected HistogramView leadingTabComponentG;
    protected JScrollPane inflowScrollPane;
    protected ComponentPanel divertPanel;
    protected JScrollPane chartScroll;
    protected ExportView exportView;
    protected JScrollPane defaultScroll;
    protected ComponentPanel exportList;
    protected JScrollPane exportListScroll;
    protected MapView depressionPanel;
    protected JScrollPane dataScroll;
    /**
     * frostEditor is paired with frostScroll2. frostPanel, further down, is paired with
     * frostScroll.
     */
    protected GridShortwavePanel frostEditor;
    protected JScrollPane frostScroll2;
    protected hms.gui.cloud.SubbasinMetPanel brisCampPanel;
    protected JScrollPane brisCampScroll;
    protected ConfigView curvePanel;
    protected JScrollPane curveScroll;
    protected GriddedBristowPanel channelEditor2;
    protected JScrollPane channelScroll3;
    protected ThreeLayerCloudPanel controlEditor;
    protected JScrollPane controlScroll4;
    /**
     * The pairing does not follow the names. alertEditor is paired with fourthTabScroll, and
     * fifthTabComponent with alertScroll.
     */
    protected LogView2 alertEditor;
    protected JScrollPane fourthTabScroll;
    protected GridLongwavePanel fifthTabComponent;
    protected JScrollPane alertScroll;
    protected ReportTable satterlundPanel;
    protected JScrollPane satterlundScroll;
    /**
     * scsPrecipPanel is removed with reportScroll, and freqSubbasinPanel below with exportScroll.
     */
    protected DataTable scsPrecipPanel;
    protected JScrollPane reportScroll;
    protected FrequencyPanel eighthTabComponent;
    protected JScrollPane eighthTabScroll;
    protected SubbasinFrequencyPanel freqSubbasinPanel;
    protected JScrollPane exportScroll;
    protected GraphView3 ETPanel;
    protected JScrollPane ETScroll;
    protected SpsSubbasinsPanel eleventhTabComponent;
    protected JScrollPane eleventhTabScroll;
    protected ChartView frostPanel;
    protected JScrollPane frostScroll;
    protected AreaView inverseNodePanel;
    protected JScrollPane inverseNodeScroll;
    protected InverseLatPanel inverseLatPanel;
    protected JScrollPane inverseLatScroll;
    protected FindView inverseLonPanel;
    protected JScrollPane inverseLonScroll;
    protected FlowView depthPanel;
    protected JScrollPane depthScroll2;
    protected CompareView gagesSelectionPanel;
    protected JScrollPane gagesSelectionScroll;
    protected GagesWeightsPanel gagesWeightsPanel;
    protected JScrollPane gagesWeightsScroll;
    protected BarView energyPanel;
    protected JScrollPane energyScroll;

    /**
     * loadingPanel is paired with monthlyEtScroll.
     */
    protected CallView loadingPanel;
    protected JScrollPane monthlyEtScroll;
    protected PriestTaylorEtEditor erosionPanel;

    protected JScrollPane erosionScroll;
    protected PenmanMonteithEtPanel depositionPanel;
    protected JScrollPane depositionScroll;
    protected GridPriestleyEtPanel fifteenthTabComponent;
    protected JScrollPane fifteenthTabScroll;
    protected SpecifiedEtPanel damageMetricPanel;
    protected JScrollPane damageMetricScroll;

    protected GridPenmanEtPanel exceedancePanel;
    protected JScrollPane exceedanceScroll;

    protected GridTempIndexPanel eighteenthTabComponent;
    protected JScrollPane eighteenthTabScroll;
    /**
     * constantEditor is paired with durationScroll.
     */
    protected ScatterView constantEditor;
    protected JScrollPane durationScroll;
    protected TempIndexPanel snowTempIndexPanel;
    protected JScrollPane snowTempIndexScrollPane;
    protected FilterPanel peakPanel;
    protected JScrollPane peakScroll;
    /**
     * energyBudgetPanel is an EnergyBudgetPanel2 kept in energyBudgetScroll. lagPanel is an
     * EnergyBudgetPanel kept in lagScroll.
     */
    protected EnergyBudgetPanel2 energyBudgetPanel;
    protected JScrollPane energyBudgetScroll;
    protected EnergyBudgetPanel lagPanel;
    protected JScrollPane lagScroll;

    protected SnowPanel snowEnergyBudgetGagePanel;
    protected JScrollPane snowEnergyBudgetGageScrollPane;

    protected ErrorView balancePanel;
    protected JScrollPane balanceScroll;

    // Each open tab of the group is closed and its editor released.
    protected void removeTabSetA() {
        // The index is looked up again for every slot, because removeTabAt shifts every later tab
        // down by one. An index saved earlier could point at the wrong tab.
        int idx = tabs.indexOfComponent(dataScroll);
        // A pane that is set but not in tabs leaves both fields untouched, so its editor gets no
        // cleanup() here.
        if (idx != -1) {
            // The tab is removed while both fields are still set. If this was the selected tab,
            // JTabbedPane reports the selection change to its ChangeListeners before cleanup()
            // runs.
            tabs.removeTabAt(idx);
            depressionPanel.cleanup();
            // Clearing both fields marks the slot empty. A later lookup of the null pane finds no
            // tab as long as every tab has a component, so calling the method twice is harmless.
            depressionPanel = null;
            dataScroll = null;
        }
        idx = tabs.indexOfComponent(frostScroll2);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            frostEditor.cleanup();
            frostEditor = null;
            frostScroll2 = null;
        }
        idx = tabs.indexOfComponent(channelScroll3);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            channelEditor2.cleanup();
            channelEditor2 = null;
            channelScroll3 = null;
        }
        // Closing this group also closes every tab of group F.
        removeTabSetF();
    }

    /**
     * Closes the three tabs of group B, then calls the onTabSetBRemoved() hook.
     */
    protected void removeTabSetB() {
        int idx = tabs.indexOfComponent(fourthTabScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            alertEditor.cleanup();
            alertEditor = null;
            fourthTabScroll = null;
        }
        idx = tabs.indexOfComponent(alertScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            fifthTabComponent.cleanup();
            fifthTabComponent = null;
            alertScroll = null;
        }
        idx = tabs.indexOfComponent(satterlundScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            satterlundPanel.cleanup();
            satterlundPanel = null;
            satterlundScroll = null;
        }
        // The hook runs even when none of the three tabs was open. It does nothing here and exists
        // for subclasses to override.
        onTabSetBRemoved();
    }

    /**
     * Closes the eight tabs of group C, then every tab of group G.
     */
    protected void removeTabSetC() {
        int idx = tabs.indexOfComponent(reportScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            scsPrecipPanel.cleanup();
            scsPrecipPanel = null;
            reportScroll = null;
        }
        idx = tabs.indexOfComponent(eighthTabScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            eighthTabComponent.cleanup();
            eighthTabComponent = null;
            eighthTabScroll = null;
        }
        idx = tabs.indexOfComponent(exportScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            freqSubbasinPanel.cleanup();
            freqSubbasinPanel = null;
            exportScroll = null;
        }
        idx = tabs.indexOfComponent(ETScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            ETPanel.cleanup();
            ETPanel = null;
            ETScroll = null;
        }
        idx = tabs.indexOfComponent(eleventhTabScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            eleventhTabComponent.cleanup();
            eleventhTabComponent = null;
            eleventhTabScroll = null;
        }
        idx = tabs.indexOfComponent(frostScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            frostPanel.cleanup();
            frostPanel = null;
            frostScroll = null;
        }
        idx = tabs.indexOfComponent(depthScroll2);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            depthPanel.cleanup();
            depthPanel = null;
            depthScroll2 = null;
        }

        idx = tabs.indexOfComponent(energyScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            energyPanel.cleanup();
            energyPanel = null;
            energyScroll = null;
        }

        removeTabSetG();
    }

    // Only the tabs whose editor belongs to the given project are closed.
    protected void removeMatchingTabSetA(String project) {
        int idx = tabs.indexOfComponent(dataScroll);
        // The && short-circuits, so an editor's name is read only when its tab is open. The editor
        // of a closed slot may be null. Tabs of other projects stay open and keep their fields.
        if (idx != -1 && DataSettings.nameMatcher().equals(depressionPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            depressionPanel.cleanup();
            depressionPanel = null;
            dataScroll = null;
        }
        idx = tabs.indexOfComponent(frostScroll2);
        if (idx != -1 && DataSettings.nameMatcher().equals(frostEditor.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            frostEditor.cleanup();
            frostEditor = null;
            frostScroll2 = null;
        }
        idx = tabs.indexOfComponent(channelScroll3);
        if (idx != -1 && DataSettings.nameMatcher().equals(channelEditor2.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            channelEditor2.cleanup();
            channelEditor2 = null;
            channelScroll3 = null;
        }
        // Group F is filtered by the same argument, although some of its slots compare a model or
        // subbasin name rather than a project name.
        removeMatchingTabSetF(project);
    }

    /**
     * Closes only those group B tabs whose editor reports the given project name, then calls the
     * matching hook with that name.
     */
    protected void removeMatchingTabSetB(String project) {
        int idx = tabs.indexOfComponent(fourthTabScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(alertEditor.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            alertEditor.cleanup();
            alertEditor = null;
            fourthTabScroll = null;
        }
        idx = tabs.indexOfComponent(alertScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(fifthTabComponent.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            fifthTabComponent.cleanup();
            fifthTabComponent = null;
            alertScroll = null;
        }
        idx = tabs.indexOfComponent(satterlundScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(satterlundPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            satterlundPanel.cleanup();
            satterlundPanel = null;
            satterlundScroll = null;
        }
        // Runs whether or not any tab matched. It does nothing here.
        onMatchingTabSetBRemoved(project);
    }

    /**
     * Closes the matching tabs of group C, then filters group G by the same argument.
     */
    protected void removeMatchingTabSetC(String project) {
        int idx = tabs.indexOfComponent(reportScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(scsPrecipPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            scsPrecipPanel.cleanup();
            scsPrecipPanel = null;
            reportScroll = null;
        }
        idx = tabs.indexOfComponent(eighthTabScroll);
        // This slot is matched on getMetName(), not on a project name. Passing a project name
        // closes it only if the met name compares equal to it under the matcher.
        if (idx != -1
                && DataSettings.nameMatcher().equals(
                eighthTabComponent.getMetName(), project)) {
            tabs.removeTabAt(idx);
            eighthTabComponent.cleanup();
            eighthTabComponent = null;
            eighthTabScroll = null;
        }
        idx = tabs.indexOfComponent(exportScroll);
        // This slot is matched on getSubbasinName().
        if (idx != -1
                && DataSettings.nameMatcher().equals(freqSubbasinPanel.getSubbasinName(),
                project)) {
            tabs.removeTabAt(idx);
            freqSubbasinPanel.cleanup();
            freqSubbasinPanel = null;
            exportScroll = null;
        }
        idx = tabs.indexOfComponent(ETScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(ETPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            ETPanel.cleanup();
            ETPanel = null;
            ETScroll = null;
        }
        idx = tabs.indexOfComponent(eleventhTabScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(eleventhTabComponent.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            eleventhTabComponent.cleanup();
            eleventhTabComponent = null;
            eleventhTabScroll = null;
        }
        idx = tabs.indexOfComponent(frostScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(frostPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            frostPanel.cleanup();
            frostPanel = null;
            frostScroll = null;
        }
        idx = tabs.indexOfComponent(depthScroll2);
        if (idx != -1 && DataSettings.nameMatcher().equals(depthPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            depthPanel.cleanup();
            depthPanel = null;
            depthScroll2 = null;
        }
        idx = tabs.indexOfComponent(energyScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(energyPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            energyPanel.cleanup();
            energyPanel = null;
            energyScroll = null;
        }
        removeMatchingTabSetG(project);
    }


    /**
     * Closes the three tabs of group D, then every tab of group H.
     */
    protected void removeTabSetD() {
        int idx = tabs.indexOfComponent(fifteenthTabScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            fifteenthTabComponent.cleanup();
            fifteenthTabComponent = null;
            fifteenthTabScroll = null;
        }
        idx = tabs.indexOfComponent(damageMetricScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            damageMetricPanel.cleanup();
            damageMetricPanel = null;
            damageMetricScroll = null;
        }
        idx = tabs.indexOfComponent(exceedanceScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            exceedancePanel.cleanup();
            exceedancePanel = null;
            exceedanceScroll = null;
        }
        removeTabSetH();
    }

    /**
     * Closes the matching tabs of group D, then filters group H by the same argument.
     */
    protected void removeMatchingTabSetD(String project) {
        int idx = tabs.indexOfComponent(fifteenthTabScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(fifteenthTabComponent.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            fifteenthTabComponent.cleanup();
            fifteenthTabComponent = null;
            fifteenthTabScroll = null;
        }
        idx = tabs.indexOfComponent(damageMetricScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(damageMetricPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            damageMetricPanel.cleanup();
            damageMetricPanel = null;
            damageMetricScroll = null;
        }
        idx = tabs.indexOfComponent(exceedanceScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(exceedancePanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            exceedancePanel.cleanup();
            exceedancePanel = null;
            exceedanceScroll = null;
        }
        removeMatchingTabSetH(project);
    }

    /**
     * Closes the four tabs of group E, then every tab of group I.
     */
    protected void removeTabSetE() {
        int idx = tabs.indexOfComponent(eighteenthTabScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            eighteenthTabComponent.cleanup();
            eighteenthTabComponent = null;
            eighteenthTabScroll = null;
        }
        idx = tabs.indexOfComponent(durationScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            constantEditor.cleanup();
            constantEditor = null;
            durationScroll = null;
        }
        idx = tabs.indexOfComponent(energyBudgetScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            energyBudgetPanel.cleanup();
            energyBudgetPanel = null;
            energyBudgetScroll = null;
        }
        idx = tabs.indexOfComponent(balanceScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            balancePanel.cleanup();
            balancePanel = null;
            balanceScroll = null;
        }
        removeTabSetI();
    }

    /**
     * Closes the matching tabs of group E. It ends by passing the same argument to
     * removeProjectTabs2.
     */
    protected void removeMatchingTabSetE(String project) {
        int idx = tabs.indexOfComponent(eighteenthTabScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(eighteenthTabComponent.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            eighteenthTabComponent.cleanup();
            eighteenthTabComponent = null;
            eighteenthTabScroll = null;
        }
        idx = tabs.indexOfComponent(durationScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(constantEditor.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            constantEditor.cleanup();
            constantEditor = null;
            durationScroll = null;
        }
        idx = tabs.indexOfComponent(energyBudgetScroll);
        // This slot is matched on getMetName().
        if (idx != -1
                && DataSettings.nameMatcher().equals(
                energyBudgetPanel.getMetName(), project)) {
            tabs.removeTabAt(idx);
            energyBudgetPanel.cleanup();
            energyBudgetPanel = null;
            energyBudgetScroll = null;
        }
        idx = tabs.indexOfComponent(balanceScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(balancePanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            balancePanel.cleanup();
            balancePanel = null;
            balanceScroll = null;
        }
        removeProjectTabs2(project);
    }

    /**
     * Closes the three tabs of group F. removeTabSetA calls this, and it can also be called on its
     * own.
     */
    protected void removeTabSetF() {
        int idx = tabs.indexOfComponent(brisCampScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            brisCampPanel.cleanup();
            brisCampPanel = null;
            brisCampScroll = null;
        }
        idx = tabs.indexOfComponent(curveScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            curvePanel.cleanup();
            curvePanel = null;
            curveScroll = null;
        }
        idx = tabs.indexOfComponent(controlScroll4);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            controlEditor.cleanup();
            controlEditor = null;
            controlScroll4 = null;
        }
    }

    /**
     * Each slot here is compared on a different name: model, project and subbasin.
     */
    protected void removeMatchingTabSetF(String project) {
        int idx = tabs.indexOfComponent(brisCampScroll);
        // Compares the panel's model name, not a project name.
        if (idx != -1 && DataSettings.nameMatcher().equals(brisCampPanel.getModelName(), project)) {
            tabs.removeTabAt(idx);
            brisCampPanel.cleanup();
            brisCampPanel = null;
            brisCampScroll = null;
        }
        idx = tabs.indexOfComponent(curveScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(curvePanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            curvePanel.cleanup();
            curvePanel = null;
            curveScroll = null;
        }
        idx = tabs.indexOfComponent(controlScroll4);
        // Compares the panel's subbasin name.
        if (idx != -1
                && DataSettings.nameMatcher().equals(
                controlEditor.getSubbasinName(), project)) {
            tabs.removeTabAt(idx);
            controlEditor.cleanup();
            controlEditor = null;
            controlScroll4 = null;
        }
    }

    /**
     * Called after group B's tabs are closed. It is empty here and is meant to be overridden.
     */
    protected void onTabSetBRemoved() {
    }

    /**
     * Called after the filtered removal of group B with the same argument. It is empty here.
     */
    protected void onMatchingTabSetBRemoved(String project) {
    }

    /**
     * Closes the five tabs of group G. removeTabSetC calls this, and it can also be called on its
     * own.
     */
    protected void removeTabSetG() {
        int idx = tabs.indexOfComponent(inverseNodeScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            inverseNodePanel.cleanup();
            inverseNodePanel = null;
            inverseNodeScroll = null;
        }
        idx = tabs.indexOfComponent(inverseLatScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            inverseLatPanel.cleanup();
            inverseLatPanel = null;
            inverseLatScroll = null;
        }
        idx = tabs.indexOfComponent(inverseLonScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            inverseLonPanel.cleanup();
            inverseLonPanel = null;
            inverseLonScroll = null;
        }
        idx = tabs.indexOfComponent(gagesSelectionScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            gagesSelectionPanel.cleanup();
            gagesSelectionPanel = null;
            gagesSelectionScroll = null;
        }
        idx = tabs.indexOfComponent(gagesWeightsScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            gagesWeightsPanel.cleanup();
            gagesWeightsPanel = null;
            gagesWeightsScroll = null;
        }
    }

    /**
     * Filtered form of group G. Every slot here compares getProjectName().
     */
    protected void removeMatchingTabSetG(String project) {
        int idx = tabs.indexOfComponent(inverseNodeScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(inverseNodePanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            inverseNodePanel.cleanup();
            inverseNodePanel = null;
            inverseNodeScroll = null;
        }
        idx = tabs.indexOfComponent(inverseLatScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(inverseLatPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            inverseLatPanel.cleanup();
            inverseLatPanel = null;
            inverseLatScroll = null;
        }
        idx = tabs.indexOfComponent(inverseLonScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(inverseLonPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            inverseLonPanel.cleanup();
            inverseLonPanel = null;
            inverseLonScroll = null;
        }
        idx = tabs.indexOfComponent(gagesSelectionScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(gagesSelectionPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            gagesSelectionPanel.cleanup();
            gagesSelectionPanel = null;
            gagesSelectionScroll = null;
        }
        idx = tabs.indexOfComponent(gagesWeightsScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(gagesWeightsPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            gagesWeightsPanel.cleanup();
            gagesWeightsPanel = null;
            gagesWeightsScroll = null;
        }
    }

    /**
     * Closes the three tabs of group H. removeTabSetD calls this.
     */
    protected void removeTabSetH() {
        int idx = tabs.indexOfComponent(monthlyEtScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            loadingPanel.cleanup();
            loadingPanel = null;
            monthlyEtScroll = null;
        }
        idx = tabs.indexOfComponent(erosionScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            erosionPanel.cleanup();
            erosionPanel = null;
            erosionScroll = null;
        }
        idx = tabs.indexOfComponent(depositionScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            depositionPanel.cleanup();
            depositionPanel = null;
            depositionScroll = null;
        }
    }

    /**
     * Filtered form of group H. Its slots compare a project, a method and a met name in turn.
     */
    protected void removeMatchingTabSetH(String project) {
        int idx = tabs.indexOfComponent(monthlyEtScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(loadingPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            loadingPanel.cleanup();
            loadingPanel = null;
            monthlyEtScroll = null;
        }
        idx = tabs.indexOfComponent(erosionScroll);
        // Compares getMethodName(), not a project name.
        if (idx != -1
                && DataSettings.nameMatcher().equals(erosionPanel.getMethodName(), project)) {
            tabs.removeTabAt(idx);
            erosionPanel.cleanup();
            erosionPanel = null;
            erosionScroll = null;
        }
        idx = tabs.indexOfComponent(depositionScroll);
        // Compares getMetName().
        if (idx != -1
                && DataSettings.nameMatcher().equals(depositionPanel.getMetName(), project)) {
            tabs.removeTabAt(idx);
            depositionPanel.cleanup();
            depositionPanel = null;
            depositionScroll = null;
        }
    }

    /**
     * Closes the four tabs of group I. removeTabSetE calls this.
     */
    protected void removeTabSetI() {
        int idx = tabs.indexOfComponent(snowTempIndexScrollPane);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            snowTempIndexPanel.cleanup();
            snowTempIndexPanel = null;
            snowTempIndexScrollPane = null;
        }
        idx = tabs.indexOfComponent(peakScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            peakPanel.cleanup();
            peakPanel = null;
            peakScroll = null;
        }
        idx = tabs.indexOfComponent(lagScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            lagPanel.cleanup();
            lagPanel = null;
            lagScroll = null;
        }
        idx = tabs.indexOfComponent(snowEnergyBudgetGageScrollPane);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            snowEnergyBudgetGagePanel.cleanup();
            snowEnergyBudgetGagePanel = null;
            snowEnergyBudgetGageScrollPane = null;
        }
    }

}
