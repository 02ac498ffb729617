package hms.model.basin;

/**
 * One grid cell of a gridded subbasin.
 */
public class BasinCell {
}
