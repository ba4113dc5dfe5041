/*
 * Builds and runs a parameterized UPDATE through a JDBC Connection. createUpdateQuery produces
 * "UPDATE table set k1=?, k2=? WHERE w1 = ? AND w2 = ? ". updateLegacy binds the Dto's map values
 * in key order and passes the next index to executeUpdatePreparedStatement, which binds the where
 * values and runs the statement. Both passes iterate the same key sets, so their order must not
 * change between building and binding.
 */
package net.dratenix.shape.data.impl.cassandra.internal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;
import java.util.Set;

import net.dratenix.shape.data.api.IDto;
import net.dratenix.shape.data.api.IWheresMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CassandraUpdateHandler
{

	public static final CassandraUpdateHandler INSTANCE = new CassandraUpdateHandler();

	private CassandraUpdateHandler() {
	}

	private static Logger log = LoggerFactory.getLogger(CassandraUpdateHandler.class);

	private static int executeUpdatePreparedStatement(Map<String, String> map, PreparedStatement pstmt, int firstParamIndex) throws SQLException {
		int paramIndex = firstParamIndex;
		Set<Map.Entry<String, String>> entrysSet = map.entrySet();
		for (Map.Entry<String, String> entry: entrysSet) {
			// A null where value is bound as the empty string, not SQL NULL, so "w = ?" then
			// matches only empty strings.
			String value = "";
			if(null != entry.getValue()) {
				value = entry.getValue();}
			pstmt.setString(paramIndex, value);
			paramIndex++;
		}

		// Returns the driver's count of updated rows.
		return pstmt.executeUpdate();
	}

	public static int updateLegacy(IDto dto, IWheresMap wheres, Connection conn) throws SQLException
	{
		int updatedNo = -1;

		String sql = createUpdateQuery(dto, wheres);

		// try-with-resources closes the statement even when binding or execution throws, and the
		// SQLException propagates to the caller.
		try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
			// Bind the "set" values first, then the where conditions.
			int paramIndex = 1;
			for (String key: dto.getMap().keySet()) {
				// A null value is bound as SQL NULL; keys must iterate in the same order as in
				// createUpdateQuery.
				pstmt.setObject(paramIndex, dto.getMap().get(key));
				paramIndex++;
			}
			// paramIndex is now the map size plus one, so with two set keys the where values start
			// at index 3.
			updatedNo = executeUpdatePreparedStatement(wheres, pstmt, paramIndex);
		}

		return updatedNo;
	}

	private static String createUpdateQuery(IDto dto, IWheresMap wheres) {
		StringBuilder sql = new StringBuilder()
		.append("UPDATE ")
		.append(dto.tableName())
		.append(" set ");

		boolean isFirst = true;
		Set<String> keySet =  dto.getMap().keySet();
		for (String key: keySet) {
			// A comma is written before every key except the first.
			if(isFirst) {isFirst = false;}
			else {
				sql.append(", ");
			}

			sql.append(key)
			.append("=?");
		}

		Set<String> whereKeys = wheres.keySet();
		boolean isFirstWhere = true;
		// An empty wheres map produces no WHERE clause, so the update then has no condition.
		for (String whereKey: whereKeys) {
			if (isFirstWhere) {
				sql.append(" WHERE ")
				.append(whereKey)
				.append(" = ? ");
				isFirstWhere = false;
			}
			else {
				sql.append(" AND ")
				.append(whereKey)
				.append(" = ? ");
			}
		}

		return sql.toString();
	}


}
