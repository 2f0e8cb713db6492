/*
 * Links a device to a company and a department by two catalog ids. It writes them to a stream as
 * two ints, eight bytes in all, in the order readExternal reads them back. equals compares both
 * ids, and clone builds a new object with the same pair.
 */
package gts.broker.devices;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BDeviceCompanyInfo extends BObject implements Externalizable {
	private static final long serialVersionUID = 0;

	public static short CLASS_ID = 15; 
		
	public int catalogCompanyId;
	public int catalogCompanyDepartmentId;
	
	/**
	 * Left empty because Externalizable needs this constructor and readExternal sets both ids
	 * afterwards. Until then, both ids are zero.
	 */
	public BDeviceCompanyInfo(){	
		
	}
	
	public BDeviceCompanyInfo(int catalogCompanyId, int catalogCompanyDepartmentId){
		this.catalogCompanyId = catalogCompanyId;
		this.catalogCompanyDepartmentId = catalogCompanyDepartmentId;
	}
			
	@Override
	public boolean equals(Object o){
		if(o == null || !(o instanceof BDeviceCompanyInfo))
			return false;

		BDeviceCompanyInfo object = (BDeviceCompanyInfo) o;
		
		// Objects match only when both ids match. For example, (5, 2) equals (5, 2) but not (5,
		// 3).
		if (catalogCompanyId != object.catalogCompanyId)
			return false;

		if (catalogCompanyDepartmentId != object.catalogCompanyDepartmentId)
			return false;
		
		return true;
	}

	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		objectOutput.writeInt(catalogCompanyId);
		objectOutput.writeInt(catalogCompanyDepartmentId);
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		catalogCompanyId = objectInput.readInt();
		catalogCompanyDepartmentId = objectInput.readInt();
	}

	@Override
	public BDeviceCompanyInfo clone() {
		return new BDeviceCompanyInfo(catalogCompanyId, catalogCompanyDepartmentId);
	}
}
