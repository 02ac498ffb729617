/*
 * Shows one junction's computed summary, the peak outflow with its time and the total outflow, in
 * a titled grid. buildUi runs from each constructor and stacks a header, a volume-units panel,
 * this grid and an optional observed-gage footer top to bottom, leaving out any part that comes
 * back null. The result is looked up by kind in one of four stores, read into a JunctionResults,
 * then disposed once its values are in labels.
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
import hms.run.JunctionResult;
import hms.run.JunctionResults;

/**
 *
 * <p>Shows summary results for a single junction element.</p>
 *
 */
public class SummaryPanel3 
  extends ElementSummaryPanel2
{

  public SummaryPanel3(ResultSet owner, int type, String name, String basin)
  {
    super(owner, type, name, basin);
    buildUi();
  }

  public SummaryPanel3(ResultSet owner, int type, String name, String pointName, String basinName)
  {
    super(owner, type, name, pointName, basinName);
    buildUi();
  }

  @Override
  protected void buildUi()
  {
    titlePanel = createElementSummary();
    detailPanel = createVolumeUnitsPanel();
    contentPanel = createContentPanel();
    footerPanel = createObsGagePanel();

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(titlePanel);
    add(detailPanel);
    // The content panel is null when no result is found, and the footer may be null; each is added
    // only when present, and the spacer only comes with the footer.
    if (contentPanel != null)
    {
      add(contentPanel);
    }
    if (footerPanel != null)
    {
      add(Box.createVerticalStrut(6)); // if panel is present, add a bit more space
      add(footerPanel);
    }
    setBorder(new EmptyBorder(12, 12, 12, 12));
  }

  @Override
  protected JPanel createContentPanel()
  {
    JPanel panel = null;
    JunctionResult r = null;
    // kind selects the store: 1 time-series, 2 grid, 4 basin, 3 paired data, with the point name
    // as an extra key; any other kind leaves r null.
    if (kind == 1)
    {
      r = (JunctionResult) DataManager.getTimeSeriesStore().findResult(getElementName(), getBasinName(), false);
    }
    else if (kind == 2)
    {
      r = (JunctionResult) DataManager.getGridStore().findResult(getElementName(), getBasinName(), false);
    }
    else if (kind == 4)
    {
      r = (JunctionResult) DataManager.getBasinStore().findResult(getElementName(), getBasinName(), false);
    }
    else if (kind == 3)
    {
      r = (JunctionResult) DataManager.getPairedDataStore().findResult(getElementName(), getPointName(), getBasinName(), false);
    }
    if (r != null)
    {
      // Values are copied from the JunctionResults into label strings, so nothing here depends on
      // r after it is disposed below.
      JunctionResults result = (JunctionResults) r.createResult(); // get actual data from result object

      String len = null;
      String flow = null;
      String vol = null;
      // Unit labels follow the result's own unit system: 1 gives the US strings, any other value
      // the SI strings.
      if (result.unitSystem == 1)
      {
        len = ResourceLoader.getString("Summary_Flow_Linear_US");
        flow = ResourceLoader.getString("Summary_Flow_US");
        vol = ResourceLoader.getString("Summary_Flow_Volume_US");
      }
      else
      {
        len = ResourceLoader.getString("Summary_Flow_Linear_SI");
        flow = ResourceLoader.getString("Summary_Flow_SI");
        vol = ResourceLoader.getString("Summary_Flow_Volume_SI");
      }

      ParameterValue pval = new ParameterValue();
      panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createCompoundBorder(
              BorderFactory.createTitledBorder(ResourceLoader.getString("JctSum_Computed")),
              BorderFactory.createEmptyBorder(4, 8, 4, 4)));

      GridBagConstraints c = new GridBagConstraints();
      // Row 0 holds peak outflow and its time in columns 0, 1, 3 and 4, with a 24-pixel strut in
      // column 2; row 1 holds total outflow in columns 0 and 1.
      c.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
      c.gridx = 0;
      c.gridy = 0;
      c.anchor = GridBagConstraints.WEST;
      JLabel label = new JLabel(ResourceLoader.getString("JctSum_PeakOutflow_L"));
      label.setToolTipText(ResourceLoader.getString("JctSum_PeakOutflow_TT"));
      label.setHorizontalTextPosition(SwingConstants.LEFT);
      panel.add(label, c);
      c.gridx = 1;
      pval.setValue(result.peakFlow);
      String str = pval.toString();
      str = str.concat(" (" + flow + ")");
      label = new JLabel(str);
      panel.add(label, c);
      c.gridx = 2;
      panel.add(Box.createHorizontalStrut(24), c); // add a little space between columns
      c.gridx = 3;
      label = new JLabel(ResourceLoader.getString("JctSum_PeakOutflowTime_L"));
      label.setToolTipText(ResourceLoader.getString("JctSum_PeakOutflowTime_TT"));
      panel.add(label, c);

      c.gridx = 4;
      str = DataSettings.formatTime(result.peakTime, false);
      label = new JLabel(str);
      panel.add(label, c);

      c.gridy = 1;
      c.gridx = 0;
      label = new JLabel(ResourceLoader.getString("JctSum_TotalOutflow_L"));
      label.setToolTipText(ResourceLoader.getString("JctSum_TotalOutflow_TT"));
      panel.add(label, c);
      c.gridx = 1;
      // The total follows the panel's useUsUnits flag rather than the result's unit system: with
      // US units it shows total depth, or the not-applicable text when depth is undefined;
      // otherwise it shows total volume.
      if (useUsUnits)
      {
        if (result.totalDepth.isDefined())
        {
          pval.setValue(result.totalDepth);
          str = pval.toString();
          str = str.concat(" (" + len + ")");
        }
        else
        {
          str = ResourceLoader.getString("ElementSum_NotApplicable");
        }
      }
      else
      {
        pval.setValue(result.totalVolume);
        str = pval.toString();
        str = str.concat(" (" + vol + ")");
      }
      label = new JLabel(str);
      panel.add(label, c);

      // The result is disposed once its values are in the labels.
      r.dispose();
      r = null;
    }
    // Null when no result was found, and buildUi then leaves the computed section out.
    return panel;
  }
}
