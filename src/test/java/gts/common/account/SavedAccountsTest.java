/*
 * Checks that SavedAccounts writes its list through UIManager.settings and that a new
 * SavedAccounts reads back only the accounts saved within ten days. It also checks that the list
 * starts with a blank entry and that passwords are stored encoded.
 */
package gts.common.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.UIProperties;

import java.util.List;

import org.junit.jupiter.api.Test;

class SavedAccountsTest {

	/**
	 * One day in milliseconds, 86,400,000; the accounts below sit 9 days back (kept) and 11 days
	 * back (dropped).
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	void accountsOlderThanTenDaysAreDropped() {
		// A new UIProperties replaces the shared settings, so the reread sees only what this test
		// added; initialize is not called on it.
		UIManager.settings = new UIProperties();

		SavedAccounts accounts = new SavedAccounts();
		accounts.addAccount(new SavedAccount("fresh", "secret", System.currentTimeMillis() - 9 * DAY));
		accounts.addAccount(new SavedAccount("old", "secret", System.currentTimeMillis() - 11 * DAY));

		List<SavedAccount> reread = new SavedAccounts().getAccounts();
		// The blank first entry lets the combo start empty.
		assertEquals(2, reread.size());
		assertEquals("", reread.get(0).name);
		assertEquals("fresh", reread.get(1).name);
		// The password is stored encoded and decodes back.
		assertFalse("secret".equals(reread.get(1).password));
		// CommonUtils.decodePassword reverses the stored form, so the saved string differs from
		// "secret" but still gives it back.
		assertEquals("secret", CommonUtils.decodePassword(reread.get(1).password));
	}
}
