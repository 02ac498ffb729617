/*
 * Time-series table model whose cells show quality codes. On read, a stored number is mapped to a
 * CodeOption of a QualModel; on write, the chosen code's numeric value is stored. The QualModel is
 * looked up by qualMapName in the owning panel's qual maps and cached until the name changes.
 * Copies carry the map name but not the cached model, which each copy rebuilds on first use.
 */
package hec.webedit.client;

import java.util.TreeMap;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class QualTimeSeriesTableModel extends TimeSeriesTableModel
{
	public String qualMapName;
	private transient QualModel qualModel;

	protected void copyInto(QualTimeSeriesTableModel destination) {
	  super.copyInto(destination);
	  destination.setQualMapName(qualMapName);
	}

	public WebEditTableModel copyObject() {
	  QualTimeSeriesTableModel myCopy = new QualTimeSeriesTableModel();
	  copyInto(myCopy);
	  return myCopy;
	}


	public Object getValueAt(int row, int col){
		try {
		if(getQualModel() == null)
			return null;
		} catch (NumberFormatException ex2){
			throw ex2;
		}
		Object val = super.getValueAt(row, col);
		try {
		if(val == null)
			return null;
		} catch (NumberFormatException ex2){
			throw ex2;
		}
		try {
		// The cell value is parsed and truncated to an int key, so 3.0 gives key 3. Text that
		// cannot be parsed yields null instead of an error.
		double numericVal = RMAIO.parseFloat(val);
		Integer key = new Integer((int)numericVal);
		return qualModel.get(key);
		} catch (NumberFormatException e){
		  //  happens if the cell value cannot be parsed as a number
			return null;
		}
	}

	public void setValueAt(Object val, int row, int col){
		try {
		if(getQualModel() == null)
		  return;
		} catch (NumberFormatException ex2){
		  throw ex2;
		}
		try {
		if(val == null)
		  return;
		} catch (NumberFormatException ex2){
		  throw ex2;
		}
		try {
		String qualKey = val.toString();
		try {
		if(qualKey == null)
		  return;
		} catch (NumberFormatException ex2){
		  throw ex2;
		}
		CodeOption codeObj = qualModel.get(qualKey);
		try {
		if(codeObj == null)
			return;
		} catch (NumberFormatException ex2){
		  throw ex2;
		}
		Object codeVal = codeObj.getNumericCode();
		try {
		// A code whose numeric value is the undefined marker clears the cell by storing null
		// instead of a number.
		if(RMAConst.isUndefinedValue(((Integer)codeVal).intValue())){
			super.setValueAt(null, row, col);
			return;
		}
		} catch (NumberFormatException ex2){
		  throw ex2;
		}
		super.setValueAt(codeObj.getNumericCode(), row, col);
		} catch (NumberFormatException errors){
		  throw errors;
		}
	}
	public Class getColumnClass(int col)
	{
		return CodeOption.class;
	}

	public String getQualMapName()
	{
		return qualMapName;
	}

	public void setQualMapName(String qualMapName)
	{
		this.qualMapName = qualMapName;
		// Dropping the cached model forces getQualModel to look the map up again under the new
		// name.
		qualModel = null;
	}

	public QualModel getQualModel(){
		if(qualModel != null)
			return qualModel;
		if(qualMapName == null)
			return null;
		WebEditComponentPanel form = getWebEditComponentPanel();
		TreeMap qualMaps = form.getQualMaps();
		if(qualMaps == null)
			return null;
		qualModel = (QualModel)qualMaps.get(qualMapName);
		return qualModel;
	}
}
