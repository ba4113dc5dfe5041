/*
 * Builds one shared JDBC pool from the URL, user and password in DbConnectionParameters;
 * driverClassName and dialect are not read here.
 */
package net.dratenix.shape.data.helper.generic;

import net.dratenix.shape.data.connection.AbstractDbConnectionManager;
import net.dratenix.shape.data.helper.DbConnectionParameters;

public class GenericDbManager extends AbstractDbConnectionManager
{
	private static GenericDbManager instance;

	// Only the first call builds the pool, as CassandraConnectionManager.withParams does.
	public static GenericDbManager withParams(final DbConnectionParameters params) {
		// Once an instance exists, later params are ignored, even when they differ.
		if (instance == null) {
			instance = new GenericDbManager(params);
		}
		return instance;
	}

	private GenericDbManager(DbConnectionParameters params) {
		super(params.jdbcUrl, params.user, params.password);
	}
}
