package hec.script;

/**
 * A script: its text, which the script engine runs.
 */
public interface Script
{
    String getScript();

    void setScript(String script);
}
