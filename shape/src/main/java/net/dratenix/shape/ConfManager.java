/*
 * Writes the data that AuthManager reads: users, roles, resources, accounts and role-to-resource
 * policies, in tables named with the shp_ prefix. Most changes go through changed, which runs a
 * parameterized update on the manager built at field initialization and reports whether any row
 * was affected.
 */
package net.dratenix.shape;

import java.security.SecureRandom;

import net.dratenix.shape.data.AbstractPersistenceManager;
import net.dratenix.shape.db.ShapePersistenceManager;

import org.apache.log4j.Logger;

public class ConfManager
{
	// prefixes will be used to simulate local namespaces
	String prefix = "shp_";

	static Logger log = Logger.getLogger("ConfManager");
	String userTable = prefix + "user";
	String roleTable = prefix + "role";
	String accountTable = prefix + "account";
	String usergroupTable = prefix + "usergroup";
	String policyTable = prefix + "policy";
	String resourceTable = prefix + "resource";

	AbstractPersistenceManager pm = new ShapePersistenceManager();

	// true when the statement changed a row; a refused statement is logged by pm and gives -1
	private boolean changed(String sql, Object... values)
	{
		// Zero affected rows also gives false, e.g. deleting a role name that does not exist.
		boolean changed = pm.update(sql, values) > 0;
		if (!changed)
			log.warn("nothing changed by: " + sql);
		return changed;
	}

	public boolean registerUser(String name, String surname, String nickname, String password, String openid)
	{
		return changed("insert into " + userTable + " (name, surname, nickname, password, openid) values (?, ?, ?, ?, ?)",
				name, surname, nickname, password, openid);
	}

	public boolean createAccount(String userid, String group_name, String role_name)
	{
		// The cross join is empty when either the role name or the user ID is missing, so no
		// account insert is attempted.
		if (pm.runQuery("select r.id from " + roleTable + " r, " + userTable + " u where r.name = ? and u.id = ?",
				role_name, userid).isEmpty())
		{
			log.warn("no role [" + role_name + "] or user [" + userid + "]");
			return false;
		}
		// Its result is not checked; the insert-select below finds the group by name whether it
		// was just added or already existed.
		pm.update("insert ignore into " + usergroupTable + " (name) values (?)", group_name);
		// Shifting right by 28 keeps 36 random bits, at most nine hex digits, and %09x pads to
		// exactly nine, e.g. 0x1f becomes 00000001f.
		String token = String.format("%09x", new SecureRandom().nextLong() >>> 28);
		// The account starts with active '0', so login and selectRole, which require active '1',
		// do not find it until activateAccount runs.
		return changed("insert into " + accountTable + " (id_user, id_role, id_usergroup, token, active)"
				+ " select u.id, r.id, g.id, ?, '0' from " + userTable + " u, " + roleTable + " r, " + usergroupTable + " g"
				+ " where u.id = ? and r.name = ? and g.name = ?", token, userid, role_name, group_name);
	}

	public boolean activateAccount(String account_id)
	{
		return changed("update " + accountTable + " set active = '1' where id = ?", account_id);
	}

	public boolean deactivateAccount(String account_id)
	{
		return changed("update " + accountTable + " set active = '0' where id = ?", account_id);
	}

	public boolean createRole(String name, String description)
	{
		return changed("insert into " + roleTable + " (name, description) values (?, ?)", name, description);
	}

	public boolean deleteRole(String rolename)
	{
		return changed("delete from " + roleTable + " where name = ?", rolename);
	}

	public boolean installResource(String resName)
	{
		return changed("insert into " + resourceTable + " (name) values (?)", resName);
	}

	public boolean deleteResource(String resName)
	{
		return changed("delete from " + resourceTable + " where name = ?", resName);
	}

	public boolean addResourceToRole(String resName, String roleName)
	{
		// s.name, not an ID, goes into id_resource; removeResourceFromRole and AuthManager's
		// policy checks compare that column with a resource name.
		return changed("insert into " + policyTable + " (id_role, id_resource) select r.id, s.name from " + roleTable + " r, "
				+ resourceTable + " s where r.name = ? and s.name = ?", roleName, resName);
	}

	public boolean removeResourceFromRole(String resName, String roleName)
	{
		return changed("delete from " + policyTable + " where id_resource = ? and id_role in (select id from " + roleTable
				+ " where name = ?)", resName, roleName);
	}
}
