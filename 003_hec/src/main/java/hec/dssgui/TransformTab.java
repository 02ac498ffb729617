/*
 * Provides the "Time Functions" tab. A combo box of operator names picks which card panel is
 * shown, and each card collects the settings for one time-series operation. compute() loads each
 * selected data set into the shared _tsmath object and dispatches on the operator string to the
 * matching TimeSeriesMath call, using the card's settings. It then either writes the result back
 * over that data set or adds it as a new one. Time Shift is handled apart: blanked originals and
 * shifted copies are gathered and then removed or saved after a dialog. Selection queries and
 * clearing are routed to whichever card belongs to the current operator, so the combo selection
 * must be set before compute or those calls.
 */
package hec.dssgui;

import hec.cwmsVue.CwmsDataManager;
import hec.heclib.dss.DSSPathname;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.swing.list.RmaListModel;

/**
 Tab for "Time Functions"
 */
@SuppressWarnings("deprecation")
public class TransformTab extends MathPanel implements MathTab {

    /**
     * Display names for the period functions, matched by index to the codes in _functions: entry 0
     * "Interpolate at end of Period" pairs with "INT", and entry 7 "Number of Valid Data over
     * Period" pairs with "NUM". Both arrays hold eight entries and must stay the same length and
     * order.
     */
    private static final String[] _functionStrings = { "Interpolate at end of Period",
            "Maximum for Period",
            "Minimum for Period",
            "Average over Period",
            "Accumulation over Period",
            "Volume for Period",
            "Integration over Period",
    "Number of Valid Data over Period" };
    /**
     * Function codes handed to transformTimeSeries, in the same order as _functionStrings; compute
     * also tests the selected code against "ACC" to warn about INST-CUM data.
     */
    private static final String[] _functions = { "INT", "MAX", "MIN", "AVE", "ACC", "VOL", "ITG", "NUM" };

    /**
     * Each operator string serves three roles: combo item, CardLayout card name, and the key
     * compute() and the routing methods compare against. Renaming one changes all three.
     */
    public static final String CHANGE_INTERVAL = "Change Time Interval";
    public static final String VALUE_OVER_PERIOD = "Min/Max/Avg/... Over Period";
    public static final String IRREGULAR_TO_REGULAR = "Irregular to Regular";
    public static final String REGULAR_TO_IRREGULAR = "Regular to Irregular";
    public static final String IRREGULAR_TO_PSEUDO = "Irregular to Pseudo-regular";
    public static final String PSEUDO_TO_IRREGULAR = "Pseudo-regular to Irregular";
    public static final String TIME_COPY = "Copy in Time";
    public static final String TIME_SHIFT = "Shift in Time";
    public static final String EXTRACT_TIMESERIES = "Extract Time Series";
    public static final String TO_IRREGULAR_PATTERN = "To Irregular using Pattern";

    /**
     * Order of the operator combo; index 0 (VALUE_OVER_PERIOD) is the card shown once buildPanel
     * finishes, because it selects index 0.
     */
    private static String[] _operators = { VALUE_OVER_PERIOD,
            TIME_COPY,
            TIME_SHIFT,
            CHANGE_INTERVAL,
            IRREGULAR_TO_REGULAR,
            REGULAR_TO_IRREGULAR,
            IRREGULAR_TO_PSEUDO,
            PSEUDO_TO_IRREGULAR,
            TO_IRREGULAR_PATTERN,
            EXTRACT_TIMESERIES,
    };

    /**
     Choices for time interval operations.
     */
    protected TransformTSPanel _transformTSPanel;

    /**
     Choices for converting irregular to regular intervals.
     */
    protected IrregularToRegularPanel _irregular2RegularPanel;

    /**
     Choice for converting irregular intervals to pseudo-regular intervals.
     */
    protected IrregularToPseudoPanel _irregularToPseudoPanel;

    /**
     Choice for converting pseudo-regular intervals to irregular intervals.
     */
    protected PseudoToIrregularPanel _pseudoToIrregularPanel;

    /**
     Choice for time shifting/copying a data set.
     */
    protected TimeShiftPanel _timeShiftPanel;
    /**
     * Same panel class as _timeShiftPanel but built with the "Copy" label; compute treats its
     * result as an in-place replacement rather than a shift that needs saving.
     */
    protected TimeShiftPanel _timeCopyPanel;

    /**
     Time series extraction (TSEX) panel
     */
    protected ExtractTimeSeriesPanel _extractTimeSeriesPanel;

    /**
     Choices for transform time series data using another data set
     */
    protected TransformTimeSeriesPanel _transFormTimeSeriesPanel;

    /**
     Choice for changing time intervals for a data set.
     */
    protected InterpolateAtRegularPanel _interpolateAtRegularPanel;

    /**
     Choice for a regular to irregular tab.
     */
    protected RegularToIrregularPanel _regularToIrregularPanel;

    /**
     Panel for "Time Functions" tab.
     */
    public TransformTab(MathFrame2 parent) {
        // Hands the frame to the parent class, which stores it as _parent; compute later uses it
        // to fetch, update, add and save data sets.
        super(parent);
    }

    /**
     Build the transform panel.
     */
    @Override
    protected void buildPanel() {
        // The inherited _opCombo and _cardPanel used from here on must already exist, so the
        // parent's build runs first.
        super.buildPanel();

        // Replaces whatever items the combo held with the operator list, so the combo items match
        // the card names added below.
        _opCombo.setModel(new RmaListModel(false, _operators));

        //  Set the max rows so there is no scroll bar
        _opCombo.setMaximumRowCount(_operators.length);

        //  Get access to the CardLayout manager for the case panel so we can
        //  set the default selection in the card panel when changing selections
        //  in the operations drop-down combo box
        CardLayout cl = (CardLayout) _cardPanel.getLayout();

        // Build the panel for changing regular time interval.
        _interpolateAtRegularPanel = new InterpolateAtRegularPanel(this);
        // The card is registered under the operator string itself, which lets the combo listener
        // show it by passing the selected item straight to CardLayout.show.
        _cardPanel.add(CHANGE_INTERVAL, _interpolateAtRegularPanel);

        // Build the panel for changing irregular to regular time intervals.
        _irregular2RegularPanel = new IrregularToRegularPanel(this);
        // Registered under IRREGULAR_TO_REGULAR; compute reads snap or interpolate settings from
        // this panel.
        _cardPanel.add(IRREGULAR_TO_REGULAR, _irregular2RegularPanel);

        // Build the panel for changing irregular intervals to pseudo-regular intervals.
        _irregularToPseudoPanel = new IrregularToPseudoPanel(this);
        // This panel converts a record only by changing its pathname; compute calls its compute
        // method directly.
        _cardPanel.add(IRREGULAR_TO_PSEUDO, _irregularToPseudoPanel);

        // Build the panel for changing pseudo-regular intervals to irregular intervals.
        _pseudoToIrregularPanel = new PseudoToIrregularPanel(this);
        // Registered under PSEUDO_TO_IRREGULAR; like the pseudo-regular card, compute delegates
        // the work to this panel's own compute.
        _cardPanel.add(PSEUDO_TO_IRREGULAR, _pseudoToIrregularPanel);

        // Build the panel for computing values over a period.
        _transformTSPanel = new TransformTSPanel(this);
        // Supplies interval, offset, function code, block size and the set-as-irregular flag for
        // the period operation.
        _cardPanel.add(VALUE_OVER_PERIOD, _transformTSPanel);

        // Build a panel for converting a regular-interval
        // data set to an irregular-interval block set
        _regularToIrregularPanel = new RegularToIrregularPanel( this );
        // Supplies the irregular block size that compute passes to convertToIrregular.
        _cardPanel.add( REGULAR_TO_IRREGULAR, _regularToIrregularPanel );

        //  Build a panel for time-shifting a data set
        _timeShiftPanel = new TimeShiftPanel( this, "Shift" );
        // The shift card; compute pairs its result with a blanked copy of the original so both can
        // be saved together.
        _cardPanel.add( TIME_SHIFT, _timeShiftPanel );

        //  Build a panel for time-copying a data set
        _timeCopyPanel = new TimeShiftPanel( this, "Copy" );
        _cardPanel.add( TIME_COPY, _timeCopyPanel );

        // Build the panel for time series extraction
        _extractTimeSeriesPanel = new ExtractTimeSeriesPanel(this);
        _cardPanel.add(EXTRACT_TIMESERIES, _extractTimeSeriesPanel);

        // Build the panel for converting to irregular using a time pattern data set
        _transFormTimeSeriesPanel = new TransformTimeSeriesPanel(this);
        // The pattern card does not show its own selected container and lists only
        // TimeSeriesContainer data sets, since compute builds a HecMath from its selection as the
        // time pattern.
        _transFormTimeSeriesPanel.setShowSelectedContainer(false);
        _transFormTimeSeriesPanel.setListClassType( TimeSeriesContainer.class);
        _transFormTimeSeriesPanel.setSelectedClassType(TimeSeriesContainer.class);
        _transFormTimeSeriesPanel.setDataSetLabel("Data Set for Time Pattern", 'D');
        _cardPanel.add(TO_IRREGULAR_PATTERN, _transFormTimeSeriesPanel);

        //  Clear the selection before adding the listener, then select the first operation
        _opCombo.setSelectedIndex(-1);
        // Fired on every operator change, including the setSelectedIndex(0) call below, so the
        // first card is shown and focused without a separate step.
        _opCombo.addActionListener( new ActionListener()	{
            @Override
            public void actionPerformed( ActionEvent e )	{
                //  Change the default so each panel
                //  gets focus as selected...
                String cardName = (String) _opCombo.getSelectedItem();
                // The card name equals the combo item, so this finds the card added under that
                // operator string.
                cl.show( _cardPanel, cardName );
                // Switching operators resets the parent's OK status, so a state reached under the
                // previous operator is not carried over.
                _parent.setOkStatus(false);
                //  Get the card panel that is now selected so we can
                //  give focus to the first drop down item box
                Component cs[] = _cardPanel.getComponents();
                // CardLayout leaves only the current card visible, so the first visible
                // MathCardPanel is the card just shown; focus is set on it and the search stops.
                for( int i=0; i<cs.length; ++i )	{
                    if( cs[i].isVisible() && cs[i] instanceof MathCardPanel ) {
                        MathCardPanel mcp = (MathCardPanel)cs[i];
                        mcp.setFocus();
                        break;
                    }
                }
            }
        });
        // Moving the selection from -1 to 0 after the listener is attached triggers it once, which
        // shows and focuses the "Min/Max/Avg/... Over Period" card.
        _opCombo.setSelectedIndex(0);
    }

    /**
     Compute operation.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean compute() {
        // Only the last iteration's currentTSMath survives the loop, and the final return for most
        // operators depends on it.
        DataContainer container = null;
        int i;
        String op;
        // Time Shift fills newContainers with a blanked original and then its shifted copy for
        // each data set. It fills timeShiftDataContainers with only the shifted copies, one per
        // data set in selection order.
        Vector newContainers = new Vector();
        Vector timeShiftDataContainers = new Vector();
        HecMath currentTSMath = null;
        op = (String) _opCombo.getSelectedItem();
        // Indices come from the current card's list, and containers[i] is the data set for
        // indices[i]; this pairing is reused when writing results back.
        int indices[] = getSelectedIndices();
        DataContainer containers[] = _parent.getDataSets(indices);

        for (i = 0; i < indices.length; i++) {
            container = containers[i];
            if (container instanceof TimeSeriesContainer) {
                // tsm is the shared _tsmath field, so loading this container replaces whatever
                // series the previous iteration left in it.
                TimeSeriesMath tsm = _tsmath;
                // Receives the computed result for this data set; a fresh container per iteration
                // keeps results from mixing.
                TimeSeriesContainer tsc = new TimeSeriesContainer();
                try {
                    tsm.setData(container);
                } catch (HecMathException hme) {
                    System.out.println("compute: Exception : " + hme);
                    // A load failure ends the whole compute, so data sets after this one are not
                    // processed.
                    return false;
                }
                try {
                    if (VALUE_OVER_PERIOD.equals(op)) // Min/Max/Avg/... Over Period
                    {
                        _transformTSPanel.setSelectedDataContainer(container);
                        // The flag is read before the compute so the period result can be
                        // converted to irregular afterwards.
                        boolean setAsIrregular = _transformTSPanel.isSetAsIrregular();

                        //	If the time series type for the selected data set is INST-CUM, provide user the opportunity to
                        //	cancel out of performing the Compute operation.
                        if ((_transformTSPanel.getFunction() == "ACC") && (((TimeSeriesContainer) container).type.equalsIgnoreCase("INST-CUM")))
                        {
                            //	Give user an opportunity to cancel out of the Compute.
                            if (JOptionPane.showConfirmDialog(this, "Selected time series data is of type INST-CUM.  Performing an \n"
                                    + "accumulation of this type of data may not produce the desired result.\n\n Do you wish to continue with the compute?",
                                    "Performing Accumulation on INST-CUM data", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                                // Only an explicit No cancels; Yes, or closing the dialog (which
                                // returns CLOSED_OPTION, not NO_OPTION), goes on with the compute.
                                return false;
                            }
                        }

                        String interval = _transformTSPanel.getTimeIntervalString();
                        boolean isWaterYear = false;

                        //	Check if interval string is for Water Year and if so process.
                        if (interval.equals("Water Year")) {
                            // Water Year runs as a 1YEAR transform on data moved 92 days later.
                            // For example, 1 October becomes 1 January (31 + 30 + 31 days), so
                            // each calendar-year period covers one October-to-September span of
                            // the original dates.
                            isWaterYear = true;
                            interval = "1YEAR";

                            // The shared field itself is replaced by the shifted series, so the
                            // transform below and any later use of _tsmath see the shifted
                            // instance.
                            _tsmath = (TimeSeriesMath) _tsmath.shiftInTime("92Days");
                        }

                        currentTSMath = (TimeSeriesMath) _tsmath.transformTimeSeries(interval, _transformTSPanel.getTimeOffsetString(),
                                _transformTSPanel.getFunction(), setAsIrregular);

                        if (isWaterYear == true) {
                            //	Shift result back by 92 days
                            currentTSMath = (TimeSeriesMath) currentTSMath.shiftInTime("-92Days");

                            //	Update path: append " - WY" to the F part of the pathname
                            DSSPathname pn = new DSSPathname(currentTSMath.getPath());
                            // The F part gets " - WY" appended to tell the result apart; an F part
                            // of "OBS" becomes "OBS - WY".
                            String fPart = pn.getFPart();
                            pn.setFPart(fPart + " - WY");
                            currentTSMath.setPathname(pn.pathname());
                        }

                        //	Check if user requested result be set as irregular and if so process.
                        if (setAsIrregular == true) {
                            // Conversion happens last, after any water-year shift-back and rename,
                            // so the irregular result keeps the adjusted times and pathname.
                            currentTSMath = (TimeSeriesMath) currentTSMath.convertToIrregular(_transformTSPanel.getBlockSize());
                        }
                    } else if (IRREGULAR_TO_REGULAR.equals(op)) 	// Irregular to Regular
                    {
                        _irregular2RegularPanel.setSelectedDataContainer(container);

                        // Snap uses the back and forward tolerance strings as well as interval and
                        // offset; interpolation uses only interval and offset.
                        if (_irregular2RegularPanel.isSnapSelected()) // Snap to Regular Interval
                        {
                            currentTSMath = (TimeSeriesMath) _tsmath.snapToRegularInterval(_irregular2RegularPanel.getTimeIntervalString(),
                                    _irregular2RegularPanel.getTimeOffsetString(), _irregular2RegularPanel.getTimeBackString(),
                                    _irregular2RegularPanel.getTimeForwardString());
                        } else {	// Interpolate at Regular Interval
                            currentTSMath = (TimeSeriesMath) _tsmath.interpolateDataAtRegularInterval(_irregular2RegularPanel.getTimeIntervalString(),
                                    _irregular2RegularPanel.getTimeOffsetString());
                        }
                    } else if (IRREGULAR_TO_PSEUDO.equals(op)) // Irregular to Pseudo-regular
                    {
                        _irregularToPseudoPanel.setSelectedDataContainer(container);
                        // The panel's compute only renames the record to a pseudo-regular path and
                        // returns null on failure after setting a status message. A null skips the
                        // update below, and the final result is false.
                        currentTSMath = _irregularToPseudoPanel.compute(_tsmath);
                        // The pathname changes, so the parent is asked to refresh its catalog;
                        // this is requested even when the conversion returned null.
                        _parent.setForceCatalogUpdate(true);
                    } else if (PSEUDO_TO_IRREGULAR.equals(op)) // Pseudo-regular to Irregular
                    {
                        _pseudoToIrregularPanel.setSelectedDataContainer(container);
                        currentTSMath = _pseudoToIrregularPanel.compute(_tsmath);
                        _parent.setForceCatalogUpdate(true);
                    } else if (TIME_COPY.equals(op)) // TIME_COPY
                    {
                        _timeCopyPanel.setSelectedDataContainer(container);
                        String interval = _timeCopyPanel.getTimeShiftString();
                        // A copy is just the shifted series; it replaces the selected data set
                        // through the shared update below, with no blanked original and no save
                        // dialog.
                        currentTSMath = (TimeSeriesMath) _tsmath.shiftInTime(interval);
                    } else if (TIME_SHIFT.equals(op)) // TIME_SHIFT
                    {
                        _timeShiftPanel.setSelectedDataContainer(container);
                        // The clone keeps the original pathname and times, so saving it with every
                        // value blanked overwrites the original record's data.
                        TimeSeriesContainer tsc2 = (TimeSeriesContainer) ((TimeSeriesContainer) container).clone();
                        String interval = _timeShiftPanel.getTimeShiftString();
                        TimeSeriesMath tsm2 = (TimeSeriesMath) _tsmath.shiftInTime(interval);
                        // Mark every original value as missing
                        for (int n = 0; n < tsc2.numberValues; ++n) {
                            // Uses the same missing-value marker that the all-missing check below
                            // tests for.
                            tsc2.values[n] = -3.4028234663852886E38;
                        }
                        tsc2.modified = true;
                        newContainers.add(tsc2);
                        // Null skips the shared update below; shifted results are written back
                        // only in the save dialog after the loop.
                        currentTSMath = null;
                        tsc2 = (TimeSeriesContainer) tsm2.getData();
                        tsc2.modified = true;
                        newContainers.add(tsc2);
                        // Kept apart from newContainers so Save As can save only the shifted
                        // copies and leave the originals untouched.
                        timeShiftDataContainers.add(tsc2);
                    } else if (CHANGE_INTERVAL.equals(op)) // Change Time Interval
                    {
                        _interpolateAtRegularPanel.setSelectedDataContainer(container);
                        currentTSMath = (TimeSeriesMath) _tsmath.interpolateDataAtRegularInterval(_interpolateAtRegularPanel.getTimeIntervalString(),
                                _interpolateAtRegularPanel.getTimeOffsetString());
                    } else if (REGULAR_TO_IRREGULAR.equals(op)) // REGULAR_TO_IRREGULAR
                    {
                        _regularToIrregularPanel.setSelectedDataContainer(container);
                        currentTSMath = (TimeSeriesMath) _tsmath.convertToIrregular(_regularToIrregularPanel.getTimeIntervalString());
                    } else if (EXTRACT_TIMESERIES.equals(op)) // Extract Comp
                    {
                        _extractTimeSeriesPanel.setSelectedDataContainer(container);
                        String timeLev = _extractTimeSeriesPanel.getTimeLevelString();
                        String timeStr = _extractTimeSeriesPanel.getRange();
                        boolean inclInst = _extractTimeSeriesPanel.isInclusive();
                        int shiftInc = _extractTimeSeriesPanel.getIntervalWindow();
                        boolean isIrregular = _extractTimeSeriesPanel.getIsIrregular();

                        // A non-null result is added as a new data set, and compute returns at
                        // once, so later selected data sets are not reached. A null falls through
                        // and is skipped by the check below.
                        currentTSMath = (TimeSeriesMath) _tsmath.extractTimeSeriesDataForTimeSpecification(timeLev, timeStr, inclInst, shiftInc, isIrregular);
                        if (currentTSMath != null) {
                            TimeSeriesContainer tsc2 = new TimeSeriesContainer();
                            currentTSMath.getData(tsc2);
                            tsc2.modified = true;
                            _parent.addDataSet(tsc2);
                            return true;
                        }
                    } else if (TO_IRREGULAR_PATTERN.equals(op)) { // Transform to irregular using pattern
                        // The pattern comes from the data set chosen in the pattern card, not from
                        // the selected list; the true argument requests irregular output. Like
                        // extraction, a non-null result is added as a new data set and ends
                        // compute.
                        DataContainer dc = _transFormTimeSeriesPanel.getSelectedDataContainer();
                        HecMath hm = HecMath.createInstance(dc);
                        currentTSMath = _tsmath.transformTimeSeries(hm, _transFormTimeSeriesPanel.getFunction(), true);
                        if (currentTSMath != null) {
                            TimeSeriesContainer tsc2 = new TimeSeriesContainer();
                            currentTSMath.getData(tsc2);
                            tsc2.modified = true;
                            _parent.addDataSet(tsc2);
                            return true;
                        }
                    }

                    // Results are checked before use: a null or empty value array, or values that
                    // are all missing, throw and end in the error dialog with false returned.
                    if (currentTSMath != null) {
                        currentTSMath.getData(tsc);
                        boolean allMissing = true;
                        if ((tsc.values == null) || (tsc.values.length < 1)) {
                            throw new Exception("No valid values computed");
                        }
                        for (int j = 0; j < tsc.values.length; j++) {
                            if (tsc.values[j] != -3.4028234663852886E38) {
                                allMissing = false;
                                break;
                            }
                        }
                        if (allMissing) {
                            throw new Exception("No valid values computed");
                        }
                        // The original data set is selected again by its index so
                        // updateSelectedDataSet replaces it with the result.
                        _parent.setSelectedIndex(indices[i]);
                        _parent.updateSelectedDataSet(tsc);
                    }
                } catch (Exception e) {
                    System.out.println("Compute: Exception " + e);
                    JOptionPane.showMessageDialog(this, e.toString(), "Compute Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } else {
                // One selected data set that is not a time series ends compute with false,
                // although data sets handled earlier in the loop stay updated.
                return false;
            }
        }
        // The literal equals TIME_SHIFT; this block runs once after all selected data sets have
        // been shifted.
        if (("Shift in Time").equals(op)) {
            //  Disable SHIFT function for cwms database
            if (_parent._parent._dataManager instanceof CwmsDataManager) {
                CwmsDataManager dbManager = (CwmsDataManager) _parent._parent._dataManager;
                if (dbManager.isCwmsDb()) {
                    JOptionPane.showMessageDialog(this, "Timeshift function is disabled for CWMS Database\n"
                            + "Export the timeseries into a DSS file and shift time in DSS\n"
                            + "and import the timeseries back into CWMS database");
                    return false;
                }
            }

            //  Provide the user a chance to save the data under a different name
            StringBuffer sb = new StringBuffer();
            sb.append("Compute complete.");
            sb.append("\nTime Shift requires original data to be removed before saving shifted data.");
            sb.append("\nOkay to remove original and save shifted data now,");
            sb.append("\nor save with a different name?");

            Object options[] = {"Remove", "Save As", "Cancel"};
            int val = JOptionPane.showOptionDialog(this, sb.toString(), "Save to Disk",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            if (val == 0) {
                // Remove saves both the blanked originals and the shifted copies. Each shifted
                // copy is then put back at indices[i], pairing by position because one copy was
                // collected per data set in loop order.
                _parent.saveAction(newContainers);
                TimeSeriesContainer tsc21;
                for (i = 0; i < timeShiftDataContainers.size(); ++i) {
                    tsc21 = (TimeSeriesContainer) timeShiftDataContainers.elementAt(i);
                    tsc21.modified = false;
                    _parent.setSelectedIndex(indices[i]);
                    _parent.updateSelectedDataSet(tsc21);
                    tsc21.modified = false;
                }
                _parent.setModified(false);
                _parent.setForceCatalogUpdate(true);
                return true;
            } else if (val == 1) {
                // Save As passes only the shifted copies with the true flag; the blanked originals
                // are not saved, so the original records keep their data.
                _parent.save(timeShiftDataContainers, true);
                TimeSeriesContainer tsc21;
                for (i = 0; i < timeShiftDataContainers.size(); ++i) {
                    tsc21 = (TimeSeriesContainer) timeShiftDataContainers.elementAt(i);
                    tsc21.modified = false;
                    _parent.setSelectedIndex(indices[i]);
                    _parent.updateSelectedDataSet(tsc21);
                    tsc21.modified = false;
                }
                _parent.setModified(false);
                _parent.setForceCatalogUpdate(true);
                return true;
            } else {
                // Reached on Cancel and also when the dialog is closed, which returns -1; nothing
                // from the shift is saved or written back.
                JOptionPane.showMessageDialog(this, "Operation canceled.");
                return false;
            }
        }
        // True only when the last data set processed produced a result. A Time Copy or conversion
        // that ran gives true, and a null from the pseudo-regular panel gives false.
        boolean result = (currentTSMath != null);
        return result;
    }

    /**
     Get selected data sets for the currently selected operation.
     */
    @Override
    public Vector getSelectedDataSets() {
        Vector v;
        // Each listed operator is routed to its own card's list; Extract Time Series and To
        // Irregular using Pattern fall back to the parent class's selection.
        String op = (String) _opCombo.getSelectedItem();
        if (op.equals(TIME_SHIFT)) {
            v = _timeShiftPanel.getSelectedDataSets();
        } else if (op.equals(TIME_COPY)) {
            v = _timeCopyPanel.getSelectedDataSets();
        } else if (op.equals(CHANGE_INTERVAL)) {
            v = _interpolateAtRegularPanel.getSelectedDataSets();
        } else if (op.equals(VALUE_OVER_PERIOD)) {
            v = _transformTSPanel.getSelectedDataSets();
        } else if (op.equals(IRREGULAR_TO_REGULAR)) {
            v = _irregular2RegularPanel.getSelectedDataSets();
        } else if (op.equals(REGULAR_TO_IRREGULAR)) {
            v = _regularToIrregularPanel.getSelectedDataSets();
        } else if (IRREGULAR_TO_PSEUDO.equals(op)) {
            v = _irregularToPseudoPanel.getSelectedDataSets();
        } else if (PSEUDO_TO_IRREGULAR.equals(op)) {
            v = _pseudoToIrregularPanel.getSelectedDataSets();
        } else {
            v = super.getSelectedDataSets();
        }
        return v;
    }

    /**
     Get selected indices for the currently selected operation.
     */
    @Override
    public int[] getSelectedIndices() {
        int[] v;
        // Mirrors getSelectedDataSets, and compute depends on it, so the two must route the same
        // operator to the same card.
        String op = (String) _opCombo.getSelectedItem();
        if (op.equals(TIME_SHIFT)) {
            v = _timeShiftPanel.getSelectedIndices();
        } else if (op.equals(TIME_COPY)) {
            v = _timeCopyPanel.getSelectedIndices();
        } else if (op.equals(CHANGE_INTERVAL)) {
            v = _interpolateAtRegularPanel.getSelectedIndices();
        } else if (op.equals(VALUE_OVER_PERIOD)) {
            v = _transformTSPanel.getSelectedIndices();
        } else if (op.equals(IRREGULAR_TO_REGULAR)) {
            v = _irregular2RegularPanel.getSelectedIndices();
        } else if (op.equals(REGULAR_TO_IRREGULAR)) {
            v = _regularToIrregularPanel.getSelectedIndices();
        } else if (IRREGULAR_TO_PSEUDO.equals(op)) {
            v = _irregularToPseudoPanel.getSelectedIndices();
        } else if (PSEUDO_TO_IRREGULAR.equals(op)) {
            v = _pseudoToIrregularPanel.getSelectedIndices();
        } else {
            v = super.getSelectedIndices();
        }
        return v;
    }

    /**
     Clears selection for current operation.
     */
    protected void clearSelection() {
        // Extract Time Series and To Irregular using Pattern have no branch, so nothing is cleared
        // for them.
        String op = (String) _opCombo.getSelectedItem();
        if (op.equals(TIME_SHIFT)) {
            _timeShiftPanel.getDataSetList().clearSelection();
        } else if (op.equals(TIME_COPY)) {
            _timeCopyPanel.getDataSetList().clearSelection();
        } else if (op.equals(CHANGE_INTERVAL)) {
            _interpolateAtRegularPanel.getDataSetList().clearSelection();
        } else if (op.equals(VALUE_OVER_PERIOD)) {
            _transformTSPanel.getDataSetList().clearSelection();
        } else if (op.equals(IRREGULAR_TO_REGULAR)) {
            _irregular2RegularPanel.getDataSetList().clearSelection();
        } else if (op.equals(REGULAR_TO_IRREGULAR)) {
            _regularToIrregularPanel.getDataSetList().clearSelection();
        } else if (IRREGULAR_TO_PSEUDO.equals(op)) {
            _irregularToPseudoPanel.getDataSetList().clearSelection();
        } else if (PSEUDO_TO_IRREGULAR.equals(op)) {
            _pseudoToIrregularPanel.getDataSetList().clearSelection();
        }
    }

    /**
     Get tab name.
     */
    @Override
    public String getTabName() {
        return ("Time Functions");
    }

    /**
     Check if current panel is computable.
     */
    @Override
    public boolean isComputable() {
        // Only one card is visible under CardLayout, so the first visible ComputablePanel decides;
        // if the visible card is not computable-aware, the answer is false.
        Component visiblePanel;
        Component[] cardComponents = _cardPanel.getComponents();
        int n = _cardPanel.getComponentCount();
        for (int i = 0; i < n; i++) {
            visiblePanel = cardComponents[i];
            if (visiblePanel.isVisible()) {
                if (visiblePanel instanceof ComputablePanel) {
                    boolean result = ((ComputablePanel) visiblePanel).isComputable();
                    return result;
                }
            }
        }
        return false;
    }

    // static getters for the function descriptions and codes
    static String[] getFunctionDescriptions() {
        // Returns the static array itself, index-matched to getFunctionCodes, so both must be read
        // together.
        return _functionStrings;
    }
    static String[] getFunctionCodes() {
        return _functions;
    }
}
