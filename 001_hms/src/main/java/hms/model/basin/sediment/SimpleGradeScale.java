package hms.model.basin.sediment;

/**
 * Four-class scale. Each class spans from its lower bound (fourth argument) to its upper bound
 * (third argument), and each upper bound equals the next class's lower bound.
 */
public class SimpleGradeScale extends GradeScaleBase implements GradeScale
{
	private static final GrainSize[] GRAIN_SIZES=
	{
		new GrainSize("Clay","PE3_D_Clay",0.004,0.00024,GrainType.CLAY),
		new GrainSize("Silt","PE3_D_Silt",0.0625,0.004,GrainType.SILT),
		new GrainSize("Sand","PE3_D_Sand",2.0,0.0625,GrainType.SAND),
		new GrainSize("Gravel","PE3_D_Gravel",64.0,2.0,GrainType.GRAVEL),
	};

	/**
	 * Constructor
	 */
	public SimpleGradeScale() 
	{
		super(GRAIN_SIZES);
	}
    
	/**
	 * Constructor
	 * @param orig simple grade scale to copy
	 */
	public SimpleGradeScale(SimpleGradeScale orig)
	{
		// The table is static and shared, so the copy takes nothing from orig.
		super(GRAIN_SIZES);
	}
	
	/**
	 * Get the scale type
	 * @return SedimentGradeScaleType, grade scale type enumeration value
	 */
	@Override
	public SedimentGradeScaleType getScaleType() 
	{
		return SedimentGradeScaleType.SIMPLE_4;
	}

}
