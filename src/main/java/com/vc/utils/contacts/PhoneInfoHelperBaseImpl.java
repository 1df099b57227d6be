/*
 * Fills contacts with only display name, phone flag and photo id, and has neither profile lookup
 * nor directory output.
 */
package com.vc.utils.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import com.vc.data.contacts.common.Contact;

import java.util.HashMap;

public class PhoneInfoHelperBaseImpl extends PhoneInfoHelper {
	
	public PhoneInfoHelperBaseImpl(boolean debugMode) {
		super(debugMode);
	}

	/**
	 * Updates the Contact already in data for each row's id or adds one. Photo URIs, phone numbers
	 * and emails are not read. A HAS_PHONE_NUMBER value above zero means true.
	 */
	@Override
	public void getBaseContactInfo(
			Context context, 
			HashMap<String, Contact> data, 
			String selection,
			String[] selectionArgs) {
		
		Cursor c = context.getContentResolver().
				query(
					Contacts.CONTENT_URI, 
					null, 
					selection, 
					selectionArgs, 
					null );
		
		// подготавливаем все индексы
		int nameIndex = c.getColumnIndex(Contacts.DISPLAY_NAME);
		int hasPhones = c.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
		int idIndex = c.getColumnIndex(Contacts._ID);
		
		int photoIndex = c.getColumnIndex(Contacts.PHOTO_ID);
		while (c.moveToNext()) {
			String name = c.getString(nameIndex);
			String id = c.getString(idIndex);
			String photoId = c.getString(photoIndex);
			boolean hasPhone = c.getInt(hasPhones) > 0;
			if(!data.containsKey(id)){
				data.put(id, new Contact(id));	
			}
			Contact contact = data.get(id);
			contact.setDisplayName(name);
			contact.setHasPhoneNumber(hasPhone);
			contact.setPhotoId(photoId);
		}
		c.close();
	}
	
	@Override
	public void printDirectoryInfo(Context context) {
	}

	/**
	 * Always null; no profile is read.
	 */
	@Override
	public Contact getProfileInfo(Context context) {
		return null;
	}

}
