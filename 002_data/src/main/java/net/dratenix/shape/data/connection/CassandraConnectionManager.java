package net.dratenix.shape.data.connection;

import com.datastax.oss.driver.api.core.CqlIdentifier;
import com.datastax.oss.driver.api.core.CqlSession;
import com.datastax.oss.driver.api.core.CqlSessionBuilder;

import java.net.InetSocketAddress;

import net.dratenix.shape.data.helper.DbConnectionParameters;

public class CassandraConnectionManager extends DataConnectionManager<CqlSession>
{
	private static CassandraConnectionManager instance;

private static DbConnectionParameters staticParams;

	// Initialize connection manager, and retrieve basic
	// needed parameters.
	public static CassandraConnectionManager withParams(final DbConnectionParameters params) {
		// Only the first call builds the instance; later calls replace staticParams but return the
		// existing manager unchanged.
		staticParams = params;

		if (instance == null) {
			instance = new CassandraConnectionManager(staticParams);
		}

		return instance;
	}

	private static CqlSession session;

	/**
	 * The session is static and is built from fixed contact points and keyspace, not from the
	 * parameters.
	 */
	protected void init() {
		session = CqlSession
				.builder()
				.addContactPoint(new InetSocketAddress("1.2.3.4", 9042))
				.addContactPoint(new InetSocketAddress("5.6.7.8", 9042))
				.withKeyspace(CqlIdentifier.fromCql("my_keyspace"))
				.build();

	}

	private CassandraConnectionManager(DbConnectionParameters parameters)
	{
		this.connectionUrl = parameters.jdbcUrl;
		driverClassName = parameters.driverClassName;
		databaseUser = parameters.user;
		databasePassword = parameters.password;
		init();
	}

	public CassandraConnectionManager() {}

	/**
	 * Every caller gets the same shared session.
	 */
	protected CqlSession openConnection() {
		return session;
	}

	@Override
	public void releaseConnection(CqlSession con) {
	}

	@Override
	public void closeConnection(CqlSession con) {
		// This closes the shared session for every holder, not just this caller.
		con.close();
	}



}
