package net.dratenix.shape.db;

import net.dratenix.metadao.DbConnectionManager;
import net.dratenix.metadao.MetaPersistenceManagerImpl;

public class ShapePersistenceManager extends MetaPersistenceManagerImpl {

	@Override
	public DbConnectionManager getDbConnectionManager() {
		ShapeDbManager dbManager = ShapeDbManager.getInstance();
		setSQLDialect("MySQL");
		return dbManager;
	}

	

}
