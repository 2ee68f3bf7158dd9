/*
 * Shows two parallel lists as a two-column table, with names read-only and values editable. Edits
 * are written straight into the values list passed in, so the caller's list sees them too.
 */
package org.ixlavo.tmnav.app.ui;

import java.util.ArrayList;
import java.util.Properties;

import javax.swing.table.AbstractTableModel;

/** A table of property names and their editable values. */
public class PropertyEditorTableModel extends AbstractTableModel {
	private String[] columnNames;
	private ArrayList<String> names;
	private ArrayList<String> values;

	public PropertyEditorTableModel(String[] columnNames, ArrayList<String> names, ArrayList<String> values) {
		this.columnNames = columnNames;
		this.names = names;
		this.values = values;
	}

	public int getRowCount() {
		return names.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		// Column 0 reads names; any other column reads values at the same row index.
		return column == 0 ? names.get(row) : values.get(row);
	}

	public boolean isCellEditable(int row, int column) {
		return column == 1;
	}

	public void setValueAt(Object value, int row, int column) {
		// Only column 1 is editable, so column is not checked here, and no table change event is
		// fired.
		values.set(row, (String) value);
	}

	/** The names with the values the table holds. */
	public Properties getProperties() {
		Properties props = new Properties();
		// names and values must be the same length; a name listed twice keeps the value of its
		// last row.
		for (int i = 0; i < names.size(); i++) props.setProperty(names.get(i), values.get(i));
		return props;
	}
}
