/*
 * Runs each test once per list screen, the blacklist and the whitelist, against the default
 * preferences they share. store writes entries in the layout the screens read: a count under the
 * list name plus Lenght, and for slot i a note under the list name plus i and a number under
 * number plus the list name plus i. shown reads the rows back through the adapter, and
 * latestDialog lets posted work run before a dialog is read.
 */
package com.obbemex.smsblocker.and.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbemex.smsblocker.and.callblocker.black.Black_listActivity;
import com.obbemex.smsblocker.and.callblocker.black.Whitelist_Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The blacklist and the whitelist screen: see, add by hand, delete. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Each pair is a screen and its preference key; the key also names each run.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static List<Object[]> lists() {
        return Arrays.asList(new Object[][] {{Black_listActivity.class, "BlackList"}, {Whitelist_Activity.class, "WhiteList"}});
    }

    private final Class<? extends Activity> screen;
    private final String list;
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    public ListScreensTest(Class<? extends Activity> screen, String list) {
        this.screen = screen;
        this.list = list;
    }

    private void store(String... notesAndNumbers) {
        // The count is the number of pairs, so four strings give 2 and an odd trailing string is
        // dropped.
        SharedPreferences.Editor editor = prefs.edit().putInt(list + "Lenght", notesAndNumbers.length / 2);
        for (int i = 0; i < notesAndNumbers.length / 2; i++) {
            editor.putString(list + i, notesAndNumbers[2 * i]).putString("number" + list + i, notesAndNumbers[2 * i + 1]);
        }
        // commit writes at once, so a screen built right after reads these entries.
        editor.commit();
    }

    /** Each shown row as "note/number". */
    private static List<String> shown(Activity activity) {
        ListView listView = activity.findViewById(R.id.listView1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Asking the adapter for each position reads every row whether or not the ListView has
            // laid it out.
            android.view.View row = listView.getAdapter().getView(i, null, listView);
            rows.add(((TextView) row.findViewById(R.id.textView1)).getText() + "/" + ((TextView) row.findViewById(R.id.textView2)).getText());
        }
        return rows;
    }

    private static AlertDialog latestDialog() {
        // Runs the main looper's pending work first, so the dialog returned is the one just
        // opened.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void showsStoredEntriesAndReadsThemAgainOnResume() {
        store("Mum", "111");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        assertEquals(List.of("Mum/111"), shown(controller.get()));
        store("Mum", "111", "Shop", "222");
        // The second entry was stored after the screen was built, so seeing it after pause and
        // resume shows the screen reads the preferences again on resume.
        controller.pause().resume();
        assertEquals(List.of("Mum/111", "Shop/222"), shown(controller.get()));
    }

    @Test
    public void manualEntryIsStoredAtTheNextSlotAndCancelAddsNothing() {
        store("Mum", "111");
        Activity activity = Robolectric.setupActivity(screen);
        // The positive pass stores 333 and Work at slot 1; the negative pass fills the same fields
        // and must store nothing, so the count ends at 2.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            activity.findViewById(R.id.btn_plus).performClick();
            // Item 3 of the plus button's menu opens the manual-entry dialog; its first field
            // takes the number and its second the note.
            shadowOf(latestDialog()).clickOnItem(3);
            AlertDialog manual = latestDialog();
            LinearLayout fields = (LinearLayout) shadowOf(manual).getView();
            ((EditText) fields.getChildAt(0)).setText("333");
            ((EditText) fields.getChildAt(1)).setText("Work");
            manual.getButton(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getInt(list + "Lenght", 0));
        assertEquals("Work", prefs.getString(list + 1, null));
        assertEquals("333", prefs.getString("number" + list + 1, null));
        assertEquals(List.of("Mum/111", "Work/333"), shown(activity));
    }

    @Test
    public void deletingAMiddleRowMovesTheLaterEntriesDown() {
        store("A", "1", "B", "2", "C", "3");
        Activity activity = Robolectric.setupActivity(screen);
        ListView listView = activity.findViewById(R.id.listView1);
        // A long press on position 1, entry B, asks for confirmation; confirming leaves C and 3 in
        // slot 1 and the count at 2.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 1);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getInt(list + "Lenght", 0));
        assertEquals("C", prefs.getString(list + 1, null));
        assertEquals("3", prefs.getString("number" + list + 1, null));
        assertEquals(List.of("A/1", "C/3"), shown(activity));
    }

    @Test
    public void theLoadingDialogClosesWithTheScreenThatOpensAPicker() {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        // The paused executor keeps the loading task from finishing, so the loading dialog is
        // still up when the screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        controller.get().findViewById(R.id.btn_plus).performClick();
        // Item 1 starts loading the contact picker, and the dialog it leaves showing is the
        // loading one.
        shadowOf(latestDialog()).clickOnItem(1);
        Dialog loading = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
