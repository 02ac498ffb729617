/*
 * Adds a Smoothing tab to a math frame offering centered moving average, olympic smoothing and
 * forward moving average. Each operator has its own options panel in a card layout. The operator
 * combo both switches the visible card and decides which panel supplies selections and parameters.
 * compute reads the selected indices from that panel and fetches the matching data sets from the
 * parent frame. It runs the chosen operation through the time-series or paired-data math object
 * and writes each result back to the parent at the same index.
 */
package hec.dssgui;

import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.swing.list.RmaListModel;

/**
 * The smoothing tab panel.
 */
public class SmoothingTab extends MathPanel implements MathTab
{
    public final static String CENTERED_MOVING_AVERAGE = "Centered Moving Average";
    public final static String OLYMPIC_SMOOTHING_AVERAGE = "Olympic Smoothing Average";
    public final static String FORWARD_MOVING_AVERAGE = "Forward Moving Average";
    /**
     * This order fixes the combo order, so index 0 selects the centered moving average.
     */
    private static String[] _operators = {CENTERED_MOVING_AVERAGE, OLYMPIC_SMOOTHING_AVERAGE, FORWARD_MOVING_AVERAGE };
	private CenteredMovingAveragePanel _centerMovingAvePanel;
	/**
	 * Olympic smoothing reuses the centered panel type because it takes the same three inputs: a
	 * count to average over, plus the valid-values and reduced-values flags.
	 */
	private CenteredMovingAveragePanel _olympicSmoothingPanel;
	private ForwardMovingAveragePanel _forwardMovingAvePanel;
	
	/**
	 * Constructor
	 * @param f the parent frame.
	 */
	public SmoothingTab(MathFrame2 f) 
	{ 
		super(f); 
	}

	/**
	 * Build the panel.
	 * @see hec.dssgui.MathPanel#buildPanel()
	 */
	protected void buildPanel()
    {
		super.buildPanel();

		 
		_opCombo.setModel(new RmaListModel(false, _operators));
    	_opCombo.setMaximumRowCount(_operators.length);
    	

		// get layout to flip between cards on the panels
		final CardLayout cardLayout = (CardLayout) _cardPanel.getLayout();
    	
		_centerMovingAvePanel = new CenteredMovingAveragePanel(this);
		_forwardMovingAvePanel = new ForwardMovingAveragePanel(this);
		_olympicSmoothingPanel = new CenteredMovingAveragePanel(this);
		

		// Cards are keyed by the operator strings, so the combo's selected item can be passed
		// straight to the card layout as a card name.
		_cardPanel.add(OLYMPIC_SMOOTHING_AVERAGE, _olympicSmoothingPanel);
		_cardPanel.add(FORWARD_MOVING_AVERAGE, _forwardMovingAvePanel);
		_cardPanel.add(CENTERED_MOVING_AVERAGE, _centerMovingAvePanel);
    
		// The selection is cleared before the listener exists, then set to index 0 after it. That
		// change fires the listener and shows the centered card. Otherwise the layout would keep
		// the first card added, the olympic panel, while the combo shows centered.
		_opCombo.setSelectedIndex(-1);

		/*---------- Operator Selection --------*/

		_opCombo.addActionListener(
		            new ActionListener()
				    {
		                public void actionPerformed(ActionEvent ev)
		                {
		        		    cardLayout.show(_cardPanel, (String) _opCombo.getSelectedItem());
		                }
		            } );

		_opCombo.setSelectedIndex(0);

    }
    
    /**
     * Compute the operation.
     * @see hec.dssgui.MathTab#compute()
     */
    public boolean compute() 
    {    	

    	DataContainer d = null;
    	
    	HecMath dataSet = null;
    	
    	HecMath result = null;
    	
    	String opName = (String) _opCombo.getSelectedItem();

    	int[] selIx = this.getSelectedIndices();
    	
    	// dc[i] pairs with selIx[i], so each source's result goes back to the same position in the
    	// parent.
    	DataContainer[] dc = _parent.getDataSets( selIx );

    	// With nothing selected the loop is skipped, result stays null and compute returns false.
    	for ( int i = 0; i < selIx.length; ++i )
    	{
    		DataContainer source = dc[i];

			// Time-series sources go through _tsmath and paired data through _pdmath. A fresh
			// empty container d of the same kind receives the output.
			if ( source instanceof TimeSeriesContainer )
			{
				dataSet = _tsmath;
			
				d = new TimeSeriesContainer();
			}
			else if ( source instanceof PairedDataContainer )
			{
				dataSet = _pdmath;
			
				d = new PairedDataContainer();
			}
			
			// If no math object has been chosen, the whole compute stops with false.
			if ( dataSet == null)
	    		return false;

			try 
			{
				dataSet.setData( source );
			}
			catch ( HecMathException e1) 
			{
				System.out.println( "compute: Exception : " + e1 );
				return false;
			}
		
			try
			{
				// The parameters come from the panel of the operator currently named in the combo.
				if( SmoothingTab.CENTERED_MOVING_AVERAGE.equals(opName))
				{
					result = dataSet.centeredMovingAverage(_centerMovingAvePanel.getNumberToAverageOver(), _centerMovingAvePanel.useOnlyValidValues()
							, _centerMovingAvePanel.useReducedValues());
				}
				else if ( SmoothingTab.OLYMPIC_SMOOTHING_AVERAGE.equals(opName))
				{
					result = dataSet.olympicSmoothing(_olympicSmoothingPanel.getNumberToAverageOver(), _olympicSmoothingPanel.useOnlyValidValues()
 							, _olympicSmoothingPanel.useReducedValues());
				}
				else if ( SmoothingTab.FORWARD_MOVING_AVERAGE.equals(opName))
				{
					result = dataSet.forwardMovingAverage(_forwardMovingAvePanel.getNumberToAverageOver());
				}

				if(result != null)
				{
					// Get the data
		    		result.getData( d );
		    		
					// The parent's selection is moved to the source's index just before
					// updateSelectedDataSet, so the update is applied with that entry selected.
					_parent.setSelectedIndex(selIx[i]);
					_parent.updateSelectedDataSet( d );
				}
			}
        	catch (Exception exe)
    		{
    			System.out.println("compute: Exception " + exe);
    			// A failure during an operation stops the loop at that data set, shows it in a
    			// dialog and returns false. Data sets already updated stay updated.
    			JOptionPane.showMessageDialog(this, exe.toString(), "Compute Error",
    					JOptionPane.ERROR_MESSAGE);
    			return false;
    		}
		}

		// The outcome follows the result from the last pass through the loop.
		if(result != null)
    		return true;
    	else
    		return false;
    }

	/**
	* Returns the data sets selected on the panel of the current operator.
	*/
	public Vector getSelectedDataSets()
	{
    	// Expects an operator to be selected, which buildPanel ensures by choosing index 0. If the
    	// name matches none of the three, the base class answer is used.
    	String opName = (String) _opCombo.getSelectedItem();

    	if( opName.equals(CENTERED_MOVING_AVERAGE))
    	{
        	return _centerMovingAvePanel.getSelectedDataSets();
    	}		
    	else if ( opName.equals(OLYMPIC_SMOOTHING_AVERAGE))
    	{
    		return _olympicSmoothingPanel.getSelectedDataSets();
    	}
    	else if( opName.equals(FORWARD_MOVING_AVERAGE))
    	{
    		return _forwardMovingAvePanel.getSelectedDataSets();
    	}

    	return super.getSelectedDataSets();
	}	
	
	/**
	 * Return the selected indices.
	 * @see hec.dssgui.MathTab#getSelectedIndices()
	 */
	public int[] getSelectedIndices() 
	{
    	String opName = (String) _opCombo.getSelectedItem();

    	if( opName.equals(CENTERED_MOVING_AVERAGE))
    	{
        	return _centerMovingAvePanel.getSelectedIndices();
    	}		
    	else if ( opName.equals(OLYMPIC_SMOOTHING_AVERAGE))
    	{
    		return _olympicSmoothingPanel.getSelectedIndices();
    	}
    	else if( opName.equals(FORWARD_MOVING_AVERAGE))
    	{
    		return _forwardMovingAvePanel.getSelectedIndices();
    	}

    	return super.getSelectedIndices();
	}
	
	/**
	 * Clear the selection.
	 */
	public void clearSelection() 
	{
    	// Only the current operator's list is cleared, so the other panels keep their selections.
    	String opName = (String) _opCombo.getSelectedItem();

    	if( opName.equals(CENTERED_MOVING_AVERAGE))
    	{
        	_centerMovingAvePanel.getDataSetList().clearSelection();
    	}		
    	else if ( opName.equals(OLYMPIC_SMOOTHING_AVERAGE))
    	{
    		_olympicSmoothingPanel.getDataSetList().clearSelection();
    	}
    	else if( opName.equals(FORWARD_MOVING_AVERAGE))
    	{
    		_forwardMovingAvePanel.getDataSetList().clearSelection();
    	}
	}
	
	
	public String getTabName() 
	{
		return "Smoothing";
	}
}
