/*
 * Describes a contact group by id, title and account fields, plus a set of member contact ids. The
 * set starts as null, meaning not attached, and is created by the first addContactId or passed in
 * through setContactIdList. dump prints the members and toString does not; clone copies the set.
 */
package com.vc.data.contacts.common;

import android.text.TextUtils;

import java.util.HashSet;

public class Group implements Cloneable {
	private final String accountName;
	private final String accountType;
	private final String sourceId;

	public final String id;
	public final String title;
	private HashSet<String> mContactIdList;

	/**
	 * An empty or null id throws IllegalArgumentException, so every Group has a non-empty id.
	 */
	public Group(final String id, final String title, final String accountName, final String accountType, final String sourceId) {
		if (TextUtils.isEmpty(id)) {
			throw new IllegalArgumentException("Group id should not be empty");
		}

		this.id = id;
		this.title = title;
		this.accountName = accountName;
		this.accountType = accountType;
		this.sourceId = sourceId;
	}

	/**
	 * Used by clone to pass the copied member set along with the other fields.
	 */
	private Group(final String id, final String title, final String accountName, final String accountType, final String sourceId,
                  final HashSet<String> contactIdList) {
		this(id, title, accountName, accountType, sourceId);
		this.mContactIdList = contactIdList;
	}

	/**
	 * Rejects an empty id, creates the set on first use, and ignores duplicates.
	 */
	public void addContactId(final String id) {
		if (TextUtils.isEmpty(id)) {
			throw new IllegalArgumentException("Contact id should not be empty");
		}

		if (mContactIdList == null) {
			mContactIdList = new HashSet<String>();
		}

		mContactIdList.add(id);
	}

	public String dump() {
		final boolean contactIdListAttached = isContactIdListAttached();

		final StringBuilder sb = new StringBuilder();
		sb.append("Group [id=").append(id);
		sb.append(", title=").append(title);
		sb.append(", accountName=").append(accountName);
		sb.append(", accountType=").append(accountType);
		sb.append(", sourceId=").append(sourceId);
		sb.append(", contactIdListAttached=").append(contactIdListAttached);
		if (contactIdListAttached) {
			sb.append("\n\tcontacts(").append(mContactIdList.size()).append("):");
			for (final String contactIds : mContactIdList) {
				sb.append("\n\t\t").append(contactIds);
			}
		}
		sb.append("\n]");

		return sb.toString();
	}

	/**
	 * Gives 0 when no set is attached.
	 */
	public int getContactCount() {
		return mContactIdList != null ? mContactIdList.size() : 0;
	}

	/**
	 * May return null when no set is attached; otherwise it returns the stored set itself.
	 */
	public HashSet<String> getContactIdList() {
		return mContactIdList;
	}

	public boolean isContactIdListAttached() {
		return mContactIdList != null;
	}

	/**
	 * Passing null detaches the set, so getContactIdList returns null and getContactCount gives 0.
	 */
	public void setContactIdList(final HashSet<String> contactIdList) {
		mContactIdList = contactIdList;
	}

	@Override
	public String toString() {
		final boolean contactIdListAttached = isContactIdListAttached();

		final StringBuilder sb = new StringBuilder();
		sb.append("Group [id=").append(id);
		sb.append(", title=").append(title);
		sb.append(", accountName=").append(accountName);
		sb.append(", accountType=").append(accountType);
		sb.append(", sourceId=").append(sourceId);
		sb.append(", contactIdListAttached=").append(contactIdListAttached);
		sb.append("]");

		return sb.toString();
	}

	/**
	 * Copies the member set, whose String elements are shared; a null set stays null in the copy.
	 */
	@Override
	public Group clone() {
		final HashSet<String> contactIdList = mContactIdList != null ? (HashSet<String>) mContactIdList.clone() : null;
		final Group group = new Group(id, title, accountName, accountType, sourceId, contactIdList);
		return group;
	}
}
