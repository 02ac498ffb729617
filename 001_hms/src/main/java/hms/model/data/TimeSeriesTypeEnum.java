/*
 * Gives each kind of time-series result a display label and sorts the kinds into four groups:
 * common, snow, sediment and water quality. Each constant looks up its label once, through
 * ResourceLoader.getString with a fixed key, while the enum initialises, and keeps it for
 * defaultDisplayString. Each of the four static getters builds its group list on its first call
 * and then returns that same cached list on every later call. Every constant except UNKNOWN
 * appears in exactly one of the four groups. The order within a group is the order of its add
 * calls, not the order the constants are declared in.
 */
package hms.model.data;

import hms.ResourceLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Constants are declared roughly by topic, but only the getters below decide group membership;
 * SEDIMENT_CONCENTRATION and SEDIMENT_LOAD, for example, sit among the flow constants yet are
 * returned only by getSedimentTypes.
 */
public enum TimeSeriesTypeEnum {
    /**
     * Every constant's argument is evaluated while the enum class initialises, so ResourceLoader
     * has to be usable by the time any constant is first touched; an exception thrown here would
     * stop the whole enum from initialising.
     */
    AIR_TEMPERATURE(ResourceLoader.getString("PE3_D_AirTemperature")),
    ALBEDO(ResourceLoader.getString("PE3_D_Albedo")),
    AUXILIARY_FLOW(ResourceLoader.getString("PE3_D_AuxiliaryFlow")),
    BASEFLOW(ResourceLoader.getString("PE3_D_Baseflow")),
    CHANNEL_LOSS(ResourceLoader.getString("PE3_D_ChannelLoss")),
    COLD_CONTENT(ResourceLoader.getString("PE3_D_ColdContent")),
    COLD_CONTENT_ATI(ResourceLoader.getString("PE3_D_ColdContentATI")),
    COMBINED_INFLOW(ResourceLoader.getString("PE3_D_CombinedInflow")),
    CUMULATIVE_PRECIP(ResourceLoader.getString("PE3_D_CumulativePrecip")),
    CUMULATIVE_LOSS(ResourceLoader.getString("PE3_D_CumulativeLoss")),
    CUMULATIVE_EXCESS(ResourceLoader.getString("PE3_D_CumulativeExcess")),
    CUMULATIVE_LWASS(ResourceLoader.getString("PE3_D_CumulativeLWASS")),
    DIRECT_RUNOFF(ResourceLoader.getString("PE3_D_DirectRunoff")),
    DIVERTED_FLOW(ResourceLoader.getString("PE3_D_DivertedFlow")),
    INCREMENTAL_PRECIP(ResourceLoader.getString("PE3_D_IncrementalPrecip")),
    LOCAL_FLOW(ResourceLoader.getString("PE3_D_LocalFlow")),
    LWASS(ResourceLoader.getString("PE3_D_LWASS")),
    MELT_RATE_ATI(ResourceLoader.getString("PE3_D_MeltRateATI")),
    OBSERVED_FLOW(ResourceLoader.getString("PE3_D_ObservedFlow")),
    OBSERVED_RESERVOIR_ELEVATION(ResourceLoader.getString("PE3_D_ObservedReservoirElevation")),
    OBSERVED_STAGE(ResourceLoader.getString("PE3_D_ObservedStage")),
    OUTFLOW(ResourceLoader.getString("PE3_D_Outflow")),
    POTENTIAL_ET(ResourceLoader.getString("PE3_D_PotentialEt")),
    PRECIP_EXCESS(ResourceLoader.getString("PE3_D_PrecipExcess")),
    PRECIP_LOSS(ResourceLoader.getString("PE3_D_PrecipLoss")),
    RESERVOIR_AREA(ResourceLoader.getString("PE3_D_ReservoirArea")), // Reservoir
    RESERVOIR_ELEVATION(ResourceLoader.getString("PE3_D_ReservoirElevation")),
    RESIDUAL_RESERVOIR_ELEVATION(ResourceLoader.getString("PE3_D_ResidualReservoirElevation")),
    RESIDUAL_FLOW(ResourceLoader.getString("PE3_D_ResidualFlow")),
    RESIDUAL_STAGE(ResourceLoader.getString("PE3_D_ResidualStage")),
    /**
     * A resource key does not always mirror its constant name (this one drops "Soil",
     * SIMULATED_FLOW uses FlowSim), so renaming a constant leaves its label alone and changing a
     * key changes only the label.
     */
    SOIL_SATURATION_FRACTION(ResourceLoader.getString("PE3_D_SaturationFraction")),
    SEDIMENT_CONCENTRATION(ResourceLoader.getString("PE3_D_SedimentConcentration")),
    SEDIMENT_LOAD(ResourceLoader.getString("PE3_D_SedimentLoad")),
    SIMULATED_FLOW(ResourceLoader.getString("PE3_D_FlowSim")),
    SIMULATED_LOCAL_FLOW(ResourceLoader.getString("PE3_D_FlowLocalSim")),
    SNOW_ALBEDO(ResourceLoader.getString("PE3_D_SnowAlbedo")), // Snow
    SNOW_EFFECTIVE_ALBEDO(ResourceLoader.getString("PE3_D_SnowEffectiveAlbedo")),
    SNOW_DENSITY(ResourceLoader.getString("PE3_D_SnowDensity")),
    SNOW_DEPTH(ResourceLoader.getString("PE3_D_SnowDepth")),
    SNOW_EMITTED_LONG_WAVE(ResourceLoader.getString("PE3_D_SnowEmittedLongWaveRadiation")),
    SNOW_LATENT_HEAT_FLUX(ResourceLoader.getString("PE3_D_SnowLatentHeatFlux")),
    SNOW_LIQUID_FRACTION(ResourceLoader.getString("PE3_D_LiquidFraction")),
    SNOW_LIQUID_WATER(ResourceLoader.getString("PE3_D_LiquidWater")),
    SNOW_MELT_HEAT_FLUX(ResourceLoader.getString("PE3_D_SnowMeltHeatFlux")),
    SNOW_MELT_RATE(ResourceLoader.getString("PE3_D_SnowMeltRate")),
    SNOW_NET_SHORT_WAVE(ResourceLoader.getString("PE3_D_SnowNetShortWaveRadiation")),
    SNOW_PACK_CONDENSATION(ResourceLoader.getString("PE3_D_SnowPackCondensation")),
    SNOW_PACK_ENERGY(ResourceLoader.getString("PE3_D_SnowPackEnergy")),
    SNOW_PACK_POROSITY(ResourceLoader.getString("PE3_D_SnowPackPorosity")),
    SNOW_PACK_TEMPERATURE(ResourceLoader.getString("PE3_D_SnowPackTemperature")),
    SNOW_PACK_SATURATION_FRACTION(ResourceLoader.getString("PE3_D_SnowSaturation")),
    SNOW_SENSIBLE_HEAT_FLUX(ResourceLoader.getString("PE3_D_SnowSensibleHeatFlux")),
    SNOW_SURFACE_TEMPERATURE(ResourceLoader.getString("PE3_D_SnowSurfaceTemperature")),
    /**
     * SWE, OBSERVED_SWE and RESIDUAL_SWE are declared inside the snow block but belong to the
     * common group, not to getSnowTypes.
     */
    SWE(ResourceLoader.getString("PE3_D_SWE")),
    OBSERVED_SWE(ResourceLoader.getString("PE3_D_ObservedSwe")),
    RESIDUAL_SWE(ResourceLoader.getString("PE3_D_ResidualSwe")),
    STAGE(ResourceLoader.getString("PE3_D_Stage")),
    STAGE_SIM(ResourceLoader.getString("PE3_D_StageSim")),
    STORAGE(ResourceLoader.getString("PE3_D_Storage")),
    TAILWATER_STAGE(ResourceLoader.getString("PE3_D_TailwaterStage")),
    AUX_TAILWATER_STAGE(ResourceLoader.getString("PE3_D_AuxTailwaterStage")),
    CHANNEL_STAGE(ResourceLoader.getString("PE3_D_ChannelStage")),
    TEMPERATURE(ResourceLoader.getString("PE3_D_Temperature")),
    /**
     * From here down to MOISTURE_DEFICIT, every storage and flux constant is returned by
     * getCommonTypes, in this same order.
     */
    CANOPY_STORAGE(ResourceLoader.getString("PE3_D_CanopyStorage")), // Canopy
    SURFACE_STORAGE(ResourceLoader.getString("PE3_D_SurfaceStorage")),
    SOIL_STORAGE(ResourceLoader.getString("PE3_D_SoilStorage")),
    GW1_STORAGE(ResourceLoader.getString("PE3_D_GW1Storage")),
    GW2_STORAGE(ResourceLoader.getString("PE3_D_GW2Storage")),
    CANOPY_EXCESS(ResourceLoader.getString("PE3_D_CanopyOverflow")),
    CANOPY_ET(ResourceLoader.getString("PE3_D_CanopyET")),
    SURFACE_ET(ResourceLoader.getString("PE3_D_SurfaceET")),
    SOIL_ET(ResourceLoader.getString("PE3_D_SoilET")),
    INFILTRATION(ResourceLoader.getString("PE3_D_SoilInfil")),
    SOIL_PERCOLATION(ResourceLoader.getString("PE3_D_SoilPerc")),
    GW1_PERCOLATION(ResourceLoader.getString("PE3_D_GW1Perc")),
    GW2_PERCOLATION(ResourceLoader.getString("PE3_D_GW2Perc")),
    GW1_RELEASE(ResourceLoader.getString("PE3_D_GW1Release")),
    GW2_RELEASE(ResourceLoader.getString("PE3_D_GW2Release")),
    DEFICIT_RECOVERY(ResourceLoader.getString("PE3_D_RecoveredDeficit")),
    MOISTURE_DEFICIT(ResourceLoader.getString("PE3_D_MoistureDeficit")),
    /**
     * All eleven constants in this block go to getSedimentTypes, after the two sediment constants
     * declared further up.
     */
    BOTTOM_SEDIMENT(ResourceLoader.getString("PE3_D_BottomSediment")), // Sediment
    COMBINED_SEDIMENT(ResourceLoader.getString("PE3_D_CombinedSediment")),
    DIVERTED_SEDIMENT(ResourceLoader.getString("PE3_D_DivertedSediment")),
    RETAINED_SEDIMENT(ResourceLoader.getString("PE3_D_RetainedSediment")),
    AUXILIARY_SEDIMENT(ResourceLoader.getString("PE3_D_AuxiliarySediment")),
    ACTIVE_BED_SEDIMENT(ResourceLoader.getString("PE3_D_ActiveBedSediment")),
    INACTIVE_BED_SEDIMENT(ResourceLoader.getString("PE3_D_InactiveBedSediment")),
    TOTAL_BED_SEDIMENT(ResourceLoader.getString("PE3_D_TotalBedSediment")),
    SUSPENDED_SEDIMENT(ResourceLoader.getString("PE3_D_SuspendedSediment")),
    OBSERVED_SEDIMENT(ResourceLoader.getString("PE3_D_ObservedSediment")),
    RESIDUAL_SEDIMENT(ResourceLoader.getString("PE3_D_ResidualSediment")),
    /**
     * The water quality constants come in five blocks of nine: plain, combined, diverted,
     * auxiliary and pool, each block listing the same nine substances in the same order, and
     * getWaterQualityTypes repeats that layout.
     */
    WQ_NO2(ResourceLoader.getString("PE3_D_NitriteConcentration")),  // Water Quality Concentrations
    WQ_NO3(ResourceLoader.getString("PE3_D_NitrateConcentration")),
    WQ_NH4(ResourceLoader.getString("PE3_D_AmmoniumConcentration")),
    WQ_ORGANIC_NITROGEN(ResourceLoader.getString("PE3_D_OrganicNitrogenConcentration")),
    WQ_ORGANIC_PHOSPHORUS(ResourceLoader.getString("PE3_D_OrganicPhosphorusConcentration")),
    WQ_INORGANIC_PHOSPHORUS(ResourceLoader.getString("PE3_D_InorganicPhosphorusConcentration")),
    WQ_CHLOROPHYLL_A(ResourceLoader.getString("PE3_D_ChlorophyllAConcentration")),
    WQ_CBOD(ResourceLoader.getString("PE3_D_CBODConcentration")),
    WQ_DISSOLVED_OXYGEN(ResourceLoader.getString("PE3_D_DissolvedOxygenConcentration")),
    WQ_COMBINED_NO2(ResourceLoader.getString("PE3_D_CombinedNitriteConcentration")),
    WQ_COMBINED_NO3(ResourceLoader.getString("PE3_D_CombinedNitrateConcentration")),
    WQ_COMBINED_NH4(ResourceLoader.getString("PE3_D_CombinedAmmoniumConcentration")),
    WQ_COMBINED_ORGANIC_NITROGEN(ResourceLoader.getString("PE3_D_CombinedOrganicNitrogenConcentration")),
    WQ_COMBINED_ORGANIC_PHOSPHORUS(ResourceLoader.getString("PE3_D_CombinedOrganicPhosphorusConcentration")),
    WQ_COMBINED_INORGANIC_PHOSPHORUS(ResourceLoader.getString("PE3_D_CombinedInorganicPhosphorusConcentration")),
    WQ_COMBINED_CHLOROPHYLL_A(ResourceLoader.getString("PE3_D_CombinedChlorophyllAConcentration")),
    WQ_COMBINED_CBOD(ResourceLoader.getString("PE3_D_CombinedCBODConcentration")),
    WQ_COMBINED_DISSOLVED_OXYGEN(ResourceLoader.getString("PE3_D_CombinedDissolvedOxygenConcentration")),
    WQ_DIVERTED_NO2(ResourceLoader.getString("PE3_D_DivertedNitriteConcentration")),
    WQ_DIVERTED_NO3(ResourceLoader.getString("PE3_D_DivertedNitrateConcentration")),
    WQ_DIVERTED_NH4(ResourceLoader.getString("PE3_D_DivertedAmmoniumConcentration")),
    WQ_DIVERTED_ORGANIC_NITROGEN(ResourceLoader.getString("PE3_D_DivertedOrganicNitrogenConcentration")),
    WQ_DIVERTED_ORGANIC_PHOSPHORUS(ResourceLoader.getString("PE3_D_DivertedOrganicPhosphorusConcentration")),
    WQ_DIVERTED_INORGANIC_PHOSPHORUS(ResourceLoader.getString("PE3_D_DivertedInorganicPhosphorusConcentration")),
    WQ_DIVERTED_CHLOROPHYLL_A(ResourceLoader.getString("PE3_D_DivertedChlorophyllAConcentration")),
    WQ_DIVERTED_CBOD(ResourceLoader.getString("PE3_D_DivertedCBODConcentration")),
    WQ_DIVERTED_DISSOLVED_OXYGEN(ResourceLoader.getString("PE3_D_DivertedDissolvedOxygenConcentration")),
    WQ_AUXILIARY_NO2(ResourceLoader.getString("PE3_D_AuxiliaryNitriteConcentration")),
    WQ_AUXILIARY_NO3(ResourceLoader.getString("PE3_D_AuxiliaryNitrateConcentration")),
    WQ_AUXILIARY_NH4(ResourceLoader.getString("PE3_D_AuxiliaryAmmoniumConcentration")),
    WQ_AUXILIARY_ORGANIC_NITROGEN(ResourceLoader.getString("PE3_D_AuxiliaryOrganicNitrogenConcentration")),
    WQ_AUXILIARY_ORGANIC_PHOSPHORUS(ResourceLoader.getString("PE3_D_AuxiliaryOrganicPhosphorusConcentration")),
    WQ_AUXILIARY_INORGANIC_PHOSPHORUS(ResourceLoader.getString("PE3_D_AuxiliaryInorganicPhosphorusConcentration")),
    WQ_AUXILIARY_CHLOROPHYLL_A(ResourceLoader.getString("PE3_D_AuxiliaryChlorophyllAConcentration")),
    WQ_AUXILIARY_CBOD(ResourceLoader.getString("PE3_D_AuxiliaryCBODConcentration")),
    WQ_AUXILIARY_DISSOLVED_OXYGEN(ResourceLoader.getString("PE3_D_AuxiliaryDissolvedOxygenConcentration")),
    WQ_POOL_NO2(ResourceLoader.getString("PE3_D_PoolNitriteConcentration")),
    WQ_POOL_NO3(ResourceLoader.getString("PE3_D_PoolNitrateConcentration")),
    WQ_POOL_NH4(ResourceLoader.getString("PE3_D_PoolAmmoniumConcentration")),
    WQ_POOL_ORGANIC_NITROGEN(ResourceLoader.getString("PE3_D_PoolOrganicNitrogenConcentration")),
    WQ_POOL_ORGANIC_PHOSPHORUS(ResourceLoader.getString("PE3_D_PoolOrganicPhosphorusConcentration")),
    WQ_POOL_INORGANIC_PHOSPHORUS(ResourceLoader.getString("PE3_D_PoolInorganicPhosphorusConcentration")),
    WQ_POOL_CHLOROPHYLL_A(ResourceLoader.getString("PE3_D_PoolChlorophyllAConcentration")),
    WQ_POOL_CBOD(ResourceLoader.getString("PE3_D_PoolCBODConcentration")),
    WQ_POOL_DISSOLVED_OXYGEN(ResourceLoader.getString("PE3_D_PoolDissolvedOxygenConcentration")),
    /**
     * These four are declared after the water quality blocks but are split: FLOW_VELOCITY goes to
     * the common group and the three radiation types go to the snow group.
     */
    FLOW_VELOCITY(ResourceLoader.getString("PE3_D_FlowVelocity")),
    NET_RADIATION(ResourceLoader.getString("PE3_D_NetRadiation")),
    LONG_WAVE_RADIATION(ResourceLoader.getString("PE3_D_LongWaveRadiation")),
    SHORT_WAVE_RADIATION(ResourceLoader.getString("PE3_D_ShortWaveRadiation")),
    RESERVOIR_EVAPORATION(ResourceLoader.getString("PE3_D_Evaporation")),
    /**
     * UNKNOWN gets an empty label and none of the group getters adds it, so iterating the four
     * groups never yields it; it is reachable only directly, through values() or by name.
     */
    UNKNOWN("");

    /**
     * Raw List caches of TimeSeriesTypeEnum values; each stays null until its getter first runs
     * and is never reset, so a group is built at most once per successful first call.
     */
    private static List commonTypes;
    private static List snowTypes;
    private static List sedimentTypes;
    private static List waterQualityTypes;
    /**
     * Label captured in the constructor from the resource lookup; nothing reassigns it afterwards.
     */
    private String displayString;
    /**
     * Runs once per constant, in declaration order, during class initialisation, so every label is
     * fixed before any getter or caller can read it.
     */
    TimeSeriesTypeEnum(String s) {
        displayString = s;
    }
    /**
     * Returns the stored label without a new resource lookup.
     */
    public String defaultDisplayString() {
        return displayString;
    }
    /**
     * Returns the common hydrologic types. The null check means the list is filled only on the
     * first call; later calls skip the adds and return the same ArrayList object.
     */
    public static List getCommonTypes() {
        if (commonTypes == null) {
            // The argument is only the starting capacity of the backing array; the list grows if
            // more adds run, so a mismatch costs a reallocation, not entries. Here it equals the
            // 62 adds that follow.
            commonTypes = new ArrayList(62);
            // These adds follow declaration order, leaving out the constants that belong to the
            // snow, sediment and water quality groups, so callers iterate the common types in
            // declaration order.
            commonTypes.add(AIR_TEMPERATURE);
            commonTypes.add(ALBEDO); //note if you add something here make sure the size is correct above
            commonTypes.add(AUXILIARY_FLOW);
            commonTypes.add(BASEFLOW);
            commonTypes.add(CHANNEL_LOSS);
            commonTypes.add(COLD_CONTENT);
            commonTypes.add(COLD_CONTENT_ATI);
            commonTypes.add(COMBINED_INFLOW);
            commonTypes.add(CUMULATIVE_PRECIP);
            commonTypes.add(CUMULATIVE_LOSS);
            commonTypes.add(CUMULATIVE_EXCESS);
            commonTypes.add(CUMULATIVE_LWASS);
            commonTypes.add(DIRECT_RUNOFF);
            commonTypes.add(DIVERTED_FLOW);
            commonTypes.add(INCREMENTAL_PRECIP);
            commonTypes.add(LOCAL_FLOW);
            commonTypes.add(LWASS);
            commonTypes.add(MELT_RATE_ATI);
            commonTypes.add(OBSERVED_FLOW);
            commonTypes.add(OBSERVED_RESERVOIR_ELEVATION);
            commonTypes.add(OBSERVED_STAGE);
            commonTypes.add(OUTFLOW);
            commonTypes.add(POTENTIAL_ET);
            commonTypes.add(PRECIP_EXCESS);
            commonTypes.add(PRECIP_LOSS);
            commonTypes.add(RESERVOIR_AREA);
            commonTypes.add(RESERVOIR_ELEVATION);
            commonTypes.add(RESIDUAL_RESERVOIR_ELEVATION);
            commonTypes.add(RESIDUAL_FLOW);
            commonTypes.add(RESIDUAL_STAGE);
            commonTypes.add(SOIL_SATURATION_FRACTION);
            commonTypes.add(SIMULATED_FLOW);
            commonTypes.add(SIMULATED_LOCAL_FLOW);
            // Declared among the snow constants but listed here; getSnowTypes does not include any
            // of the three SWE types.
            commonTypes.add(SWE);
            commonTypes.add(OBSERVED_SWE);
            commonTypes.add(RESIDUAL_SWE);
            commonTypes.add(STAGE);
            commonTypes.add(STAGE_SIM);
            commonTypes.add(STORAGE);
            commonTypes.add(TAILWATER_STAGE);
            commonTypes.add(AUX_TAILWATER_STAGE);
            commonTypes.add(CHANNEL_STAGE);
            commonTypes.add(TEMPERATURE);
            commonTypes.add(CANOPY_STORAGE);
            commonTypes.add(SURFACE_STORAGE);
            commonTypes.add(SOIL_STORAGE);
            commonTypes.add(GW1_STORAGE);
            commonTypes.add(GW2_STORAGE);
            commonTypes.add(CANOPY_EXCESS);
            commonTypes.add(CANOPY_ET);
            commonTypes.add(SURFACE_ET);
            commonTypes.add(SOIL_ET);
            commonTypes.add(INFILTRATION);
            commonTypes.add(SOIL_PERCOLATION);
            commonTypes.add(GW1_PERCOLATION);
            commonTypes.add(GW2_PERCOLATION);
            commonTypes.add(GW1_RELEASE);
            commonTypes.add(GW2_RELEASE);
            commonTypes.add(DEFICIT_RECOVERY);
            commonTypes.add(MOISTURE_DEFICIT);
            // FLOW_VELOCITY and RESERVOIR_EVAPORATION are declared after the water quality
            // constants, so they come last in this list.
            commonTypes.add(FLOW_VELOCITY);
            commonTypes.add(RESERVOIR_EVAPORATION);
        }
        // Callers get the cached list itself, not a copy, so an add or remove by one caller
        // changes what every later caller of getCommonTypes sees.
        return commonTypes;
    }
    /**
     * Returns the snow model outputs followed by the three radiation types, using the same lazy,
     * cached pattern as getCommonTypes; the 21 adds match the starting capacity.
     */
    public static List getSnowTypes() {
        if (snowTypes == null) {
            snowTypes = new ArrayList(21);
            snowTypes.add(SNOW_ALBEDO);
            snowTypes.add(SNOW_EFFECTIVE_ALBEDO);
            snowTypes.add(SNOW_DENSITY);
            snowTypes.add(SNOW_DEPTH);
            snowTypes.add(SNOW_EMITTED_LONG_WAVE);
            snowTypes.add(SNOW_LATENT_HEAT_FLUX);
            snowTypes.add(SNOW_LIQUID_FRACTION);
            snowTypes.add(SNOW_LIQUID_WATER);
            snowTypes.add(SNOW_MELT_HEAT_FLUX);
            snowTypes.add(SNOW_MELT_RATE);
            snowTypes.add(SNOW_NET_SHORT_WAVE);
            snowTypes.add(SNOW_PACK_CONDENSATION);
            snowTypes.add(SNOW_PACK_ENERGY);
            snowTypes.add(SNOW_PACK_POROSITY);
            snowTypes.add(SNOW_PACK_TEMPERATURE);
            snowTypes.add(SNOW_PACK_SATURATION_FRACTION);
            snowTypes.add(SNOW_SENSIBLE_HEAT_FLUX);
            snowTypes.add(SNOW_SURFACE_TEMPERATURE);
            // The three radiation types have no SNOW_ prefix but are grouped here, and in no other
            // list.
            snowTypes.add(NET_RADIATION);
            snowTypes.add(LONG_WAVE_RADIATION);
            snowTypes.add(SHORT_WAVE_RADIATION);
        }
        return snowTypes;
    }
    /**
     * Returns the sediment types, built on the first call and cached like the other groups; the 13
     * adds match the starting capacity.
     */
    public static List getSedimentTypes() {
        if (sedimentTypes == null) {
            sedimentTypes = new ArrayList(13);
            //note if you add something here make sure the size is correct above
            sedimentTypes.add(SEDIMENT_CONCENTRATION);
            sedimentTypes.add(SEDIMENT_LOAD);
            sedimentTypes.add(BOTTOM_SEDIMENT);
            sedimentTypes.add(COMBINED_SEDIMENT);
            sedimentTypes.add(DIVERTED_SEDIMENT);
            sedimentTypes.add(RETAINED_SEDIMENT);
            sedimentTypes.add(AUXILIARY_SEDIMENT);
            sedimentTypes.add(ACTIVE_BED_SEDIMENT);
            sedimentTypes.add(INACTIVE_BED_SEDIMENT);
            sedimentTypes.add(TOTAL_BED_SEDIMENT);
            sedimentTypes.add(SUSPENDED_SEDIMENT);
            sedimentTypes.add(OBSERVED_SEDIMENT);
            sedimentTypes.add(RESIDUAL_SEDIMENT);
        }
        return sedimentTypes;

    }
    /**
     * Returns the water quality concentration types, built on the first call and then cached; the
     * adds run in the same five blocks of nine as the declarations, so position in the list tells
     * the block.
     */
    public static List getWaterQualityTypes() {
        if (waterQualityTypes == null) {
            // As in the other getters, this number only presizes the backing array; the list still
            // grows to hold every add below.
            waterQualityTypes = new ArrayList(40);
            //note if you add something here make sure the size is correct above
            waterQualityTypes.add(WQ_NO2);
            waterQualityTypes.add(WQ_NO3);
            waterQualityTypes.add(WQ_NH4);
            waterQualityTypes.add(WQ_ORGANIC_NITROGEN);
            waterQualityTypes.add(WQ_ORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_INORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_CHLOROPHYLL_A);
            waterQualityTypes.add(WQ_CBOD);
            waterQualityTypes.add(WQ_DISSOLVED_OXYGEN);
            waterQualityTypes.add(WQ_COMBINED_NO2);
            waterQualityTypes.add(WQ_COMBINED_NO3);
            waterQualityTypes.add(WQ_COMBINED_NH4);
            waterQualityTypes.add(WQ_COMBINED_ORGANIC_NITROGEN);
            waterQualityTypes.add(WQ_COMBINED_ORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_COMBINED_INORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_COMBINED_CHLOROPHYLL_A);
            waterQualityTypes.add(WQ_COMBINED_CBOD);
            waterQualityTypes.add(WQ_COMBINED_DISSOLVED_OXYGEN);
            waterQualityTypes.add(WQ_DIVERTED_NO2);
            waterQualityTypes.add(WQ_DIVERTED_NO3);
            waterQualityTypes.add(WQ_DIVERTED_NH4);
            waterQualityTypes.add(WQ_DIVERTED_ORGANIC_NITROGEN);
            waterQualityTypes.add(WQ_DIVERTED_ORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_DIVERTED_INORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_DIVERTED_CHLOROPHYLL_A);
            waterQualityTypes.add(WQ_DIVERTED_CBOD);
            waterQualityTypes.add(WQ_DIVERTED_DISSOLVED_OXYGEN);
            waterQualityTypes.add(WQ_AUXILIARY_NO2);
            waterQualityTypes.add(WQ_AUXILIARY_NO3);
            waterQualityTypes.add(WQ_AUXILIARY_NH4);
            waterQualityTypes.add(WQ_AUXILIARY_ORGANIC_NITROGEN);
            waterQualityTypes.add(WQ_AUXILIARY_ORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_AUXILIARY_INORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_AUXILIARY_CHLOROPHYLL_A);
            waterQualityTypes.add(WQ_AUXILIARY_CBOD);
            waterQualityTypes.add(WQ_AUXILIARY_DISSOLVED_OXYGEN);
            waterQualityTypes.add(WQ_POOL_NO2);
            waterQualityTypes.add(WQ_POOL_NO3);
            waterQualityTypes.add(WQ_POOL_NH4);
            waterQualityTypes.add(WQ_POOL_ORGANIC_NITROGEN);
            waterQualityTypes.add(WQ_POOL_ORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_POOL_INORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_POOL_CHLOROPHYLL_A);
            waterQualityTypes.add(WQ_POOL_CBOD);
            waterQualityTypes.add(WQ_POOL_DISSOLVED_OXYGEN);






        }
        // After the first call this list holds all 45 water quality types, and every later call
        // returns this same object without running the adds again.
        return waterQualityTypes;

    }
}
