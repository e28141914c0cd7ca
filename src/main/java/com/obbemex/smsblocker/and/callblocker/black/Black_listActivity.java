/*
 * Shows and edits a blacklist of notes and phone numbers kept in the default shared preferences.
 * The list is stored as a count under "BlackListLenght" plus the key pairs "BlackList"+i and
 * "numberBlackList"+i, for i from 0 to count-1. The plus button offers a choice: three options
 * open another activity through MyTask after storing "ListType" as "BlackList", and the fourth
 * asks for a number and note and appends them. A long press asks for confirmation and then removes
 * that slot by shifting the later slots down. ShowBlackList rebuilds the arrays and adapter from
 * preferences after each change and on each resume.
 */
package com.obbemex.smsblocker.and.callblocker.black;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.obbemex.smsblocker.and.callblocker.Main_FragmentActivity;
import com.obbemex.smsblocker.and.callblocker.R;

public class Black_listActivity extends Activity
{
	/**
	 * Shared scratch value: it holds the stored count, or the count plus one while appending,
	 * depending on which method set it last.
	 */
	int index = 0;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Button btn_back, btn_plus;
	/**
	 * nameCol and numberId are parallel arrays, and slot i of each comes from the keys ending in
	 * i.
	 */
	String nameCol[];
	String numberId[];
	ListView list;
	/**
	 * Set by the option dialog and read later by MyTask.doInBackground, so it must be assigned
	 * before a task is executed.
	 */
	Intent pickerIntent;
	ProgressDialog pDialog;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.black_list_activity);
	    MobileAds.initialize(this, getString(R.string.app_id));
	    adView=(AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_plus = (Button) findViewById(R.id.btn_plus);
		btn_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Main_FragmentActivity.showads();
				
				finish();
			}
		});
		btn_plus.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OptionDialog();
			}
			private void OptionDialog()
			{
				CharSequence[] items = getResources().getStringArray(R.array.selct_from_array);
				Builder dialogBuilder = new AlertDialog.Builder(Black_listActivity.this);
				dialogBuilder.setTitle(R.string.addto_blklst);
				dialogBuilder.setItems(items, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// "ListType" is written before the branch, so it is stored for every
						// choice, including manual entry.
						editor = prefs.edit();
						editor.putString("ListType", "BlackList");
						editor.apply();
						// Choices 0 to 2 each open the activity named in their branch, 3 opens
						// manual entry, and any other index does nothing.
						if (which == 0)
						{
							pickerIntent = new Intent(Black_listActivity.this, Blocklist_call_Log.class);
							pDialog = new ProgressDialog(Black_listActivity.this);
							pDialog.setMessage(getString(R.string.loading));
							// MyTask reads the pickerIntent field when it runs, so the field
							// must be set before execute.
							new MyTask(pDialog).execute();
							// finish is called as soon as execute returns, which may be before the
							// task's background step has started the picker.
							finish();
							
							Main_FragmentActivity.showads();
							
						}
						else if (which == 1)
						{
							pickerIntent = new Intent(Black_listActivity.this, Block_contactlistactivity.class);
							pDialog = new ProgressDialog(Black_listActivity.this);
							pDialog.setMessage(getString(R.string.loading));
							new MyTask(pDialog).execute();
							finish();
							
							Main_FragmentActivity.showads();
							
						}
						else if (which == 2)
						{
							pickerIntent = new Intent(Black_listActivity.this, Block_msgListactivity.class);
							pDialog = new ProgressDialog(Black_listActivity.this);
							pDialog.setMessage(getString(R.string.loading));
							new MyTask(pDialog).execute();
							finish();
							
							Main_FragmentActivity.showads();
							
						}
						else if (which == 3)
						{
							funBlockManually();

						}
					}
					private void funBlockManually()
					{
						Builder alert = new AlertDialog.Builder(Black_listActivity.this);
						LinearLayout inputLayout = new LinearLayout(Black_listActivity.this);
						final EditText inputNum, inputNote;
						inputLayout.setOrientation(LinearLayout.VERTICAL);
						alert.setTitle(R.string.addto_blklst);
						inputNum = new EditText(Black_listActivity.this);
						inputNote = new EditText(Black_listActivity.this);
						inputNum.setHint("Number (Required)");
						inputNote.setHint("Note (Optional)");
						inputLayout.addView(inputNum);
						inputLayout.addView(inputNote);
						alert.setView(inputLayout);
						// No emptiness check happens here, so whatever text is in the two fields
						// is stored, with the note passed first to match funAddToBlackList's
						// parameter order.
						alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								funAddToBlackList(inputNote.getText().toString(), inputNum.getText().toString());
							}
						});
						alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								Main_FragmentActivity.showads();
							}
						});
						alert.show();
					}
				});
				AlertDialog alertDialog = dialogBuilder.create();
				alertDialog.show();
			}
		});

		ShowBlackList();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ShowBlackList();
	}

	private void funAddToBlackList(String Note, String number)
	{
		// Example: with a stored count of 2, index becomes 3, the entry goes to "BlackList2" and
		// "numberBlackList2", and the count is saved as 3.
		index = prefs.getInt("BlackListLenght", 0) + 1;
		editor = prefs.edit();
		editor.putInt("BlackListLenght", index);
		editor.putString("BlackList" + (index - 1), Note);
		editor.putString("numberBlackList" + (index - 1), number);
		editor.apply();
		ShowBlackList();
	}

	private void ShowBlackList()
	{
		// Keys missing for any i below the count read as empty strings.
		index = prefs.getInt("BlackListLenght", 0);
		nameCol = new String[index];
		numberId = new String[index];
		for (int i = 0; i < index; i++)
		{
			nameCol[i] = prefs.getString("BlackList" + i, "");
			numberId[i] = prefs.getString("numberBlackList" + i, "");
		}

		// nameCol backs the adapter, so the row count equals the entry count. numberId must have
		// the same length because rows index it by the same position.
		CustomList adapter = new CustomList(Black_listActivity.this, nameCol, numberId);
		list = (ListView) findViewById(R.id.listView1);

		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
			{
			}
		});

		list.setOnItemLongClickListener(new OnItemLongClickListener()
		{

			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3)
			{
				deleteDialog(position);
				// Returning false does not consume the long press. The item click listener is
				// empty, so nothing else runs from the tap.
				return false;
			}

			private void deleteDialog(final int position)
			{
				// position is captured as final so that the confirmation removes the row that was
				// long-pressed, not one chosen later.
				new AlertDialog.Builder(Black_listActivity.this).setTitle(R.string.app_name).setMessage(R.string.del_confrm_msg)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{

								deleteSharePref(position);
							}
						}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
						{

							public void onClick(DialogInterface dialog, int which)
							{

								Main_FragmentActivity.showads();
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();

			}
		});
	}

	private void deleteSharePref(int position)
	{
		// Example: with count 3 and position 0, the loop copies slot 1 into 0 and slot 2 into 1,
		// then the count becomes 2. Slot 2's keys stay stored but fall outside the count, so
		// ShowBlackList ignores them.
		index = prefs.getInt("BlackListLenght", 0);

		// shift every following entry down by one slot
		for (int i = position; i < index - 1; i++)
		{
			// Each step applies its own editor. SharedPreferences.apply updates the in-memory
			// values at once, so the next iteration reads the value just copied.
			editor = prefs.edit();
			editor.putString("BlackList" + i, prefs.getString("BlackList" + (i + 1), ""));
			editor.putString("numberBlackList" + i, prefs.getString("numberBlackList" + (i + 1), ""));
			editor.apply();
		}
		editor = prefs.edit();
		editor.putInt("BlackListLenght", index - 1);
		editor.apply();
		ShowBlackList();
	}

	/**
	 * Each row shows the note as its title and the number below it.
	 */
	public class CustomList extends ArrayAdapter<String>
	{
		private final Activity context;
		private final String[] nameCol;
		private final String[] numberId;

		public CustomList(Activity context, String[] nameCol, String[] numberId)
		{
			// nameCol is handed to the superclass, so the row count is nameCol.length, and
			// numberId must be at least that long.
			super(context, R.layout.block_list_activity_row, nameCol);
			this.context = context;
			this.nameCol = nameCol;
			this.numberId = numberId;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			// A new row is inflated on every call, and the recycled view passed in is not used.
			View rowView = inflater.inflate(R.layout.block_list_activity_row, null, true);
			TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);
			TextView txtDesc = (TextView) rowView.findViewById(R.id.textView2);
			txtTitle.setText(nameCol[position]);
			txtDesc.setText(numberId[position]);
			return rowView;
		}
	}

	/**
	 * Shows the progress dialog, starts pickerIntent, then dismisses the dialog.
	 */
	public class MyTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog progress;

		public MyTask(ProgressDialog progress)
		{
			this.progress = progress;
		}

		@Override
		public void onPreExecute()
		{
			progress.show();
		}

		@Override
		public Void doInBackground(Void... params)
		{
			// pickerIntent is read at the moment this runs, not when the task was created.
			startActivity(pickerIntent);
			return null;
		}

		@Override
		public void onPostExecute(Void result)
		{
			progress.dismiss();
		}
	}
	
	@Override
	public void onDestroy()
	{
		// pDialog is set only when a picker choice was made, so the null check covers screens
		// where no task ran.
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// showads runs before the default handling, which finishes this activity.
		Main_FragmentActivity.showads();
		super.onBackPressed();
	}

}
