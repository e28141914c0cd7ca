/*
 * Keeps a whitelist of note/number pairs in default SharedPreferences, stored under indexed keys
 * "WhiteList"+i and "numberWhiteList"+i, with the entry count under "WhiteListLenght". The plus
 * button opens a chooser that either starts one of three picker activities through MyTask or opens
 * a manual entry dialog that appends through funAddToWhiteList. Long-pressing a row confirms the
 * delete, and deleteSharePref then shifts the later entries down one slot. ShowWhiteList rebuilds
 * the arrays and the adapter from the preferences after each add or delete and on every resume. A
 * rewarded video ad is loaded at creation and loaded again after it closes, or when a show is
 * tried before it is ready.
 */
package com.obbemex.smsblocker.and.callblocker.black;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obbemex.smsblocker.and.callblocker.Main_FragmentActivity;
import com.obbemex.smsblocker.and.callblocker.R;

public class Whitelist_Activity extends Activity implements RewardedVideoAdListener {
	
	/**
	 * Scratch field shared by funAddToWhiteList, ShowWhiteList and deleteSharePref; each of them
	 * first reloads it from "WhiteListLenght", so it holds only the last count read.
	 */
	int index=0;
	/**
	 * Parallel arrays rebuilt by ShowWhiteList: slot i of nameCol and slot i of numberId come from
	 * the same stored entry i.
	 */
	String[] nameCol;
	String[] numberId;
	ListView list; 
	 SharedPreferences prefs;
	 SharedPreferences.Editor editor;
	ProgressDialog pDialog;
	 /**
	  * Shared with MyTask, which reads this field only when doInBackground runs, not when the task
	  * is built.
	  */
	 Intent pickerIntent;
	 AdView adView ;
	 Button btn_back;
	 Button btn_plus;
	private RewardedVideoAd mAd;
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        prefs = PreferenceManager.getDefaultSharedPreferences(
					this);
	        setContentView(R.layout.white_list_activity);
	        
	        // Initialize the Mobile Ads SDK.
	        MobileAds.initialize(this, getString(R.string.app_id));
	        
	      
	        
			// Use an activity context to get the rewarded video instance.
	        mAd = MobileAds.getRewardedVideoAdInstance(this);
	        mAd.setRewardedVideoAdListener(this);
	        loadRewardedVideoAd();
			
	        adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			
	        btn_back=(Button) findViewById(R.id.btn_back);
	        btn_plus=(Button) findViewById(R.id.btn_plus);
	        btn_back.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Main_FragmentActivity.showads();  //to call interstinu
					Whitelist_Activity.this.finish();
				}
			});
	        btn_plus.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					OptionDialog();
				}			
				private void OptionDialog() { 
			        // Array of choices
				CharSequence[] items =getResources().getStringArray(R.array.selct_from_array);	           
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
							Whitelist_Activity.this);
			        dialogBuilder.setTitle(R.string.addto_whitelst);
			        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                	// "ListType" is written for every chooser item, manual entry
			                	// included, before the branch on which runs.
			                	editor = prefs.edit();
								editor.putString("ListType", "WhiteList");
								editor.apply();
			                    // Items 0, 1 and 2 start Whitelist_calllog, White_Contactlist and
			                    // White_Messagelist through MyTask, and item 3 opens manual entry;
			                    // any other index only writes ListType.
			                    if(which==0){
	                    			    // Starting new intent
			                    	 pickerIntent = new Intent(Whitelist_Activity.this, Whitelist_calllog.class);
	                    			 pDialog = new ProgressDialog(Whitelist_Activity.this); 	                    			   
	                    			 pDialog.setMessage(getString(R.string.loading));
	                    			   
	                    			   // MyTask reads pickerIntent when it runs, so the field
	                    			   // has to be assigned first. The activity is finished right
	                    			   // after the task starts.
	                    			   new MyTask(pDialog).execute();
	                    			 Whitelist_Activity.this.finish();
	                    			 Main_FragmentActivity.showads();  //to call interstinu
			                    	}
			                    else if(which==1){ 
	                    			 pickerIntent = new Intent(	Whitelist_Activity.this,White_Contactlist.class);
	                    			 pDialog = new ProgressDialog(
	                    					 Whitelist_Activity.this);                    			   
	                    			 pDialog.setMessage(getString(R.string.loading));
	                    			   
	                    			   new MyTask(pDialog).execute();
	                    			 Whitelist_Activity.this.finish();
									// Only this branch tries the rewarded ad instead of the
									// interstitial; if the ad has not loaded yet, the call just
									// starts a load.
									showrewardedad(); //to call RewardedVideo
			                    	}
			                    else if(which==2){
	                    			pickerIntent = new Intent(
                    					Whitelist_Activity.this,
                    					White_Messagelist.class);
	                    			 pDialog = new ProgressDialog(
	                    					 Whitelist_Activity.this);                    			   
	                    			 pDialog.setMessage(getString(R.string.loading));
	                    			   
	                    			   new MyTask(pDialog).execute();
	                    			 Whitelist_Activity.this.finish();
	                    			 Main_FragmentActivity.showads();  //to call interstinu
			                    	}
			                    else if(which==3){
			                    	funAddManually();
								}  
			                }
			                private void funAddManually() {
			                	
		                		AlertDialog.Builder alert = new AlertDialog.Builder(
										Whitelist_Activity.this);
									LinearLayout inputLayout= new LinearLayout(Whitelist_Activity.this);
									inputLayout.setOrientation(LinearLayout.VERTICAL);
									alert.setTitle(R.string.addto_whitelst);
									final EditText inputNum = new EditText(Whitelist_Activity.this);
									final EditText inputNote = new EditText(Whitelist_Activity.this);
									inputNum.setHint("Number (Required)");
									inputNote.setHint("Note (Optional)");									
									inputLayout.addView(inputNum);
									inputLayout.addView(inputNote);
									alert.setView(inputLayout);
									alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// The note goes in as the name and the number as the phone
										// number, both stored as typed, empty strings included.
										funAddToWhiteList(inputNote.getText().toString(),inputNum.getText().toString());
									  }
									});
									alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									  public void onClick(DialogInterface dialog, int whichButton) {
										   showrewardedad(); //to call RewardedVideo
									  }
									});
									alert.show();
			                
								}		               	
						});
					AlertDialog alertDialog = dialogBuilder.create();
			        alertDialog.show();
					}
				});
	        ShowWhiteList();
    
	      }

		private void showrewardedad() {
			// Shows the ad only once it has loaded; otherwise it requests a fresh load so that a
			// later call can show it.
			if (mAd != null && mAd.isLoaded()) {
			  mAd.show();
			}
			else
			{
				loadRewardedVideoAd();
			}
		
		}
		private void loadRewardedVideoAd() {
			mAd.loadAd(getString(R.string.rewarded_adid),
			        new AdRequest.Builder().build());
		}

		@Override
		public void onRewarded(RewardItem reward) {
			// Only displays the reward type and amount; nothing is stored.
			Toast.makeText(this, "onRewarded! currency: " + reward.getType() + "  amount: " +
			    reward.getAmount(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRewardedVideoAdClosed() {
			// Reloads after the ad closes so that the next showrewardedad call can find a loaded
			// ad.
			loadRewardedVideoAd();		
			
		}
		

		@Override
		public void onRewardedVideoAdFailedToLoad(int errorCode) {

		}

		@Override
		public void onRewardedVideoAdLeftApplication() {

		}

		@Override
		public void onRewardedVideoAdLoaded() {

		}

		@Override
		public void onRewardedVideoAdOpened() {

		}

		@Override
		public void onRewardedVideoStarted() {

		}
		@Override
		public void onPause() {
		  // Ad pause, destroy and resume follow the activity lifecycle, so mAd must already be set
		  // when onCreate returns.
		  mAd.pause();
		  super.onPause();
		}

		@Override
		public void onDestroy() {
		  mAd.destroy();
		  // pDialog may still be showing here, because the chooser finishes the activity right
		  // after starting MyTask.
		  if (pDialog != null) pDialog.dismiss();
		  super.onDestroy();
		}
		@Override
		protected void onResume() {			
				super.onResume();
				// Rereads the preferences each time the activity comes back to the foreground, so
				// the list matches what is stored.
				ShowWhiteList();
				mAd.resume();
		}
	
	

	  private void funAddToWhiteList(String name, String phonenumber) {
		 // Appends at the slot equal to the old count. For example, with a count of 2, index
		 // becomes 3, entry 2 is written to "WhiteList2" and "numberWhiteList2", and the count is
		 // stored as 3.
		 index=prefs.getInt("WhiteListLenght", 0)+1;
		 editor = prefs.edit();
		 editor.putInt("WhiteListLenght", index);
		 editor.putString("WhiteList"+(index-1), name);
		 editor.putString("numberWhiteList"+(index-1), phonenumber);
		 editor.apply();
		 ShowWhiteList();
		
	}
	private void ShowWhiteList() {
		 // Missing keys read as empty strings; a count of 0 gives empty arrays and an empty list.
		 index=prefs.getInt("WhiteListLenght", 0);
		 nameCol=new String[index];       
		 numberId=new String[index];
		 for (int i = 0; i < index; i++) {
			 nameCol[i]=prefs.getString("WhiteList"+i,"");
			 numberId[i]=prefs.getString("numberWhiteList"+i,"");
		 }		
		CustomList adapter = new
	  		CustomList(Whitelist_Activity.this, nameCol, numberId);
	  		// The adapter and both listeners are replaced on every rebuild; the item click handler
	  		// does nothing.
	  		list=(ListView)findViewById(R.id.listView1);
	  		list.setAdapter(adapter);
	  		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
	  		@Override
	  		public void onItemClick(AdapterView<?> parent, View view, int position, long id)    {
       			}
  			});
	  	 list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	  		@Override
	  			public boolean onItemLongClick(AdapterView<?> parent, View view,
	  				int position, long id) {
	  				deleteDialog(position);
	  					// The long press is not marked as consumed; since the item click handler
	  					// is empty, nothing else follows from it.
	  					return false;
	  			}
	  				private void deleteDialog(final int position) {
	  				
	  					AlertDialog.Builder ab = new AlertDialog.Builder(
	  													Whitelist_Activity.this)
	  									.setTitle(R.string.app_name)
	  									.setMessage(R.string.del_confrm_msg)
	  									.setPositiveButton(
	  												android.R.string.yes,
	  												new DialogInterface.OnClickListener() {
	  													public void onClick(
	  															DialogInterface dialog,																		int which) {
	  														// Deletion happens only on the positive button; the
	  														// negative button just shows the interstitial.
	  														deleteSharePref(position);
	  															}
	  													})
	  									.setNegativeButton(
	  															android.R.string.no,
	  															new DialogInterface.OnClickListener() {
	  																public void onClick(
	  																		DialogInterface dialog,
	  																		int which) {
	  																 Main_FragmentActivity.showads();  //to call interstinu
	  						}
	  					})
	  					.setIcon(android.R.drawable.ic_dialog_alert);
	  					ab.show();
	  			}
	  		});
		}
		
			private void deleteSharePref(int position) {
			// Example: with a count of 3, deleting position 0 copies slot 1 into 0 and slot 2 into
			// 1, then stores a count of 2. Slot 2's keys stay behind, but ShowWhiteList ignores
			// them and the next append overwrites them.
			index=prefs.getInt("WhiteListLenght", 0);					
							
			// shift the following entries down by one slot
			for(int i=position;i<index-1;i++){
			// The copy must run upward from position so that slot i+1 is read before it is
			// overwritten. Each apply updates the in-memory preferences at once, so the next read
			// sees the value just written.
			editor = prefs.edit();
			editor.putString("WhiteList"+i, prefs.getString("WhiteList"+(i+1), ""));
			editor.putString("numberWhiteList"+i, prefs.getString("numberWhiteList"+(i+1), ""));
			editor.apply();
			}
			editor = prefs.edit();
			// The count drops by one only after the shift; deleting from a one-entry list skips
			// the loop and just stores 0.
			editor.putInt("WhiteListLenght", index-1);
			editor.apply();
			ShowWhiteList();
			}


	 /**
	  * Row adapter. nameCol and numberId must be the same length, because the row count is taken
	  * from nameCol only.
	  */
	 public class CustomList extends ArrayAdapter<String>{
	  	    private final Activity context;
	  	    private final String[] nameCol;
	  	    private final String[] numberId;
	  	 
	  	    public CustomList(Activity context, 
	  	            String[] nameCol, String[] numberId) {
	  	        // Passing nameCol to the superclass makes the row count equal to nameCol's length.
	  	        super(context, R.layout.white_list_activity_row , nameCol);
	  	        this.context = context;
	  	        this.nameCol = nameCol;
	  	        this.numberId = numberId;
	  	    }

	  		@Override
	  	    public View getView(int position, View view, ViewGroup parent) {
	  	        LayoutInflater inflater = context.getLayoutInflater();
	  	        // A new row is inflated on every call, and the recycled view passed in is ignored;
	  	        // textView1 shows the name and textView2 the number.
	  	        View rowView= inflater.inflate(R.layout.white_list_activity_row, null, true);
	  	        TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);
	  	        TextView txtDesc = (TextView) rowView.findViewById(R.id.textView2);
	  	        txtTitle.setText(nameCol[position]);
	  	        txtDesc.setText(numberId[position]);
	  	        return rowView;
	  	    };
	   }
	    @Override
	    public void onBackPressed() {
	    // Shows the interstitial before the default back handling finishes the activity.
	    Main_FragmentActivity.showads();  //to call interstinu
	    super.onBackPressed(); 
	    } 
	    /**
	     * Shows the progress dialog on the UI thread, starts pickerIntent from the background
	     * thread, then dismisses the dialog back on the UI thread.
	     */
	    public class MyTask extends AsyncTask<Void, Void, Void> {
		    ProgressDialog progress;
		    
		    public MyTask(ProgressDialog progress) {
	            this.progress = progress;
	        }

		    @Override
		    public void onPreExecute() 
		    {
		        progress.show();
		     }

		    @Override
		    public Void doInBackground(Void... unused) {
					
		    	// Starts whatever pickerIntent holds at this moment, so the field must already be
		    	// assigned before execute is called.
		    	startActivity(pickerIntent); 
		        return(null);
		    }

		    @Override
		    public void onPostExecute(Void unused) {
		    	progress.dismiss();
		    }
		}
}
