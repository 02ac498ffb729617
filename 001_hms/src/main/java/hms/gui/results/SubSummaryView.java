package hms.gui.results;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.gui.ResultSet;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.FlowResult;
import hms.run.LinearFlowResult;

/**
 * Summary of one element's computed flow results. It stacks a header, a volume units panel, the
 * computed values and an optional gage panel.
 */
public class SubSummaryView extends ElementSummaryPanel2
{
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
   * The content and footer panels may be null and are then left out. The 6-pixel strut only
   * separates a footer that is present.
   */
  @Override
  protected void buildUi()
  {
    headerPanel = createElementSummary();
    detailPanel = createVolumeUnitsPanel();
    contentPanel = createContentPanel();
    footerPanel = createObsGagePanel();
    // Axis 1 is BoxLayout.Y_AXIS, which stacks the panels top to bottom.
    setLayout(new BoxLayout(this, 1));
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
    setBorder(new EmptyBorder(12, 12, 12, 12));
  }

  /**
   * Builds a grid of computed values from the result summary. Returns null when no result record
   * is found for this kind.
   */
  @Override
  protected JPanel createContentPanel()
  {
    JPanel jj = null;
    Object localObject1 = null;
    // Kinds 1, 2 and 4 look up the result by element and basin name. Kind 3 also uses the point
    // name.
    if (this.kind == 1)
      localObject1 = (FlowResult)DataManager.getTimeSeriesStore().getResultRecord(getElementName(), getBasinName(), false);
    else if (this.kind == 2)
      localObject1 = (FlowResult)DataManager.getGridStore().getResultRecord(getElementName(), getBasinName(), false);
    else if (this.kind == 4)
      localObject1 = (FlowResult)DataManager.getBasinStore().getResultRecord(getElementName(), getBasinName(), false);
    else if (this.kind == 3)
      localObject1 = (FlowResult)DataManager.getPairedDataStore().getResultRecord(getElementName(), getPointName(), getBasinName(), false);
    if (localObject1 == null)
    {
      return jj;
    }
    LinearFlowResult localObject2 = (LinearFlowResult)((FlowResult)localObject1).getSummary();

    String str1 = null;
    String str2 = null;
    String str3 = null;
    // Unit labels follow the summary's own unit system: 1 selects the US strings and any other
    // value selects SI.
    if (((LinearFlowResult)localObject2).unitSystem == 1)
    {
      str1 = ResourceLoader.getString("Summary_Flow_Linear_US");
      str2 = ResourceLoader.getString("Summary_Flow_US");
      str3 = ResourceLoader.getString("Summary_Flow_Volume_US");
    }
    else
    {
      str1 = ResourceLoader.getString("Summary_Flow_Linear_SI");
      str2 = ResourceLoader.getString("Summary_Flow_SI");
      str3 = ResourceLoader.getString("Summary_Flow_Volume_SI");
    }
    // One ParameterValue is reused for every cell. Each setValue replaces the previous value
    // before toString.
    ParameterValue pv = new ParameterValue();
    jj = new JPanel(new GridBagLayout());
    jj.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(ResourceLoader.getString("SubSum_Computed")), BorderFactory.createEmptyBorder(4, 8, 4, 4)));
    // Four rows of five columns: label, value, a 24-pixel spacer, label, value.
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    gridbagconstraints.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
    gridbagconstraints.gridx = 0;
    gridbagconstraints.gridy = 0;
    // 17 is GridBagConstraints.WEST, so each component sits at the left of its cell.
    gridbagconstraints.anchor = 17;
    JLabel jlabel = new JLabel(ResourceLoader.getString("SubSum_PeakDischarge_L"));
    jlabel.setToolTipText(ResourceLoader.getString("SubSum_PeakDischarge_TT"));
    // 2 is SwingConstants.LEFT.
    jlabel.setHorizontalTextPosition(2);
    jj.add(jlabel, gridbagconstraints);
    gridbagconstraints.gridx = 1;
    pv.setValue(((LinearFlowResult)localObject2).peakDischarge);
    JLabel jlabel1 = new JLabel(pv.toString() + " (" + str2 + ")");
    jj.add(jlabel1, gridbagconstraints);
    gridbagconstraints.gridx = 2;
    jj.add(Box.createHorizontalStrut(24), gridbagconstraints);
    gridbagconstraints.gridx = 3;
    JLabel jlabel2 = new JLabel(ResourceLoader.getString("SubSum_PeakDischargeTime_L"));
    jlabel2.setToolTipText(ResourceLoader.getString("SubSum_PeakDischargeTime_TT"));
    jj.add(jlabel2, gridbagconstraints);
    gridbagconstraints.gridx = 4;
    String str4 = DataSettings.formatTime(((LinearFlowResult)localObject2).peakTime, false);
    JLabel jlabel3 = new JLabel(str4);
    jj.add(jlabel3, gridbagconstraints);
    gridbagconstraints.gridy = 1;
    gridbagconstraints.gridx = 0;
    JLabel jlabel4 = new JLabel(ResourceLoader.getString("SubSum_TotalPrecip_L"));
    jlabel4.setToolTipText(ResourceLoader.getString("SubSum_TotalPrecip_TT"));
    jj.add(jlabel4, gridbagconstraints);
    gridbagconstraints.gridx = 1;
    Object localObject4;
    // When useUsUnits is set, depth fields are shown with the linear unit; otherwise rate fields
    // are shown with the volume unit. The unit strings come from unitSystem, not from this flag.
    if (this.useUsUnits)
    {
      pv.setValue(((LinearFlowResult)localObject2).incrementalPrecipDepth);
      localObject4 = pv.toString() + " (" + str1 + ")";
    }
    else
    {
      pv.setValue(((LinearFlowResult)localObject2).incrementalPrecipRate);
      localObject4 = pv.toString() + " (" + str3 + ")";
    }
    JLabel jlabel5 = new JLabel((String)localObject4);
    jj.add(jlabel5, gridbagconstraints);
    gridbagconstraints.gridx = 2;
    jj.add(Box.createHorizontalStrut(24), gridbagconstraints);
    gridbagconstraints.gridx = 3;
    JLabel jlabel6 = new JLabel(ResourceLoader.getString("SubSum_TotalRunoff_L"));
    jlabel6.setToolTipText(ResourceLoader.getString("SubSum_TotalRunoff_TT"));
    jj.add(jlabel6, gridbagconstraints);
    gridbagconstraints.gridx = 4;
    if (this.useUsUnits)
    {
      pv.setValue(((LinearFlowResult)localObject2).directRunoffDepth);
      localObject4 = pv.toString() + " (" + str1 + ")";
    }
    else
    {
      pv.setValue(((LinearFlowResult)localObject2).directRunoffRate);
      localObject4 = pv.toString() + " (" + str3 + ")";
    }
    JLabel jlabel7 = new JLabel((String)localObject4);
    jj.add(jlabel7, gridbagconstraints);
    gridbagconstraints.gridy = 2;
    gridbagconstraints.gridx = 0;
    JLabel jlabel8 = new JLabel(ResourceLoader.getString("SubSum_TotalLoss_L"));
    jlabel8.setToolTipText(ResourceLoader.getString("SubSum_TotalLoss_TT"));
    jj.add(jlabel8, gridbagconstraints);
    gridbagconstraints.gridx = 1;
    if (this.useUsUnits)
    {
      pv.setValue(((LinearFlowResult)localObject2).lossDepth);
      localObject4 = pv.toString() + " (" + str1 + ")";
    }
    else
    {
      pv.setValue(((LinearFlowResult)localObject2).lossRate);
      localObject4 = pv.toString() + " (" + str3 + ")";
    }
    JLabel jlabel9 = new JLabel((String)localObject4);
    jj.add(jlabel9, gridbagconstraints);
    gridbagconstraints.gridx = 2;
    jj.add(Box.createHorizontalStrut(24), gridbagconstraints);
    gridbagconstraints.gridx = 3;
    JLabel jlabel10 = new JLabel(ResourceLoader.getString("SubSum_TotalBaseflow_L"));
    jlabel10.setToolTipText(ResourceLoader.getString("SubSum_TotalBaseflow_TT"));
    jj.add(jlabel10, gridbagconstraints);
    gridbagconstraints.gridx = 4;
    if (this.useUsUnits)
    {
      pv.setValue(((LinearFlowResult)localObject2).baseflowDepth);
      localObject4 = pv.toString() + " (" + str1 + ")";
    }
    else
    {
      pv.setValue(((LinearFlowResult)localObject2).baseflowRate);
      localObject4 = pv.toString() + " (" + str3 + ")";
    }
    JLabel jlabel11 = new JLabel((String)localObject4);
    jj.add(jlabel11, gridbagconstraints);
    gridbagconstraints.gridy = 3;
    gridbagconstraints.gridx = 0;
    JLabel jlabel12 = new JLabel(ResourceLoader.getString("SubSum_TotalExcess_L"));
    jlabel12.setToolTipText(ResourceLoader.getString("SubSum_TotalExcess_TT"));
    jj.add(jlabel12, gridbagconstraints);
    gridbagconstraints.gridx = 1;
    if (this.useUsUnits)
    {
      pv.setValue(((LinearFlowResult)localObject2).excessDepth);
      localObject4 = pv.toString() + " (" + str1 + ")";
    }
    else
    {
      pv.setValue(((LinearFlowResult)localObject2).excessRate);
      localObject4 = pv.toString() + " (" + str3 + ")";
    }
    JLabel jlabel13 = new JLabel((String)localObject4);
    jj.add(jlabel13, gridbagconstraints);
    gridbagconstraints.gridx = 2;
    jj.add(Box.createHorizontalStrut(24), gridbagconstraints);
    gridbagconstraints.gridx = 3;
    JLabel jlabel14 = new JLabel(ResourceLoader.getString("SubSum_TotalDischarge_L"));
    jlabel14.setToolTipText(ResourceLoader.getString("SubSum_TotalDischarge_TT"));
    jj.add(jlabel14, gridbagconstraints);
    gridbagconstraints.gridx = 4;
    if (this.useUsUnits)
    {
      pv.setValue(((LinearFlowResult)localObject2).dischargeDepth);
      localObject4 = pv.toString() + " (" + str1 + ")";
    }
    else
    {
      pv.setValue(((LinearFlowResult)localObject2).dischargeRate);
      localObject4 = pv.toString() + " (" + str3 + ")";
    }
    JLabel jlabel15 = new JLabel((String)localObject4);
    // Every summary field has been copied into a label by this point, so the result record is
    // disposed next.
    jj.add(jlabel15, gridbagconstraints);
    ((FlowResult)localObject1).dispose();
    localObject1 = null;
    return jj;
  }
}
