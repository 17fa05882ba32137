/*
 * Implements IDaoManager by building SQL text through reflection over an object's declared fields
 * and passing it to JdbcUtil, with DataFillUtil mapping query rows back to objects. The table name
 * comes from the simple class name, and columns are field names in square brackets. Only non-null
 * fields of string, timestamp or numeric types are used. Quoted values have each single quote
 * doubled, and a failure in the reflective methods is logged through ExceptionUtil and reported as
 * 0.
 */
package com.miviren.util.db.dao.impl;

import com.miviren.util.common.CommonUtil;
import com.miviren.util.db.dao.IDaoManager;
import com.miviren.util.db.jdbc.DataFillUtil;
import com.miviren.util.db.jdbc.DataTable;
import com.miviren.util.db.jdbc.JdbcUtil;
import com.miviren.util.exception.ExceptionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DaoManagerImpl implements IDaoManager {

	/**
	 * 字符类型加N
	 * @param type
	 * @return
	 */
	private String unicode(String type) {
		// Only String fields get the N prefix, which makes SQL Server read the literal as Unicode.
		// Timestamp values stay plain quoted text.
		if (type.endsWith("String")) {
			return "N";
		} else {
			return "";
		}
	}

	/**
	 * 属性名是否为主键ID
	 * @param attrName
	 * @return
	 */
	private boolean isPkId(String attrName) {
		// Matches "id" or "pkId" in any letter case, such as "ID" or "PKID".
		if (!("id".equalsIgnoreCase(attrName))
				&& !("pkId".equalsIgnoreCase(attrName))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Builds "insert into Cls ([a],[b]) values (N'x',1);" and leaves out the key field so the
	 * database assigns it. Returns the key JdbcUtil reports, or 0 when no column qualifies or
	 * something fails.
	 */
	public long insertData(Object obj, String... dbSource) {
		long id = 0;
		Class<?> cls = obj.getClass();
		Field[] fields = cls.getDeclaredFields();
		String columnNames = "";
		String columnValues = "";
		try {
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				String attrName = field.getName();
				// 排除主键ID
				if (isPkId(attrName)) {
					continue;
				}
				Object detail = field.get(obj);
				// Fields of other types add neither a name nor a value.
				if (null != detail) {
					boolean typeRight = false;
					String type = field.getType().toString();
					if (type.endsWith("String") || type.endsWith("Timestamp")) {
						typeRight = true;
						// Doubling each quote keeps the literal closed; for example, O'Brien
						// becomes N'O''Brien'.
						columnValues += (unicode(type) + "'" + detail.toString()
								.replaceAll("'", "''") + "',");
					} else if (type.endsWith("int")
							|| type.endsWith("Integer") || type.endsWith("long")
							|| type.endsWith("Long") || type.endsWith("byte")
							|| type.endsWith("Byte") || type.endsWith("short")
							|| type.endsWith("Short") || type.endsWith("float")
							|| type.endsWith("Float")
							|| type.endsWith("double")
							|| type.endsWith("Double")) {
						typeRight = true;
						columnValues += (detail.toString() + ",");
					}
					if (typeRight) {
						// The name is added only after its value was appended, which keeps the
						// column list and the value list aligned.
						columnNames += ("[" + attrName + "],");
					}
				}
			}
			// Both lists end with a comma that is cut here. When no field qualified, no SQL runs
			// and 0 is returned.
			if (columnNames.endsWith(",")) {
				columnNames = columnNames.substring(0, columnNames.length() - 1);
				columnValues = columnValues
						.substring(0, columnValues.length() - 1);
				id = JdbcUtil.insertData("insert into " + cls.getSimpleName()
						+ " (" + columnNames + ") values (" + columnValues + ");", dbSource);
			}
		} catch (Exception e) {
			ExceptionUtil.writelogByException("Exception_"
					+ cls.getSimpleName(), e, "Insert");
		}
		return id;
	}

	public int updateData(Object obj, String... dbSource) {
		int result = 0;
		Class<?> cls = obj.getClass();
		Field[] fields = cls.getDeclaredFields();
		String idKey = "";
		String idValue = "";
		String updateAttr = "";
		try {
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				String attrName = field.getName();
				Object detail = field.get(obj);
				// The key field is checked when field order reaches it. An empty or "0" key
				// returns 0 at once, discarding any assignments already gathered, and no update
				// runs.
				if (isPkId(attrName)) {
					idKey = attrName;
					idValue = (null == detail) ? "" : detail.toString();
					if (!CommonUtil.StringIsEmpty(idValue)
							&& !("0").equals(idValue)) {
						continue;
					} else {
						return result;
					}
				}
				if (null != detail) {
					String type = field.getType().toString();
					if (type.endsWith("String") || type.endsWith("Timestamp")) {
						updateAttr += ("[" + attrName + "] = "
								+ unicode(type)
								+ "'" + detail.toString().replaceAll("'", "''") + "',");
					} else if (type.endsWith("int")
							|| type.endsWith("Integer") || type.endsWith("long")
							|| type.endsWith("Long") || type.endsWith("byte")
							|| type.endsWith("Byte") || type.endsWith("short")
							|| type.endsWith("Short") || type.endsWith("float")
							|| type.endsWith("Float")
							|| type.endsWith("double")
							|| type.endsWith("Double")) {
						updateAttr += ("[" + attrName + "] = "
								+ detail.toString() + ",");
					}
				}
			}
			if (updateAttr.endsWith(",")) {
				updateAttr = updateAttr.substring(0, updateAttr.length() - 1);
				// With key id = 5 and name "a", this runs "update Cls set [name] = N'a' where id =
				// 5;". The key column is not bracketed and its value is not quoted.
				result = JdbcUtil.updateData("update " + cls.getSimpleName()
						+ " set " + updateAttr + " where " + idKey + " = "
						+ idValue + ";", dbSource);
			}
		} catch (Exception e) {
			ExceptionUtil.writelogByException("Exception_"
					+ cls.getSimpleName(), e, "Update");
		}
		return result;
	}

	/**
	 * The table comes from the set object's class, and its key fields are skipped so the key is
	 * never assigned. Every non-null field of the where object becomes an equality condition, its
	 * key included.
	 */
	public int updateData(Object set, Object where, String... dbSource) {
		int result = 0;
		Class<?> setCls = set.getClass();
		Class<?> whereCls = where.getClass();
		Field[] setFields = setCls.getDeclaredFields();
		Field[] whereFields = whereCls.getDeclaredFields();
		try {
			String setSql = "";
			for (int i = 0; i < setFields.length; i++) {
				Field field = setFields[i];
				field.setAccessible(true);
				Object detail = field.get(set);
				String attrName = field.getName();
				if (null != detail) {
					if (isPkId(attrName)) {
						continue;
					}
					String type = field.getType().toString();
					if (type.endsWith("String") || type.endsWith("Timestamp")) {
						setSql += ("[" + attrName + "] = "
								+ unicode(type)
								+ "'" + detail.toString().replaceAll("'", "''") + "',");
					} else if (type.endsWith("int")
							|| type.endsWith("Integer") || type.endsWith("long")
							|| type.endsWith("Long") || type.endsWith("byte")
							|| type.endsWith("Byte") || type.endsWith("short")
							|| type.endsWith("Short") || type.endsWith("float")
							|| type.endsWith("Float")
							|| type.endsWith("double")
							|| type.endsWith("Double")) {
						setSql += ("[" + attrName + "] = "
								+ detail.toString() + ",");
					}
				}
			}
			// Conditions are gathered only if set produced an assignment. The update runs only if
			// where produced at least one condition, so an empty where object updates nothing.
			if (setSql.endsWith(",")) {
				String and = " and ";
				String whereSql = "";
				for (int i = 0; i < whereFields.length; i++) {
					Field field = whereFields[i];
					field.setAccessible(true);
					Object detail = field.get(where);
					if (null != detail) {
						String attrName = field.getName();
						String type = field.getType().toString();
						if (type.endsWith("String")
								|| type.endsWith("Timestamp")) {
							whereSql += ("[" + attrName + "] = " + unicode(type) + "'" + detail.toString().replaceAll("'", "''")
									+ "'" + and);
						} else if (type.endsWith("int")
								|| type.endsWith("Integer")
								|| type.endsWith("long")
								|| type.endsWith("Long")
								|| type.endsWith("byte")
								|| type.endsWith("Byte")
								|| type.endsWith("short")
								|| type.endsWith("Short")
								|| type.endsWith("float")
								|| type.endsWith("Float")
								|| type.endsWith("double")
								|| type.endsWith("Double")) {
							whereSql += ("[" + attrName + "] = "
									+ detail.toString() + and);
						}
					}
				}
				if (whereSql.endsWith(and)) {
					// Cuts the trailing comma from set and the trailing " and" from where.
					setSql = setSql.substring(0, setSql.length() - 1);
					whereSql = whereSql.substring(0, whereSql.length()
							- and.length());
					result = JdbcUtil.updateData("update "
							+ setCls.getSimpleName() + " set " + setSql
							+ " where " + whereSql + ";", dbSource);
				}
			}
		} catch (Exception e) {
			ExceptionUtil.writelogByException("Exception_"
					+ setCls.getSimpleName(), e, "Update");
		}
		return result;
	}

	public List<Object> findDataByWhere(String where, List<Object> params, Class cls, String... dbSource) {
		String tableName = cls.getSimpleName();
		// where is appended as given, so it must be empty or start with "where". JdbcUtil binds
		// its "?" placeholders from params in order. The with(nolock) hint reads without taking
		// shared locks.
		String sql = "select * from " + tableName + " with(nolock) " + where;
		DataTable dataTable = JdbcUtil.queryData(sql, params, dbSource);
		return DataFillUtil.fillDataToList(dataTable, cls);
	}
	
	
	public DataTable findDataBySql(final String sql, String... dbSource) {
		// Runs with an empty parameter list, so sql should hold no placeholders.
		return JdbcUtil.queryData(sql, new ArrayList<Object>(), dbSource);
	}
	
	public long insertDataBySql(final String sql, String... dbSource) {
		return JdbcUtil.insertData(sql, dbSource);
	}
	
	
	public int updateDataBySql(final String sql, String... dbSource) {
		return JdbcUtil.updateData(sql, dbSource);
	}
	
	public DataTable execProcedure(String functionName,
			final List<Object> params, String... dbSource) {
		return JdbcUtil.execProcedure(functionName, params, dbSource);
	}
}
