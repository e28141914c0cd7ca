/*
 * Checks the picker's refusals: a number already on the blacklist or the whitelist gets that
 * list's dialog and is not stored, while the other checked rows still are. Each test seeds the
 * preference entries the list screens read, opens a picker through PickersTest.openPicker and
 * presses add through PickersTest.check, on the phone rows that PickersTest.givePhoneRows
 * supplies.
 */
package com.obbemex.smsblocker.and.callblocker;

import static com.obbemex.smsblocker.and.callblocker.PickersTest.check;
import static com.obbemex.smsblocker.and.callblocker.PickersTest.insert;
import static com.obbemex.smsblocker.and.callblocker.PickersTest.openPicker;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.obbemex.smsblocker.and.callblocker.black.Black_listActivity;
import com.obbemex.smsblocker.and.callblocker.black.Block_contactlistactivity;
import com.obbemex.smsblocker.and.callblocker.black.Whitelist_Activity;
import com.obbemex.smsblocker.and.callblocker.black.Whitelist_calllog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Block_contactlistactivityTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        PickersTest.givePhoneRows();
        // Third contact by name, and the newest call.
        insert(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Raj", Phone.NUMBER, "+91 98765 43210", Phone.HAS_PHONE_NUMBER, 1);
        // DATE 3 is above the other calls' 1 and 2, so Raj's call is row 0 of the newest-first
        // call log.
        insert(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, "+91 98765 43210", CallLog.Calls.DATE, 3L);
    }

    /**
     * Clears every preference, puts one entry holding 9876543210 on the heldOn list, then checks
     * one row and expects the dialog carrying message; the two lengths summing to 1 shows nothing
     * was added to either list.
     */
    private void assertRefused(Class<? extends Activity> screen, int item, Class<? extends Activity> picker, int row,
            String heldOn, int message) {
        prefs.edit().clear().putInt(heldOn + "Lenght", 1).putString("number" + heldOn + 0, "9876543210").commit();
        check(openPicker(screen, item, picker), row);
        assertEquals(RuntimeEnvironment.getApplication().getString(message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, prefs.getInt("BlackListLenght", 0) + prefs.getInt("WhiteListLenght", 0));
    }

    @Test
    public void aNumberOnEitherListGetsThatListsDialogAndIsNotAdded() {
        // Row 2 of the contact picker is Raj, after Ann and bob; his digits, 919876543210, end
        // with the held 9876543210, and a refusal is expected all the same.
        assertRefused(Black_listActivity.class, 1, Block_contactlistactivity.class, 2, "BlackList", R.string.exists_blacklist);
        assertRefused(Black_listActivity.class, 1, Block_contactlistactivity.class, 2, "WhiteList", R.string.exists_whitelist);
        // From the whitelist's call-log picker, a number held on the blacklist still gets the
        // blacklist's dialog.
        assertRefused(Whitelist_Activity.class, 0, Whitelist_calllog.class, 0, "BlackList", R.string.exists_blacklist);
    }

    @Test
    public void aListedRowDoesNotRefuseTheCheckedRowsAfterIt() {
        // 0123456 is Ann's number in its stored form, so row 0 is refused while row 2, Raj, takes
        // slot 1.
        prefs.edit().putInt("BlackListLenght", 1).putString("numberBlackList0", "0123456").commit();
        check(openPicker(Black_listActivity.class, 1, Block_contactlistactivity.class), 0, 2);
        assertEquals(2, prefs.getInt("BlackListLenght", 0));
        assertEquals("919876543210", prefs.getString("numberBlackList1", null));
    }

    @Test
    public void cancelReturnsToTheBlacklistScreen() {
        Activity picker = openPicker(Black_listActivity.class, 1, Block_contactlistactivity.class);
        picker.findViewById(R.id.btn_cancel).performClick();
        assertEquals(Black_listActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, prefs.getInt("BlackListLenght", 0));
    }

    @Test
    public void theRewardedAdRewardsOnceShownAndLoadsTheNext() {
        Activity picker = openPicker(Black_listActivity.class, 1, Block_contactlistactivity.class);
        check(picker);
        assertEquals("onRewarded! currency: reward  amount: 1", ShadowToast.getTextOfLatestToast());
        check(picker);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
