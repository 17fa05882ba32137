/*
 * Contract for table access in which the table is the simple class name of the object or class
 * given and the columns are its field names. Every method takes an optional data-source name as
 * varargs, which is passed on to the JDBC layer. Inserts return a new key, updates return a row
 * count, and queries return mapped objects or a DataTable.
 */
package com.miviren.util.db.dao;

import com.miviren.util.db.jdbc.DataTable;

import java.util.List;

public interface IDaoManager {

	/**
	 * 插入数据
	 * @param obj 对象
	 * @param dbSource 数据源，可空
	 * @return 新增数据主键
	 */
	public abstract long insertData(Object obj, String... dbSource);

	/**
	 * 根据主键更新数据
	 * @param obj
	 * @param dbSource
	 * @return
	 */
	public abstract int updateData(Object obj, String... dbSource);

	/**
	 * 根据条件更新数据
	 * @param set
	 * @param where
	 * @param dbSource
	 * @return
	 */
	public abstract int updateData(Object set, Object where,
			String... dbSource);

	/**
	 * 根据条件取数据
	 * @param where 格式：where xx = ? and xx = ?...
	 * @param params
	 * @param cls
	 * @param dbSource
	 * @return
	 */
	public abstract List<Object> findDataByWhere(String where,
			List<Object> params, Class cls, String... dbSource);

	/**
	 * 查询数据
	 * @param sql
	 * @param dbSource
	 * @return
	 */
	public abstract DataTable findDataBySql(String sql, String... dbSource);

	/**
	 * 根据sql脚本执行插入操作
	 * @param sql
	 * @param dbSource
	 * @return
	 */
	public abstract long insertDataBySql(String sql, String... dbSource);

	/**
	 * 根据sql脚本执行更新操作
	 * @param sql
	 * @param dbSource
	 * @return
	 */
	public abstract int updateDataBySql(String sql, String... dbSource);

	/**
	 * 执行存储过程
	 * @param functionName
	 * @param params
	 * @param dbSource
	 * @return
	 */
	public abstract DataTable execProcedure(String functionName,
			final List<Object> params, String... dbSource);
}
