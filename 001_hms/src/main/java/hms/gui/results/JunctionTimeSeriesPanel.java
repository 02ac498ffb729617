/*
 * Builds a read-only table of one junction's result time series inside an ElementTimeSeriesPanel.
 * createContentPanel chooses the store to search by elementType, casts the found result to
 * JunctionResult and takes its JunctionSeries. A missing result yields a centered message and
 * turns the time display off. Columns are date, time, one per inflow and outflow, then observed
 * flow, stage and observed stage when the series flags say they exist. The result is disposed on
 * both the filled and the empty-data paths once its values have been copied into strings.
 */
package hms.gui.results;

import hms.ParameterValue;
import hms.ResourceLoader;
import app.gui.ResultSet;
import hms.gui.components.table.AlignedCellRenderer;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.GridTableModel;
import hms.gui.components.table.HeaderCellRenderer;
import hms.model.basin.NamedDoubleArray;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.JunctionResult;
import hms.run.JunctionSeries;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JunctionTimeSeriesPanel
  extends ElementTimeSeriesPanel
  {


//------------------------------------------------------------------------------
// Construction
//------------------------------------------------------------------------------
  public
JunctionTimeSeriesPanel (
  ResultSet resultSet,
  int elementType,
  String elementName,
  String pointName )
  {
    super(resultSet, elementType, elementName, pointName);
  }
  public
JunctionTimeSeriesPanel (
  ResultSet resultSet,
  int elementType,
  String elementName,
  String pointName,
  String scenarioName )
  {
    super(resultSet, elementType, elementName, pointName, scenarioName );
  }
  
//------------------------------------------------------------------------------
// Installation
//------------------------------------------------------------------------------
  @Override
  protected JPanel
createContentPanel ( )
  {
    JPanel contentPanel = new JPanel();

  //find run result
    JunctionResult runResult = null;

    // Types 1, 2 and 4 search the time series, grid and basin stores by element and secondary
    // name. Type 3 searches the paired data store and also passes the point name. Any other value
    // leaves runResult null and ends in the no-results message.
    if ( elementType == 1 )
    {
      runResult = (JunctionResult)DataManager.getTimeSeriesStore()
        .findResult(getElementName(), getSecondaryName());
    }
    else if ( elementType == 2 )
    {
      runResult = (JunctionResult)DataManager.getGridStore()
        .findResult(getElementName(), getSecondaryName());
    }
    else if ( elementType == 4 )
    {
      runResult = (JunctionResult)DataManager.getBasinStore()
        .findResult(getElementName(), getSecondaryName());
    }
    else if ( elementType == 3 )
    {
      runResult = (JunctionResult)DataManager.getPairedDataStore().findResult(
        getElementName(), getPointName(), getSecondaryName() );
    }
    if ( runResult == null )
    {
      JLabel label = new JLabel(ResourceLoader.getString(
        "JctTS_NoResults"), SwingConstants.CENTER);
      contentPanel.setLayout(new BorderLayout());
      contentPanel.add(label, BorderLayout.CENTER);
      // The no-results path is the only place in this method that changes showTimes, and it
      // returns before any series is read.
      showTimes = false;
      return contentPanel;
    }
    // The value returned by releaseListeners is cast to JunctionSeries, so any other type throws
    // ClassCastException here.
    JunctionSeries series = (JunctionSeries)runResult.releaseListeners();

  //set unit display
    String flowUnits, elevationUnits;
    // unitSystem 1 selects the US flow and elevation strings, and any other value selects the SI
    // strings.
    if ( series.unitSystem == 1 )
    {
      flowUnits = "(" + ResourceLoader.getString("Summary_Flow_US") + ")";
      elevationUnits = "(" + ResourceLoader.getString("Summary_Elev_US") + ")";
    }
    else
    {
      flowUnits = "(" + ResourceLoader.getString("Summary_Flow_SI") + ")";
      elevationUnits = "(" + ResourceLoader.getString("Summary_Elev_SI") + ")";
    }

  //alter column display based on the available series
    suppressRefresh = series.hasObservedFlow;
    // The inherited suppressRefresh and dirty fields hold whether the observed flow and stage
    // columns exist. The column count, the titles and the row loop all test them in the same
    // order, and any change must keep those three places in step.
    dirty = series.hasStage;

  //what is the data size
    int numRows = 0;
    if (series.outflowSeries != null)
    {
      // The row count comes only from outflowSeries, and a null outflow gives 0 rows. The times,
      // inflow, observed and stage arrays are read at the same indices, so each must hold at least
      // numRows elements.
      numRows = series.outflowSeries.numberElements();
    }

  //capture data
    if ( numRows > 0 )
    {
    //title columns
      int numColumns = 3;  // date, time + outflow
      // Example: two inflows with observed flow and stage but no observed stage give 3 + 2 + 1 + 1
      // = 7 columns. These are date, time, inflow A, inflow B, outflow, observed flow and stage.
      int numInflows = series.inflows.size();
      numColumns += numInflows;
      if ( suppressRefresh )
      {
        numColumns += 1;
      }
      if ( dirty )
      {
        numColumns += 1;
      }
      if ( series.hasObservedStage )
      {
        numColumns += 1;
      }
      String [] titles = new String[numColumns];

    //set column titles
      int col = 0;
      titles[col++] = ResourceLoader.getString("JctTS_Date");
      titles[col++] = ResourceLoader.getString("JctTS_Time");
      // The loop starts i at 2, so i - 2 indexes the inflows. Each title fills the inflow's name
      // into the JctTS_Inflow pattern as argument 0, then adds the flow units after a newline.
      for ( int i = 2; i < numInflows + 2; ++i )
      {
        Object[] arguments = new Object[1];
        arguments[0] = ((NamedDoubleArray)series.inflows.elementAt(i - 2)).name;
        String label = MessageFormat.format(
          ResourceLoader.getString("JctTS_Inflow"), arguments);
        titles[col++] = label.concat("\n" + flowUnits);
      }
      // The title order here must match the order in which each row's cells are written below, or
      // values land under the wrong heading.
      titles[col++] =
        ResourceLoader.getString("JctTS_Outflow") + "\n" + flowUnits;
      if ( suppressRefresh )
      {
        titles[col++] =
          ResourceLoader.getString("JctTS_ObsQ") + "\n" + flowUnits;
      }
      if ( dirty )
      {
        titles[col++] =
          ResourceLoader.getString("JctTS_Stage") + "\n" + elevationUnits;
      }
      if ( series.hasObservedStage )
      {
        titles[col++] =
          ResourceLoader.getString("JctTS_ObsStage") + "\n" + elevationUnits;
      }

    //allocate data
      Object [][] data = new Object[numRows][numColumns];

    //stream values into the grid representation
      ParameterValue value = new ParameterValue();
      // A single ParameterValue is reused for every cell. Each value is set and turned into a
      // string before the next set, so no value carries over between cells.
      for ( int i = 0; i < numRows; ++i )
      {
        col = 0;
        // The date and time cells both come from the same times element, split into two columns.
        data[i][col++] = DataSettings.formatDate(series.times.element(i));
        data[i][col++] = DataSettings.formatTime(series.times.element(i), false);
        for ( int currentInflow = 0; currentInflow < numInflows;
          ++currentInflow )
        {
          value.set(((NamedDoubleArray)series.inflows.elementAt(currentInflow)).
            values.get(i));
          data[ i ][ col++ ] = value.toString();
        }

        value.set(series.outflowSeries.get(i));
        data[i][col++] = value.toString();

        if ( suppressRefresh )
        {
          value.set(series.observedFlow.get(i));
          data[ i ][ col++ ] = value.toString();
        }
        if ( dirty )
        {
          value.set(series.stage.get(i));
          data[ i ][ col++ ] = value.toString();
        }
        if ( series.hasObservedStage )
        {
          value.set(series.observedStage.get(i));
          data[ i ][ col++ ] = value.toString();
        }
      }
      GridTableModel dataModel = new GridTableModel(data, titles);

    //readonly cell
      for ( int i = 0; i < numColumns; ++i )
      {
        // Every column is made non-editable, including the date and time columns.
        dataModel.setColumnEditable(false, i);
      }

    //put into a table
      this.table = new ChooserTable(dataModel);

    //cells
      TableColumnModel columnModel = table.getColumnModel();
      // Columns 0 and 1 hold the date and time text. They get leading alignment and tighter width
      // limits than the number columns.
      TableColumn column = columnModel.getColumn(0);

    //date
      AlignedCellRenderer renderer = new AlignedCellRenderer();
      renderer.setHorizontalAlignment(SwingConstants.LEADING);
      column.setCellRenderer(renderer);
      column.setHeaderRenderer(new HeaderCellRenderer());
      column.setMinWidth(65);
      column.setPreferredWidth(75);
      column.setMaxWidth(100);

    //time
      column = columnModel.getColumn(1);
      renderer = new AlignedCellRenderer();
      renderer.setHorizontalAlignment(SwingConstants.LEADING);
      column.setCellRenderer(renderer);
      column.setHeaderRenderer(new HeaderCellRenderer());
      column.setMinWidth(35);
      column.setPreferredWidth(45);
      column.setMaxWidth(70);

    //numbers
      for ( int i = 2; i < numColumns; ++i )
      {
        // Every column from index 2 on holds a number string and gets centered alignment with
        // widths from 35 to 200.
        column = columnModel.getColumn(i);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderCellRenderer());
        column.setMinWidth(35);
        column.setPreferredWidth(75);
        column.setMaxWidth(200);
      }

    //put into a scroll pane
      JScrollPane scrollPane = new JScrollPane(table);
      scrollPane.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    //configure the table
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      // Headers can be reordered, while sorting, selection and dragging are off. AUTO_RESIZE_OFF
      // keeps the set widths, so the horizontal scroll bar appears when the columns overflow.
      table.getTableHeader().setReorderingAllowed(true);
      table.setSortingEnabled(false);
      table.setSelectionEnabled(false);
      table.setDraggingEnabled(false);

    //assemble content panel
      contentPanel.setLayout(new BorderLayout());
      contentPanel.add(scrollPane, BorderLayout.CENTER);
      // The border insets are 0 at the top, 12 on the left, 11 at the bottom and 11 on the right.
      contentPanel.setBorder(new EmptyBorder(0, 12, 11, 11));

    //relase transient resources
      runResult.dispose();
      runResult = null;
    }
    else
    {
      // With zero rows the result is still disposed, and the panel is returned empty with its
      // default layout.
      runResult.dispose();
    }

    return contentPanel;
  }


  } //JunctionTimeSeriesPanel
