/*
 * Holds one phone record. Update decodes the id and number text from UTF-8 byte arrays, and
 * toString prints the fields with the type named through PhoneType.toType.
 */
package com.vc.data.contacts;

import com.vc.data.enums.PhoneType;
import com.vc.utils.txt.FormatHelper;

public class PhoneDescription {

	private String TelephoneUUID;

	private String PeerId;

	private String Phone;

	private int Type;

	private boolean Editable;

	/**
	 * Sets all five fields together; until it is first called the String fields stay null and
	 * toString prints them as "null".
	 */
	public void Update(final byte[] TelephoneUUID, final byte[] PeerId, final byte[] Phone,
					   final int Type, final boolean Editable) {
		this.TelephoneUUID = FormatHelper.fromUTF8(TelephoneUUID);
		this.PeerId = FormatHelper.fromUTF8(PeerId);
		this.Phone = FormatHelper.fromUTF8(Phone);
		this.Type = Type;
		this.Editable = Editable;
	}

	@Override
	public String toString() {
		StringBuilder strb = new StringBuilder();

		strb.append("PeerId");
		strb.append(": ");
		strb.append(PeerId);

		strb.append(" ");
		strb.append("Phone");
		strb.append(": ");
		strb.append(Phone);

		strb.append(" ");
		strb.append("Type");
		strb.append(": ");
		// Prints the symbolic phone type from PhoneType.toType rather than the raw int stored in
		// Type.
		strb.append(PhoneType.toType(Type));

		strb.append(" ");
		strb.append("IsEditable");
		strb.append(": ");
		strb.append(Editable);

		strb.append(" ");
		strb.append("UUID");
		strb.append(": ");
		strb.append(TelephoneUUID);

		return strb.toString();
	}

	public String getPeerId() {
		return PeerId;
	}

	public String getPhone() {
		return Phone;
	}

	public int getType() {
		return Type;
	}

}
