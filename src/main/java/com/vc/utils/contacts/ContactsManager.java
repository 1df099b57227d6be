/*
 * Writes contacts into the device address book under the app's own account (App.ACCOUNT_NAME and
 * App.ACCOUNT_TYPE), each as one batch of ContentProviderOperations applied through the
 * ContentResolver. A batch first inserts a raw contact. It then inserts a Settings row that makes
 * the account's ungrouped contacts visible, followed by data rows that back-reference the raw
 * contact's id. Both insert methods return silently when either contacts permission is denied, or
 * when a raw contact of the account with the same display name already exists. getAvailableOnline
 * instead reads the profile's online peers.
 */
package com.vc.utils.contacts;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.PeerStatus;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class ContactsManager {
	/**
	 * Custom data MIME type for the rows that carry something to call; each such row stores a
	 * label in DATA3 and the value to dial in DATA4.
	 */
	private static String MIMETYPE = "vnd.android.cursor.item/trueconf";
	
	/**
	 * Every caller in this class passes true, so each insert URI carries
	 * CALLER_IS_SYNCADAPTER=true and the provider treats the write as coming from the account's
	 * sync adapter.
	 */
	private static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean inSyncAdapter) {
		if (inSyncAdapter) {
			return uri.buildUpon()
				.appendQueryParameter(android.provider.ContactsContract.CALLER_IS_SYNCADAPTER, "true")
				.build();
		} else {
			return uri;
		}
	}
	
	/**
	 * Adds a raw contact for a phone number. If the number already belongs to a device contact,
	 * that contact's display name replaces the passed name, so the new raw contact is named like
	 * the existing one. A null name with no match ends the method without writing anything.
	 */
	public static void addContact(Context context, String number, String trueconfId, String computedDisplayNameIfNotExist) {
		
		// Check permission
		if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED ||
			ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_DENIED) {
			return;
		}
		
		Uri rawContactUri;
		
		ContentResolver resolver = context.getContentResolver();
		ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();
		
		boolean contactExist = false;
		
		// PhoneLookup matches the number against stored phones, and any returned row means a
		// device contact already owns it.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		String[] projection = new String[] {
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		
		try {
		    if (cursor != null && cursor.moveToFirst()) {
		        contactExist = true;
		    } 
		} finally {
		    if (cursor != null) {
		        cursor.close();
		    }
		}
		
		if (contactExist) {
			
			// The second lookup keeps rows whose data1 column equals the raw number and takes the
			// first display name found.
			String queryString = "data1=?";
			String[] args = new String[1];
			args[0] = number;
			Cursor c =  resolver.query(	
					uri,
					new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, 
					queryString, 
                    args, 
					null);
			
			if (null != c && c.moveToFirst()) {
				computedDisplayNameIfNotExist = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			}
			if (null != c) {
				c.close();
			}
			
		}
		
		if (null == computedDisplayNameIfNotExist) {
			return;
		}
		
		// Skip if a raw contact with this name already exists for the account
		Cursor check = resolver.query(	RawContacts.CONTENT_URI,
										null, 
										ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? " + " AND " + ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " = ?",
										new String[] {App.ACCOUNT_NAME, App.ACCOUNT_TYPE, computedDisplayNameIfNotExist}, 
										null);
		if (null != check && check.moveToFirst()) {
			check.close();
			return;
		}
		if (null != check) {
			check.close();
		}
		
		
		// Operation index 0 must remain this raw contact insert, because every data row below uses
		// withValueBackReference(..., 0) to take its RAW_CONTACT_ID from this insert's result;
		// reordering would link rows to the wrong result.
		rawContactUri = RawContacts.CONTENT_URI;
		cpo.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(rawContactUri, true))
	            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, App.ACCOUNT_NAME)
	            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, App.ACCOUNT_TYPE)
	            .build());
		
		Uri settingUri = ContactsContract.Settings.CONTENT_URI;
		ContentProviderOperation getid = ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(settingUri, true))
          .withValue(ContactsContract.Settings.ACCOUNT_NAME, App.ACCOUNT_NAME)
          .withValue(ContactsContract.Settings.ACCOUNT_TYPE, App.ACCOUNT_TYPE)
          .withValue(ContactsContract.Settings.UNGROUPED_VISIBLE, 1)
          .build();
		cpo.add(getid);

	    uri = ContactsContract.Data.CONTENT_URI;

		// Stores the chosen name as the given name, from which the provider derives
		// DISPLAY_NAME_PRIMARY, the column the duplicate check compares.
		cpo.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(uri, true))
	            .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,0)
	            .withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
	            .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, computedDisplayNameIfNotExist)
	            .build());

		cpo.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(uri, true))
			.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
	        .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
	        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number).build());
	    
		// Two custom rows are added: one whose value is the given id, and one whose value is the
		// phone number, with the number repeated in its label.
		cpo.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(uri, true))
	            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
	            .withValue(ContactsContract.Data.MIMETYPE, MIMETYPE)
	            .withValue(ContactsContract.Data.DATA3, "call trueconf")
	            .withValue(ContactsContract.Data.DATA4, trueconfId)
	            .build());
		
		cpo.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(uri, true))
	            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
	            .withValue(ContactsContract.Data.MIMETYPE, MIMETYPE)
	            .withValue(ContactsContract.Data.DATA3, "call trueconf (" + number + ")" )
	            .withValue(ContactsContract.Data.DATA4, number)
	            .build());
		
		try {
			try {
				// A failing batch is printed and swallowed, so the caller cannot tell whether the
				// contact was written.
				resolver.applyBatch(ContactsContract.AUTHORITY, cpo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			if (null != check) {
				check.close();
			}
		}
	}
	
	/**
	 * Works like addContact but with no phone lookup and no phone row: the raw contact is named
	 * displayName and gets one custom row whose label and value both carry the given id.
	 */
	public static void addField(Context context, String displayName, String trueconfId){
		
		// Check permission
		if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED ||
			ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_DENIED) {
			return;
		}
		
		Uri rawContactUri;
		
	    ContentResolver resolver = context.getContentResolver();
	    
		// Uses the same duplicate test as addContact: an existing raw contact of the app's account
		// with this display name makes the call a no-op.
		Cursor check = resolver.query(	RawContacts.CONTENT_URI,
				null, 
				ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? " + " AND " + ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " = ?",
				new String[] {App.ACCOUNT_NAME, App.ACCOUNT_TYPE, displayName}, 
				null);
		if (null != check && check.moveToFirst()) {
			check.close();
			return;
		}
		if (null != check) {
			check.close();
		}
		
		ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();
		rawContactUri = RawContacts.CONTENT_URI;
		
		cpo.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(rawContactUri, true))
	            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, App.ACCOUNT_NAME)
	            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, App.ACCOUNT_TYPE)
	            .build());
		
		Uri settingUri = ContactsContract.Settings.CONTENT_URI;
		ContentProviderOperation getid = ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(settingUri, true))
          .withValue(ContactsContract.Settings.ACCOUNT_NAME, App.ACCOUNT_NAME)
          .withValue(ContactsContract.Settings.ACCOUNT_TYPE, App.ACCOUNT_TYPE)
          .withValue(ContactsContract.Settings.UNGROUPED_VISIBLE, 1)
          .build();
		cpo.add(getid);

	    Uri uri = ContactsContract.Data.CONTENT_URI;

		cpo.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(uri, true))
	            .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,0)
	            .withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
	            .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, displayName)
	            .build());

		cpo.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(uri, true))
	            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
	            .withValue(ContactsContract.Data.MIMETYPE, MIMETYPE)
	            .withValue(ContactsContract.Data.DATA3, "call trueconf (" + trueconfId + ")" )
	            .withValue(ContactsContract.Data.DATA4, trueconfId)
	            .build());
		
		// Errors from applyBatch are printed and not rethrown.
		try {
			resolver.applyBatch(ContactsContract.AUTHORITY, cpo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks MyProfile's contact list for its image at the ONLINE status code and returns that
	 * image's peer list.
	 */
	public static List<PeerDescription> getAvailableOnline() {
		return MyProfile.getContacts().getImageOfContacts(PeerStatus.ONLINE.toInt()).getPeerList();
	}
}
