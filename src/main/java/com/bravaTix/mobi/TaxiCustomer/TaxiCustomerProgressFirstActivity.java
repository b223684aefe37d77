/*
 * Shows a counting loading screen, then opens the customer map. A background task counts from 1 up
 * to the limit passed to execute and shows each step as a percentage. When the count passes that
 * limit, the task starts the map and closes this screen. While the screen is in front, a
 * connectivity receiver shows a blocking dialog when the network drops.
 */
package com.bravaTix.mobi.TaxiCustomer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.CustomerMapActivity;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;

public class TaxiCustomerProgressFirstActivity extends AppCompatActivity {

    /**
     * Progress counter advanced only by the task's background loop; it belongs to the activity
     * rather than the task, and starts at 1 when the activity is created.
     */
    int count = 1;
    TextView txt;
    MyTask task;

    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_customer_progress_first);
        txt = (TextView)findViewById(R.id.tv_customer_stater_loading);
        task = new MyTask();
        // With a limit of 100 and a 30 ms sleep per step, the screen runs for about three seconds,
        // showing "Loading... 1%" through "Loading... 100%".
        task.execute(100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is left or recreated must not open the map: its task stops here.
        task.cancel(false);
    }

    class MyTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... integers) {
            // publishProgress hands each count to onProgressUpdate on the main thread. An
            // interrupted sleep is only logged and the count still advances, so the loop still
            // ends at the limit.
            while (count <= integers[0]){
                try {
                    Thread.sleep(30);
                    publishProgress(count);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count++;
            }
            return "Task Completed.";
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread after the loop. finish() removes this screen, so going back
            // from the map does not return to it.
            Intent intent = new Intent(TaxiCustomerProgressFirstActivity.this, CustomerMapActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        protected void onPreExecute() {
            txt.setText("Starting...");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            txt.setText("Loading... "+values[0]+"%");
        }
    }

    // Network monitoring
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!Utility.isConnected(context)) {
                // The dialog is shown at most once at a time and cannot be cancelled; it closes
                // when the connection returns through the else branch below.
                if (alertDialog == null || !alertDialog.isShowing()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);

                    dialog.setTitle("No Internet Connection");
                    dialog.setMessage("Please turn on your internet connection to continue.");

                    dialog.setCancelable(false);

                    dialog.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });

                    alertDialog = dialog.create();
                    alertDialog.show();
                }
            } else {
                if (alertDialog != null){
                    alertDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered only while resumed and removed in onPause, so each registration is paired
        // with one removal.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }
}
