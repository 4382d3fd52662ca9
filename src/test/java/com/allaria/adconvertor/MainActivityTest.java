/*
 * Drives MainActivity under Robolectric to check year conversion in both directions, its error
 * dialogs, keyboard hiding, and what happens around the interstitial ad when the user follows a
 * link, shares or leaves. Each test gets a fresh activity from open() and acts only through views,
 * key events and lifecycle steps on the shared controller. The helpers convert() and click() carry
 * most tests: one fills the spinner and text field and reads both result lines, the other clicks a
 * view and pops the intent it started. The helper letHandle() changes how intents resolve, so it
 * must run before the click whose fallback it checks.
 */
package com.allaria.adconvertor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The controller is kept as well as the activity because later tests drive userLeaving, pause,
     * stop, restart and resume through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so every view exists and is
        // live before a test clicks it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Selects the spinner position, types the text, clicks 変換 and returns the two result lines. */
    private String[] convert(int position, String text) {
        ((Spinner) activity.findViewById(R.id.nengou_spinner)).setSelection(position);
        ((EditText) activity.findViewById(R.id.input_edittext)).setText(text);
        // The button's click listener runs during performClick, so the result lines can be read
        // straight after it.
        activity.findViewById(R.id.cul_button).performClick();
        return new String[] {
                ((TextView) activity.findViewById(R.id.result00_textview)).getText().toString(),
                ((TextView) activity.findViewById(R.id.result01_textview)).getText().toString()};
    }

    /** Clicks the view and returns the intent that it started. */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Robolectric removes the intent from its queue as it returns it, so each started intent
        // is read once; the result is null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void screenOpensWithSixEras() {
        Spinner spinner = activity.findViewById(R.id.nengou_spinner);
        String[] eras = {"西暦", "明治", "大正", "昭和", "平成", "令和"};
        // The count is checked first so that a list with extra or missing eras fails even when its
        // first items match.
        assertEquals(eras.length, spinner.getCount());
        for (int i = 0; i < eras.length; i++) {
            assertEquals(eras[i], spinner.getItemAtPosition(i));
        }
    }

    @Test
    public void westernYearGivesEraYear() {
        // Worked example: 1990 minus 1988 gives 平成2年. In a year where the era changed, both era
        // years are shown, so 1989 reads 昭和64年・平成元年.
        assertArrayEquals(new String[] {"西暦1990年は", "平成2年です"}, convert(0, "1990"));
        String[][] cases = {
                {"1868", "明治元年です"}, {"1911", "明治44年です"}, {"1912", "明治45年・大正元年です"},
                {"1925", "大正14年です"}, {"1926", "大正15年・昭和元年です"}, {"1988", "昭和63年です"},
                {"1989", "昭和64年・平成元年です"}, {"2019", "平成31年・令和元年です"}, {"2024", "令和6年です"}};
        for (String[] c : cases) {
            // The input year is passed as the assertion message so that a failure names the case.
            assertEquals(c[0], c[1], convert(0, c[0])[1]);
        }
    }

    @Test
    public void eraYearGivesWesternYear() {
        // Reverse direction: 昭和 began in 1926, so 昭和64年 is 1926 + 64 - 1 = 1989.
        assertArrayEquals(new String[] {"昭和64年は", "西暦1989年です"}, convert(3, "64"));
        assertArrayEquals(new String[] {"明治45年は", "西暦1912年です"}, convert(1, "45"));
        assertArrayEquals(new String[] {"大正元年は", "西暦1912年です"}, convert(2, "1"));
        assertArrayEquals(new String[] {"平成31年は", "西暦2019年です"}, convert(4, "31"));
        assertArrayEquals(new String[] {"令和元年は", "西暦2019年です"}, convert(5, "1"));
    }

    @Test
    public void badInputShowsErrorDialogAndKeepsResult() {
        // A valid conversion fills the result lines first, so each bad input can prove that it
        // leaves them unchanged.
        String[] shown = convert(3, "64");
        String[][] cases = {
                {"0", "", "数値を正しく入力してください。"}, {"0", "abc", "数値を正しく入力してください。"},
                {"0", "0", "1以上の数値を入力してください。"},
                {"0", "1867", "西暦は1868年(明治元年)より後の数値を入力してください。"},
                {"1", "46", "明治は1～45年の数値を入力してください。"}, {"2", "16", "大正は1～15年の数値を入力してください。"},
                {"3", "65", "昭和は1～64年の数値を入力してください。"}};
        for (String[] c : cases) {
            // Inputs sit on the edges of each range. 1867 is one below 1868, and 46, 16 and 65 are
            // each one past the last year of their era.
            assertArrayEquals(c[1], shown, convert(Integer.parseInt(c[0]), c[1]));
            // The message comes from the most recently shown dialog.
            assertEquals(c[1], c[2], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
    }

    @Test
    public void keyboardIsHiddenAfterValidConversionOnly() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that hiding it can be seen. 46 is out of range for 明治 and
        // must leave it up, while 45 is valid and must hide it.
        imm.showSoftInput(activity.findViewById(R.id.input_edittext), 0);
        convert(1, "46");
        assertTrue(shadowOf(imm).isSoftInputVisible());
        convert(1, "45");
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void policyButtonOpensPolicyPage() {
        Intent intent = click(R.id.homepage_button);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://developer-site.example/#policy", intent.getDataString());
    }

    @Test
    public void leavingShowsInterstitialAndClosingSendsTaskBack() {
        // The expected result is that leaving shows the interstitial and, once the ad reports it
        // closed, the task moves to the back.
        controller.userLeaving();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        controller.pause().stop().restart().resume();
        // The ad is read by reflection from the activity's field named interstitial, since the
        // test can see it in no other way.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitial");
        assertTrue("an ad is ready for the next leave", interstitial.isLoaded());
    }

    @Test
    public void linkSkipsInterstitialForOneTripOnly() {
        // Following the link must spare only the next leave. After the return, a second leave
        // again shows the ad and moves the task back.
        activity.findViewById(R.id.homepage_button).performClick();
        controller.userLeaving();
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        controller.pause().stop().restart().resume();
        controller.userLeaving();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void backShowsInterstitialAndKeepsItsHandling() {
        // The key-down of Back shows the ad, and the key-up must still finish the activity as
        // usual.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /** Makes unhandled intents fail, and lets the given view intent be handled, as a store app or browser would. */
    private void letHandle(String uri) {
        // With activity checking on, starting an intent that nothing resolves throws, so the app
        // intent fails and the activity falls back to the store intent registered below.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler";
        info.activityInfo.name = "Handler";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void twitterIconPostsOrOpensItsStorePage() {
        Intent intent = click(R.id.twitter_imageview);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Without letHandle, checking is off, so the first intent the icon builds is simply
        // recorded as started.
        assertTrue(intent.getDataString().startsWith("twitter://post?message="));
        letHandle("market://details?id=com.twitter.android");
        assertEquals("market://details?id=com.twitter.android", click(R.id.twitter_imageview).getDataString());
    }

    @Test
    public void facebookIconSharesOrOpensItsStorePage() {
        Intent intent = click(R.id.facebook_imageview);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("com.facebook.katana", intent.getPackage());
        // With only the web store page resolvable, the click must open it.
        letHandle("https://play.google.com/store/apps/details?id=com.facebook.katana");
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana",
                click(R.id.facebook_imageview).getDataString());
        // Registrations accumulate, so with the market page also resolvable, the click must prefer
        // it over the web page.
        letHandle("market://details?id=com.facebook.katana");
        assertEquals("market://details?id=com.facebook.katana", click(R.id.facebook_imageview).getDataString());
    }

    @Test
    public void lineIconSendsOrOpensItsStorePage() {
        Intent intent = click(R.id.line_imageview);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("line://msg/text/"));
        letHandle("market://details?id=jp.naver.line.android");
        assertEquals("market://details?id=jp.naver.line.android", click(R.id.line_imageview).getDataString());
    }

    @Test
    public void shareClickSkipsInterstitial() {
        // Each share icon is clicked and then left and resumed in turn; none of these leaves may
        // move the task back.
        for (int id : new int[] {R.id.twitter_imageview, R.id.facebook_imageview, R.id.line_imageview}) {
            click(id);
            controller.userLeaving();
            controller.pause().stop().restart().resume();
        }
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }
}
