/*
 * Converts a number typed by the user between a Western calendar year and a year of one of five
 * Japanese eras (Meiji, Taisho, Showa, Heisei, Reiwa), and carries a banner ad and an interstitial
 * ad. onCreate binds the views and attaches inner click listeners, which read and write the
 * activity's shared fields. The convert listener parses the text field, takes the conversion
 * direction from the spinner position, validates the number, and writes a two-part sentence into
 * the two result views. The share and homepage listeners clear isShowInterstitialAd before
 * starting another app, so onUserLeaveHint skips the interstitial on that leave, and onStart sets
 * the flag back. The interstitial is loaded in onCreate, can only be shown once isLoaded() is
 * true, and is reloaded by its close listener.
 */
package com.allaria.adconvertor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

    /**
     * Index 0 receives the restated input, such as "西暦1950年は", and index 1 receives the converted
     * answer; the convert listener always writes both before any result is shown.
     */
    TextView[] resultTextView = new TextView[2];

    Button culButton;
    EditText inputEditText;
    Spinner nengouSpinner;
    ImageView twitterImageView;
    ImageView facebookImageView;
    ImageView lineImageView;
    Button homepageButton;

    /**
     * Gates the interstitial in onUserLeaveHint only; the link listeners set it to false and
     * onStart restores it to true.
     */
    boolean isShowInterstitialAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        resultTextView[0] = findViewById(R.id.result00_textview);
        resultTextView[1] = findViewById(R.id.result01_textview);
        culButton = findViewById(R.id.cul_button);
        // The listeners are inner classes, so they read inputEditText, nengouSpinner and the flag
        // directly from this activity.
        culButton.setOnClickListener(new CulButtonClickListener());
        inputEditText = findViewById(R.id.input_edittext);
        nengouSpinner = findViewById(R.id.nengou_spinner);
        homepageButton = findViewById(R.id.homepage_button);
        homepageButton.setOnClickListener(new HomepageButtonClickListener());
        twitterImageView = findViewById(R.id.twitter_imageview);
        twitterImageView.setOnClickListener(new TwitterImageViewClickListener());
        facebookImageView = findViewById(R.id.facebook_imageview);
        facebookImageView.setOnClickListener(new FacebookImageViewClickListener());
        lineImageView = findViewById(R.id.line_imageview);
        lineImageView.setOnClickListener(new LineImageViewClickListener());

        // Interstitialを作成
        interstitial = new InterstitialAd(this);

        // Interstitialの広告ユニットを設定
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // リクエストを作成
        AdRequest adRequest = new AdRequest.Builder()
        .build();

        // Interstitialにリクエストを読み込む
        interstitial.loadAd(adRequest);

        // adRequest is a local captured by this anonymous listener, so the same request object is
        // reused for each reload after a close.
        interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing the interstitial sends the whole task to the background instead of
                    // returning here, because the ad is only shown while the user is leaving
                    // (HOME, another app, or BACK). A new ad is loaded for the next leave.
                    interstitial.loadAd(adRequest);
                    moveTaskToBack(true);
                }
            });

        // The banner uses its own request and is independent of the interstitial's load and show
        // cycle.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);
    }

    // HOMEボタンまたは他アプリが起動された時に呼ばれる
    @Override
    public void onUserLeaveHint() {
        // Android also calls this hook when this activity starts another one on the user's behalf,
        // which is why the link listeners clear the flag first.
        super.onUserLeaveHint();

        // 広告が読み込めている場合は表示
        if (interstitial.isLoaded() && isShowInterstitialAd) {
            interstitial.show();
        }
    }

    // BACKボタンが押された時に呼ばれる
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike onUserLeaveHint, this path shows a loaded ad without consulting
        // isShowInterstitialAd.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 広告が読み込めている場合は表示
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
        // The event is still passed to the default handler, so BACK keeps its normal behaviour
        // after the ad is shown.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible again, including on return from a shared
        // app, so the next HOME or app switch can show the ad again.
        isShowInterstitialAd = true;
    }


    // 変換ボタンリスナー
    class CulButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The -1 is never used, since a failed parse returns from the method.
            int inputNengou = -1;
            try {
                // Empty text, non-digits and values beyond the int range all throw here; a sign
                // such as "-5" parses and is rejected by the check below.
                inputNengou = Integer.parseInt(inputEditText.getText().toString());
            } catch(NumberFormatException numberFormatException){
                Log.e("NumberFormatException",numberFormatException.toString());
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                alertDialog.setTitle("エラー");
                alertDialog.setMessage("数値を正しく入力してください。");
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
                return;
            }

            // The values 0 and below are rejected for every spinner position, so each branch below
            // can assume the number is at least 1.
            if(inputNengou < 1) {
                // エラーダイアログ表示
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                alertDialog.setTitle("エラー");
                alertDialog.setMessage("1以上の数値を入力してください。");
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
            } else {
                // Position 0 converts a Western year to an era year; positions 1 to 5 convert a
                // year of the named era to a Western year, each with its own offset.
                if (nengouSpinner.getSelectedItemPosition() == 0) {
                    // 明治より前の年は計算不能
                    if(inputNengou < 1868) {
                        // エラーダイアログ表示
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                        alertDialog.setTitle("エラー");
                        alertDialog.setMessage("西暦は1868年(明治元年)より後の数値を入力してください。");
                        alertDialog.setPositiveButton("OK", null);
                        alertDialog.show();
                        return;
                    } else {
                        resultTextView[0].setText("西暦" + inputNengou + "年は");
                    }
                    // Each era's first year shares its Western year with the last year of the
                    // previous era, so those years print both names rather than applying an
                    // offset.
                    if (inputNengou == 1868) {
                        resultTextView[1].setText("明治元年です");
                    } else if (1869 <= inputNengou && inputNengou <= 1911) {
                        // The offset is the Western year before the era's first year, for example
                        // 1900 - 1867 = 33, giving Meiji 33.
                        resultTextView[1].setText("明治" + (inputNengou - 1867) + "年です");
                    } else if (inputNengou == 1912) {
                        resultTextView[1].setText("明治45年・大正元年です");
                    } else if (1913 <= inputNengou && inputNengou <= 1925) {
                        resultTextView[1].setText("大正" + (inputNengou - 1911) + "年です");
                    } else if (inputNengou == 1926) {
                        resultTextView[1].setText("大正15年・昭和元年です");
                    } else if (1927 <= inputNengou && inputNengou <= 1988) {
                        resultTextView[1].setText("昭和" + (inputNengou - 1925) + "年です");
                    } else if (inputNengou == 1989) {
                        resultTextView[1].setText("昭和64年・平成元年です");
                    } else if (1990 <= inputNengou && inputNengou <= 2018) {
                        resultTextView[1].setText("平成" + (inputNengou - 1988) + "年です");
                    } else if (inputNengou == 2019) {
                        resultTextView[1].setText("平成31年・令和元年です");
                    } else {
                        // Every year from 2020 upward lands here with no upper limit, for example
                        // 2030 - 2018 = 12.
                        resultTextView[1].setText("令和" + (inputNengou - 2018) + "年です");
                    }
                } else if (nengouSpinner.getSelectedItemPosition() == 1) {
                    // 明治元年～45年まで計算可能
                    if(45 < inputNengou){
                        // エラーダイアログ表示
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                        alertDialog.setTitle("エラー");
                        alertDialog.setMessage("明治は1～45年の数値を入力してください。");
                        alertDialog.setPositiveButton("OK", null);
                        alertDialog.show();
                        return;
                    } else if (inputNengou == 1) {
                        resultTextView[0].setText("明治元年は");
                    } else {
                        resultTextView[0].setText("明治" + inputNengou + "年は");
                    }
                    // Adding 1867 is the reverse of the Western-to-era branch, for example Meiji
                    // 45 + 1867 = 1912.
                    resultTextView[1].setText("西暦" + (inputNengou + 1867) + "年です");
                } else if (nengouSpinner.getSelectedItemPosition() == 2) {
                    // 大正元年～15年まで計算可能
                    if(15 < inputNengou) {
                        // エラーダイアログ表示
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                        alertDialog.setTitle("エラー");
                        alertDialog.setMessage("大正は1～15年の数値を入力してください。");
                        alertDialog.setPositiveButton("OK", null);
                        alertDialog.show();
                        return;
                    } else if (inputNengou == 1) {
                        resultTextView[0].setText("大正元年は");
                    } else {
                        resultTextView[0].setText("大正" + inputNengou + "年は");
                    }
                        // The Taisho offset is 1911, so Taisho 15 maps to 1926, the year shared
                        // with Showa's first year.
                        resultTextView[1].setText("西暦" + (inputNengou + 1911) + "年です");
                } else if (nengouSpinner.getSelectedItemPosition() == 3) {
                    // 昭和元年～64年まで計算可能
                    if(64 < inputNengou) {
                        // エラーダイアログ表示
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                        alertDialog.setTitle("エラー");
                        alertDialog.setMessage("昭和は1～64年の数値を入力してください。");
                        alertDialog.setPositiveButton("OK", null);
                        alertDialog.show();
                        return;
                    } else if (inputNengou == 1) {
                        resultTextView[0].setText("昭和元年は");
                    } else {
                        resultTextView[0].setText("昭和" + inputNengou + "年は");
                    }
                    // The Showa offset is 1925, for example Showa 25 + 1925 = 1950.
                    resultTextView[1].setText("西暦" + (inputNengou + 1925) + "年です");
                } else if (nengouSpinner.getSelectedItemPosition() == 4) {
                    // 平成元年～
                    if (inputNengou == 1) {
                        resultTextView[0].setText("平成元年は");
                    } else {
                        resultTextView[0].setText("平成" + inputNengou + "年は");
                    }
                    // No upper limit is checked for Heisei, so any number from 1 up is converted
                    // with offset 1988, for example 31 gives 2019.
                    resultTextView[1].setText("西暦" + (inputNengou + 1988) + "年です");
                } else if (nengouSpinner.getSelectedItemPosition() == 5) {
                    // 令和元年～
                    if (inputNengou == 1) {
                        resultTextView[0].setText("令和元年は");
                    } else {
                        resultTextView[0].setText("令和" + inputNengou + "年は");
                    }
                    // Reiwa uses offset 2018 and also has no upper limit, for example 6 gives
                    // 2024.
                    resultTextView[1].setText("西暦" + (inputNengou + 2018) + "年です");
                }

                // キーボードを閉じる
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden only after a successful conversion, because the error
                // paths above return or skip this block.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    // Twitterリンク
    class TwitterImageViewClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // The flag is cleared before the app switch, so the leave hint fired by starting
            // another activity does not also show the interstitial.
            isShowInterstitialAd = false;
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("twitter://post?message=" + "『西暦・年号変換』" + '\n' + "https://play.google.com/store/apps/details?id=com.allaria.adconvertor"));
            try {
                // Starting a twitter: scheme intent throws when no installed app handles that
                // scheme, which sends control to the store fallback.
                startActivityForResult(intent, 0);
            } catch(Exception e) {
                // The fallback opens the store listing of the Twitter app through the market:
                // scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.twitter.android")));
            }
        }
    }

    // Facebookリンク
    class FacebookImageViewClickListener implements View.OnClickListener {
        public void onClick(View v) {
            isShowInterstitialAd = false;
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.allaria.adconvertor");
            // Pinning the package sends the plain-text share only to the Facebook app, so the
            // start throws ActivityNotFoundException when that app is absent.
            intent.setPackage("com.facebook.katana");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    // The first fallback is the store app's page for Facebook through the market:
                    // scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
                } catch (ActivityNotFoundException ee) {
                    // When no app handles market: links, the same listing is opened as an https
                    // page in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
                }
            }

        }
    }

    // Lineリンク
    class LineImageViewClickListener implements View.OnClickListener {
        public void onClick(View v) {
            isShowInterstitialAd = false;
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The store URL is placed in the path of a line: scheme link, with the same store
            // fallback as the Twitter listener.
            intent.setData(Uri.parse("line://msg/text/https://play.google.com/store/apps/details?id=com.allaria.adconvertor"));
            try {
                startActivityForResult(intent, 0);
            } catch(Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "jp.naver.line.android")));
            }

        }
    }

    // その他リンク
    class HomepageButtonClickListener implements View.OnClickListener {
        public void onClick(View v) {
            isShowInterstitialAd = false;
            // This listener has no fallback, so the start relies on an app that can open https
            // links.
            Uri uri = Uri.parse("https://developer-site.example/#policy");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    }

    // Interstitial広告用
    private InterstitialAd interstitial;
}
