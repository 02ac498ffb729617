package libCulvert;

/**
 * Culvert discharge for given headwater and tailwater elevations, by the inlet and outlet control
 * equations of the FHWA culvert design method (HDS-5), in feet and cubic feet per second.
 * Inlet control, with Q' = Q / (A D^0.5): unsubmerged form 1 HW/D = Hc/D + K Q'^M - 0.5 S, form 2
 * HW/D = K Q'^M (up to Q' = 3.5), submerged HW/D = c Q'^2 + Y - 0.5 S (from Q' = 4.0), linear
 * between. Outlet control: HW = outlet invert + max(TW depth, (dc + D) / 2)
 * + (1 + ke + kx + 29 n^2 L / R^1.33) V^2 / 2g with the barrel flowing full. The barrel passes
 * the flow whose controlling headwater equals the given one; the culvert passes that flow times
 * the number of barrels.
 */
public final class HmsCulvert {

    private static final double GRAVITY = 32.174;

    /**
     * Inlet coefficients by chart and scale: chart, scale, form, K, M, c, Y.
     */
    private static final double[][] INLET = {
        {1, 1, 1, 0.0098, 2.0, 0.0398, 0.67},
        {1, 2, 1, 0.0018, 2.0, 0.0292, 0.74},
        {1, 3, 1, 0.0045, 2.0, 0.0317, 0.69},
        {2, 1, 1, 0.0078, 2.0, 0.0379, 0.69},
        {2, 2, 1, 0.0210, 1.33, 0.0463, 0.75},
        {2, 3, 1, 0.0340, 1.50, 0.0553, 0.54},
        {8, 1, 1, 0.026, 1.0, 0.0347, 0.81},
        {8, 2, 1, 0.061, 0.75, 0.0400, 0.80},
        {8, 3, 1, 0.061, 0.75, 0.0423, 0.82},
        {9, 1, 2, 0.510, 0.667, 0.0309, 0.80},
        {9, 2, 2, 0.486, 0.667, 0.0249, 0.83},
    };

    private HmsCulvert() {
    }

    /**
     * Computes the culvert discharge.
     *
     * @param input         The culvert data.
     * @param properties    Extra section properties of the caller; the section is taken from the
     *                      input data.
     * @param headwater     Headwater elevation in the caller's units.
     * @param headwaterFeet Headwater elevation (ft).
     * @param tailwater     Tailwater elevation in the caller's units.
     * @param tailwaterFeet Tailwater elevation (ft).
     * @param discharge     Receives the discharge (cfs) in its first element.
     */
    public static void a(CulvertInputData input, Object properties, double headwater,
                         double headwaterFeet, double tailwater, double tailwaterFeet,
                         double[] discharge) {
        discharge[0] = 0.0;
        Barrel barrel = new Barrel(input);
        if (barrel.rise <= 0.0 || barrel.span <= 0.0 || headwaterFeet <= barrel.inlet) {
            return;
        }
        // The required headwater rises with the flow: bracket the flow, then bisect.
        double high = 1.0;
        int guard = 0;
        while (requiredHeadwater(input, barrel, high, tailwaterFeet) < headwaterFeet && guard++ < 60) {
            high *= 2.0;
        }
        double low = 0.0;
        int iterations = Math.max(input.maxIterations, 1) * 4;
        for (int i = 0; i < iterations; i++) {
            double mid = 0.5 * (low + high);
            double hw = requiredHeadwater(input, barrel, mid, tailwaterFeet);
            if (Math.abs(hw - headwaterFeet) <= input.tolerance) {
                low = mid;
                high = mid;
                break;
            }
            if (hw < headwaterFeet) {
                low = mid;
            } else {
                high = mid;
            }
        }
        discharge[0] = 0.5 * (low + high) * Math.max(input.barrels, 1);
    }

    /**
     * Headwater elevation (ft) that one barrel needs to pass the flow, by the solution control.
     */
    static double requiredHeadwater(CulvertInputData input, Barrel barrel, double flow, double tailwater) {
        if (input.solution == CulvertInputData.INLET_CONTROL) {
            return inletHeadwater(input, barrel, flow);
        }
        if (input.solution == CulvertInputData.OUTLET_CONTROL) {
            return outletHeadwater(input, barrel, flow, tailwater);
        }
        return Math.max(inletHeadwater(input, barrel, flow), outletHeadwater(input, barrel, flow, tailwater));
    }

    static double inletHeadwater(CulvertInputData input, Barrel barrel, double flow) {
        double[] coef = coefficients(input.chart, input.scale);
        double d = barrel.rise;
        double q = flow / (barrel.fullArea() * Math.sqrt(d));
        double slope = input.length > 0.0 ? (input.inletInvert - input.outletInvert) / input.length : 0.0;
        double unsubmerged;
        if (coef[2] == 1) {
            double dc = barrel.criticalDepth(flow);
            double vc = flow / Math.max(barrel.area(dc), 1.0e-9);
            double hc = dc + vc * vc / (2.0 * GRAVITY);
            unsubmerged = hc / d + coef[3] * Math.pow(q, coef[4]) - 0.5 * slope;
        } else {
            unsubmerged = coef[3] * Math.pow(q, coef[4]);
        }
        double submerged = coef[5] * q * q + coef[6] - 0.5 * slope;
        double ratio;
        if (q <= 3.5) {
            ratio = unsubmerged;
        } else if (q >= 4.0) {
            ratio = submerged;
        } else {
            double w = (q - 3.5) / 0.5;
            ratio = (1.0 - w) * unsubmerged + w * submerged;
        }
        return barrel.inlet + ratio * d;
    }

    static double outletHeadwater(CulvertInputData input, Barrel barrel, double flow, double tailwater) {
        double area = barrel.fullArea();
        double radius = area / barrel.fullPerimeter();
        double n = input.bottomN > 0.0 ? 0.5 * (input.topN + input.bottomN) : input.topN;
        double v = flow / area;
        double friction = 29.0 * n * n * input.length / Math.pow(radius, 1.33);
        double loss = (1.0 + input.entranceLoss + input.exitLoss + friction) * v * v / (2.0 * GRAVITY);
        double dc = Math.min(barrel.criticalDepth(flow), barrel.rise);
        double outlet = barrel.outlet;
        double pool = Math.max(tailwater - outlet, 0.5 * (dc + barrel.rise));
        return outlet + pool + loss;
    }

    /** True when the inlet table holds coefficients for the chart and scale. */
    public static boolean hasCoefficients(int chart, int scale) {
        for (int i = 0; i < INLET.length; i++) {
            if (INLET[i][0] == chart && INLET[i][1] == scale) {
                return true;
            }
        }
        return false;
    }

    /** True when the inlet table holds coefficients for some scale of the chart. */
    public static boolean hasChart(int chart) {
        for (int i = 0; i < INLET.length; i++) {
            if (INLET[i][0] == chart) {
                return true;
            }
        }
        return false;
    }

    static double[] coefficients(int chart, int scale) {
        for (int i = 0; i < INLET.length; i++) {
            if (INLET[i][0] == chart && INLET[i][1] == scale) {
                return INLET[i];
            }
        }
        return INLET[0];
    }

    /**
     * Open barrel section: circular, elliptical (arches) or rectangular, above any bottom fill and
     * below any blocked depth.
     */
    static final class Barrel {
        final boolean circular;
        final boolean elliptical;
        final double rise;
        final double span;
        final double inlet;
        final double outlet;

        Barrel(CulvertInputData input) {
            circular = input.shape == CulvertInputData.CIRCULAR;
            elliptical = input.shape == CulvertInputData.ELLIPTICAL_ARCH
                    || input.shape == CulvertInputData.PIPE_ARCH
                    || input.shape == CulvertInputData.CORRUGATED
                    || input.shape == CulvertInputData.LOW_PROFILE_ARCH_ELEVATION
                    || input.shape == CulvertInputData.LOW_PROFILE_ARCH_LOSS_RATE;
            rise = input.rise - input.bottomFill - input.blockedDepth;
            span = circular ? input.rise : input.span;
            inlet = input.inletInvert + input.bottomFill;
            outlet = input.outletInvert + input.bottomFill;
        }

        /** Flow area (ft2) at depth y. */
        double area(double y) {
            y = Math.max(0.0, Math.min(y, rise));
            if (circular || elliptical) {
                // Segment of an ellipse of axes span and rise: scaled circular segment.
                double t = 2.0 * y / rise - 1.0;
                double segment = Math.acos(-t) + t * Math.sqrt(1.0 - t * t);
                return 0.25 * span * rise * segment;
            }
            return span * y;
        }

        /** Top width (ft) at depth y. */
        double topWidth(double y) {
            if (y <= 0.0 || y >= rise) {
                return circular || elliptical ? 1.0e-6 : span;
            }
            if (circular || elliptical) {
                double t = 2.0 * y / rise - 1.0;
                return span * Math.sqrt(1.0 - t * t);
            }
            return span;
        }

        double fullArea() {
            return area(rise);
        }

        double fullPerimeter() {
            if (circular) {
                return Math.PI * rise;
            }
            if (elliptical) {
                double a = 0.5 * span;
                double b = 0.5 * rise;
                return Math.PI * (3.0 * (a + b) - Math.sqrt((3.0 * a + b) * (a + 3.0 * b)));
            }
            return 2.0 * (span + rise);
        }

        /** Critical depth (ft) for the flow: Q^2 / g = A^3 / T, by bisection. */
        double criticalDepth(double flow) {
            if (flow <= 0.0) {
                return 0.0;
            }
            double target = flow * flow / GRAVITY;
            double low = 0.0;
            double high = rise;
            if (!circular && !elliptical) {
                return Math.min(Math.cbrt(target / (span * span)), rise);
            }
            for (int i = 0; i < 60; i++) {
                double mid = 0.5 * (low + high);
                double a = area(mid);
                if (a * a * a / topWidth(mid) < target) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            return 0.5 * (low + high);
        }
    }
}
