package hec.dssgui;

/**
 * A panel of the math functions window that can tell whether its entries allow a compute.
 */
public interface ComputablePanel
{
	boolean isComputable();
}
