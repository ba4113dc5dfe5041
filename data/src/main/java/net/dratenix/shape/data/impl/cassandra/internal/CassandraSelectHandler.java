/*
 * Executes a CQL string on a given session and turns each row into a Dto named "resultset", keyed
 * by column name. The private helpers build a WHERE clause of "? " placeholders or "is null" tests
 * and bind the non-empty values in key order. The two helpers must therefore walk the keys in the
 * same order, or values land in the wrong placeholders.
 */
package net.dratenix.shape.data.impl.cassandra.internal;

import com.datastax.oss.driver.api.core.CqlIdentifier;
import com.datastax.oss.driver.api.core.CqlSession;
import com.datastax.oss.driver.api.core.cql.ColumnDefinition;
import com.datastax.oss.driver.api.core.cql.ColumnDefinitions;
import com.datastax.oss.driver.api.core.cql.ResultSet;
import com.datastax.oss.driver.api.core.cql.Row;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.dratenix.shape.data.api.IDto;
import net.dratenix.shape.data.api.IWheresMap;
import net.dratenix.shape.data.dto.Dto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CassandraSelectHandler
{
	public static final CassandraSelectHandler INSTANCE = new CassandraSelectHandler();

	private static final String SELECT_STAR_FROM = "SELECT * FROM ";
	private static final String WHERE = " WHERE ";
	private static final String COULD_NOT_SET_WHERE_CONDITION = "Could not set where condition";
	private CassandraSelectHandler() {

	}

	private static Logger log = LoggerFactory.getLogger(CassandraSelectHandler.class);

	/**
	 * Returns one Dto per row, or an empty list when there are none; any failure is logged and thrown
	 * on to the caller.
	 */
	public static List<IDto> runQuery(String sqlInputString, CqlSession dbConnection)
	{
		List<IDto> listOfDto = new ArrayList<>();
		Dto responseDto = null;
		ResultSet rs = null;

		try {
			// The driver runs the statement synchronously, and the row iterator fetches any
			// further result pages as it advances.
			rs = dbConnection.execute(sqlInputString);

			Iterator<Row> rsIter = rs.iterator();
			while(rsIter.hasNext()) {

				// A fresh Dto per row keeps rows from sharing one map.
				responseDto = Dto.of("resultset");

				Row currentRow = rsIter.next();

				ColumnDefinitions columnDefinitions = currentRow.getColumnDefinitions();

				Iterator<ColumnDefinition> iterator = columnDefinitions.iterator();
				// The TreeSet sorts the column names and drops duplicates, so columns (name, age)
				// are put into the Dto as age, then name.
				Set<String> keys = new TreeSet<>();

				while (iterator.hasNext()) {
					ColumnDefinition colDef = iterator.next();
					keys.add(colDef.getName().toString());
				}

				Iterator<String> keysIterator = keys.iterator();

				while(keysIterator.hasNext()) {
					String key = keysIterator.next();
					responseDto.put(key, currentRow.getObject(CqlIdentifier.fromCql(key)));
				}

				listOfDto.add(responseDto);
			}

		}
		catch(Exception e) {
			log.error(e.getMessage());
			// This compiles without a throws clause because the try body throws only unchecked
			// exceptions; only the message is logged, not the stack trace.
			throw e;
		}

		// With no rows this is the empty list created above.
		return listOfDto;
	}

	private static String buildWheres(IWheresMap wheres, Set<String> whereFields) {
		StringBuilder builder = new StringBuilder();
		int idx = 0;

		// The first field gets a leading space and later fields get "AND ". Fields a = "1" and b =
		// null yield "  a = ? AND  b is null ".
		for(String whereField: whereFields) {
			if(idx>0) {
				builder.append( "AND ");
			}
			else {
				builder.append(" ");
			}

			idx++;
			// Null and empty values both become "is null", so neither gets a placeholder.
			if(null != wheres.get(whereField) && !wheres.get(whereField).equals("")) {
				builder.append(" ").append(whereField).append( " = ? ");
			}
			else {
				builder.append(" ").append(whereField).append( " is null ");
			}
		}

		return builder.toString();
	}

	private static void setParameters(IWheresMap wheres, PreparedStatement pstmt) {
		int paramIdx = 1;
		Set<String> whereFields = wheres.keySet();

		for(String where:whereFields) {
			try {
				// paramIdx advances only for bound values, matching buildWheres, which emits "?"
				// only for non-empty values.
				if(null != wheres.get(where) && !wheres.get(where).equals("")) {
					String whereValue = wheres.get(where);
					pstmt.setString(paramIdx, whereValue);
					paramIdx++;
				}
				else {
					log.debug( "skipping null value for field: [" + where + "]");
				}
			}
			catch(Exception e) {
				// A failed bind is logged and the loop goes on; since the index was not advanced,
				// the next value takes that position.
				log.error(COULD_NOT_SET_WHERE_CONDITION);
			}
		}
	}
}
