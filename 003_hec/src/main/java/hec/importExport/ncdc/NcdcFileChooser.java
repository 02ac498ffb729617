/*
 * Extends the standard file chooser with a row of three radio buttons that records how imported
 * NCDC data should be saved. Both constructors call init after the superclass is built, so the
 * mode panel exists before any caller uses setMode or getMode. setMode and getMode translate
 * between the buttons and the mode constants defined on NcdcImport.
 */
package hec.importExport.ncdc;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

/**
 * A JFileChooser that also lets the user choose how imported NCDC data is saved:
 * regular interval, irregular interval, or irregular interval with no implicit zero values.
 */
public class NcdcFileChooser extends JFileChooser
{
    JRadioButton normalMode;
    JRadioButton irregularMode;
    JRadioButton dataOnlyMode;
    final NcdcImport ncdcImport;

    public NcdcFileChooser(NcdcImport ncdcImport)
    {
        super();
        this.ncdcImport = ncdcImport;
        init();
    }
    public NcdcFileChooser(NcdcImport ncdcImport, String currentDirectoryPath)
    {
        super(currentDirectoryPath);
        this.ncdcImport = ncdcImport;
        init();
    }
    protected void init()
    {
        JPanel modePanel = new JPanel( new GridBagLayout());
        modePanel.setBorder( new EtchedBorder());
        normalMode = new JRadioButton("Regular interval (normal)  ");
        irregularMode = new JRadioButton("Irregular interval  ");
        dataOnlyMode = new JRadioButton("Irregular interval with no implicit zero values");
        // The ButtonGroup keeps at most one button selected, and Regular interval starts selected,
        // which is why getMode can fall through to the last case.
        ButtonGroup bg = new ButtonGroup();
        bg.add( normalMode);
        bg.add( irregularMode);
        bg.add( dataOnlyMode);
        normalMode.setSelected(true);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        modePanel.add( new JLabel("  Save data as:  "), c);
        // The buttons get zero weight and the trailing empty panel gets weight one, so spare width
        // goes to the filler and the controls stay packed at the left.
        c.weightx = 0.;
        ++c.gridx;
        modePanel.add( normalMode, c);
        ++c.gridx;
        modePanel.add( irregularMode, c);
        ++c.gridx;
        modePanel.add( dataOnlyMode, c);
        ++c.gridx;
        c.weightx = 1.;
        modePanel.add( new JPanel(), c);
        this.add( modePanel, BorderLayout.SOUTH);
        // The All Files filter is removed, and several files can be picked at once.
        setAcceptAllFileFilterUsed( false);
        setMultiSelectionEnabled( true);
    }
    /**
     * Any value other than NORMAL_MODE or IRREGULAR_MODE, including an unknown one, selects the
     * no-implicit-zero button.
     */
    public void setMode( int mode)
    {
        if ( mode == NcdcImport.NORMAL_MODE)
            normalMode.setSelected( true);
        else if ( mode == NcdcImport.IRREGULAR_MODE)
            irregularMode.setSelected( true);
        else
            dataOnlyMode.setSelected( true);
    }
    public int getMode()
    {
        if ( normalMode.isSelected())
            return NcdcImport.NORMAL_MODE;
        else if ( irregularMode.isSelected())
            return NcdcImport.IRREGULAR_MODE;
        return NcdcImport.DATA_ONLY_MODE;
    }
}
