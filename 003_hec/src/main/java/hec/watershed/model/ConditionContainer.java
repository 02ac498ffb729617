package hec.watershed.model;

import java.util.List;

/**
 * The conditions of the open study: its study condition (which holds every project of the
 * study), the condition being worked on, and the conditions that hold a project.
 */
public interface ConditionContainer
{
	/** the condition named "Study", which every study has */
	Condition getStudyCondition();

	/** the condition being worked on; the study condition when none is set */
	Condition getCurrentCondition();

	void setCurrentCondition(Condition condition);

	/** takes the project out of every condition */
	void deleteProject(Project project);

	/** the conditions, other than the study condition, that hold the project */
	List getConditionsForProject(Project project);
}
