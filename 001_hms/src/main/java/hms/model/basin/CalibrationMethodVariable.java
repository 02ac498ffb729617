package hms.model.basin;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class CalibrationMethodVariable extends CalibrationVariable
{
	
	/**
	 * 
	 * Creates an instance of this calibration variable for the
	 * specified host.
	 * 
	 * @param host The host of this calibration variable.
	 */
	public CalibrationMethodVariable( CalibrationHost host ) {
		super(host);
	}
	
	
	
	@Override
	public CalibrationVariableType getVariableType() {
		return CalibrationVariableType.METHOD;
	}	
	
	
	
	/**
	 * 
	 * 
	 * Updates the methods of the host's elements to use
	 * the passed value.  Returns the status of the last
	 * element update.
	 * 
	 * @param vals The new value to use for this variable.
	 */
	@Override
	public int applyValue( HecDouble vals ) {
		// Each element of the host receives the same validated value.
		CalibrationHost host = this.getHost();
		
		//get a parameter value used for making
		//sure the new value on the control side is
		//valid.
		ParameterValue param = this.getValidationParameter();
		// The value is passed through the validation parameter first, so elements get its possibly
		// adjusted value, not vals itself.
		param.setValue( vals );
		HecDouble newVal = new HecDouble( param.getValue() );
		List elems = host.getElements();
		int res = 0;
		for( Iterator iter = elems.iterator(); iter.hasNext(); ) {
			BasinElement3 el = (BasinElement3)iter.next();
			res = el.setCalibrationValue( getParameterId(), newVal );
		}
		// Only the status of the last element is returned; earlier failures are lost, and an empty
		// element list returns 0.
		return res;
	}
	
	
	
	
	@Override
	public ParameterValue getParameterValue() {
		return null;
	}
	
	
	
	@Override
	public void write( PrintWriter pw ) {
		super.write( pw );
		pw.println( "     End Calibration Variable:" );
	}
	
	
	
	@Override
	public void read( java.util.List params ) {
		super.read( params );
		//mark the end record of this variable as read
		for( Iterator iter = params.iterator(); iter.hasNext(); ) {
			ParameterRecord rec = (ParameterRecord)iter.next();
			// Marks only the first unused end record, so a second variable in the same list keeps
			// its own end record.
			if( !rec.processed && rec.key.equalsIgnoreCase( "EndCalibrationVariable" ) ) {
				rec.processed = true;
				break;
			}
		}
	}
	
	
	
}
