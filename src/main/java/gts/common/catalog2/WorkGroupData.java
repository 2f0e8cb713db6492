package gts.common.catalog2;

import gts.broker.users.BUserAgroWorkGroupLink;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.agrocache.AgroWorkGroup;

/**
 * Presents an AgroWorkGroup, with an optional BUserAgroWorkGroupLink, through the tree-node
 * interface; the id and name are read from, and written to, the wrapped group. Two instances are
 * equal when their ids match, but sorting compares names. Same-named groups with different ids
 * therefore compare as 0 while not being equal.
 */
public class WorkGroupData implements GTreeNodeData, Comparable {
	/**
	 * The no-arg constructor leaves a fresh group here, so the getters work before setGroup is
	 * called.
	 */
	private AgroWorkGroup group = new AgroWorkGroup();
	private BUserAgroWorkGroupLink link;

	public WorkGroupData() {}

	public WorkGroupData(AgroWorkGroup workGroup) {
		this.group = workGroup;
	}

	public WorkGroupData (AgroWorkGroup workGroup, BUserAgroWorkGroupLink link) {
		this.group = workGroup;
		this.link = link;
	}

	@Override
	public int getId() {
		return group.id;
	}

	@Override
	public String getName() {
		return group.name;
	}

	/**
	 * Writes into the group object itself, so any other holder of the same group sees the new
	 * name.
	 */
	public void setName(String name) {
		this.group.name = name;
	}

	public AgroWorkGroup getGroup() {
		return group;
	}

	public void setGroup(AgroWorkGroup group) {
		this.group = group;
	}

	public BUserAgroWorkGroupLink getLink () {
		return link;
	}

	public void setLink (BUserAgroWorkGroupLink link) {
		this.link = link;
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof WorkGroupData)) {
			return false;
		} else {
			return (((WorkGroupData)obj).getId() == getId());
		}
	}
	
	public int compareByName(WorkGroupData another) {
		// A null argument compares as 0 instead of throwing.
		if (another == null) {
			return 0;
		}
		return this.toString().compareTo(another.toString());
	}

	@Override
	public int compareTo(Object another) {
		// The cast means comparing against any other type throws ClassCastException.
		return this.compareByName((WorkGroupData) another);
	}

}
