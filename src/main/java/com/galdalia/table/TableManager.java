package com.galdalia.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Reads the JSON tables. A table is an array of rows; each row is keyed by its "id" field, int or
 * string. A file is read once and kept until disposeAll.
 */
public class TableManager {

	private static final TableManager INSTANCE = new TableManager();

	private Json json;
	private ObjectMap<String, Table> tables;

	private TableManager() {
		json = new Json();
		tables = new ObjectMap<String, Table>();
	}

	public static TableManager getInstance() {
		return INSTANCE;
	}

	public Json getJson() {
		return json;
	}

	/** The row with this id, or null if the table has none. */
	public <T> T getData(String file, int id, Class<T> type) {
		return getData(file, String.valueOf(id), type);
	}

	@SuppressWarnings("unchecked")
	public <T> T getData(String file, String id, Class<T> type) {
		return (T) getTable(file, type).rows.get(id);
	}

	/** All rows in file order. */
	@SuppressWarnings("unchecked")
	public <T> Array<T> getDataList(String file, Class<T> type) {
		return (Array<T>) getTable(file, type).list;
	}

	public void disposeAll() {
		tables.clear();
	}

	private Table getTable(String file, Class<?> type) {
		Table table = tables.get(file);
		if (table == null) {
			table = new Table();
			JsonValue root = new JsonReader().parse(Gdx.files.internal(file));
			for (JsonValue row = root.child; row != null; row = row.next) {
				Object data = json.readValue(type, row);
				table.rows.put(row.getString("id"), data);
				table.list.add(data);
			}
			tables.put(file, table);
		}
		return table;
	}

	private static class Table {
		ObjectMap<String, Object> rows = new ObjectMap<String, Object>();
		Array<Object> list = new Array<Object>();
	}
}
