/*
 * Holds one result row as an ordered list of DataColumn key/value pairs and offers typed lookups
 * by column name. GetColumn scans the list in order, compares names without regard to case and
 * returns the first match or null; each typed getter converts the found value through its string
 * form and falls back to "", 0 or null when the column is missing or its value is null.
 */
package com.miviren.util.db.jdbc;

import com.miviren.util.common.CommonUtil;

import java.sql.Blob;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

public class DataRow {

	private List<DataColumn> cols;

	public DataRow(List<DataColumn> cols) {
		this.cols = cols;
	}

	public List<DataColumn> getCols() {
		return cols;
	}

	public void setCols(List<DataColumn> cols) {
		this.cols = cols;
	}

	public DataColumn GetColumn(String colName) {
		DataColumn result = null;
		if (cols != null && !CommonUtil.StringIsEmpty(colName)) {
			for (DataColumn c : cols) {
				// If reading or uppercasing a column's key throws, as with a null key, that column
				// is skipped and the scan goes on.
				try {
					if (c.GetKey().toUpperCase().equals(colName.toUpperCase())) {
						result = c;
						break;
					}
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public String GetColumnString(String colName) {
		DataColumn c = GetColumn(colName);
		return (c == null || c.GetValue() == null) ? "" : c.GetValue().toString();
	}

	public int GetColumnInt(String colName) {
		DataColumn c = GetColumn(colName);
		// Parsing goes through the text form, so a value such as "3.5" throws
		// NumberFormatException to the caller.
		return (c == null || c.GetValue() == null) ? 0 : Integer.valueOf(c.GetValue().toString());
	}

	public long GetColumnLong(String colName) {
		DataColumn c = GetColumn(colName);
		return (c == null || c.GetValue() == null) ? 0 : Long.parseLong(c.GetValue().toString());
	}

	public float GetColumnFloat(String colName) {
		DataColumn c = GetColumn(colName);
		return (c == null || c.GetValue() == null) ? 0 : Float.parseFloat(c.GetValue().toString());
	}

	public double GetColumnDouble(String colName) {
		DataColumn c = GetColumn(colName);
		return (c == null || c.GetValue() == null) ? 0 : Double.parseDouble(c.GetValue().toString());
	}

	public Blob GetColumnBlob(String colName) {
		DataColumn c = GetColumn(colName);
		// Cast directly, so the stored value must already be a Blob.
		return (c == null || c.GetValue() == null) ? null : (Blob) c.GetValue();
	}

	public Date GetColumnDate(String colName) {
		DataColumn c = GetColumn(colName);
		// Date.valueOf needs "yyyy-[m]m-[d]d" text; a java.sql.Date value prints in that form,
		// while other text throws IllegalArgumentException.
		return (c == null || c.GetValue() == null) ? null : Date.valueOf(c.GetValue().toString());
	}

	public Timestamp GetColumnTime(String colName) {
		DataColumn c = GetColumn(colName);
		// Timestamp.valueOf needs "yyyy-[m]m-[d]d hh:mm:ss[.f...]" text, which a Timestamp value's
		// toString produces.
		return (c == null || c.GetValue() == null) ? null : Timestamp.valueOf(c.GetValue().toString());
	}
}
