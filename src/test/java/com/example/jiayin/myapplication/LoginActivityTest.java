/*
 * Robolectric tests for the login screen: the privacy prompt shown on first start only, closing
 * the app on disagreement, refusing bad authorisation codes, and a login that opens MainActivity2.
 * agreeToPrivacy writes the "tobacco_count" preference directly, so tests about the code do not
 * have to answer the prompt. reset clears the static user fields, which would otherwise carry over
 * between tests.
 */
package com.example.jiayin.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void reset() {
        publicdata.userName = "";
        publicdata.userPhone = "";
    }

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void agreeToPrivacy() {
        // 1 is the value these tests use to mark the prompt as already answered.
        RuntimeEnvironment.getApplication().getSharedPreferences("tobacco_count", Context.MODE_PRIVATE)
                .edit().putInt("tobacco_count", 1).commit();
    }

    @Test
    public void firstStartShowsFieldsAndPrivacyPromptOnce() {
        LoginActivity activity = start();
        for (int id : new int[]{R.id.password, R.id.cbProtocol, R.id.Login_imageButton, R.id.button_protoal, R.id.button_userareement}) {
            assertNotNull(activity.findViewById(id));
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_agree).performClick();
        assertFalse(prompt.isShowing());
        // Agreeing must go on to ask for a permission.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());

        // Clearing the dialog record makes the null below prove the second start showed no dialog
        // at all.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeClosesTheApp() {
        LoginActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesCodesThatFailTheChecks() {
        agreeToPrivacy();
        LoginActivity activity = start();
        EditText code = activity.findViewById(R.id.password);
        // The box is still unticked, so the privacy toast must come before any check of the code.
        code.setText("zn1");
        activity.findViewById(R.id.Login_imageButton).performClick();
        assertEquals("请同意隐私协议!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.cbProtocol).performClick();
        // With the box ticked, an empty code gets its own toast, while a too-long code and a wrong
        // prefix both get the "incorrect" toast.
        for (String bad : Arrays.asList("", "zn12345678", "ab1234")) {
            code.setText(bad);
            activity.findViewById(R.id.Login_imageButton).performClick();
            assertEquals(bad.isEmpty() ? "授权码不能为空!" : "授权码不正确!", ShadowToast.getTextOfLatestToast());
        }
        // None of the refusals may start another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginWithStoredDataOpensMenuAndKeepsTheCode() {
        agreeToPrivacy();
        LoginActivity activity = start();
        smokeClass smoke = new smokeClass();
        smoke.setCode("6901028075831");
        // A stored cigarette record is written first, since the test covers logging in with data
        // already saved.
        saveData.write_to_database(activity, new ArrayList<smokeClass>(Arrays.asList(smoke)));
        ((EditText) activity.findViewById(R.id.password)).setText("zn100");
        activity.findViewById(R.id.cbProtocol).performClick();
        activity.findViewById(R.id.Login_imageButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The static is cleared before the restart, so the code that shows up again must have been
        // kept somewhere that outlives it.
        publicdata.userName = "";
        assertEquals("zn100", ((EditText) start().findViewById(R.id.password)).getText().toString());
    }
}
