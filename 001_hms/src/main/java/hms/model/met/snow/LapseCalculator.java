package hms.model.met.snow;

import hec.heclib.util.HecTime;

import hms.model.basin.surface.SurfaceBase;

/**
 * The energy budget of one snowpack (a subbasin, an elevation band or a grid cell), metric: water
 * in millimetres (kg/m2), depth in metres, temperatures in degrees C, fluxes in W/m2, energy in
 * J/m2, wind in m/s, pressure in kPa, humidity in percent.
 * <p>
 * Each interval the pack's energy changes by the sum of its terms: net shortwave
 * (1 - albedo) x SW; net longwave LW - emissivity x sigma x Ts^4; sensible heat
 * rho cp C u (Ta - Ts) and latent heat 0.622 rho Ls C u (ea - es(Ts)) / P with the bulk transfer
 * coefficient C = k^2 / (ln(zu/z0) ln(zt/z0)); the heat of rain falling at the air temperature;
 * and a steady ground heat flux. The pack energy is taken relative to ice at 0 C: below zero it
 * is the cold content and sets the pack temperature, above zero it melts ice (latent heat of
 * fusion). Liquid water beyond the holding capacity leaves the pack as outflow; water left in a
 * cold pack refreezes. Snow falls at or below the rain/snow temperature with a fresh density;
 * the albedo is reset by snowfall and decays with age; the pack compacts towards a settled
 * density.
 */
public class LapseCalculator {

    static final double STEFAN_BOLTZMANN = 5.67e-8;
    static final double SNOW_EMISSIVITY = 0.99;
    static final double HEAT_OF_FUSION = 3.34e5;       // J/kg
    static final double HEAT_OF_SUBLIMATION = 2.834e6; // J/kg
    static final double ICE_HEAT = 2102.0;             // J/kg/K
    static final double WATER_HEAT = 4186.0;           // J/kg/K
    static final double AIR_HEAT = 1005.0;             // J/kg/K
    static final double AIR_GAS_CONSTANT = 287.04;     // J/kg/K
    static final double KARMAN = 0.4;
    static final double ROUGHNESS = 0.001;             // m, snow surface
    static final double GROUND_HEAT = 2.0;             // W/m2
    static final double FRESH_DENSITY = 100.0;         // kg/m3
    static final double SETTLED_DENSITY = 450.0;       // kg/m3
    static final double COMPACTION_RATE = 0.01;        // per hour
    static final double HOLDING_CAPACITY = 0.05;       // of the ice
    static final double RAIN_SNOW_TEMPERATURE = 0.0;   // C
    static final double FRESH_ALBEDO = 0.85;
    static final double OLD_ALBEDO = 0.4;
    static final double ALBEDO_DECAY = 0.01;           // per hour

    private String name;
    private SurfaceBase surface;

    // state
    private double swe;
    private double liquidWater;
    private double snowDepth;
    private double packTemperature;
    private double surfaceTemperature;
    private double packEnergy;
    private double albedo = FRESH_ALBEDO;
    private double initialDensity = FRESH_DENSITY;

    // inputs of the interval
    private double precipitation;
    private double airTemperature;
    private double dewPoint;
    private double humidity = 50.0;
    private double shortwaveIn;
    private double longwaveIn;
    private double pressure = 101.3;
    private double velocity;
    private double minimumDepth;
    private double maximumDepth = Double.MAX_VALUE;
    private double windHeight = 10.0;
    private double temperatureHeight = 2.0;
    private double humidityHeight = 2.0;

    // results of the interval
    private double shortwave;
    private double longwave;
    private double sensibleHeat;
    private double latentHeat;
    private double groundHeat;
    private double rainHeat;
    private double melt;
    private double outflow;
    private double rain;

    public LapseCalculator(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The surface the pack's outflow reaches. */
    public void setSurfaceElement(SurfaceBase surface) {
        this.surface = surface;
    }

    /** The value at the elevation of a parameter known at the reference elevation: per 1000 units. */
    public double computeLapseRate(double referenceElevation, double elevation, double lapseRate, SnowParameter parameter) {
        double value = parameter != null ? parameter.getValue() : 0.0;
        return value + lapseRate * (elevation - referenceElevation) / 1000.0;
    }

    /** Makes the derived states agree with the pack's water, depth and energy. */
    public void initialize() {
        if (swe <= 0.0) {
            swe = 0.0;
            liquidWater = 0.0;
            snowDepth = 0.0;
            packEnergy = 0.0;
        }
        initialDensity = snowDepth > 0.0 ? swe / snowDepth : FRESH_DENSITY;
        if (packEnergy < 0.0 && swe > 0.0) {
            packTemperature = packEnergy / (ICE_HEAT * swe);
        } else if (packTemperature < 0.0 && swe > 0.0) {
            packEnergy = ICE_HEAT * swe * packTemperature;
        }
        melt = 0.0;
        outflow = 0.0;
        rain = 0.0;
    }

    /** Saturation vapour pressure over ice (T at or below 0) or water, kPa (Magnus form). */
    static double saturationVaporPressure(double temperature) {
        if (temperature <= 0.0) {
            return 0.6112 * Math.exp(22.46 * temperature / (272.62 + temperature));
        }
        return 0.6112 * Math.exp(17.62 * temperature / (243.12 + temperature));
    }

    /**
     * Advances the pack over one interval ending at time.
     *
     * @param time end of the interval
     * @param hours length of the interval in hours
     * @param water precipitation reaching the pack over the interval, mm
     */
    public int storeValues(HecTime time, double hours, double water) {
        if (!(hours > 0.0)) {
            return -1;
        }
        double seconds = hours * 3600.0;
        // the water reaching the pack; the interval's precipitation when none is handed on
        double input = Math.max(water >= 0.0 ? water : precipitation, 0.0);
        double ta = airTemperature;

        // snow or rain
        double snowfall = ta <= RAIN_SNOW_TEMPERATURE ? input : 0.0;
        rain = input - snowfall;
        if (snowfall > 0.0) {
            swe += snowfall;
            snowDepth += snowfall / FRESH_DENSITY;
            packEnergy += ICE_HEAT * snowfall * Math.min(ta, 0.0);
            albedo = FRESH_ALBEDO;
        }

        if (swe <= 0.0) {
            // bare ground: no energy budget, the rain reaches the surface
            swe = 0.0;
            liquidWater = 0.0;
            snowDepth = 0.0;
            packEnergy = 0.0;
            packTemperature = 0.0;
            surfaceTemperature = Math.min(ta, 0.0);
            shortwave = longwave = sensibleHeat = latentHeat = groundHeat = rainHeat = 0.0;
            melt = 0.0;
            outflow = rain;
            return 0;
        }

        // the surface is at the air temperature but not above melting
        surfaceTemperature = Math.min(ta, 0.0);
        double ts = surfaceTemperature + 273.15;

        // radiation
        shortwave = (1.0 - albedo) * shortwaveIn;
        longwave = longwaveIn - SNOW_EMISSIVITY * STEFAN_BOLTZMANN * ts * ts * ts * ts;

        // turbulent transfer
        double airDensity = pressure * 1000.0 / (AIR_GAS_CONSTANT * (ta + 273.15));
        double zu = Math.max(windHeight, 2.0 * ROUGHNESS);
        double zt = Math.max(temperatureHeight, 2.0 * ROUGHNESS);
        double transfer = KARMAN * KARMAN / (Math.log(zu / ROUGHNESS) * Math.log(zt / ROUGHNESS));
        double wind = Math.max(velocity, 0.0);
        sensibleHeat = airDensity * AIR_HEAT * transfer * wind * (ta - surfaceTemperature);
        double ea = saturationVaporPressure(ta) * Math.max(Math.min(humidity, 100.0), 0.0) / 100.0;
        double es = saturationVaporPressure(surfaceTemperature);
        double zq = Math.max(humidityHeight, 2.0 * ROUGHNESS);
        double vapourTransfer = KARMAN * KARMAN / (Math.log(zu / ROUGHNESS) * Math.log(zq / ROUGHNESS));
        latentHeat = 0.622 * airDensity * HEAT_OF_SUBLIMATION * vapourTransfer * wind * (ea - es) / Math.max(pressure, 1.0);

        groundHeat = GROUND_HEAT;
        rainHeat = WATER_HEAT * rain * Math.max(ta, 0.0) / seconds;

        double flux = shortwave + longwave + sensibleHeat + latentHeat + groundHeat + rainHeat;
        packEnergy += flux * seconds;

        // sublimation or condensation
        double vapour = -latentHeat * seconds / HEAT_OF_SUBLIMATION;
        double ice = swe - liquidWater;
        ice = Math.max(ice - Math.min(vapour, ice), 0.0);

        // rain joins the liquid water
        liquidWater += rain;

        // melt or refreeze
        melt = 0.0;
        if (packEnergy > 0.0) {
            melt = Math.min(packEnergy / HEAT_OF_FUSION, ice);
            packEnergy -= melt * HEAT_OF_FUSION;
            ice -= melt;
            liquidWater += melt;
            if (ice <= 0.0) {
                packEnergy = 0.0;
            }
        } else if (liquidWater > 0.0) {
            double refrozen = Math.min(liquidWater, -packEnergy / HEAT_OF_FUSION);
            liquidWater -= refrozen;
            ice += refrozen;
            packEnergy += refrozen * HEAT_OF_FUSION;
        }

        // outflow beyond the holding capacity
        double holding = HOLDING_CAPACITY * ice;
        outflow = Math.max(liquidWater - holding, 0.0);
        liquidWater -= outflow;
        double oldSwe = swe;
        swe = ice + liquidWater;

        if (swe <= 1.0e-6) {
            outflow += swe;
            swe = 0.0;
            liquidWater = 0.0;
            snowDepth = 0.0;
            packEnergy = 0.0;
            packTemperature = 0.0;
            return 0;
        }

        packTemperature = packEnergy < 0.0 ? packEnergy / (ICE_HEAT * swe) : 0.0;

        // depth: melt removes depth at the pack's density, then the pack settles
        if (oldSwe > 0.0 && snowDepth > 0.0) {
            snowDepth *= Math.min(swe / (oldSwe + 1.0e-12), 1.0);
        }
        double density = swe / Math.max(snowDepth, 1.0e-6);
        if (density < SETTLED_DENSITY) {
            density += (SETTLED_DENSITY - density) * (1.0 - Math.exp(-COMPACTION_RATE * hours));
        }
        snowDepth = swe / density;
        snowDepth = Math.max(Math.min(snowDepth, maximumDepth), Math.min(minimumDepth, swe / SETTLED_DENSITY));

        // albedo ages
        albedo = OLD_ALBEDO + (albedo - OLD_ALBEDO) * Math.exp(-ALBEDO_DECAY * hours);
        return 0;
    }

    // ---------------------------------------------------------------- inputs

    public void setPrecipitation(double value) {
        precipitation = value;
    }

    public void setDewPoint(double value) {
        dewPoint = value;
        if (value > -100.0 && airTemperature > -100.0) {
            double saturated = saturationVaporPressure(airTemperature);
            if (saturated > 0.0) {
                humidity = 100.0 * saturationVaporPressure(value) / saturated;
            }
        }
    }

    public void setHumidity(double value) {
        humidity = value;
    }

    public void setShortwaveRadiation(double value) {
        shortwaveIn = value;
    }

    public void setLongwaveRadiation(double value) {
        longwaveIn = value;
    }

    public void setAtmosphericPressure(double value) {
        pressure = value;
    }

    public void setAirTemperature(double value) {
        airTemperature = value;
    }

    public void setAirTemperatureState(double value) {
        setAirTemperature(value);
    }

    public void setVelocity(double value) {
        velocity = value;
    }

    public void setMinimumDepth(double value) {
        minimumDepth = value;
    }

    public void setMaximumDepth(double value) {
        maximumDepth = value > 0.0 ? value : Double.MAX_VALUE;
    }

    public void setWindHeight(double value) {
        windHeight = value;
    }

    public void setTemperatureHeight(double value) {
        temperatureHeight = value;
    }

    public void setHumidityHeight(double value) {
        humidityHeight = value;
    }

    // ---------------------------------------------------------------- states

    public double getSwe() {
        return swe;
    }

    public void setSwe(double value) {
        swe = Math.max(value, 0.0);
    }

    public void setSweState(double value) {
        setSwe(value);
    }

    public double getLiquidWater() {
        return liquidWater;
    }

    public void setLiquidWater(double value) {
        liquidWater = Math.max(value, 0.0);
    }

    public void setLiquidWaterState(double value) {
        setLiquidWater(value);
    }

    /** The liquid water the pack holds. */
    public double getPackLiquidWater() {
        return liquidWater;
    }

    public double getSnowDepth() {
        return snowDepth;
    }

    public void setSnowDepth(double value) {
        snowDepth = Math.max(value, 0.0);
    }

    public void setSnowDepthState(double value) {
        setSnowDepth(value);
    }

    public double getPackTemperature() {
        return packTemperature;
    }

    public void setPackTemperature(double value) {
        packTemperature = Math.min(value, 0.0);
    }

    public double getSurfaceTemperature() {
        return surfaceTemperature;
    }

    public void setSurfaceTemperature(double value) {
        surfaceTemperature = value;
    }

    public void setSurfaceTemperatureState(double value) {
        setSurfaceTemperature(value);
    }

    public double getPackEnergy() {
        return packEnergy;
    }

    public void setPackEnergy(double value) {
        packEnergy = value;
    }

    public void setPackEnergyState(double value) {
        setPackEnergy(value);
    }

    public double getAlbedo() {
        return albedo;
    }

    public void setAlbedo(double value) {
        albedo = Math.max(0.0, Math.min(1.0, value));
    }

    public void setAlbedoState(double value) {
        setAlbedo(value);
    }

    public void setOutflowState(double value) {
        outflow = value;
    }

    // ---------------------------------------------------------------- results

    public double getAirTemperature() {
        return airTemperature;
    }

    public double getVelocity() {
        return velocity;
    }

    /** The relative humidity of the air, percent. */
    public double getRatio() {
        return humidity;
    }

    public double getDensity() {
        return snowDepth > 0.0 ? swe / snowDepth : 0.0;
    }

    public double getInitialDensity() {
        return initialDensity;
    }

    /** Liquid water by volume of the pack. */
    public double getLiquidContent() {
        return snowDepth > 0.0 ? liquidWater / 1000.0 / snowDepth : 0.0;
    }

    /** The thermal quality: the part of the pack's water that is ice. */
    public double getQuality() {
        return swe > 0.0 ? (swe - liquidWater) / swe : 1.0;
    }

    public double getShortwave() {
        return shortwave;
    }

    public double getLongwave() {
        return longwave;
    }

    /** Net radiation: shortwave and longwave. */
    public double getRadiation() {
        return shortwave + longwave;
    }

    public double getSensibleHeat() {
        return sensibleHeat;
    }

    public double getLatentHeat() {
        return latentHeat;
    }

    public double getGroundHeat() {
        return groundHeat;
    }

    public double getMelt() {
        return melt;
    }

    /** Water leaving the pack (or rain on bare ground) over the last interval, mm. */
    public double getOutflow() {
        return outflow;
    }

    public double getRain() {
        return rain;
    }
}
