/*
 * Base class for DAOs. It holds the IDaoManager they delegate to and turns a domain object into a
 * JSON condition that can later be split into a where clause and a typed parameter list.
 * domainToJson writes the "where" and "params" keys, and jsonToWhere and jsonToParam read the same
 * keys back. Parameter order therefore follows the "?" placeholders in the where text, which is
 * the form findDataByWhere expects.
 */
package com.miviren.util.db.dao;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miviren.util.common.CommonUtil;
import com.miviren.util.exception.ExceptionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 公用
 * @className AbstractDaoSupport
 */
public abstract class AbstractDaoSupport implements IDaoSupport{
	
	/**
	 * Must be set through setDaoManager before a subclass uses it; nothing here checks it for
	 * null.
	 */
	private IDaoManager daoManager;
	
	public IDaoManager getDaoManager() {
		return daoManager;
	}

	public void setDaoManager(IDaoManager daoManager) {
		this.daoManager = daoManager;
	}
	
	/**
	 * 无参数集合
	 */
	protected List<Object> emptyParam = new ArrayList<Object>();
	
	/**
	 * 将json中where条件取出
	 * @param json
	 * @return
	 */
	protected String jsonToWhere(JSONObject json) {
		// A missing or blank "where" gives "", meaning no condition.
		String temp = json.getString("where");
		if(CommonUtil.StringIsEmpty(temp)) {
			return "";
		} else {
			return temp;
		}
	}
	
	/**
	 * 将json中参数集合取出
	 * @param json
	 * @return
	 */
	protected List<Object> jsonToParam(JSONObject json) {
		List<Object> result = new ArrayList<Object>();
		// Each entry's type is the text written by domainToJson, such as "int" or "class
		// java.lang.Long", and is matched by suffix. The value is then converted back to that Java
		// type, while String and Timestamp values stay as text.
		JSONArray params = json.getJSONArray("params");
		if(null != params && params.size() > 0) {
			for(int i = 0;i < params.size();i ++) {
				JSONObject param = params.getJSONObject(i);
				String type = param.getString("type");
				String temp = param.getString("value");
				if(type.endsWith("String") || type.endsWith("Timestamp")) {
					result.add(temp);
				} else if(type.endsWith("long") || type.endsWith("Long")) {
					result.add(Long.valueOf(temp));
				} else if(type.endsWith("int") || type.endsWith("Integer")) {
					result.add(Integer.valueOf(temp));
				} else if(type.endsWith("double") || type.endsWith("Double")) {
					result.add(Double.valueOf(temp));
				} else if(type.endsWith("float") || type.endsWith("Float")) {
					result.add(Float.valueOf(temp));
				} else if(type.endsWith("byte") || type.endsWith("Byte")) {
					result.add(Byte.valueOf(temp));
				} else if(type.endsWith("short") || type.endsWith("Short")) {
					result.add(Short.valueOf(temp));
				}
			}
		}
		return result;
	}
	
	/**
	 * 将domain对象转换为json对象
	 * @param domain
	 * @return
	 */
	protected JSONObject domainToJson(Object domain) {
		JSONObject result = new JSONObject();
		Class<?> cls = domain.getClass();
		// Only fields declared on the object's own class are read, not inherited ones. Null fields
		// are skipped, though primitive fields are never null, so an int field always becomes a
		// condition.
		Field[] fields = cls.getDeclaredFields();
		try {
			String where = "";
			String join = "and";
			JSONArray params = new JSONArray();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				Object detail = field.get(domain);
				if(null != detail) {
					// Class.toString gives "int" for primitives and "class java.lang.String" for
					// classes, which is why the checks use endsWith.
					String type = field.getType().toString();
					if(type.endsWith("String") || type.endsWith("Timestamp") || 
						type.endsWith("int") || type.endsWith("Integer") || 
						type.endsWith("long") || type.endsWith("Long") || 
						type.endsWith("byte") || type.endsWith("Byte") || 
						type.endsWith("short") || type.endsWith("Short") || 
						type.endsWith("float") || type.endsWith("Float") || 
						type.endsWith("double") || type.endsWith("Double")) {
						JSONObject param = new JSONObject();
						param.put("type", type);
						param.put("value", detail.toString());
						params.add(param);
						where += ("[" + field.getName() + "] = ? " + join);
					}
				}
			}
			if(params.size() > 0) {
				result.put("params", params);
				// Each condition is appended as "[f] = ? and". Cutting join plus one character
				// removes the last " and". For example, fields name and age give "where [name] = ?
				// and[age] = ?".
				result.put("where", "where " + where.substring(0, where.length() - join.length() - 1));
			}
		} catch (Exception e) {
			// Keys are only put after the loop, so a failure inside it is logged and an empty
			// object is returned.
			ExceptionUtil.writelogByException("Exception_" + cls.getSimpleName(), e, "DomainToWhere");
		}
		return result;
	}
}
