package net.dratenix.shape.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.dratenix.shape.data.api.Dialect;
import net.dratenix.shape.data.api.IDto;
import net.dratenix.shape.data.connection.AbstractDbConnectionManager;
import net.dratenix.shape.data.dto.Dto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPersistenceManager
{
	private static Logger log = LoggerFactory.getLogger(AbstractPersistenceManager.class);

	protected Dialect sqlDialect;

	public abstract AbstractDbConnectionManager getDbConnectionManager();

	public void setSQLDialect(final String sqlDialect) {
		this.sqlDialect = Dialect.valueOf(sqlDialect);
	}

	/**
	 * Returns one Dto per row, keyed by column label; a failure is logged and the rows read so far
	 * are returned.
	 */
	public List<IDto> runQuery(String sql) {
		List<IDto> listOfDto = new ArrayList<>();
		AbstractDbConnectionManager manager = getDbConnectionManager();
		Connection con = null;
		try {
			con = manager.getConnection();
			try (Statement stmt = con.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					Dto dto = Dto.of(meta.getTableName(1));
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						dto.put(meta.getColumnLabel(i), rs.getObject(i));
					}
					listOfDto.add(dto);
				}
			}
		}
		catch (Exception e) {
			log.error(e.getMessage());
		}
		finally {
			if (con != null) {
				manager.releaseConnection(con);
			}
		}
		return listOfDto;
	}
}
