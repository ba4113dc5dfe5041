/*
 * Opens its JDBC connections through DriverManager while it is being constructed, and lends them
 * through the inherited pool. releaseConnection does nothing, so a connection stays open and
 * pooled after use. closeConnection logs a close failure instead of throwing it.
 */
package net.dratenix.shape.data.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;

// The JDBC side of DataConnectionManager: a pool of poolSize connections, opened once.
public abstract class AbstractDbConnectionManager extends DataConnectionManager<Connection>
{
	protected AbstractDbConnectionManager(String url, String user, String password) {
		connectionUrl = url;
		databaseUser = user;
		databasePassword = password;
		connections = new ArrayList<>();
		// The first SQLException ends the loop, so the pool keeps only the connections opened
		// before it, and construction still completes.
		try {
			for (int i = 0; i < poolSize; i++) {
				connections.add(DriverManager.getConnection(connectionUrl, databaseUser, databasePassword));
			}
		}
		catch (SQLException e) {
			log.error("Could not open connection to " + connectionUrl, e);
		}
	}

	@Override
	public void releaseConnection(Connection con) {
	}

	@Override
	public void closeConnection(Connection con) {
		try {
			con.close();
		}
		catch (SQLException e) {
			log.error(e.getMessage());
		}
	}
}
