package com.allaria.adconvertor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: there is no phone here, so MainActivity runs in Robolectric. Not a test (surefire's
 * default patterns skip it); run it with mvn -q test -Dtest=Start -Dera=3 -Dyear=64, where era is the
 * spinner position (0 西暦, 1 明治, 2 大正, 3 昭和, 4 平成, 5 令和).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.nengou_spinner)).setSelection(Integer.getInteger("era", 0));
        ((EditText) activity.findViewById(R.id.input_edittext)).setText(System.getProperty("year", ""));
        activity.findViewById(R.id.cul_button).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println(shadowOf(dialog).getMessage());
        } else {
            System.out.println(((TextView) activity.findViewById(R.id.result00_textview)).getText());
            System.out.println(((TextView) activity.findViewById(R.id.result01_textview)).getText());
        }
    }
}
