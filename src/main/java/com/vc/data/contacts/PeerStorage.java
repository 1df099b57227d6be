/*
 * Keeps the contact list as one ArrayList inside an AtomicReference. fillContactsList and update
 * swap in a whole new list that the JNI manager fills, while addNewPeer and delete edit the
 * current list in place. Readers mostly get copies: the getImageOfContacts variants and getPeer
 * clone each PeerDescription and wrap the result in PeerListWrapper or PeerWrapper, filtered by
 * status and by a list of conference ids. Conference interlocutor ids live in the nested
 * ConferenceInterlocutors singleton; add, remove and update clone its list, edit the clone and
 * store it back with setInterlocutors. waitForAdd and waitForDelete record the time and peer id of
 * the latest request.
 */
package com.vc.data.contacts;

import android.text.TextUtils;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.enums.PeerStatus;
import com.vc.utils.LibUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class PeerStorage {
    /**
     * Left false, so update never calls checkContactsFromJni; set to true, every update logs the
     * display name of each contact that arrived.
     */
    private static final boolean CHECK_CONTACTS_FROM_JNI = false;
    private final static String TAG=PeerStorage.class.getSimpleName();

    /**
     * fillContactsList, update and clear replace the whole list, so a caller that holds an earlier
     * list keeps the old contents. addNewPeer and delete change the current list object itself.
     */
    private final AtomicReference<ArrayList<PeerDescription>> mContacts = new AtomicReference<ArrayList<PeerDescription>>(
            new ArrayList<PeerDescription>());

    /**
     * waitForAdd and waitForDelete set these to the current time in milliseconds; resetAddWait and
     * resetDeleteWait set them back to 0.
     */
    private final AtomicLong mDeleteRequestStartTime = new AtomicLong(0);
    private final AtomicLong mAddRequestStartTime = new AtomicLong(0);

    /**
     * Peer id from the latest waitForDelete and waitForAdd call; nothing here reads them back.
     */
    private final AtomicReference<String> mDeleteRequestLastId = new AtomicReference<String>("");
    private final AtomicReference<String> mAddRequestLastId = new AtomicReference<String>("");


    public PeerStorage() {
    }

    /**
     * Works on a clone of the singleton's list, so the stored list is changed only through
     * setInterlocutors. An id already present leaves the list untouched, so the same id is never
     * added twice.
     */
    public void addConferenceInterlocutor(String id) {
        final ArrayList<String> confInterlocutors = (ArrayList<String>) ConferenceInterlocutors.getInstance().getInterlocutors().clone();
        if (!confInterlocutors.contains(id)) {
            confInterlocutors.add(id);
            ConferenceInterlocutors.getInstance().setInterlocutors(confInterlocutors);
        }
    }

    /**
     * Display name and status come from LibUtils. There is no check for an existing entry, so
     * adding the same id twice gives two entries.
     */
    public void addNewPeer(final String peerId) {
        final String displayName = LibUtils.getInstance().getDisplayName(peerId);
        final int status = LibUtils.getInstance().getStatus(peerId,true);
        final PeerDescription peerDescription = new PeerDescription(peerId, status, displayName, false);
        mContacts.get().add(peerDescription);
    }

    /**
     * Also empties the conference interlocutors, so the two lists are cleared together.
     */
    public void clear() {
        mContacts.set(new ArrayList<PeerDescription>());
        ConferenceInterlocutors.getInstance().clearInterlocutors();
    }

    public void clearConferenceInterlocutors(){
    }


    /**
     * Ids match case-insensitively and only the first match is removed. The break right after
     * remove is needed: moving the for-each iterator on after a removal from an ArrayList would
     * throw ConcurrentModificationException.
     */
    public void delete(final String peerId) {
        ArrayList<PeerDescription> list = mContacts.get();
        for (PeerDescription peerDescription : list) {
            if (peerDescription.getId().equalsIgnoreCase(peerId)) {
                list.remove(peerDescription);
                break;
            }
        }
    }

    /**
     * Asks the JNI manager to fill a new list and stores it in place of the old one. Unlike
     * update, it does not compare sizes or reset the wait timestamps.
     */
    public void fillContactsList(){
        ArrayList<PeerDescription> peerList = new ArrayList<PeerDescription>();
        App.getManagers().getAppLogic().getJniManager().UpdateContactList(peerList);
        mContacts.set(peerList);
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter the storage.
     */
    public ArrayList<PeerDescription> getContactList() {
        return mContacts.get();
    }

    /**
     * Each entry is cloned, so callers can change the returned descriptions without touching the
     * stored ones.
     */
    public PeerListWrapper getImageOfContacts() {
        final ArrayList<PeerDescription> list = mContacts.get();
        final ArrayList<PeerDescription> newList = new ArrayList<PeerDescription>(list.size());

        for (PeerDescription pd : list) {
            newList.add(pd.clone());
        }
        return new PeerListWrapper(newList);
    }

    /**
     * Keeps an entry only if its id is in conferencePeers, checked with a case-sensitive contains,
     * and its status equals status exactly.
     */
    public PeerListWrapper getImageOfContactsIn(final List<String> conferencePeers, final int status) {
        final ArrayList<PeerDescription> list = mContacts.get();
        final ArrayList<PeerDescription> newList = new ArrayList<PeerDescription>(list.size());

        for (PeerDescription pd : list) {
            if (conferencePeers.contains(pd.getId()) && (pd.getStatus() == status)) {
                newList.add(pd.clone());
            }
        }
        return new PeerListWrapper(newList);
    }

    /**
     * The reverse filter: entries whose id is in notConferencePeers are skipped, and the rest are
     * kept when their status matches.
     */
    public PeerListWrapper getImageOfContacts(final List<String> notConferencePeers, final int status) {
        final ArrayList<PeerDescription> list = mContacts.get();
        final ArrayList<PeerDescription> newList = new ArrayList<PeerDescription>(list.size());

        for (PeerDescription pd : list) {
            if (notConferencePeers.contains(pd.getId())) {
                continue;
            }
            if ((pd.getStatus() == status)) {
                newList.add(pd.clone());
            }
        }
        return new PeerListWrapper(newList);
    }

    /**
     * Filters only by an exact status match, with no list of ids.
     */
    public PeerListWrapper getImageOfContacts(final int status) {
        final ArrayList<PeerDescription> list = mContacts.get();
        final ArrayList<PeerDescription> newList = new ArrayList<PeerDescription>(list.size());

        for (PeerDescription pd : list) {
            if ((pd.getStatus() == status)) {
                newList.add(pd.clone());
            }
        }
        return new PeerListWrapper(newList);
    }

    /**
     * Wraps a clone of the first case-insensitive match. A null or empty id, or no match, gives a
     * wrapper holding null.
     */
    public PeerWrapper getPeer(final String peerId) {
        PeerDescription found = null;

        if (!TextUtils.isEmpty(peerId)) {
            for (PeerDescription pd : mContacts.get()) {
                if (pd.getId().equalsIgnoreCase(peerId)) {
                    found = pd.clone();
                    break;
                }
            }
        }
        return new PeerWrapper(found);
    }

    /**
     * If the id is stored, the JNI status is requested with the stored spelling of the id and flag
     * false; otherwise the given id is used with flag true.
     */
    public int getPeerStatus(final String id){
        final ArrayList<PeerDescription> list = mContacts.get();

        for (final PeerDescription pd : list) {
            if (pd.getId().equalsIgnoreCase(id)) {
                return App.getManagers().getAppLogic().getJniManager()
                        .GetStatus(pd.getId(), false);
            }
        }
        return App.getManagers().getAppLogic().getJniManager()
                .GetStatus(id, true);
    }

    /**
     * Sorts a cloned list by PeerDescription's natural ordering. When isShowContacts is on, it
     * logs the list at error level before and after the sort.
     */
    public PeerListWrapper getSortedImageOfContacts(){
        final ArrayList<PeerDescription> newList = getImageOfContacts().getPeerList();

        if (App.getConfig().isShowContacts) {
            Log.e("-----------Contacts-----------", "origin");
            for (int i = 0; i < newList.size(); i++) {
                Log.e("" + i, newList.get(i).toString());
            }
            Log.e("-----------Contacts-----------", "origin");
        }
        Collections.sort(newList);
        if (App.getConfig().isShowContacts) {
            Log.e("-----------Contacts-----------", "sorted");
            for (int i = 0; i < newList.size(); i++) {
                Log.e("" + i, newList.get(i).toString());
            }
            Log.e("-----------Contacts-----------", "sorted");
        }
        return new PeerListWrapper(newList);
    }

    /**
     * A null id gives false. Otherwise it returns true when any stored id matches
     * case-insensitively, whatever that entry's isInAB flag is.
     */
    public boolean isInAb(final String peerId) {

        if (null != peerId) {
            for (final PeerDescription pd : mContacts.get()) {
                if (pd.getId().equalsIgnoreCase(peerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Besides matching the id, this also needs the entry's isInAB flag. A null id matches nothing,
     * because equalsIgnoreCase(null) returns false.
     */
    public boolean isPeerInAb(final String peerId) {
        PeerDescription foundPeer = null;
        for (final PeerDescription pd : mContacts.get()) {
            if (pd.getId().equalsIgnoreCase(peerId)) {
                foundPeer = pd;
                break;
            }
        }
        return ((null != foundPeer) && foundPeer.isInAB());
    }

    /**
     * Removes the first occurrence of id from a copy. The copy is stored back even when the id was
     * not present.
     */
    public void removeConferenceInterlocutor(String id) {
        final ArrayList<String> confInterlocutors = (ArrayList<String>) ConferenceInterlocutors.getInstance().getInterlocutors().clone();
        confInterlocutors.remove(id);
        ConferenceInterlocutors.getInstance().setInterlocutors(confInterlocutors);
    }

    public int size() {
        return (mContacts.get().size());
    }


    /**
     * Replaces the list the same way fillContactsList does, then compares sizes. Growth calls
     * resetAddWait and shrinking calls resetDeleteWait, both on MyProfile.getContacts(); equal
     * sizes reset neither. For example, going from 5 to 6 contacts resets only the add wait. The
     * logged "added" count is negative after a shrink.
     */
    public void update(){
        final ArrayList<PeerDescription> old = mContacts.get();
        final int oldSize = old.size();

        final ArrayList<PeerDescription> peerList = new ArrayList<PeerDescription>();
        App.getManagers().getAppLogic().getJniManager().UpdateContactList(peerList);
        mContacts.set(peerList);
        final int nSize = peerList.size();

        Log.d(TAG, "update: NewSize: " + nSize + " OldSize: " + oldSize);

        if (nSize > oldSize) {
            MyProfile.getContacts().resetAddWait();
        }

        if (nSize < oldSize) {
            MyProfile.getContacts().resetDeleteWait();
        }

        if (App.getConfig().isShowContactsUpdate) {
            Log.e(TAG, "update contasts. size = " + nSize + ", added " + (nSize - oldSize));
        }
        if(CHECK_CONTACTS_FROM_JNI){
            checkContactsFromJni(peerList);
        }

    }

    /**
     * Records when the add request started and for which peer; update resets the time once the
     * list grows.
     */
    public void waitForAdd(final String peerId) {
        mAddRequestStartTime.set(System.currentTimeMillis());
        mAddRequestLastId.set(peerId);
    }

    /**
     * Records when the delete request started and for which peer; update resets the time once the
     * list shrinks.
     */
    public void waitForDelete(final String peerId) {
        mDeleteRequestStartTime.set(System.currentTimeMillis());
        mDeleteRequestLastId.set(peerId);
    }

    private void checkContactsFromJni(ArrayList<PeerDescription> peerList){
        for (int i = 0; i <peerList.size() ; i++) {
            Log.i("ContactsArrived",peerList.get(i).getDisplayName());
        }
    }
    /**
     * Returns the singleton's stored list itself, not a copy.
     */
    private List<String> getConferenceInterlocutors() {
        final List<String> res = ConferenceInterlocutors.getInstance().getInterlocutors();
        return res;
    }

    private void resetAddWait() {
        this.mAddRequestStartTime.set(0);
    }

    private void resetDeleteWait() {
        this.mDeleteRequestStartTime.set(0);
    }

    /**
     * Drops every interlocutor whose GetStatus(id, false) maps to INVALID, LOGOFF or UNDEFINED. It
     * uses Iterator.remove so the clone can be edited during the loop, then stores the clone and
     * returns the singleton's list after the update.
     */
    public List<String> updateConferenceInterlocutors() {
        final ArrayList<String> confInterlocutors = (ArrayList<String>) ConferenceInterlocutors.getInstance().getInterlocutors().clone();
        Iterator<String> i = confInterlocutors.iterator();
        while (i.hasNext()) {
            final String interlocutorId = i.next();

            final int status = App.getManagers().getAppLogic().getJniManager().GetStatus(interlocutorId, false);
            PeerStatus statusType = PeerStatus.getType(status);

            if (PeerStatus.INVALID.equals(statusType)
                    || PeerStatus.LOGOFF.equals(statusType)
                    || PeerStatus.UNDEFINED.equals(statusType)) {
                i.remove();
            }
        }
        ConferenceInterlocutors.getInstance().setInterlocutors(confInterlocutors);
        return getConferenceInterlocutors();
    }

    /**
     * One instance per process, created when SingltonHolder is first loaded by getInstance. Its
     * methods use no locking.
     */
    public static class ConferenceInterlocutors{
        ArrayList<String> interlocutorsList=new ArrayList<>();

        public static ConferenceInterlocutors getInstance() {
            return ConferenceInterlocutors.SingltonHolder.INSTANCE;
        }

        private ConferenceInterlocutors(){}

        /**
         * Puts a new empty list in place instead of clearing the old one, so lists handed out
         * earlier keep their contents.
         */
        public void clearInterlocutors(){
            if(interlocutorsList!=null){
                interlocutorsList=new ArrayList<>();
            }
        }

        public ArrayList<String> getInterlocutors(){
            return interlocutorsList;
        }

        /**
         * A non-empty current list is first replaced by a new one; an empty one is reused. The
         * names are then copied in, so the stored list is never the caller's newList object.
         */
        public void setInterlocutors(ArrayList<String> newList){
            if(interlocutorsList.size()>0){
                interlocutorsList=new ArrayList<>();
            }
            for (String name:newList) {
                if(interlocutorsList!=null){
                    interlocutorsList.add(name);
                }
            }
        }
        /**
         * The JVM loads this class and creates INSTANCE only when getInstance first reads it.
         */
        public static class SingltonHolder {
            private static ConferenceInterlocutors INSTANCE = new ConferenceInterlocutors();

            private SingltonHolder() {}
        }
    }

}
