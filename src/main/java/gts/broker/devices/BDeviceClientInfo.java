/*
 * Carries nine text fields about a client: a name, five phone numbers, a PIN, and a question with
 * its answer. It writes them to a stream as a plain sequence of strings and reads them back in the
 * same order. The empty constructor sets every field to an empty string before deserialization
 * fills them, equals compares all nine through equalsStrings, and clone builds a new object around
 * the same string references.
 */
package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BDeviceClientInfo extends BObject implements Externalizable {
	private static final long serialVersionUID = 0;

	public static short CLASS_ID = 14; 
		
	public String clientFIO;	
	public String clientPhone1;
	public String clientPhone2;
	public String clientPhone3;
	public String clientPhone4;
	public String clientPhone5;
	
	public String clientPIN;
	public String clientQuestion;
	public String clientAnswer;
	
	/**
	 * Externalizable calls this before readExternal replaces all nine fields. Until then, an
	 * object made here compares equal to any other object made the same way.
	 */
	public BDeviceClientInfo() {
		clientFIO= "";
		clientPhone1= "";
		clientPhone2= "";
		clientPhone3= "";
		clientPhone4= "";
		clientPhone5= "";
		clientPIN= "";
		clientQuestion= "";
		clientAnswer= "";
	}
	
	/**
	 * Stores the arguments unchecked, so a null passed in stays null in the field.
	 */
	public BDeviceClientInfo(String clientFIO, String clientPhone1, String clientPhone2, String clientPhone3, String clientPhone4, String clientPhone5, String clientPIN, String clientQuestion, String clientAnswer) {
		this.clientFIO = clientFIO;
		this.clientPhone1 = clientPhone1;
		this.clientPhone2 = clientPhone2;
		this.clientPhone3 = clientPhone3;
		this.clientPhone4 = clientPhone4;
		this.clientPhone5 = clientPhone5;
		this.clientPIN = clientPIN;
		this.clientQuestion = clientQuestion;
		this.clientAnswer = clientAnswer;
	}
	
	@Override
	public boolean equals(Object o){
		if(o == null || !(o instanceof BDeviceClientInfo))
			return false;

		BDeviceClientInfo object = (BDeviceClientInfo) o;
		
		// Stops at the first differing field, checking in the same order in which the fields are
		// declared and written.
		if (!equalsStrings(clientFIO, object.clientFIO))
			return false;

		if (!equalsStrings(clientPhone1, object.clientPhone1))
			return false;

		if (!equalsStrings(clientPhone2, object.clientPhone2))
			return false;

		if (!equalsStrings(clientPhone3, object.clientPhone3))
			return false;

		if (!equalsStrings(clientPhone4, object.clientPhone4))
			return false;

		if (!equalsStrings(clientPhone5, object.clientPhone5))
			return false;

		if (!equalsStrings(clientPIN, object.clientPIN))
			return false;
		
		if (!equalsStrings(clientQuestion, object.clientQuestion))
			return false;

		if (!equalsStrings(clientAnswer, object.clientAnswer))
			return false;
				
		return true;
	}

	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		
		// Writes nine strings with no count or field markers, so the reader finds each field by
		// its position alone. Adding a field means adding it at the same place in readExternal, or
		// every later string goes to the wrong field.
		BClasses.writeString(clientFIO, objectOutput);

		BClasses.writeString(clientPhone1, objectOutput);
		BClasses.writeString(clientPhone2, objectOutput);
		BClasses.writeString(clientPhone3, objectOutput);
		BClasses.writeString(clientPhone4, objectOutput);
		BClasses.writeString(clientPhone5, objectOutput);
		
		BClasses.writeString(clientPIN, objectOutput);
		BClasses.writeString(clientQuestion, objectOutput);
		BClasses.writeString(clientAnswer, objectOutput);		
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		// Reads back in exactly the order writeExternal used, from the name through to the answer.
		clientFIO = BClasses.readString(objectInput);
		clientPhone1 = BClasses.readString(objectInput);
		clientPhone2 = BClasses.readString(objectInput);
		clientPhone3 = BClasses.readString(objectInput);
		clientPhone4 = BClasses.readString(objectInput);
		clientPhone5 = BClasses.readString(objectInput);
		clientPIN = BClasses.readString(objectInput);
		clientQuestion = BClasses.readString(objectInput);
		clientAnswer = BClasses.readString(objectInput);
	}

	@Override
	public BDeviceClientInfo clone() {
		// Sharing the string references still gives an independent copy, because strings cannot be
		// changed.
		return new BDeviceClientInfo(clientFIO, clientPhone1, clientPhone2, clientPhone3, clientPhone4, clientPhone5, clientPIN, clientQuestion, clientAnswer);
	}	
	
}
