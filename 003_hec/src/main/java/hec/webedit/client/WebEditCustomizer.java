package hec.webedit.client;

import java.beans.Customizer;

/**
 * The editor panel of a form component kind: it is given the component to customize, and is told
 * to finish any edit in progress before the component is used or saved.
 */
public interface WebEditCustomizer extends Customizer
{
	void stopEditing();
}
