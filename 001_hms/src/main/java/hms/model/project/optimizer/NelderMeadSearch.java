package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;

import java.io.PrintWriter;

/**
 * Nelder-Mead simplex search: keeps N+1 parameter sets, and each iteration replaces the worst by
 * its reflection through the centroid of the others (expanded or contracted as the objective
 * tells), or shrinks the simplex toward the best set. Values stay within the parameters' limits.
 */
public class NelderMeadSearch extends SearchModel {

    private static final HecDouble TOLERANCE = new HecDouble(0.01, 2);

    /** Reflection, expansion, contraction and shrink coefficients. */
    private static final double ALPHA = 1.0;
    private static final double GAMMA = 2.0;
    private static final double RHO = 0.5;
    private static final double SIGMA = 0.5;

    /** Relative size of the first simplex's steps away from the starting values. */
    private static final double INITIAL_STEP = 0.05;

    public NelderMeadSearch(Optimizer2 owner) {
        super(owner);
        setTolerance(TOLERANCE);
        setMaxIterations("50");
    }

    public NelderMeadSearch(Optimizer2 owner, NelderMeadSearch source) {
        super(owner, source);
    }

    @Override
    public SearchMethodType getSearchType() {
        return SearchMethodType.NELDER_MEAD;
    }

    /** The best objective function value the last search found. */
    @Override
    public double getBestObjective() {
        return getBestValue();
    }

    /** True when the tolerance setting is greater than the default tolerance. */
    @Override
    public boolean isConverged() {
        return getTolerance().value() > TOLERANCE.value();
    }

    /**
     * Searches the first count parameters for the set with the least objective function value and
     * leaves the parameters at that set.
     *
     * @return 0 when the search ended, -1 when an evaluation gave no value
     */
    @Override
    public int search(ParameterValue[] params, int count, ObjectiveModel objective, boolean sibling) {
        int n = Math.min(count, params.length);
        if (n < 1) {
            return 0;
        }
        Optimizer2 optimizer = getOwner();
        int maxIterations = Math.max(getMaxIterations().intValue(), 1);
        double tolerance = getTolerance().value();

        double[][] simplex = new double[n + 1][n];
        double[] values = new double[n + 1];
        for (int i = 0; i < n; i++) {
            simplex[0][i] = params[i].getDoubleValue();
        }
        for (int v = 1; v <= n; v++) {
            System.arraycopy(simplex[0], 0, simplex[v], 0, n);
            double x = simplex[0][v - 1];
            double step = x != 0.0 ? INITIAL_STEP * x : INITIAL_STEP;
            simplex[v][v - 1] = clamp(params[v - 1], x + step);
            if (simplex[v][v - 1] == x) {
                simplex[v][v - 1] = clamp(params[v - 1], x - step);
            }
        }
        for (int v = 0; v <= n; v++) {
            values[v] = evaluate(params, simplex[v], n, objective, v == 0 || sibling);
            if (values[v] == ObjectiveModel.MISSING) {
                return -1;
            }
        }

        int iteration = 1;
        int status = 0;
        while (iteration < maxIterations) {
            sort(simplex, values);
            setBestValue(values[0]);
            if (optimizer != null) {
                optimizer.recordIteration(values[0], simplex[0].clone());
            }
            double spread = values[n] - values[0];
            if (spread <= tolerance * Math.max(Math.abs(values[0]), 1e-10)) {
                break;
            }
            iteration++;

            double[] centroid = new double[n];
            for (int v = 0; v < n; v++) {
                for (int i = 0; i < n; i++) {
                    centroid[i] += simplex[v][i] / n;
                }
            }
            double[] reflected = move(params, centroid, simplex[n], -ALPHA);
            double fr = evaluate(params, reflected, n, objective, sibling);
            if (fr == ObjectiveModel.MISSING) {
                status = -1;
                break;
            }
            if (fr < values[0]) {
                double[] expanded = move(params, centroid, simplex[n], -GAMMA);
                double fe = evaluate(params, expanded, n, objective, sibling);
                if (fe == ObjectiveModel.MISSING) {
                    status = -1;
                    break;
                }
                if (fe < fr) {
                    simplex[n] = expanded;
                    values[n] = fe;
                } else {
                    simplex[n] = reflected;
                    values[n] = fr;
                }
            } else if (fr < values[n - 1]) {
                simplex[n] = reflected;
                values[n] = fr;
            } else {
                double[] contracted = move(params, centroid, simplex[n], RHO);
                double fc = evaluate(params, contracted, n, objective, sibling);
                if (fc == ObjectiveModel.MISSING) {
                    status = -1;
                    break;
                }
                if (fc < values[n]) {
                    simplex[n] = contracted;
                    values[n] = fc;
                } else {
                    for (int v = 1; v <= n; v++) {
                        for (int i = 0; i < n; i++) {
                            simplex[v][i] = clamp(params[i], simplex[0][i] + SIGMA * (simplex[v][i] - simplex[0][i]));
                        }
                        values[v] = evaluate(params, simplex[v], n, objective, sibling);
                        if (values[v] == ObjectiveModel.MISSING) {
                            status = -1;
                            break;
                        }
                    }
                    if (status != 0) {
                        break;
                    }
                }
            }
        }
        sort(simplex, values);
        setBestValue(values[0]);
        // Leave the model at the best set found.
        if (evaluate(params, simplex[0], n, objective, sibling) == ObjectiveModel.MISSING) {
            status = -1;
        }
        return status;
    }

    /** centroid + factor * (worst - centroid), within the limits. */
    private static double[] move(ParameterValue[] params, double[] centroid, double[] worst, double factor) {
        double[] x = new double[centroid.length];
        for (int i = 0; i < x.length; i++) {
            x[i] = clamp(params[i], centroid[i] + factor * (worst[i] - centroid[i]));
        }
        return x;
    }

    /** The value held within the parameter's limits, when it has limits. */
    private static double clamp(ParameterValue p, double x) {
        double lower = p.getLowerLimit();
        double upper = p.getUpperLimit();
        if (upper > lower) {
            return Math.max(lower, Math.min(upper, x));
        }
        return x;
    }

    private static double evaluate(ParameterValue[] params, double[] x, int n, ObjectiveModel objective, boolean recompute) {
        for (int i = 0; i < n; i++) {
            ParameterValue p = new ParameterValue(params[i]);
            p.setValue(x[i], p.getPrecision());
            params[i] = p;
            params[i].commit();
        }
        return objective.evaluate(params, n, recompute);
    }

    /** Orders the vertices by objective value, best first. */
    private static void sort(double[][] simplex, double[] values) {
        for (int i = 1; i < values.length; i++) {
            double f = values[i];
            double[] x = simplex[i];
            int j = i - 1;
            while (j >= 0 && values[j] > f) {
                values[j + 1] = values[j];
                simplex[j + 1] = simplex[j];
                j--;
            }
            values[j + 1] = f;
            simplex[j + 1] = x;
        }
    }

    @Override
    public void writeTo(PrintWriter writer) {
        super.writeTo(writer);
        writer.println("End:");
    }
}
