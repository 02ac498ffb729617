package hms.gui.cloud;

import hms.ParameterValue;
import hms.model.met.evapotrans.EtObserver;
import hms.model.met.evapotrans.PriestleyTaylorEt;

/**
 * Watches a Priestley-Taylor evapotranspiration method for its editor: a new temperature gage or
 * coefficient is shown again. Events after detach are dropped.
 */
class MethodWatcher extends EtObserver
{
    final PriestTaylorEtEditor owner;
    private PriestTaylorEtEditor editor;

    MethodWatcher(PriestTaylorEtEditor owner, PriestTaylorEtEditor editor, PriestleyTaylorEt method)
    {
        super(method);
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void detach()
    {
        super.detach();
        editor = null;
    }

    @Override
    public void onTemperatureChanged(String name)
    {
        if (editor != null)
            editor.reload();
    }

    @Override
    public void onCoefficientChanged(ParameterValue parameter)
    {
        if (editor != null)
            editor.updateCoefficientText();
    }
}
