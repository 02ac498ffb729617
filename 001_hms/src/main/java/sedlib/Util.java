package sedlib;

/**
 * Sediment utilities: kinematic viscosity of water and particle fall velocity.
 * Units are SI: diameter in millimeters, temperature in degrees Celsius, kinematic viscosity in
 * square meters per second, fall velocity in meters per second; the specific gravity of the
 * particle is dimensionless.
 */
public final class Util {

    /**
     * Gravitational acceleration (m/s2).
     */
    static final double GRAVITY = 9.80665;

    private Util() {
    }

    /**
     * Kinematic viscosity of water from its temperature, by the Poiseuille formula
     * nu = 1.79e-6 / (1 + 0.03368 T + 0.000221 T^2).
     *
     * @param temperature Water temperature (degrees C).
     * @return Kinematic viscosity (m2/s).
     */
    public static double a(double temperature) {
        return 1.79e-6 / (1.0 + 0.03368 * temperature + 0.000221 * temperature * temperature);
    }

    /**
     * Fall velocity of a natural sediment particle after Inter-Agency Report 12: the drag of a
     * natural grain of shape factor 0.7, Cd = 24 / Re + 1.5, balanced against its submerged weight.
     *
     * @param diameter        Particle diameter (mm).
     * @param temperature     Water temperature (degrees C).
     * @param specificGravity Particle specific gravity.
     * @return Fall velocity (m/s).
     */
    public static double a(double diameter, double temperature, double specificGravity) {
        double d = diameter / 1000.0;
        double nu = a(temperature);
        double weight = 4.0 / 3.0 * (specificGravity - 1.0) * GRAVITY * d;
        // Cd w^2 = weight with Cd = 24 nu / (w d) + 1.5 gives 1.5 w^2 + 24 nu / d w - weight = 0.
        double b = 24.0 * nu / d;
        return (-b + Math.sqrt(b * b + 4.0 * 1.5 * weight)) / (2.0 * 1.5);
    }

    /**
     * Fall velocity by the chosen method. Rubey: w = F sqrt((s - 1) g d) with
     * F = sqrt(2/3 + 36 nu^2 / (g d^3 (s - 1))) - sqrt(36 nu^2 / (g d^3 (s - 1))).
     * Toffaleti: sphere drag, Cd = 24 / Re + 3 / sqrt(Re) + 0.34, solved by iteration.
     * Van Rijn: Stokes below 0.1 mm, w = 10 nu / d (sqrt(1 + 0.01 (s - 1) g d^3 / nu^2) - 1) to
     * 1 mm, w = 1.1 sqrt((s - 1) g d) above.
     *
     * @param diameter        Particle diameter (mm).
     * @param viscosity       Kinematic viscosity (m2/s).
     * @param temperature     Water temperature (degrees C), used when the viscosity is not positive.
     * @param specificGravity Particle specific gravity.
     * @return Fall velocity (m/s); the Report 12 value when no method is chosen.
     */
    public static double a(double diameter, double viscosity, double temperature,
                           double specificGravity, boolean rubey, boolean toffaleti, boolean vanRijn) {
        double nu = viscosity > 0.0 ? viscosity : a(temperature);
        double d = diameter / 1000.0;
        double submerged = (specificGravity - 1.0) * GRAVITY;
        if (rubey) {
            double term = 36.0 * nu * nu / (submerged * d * d * d);
            double f = Math.sqrt(2.0 / 3.0 + term) - Math.sqrt(term);
            return f * Math.sqrt(submerged * d);
        }
        if (toffaleti) {
            // Start from Stokes and iterate the drag balance w^2 = 4/3 (s - 1) g d / Cd.
            double w = submerged * d * d / (18.0 * nu);
            for (int i = 0; i < 100; i++) {
                double re = Math.max(w * d / nu, 1.0e-10);
                double cd = 24.0 / re + 3.0 / Math.sqrt(re) + 0.34;
                double next = Math.sqrt(4.0 / 3.0 * submerged * d / cd);
                if (Math.abs(next - w) < 1.0e-10) {
                    return next;
                }
                w = 0.5 * (w + next);
            }
            return w;
        }
        if (vanRijn) {
            if (diameter < 0.1) {
                return submerged * d * d / (18.0 * nu);
            }
            if (diameter <= 1.0) {
                return 10.0 * nu / d * (Math.sqrt(1.0 + 0.01 * submerged * d * d * d / (nu * nu)) - 1.0);
            }
            return 1.1 * Math.sqrt(submerged * d);
        }
        return a(diameter, temperature, specificGravity);
    }
}
