/*
 * Drives MainActivity under Robolectric, building a fresh activity for each test through setup(),
 * which creates, starts and resumes it, and pausing it afterwards. Tests click views by id and
 * then check one of several things: the post in textView, the intents recorded by the activity's
 * shadow, the clipboard, toasts, dialogs, or the "Ads" log lines that the ad stubs write. The
 * interstitial load callback and some UI work are posted to the main looper, so tests idle it
 * before checking their effects.
 */
package com.developer.top.postsfbrenewed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.develope.mohamed.mypostface.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The first, second and last posts of the bundled list, in list order.
     */
    static final String FIRST = "الحب نور القلوب", SECOND = "العتاب على قدر المحبة",
            LAST = "صباح الورد والياسمين";
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Pausing is where the activity closes its database, as the last test asserts, so each test
     * ends with the database closed.
     */
    @After
    public void closeTheDatabase() {
        controller.pause();
    }

    /**
     * Reads the post currently on screen.
     */
    String shown() {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    /**
     * Each click runs synchronously, so repeated taps step through the list one post at a time.
     */
    void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    /**
     * Pops the oldest intent recorded since the last call, so a second call returns the next one,
     * or null when none is left.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts "Ads" log lines by prefix, which lets tests tell banner loads from interstitial
     * shows.
     */
    long adLogs(String start) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith(start)).count();
    }

    @Test
    public void launchCopiesTheDatabaseShowsTheFirstPostAndLoadsTheBanner() {
        // Launch has to leave the copied database file in the app's private databases folder.
        assertTrue(new File("/data/data/" + activity.getPackageName() + "/databases/SMSLOL").isFile());
        assertEquals(FIRST, shown());
        // Exactly one banner load per launch.
        assertEquals(1, adLogs("banner loaded"));
    }

    @Test
    public void nextShowsTheFollowingPostAndStopsAtTheLast() {
        tap(R.id.next, 1);
        assertEquals(SECOND, shown());
        // Eleven more taps from the second post aim at index 12. If the list is shorter, the stop
        // at the end holds it at LAST, so one step back must give the post just before LAST in
        // either case.
        tap(R.id.next, 11);
        assertEquals(LAST, shown());
        tap(R.id.previus, 1);
        assertEquals("بالصبر تنال ما تريد", shown());
    }

    @Test
    public void previousShowsThePostBeforeAndStopsAtTheFirst() {
        // At the first post, previous leaves it unchanged. Two taps forward then reach the third
        // post, and one back returns to the second.
        tap(R.id.previus, 1);
        assertEquals(FIRST, shown());
        tap(R.id.next, 2);
        tap(R.id.previus, 1);
        assertEquals(SECOND, shown());
    }

    @Test
    public void smsOpensTheComposerWithThePost() {
        tap(R.id.smss, 1);
        Intent sms = started();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:", sms.getDataString());
        assertEquals(FIRST, sms.getStringExtra("sms_body"));
    }

    /**
     * Package null means the intent names no package, as for Facebook, which is addressed by
     * component instead.
     */
    void assertShared(String pkg, Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(pkg, send.getPackage());
        assertEquals(FIRST, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void whatsAppSendsThePost() {
        tap(R.id.whats, 1);
        assertShared("com.whatsapp", started());
    }

    @Test
    public void viberSendsThePost() {
        tap(R.id.viber, 1);
        assertShared("com.viber.voip", started());
    }

    @Test
    public void facebookSendsThePostToTheFirstFacebookActivity() throws Exception {
        ComponentName share = new ComponentName("com.facebook.katana", "com.facebook.composer.ShareActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        tap(R.id.face, 1);
        Intent send = started();
        assertEquals(share, send.getComponent());
        assertShared(null, send);
    }

    @Test
    public void sharingToAnAbsentAppDoesNothing() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves. The activity must absorb that, start nothing and stay open.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(R.id.whats, 1);
        tap(R.id.viber, 1);
        tap(R.id.face, 1);
        assertNull(started());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void copyPutsThePostOnTheClipboard() {
        tap(R.id.next, 1);
        tap(R.id.copy, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SECOND, clipboard.getText().toString());
        assertEquals("تم النسخ   :)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstShareShowsOneInterstitialOnceLoaded() {
        // Copy does not trigger the interstitial.
        tap(R.id.copy, 1);
        assertEquals(0, adLogs("interstitial"));
        tap(R.id.smss, 1);
        tap(R.id.whats, 1);
        // Idling runs the posted onAdLoaded callback, so two shares produce exactly one show
        // logged with a ca-app-pub- unit id.
        idle();
        assertEquals(1, adLogs("interstitial shown: ca-app-pub-"));
    }

    /**
     * The dialog only appears once the looper has run, so back() idles before fetching it.
     */
    AlertDialog back() {
        activity.onBackPressed();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAsksBeforeClosing() {
        AlertDialog dialog = back();
        assertEquals("خروج؟", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("لا", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative answer only dismisses the dialog. A second back opens a new dialog, whose
        // positive answer finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog = back();
        assertEquals("نعم", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensTheMakersStorePage() {
        // The toolbar menu is filled by posted work, so the looper runs first or the item is
        // missing.
        idle();
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        MenuItem item = bar.getMenu().findItem(R.id.action_settings);
        assertEquals("More apps", item.getTitle().toString());
        // The selection handler is called directly rather than through a click on the toolbar.
        activity.onOptionsItemSelected(item);
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", store.getDataString());
    }

    @Test
    public void afterPauseTheDatabaseIsClosedAndTheListStillWorks() {
        // Resuming after the database was closed must leave both stepping and sharing working, and
        // the position reached before the pause must survive.
        controller.pause();
        assertFalse(activity.db.isOpen());
        controller.resume();
        tap(R.id.next, 1);
        tap(R.id.smss, 1);
        assertEquals(SECOND, started().getStringExtra("sms_body"));
    }
}
