package net.dratenix.shape.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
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
	 * Returns one Dto per row, keyed by column label, with the values bound to the ? of sql in order;
	 * a failure is logged and the rows read so far are returned.
	 */
	public List<IDto> runQuery(String sql, Object... values) {
		List<IDto> listOfDto = new ArrayList<>();
		execute(sql, values, null, pstmt -> {
			try (ResultSet rs = pstmt.executeQuery()) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					Dto dto = Dto.of(meta.getTableName(1));
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						dto.put(meta.getColumnLabel(i), rs.getObject(i));
					}
					listOfDto.add(dto);
				}
			}
			return null;
		});
		return listOfDto;
	}

	/**
	 * Returns the count of rows changed, or -1 when the statement failed (the failure is logged).
	 */
	public int update(String sql, Object... values) {
		return execute(sql, values, -1, PreparedStatement::executeUpdate);
	}

	private interface Work<R>
	{
		R on(PreparedStatement pstmt) throws SQLException;
	}

	private <R> R execute(String sql, Object[] values, R onFailure, Work<R> work) {
		AbstractDbConnectionManager manager = getDbConnectionManager();
		Connection con = null;
		try {
			con = manager.getConnection();
			try (PreparedStatement pstmt = con.prepareStatement(sql)) {
				for (int i = 0; i < values.length; i++) {
					pstmt.setObject(i + 1, values[i]);
				}
				return work.on(pstmt);
			}
		}
		catch (Exception e) {
			log.error(e.getMessage());
			return onFailure;
		}
		finally {
			if (con != null) {
				manager.releaseConnection(con);
			}
		}
	}
}
