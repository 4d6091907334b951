/*
 * Shows an anti-addiction notice dialog whose wording, highlighted phrases, title, button label
 * and width depend on a mode code passed to showMode. showMode calls super.show() first, which
 * runs onCreate on the first show to inflate the layout and bind the view fields, and only then
 * fills those views. For the payment modes 3, 4 and 5 it may post a DismissCountdown on
 * dismissTips, which shares countdown, buttonAction and dismissCountdown with this class and
 * closes the dialog at zero. Clicks on the button, close icon and service line are routed through
 * onClick, and dismiss cancels any pending tick.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.config.ChannelConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.utils.AppUtil;
import com.galneza.utils.Logger;
import com.galneza.utils.ResourceHelper;

/**
 * 防沉迷相关弹框
 */
public class LimitTipsDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Mode codes passed to showMode; the payment modes 3, 4, 5 and the 10001 reminder are used as
     * bare numbers.
     */
    public static final int MODE_TIME=1;
    public static final int MODE_DURATION =2;

    private TextView limitTips;
    private Button logoutButton;
    private TextView titleView;
    private ImageView closeIcon;
    private TextView normalTips;
    private View titleLayout;
    private ScrollView contentScroll;
    private int mode;

    /**
     * Read and written by DismissCountdown: dismissTips hosts the posted ticks, countdown is reset
     * to 5 on each showMode, and buttonAction picks both the button label and the countdown
     * wording.
     */
    TextView dismissTips;
    int countdown=5;
    int buttonAction=2;//按钮显示为回到游戏

    /**
     * A single shared runnable, so removeCallbacks(dismissCountdown) always cancels the pending countdown tick.
     */
    Runnable dismissCountdown=new DismissCountdown(this);


    /**
     * Applies the Sj_MyDialog style, looked up by name at runtime through ResourceHelper.
     */
    public LimitTipsDialog(Context context) {
        super(context, ResourceHelper.getIdentifier(context, "Sj_MyDialog",
                "style"));


    }

     /**
      * Kept between calls: when the config map lacks service_url, the value from an earlier call
      * is reused.
      */
     String serviceUrl =null;
     /**
      * Opens the configured service URL through a browser chooser, only when some activity can
      * handle the VIEW intent; any exception is swallowed without feedback.
      */
     private void openServiceUrl(){
         try{
             if(AppConfig.configMap.containsKey("service_url")){
                 serviceUrl = AppConfig.configMap.get("service_url");
             }
             if(!TextUtils.isEmpty(serviceUrl)){
                 Intent intent=new Intent();
                 intent.setAction("android.intent.action.VIEW");
                 Uri url=Uri.parse(serviceUrl);
                 intent.setData(url);
                 if(intent.resolveActivity(getContext().getPackageManager()) != null){//判断是否有浏览器
                     getContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
                 }
             }
         }catch (Exception e){

         }
    }

    /**
     * Colors range[0] to range[1] red; a negative start, which indexRange yields when the phrase
     * is missing, leaves the text unchanged.
     */
    private void highlightRange(SpannableStringBuilder ss, int[] range){
        if (range[0]>=0){
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#ff0000"));
            ss.setSpan(colorSpan,range[0],range[1],SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    /**
     * Returns start and end of the first occurrence of part only; for text "ab3小时" and part "3小时",
     * start is 2 and end is 5. When absent, start is -1 and end is -1 plus part.length().
     */
    private int[] indexRange(String text,String part){
        int[] result=new int[2];
        result[0]=text.indexOf(part);
        result[1]=result[0]+part.length();
        return result;
    }

    /**
     * 充值限制类弹框在 limitPending 未置位时需要倒计时
     */
    private boolean needsCountdown(int mode) {
        // showMode clears limitPending for these modes after reading it here, so a show with the
        // flag set skips the countdown and the next payment notice counts down.
        return (mode==3||mode==4||mode==5) && !AppConfig.limitPending;
    }

    /**
     * 弹出对应的DIALOG
     */
    public void showMode(int mode) {
        // Must come first: on the first call it triggers onCreate, which binds every view field
        // used below.
        super.show();
        // Restarts from 5 on every show, even when no countdown gets posted.
        countdown=5;
        this.mode=mode;
        // Each branch loads a resource string, highlights its phrases in red where found, and sets
        // buttonAction and the content width; an unrecognised mode leaves ss null and limit empty,
        // and keeps the previous buttonAction, title and visibilities.
        String limit="";
        SpannableStringBuilder ss=null;
        if (mode ==MODE_TIME){
            limit = getContext().getString(ResourceHelper.getStringId(getContext(), "sj_time_limit_tips"));
            int[] range8y =indexRange(limit,"未满18周岁");
            int[] range_time =indexRange(limit,"当天22:00至次日8:00");
            ss=new SpannableStringBuilder(limit);
            highlightRange(ss,range8y);
            highlightRange(ss,range_time);
            // Logout label; with the close icon and title bar hidden and no countdown for this
            // mode, the button is the only on-screen control here that dismisses the dialog.
            buttonAction =1;
            closeIcon.setVisibility(View.GONE);
            titleView.setText(getContext().getString(ResourceHelper.getStringId(getContext(), "sj_time_title")));
            titleLayout.setVisibility(View.GONE);
            normalTips.setVisibility(View.VISIBLE);
            contentScroll.getLayoutParams().width= AppUtil.dpToPx(getContext(),325);

        }else if(mode ==MODE_DURATION){
            //每日体验时长
            limit = getContext().getString(ResourceHelper.getStringId(getContext(), "sj_time_duration_tips"));
            int[] range8y =indexRange(limit,"未满18周岁");
            int[] range_3h =indexRange(limit,"3小时");
            int[] range_1_5h =indexRange(limit,"1.5小时");
            ss=new SpannableStringBuilder(limit);
            highlightRange(ss,range8y);
            highlightRange(ss,range_3h);
            highlightRange(ss,range_1_5h);
            closeIcon.setVisibility(View.GONE);
            buttonAction =1;
            normalTips.setVisibility(View.VISIBLE);
            titleView.setText(getContext().getString(ResourceHelper.getStringId(getContext(), "sj_time_title")));
            contentScroll.getLayoutParams().width=AppUtil.dpToPx(getContext(),325);

            titleLayout.setVisibility(View.VISIBLE);

        }else if(mode ==3 ){
            //禁止充值
            limit = getContext().getString(ResourceHelper.getStringId(getContext(), "sj_pay_frobid"));
            int[] range8y =indexRange(limit,"未满8周岁");
            ss=new SpannableStringBuilder(limit);
            highlightRange(ss,range8y);

            // The button reads 回到游戏 and only dismisses; modes 3 to 5 never touch closeIcon, so it
            // keeps whatever visibility a previous show left.
            buttonAction =2;
            normalTips.setVisibility(View.VISIBLE);
            titleView.setText(getContext().getString(ResourceHelper.getStringId(getContext(), "sj_pay_frobid_title")));
            contentScroll.getLayoutParams().width=AppUtil.dpToPx(getContext(),325);
            titleLayout.setVisibility(View.VISIBLE);

        }else if(mode ==4 ){
            //累计充值超额
            limit = getContext().getString(ResourceHelper.getStringId(getContext(), "sj_pay_limit"));
            // Modes 4 and 5 share the same body string and highlighted amounts and differ only in
            // the title resource.
            int[] range8y =indexRange(limit,"未满18周岁");
            int[] range50rmb =indexRange(limit,"50元");
            int[] range200rmb =indexRange(limit,"200元");
            int[] range100rmb =indexRange(limit,"100元");
            int[] range400rmb =indexRange(limit,"400元");
            ss=new SpannableStringBuilder(limit);
            highlightRange(ss,range8y);
            highlightRange(ss,range50rmb);
            highlightRange(ss,range200rmb);
            highlightRange(ss,range100rmb);
            highlightRange(ss,range400rmb);
            buttonAction =2;
            normalTips.setVisibility(View.VISIBLE);
            titleView.setText(getContext().getString(ResourceHelper.getStringId(getContext(), "sj_pay_title_leiji")));
            contentScroll.getLayoutParams().width=AppUtil.dpToPx(getContext(),325);
            titleLayout.setVisibility(View.VISIBLE);
        }else if(mode ==5 ){
            //单笔充值超额
            limit = getContext().getString(ResourceHelper.getStringId(getContext(), "sj_pay_limit"));
            int[] range8y =indexRange(limit,"未满18周岁");
            int[] range50rmb =indexRange(limit,"50元");
            int[] range200rmb =indexRange(limit,"200元");
            int[] range100rmb =indexRange(limit,"100元");
            int[] range400rmb =indexRange(limit,"400元");
            ss=new SpannableStringBuilder(limit);
            highlightRange(ss,range8y);
            highlightRange(ss,range50rmb);
            highlightRange(ss,range200rmb);
            highlightRange(ss,range100rmb);
            highlightRange(ss,range400rmb);
            buttonAction =2;
            normalTips.setVisibility(View.VISIBLE);
            contentScroll.getLayoutParams().width=AppUtil.dpToPx(getContext(),325);
            titleView.setText(getContext().getString(ResourceHelper.getStringId(getContext(), "sj_pay_title_danbi" )));
            titleLayout.setVisibility(View.VISIBLE);


        }else if (mode ==10001){
         // 剩余时间不足15分钟提示
            limit = getContext().getString(ResourceHelper.getStringId(getContext(), "sj_limit_15_tips"));
            int[] index15= indexRange(limit,"不足15分钟");
            ss = new SpannableStringBuilder(limit);
            highlightRange(ss,index15);

            // A narrower 220dp box with no title bar or service line; buttonAction 0 makes the
            // button read 确定 and its tap only dismisses.
            contentScroll.getLayoutParams().width=AppUtil.dpToPx(getContext(),220);
            buttonAction =0;
            titleLayout.setVisibility(View.GONE);
            normalTips.setVisibility(View.GONE);
        }


        if (ss!=null){
            limitTips.setText(ss);
        }else {
            limitTips.setText(limit);
        }

        // Label chosen from buttonAction: 1 logout, 2 back to game, any other value 确定.
        if (buttonAction ==1){
            logoutButton.setText("退出登录");
        }else if (buttonAction ==2){
            logoutButton.setText("回到游戏");
        }else {
            logoutButton.setText("确定");
        }


        String serviceQq;
        // On the sijiu channel the service line names the online-service link only when a
        // service_url is configured and is blank otherwise; other channels show
        // AppConfig.serviceQq, which a tap later opens as a QQ chat.
        if("sijiu".equals(ChannelConfig.channel)){
            if(AppConfig.configMap.containsKey("service_url")){
                serviceQq = getContext().getString(ResourceHelper.getStringId(getContext(),"sj_zaixian_kefu"));
            }else{
                serviceQq = "";
            }
        }else{
            serviceQq=AppConfig.serviceQq;
        }
        normalTips.setOnClickListener(this);
        // The chosen contact is substituted into the sj_time_tips format string.
        String result = getContext().getString(ResourceHelper.getStringId(getContext(), "sj_time_tips"),serviceQq);
        Logger.debug("result length is " + result.length() + " result is " + result );
        // Characters from index 26 to the end are colored blue and underlined as the tappable
        // part; for a 40-character result that covers indices 26 to 39. At 26 characters or fewer
        // no span is applied.
        if(result.length() > 26){
            //限定长度只有问题后面的内容能变色
            SpannableStringBuilder spanBer = new SpannableStringBuilder(result);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#28a1f7"));
            spanBer.setSpan(colorSpan,26 , result.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBer.setSpan(new UnderlineSpan(),26 , result.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            Logger.debug("******result length is " + result.length() + " result is " + result );
            normalTips.setText(spanBer);
        }else{
            Logger.debug("#####result length is " + result.length() + " result is " + result );
            normalTips.setText(result);
        }

        //倒计时
        if(needsCountdown(mode)) {
            // Removing before posting keeps a single tick pending when showMode is called again
            // while a countdown is still running.
            dismissTips.removeCallbacks(dismissCountdown);
            dismissTips.post(dismissCountdown);
            dismissTips.setVisibility(View.VISIBLE);
        }else {
            // Cancels any tick left from an earlier show, since run only checks isShowing and
            // would otherwise dismiss this new notice.
            dismissTips.removeCallbacks(dismissCountdown);
            dismissTips.setVisibility(View.GONE);
        }

        // Cleared only after needsCountdown has read it, so the current show still sees the value
        // set before it.
        if (mode ==3 ||mode ==4 ||mode ==5)
            AppConfig.limitPending = false;
    }


    /**
     * 打开qq聊天窗口
     *
     * @param qq
     */
    public void openQqChat(String qq) {
        // A null from extractQq means no usable QQ number was found; a missing QQ app shows up as
        // an exception from startActivity and is reported by toast.
        qq = AppUtil.extractQq(qq);
        if (qq != null) {
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa" + "&uin=" + qq;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("请检查手机是否安装QQ");
            }
        } else {
            showToast("QQ格式错误");
        }
    }


    /**
     * Falls back to a log warning when there is no context to show a toast with.
     */
    protected void showToast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            Log.w("kk", text);
        }
    }
    @Override
    public void dismiss() {
        // Removes the pending tick after closing so a countdown cannot run on a closed dialog; the
        // null check covers a dialog dismissed before onCreate bound the view.
        super.dismiss();
        if (dismissTips!=null){
            dismissTips.removeCallbacks(dismissCountdown);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by resource ids resolved by name on each click. The button sends the
        // SDK logout only in the time modes 1 and 2, then dismisses in every mode.
        if(view.getId() == ResourceHelper.getId(getContext(),"btn_logout")){
            Logger.debug("#####btn_logout");
            if(mode==MODE_DURATION ||mode==MODE_TIME){
                SjyxSDK.getInstance().send(3, "LOGOUT");
            }
            dismiss();
        }else if(view.getId() == ResourceHelper.getId(getContext(),"tv_normal_tips")){
            // A tap on the service line opens the configured URL on the sijiu channel and a QQ
            // chat elsewhere, without closing the dialog.
            if("sijiu".equals(ChannelConfig.channel)) {
                //点击客服
                openServiceUrl();
            }else{
                openQqChat(AppConfig.serviceQq);
            }

        }else if(view.getId() == ResourceHelper.getId(getContext(),"iv_close")){

            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates sj_green_play and binds the fields used by showMode and DismissCountdown; this
        // runs inside the first show, so those fields are null before then.
        View view = View.inflate(getContext(), ResourceHelper.getLayoutId(getContext(), "sj_green_play"),
                null);
        limitTips= view.findViewById(ResourceHelper.getId(getContext(), "tv_limit_tips"));
        normalTips = view.findViewById(ResourceHelper.getId(getContext(),"tv_normal_tips"));
        logoutButton=view.findViewById(ResourceHelper.getId(getContext(), "btn_logout"));
        titleView=view.findViewById(ResourceHelper.getId(getContext(), "tv_title"));
        closeIcon = view.findViewById(ResourceHelper.getId(getContext(), "iv_close"));
        dismissTips =view.findViewById(ResourceHelper.getId(getContext(), "tv_dimiss_tips"));
        titleLayout =view.findViewById(ResourceHelper.getId(getContext(), "layout_title"));
        contentScroll = view.findViewById(ResourceHelper.getId(getContext(), "sv_content"));
        setContentView(view);
        // Back presses and outside taps do not close the dialog; only the clicks handled in
        // onClick, the countdown or an explicit dismiss call do.
        setCancelable(false);


        // normalTips gets its listener in showMode instead, where it is set again on every show.
        logoutButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }
}
