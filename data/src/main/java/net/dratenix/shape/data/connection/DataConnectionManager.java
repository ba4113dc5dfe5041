/*
 * Base for connection managers that holds connection settings and a pool list filled by
 * subclasses, and hands the pooled connections out in turn. Subclasses define what releasing and
 * closing a connection mean.
 */
package net.dratenix.shape.data.connection;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DataConnectionManager<T>
{
	static Logger log = LoggerFactory.getLogger("DataConnectionManager");

	protected String connectionUrl;
	protected String driverClassName;
	protected String databaseUser;
	protected String databasePassword;
	protected String databaseSchema;
	protected List<T> connections;
	protected int poolSize = 3;
	protected int connectionCounter;

	// Round-robin over the pooled connections.
	public T getConnection() {
		connectionCounter++;
		// The counter is incremented before use, so with poolSize 3 successive calls pick indexes
		// 1, 2, 0, 1; floorMod keeps the index non-negative even after the counter overflows.
		return connections.get(Math.floorMod(connectionCounter, poolSize));
	}

	public abstract void releaseConnection(T con);
	public abstract void closeConnection(T con);
}
