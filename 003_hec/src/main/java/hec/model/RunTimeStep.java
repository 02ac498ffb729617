package hec.model;

/**
 * The step of a run at which a logical expression is evaluated.
 */
public class RunTimeStep {
}
