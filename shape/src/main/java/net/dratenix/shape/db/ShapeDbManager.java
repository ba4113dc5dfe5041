/*
 * Builds one shared pool on first use, from the url, user and password keys of a classpath
 * properties file. It throws UncheckedIOException when reading that file fails.
 */
package net.dratenix.shape.db;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import net.dratenix.shape.data.connection.AbstractDbConnectionManager;

// The pool for Shape's own database, as set in shape-db.properties.
public class ShapeDbManager extends AbstractDbConnectionManager {

	private static ShapeDbManager instance;

	public static ShapeDbManager getInstance() {
		if (instance == null) {
			Properties settings = new Properties();
			try (InputStream in = ShapeDbManager.class.getResourceAsStream("/shape-db.properties")) {
				// If the resource is absent, getResourceAsStream gives null and load throws
				// NullPointerException, which this catch does not handle.
				settings.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			instance = new ShapeDbManager(settings);
		}
		return instance;
	}

	private ShapeDbManager(Properties settings) {
		// A missing key gives null, which is passed on unchanged to the connection setup.
		super(settings.getProperty("url"), settings.getProperty("user"), settings.getProperty("password"));
	}
}
