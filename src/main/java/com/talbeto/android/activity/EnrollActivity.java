/*
 * Builds and submits an enrollment form for one activity, either a new enrollment opened from an
 * ActivityBrief or an edit of an existing Order. onCreate reads the intent extras and adds the
 * header, then loadData requests the activity detail; renderContent then fills the header, adds
 * one view per ActivityOption by type, and adds the submit buttons. Each option view is prefilled
 * from the order's saved answers when an order map exists, otherwise from the local
 * ActivityOptionStore, and listener classes write later edits back into the option's strValue,
 * boolValue or imageMap. Submitting flattens the options, validates them, uploads photos not yet
 * on the server, then creates or updates the order and saves the answers locally.
 */
package com.talbeto.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.adapter.CountryAdapter;
import com.talbeto.android.adapter.EventAdapter;
import com.talbeto.android.adapter.OptionImageAdapter;
import com.talbeto.android.adapter.StringListAdapter;
import com.talbeto.android.db.ActivityOptionEntity;
import com.talbeto.android.helper.ActivityOptionStore;
import com.talbeto.android.helper.AppUtils;
import com.talbeto.android.helper.ImageHelper;
import com.talbeto.android.response.vo.ActivityBrief;
import com.talbeto.android.response.vo.ActivityEvent;
import com.talbeto.android.response.vo.ActivityOption;
import com.talbeto.android.response.vo.ActivityVO;
import com.talbeto.android.response.vo.CountryInfo;
import com.talbeto.android.response.vo.Order;
import com.talbeto.android.response.vo.OrderOption;
import com.talbeto.util.DatePickerUtil;
import com.talbeto.util.SharedPrefsJson;
import com.talbeto.util.TimeFormatter;
import com.talbeto.view.ScrollGridView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnrollActivity extends BaseActivity{
    /**
     * Created in onCreate before initHeader and loadData, because every item, header and dialog
     * view is inflated through it.
     */
    private LayoutInflater inflater;
    /**
     * Captured once in onCreate, so each date dialog opens on the date of that moment, not the
     * date of a previous pick.
     */
    Calendar calendar;
    /**
     * Top-level form options rendered by renderContent; child options hang off each entry's
     * childOptions and are reached through flattenOptions.
     */
    List<ActivityOption> options;
    ActivityVO activityVo;
    CountryInfo country;
    /**
     * Event whose price and id go into the order; submit refuses to send anything while this is
     * null.
     */
    ActivityEvent selectedEvent;
    NumberPicker yearPicker;
    NumberPicker monthPicker;
    NumberPicker dayPicker;
     private ImageView activityImage;
    ImageView pickerIcon;
     private TextView titleText;
     private TextView dateText;
     private Spinner eventSpinner;
     private TextView priceText;
     private Button confirmButton;
     private Button cancelButton;
     private View headerView;
     private LinearLayout contentLayout;
    TextView requiredMark;
    TextView labelText;
    /**
     * Set to 1 right before the uploads start; it is shared with the upload callbacks, which also
     * receive the total count.
     */
    Integer uploadCount;
    private ActivityOptionStore optionStore;
    private ActivityBrief brief;
    /**
     * Option id to the order's saved answer; built only when the screen was opened with an order,
     * so it stays null for a new enrollment and every binder then falls back to the local store.
     */
    private Map<Integer, OrderOption> orderOptionMap;
    Order order;
    private ProgressBar uploadProgressBar;
    /**
     * Starts true, so submit sends the native price unless something sets it to false.
     */
    boolean nativePrice = true;

    /**
     * Takes a fraction from 0 to 1 and scales it to the bar's 0 to 100 range, e.g. 0.37 becomes
     * 37; calls made after hideUploadProgress cleared the bar are ignored.
     */
    void updateProgress(float progress) {
        if (uploadProgressBar != null)
            uploadProgressBar.setProgress((int) (100f * progress));
    }

    public static void startWithBrief(Context context, ActivityBrief brief) {
        // The brief travels as JSON text under INTENT_ACTIVITY; onCreate parses it back, and its
        // presence selects the new-enrollment path in loadData.
        Intent intent = new Intent(context, EnrollActivity.class);
        intent.putExtra("INTENT_ACTIVITY", SharedPrefsJson.toJson(brief));
        context.startActivity(intent);
    }

    public static void startWithOrder(Context context, Order order) {
        // The order travels as JSON text under INTENT_ORDER; loadData only uses it when no brief
        // extra was parsed, and it turns the screen into edit mode.
        Intent intent = new Intent(context, EnrollActivity.class);
        intent.putExtra("INTENT_ORDER", SharedPrefsJson.toJson(order));
        context.startActivity(intent);
    }

    private void initDatePickers(View parent) {
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the 1 to 12 range given to the
        // month picker.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        yearPicker = parent.findViewById(R.id.year);
        monthPicker = parent.findViewById(R.id.month);
        dayPicker = parent.findViewById(R.id.day);

        DatePickerUtil.bindPickers(yearPicker, 1800, 2200, year, 4,
                yearPicker, monthPicker, dayPicker);
        DatePickerUtil.bindPickers(monthPicker, 1, 12, month, 3, yearPicker,
                monthPicker, dayPicker);
        // The day picker's upper bound comes from the values the year and month pickers already
        // hold, which is why those two are bound first.
        DatePickerUtil.bindPickers(dayPicker, 1, DatePickerUtil.daysInMonth(yearPicker.getValue(),
                monthPicker.getValue()), day, 2, yearPicker, monthPicker,
                dayPicker);


    }

    /**
     * 绑定布尔选择选项
     */

    private void bindBooleanOption(View itemView, final ActivityOption option) {

        // Fills a switch row and restores its answer, preferring the order's saved value and
        // otherwise the local store text "true" or "false"; child options are built inside the
        // row's own container and only shown while the box is checked.
        TextView requiredMark = itemView.findViewById(R.id.checkbox_option_required);
        if (option.requiredType == ActivityOption.REQUIRE_YES) {
            requiredMark.setVisibility(View.VISIBLE);
        } else
            requiredMark.setVisibility(View.INVISIBLE);
        TextView labelText = itemView.findViewById(R.id.checkbox_option_name);
        labelText.setText(option.name + ":");
        final CheckBox checkBox = itemView.findViewById(R.id.option_checkbox);
        if (orderOptionMap != null && orderOptionMap.size() > 0) {
            //获取表单项
            OrderOption orderOption = orderOptionMap.get(option.id);

            // With an order map present the local store is not read, even when this option has no
            // saved answer in the order.
            if (orderOption != null) {
                //设置是否选项
                checkBox.setChecked(SharedPrefsJson.fromJson(orderOption.getDataJson(), Boolean.class));
                //得到是否选项
                option.boolValue = SharedPrefsJson.fromJson(orderOption.getDataJson(), Boolean.class);
            }

        } else {
            //从本地数据库获取是否选项
            ActivityOptionEntity optionEntity = optionStore.findById(option.id);
            if (optionEntity != null && optionEntity.getValue() != null) {
                //设置选项
                checkBox.setChecked(Boolean.parseBoolean(optionEntity.getValue()));
                //得到是否选项
                option.boolValue = Boolean.parseBoolean(optionEntity.getValue());

            }
        }

        final LinearLayout linearLayout = itemView.findViewById(R.id.child_options);
        // Listener is attached after the restore above, so restoring a saved value does not run
        // it.
        checkBox.setOnCheckedChangeListener(new OptionCheckedListener(this,option,linearLayout));
        // A restored answer was set before the listener, so isChecked is matched to it here.
        option.isChecked = checkBox.isChecked();
        // Linking each child to its parent lets validateOptions skip children whose switch is
        // unchecked.
        if (option.childOptions != null && option.childOptions.size() > 0) {
            for (ActivityOption child : option.childOptions) {
                child.parentActivityOption = option;
            }

            buildOptionViews(option.childOptions, linearLayout);
            if (checkBox.isChecked())
                linearLayout.setVisibility(View.VISIBLE);
            else
                linearLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Offers two choices, camera or gallery; the listener gets the grid adapter and option so a
     * chosen picture can be added to that option's images.
     */
    void showImagePicker(final OptionImageAdapter imageAdapter, final ActivityOption option) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{"拍照", "从相册中选择"}, new PhotoChoiceListener(this,imageAdapter, option));
        AlertDialog dlg = builder.create();
        dlg.show();
    }

        /** 绑定上面部分初始化代码 */
    private void bindLabelView(ActivityOption option, View convertView) {
        // Writes the shared fields requiredMark, labelText and pickerIcon, so each binder must use
        // pickerIcon right after this call and before the next option is bound.
        requiredMark = convertView.findViewById(R.id.option_required);
        labelText = convertView.findViewById(R.id.option_name);
        pickerIcon = convertView.findViewById(R.id.picker_drop_down);
        labelText.setText(option.name + ":");
        if (option.requiredType == ActivityOption.REQUIRE_YES) {
            requiredMark.setVisibility(View.VISIBLE);
        } else
            requiredMark.setVisibility(View.INVISIBLE);
    }

    void showDatePicker(final ActivityOption option, final TextView dateText) {

        // Each open inflates a fresh picker layout; the dialog cannot be dismissed by back or
        // outside taps, only by its confirm or cancel buttons.
        final Dialog dlg = new Dialog(this, R.style.ml_date_picker_theme);
        View datePicker = inflater.inflate(R.layout.date_picker, null);
        initDatePickers(datePicker);
        View confirm = datePicker.findViewById(R.id.dialog_confirm);
        confirm.setOnClickListener(new DateConfirmListener(this,option, dateText, dlg));
        View cancel = datePicker.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new DialogCancelListener(this,dlg));
        dlg.setCancelable(false);
        dlg.setContentView(datePicker);
        dlg.show();
    }

    /**
     * Sends the flattened answers to the server and stores them locally; with no order it creates
     * one with quantity 1, otherwise it updates the existing order id.
     */
    void submit(List<ActivityOption> options) {
        if (selectedEvent == null) {
            showToast("请选择类型");
            return;
        }
        JSONArray orderOptions = new JSONArray();
        appendOptionsJson(orderOptions, options);
        // nativePrice picks which of the event's two prices is charged, e.g. false sends
        // priceForeign.
        BigDecimal price = selectedEvent.priceNative;
        if (!nativePrice) {
            price = selectedEvent.priceForeign;
        }

        if (order == null) {
            apiClient.createOrder(activityVo.id,
                    selectedEvent.id, 1, price,
                    orderOptions, nativePrice, new OrderCreateCallback(this));
        } else {
            apiClient.updateOrder(order.id, activityVo.id,
                    selectedEvent.id, price, orderOptions, nativePrice, new OrderCreateFallbackCallback(this));
        }
        // Answers are saved locally right after the request is started, without waiting for its
        // reply; picture options are never saved here.
        for (ActivityOption option : options) {
            if (option.type == ActivityOption.TYPE_PICTURE)
                continue;
            ActivityOptionEntity optionEntity = new ActivityOptionEntity();
            optionEntity.setId(option.id);
            // A switch keeps its answer in boolValue, stored as the text bindBooleanOption parses.
            optionEntity.setValue(option.type == ActivityOption.TYPE_SWITCH ? "" + option.boolValue : option.strValue);
            optionStore.save(optionEntity);
        }
    }

    /**
     * Adds one row per option to the parent in list order; input, number and phone share the text
     * binder, and a type with no case adds nothing.
     */
    private void buildOptionViews(final List<ActivityOption> options, LinearLayout parent) {
        if (options != null) {
            for (ActivityOption option : options) {
                View itemView = null;
                switch (option.type) {
                    case ActivityOption.TYPE_INPUT:
                        itemView = inflater.inflate(R.layout.item_option_text, null);
                        // The row id is the option id, so validateOptions can find the row with
                        // findViewById and colour it red.
                        itemView.setId(option.id);
                        bindTextOption(option, itemView);
                        break;
                    case ActivityOption.TYPE_SINGLE_SELECT:
                        itemView = inflater.inflate(R.layout.item_option_text, null);
                        itemView.setId(option.id);
                        bindSpinnerOption(option, itemView);
                        break;
                    case ActivityOption.TYPE_TIME:
                        itemView = inflater.inflate(R.layout.item_option_text, null);
                        itemView.setId(option.id);
                        bindDateOption(option, itemView);
                        break;
                    case ActivityOption.TYPE_NUM:
                        itemView = inflater.inflate(R.layout.item_option_text, null);
                        itemView.setId(option.id);
                        bindTextOption(option, itemView);
                        break;
                    case ActivityOption.TYPE_PHONE:
                        itemView = inflater.inflate(R.layout.item_option_text, null);
                        itemView.setId(option.id);
                        bindTextOption(option, itemView);
                        break;
                    case ActivityOption.TYPE_PICTURE:
                        // The photo row itself gets no id; bindImageOption gives the option id to
                        // its inner container instead.
                        itemView = inflater.inflate(R.layout.item_option_photo, null);
                        bindImageOption(itemView, option);
                        break;
                    case ActivityOption.TYPE_SWITCH:
                        itemView = inflater.inflate(R.layout.item_option_checkbox, null);
                        bindBooleanOption(itemView, option);
                        // The switch row's id is set after binding, which also builds its child
                        // rows inside it.
                        itemView.setId(option.id);
                        break;
                }
                if(itemView != null){
                    parent.addView(itemView);
                }
            }
        }
    }

    /**
     * Turns each option into an id plus dataJson text; free text and selections are quoted as JSON
     * strings, e.g. Tom becomes "Tom" with quotes, while time, number and phone values are sent as
     * raw text, photos as a JSON array of server keys and switches as true or false.
     */
    private void appendOptionsJson(JSONArray orderOptions, List<ActivityOption> options) {
        for (ActivityOption option : options) {
            JSONObject json = new JSONObject();
            try {
                json.put("id", option.id);
                switch (option.type) {
                    case ActivityOption.TYPE_INPUT:
                        json.put("dataJson", JSONObject.quote(option.strValue));
                        break;
                    case ActivityOption.TYPE_SINGLE_SELECT:
                        json.put("dataJson", JSONObject.quote(option.strValue));
                        break;
                    case ActivityOption.TYPE_TIME:
                        json.put("dataJson", option.strValue);
                        break;
                    case ActivityOption.TYPE_NUM:
                        json.put("dataJson", option.strValue);
                        break;
                    case ActivityOption.TYPE_PHONE:
                        json.put("dataJson", option.strValue);
                        break;
                    case ActivityOption.TYPE_PICTURE:
                        json.put("dataJson", new JSONArray(option.strListValue).toString());
                        break;
                    case ActivityOption.TYPE_SWITCH:
                        json.put("dataJson", "" + option.boolValue);
                        break;
                }
                // An option whose put throws is skipped and never added to the array.
                orderOptions.put(json);
            } catch (Exception e) {
            }
        }
    }

    /** 打平参赛表单选项，将二级表单提升到第一级 */
    List<ActivityOption> flattenOptions(List<ActivityOption> options){
        // Copies each option followed by its direct children, e.g. [A with children B and C, D]
        // gives [A, B, C, D]; only one level is lifted, so grandchildren stay nested.
        List<ActivityOption> flatOptions = new ArrayList<ActivityOption>();
        for (ActivityOption option : options) {
            flatOptions.add(option);
            if (option.childOptions != null && option.childOptions.size() > 0) {

                flatOptions.addAll(option.childOptions);
            }
        }
        return flatOptions;
    }

    /** 绑定图片上传选项 */
    private void bindImageOption(View itemView, final ActivityOption option) {
        // The option id goes on the container, so a failed required-photo check can find and
        // colour this view.
        View container = itemView.findViewById(R.id.logo_container);
        container.setId(option.id);

        TextView requiredMark = itemView.findViewById(R.id.photo_option_required);
        if (option.requiredType == ActivityOption.REQUIRE_YES) {
            requiredMark.setVisibility(View.VISIBLE);
        } else
            requiredMark.setVisibility(View.INVISIBLE);
        TextView labelText = itemView.findViewById(R.id.photo_option_name);
        labelText.setText(option.name + ":");

        final ScrollGridView gv = itemView
                .findViewById(R.id.option_imageGridView);
        final OptionImageAdapter imageAdapter = new OptionImageAdapter(
                this, option);


            // Each saved server key is downloaded into the shared folder under its file name, e.g.
            // a key ending in abc.jpg lands at AppUtils.getSharePath() plus abc.jpg; the callback
            // receives adapter, option and key to show the picture.
            if (orderOptionMap != null && orderOptionMap.size() > 0) {
                //获取表单选项
                OrderOption orderOption = orderOptionMap.get(option.id);
                //判断
                if (orderOption != null&&orderOption.getDataJson()!=null) {
                    List<String>  list = (List<String>) SharedPrefsJson.fromJson(orderOption.getDataJson(), List.class);
                    if(list !=null){
                        for (String serverKey:list) {
                            File file = new File(serverKey);
                            String localPath = AppUtils.getSharePath() + file.getName();
                            // A loading indicator is shown once for each image being downloaded.
                            showLoading(null);
                            apiClient.downloadFile(serverKey, localPath, false,new ImageDownloadCallback(
                                    this, imageAdapter, localPath, option,
                                    serverKey));
                        }
                    }

                }

            }






        // Adapter is attached after the downloads are started; pictures arrive later through the
        // download callbacks.
        gv.setAdapter(imageAdapter);

        // 响应gridview的点击事件
        gv.setOnItemClickListener(new EnrollItemClickListener(this, imageAdapter, option));
    }

    /** 绑定文字输入选项 */
    private void bindTextOption(final ActivityOption option, final View convertView) {
        // Shows only the text box of the shared row layout and restores its text, from the order's
        // answer parsed as a JSON string or otherwise from the local store.
        bindLabelView(option, convertView);
        pickerIcon.setVisibility(View.GONE);
        final Spinner spinner = convertView.findViewById(R.id.option_spinner);
        TextView dateText = convertView.findViewById(R.id.option_date);
        EditText et_option = convertView.findViewById(R.id.option_text);
        spinner.setVisibility(View.GONE);
        dateText.setVisibility(View.GONE);
        et_option.setVisibility(View.VISIBLE);

        if (orderOptionMap != null && orderOptionMap.size() > 0) {
            //获取表单选项
            OrderOption orderOption = orderOptionMap.get(option.id);
            if (orderOption != null) {
                //显示
                et_option.setText(SharedPrefsJson.fromJson(orderOption.getDataJson(),
                        String.class).toString());
                option.strValue = SharedPrefsJson.fromJson(orderOption.getDataJson(),
                        String.class).toString();
            }

        } else {
            if (optionStore.findById(option.id) != null) {
                et_option.setText(optionStore.findById(option.id).getValue());
                option.strValue = optionStore.findById(option.id).getValue();
            }
        }
        if (option.placeholder != null) {
            et_option.setHint(option.placeholder);

        } else
            et_option.setHint("");
        // For number options minValue and maxValue are numeric limits checked in validateOptions;
        // for the other text types they set the box width in ems, and 0 leaves that width unset.
        if (option.type != ActivityOption.TYPE_NUM) {
            if (option.minValue != 0) {
                et_option.setMinEms((int) option.minValue);
            }
            if (option.maxValue != 0)
                et_option.setMaxEms((int) option.maxValue);
        }

        et_option.addTextChangedListener(new TextInputWatcher(this,option,et_option));

    }

    private void bindSpinnerOption(final ActivityOption option, final View view) {
        // Shows the spinner half of the shared row; options tagged as region list the activity's
        // countries, all others list the option's own text choices.
        bindLabelView(option, view);
        final Spinner spinner = view.findViewById(R.id.option_spinner);
        TextView dateText = view.findViewById(R.id.option_date);
        EditText et_option = view.findViewById(R.id.option_text);
        pickerIcon.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.VISIBLE);
        et_option.setVisibility(View.GONE);
        dateText.setVisibility(View.GONE);
        // 把spinner放到布局的最上层
        spinner.bringToFront();
        if (option.tag == ActivityOption.TAG_REGION) {
            final CountryAdapter countryAdapter = new CountryAdapter(this, activityVo.countryInfoList);
            spinner.setAdapter(countryAdapter);
            spinner.setOnItemSelectedListener(new CountrySelectListener(this, option, countryAdapter));
            // A non-empty map can only come from order.orderOptions in loadData, so order and its
            // option list are non-null in this branch. Country rows match the stored text, from
            // the order or the local store, against CountryInfo.name.
            if (orderOptionMap != null && orderOptionMap.size() > 0) {
                //获取表单项
                OrderOption orderOption = orderOptionMap.get(option.id);
                //判断
                if (orderOption != null) {
                    // Restored text is compared with each country's name and the first match is
                    // selected; no match leaves the spinner's default row.
                    for (int i = 0, len = spinner.getAdapter().getCount(); i < len; i++) {
                        if (SharedPrefsJson.fromJson(orderOption.getDataJson(),
                                String.class).toString().equals(((CountryInfo) spinner.getAdapter().getItem(i)).name)) {
                            spinner.setSelection(i, true);
                            break;
                        }
                    }
                }

            } else {
                //用本地数据库获取之前选择的表单
                ActivityOptionEntity optionEntity = optionStore.findById(option.id);
                if (optionEntity != null && optionEntity.getValue() != null) {
                    for (int i = 0, len = spinner.getAdapter().getCount(); i < len; i++) {
                        //判断
                        if (optionEntity.getValue().equals(((CountryInfo) spinner.getAdapter().getItem(i)).name)) {
                            //匹配并选择选项
                            spinner.setSelection(i, true);
                            break;
                        }
                    }
                }

            }

        } else {
            final StringListAdapter adapter = new StringListAdapter(this, option.singleSelectOptions);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new OptionSpinnerListener(this, option, adapter));
            if (orderOptionMap != null && orderOptionMap.size() > 0) {
                // Here the order's option list is scanned by id instead of using the map, and only
                // the first entry with this id is used.
                for (OrderOption orderOption : order.orderOptions) {
                    if (option.id ==orderOption.getId()) {
                        for (int i = 0, len = spinner.getAdapter().getCount(); i < len; i++) {
                            if (SharedPrefsJson.fromJson(orderOption.getDataJson(),
                                    String.class).toString()
                                    .equals(spinner.getAdapter().getItem(i).toString())) {
                                spinner.setSelection(i, true);
                                break;
                            }
                        }
                        break;
                    }

                }
            } else {
                ActivityOptionEntity optionEntity = optionStore.findById(option.id);
                if (optionEntity != null && optionEntity.getValue() != null) {
                    for (int i = 0, len = spinner.getAdapter().getCount(); i < len; i++) {
                        // Local value is matched against each item's toString, so it must equal
                        // the text the adapter shows.
                        if (optionEntity.getValue().equals(spinner.getAdapter().getItem(i).toString())) {
                            spinner.setSelection(i, true);
                            break;
                        }
                    }
                }
            }

        }

    }


    /**
     * Checks the flattened options in order and stops at the first failure, colouring that row red
     * and showing a toast; switch options have no case and are never checked.
     */
    private boolean validateOptions(List<ActivityOption> options) {
        for (ActivityOption option : options) {
            switch (option.type) {
                case ActivityOption.TYPE_INPUT:
                case ActivityOption.TYPE_TIME:
                    // Children of an unchecked switch are skipped entirely, so their required
                    // rules do not apply while hidden.
                    if (option.parentActivityOption != null
                            && !option.parentActivityOption.isChecked) {//若pid不为空，且未选择选择框，则不再进行验证
                        continue;
                    }
                    if (option.requiredType == ActivityOption.REQUIRE_YES && (TimeFormatter.isEmpty(option.strValue))) {
                        findViewById(option.id).setBackgroundColor(
                                getResources().getColor(R.color.red));
                        showToast("请输入" + option.name);
                        return false;
                    }
                    break;
                case ActivityOption.TYPE_SINGLE_SELECT:
                    if (option.parentActivityOption != null
                            && !option.parentActivityOption.isChecked) {//若pid不为空，且未选择选择框，则不再进行验证
                        continue;
                    }
                    if (option.requiredType == ActivityOption.REQUIRE_YES && (TimeFormatter.isEmpty(option.strValue))) {
                        findViewById(option.id).setBackgroundColor(
                                getResources().getColor(R.color.red));
                        showToast("请选择" + option.name);
                        return false;
                    }
                    break;
                case ActivityOption.TYPE_NUM:
                    String numberStr = option.strValue;
                    if (option.parentActivityOption != null
                            && !option.parentActivityOption.isChecked) {//若pid不为空，且未选择选择框，则不再进行验证
                        continue;
                    }
                    if (option.requiredType == ActivityOption.REQUIRE_YES && (numberStr == null || numberStr.isEmpty())) {
                        findViewById(option.id).setBackgroundColor(
                                getResources().getColor(R.color.red));
                        showToast("请输入" + option.name);
                        return false;
                    }
                    if (numberStr != null && !numberStr.isEmpty()) {
                        // Digits only, so inputs such as 12.5 or -3 fail here before the bounds
                        // are tested.
                        Pattern pattern = Pattern.compile("[0-9]*");
                        Matcher isNum = pattern.matcher(numberStr);
                        if (!isNum.matches()) {
                            findViewById(option.id).setBackgroundColor(
                                    getResources().getColor(R.color.red));
                            showToast("请输入正确的" + option.name);
                            return false;
                        }
                        // A bound of 0 means no bound; e.g. with minValue 1 and maxValue 99, the
                        // input 150 parses to 150.0, exceeds 99 and is rejected.
                        if (option.minValue != 0
                                && Double.parseDouble(numberStr) < option.minValue) {
                            findViewById(option.id).setBackgroundColor(
                                    getResources().getColor(R.color.red));
                            showToast("请输入正确的" + option.name);
                            return false;
                        }
                        if (option.maxValue != 0
                                && Double.parseDouble(numberStr) > option.maxValue) {
                            findViewById(option.id).setBackgroundColor(
                                    getResources().getColor(R.color.red));
                            showToast("请输入正确的" + option.name);
                            return false;
                        }
                    }
                    break;
                case ActivityOption.TYPE_PHONE:
                    String phoneNumberStr = option.strValue;
                    if (option.parentActivityOption != null
                            && !option.parentActivityOption.isChecked) {//若pid不为空，且未选择选择框，则不再进行验证
                        continue;
                    }
                    if (option.requiredType == ActivityOption.REQUIRE_YES
                            && (phoneNumberStr == null || phoneNumberStr.isEmpty())) {
                        findViewById(option.id).setBackgroundColor(
                                getResources().getColor(R.color.red));
                        showToast("请输入" + option.name);
                        return false;
                    }
                    // Any non-empty value must be 11 characters after trimming, so a value of only
                    // spaces trims to length 0 and is rejected.
                    if (phoneNumberStr != null && !phoneNumberStr.isEmpty()
                            && phoneNumberStr.trim().length() != 11) {
                        findViewById(option.id).setBackgroundColor(
                                getResources().getColor(R.color.red));
                        showToast("请输入正确的手机号!");
                        return false;
                    }
                    break;
                case ActivityOption.TYPE_PICTURE:
                    if (option.parentActivityOption != null
                            && !option.parentActivityOption.isChecked) {//若pid不为空，且未选择选择框，则不再进行验证
                        continue;
                    }
                    // Counts every image in the option, uploaded or not, so a picture picked but
                    // not yet uploaded satisfies the rule.
                    if (option.requiredType == ActivityOption.REQUIRE_YES
                            && option.imageMap.size() == 0) {
                        findViewById(option.id).setBackgroundColor(
                                getResources().getColor(R.color.red));
                        showToast("请上传" + option.name);
                        return false;
                    }
                    break;
            }
        }
        return true;
    }


    /**
     * Shows only the date text of the shared row; saved values are epoch milliseconds as text,
     * parsed with Long.parseLong and formatted for display while strValue keeps the raw number.
     */
    private void bindDateOption(final ActivityOption option, final View view) {
        bindLabelView(option, view);
        pickerIcon.setVisibility(View.VISIBLE);
        final Spinner spinner = view.findViewById(R.id.option_spinner);
        TextView date = view.findViewById(R.id.option_date);
        EditText et_option = view.findViewById(R.id.option_text);
        spinner.setVisibility(View.GONE);
        et_option.setVisibility(View.GONE);
        date.setVisibility(View.VISIBLE);
        if (orderOptionMap != null && orderOptionMap.size() > 0) {
            //获取表单项
            OrderOption orderOption = orderOptionMap.get(option.id);
            if (orderOption != null) {
                date.setText(TimeFormatter.
                        formatDate(Long.parseLong(SharedPrefsJson.fromJson(orderOption.getDataJson(),
                                String.class).toString())));
                option.strValue = SharedPrefsJson.fromJson(orderOption.getDataJson(),
                        String.class).toString();
            }

        } else {
            ActivityOptionEntity optionEntity = optionStore.findById(option.id);
            if (optionEntity != null && optionEntity.getValue() != null) {
                date.setText(TimeFormatter.formatDate(Long.parseLong(optionEntity.getValue())));
                option.strValue = optionEntity.getValue();
            }
        }
        // Tapping the date opens showDatePicker through this listener, which receives the option
        // and text view to update.
        date.setOnClickListener(new DatePickerClickListener(this,option,date));

    }

    private void initHeader(){
        // The whole inflated header is added to the content layout, while the headerView field
        // holds only its inner header view, the part bindActivityHeader makes visible.
        contentLayout = findViewById(R.id.content);
        View headerView = inflater.inflate(R.layout.item_activity_header,null);
        this.headerView = headerView.findViewById(R.id.header);
        activityImage = headerView.findViewById(R.id.activity_item_img);
         titleText = headerView.findViewById(R.id.title);
         dateText = headerView.findViewById(R.id.date);
         eventSpinner = headerView.findViewById(R.id.activity_event);
        contentLayout.addView(headerView);
    }

    /**
     * A brief wins over an order; an order also builds the id to answer map; with neither, the
     * detail is requested for id 0.
     */
    private void loadData(){
        showLoading(null);
        int activityId = 0;
        if (brief != null) {
            activityId = brief.id;
        } else if (order != null) {
            activityId = order.activityId;
            // Map is created even when the order has no saved options; it then stays empty, and
            // every binder treats empty like null and reads the local store.
            orderOptionMap = new HashMap<Integer, OrderOption>();
            if (order.orderOptions != null && order.orderOptions.size() > 0) {
                for (OrderOption orderOption : order.orderOptions) {
                    orderOptionMap.put(orderOption.getId(), orderOption);
                }
            }

        }
        apiClient.getActivityDetail(activityId,new ActivityDetailCallback(this));
    }

    /**
     * Header first, then option rows, then the buttons, so the buttons end up below the form in
     * the content layout.
     */
    final void renderContent() {
        bindActivityHeader();
        buildOptionViews(options, contentLayout);
        bindSubmitButtons();
    }

    /**绑定活动信息，赛事列表**/
    private void bindActivityHeader(){
        // Nothing is shown before the activity detail has been set.
        if(activityVo != null){
            headerView.setVisibility(View.VISIBLE);
            ImageHelper.getInstance().displayImage(activityVo.imgUrl, activityImage);
            titleText.setText(activityVo.title);
            dateText.setText(TimeFormatter.formatDate(activityVo.activityStartTime));
            // 对eventSpinner布局的优化
            eventSpinner.bringToFront();
            // When editing, the spinner lists only the order's own event, so the event cannot be
            // changed; a new enrollment lists every event of the activity.
            final EventAdapter eventAdapter = order == null ? new EventAdapter(
                    this, activityVo.activityEvents) : new EventAdapter(this,
                    new ArrayList<ActivityEvent>() {
                        {
                            add(order.activityEvent);
                        }
                    });
            eventSpinner.setAdapter(eventAdapter);
            eventSpinner.setOnItemSelectedListener(new EventSelectListener(this,eventAdapter));
            // Selection is matched by event id, not by object, since the order's event and the
            // adapter's entries are separate objects.
            if(order != null){
                for (int i = 0, len = eventSpinner.getAdapter().getCount(); i < len; i++) {
                    if (order.activityEvent.id == ((ActivityEvent) eventSpinner
                            .getAdapter().getItem(i)).id) {
                        eventSpinner.setSelection(i, true);
                        break;
                    }
                }
            }
        }
    }
    /**
     * Confirm is always wired to submit; the cancel button is only shown and wired for an existing
     * order, whose confirm text is changed to an edit label.
     */
    private void bindSubmitButtons(){
        View view = inflater.inflate(R.layout.submit_order, null);
        contentLayout.addView(view);
        priceText = view.findViewById(R.id.payment);
        confirmButton = view.findViewById(R.id.confirm);
        cancelButton = view.findViewById(R.id.cancel);
        confirmButton.setSelected(true);
        if (order != null) {
            confirmButton.setText("确认修改");
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new CancelOrderListener(this));
        }
        confirmButton.setOnClickListener(new SubmitClickListener(this));
    }

    /** 根据所选国籍刷新价格显示 */
    final void updatePriceText(){
        // Without a chosen country the native price is shown; setScale(2) pads to two decimals,
        // e.g. 88.5 shows as 88.50 after the currency sign.
        if (selectedEvent != null) {
            // 设置价格
            if(country != null) {
                if (country.isNative) {
                    priceText.setText("￥"
                            + selectedEvent.priceNative.setScale(2)
                            .toPlainString());
                } else {
                    priceText.setText("￥"
                            + selectedEvent.priceForeign.setScale(2)
                            .toPlainString());
                }
            }else{
                priceText.setText("￥"
                        + selectedEvent.priceNative.setScale(2)
                        .toPlainString());
            }
        }
    }

    /** 执行图片上传功能 */
    final void uploadImagesAndSubmit(){
        // Validation runs on the flattened list, so visible children are checked as well, and
        // nothing is uploaded when it fails.
        List<ActivityOption> options = flattenOptions(this.options);
        if (!validateOptions(options)) {
            return;
        }else {
            // Maps each not yet uploaded image key to its option; insertion order is kept, and a
            // key used by two options stays with the later one.
            Map<String, ActivityOption> uploadImageFileMap = new LinkedHashMap<String, ActivityOption>();
            for (ActivityOption option : options) {
                // Each submit sends exactly the photos the option holds now.
                if (option.type == ActivityOption.TYPE_PICTURE) {
                    option.strListValue = new ArrayList<String>();
                }
                if (option.type != ActivityOption.TYPE_PICTURE
                        || option.imageMap.size() <= 0) {
                    continue;
                }
                // 迭代表单照片对象集合中的所有图片
                for (String key : option.imageMap.keySet()) {
                    // 获取服务器生成的下载路径
                    String serverKey = option.imageMap.get(key);
                    // A null server key marks an image not yet uploaded; one with a key is already
                    // on the server and goes straight into the submitted list.
                    if (serverKey == null) {
                        uploadImageFileMap.put(key, option);
                    } else {
                        option.strListValue.add(serverKey);
                    }
                }
            }
            // With pending uploads submit is not called here; each upload callback gets the total
            // count, the pending map and the flattened options.
            if (uploadImageFileMap.size() > 0) {
                // 上传尚未上传的图片，全部完成后再提交
                int totalCount = uploadImageFileMap.size();
                uploadCount = 1;
                showUploadProgress();
                // 迭代上传图片列表
                for (final String key : uploadImageFileMap.keySet()) {
                    apiClient.uploadImage(key, new ImageUploadCallback(
                            this, totalCount, uploadImageFileMap, key, options));
                }

            } else {
                submit(options);
            }
        }
    }

    private void showUploadProgress(){
            // Any earlier bar is closed first, so only one bar is tracked at a time.
            hideUploadProgress();
            uploadProgressBar = showProgressBar("上传中...");
    }

    final void hideUploadProgress(){
        if(uploadProgressBar!=null){
            // Jumps to 100 before dismissing, then clears the field so later updateProgress calls
            // do nothing.
            uploadProgressBar.setProgress(100);
            dismissProgress();
            uploadProgressBar = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll);
        // Both extras are parsed; only the one that was put by the start method is present, and
        // loadData picks the mode from them.
        brief = SharedPrefsJson.fromJson(
                this.getIntent().getStringExtra("INTENT_ACTIVITY"), ActivityBrief.class);
        order = SharedPrefsJson.fromJson(
                this.getIntent().getStringExtra("INTENT_ORDER"), Order.class);
        // These helpers are created before initHeader and loadData, which use the inflater and,
        // through the binders, the store.
        inflater = LayoutInflater.from(this);
        calendar = Calendar.getInstance();
        optionStore = new ActivityOptionStore(this);
        setTitleText("参赛报名填写");
        initTitleBar();
        initHeader();
        // Started last, after the header exists, because the form is rendered from the detail this
        // request loads.
        loadData();
    }
}
