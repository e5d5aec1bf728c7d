/*
 * Tests EnrollActivity against the stub server with a logged-in user. A form is opened either for
 * a new enrollment from a brief, or for an existing order fetched through ApiClient; rendered()
 * waits until the form is built. Option rows are found by a view id equal to the option id, and
 * the helpers type, check, pick dates and select spinner positions in them. Results are read from
 * the intent the form starts next, from the order the server returns, or from the local option
 * store. tearDown closes every screen that OrderTestSupport opened.
 */
package com.talbeto.android.activity;

import static com.talbeto.android.TestSupport.waitFor;
import static com.talbeto.android.activity.OrderTestSupport.app;
import static com.talbeto.android.activity.OrderTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.TestSupport;
import com.talbeto.android.adapter.OptionImageAdapter;
import com.talbeto.android.db.ActivityOptionEntity;
import com.talbeto.android.helper.ActivityOptionStore;
import com.talbeto.android.helper.ApiClient;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.UploadCallback;
import com.talbeto.android.response.ImgUploadResponse;
import com.talbeto.android.response.OrderCreateResponse;
import com.talbeto.android.response.OrderDetailResponse;
import com.talbeto.android.response.vo.ActivityBrief;
import com.talbeto.android.response.vo.Order;
import com.talbeto.android.response.vo.OrderOption;
import com.talbeto.util.SharedPrefsJson;
import com.talbeto.util.TimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EnrollActivityTest {

    /**
     * Talks to the stub server directly, to create orders and read them back outside the form.
     */
    private ApiClient api;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestUsers.loggedIn();
        // Built after login, on the same application.
        api = new ApiClient(app());
    }

    @After
    public void tearDown() {
        // Closes the screens that OrderTestSupport started, so none outlives its test.
        OrderTestSupport.closeScreens();
    }

    @Test
    public void newOrderWithEveryOptionTypeOpensPaymentAndSavesTheAnswers() throws Exception {
        // Activity 1 carries every option type, with ids 101 to 111.
        EnrollActivity form = open(1);
        fillActivityOne(form);
        // 109 is the disclaimer; fillActivityOne leaves it off.
        check(form, 109);
        // Picks the second country, which the second visit must restore.
        select(form.findViewById(103), 1);
        form.findViewById(R.id.confirm).performClick();
        // The new order reaches the pay screen as JSON under INTENT_ORDER.
        Order order = SharedPrefsJson.fromJson(started(OrderPayActivity.class).getStringExtra("INTENT_ORDER"), Order.class);
        // TabActivity is started along with the pay screen, and the form finishes.
        started(TabActivity.class);
        assertTrue(form.isFinishing());
        assertEquals(Order.STATUS_NEED_TO_PAY, order.status);
        // What appendOptionsJson sent, per type: text and select quoted, date/number/phone bare,
        // photos a list, switches a boolean.
        Map<Integer, String> sent = new HashMap<>();
        JSONArray array = new JSONArray(order.orderOptionsJson);
        for (int i = 0; i < array.length(); i++) {
            JSONObject answer = array.getJSONObject(i);
            // optString with a null default leaves any option sent without dataJson as null.
            sent.put(answer.getInt("id"), answer.optString("dataJson", null));
        }
        assertEquals("\"张三\"", sent.get(101));
        assertEquals("\"男\"", sent.get(102));
        assertEquals("\"美国\"", sent.get(103));
        // The date is sent as epoch milliseconds, which has at least 12 digits for any date after
        // 1973.
        assertTrue(sent.get(104).matches("\\d{12,}"));
        assertEquals("30", sent.get(105));
        assertEquals("13800138000", sent.get(106));
        // 107 is the photo option; with no photos picked it still sends an empty list.
        assertEquals("[]", sent.get(107));
        assertEquals("true", sent.get(108));
        assertEquals("\"李四\"", sent.get(110));
        assertEquals("13900139000", sent.get(111));
        assertEquals("true", sent.get(109));
        // The answers are also saved locally, keyed by option id.
        assertEquals("张三", new ActivityOptionStore(app()).findById(101).getValue());

        // A second visit restores the country and the switch from the local store.
        EnrollActivity again = open(1);
        assertEquals(1, ((Spinner) again.findViewById(103).findViewById(R.id.option_spinner)).getSelectedItemPosition());
        assertTrue(((CheckBox) again.findViewById(108).findViewById(R.id.option_checkbox)).isChecked());
    }

    @Test
    public void aRefusedOrderClosesTheUploadDialogAndTheResubmitSendsOnlyThePhotosHeldNow() throws Exception {
        EnrollActivity form = open(1);
        // Two photos are held before the first submit.
        GridView grid = pickTwoPhotos(form);
        fillActivityOne(form);
        // The disclaimer 109 is off, so the server refuses the order after the two uploads.
        form.findViewById(R.id.confirm).performClick();
        waitFor(() -> "请填写完整的报名信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Deleting the first photo through the confirm dialog leaves one.
        tap(grid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        check(form, 109);
        form.findViewById(R.id.confirm).performClick();
        Order order = SharedPrefsJson.fromJson(started(OrderPayActivity.class).getStringExtra("INTENT_ORDER"), Order.class);
        started(TabActivity.class);
        // Only the remaining photo is sent on the resubmit.
        assertEquals(1, new JSONArray(answer(order, 107).getDataJson()).length());
    }

    @Test
    public void editingAnOrderChecksTheChildrenOfASwitchThatIsOn() throws Exception {
        // An order for activity 1 whose answers have switch 108 on and its children 110 and 111
        // filled.
        int id = create(1, 11, "150", "[{\"id\":101,\"dataJson\":\"\\\"张三\\\"\"},{\"id\":102,\"dataJson\":\"\\\"男\\\"\"},"
                + "{\"id\":103,\"dataJson\":\"\\\"中国\\\"\"},{\"id\":104,\"dataJson\":\"946684800000\"},"
                + "{\"id\":105,\"dataJson\":\"30\"},{\"id\":106,\"dataJson\":\"13800138000\"},"
                + "{\"id\":108,\"dataJson\":\"true\"},{\"id\":109,\"dataJson\":\"true\"},"
                + "{\"id\":110,\"dataJson\":\"\\\"李四\\\"\"},{\"id\":111,\"dataJson\":\"13900139000\"}]");
        EnrollActivity form = openOrder(id);
        assertEquals("李四", text(form.findViewById(110).findViewById(R.id.option_text)));
        // Because the switch is on, its child is checked again: clearing 110 makes confirm reject
        // that row.
        type(form, 110, "");
        expectRejected(form, 110, "请输入受益人姓名");
    }

    @Test
    public void photosArePickedDeletedUploadedAndSentAsUrls() throws Exception {
        // Activity 4 holds a photo option 404, plus the text and phone answers 401 and 402.
        EnrollActivity form = open(4);
        GridView grid = pickTwoPhotos(form);
        OptionImageAdapter photos = (OptionImageAdapter) grid.getAdapter();
        // After two picks, both the photo count and the adapter's cell count are 2.
        assertEquals(2, photos.getItemCount());
        assertEquals(2, photos.getCount());
        // Tapping a held photo asks before deleting it.
        tap(grid, 0);
        assertEquals("删除图片？", text(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals(1, photos.getItemCount());
        // Position 1 now lies past the one remaining photo and opens the chooser; its first item
        // adds a photo.
        tap(grid, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, photos.getItemCount());
        type(form, 401, "张三");
        type(form, 402, "13800138000");
        form.findViewById(R.id.confirm).performClick();
        // This order goes to EnrollResultActivity rather than the pay screen.
        Order order = SharedPrefsJson.fromJson(started(EnrollResultActivity.class).getStringExtra("INTENT_ORDER"), Order.class);
        started(TabActivity.class);
        JSONArray urls = new JSONArray(answer(order, 404).getDataJson());
        assertEquals(2, urls.length());
        for (int i = 0; i < urls.length(); i++) {
            // Each photo was uploaded to the stub server and is sent as its file URL.
            assertTrue(urls.getString(i).startsWith("http://localhost:18080/files/upload-"));
        }
    }

    @Test
    public void editingAnOrderPrefillsFetchesItsImagesAndUpdatesIt() throws Exception {
        String[] url = new String[1];
        // Uploads a photo first, so the order can hold a URL that the server really serves.
        api.uploadImage(jpeg(new File(app().getCacheDir(), "edit.jpg")).getPath(), new UploadCallback<ImgUploadResponse>() {
            public void onProgress(float progress) {
            }

            public void onError(BaseException e, Throwable t) {
            }

            public void onSuccess(ImgUploadResponse response) {
                url[0] = response.fileUrl;
            }
        });
        // The upload answers on the main looper; waitFor pumps it until the URL arrives.
        waitFor(() -> url[0] != null);
        // An order for activity 13 whose photo option 1304 holds that URL.
        int id = create(13, 131, "260", "[{\"id\":1301,\"dataJson\":\"\\\"王五\\\"\"},"
                + "{\"id\":1302,\"dataJson\":\"13800138000\"},{\"id\":1304,\"dataJson\":\"[\\\"" + url[0] + "\\\"]\"}]");
        EnrollActivity form = openOrder(id);
        OptionImageAdapter photos = (OptionImageAdapter) ((GridView) form.findViewById(R.id.option_imageGridView)).getAdapter();
        // The editing form fetches the order's images, and the entry then points at a local file.
        waitFor(() -> photos.getItemCount() == 1);
        assertTrue(new File(photos.getEntry(0).url).isFile());
        assertEquals("王五", text(form.findViewById(1301).findViewById(R.id.option_text)));
        // In edit mode the confirm button carries the edit label.
        assertEquals("确认修改", ((Button) form.findViewById(R.id.confirm)).getText().toString());
        type(form, 1301, "赵六");
        form.findViewById(R.id.confirm).performClick();
        started(OrderPayActivity.class);
        started(TabActivity.class);
        // Read back from the server: the new name replaced the old one, and the photo answer kept
        // the same URL.
        Order order = detail(id);
        assertEquals("赵六", order.optionName);
        assertEquals(url[0], answer(order, 1304).getDataStrList().get(0));
    }

    @Test
    public void cancellingAnOrderClosesItAndOpensItsDetail() throws Exception {
        int id = create(2, 21, "200", "[{\"id\":201,\"dataJson\":\"\\\"张三\\\"\"},{\"id\":202,\"dataJson\":\"13800138000\"}]");
        EnrollActivity form = openOrder(id);
        // Cancel asks for confirmation before closing the order.
        form.findViewById(R.id.cancel).performClick();
        assertEquals("取消该订单？", text(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals(id, started(OrderDetailActivity.class).getIntExtra("INTENT_ORDER_ID", 0));
        started(TabActivity.class);
        // The server now reports the order as closed.
        assertEquals(Order.STATUS_CLOSED, detail(id).status);
    }

    @Test
    public void validationMarksTheFirstBadRowSkipsChildrenOfAnOffSwitchAndShowsServerErrors() {
        EnrollActivity form = open(1);
        // Confirm stops at the first bad row, here the empty name.
        expectRejected(form, 101, "请输入姓名");
        type(form, 101, "张三");
        // Once fixed, a row turns back to white.
        assertEquals(form.getResources().getColor(R.color.white), background(form, 101));
        expectRejected(form, 104, "请输入出生日期");
        pickDate(form, 104);
        // The age row rejects a fraction, 71 and an 11-digit number, and accepts 30.
        type(form, 105, "4.5");
        expectRejected(form, 105, "请输入正确的年龄");
        type(form, 105, "71");
        expectRejected(form, 105, "请输入正确的年龄");
        type(form, 105, "12345678901");
        expectRejected(form, 105, "请输入正确的年龄");
        type(form, 105, "30");
        // A 10-digit phone is rejected; 11 digits pass.
        type(form, 106, "1380013800");
        expectRejected(form, 106, "请输入正确的手机号!");
        type(form, 106, "13800138000");
        // The switch 108 is off, so its empty required children pass; the server then names 109.
        form.findViewById(R.id.confirm).performClick();
        waitFor(() -> "请填写完整的报名信息".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal marks row 109 red.
        assertEquals(form.getResources().getColor(R.color.red), background(form, 109));
    }

    @Test
    public void priceFollowsTheEventAndTheCountry() {
        EnrollActivity form = open(1);
        TextView price = form.findViewById(R.id.payment);
        // Event 0 of activity 1 starts at 150.
        assertEquals("￥150.00", price.getText().toString());
        select(form.findViewById(103), 1);
        // The totals fit event 0 at 150, event 1 at 100, and country position 1 doubling the
        // price. So 150 becomes 300, the event change gives 200, and country 0 gives 100.
        assertEquals("￥300.00", price.getText().toString());
        select(form.findViewById(R.id.header), 1);
        assertEquals("￥200.00", price.getText().toString());
        select(form.findViewById(103), 0);
        assertEquals("￥100.00", price.getText().toString());
    }

    @Test
    public void answersFromTheLocalStorePrefillANewForm() {
        ActivityOptionStore store = new ActivityOptionStore(app());
        // Saved before the form opens, so a new form fills these rows from the store.
        store.save(new ActivityOptionEntity(101, "李四"));
        store.save(new ActivityOptionEntity(102, "女"));
        store.save(new ActivityOptionEntity(104, "946684800000"));
        store.save(new ActivityOptionEntity(105, "40"));
        EnrollActivity form = open(1);
        assertEquals("李四", text(form.findViewById(101).findViewById(R.id.option_text)));
        assertEquals("女", ((Spinner) form.findViewById(102).findViewById(R.id.option_spinner)).getSelectedItem());
        // The date is stored as epoch milliseconds and shown through TimeFormatter.
        assertEquals(TimeFormatter.formatDate(946684800000L), text(form.findViewById(104).findViewById(R.id.option_date)));
        assertEquals("40", text(form.findViewById(105).findViewById(R.id.option_text)));
    }

    private static EnrollActivity open(int activityId) {
        ActivityBrief brief = new ActivityBrief();
        brief.id = activityId;
        EnrollActivity.startWithBrief(launcher(), brief);
        return rendered(started(EnrollActivity.class));
    }

    private EnrollActivity openOrder(int id) {
        // The form is started with the order as the server returns it now.
        EnrollActivity.startWithOrder(launcher(), detail(id));
        return rendered(started(EnrollActivity.class));
    }

    /** A screen to start the form from, as the notice or order screens do. */
    private static Activity launcher() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static EnrollActivity rendered(Intent intent) {
        EnrollActivity form = OrderTestSupport.start(EnrollActivity.class, intent);
        // Waits until the confirm button exists, which marks the form as built.
        waitFor(() -> form.findViewById(R.id.confirm) != null);
        return form;
    }

    private int create(int activityId, int eventId, String price, String answers) throws Exception {
        TestUsers.Answer<OrderCreateResponse> created = new TestUsers.Answer<>();
        // Creates the order straight through the API, without the form. answers is a JSON array of
        // id and dataJson pairs.
        api.createOrder(activityId, eventId, 1, new java.math.BigDecimal(price), new JSONArray(answers), true, created);
        // Returns the created order's id from the awaited answer.
        return created.await().order.id;
    }

    private Order detail(int id) {
        TestUsers.Answer<OrderDetailResponse> answer = new TestUsers.Answer<>();
        api.getOrderDetail(id, answer);
        return answer.await().order;
    }

    private static OrderOption answer(Order order, int optionId) {
        for (OrderOption option : order.orderOptions) {
            if (option.getId() == optionId) {
                return option;
            }
        }
        // A missing answer fails the test instead of returning null.
        throw new AssertionError("no answer " + optionId);
    }

    /**
     * Fills the name, date, age and phone rows, turns switch 108 on and fills its children 110 and
     * 111; 109 stays off.
     */
    private static void fillActivityOne(EnrollActivity form) {
        type(form, 101, "张三");
        pickDate(form, 104);
        type(form, 105, "30");
        type(form, 106, "13800138000");
        check(form, 108);
        type(form, 110, "李四");
        type(form, 111, "13900139000");
    }

    private static void expectRejected(EnrollActivity form, int optionId, String toast) {
        form.findViewById(R.id.confirm).performClick();
        // The toast names the problem, and the row's background turns red.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(form.getResources().getColor(R.color.red), background(form, optionId));
    }

    /**
     * Rows are found by option id, then the field inside by its shared view id.
     */
    private static void type(EnrollActivity form, int optionId, String text) {
        ((EditText) form.findViewById(optionId).findViewById(R.id.option_text)).setText(text);
    }

    private static void check(EnrollActivity form, int optionId) {
        ((CheckBox) form.findViewById(optionId).findViewById(R.id.option_checkbox)).setChecked(true);
    }

    private static void pickDate(EnrollActivity form, int optionId) {
        form.findViewById(optionId).findViewById(R.id.option_date).performClick();
        // Confirms the date dialog as it opened, with its preset date.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
    }

    private static void select(View row, int position) {
        // The header row's spinner picks the event; option rows have their own spinner.
        Spinner spinner = row.findViewById(row.getId() == R.id.header ? R.id.activity_event : R.id.option_spinner);
        spinner.setSelection(position);
        // Runs what the selection posts to the main looper, so the form and the price update
        // before the next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks a.jpg and b.jpg from the album into the form's photo option; returns its grid. */
    private static GridView pickTwoPhotos(EnrollActivity form) throws Exception {
        // Writes two images into the public pictures directory, creating it if missing.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        jpeg(new File(pictures, "a.jpg"));
        jpeg(new File(pictures, "b.jpg"));
        GridView grid = form.findViewById(R.id.option_imageGridView);
        tap(grid, 0);
        // Position 0 opens the chooser, and item 1 of the chooser takes the album path.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return grid;
    }

    private static void tap(GridView grid, int position) {
        // The cell view is built through the adapter and passed in, with the position doubling as
        // the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int background(EnrollActivity form, int optionId) {
        // Row backgrounds are plain color drawables: white when valid, red when rejected.
        return ((ColorDrawable) form.findViewById(optionId).getBackground()).getColor();
    }

    private static File jpeg(File file) throws Exception {
        // An 8 by 8 bitmap saved as JPEG at quality 90, which is enough for a real image file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
