package hec.script;

/**
 * Something scripts can be attached to and reach by name: a client mode, or an object of one.
 */
public interface ScriptableObject
{
    /** the name scripts know the object by */
    String getScriptableName();
}
