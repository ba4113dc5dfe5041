/*
 * Holds one row. A LinkedHashMap keeps columns in put order, which is left to right when runQuery
 * fills it. put returns this, so calls can be chained, as in Dto.of("t").put("a", 1).put("b",
 * null).
 */
package net.dratenix.shape.data.dto;

import java.util.LinkedHashMap;
import java.util.Map;

import net.dratenix.shape.data.api.IDto;

public class Dto implements IDto
{
	private final String tableName;
	private final Map<String, Object> map = new LinkedHashMap<>();

	private Dto(String tableName) {
		this.tableName = tableName;
	}

	public static Dto of(String tableName) {
		return new Dto(tableName);
	}

	public Dto put(String key, Object value) {
		map.put(key, value);
		return this;
	}

	public Object get(String key) {
		return map.get(key);
	}

	public Map<String, Object> getMap() {
		// Returns the live map, so a caller's changes alter this Dto.
		return map;
	}

	public String tableName() {
		return tableName;
	}
}
