/*
 * Stores chat messages in the chat_history table and per-owner conversation pages in chat_pages,
 * through a SQLite helper looked up from the application context on every call. Data methods fetch
 * that helper, return an empty or zero result when it is null, then build a selection with ?
 * placeholders and an argument array in the same order before querying, updating, inserting or
 * deleting. Single chats are matched by interlocutor id with COLLATE NOCASE, and group chats by
 * chat_id with multi_recipient set to 1, so many methods branch on that flag. saveOpenedChats runs
 * its writes in one transaction under a class-wide lock. Cursors returned from the public getters
 * belong to the caller, who must close them.
 */
package com.vc.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import com.vc.app.App;
import com.vc.data.chat.ChatMessage;
import com.vc.data.chat.ChatPage;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.data.metadata.databases.ChatsHistory;
import com.vc.interfaces.IChatHistoryDatabaseManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.RunningStateChecker;

/**
 * The chat history database manager.
 */
public class ChatHistoryDatabaseManager implements IChatHistoryDatabaseManager {
	
	private final static String TAG = "ChatHistoryDatabaseManager";
	
	private static final boolean PRINT_LOG = false;
	
	/**
	 * Aggregate column: in a grouped SQLite query, the plain columns selected beside a single
	 * max() come from the row that holds the maximum, so each group yields the text and chat id of
	 * its newest message.
	 */
	private static final String CHAT_HISTORY_MESSAGE_MAX_DATE = "max(date_message)";
	private static final String COUNT_COLUMN = "count(_id)";
	/**
	 * Single-column projections shared by the count and id queries.
	 */
	private static final String[] COUNT_COLUMN_ARR = new String[]{"count(_id)"};
	private static final String[] ID_COLUMN_ARR = new String[]{"_id"};
	/**
	 * Counts rows by the history table's fully qualified id column; getOpenedChats uses it in a
	 * query that may join chat_pages.
	 */
	private static final String CHAT_HISTORY_COUNT = "count(" + ChatsHistory.Tables.ChatHistoryTable.FullColumnName._ID + ")";
	
	/**
	 * Bound as selection arguments against the boolean flag columns, which ContentValues writes as
	 * 0 and 1 when given Java booleans.
	 */
	private static final String ZERO = "0";
	private static final String ONE = "1";
	
	
	/**
	 * SQLite "offset,count" limit; for example a row index of 5 gives "5,1", which returns only
	 * the sixth row of the sorted result.
	 */
	private static final String LIMIT_FORMAT = "%s,1";
	private static final String SELECTION_ROW_ID = "_id = ?";
	
	/**
	 * No helper is cached in a field, so every method fetches the singleton again through the
	 * application context.
	 */
	private ChatHistoryDatabaseOpenHelper getChatDbHelper() {
		Context appCntx = App.getAppContext();
		return ChatHistoryDatabaseOpenHelper.getInstance(appCntx);
	}
	
	/**
	 * Adds the msg.
	 *
	 * @param sender the sender
	 * @param recipient the recipient
	 * @param msg the msg
	 * @param date the date, the current time if null
	 * @param outgoing the value stored inverted in the outgoing column
	 * @param alreadyRead the already read
	 * @param msgSend on this moment
	 * @param group_msg the group msg
	 * @param chatId the chat id
	 */
	@Override
	public void addMsgToHistory(String sender, String recipient, String msg, Long date, boolean outgoing, boolean alreadyRead, boolean msgSend, boolean group_msg, String chatId) {
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		// Without a helper the message is dropped with no error.
		if (chatDbHelper == null) return;
		
		// Single chats store an empty chat_id, and getMultiRecipientMessages treats an empty chat
		// id as "not a group".
		if(chatId == null) chatId = "";
		
		// An unread message is flagged for notification in both the app and the status bar; a
		// message that is already read gets no notification.
		int notify_type;
		if(alreadyRead) notify_type = NotifyVisibilityType.NONE.toInt();
		else notify_type = NotifyVisibilityType.APP_AND_STATUS_BAR.toInt();
		
		ContentValues values = new ContentValues();
		
		// The date is read later by the max(date_message) queries, so a missing date becomes now
		// and the message counts as the newest.
		if(date == null){
			date = System.currentTimeMillis();
		}
		
		values.put("userid_from", sender);
		values.put("userid_to", recipient);
		values.put("message", msg);
		values.put("date_message", date);
		values.put("already_read", alreadyRead);
		values.put("notify_type", notify_type);
		values.put("sent", msgSend);
		values.put("outgoing", !outgoing);
		values.put("multi_recipient", group_msg);
		values.put("chat_id", chatId);
		// msg must not be null, because equals is called on it. A message whose text equals this
		// literal exactly is stored with buzzed set.
		values.put("buzzed", msg.equals(":!:"));

        SQLiteDatabase wr_db = chatDbHelper.getWritableDatabase();
        wr_db.insert("chat_history", null, values);
	}
	
	/**
	 * Mark chat as read.
	 * 
	 * @param senderId
	 *            the owner id, must not be null.
	 * @param page
	 *            the chat page.
	 * @return the number of updated rows.
	 */
	@Override
	public int markChatAsRead(String senderId, ChatPage page) {
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		// The helper check comes before argument validation, so a missing helper returns 0 even
		// for null arguments.
		if (chatDbHelper == null) return 0;
		
		if (senderId == null) {
			throw new IllegalArgumentException();
		}
		if (page == null) {
			throw new IllegalArgumentException();
		}
		ContentValues values = new ContentValues();
		values.put("already_read", true);
		values.put("buzzed", false);
		values.put("notify_type", NotifyVisibilityType.NONE.toInt());
		String where;
		StringBuilder whereBuilder = new StringBuilder();
		String args[];
		// A group chat is matched by chat id alone. A single chat is matched when the interlocutor
		// is on either side, so messages in both directions are marked read and have their buzz
		// and notification flags cleared.
		if (page.isMultiRecipient) {
			whereBuilder.append("multi_recipient")
					.append(" = ? AND ")
					.append("chat_id")
					.append(" = ?");
			args = new String[] { ONE, page.chatId };
		} else {
			whereBuilder.append("")
					.append("multi_recipient")
					.append(" = ? AND (")
					.append("userid_to COLLATE NOCASE")
					.append(" = ? OR ")
					.append("userid_from COLLATE NOCASE")
					.append(" = ?)");
			// Example: interlocutor "Bob" binds ["0", "Bob", "Bob"]; COLLATE NOCASE also matches
			// rows stored as "bob".
			args = new String[] { ZERO, page.interlocutorId, page.interlocutorId };
		}
		where = whereBuilder.toString();

        SQLiteDatabase wr_db = chatDbHelper.getWritableDatabase();
        return wr_db.update("chat_history", values, where, args);
	}
	
	/**
	 * Marks the currently showing chats as not showing in the chat pages table.
	 * 
	 * @param senderId
	 *            the sender id, of which all showing pages are marked as not showing.
	 */
	@Override
	public void closeAllChats(String senderId) {
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return;
		
		// Only pages of this owner that are currently open are touched; closed pages keep their
		// state.
		String where = "page_opened = ? AND page_owner_id COLLATE NOCASE = ?";
		String[] args = { ONE, senderId };
		ContentValues values = new ContentValues();
		values.put("page_opened", false);

        SQLiteDatabase wr_db = chatDbHelper.getWritableDatabase();
        wr_db.update("chat_pages", values, where, args);
	}
	
	/**
	 * Sets the chat page as not showing in the chat pages table.
	 * @param ownerId
	 *            the page owner id, must not be null.
	 * @param page
	 *            the chat page.
	 */
	@Override
	public void closeChat(String ownerId, ChatPage page) {
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return;
		
		if (ownerId == null) {
			throw new IllegalArgumentException();
		}
		if (page == null) {
			throw new IllegalArgumentException();
		}
		// The page key depends on the chat type: chat_id, compared exactly, for a group, and the
		// interlocutor id, compared ignoring case, for a single chat.
		String sharedChatPageId = page.isMultiRecipient ? page.chatId : page.interlocutorId;
		String where = "page_owner_id COLLATE NOCASE = ? AND "
				+ (page.isMultiRecipient ? "chat_id" : "page_interlocutor_id COLLATE NOCASE") + " = ?";
		String[] args = { ownerId, sharedChatPageId };
		ContentValues values = new ContentValues();
		values.put("page_opened", false);

        SQLiteDatabase wr_db = chatDbHelper.getWritableDatabase();
        wr_db.update("chat_pages", values, where, args);
	}
	
	/**
	 * Sets empty chats among the chat pages as not showing.
	 * 
	 * @param senderId
	 *            the sender id, who wrote all passed chat pages.
	 * @param pages
	 *            the pages among which empty chats are marked as not
	 *            showing.
	 * @return the chat pages that are not empty.
	 */
	@Override
	public List<ChatPage> closeEmptyChatPages(String senderId, List<ChatPage> pages) {
		
		// The list returned here collects the pages whose chat does have history rows; an empty
		// senderId returns it empty before any query.
		List<ChatPage> emptyPages = new ArrayList<ChatPage>();
		if (TextUtils.isEmpty(senderId)) {
			return emptyPages;
		}
		HashSet<String> notEmptyChats = new HashSet<String>();
		HashSet<String> notEmptyInterlocutors = new HashSet<String>();
		// Fills the two sets with the group chat ids and interlocutor ids that have at least one
		// history row, and may throw IllegalArgumentException for a page without its key.
		getNotEmptyChatSets(senderId, pages, notEmptyChats, notEmptyInterlocutors);
		
		ArrayList<String> emptyChatSidesToCloseIds = new ArrayList<String>();
		ArrayList<String> emptyInterlocutorIdsToClose = new ArrayList<String>();
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return emptyPages;
		// Splits the pages: those with no history are queued to be closed, and the rest go into
		// the returned list.
		for (ChatPage page : pages) {
			if (page.isMultiRecipient) {
				if (!notEmptyChats.contains(page.chatId)) {
					emptyChatSidesToCloseIds.add(page.chatId);
				}  else {
					emptyPages.add(page);
				}
			} else if (!notEmptyInterlocutors.contains(page.interlocutorId)) {
				emptyInterlocutorIdsToClose.add(page.interlocutorId);
			} else emptyPages.add(page);
		}
		// The first argument pairs with page_opened = ?, so only open pages are closed; the IN
		// lists are appended after it in the same order as their arguments.
		ArrayList<String> args = new ArrayList<String>();
		StringBuilder emptyChatSqlBuilder = new StringBuilder("page_opened")
				.append(" = ?");
		args.add(ONE);
		boolean parenthesisOPenedMultiChats = false;
		if (emptyChatSidesToCloseIds.size() > 0) {
			String[] emptyChatSidesToCloseArr = new String[emptyChatSidesToCloseIds.size()];
			emptyChatSidesToCloseArr = emptyChatSidesToCloseIds.toArray(emptyChatSidesToCloseArr);
			emptyChatSqlBuilder
				.append(" AND (")
				.append("chat_id")
				.append(" IN(?");
			args.add(emptyChatSidesToCloseArr[0]);
			for (int i = 1; i < emptyChatSidesToCloseArr.length; i++) {
				emptyChatSqlBuilder
					.append(", ?");
				args.add(emptyChatSidesToCloseArr[i]);
			}
			emptyChatSqlBuilder.append(")");
			// With only group ids to close, the parenthesis opened before chat_id is closed here,
			// giving for example "page_opened = ? AND (chat_id IN(?))".
			if (emptyInterlocutorIdsToClose.size() == 0) emptyChatSqlBuilder.append(")");
			parenthesisOPenedMultiChats = true;
		}
		if (emptyInterlocutorIdsToClose.size() > 0) {
			String[] emptyInterlocutorIdsToCloseArr = new String[emptyInterlocutorIdsToClose.size()];
			emptyInterlocutorIdsToCloseArr = emptyInterlocutorIdsToClose.toArray(emptyInterlocutorIdsToCloseArr);
			// With both kinds, the two IN lists are ORed inside the parenthesis opened earlier;
			// with interlocutors only, they join the open-page test by AND with no parenthesis.
			if (emptyChatSidesToCloseIds.size() > 0) {
				emptyChatSqlBuilder
					.append(" OR ");
			} else {
				emptyChatSqlBuilder
					.append(" AND ");
			}
			emptyChatSqlBuilder
				.append("page_interlocutor_id COLLATE NOCASE")
				.append(" IN(?");
			args.add(emptyInterlocutorIdsToCloseArr[0]);
			for (int i = 1; i < emptyInterlocutorIdsToCloseArr.length; i++) {
				emptyChatSqlBuilder
					.append(", ?");
				args.add(emptyInterlocutorIdsToCloseArr[i]);
			}
			emptyChatSqlBuilder.append(")");
			// Closes the parenthesis opened for the group list so the OR stays grouped.
			if (parenthesisOPenedMultiChats) emptyChatSqlBuilder.append(")");
		} else if (!parenthesisOPenedMultiChats) {
			// Nothing is empty, so no update runs.
			return emptyPages;
		}
		String where = emptyChatSqlBuilder.toString();
		String[] argsArr = new String[args.size()];
		argsArr = args.toArray(argsArr);
		
		ContentValues values = new ContentValues();
		values.put("page_opened", false);

        SQLiteDatabase wr_db = chatDbHelper.getWritableDatabase();
        // Example: groups G1 and G2 plus interlocutor A run "page_opened = ? AND (chat_id IN(?, ?)
        // OR page_interlocutor_id COLLATE NOCASE IN(?))" with ["1", "G1", "G2", "A"].
        wr_db.update("chat_pages", values, where, argsArr);
		return emptyPages;

	}

	/**
	 * Deletes from the history database all chats of a peer.
	 * 
	 * @param peerId
	 *            the peer identifier.
	 */
	@Override
	public void deleteAllChats(String peerId) {
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return;
		
		if(peerId == null){
			throw new IllegalArgumentException();
		}
		// Removes every message where the peer is sender or recipient, whatever the chat type.
		String where = "(" + "userid_from COLLATE NOCASE" + " = ? OR " + 
				"userid_to COLLATE NOCASE" + " = ?)";
		String[] args = { peerId, peerId };

        SQLiteDatabase wr_db = chatDbHelper.getWritableDatabase();
        wr_db.delete("chat_history", where, args);
	}
	
	/**
	 * Deletes from the history database a peer's chat.
	 * 
	 * @param ownerId
	 *            the peer's identifier.
	 * @param page
	 *            the chat page.
	 */
	@Override
	public void deleteChat(String ownerId, ChatPage page) {
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return;
		
		if(ownerId == null){
			throw new IllegalArgumentException();
		}
		if (page == null) {
			throw new IllegalArgumentException();
		}
		String where;
		String[] args;
		// In a group, only messages of that chat where the owner is sender or recipient are
		// removed; in a single chat, messages in both directions between owner and interlocutor
		// are removed.
		if (page.isMultiRecipient) {
			where = "chat_id"
					+ " = ? AND ("
					+ "userid_to COLLATE NOCASE"
					+ " = ? OR "
					+ "userid_from COLLATE NOCASE"
					+ " = ?)";
			args = new String[] { page.chatId, ownerId, ownerId };
		} else {
			where = "("
					+ "userid_from COLLATE NOCASE"
					+ " = ? AND "
					+ "userid_to COLLATE NOCASE"
					+ " = ?) OR ("
					+ "userid_from COLLATE NOCASE"
					+ " = ? AND "
					+ "userid_to COLLATE NOCASE"
					+ " = ?)";
			args = new String[] { ownerId, page.interlocutorId, page.interlocutorId, ownerId };
		}

        SQLiteDatabase wr_db = chatDbHelper.getWritableDatabase();
        wr_db.delete("chat_history", where, args);
	}

	
	/**
	 * True for null as well as for a list with no elements.
	 */
	private boolean isListEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}
	
	/**
	 * Returns the newest single-chat message exchanged with each listed interlocutor, merging the
	 * incoming and outgoing directions; an empty or null list returns an empty list without a
	 * query.
	 */
	private ArrayList<ChatMessage> getSingleRecipientMessages(String ownerId, List<String> interlocutors) {
		
		ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
		if (isListEmpty(interlocutors)) {
			return messages;
		}
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return messages;

		String sqlInCondition;
		String[] inArgs;
		{
			StringBuilder inConditionStrBuilder = new StringBuilder();
			// Layout: [multi_recipient flag, owner id, interlocutor ids...]; both where clauses
			// below use their placeholders in this order, so one array serves both queries.
			inArgs =  new String[2 + interlocutors.size()];
			inArgs[0] = ZERO;
			inArgs[1] = ownerId;
			inConditionStrBuilder
				.append(" IN (");
			int i = 0;
			// The loop stops one element short so the last id is bound with the closing "?)".
			// Example: three ids fill inArgs[2] and inArgs[3] in the loop, then inArgs[4] after
			// it.
			for (; i < interlocutors.size() - 1; i++) {
				inConditionStrBuilder.append("?, ");
				inArgs[i + 2] = interlocutors.get(i);
			}
			inConditionStrBuilder.append("?)");
			inArgs[i + 2] = interlocutors.get(i);
			sqlInCondition = inConditionStrBuilder.toString();
		}
		
		// Incoming messages put the owner in userid_to and the interlocutor in userid_from;
		// outgoing messages swap the two.
		String whereForSender = "multi_recipient = ? AND "
				+ "userid_to COLLATE NOCASE = ? AND "
				+ "userid_from COLLATE NOCASE" + sqlInCondition;
		String whereForRecipient = "multi_recipient = ? AND "
			+ "userid_from COLLATE NOCASE = ? AND "
			+ "userid_to COLLATE NOCASE" + sqlInCondition;
		
		String[] fromSenderSqlColumns = { "userid_from COLLATE NOCASE",
				"chat_id",
				"message", CHAT_HISTORY_MESSAGE_MAX_DATE };
		String[] fromRecipientSqlColumns = { "userid_to",
			"chat_id",
			"message", CHAT_HISTORY_MESSAGE_MAX_DATE };
		
		Cursor cursor = null;
		ArrayList<ChatMessage> fromSenders = new ArrayList<ChatMessage>();
		try {			
			// Grouped by sender ignoring case, so each interlocutor gives one row holding its
			// newest incoming message.
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_history",
					fromSenderSqlColumns, whereForSender, inArgs,
					"userid_from COLLATE NOCASE", null, null, null);
			if (cursor.moveToFirst()) {
				do {
					String interloc = cursor.getString(0);
					String chatId = cursor.getString(1);
					String msg = cursor.getString(2);
					long msgDate = cursor.getLong(3);
					fromSenders.add(new ChatMessage(interloc, chatId, msg, msgDate, 0,
							false));
				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		cursor = null;
		ArrayList<ChatMessage> fromRecipients = new ArrayList<ChatMessage>();
		try {
			// Grouped by recipient, so each interlocutor gives one row holding the newest message
			// the owner sent to them.
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_history",
					fromRecipientSqlColumns, whereForRecipient, inArgs,
					"userid_to COLLATE NOCASE", null, null, null);
			if (cursor.moveToFirst()) {
				do {
					String interloc = cursor.getString(0);
					String chatId = cursor.getString(1);
					String msg = cursor.getString(2);
					long msgDate = cursor.getLong(3);
					fromRecipients.add(new ChatMessage(interloc, chatId, msg, msgDate, 0,
							false));
				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		ArrayList<ChatMessage> messagesTemp = new ArrayList<ChatMessage>();
		
		messagesTemp.addAll(fromSenders);
		
		// Keep only the latest message per interlocutor.
		for (ChatMessage messageTemp : fromRecipients) {
			boolean isNewSenderChat = true;
			for (int i = 0; i < messagesTemp.size(); i++) {
				// Matching ignores case. Example: fromSenders holds "alice" at 100 and
				// fromRecipients holds "ALICE" at 200; the entry is replaced by the 200 message.
				// Equal dates keep the incoming message.
				if (messagesTemp.get(i).interlocutor.equalsIgnoreCase(messageTemp.interlocutor)) {
					if(messagesTemp.get(i).date < messageTemp.date){
						messagesTemp.set(i, messageTemp);
					}
					isNewSenderChat = false;
					break;
				}
			}
			// An interlocutor that only received messages from the owner is appended as its own
			// entry.
			if(isNewSenderChat){
				messagesTemp.add(messageTemp);
			}
		}
		return messagesTemp;
	}
	
	/**
	 * Fills the two sets with the group chat ids and interlocutor ids of every page this owner has
	 * in chat_pages; the caller passes its helper so no second lookup is made.
	 */
	private void getExistPageInfo(
		String ownerId, ChatHistoryDatabaseOpenHelper chatDbHelper,
		Set<String> interlocutorsTemp, Set<String> chatsTemp) {
		String[] where = new String[] { ownerId };
		String[] columns = {
				"page_interlocutor_id",
				"chat_id",
				"multi_recipient" };
		Cursor cursor = null;
		try {
			cursor = chatDbHelper
					.getReadableDatabase()
					.query("chat_pages", columns,
							"page_owner_id COLLATE NOCASE = ?",
							where, null, null,
							"page_date_last_showing desc", null);
			if (cursor.moveToFirst()) {
				do {
					String singlePeerId = cursor.getString(0);
					String chatId = cursor.getString(1);
					int isMultiRecipient = cursor.getInt(2);
					// Pages whose multi_recipient value is not 1 are counted as single chats.
					if (isMultiRecipient == 1) {
						chatsTemp.add(chatId);
					} else {
						interlocutorsTemp.add(singlePeerId);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
	/**
	 * Returns one entry per listed group chat that has messages sent or received by the owner,
	 * each holding the chat's newest message; an empty or null list returns an empty list.
	 */
	private ArrayList<ChatMessage> getMultiRecipientMessages(
			String ownerId, List<String> chatIds) {
		ArrayList<ChatMessage> messagesTemp = new ArrayList<ChatMessage>();
		if (isListEmpty(chatIds)) {
			return messagesTemp;
		}
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return messagesTemp;
		
		StringBuilder inConditionStrBuilder = new StringBuilder();
		// Layout: [owner id, owner id, chat ids...], matching the two owner placeholders and then
		// the IN list.
		String[] inArgs =  new String[2 + chatIds.size()];
		inArgs[0] = ownerId;
		inArgs[1] = ownerId;
		inConditionStrBuilder
			.append("(")
			.append("userid_to COLLATE NOCASE")
			.append(" = ? OR ")
			.append("userid_from COLLATE NOCASE")
			.append(" = ?)")
			.append(" AND ")
			.append("chat_id")
		.append(" IN (");
		int i = 0;
		for (; i < chatIds.size() - 1; i++) {
			inConditionStrBuilder.append("?, ");
			inArgs[i + 2] = chatIds.get(i);
		}
		inConditionStrBuilder.append("?)");
		inArgs[i + 2] = chatIds.get(i);
		String sqlCondition = inConditionStrBuilder.toString();
		
		String[] sqlColumns = { "userid_to",
				"userid_from", "chat_id",
				"outgoing", "message",
				CHAT_HISTORY_MESSAGE_MAX_DATE };
		Cursor cursor = null;
		try {
			// Grouped by chat_id, so the max(date_message) column makes each group's row that
			// chat's newest message.
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_history",
					sqlColumns, sqlCondition, inArgs, "chat_id", null, null, null);
			if (cursor.moveToFirst()) {
				do {
					String interloc = cursor.getString(0);
					String senderId = cursor.getString(1);
					String chatId = cursor.getString(2);
					boolean isOutMsg = cursor.getInt(3) != 0;
					String msg = cursor.getString(4);
					long msgDate = cursor.getLong(5);
					// A nonzero outgoing value keeps userid_to as the interlocutor; zero uses the
					// sender instead.
					if (!isOutMsg) {
						interloc = senderId;
					}
					// The last argument is true only when the row has a non-empty chat id.
					messagesTemp.add(new ChatMessage(interloc, chatId, msg, msgDate, 0,
							!TextUtils.isEmpty(chatId)));
				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messagesTemp;
	}
	
	/**
	 * Collects, into the two caller-owned sets, which of the given pages have at least one history
	 * row. Group pages are checked by chat id; single pages are checked for messages in either
	 * direction between owner and interlocutor.
	 */
	private void getNotEmptyChatSets(String ownerId, List<ChatPage> pages,
			HashSet<String> notEmptyChats, HashSet<String> notEmptyInterlocutors) {
		// An empty page list adds nothing to the sets and runs no query.
		if (pages.size() == 0) return;
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return;
		
		List<ChatPage> singlePages = new ArrayList<ChatPage>();
		List<ChatPage> multiPages = new ArrayList<ChatPage>();
		// A group page without a chat id, or a single page without an interlocutor id, throws
		// before any query runs.
		for (ChatPage page : pages) {
			if (page.isMultiRecipient) {
				if (TextUtils.isEmpty(page.chatId)) {
					throw new IllegalArgumentException("chat page = " + page);
				}
				multiPages.add(page);
			} else {
				if (TextUtils.isEmpty(page.interlocutorId)) {
					throw new IllegalArgumentException("chat page = " + page);
				}
				singlePages.add(page);
			}
		}
		
		String[] columns = {
				"chat_id",
				"userid_to", "userid_from",
				"multi_recipient",
				COUNT_COLUMN };
		StringBuilder selectionBuilder = new StringBuilder();
		ArrayList<String> argsTemp = new ArrayList<String>();
		// Example: single pages A and B give "(multi_recipient = ? AND ((userid_from IN (?, ?) AND
		// userid_to = ?) OR (userid_from = ? AND userid_to IN (?, ?))))" with ["0", "A", "B",
		// owner, owner, "A", "B"].
		if (singlePages.size() > 0) {
			selectionBuilder
				.append("(")
				.append("multi_recipient")
				.append(" = ?")
				.append(" AND ((");
			argsTemp.add(ZERO);
			selectionBuilder
				.append("userid_from COLLATE NOCASE")
				.append(" IN (?");
			argsTemp.add(singlePages.get(0).interlocutorId);
			for (int i = 1; i < singlePages.size(); i++) {
				selectionBuilder.append(", ?");
				argsTemp.add(singlePages.get(i).interlocutorId);
			}
			selectionBuilder
				.append(") AND ")
				.append("userid_to COLLATE NOCASE")
				.append(" = ?")
				.append(") OR (");
			argsTemp.add(ownerId);
			selectionBuilder
				.append("userid_from COLLATE NOCASE")
				.append(" = ?");
			argsTemp.add(ownerId);
			selectionBuilder
				.append(" AND ")
				.append("userid_to COLLATE NOCASE")
				.append(" IN (?");
			argsTemp.add(singlePages.get(0).interlocutorId);
			for (int i = 1; i < singlePages.size(); i++) {
				selectionBuilder.append(", ?");
				argsTemp.add(singlePages.get(i).interlocutorId);
			}
			selectionBuilder
				.append("))))");
		}
		if (multiPages.size() > 0) {
			// Group pages are ORed onto the single-chat clause, adding for example
			// "(multi_recipient = ? AND chat_id IN (?))" with ["1", "G"].
			if (selectionBuilder.length() > 0) {
				selectionBuilder.append(" OR ");
			}
			selectionBuilder
				.append("(")
				.append("multi_recipient")
				.append(" = ? AND ");
			argsTemp.add(ONE);
			selectionBuilder
				.append("chat_id")
				.append(" IN (?");
			argsTemp.add(multiPages.get(0).chatId);
			for (int i = 1; i < multiPages.size(); i++) {
				selectionBuilder.append(", ?");
				argsTemp.add(multiPages.get(i).chatId);
			}
			selectionBuilder.append("))");
		}
		
		String selection;
		String[] args;
		if (argsTemp.size() == 0) {
			selection = null;
			args = null;
		} else {
			selection = selectionBuilder.toString();
			args = new String[argsTemp.size()];
			args = argsTemp.toArray(args);
		}
		// Grouping by flag, chat and both participants returns one row per distinct conversation
		// instead of one per message.
		String groupBy = new StringBuilder()
			.append("multi_recipient")
			.append(',')
			.append("chat_id")
			.append(',')
			.append("userid_to COLLATE NOCASE")
			.append(',')
			.append("userid_from COLLATE NOCASE")
			.toString();
		Cursor cursor = null;
		try {
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_history",
					columns, selection, args, groupBy, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					boolean isMultiRecipient = cursor.getInt(3) == 1;
					if (isMultiRecipient) {
						// Group rows are recorded by chat id only.
						notEmptyChats.add(cursor.getString(0));
					} else {
						// Both participants are added because either may be the interlocutor; the
						// owner's own id is removed after the loop.
						String recipientId = cursor.getString(1);
						String senderId = cursor.getString(2);
						notEmptyInterlocutors.add(recipientId);
						notEmptyInterlocutors.add(senderId);
					}
				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The removal compares exactly, so only the owner id as passed is removed.
		notEmptyInterlocutors.remove(ownerId);
	}
	
	/**
	 * Gets the chats with unread messages, followed by the opened chat pages
	 * up to the given item count.
	 */
	@Override
	public ArrayList<ChatPage> getOpenedChats(String ownerId, int maxItemCount, boolean isMultiRecipient) {
		
		// Pages found through unread messages take this time as their date.
		long currentTime = System.currentTimeMillis();
		Set<String> peers = new HashSet<String>();
		
		ArrayList<ChatPage> pages = new ArrayList<ChatPage>();
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return pages;
		
		String isMultiRecipientStr = isMultiRecipient ? ONE : ZERO;
		String[] columns = null;
		String table;
		String group;
		// Group chats are grouped by chat id and joined to chat_pages for their title; single
		// chats are grouped by sender ignoring case and have no title column.
		if (isMultiRecipient) {
			columns = new String[] {
					ChatsHistory.Tables.ChatHistoryTable.FullColumnName.SENDER_ID,
					ChatsHistory.Tables.ChatHistoryTable.FullColumnName.CHAT_ID,
					CHAT_HISTORY_COUNT,
					ChatsHistory.Tables.ChatPageTable.FullColumnName.CHAT_TITLE };
			// A left outer join keeps unread group messages whose chat has no page row; their
			// title reads as null.
			table = "chat_history LEFT OUTER JOIN chat_pages ON "
					+ ChatsHistory.Tables.ChatHistoryTable.FullColumnName.CHAT_ID
					+ " = "
					+ ChatsHistory.Tables.ChatPageTable.FullColumnName.CHAT_ID;
			group = ChatsHistory.Tables.ChatHistoryTable.FullColumnName.CHAT_ID;
		} else {
			columns = new String[] {
					ChatsHistory.Tables.ChatHistoryTable.FullColumnName.SENDER_ID,
					ChatsHistory.Tables.ChatHistoryTable.FullColumnName.CHAT_ID,
					CHAT_HISTORY_COUNT };
			table = "chat_history";
			group = ChatsHistory.Tables.ChatHistoryTable.FullColumnName.SENDER_ID
					+ " COLLATE NOCASE";
		}

		// Only unread messages addressed to the owner, of the requested chat type, are counted.
		String where = ChatsHistory.Tables.ChatHistoryTable.FullColumnName.IS_READED + " = ? and "
				+ ChatsHistory.Tables.ChatHistoryTable.FullColumnName.IS_MULTI_RECIPIENT + " = ? and "
				+ ChatsHistory.Tables.ChatHistoryTable.FullColumnName.RECIPIENT_ID + " COLLATE NOCASE = ?";
		String[] where_field = new String[] { ZERO,
				isMultiRecipientStr, ownerId };

		Cursor cursor = null;
		try {
			cursor = chatDbHelper.getReadableDatabase().query(
					table, columns, where, where_field, group,
					null, null, null);
			if (cursor.moveToFirst()) {
				do {
					String singlePeerId = cursor.getString(0);
					String chatId = cursor.getString(1);
					int unreadMsgCount = cursor.getInt(2);
					String chatTitle = null; 
					if (isMultiRecipient) {
						chatTitle = cursor.getString(3);
					}
					String sharedChatPageId = isMultiRecipient ? chatId : singlePeerId;
					// A missing title becomes an empty string so every page has a non-null title.
					if (chatTitle == null) {
						chatTitle = "";
					}
					pages.add(new ChatPage(singlePeerId, chatId,
							currentTime,
							isMultiRecipient,
							unreadMsgCount, chatTitle));
					// Remembers the page key, chat id or interlocutor, so the opened-pages pass
					// below does not add it twice.
					peers.add(sharedChatPageId);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		cursor = null;
		
		// Opened pages of the requested type, newest first, fill the slots left after the unread
		// pages.
		String pagesSelection = "page_opened = ? AND "
			+ "multi_recipient = ? AND "
			+ "page_owner_id COLLATE NOCASE = ?";
		String[] pagesSelectionArgs = { ONE, isMultiRecipientStr, ownerId };
		String[] pagesColumns = {
			"page_interlocutor_id",
			"chat_id",
			"page_date_last_showing",
			"chat_title"
		};
		ArrayList<Pair<String, Long>> linkedPeersWithGroupPeers = new ArrayList<Pair<String, Long>>();
		// Example: maxItemCount 10 with 3 unread pages gives "7". When unread pages reach or
		// exceed the maximum the value is 0, which returns no rows.
		String limit = String.valueOf(Math.max(0, maxItemCount - pages.size()));
		try {
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_pages", pagesColumns, pagesSelection,
					pagesSelectionArgs, null, null,
					"page_date_last_showing DESC", limit);
			if (cursor.moveToFirst()) {
				do {
					String linkedPeer = cursor.getString(0);
					String chatId = cursor.getString(1);
					long date = cursor.getLong(2);
					String peer = null;
					if(isMultiRecipient){
						peer = chatId;
					} else peer = linkedPeer;
					String chatTitle = cursor.getString(3);
					// The set comparison is exact, so a page key that differs only in case from an
					// unread sender is added as its own page.
					if (!peers.contains(peer)) {
						pages.add(new ChatPage(
							linkedPeer, chatId,
							date, isMultiRecipient, chatTitle));
						peers.add(peer);
					}else {
						linkedPeersWithGroupPeers.add(new Pair<String, Long>(peer, date));
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		cursor = null;
		
		// Pages already listed take the later of their dates.
		for (Pair<String, Long> linkedPeerWithGroupPeer : linkedPeersWithGroupPeers) {
			for (ChatPage page : pages) {
				// Matches on chat id for groups and on interlocutorId for single chats, and updates
				// only the first matching page.
				if(TextUtils.equals(linkedPeerWithGroupPeer.first,
						isMultiRecipient ? page.chatId : page.interlocutorId)){
					// Example: an unread page stamped with currentTime and an opened page whose
					// stored date is later, such as one written by openChat ten seconds ahead,
					// gives the listed page that later date.
					if(page.getDate() < linkedPeerWithGroupPeer.second){
						page.setDate(linkedPeerWithGroupPeer.second);
					}
					break;
				}
			}
		}
		return pages;
	}
	

	/**
	 * Sets all messages of the sender to status is send.
	 *
	 * @param peerId the owner id
	 */
	@Override
	public void markMessagesAsSend(String peerId){
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return;
		
		// Marks every message from this peer as sent, in single and group chats alike.
		String[] where = new String[] { peerId };
		ContentValues values = new ContentValues();
		values.put("sent", true);
        SQLiteDatabase wr_db = chatDbHelper.getWritableDatabase();
        wr_db.update("chat_history", values,
				"userid_from COLLATE NOCASE = ?", where);
	}

	/**
	 * Returns the outgoing single recipient messages that are not sent yet.
	 *
	 * @param peerId the owner id
	 * @return the not send messages
	 */
	@Override
	public ArrayList<ChatMessage> getNotSendMessages(String peerId){
		
		ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
		if(peerId == null || peerId.length() == 0) return messages;
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return messages;

		String[] sqlColumns = { "userid_to", 
				"chat_id",
				"date_message", "message", "already_read" };
		// Outgoing single-chat messages from this peer that are not yet marked sent, in the order
		// SQLite returns them.
		String sqlCondition = "sent = ? and "
				+ "outgoing = ? and "
				+ "multi_recipient = ? and "
				+ "userid_from COLLATE NOCASE = ?";
		String[] inArgs = new String[] { ZERO, ONE, ZERO, peerId };
		Cursor cursor = null;
		try {
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_history", sqlColumns, sqlCondition,
					inArgs, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					// The recipient column becomes the message's interlocutor.
					String senderId = cursor.getString(0);
					String chatId = cursor.getString(1);
					long msgDate = cursor.getLong(2);
					String msg = cursor.getString(3);
					messages.add(new ChatMessage(
							senderId, chatId, msg, msgDate, 1, false));
				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messages;
	}

	/**
	 * Saves opened chats.
	 *
	 * @param senderId the owner id
	 * @param pages the chat pages
	 */
	@Override
	public void saveOpenedChats(String senderId, List<ChatPage> pages) {
		// pages must not be null; an empty list, a missing helper or an empty senderId all return
		// without writing.
		if (pages.size() == 0)
			return;
		ChatHistoryDatabaseOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return;
		if (TextUtils.isEmpty(senderId)) {
			return;
		}

		List<ChatPage> singleRecipientPages = new ArrayList<ChatPage>();
		List<ChatPage> multiRecipientPages = new ArrayList<ChatPage>();
		// Every page is validated before any write, so an invalid page throws and leaves the
		// tables unchanged.
		for (ChatPage page : pages) {
			if (page.isMultiRecipient) {
				if (TextUtils.isEmpty(page.chatId)) {
					throw new IllegalArgumentException("chat page = " + page);
				}
				multiRecipientPages.add(page);
			} else {
				if (TextUtils.isEmpty(page.interlocutorId)) {
					throw new IllegalArgumentException("chat page = " + page);
				}
				singleRecipientPages.add(page);
			}
		}
		// Each builder returns INVALID for an empty list, and that statement is then skipped in
		// the transaction.
		SimpleSqlQuery singleRecipientSql = getUpdateSingleRecipientSql(senderId,
			singleRecipientPages);
	
		SimpleSqlQuery multiRecipientSql = getUpdateMultiRecipientSql(senderId,
				multiRecipientPages);

		Set<String> chatPageInterlocutors = new HashSet<String>();
		Set<String> chatPageChatIds = new HashSet<String>();

		// Existing page keys are read before the transaction, to decide which pages still need an
		// insert.
		getExistPageInfo(senderId, chatDbHelper, chatPageInterlocutors,
				chatPageChatIds);

		List<ContentValues> pagesToInsert = new ArrayList<ContentValues>();
		// A page is inserted only when its key, interlocutor for single chats or chat id for
		// groups, is not yet among this owner's pages.
		for (int i = 0; i < pages.size(); i++) {
			if ((!pages.get(i).isMultiRecipient
					&& !chatPageInterlocutors.contains(pages.get(i).interlocutorId))
					|| (pages.get(i).isMultiRecipient
							&& !chatPageChatIds.contains(pages.get(i).chatId))) {
				ContentValues insertPageValues = new ContentValues();
				insertPageValues.put("page_owner_id", senderId);
				insertPageValues.put("page_interlocutor_id", pages.get(i).interlocutorId);
				insertPageValues.put("chat_id", pages.get(i).chatId);
				insertPageValues.put("multi_recipient", pages.get(i).isMultiRecipient);
				insertPageValues.put("page_date_last_showing", pages.get(i).getDate());
				insertPageValues.put("page_opened", true);
				pagesToInsert.add(insertPageValues);
			}
		}

		// The class-wide lock stops concurrent saves in this process from interleaving their
		// updates and inserts.
		synchronized (ChatHistoryDatabaseManager.class) {
			SQLiteDatabase wr_dbase = chatDbHelper.getWritableDatabase();
			// Both updates and all inserts commit together; an exception skips
			// setTransactionSuccessful, so endTransaction rolls everything back.
			wr_dbase.beginTransaction();
			try {
				
				if (singleRecipientSql.isValid()) {
					wr_dbase.execSQL(singleRecipientSql.sql, singleRecipientSql.bindArgs);
				}
				if (multiRecipientSql.isValid()) {
					wr_dbase.execSQL(multiRecipientSql.sql, multiRecipientSql.bindArgs);
				}
				for (ContentValues values : pagesToInsert) {
					// CONFLICT_IGNORE skips a row that breaks a table constraint instead of
					// failing the whole transaction.
					wr_dbase.insertWithOnConflict(
							"chat_pages", null, values,
							SQLiteDatabase.CONFLICT_IGNORE);
				}
				wr_dbase.setTransactionSuccessful();
			} finally {
				wr_dbase.endTransaction();
			}
		}
	}

	/**
	 * Get unread peers.
	 *
	 * @param peerId the current peer
	 * @param isUniq if not need all inbox unread messages. Get count of senders only.
	 * @return the unread peers
	 */
	@Override
	public ArrayList<String> getUnreadPeers(String peerId, boolean isUniq){
		
		ArrayList<String> peers = new ArrayList<String>();
		if(peerId == null || peerId.length() == 0) return peers;
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return peers;

		String[] sqlColumns = { "userid_from",
				"message", CHAT_HISTORY_MESSAGE_MAX_DATE, COUNT_COLUMN };
		String sqlCondition = "already_read = ? and " 
				+ "multi_recipient = ? and "
				+ "userid_to COLLATE NOCASE = ?";
		// Counts unread single-chat messages addressed to this peer, grouped by sender ignoring
		// case.
		String[] inArgs = new String[] { ZERO, ZERO, peerId };
		Cursor cursor = null;
		try {
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_history", sqlColumns, sqlCondition,
					inArgs, "userid_from COLLATE NOCASE", null, null);
			if (cursor.moveToFirst()) {
				do {
					
					String senderId = cursor.getString(0);
					// With isUniq each sender appears once; otherwise once per unread message.
					// Example: Bob with 3 unread gives ["Bob", "Bob", "Bob"].
					if(isUniq){
						peers.add(senderId);
					} else {
						int messCount = cursor.getInt(3);
						for (int i = 0; i < messCount; i++) {
							peers.add(senderId);
						}
					}
				} while (cursor.moveToNext());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return peers;
	}

	/**
	 * Get buzzed peers.
	 *
	 * @param peerId the current peer
	 * @return the buzzs peers
	 */
	@Override
	public ArrayList<String> getBuzzPeers(String peerId) {

		ArrayList<String> peers = new ArrayList<String>();
		if(peerId == null || peerId.length() == 0) return peers;
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return peers;

		String[] sqlColumns = { "userid_from" };
		String sqlCondition = "already_read = ? and "
				+ "multi_recipient = ? and "
				+ "userid_to COLLATE NOCASE = ? and "
				+ "buzzed = ?";
		// Selects senders of unread, buzzed single-chat messages to this peer, one row per sender.
		String[] inArgs = new String[] { ZERO, ZERO, peerId, ONE };
		Cursor cursor = null;
		try {
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_history", sqlColumns, sqlCondition,
					inArgs, "userid_from COLLATE NOCASE", null, "date_message ASC");
			if (cursor.moveToFirst()) {
				do {
					String senderId = cursor.getString(0);
					peers.add(senderId);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return peers;
	}
	
	/**
	 * Gets the count of unread messages from a peer.
	 * 
	 * @param senderId
	 *            the current peer id.
	 * @param peerId
	 *            the peer's id.
	 * @return how many messages from peerId are not read.
	 */
	@Override
	public int getUnreadPeerMsgsCount(String senderId, String peerId) {
		
		if(senderId == null || senderId.length() == 0 || peerId == null || peerId.length() == 0) return 0;
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return 0;

		String[] sqlColumns = COUNT_COLUMN_ARR;
		String sqlCondition = "already_read = ? and "
				+ "multi_recipient = ? and "
				+ "userid_to COLLATE NOCASE = ? and "
				+ "userid_from COLLATE NOCASE = ?";
		// Grouped by sender with one fixed sender, so at most one row comes back; no rows means no
		// unread messages and returns 0.
		String[] inArgs = new String[] { ZERO, ZERO, senderId, peerId };
		Cursor cursor = null;
		try {
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_history", sqlColumns, sqlCondition,
					inArgs, "userid_from COLLATE NOCASE", null, null);
			if (cursor.moveToFirst()) {
				int messCount = cursor.getInt(0);
				return messCount;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}
	
	/**
	 * Gets the group notify messages.
	 *
	 * @param peerId          the chat id
	 * @param notifyType      the notify type
	 * @return the group notify messages
	 */
	@Override
	public ArrayList<ChatMessage> getGroupNotifyMessages(String peerId, NotifyVisibilityType notifyType) {
		
		ArrayList<ChatMessage> notifiMessages = new ArrayList<ChatMessage>();
		if(TextUtils.isEmpty(peerId)) return notifiMessages;
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return notifiMessages;

		String selection = "multi_recipient = ? AND "
				+ "notify_type = ? AND "
				+ "chat_id = ?";
		// The peerId argument is matched against chat_id, and the notify type is bound as its
		// integer value in text form.
		String[] args = new String[] { ONE, String.valueOf(notifyType.toInt()), peerId };
		String[] columns = { "userid_from",
				"chat_id",
				"message", "date_message" };
		Cursor cursor = null;
		try {
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_history", columns, selection, args,
					null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					String peer = cursor.getString(0);
					String chatId = cursor.getString(1);
					String message = cursor.getString(2);
					long date = cursor.getLong(3);
					notifiMessages.add(new ChatMessage(
							peer, chatId, message,
							date, 1, true));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return notifiMessages;

	}

	
	/**
	 * Gets the notify messages.
	 *
	 * @param peerId
	 *            the peer id
	 * @param notifyType
	 *            the notify type
	 * @return the notify messages
	 */
	@Override
	public ArrayList<ChatMessage> getNotifyMessages(String peerId, NotifyVisibilityType notifyType) {
		
		ArrayList<ChatMessage> notifiMessages = new ArrayList<ChatMessage>();
		if(TextUtils.isEmpty(peerId)) return notifiMessages;
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return notifiMessages;

		String selection = "multi_recipient = ? AND "
				+ "notify_type = ? AND "
				+ "userid_to COLLATE NOCASE = ?";
		// Single-chat messages addressed to this peer with the given notify type.
		String[] args = new String[] { ZERO, String.valueOf(notifyType.toInt()), peerId };
		String[] columns = { "userid_from",
				"chat_id",
				"message", "date_message" };
		Cursor cursor = null;
		try {
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_history", columns, selection, args,
					null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					String peer = cursor.getString(0);
					String chatId = cursor.getString(1);
					String message = cursor.getString(2);
					long date = cursor.getLong(3);
					notifiMessages.add(new ChatMessage(
						peer, chatId, message,
						date, 1, false));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return notifiMessages;

	}

	/**
	 * Sets the buzzed flag on the single recipient messages of a peer.
	 *
	 * @param peer  the peer
	 * @param isOn the buzzed flag
	 * @return the number of updated rows
	 */
	@Override
	public int setChatBuzzed(String peer, boolean isOn){

		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return 0;
		// The helper check comes first, so a missing helper returns 0 even when peer is null.
		if(peer == null) throw new IllegalArgumentException();

		ContentValues values = new ContentValues();
		values.put("buzzed", isOn);
		// Applies to single-chat messages with this peer on either side; group messages are not
		// touched.
		String where = "" + "multi_recipient" + " = ? AND ("
				+ "userid_to COLLATE NOCASE" + " = ? OR "
				+ "userid_from COLLATE NOCASE"
				+ " = ?)";
		String[] args = { ZERO, peer, peer };
		return chatDbHelper.getWritableDatabase().update("chat_history", values, where, args);
	}

	/**
	 * Add test msgs data to the database.
	 *
	 * @param amount the amount
	 * @param peer the peer
	 * @param groupid the groupid
	 */
	@Override
	public void multipleAddMsgTest(int amount, String peer, String groupid, String msg, long date, boolean notify){
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return;
		
		// Empty or null peer or group id returns without writing.
		if (peer == null || peer.length() <= 0 || groupid == null
				|| groupid.length() <= 0) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		int notify_type;
		if(!notify) notify_type = NotifyVisibilityType.NONE.toInt();
		else notify_type = NotifyVisibilityType.APP_AND_STATUS_BAR.toInt();
		// Rows flagged for notification are stored unread, and the others as read.
		boolean alreadyRead = !notify;

		ContentValues values = new ContentValues();
		values.put("userid_from", peer);
		values.put("userid_to", groupid);
		values.put("message", msg);
		values.put("date_message", currentTime);
		values.put("already_read", alreadyRead);
		values.put("notify_type", notify_type);
		values.put("sent", true);
		values.put("outgoing", true);
		SQLiteDatabase wr_db = chatDbHelper.getWritableDatabase();
		wr_db.beginTransaction();
		try {
			// The same values are inserted amount times in one transaction, so a count of zero or
			// less commits nothing; every row carries the current time, not the date argument.
			for (int i = 0; i < amount; i++) {
				wr_db.insert("chat_history", null, values);
			}
			wr_db.setTransactionSuccessful();
		} finally {
			wr_db.endTransaction();
		}
	}
	
	/**
	 * Opens chat forcibly. 
	 * @param senderId
	 *            the message sender.
	 * @param recipientId
	 *            the message recipient.
	 */
	@Override
	public void openChat(String senderId, String recipientId) {
		// An empty chat id makes the page a single chat, so recipientId must be non-empty or the
		// overload throws.
		openChat(senderId, recipientId, "", "");
	}
	
	/**
	 * Opens chat forcibly. 
	 * @param ownerId
	 *            current peer id.
	 * @param interlocutorId
	 *            interlocutor's id.
	 * @param chatId
	 *            the group chat id, empty for a single recipient chat.
	 * @param chatName
	 *            the group chat title.
	 */
	@Override
	public void openChat(String ownerId, String interlocutorId,
			String chatId, String chatName) {
		if (TextUtils.isEmpty(ownerId)) {
			return;
		}
		// Null ids throw IllegalArgumentException; two empty ids throw IllegalStateException,
		// because then the page has no key.
		if ((interlocutorId == null) || (chatId == null)) {
			throw new IllegalArgumentException();
		}
		if (TextUtils.isEmpty(interlocutorId) && TextUtils.isEmpty(chatId)) {
			throw new IllegalStateException();
		}
		// A non-empty chat id alone makes the page a group page.
		boolean isMultiRecipient = !TextUtils.isEmpty(chatId);
		String sharedChatPageId = isMultiRecipient ? chatId : interlocutorId;
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return;
		
		String where = "page_owner_id COLLATE NOCASE = ? AND "
				+ (isMultiRecipient ? "chat_id" : "page_interlocutor_id COLLATE NOCASE") + " = ?";
		String[] args = { ownerId, sharedChatPageId };
		boolean pageExists = false;
		Cursor cursor = null;
		try {
			// Counts existing pages for this owner and key to choose between update and insert.
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_pages", COUNT_COLUMN_ARR, where, args, null, null, null, null);
			if (cursor.moveToFirst()) {
				int ownersCount = cursor.getInt(0);
				pageExists = ownersCount > 0;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The date is 10000 ms after now, so this page sorts ahead of pages stamped with the
		// present time when ordered by page_date_last_showing descending.
		long currentTime = System.currentTimeMillis() + 10000;
		// An existing page is reopened and moved to the front; its title is left unchanged.
		if (pageExists) {
			ContentValues values = new ContentValues();
			values.put("page_opened", true);
			values.put("page_date_last_showing", currentTime);
			where = "page_owner_id COLLATE NOCASE = ? AND "
					+ (isMultiRecipient ? "chat_id" : "page_interlocutor_id COLLATE NOCASE") + " = ?";
			args = new String[] { ownerId, sharedChatPageId };

	        SQLiteDatabase wr_db = chatDbHelper.getWritableDatabase();
	        wr_db.update("chat_pages", values, where, args);			        
		} else {
			ContentValues values = new ContentValues();
			values.put("page_owner_id", ownerId);
			// The key column is set first, then chat_id is always written, so a single page stores
			// an empty chat_id and a group page stores its id.
			values.put(isMultiRecipient ? "chat_id" : "page_interlocutor_id", sharedChatPageId);
			values.put("chat_id", chatId);
			if (isMultiRecipient && !TextUtils.isEmpty(chatName)) {
				values.put("chat_title", chatName);
			}
			values.put("multi_recipient", isMultiRecipient);
			values.put("page_date_last_showing", currentTime);
			values.put("page_opened", true);

	        SQLiteDatabase wr_db = chatDbHelper.getWritableDatabase();
	        // If a constraint rejects the row, the insert is skipped without error.
	        wr_db.insertWithOnConflict("chat_pages", null, values,
					SQLiteDatabase.CONFLICT_IGNORE);			        
			        
		}
	}
	
	/**
	 * Gets the latest message of each single recipient and group chat.
	 * @param senderId
	 *            the current peer.
	 * @param interlocutors
	 *            the interlocutors of the single recipient chats.
	 * @param sharedChatPageIds
	 *            the group chat ids.
	 * @return the messages.
	 */
	@Override
	public ArrayList<ChatMessage> getMessages(String senderId, List<String> interlocutors,
			List<String> sharedChatPageIds) {
		// Single-chat results come first, then group results; either part is empty when its input
		// list is null or empty.
		ArrayList<ChatMessage> messages = getSingleRecipientMessages(senderId, interlocutors);
		messages.addAll(getMultiRecipientMessages(senderId, sharedChatPageIds));
		return messages; 
	}

	/**
	 * Gets data table ChatHistoryTable.
	 * @param proj
	 *            projection.
	 * @param selection
	 *            choice.
	 * @param args
	 *            selection arguments.
	 * @param where_row
	 *            the row offset.
	 * @return the cursor, or null if the database is not available.
	 */
	@Override
	public Cursor getChatHistoryRow(String[] proj, String selection, String[] args, int where_row) {

		return getChatHistoryRow(proj, selection, args, where_row, false);
	}
	
	/**
	 * Gets data table ChatHistoryTable.
	 * @param proj
	 *            projection.
	 * @param selection
	 *            choice.
	 * @param args
	 *            selection arguments.
	 * @param where_row
	 *            the row offset.
	 * @param asc
	 *            if true, messages are sorted by date descending.
	 * @return the cursor, or null if the database is not available.
	 */
	@Override
	public Cursor getChatHistoryRow(String[] proj, String selection, String[] args, int where_row, boolean asc) {

		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return null;
		// Returns at most one row, at offset where_row in the chosen date order.
		String limit = String.format(LIMIT_FORMAT, where_row);
		String sortOrder = asc  ? "date_message DESC": "date_message ASC";
        SQLiteDatabase wr_db = chatDbHelper.getReadableDatabase();
        return wr_db.query("chat_history", proj, selection, args, null, null, sortOrder, limit);
	}
	
	/**
	 * Gets data table ChatHistoryTable by internal id.
	 * @param proj
	 *            projection.
	 * @param id
	 *            table internal id.
	 * @return the cursor, or null if the database is not available.
	 */
	@Override
	public Cursor getChatHistoryRow(String[] proj, long id) {
		
		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return null;
		
		// The id is bound as text against _id = ?; the returned cursor is the caller's to close.
		String[] where = new String[] { String.valueOf(id) };
        SQLiteDatabase wr_db = chatDbHelper.getReadableDatabase();
        return wr_db.query("chat_history", proj, SELECTION_ROW_ID, where, null, null, "date_message ASC", null);
	}
	
	/**
	 * Builds one UPDATE that gives each listed single-chat page its own date and marks it opened.
	 * Example: pages A at 5 and B at 7 bind [A, 5, B, 7, A, B, 1, 0, owner, 0, A, B], in
	 * placeholder order. Rows limited by the WHERE list always take the THEN branch, so
	 * page_opened becomes 1.
	 */
	private SimpleSqlQuery getUpdateSingleRecipientSql(String senderId, List<ChatPage> singleRecipientPages) {
		if (TextUtils.isEmpty(senderId) || singleRecipientPages == null
				|| singleRecipientPages.size() == 0) {
			return SimpleSqlQuery.INVALID;
		}
		ArrayList<String> args = new ArrayList<String>();
		StringBuilder queryBuilder = new StringBuilder()
				.append("UPDATE ")
				.append("chat_pages")
				.append(" SET ")
				.append("page_date_last_showing")
				.append(" = CASE ")
				.append("page_interlocutor_id COLLATE NOCASE")
				.append(" ");
		for (ChatPage page : singleRecipientPages) {
			queryBuilder
				.append("WHEN ? THEN ? ");
			args.add(page.interlocutorId);
			args.add(String.valueOf(page.getDate()));
		}
		queryBuilder
			.append("END, ")
			.append("page_opened")
			.append(" = CASE WHEN ")
			.append("page_interlocutor_id COLLATE NOCASE")
			.append(" IN (?");
		args.add(singleRecipientPages.get(0).interlocutorId);
		for (int i = 1; i < singleRecipientPages.size(); i++) {
			queryBuilder
				.append(", ?");
			args.add(singleRecipientPages.get(i).interlocutorId);
		}
		// These four arguments follow the IN list: the THEN and ELSE values, the owner and the
		// single-chat flag.
		queryBuilder
			.append(") THEN ? ELSE ? END WHERE ")
			.append("page_owner_id COLLATE NOCASE")
			.append(" = ? AND ")
			.append("multi_recipient")
			.append(" = ? AND ");
		args.add(ONE);
		args.add(ZERO);
		args.add(senderId);
		args.add(ZERO);
		queryBuilder
			.append("page_interlocutor_id COLLATE NOCASE")
			.append(" IN (?");
		args.add(singleRecipientPages.get(0).interlocutorId);
		for (int i = 1; i < singleRecipientPages.size(); i++) {
			queryBuilder
				.append(", ?");
			args.add(singleRecipientPages.get(i).interlocutorId);
		}
		queryBuilder
			.append(")");
		String sql = queryBuilder.toString();
		Object[] bindArgs = args.toArray();
		return new SimpleSqlQuery(sql, bindArgs);
		
	}
	
	/**
	 * Same shape as getUpdateSingleRecipientSql, but keyed on chat_id compared exactly and limited
	 * to group pages.
	 */
	private SimpleSqlQuery getUpdateMultiRecipientSql(String senderId,
			List<ChatPage> multiRecipientPages) {
		if (TextUtils.isEmpty(senderId) || multiRecipientPages == null
				|| multiRecipientPages.size() == 0) {
			return SimpleSqlQuery.INVALID;
		}
		ArrayList<String> args = new ArrayList<String>();
		StringBuilder queryBuilder = new StringBuilder()
				.append("UPDATE ")
				.append("chat_pages")
				.append(" SET ")
				.append("page_date_last_showing")
				.append(" = CASE ")
				.append("chat_id")
				.append(" ");
		for (ChatPage page : multiRecipientPages) {
			queryBuilder
				.append("WHEN ? THEN ? ");
			args.add(page.chatId);
			args.add(String.valueOf(page.getDate()));
		}
		queryBuilder
			.append("END, ")
			.append("page_opened")
			.append(" = CASE WHEN ")
			.append("chat_id")
			.append(" IN (?");
		args.add(multiRecipientPages.get(0).chatId);
		for (int i = 1; i < multiRecipientPages.size(); i++) {
			queryBuilder
				.append(", ?");
			args.add(multiRecipientPages.get(i).chatId);
		}
		queryBuilder
			.append(") THEN ? ELSE ? END WHERE ")
			.append("page_owner_id COLLATE NOCASE")
			.append(" = ? AND ")
			.append("multi_recipient")
			.append(" = ? AND ");
		args.add(ONE);
		args.add(ZERO);
		args.add(senderId);
		// The flag argument is "1" here, so only group pages of this owner are updated.
		args.add(ONE);
		queryBuilder
		.append("chat_id")
		.append(" IN (?");
		args.add(multiRecipientPages.get(0).chatId);
		for (int i = 1; i < multiRecipientPages.size(); i++) {
			queryBuilder
				.append(", ?");
			args.add(multiRecipientPages.get(i).chatId);
		}
		queryBuilder
			.append(")");
		String sql = queryBuilder.toString();
		Object[] bindArgs = args.toArray();
		return new SimpleSqlQuery(sql, bindArgs);
	}

	/**
	 * Counts chat_history rows matching the caller's selection; a null selection counts all rows,
	 * and no result row gives 0.
	 */
	@Override
	public int getMsgsCount(String selection, String[] selectionArgs) {

		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return 0;
		Cursor cursor = null;
		try {
			cursor = chatDbHelper.getReadableDatabase().query(
					"chat_history",
					COUNT_COLUMN_ARR, selection,
					selectionArgs, null, null,
					null, null);
			if(cursor.moveToFirst()){
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Returns the matching row ids oldest first, or null without a helper; the caller must close
	 * the cursor.
	 */
	@Override
	public Cursor getMsgsIds(String selection, String[] selectionArgs) {

		SQLiteOpenHelper chatDbHelper = getChatDbHelper();
		if (chatDbHelper == null) return null;
		Cursor cursor = chatDbHelper.getReadableDatabase().query(
				"chat_history",
				ID_COLUMN_ARR, selection,
				selectionArgs, null, null,
				"date_message ASC", null);
		return cursor;
	}
	
	/**
	 * The lifecycle hooks do no work; the tables are reached on demand through the helper.
	 */
	@Override
	public void startManager() {
	}

	@Override
	public void stopManager() {
	}

	@Override
	public void configureManager() {
	}

	@Override
	public boolean isRunning() {
		// Running state comes from RunningStateChecker, not from the empty lifecycle hooks.
		return RunningStateChecker.isRunning(this);
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
}
