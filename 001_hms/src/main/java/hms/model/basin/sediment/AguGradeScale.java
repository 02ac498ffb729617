/*
 * Supplies a fixed table of twenty grain classes, clay to large boulder, to GradeScaleBase and
 * reports the scale type as AGU_20. Each class has a name, a key, two diameters with the larger
 * first, and a grain type.
 */
package hms.model.basin.sediment;

public class AguGradeScale extends GradeScaleBase implements GradeScale
{
	/**
	 * Ordered finest to coarsest, with no gaps: each class's smaller diameter equals the previous
	 * class's larger one, as with Clay 0.004/0.002 followed by VFSilt 0.008/0.004.
	 */
	private static final GrainSize[] GRAIN_SIZES=
	{
		new GrainSize("Clay","PE3_D_Clay",0.004,0.002,GrainType.CLAY),
		new GrainSize("VFSilt","PE3_D_VFM",0.008,0.004,GrainType.SILT),
		new GrainSize("FSilt","PE3_D_FM",0.016,0.008,GrainType.SILT),
		new GrainSize("MSilt","PE3_D_MM",0.031,0.016,GrainType.SILT),
		new GrainSize("CSilt","PE3_D_CM",0.0625,0.031,GrainType.SILT),
		new GrainSize("VFSand","PE3_D_VFS",0.125,0.0625,GrainType.SAND),
		new GrainSize("FSand","PE3_D_FS",0.25,0.125,GrainType.SAND),
		new GrainSize("MSand","PE3_D_MS",0.5,0.25,GrainType.SAND),
		new GrainSize("CSand","PE3_D_CS",1.0,0.5,GrainType.SAND),
		new GrainSize("VCSand","PE3_D_VCS",2.0,1.0,GrainType.SAND),
		new GrainSize("VFGravel","PE3_D_VFG",4.0,2.0,GrainType.GRAVEL),
		new GrainSize("FGravel","PE3_D_FG",8.0,4.0,GrainType.GRAVEL),
		new GrainSize("MGravel","PE3_D_MG",16.0,8.0,GrainType.GRAVEL),
		new GrainSize("CGravel","PE3_D_CG",32.0,16.0,GrainType.GRAVEL),
		new GrainSize("VCGravel","PE3_D_VCG",64.0,32.0,GrainType.GRAVEL),
		new GrainSize("SmCobble","PE3_D_SC",128.0,64.0,GrainType.COBBLE),
		new GrainSize("LgCobble","PE3_D_LC",256.0,128.0,GrainType.COBBLE),
		new GrainSize("SmBoulder","PE3_D_SB",512.0,256.0,GrainType.BOULDER),
		new GrainSize("MdBoulder","PE3_D_MB",1024.0,512.0,GrainType.BOULDER),
		new GrainSize("LgBoulder","PE3_D_LB",2048.0,1024.0,GrainType.BOULDER),
	};
	
	/**
	 * Constructor
	 */
	public AguGradeScale() 
	{
		// Every instance made by this constructor is handed the same static array.
		super(GRAIN_SIZES);
	}
    
	/**
	 * Constructor
	 * @param orig original grade scale object
	 */
	public AguGradeScale(AguGradeScale orig)
	{
		// The copy gets its classes from orig through the base class, not from GRAIN_SIZES.
		super(orig);
	}
	
	/**
	 * Get the scale type
	 * @return SedimentGradeScaleType, grade scale type enumeration value
	 */
	@Override
	public SedimentGradeScaleType getScaleType() 
	{
		return SedimentGradeScaleType.AGU_20;
	}

}
