package hec.io.dbf;

/**
 * The definition of an index tag to create with a DBF file.
 */
public class Tag4defineData extends Tag4info {

	static final long serialVersionUID = 1L;
}
