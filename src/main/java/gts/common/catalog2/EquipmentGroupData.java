/*
 * Presents an AgroEquipmentGroup, with an optional BUserAgroEquipmentGroupLink, through the
 * tree-node interface; the id and name are read from, and written to, the wrapped group. Two
 * instances are equal when their ids match, but ordering compares names. Entries with the same
 * name therefore compare as 0 even when their ids differ and they are not equal.
 */
package gts.common.catalog2;

import gts.broker.users.BUserAgroEquipmentGroupLink;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.agrocache.AgroEquipmentGroup;

public class EquipmentGroupData implements GTreeNodeData, Comparable {
	/**
	 * The no-arg constructor leaves a fresh group here, so getId and getName have an object to
	 * read before setGroup is called.
	 */
	private AgroEquipmentGroup group = new AgroEquipmentGroup();
	private BUserAgroEquipmentGroupLink link;

	public EquipmentGroupData() {}

	public EquipmentGroupData(AgroEquipmentGroup workGroup) {
		this.group = workGroup;
	}

	public EquipmentGroupData (AgroEquipmentGroup workGroup, BUserAgroEquipmentGroupLink link) {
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

	public AgroEquipmentGroup getGroup() {
		return group;
	}

	public void setGroup(AgroEquipmentGroup group) {
		this.group = group;
	}

	public BUserAgroEquipmentGroupLink getLink () {
		return link;
	}

	public void setLink (BUserAgroEquipmentGroupLink link) {
		this.link = link;
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof EquipmentGroupData)) {
			return false;
		} else {
			return (((EquipmentGroupData)obj).getId() == getId());
		}
	}
	
	public int compareByName(EquipmentGroupData another) {
		// A null argument compares as 0 instead of throwing.
		if (another == null) {
			return 0;
		}
		return this.toString().compareTo(another.toString());
	}

	@Override
	public int compareTo(Object another) {
		// The cast means comparing against any other type throws ClassCastException.
		return this.compareByName((EquipmentGroupData) another);
	}

}
