/*
 * Insert handler specialised to Cassandra sessions that adds nothing to InsertHandlerInterface;
 * its private constructor limits use to the shared INSTANCE.
 */
package net.dratenix.shape.data.impl.cassandra.internal;

import com.datastax.oss.driver.api.core.CqlSession;

import net.dratenix.shape.data.impl.jdbc.internal.InsertHandlerInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CassandraInsertHandler extends InsertHandlerInterface<CqlSession>
{
	static Logger log = LoggerFactory.getLogger(CassandraInsertHandler.class);

	public static final CassandraInsertHandler INSTANCE = new CassandraInsertHandler();

	private CassandraInsertHandler() {
	}
}
