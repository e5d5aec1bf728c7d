/*
 * Base class that every screen extends. onCreate gives it an API client and a user session, and
 * the event bus registration lasts from onCreate to onDestroy. The progress dialog is built once
 * and reused. The upload bar dialog and the confirm dialog are rebuilt on every show, after the
 * previous one is closed. dismissProgress closes both kinds of progress UI, and onDestroy closes
 * every dialog before unregistering, so subclasses must call super to keep that teardown. Many
 * public methods are aliases that route to a few real ones.
 */
package com.talbeto.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeto.android.R;
import com.talbeto.android.helper.ApiClient;
import com.talbeto.android.helper.EventBusHolder;
import com.talbeto.android.helper.UserSession;
import com.talbeto.android.receiver.vo.BasePushResponse;

/**
 * Shared base of every screen: API client, user session, event bus registration, progress and
 * confirm dialogs, the empty view and the title bar (layout title_bar, included by the screens'
 * layouts).
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Created for each screen in onCreate with that screen as its context. Callbacks in this
     * package read this field directly.
     */
    protected ApiClient apiClient;
    protected UserSession userSession;

    private ProgressDialog progressDialog;
    private Dialog progressBarDialog;
    private Dialog confirmDialog;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new ApiClient(this);
        // isLoggedIn below reads UserSession.getInstance() rather than this field, which is why it
        // can be static.
        userSession = UserSession.initInstance(this);
        // Registering lets onEventMainThread receive posted BasePushResponse events. The
        // unregister in onDestroy stops the bus from holding on to a finished screen.
        EventBusHolder.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before super.onDestroy so that none stays attached to a window that
        // is going away.
        dismissProgress();
        dismissConfirmDialog(null);
        EventBusHolder.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public static boolean isLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands a push message posted on the event bus to onPushResponse on the main thread.
     */
    public void onEventMainThread(BasePushResponse pushResponse) {
        onPushResponse(pushResponse);
    }

    /**
     * Empty hook: subclasses override it to react to push messages, and the base class ignores
     * them.
     */
    protected void onPushResponse(BasePushResponse pushResponse) {
    }

    // progress

    public void showProgress(String message) {
        // Built once per screen and then reused, so later calls only change the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // A null message falls back to the default waiting text.
        progressDialog.setMessage(message == null ? "请稍候..." : message);
        // Checking isShowing lets callers call this again while the dialog is up without showing
        // it a second time.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * showLoading, hideProgress, hideLoading and dismissLoading are plain aliases. Callbacks here
     * use both dismissLoading and dismissProgress.
     */
    public void showLoading(String message) {
        showProgress(message);
    }

    public void hideProgress() {
        dismissProgress();
    }

    public void hideLoading() {
        dismissProgress();
    }

    public void dismissLoading() {
        dismissProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // This also closes the upload bar dialog, so one dismiss call ends whichever progress UI
        // is showing.
        hideUploadDialog();
    }

    /**
     * Shows a dialog with the message over a horizontal bar and returns the bar (maximum 100).
     */
    public ProgressBar showProgressBar(String message) {
        // Any earlier bar dialog is closed first, because the field is overwritten with a new one
        // on the next line.
        hideUploadDialog();
        progressBarDialog = new Dialog(this, R.style.AlertDialogStyle);
        progressBarDialog.setContentView(R.layout.dialog_progress_bar);
        progressBarDialog.setCancelable(false);
        ((TextView) progressBarDialog.findViewById(R.id.dialog_progress_text)).setText(message);
        progressBarDialog.show();
        // Callers update the returned bar directly. A later call builds a new dialog, and a bar
        // kept from before then belongs to a dismissed dialog.
        return progressBarDialog.findViewById(R.id.dialog_progress_bar);
    }

    private void hideUploadDialog() {
        if (progressBarDialog != null && progressBarDialog.isShowing()) {
            progressBarDialog.dismiss();
        }
    }

    // confirm dialog

    /**
     * Asks with 确定 and 取消; each runs its listener, where one is given, and closes the dialog.
     */
    public void showConfirmDialog(String message, View.OnClickListener confirm, View.OnClickListener cancel) {
        // Closing any open confirm dialog first keeps at most one showing, since the field is
        // replaced next.
        dismissConfirmDialog(null);
        confirmDialog = new Dialog(this, R.style.AlertDialogStyle);
        confirmDialog.setContentView(R.layout.dialog_confirm);
        ((TextView) confirmDialog.findViewById(R.id.confirm_dialog_message)).setText(message);
        // The wrapper closes the dialog before it calls the given listener. A listener that opens
        // another confirm dialog therefore leaves the new one showing.
        confirmDialog.findViewById(R.id.confirm_dialog_ok).setOnClickListener(new ConfirmDialogClickListener(this, confirm));
        confirmDialog.findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new ConfirmDialogClickListener(this, cancel));
        confirmDialog.show();
    }

    /**
     * Does nothing when no dialog was built or the dialog is already closed, which is the case
     * when onDestroy calls it.
     */
    public void dismissConfirmDialog(View view) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    // empty view

    /**
     * Covers the screen with the image; a tap hides it and runs retry.
     */
    public void showEmptyView(int imageRes, View.OnClickListener retry) {
        // The empty view goes into the window's content frame, on top of the screen's own layout.
        ViewGroup content = findViewById(android.R.id.content);
        // Inflated and added only once. Later calls reuse the view and just swap the image and the
        // retry listener.
        if (emptyView == null) {
            // Inflating with attachToRoot false and then calling addView gives the view the
            // content frame's layout params without attaching it twice.
            emptyView = getLayoutInflater().inflate(R.layout.view_empty, content, false);
            content.addView(emptyView);
        }
        ((ImageView) emptyView.findViewById(R.id.empty_view_image)).setImageResource(imageRes);
        emptyView.setOnClickListener(new EmptyViewClickListener(this, retry));
        emptyView.setVisibility(View.VISIBLE);
        // bringToFront keeps it above views added to the content frame after it was first shown.
        emptyView.bringToFront();
    }

    /**
     * Package-private so that EmptyViewClickListener can hide the view before it runs the retry.
     * Before the first showEmptyView this does nothing.
     */
    void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    // title bar

    public View initBackButton() {
        // The layout must include the title bar. Otherwise findViewById returns null and the next
        // line throws.
        View back = findViewById(R.id.title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new BackButtonClickListener(this));
        return back;
    }

    /**
     * showBackButton and initTitleBar only set up the back button. setTitleText and getRightButton
     * below are aliases in the same way.
     */
    public void showBackButton() {
        initBackButton();
    }

    public void initTitleBar() {
        initBackButton();
    }

    public void setHeaderTitle(String title) {
        ((TextView) findViewById(R.id.title_bar_title)).setText(title);
    }

    public void setTitleText(String title) {
        setHeaderTitle(title);
    }

    public TextView getRightTextButton() {
        // Every call makes the button visible, so fetching it just to set text or a listener also
        // shows it.
        TextView button = findViewById(R.id.title_bar_right_text);
        button.setVisibility(View.VISIBLE);
        return button;
    }

    public TextView getRightButton() {
        return getRightTextButton();
    }

    public ImageView getRightImageButton() {
        ImageView button = findViewById(R.id.title_bar_right_image);
        button.setVisibility(View.VISIBLE);
        return button;
    }

    public void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token. When nothing has focus
        // there is no token and the method does nothing.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
