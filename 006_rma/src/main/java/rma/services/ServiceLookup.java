/*
 * Hands out a single UnitsDisplayService, created when the class loads, so every caller shares one
 * units system and one component list.
 */
package rma.services;

import rma.services.units.UnitsDisplayService;

/**
 * Finds the program-wide services.
 */
public class ServiceLookup {

    private static final UnitsDisplayService UNITS_DISPLAY_SERVICE = new UnitsDisplayService();

    private ServiceLookup() {
    }

    public static UnitsDisplayService getUnitsDisplayService() {
        return UNITS_DISPLAY_SERVICE;
    }
}
