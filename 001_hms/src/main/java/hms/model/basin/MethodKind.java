package hms.model.basin;

/**
 * The owner of a graph definition, told when its entries change.
 */
public interface MethodKind {

    void onGraphDefinitionChanged(GraphDefinitionModel model);
}
