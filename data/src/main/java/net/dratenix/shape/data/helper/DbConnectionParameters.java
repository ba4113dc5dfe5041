/*
 * Connection settings, set field by field before a manager is built.
 */
package net.dratenix.shape.data.helper;

public class DbConnectionParameters
{
	public String jdbcUrl;
	public String driverClassName;
	public String user;
	public String password;
	public String dialect;
}
