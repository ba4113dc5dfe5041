/*
 * Runs GenericPersistenceManager against a MariaDB server on localhost:3306 as root with an empty
 * password. runQuery must give the rows in order, and an empty list rather than an exception when
 * the query fails. An unknown dialect name must raise IllegalArgumentException.
 */
package net.dratenix.shape.data.helper.generic;

import static org.junit.Assert.*;

import java.util.List;

import net.dratenix.shape.data.api.IDto;
import net.dratenix.shape.data.helper.DbConnectionParameters;

import org.junit.Test;

public class GenericPersistenceManagerTest {

	static DbConnectionParameters params(String dialect) {
		DbConnectionParameters params = new DbConnectionParameters();
		params.jdbcUrl = "jdbc:mariadb://localhost:3306/";
		params.user = "root";
		params.password = "";
		params.dialect = dialect;
		return params;
	}

	@Test
	public void runQueryGivesTheRowsOnMariaDB() {
		// The union gives two one-row results, 1 and 2, and the label n becomes each Dto's key.
		List<IDto> rows = new GenericPersistenceManager(params("MySQL")).runQuery("select 1 as n union select 2");
		assertEquals(2, rows.size());
		// toString avoids depending on which numeric type the driver returns.
		assertEquals("2", rows.get(1).get("n").toString());
		// A missing table must give an empty list, not an exception.
		assertTrue(new GenericPersistenceManager(params("MySQL")).runQuery("select * from no_such_table").isEmpty());
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownDialectThrows() {
		// MySQL is the only Dialect constant, so "Oracle" is expected to be rejected.
		new GenericPersistenceManager(params("Oracle")).getDbConnectionManager();
	}
}
