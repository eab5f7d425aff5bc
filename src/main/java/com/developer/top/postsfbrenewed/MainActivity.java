/*
 * Copies a bundled SQLite asset into the app's databases folder, opens it, and flattens six text
 * columns of every row of table SMS into one in-memory list of messages, shown one at a time in a
 * text view. The next and previous arrows move a shared index that stays within the list's bounds.
 * Five buttons send the shown text by SMS, to three share targets, or to the clipboard, and the
 * first of those taps also requests an interstitial ad. Back asks for confirmation, and the menu
 * opens a store page.
 */
package com.developer.top.postsfbrenewed;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.develope.mohamed.mypostface.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Opened in onCreate from the copied file and closed in onPause; all reads happen in onCreate.
     */
    SQLiteDatabase db;
    TextView txtv;
    ImageButton bsms,bwhats,bface,bviber,bcopy;
    /**
     * Position in the flattened message list; the arrow handlers keep it between 0 and size-1.
     */
    public int currentIndex=0;
    ImageView previus,next;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    /**
     * Set true after the first DisplayAds call from any of the five action buttons and reset
     * nowhere in this class, so those buttons request at most one interstitial per activity
     * instance.
     */
    boolean isAdsShowing=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
         txtv=findViewById(R.id.textView);
        bsms=findViewById(R.id.smss);
        bwhats=findViewById(R.id.whats);
        bface=findViewById(R.id.face);
        bviber=findViewById(R.id.viber);
        bcopy=findViewById(R.id.copy);
        previus=findViewById(R.id.previus);
        next=findViewById(R.id.next);
        AdView mAdView=findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // copy the bundled database from the assets into the app's databases folder
        String dbPath="/data/data/"+getPackageName()+"/databases", dbFile="SMSLOL";
        // The asset is copied on every launch, replacing any existing file; an IOException is only
        // printed, and the database is still opened below.
        try {
            File f = new File(dbPath);
            f.mkdirs();
            f.createNewFile();
            InputStream inputStream = this.getBaseContext().getAssets().open(dbFile);
            OutputStream outputStream = new FileOutputStream(dbPath + "/" + dbFile);
            CopyDB(inputStream, outputStream);

        } catch (IOException ioe1) {
            ioe1.printStackTrace();
        }
        db= SQLiteDatabase.openDatabase(dbPath + "/" + dbFile, null,  SQLiteDatabase.OPEN_READWRITE);
        // Column 0 (_id) is selected but not read; columns 1 to 6 are appended per row.
        final String[] columns = new String[] { "_id", "hob", "Atab","d","f","b","m"};
        Cursor c = db.query("SMS", columns, null,null, null, null, null);
        c.moveToFirst();
        final ArrayList<String> myarraysms=new ArrayList<>();
        // Row-major flattening: row r, column k lands at index 6r + (k-1), so the third row's "f"
        // column (k=4) is at 6*2+3 = 15.
        while (!c.isAfterLast()){
            myarraysms.add(c.getString(1));
            myarraysms.add(c.getString(2));
            myarraysms.add(c.getString(3));
            myarraysms.add(c.getString(4));
            myarraysms.add(c.getString(5));
            myarraysms.add(c.getString(6));
            c.moveToNext();
        }
        c.close();
        // With an empty table the list is empty, and get(0) throws.
        txtv.setText(myarraysms.get(currentIndex));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            try {
                    // The index moves first, then the text at it is shown.
                    currentIndex++;
                    // Incrementing first and undoing on overflow keeps the last item shown: with
                    // 12 items, index 11 becomes 12, then back to 11.
                    if (myarraysms.size() == currentIndex) {
                        currentIndex--;
                    }
                    txtv.setText(myarraysms.get(currentIndex));
            }
            catch (Exception e){

            }
            }
        });
        previus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    currentIndex--;
                    // Mirror of the next handler: index 0 becomes -1, then back to 0, so the first
                    // item stays shown.
                    if (currentIndex == -1) {
                        currentIndex++;
                    }
                    txtv.setText(myarraysms.get(currentIndex));
                }catch (Exception e){

                }

            }
        });
        bsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the five action handlers repeats this gate before doing its own work.
                if(!isAdsShowing)
                {
                    DisplayAds();
                    isAdsShowing=true;
                }
                // An sms: URI with no recipient plus the sms_body extra opens a messaging app with
                // the text filled in and the recipient left empty.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" ));
                i.putExtra("sms_body", txtv.getText().toString());
                v.getContext().startActivity(i);
            }
        });
        bwhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAdsShowing)
                {
                    DisplayAds();
                    isAdsShowing=true;
                }
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Limited to one package; if it is not installed, startActivity throws
                // ActivityNotFoundException, which is caught, and nothing is shown.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, txtv.getText().toString());
                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {

                }
            }
        });
        bface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAdsShowing)
                {
                    DisplayAds();
                    isAdsShowing=true;
                }
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, txtv.getText().toString());
                // Lists every activity that accepts a plain-text send and targets the first whose
                // class name contains the matched substring; if none matches, the tap does nothing
                // beyond the ad.
                List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(sendIntent, 0);
                for (ResolveInfo info : resolveInfos) {
                    if (info.activityInfo.name.contains("facebook")) {
                        ComponentName cn=new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.setComponent(cn);
                        startActivity(sendIntent);
                        break;
                    }
                }
            }
        });
        bviber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAdsShowing)
                {
                    DisplayAds();
                    isAdsShowing=true;
                }
                // The catch-all also covers the case where the named package is absent.
                try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setPackage("com.viber.voip");
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, txtv.getText().toString());
                startActivity(sendIntent);
                }
                catch (Exception e){

                }
            }
        });
        bcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAdsShowing)
                {
                    DisplayAds();
                    isAdsShowing=true;
                }
               // The text is read from the view, not the list, so it matches exactly what is on
               // screen.
               ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(txtv.getText().toString());
                Toast.makeText(MainActivity.this, "تم النسخ   :)", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The negative button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("خروج؟")
                .setMessage("هل أنت متأكد من تسجيل خروجك؟")
                .setNegativeButton("لا",null)
                .setPositiveButton("نعم", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // MainActivity.super is needed inside the anonymous listener to reach the
                        // activity's default back behaviour.
                        MainActivity.super.onBackPressed();
                    }
                }).create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Safe for the handlers because the cursor was already closed and all messages live in the
        // list.
        db.close();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the settings item acts; true is returned for every item, marking it handled.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
            startActivity(intent);
        }
        return true;
    }
    /**
     * Streams the asset in 1024-byte chunks until read returns -1 and then closes both streams; a
     * 2500-byte asset is written as 1024, 1024 and 452 bytes.
     */
    public void CopyDB(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        //---Aufstockung der Daten in die Datenbank---
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
        inputStream.close();
        outputStream.close();
    }

    /**
     * Builds a new interstitial on each call. It is declared final and local so the anonymous
     * listener can show it.
     */
    void DisplayAds() {
        final InterstitialAd mInterstitialAd;
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The ad is shown only once loading finishes, so it may appear after the share target has
        // already opened.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
    }
}
