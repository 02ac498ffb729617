package hec.event;

import java.util.EventListener;

/**
 * A listener a script manager keeps for changes of its script configuration.
 */
public interface ConfigChangeListener extends EventListener
{
}
