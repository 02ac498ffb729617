package hms.model.basin;

import hms.ParameterValue;
import hms.model.ModelParameter;

import java.util.List;

/**
 * Attached to each element of a basin: when the element's area, parameters, connections, gages
 * or rating change, the basin is marked changed and its listeners are told about the element.
 */
public class ElementNotifier extends BasinComponent {

	private final Basin basin;

	public ElementNotifier(BasinElement element, Basin basin) {
		super(element);
		this.basin = basin;
	}

	private void changed() {
		BasinElement3 element = getElement();
		if (basin == null || element == null)
			return;
		basin.setModelDirty(true);
		if (element instanceof BasinElement)
			basin.notifyComponentChange((BasinElement) element);
	}

	@Override
	public void areaChanged(ParameterValue area) {
		changed();
	}

	@Override
	public void parameterChanged(ModelParameter parameter) {
		changed();
	}

	@Override
	public void childrenChanged(List children) {
		changed();
	}

	@Override
	public void downstreamChanged(BasinChangeEvent downstream) {
		changed();
	}

	@Override
	public void ratingChanged(RatingCurve rating) {
		changed();
	}

	@Override
	public void flowGageChanged(String gage) {
		changed();
	}

	@Override
	public void stageGageChanged(String gage) {
		changed();
	}

	@Override
	public void sedimentGageChanged(String gage) {
		changed();
	}
}
