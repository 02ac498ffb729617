/*
 * A menu of four mutually exclusive radio items that picks how a search is filtered: by office id,
 * by location category/group, by time-series category/group, or not at all. The three filter items
 * start disabled and are enabled by the matching set*Data method once usable data arrives.
 * Choosing one of them places its CheckBoxFilter panel into one shared JDialog and shows it. The
 * panels and the "No Filter" item report to the listener given to the constructor. Each
 * getSelected* method returns a typed copy of its panel's selection only while its own radio item
 * is selected, and null otherwise.
 */
package hec.dataui.filter;

import hec.data.location.LocationGroup;
import hec.data.tx.TimeSeriesGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

public class SearchFilterMenu extends JMenu implements ActionListener,
WindowListener{
	
	/**
	 * The four radio items share one ButtonGroup, so selecting one deselects the other three.
	 */
	private JRadioButtonMenuItem _officeFilter = new JRadioButtonMenuItem(
			"By OfficeId");
	private JRadioButtonMenuItem _locGroupCategoryFilter = new JRadioButtonMenuItem(
			"By Location Category/Group");
	private JRadioButtonMenuItem _tsGroupCategoryFilter = new JRadioButtonMenuItem(
			"By Ts Category/Group");
	private JRadioButtonMenuItem _noFilter = new JRadioButtonMenuItem(
			"No Filter");
	private CheckBoxFilter _officeIdFilterPanel;
	private CheckBoxFilter _locGroupCategoryFilterPanel;
	private CheckBoxFilter _tsGroupCategoryFilterPanel;
	
	/**
	 * One dialog serves all three panels; actionPerformed swaps which panel is its content pane
	 * before showing it.
	 */
	private JDialog _filterDialog;
	

	public SearchFilterMenu(ActionListener filterListener){
		super("Filter By Office/Groups");
		ButtonGroup  filterGroup = new ButtonGroup();

		filterGroup.add(_officeFilter);
		filterGroup.add(_locGroupCategoryFilter);
		filterGroup.add(_tsGroupCategoryFilter);
		filterGroup.add(_noFilter);

		add(_officeFilter);
		add(_locGroupCategoryFilter);
		add(_tsGroupCategoryFilter);
		add(_noFilter);

		// Filters stay disabled until data is supplied, and "No Filter" starts selected, so every
		// getter returns null until the user picks a filter.
		_officeFilter.setEnabled(false);
		_locGroupCategoryFilter.setEnabled(false);
		_tsGroupCategoryFilter.setEnabled(false);
		_noFilter.setSelected(true);

		// The three filter items come back to this class so it can open the dialog, while "No
		// Filter" goes straight to the caller's listener because it has no panel to show.
		_officeFilter.addActionListener(this);
		_locGroupCategoryFilter.addActionListener(this);
		_tsGroupCategoryFilter.addActionListener(this);
		_noFilter.addActionListener(filterListener);
		_filterDialog = new JDialog();
		_officeIdFilterPanel = new CheckBoxFilter(filterListener,_filterDialog);
		_officeIdFilterPanel.setPrototypeCellValue("XXXXX");
		_locGroupCategoryFilterPanel = new CheckBoxFilter(filterListener,_filterDialog);
		_tsGroupCategoryFilterPanel = new CheckBoxFilter(filterListener,_filterDialog);
	}

	public void setOfficeData(Object[] officeIds){

		// The office filter needs at least two ids, so an array of length one such as {"X"} leaves
		// it disabled, unlike the group setters below, which accept a single element.
		if(officeIds!=null && officeIds.length > 1){
			_officeIdFilterPanel.setData(officeIds);
			_officeFilter.setEnabled(true);
		}else{
			_officeFilter.setEnabled(false);
		}
	}

	public void setLocGroupData(Object[] locGroups){

		if(locGroups !=null && locGroups.length != 0){
			_locGroupCategoryFilterPanel.setData(locGroups);
			_locGroupCategoryFilter.setEnabled(true);
		}else{
			_locGroupCategoryFilter.setEnabled(false);
		}
	}

	public void setTsGroupData(Object[] tsGroups){

		if(tsGroups !=null && tsGroups.length != 0){
			_tsGroupCategoryFilterPanel.setData(tsGroups);
			_tsGroupCategoryFilter.setEnabled(true);
		}else{
			_tsGroupCategoryFilter.setEnabled(false);
		}
	}

	/**
	 * Returns null both when another item is selected and when the panel reports no selection;
	 * Arrays.copyOf to String[] throws ArrayStoreException if any selected element is not a
	 * String.
	 */
	public String[] getSelectedOfficeList(){
		if(_officeFilter.isSelected()){
			Object[] selectedOffices = _officeIdFilterPanel.getSelectedList();
			if(selectedOffices != null)
				return Arrays.copyOf(selectedOffices,selectedOffices.length,String[].class);
			else
				return null;
		}else{
			return null;
		}
	}
	
	/**
	 * Same pattern as the office getter, but the copy requires every selected element to be a
	 * LocationGroup.
	 */
	public LocationGroup [] getSelectedLocGroups(){
		if(_locGroupCategoryFilter.isSelected()){
			Object[] selected= _locGroupCategoryFilterPanel.getSelectedList();
			if(selected != null)
				return Arrays.copyOf(selected,selected.length,LocationGroup[].class);
			else
				return null;
		}else{
			return null;
		}
	}
	
	/**
	 * Same pattern again, and every selected element must be a TimeSeriesGroup.
	 */
	public TimeSeriesGroup [] getSelectedTsGroups(){
		if(_tsGroupCategoryFilter.isSelected()){
			Object[] selected= _tsGroupCategoryFilterPanel.getSelectedList();
			if(selected != null)
				return Arrays.copyOf(selected,selected.length,TimeSeriesGroup[].class);
			else
				return null;
		}else{
			return null;
		}
	}

	/**
	 * A source other than the three filter items returns before the dialog is touched; pack is
	 * called after the content pane is swapped so the dialog takes the new panel's size.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		if(e.getSource()==_officeFilter){
			_filterDialog.setContentPane(_officeIdFilterPanel);
		}else if(e.getSource() == _locGroupCategoryFilter){
			_filterDialog.setContentPane(_locGroupCategoryFilterPanel);
		}else if(e.getSource() == _tsGroupCategoryFilter){
			_filterDialog.setContentPane(_tsGroupCategoryFilterPanel);
		}else{
			return;
		}
		_filterDialog.pack();
		_filterDialog.setVisible(true);
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Disposing releases the dialog's native resources; a later actionPerformed can show it again,
	 * because pack and setVisible recreate them.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		_filterDialog.dispose();
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {

	}

	@Override
	public void windowDeiconified(WindowEvent e) {

	}

	@Override
	public void windowActivated(WindowEvent e) {

	}

	@Override
	public void windowDeactivated(WindowEvent e) {

	}
}
