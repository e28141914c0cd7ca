/*
 * Lets the user tick rows (phone contacts here, other rows in subclasses) and append them to the
 * blacklist or whitelist kept in the default SharedPreferences. onCreate reads ListType, and
 * getCallDetails copies the rows from queryRows into three parallel arrays that CustomList shows,
 * with ticks recorded in indexCheckBox. Add runs funAddToList: it strips each ticked number, tests
 * it against both stored lists through WhiteCallList and BlackCallList and the shared flags, and
 * then either shows a dialog or appends the row under keys built from the list name. A rewarded
 * video ad is requested at start, shown on Add or the system back key when loaded, reloaded after
 * it closes, and paused, resumed and destroyed with the activity.
 */
package com.obbemex.smsblocker.and.callblocker.black;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obbemex.smsblocker.and.callblocker.Main_FragmentActivity;
import com.obbemex.smsblocker.and.callblocker.R;

/**
 * Picks phone contacts for the list whose name the list screen stored under "ListType" (BlackList
 * or WhiteList). The call-log and message pickers extend it and override queryRows().
 */
public class Block_contactlistactivity extends Activity implements  RewardedVideoAdListener {

    ListView list;
    /**
     * nameCol, numberId and indexCheckBox are parallel arrays with one slot per cursor row, sized
     * from the same count: nameCol holds the shown label, numberId the number as read, and
     * indexCheckBox holds 1 for a ticked row and 0 otherwise.
     */
    String[] nameCol;
    String[] numberId;
    Button btnAdd, btnBack;
    private RewardedVideoAd mAd;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * A shared counter: getCallDetails uses it as the fill position and leaves it at the row
     * count, then funAddToList overwrites it with the new list length.
     */
    int index = 0;
    int[] indexCheckBox;
    /**
     * listType is both the name of the target list and the prefix of its preference keys, while
     * listScreen is the screen that Cancel and Back open, the whitelist screen only for the exact
     * value WhiteList.
     */
    String listType;
    Class<?> listScreen;
    /**
     * These name the columns read from whatever cursor queryRows returns, so a subclass whose
     * cursor uses other columns must change them as well, or getColumnIndex returns -1.
     */
    String nameColumnName = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
    String numberColumnName = ContactsContract.CommonDataKinds.Phone.NUMBER;

    /**
     * Set by BlackCallList and WhiteCallList for the checked row being tested; cleared before each
     * row.
     */
    boolean flagw = false, flagb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With no value stored, the screen works on the blacklist.
        listType = prefs.getString("ListType", "BlackList");
        listScreen = listType.equals("WhiteList") ? Whitelist_Activity.class : Black_listActivity.class;
        setContentView(R.layout.block_list_contact);

        // The rewarded ad is requested before the rows load, so it may be ready by the time Add or
        // back is pressed.
        MobileAds.initialize(this, getString(R.string.app_id));
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // getCallDetails fills the arrays and already sets an adapter; the adapter built here from
        // the same arrays replaces it on the same ListView.
        getCallDetails();
        CustomList adapter = new Block_contactlistactivity.CustomList(this, nameCol, numberId);

        list = (ListView) findViewById(R.id.listView1);
        btnAdd = (Button) findViewById(R.id.btn_add);
        btnBack = (Button) findViewById(R.id.button1);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and Back both return to the list's screen and close this screen without
                // saving anything.
                startActivity(new Intent(Block_contactlistactivity.this, listScreen));
                Block_contactlistactivity.this.finish();
                Main_FragmentActivity.showads();
            }
        });

        list.setAdapter(adapter);
        // The item click selects nothing; ticking happens only through the checkbox and name views
        // inside CustomList.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Main_FragmentActivity.showads();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funAddToList();
                // The list is written before the ad is requested, so the list update does not
                // depend on the ad.
                showrewardedad();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Block_contactlistactivity.this, listScreen));
                Block_contactlistactivity.this.finish();
                Main_FragmentActivity.showads();
            }
        });
    }

    /**
     * Every load uses the rewarded ad unit id from resources; it runs at start, after an ad
     * closes, and whenever a show finds nothing loaded.
     */
    private void loadRewardedVideoAd() {
        mAd.loadAd(getResources().getString(R.string.rewarded_adid), new AdRequest.Builder().build());
    }
    @Override
    public void onRewarded(RewardItem reward) {
        // The toast only reports the reward type and amount; no reward is stored or used.
        Toast.makeText(this, "onRewarded! currency: " + reward.getType() + "  amount: " +
                reward.getAmount(), Toast.LENGTH_SHORT).show();
    }
    private void showrewardedad() {
        // When no ad is loaded yet, nothing is shown on this press; a load is started instead so a
        // later press can show one.
        if (mAd != null && mAd.isLoaded()) {
            mAd.show();
        }
        else {
            loadRewardedVideoAd();
        }
    }
    @Override
    public void onRewardedVideoAdLoaded() { }

    @Override
    public void onRewardedVideoAdOpened() { }

    @Override
    public void onRewardedVideoStarted() { }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloading as soon as the ad closes keeps one ready for the next Add or back press.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() { }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) { }

    @Override
    public void onResume() {
        // The ad object follows the activity lifecycle: resumed here, paused in onPause and
        // destroyed in onDestroy.
        mAd.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mAd.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAd.destroy();
        super.onDestroy();
    }

    /**
     * Walks every checked row, skips numbers already on either list with a dialog, and otherwise
     * appends the name and number to the list named by listType in the default preferences.
     */
    private void funAddToList() {
        // indexCheckBox has one slot per row, so i also indexes nameCol and numberId, and an
        // unticked row is passed over entirely.
        for (int i = 0; i < indexCheckBox.length; i++) {
            if (indexCheckBox[i] == 1) {
                flagw = flagb = false;
                // Spaces and plus signs are removed first, so "+1 555 123 4567" is tested and
                // stored as 15551234567. The whitelist is tested first, but the blacklist result
                // is checked first below, so a number on both lists gets the blacklist dialog.
                WhiteCallList(numberId[i].replaceAll(" ", "").replace("+", ""));
                BlackCallList(numberId[i].replaceAll(" ", "").replace("+", ""));

                if (flagb) {

                    // A number already on the blacklist is not saved again, and pressing cancel on
                    // the dialog closes this screen.
                    new AlertDialog.Builder(Block_contactlistactivity.this)
                            .setTitle(R.string.app_title)
                            .setMessage(R.string.exists_blacklist)
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                    Main_FragmentActivity.showads();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {

                    if (flagw) {

                        // Reached only when the number is not on the blacklist; the dialog flow is
                        // the same as above, with the whitelist message.
                        new AlertDialog.Builder(Block_contactlistactivity.this)
                                .setTitle(R.string.app_title)
                                .setMessage(R.string.exists_whitelist)
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                        Main_FragmentActivity.showads();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        // Each entry goes into slot n = old count, and the count is then set to n
                        // + 1. For example, on the blacklist a count of 3 writes "BlackList3" and
                        // "numberBlackList3" and sets "BlackListLenght" to 4. Readers must keep
                        // the same key names, spelling included.
                        index = prefs.getInt(listType + "Lenght", 0) + 1;
                        editor = prefs.edit();
                        editor.putInt(listType + "Lenght", index);
                        editor.putString(listType + (index - 1), nameCol[i]);
                        editor.putString("number" + listType + (index - 1), numberId[i].replaceAll(" ", "").replace("+", ""));
                        editor.apply();
                        // finish() does not end the loop, so ticked rows after this one are still
                        // tested and saved before the screen closes.
                        finish();
                    }
                }
            }
        }
    }

    // Takes up to the last eight digits of the number and flags it if a blacklisted number contains them.
    private void BlackCallList(String incomingnumber) {
        // Each block takes the last decimal digit of temp, puts it in front of num and removes it
        // from temp, but only while temp is above 10. For 15551234567 the eight blocks give
        // 51234567, which is contained in both 15551234567 and 5551234567, so a stored entry
        // matches with or without a leading country code.
        String num = "";
        try {
            // Text that is not all digits, or is too long for a long, throws here, and the catch
            // then compares the whole number instead of its trailing digits.
            long temp = Long.valueOf(incomingnumber);
            if (temp > 10) {
                double remainder = temp % 10;
                // temp - (temp - remainder) equals remainder, so digit is temp % 10, for example 7
                // for 15551234567.
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                // Removing the digit before dividing by 10 leaves a whole number, so 15551234567
                // becomes 1555123456 for the next block.
                temp = (long) ((temp - remainder) / 10.0);
            }
            // Once temp is 10 or less, the remaining blocks do nothing, so a number shorter than
            // nine digits yields fewer than eight digits in num.
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
        } catch (Exception ex) {
            num = incomingnumber;
        }
        // This local index shadows the field and holds the stored blacklist length. Every slot
        // below it is scanned, and the scan does not stop at the first match.
        int index = prefs.getInt("BlackListLenght", 0);
        for (int i = 0; i < index; i++) {
            String selected = prefs.getString("numberBlackList" + i, "");
            if (selected.contains(num)) {
                flagb = true;
            }
        }
    }

    // Same trailing-digit match as BlackCallList, against the whitelist.
    private void WhiteCallList(String incomingnumber) {
        // Unlike BlackCallList, the stored whitelist numbers have their spaces removed before
        // comparing, since the whitelist screen stores them as typed.
        String num = "";

        try {
            long temp = Long.valueOf(incomingnumber);
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }

            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
            if (temp > 10) {
                double remainder = temp % 10;
                int digit = (int) (temp - (temp - remainder));
                num = digit + num;
                temp = (long) ((temp - remainder) / 10.0);
            }
        } catch (Exception ex) {
            num = incomingnumber;
        }

        // Reads WhiteListLenght and numberWhiteListN, the same keys funAddToList writes when
        // listType is WhiteList.
        int index = prefs.getInt("WhiteListLenght", 0);
        for (int i = 0; i < index; i++) {
            String selected = prefs.getString("numberWhiteList" + i, "").replaceAll(" ", "");
            if (selected.contains(num)) {
                flagw = true;
            }
        }
    }

    /**
     * Copies every row of queryRows into the parallel arrays and shows them. The arrays are sized
     * before any row is read, so on an empty cursor the first read after a failed moveToFirst
     * throws, the catch skips the adapter here, and the arrays keep length zero for the adapter
     * that onCreate sets.
     */
    private void getCallDetails() {
        Cursor managedCursor = null;
        try {
            managedCursor = queryRows();


            nameCol = new String[managedCursor.getCount()];
            numberId = new String[managedCursor.getCount()];
            indexCheckBox = new int[managedCursor.getCount()];
            int nameColumn = managedCursor.getColumnIndex(nameColumnName);
            int numberColumn = managedCursor.getColumnIndex(numberColumnName);

            managedCursor.moveToFirst();
            do {
                String nameValue = managedCursor.getString(nameColumn);
                // This uses the field index, which starts at 0, so the arrays fill correctly only
                // on the first call. A row without a name shows its number.
                indexCheckBox[index] = 0;
                numberId[index] = managedCursor.getString(numberColumn);
                nameCol[index] = TextUtils.isEmpty(nameValue) ? numberId[index] : nameValue;
                index++;
            } while (managedCursor.moveToNext());

            CustomList adapter = new Block_contactlistactivity.CustomList(Block_contactlistactivity.this, nameCol, numberId);
            list = (ListView) findViewById(R.id.listView1);
            list.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed on every path, because by then the row data has been copied
            // into the arrays.
            if (managedCursor != null)
                managedCursor.close();
        }
    }

    /**
     * The rows to pick from: one per phone number of a contact, sorted by upper-cased name.
     */
    Cursor queryRows() {
        return getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = 1", null,
                "UPPER(" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + ") ASC");
    }

    /**
     * Shows each label with a checkbox. The tick state lives in the outer indexCheckBox rather
     * than in the views, so a row rebuilt after scrolling shows the same tick and funAddToList
     * sees it.
     */
    public class CustomList extends ArrayAdapter<String> {
        private final Activity context;
        private final String[] nameCol;
        private final String[] numberId;

        public CustomList(Activity context,
                          String[] nameCol, String[] numberId) {
            super(context, R.layout.block_list_contact_row, nameCol);
            this.context = context;
            this.nameCol = nameCol;
            this.numberId = numberId;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // A fresh row is inflated on every call and the passed-in view is never reused, so
            // each row's listeners close over its own position, chk and rowView.
            final View rowView = inflater.inflate(R.layout.block_list_contact_row, null, true);
            final TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);
            final CheckBox chk = (CheckBox) rowView.findViewById(R.id.checkBox1);
            // Colours follow the stored tick: ticked rows get the hint background with white text,
            // and the others get a white background with black text.
            if (indexCheckBox[position] == 0) {
                chk.setChecked(false);
                rowView.setBackgroundColor(getResources().getColor(R.color.colr_white));
                txtTitle.setTextColor(getResources().getColor(R.color.colr_black));
            } else {
                chk.setChecked(true);
                rowView.setBackgroundColor(getResources().getColor(R.color.colr_hint));
                txtTitle.setTextColor(getResources().getColor(R.color.colr_white));
            }
            // Tapping the name toggles the checkbox, and that change fires the listener below,
            // which records the new state in indexCheckBox.
            txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chk.isChecked()) {
                        chk.setChecked(false);
                        rowView.setBackgroundColor(getResources().getColor(R.color.colr_white));
                        txtTitle.setTextColor(getResources().getColor(R.color.colr_black));
                    } else {
                        chk.setChecked(true);
                        rowView.setBackgroundColor(getResources().getColor(R.color.colr_hint));
                        txtTitle.setTextColor(getResources().getColor(R.color.colr_white));
                    }
                }
            });
            // This is the one place that records selection, and funAddToList reads it.
            chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        indexCheckBox[position] = 1;
                        rowView.setBackgroundColor(getResources().getColor(R.color.colr_hint));
                        txtTitle.setTextColor(getResources().getColor(R.color.colr_white));
                    } else {
                        indexCheckBox[position] = 0;
                        rowView.setBackgroundColor(getResources().getColor(R.color.colr_white));
                        txtTitle.setTextColor(getResources().getColor(R.color.colr_black));
                    }
                }
            });
            // Three leading spaces pad the label. Only the label is shown, which is the number
            // itself for a row without a name.
            txtTitle.setText("   " + nameCol[position]);
            return rowView;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key tries the rewarded ad and then finishes normally; unlike the Back
        // and Cancel buttons, it does not open the list screen.
        showrewardedad();
        super.onBackPressed();
    }
}
