package com.obbemex.smsblocker.and.callblocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obbemex.smsblocker.and.callblocker.black.Black_listActivity;
import com.obbemex.smsblocker.and.callblocker.black.Block_contactlistactivity;
import com.obbemex.smsblocker.and.callblocker.black.Block_msgListactivity;
import com.obbemex.smsblocker.and.callblocker.black.Blocklist_call_Log;
import com.obbemex.smsblocker.and.callblocker.black.White_Contactlist;
import com.obbemex.smsblocker.and.callblocker.black.White_Messagelist;
import com.obbemex.smsblocker.and.callblocker.black.Whitelist_Activity;
import com.obbemex.smsblocker.and.callblocker.black.Whitelist_calllog;
import com.obbemex.smsblocker.and.callblocker.stubs.PhoneProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Each picker, opened from its list screen's plus button, lists the provider's rows and adds the checked ones. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PickersTest {

    static final Uri SMS_INBOX = Telephony.Sms.Inbox.CONTENT_URI;

    /**
     * Each row holds the list screen, the plus-menu item (0 call log, 1 contacts, 2 messages), the
     * picker that item must start and the preference key its rows go to; the picker's class names
     * the run.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{2}")
    public static List<Object[]> pickers() {
        return Arrays.asList(new Object[][] {
            {Black_listActivity.class, 0, Blocklist_call_Log.class, "BlackList"},
            {Black_listActivity.class, 1, Block_contactlistactivity.class, "BlackList"},
            {Black_listActivity.class, 2, Block_msgListactivity.class, "BlackList"},
            {Whitelist_Activity.class, 0, Whitelist_calllog.class, "WhiteList"},
            {Whitelist_Activity.class, 1, White_Contactlist.class, "WhiteList"},
            {Whitelist_Activity.class, 2, White_Messagelist.class, "WhiteList"}});
    }

    private final Class<? extends Activity> screen;
    private final int item;
    private final Class<? extends Activity> picker;
    private final String list;

    public PickersTest(Class<? extends Activity> screen, int item, Class<? extends Activity> picker, String list) {
        this.screen = screen;
        this.item = item;
        this.picker = picker;
        this.list = list;
    }

    /** Registers the provider stand-in for contacts, call log and SMS, and gives each two rows. */
    static void givePhoneRows() {
        // Each authority gets its own registration and so its own table of rows.
        Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
        Robolectric.setupContentProvider(PhoneProvider.class, "sms");
        insert(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "bob", Phone.NUMBER, "+44 20 7946 0018", Phone.HAS_PHONE_NUMBER, 1);
        insert(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Ann", Phone.NUMBER, "0123 456", Phone.HAS_PHONE_NUMBER, 1);
        insert(CallLog.Calls.CONTENT_URI, CallLog.Calls.CACHED_NAME, "Ann", CallLog.Calls.NUMBER, "0123 456", CallLog.Calls.DATE, 1L);
        // This call has no cached name and DATE 2, so it is the newest call and is titled by its
        // number; the +44 message below is likewise the newest message.
        insert(CallLog.Calls.CONTENT_URI, CallLog.Calls.CACHED_NAME, null, CallLog.Calls.NUMBER, "+44 20 7946 0018", CallLog.Calls.DATE, 2L);
        insert(SMS_INBOX, Telephony.Sms.ADDRESS, "0123 456", Telephony.Sms.DATE, 1L);
        insert(SMS_INBOX, Telephony.Sms.ADDRESS, "+44 20 7946 0018", Telephony.Sms.DATE, 2L);
    }

    static void insert(Uri uri, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Arguments alternate column and value; putObject accepts the String, Integer, Long and
        // null values passed here.
        for (int i = 0; i < columnsAndValues.length; i += 2) values.putObject((String) columnsAndValues[i], columnsAndValues[i + 1]);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /** Presses the list screen's plus button and the item, and builds the picker from the started intent. */
    static Activity openPicker(Class<? extends Activity> screen, int item, Class<? extends Activity> picker) {
        Activity listScreen = Robolectric.setupActivity(screen);
        PausedExecutorService executor = new PausedExecutorService();
        // With the executor paused, the list screen's background loading waits until runAll, after
        // the menu is open and an item chosen.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        listScreen.findViewById(R.id.btn_plus).performClick();
        // Lets the menu dialog posted by the plus button show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        executor.runAll();
        // runAll did the background work; this idle delivers its result on the main thread, which
        // starts the picker.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(listScreen).getNextStartedActivity();
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        // Building from the started intent hands the picker whatever extras the list screen put in
        // it.
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    /** Ticks the rows at the given positions, as a tap on each checkbox does. */
    static void check(Activity picker, int... positions) {
        ListView listView = picker.findViewById(R.id.listView1);
        for (int position : positions) {
            ((CheckBox) listView.getAdapter().getView(position, null, listView).findViewById(R.id.checkBox1)).performClick();
        }
        picker.findViewById(R.id.btn_add).performClick();
        // Lets the work posted by add, such as a dialog or a toast, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        givePhoneRows();
    }

    @Test
    public void listsTheRowsAddsTheCheckedOnesAndBackOpensTheListScreen() {
        Activity activity = openPicker(screen, item, picker);
        ListView listView = activity.findViewById(R.id.listView1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Titles are trimmed, so padding around the text does not affect the comparison.
            titles.add(((TextView) listView.getAdapter().getView(i, null, listView).findViewById(R.id.textView1)).getText().toString().trim());
        }
        // Contacts by name, the call log and messages newest first; a call without a name shows its number.
        assertEquals(item == 1 ? List.of("Ann", "bob") : List.of("+44 20 7946 0018", item == 0 ? "Ann" : "0123 456"), titles);

        check(activity, 0, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(2, prefs.getInt(list + "Lenght", 0));
        assertEquals(titles.get(0), prefs.getString(list + 0, null));
        // Numbers are stored as digits only, 0123 456 as 0123456 and +44 20 7946 0018 as
        // 442079460018, in the slots of the shown order.
        assertEquals(item == 1 ? "0123456" : "442079460018", prefs.getString("number" + list + 0, null));
        assertEquals(item == 1 ? "442079460018" : "0123456", prefs.getString("number" + list + 1, null));
        // The other list's count stays 0, so a picker writes only to the list it was opened for.
        assertEquals(0, prefs.getInt((list.equals("BlackList") ? "WhiteList" : "BlackList") + "Lenght", 0));

        // button1 is the picker's Back, which must reopen the screen the picker came from.
        activity.findViewById(R.id.button1).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
