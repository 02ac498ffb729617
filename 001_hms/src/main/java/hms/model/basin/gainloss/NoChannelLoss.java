package hms.model.basin.gainloss;

import hms.model.ModelParameter;
import hms.model.basin.ReachComponent;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to not perform any channel loss computations
 * on a stream basin.
 */
public class NoChannelLoss extends LossMethodBase {
    /**
     * Constructor.
     */
	public NoChannelLoss(ReachComponent parent) {
		super(parent);
	}

	public NoChannelLoss(NoChannelLoss orig, ReachComponent parent) {
		super(orig, parent);
	}

	/**
	 * This returns an enumeration of the type.
	 */
	@Override
	public ChannelLossMethod getMethod() {
		return ChannelLossMethod.NONE;
	}

    /**
     * Participates in validation of the gain-loss computations.
     */
	@Override
	public int validate() {
		//do nothing
		return 0;
	}

    /**
     * This method is called to allocate storage
     * for point computations.  Subclasses should override
     * to initialize storage here so it can be set later.
     */
	@Override
	public void allocate(int number) {
		//do nothing
	}
    /**
     * Adds flow value into index position.
     */
	@Override
	public void addValue(int index, double value) {
		//do nothing
	}
    /**
     * This method is called to a value into the array.
     */
		@Override
		public void setValue(int index, double value) {
			//do nothing
	}
    /**
     * Flushes computed points.
     */
	@Override
	public int flush() {
		//do nothing
		return 0;
	}
	
	@Override
	public int computeLosses(int interval, double[] parentFlow) {
		//do nothing
		return 0;
	}
	/**
	 * Function for computing just loss at a flow.
	 * @param flow - flow
	 */
	@Override
	public double computeLoss(double flow) {
		return 0;
	}
	/**
	 * Function for computing loss at a flow and stage.
	 * @param flow - flow
	 * @param stage - stage 
	 */
	@Override
	public double computeLossAt(double flow, double stage) {
		return 0;
	}

	@Override
	public void copyFrom(LossMethodBase orig) {
		//default: do nothing
	}
   
    /**
     * Sets the time step in the computational branch.
     */
    @Override
    public void setTimeStep(int timeStep) {

    }

	@Override
	public void readRecords(List records) {
		//do nothing
	}
    
    @Override
    public void writeReport(PrintWriter out) {
    	super.writeReport(out);
    	//a subbasin or reach with a method of none writes to the report a method of 
    	//"none".
    }
    
    /**
     * The list is empty because this method writes no time series.
     */
    @Override
    public List getSeries() {
    	return new ArrayList(); 
    }

	@Override
	protected void apply(ModelParameter thisParameter) {
		//do nothing
	}
}
