/*
 * Supplies the shared ShapeDbManager instance as connection manager, setting the MySQL dialect
 * each time one is requested.
 */
package net.dratenix.shape.db;

import net.dratenix.shape.data.AbstractPersistenceManager;
import net.dratenix.shape.data.connection.AbstractDbConnectionManager;

public class ShapePersistenceManager extends AbstractPersistenceManager {

	@Override
	public AbstractDbConnectionManager getDbConnectionManager() {
		ShapeDbManager dbManager = ShapeDbManager.getInstance();
		setSQLDialect("MySQL");
		return dbManager;
	}

	

}
