package hms.model.met.evapotrans;

/**
 * An element whose compute can run as a pooled task; the task's result is its status.
 */
public interface RunnableElement {
	Integer runTask();
}
