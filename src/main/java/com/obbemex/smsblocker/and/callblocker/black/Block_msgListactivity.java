package com.obbemex.smsblocker.and.callblocker.black;

import android.database.Cursor;
import android.provider.Telephony;

/**
 * Picks from the SMS inbox, newest first, for the list named by "ListType"; the sender's address
 * is both title and number.
 */
public class Block_msgListactivity extends Block_contactlistactivity {

    @Override
    Cursor queryRows() {
        nameColumnName = Telephony.Sms.Inbox.ADDRESS;
        numberColumnName = Telephony.Sms.Inbox.ADDRESS;
        return getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, null, null, null, Telephony.Sms.Inbox.DEFAULT_SORT_ORDER);
    }
}
