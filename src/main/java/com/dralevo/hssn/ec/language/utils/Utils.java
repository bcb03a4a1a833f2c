/*
 * Static helpers cover dialog window setup, styling part of a TextView's text, a two-decimal limit
 * for EditText input, dialing, date formatting, login and currency lookups read through
 * SharedUtil, a year-month-day picker dialog, and lenient number parsing with decimal-exact add
 * and subtract. The class has no fields, so calls share no state. The picker dialog links its
 * three PickerView wheels so the day wheel is rebuilt through getDayNum when year or month
 * changes. Before passing the chosen parts to a DateComplete callback, it checks the date against
 * optional bounds with comparisonDate.
 */
package com.dralevo.hssn.ec.language.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.CommonRes;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.view.PickerView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 工具类
 */
public class Utils {

    /**
     * 设置 dialog动画
     *
     * @param dialog 对话框
     * @param type   0 底部弹出，1 中间弹出
     * @param fullWidth 是否铺满全屏
     */
    public static void setAnimation(Dialog dialog, int type, boolean fullWidth) {
        // Every type gets the same bottom-show animation style; only the gravity below depends on
        // type, and a type matching neither constant leaves gravity unchanged.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottom_show_dialog_anim_style);
        // Clearing the decor view's padding lets a MATCH_PARENT width reach the window edges
        // instead of stopping at the default dialog inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (fullWidth) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        if (type == CommonRes.TYPE_BOTTOM) {
            window.setGravity(Gravity.BOTTOM);
        } else if (type == CommonRes.TYPE_CENTER) {
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        }
    }

    /**
     * 改变 textView 指定文本颜色 和大小
     *
     * @param text   全部文本
     * @param target 要改变的文本
     * @param color  文本颜色
     * @param size   文本大小
     */
    public static void setText(Context context, String text, String target, TextView textView, int color, int size) {
        // Only the first occurrence of target is styled, and target must occur in text, since
        // indexOf returns -1 otherwise. Neither string may be null here, unlike the five-argument
        // overload. Example: text "Total 20" with target "20" gives start 6 and end 8.
        int start = text.indexOf(target);
        int end = start + target.length();
        // The one-argument AbsoluteSizeSpan takes size in pixels. The color span is
        // EXCLUSIVE_INCLUSIVE, so text later typed right after the target takes its color but not
        // its size.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        /*设置大小*/
        ssb.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        /*设置颜色*/
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * 只改变 textView 指定文本颜色
     *
     * @param text   全部文本
     * @param target 要改变的文本
     * @param color  文本颜色
     */
    public static void setText(Context context, String text, String target, TextView textView, int color) {
        // Null text or target returns early and leaves the TextView untouched.
        if (text == null || target == null)
            return;
        int start = text.indexOf(target);
        int end = start + target.length();
        // The color argument is a color resource id resolved through the context's resources, not
        // an ARGB value.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        /*设置颜色*/
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * 输入框小数输入限制 小数点后2
     */
    public static void addDoubleInputLimitTextWatcher(EditText editText) {
        // Each call attaches a new watcher. Its validStr holds the last accepted text and its
        // selectionStart holds the cursor from before the edit being checked. Because validStr
        // starts empty, text already in the field before the first edit is not recorded.
        editText.addTextChangedListener(new TextWatcher() {
            String validStr = "";
            int selectionStart;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The cursor is read before the edit lands, so a rejected edit can put it back
                // where it was.
                selectionStart = editText.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判斷output是否為正確的輸入，不正確則rollback
                if (s.toString().contains(".")) {
                    // This counts every character after the first dot. Example: typing 5 onto
                    // "12.34" gives 6 - 1 - 2 = 3 digits, which is more than 2, so the field rolls
                    // back to "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        // Detaching first keeps the setText below from re-entering this same
                        // watcher during the rollback.
                        editText.removeTextChangedListener(this);
                        editText.setText(validStr);//output為不正確的輸入，rollback到正確的前值
                        // The old cursor is clamped to validStr's length, because setSelection
                        // past the end of the text throws.
                        if (selectionStart <= validStr.length())
                            editText.setSelection(selectionStart);//移動cursor位置
                        else editText.setSelection(validStr.length());
                        // The watcher is reattached so later edits are checked again.
                        editText.addTextChangedListener(this);
                        return;
                    }
                }
                //輸入正確邏輯
                validStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    /**
     * 拨打电话
     *
     * @param tel 电话号码
     */
    public static void call(Context context, String tel) {
        // A null number becomes empty, so the intent carries just "tel:". ACTION_DIAL only opens
        // the dialer and needs no call permission. No FLAG_ACTIVITY_NEW_TASK is added, so pass an
        // Activity context.
        tel = (tel == null) ? "" : tel;
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /**
     * 把 毫秒 按指定格式转成日期字符串
     */
    public static String getDateString(long time, String pattern) {
        // Each call builds a new formatter using the device's default locale and time zone, and
        // time is read as epoch milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return formatter.format(calendar.getTime());
    }

    /**
     * 是否已登录 token 和 登录ID 都不为空
     */
    public static boolean isLogin(Context context) {
        // The result is logged in only when neither the stored token nor the stored userId equals
        // the empty string.
        String userId = SharedUtil.getInstance(context).getString("userId");
        return !"".equals(SharedUtil.getInstance(context).getString("token")) && !"".equals(userId);
    }

    /**
     * 根据国家设置货币单位
     */
    public static String monetaryUnit(Context context) {
        String world = SharedUtil.getInstance(context).getString("country");
        // A country that matches no branch gets an empty unit; China and Lao share
        // china_money_unit, while Nepal and ID share nepal_money_unit.
        String monetaryUnit = "";
        if (world.equals(CommonRes.COUNTRY_CHINA)) {
            monetaryUnit = context.getString(R.string.china_money_unit);
        } else if (world.equals(CommonRes.COUNTRY_LAO)) {
            monetaryUnit = context.getString(R.string.china_money_unit);
        } else if (world.equals(CommonRes.COUNTRY_NEPAL) || world.equals(CommonRes.COUNTRY_ID)) {
            monetaryUnit = context.getString(R.string.nepal_money_unit);
        }
        return monetaryUnit;
    }

    /**
     * It is called only from the OK button after both bound checks pass, with each part exactly as
     * its wheel shows it.
     */
    public interface DateComplete {
        void sucess(String year, String month, String day);
    }

    /**
     * 日期选择控件
     *
     * @param context       上下文
     * @param type          日期滚轮的可见性
     * @param curDate       当前选中的值 如：2017-11-12 若为空 默认选择系统时间
     * @param dateControl   滚轮类型 data：1900年至今年 其他：今年前3年至后4年
     * @param maxDate       最大日期 yyyy-MM-dd 为null 或 "" 就没有最大值
     * @param minDate       最小日期 yyyy-MM-dd 为null 或 "" 就没有最小值
     * @param maxDateErrStr 选择大于最大值时提示
     * @param minDateErrStr 选择小于最小值时提示
     */
    public static Dialog DateSelectDialog(final Context context, int type, String curDate,
                                          String dateControl, final String maxDate, final String minDate,
                                          final String maxDateErrStr, final String minDateErrStr,
                                          final DateComplete complete) {
        // mYear stays the system year and sets the year wheel's range, while mMonth and mDay are
        // replaced below when curDate is given.
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH) + 1;
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        // show() runs before setContentView because an AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.date_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_show_dialog_anim_style);
        //设置属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        final PickerView years = window.findViewById(R.id.year);
        final PickerView months = window.findViewById(R.id.month);
        final PickerView days = window.findViewById(R.id.day);
        TextView ok = window.findViewById(R.id.ok);
        TextView cancel = window.findViewById(R.id.cancel);
        // The type value goes straight to setVisibility, so it must be a View visibility constant,
        // and it affects only the day wheel.
        days.setVisibility(type);

        List<String> dataY = new ArrayList<>();
        //初始化
        int year;
        if (isEmpty(curDate)) {
            year = mYear;
        } else {
            // The fixed offsets mean curDate needs at least 10 characters laid out as yyyy-MM-dd;
            // otherwise substring or parseInt throws.
            year = Integer.parseInt(curDate.substring(0, 4).toString().trim());
            mMonth = Integer.parseInt(curDate.substring(5, 7).toString().trim());
            mDay = Integer.parseInt(curDate.substring(8, 10).toString().trim());
        }

        //年份加载到滚轮上
        if (dateControl.equals("data")) {
            /*1900显示数据*/
            for (int i = 1900; i <= mYear; i++) {
                // The "data" branch lists every year from 1900 through the current one, so no
                // later year can be picked; dateControl must be non-null.
                dataY.add(String.valueOf(i));
            }
        } else {
            // Any other dateControl gives eight years, from mYear - 3 through mYear + 4.
            for (int i = -3; i < 5; i++) {
                dataY.add(String.valueOf(mYear + i));
            }
        }
        // getListIndex returns -1 when the starting year isn't in the list, such as a curDate year
        // outside the range.
        years.setData(dataY, getListIndex(dataY, String.valueOf(year)));
        //月份
        months.setData(12, mMonth);
        //根据年份 月份 初始化选择日期
        days.setData(getDayNum(year, mMonth), mDay);

        //选择年份改变时  重新设置日期滚轮数 防止2月时 日期数大于28,29
        years.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int pos) {

                // Only February's length depends on the year, so other months need no rebuild
                // here, and the current day is passed back as the one to keep selected.
                int y = Integer.parseInt(text);
                int nowDay = Integer.parseInt(days.getSelectedString());
                //闰年  2月时可显示29天
                if (months.getSelectedString().equals("02")) {
                    // A year counts as a leap year when it is divisible by 4 but not by 100, or
                    // when it is divisible by 400, so a year divisible by 100 but not 400 gets 28
                    // days.
                    if (y % 4 == 0 && y % 100 != 0 || y % 400 == 0) {
                        days.setData(29, nowDay);
                    } else {
                        days.setData(28, nowDay);
                    }
                    days.invalidate();
                }
            }
        });
        //选择月份 改变时 重新设置日期滚轮数
        months.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int pos) {
                // The day wheel is rebuilt for the new month with getDayNum(y, m) days, keeping
                // the current day as the wished selection.
                int y = Integer.parseInt(years.getSelectedString());
                int m = Integer.parseInt(text);
                int nowDay = Integer.parseInt(days.getSelectedString());
                days.setData(getDayNum(y, m), nowDay);
                days.invalidate();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parts are joined with dashes to suit the yyyy-MM-dd pattern that
                // comparisonDate parses.
                String selectDateTime = years.getSelectedString() +
                        "-" + months.getSelectedString() +
                        "-" + days.getSelectedString();
                if (!isEmpty(maxDate)) {
                    // An out-of-range pick shows the toast, skips the callback and leaves the
                    // dialog open so the user can choose again.
                    if (comparisonDate(selectDateTime, maxDate) > 0) {
                        ToastTools.showShort(context, maxDateErrStr);
                        return;
                    }
                }

                if (!isEmpty(minDate)) {
                    if (comparisonDate(selectDateTime, minDate) < 0) {
                        ToastTools.showShort(context, minDateErrStr);
                        return;
                    }
                }

                // The dialog is cancelled before the callback, so it is already dismissing when
                // complete runs; complete must be non-null.
                dlg.cancel();
                complete.sucess(years.getSelectedString(), months.getSelectedString(), days.getSelectedString());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        // The dialog is already showing when returned, and the caller may keep it to dismiss it
        // later.
        return dlg;
    }

    /**
     * 判断字符串是否为 null 或 长度为0
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as non-empty.
        return str == null || str.length() == 0;
    }

    /**
     * 返回该对象在 ArrList集合中的索引位置 若不存在返回-1
     *
     * @param arr    数组
     * @param object 对象
     * @param <T>    泛型
     */
    public static <T> int getListIndex(List<T> arr, T object) {
        // A linear scan returns the first match, and object must be non-null because equals is
        // called on it.
        for (int i = 0; i < arr.size(); i++) {
            if (object.equals(arr.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 得到一月有几天
     */
    private static int getDayNum(int year, int month) {
        int day;
        // Months are 1-based, and any value outside 1 to 12 falls to the default and gets 30.
        // Example: getDayNum(y, 2) is 29 when y is divisible by 4 but not by 100.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * 比较俩个日期的大小  <br>
     *
     * @return <ul>
     * <li>大于返回1</li>
     * <li>小于返回-1</li>
     * <li>等于返回0</li>
     * </ul>
     */
    private static int comparisonDate(String DATE1, String DATE2) {
        // Both strings go through the same formatter, so both become midnight in the default time
        // zone and the sign of their difference gives the order.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = sdf.parse(DATE1);
            Date dt2 = sdf.parse(DATE2);
            long dt = dt1.getTime() - dt2.getTime();
            if (dt > 0) {
                return 1;
            } else if (dt == 0) {
                return 0;
            } else {
                return -1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A parse failure also ends up here and returns -1, the same result as "earlier".
        return -1;
    }

    /**
     * String 转 Double
     */
    public static double toDouble(String str) {
        double sum = 0;
        try {
            // Any failure, whether null or non-numeric text, leaves 0; for example "abc" gives 0
            // and "3.5" gives 3.5.
            sum = Double.valueOf(str);
        } catch (Exception e) {
        }
        return sum;
    }

    /**
     * String 转 int
     */
    public static int toInt(String str) {
        // The text is parsed as a double and then truncated toward zero, so "3.9" gives 3 and
        // "-3.9" gives -3. A value beyond int range becomes Integer.MAX_VALUE or MIN_VALUE, and
        // unparsable text gives 0.
        double sum = 0;
        try {
            sum = Double.valueOf(str);
        } catch (Exception e) {
        }
        return (int) sum;
    }

    /**
     * 加法运算
     */
    public static double add(double value1,double value2){
        // Going through Double.toString gives the short decimal form, so adding 0.1 and 0.2
        // returns 0.3 rather than the plain double sum 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));

        return b1.add(b2).doubleValue();
    }

    public static double sub(double value1,double value2){
        // It converts the same way as add, so 0.3 - 0.1 returns 0.2, where plain doubles give
        // 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));

        return b1.subtract(b2).doubleValue();
    }
}
