/*
 * Builds one shared Cassandra session and hands it out through the base class's round-robin pool.
 * withParams stores the parameters and creates the singleton only on its first call. The private
 * constructor copies the URL and credentials and then calls init, which builds the session and
 * fills the pool with poolSize references to that same session. releaseConnection does nothing,
 * while closeConnection closes whatever session it is given, and that session is shared by every
 * pool slot.
 */
package net.dratenix.shape.data.connection;

import com.datastax.oss.driver.api.core.CqlIdentifier;
import com.datastax.oss.driver.api.core.CqlSession;
import com.datastax.oss.driver.api.core.CqlSessionBuilder;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Collections;

import net.dratenix.shape.data.helper.DbConnectionParameters;

public class CassandraConnectionManager extends DataConnectionManager<CqlSession>
{
	private static CassandraConnectionManager instance;

private static DbConnectionParameters staticParams;

	// Initialize connection manager, and retrieve basic
	// needed parameters.
	public static CassandraConnectionManager withParams(final DbConnectionParameters params) {
		// This is overwritten on every call, but only the first call's parameters build the
		// instance; later calls return the existing instance unchanged.
		staticParams = params;

		if (instance == null) {
			instance = new CassandraConnectionManager(staticParams);
		}

		return instance;
	}

	private static CqlSession session;

	/**
	 * The session is static and is built from the contact point and keyspace of the connection URL,
	 * e.g. cassandra://127.0.0.1:9042/my_keyspace; the local datacenter comes from application.conf.
	 */
	protected void init() {
		// The URL host and port become the single contact point, and substring(1) strips the
		// leading slash from a path such as "/my_keyspace".
		URI url = URI.create(connectionUrl);
		session = CqlSession
				.builder()
				.addContactPoint(new InetSocketAddress(url.getHost(), url.getPort()))
				.withKeyspace(CqlIdentifier.fromCql(url.getPath().substring(1)))
				.build();
		// nCopies gives an immutable list holding the same session poolSize times, so
		// getConnection always yields that one session.
		connections = Collections.nCopies(poolSize, openConnection());
	}

	private CassandraConnectionManager(DbConnectionParameters parameters)
	{
		this.connectionUrl = parameters.jdbcUrl;
		driverClassName = parameters.driverClassName;
		databaseUser = parameters.user;
		databasePassword = parameters.password;
		init();
	}

	/**
	 * This constructor skips init, so the session and connections stay unset.
	 */
	public CassandraConnectionManager() {}

	protected CqlSession openConnection() {
		return session;
	}

	@Override
	public void releaseConnection(CqlSession con) {
	}

	@Override
	public void closeConnection(CqlSession con) {
		con.close();
	}



}
