package com.vc.interfaces;

import com.vc.data.enums.CallTypes;
import com.vc.gui.logic.listview.HistoryRow;

/** A row of the call history. */
public interface HistoryRowHolder {
    HistoryRow pushData(String userId, long date, String chatMsg, CallTypes callTypes);
}
