/*
 * Runs SQL against a pooled connection taken from ConnectionFactory, one connection per call, and
 * closes the statement and connection in finally blocks, which releases the connection to its
 * pool. Each method passes its dbSource arguments straight to getConnection, so when no connection
 * is available it returns its default result. Queries and procedure calls copy every row into a
 * DataTable of DataRow and DataColumn objects keyed by column label, so the data stays readable
 * after the ResultSet is closed. Errors are logged with the SQL text or procedure name instead of
 * being thrown.
 */
package com.miviren.util.db.jdbc;

import com.miviren.util.exception.ExceptionUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class JdbcUtil {

	/**
	 * Returns the first generated key, or 0 when no key was produced, the statement failed or no
	 * connection was available, so 0 alone does not tell these apart.
	 */
	public static long insertData(String sql, String... dbSource) {
		long result = 0;
		Connection connection = ConnectionFactory.getConnection(dbSource);

		if (connection != null) {
			ResultSet resultSet = null;
			Statement statement = null;
			try {

				statement = connection.createStatement();
				statement.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);

				resultSet = statement.getGeneratedKeys();
				if (resultSet.next()) {
					result = resultSet.getLong(1);
				}

			} catch (Exception e) {
				ExceptionUtil.writelogByException("Exception_JdbcUtil", e, "Insert>>" + sql);
			} finally {

				closeResultSet(resultSet);
				closeStatement(statement);
				closeConnection(connection);
			}
		}

		return result;
	}

	public static int updateData(String sql, String... dbSource) {
		int result = 0;
		Connection connection = ConnectionFactory.getConnection(dbSource);

		if (connection != null) {
			Statement statement = null;

			try {

				statement = connection.createStatement();
				result = statement.executeUpdate(sql);

			} catch (Exception e) {
				// -1 marks an execution failure, separating it from 0 rows affected; 0 is also
				// returned when no connection was obtained.
				result = -1;
				ExceptionUtil.writelogByException("Exception_JdbcUtil", e, "Update>>" + sql);
			} finally {

				closeStatement(statement);
				closeConnection(connection);
			}
		}

		return result;
	}

	public static DataTable queryData(String sql, List<Object> params, String... dbSource) {
		DataTable result = new DataTable();
		Connection connection = ConnectionFactory.getConnection(dbSource);

		if (connection != null) {
			ResultSet resultSet = null;
			PreparedStatement statement = null;

			try {
				statement = connection.prepareStatement(sql);
				if (params != null) {
					for (int i = 0; i < params.size(); i++) {
						// JDBC parameters are 1-based, so list index i binds placeholder i+1; the
						// list size must match the placeholder count.
						statement.setObject(i + 1, params.get(i));
					}
				}

				resultSet = statement.executeQuery();
				ResultSetMetaData rsmd = resultSet.getMetaData();
				int columnCount = rsmd.getColumnCount();
				List<DataRow> rows = new ArrayList<DataRow>();
				while (resultSet.next()) {
					List<DataColumn> cols = new ArrayList<DataColumn>();

					for (int i = 1; i <= columnCount; i++) {
						// The label is the AS alias when one is given, so "SELECT user_id AS id"
						// yields key "id", the name DataRow and DataFillUtil match on.
						String columnName = rsmd.getColumnLabel(i);
						Object columnValue = resultSet.getObject(i);
						cols.add(new DataColumn(columnName, columnValue));
					}

					rows.add(new DataRow(cols));
				}

				// Rows and counts are set only after every row was read, so on failure the caller
				// gets the freshly constructed DataTable.
				result.setRows(rows);
				result.setRowCount(rows.size());
				result.setColumnCount(columnCount);

			} catch (Exception e) {
				ExceptionUtil.writelogByException("Exception_JdbcUtil", e, "Query>>" + sql);
			} finally {

				closeResultSet(resultSet);
				closeStatement(statement);
				closeConnection(connection);
			}
		}

		return result;
	}

	public static DataTable execProcedure(String procedureName, List<Object> params, String... dbSource) {
		DataTable result = new DataTable();
		Connection connection = ConnectionFactory.getConnection(dbSource);

		if (connection != null) {
			CallableStatement statement = null;

			try {
				StringBuffer temp = new StringBuffer();
				int paramSize = params == null ? 0 : params.size();
				for (int i = 0; i < paramSize; i++) {
					// One "?" per parameter: three parameters give "?,?,?" and "{call
					// name(?,?,?)}", none gives "{call name()}".
					temp.append(i == paramSize - 1 ? "?" : "?,");
				}

				statement = connection.prepareCall("{call " + procedureName + "(" + temp + ")}");
				for (int i = 0; i < paramSize; i++) {
					statement.setObject(i + 1, params.get(i));
				}
				statement.execute();
				ResultSet resultSet;
				int columnCount = 0;
				List<DataRow> rows = new ArrayList<DataRow>();

				// Steps through every result of the call: update counts are skipped by advancing,
				// each result set's rows are appended to the same list, and the loop ends when
				// there is neither an update count nor a result set.
				while (true) {
					if (statement.getUpdateCount() != -1) {
						statement.getMoreResults();
					} else {
						resultSet = statement.getResultSet();
						if (resultSet == null) {
							break;
						}

						ResultSetMetaData rsmd = resultSet.getMetaData();

						// Overwritten for each result set, so with several sets the table reports
						// the last one's column count while holding rows of all.
						columnCount = rsmd.getColumnCount();
						while (resultSet.next()) {
							List<DataColumn> cols = new ArrayList<DataColumn>();

							for (int i = 1; i <= columnCount; i++) {
								String columnName = rsmd.getColumnLabel(i);
								Object columnValue = resultSet.getObject(i);
								cols.add(new DataColumn(columnName, columnValue));
							}

							rows.add(new DataRow(cols));
						}
						// Each result set is closed once read, before moving on to the next
						// result.
						closeResultSet(resultSet);
						statement.getMoreResults();
					}
				}

				result.setRows(rows);
				result.setRowCount(rows.size());
				result.setColumnCount(columnCount);

			} catch (Exception e) {
				ExceptionUtil.writelogByException("Exception_JdbcUtil", e, "Procedure>>" + procedureName);
			} finally {
				closeStatement(statement);
				closeConnection(connection);
			}
		}

		return result;
	}

	/**
	 * Close errors are ignored so the remaining closes in the caller's finally block still run.
	 */
	private static void closeResultSet(ResultSet resultSet) {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (Exception ignore) {
			} finally {
				resultSet = null;
			}
		}
	}

	private static void closeStatement(Statement statement) {
		if (statement != null) {
			try {
				statement.close();
			} catch (Exception ignore) {
			} finally {
				statement = null;
			}
		}
	}

	private static void closeConnection(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (Exception ignore) {
			} finally {
				connection = null;
			}
		}
	}
}
