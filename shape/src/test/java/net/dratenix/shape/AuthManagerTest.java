/*
 * Seeds Shape's database once per class with a user, role, group, active account and policy, all
 * named with a unique suffix. It then checks that AuthManager's login, role selection, user lookup
 * and resource checks answer correctly for that data.
 */
package net.dratenix.shape;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.sql.Statement;

import net.dratenix.shape.db.ShapeDbManager;

import org.junit.BeforeClass;
import org.junit.Test;

public class AuthManagerTest {

	/**
	 * The base-36 nanoTime suffix keeps names distinct from rows left by earlier runs.
	 */
	static String key = Long.toString(System.nanoTime(), 36);
	static String userId, roleId, token = "t" + key, cname = "cn" + key, resource = "res" + key;
	AuthManager auth = new AuthManager();

	/**
	 * Runs one insert on a pooled connection and returns the first generated key as a string, or
	 * null when none is produced.
	 */
	static String insert(String sql) throws Exception {
		try (Statement st = ShapeDbManager.getInstance().getConnection().createStatement()) {
			st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			ResultSet keys = st.getGeneratedKeys();
			return keys.next() ? keys.getString(1) : null;
		}
	}

	@BeforeClass
	public static void insertAccount() throws Exception {
		userId = insert("insert into shp_user (nickname, password) values ('nick" + key + "', 'hash')");
		roleId = insert("insert into shp_role (name) values ('role" + key + "')");
		String groupId = insert("insert into shp_usergroup (name) values ('group" + key + "')");
		// Ids go in unquoted and strings quoted; active is '1', so this account can log in.
		insert("insert into shp_account (id_user, id_role, id_usergroup, token, cname, active) values ("
				+ userId + ", " + roleId + ", " + groupId + ", '" + token + "', '" + cname + "', '1')");
		insert("insert into shp_policy (id_role, id_resource) values (" + roleId + ", '" + resource + "')");
	}

	@Test
	public void loginGivesTheTokenOnlyForTheRightPasswordAndPrefix() {
		assertEquals(token, auth.login("nick" + key, "hash"));
		assertNull(auth.login("nick" + key, "wrong"));
		// The same credentials under the "abc_" prefix are expected not to log in.
		assertNull(new AuthManager("abc_").login("nick" + key, "hash"));
	}

	@Test
	public void selectRoleAndGetUserIdByToken() {
		assertEquals(roleId, auth.selectRole(token, "role" + key));
		assertEquals(userId, auth.getUserIdByToken(token));
	}

	@Test
	public void authResourceByTokenNeedsAPolicy() {
		assertTrue(auth.authResourceByToken(token, resource));
		// With no policy row linking the role to the resource, access is denied.
		assertFalse(auth.authResourceByToken(token, "unknown"));
	}

	@Test
	public void resourceIsAccessibleByCommonName() {
		// An empty anonymous subclass gives a Resource bound to this AuthManager.
		Resource res = new Resource(auth) {};
		res.setResourceName(resource);
		// isAccessible must agree with authResourceByCommonName for the account's cname.
		assertTrue(res.isAccessible(cname));
		assertTrue(auth.authResourceByCommonName(cname, resource));
		res.setResourceName("unknown");
		assertFalse(res.isAccessible(cname));
	}
}
