package hms.model.basin;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A calibration variable of a computation point: a parameter of the elements upstream of the
 * point (identified by the parameter and the element it is located at) whose value the point's
 * calibration sets on the elements of its host.
 */
public abstract class CalibrationVariable
{
	private CalibrationHost host;
	/** The name of the element the variable belongs to. */
	private String location = "";
	/** The parameter the variable sets. */
	private ModelParameter parameterId;
	/** The value with its limits, through which a new value is checked. */
	private ParameterValue value = new ParameterValue();

	public CalibrationVariable( CalibrationHost host ) {
		this.host = host;
	}

	public abstract CalibrationVariableType getVariableType();

	/** Sets the value on the host's elements; the status of the update. */
	public abstract int applyValue( HecDouble value );

	public abstract ParameterValue getParameterValue();

	public CalibrationHost getHost() {
		return host;
	}

	void setHost( CalibrationHost host ) {
		this.host = host;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation( String location ) {
		this.location = location == null ? "" : location;
	}

	public ModelParameter getParameterId() {
		return parameterId;
	}

	public void setParameterId( ModelParameter parameter ) {
		this.parameterId = parameter;
		if ( parameter != null ) {
			this.value = new ParameterValue( parameter.getValue() );
		}
	}

	public ParameterValue getValidationParameter() {
		return value;
	}

	public ParameterValue getValue() {
		return value;
	}

	/** Takes the new value and applies it to the host's elements. */
	public int setValue( double newValue ) {
		return applyValue( new HecDouble( newValue ) );
	}

	public void write( PrintWriter pw ) {
		pw.println( "     Calibration Variable: " + getVariableType().toString() );
		pw.println( "     Location: " + location );
		if ( parameterId != null ) {
			pw.println( "     Parameter: " + parameterId.getInternalName() );
		}
		if ( value.isDefined() ) {
			pw.println( "     Value: " + value.getHecDouble().value() );
		}
	}

	/**
	 * Reads the location, parameter and value records of the variable that no other reader has
	 * taken. The parameter is found by its name among those of the element at the location, which
	 * the basin file holds before its computation points.
	 */
	public void read( List params ) {
		for ( Iterator iter = params.iterator(); iter.hasNext(); ) {
			ParameterRecord rec = (ParameterRecord) iter.next();
			if ( rec.processed ) {
				continue;
			}
			if ( rec.key.equalsIgnoreCase( "Location" ) ) {
				setLocation( rec.value );
				rec.processed = true;
			}
			else if ( rec.key.equalsIgnoreCase( "Parameter" ) ) {
				BasinElement element = host.getElement().getNetwork().findComponent( location );
				List items = element == null ? new ArrayList() : element.getParameterItems();
				for ( Iterator each = items.iterator(); each.hasNext(); ) {
					Object item = each.next();
					if ( item instanceof ModelParameter && ( (ModelParameter) item ).getInternalName().equals( rec.value.trim() ) ) {
						setParameterId( (ModelParameter) item );
						break;
					}
				}
				rec.processed = true;
			}
			else if ( rec.key.equalsIgnoreCase( "Value" ) ) {
				value.setValue( rec.value.trim(), -1 );
				rec.processed = true;
			}
			else if ( rec.key.equalsIgnoreCase( "EndCalibrationVariable" ) ) {
				return;
			}
		}
	}
}
