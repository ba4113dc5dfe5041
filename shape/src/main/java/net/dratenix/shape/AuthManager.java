/*
 * Checks credentials and resource access against prefixed tables through a persistence manager,
 * building each SQL string with quote around every value. login turns a nickname and hashed
 * password into an active account's token, which selectRole and getUserIdByToken map back to IDs.
 * The two authResource methods read an account's user and role, then count matching policy rows.
 * Each lookup reads only the first row and swallows exceptions, returning null or false.
 */
package net.dratenix.shape;

import net.dratenix.shape.data.AbstractPersistenceManager;
import net.dratenix.shape.data.api.IDto;
import net.dratenix.shape.db.ShapePersistenceManager;

import org.apache.log4j.Logger;

public class AuthManager {

	// prefixes will be used to simulate local namespaces
	String prefix = "shp_";

	static Logger log = Logger.getLogger("AuthManager");
	/**
	 * These names are fixed when the instance is built, so assigning prefix later does not change
	 * them.
	 */
	String userTable = prefix + "user";
	String roleTable = prefix + "role";
	String  accountTable = prefix + "account";
	String  usergroupTable = prefix + "usergroup";
	String  policyTable = prefix + "policy";

	AbstractPersistenceManager pm;

	public AuthManager() {
		this.pm = new ShapePersistenceManager();
	}
	
	/**
	 * Initialize the manager with one param:
	 * 
	 * @param prefix
	 *            add this prefix to table names, to simulate local
	 *            namespace and differentiate various instances of this same
	 *            engine
	 * 
	 */
	public AuthManager(String prefix) {
		this(prefix, new ShapePersistenceManager());
	}	
	
	public AuthManager(String prefix, AbstractPersistenceManager pm) {
		this.pm = pm;
		this.prefix = prefix;
		// Field initializers already ran with the default prefix, so the names must be rebuilt
		// here; e.g. prefix t1_ gives t1_user, t1_role and so on.
		userTable = prefix + "user";
		roleTable = prefix + "role";
		accountTable = prefix + "account";
		usergroupTable = prefix + "usergroup";
		policyTable = prefix + "policy";
	}

	// escapes a value for use inside a single-quoted SQL literal
	private static String quote(String value) {
		if (value == null)
			return null;
		// Backslashes and apostrophes are both doubled, so a\b'c becomes a\\b''c; a null value
		// comes back null and, once concatenated, appears as the text null.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * @param user_nick
	 *            user nickname
	 * @param hash_pass
	 *            user password, already encrypted
	 * @return userToken something like "f7f56c642"
	 */
	public String login(String user_nick, String hash_pass) {
		String userToken = null;
		// Only an account whose active flag is '1' and whose user matches both nickname and stored
		// hash yields a token.
		String getTokenSql = "select a.token as token from "
				+ userTable
				+ " u, "
				+ accountTable
				+ " a  where u.id = a.ID_User and a.active='1' and u.nickname ='"
				+ quote(user_nick) + "' and u.password ='" + quote(hash_pass) + "'";

		try {
			// Only the first row is read; an empty result or missing field throws into the catch,
			// leaving null.
			userToken = pm.runQuery(getTokenSql).get(0).get("token").toString();
			log.debug("GOT userToken");
		} catch (Exception e) {
			log.error(e);
		}
		return userToken;
	}

	public String selectRole(String userToken, String role) {
		String roleId = null;
		String roleIdSql = "select r.ID as roleId from " + roleTable
				+ " r, " + accountTable
				+ " a  where r.ID = a.ID_Role and a.active='1'  and a.token ='"
				+ quote(userToken) + "'";

		try {
			roleId = pm.runQuery(roleIdSql).get(0).get("roleId")
					.toString();
			log.debug("GOT roleId=[" + roleId + "]");
		} catch (Exception e) {
			log.error(e);
		}
		return roleId;
	}

	public boolean authResourceByCommonName(String cname,
			String resource_id) {
		boolean authorized = false;
		String roleId = "";
		String userId = "";

		try {
		// Any failure here, such as no account with that common name, denies access without
		// running the count.
		IDto authDto = pm.runQuery("select * from "+accountTable+" where cname='"+quote(cname)+"'").get(0);
		
		roleId = authDto.get("id_role").toString();
		userId = authDto.get("id_user").toString();

		} catch (Exception e) {
			log.debug(""+e);
			return false;
		}

		
		// Inner joins require the account's user, role and usergroup rows and a policy linking the
		// role to resource_id; the count covers all such combinations for this user and role.
		String authSql = "select count(*) as authorized from "
			+ accountTable
			+ " a " +
					" join "+userTable+" u on u.ID = a.ID_User "+
					" join "+roleTable+" r on  r.ID = a.ID_Role"
				+	" join "+usergroupTable +" g on g.ID = a.ID_Usergroup"
				+	" join "+policyTable +" p on p.ID_Role = r.ID"
		+		" where u.ID = '"+quote(userId)+"' and  "+
			" r.ID = '"+quote(roleId)+"' and  "+
			" p.ID_Resource = '"+quote(resource_id)+"'";

		
		try {
			//count should be 1 (one policy record for the couple roleId + resourceId)
			String c =pm.runQuery(authSql).get(0).get("authorized").toString();
			
			// Only a count of exactly one grants access: 0 denies, and so does 2, for instance
			// from two accounts of the same user with this role.
			if (c.equals("1"))
				authorized = true;

		} catch (Exception e) {
			authorized = false;
		}
	
		return authorized;
	}


	public boolean authResourceByToken(String token, String resource_id) {
		boolean authorized = false;
		String roleId = "";
		String userId = "";

		try {
		// Same two steps as the common-name check, but the account is found by its token.
		IDto authDto = pm.runQuery("select * from "+accountTable+" where token='"+quote(token)+"'").get(0);
		roleId = authDto.get("id_role").toString();
		userId = authDto.get("id_user").toString();
		} catch (Exception e) {
			log.debug(""+e);
			return false;
		}

		
		String authSql = "select count(*) as authorized from "
			+ accountTable
			+ " a " +
					" join "+userTable+" u on u.ID = a.ID_User "+
					" join "+roleTable+" r on  r.ID = a.ID_Role"
				+	" join "+usergroupTable +" g on g.ID = a.ID_Usergroup"
				+	" join "+policyTable +" p on p.ID_Role = r.ID"
		+		" where u.ID = '"+quote(userId)+"' and  "+
			" r.ID = '"+quote(roleId)+"' and  "+
			" p.ID_Resource = '"+quote(resource_id)+"'";
		
		try {
			//count should be 1 (one policy record for the couple roleId + resourceId)
			String c =pm.runQuery(authSql).get(0).get("authorized").toString();
			
			if (c.equals("1"))
				authorized = true;

		} catch (Exception e) {
			authorized = false;
		}
	
		return authorized;
	}

	
	
	
	public String getUserIdByToken(String userToken) {
		String id_user = null;
		// Returns the user ID of the first account carrying this token, or null when none matches
		// or the query fails.
		String sql = "select u.id as id_user from " + userTable
				+ " u, " + accountTable + " a where a.id_user = u.id " + " and a.token='" + quote(userToken) + "'";
		
		try {
			id_user = pm.runQuery(sql).get(0).get("id_user")
					.toString();
			log.debug("GOT id_user=[" + id_user + "]");
		} catch (Exception e) {
			log.error(e);
		}
		return id_user;
	}

	public AbstractPersistenceManager getPm() {
		return pm;
	}

	public void setPm(AbstractPersistenceManager pm) {
		this.pm = pm;
	}
	 

}
