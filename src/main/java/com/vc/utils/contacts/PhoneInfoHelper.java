/*
 * Reads contacts and contact groups from the Android contacts provider and links them. Group rows
 * come from Groups, their member contact ids from GroupMembership data rows, and contacts are then
 * fetched by id and given the groups they belong to. Subclasses supply the per-contact query
 * through getBaseContactInfo, plus profile and directory access, and getInstance always builds a
 * PhoneInfoHelper14. Unless debug mode is on, a protection check narrows groups and contacts to
 * the group titled MY_TEST_PUBLIC_ACCESS_GROUP when the Android ID is empty or listed in
 * MY_DEVICE_ANDROID_ID_SET. The print methods dump provider tables through
 * DatabaseUtils.dumpCursor.
 */
package com.vc.utils.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContactsEntity;
import android.text.TextUtils;

import com.vc.data.contacts.common.Contact;
import com.vc.data.contacts.common.Group;
import com.vc.hwlib.DeviceInfo;
import com.vc.utils.db.QueryBuilder;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public abstract class PhoneInfoHelper {
	protected static final boolean PRINT_LOG = false;
	
	private static final String TAG = PhoneInfoHelper.class.getSimpleName();
	
	/**
	 * Group title that getGroups(Context) passes as its filter under protection; it is the only
	 * filter value getGroups(Context, String, boolean) lets through in that case.
	 */
	private static final String MY_TEST_PUBLIC_ACCESS_GROUP = "MTPA";
	
	// devices on which private contact data is hidden
	private final static HashSet<String> MY_DEVICE_ANDROID_ID_SET = new HashSet<String>();
	
	static {
		MY_DEVICE_ANDROID_ID_SET.add("6555f487ca92921d");
		MY_DEVICE_ANDROID_ID_SET.add("6a6c0ef8209a1176");
		MY_DEVICE_ANDROID_ID_SET.add("df46ab01a5dcdb63");
	}
	
	/**
	 * Single-placeholder filter on the group title. getGroups binds its accountId argument here,
	 * so that argument is matched against TITLE, not against an account column.
	 */
	private static final String GROUPS_TITLE_SELECTION = ContactsContract.Groups.TITLE + " = ?";
	/**
	 * When true, isNeedProtectPrivateInfo answers false, so no filtering applies.
	 */
	private final boolean mDebugMode;
	
	public PhoneInfoHelper(boolean debugMode){
		mDebugMode = debugMode;
	}
	
	/**
	 * Returns false in debug mode. Otherwise it returns true when the Android ID is null, empty or
	 * in MY_DEVICE_ANDROID_ID_SET. It is evaluated again on each call, not cached.
	 */
	private boolean isNeedProtectPrivateInfo(){
		if(mDebugMode){
			return false;
		}
		final String androidId = DeviceInfo.getAndroidId();
		if(TextUtils.isEmpty(androidId) || MY_DEVICE_ANDROID_ID_SET.contains(androidId)){
			return true;
		}
		return false;
	}
	
	/**
	 * Unions the member ids of groups whose id list is attached, so unattached groups add nothing.
	 * An id shared by two groups appears once, and an empty list gives an empty set.
	 */
	public HashSet<String> getContactIdSet(ArrayList<Group> groups) {
		HashSet<String> result = new HashSet<String>();
		for (Group group : groups) {
			if (group.isContactIdListAttached()) {
				result.addAll(group.getContactIdList());
			}
		}
		return result;
	}
	
	/**
	 * Under protection, groups holds at most the public-access group, and the contacts are
	 * restricted to its members. Without protection, every contact is loaded and group links are
	 * added on top.
	 */
	public ArrayList<Contact> getContacts(Context context) {
		return getContacts(context, getGroups(context), isNeedProtectPrivateInfo());
	}
	
	/**
	 * Uses the public-access title as filter under protection and no filter otherwise; member ids
	 * are always attached.
	 */
	public ArrayList<Group> getGroups(Context context) {
		return getGroups(context, (isNeedProtectPrivateInfo() ? MY_TEST_PUBLIC_ACCESS_GROUP : null), true);
	}
	
	// debug methods
	public void printAllInfo(Context context){
		// Dumps every Data row's display name, contact id and DATA1, sorted by DATA1.
		Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
			new String[] {
				Contacts.DISPLAY_NAME, ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA1}, 
			null, null, ContactsContract.Data.DATA1);
		DatabaseUtils.dumpCursor(c);
		
		Cursor mAccountGroupsCursor = context.getContentResolver().query(
			ContactsContract.Groups.CONTENT_URI,
				new String[] {
					ContactsContract.Groups._ID,
					ContactsContract.Groups.TITLE				
				}, 
				null, null, null);
		
		
		// For each group, member rows are found by matching the group id against DATA1, where
		// GroupMembership rows keep the group row id. Each member's email and phone rows are then
		// walked by contact id.
		while(mAccountGroupsCursor.moveToNext()) {
			String Id = mAccountGroupsCursor.getString(mAccountGroupsCursor.getColumnIndex(ContactsContract.Groups._ID));
			
			Cursor mGroupMenbersCursor = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, 
				new String[] {Contacts.DISPLAY_NAME, ContactsContract.Data.CONTACT_ID}, 
				ContactsContract.Data.DATA1 + " = ?", 
				new String[] {Id}, null);
			
			String groupMenber;
			String membedId;
			while(mGroupMenbersCursor.moveToNext()) {
				membedId = mGroupMenbersCursor.getString(mGroupMenbersCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
				groupMenber = mGroupMenbersCursor.getString(mGroupMenbersCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
				
				Cursor mMailsCursor = context.getContentResolver().query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
						null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
						new String[] {membedId},
						null);
				String mail;
				while(mMailsCursor.moveToNext()) {
					mail = mMailsCursor.getString(mMailsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
				}
				mMailsCursor.close();
				
				Cursor mPhoneCursor = context.getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[] {membedId},
						null);
				String phoneNumber;
				while(mPhoneCursor.moveToNext()) {
					phoneNumber = mPhoneCursor.getString(mPhoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				}
				mPhoneCursor.close();
			}
			mGroupMenbersCursor.close();
		}
		mAccountGroupsCursor.close();
		
		// After the nested walk, dumps all contacts, groups, directory info and then each listed
		// URI in order; Data.CONTENT_URI is in the list twice, so it is dumped twice.
		printContacts(context);
		
		printDataForUri(context, ContactsContract.Groups.CONTENT_URI);
		
		printDirectoryInfo(context);

		printDataForUri(context, RawContactsEntity.CONTENT_URI);
		printDataForUri(context, ContactsContract.Data.CONTENT_URI);
		printDataForUri(context, Contacts.CONTENT_URI);
		printDataForUri(context, Contacts.CONTENT_FILTER_URI);
		printDataForUri(context, ContactsContract.RawContacts.CONTENT_URI);
		printDataForUri(context, Contacts.CONTENT_GROUP_URI);
		printDataForUri(context, Contacts.CONTENT_LOOKUP_URI);
		printDataForUri(context, Contacts.CONTENT_STREQUENT_FILTER_URI);
		printDataForUri(context, Contacts.CONTENT_STREQUENT_URI);
		printDataForUri(context, Contacts.CONTENT_VCARD_URI);
		printDataForUri(context, ContactsContract.Data.CONTENT_URI);
		printDataForUri(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		printDataForUri(context, ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI);
		printDataForUri(context, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
		printDataForUri(context, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI);
	}
	
	
	/**
	 * это пример
	 */
	public void printContacts(Context context) {
		ContentResolver cr = context.getContentResolver();
		
		// Walks every contact. Its email rows are always queried, but its phone rows only when
		// HAS_PHONE_NUMBER is above zero.
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		
		while(cur.moveToNext()) {
			String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
			String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			
			String isHaveNumber = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			
			String mail;
			String senderName;
			
			Cursor mailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
				new String[] {id},
				null);
			
			while(mailCursor.moveToNext()) {
				mail = mailCursor.getString(mailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
				senderName = mailCursor.getString(mailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
			}
			mailCursor.close();
			
			// The flag is read as text: "1" parses to 1 and enables the phone query, while "0"
			// skips it.
			if(Integer.parseInt(isHaveNumber) > 0) {
				String phoneNo;
				String phoneUserName;
			
				Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[] {id},
						null);
				
				while(pCur.moveToNext()) {
					phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					phoneUserName = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				}
				pCur.close();
			}
		}
		cur.close();
	}
	
	/**
	 * Queries all columns and rows of uri, dumps them and closes the cursor.
	 */
	public void printDataForUri(Context context, Uri uri){
		Cursor cur = context.getContentResolver().query(uri, null, null, null, null);
		DatabaseUtils.dumpCursor(cur);
		cur.close();
	}
	
	/**
	 * fullInfo becomes the new helper's debug mode, so true turns off the protection check for
	 * contactsHelper.
	 */
	public void printTestContactSend(Context context, boolean fullInfo){
		TraceHelper.printTraceMethodName("fullInfo = " + fullInfo);
		final PhoneInfoHelper contactsHelper = PhoneInfoHelper.getInstance(fullInfo);
		contactsHelper.getProfileInfo(context);
		ArrayList<Contact> contacts = contactsHelper.getContacts(context);
		// This runs on this helper, not on contactsHelper, with no title filter and member ids
		// attached. It runs before contactsHelper's own call.
		getGroups(context, null, true);
		contactsHelper.getGroups(context);
		
		// Builds aliases from the loaded contacts for the user's country from DefaultCountry.
		InternalAliasesHelper.createAliases(contacts, DefaultCountry.getUserCountry());
	}
	
	public void showNames(Context context, String id){

		Cursor tel = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, 
						null, 
						ContactsContract.Data.CONTACT_ID + " = ?", 
						new String[]{id}, null);
		
		// getColumnIndexOrThrow throws IllegalArgumentException for a missing column before any
		// row is read. data2 and data3 hold given and family name only on structured-name rows; on
		// other row kinds they hold that kind's fields.
		int nameIdx = tel
				.getColumnIndexOrThrow("data2");
		int surNameIdx = tel
				.getColumnIndexOrThrow("data3");
		int phoneIdx = tel
				.getColumnIndexOrThrow("data1");
		int contactIdIdx = tel
				.getColumnIndexOrThrow("contact_id");
		
		while (tel.moveToNext()) {
			try {
				String name = tel.getString(nameIdx);
				String surName = tel.getString(surNameIdx);
				String phoneNumber = tel
						.getString(phoneIdx);
				String contactId = tel
						.getString(contactIdIdx);
			} catch (Exception e) {
				// A failure on one row is printed and the loop continues with the next row.
				e.printStackTrace();
			}
		}
		
		tel.close();
		
	}
	
	/**
	 * Returns the device owner's profile as a Contact. PhoneInfoHelper11 and
	 * PhoneInfoHelperBaseImpl return null.
	 */
	public abstract Contact getProfileInfo(Context context);
	
	public abstract void printDirectoryInfo(Context context);
	
	/**
	 * Used by getContactsById. It runs selection and selectionArgs against the contacts provider
	 * and fills data keyed by contact id. It reuses any Contact already in the map and adds one
	 * for each new id; a null selection covers all contacts.
	 */
	public abstract void getBaseContactInfo(
			Context context, 
			HashMap<String, Contact> data, 
			String selection,
			String[] selectionArgs);
	
	/**
	 * Loads exactly the group's member ids and links each found contact to group. It expects the
	 * id list that attachContactsToGroups sets; an empty list returns an empty result without a
	 * query.
	 */
	public ArrayList<Contact> getContacts(Context context, Group group) {
		HashSet<String> contactIdList = group.getContactIdList();
		HashMap<String, Contact> contactsById = getContactsById(context, contactIdList);
		for(String id : contactIdList){
			if(contactsById.containsKey(id)){
				contactsById.get(id).setGroup(group);
			}
		}
		ArrayList<Contact> ret = new ArrayList<Contact>(contactsById.values());
		return ret;
	}
	
	/**
	 * A null or empty accountId means every group. Under protection, any other value than
	 * MY_TEST_PUBLIC_ACCESS_GROUP returns an empty list without querying: null or "Family" both
	 * give [], while the constant passes.
	 */
	public ArrayList<Group> getGroups(Context context, String accountId, boolean attachContacts) {
		ArrayList<Group> groups = new ArrayList<Group>();
		if(isNeedProtectPrivateInfo()){
			if(!TextUtils.isEmpty(accountId) && accountId.equals( MY_TEST_PUBLIC_ACCESS_GROUP)){
				
			}else{
				return groups;
			}
		}
		final ContentResolver contentResolver = context.getContentResolver();
		String selection = null;
		String[] args = null;
		if(!TextUtils.isEmpty(accountId)){
			args = new String[]{accountId};
			selection = GROUPS_TITLE_SELECTION;
		}
		Cursor cursor = contentResolver.query(
				ContactsContract.Groups.CONTENT_URI,
				new String[]{
						Groups._ID,
						Groups.TITLE,
						Groups.ACCOUNT_NAME,
						Groups.ACCOUNT_TYPE,
						Groups.SOURCE_ID,
					},
				selection,
				args,
				null);
		
		// Column indexes are looked up once and reused for every row.
		int idIndex = cursor.getColumnIndex(Groups._ID);
		int titleIndex =  cursor.getColumnIndex(Groups.TITLE);
		int accountNameIndex =  cursor.getColumnIndex(Groups.ACCOUNT_NAME);
		int accountTypeIndex =  cursor.getColumnIndex(Groups.ACCOUNT_TYPE);
		int sourceIdIndex =  cursor.getColumnIndex(Groups.SOURCE_ID);
		while(cursor.moveToNext()){
			String id = cursor.getString(idIndex);
			String title = cursor.getString(titleIndex);
			String accountName = cursor.getString(accountNameIndex);
			String accountType = cursor.getString(accountTypeIndex);
			String sourceId = cursor.getString(sourceIdIndex);
			groups.add(new Group(id, title, accountName, accountType, sourceId));
		}
		cursor.close();
		// With false, the groups' id lists stay as the Group constructor leaves them.
		if(attachContacts){
			attachContactsToGroups(context, groups);
		}
		return groups;
	}
	
	/**
	 * With restrictToGroupIds true, only members of groups are queried, and a member id without a
	 * provider row still returns as an id-only Contact; false loads every contact. Example: A
	 * {1,2} and B {2,3} query ids 1, 2 and 3, and contact 2 gets setGroup for A, then for B.
	 */
	public ArrayList<Contact> getContacts(Context context, ArrayList<Group> groups, boolean restrictToGroupIds) {
		HashMap<String, Contact> contactsById = getContactsById(context, (restrictToGroupIds ? getContactIdSet(groups) : null));
		for(Group g : groups){
			final HashSet<String> contactIdList = g.getContactIdList();
			for(String id : contactIdList){
				if(contactsById.containsKey(id)){
					contactsById.get(id).setGroup(g);
				}
			}
		}
		ArrayList<Contact> ret = new ArrayList<Contact>(contactsById.values());
		return ret;
	}
	
	/**
	 * Runs one GroupMembership query whose IN clause holds every group id. Each returned contact
	 * id is added to the group named by its GROUP_ROW_ID. args follows the order of groups, so its
	 * length matches the placeholder count from createInStatement.
	 */
	private void attachContactsToGroups(Context context, ArrayList<Group> groups) {
		HashMap<String, Group> groupsById = new HashMap<String, Group>();
		final String[] projection = new String[]{ 
				GroupMembership.GROUP_ROW_ID, 
				GroupMembership.CONTACT_ID };
		final int count = groups.size();
		final String[] args = new String[count];
		int index = 0;
		for(Group group : groups){
			// A fresh set per call keeps ids from an earlier call from carrying over.
			group.setContactIdList(new HashSet<String>());
			String id = group.id;
			args[index] = id;
			groupsById.put(id, group);
			index++;
		}
		String selection = QueryBuilder.createInStatement(GroupMembership.GROUP_ROW_ID, count);
		final Cursor cursor = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, 
				projection, 
				selection, 
				args, 
				null);
		final int indexGroupId = cursor.getColumnIndex(GroupMembership.GROUP_ROW_ID);
		final int indexContactId = cursor.getColumnIndex(GroupMembership.CONTACT_ID);
		while(cursor.moveToNext()){
			final String id = cursor.getString(indexContactId);
			final String groupId  = cursor.getString(indexGroupId);
			// Looking up through groupsById puts each membership onto the Group object from the
			// caller's list.
			final Group group = groupsById.get(groupId);
			group.addContactId(id);
		}
		cursor.close();
	}
	
	/**
	 * A null set means no selection, so every contact is requested. An empty set gives an empty
	 * map without querying. A non-empty set
	 * becomes an IN filter on Contacts._ID. The map is pre-filled with one Contact per requested
	 * id, so an id with no provider row still comes back carrying only its id.
	 */
	private HashMap<String, Contact> getContactsById(Context context, HashSet<String> contactIdSet) {
		final String selection;
		final String[] selectionArgs;
		if(contactIdSet !=null && contactIdSet.size() > 0 ){
			final int count = contactIdSet.size();
			selection = QueryBuilder.createInStatement(Contacts._ID, count);
			// toArray sized to count keeps argument and placeholder counts equal.
			selectionArgs = contactIdSet.toArray(new String[count]);
		}else if(contactIdSet != null){
			return new HashMap<String, Contact>();
		}else{
			selection = null;
			selectionArgs = null;
		}
		
		HashMap<String, Contact> data = new HashMap<String, Contact>();
		if (contactIdSet != null) {
			for (String id : contactIdSet) {
				data.put(id, new Contact(id));
			}
		}
		getBaseContactInfo(context, data, selection, selectionArgs);
		return data;
	}
	
	/**
	 * Returns a new PhoneInfoHelper14 with debug mode off, so protection applies.
	 */
	public static PhoneInfoHelper getInstance(){
		return getInstance(false);
	}
	
	/**
	 * The helper is always a PhoneInfoHelper14, whatever the OS version.
	 */
	private static PhoneInfoHelper getInstance(boolean debugMode){
		return new PhoneInfoHelper14(debugMode);
	}
	
}
