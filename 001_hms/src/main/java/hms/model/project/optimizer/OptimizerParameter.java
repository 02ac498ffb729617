/*
 * Binds one optimizer parameter to a model parameter and to where its values go: one basin
 * element, every subbasin as a scale factor, or the snow computation, as the type field chooses.
 * parseParameter drives setup. It gathers candidates for the current type and matches the label by
 * name, by key or through a legacy label table. It then fills the initial value, limits, units and
 * precisions from the target. applyToComponents writes each trial value back into the model, and
 * writeInfo and writeResults print the setup and outcome. The type, and for elements the
 * component, must be set before parsing.
 */
package hms.model.project.optimizer;

import hms.DataSeries;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ResourceLoader;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.UndefinedParameter;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.NonlinearBoussinesqParameterType;
import hms.model.basin.baseflow.RecessionParameterType;
import hms.model.basin.baseflow.SmaGroundwaterReservoirParameterType;
import hms.model.basin.canopy.SimpleCanopyParameterType;
import hms.model.basin.lossrate.DeficitConstantParameterType;
import hms.model.basin.lossrate.ExponentialLossParameterType;
import hms.model.basin.lossrate.GreenAmptParameterType;
import hms.model.basin.lossrate.InitialConstantParameterType;
import hms.model.basin.lossrate.ScsLossParameterType;
import hms.model.basin.lossrate.SoilMoistureAccountParameterType;
import hms.model.basin.routing.EightPointChannelParameterType;
import hms.model.basin.routing.MuskingumParameterType;
import hms.model.basin.surface.SimpleSurfaceParameterType;
import hms.model.basin.transform.ClarkParameterType;
import hms.model.basin.transform.PlaneChannelParameterType;
import hms.model.basin.transform.ScsTransformParameterType;
import hms.model.basin.transform.SnyderParameterType;
import hms.model.data.DataSettings;
import hms.model.project.ComponentType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptimizerParameter extends AbstractOptimizerParameter 
{

	/**
	 * Target for ELEMENT parameters; null until setComponent, and it must be set before
	 * getCandidates, computeValue or applyValue run on the element path.
	 */
	private hms.model.basin.BasinElement3 component = null;

	/**
	 * Model parameter being optimized; starts as the UNDEFINED placeholder and is replaced by
	 * findParameter, whose placeholder result marks a failed match.
	 */
	private ModelParameter parameter;
	/**
	 * Chooses where values are read from and written to; setComponent forces ELEMENT, other kinds
	 * come through setType.
	 */
	private OptimizerParameterType type;
	/** Units of the parameter's values, taken from the model parameter. */
	private String units = "";
	


	/**
	* Constructs a new <code>OptimizerParameter</code> and sets index.
	* 
	* @param index the order of the parameter
	* 
	*/
	public OptimizerParameter(int index) {
		super(index);
		// Placeholder so label, key and definedness checks work before parsing; isDefined stays
		// false until a real parameter is found.
		parameter = new ModelParameter(UndefinedParameter.UNDEFINED, new hms.ParameterValue());
		type = OptimizerParameterType.UNDEFINED;
		
	}

	public OptimizerParameter(OptimizerParameter param) 
	{
		super(param);

		parameter = new ModelParameter(param.getParameter());
		type = param.getType();
	}

	/**
	* Sets the component and sets the type to ELEMENT.
	* 
	* @param component the component
	* 
	* @see OptimizerParameterType
	*/
	public void setComponent(hms.model.basin.BasinElement3 component)
	{
		// Assigning a component always switches the type to ELEMENT, so calling this after setType
		// replaces a scale factor or snow choice.
		this.component = component;
		setType(OptimizerParameterType.ELEMENT);
	}

	/**
	 * checks if two optimizer parameters are equal
	 * 
	 * @param otherObject param to checked against
	 * 
	 * @return true if equal, otherwise false
	 */	
	@Override
	public boolean equals(Object otherObject)
	{
		if(otherObject == null)
		{
			return false;
		}
		
		// Any object that is not an OptimizerParameter falls into the catch and is judged by the
		// parent's equals.
		try
		{
			OptimizerParameter p = (OptimizerParameter)otherObject;
			
			// Identity is the unlocalized component name plus the parameter label, both compared
			// with the shared collator; index, values, limits and lock play no part, so two
			// parameters for the same element and label are equal even with different initial
			// values.
			if((getComponentName() != null) &&
				(p.getComponentName() != null))
			{
				if(DataSettings.getCollator().equals(this.getComponentName(), p.getComponentName()))
				{
					if((getParameterLabel() != null) &&
						(p.getParameterLabel() != null))
					{
						if(DataSettings.getCollator().equals(this.getParameterLabel(), p.getParameterLabel()))
						{
							return true;
						}
						else
						{
							return false;
						}
					}
					else if((getParameterLabel() == null) &&
							(p.getParameterLabel() == null))
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
			else if((getComponentName() == null) &&
					(p.getComponentName() == null))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(ClassCastException cce)
		{
			return super.equals(otherObject);
		}		
	}
	
	/**
	* Finds the parameter according to the name of parameter 's'
	* among the candidates and sets the parameter and the units.
	* If the name is empty or the parameter is not defined the
	* user is told.
	* 
	* @param s the parameter name
	* @param parseUsingOldName whether 's' is matched against the parameter key
	* 
	* @return 0 if parameter is defined, otherwise -1
	*/
	public int parseParameter(String s, boolean parseUsingOldName)
	{
		// A null or empty label clears the lock and every value the parameter carries, then warns
		// using the localized target name and returns -1; the model parameter itself is left as it
		// was.
		if ((s == null) || (s.length() < 1))
		{
			locked = false;
			initialValue.getValue().setUndefined();
			getMinimum().getValue().setUndefined();
			getMaximum().getValue().setUndefined();
			if (optimizedValue != null)
				optimizedValue.getValue().setUndefined();
			if (sensitivity != null)
				sensitivity.getValue().setUndefined();

			Object[] args = new Object[1];
			if (isScaleFactor())
				args[0] = ResourceLoader.getString("Optparam_ALL_SUBBASINS");
			else if (isSnow())
				args[0] = ResourceLoader.getString("Optparam_SNOW_PARAMETERS");
			else if (component != null){
				args[0] = component.getName();
			}
			ErrorProcessor.notifyError(10903, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

			return (-1);
		}
		else
			parameter = findParameter(s, parseUsingOldName);
	
		// Units are taken before the defined check, so a failed match also overwrites them with
		// the placeholder's units, stored as blank when null.
		setUnits((parameter.getUnits()) );

		if (!parameter.getParameterType().equals(UndefinedParameter.UNDEFINED)) {
			// computeValue also sets the minimum and maximum from the target and adjusts their
			// precision, so the limits are refreshed together with the initial value.
			initialValue = computeValue();
			// The optimized value and sensitivity take the initial value's settings through assign
			// and then have their numbers cleared, so results print only once the optimizer fills
			// them.
			optimizedValue.assign(initialValue);			
			optimizedValue.getValue().setUndefined();
			sensitivity.assign(initialValue);
			sensitivity.getValue().setUndefined();
			
			return (0);
		}
		else 
		{
			// An unmatched label is reported as an error rather than a warning, and the parameter
			// stays undefined.
			Object[] args = new Object[1];
			args[0] = s;
			ErrorProcessor.notifyError(10900, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			
			return (-1);
		}
	}
	
	protected ModelParameter findParameter(String oldParamName, boolean parseUsingOldName) 
	{
		if ((oldParamName != null) && (oldParamName.length() > 0)) 
		{
			// The label is split at parentheses: X (2) gives parts X and 2, so the trimmed name is
			// X and the index 2; without parentheses the index stays 0.
			String[] parts = oldParamName.split("[()]");
			String name = parts[0].trim();
			int n = 0;
			
			if (parts.length > 1)
			{
				// Main, in any case, stands for index 5; any other text must parse as an integer,
				// or Integer.valueOf throws NumberFormatException.
				if (parts[1].equalsIgnoreCase("Main"))
					n = 5;  
				else
					n = Integer.valueOf(parts[1]).intValue();
			}
				
			List candidates = getCandidates();
			
			Iterator iter = candidates.iterator();
			
			while (iter.hasNext()) 
			{
				ModelParameter p = (ModelParameter) iter.next();
				
				// With parseUsingOldName the name is compared to the candidate's key, otherwise to
				// its display name; the index must match too, and the first hit in candidate order
				// wins.
				if (parseUsingOldName) 
				{
					if (name.equals(p.getKey(true)) && (n == p.getIndex()))
						return p;					
				} 
				else 
				{
					if (name.equals(p.getName()) && (n == p.getIndex()))
						return p;
				}
			}

			// Only name-based parsing gets a second chance through the legacy label table; a
			// key-based miss falls through to the placeholder.
			if (!parseUsingOldName)
				return findByName(name, n, candidates);
		}

		// A new placeholder is returned on each miss, which parseParameter recognises by its
		// UNDEFINED type.
		return new ModelParameter(UndefinedParameter.UNDEFINED, new hms.ParameterValue());
	}

	public void setUnits(String units)
	{
		// Null units are stored as an empty string, so getUnits never returns null.
		this.units = units == null ? "" : units;
	}

	public String getUnits()
	{
		return units;
	}

	private Optimizer getOwnerModel()
	{
		// The owner must be an Optimizer, otherwise this cast throws ClassCastException.
		return (Optimizer)getOwner();
	}

	private hms.model.met.snow.SnowComputation getSnowModel() {
		return getOwnerModel().getMetModel().getSnowController();
	}
	
	private List getCandidates() 
	{
		List candidates;
		
		// Scale factors search the parameter items of every subbasin in the optimizer's component
		// list, so one parameter type can appear once per subbasin and the first match is taken.
		if (isScaleFactor()) 
		{
			List components = getOwnerModel().getComponents();

			candidates = new ArrayList();

			for (Iterator iter = components.iterator(); iter.hasNext();) 
			{
				BasinElement3 c = (BasinElement3) iter.next();
				
				if (c.getComponentType().equals(ComponentType.SUB_BASIN))
					candidates.addAll(((BasinModel) c).getParameterItems());
			}
		}
		else if (isSnow()) 
		{
			// Snow parameters are looked up among the snow computation's links.
			candidates = getSnowModel().getLinks();
		}
		else 
		{
			// Any other type, UNDEFINED included, uses the component's list, so a component must
			// be set first.
			candidates = component.getEmptyList();
		}
		
		return candidates;
	}

	private ModelParameter findByName(String oldName, int n, List candidates) 
	{
		if ((oldName != null) && (oldName.length() > 0)) 
		{
			// Maps legacy labels, compared without regard to case, to a parameter type; an
			// unmapped label leaves the type UNDEFINED and the method returns the placeholder.
			Enum type = UndefinedParameter.UNDEFINED;
			
			if (oldName.equalsIgnoreCase("BF Res.1 Storage Coef")) 
			{
				// For the two baseflow reservoirs the number in the label fixes the index, so BF
				// Res.1 Storage Coef looks for index 1 whatever was parsed.
				type = SmaGroundwaterReservoirParameterType.GW1_ROUTE_COEFFICIENT;
				n = 1;
			}
			else if (oldName.equalsIgnoreCase("BF Res.2 Storage Coef")) 
			{
				type = SmaGroundwaterReservoirParameterType.GW2_ROUTE_COEFFICIENT;
				n = 2;
			}
			else if (oldName.equalsIgnoreCase("BF Res.1 Number Steps")) 
			{
				type = SmaGroundwaterReservoirParameterType.GW1_NUMBER_RESERVOIRS;
				n = 1;
			}
			else if (oldName.equalsIgnoreCase("BF Res.2 Number Steps")) 
			{
				type = SmaGroundwaterReservoirParameterType.GW2_NUMBER_RESERVOIRS;
				n = 2;
			}
			else if (oldName.equalsIgnoreCase("Clark Storage Coefficient")) 
			{
				type = ClarkParameterType.R;
			}
			else if (oldName.equalsIgnoreCase("Const Rate Scale Factor")) 
			{
				type = InitialConstantParameterType.CONSTANT_LOSS_RATE_SF;
			}
			else if (oldName.equalsIgnoreCase("Deficit Constant Perc Rate")) 
			{
				type = DeficitConstantParameterType.PERCOLATION_RATE;
			}
			else if (oldName.equalsIgnoreCase("Deficit Constant Perc Rate Scale Factor")) 
			{
				type = DeficitConstantParameterType.PERCOLATION_RATE_SF;
			}
			else if (oldName.equalsIgnoreCase("Init Deficit Scale Factor")) 
			{
				type = DeficitConstantParameterType.INITIAL_DEFICIT_SF;
			}
			else if (oldName.equalsIgnoreCase("Max Deficit Scale Factor")) 
			{
				type = DeficitConstantParameterType.MAXIMUM_DEFICIT_SF;
			}
			else if (oldName.equalsIgnoreCase("Initial Range")) 
			{
				type = ExponentialLossParameterType.INITIAL_LOSS;
			}
			else if (oldName.equalsIgnoreCase("Initial Range Scale Factor")) 
			{
				type = ExponentialLossParameterType.INITIAL_LOSS_SF;
			}
			else if (oldName.equalsIgnoreCase("Hydr Cond Scale Factor")) 
			{
				type = GreenAmptParameterType.HYDRAULIC_CONDUCTIVITY_SF;
			}
			else if (oldName.equalsIgnoreCase("WetFront Suct Scale Factor")) 
			{
				type = GreenAmptParameterType.WETTING_FRONT_SUCTION_SF;
			}
			else if (oldName.equalsIgnoreCase("Init Loss Scale Factor")) 
			{
				type = InitialConstantParameterType.INITIAL_LOSS_SF;
			}
			else if (oldName.equalsIgnoreCase("Number of Steps")) 
			{
				type = MuskingumParameterType.NUMBER_STEPS;
			}
			else if (oldName.equalsIgnoreCase("Manning's n")) 
			{
				// The parsed index picks the surface: (1) and (2) select the two planes, (Main)
				// gives 5 and selects the channel, and the index is then reset to 0 for matching;
				// any other index leaves the type UNDEFINED.
				if (n == 1) 
				{
					type = PlaneChannelParameterType.PLANE1_ROUGHNESS;
					n = 0;
				}
				else if (n == 2) 
				{
					type = PlaneChannelParameterType.PLANE2_ROUGHNESS;
					n = 0;
				} 
				else if (n == 5) 
				{
					type = PlaneChannelParameterType.CHANNEL_MANNINGS_N;
					n = 0;
				}
			}
			else if (oldName.equalsIgnoreCase("n-value Ratio")) 
			{
				type = EightPointChannelParameterType.N_VALUE_RATIO;
			}
			else if (oldName.equalsIgnoreCase("Recession Constant")) 
			{
				type = RecessionParameterType.RECESSION_FACTOR;
			}
			else if (oldName.equalsIgnoreCase("Initial Baseflow Rate")) 
			{
				type = RecessionParameterType.INITIAL_FLOW_RATIO;
			}
			else if (oldName.equalsIgnoreCase("Recession Threshold Flow")) 
			{
				type = RecessionParameterType.THRESHOLD_FLOW;
			}
			else if (oldName.equalsIgnoreCase("Recession Threshold Ratio")) 
			{
				type = RecessionParameterType.THRESHOLD_FLOW_TO_PEAK_RATIO;
			}
			else if (oldName.equalsIgnoreCase("Boussinesq Conductivity")) 
			{
				type = NonlinearBoussinesqParameterType.HYDRAULIC_CONDUCTIVITY;
			}
			else if (oldName.equalsIgnoreCase("Boussinesq Porosity"))
			{
				type = NonlinearBoussinesqParameterType.POROSITY;
			}
			else if (oldName.equalsIgnoreCase("Boussinesq Porosity")) 
			{
				type = NonlinearBoussinesqParameterType.POROSITY;
			}
			else if (oldName.equalsIgnoreCase("Init Abstract Scale Factor")) 
			{
				type = ScsLossParameterType.INITIAL_ABSTRACTION_SF;
			}
			else if (oldName.equalsIgnoreCase("SCS Lag")) 
			{
				type = ScsTransformParameterType.LAG;
			}
			else if (oldName.equalsIgnoreCase("Pot Retention Scale Factor")) 
			{
				type = ScsLossParameterType.POTENTIAL_RETENTION_SF;
			}
			else if (oldName.equalsIgnoreCase("Canopy Capacity")) 
			{
				type = SimpleCanopyParameterType.STORAGE_CAPACITY;
			}
			else if (oldName.equalsIgnoreCase("Canopy Capacity Scale Fact")) 
			{
				type = SimpleCanopyParameterType.STORAGE_CAPACITY_SF;
			}
			else if (oldName.equalsIgnoreCase("Init Canopy Storage")) 
			{
				type = SimpleCanopyParameterType.INITIAL_STORAGE;
			}
			else if (oldName.equalsIgnoreCase("Init Canopy Stor Scale Fact")) 
			{
				type = SimpleCanopyParameterType.INITIAL_STORAGE_SF;
			}
			else if (oldName.equalsIgnoreCase("GW1 Capacity")) 
			{
				type = SoilMoistureAccountParameterType.GW1_STORAGE_CAPACITY;
			}
			else if (oldName.equalsIgnoreCase("GW1 Capacity Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.GW1_STORAGE_CAPACITY_SF;
			}
			else if (oldName.equalsIgnoreCase("GW1 Init Storage")) 
			{
				type = SoilMoistureAccountParameterType.GW1_INITIAL_STORAGE;
			}
			else if (oldName.equalsIgnoreCase("GW1 Init Stor Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.GW1_INITIAL_STORAGE_SF;
			}
			else if (oldName.equalsIgnoreCase("GW1 Max Perc Rate")) 
			{
				type = SoilMoistureAccountParameterType.GW1_PERC_RATE;
			}
			else if (oldName.equalsIgnoreCase("GW1 Perc Rate Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.GW1_PERC_RATE_SF;
			}
			else if (oldName.equalsIgnoreCase("GW1 Storage Coef")) 
			{
				type = SoilMoistureAccountParameterType.GW1_ROUTE_COEFF;
			}
			else if (oldName.equalsIgnoreCase("GW1 Stor Coef Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.GW1_ROUTE_COEFF_SF;
			}
			else if (oldName.equalsIgnoreCase("GW2 Capacity")) 
			{
				type = SoilMoistureAccountParameterType.GW2_STORAGE_CAPACITY;
			}
			else if (oldName.equalsIgnoreCase("GW2 Capacity Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.GW2_STORAGE_CAPACITY_SF;
			}
			else if (oldName.equalsIgnoreCase("GW2 Init Storage")) 
			{
				type = SoilMoistureAccountParameterType.GW2_INITIAL_STORAGE;
			}
			else if (oldName.equalsIgnoreCase("GW2 Init Stor Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.GW2_INITIAL_STORAGE_SF;
			}
			else if (oldName.equalsIgnoreCase("GW2 Max Perc Rate")) 
			{
				type = SoilMoistureAccountParameterType.GW2_PERC_RATE;
			}
			else if (oldName.equalsIgnoreCase("GW2 Perc Rate Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.GW2_PERC_RATE_SF;
			}
			else if (oldName.equalsIgnoreCase("GW2 Storage Coef")) 
			{
				type = SoilMoistureAccountParameterType.GW2_ROUTE_COEFF;
			}
			else if (oldName.equalsIgnoreCase("GW2 Stor Coef Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.GW2_ROUTE_COEFF_SF;
			}
			else if (oldName.equalsIgnoreCase("Max Infil Rate")) 
			{
				type = SoilMoistureAccountParameterType.SOIL_INFILTRATION_RATE;
			}
			else if (oldName.equalsIgnoreCase("Max Infil Rate Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.SOIL_INFILTRATION_RATE_SF;
			}
			else if (oldName.equalsIgnoreCase("Soil Capacity")) 
			{
				type = SoilMoistureAccountParameterType.SOIL_STORAGE_CAPACITY;
			}
			else if (oldName.equalsIgnoreCase("Soil Capacity Scale Factor"))
			{
				type = SoilMoistureAccountParameterType.SOIL_STORAGE_CAPACITY_SF;
			}
			else if (oldName.equalsIgnoreCase("Init Soil Storage")) 
			{
				type = SoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE;
			}
			else if (oldName.equalsIgnoreCase("Init Soil Stor Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE_SF;
			}
			else if (oldName.equalsIgnoreCase("Max Soil Perc Rate")) 
			{
				type = SoilMoistureAccountParameterType.SOIL_PERC_RATE;
			}
			else if (oldName.equalsIgnoreCase("Soil Perc Rate Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.SOIL_PERC_RATE_SF;
			}
			else if (oldName.equalsIgnoreCase("Surface Capacity")) 
			{
				type = SimpleSurfaceParameterType.STORAGE_CAPACITY;
			}
			else if (oldName.equalsIgnoreCase("Surface Cap. Scale Factor")) 
			{
				type = SimpleSurfaceParameterType.STORAGE_CAPACITY_SF;
			}
			else if (oldName.equalsIgnoreCase("Init Surface Storage")) 
			{
				type = SimpleSurfaceParameterType.INITIAL_STORAGE;
			}
			else if (oldName.equalsIgnoreCase("Init Surf Stor Scale Factor")) 
			{
				type = SimpleSurfaceParameterType.INITIAL_STORAGE_SF;
			}
			else if (oldName.equalsIgnoreCase("Tension Zone Capacity")) 
			{
				type = SoilMoistureAccountParameterType.SOIL_TENSION_CAPACITY;
			}
			else if (oldName.equalsIgnoreCase("Ten. Zone Cap. Scale Factor")) 
			{
				type = SoilMoistureAccountParameterType.SOIL_TENSION_CAPACITY_SF;
			}
			else if (oldName.equalsIgnoreCase("Snyder Lag")) 
			{
				type = SnyderParameterType.TP;
			}
			
			// The mapped type is matched together with the possibly rewritten index; for example
			// GW1 Capacity written without parentheses needs a candidate of that type with index
			// 0.
			if (type != UndefinedParameter.UNDEFINED) 
			{
				Iterator iter = candidates.iterator();
				
				while (iter.hasNext()) 
				{
					ModelParameter p = (ModelParameter) iter.next();
					
					if (type.equals(p.getParameterType()) && (n == p.getIndex()))
						return p;
				}
			}
		}

		return new ModelParameter(UndefinedParameter.UNDEFINED, new hms.ParameterValue());
	}

	/**
	* Sets the type.
	* 
	* @param type ELEMENT,SCALE_FACTOR,SNOW,UNDEFINED
	*/
	public void setType(OptimizerParameterType type) 
	{
		this.type = type;
	}

	public hms.model.ModelParameter getParameter() 
	{
		return parameter;
	}

	public String getElementName()
	{
		return getComponentName();
	}

	public String getParameterName()
	{
		return getParameterLabel();
	}

	public String getComponentName() 
	{
		String name = "";
		// These fixed names, rather than the localized ones from getDisplayName, feed equals and
		// the written report, so equality does not depend on locale.
		if (isScaleFactor())
			name = "All Subbasins";
		else if (isSnow())
			name = "Snow Parameters";
		else if (component != null)
			name = component.getName();
		return name;
	}
	
	// Localized form of the component name
	public String getDisplayName() 
	{
		// Same choice as getComponentName, but with localized text for display and for the
		// empty-label warning.
		String name = "";
		if (isScaleFactor())
			name = ResourceLoader.getString("Optparam_ALL_SUBBASINS");
		else if (isSnow())
			name = ResourceLoader.getString("Optparam_SNOW_PARAMETERS");
		else if (component != null)
			name = component.getName();
		return name;
	}

	public String getParameterLabel() 
	{
		// Null only when there is no parameter; otherwise the name, with a suffix for a positive
		// index (X with index 2 gives X (2)), the form findParameter parses when matching by name.
		String label = null;
		if (parameter != null) 
		{
			label = parameter.getName();
			int n = parameter.getIndex();
			if (n > 0)
				label = new StringBuilder(String.valueOf(label)).append(" (").append(n).append(")").toString();
		}
		
		return label;
	}

	public String getParameterKey() 
	{
		// Same format as getParameterLabel but built on the key, so it parses back through
		// findParameter with parseUsingOldName set; index 5 prints as (5), which parses back to 5.
		String label = null;
		if (parameter != null) 
		{
			label = parameter.getKey(true);
			int n = parameter.getIndex();
			if (n > 0)
				label = new StringBuilder(String.valueOf(label)).append(" (").append(n).append(")").toString();
		}
		
		return label;
	}

	public OptimizerParameterType getType()
	{
		return type;
	}

	public boolean isScaleFactor()
	{
		// Both constructors set a type, so these checks throw NullPointerException only if setType
		// was given null.
		return getType().equals(OptimizerParameterType.SCALE_FACTOR);
	}

	public boolean isSnow()
	{
		return getType().equals(OptimizerParameterType.SNOW);
	}

	public boolean isElement()
	{
		return getType().equals(OptimizerParameterType.ELEMENT);
	}

	public ComputationMethodCategory getComputationCategory()
	{
		// applyToComponents uses this to apply scale factors only for loss-rate methods.
		return parameter.getMethodType().category();
	}

	public boolean isDefined()
	{
		return (!parameter.getParameterType().equals(UndefinedParameter.UNDEFINED));
	}

	public boolean hasComponent()
	{
		boolean retval = false;
		
		if(component != null)
		{
			retval = true;
		}

		return retval;
	}
	
	public boolean hasDefinedParameter()
	{
		boolean retval = false;
		
		// Unlike isDefined, this also accepts a null parameter and returns false for it.
		if ((parameter != null) &&
			(!parameter.getParameterType().equals(UndefinedParameter.UNDEFINED)))
		{
			retval = true;
		}

		return retval;
	}
	
	/**
	* Writes the component name, parameter name, initial value,
	* minimum constraint, and maximum constraint.
	*
	* @param pw - written to by this method
	*/
	@Override
	public int writeInfo(PrintWriter pw)
	{
		// Values print only when set, and the optimized value and sensitivity are left to
		// writeResults, so this block serves both the setup report and the results report.
		pw.println();
		pw.println("     Component: "+ getComponentName());
		pw.write("     Parameter: ");
		writeParameterName(pw);
		pw.println();
		
		if(initialValue.hasValue())
		{
			pw.println("     Initial Value: " + initialValue.format(2));
		}
		if(getMinimum().hasValue())
		{
			pw.println("     Minimum Constraint: " + getMinimum().format(2));
		}
		if(getMaximum().hasValue())
		{
			pw.println("     Maximum Constraint: " + getMaximum().format(2));
		}
		if(locked)
		{
			pw.println("     Locked: Yes");
		}
		else
		{
			pw.println("     Locked: No");
		}


		return(0);
	}

	/**
	* Writes the component name, parameter name, initial value,
	* optimized value, minimum constraint, maximum constraint,
	* and sensitivity.
	*
	* @param pw - written to by this method
	*/
	public void writeResults(PrintWriter pw) 
	{
		// Results extend the setup block; the optimized value and sensitivity follow only once the
		// optimizer has set them, since parseParameter clears both.
		writeInfo(pw);
		if (optimizedValue.hasValue()) 
		{
			pw.println("     Optimized Value: " + optimizedValue.format(2));
		}
		
		if (sensitivity.hasValue()) 
		{
			pw.println("     Sensitivity: " + sensitivity.format(2));
		}
	}

	/**
	* Sets the item's value.
	* 
	* @param value the value of the component
	*/
	public int applyValue(hms.ParameterValue value)
	{
		// Writes straight into the element, so it applies only to ELEMENT parameters with a
		// component set.
		component.setParameterValue(parameter, value.getValue());
		return(0);
	}
	
	/**
	* Applies the value according to the parameter type.
	* 
	* @param value the value to apply
	* @param components the components used with scale factors
	*/
	public int applyToComponents(hms.ParameterValue value, List components)
	{
		// The type decides the destination; UNDEFINED writes nothing, and every path returns 0.
		switch(getType())
		{
		case ELEMENT:
			applyValue(value);
			break;
		case SCALE_FACTOR:
			// Scale factors are written only when the parameter belongs to a loss-rate method; for
			// any other category nothing is written.
			if(getComputationCategory().equals(ComputationMethodCategory.LOSS_RATE))
			{
				for(Iterator iter=components.iterator();iter.hasNext();)
				{
					BasinElement3 c = (BasinElement3)iter.next();
					
					// Components other than subbasins are skipped, matching getCandidates, which
					// takes scale-factor candidates only from subbasins.
					if(!c.getComponentType().equals(ComponentType.SUB_BASIN))
					{
						continue;
					}
					c.setParameterValue(parameter, value.getValue());
				}
			}
			break;
		case SNOW:
			// Snow values go to the snow computation rather than to a basin element.
			getSnowModel().setValue(getParameter(), value.getValue());
			break;
		default:
			break;
		}
		return(0);
	}

	private void setLimits(DataSeries limits)
	{
		// Element and snow limits come from the data series' lower and upper bounds.
		setMinimumValue(limits.getLower().getValue());
		setMaximumValue(limits.getUpper().getValue());
	}

	private void setLimitsFromValue(hms.ParameterValue value)
	{
		// Scale-factor limits come from the value's own lower and upper limits, read after the
		// factor has been applied.
		setMinimumValue(value.getLowerLimit());
		setMaximumValue(value.getUpperLimit());
	}

	private hms.ParameterValue computeValue() 
	{
		// Starts from a zero of the default value type; only the scale-factor branch keeps this
		// object, and the other branches replace it with the target's value.
		hms.ParameterValue value = new hms.ParameterValue(hms.Defaults.DEFAULT_VALUE_TYPE, 0);
		
		if (isScaleFactor()) 
		{
			value.applyFactor(parameter.getFactor());
			// A scale factor starts at 1, leaving the subbasin parameters unscaled.
			value.setValue((double)1, 2);
			setLimitsFromValue(value);
		}
		else if (isSnow()) 
		{
			hms.model.met.snow.SnowComputation snow = getSnowModel();
			
			value = snow.getParameterValue(parameter);
			setLimits(snow.getDataSeries(parameter));
		}
		else 
		{
			value = component.getParameterValue(parameter);
			setLimits(component.getDataSeries(parameter));
		}
		
		// A negative precision skips the adjustment. With p = 2, a minimum at precision 1 is
		// raised to 2, a maximum already at 3 stays, and the optimized value gets precision 3, one
		// finer than the initial value.
		int p = value.getValue().precision();
		
		if (p >= 0) 
		{
			// the limits get at least the precision of the value
			if (p > getMinimum().getValue().precision())
				getMinimum().getValue().setPrecision(p);
			if (p > getMaximum().getValue().precision())
				getMaximum().getValue().setPrecision(p);
			
			optimizedValue.getValue().setPrecision(p + 1);
		}
		
		return value;
	}

	protected void writeParameterName(PrintWriter pw) 
	{
		// Writes the same name and index suffix as getParameterLabel, directly to the writer.
		if (parameter != null) 
		{
			pw.write( parameter.getName() );
			int n = parameter.getIndex();
			if( n > 0 )	pw.write( " (" + n + ")" );
		}
	}

}
