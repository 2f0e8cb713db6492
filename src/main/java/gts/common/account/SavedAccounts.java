/*
 * Keeps the list of remembered logins in the UI settings under the key "Users". The constructor
 * decodes that value with CommonUtils.decode, deserializes a list of [name, password, createdAt]
 * rows and keeps the recent ones that have a name. save writes the same row format back after each
 * addAccount or removeAccount change. Read and write failures are swallowed, so the list stays as
 * far as loading got.
 */
package gts.common.account;

import gts.common.CommonUtils;
import gts.common.UIManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SavedAccounts {

	private List accounts = new ArrayList();

	public SavedAccounts() {
		// save also stores this blank entry, and the next load skips it through the empty-name
		// check, so each load yields one blank entry. Sorting keeps it first, because an empty
		// name compares lowest.
		accounts.add(new SavedAccount("", ""));

		final String value = UIManager.settings.getString("Users");
		if ((value == null) || (value.isEmpty())) {
			return;
		}
		byte[] data = CommonUtils.decode(value.toCharArray());
		if ((data == null) || (data.length == 0)) {
			return;
		}
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			try {
				ObjectInputStream stream = new ObjectInputStream(bais);
				try {
					List l = (List) stream.readObject();
					if (l != null) {
						for (Object[] row : (List<Object[]>) l) {
							// A row whose cells have the wrong type or count throws inside this
							// try, and only that row is skipped.
							try {
								// entries older than ten days are dropped
								if ((((String) row[0] != null)) && (!((String) row[0]).isEmpty())
										&& (((Long) row[2]).longValue() > System.currentTimeMillis() - 864000000L)) {

									accounts.add(
											new SavedAccount((String) row[0], (String) row[1], ((Long) row[2]).longValue()));

								}

							} catch (Exception ex) {
							}
						}
						// Sorts by name through SavedAccount.compareTo; accounts that addAccount
						// adds later are appended without sorting.
						Collections.sort(accounts);
					}
				} catch (ClassNotFoundException ee) {
				} finally {
					if (stream != null)
						stream.close();
				}
			} finally {
				if (bais != null) {
					bais.close();
				}
			}
		} catch (IOException ex) {
		}
	}

	public List getAccounts() {
		return accounts;
	}

	public synchronized void save() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				ObjectOutputStream stream = new ObjectOutputStream(baos);
				try {
					List l = new ArrayList();
					for (SavedAccount f : (List<SavedAccount>) accounts) {
						l.add(new Object[] { f.name, f.password, Long.valueOf(f.createdAt) });
					}
					stream.writeObject(l);
					UIManager.settings.put("Users", new String(CommonUtils.encode(baos.toByteArray())));
				} finally {
					if (stream != null)
						stream.close();
				}
			} finally {
				if (baos != null)
					baos.close();
			}
		} catch (IOException ex) {
		}
	}

	/**
	 * Replaces a non-empty password with the CommonUtils.encodePassword result on the passed
	 * object itself; if encoding throws, the password stays as given. An entry with the same name
	 * is replaced in place, otherwise the account is appended, and the list is then saved.
	 */
	public void addAccount(SavedAccount account) {
		if ((account == null) || (account.name == null) || (account.name.isEmpty())) {
			return;
		}
		try {
			if ((account.password != null) && (!account.password.isEmpty())) {
				account.password = CommonUtils.encodePassword(account.password);
			}
		} catch (Exception ex) {
		}
		int index = accounts.indexOf(account);
		if (index >= 0) {
			accounts.set(index, account);
		} else {
			accounts.add(account);
		}

		save();
	}

	public void removeAccount(SavedAccount account) {
		if ((account == null) || (account.name == null) || (account.name.isEmpty())) {
			return;
		}
		if (accounts.remove(account)) {
			save();
		}
	}
}
