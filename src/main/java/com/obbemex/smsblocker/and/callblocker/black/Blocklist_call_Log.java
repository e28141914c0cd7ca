package com.obbemex.smsblocker.and.callblocker.black;

import android.database.Cursor;
import android.provider.CallLog;

/**
 * Picks from the phone's call log, newest first, for the list named by "ListType"; titled by the
 * cached name, or by the number where there is none.
 */
public class Blocklist_call_Log extends Block_contactlistactivity {

    @Override
    Cursor queryRows() {
        nameColumnName = CallLog.Calls.CACHED_NAME;
        numberColumnName = CallLog.Calls.NUMBER;
        return getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
    }
}
