/*
 * Fills contacts from the Contacts table with display name, phone flag, photo id and both photo
 * URIs, and dumps the Directory table. It reads no phone numbers or emails, and has no profile
 * lookup.
 */
package com.vc.utils.contacts;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Directory;

import com.vc.data.contacts.common.Contact;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PhoneInfoHelper11 extends PhoneInfoHelper{
	
	public PhoneInfoHelper11(boolean debugMode) {
		super(debugMode);
	}

	/**
	 * Each row updates the Contact already in data for its id, or adds a new one. Ids pre-filled
	 * by getContactsById that have no cursor row keep only their id. A HAS_PHONE_NUMBER value
	 * above zero counts as having a phone.
	 */
	@Override
	public void getBaseContactInfo(Context context, HashMap<String, Contact> data, String selection,
			String[] selectionArgs) {
		
		Cursor c = context.getContentResolver().query(Contacts.CONTENT_URI, null, selection, selectionArgs , null );
		
		// подготавливаем все индексы
		int nameIndex = c.getColumnIndex(Contacts.DISPLAY_NAME);
		int hasPhones = c.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
		int idIndex = c.getColumnIndex(Contacts._ID);
		int photoIndex = c.getColumnIndex(Contacts.PHOTO_ID);
		int photoUriIndex = c.getColumnIndex(Contacts.PHOTO_URI);
        int photoThumbUriIndex = c.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI);
		while (c.moveToNext()) {
			String name = c.getString(nameIndex);
			String id = c.getString(idIndex);
			String photoId = c.getString(photoIndex);
			String photoUri = c.getString(photoUriIndex);
			String photoThumbnl = c.getString(photoThumbUriIndex);
			boolean hasPhone = c.getInt(hasPhones) > 0;
			if(!data.containsKey(id)){
				data.put(id, new Contact(id));	
			}
			Contact contact = data.get(id);
			contact.setDisplayName(name);
			contact.setHasPhoneNumber(hasPhone);
			contact.setPhotoId(photoId);
			contact.setPhotoUri(photoUri);
			contact.setPhotoThumbnailUri(photoThumbnl);
		}
		c.close();
	}

	@Override
	public void printDirectoryInfo(Context context) {
		printDataForUri(context, Directory.CONTENT_URI);
	}
	
	/**
	 * Always null; no profile is read.
	 */
	@Override
	public Contact getProfileInfo(Context context) {
		return null;
	}

}
