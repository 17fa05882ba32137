/*
 * Carries a query result as a row list plus its row and column counts, each set on its own, so
 * nothing here keeps the counts in step with the list.
 */
package com.miviren.util.db.jdbc;

import java.util.List;

/**
 * 数据表：查询结果的行集合及行数、列数
 *
 */
public class DataTable {

	private List<DataRow> rows;

	private int rowCount;

	private int columnCount;

	public List<DataRow> getRows() {
		return rows;
	}

	public void setRows(List<DataRow> rows) {
		this.rows = rows;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
}
