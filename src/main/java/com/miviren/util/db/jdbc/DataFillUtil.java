/*
 * Copies the rows of a DataTable into new instances of a given class by matching column keys to
 * field names without regard to case. fieldMap builds an uppercase-name lookup once per call and
 * makes each field accessible; fillDataToList then creates one object per row and hands each
 * column to setField, which converts the value's string form by the field's type. Any exception
 * discards the partial result and returns an empty list after logging.
 */
package com.miviren.util.db.jdbc;

import com.miviren.util.exception.ExceptionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据填充工具
 *
 */
public class DataFillUtil {

	public static List<Object> fillDataToList(DataTable dataTable, @SuppressWarnings("rawtypes") Class cls) {
		List<Object> list = new ArrayList<Object>();

		try {
			if (dataTable == null || dataTable.getRows() == null)
				return list;
			// Only fields declared directly on cls are seen; inherited fields are never filled.
			Field[] fields = cls.getDeclaredFields();
			Map<String, Field> fieldMap = fieldMap(fields);

			List<DataRow> rows = dataTable.getRows();
			for (int k = 0; k < rows.size(); k++) {
				DataRow row = rows.get(k);
				// cls needs an accessible no-argument constructor, otherwise the catch returns an
				// empty list.
				Object object = cls.newInstance();
				List<DataColumn> columns = row.getCols();
				for (int i = 0; i < columns.size(); i++) {
					DataColumn column = columns.get(i);
					// Both sides are uppercased, so column "user_id" matches field "user_id" or
					// "USER_ID" but not "userId"; a column without a matching field gets null here
					// and setField ignores it.
					Field field = fieldMap.get(column.GetKey().toUpperCase());
					setField(field, column, object);
				}
				list.add(object);
			}

		} catch (Exception e) {
			// One failing row or column throws away every row already converted, so the result is
			// all or nothing.
			list = new ArrayList<Object>();
			ExceptionUtil.writelogByException("Exception_" + cls.getSimpleName(), e, "FillData");
		}

		return list;
	}

	private static void setField(Field field, DataColumn column, Object object) throws Exception {
		if (field != null) {
			Object value = column.GetValue();
			if (value != null) {
				// Class.toString gives "int" for a primitive and "class java.lang.Integer" for its
				// wrapper, so endsWith matches both; e.g. a long field with value 42 gets
				// Long.parseLong("42"). A null value leaves the field's default, types not listed
				// are left untouched, and a Timestamp field receives the value uncast, so it must
				// already be a Timestamp.
				String type = field.getType().toString();

				if (type.endsWith("String")) {
					field.set(object, value.toString());
				} else if (type.endsWith("int") || type.endsWith("Integer")) {
					field.set(object, Integer.parseInt(value.toString()));
				} else if (type.endsWith("long") || type.endsWith("Long")) {
					field.set(object, Long.parseLong(value.toString()));
				} else if (type.endsWith("double") || type.endsWith("Double")) {
					field.set(object, Double.parseDouble(value.toString()));
				} else if (type.endsWith("float") || type.endsWith("Float")) {
					field.set(object, Float.parseFloat(value.toString()));
				} else if (type.endsWith("byte") || type.endsWith("Byte")) {
					field.set(object, Byte.parseByte(value.toString()));
				} else if (type.endsWith("short") || type.endsWith("Short")) {
					field.set(object, Short.parseShort(value.toString()));
				} else if (type.endsWith("Timestamp")) {
					field.set(object, value);
				}
			}
		}
	}

	private static Map<String, Field> fieldMap(Field[] fields) {
		Map<String, Field> result = new HashMap<String, Field>();

		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			field.setAccessible(true);
			// Fields whose names differ only in case share a key, and the later one in
			// getDeclaredFields order wins.
			result.put(field.getName().toUpperCase(), field);
		}
		return result;
	}
}
