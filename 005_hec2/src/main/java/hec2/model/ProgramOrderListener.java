package hec2.model;

/**
 * Told when a program order is made or deleted, and asked before one is deleted.
 */
public interface ProgramOrderListener
{
	void programOrderCreated(ProgramOrder po);

	/** @return false to keep the program order from being deleted, as when it is in use */
	boolean programOrderDeleting(ProgramOrder po);

	void programOrderDeleted(ProgramOrder po);
}
