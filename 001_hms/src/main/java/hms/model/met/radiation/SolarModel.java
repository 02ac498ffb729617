package hms.model.met.radiation;

import hec.heclib.util.HecTime;
import hms.model.met.CloudLayers;

/**
 * A simple radiation and solar cycle model.
 */
public class SolarModel  {

	private double latitude;
	private double longitude;
	private double temperature;	// degrees C
	private double humidity;	// %
	private CloudLayers cloudLayers;
	  
	private double cloudCover;
	private double radiation;
	private double direct, diffuse;
	
	/**
	 * Indexed as [season][latitude band][layer: high, middle, low][coefficient]. Season 0 is the
	 * cold season, and band 1 is at least 25 degrees from the equator. Each row gives a base
	 * height c0 - c1*(1-|cos(c2*(lat-c3))|). For example, at lat 40, cold season, high layer: 1.05
	 * - .6*(1-|cos(22.5)|) = 1.05 - .6*.127 ≈ 0.97.
	 */
	private static final double[][][][] cloudEmissivityCoeffs = {
		{	// cold season
			{	// below 25 degrees latitude
				{ 1.05, .6, 5.0, 25.0 }, // high
				{ 4.1, .3, 4.0, 25.0 },  // middle
				{ 7.0, 1.5, 3.0, 30.0 }  // low
			},
			{	// 25 degrees latitude or more
				{ 1.05, .6, 1.5, 25.0},  // high
				{ 4.1, 2.0, 1.7, 25.0},  // middle
				{ 7.0, 1.5, 3.0, 30.0} }  // low
		},
	// rest of the year
		{ 
			{ 
				{ 1.15, .45, 5.0, 25.0},  // high
				{ 4.4, .3, 4.0, 25.0}, // middle
				{ 7.0, 1.5, 3.0, 30.0} }, // low
			{ 
				{ 1.15, .6, 1.5, 25.0}, // high
				{ 4.4, 1.2, 3.0, 25.0}, // middle
				{ 7.0, 1.5, 3.0, 30.0} } // low
		}
	};
	
	/**
	 * Each row is a cubic in cos(zenith): c0 + c1*ct + c2*ct^2 + c3*ct^3. Rows of tables A and C
	 * are chosen by layer index; rows of table B and the reflectance table are chosen by cloud
	 * group.
	 */
	private static final double[][] transmittanceCoeffsA = {											
		{ .12395, -.34765, .39478, -.14627 },			// L_3
		{ .15325, -.3962, .42095, -.142 },				// M_3
		{ .15946, -.42185, .488, -.18492 },				// H_3
		{ .27436, -.43132, .2692, -.00447  }			// B_3
	};

	private static final double[][] transmittanceCoeffsB = {											
		{ .25674, -.18077, -.21961, .25272 },			// L_2
		{ .42111, -.04002, -.51833, .4054 },			// M_2
		{ .61394, -.01469, -.174, .14215 },				// H_2
		{ .69143, -.14419, -.051, .06682}				// B_2
	};

	private static final double[][] transmittanceCoeffsC = { 										
		{ .76977, .49407, -.44647, .11558 },			// L_1
		{ .69318, .68227, -.64289, .1791},				// M_1
		{ .68679, .68679, -.71463, .22339},				// H_1
		{ .55336, .61511, -.29816, -.06663 }			// B_1
	};											

	private static final double[][] reflectanceCoeffs = { 										
		{ .63547, .35229, .08709, -.22902  },			// T_1
		{ .43562, .26094, .36428, -.38556  },			// T_2
		{ .23865, .20143, -.01183, -.07892 },			// T_3
		{ .15785, .3241, -.14458, .01457 }				// T_4
	};								

	/**
	 * Each row is chosen by cloud group and is quadratic in cos(zenith) and coverage. The result
	 * is then multiplied by the coverage.
	 */
	private static final double[][] cloudCoverCoeffs = {
		{.675, -3.432, 1.929, .842, 2.693, -1.354},	// DIST_1
		{1.552, -1.957, -1.762, 2.067, .448, .932},		// DIST_2
		{1.429, -1.207, -2.008, .853, .324, 1.582},		// DIST_3
		{1.512, -1.176, -2.16, 1.420, -.032, 1.422}		// DIST_4
	};
	
	/**
	 * Create a new SolarModel for a given latitude and longitude.
	 * @param theLatitude
	 * @param theLongitude
	 */
	public SolarModel(double theLatitude, double theLongitude) {
		latitude = theLatitude;
		longitude = theLongitude;
	}
	
	/**
	 * Long-wave uses the given time; the solar part uses a copy shifted back by timeProcess
	 * minutes, so the caller's time is not changed. Cloud layers must be set first.
	 */
	public void updateForTime(HecTime time, int timeProcess) {
		setRadiation(computeLongWave(time.dayOfYear(),
				getCloudLayers(), getTemperature(), getHumidity()));
		HecTime t = new HecTime(time);
		t.subtractMinutes(timeProcess);
		computeSolar(t);
	}

	// Values computed by updateForTime() are kept here until the next update.
	private void setRadiation(double w) {
		radiation = w;
	}
	
	public double getRadiation() {
		return radiation;
	}

	private CloudLayers getCloudLayers() {
		return cloudLayers;
	}
	
	/**
	 * Sets up to three cloud layers.
	 * 
	 * @param c the cloud coverage for high (2), medium (1), and low (0) clouds.
	 */
	public void setCloudLayers(CloudLayers c) {
		// Must be called before updateForTime, since computeLongWave reads the layers without a
		// null check.
		if (cloudLayers == null) cloudLayers = new CloudLayers();
		cloudLayers.copyFrom(c);
		// replace negative (missing) coverage values
		if (cloudLayers.getCoverage(2) < 0) cloudLayers.setCoverage(2, .53);
		if (cloudLayers.getCoverage(1) < 0) cloudLayers.setCoverage(1, .0);
		if (cloudLayers.getCoverage(0) < 0) cloudLayers.setCoverage(0, .0);
	}
	
	private double getTemperature() {
		return temperature;
	}

	public void setTemperature(double t) {
		this.temperature = t;
	}

	
	private double getHumidity() {
		return humidity;
	}

	public void setHumidity(double h) {
		// The same missing-value marker used in computeLongWave; a missing humidity becomes 60%.
		if (h == -3.4028234663852886E38)
			humidity = 60.0;
		else 
			humidity = h;
	}
	
	private double getLatitude() {
		return latitude;
	}
	
	private double getLongitude() {
		return longitude;
	}

	/**
	 * Estimate long-wave radiation density based on cloud cover.
	 * 
	 * Calculate long-wave radiation density based on the following factors:
	 * the day of the year, the low, medium, and high cloud layers,
	 * the dry-bulb temperature, and the relative humidity expressed as a
	 * percent (60 = 60%, so use value in the range 0 through 100).
	 */
	public double computeLongWave(int day, CloudLayers clouds, double tmp, double rh) {
// Stefan-Boltzmann constant (W/(m2.K4)) used in calculating blackbody
// radiation.
		double sboltz = 5.669e-8;
// effective emissivity
		double effEm = computeEmissivity(tmp, rh);
// marker for a missing value
		final double missingValue = -3.4028234663852886E38;
// low cloud correction (W/m2)
		final double corrL = 94.0;
// medium cloud correction (W/m2)
		final double corrM = 94.0;
// high cloud correction (W/m2)
		final double corrH = 94.0;

// low, medium, and high cloud base heights used in the corrections
		double dl;
		double dm;
		double dh;
// base altitudes of each of the possible cloud types
		double Zl = clouds.getBaseHeight(0);	// low cloud base altitude
		double Zm = clouds.getBaseHeight(1);	// medium cloud base altitude
		double Zh = clouds.getBaseHeight(2);	// high cloud base altitude
// low, medium, and high cloud amounts
		double dtl = clouds.getCoverage(0);
		double dtm = clouds.getCoverage(1);
		double dth = clouds.getCoverage(2);

// set parameters depending on location
		double lat = getLatitude();
		// Uses |lat|, so both hemispheres share the latitude band.
		int LatAb25 = 0; // 1 if at least 25 degrees from the equator
		if (Math.abs(lat) >= 25)
			LatAb25 = 1;
		// Season index 0 applies to northern days above 330 or below 65 and to southern days 151
		// through 249. It stays 1 otherwise, including at latitude 0.
		int NovToApr = 1;
		if (lat > 0) {
			// northern hemisphere
			if ((day > 330) || (day < 65)) NovToApr = 0;
		} else if (lat < 0) {
			// southern hemisphere
			if ((day > 150) && (day < 250)) NovToApr = 0;
		}
// compute parameter values if not read in
		if (Zh == missingValue && dth > 0.0) {
			// A base height is derived only when it is missing and the layer has cover; otherwise
			// the given height is used.
			dh = cloudEmissivityCoeffs[NovToApr][LatAb25][0][0] - cloudEmissivityCoeffs[NovToApr][LatAb25][0][1] *(1.0-Math.abs(Math.cos(cloudEmissivityCoeffs[NovToApr][LatAb25][0][2]*(lat-cloudEmissivityCoeffs[NovToApr][LatAb25][0][3]))));
		} else {
			dh = Zh;
		}
		if (Zm == missingValue && dtm > 0.0) {
			dm = cloudEmissivityCoeffs[NovToApr][LatAb25][1][0] - cloudEmissivityCoeffs[NovToApr][LatAb25][1][1] *(1.0-Math.abs(Math.cos(cloudEmissivityCoeffs[NovToApr][LatAb25][1][2]*(lat-cloudEmissivityCoeffs[NovToApr][LatAb25][1][3]))));
		} else {
			dm = Zm;
		}
		if (Zl == missingValue && dtl > 0.0) {
			dl = cloudEmissivityCoeffs[NovToApr][LatAb25][2][0] - cloudEmissivityCoeffs[NovToApr][LatAb25][2][1] *(1.0-Math.abs(Math.cos(cloudEmissivityCoeffs[NovToApr][LatAb25][2][2]*(lat-cloudEmissivityCoeffs[NovToApr][LatAb25][2][3]))));
		} else {
			dl = Zl;
		}
// effective amounts of the medium and low layers below the higher ones
		double dtlEff = dtl*(1.0-dtm)*(1.0-dth);
		// Each lower layer counts only where the layers above leave gaps. With low .5, middle .5
		// and high .4, the middle layer gives .5*.6 = .3 and the low layer gives .5*.5*.6 = .15.
		double dtmEff = dtm*(1.0-dth);
// compute cloud corrections W/m2
		if (dth == 0.0) dh = 0.0;
		// A layer with no effective amount gets height 0, so a missing-marker height does not
		// enter the correction.
		if (dtmEff == 0.0) dm = 0.0;
		if (dtlEff == 0.0) dl = 0.0;
		// Clear-sky term effEm*sigma*T^4 plus amount*(94-5.8*height) for each layer. At 0 C,
		// sigma*T^4 ≈ 315.6 W/m2, and with emissivity .72 this gives about 227 W/m2.
		return
			effEm * sboltz * Math.pow(tmp + 273.15, 4)
							+ (dth*(corrH-5.8*dh)+dtmEff*(corrM-5.8*dm)+dtlEff*(corrL-5.8*dl));
	}

	/**
	 * rh is a percent and is scaled by .01. At 0 C the exponent is 0, so pw = 6.13*rh/100. At
	 * 100%, 1.24*(6.13/273.15)^(1/7) ≈ 0.72.
	 */
	private double computeEmissivity(double t, double rh) {
// read input variables
		final double R = 461.0;
		final double pw0 = 6.13;
		double T = t + 273.15;
//  vapor pressure
		double pw = 
			pw0 * Math.exp((-0.00243 * T + 3.166659) * Math.pow(10,6.0) / R * (1.0/273.15 - 1.0/T)) * rh*0.01;
		double ne = 1.24*Math.pow(pw/T, 1.0/7.0);
	  return ne;
	}

	public void setCloudCover(double u) {
		cloudCover = u;
	}
	
	private double getCloudCover() {
		return cloudCover;
	}

	 private void setDirect(double solarRadiationValue) {
		direct = solarRadiationValue;
	 }
	  
	private void setDiffuse(double solarRadiationValue) {
		diffuse = solarRadiationValue;
	 }
	  
	public double getDirect() {
		return direct;
	 }
	  
	public double getDiffuse() {
		return diffuse;
	 }
	  
	public double getTotal() {
		return getDirect() + getDiffuse();
	 }

	private double computeSolar(HecTime time) {
		int day = time.dayOfYear();
		double hour = time.secondsSinceMidnight() / 3600.0;
		CloudLayers cl = getCloudLayers();
		double lat = getLatitude();
		double lon = getLongitude();
		// A single shift into [-180, 180): 190 becomes -170, and -180 goes to 180 and then back to
		// -180.
		if (lon <= -180.0) {
			lon += 360.0;
		}
		if (lon >= 180) {
			lon -= 360.0;
		}
		double theta = SolarGeometry.solarZenithAngle(day, hour, lat, lon);
		// With the sun at or below the horizon, direct and diffuse are zeroed and the cloud
		// calculation is skipped.
		if (theta >= 90.0) {
			setDirect(0.0);
			setDiffuse(0.0);
			return 0.0;
		}
		double radiationDensity = computeCloudTransmission(day,theta, cl);
		return radiationDensity;
	}

	
/**
 * Method to compute the transmission coefficients, the useful radiation densities,
 * and adjust for overlapping cloud layers, the direct and diffuse radiation.
 *
 * @param day   the day of the year
 * @param theta  the zenith angle (in degrees, with 0 representing straight up)
 * @param cl  the three cloud layers
 */
	private double computeCloudTransmission(int day,double theta,CloudLayers cl) {
		double transmittanceB, reflectanceB, transmittanceA,
			reflectanceC, aBasic;
		// Per-layer arrays use index 0 for low, 1 for middle and 2 for high.
		double[] a = new double[3];
		double[] prod_ = new double[3];
		double[] transmittance123 = new double[3];
		double[] reflectance123 = new double[3];
		int[] group = new int[3];

// extraterrestrial irradiance for the given DayOfYear
		double extraterrestIrradiance =
			SolarGeometry.extraterrestrialIrradiance(day,theta);
		
// cosine of zenith angle. Convert from degrees to radians first:
		double rTheta = theta * (Math.PI/180.0);
		double ct = Math.cos(rTheta);
		double ct2 = ct*ct; // cosine squared
		double ct3 = ct2*ct; // cosine cubed

// identify cloud classes
		group[0] = cl.getCloudType(0).radiationGroup();	// low cloud
		group[1] = cl.getCloudType(1).radiationGroup(); // medium cloud layer
		group[2] = cl.getCloudType(2).radiationGroup(); // high cloud layer
		
// get cloud fraction for each level
		a[0] = cl.getCoverage(0);
		a[1] = cl.getCoverage(1);
		a[2] = cl.getCoverage(2);

// compute transmittances & reflectivities
		for (int i1=0; i1<3; ++i1) {
			aBasic = 0.0;
			transmittanceB = 0.0;
			reflectanceB = 0.0;
			transmittanceA = 0.0;
			reflectanceC = 0.0;
			int cloudGroup = group[i1] -1; 
			double clouds = a[i1];
			int n = i1;
			// A layer whose radiation group is 1 or less keeps aBasic at 0 and is treated as
			// entirely clear.
			if (cloudGroup > 0) {
				aBasic = cloudCoverCoeffs[cloudGroup][0] 
				          +cloudCoverCoeffs[cloudGroup][1]*ct+cloudCoverCoeffs[cloudGroup][2]*clouds
				          +cloudCoverCoeffs[cloudGroup][3]*ct*clouds+cloudCoverCoeffs[cloudGroup][4]*ct2
				          +cloudCoverCoeffs[cloudGroup][5]*clouds*clouds;
				aBasic *= clouds;
// clamp nearly clear and nearly overcast layers
				if (clouds < 0.05) aBasic = 0.0;
				// Coverage under .05 counts as clear and over .95 as overcast, whatever the fit
				// gives. When aBasic is 1, the clear-part terms stay 0.
				if (clouds > 0.95) aBasic = 1.0;
				if (aBasic > 0.0) {
					transmittanceB = transmittanceCoeffsB[cloudGroup][0] + 
								transmittanceCoeffsB[cloudGroup][1]*ct+transmittanceCoeffsB[cloudGroup][2]*ct2 +
								transmittanceCoeffsB[cloudGroup][3]*ct3;
					reflectanceB = reflectanceCoeffs[cloudGroup][0] + reflectanceCoeffs[cloudGroup][1]*ct+
								reflectanceCoeffs[cloudGroup][2]*ct2+reflectanceCoeffs[cloudGroup][3]*ct3;
				}
			}
// clear portion of the layer
			if (aBasic < 1) {
				transmittanceA = transmittanceCoeffsA[n][0]+transmittanceCoeffsA[n][1]*ct+
							transmittanceCoeffsA[n][2]*ct2+transmittanceCoeffsA[n][3]*ct3;
				reflectanceC = transmittanceCoeffsC[n][0]+transmittanceCoeffsC[n][1]*ct+
							transmittanceCoeffsC[n][2]*ct2+transmittanceCoeffsC[n][3]*ct3;
			}
			// Blends the cloudy and clear parts of the layer by the effective cloud fraction
			// aBasic.
			transmittance123[i1] = aBasic*transmittanceB+(1.0-aBasic)*transmittanceA;
			reflectance123[i1] = aBasic*reflectanceB+(1.0-aBasic)*reflectanceC;
			prod_[i1] = reflectance123[i1]-transmittance123[i1];
			if (prod_[i1] < 0.0) prod_[i1] = 0.0;
		}

// compute direct and global radiation density
		double albedo = getCloudCover();
//	compute multiple reflection correction
		double T1T2 = 1.0-transmittance123[0]*transmittance123[1];
		double T2T3 = 1.0-transmittance123[1]*transmittance123[2];
		double R2T3 = 1.0-transmittance123[2]*albedo;
		double multiRefl = 
			R2T3*(T1T2*T2T3-transmittance123[0]*transmittance123[2]*reflectance123[1] * reflectance123[1])
				-T1T2*transmittance123[1]*albedo*reflectance123[2] * reflectance123[2]
					-transmittance123[0]*albedo*reflectance123[1] * reflectance123[1]*reflectance123[2] * reflectance123[2];
// useful radiation density (W/m2)
		double radiationDensity = reflectance123[0]*reflectance123[1]*reflectance123[2]*extraterrestIrradiance / multiRefl;
		double radiationDensity1 = 0.0;
		double radiationDensity2 = 0.0;
		// A nonpositive density zeroes total, direct and diffuse. Otherwise direct is the product
		// of the per-layer prod_ values times the extraterrestrial irradiance, and diffuse is the
		// remainder.
		if (radiationDensity <= 0.0) {
			radiationDensity = 0.0;
			radiationDensity1 = 0.0;
			radiationDensity2 = 0.0;
		} else {
			radiationDensity1 = prod_[0]*prod_[1]*prod_[2]*extraterrestIrradiance;
			radiationDensity2 = radiationDensity - radiationDensity1;
		}
		setDirect(radiationDensity1);
		setDiffuse(radiationDensity2);
		return radiationDensity;
	}

	/*
	 * The names under which the three layer cloud method uses this model.
	 */
	private double vaporPressure;

	public void setClouds(CloudLayers c) { setCloudLayers(c); }
	public void setAirTemperature(double t) { setTemperature(t); }
	/** Keeps the vapor pressure; the emissivity is computed from temperature and humidity. */
	public void setVaporPressure(double e) { vaporPressure = e; }
	public void compute(HecTime time, int timeProcess) { updateForTime(time, timeProcess); }
	public double getLongWave() { return getRadiation(); }
	public double getShortWave() { return getTotal(); }
}
