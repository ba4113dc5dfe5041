/*
 * Persistence manager bound to one set of connection parameters. Each getDbConnectionManager call
 * obtains the GenericDbManager for those parameters and sets the SQL dialect from params.dialect,
 * converting the name through Dialect.valueOf.
 */
package net.dratenix.shape.data.helper.generic;

import net.dratenix.shape.data.AbstractPersistenceManager;
import net.dratenix.shape.data.api.Dialect;
import net.dratenix.shape.data.connection.AbstractDbConnectionManager;
import net.dratenix.shape.data.helper.DbConnectionParameters;

public class GenericPersistenceManager extends AbstractPersistenceManager
{
	private final DbConnectionParameters params;

	public GenericPersistenceManager(final DbConnectionParameters params) {
		this.params = params;
	}

	@Override
	public AbstractDbConnectionManager getDbConnectionManager() {
		GenericDbManager dbManager = GenericDbManager.withParams(params);
		// The dialect is set again on every call, after the manager has been obtained.
		setSQLDialect(params.dialect);
		return dbManager;
	}

	public void setSQLDialect(final String sqlDialect) {
		this.sqlDialect = Dialect.valueOf(sqlDialect);

	}

}
