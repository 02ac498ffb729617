package libCulvert;

/**
 * Input of the culvert computation, in feet: barrel shape, inlet chart and scale, barrel count,
 * rise, span, length, inlet and outlet inverts, Manning n of the top and bottom of the barrel,
 * entrance and exit loss coefficients, solution control and the tolerance and iteration limit of
 * the solution. The setters carry the one-letter names the hydraulics code calls.
 */
public class CulvertInputData {

    /** Shape codes. */
    public static final int BOX = 1;
    public static final int CIRCULAR = 2;
    public static final int CONCRETE = 3;
    public static final int CORRUGATED = 4;
    public static final int DEPRESSED_SQUARE = 5;
    public static final int ELLIPTICAL_ARCH = 6;
    public static final int LOW_PROFILE_ARCH_ELEVATION = 7;
    public static final int LOW_PROFILE_ARCH_LOSS_RATE = 8;
    public static final int PIPE_ARCH = 9;

    /** Solution control codes; any other code takes the higher of inlet and outlet control. */
    public static final int INLET_CONTROL = 1;
    public static final int OUTLET_CONTROL = 2;

    int shape;
    int chart = 1;
    int scale = 1;
    int barrels = 1;
    int solution;
    int maxIterations = 30;
    double rise;
    double span;
    double length;
    double inletInvert;
    double outletInvert;
    double topN;
    double bottomN;
    double bottomFill;
    double blockedDepth;
    double entranceLoss;
    double exitLoss;
    double tolerance = 0.001;

    public void a(int shapeCode) { shape = shapeCode; }
    public void b(int chartNumber) { chart = chartNumber; }
    public void c(int scaleNumber) { scale = scaleNumber; }
    public void d(int numberBarrels) { barrels = numberBarrels; }
    public void e(int solutionControl) { solution = solutionControl; }
    public void f(int iterations) { maxIterations = iterations; }

    public void a(double value) { rise = value; }
    public void b(double value) { span = value; }
    public void c(double value) { length = value; }
    public void d(double value) { inletInvert = value; }
    public void e(double value) { outletInvert = value; }
    public void f(double value) { topN = value; }
    public void g(double value) { bottomN = value; }
    public void h(double value) { bottomFill = value; }
    public void i(double value) { blockedDepth = value; }
    public void j(double value) { entranceLoss = value; }
    public void k(double value) { exitLoss = value; }
    public void l(double value) { tolerance = value; }
}
