/*
 * Runs ConfManager's admin calls end to end and observes their effects through AuthManager and raw
 * ShapePersistenceManager queries. JUnit builds a new instance for each test, so each test gets
 * fresh names from nanoTime and no test shares rows with another.
 */
package net.dratenix.shape;

import static org.junit.Assert.*;

import net.dratenix.shape.data.api.IDto;
import net.dratenix.shape.db.ShapePersistenceManager;

import org.junit.Test;

public class ConfManagerTest {

	ConfManager conf = new ConfManager();
	AuthManager auth = new AuthManager();
	ShapePersistenceManager pm = new ShapePersistenceManager();
	String key = Long.toString(System.nanoTime(), 36), nick = "nick" + key, role = "role" + key, res = "res" + key;

	/**
	 * Registers the user, then reads back its generated id by nickname as a string.
	 */
	String registeredUserId() {
		assertTrue(conf.registerUser("Ann", "Lee", nick, "hash", "oid"));
		return pm.runQuery("select id from shp_user where nickname = ?", nick).get(0).get("id").toString();
	}

	// an account of a new user for a new role, active; its id and token
	IDto activeAccount() {
		String userId = registeredUserId();
		assertTrue(conf.createRole(role, "tests"));
		assertTrue(conf.createAccount(userId, "group" + key, role));
		IDto account = pm.runQuery("select id, token from shp_account where id_user = ?", userId).get(0);
		// A new account starts inactive, so login fails until activateAccount runs.
		assertNull(auth.login(nick, "hash"));
		assertTrue(conf.activateAccount(account.get("id").toString()));
		return account;
	}

	@Test
	public void activateAndDeactivateAccountDecideLogin() {
		IDto account = activeAccount();
		assertEquals(account.get("token"), auth.login(nick, "hash"));
		assertTrue(conf.deactivateAccount(account.get("id").toString()));
		assertNull(auth.login(nick, "hash"));
	}

	@Test
	public void addAndRemoveResourceToRoleDecideAuthorisation() {
		String token = activeAccount().get("token").toString();
		// Linking fails while the resource is not installed, so installResource must come first.
		assertFalse(conf.addResourceToRole(res, role));
		assertTrue(conf.installResource(res));
		assertTrue(conf.addResourceToRole(res, role));
		assertTrue(auth.authResourceByToken(token, res));
		assertTrue(conf.removeResourceFromRole(res, role));
		assertFalse(auth.authResourceByToken(token, res));
	}

	@Test
	public void createAndDeleteRoleAndResource() {
		assertTrue(conf.createRole(role, "tests"));
		// Role names must be unique, so a second create with the same name fails.
		assertFalse(conf.createRole(role, "again"));
		assertTrue(conf.deleteRole(role));
		assertFalse(conf.deleteRole(role));
		// Creating an account for a deleted role is expected to fail.
		assertFalse(conf.createAccount(registeredUserId(), "group" + key, role));
		assertTrue(conf.installResource(res));
		assertTrue(conf.deleteResource(res));
		// As with roles, a second delete finds nothing and fails.
		assertFalse(conf.deleteResource(res));
	}
}
