package hms.model.basin;

/**
 * Maps one double to another. Implementations define the mapping.
 */
public interface Function {

    /**
     * This will return the result of applying the function.
     *
     * @param x the function input
     * @return  the function's output
     */
    double apply ( double x );

}
