/*
 * Represents a contact entry: a peer id or alias, numeric status, display name, address-book flag,
 * contact type and call metadata. Identity is the id resolved through the native layer, used alike
 * by equals, hashCode and compareTo, so these throw when the id is empty or does not resolve.
 * Entries sort by collapsed status, then case-insensitive display name, then resolved id. Only id,
 * display name and status survive Parcel transport, and the Builder fills an instance through
 * setters without the id check the constructors make.
 */
package com.vc.data.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vc.app.App;
import com.vc.data.enums.PeerStatus;
import com.vc.utils.txt.FormatHelper;

public class PeerDescription implements Comparable<PeerDescription>, Parcelable, Cloneable  {
	
	private String PeerId;
	private int Status;
	private String DisplayName;
	private boolean External;
	private int callType;
	private int notifyType;
	private int mType = ContactTypes.AB;
	private long date;
	
	public static final Parcelable.Creator<PeerDescription> CREATOR = new Parcelable.Creator<PeerDescription>() {
        public PeerDescription createFromParcel(Parcel in) {
	        return new PeerDescription(in); 
        }      
        public PeerDescription[] newArray(int size) {
               return new PeerDescription[size]; 
        }  
	};
	
	private void Update(String id, int status, String displayName, boolean external){
		PeerId = id;  
		Status = status;  
		setDisplayName(displayName);  
		External = external;
		if(TextUtils.isEmpty(PeerId)){
			throw new IllegalArgumentException("Invalid id = " + PeerId);
		}
	}
	
	/**
	 * Every call asks the native layer to map an alias or id to its origin id; empty input or an
	 * empty answer raises IllegalArgumentException.
	 */
	public static String getId(String aliasOrId){
		if(TextUtils.isEmpty(aliasOrId)){
			throw new IllegalArgumentException("Invalid alias/id = " + aliasOrId);
		}
		String originId = App.getManagers().getAppLogic().getJniManager().GetPeerId(aliasOrId);
		if(TextUtils.isEmpty(originId)){
			throw new IllegalArgumentException("Invalid origin id for alias/id. id = " + originId + " alias/id = " + aliasOrId);
		}
		return originId;
	}
	
	/**
	 * INVALID, UNDEFINED and LOGOFF keep their own rank; every other status collapses to BUSY, so
	 * those peers rank together.
	 */
	private static PeerStatus getStatusPriority(PeerStatus status){
		switch (status) {
		case INVALID:
		case UNDEFINED:
		case LOGOFF:
			break;
		default:
			status = PeerStatus.BUSY;
			break;
		}
		
		return status;
	}

	public void Update_ba(byte[] id, int status, byte[] displayName, boolean external) {
		Update(FormatHelper.fromUTF8(id), status, FormatHelper.fromUTF8(displayName), external);
	}
	
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (other == null || other.getClass() != getClass())
			return false;
		final PeerDescription that = (PeerDescription) other;
		// The resolved ids of both peers are compared.
		return this.getId().equals(that.getId());
	}

	@Override
	public int hashCode() {
		return getId().hashCode();
	}
	
	public String getDisplayName(){
		// A missing or empty name falls back to the raw PeerId, not the resolved one.
		return DisplayName != null && !DisplayName.isEmpty() ? DisplayName : PeerId;
	}

	public boolean isOnline() {
		return Status == PeerStatus.ONLINE.toInt() || Status == PeerStatus.BUSY.toInt() || Status == PeerStatus.MULTIHOST.toInt();
	}

	public void setDisplayName(String DisplayName) {
		if(null != DisplayName && DisplayName.startsWith("#")){
			// Drops everything up to and including the first ':' from names starting with '#':
			// "#x:John" becomes "John"; with no ':' indexOf gives -1, so "#John" is kept whole.
			this.DisplayName = DisplayName.substring(DisplayName.indexOf(":") + 1);
		} else {
			this.DisplayName = DisplayName;
		}
		
	}

	@Override
	public String toString() {
		return "PeerDescription [PeerId=" + PeerId + ", Status=" + Status + ", DisplayName=" + DisplayName + ", External=" + External
				+ ", mType="+mType+"]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(PeerId);
		// The fallback name is written, so an empty name arrives as the id; the order id, name,
		// status must match the Parcel constructor, and type, External, date and call data are not
		// sent.
		dest.writeString(getDisplayName());
		dest.writeInt(Status);
		
	}
	
	
	public PeerDescription() {
		super();
	}

	@Override
	public PeerDescription clone() {
		// Date, call type and notify type are not copied and return to their defaults.
		return new PeerDescription(PeerId, Status, DisplayName, External, mType);
	}

	@Override
	public int compareTo(PeerDescription other) {
		int idCompare = getId().compareTo( other.getId() );
		
		if(0 == idCompare){
			return 0;
		}
		
		int thisStatusPriority = getStatusPriority(Status);
		int thatStatusPriority = getStatusPriority(other.Status);
		
		// The reversed subtraction puts the peer whose collapsed status has the larger int value
		// first.
		int statusPriorityCompare = thatStatusPriority - thisStatusPriority;
		
		if(thisStatusPriority == thatStatusPriority){
			
			// Equal ranks fall to a lower-cased name comparison, e.g. "Alice" sorts before "bob",
			// and equal names fall to the resolved ids, which differ here, so distinct peers never
			// compare as 0.
			int dnCompare = getDisplayName().toLowerCase().compareTo(other.getDisplayName().toLowerCase());
			if(0 == dnCompare){
				return idCompare;
			}else{
				return dnCompare;
			}
			
		}else{
			return statusPriorityCompare;
		}
	}
	
	private static int getStatusPriority(int status){
		return getStatusPriority(PeerStatus.getType(status)).toInt();
	}

	/**
	 * Reads back in writeToParcel order; External stays false and mType keeps its default AB.
	 */
	private PeerDescription(Parcel in) {  
		PeerId = in.readString();
		setDisplayName(in.readString()); 
		Status = in.readInt();

		if(TextUtils.isEmpty(PeerId)){
			throw new IllegalArgumentException("Invalid id = " + PeerId);
		}
	} 
	
	public static class Builder{
		private PeerDescription mPeer;
		public Builder() {
			mPeer = new PeerDescription();
		}

		public Builder setCallType(int callType) {
			mPeer.setCallType(callType);
			return this;
		}

		public Builder setDate(long date) {
			mPeer.setDate(date);
			return this;
		}
		
		public Builder setDn(String dn) {
			mPeer.setDisplayName(dn);
			return this;
		}

		
		/**
		 * No empty-id check is made, so a built peer without an id throws only later, when getId
		 * runs.
		 */
		public Builder setId(String id) {
			mPeer.setId(id);
			return this;
		}

		public Builder setNotifyType(int notifyType) {
			mPeer.setNotifyType(notifyType);
			return this;
		}

		public Builder setStatus(int status) {
			mPeer.setStatus(status);
			return this;
		}

		

		/**
		 * Returns the same instance on each call, so setters used after build still change it.
		 */
		public PeerDescription build(){
			return mPeer;
		}
		
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getId() {
		return getId(PeerId);
	}

	public int getStatus() {
		return Status;
	}

	public boolean isInAB() {
		return !External;
	}

	public void setId(String id) {
		PeerId = id;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public PeerDescription(String id) {
		PeerId = id;
		if(TextUtils.isEmpty(PeerId)){
			throw new IllegalArgumentException("Invalid id = " + PeerId);
		}
	}

	public PeerDescription(String id, int status, String displayName, boolean external) {
		super();
		PeerId = id;
		Status = status;
		setDisplayName(displayName);
		External = external;
		if(TextUtils.isEmpty(PeerId)){
			throw new IllegalArgumentException("Invalid id = " + PeerId);
		}
	}
	
	public PeerDescription(String id, String displayName) {
		super();
		PeerId = id;
		setDisplayName(displayName);
		if(TextUtils.isEmpty(PeerId)){
			throw new IllegalArgumentException("Invalid id = " + PeerId);
		}
	}

	public PeerDescription(String id, String displayName , int contactType) {
		super();
		PeerId = id;
		Status = PeerStatus.UNDEFINED.toInt();
		setDisplayName(displayName);
		mType = contactType;
		// Only the address-book type counts as in the address book; every other type marks the
		// peer external.
		External = mType != ContactTypes.AB;
		if(TextUtils.isEmpty(PeerId)){
			throw new IllegalArgumentException("Invalid id = " + PeerId);
		}
	}

	public PeerDescription(String id, int status, String displayName, boolean external, int contactType) {
		super();
		PeerId = id;
		Status = status;
		setDisplayName(displayName);
		mType = contactType;
		External = external;
		if(TextUtils.isEmpty(PeerId)){
			throw new IllegalArgumentException("Invalid id = " + PeerId);
		}
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	/**
	 * Numeric codes stored in mType; AB is the default of new instances.
	 */
	public class ContactTypes {
		public static final int SPECIAL = 0;
		public static final int AB = 1;
		public static final int SERVER = 2;
		public static final int SERVER_LOADING = 3;
		public static final int DISPLAY_NAME_KEEPER = 4;
		public static final int PROFILE = 5;
		public static final int CONFERENDO_SEARCH = 6;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setNotifyType(int notifyType) {
		this.notifyType = notifyType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}
}
