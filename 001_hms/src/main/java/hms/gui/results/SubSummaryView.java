/*
 * Shows a computed-results summary for one element as a header, a volume-units panel, a grid of
 * computed totals and an observed-gage footer, stacked vertically. The totals come from the
 * element's FlowResult, fetched from the store chosen by kind. Its LinearFlowResult summary
 * supplies peak discharge and peak time, plus precipitation, runoff, loss, baseflow, excess and
 * discharge totals. Each total shows its depth field when useUsUnits is set, otherwise its rate
 * field, while the unit strings follow the summary's unitSystem. The FlowResult is disposed once
 * its values have been copied into labels.
 */
package hms.gui.results;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import app.gui.ResultSet;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.FlowResult;
import hms.run.LinearFlowResult;

/**
 * Overrides buildUi and createContentPanel from ElementSummaryPanel2; each constructor calls
 * buildUi itself right after super.
 */
public class SubSummaryView extends ElementSummaryPanel2
{
  /**
   * Only the header is held here; detailPanel, contentPanel and footerPanel are inherited fields
   * assigned in buildUi.
   */
  private JPanel headerPanel;

  public SubSummaryView(ResultSet app, int kind, String name, String title)
  {
    super(app, kind, name, title);
    buildUi();
  }

  public SubSummaryView(ResultSet app, int kind, String name, String name2, String title)
  {
    super(app, kind, name, name2, title);
    buildUi();
  }

  /**
   * Header and detail are always added. Content and footer are added only when non-null, and the
   * footer sits 6 pixels below the panels above it.
   */
  @Override
  protected void buildUi()
  {
    headerPanel = createElementSummary();
    detailPanel = createVolumeUnitsPanel();
    contentPanel = createContentPanel();
    footerPanel = createObsGagePanel();
    // BoxLayout.Y_AXIS stacks the panels top to bottom.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(headerPanel);
    add(detailPanel);
    if (contentPanel != null)
    {
      add(contentPanel);
    }
    if (footerPanel != null)
    {
      add(Box.createVerticalStrut(6));
      add(footerPanel);
    }
    // Gives a 12-pixel margin on all four sides.
    setBorder(new EmptyBorder(12, 12, 12, 12));
  }

  /**
   * Returns null when the store has no result record for the element, and buildUi then leaves the
   * content panel out. Rows use five grid columns: label, value, a 24-pixel spacer, label, value.
   */
  @Override
  protected JPanel createContentPanel()
  {
    JPanel panel = null;
    Object flowResult = null;
    // Same kind-to-store mapping as the results graph; kind 3 also keys on getPointName().
    if (this.kind == 1)
      flowResult = (FlowResult)DataManager.getTimeSeriesStore().getResultRecord(getElementName(), getBasinName(), false);
    else if (this.kind == 2)
      flowResult = (FlowResult)DataManager.getGridStore().getResultRecord(getElementName(), getBasinName(), false);
    else if (this.kind == 4)
      flowResult = (FlowResult)DataManager.getBasinStore().getResultRecord(getElementName(), getBasinName(), false);
    else if (this.kind == 3)
      flowResult = (FlowResult)DataManager.getPairedDataStore().getResultRecord(getElementName(), getPointName(), getBasinName(), false);
    if (flowResult == null)
    {
      return panel;
    }
    // The summary is cast to LinearFlowResult, whose public fields supply every value shown below.
    LinearFlowResult summary = (LinearFlowResult)((FlowResult)flowResult).getSummary();

    String linearUnits = null;
    String flowUnits = null;
    String volumeUnits = null;
    // A unitSystem of 1 selects the _US unit strings, and any other value selects the _SI strings.
    if (summary.unitSystem == 1)
    {
      linearUnits = ResourceLoader.getString("Summary_Flow_Linear_US");
      flowUnits = ResourceLoader.getString("Summary_Flow_US");
      volumeUnits = ResourceLoader.getString("Summary_Flow_Volume_US");
    }
    else
    {
      linearUnits = ResourceLoader.getString("Summary_Flow_Linear_SI");
      flowUnits = ResourceLoader.getString("Summary_Flow_SI");
      volumeUnits = ResourceLoader.getString("Summary_Flow_Volume_SI");
    }
    // One ParameterValue is reused throughout: each setValue replaces the value before toString
    // formats it into the next label.
    ParameterValue pv = new ParameterValue();
    panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(ResourceLoader.getString("SubSum_Computed")), BorderFactory.createEmptyBorder(4, 8, 4, 4)));
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    gridbagconstraints.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
    gridbagconstraints.gridx = 0;
    gridbagconstraints.gridy = 0;
    // Each component sits at the left of its cell.
    gridbagconstraints.anchor = GridBagConstraints.WEST;
    JLabel peakDischargeLabel = new JLabel(ResourceLoader.getString("SubSum_PeakDischarge_L"));
    peakDischargeLabel.setToolTipText(ResourceLoader.getString("SubSum_PeakDischarge_TT"));
    peakDischargeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    panel.add(peakDischargeLabel, gridbagconstraints);
    gridbagconstraints.gridx = 1;
    pv.setValue(summary.peakDischarge);
    JLabel peakDischargeValue = new JLabel(pv.toString() + " (" + flowUnits + ")");
    panel.add(peakDischargeValue, gridbagconstraints);
    // Column 2 holds only a 24-pixel strut, which keeps the left label/value pair apart from the
    // right pair in every row.
    gridbagconstraints.gridx = 2;
    panel.add(Box.createHorizontalStrut(24), gridbagconstraints);
    gridbagconstraints.gridx = 3;
    JLabel peakTimeLabel = new JLabel(ResourceLoader.getString("SubSum_PeakDischargeTime_L"));
    peakTimeLabel.setToolTipText(ResourceLoader.getString("SubSum_PeakDischargeTime_TT"));
    panel.add(peakTimeLabel, gridbagconstraints);
    gridbagconstraints.gridx = 4;
    // Formats the peak time with false, where the results graph passes true when formatting the
    // compute time.
    String peakTimeText = DataSettings.formatTime(summary.peakTime, false);
    JLabel peakTimeValue = new JLabel(peakTimeText);
    panel.add(peakTimeValue, gridbagconstraints);
    // Row 1 pairs precipitation with direct runoff; rows 2 and 3 follow the same pattern for loss
    // with baseflow and excess with discharge.
    gridbagconstraints.gridy = 1;
    gridbagconstraints.gridx = 0;
    JLabel precipLabel = new JLabel(ResourceLoader.getString("SubSum_TotalPrecip_L"));
    precipLabel.setToolTipText(ResourceLoader.getString("SubSum_TotalPrecip_TT"));
    panel.add(precipLabel, gridbagconstraints);
    gridbagconstraints.gridx = 1;
    // valueText is reused for every total; both unit branches assign it before use, and it is cast
    // back to String for the label.
    Object valueText;
    // Whether the depth or the rate field is shown depends on useUsUnits, while the unit text was
    // chosen from summary.unitSystem, so the two choices are made independently.
    if (this.useUsUnits)
    {
      pv.setValue(summary.incrementalPrecipDepth);
      valueText = pv.toString() + " (" + linearUnits + ")";
    }
    else
    {
      pv.setValue(summary.incrementalPrecipRate);
      valueText = pv.toString() + " (" + volumeUnits + ")";
    }
    JLabel precipValue = new JLabel((String)valueText);
    panel.add(precipValue, gridbagconstraints);
    gridbagconstraints.gridx = 2;
    panel.add(Box.createHorizontalStrut(24), gridbagconstraints);
    gridbagconstraints.gridx = 3;
    JLabel runoffLabel = new JLabel(ResourceLoader.getString("SubSum_TotalRunoff_L"));
    runoffLabel.setToolTipText(ResourceLoader.getString("SubSum_TotalRunoff_TT"));
    panel.add(runoffLabel, gridbagconstraints);
    gridbagconstraints.gridx = 4;
    if (this.useUsUnits)
    {
      pv.setValue(summary.directRunoffDepth);
      valueText = pv.toString() + " (" + linearUnits + ")";
    }
    else
    {
      pv.setValue(summary.directRunoffRate);
      valueText = pv.toString() + " (" + volumeUnits + ")";
    }
    JLabel runoffValue = new JLabel((String)valueText);
    panel.add(runoffValue, gridbagconstraints);
    gridbagconstraints.gridy = 2;
    gridbagconstraints.gridx = 0;
    JLabel lossLabel = new JLabel(ResourceLoader.getString("SubSum_TotalLoss_L"));
    lossLabel.setToolTipText(ResourceLoader.getString("SubSum_TotalLoss_TT"));
    panel.add(lossLabel, gridbagconstraints);
    gridbagconstraints.gridx = 1;
    if (this.useUsUnits)
    {
      pv.setValue(summary.lossDepth);
      valueText = pv.toString() + " (" + linearUnits + ")";
    }
    else
    {
      pv.setValue(summary.lossRate);
      valueText = pv.toString() + " (" + volumeUnits + ")";
    }
    JLabel lossValue = new JLabel((String)valueText);
    panel.add(lossValue, gridbagconstraints);
    gridbagconstraints.gridx = 2;
    panel.add(Box.createHorizontalStrut(24), gridbagconstraints);
    gridbagconstraints.gridx = 3;
    JLabel baseflowLabel = new JLabel(ResourceLoader.getString("SubSum_TotalBaseflow_L"));
    baseflowLabel.setToolTipText(ResourceLoader.getString("SubSum_TotalBaseflow_TT"));
    panel.add(baseflowLabel, gridbagconstraints);
    gridbagconstraints.gridx = 4;
    if (this.useUsUnits)
    {
      pv.setValue(summary.baseflowDepth);
      valueText = pv.toString() + " (" + linearUnits + ")";
    }
    else
    {
      pv.setValue(summary.baseflowRate);
      valueText = pv.toString() + " (" + volumeUnits + ")";
    }
    JLabel baseflowValue = new JLabel((String)valueText);
    panel.add(baseflowValue, gridbagconstraints);
    gridbagconstraints.gridy = 3;
    gridbagconstraints.gridx = 0;
    JLabel excessLabel = new JLabel(ResourceLoader.getString("SubSum_TotalExcess_L"));
    excessLabel.setToolTipText(ResourceLoader.getString("SubSum_TotalExcess_TT"));
    panel.add(excessLabel, gridbagconstraints);
    gridbagconstraints.gridx = 1;
    if (this.useUsUnits)
    {
      pv.setValue(summary.excessDepth);
      valueText = pv.toString() + " (" + linearUnits + ")";
    }
    else
    {
      pv.setValue(summary.excessRate);
      valueText = pv.toString() + " (" + volumeUnits + ")";
    }
    JLabel excessValue = new JLabel((String)valueText);
    panel.add(excessValue, gridbagconstraints);
    gridbagconstraints.gridx = 2;
    panel.add(Box.createHorizontalStrut(24), gridbagconstraints);
    gridbagconstraints.gridx = 3;
    JLabel dischargeLabel = new JLabel(ResourceLoader.getString("SubSum_TotalDischarge_L"));
    dischargeLabel.setToolTipText(ResourceLoader.getString("SubSum_TotalDischarge_TT"));
    panel.add(dischargeLabel, gridbagconstraints);
    gridbagconstraints.gridx = 4;
    if (this.useUsUnits)
    {
      pv.setValue(summary.dischargeDepth);
      valueText = pv.toString() + " (" + linearUnits + ")";
    }
    else
    {
      pv.setValue(summary.dischargeRate);
      valueText = pv.toString() + " (" + volumeUnits + ")";
    }
    JLabel dischargeValue = new JLabel((String)valueText);
    panel.add(dischargeValue, gridbagconstraints);
    ((FlowResult)flowResult).dispose();
    flowResult = null;
    return panel;
  }
}
