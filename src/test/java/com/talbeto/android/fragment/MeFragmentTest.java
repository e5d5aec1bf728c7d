/*
 * Tests the Me tab: the header and menu routes when logged out and when logged in, the logout
 * confirmation, and picking a picture that is uploaded as the portrait. setUp initialises
 * UserSession and clears its token, so every test starts logged out. Users come from
 * TestUsers.loggedIn, which registers one on the server and stores it in the session.
 * clickAndGetStarted clears pending started intents first, so the class name it returns belongs to
 * the click it just made.
 */
package com.talbeto.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.TestSupport;
import com.talbeto.android.activity.ContactActivity;
import com.talbeto.android.activity.LoginActivity;
import com.talbeto.android.activity.OrderListActivity;
import com.talbeto.android.activity.TabActivity;
import com.talbeto.android.activity.TestUsers;
import com.talbeto.android.helper.ImageHelper;
import com.talbeto.android.helper.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private TabActivity tabs;

    @Before
    public void setUp() {
        TestSupport.server();
        UserSession.initInstance(RuntimeEnvironment.getApplication()).saveToken(null);
    }

    private void openMeTab() {
        tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // tab3 is the Me tab.
        tabs.findViewById(R.id.tab3).performClick();
        TestSupport.waitFor(() -> true);
    }

    private String text(int id) {
        return ((TextView) tabs.findViewById(id)).getText().toString();
    }

    private String clickAndGetStarted(int id) {
        // Clears earlier started intents; without this, an older intent could be returned instead
        // of the one from this click.
        shadowOf(tabs).clearNextStartedActivities();
        tabs.findViewById(id).performClick();
        return shadowOf(tabs).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsLoggedOutThenLoggedInUser() throws Exception {
        openMeTab();
        // Logged out: empty name, the login label on the button and the default avatar resource.
        assertEquals("", text(R.id.me_name_text));
        assertEquals("登录", text(R.id.me_login_btn));
        assertEquals(R.drawable.default_avatar,
                shadowOf(((ImageView) tabs.findViewById(R.id.me_avatar_view)).getDrawable()).getCreatedFromResId());
        // Tapping the name or the orders entry while logged out sends the user to LoginActivity,
        // but the contact entry opens without login.
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(R.id.me_name_text));
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(R.id.menu_order));
        assertEquals(ContactActivity.class.getName(), clickAndGetStarted(R.id.menu_contact));

        // The user is stored while the tab is already showing, and the header updates without
        // reopening the tab.
        TestUsers.loggedIn();
        assertEquals("测试用户", text(R.id.me_name_text));
        assertEquals("退出登录", text(R.id.me_login_btn));
        // Once logged in, the orders entry opens OrderListActivity instead of login.
        assertEquals(OrderListActivity.class.getName(), clickAndGetStarted(R.id.menu_order));
    }

    @Test
    public void logoutAsksThenLogsOut() throws Exception {
        TestUsers.loggedIn();
        openMeTab();
        // The logout button first opens a confirmation dialog; only its OK button ends the session
        // and resets the header.
        tabs.findViewById(R.id.me_login_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认退出？", ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString());
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();

        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("登录", text(R.id.me_login_btn));
        assertEquals("", text(R.id.me_name_text));
    }

    @Test
    public void pickedPictureIsUploadedAsPortrait() throws Exception {
        TestUsers.loggedIn();
        openMeTab();

        tabs.findViewById(R.id.me_avatar_view).performClick();
        // Item 0 of the avatar dialog starts the camera, which writes its picture to ImageHelper's
        // raw image path.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(ImageHelper.getInstance().getRawImagePath(),
                ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());

        tabs.findViewById(R.id.me_avatar_view).performClick();
        // Item 1 of the avatar dialog starts a gallery pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 64×48 JPEG is written to the cache so the picked URI points at a file that can be
        // decoded.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the file as the result of the pick intent, which starts processing and uploading
        // the picture.
        shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The upload is done once the stored user's portrait URL points at an uploaded file,
        // recognised by "/files/upload-".
        TestSupport.waitFor(() -> {
            String url = UserSession.getInstance().getUserInfo().user.portraitUrl;
            return url != null && url.contains("/files/upload-");
        });
    }
}
