/*
 * Immutable record of one history entry: user id, timestamp, chat text and call type.
 */
package com.vc.gui.logic.listview;

import com.vc.data.enums.CallTypes;
import com.vc.interfaces.HistoryRowHolder;

public class HistoryRow implements HistoryRowHolder {

	private CallTypes mCallType;
	private String mChatMsg;
	private long mDate;
	private String mUserId;

	private HistoryRow(final String userId,final long date,final String chatMsg,final CallTypes callTypes){
		this.mUserId=userId;
		this.mDate=date;
		this.mChatMsg=chatMsg;
		this.mCallType=callTypes;
	}
	
	@Override
	public HistoryRow pushData(String userId, long date, String chatMsg, CallTypes callTypes) {
		return new HistoryRow(userId,date,chatMsg,callTypes);
	}

	public CallTypes getCallType() {
		return mCallType;
	}

	public String getChatMsg() {
		return mChatMsg;
	}

	public long getDate(){
		return mDate;
	}

	public String getUserId() {
		return mUserId;
	}

}
