/*
 * A remembered login: a name, a password and a creation time in milliseconds. Two accounts are
 * equal when their names match, and they sort by name.
 */
package gts.common.account;

import java.io.Serializable;

public class SavedAccount implements Serializable, Comparable {
	public String name;
	public String password;
	public long createdAt;

	public SavedAccount(String name, String password) {
		this(name, password, System.currentTimeMillis());
	}

	public SavedAccount(String name, String password, long createdAt) {
		this.name = name;
		this.password = password;
		this.createdAt = createdAt;
	}

	public String toString() {
		return this.name;
	}

	/**
	 * Compares names only, so SavedAccounts.addAccount and removeAccount treat an entry with the
	 * same name as the same account, whatever its password.
	 */
	public boolean equals(Object obj) {
		if ((obj != null) && ((obj instanceof SavedAccount))) {
			return this.name.equals(((SavedAccount) obj).name);
		}
		return false;
	}

	public int compareTo(Object other) {
		if (other == null) {
			return 0;
		}
		return toString().compareTo(other.toString());
	}
}
