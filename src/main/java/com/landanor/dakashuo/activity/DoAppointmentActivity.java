/*
 * Builds the screen for requesting a meeting with an expert. onCreate binds the views, reads the
 * expert and meeting details from the launching Intent, then configures the layout for the meet
 * type; setup must come last because it reads the Intent values. A price slider maps positions 0
 * to 1000 onto prices 0 to 100000000 through five linear segments. adjustPrice turns a price into
 * a position and can step the price for the plus and minus buttons, priceToProgress goes the other
 * way, and both use the segment fields that initPriceSeekBar fills. The request button checks both
 * text fields, posts the form to /meet/new, and onResult closes the progress dialog and shows a
 * success dialog or the server's message.
 */
package com.landanor.dakashuo.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.AppointmentListAdapter;
import com.landanor.dakashuo.widget.TextCounterWatcher;

import app.common.AsyncImageLoader;
import app.common.ImageUtils;
import app.common.Logger;
import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.config.ApiConstants;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.RankedItem;
import app.parser.BaseResultParser2;

import java.util.HashMap;

/**
 * Acts as its own click listener for the form's buttons and as the ResponseCallback for the submit
 * request.
 */
public class DoAppointmentActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private static final String TAG = "DoAppointmentActivity";

    /**
     * Rebuilt by every showSuccessDialog call.
     */
    Dialog success;
    Dialog bigMoney = null; // 大咖的高价要求dialog
    private TextView lessonTv;
    TextView wantQuestionFlagTv;
    ScrollView scrollView;
    SeekBar priceSeekBar, priceBgSeekBar, triangleSeekBar; // 滑动条、滑动条背景、滑动条三角形
    TextView priceTv;
    ImageView reduceIv; // 减价按钮
    RelativeLayout timeHelpRel; // 选择时间的帮助布局
    RelativeLayout timeHelpContentRel;
    TextView mineInfoDecTv;
    EditText mineInfoEt;
    private TextView mineInfoCountTv;
    // 选择时长（1~12个月）的布局
    private LinearLayout selectTimeLl;
    private ImageView monthDecIv;
    private TextView showTimeTv;
    private ImageView monthIncIv;
    private LinearLayout timeRow1Ll, timeRow2Ll, timeRow3Ll, timeRow4Ll, timeRow5Ll, timeRow6Ll,
            timeRow7Ll;
    // 帮助Layout
    private LinearLayout guideBzLl, guideSkipLl, getFpLl;
    private int progressRange = 0; // 最大值与最小值的差（滑块移动最大范围）
    int progressStep1 = 0, progressStep2 = 0, progressStep3 = 0, progressStep4 = 0; // 滑块各段的分界进度
    /**
     * Written only by adjustPrice, when a plus or minus button press changes the price.
     */
    private int lastPrice = 0; // 点击按钮调节后的价格
    private int lastProgress = 0;
    private float scaleSegment1, scaleSegment2, scaleSegment3, scaleSegment4, scaleSegment5; // 滑动条各段价格与进度的比例

    private Button requestBtn, confirmBtn;
    private String expertId, expertName, expertJob, time, brief;
    String fee;
    private ImageView backIv;
    private TextView topBarTitleTv, nameTv, jobTv, shareTimeTv, meetFeeTv, briefTv, topDecTv;

    private String meetExpertId, pFee, pTime, pTitle, pHours, pMoney, topicId;
    private String meetType = "1";
    /**
     * Changed only by the month buttons in onClick, which keep it from 1 to 12, and sent as
     * period_length; the starting value 1 is the lowest allowed.
     */
    private int periodMonths = 1; // 预约的月数

    /**
     * Both strings are filled from the text fields in onClick just before validation.
     */
    private String question = "";
    private String intro = "";

    private TextView countQuestionTv; // 问题字数计数
    private String iconUrl = "";
    EditText contentEt;
    private ImageView iconIv;
    private ProgressDialog progressDialog;
    // 滑动条上的+-按钮
    private ImageView addIv, recommendIv;
    private int selectedLevel = -1;
    private int pendingLevel = -1;
    /**
     * initPriceSeekBar sets the starting value from the fee, and adjustPrice writes the stepped
     * value on button presses.
     */
    int price = 0; // 当前选择的价格
    float unitPrice = 0f;
    // 进度条
    int maxProgress = 1000, minProgress = 0;

    private AppointmentListAdapter adapter;

    /**
     * price0 to price5 are the prices at slider positions 0, progressStep1 to progressStep4 and
     * maxProgress, so each neighbouring pair bounds one linear segment; price5 is also the cap for
     * the plus button.
     */
    int price0 = 0; // 0元
    private int price1 = 100; // 100元
    private int price2 = 10000; // 10000元
    private int price3 = 100000; // 100000元
    private int price4 = 1000000; // 1000000元
    int price5 = 100000000; // 最高价格
    /**
     * Both listeners are created during field initialisation and hold this activity; clickListener
     * is attached to the buttons of both dialogs.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new DoAppointmentSeekBarListener(this);
    private View.OnClickListener clickListener = new AppointmentDialogListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_appointment);
        // bindViews must come before setupViews, and so must readIntent, since setupViews fills
        // the bound views from the Intent values and initPriceSeekBar parses the fee strings.
        bindViews();
        readIntent();
        setupViews();
    }

    /**
     * 计算程序上方状态栏的高度
     * 
     * @return 状态栏高度
     */
    public int hasPendingNotifications() {
        int result = 0;
        // The height is looked up by resource name in the android package; getIdentifier returns 0
        // when no such dimension exists, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 根据价格计算进度值，state=-1表示调小，state=1表示调大，state=0表示不调节
     * 
     * @return 进度值
     */
    int adjustPrice(int price, int state) {
        float progress = 0;
        // Exact boundary prices are checked first because at a boundary the up step uses the
        // higher segment's step and scale while the down step uses the lower one's; e.g. price 100
        // going up becomes 200 at position 100 + 100 / 24.75, which truncates to 104.
        if (price1 == price) { // 100元
            if (state == 0) { // 不调节进度值，进行直接进度值计算
                progress = progressStep1;
            } else if (state < 0) { // 滑动条上方调节按钮，表示下降
                // From 100 the down step is 1, giving 99 at position 99 / 1.0 = 99 in the first
                // segment.
                --price;
                progress = (price - price0) / scaleSegment1;
            } else {
                price += 100;
                progress = progressStep1 + (price - price1) / scaleSegment2;
            }
        } else if (price2 == price) { // 10000元
            if (state == 0) { // 不调节进度值，进行直接进度值计算
                progress = progressStep2;
            } else if (state < 0) { // 滑动条上方调节按钮，表示下降
                // From 10000 the down step is 100, so 9900 lands in the second segment at 100 +
                // 9800 / 24.75, about 495.96.
                price -= 100;
                progress = progressStep1 + (price - price1) / scaleSegment2;
            } else {
                price += 1000;
                progress = progressStep2 + (price - price2) / scaleSegment3;
            }
        } else if (price3 == price) { // 100000元
            if (state == 0) { // 不调节进度值，进行直接进度值计算
                progress = progressStep3;
            } else if (state < 0) { // 滑动条上方调节按钮，表示下降
                price -= 1000;
                progress = progressStep2 + (price - price2) / scaleSegment3;
            } else {
                price += 10000;
                progress = progressStep3 + (price - price3) / scaleSegment4;
            }
        } else if (price4 == price) { // 1000000元
            if (state == 0) { // 不调节进度值，进行直接进度值计算
                progress = progressStep4;
            } else if (state < 0) { // 滑动条上方调节按钮，表示下降
                price -= 10000;
                progress = progressStep3 + (price - price3) / scaleSegment4;
            } else {
                // From 1000000 the up step is 1000000, landing at 2000000 and position 900 +
                // 1000000 / 990000, about 901.01.
                price += 1000000;
                progress = progressStep4 + (price - price4) / scaleSegment5;
            }
        } else { // 其他价格值段时的计算

            // Between boundaries the step size depends only on the segment the price lies in: 1
            // below 100, then 100, 1000, 10000 and 1000000 above 1000000.
            if (price < price1) { // 0--100元
                if (state == 0) { // 不调节进度值，进行直接进度值计算
                    progress = (price - price0) / scaleSegment1;
                } else if (state < 0) {
                    --price;
                    // Stepping down from 0 gives -1, which is pulled back to 0 at the lowest
                    // position, so a button step never makes the price negative.
                    if (price <= price0) {
                        price = price0;
                        progress = minProgress;
                    } else {
                        progress = (price - price0) / scaleSegment1;
                    }
                } else {
                    ++price;
                    progress = (price - price0) / scaleSegment1;
                }
            } else if (price < price2) { // 100--10000元
                if (state == 0) { // 不调节进度值，进行直接进度值计算
                    // e.g. price 5000 with state 0 gives 100 + 4900 / 24.75, about 297.98.
                    progress = progressStep1 + (price - price1) / scaleSegment2;
                } else if (state < 0) {
                    price -= 100;
                    progress = progressStep1 + (price - price1) / scaleSegment2;
                } else {
                    price += 100;
                    progress = progressStep1 + (price - price1) / scaleSegment2;
                }
            } else if (price < price3) { // 10000--100000元
                if (state == 0) { // 不调节进度值，进行直接进度值计算
                    progress = progressStep2 + (price - price2) / scaleSegment3;
                } else if (state < 0) {
                    price -= 1000;
                    progress = progressStep2 + (price - price2) / scaleSegment3;
                } else {
                    price += 1000;
                    progress = progressStep2 + (price - price2) / scaleSegment3;
                }
            } else if (price < price4) { // 100000--1000000元
                if (state == 0) { // 不调节进度值，进行直接进度值计算
                    progress = progressStep3 + (price - price3) / scaleSegment4;
                } else if (state < 0) {
                    price -= 10000;
                    progress = progressStep3 + (price - price3) / scaleSegment4;
                } else {
                    price += 10000;
                    progress = progressStep3 + (price - price3) / scaleSegment4;
                }
            } else { // 1000000元以上
                if (state == 0) { // 不调节进度值，进行直接进度值计算
                    progress = progressStep4 + (price - price4) / scaleSegment5;
                } else if (state < 0) {
                    price -= 1000000;
                    progress = progressStep4 + (price - price4) / scaleSegment5;
                } else {
                    price += 1000000;
                    // Stepping up past price5 pins the price at 100000000 and the slider at its
                    // end; e.g. 99500000 plus 1000000 is over the cap.
                    if(price>price5){
                        price = price5;
                        progress = maxProgress;
                    } else {
                        progress = progressStep4 + (price - price4) / scaleSegment5;
                    }
                }
            }

        }

        // The clamp keeps the result within 0 to maxProgress whatever price came in; a price above
        // 100000000 with state 0 would otherwise give more than 1000.
        if (progress > maxProgress) {
            progress = maxProgress;
        } else if (progress < minProgress) {
            progress = minProgress;
        }
        Logger.debug(TAG, "btn progress" + progress);
        // Only button steps write the stepped price back to the fields, the seek bar tag and the
        // label; with state 0 the method just converts and changes nothing. The tag is set before
        // onClick passes the result to setProgress.
        if (state != 0) { // 通过按钮调节时更新价格
            this.price = price;
            lastPrice = this.price; // 记录一下最后点击时的价格
            priceSeekBar.setTag("click btn");
            priceTv.setText("￥" + this.price);
        }
        
        // The cast truncates toward zero, e.g. 302.02 becomes 302.
        return (int) progress;
    }

    /**
     * Both buttons are re-enabled first so that leaving an end of the slider turns the blocked one
     * back on; at position 0 only minus is disabled, at maxProgress only plus.
     */
    void updateButtons(int progress) {
        if (!reduceIv.isEnabled())
            reduceIv.setEnabled(true);
        if (!addIv.isEnabled())
            addIv.setEnabled(true);
        if (progress == 0) {
            reduceIv.setEnabled(false);
        } else if (progress == maxProgress) {
            addIv.setEnabled(false);
        }
    }

    /**
     * view picks the message: "1" for the company introduction, "2" for the question, and any
     * other key returns false without a toast. Text passes only with at least 30 characters, so 29
     * fails and 30 passes.
     */
    private boolean validateText(String text, String view) {
        if (TextUtils.isEmpty(text)) {
            if (view.equals("1")) {
                ToastUtil.showToast(this, "请填写公司介绍", Toast.LENGTH_SHORT);
            } else if (view.equals("2")) {
                ToastUtil.showToast(this, "请填写您想请教的问题", Toast.LENGTH_SHORT);
            }
        } else if (text.length() < 30) {
            if (view.equals("1")) {
                ToastUtil.showToast(this, "公司介绍不能少于30个字", Toast.LENGTH_SHORT);
            } else if (view.equals("2")) {
                ToastUtil.showToast(this, "问题内容不能少于30个字", Toast.LENGTH_SHORT);
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 将滑块值（0-1000）转换为相应的价格值（0-100000000）
     * 
     * @return 转换后的价格
     */
    float priceToProgress(int price) {
        // The argument is read as a slider position and becomes the segment's start price plus its
        // scale times the distance into the segment; e.g. 300 lies in the second segment and gives
        // 100 + 24.75 * 200 = 5050.
        float progress = 0f;
        // Position 0 also disables the minus button and gives price 0.
        if (price == 0) { // 当进度刚好为0时的判断
            reduceIv.setEnabled(false);
            progress = this.price0;
        } else if (price <= progressStep1) {// 第一段：<=progressStep1
            progress = price0 + scaleSegment1 * price;

        } else if (price <= progressStep2) {// 第二段：<=progressStep2
            progress = price1 + scaleSegment2 * (price - progressStep1);
        } else if (price <= progressStep3) {// 第三段：<=progressStep3
            progress = price2 + scaleSegment3 * (price - progressStep2);
        } else if (price <= progressStep4) {// 第四段：<=progressStep4
            progress = price3 + scaleSegment4 * (price - progressStep3);
        } else if (price == maxProgress) { // 当进度刚好为最大值时的判断
            addIv.setEnabled(false);
            progress = price5;
        } else { // 第五段：progressStep4<price<maxProgress
            // e.g. position 950 gives 1000000 + 990000 * 50 = 50500000.
            progress = price4 + scaleSegment5 * (price - progressStep4);
        }

        return progress;
    }

    /**
     * 发送广播相应动作
     * 
     * @param action 广播动作
     */
    void sendBroadcastAction(String action) {
        // The Intent carries only the action, with no extras or target component, so it reaches
        // the receivers registered for that action.
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * 展示高价的dialog
     * 
     * @param fee 价格
     */
    private void showBigMoneyDialog(int fee) {
        // A new Dialog is built on every call and kept in bigMoney; its cancel and confirm buttons
        // both report to clickListener.
        bigMoney = new Dialog(this, R.style.DialogTheme);
        // 加载布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_big_money_toast, null);
        bigMoney.setContentView(view);
        // 取消
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_big_money_toast_cancel_btn);
        cancelBtn.setOnClickListener(clickListener);
        // 确定
        Button confirmBtn = (Button) view.findViewById(R.id.dialog_big_money_toast_confirm_btn);
        confirmBtn.setOnClickListener(clickListener);
        TextView textTv = (TextView) view.findViewById(R.id.dialog_big_money_toast_text_tv);
        // The amount from ImageUtils.formatMoney gets the big text style while the words before
        // and after it get the small one.
        String strFee = ImageUtils.formatMoney(fee);
        SpannableString prefix = new SpannableString("您以");
        prefix.setSpan(new TextAppearanceSpan(this, R.style.doAppointToastDialogSmallText), 0,
                prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString feeSpan = new SpannableString(strFee);
        feeSpan.setSpan(new TextAppearanceSpan(this, R.style.doAppointToastDialogBigText), 0,
                feeSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString suffix = new SpannableString("元约见大咖，您将会成为网络红人！请联系我们进行预约。");
        suffix.setSpan(new TextAppearanceSpan(this, R.style.doAppointToastDialogSmallText), 0,
                suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTv.setText(prefix);
        textTv.append(feeSpan);
        textTv.append(suffix);
        // 修改对话框大小
        Window dialogWindow = bigMoney.getWindow();
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER); // 居中显示
        // The division comes first, e.g. a width of 1083 gives 216 * 4 = 864 pixels.
        lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4; // 宽度
        dialogWindow.setAttributes(lp);
        // 点击外部可取消
        bigMoney.setCanceledOnTouchOutside(true);
        // 展示dialog
        bigMoney.show();
    }

    /**
     * 绑定view到控件
     */
    private void bindViews() {
        lessonTv = (TextView) findViewById(R.id.lesson_tv);
        // 帮助
        guideBzLl = (LinearLayout) findViewById(R.id.guide_ll_bz);
        guideSkipLl = (LinearLayout) findViewById(R.id.guide_ll_skip);
        getFpLl = (LinearLayout) findViewById(R.id.get_fp_ll);
        guideBzLl.setOnClickListener(new HelpOneClickListener(this));
        guideSkipLl.setOnClickListener(new HelpTwoClickListener(this));
        getFpLl.setOnClickListener(new HelpThreeClickListener(this));
        
        selectTimeLl = (LinearLayout) findViewById(R.id.select_time_ll);
        monthDecIv = (ImageView) findViewById(R.id.jh_iv_); // 减少
        monthIncIv = (ImageView) findViewById(R.id.jh_iv); // 增加
        showTimeTv = (TextView) findViewById(R.id.show_time_tv); // 选择的时长
        timeRow1Ll = (LinearLayout) findViewById(R.id.ll1); // 1
        timeRow2Ll = (LinearLayout) findViewById(R.id.ll2); // 2
        timeRow3Ll = (LinearLayout) findViewById(R.id.ll3); // 3
        timeRow4Ll = (LinearLayout) findViewById(R.id.ll4); // 4
        timeRow5Ll = (LinearLayout) findViewById(R.id.ll5); // 5
        timeRow6Ll = (LinearLayout) findViewById(R.id.ll6); // 6
        timeRow7Ll = (LinearLayout) findViewById(R.id.ll7); // 7
        // UNSPECIFIED specs with size 0 let each column report its natural width before layout;
        // without the measure calls below, getMeasuredWidth would still return 0.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 测量第1、3、5、7列的宽度
        timeRow1Ll.measure(width, height);
        timeRow3Ll.measure(width, height);
        timeRow5Ll.measure(width, height);
        timeRow7Ll.measure(width, height);
        // 剩余宽度平分给第2、4、6列
        int plusWidth = ApiConstants.SCREEN_WIDTH - ImageUtils.dpToPx(this, 30.0F)
                - timeRow1Ll.getMeasuredWidth() - timeRow3Ll.getMeasuredWidth()
                - timeRow5Ll.getMeasuredWidth() - timeRow7Ll.getMeasuredWidth();
        // plusWidth is ApiConstants.SCREEN_WIDTH minus 30dp and the measured widths of columns
        // 1, 3, 5 and 7. Dividing it by 3 can drop up to 2 pixels; for example, 1001 gives 333 per
        // column.
        ViewGroup.LayoutParams row2Param = timeRow2Ll.getLayoutParams();
        // Only columns 2, 4 and 6 get a fixed width, e.g. a plusWidth of 600 gives each 200
        // pixels.
        row2Param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        row2Param.width = plusWidth / 3;
        timeRow2Ll.setLayoutParams(row2Param);
        ViewGroup.LayoutParams row4Param = timeRow4Ll.getLayoutParams();
        row4Param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        row4Param.width = plusWidth / 3;
        timeRow4Ll.setLayoutParams(row4Param);
        ViewGroup.LayoutParams row6Param = timeRow6Ll.getLayoutParams();
        row6Param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        row6Param.width = plusWidth / 3;
        timeRow6Ll.setLayoutParams(row6Param);
        // 控件赋值
        topDecTv = (TextView) findViewById(R.id.top_dec_tv); // 顶部说明文字
        backIv = (ImageView) findViewById(R.id.top_bar_back_iv); // 返回
        topBarTitleTv = (TextView) findViewById(R.id.top_bar_txt_tv); // 标题栏文字
        nameTv = (TextView) findViewById(R.id.do_appointment_name_tv);
        jobTv = (TextView) findViewById(R.id.do_appointment_job_tv);
        contentEt = (EditText) findViewById(R.id.do_appointment_content_et);
        requestBtn = (Button) findViewById(R.id.do_appointment_request_btn);
        iconIv = (ImageView) findViewById(R.id.do_appointment_icon_iv);
        shareTimeTv = (TextView) findViewById(R.id.do_appointment_share_time_tv); // 费用和时长文字
        meetFeeTv = (TextView) findViewById(R.id.do_appointment_meet_fee_tv); // 费用前缀文字
        briefTv = (TextView) findViewById(R.id.do_appointment_anme_brief_tv); // 大咖介绍文字
        countQuestionTv = (TextView) findViewById(R.id.do_appointent_count_question_num_tv); // 问题字数计数
        scrollView = (ScrollView) findViewById(R.id.do_appointent_sv); // 父布局的ScrollView
        // 进度条有关控件
        wantQuestionFlagTv = (TextView) findViewById(R.id.do_appoint_want_ques_flag_tv); // 您想请教的问题标志
        priceSeekBar = (SeekBar) findViewById(R.id.do_appoint_select_price_sb); // 滑动条
        addIv = (ImageView) findViewById(R.id.do_appoint_seekbar_add_iv); // 加价按钮
        reduceIv = (ImageView) findViewById(R.id.do_appoint_seekbar_reduce_iv); // 减价按钮
        priceTv = (TextView) findViewById(R.id.do_appoint_select_price_tv); // 被选价格显示
        timeHelpRel = (RelativeLayout) findViewById(R.id.do_appoint_sel_time_help_rel); // 选择时间的帮助文字布局
        confirmBtn = (Button) findViewById(R.id.do_appoint_sb_info_confirm_btn); // 选择价格的备注信息部分的确定按钮
        priceBgSeekBar = (SeekBar) findViewById(R.id.do_appoint_select_price_bg_sb);
        recommendIv = (ImageView) findViewById(R.id.do_appoint_show_recomment_price_disp_text_iv); // 滑动条下方建议价格
        triangleSeekBar = (SeekBar) findViewById(R.id.do_appoint_select_price_triangle_sb); // 滑动条三角形
        timeHelpContentRel = (RelativeLayout) findViewById(R.id.do_appoint_sel_time_help_rel_content_rel); // 选择价格的布局
        mineInfoDecTv = (TextView) findViewById(R.id.mineinfo_dec_tv); // 公司介绍文字描述
        mineInfoEt = (EditText) findViewById(R.id.mineinfo_et); // 公司介绍文字编辑框
        mineInfoCountTv = (TextView) findViewById(R.id.mineinfo_count_tv); // 公司介绍文字编辑框字数计数
        // 有默认值时填充提示和内容
        if(!TextUtils.isEmpty(ApiConstants.INTRO_PLACEHOLD)){
            mineInfoEt.setHint(ApiConstants.INTRO_PLACEHOLD);
        }
        if(!TextUtils.isEmpty(ApiConstants.QUESTION_PLACEHOLD)){
            contentEt.setHint(ApiConstants.QUESTION_PLACEHOLD);
        }
        if(!TextUtils.isEmpty(ApiConstants.EXPERT_TITLE)){
            mineInfoEt.setText(ApiConstants.EXPERT_TITLE);
        }
        if(!TextUtils.isEmpty(ApiConstants.EXPERT_NAME)){
            contentEt.setText(ApiConstants.EXPERT_NAME);
        }
    }

    private void setupViews() {
        // 选择时长单击监听
        monthDecIv.setOnClickListener(this);
        monthIncIv.setOnClickListener(this);
        // 进度条相关
        reduceIv.setEnabled(false);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        reduceIv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // Only the background bar gets its maximum here; the price and triangle bars get theirs in
        // initPriceSeekBar.
        priceBgSeekBar.setMax(this.maxProgress);
        topBarTitleTv.setText("预约");
        requestBtn.setOnClickListener(this);
        nameTv.setText(expertName);
        jobTv.setText(expertJob);
        AsyncImageLoader.display(iconIv, iconUrl, R.drawable.main_personal_unlogin, true, false);
        shareTimeTv.setText("（" + time + "小时）");
        // An empty meet_type is handled like "1", and any value other than "1" or "2" gets the
        // lecture/training layout. A null meetType is treated as empty.
        if (TextUtils.isEmpty(meetType) || meetType.equals("1")) {
            guideSkipLl.setVisibility(LinearLayout.GONE);
            meetFeeTv.setText("单次请教：");
            shareTimeTv.setText(fee + "元/次" + "（" + time + "小时）");
            requestBtn.setVisibility(Button.VISIBLE);
            topDecTv.setText(ApiConstants.SINGLE_MEET_DESC);
            selectTimeLl.setVisibility(LinearLayout.GONE);
            lessonTv.setVisibility(View.GONE);
        } else if (meetType.equals("2")) {
            meetFeeTv.setText("费用：");
            shareTimeTv.setText(pFee + "元/月");
            requestBtn.setVisibility(Button.VISIBLE);
            topDecTv.setText(ApiConstants.PERIOD_MEET_DESC);
            selectTimeLl.setVisibility(LinearLayout.VISIBLE);
            lessonTv.setVisibility(View.GONE);
        } else { // 讲课培训
            topDecTv.setText(ApiConstants.LESSON_MEET_DESC);
            guideSkipLl.setVisibility(LinearLayout.GONE);
            selectTimeLl.setVisibility(LinearLayout.GONE);
            requestBtn.setVisibility(Button.VISIBLE);
            wantQuestionFlagTv.setText("讲课培训需求（不少于30字）");
            lessonTv.setText(pTitle);
            meetFeeTv.setText("费用/时长：");
            shareTimeTv.setText(pMoney + "元/" + pHours + "小时");
        }

        if (TextUtils.isEmpty(brief)) {
            briefTv.setVisibility(View.GONE);
        } else {
            briefTv.setText(brief);
        }
        // Fetched here, so hideKeyboard works only after setupViews has run.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        TextCounterWatcher tw = new TextCounterWatcher();
        tw.bind(this, mineInfoEt, mineInfoCountTv); // 注册计数Watcher
        mineInfoEt.addTextChangedListener(tw);
        // The counter shows the length against 500, e.g. prefilled text of 12 characters shows
        // 字数：12/500.
        mineInfoCountTv.setText("字数：" + mineInfoEt.getText().length() + "/" + "500");
        mineInfoEt.setOnTouchListener(new FirstFieldTouchListener(this));
        // 设置问题字数监听
        TextCounterWatcher tw2 = new TextCounterWatcher();
        tw2.bind(this, contentEt, countQuestionTv); // 注册计数Watcher
        contentEt.addTextChangedListener(tw2);
        countQuestionTv.setText("字数：" + contentEt.getText().length() + "/" + "500");
        contentEt.setOnTouchListener(new SecondFieldTouchListener(this));
        // initPriceSeekBar parses the fee strings read by readIntent.
        initPriceSeekBar();
        reduceIv.getViewTreeObserver().addOnPreDrawListener(new SeekBarPreDrawListener(this));
    }

    private void initPriceSeekBar() {
        // 根据约见类型取初始价格
        if ("2".equals(meetType)) {
            // The starting price comes from pFee for meet type "2" and from fee otherwise; that
            // string must be non-null and hold a whole number after trimming, or Integer.parseInt
            // throws NumberFormatException during onCreate.
            price = Integer.parseInt(pFee.trim());
        } else {
            price = Integer.parseInt(fee.trim());
        }

        progressRange = maxProgress - minProgress;
        // With maxProgress 1000 and minProgress 0 the boundaries come out at 100, 500, 750 and
        // 900, so the five segments take 10%, 40%, 25%, 15% and the remaining 10% of the bar;
        // multiplying before dividing keeps integer precision.
        progressStep1 = 10 * (progressRange) / 100;
        progressStep2 = (40 * (progressRange) / 100) + progressStep1;
        progressStep3 = (25 * (progressRange) / 100) + progressStep2;
        progressStep4 = (15 * (progressRange) / 100) + progressStep3;
        priceSeekBar.setMax(maxProgress);
        triangleSeekBar.setMax(maxProgress);
        // Each scale is price per position unit within its segment: 100/100 = 1.0, 9900/400 =
        // 24.75, 90000/250 = 360, 900000/150 = 6000 and 99000000/100 = 990000; the float casts
        // keep the fraction in 24.75.
        scaleSegment1 = (float) (price1 - price0) / (float) progressStep1;
        scaleSegment2 = (float) (price2 - price1) / (float) (progressStep2 - progressStep1);
        scaleSegment3 = (float) (price3 - price2) / (float) (progressStep3 - progressStep2);
        scaleSegment4 = (float) (price4 - price3) / (float) (progressStep4 - progressStep3);
        scaleSegment5 = (float) (price5 - price4) / (float) (maxProgress - progressStep4);
        priceTv.setText("￥" + price);

    }

    /**
     * 根据选择的价格更新滑动条下方的推荐价格提示图
     */
    final void updateRecommendIcon() {
        // fee must parse as an integer here too. A fee of 0 always picks image 3; otherwise, with
        // fee 500, price 0 gives 1, 300 gives 2, 500 gives 3, 800 gives 4, and 100000000 or more
        // gives 5.
        int feeInt = Integer.parseInt(fee);
        if (feeInt == 0) { // 大咖定价为0
            recommendIv.setImageResource(R.drawable.do_appoint_recomm_price_3);
        } else if (price == 0) { // 选择价格为0
            recommendIv.setImageResource(R.drawable.do_appoint_recomm_price_1);
        } else if (price < feeInt) {
            recommendIv.setImageResource(R.drawable.do_appoint_recomm_price_2);
        } else if (price == feeInt) {
            recommendIv.setImageResource(R.drawable.do_appoint_recomm_price_3);
        } else if (price > feeInt && price < price5) {
            recommendIv.setImageResource(R.drawable.do_appoint_recomm_price_4);
        } else { // 最高价格
            recommendIv.setImageResource(R.drawable.do_appoint_recomm_price_5);
        }
    }

    private void readIntent() {
        // A missing extra comes back as null, including meet_type, which replaces the "1" default;
        // expert_id fills both expertId and meetExpertId, and ptime fills both pTime and pHours.
        Intent i = getIntent();
        expertId = i.getStringExtra("expert_id");
        expertName = i.getStringExtra("name");
        expertJob = i.getStringExtra("job");
        fee = i.getStringExtra("fee");
        iconUrl = i.getStringExtra("icon");
        time = i.getStringExtra("time");
        brief = i.getStringExtra("brief");
        meetExpertId = i.getStringExtra("expert_id");
        meetType = i.getStringExtra("meet_type");
        pFee = i.getStringExtra("pfee");
        pTime = i.getStringExtra("ptime");
        pHours = i.getStringExtra("ptime");
        pTitle = i.getStringExtra("ptitle");
        pMoney = i.getStringExtra("pmoney");
        topicId = i.getStringExtra("topic_id");
    }

    private void submitRequest() {
        // The progress dialog is indeterminate and not cancelable, so it stays up until
        // dismissProgress runs, which onResult does first.
        progressDialog = ProgressDialog.show(DoAppointmentActivity.this, "", "请稍候", true, false);
        HashMap<String, String> params = new HashMap<String, String>();
        // The token is read from preferences under hjs_user_token on every submit.
        String token = PreferenceStore.getString(this, "hjs_user_token");
        params.put("token", token);
        // The question is read from contentEt again, while intro uses the value onClick stored.
        params.put("question", contentEt.getText().toString());
        params.put("intro", intro);
        params.put("expert_id", meetExpertId);
        params.put("meet_type", meetType);
        params.put("period_length", periodMonths + "");
        // Concatenating with an empty string turns a null topic id into the text null.
        params.put("topic_id", topicId + "");
        // This activity is passed as the ResponseCallback, and onResult below is its handler for
        // the reply.
        HttpClient.getInstance().post(requestQueue, this, "/meet/new", params,
                new BaseResultParser2());
    }

    private void dismissProgress() {
        // Does nothing while progressDialog is still null before the first submit, or when the
        // dialog is already hidden, so onClick can call it after failed validation.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showSuccessDialog() {
        // 构造对话框
        success = new Dialog(this, R.style.DialogTheme);
        // 加载布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_request_success, null);
        success.setContentView(view);
        Button knowBtn = (Button) view
                .findViewById(R.id.dialog_request_success_had_know_btn);
        Button seeMoreBtn = (Button) view.findViewById(R.id.see_more_btn);
        TextView belowTextTv = (TextView) view
                .findViewById(R.id.dialog_request_success_below_text_tv);
        belowTextTv.setText(ApiConstants.NEW_MEET_REMIND);
        knowBtn.setOnClickListener(clickListener);
        seeMoreBtn.setOnClickListener(clickListener);
        // 修改对话框大小
        Window dialogWindow = success.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER); // 居中显示
        // As in showBigMoneyDialog, the width is four fifths of ApiConstants.SCREEN_WIDTH, with
        // the remainder of the division by 5 dropped first.
        lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4; // 宽度
        dialogWindow.setAttributes(lp);
        // 点击外部不可取消
        success.setCanceledOnTouchOutside(false);
        // 展示dialog
        success.show();
    }

    final void submitAfterCheck() {
        // onClick calls this only after both fields pass validateText.
        submitRequest();
    }

    public void hideKeyboard(EditText et) {
        inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    InputMethodManager inputMethodManager;

    @Override
    public void onResult(Object result) {
        // The progress dialog is closed before the type check, so a reply that is not a RankedItem
        // still ends the wait but shows nothing.
        dismissProgress();
        if (result instanceof RankedItem) {
            RankedItem ranked = (RankedItem) result;
            // Result code 0 counts as success; any other code shows the server's message as a
            // toast.
            if (ranked.getResultCode() == 0) {
                showSuccessDialog();
            } else {
                Toast.makeText(this, ranked.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == requestBtn) {
            question = contentEt.getText().toString();
            intro = mineInfoEt.getText().toString();
            // The introduction is checked before the question, so only the first failing field
            // shows a toast; e.g. a 10-character introduction stops here even if the question is
            // long enough.
            if (!validateText(intro, "1")) {
                dismissProgress();
            } else if (!validateText(question, "2")) {
                dismissProgress();
            } else {
                submitAfterCheck();
            }
        } else if (view == backIv) {
            hideKeyboard(contentEt);
            finish();
        } else if (view == addIv) { // 价格增加
            // adjustPrice updates price and the label itself and its return value only moves the
            // slider; e.g. from 5000 the plus button gives 5100 at position 302.
            int priceIdx = adjustPrice(this.price, 1);
            priceSeekBar.setProgress(priceIdx);
        } else if (view == reduceIv) { // 价格减少
            int priceIdx = adjustPrice(this.price, -1);
            priceSeekBar.setProgress(priceIdx);
        } else if (view == confirmBtn) { // 去除价格布局
            timeHelpContentRel.setVisibility(RelativeLayout.GONE);
            // 4 is View.INVISIBLE, so the triangle bar keeps its space while the price info block
            // is removed with GONE.
            triangleSeekBar.setVisibility(4);
        } else if (view == monthDecIv) { // 时长减
            // Both month buttons keep periodMonths from 1 to 12 and show a toast instead of moving
            // past either end.
            if (periodMonths <= 1) {
                Toast.makeText(this, "可选时长为1~12个月", Toast.LENGTH_SHORT).show();
            } else {
                periodMonths--;
                showTimeTv.setText(periodMonths + "个月");
            }
        } else if (view == monthIncIv) { // 时长加
            if (periodMonths >= 12) {
                Toast.makeText(this, "可选时长为1~12个月", Toast.LENGTH_SHORT).show();
            } else {
                periodMonths++;
                showTimeTv.setText(periodMonths + "个月");
            }
        }
    }

}
