package hec.dataui.rating.awt;

/**
 * The actions of a rating editor that its tree nodes offer in their popup menus. The nodes only
 * hand it on to the menus they build.
 */
public interface IRatingEditorNodeActions {
}
