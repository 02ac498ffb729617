package sedlib;

/**
 * Sediment transport capacity by the Ackers-White, Yang, Toffaleti and Wilcock methods.
 * Inputs are SI: diameters in millimeters, depths and widths in meters, velocity in meters per
 * second, flow in cubic meters per second, shear stress in pascals, fall velocity in meters per
 * second, kinematic viscosity in square meters per second, temperature in degrees Celsius and
 * water density in kilograms per cubic meter. The specific gravity may also be given as a grain
 * density in kilograms per cubic meter. Every method returns the capacity in tonnes per day; when
 * the limit flag is set, the load already carried (tonnes per day) is taken off, never below zero.
 */
public final class Transport {

    private static final double G = Util.GRAVITY;

    private Transport() {
    }

    /**
     * Ackers-White (1973): D_gr = d (g (s - 1) / nu^2)^(1/3);
     * F_gr = u*^n / sqrt(g d (s - 1)) (V / (sqrt(32) log(10 h / d)))^(1 - n);
     * G_gr = C (F_gr / A - 1)^m; concentration X = G_gr s d / (h (u* / V)^n).
     * With size correction the 1990 revised coefficients are used. The rough-bed law in F_gr holds
     * for a flow deeper than the grain; a shallower one carries none.
     */
    public static double a(double specificGravity, double d50, double depth, double velocity,
                           double area, double width, double viscosity, double shear, double density,
                           double carried, boolean limit, boolean gradation, boolean sizeCorrection) {
        double s = relativeDensity(specificGravity, density);
        double d = d50 / 1000.0;
        if (d <= 0.0 || depth <= d || velocity <= 0.0 || shear <= 0.0 || s <= 1.0) {
            return limited(0.0, carried, limit);
        }
        double ustar = Math.sqrt(shear / density);
        double dgr = d * Math.pow(G * (s - 1.0) / (viscosity * viscosity), 1.0 / 3.0);
        double n, coefA, m, c;
        if (dgr > 60.0) {
            n = 0.0;
            coefA = 0.17;
            m = sizeCorrection ? 1.78 : 1.50;
            c = 0.025;
        } else {
            double lg = Math.log10(Math.max(dgr, 1.0));
            n = 1.0 - 0.56 * lg;
            coefA = 0.23 / Math.sqrt(Math.max(dgr, 1.0)) + 0.14;
            if (sizeCorrection) {
                m = 6.83 / Math.max(dgr, 1.0) + 1.67;
                c = Math.pow(10.0, 2.79 * lg - 0.98 * lg * lg - 3.46);
            } else {
                m = 9.66 / Math.max(dgr, 1.0) + 1.34;
                c = Math.pow(10.0, 2.86 * lg - lg * lg - 3.53);
            }
        }
        double fgr = Math.pow(ustar, n) / Math.sqrt(G * d * (s - 1.0))
                * Math.pow(velocity / (Math.sqrt(32.0) * Math.log10(10.0 * depth / d)), 1.0 - n);
        if (fgr <= coefA) {
            return limited(0.0, carried, limit);
        }
        double ggr = c * Math.pow(fgr / coefA - 1.0, m);
        double x = ggr * s * d / (depth * Math.pow(ustar / velocity, n));
        double flow = velocity * (area > 0.0 ? area : depth * width);
        return limited(x * density * flow * 86.4, carried, limit);
    }

    /**
     * Yang (1973) sand formula: log Ct = 5.435 - 0.286 log(w d / nu) - 0.457 log(U* / w)
     * + (1.799 - 0.409 log(w d / nu) - 0.314 log(U* / w)) log(V S / w - Vcr S / w), Ct in ppm by
     * weight, with Vcr / w = 2.5 / (log(U* d / nu) - 0.06) + 0.66 below U* d / nu = 70 and 2.05
     * above. The diameter is the one whose Rubey fall velocity is w.
     */
    public static double a(double specificGravity, double depth, double velocity, double width,
                           double slope, double fallVelocity, double viscosity, double density,
                           double carried, boolean limit) {
        double s = relativeDensity(specificGravity, density);
        if (depth <= 0.0 || velocity <= 0.0 || slope <= 0.0 || fallVelocity <= 0.0 || s <= 1.0) {
            return limited(0.0, carried, limit);
        }
        double d = diameterForFallVelocity(fallVelocity, viscosity, s) / 1000.0;
        double ustar = Math.sqrt(G * depth * slope);
        double reynolds = ustar * d / viscosity;
        double vcr = reynolds < 70.0
                ? fallVelocity * (2.5 / (Math.log10(Math.max(reynolds, 1.2)) - 0.06) + 0.66)
                : 2.05 * fallVelocity;
        double excess = (velocity - vcr) * slope / fallVelocity;
        if (excess <= 0.0) {
            return limited(0.0, carried, limit);
        }
        double lr = Math.log10(fallVelocity * d / viscosity);
        double lu = Math.log10(ustar / fallVelocity);
        double ct = Math.pow(10.0, 5.435 - 0.286 * lr - 0.457 * lu
                + (1.799 - 0.409 * lr - 0.314 * lu) * Math.log10(excess));
        double flow = velocity * depth * width;
        return limited(ct * 1.0e-6 * density * flow * 86.4, carried, limit);
    }

    /**
     * Toffaleti (1969), in its customary units (feet, degrees F, short tons per day per foot):
     * velocity exponent zv = 0.1198 + 0.00048 T, zone exponent z = w V / ((260.67 - 0.667 T) R S),
     * taken as 0.756 z, z and 1.5 z in the lower (2 d to R / 11.24), middle (to R / 2.5) and upper
     * (to R) zones; lower-zone concentration C_L = 0.600 / ((T_T A / V^2)^(5/3) (d65 / 0.00058)^(5/3))
     * with T_T = 1.10 (0.051 + 0.00009 T) and A = 16 (the floor of the A chart), and
     * M = 43.2 C_L (1 + zv) V R^(0.756 z - zv). Bed, lower, middle and upper zone loads are
     * summed over the width, no zone reaching below the bed zone (2 d); the shape factor scales the
     * hydraulic radius.
     */
    public static double b(double specificGravity, double d65, double phi, double velocity,
                           double flow, double width, double slope, double fallVelocity,
                           double viscosity, double temperature, double carried, boolean limit) {
        if (velocity <= 0.0 || flow <= 0.0 || width <= 0.0 || slope <= 0.0 || d65 <= 0.0) {
            return limited(0.0, carried, limit);
        }
        double feet = 0.3048;
        double v = velocity / feet;
        double r = phi * flow / (velocity * width) / feet;
        double d = d65 / 1000.0 / feet;
        double w = fallVelocity / feet;
        double t = temperature * 1.8 + 32.0;
        double zv = 0.1198 + 0.00048 * t;
        double z = w * v / ((260.67 - 0.667 * t) * r * slope);
        double tt = 1.10 * (0.051 + 0.00009 * t);
        double cl = 0.600 / (Math.pow(tt * 16.0 / (v * v), 5.0 / 3.0) * Math.pow(d / 0.00058, 5.0 / 3.0));
        double mm = 43.2 * cl * (1.0 + zv) * v * Math.pow(r, 0.756 * z - zv);
        double lowerTop = r / 11.24;
        double middleTop = r / 2.5;
        double bed = 2.0 * d;
        double lower = mm * integral(bed, lowerTop, 1.0 + zv - 0.756 * z);
        double middle = mm * Math.pow(lowerTop, 0.244 * z) * integral(Math.max(lowerTop, bed), middleTop, 1.0 + zv - z);
        double upper = mm * Math.pow(lowerTop, 0.244 * z) * Math.pow(middleTop, 0.5 * z)
                * integral(Math.max(middleTop, bed), r, 1.0 + zv - 1.5 * z);
        double bedLoad = mm * Math.pow(bed, 1.0 + zv - 0.756 * z);
        double perFoot = Math.max(0.0, lower) + Math.max(0.0, middle) + Math.max(0.0, upper) + bedLoad;
        // short tons to tonnes
        return limited(perFoot * width / feet * 0.90718474, carried, limit);
    }

    /**
     * Wilcock and Crowe (2003): W* = 0.002 phi'^7.5 below phi' = 1.35 and
     * 14 (1 - 0.894 / phi'^0.5)^4.5 above, phi' = tau / tau_r; bed load per width
     * q = W* u*^3 / ((s - 1) g). The reference shear is the given critical shear when it is a
     * value, else tau_r = tau*_r (s - 1) rho g d with tau*_r = 0.036 for a mixture and 0.045 for
     * uniform sediment. The shape factor scales the load.
     */
    public static double c(double specificGravity, double diameter, double phi, double mixed,
                           double area, double flow, double width, double shear, double density,
                           double criticalShear, double carried, boolean limit) {
        double s = relativeDensity(specificGravity, density);
        double d = diameter / 1000.0;
        if (flow <= 0.0 || area <= 0.0 || shear <= 0.0 || d <= 0.0 || s <= 1.0) {
            return limited(0.0, carried, limit);
        }
        double reference = criticalShear < 1.0e30 && criticalShear > 0.0
                ? criticalShear
                : (mixed > 0.0 ? 0.036 : 0.045) * (s - 1.0) * density * G * d;
        double ratio = shear / reference;
        double wstar = ratio < 1.35
                ? 0.002 * Math.pow(ratio, 7.5)
                : 14.0 * Math.pow(1.0 - 0.894 / Math.sqrt(ratio), 4.5);
        double ustar = Math.sqrt(shear / density);
        double q = wstar * ustar * ustar * ustar / ((s - 1.0) * G);
        return limited(phi * q * width * s * density * 86.4, carried, limit);
    }

    /**
     * Diameter (mm) whose Rubey fall velocity is the given one, by bisection.
     */
    static double diameterForFallVelocity(double fallVelocity, double viscosity, double s) {
        double low = 1.0e-4;
        double high = 1000.0;
        for (int i = 0; i < 200; i++) {
            double mid = Math.sqrt(low * high);
            if (Util.a(mid, viscosity, 20.0, s, true, false, false) < fallVelocity) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return Math.sqrt(low * high);
    }

    private static double relativeDensity(double specificGravity, double density) {
        return specificGravity > 20.0 ? specificGravity / density : specificGravity;
    }

    /**
     * Integral of y^(p - 1) from a to b, times p: (b^p - a^p) / p, or ln(b / a) when p is zero.
     */
    private static double integral(double a, double b, double p) {
        if (b <= a) {
            return 0.0;
        }
        if (Math.abs(p) < 1.0e-9) {
            return Math.log(b / a);
        }
        return (Math.pow(b, p) - Math.pow(a, p)) / p;
    }

    private static double limited(double capacity, double carried, boolean limit) {
        return limit ? Math.max(0.0, capacity - carried) : capacity;
    }
}
