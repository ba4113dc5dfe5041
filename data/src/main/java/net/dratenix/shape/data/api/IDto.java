/*
 * One result row as named column values, with its source table's name.
 */
package net.dratenix.shape.data.api;

import java.util.Map;

public interface IDto
{
	Object get(String key);

	Map<String, Object> getMap();

	String tableName();
}
