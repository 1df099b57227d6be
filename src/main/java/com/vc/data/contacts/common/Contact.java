/*
 * Holds one device contact keyed by a numeric id, with sets of emails and phone numbers, photo
 * references, a group and a lookup key. equals and hashCode use the id and, when the
 * hasPhoneNumber flag is set, one number taken from the phone set. clone copies both sets and the
 * group, so editing a copy does not change the original's collections or group.
 */
package com.vc.data.contacts.common;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

public class Contact implements Cloneable {

	private final long mId;
	private HashSet<String> mEmailList = new HashSet<String>();
	private String mDisplayName;
	private Group mGroup;
	private boolean mHasPhoneNumber;
	private HashSet<String> mPhoneNumberList = new HashSet<String>();
	private Long mPhotoId;
	private Uri mPhotoUri;
	private Uri mPhotoThumbnailUri;
	private String mLookupKey;

	public Contact(final long id) {
		mId = id;
	}

	/**
	 * Long.parseLong throws NumberFormatException when the id is not a decimal long.
	 */
	public Contact(final String id) {
		mId = Long.parseLong(id);
	}

	/**
	 * Null or empty emails are ignored, and the set drops duplicates.
	 */
	public void addEmail(final String email) {
		if (!TextUtils.isEmpty(email)) {
			mEmailList.add(email);
		}
	}

	/**
	 * Null or empty numbers are ignored, and the set drops duplicates.
	 */
	public void addPhoneNumber(final String phoneNumber) {
		if (!TextUtils.isEmpty(phoneNumber)) {
			mPhoneNumberList.add(phoneNumber);
		}
	}

	public void clearPhones(){
		mPhoneNumberList.clear();
	}
	/**
	 * Ids are compared first. If both contacts have the flag set, their single phone numbers are
	 * compared too; if either flag is clear, the phone check is skipped. Example: two contacts
	 * with id 3, both flagged, with numbers "123" and "124" are not equal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof Contact)) {
			return false;
		}
		final Contact c2 = (Contact) o;

		if (c2.getId() != this.getId()) {
			return false;
		}

		if (hasPhoneNumber() && c2.hasPhoneNumber()) {
			final String myNumber = getSinglePhoneNumber();
			final String hisNumber = c2.getSinglePhoneNumber();
			if (myNumber != hisNumber) {
				if (myNumber == null || !myNumber.equals(hisNumber)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Starts from the id cut to int, or 1 when the id is 0, then adds digit times position for
	 * each digit of the first number and skips non-digits. The display name is left out, as equals
	 * ignores it. Example: id 7, number "12" gives 7 + 1*0 + 2*1 = 9.
	 */
	@Override
	public int hashCode() {

		int hash = 0;
		if (mId != 0) {
			hash = (int) mId;
		} else {
			hash = 1;
		}

		// Only the flag is checked. A flagged contact with an empty set gets "" back, so the loop
		// runs zero times and the hash stays the id.
		if (hasPhoneNumber()) {
			final String singleNumber = getSinglePhoneNumber();

			final int length = singleNumber.length();
			for (int i = 0; i < length; ++i) {
				try {
					final int number = Integer.parseInt("" + singleNumber.charAt(i));
					hash += number * i;
				} catch (final NumberFormatException e) {

				}
			}
		}
		return hash;

	}

	public void setPhotoId(final Long photoId) {
		this.mPhotoId = photoId;
	}

	/**
	 * Null or empty input is ignored. Text that is not a long prints a stack trace and keeps the
	 * previous photo id.
	 */
	public void setPhotoId(final String photoId) {
		if (!TextUtils.isEmpty(photoId)) {
			try {
				this.mPhotoId = Long.parseLong(photoId);
			} catch (final Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Null or empty input is ignored, and on any parse exception the previous thumbnail Uri stays.
	 */
	public void setPhotoThumbnailUri(final String uri) {
		if (!TextUtils.isEmpty(uri)) {
			try {
				this.mPhotoThumbnailUri = Uri.parse(uri);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null or empty input is ignored, and on any parse exception the previous photo Uri stays.
	 */
	public void setPhotoUri(final String uri) {
		if (!TextUtils.isEmpty(uri)) {
			try {
				this.mPhotoUri = Uri.parse(uri);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder("Contact:\n");
		result.append("\tid:").append(mId).append("\n");
		result.append("\tdisplayName:").append(mDisplayName).append("\n");
		result.append("\tphotoId:").append(mPhotoId).append("\n");
		result.append("\tphotoUri:").append(mPhotoUri).append("\n");
		result.append("\tphotoThumbnailUri:").append(mPhotoThumbnailUri).append("\n");
		result.append("\tgroup:").append(mGroup).append("\n");
		result.append("\thasPhoneNumber:").append(mHasPhoneNumber).append("\n");
		result.append("\tlookupKey:").append(mLookupKey).append("\n");
		result.append("\temails(").append(mEmailList.size()).append("):").append("\n");
		for (final String email : mEmailList) {
			result.append("\t\t").append(email).append("\n");
		}
		result.append("\tphoneNumbers(").append(mPhoneNumberList.size()).append("):").append("\n");
		for (final String phoneNumber : mPhoneNumberList) {
			result.append("\t\t").append(phoneNumber).append("\n");
		}
		return result.toString();
	}

	/**
	 * Takes the first element in HashSet iteration order, or "" when the set is empty. With
	 * several numbers, which one is used does not follow the order they were added in.
	 */
	private String getSinglePhoneNumber() {
		String singlePhone = "";

		final Iterator<String> it = mPhoneNumberList.iterator();
		if (it.hasNext()) {
			singlePhone = it.next();
		}

		return singlePhone;
	}

	private boolean hasPhoneNumber() {
		return mHasPhoneNumber;
	}

	/**
	 * The sets are shallow clones, so the String elements are shared. The group is cloned through
	 * Group.clone, while the photo Uris and lookup key are shared references.
	 */
	@Override
	public Contact clone() {
		final Contact clone = new Contact(this.mId);

		clone.mDisplayName = this.mDisplayName;
		clone.mEmailList = (HashSet<String>) this.mEmailList.clone();
		if (mGroup != null) {
			clone.mGroup = mGroup.clone();
		}
		clone.mHasPhoneNumber = mHasPhoneNumber;
		clone.mPhoneNumberList = (HashSet<String>) this.mPhoneNumberList.clone();
		clone.mPhotoId = this.mPhotoId;
		clone.mPhotoThumbnailUri = this.mPhotoThumbnailUri;
		clone.mPhotoUri = this.mPhotoUri;
		clone.mLookupKey = this.mLookupKey;

		return clone;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	/**
	 * Returns the stored set itself, so changes made through it alter this contact.
	 */
	public HashSet<String> getEmailList() {
		return mEmailList;
	}

	public Group getGroup() {
		return mGroup;
	}

	public long getId() {
		return mId;
	}

	/**
	 * Returns the stored set itself, so changes made through it alter this contact.
	 */
	public HashSet<String> getPhoneNumberList() {
		return mPhoneNumberList;
	}

	public void setDisplayName(final String displayName) {
		this.mDisplayName = displayName;

	}

	public void setGroup(final Group groupDescription) {
		mGroup = groupDescription;
	}

	/**
	 * Stored apart from the phone set. equals and hashCode read this flag, not whether the set is
	 * empty.
	 */
	public void setHasPhoneNumber(final boolean hasPhoneNumber) {
		mHasPhoneNumber = hasPhoneNumber;

	}

	public void setLookupKey(final String lookupKey) {
		mLookupKey = lookupKey;
	}

}
