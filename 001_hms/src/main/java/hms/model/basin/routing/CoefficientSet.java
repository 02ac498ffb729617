/*
 * Holds three double coefficients that can each be set on their own and are 0 until set, together
 * with the RoutingSegment passed in at construction. Nothing in this class relates the three
 * values to each other or reads the owner.
 */
package hms.model.basin.routing;

public class CoefficientSet {

    private double coefficientA;

    private double coefficientB;

    private double coefficientC;
  final RoutingSegment owner;

    public CoefficientSet(RoutingSegment owner) {
        this.owner = owner;
    }

    public double getCoefficientA() {
        return coefficientA;
    }

    public void setCoefficientA(double coefficientA) {
        this.coefficientA = coefficientA;
    }

    public double getCoefficientB() {
        return coefficientB;
    }

    public void setCoefficientB(double coefficientB) {
        this.coefficientB = coefficientB;
    }

    public double getCoefficientC() {
        return coefficientC;
    }

    public void setCoefficientC(double coefficientC) {
        this.coefficientC = coefficientC;
    }
}
