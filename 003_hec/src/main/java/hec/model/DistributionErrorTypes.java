package hec.model;

/**
 * The kinds of uncertainty a distribution function's values may carry, and how many columns a
 * table of each kind holds: the value and its probability, then the parameters of its error.
 */
public interface DistributionErrorTypes
{
    /** no error: value, probability */
    int NO_ERROR = 0;
    /** normal error: value, probability, standard deviation */
    int NORMAL_ERROR = 1;
    /** log-normal error: value, probability, standard deviation of the logs */
    int LOG_NORMAL_ERROR = 2;
    /** triangular error: value, probability, minimum, maximum */
    int TRIANGULAR_ERROR = 3;
    /** uniform error: value, probability, minimum, maximum */
    int UNIFORM_ERROR = 4;

    int[] TYPES = {NO_ERROR, NORMAL_ERROR, LOG_NORMAL_ERROR, TRIANGULAR_ERROR, UNIFORM_ERROR};

    /** the columns of a table of each type, in the order of TYPES */
    int[] COLUMN_COUNTS = {2, 3, 3, 4, 4};
}
