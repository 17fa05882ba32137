/*
 * Holds one column of a result row as a name and its value, both fixed at construction and read
 * through GetKey and GetValue.
 */
package com.miviren.util.db.jdbc;

/**
 * 数据列：列名及其值
 *
 */
public class DataColumn {

	private String key;

	private Object value;

	public DataColumn(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String GetKey() {
		return key;
	}

	public Object GetValue() {
		return value;
	}
}
