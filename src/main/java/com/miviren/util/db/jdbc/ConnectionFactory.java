/*
 * Lazily builds and caches one Druid connection pool per data-source key, read from db.properties,
 * and hands out pooled connections from it. getConnection maps no argument to the empty key and
 * one argument to its trimmed value, and initDruid turns a non-empty key into a property suffix,
 * so key "report" reads "jdbc.url.report" while the empty key reads "jdbc.url". dsMap is shared by
 * all threads, and pool creation is guarded by double-checked locking on dsLocker. Failures are
 * logged and give null instead of an exception.
 */
package com.miviren.util.db.jdbc;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidPooledConnection;
import com.miviren.util.common.CommonUtil;
import com.miviren.util.config.PropertyUtil;
import com.miviren.util.exception.ExceptionUtil;

import java.sql.Connection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 取得数据库连接
 *
 */
public class ConnectionFactory {

	private ConnectionFactory() {

	}

	/**
	 * Serialises only pool creation; lookups of existing pools go through the ConcurrentHashMap
	 * without taking this lock.
	 */
	private static Object dsLocker = new Object();
	private static Map<String, DruidDataSource> dsMap = new ConcurrentHashMap<String, DruidDataSource>();

	private static DruidDataSource initDruid(String dbSource) {
		// The empty key is the default source, so no dot is added and the plain property names are
		// read.
		if (!"".equals(dbSource)) {
			dbSource = "." + dbSource;
		}
		DruidDataSource ds = new DruidDataSource();
		ds.setUrl(PropertyUtil.getValue("jdbc.url" + dbSource, "db.properties"));
		ds.setUsername(PropertyUtil.getValue("jdbc.username" + dbSource, "db.properties"));
		ds.setPassword(PropertyUtil.getValue("jdbc.password" + dbSource, "db.properties"));
		// Only the driver class name is trimmed, so whitespace around it in the file does not
		// break driver loading.
		ds.setDriverClassName(PropertyUtil.getValue("jdbc.driver" + dbSource, "db.properties").trim());

		String minIdle = PropertyUtil.getValue("jdbc.minIdle" + dbSource, "db.properties");
		String maxActive = PropertyUtil.getValue("jdbc.maxActive" + dbSource, "db.properties");
		String initialSize = PropertyUtil.getValue("jdbc.initialSize" + dbSource, "db.properties");

		// Each pool size is applied only when its property passes the emptiness check, otherwise
		// Druid's default stays; a non-numeric value throws NumberFormatException, which
		// getConnection catches.
		if (!CommonUtil.StringIsEmpty(minIdle)) {
			// 配置初始化大小、最小、最大
			ds.setMinIdle(Integer.parseInt(minIdle));
		}
		if (!CommonUtil.StringIsEmpty(maxActive)) {
			ds.setMaxActive(Integer.parseInt(maxActive));
		}
		if (!CommonUtil.StringIsEmpty(initialSize)) {
			ds.setInitialSize(Integer.parseInt(initialSize));
		}

		return ds;
	}

	public static Connection getConnection(String... dbSource) {
		DruidPooledConnection connection = null;

		int len = dbSource == null ? 0 : dbSource.length;
		// Two or more source names are not handled: lookup is skipped and null is returned.
		if (len == 0 || len == 1) {
			try {
				String key = len == 0 ? "" : dbSource[0].trim();
				DruidDataSource ds;
				if (dsMap.containsKey(key)) {
					ds = dsMap.get(key);
				} else {
					synchronized (dsLocker) {
						// Rechecked under the lock so two first callers for the same key build
						// only one pool; if initDruid throws, nothing is cached and a later call
						// tries again.
						if (dsMap.containsKey(key)) {
							ds = dsMap.get(key);
						} else {
							ds = initDruid(key);
							dsMap.put(key, ds);
						}
					}
				}
				connection = ds.getConnection();

			} catch (Exception e) {
				// Configuration, pool and connection failures all end here, so callers must check
				// the returned connection for null.
				ExceptionUtil.writelogByException("Exception_ConnectionFactory", e, "GetConnection");
			}
		}

		return connection;
	}
}
