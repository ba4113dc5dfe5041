/*
 * Base for a named protected resource; isAccessible asks AuthManager whether a certificate common
 * name may reach the resource stored in resourceName.
 */
package net.dratenix.shape;

public abstract class Resource
{
	private String resourceName;
	private AuthManager authManager;

	public Resource(AuthManager authManager)
	{
		this.authManager = authManager;
	}

	public String getResourceName()
	{
		return resourceName;
	}

	public void setResourceName(String resourceName)
	{
		this.resourceName = resourceName;
	}

	public boolean isAccessible(String commonName)
	{
		return authManager.authResourceByCommonName(commonName, resourceName);
	}
}
