/*
 * Lists the SQL dialects; setSQLDialect rejects any name not listed here.
 */
package net.dratenix.shape.data.api;

public enum Dialect
{
	MySQL
}
