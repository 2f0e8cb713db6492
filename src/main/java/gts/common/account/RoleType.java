/*
 * Tells which kind of role a RoleSnapshot holds; NONE is its value after clear.
 */
package gts.common.account;

public enum RoleType {

	NONE,

	ROOT,

	MANAGER,

	USER
}
