/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.editors.modellinking;

import hec.supplemental.model.ProgramOrderItem;

import hec2.plugin.model.ModelAlternative;

/**
 * A program of the run order paired with the alternative of it chosen for a run.
 */
public class MatchedProgramOrderItem
{
	public ProgramOrderItem poi;
	public ModelAlternative mAlt;

	public MatchedProgramOrderItem(ProgramOrderItem poi, ModelAlternative mAlt)
	{
		this.poi = poi;
		this.mAlt = mAlt;
	}
}
