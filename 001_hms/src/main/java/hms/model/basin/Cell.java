/*
 * Holds one named cell's list of BasinCell entries, its area and length, and two HRAP grid
 * positions used as origin and extent. Callers fill these through the setters and addEntry, and
 * clear disposes every entry and drops all references.
 */
package hms.model.basin;

import hec.heclib.grid.HRAP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Cell {
	private String name;
	private List entries;
	private double area, length;
	private HRAP origin, extent;

	public Cell(String name) {
		this.name = "";
		this.entries = new ArrayList();
		this.area = 0;
		this.length = 0;
		this.origin = new HRAP();
		this.extent = new HRAP();

		this.name = name;
	}

	/**
	 * Disposes each entry, which must be a BasinCell, and then nulls the list, the origin and the
	 * extent, so addEntry and getEntries have no list to work on afterwards.
	 */
	public void clear() {
		this.origin = null;
		this.extent = null;
		for (Iterator i = this.entries.iterator(); i.hasNext();) {
			((BasinCell) i.next()).dispose();
		}
		this.entries.clear();
		this.entries = null;
	}

	public String getName() {
		return this.name;
	}

	public List getEntries() {
		return this.entries;
	}

	public double getArea() {
		return this.area;
	}

	public double getLength() {
		return this.length;
	}

	public HRAP getOrigin() {
		return this.origin;
	}

	public HRAP getExtent() {
		return this.extent;
	}

	public void addEntry(BasinCell input) {
		this.entries.add(input);
	}

	public void setArea(double input) {
		this.area = input;
	}

	public void setLength(double input) {
		this.length = input;
	}

	public void setOrigin(HRAP origin) {
		this.origin = origin;
	}

	public void setExtent(HRAP extent) {
		this.extent = extent;
	}
}
