/*
 * Calls CassandraUpdateHandler.updateLegacy over a MariaDB JDBC connection. It must change only
 * the row that the Wheres condition matches, return the count of changed rows, and store a null
 * value as SQL NULL.
 */
package net.dratenix.shape.data.impl.cassandra.internal;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import net.dratenix.shape.data.dto.Dto;
import net.dratenix.shape.data.dto.Wheres;

import org.junit.Test;

public class CassandraUpdateHandlerTest {

	@Test
	public void updateLegacyChangesTheMatchedRowAndStoresNull() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:mariadb://localhost:3306/shape", "root", "")) {
			// A temporary table exists only on this connection, so nothing remains once the try
			// closes it.
			conn.createStatement().execute("create temporary table legacy (id varchar(9), name varchar(9), note varchar(9))");
			conn.createStatement().execute("insert into legacy values ('1', 'Ann', 'x'), ('2', 'Bo', 'y')");
			Wheres wheres = new Wheres();
			wheres.put("id", "1");

			// Only id 1 matches, so the expected count is 1; the table name comes from Dto.of.
			assertEquals(1, CassandraUpdateHandler.updateLegacy(Dto.of("legacy").put("name", "Cy").put("note", null), wheres, conn));
			ResultSet rs = conn.createStatement().executeQuery("select id, name, note from legacy order by id");
			assertTrue(rs.next());
			assertEquals("Cy", rs.getString("name"));
			assertNull(rs.getString("note"));
			// Row 2 still holds Bo, which shows the where clause limited the update.
			assertTrue(rs.next());
			assertEquals("Bo", rs.getString("name"));
		}
	}
}
