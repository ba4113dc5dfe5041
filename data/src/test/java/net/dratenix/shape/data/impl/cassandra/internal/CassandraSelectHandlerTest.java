/*
 * Starts an embedded Cassandra once and creates a keyspace over a plain CqlSession. It then checks
 * that CassandraSelectHandler.runQuery maps each row's columns to values of their CQL types, and
 * that a failing query throws.
 */
package net.dratenix.shape.data.impl.cassandra.internal;

import static org.junit.Assert.*;

import com.datastax.oss.driver.api.core.CqlSession;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.dratenix.shape.data.api.IDto;
import net.dratenix.shape.data.connection.CassandraConnectionManager;
import net.dratenix.shape.data.helper.DbConnectionParameters;

import org.apache.cassandra.service.EmbeddedCassandraService;
import org.junit.BeforeClass;
import org.junit.Test;

public class CassandraSelectHandlerTest {

	@BeforeClass
	public static void startCassandra() throws Exception {
		// The node must be running before any session is built; 9042 is the standard CQL native
		// port.
		new EmbeddedCassandraService().start();
		try (CqlSession admin = CqlSession.builder().addContactPoint(new InetSocketAddress("127.0.0.1", 9042)).build()) {
			admin.execute("CREATE KEYSPACE IF NOT EXISTS shape_test WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
		}
	}

	@Test
	public void runQueryReadsEachColumnWithItsType() {
		DbConnectionParameters params = new DbConnectionParameters();
		// Only jdbcUrl is set; user, password, driverClassName and dialect stay null.
		params.jdbcUrl = "cassandra://127.0.0.1:9042/shape_test";
		CqlSession session = CassandraConnectionManager.withParams(params).getConnection();
		// IF NOT EXISTS, together with inserts on fixed primary keys, lets reruns overwrite the
		// same two rows instead of adding more, because Cassandra inserts are upserts.
		session.execute("CREATE TABLE IF NOT EXISTS person (id text PRIMARY KEY, name text, age int)");
		session.execute("INSERT INTO person (id, name, age) VALUES ('a', 'Ann', 30)");
		session.execute("INSERT INTO person (id, name, age) VALUES ('b', 'Bo', 41)");

		// Rows are compared as a set because Cassandra returns them in partition token order, not
		// insert order.
		Set<Map<String, Object>> rows = CassandraSelectHandler.runQuery("SELECT * FROM person", session).stream()
				.map(IDto::getMap).collect(Collectors.toSet());
		// age is compared as the Integer 30, so a CQL int must come back as Integer, not as a
		// string or Long.
		assertEquals(Set.of(Map.of("id", "a", "name", "Ann", "age", 30), Map.of("id", "b", "name", "Bo", "age", 41)), rows);
		// Unlike the JDBC runQuery, a failing query here must propagate as a RuntimeException.
		assertThrows(RuntimeException.class, () -> CassandraSelectHandler.runQuery("SELECT * FROM no_such_table", session));
	}
}
