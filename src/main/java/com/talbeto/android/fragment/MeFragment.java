package com.talbeto.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.result.UserInfoWrapper;
import com.talbeto.android.helper.ImageHelper;
import com.talbeto.android.response.UserInfoResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Profile tab with the avatar, name, a login/logout button and two menu items. The user info is
 * redrawn on every resume, on UserInfoWrapper events and on activity results other than the two
 * image codes. For those two codes onActivityResult gets the picked image into the raw image path
 * and compresses it to the upload path. It then starts the upload in uploadCurrentAvatar.
 * updatePortrait sends a portrait URL to the API.
 */
public class MeFragment extends BaseFragment {

    ImageView avatarView;
    private TextView nameText;
    private Button loginButton;

    Handler handler;

    /**
     * A null listener disables the row instead of leaving it clickable with no action.
     */
    private void setupMenuItem(int viewId, String name, int imgId, View.OnClickListener onClickListener) {
        View containerView = getView().findViewById(viewId);
        ((ImageView) containerView.findViewById(R.id.me_menu_icon)).setImageResource(imgId);
        ((TextView) containerView.findViewById(R.id.me_menu_name)).setText(name);
        if (onClickListener == null) {
            containerView.setEnabled(false);
        } else {
            containerView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_me, null);
    }

    /**
     * Sets the uploaded image at portraitUrl as the user's portrait. UploadAvatarCallback handles
     * the result.
     */
    final void updatePortrait(String portraitUrl) {
        apiClient.updatePortrait(portraitUrl, new UploadAvatarCallback(this));
    }

    /**
     * Relies on userSession, which super.onActivityCreated sets, and on the view existing. For a
     * logged-in user, getUserInfo().user must be present.
     */
    private void setupViews() {
        avatarView = getView().findViewById(R.id.me_avatar_view);
        nameText = getView().findViewById(R.id.me_name_text);
        loginButton = getView().findViewById(R.id.me_login_btn);
        if (userSession.isLoggedIn()) {
            // The button reads "log out" or "log in"; the same two labels are set again in
            // refreshUserInfo.
            loginButton.setText("退出登录");
        } else {
            loginButton.setText("登录");
        }
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        if (userSession.isLoggedIn()) {
            UserInfoResponse userInfo = userSession.getUserInfo();
            ImageHelper.getInstance().displayImage(userInfo.user.portraitUrl, avatarView);
            nameText.setText(userInfo.user.name);
        } else {
            // The name is tappable for login only while logged out.
            nameText.setOnClickListener(new LoginClickListener(this));
        }

        avatarView.setOnClickListener(new AvatarClickListener(this));

        // Menu rows: "my orders", which requires login, and "contact us".
        setupMenuItem(R.id.menu_order, "我的订单", R.drawable.icon_order, new OrderClickListener(this));
        setupMenuItem(R.id.menu_contact, "联系我们", R.drawable.icon_phone, new ContactClickListener(this));
    }

    final void refreshUserInfo() {
        if (userSession.isLoggedIn()) {
            UserInfoResponse userInfo = userSession.getUserInfo();
            ImageHelper.getInstance().displayImage(userInfo.user.portraitUrl, avatarView);
            nameText.setText(userInfo.user.name);
            // Removing the listener keeps a logged-in user's name tap from opening login.
            nameText.setOnClickListener(null);
            loginButton.setText("退出登录");
        } else {
            avatarView.setImageResource(R.drawable.default_avatar);
            nameText.setText("");
            // Logged-out state resets the default avatar, clears the name and makes it tappable
            // through NameLoginClickListener.
            nameText.setOnClickListener(new NameLoginClickListener(this));
            loginButton.setText("登录");
        }
    }

    private void uploadCurrentAvatar() {
        // Shows an "uploading" message and sends the compressed file at the upload path.
        showLoading("正在上传");
        apiClient.uploadImage(ImageHelper.getInstance().getUploadImagePath(), new UploadCurrentAvatarCallback(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        handler = new Handler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99001) {
            // Code 99001 expects the image to be at the raw path already. A cancel shows a
            // "cancelled" toast, and only RESULT_OK compresses and uploads.
            if (resultCode == Activity.RESULT_CANCELED) {
                showToast("已经取消");
            }
            if (resultCode == Activity.RESULT_OK) {
                ImageHelper.getInstance().compressImage(ImageHelper.getInstance().getRawImagePath(),
                        ImageHelper.getInstance().getUploadImagePath());
                uploadCurrentAvatar();
            }
        } else if (requestCode == 99002) {
            if (resultCode == Activity.RESULT_OK) {
                // Code 99002 carries a content Uri in the result intent, which is decoded and
                // written as a JPEG at quality 90 to the raw path.
                Uri uri = data.getData();
                try {
                    Bitmap originBitmap = MediaStore.Images.Media.getBitmap(
                            getActivity().getContentResolver(), uri);
                    FileOutputStream fos = new FileOutputStream(new File(
                            ImageHelper.getInstance().getRawImagePath()));
                    // 把位图输出到指定的文件中
                    originBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                    // Recycling frees the decoded bitmap's memory as soon as it is on disk.
                    originBitmap.recycle();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    showToast("获取图片失败");
                    // On an I/O error a toast says the image could not be read, and the early
                    // return skips compressing and uploading.
                    return;
                }

                ImageHelper.getInstance().compressImage(ImageHelper.getInstance().getRawImagePath(),
                        ImageHelper.getInstance().getUploadImagePath());
                uploadCurrentAvatar();
            }
        } else {
            // Any other request code, such as returning from a launched screen, redraws the user
            // info.
            refreshUserInfo();
        }
    }

    /**
     * Redraws the profile whenever a UserInfoWrapper event arrives.
     */
    public void onEventMainThread(UserInfoWrapper event) {
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }
}
