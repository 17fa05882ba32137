/*
 * Runs JdbcUtil, DataFillUtil, the DAO manager and a subclass of AbstractDaoSupport against the
 * database set up by config/db.properties. Each test drops and recreates its tables first, so
 * identity values start again at 1 and the expected ids do not depend on test order. The stored
 * procedure jt_proc is a Java method of this class registered as an alias, created only if it does
 * not already exist, because two tests need it.
 */
package com.miviren.util.db;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.miviren.util.db.dao.AbstractDaoSupport;
import com.miviren.util.db.dao.IDaoManager;
import com.miviren.util.db.dao.impl.DaoManagerImpl;
import com.miviren.util.db.jdbc.ConnectionFactory;
import com.miviren.util.db.jdbc.DataFillUtil;
import com.miviren.util.db.jdbc.DataRow;
import com.miviren.util.db.jdbc.DataTable;
import com.miviren.util.db.jdbc.JdbcUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Jobs 8 to 12 on the H2 that config/db.properties sets up in its SQL Server mode.
 */
public class DbTest {

	/**
	 * Fields mirror the Goods columns by name and have no accessors, so the filling and DAO code
	 * under test has to read and write the private fields itself.
	 */
	public static class Goods {
		private long id;
		private String name;
		private int qty;
		private double price;
		private Timestamp created;
	}

	/**
	 * Wrapper types let a field be null; findByExampleInCallersDao relies on a null field being
	 * left out of the query.
	 */
	public static class Person {
		private Long id;
		private String name;
		private Integer age;
	}

	public static class PersonDao extends AbstractDaoSupport {
		/**
		 * Turns the example into JSON, then builds both the where clause and its parameter list
		 * from that JSON and hands them to the manager with Person.class, so the results are
		 * filled Person objects.
		 */
		public List<Object> findByExample(Person example) {
			JSONObject json = domainToJson(example);
			return getDaoManager().findDataByWhere(jsonToWhere(json), jsonToParam(json), Person.class);
		}
	}

	/** Body of the stored procedure jt_proc, a CREATE ALIAS function. */
	public static ResultSet goodsAbove(Connection connection, int qty) throws SQLException {
		// H2 passes the open connection as the first argument and the caller's arguments after it;
		// rows with qty above the argument come back in id order.
		return connection.createStatement().executeQuery("select [name], [qty] from Goods where [qty] > " + qty + " order by [id]");
	}

	private static void createGoods() {
		JdbcUtil.updateData("drop table if exists Goods");
		// DDL changes no rows, so updateData is expected to return 0 for the create.
		assertEquals(0, JdbcUtil.updateData("create table Goods ([id] bigint identity primary key, [name] nvarchar(50),"
				+ " [qty] int, [price] float, [created] datetime)"));
	}

	@Test
	public void connectionForDefaultAndUnknownSource() throws Exception {
		Connection connection = ConnectionFactory.getConnection();
		assertTrue(connection.isValid(1));
		connection.close();
		// An unknown source name gives null rather than an exception.
		assertNull(ConnectionFactory.getConnection("nosuch"));
	}

	@Test
	public void plainSql() {
		createGoods();
		// insertData returns the generated identity, 1 and then 2 on the fresh table.
		long first = JdbcUtil.insertData("insert into Goods ([name], [qty]) values (N'笔', 5);");
		long second = JdbcUtil.insertData("insert into Goods ([name], [qty]) values (N'纸', 9);");
		assertEquals(1, first);
		assertEquals(2, second);
		assertEquals(2, JdbcUtil.updateData("update Goods set [price] = 1.5;"));
		// A failing statement is expected to return -1 rather than throw.
		assertEquals(-1, JdbcUtil.updateData("update NoTable set [price] = 1.5;"));

		// The list binds the ?; with 6 only the second row (qty 9) qualifies, and the table hint
		// must be accepted by the configured mode.
		DataTable table = JdbcUtil.queryData("select [name] from Goods with(nolock) where [qty] > ?", Arrays.<Object> asList(6));
		assertEquals(1, table.getRowCount());
		assertEquals(1, table.getColumnCount());
		assertEquals("纸", table.getRows().get(0).GetColumnString("name"));

		JdbcUtil.updateData("drop table if exists Shop");
		// Create and insert go in one call; the join below finds the shop row only if both
		// statements run.
		JdbcUtil.updateData("create table Shop ([id] bigint, [name] nvarchar(50)); insert into Shop values (1, N'一号店');");
		// Both selected columns are called name, so a lookup by name would be ambiguous; getCols
		// keeps both in select order, the Goods name at index 0 and the Shop name at 1.
		DataRow joined = JdbcUtil.queryData("select g.[name], s.[name] from Goods g join Shop s on s.[id] = g.[id]", null).getRows().get(0);
		assertEquals("笔", joined.getCols().get(0).GetValue());
		assertEquals("一号店", joined.getCols().get(1).GetValue());

		JdbcUtil.updateData("create alias if not exists jt_proc for \"" + DbTest.class.getName() + ".goodsAbove\"");
		// With argument 1 both rows (qty 5 and 9) qualify; order by id puts qty 9 at index 1.
		DataTable proc = JdbcUtil.execProcedure("jt_proc", Arrays.<Object> asList(1));
		assertEquals(2, proc.getRowCount());
		assertEquals(9, proc.getRows().get(1).GetColumnInt("qty"));
	}

	@Test
	public void readRowsAndFillObjects() {
		createGoods();
		JdbcUtil.updateData("insert into Goods ([name], [qty], [price], [created]) values (N'笔', 5, 2.5, '2024-03-01 08:30:00');");
		DataTable table = JdbcUtil.queryData("select * from Goods", null);
		DataRow row = table.getRows().get(0);
		// Column lookup is expected to ignore case, since "NAME" finds the name column.
		assertEquals("笔", row.GetColumnString("NAME"));
		assertEquals(5, row.GetColumnInt("qty"));
		assertEquals(1L, row.GetColumnLong("id"));
		assertEquals(2.5, row.GetColumnDouble("price"), 0);
		assertEquals(Timestamp.valueOf("2024-03-01 08:30:00"), row.GetColumnTime("created"));
		// An absent column gives an empty string or 0 instead of an exception.
		assertEquals("", row.GetColumnString("missing"));
		assertEquals(0, row.GetColumnInt("missing"));

		// Columns are expected to reach fields of the same name with their types converted: bigint
		// to long, float to double, datetime to Timestamp.
		Goods goods = (Goods) DataFillUtil.fillDataToList(table, Goods.class).get(0);
		assertEquals(1L, goods.id);
		assertEquals("笔", goods.name);
		assertEquals(5, goods.qty);
		assertEquals(2.5, goods.price, 0);
		assertEquals(Timestamp.valueOf("2024-03-01 08:30:00"), goods.created);
	}

	@Test
	public void objectDao() {
		createGoods();
		IDaoManager dao = new DaoManagerImpl();
		Goods goods = new Goods();
		// The apostrophe only survives the insert if the value is bound as a parameter or escaped.
		goods.name = "O'Neil 笔";
		goods.qty = 5;
		goods.created = Timestamp.valueOf("2024-03-01 08:30:00");
		// insertData is expected to return the new identity, stored back into the object for the
		// updates that follow.
		goods.id = dao.insertData(goods);
		assertEquals(1, goods.id);
		assertEquals(2, dao.insertDataBySql("insert into Goods ([name], [qty]) values (N'纸', 9);"));

		goods.qty = 6;
		// After the qty change the object's update is expected to touch exactly one row.
		assertEquals(1, dao.updateData(goods));
		Goods set = new Goods();
		set.name = "钢笔";
		set.qty = 7;
		Goods where = new Goods();
		where.id = goods.id;
		where.qty = 6;
		// The where object matches the row now holding qty 6; afterwards that row holds the new
		// name and qty 7.
		assertEquals(1, dao.updateData(set, where));
		where.id = 0;
		// With id 0 no row matches, so nothing is updated and 0 comes back.
		assertEquals(0, dao.updateData(where));

		// The clause comes with its own "where" and ? parameters; qty 7 finds the row changed at
		// the update above, still id 1.
		Goods found = (Goods) dao.findDataByWhere("where [qty] = ?", Arrays.<Object> asList(7), Goods.class).get(0);
		assertEquals("钢笔", found.name);
		assertEquals(1, found.id);
		assertEquals(2, dao.findDataBySql("select * from Goods").getRowCount());
		assertEquals(2, dao.updateDataBySql("update Goods set [price] = 3;"));

		JdbcUtil.updateData("create alias if not exists jt_proc for \"" + DbTest.class.getName() + ".goodsAbove\"");
		// Argument 8 leaves only the qty 9 row, inserted second.
		assertEquals("纸", dao.execProcedure("jt_proc", Arrays.<Object> asList(8)).getRows().get(0).GetColumnString("name"));
	}

	@Test
	public void findByExampleInCallersDao() {
		JdbcUtil.updateData("drop table if exists Person");
		// Two rows share a name with ages 20 and 30; only the third row, id 3, has both that name
		// and age 30.
		JdbcUtil.updateData("create table Person ([id] bigint identity, [name] nvarchar(50), [age] int);"
				+ " insert into Person ([name], [age]) values (N'李雷', 20), (N'韩梅梅', 20), (N'李雷', 30);");
		PersonDao personDao = new PersonDao();
		// The manager must be set before findByExample, which reaches the database only through
		// getDaoManager.
		personDao.setDaoManager(new DaoManagerImpl());
		Person example = new Person();
		example.name = "李雷";
		example.age = 30;
		List<Object> found = personDao.findByExample(example);
		assertEquals(1, found.size());
		assertEquals(Long.valueOf(3), ((Person) found.get(0)).id);
		example.age = null;
		// With age null only the name is matched, which gives the two rows sharing it.
		assertEquals(2, personDao.findByExample(example).size());
	}
}
