package net.dratenix.shape;

public class ConfManager
{
	public boolean registerUser(String name, String surname, String nickname, String password, String openid)
	{
		return false;
	}

	public boolean createAccount(String userid, String group_name, String role_name)
	{
		return false;
	}

	public boolean activateAccount(String account_id)
	{
		return false;
	}

	public boolean deactivateAccount(String account_id)
	{
		return false;
	}

	public boolean createRole(String name, String description)
	{
		return false;
	}

	public boolean deleteRole(String rolename)
	{
		return false;
	}

	public boolean installResource(String resName)
	{
		return false;
	}

	public boolean deleteResource(String resName)
	{
		return false;
	}

	public boolean addResourceToRole(String resName, String roleName)
	{
		return false;
	}

	public boolean removeResourceFromRole(String resName, String roleName)
	{
		return false;
	}
}
