/*
 * Shows the coupons that apply to a payment in a dialog grid, with buttons for coupon details, for
 * closing and for claiming coupons. The static show methods replace any fragment tagged dialog and
 * create the instance through newInstance, so PaymentInfo travels in the arguments. They set
 * coupons, detail title, tip flag and callback as fields before calling show. The lifecycle then
 * reads PaymentInfo in onCreate, inflates and sizes the window in onCreateView, and in
 * onActivityCreated hides the detail button when there is no title before filling the grid.
 */
package com.galneza.module.pay.checkout;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.common.PaymentInfo;
import com.galneza.module.pay.adapter.CouponAdapter;
import com.galneza.remote.bean.Coupon;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.AppUtil;
import com.galneza.utils.GameInfoReporter;
import com.galneza.utils.PVStatistics;
import com.galneza.utils.ResourceHelper;
import com.galneza.utils.crypto.AESCrypt;
import com.galneza.wight.NoticeDialog;

import java.util.ArrayList;
import java.util.List;

public class CouponDialog extends DialogFragment implements View.OnClickListener {

    private GridView gridView;
    private ImageView detailButton;
    private ImageView closeButton;
    private TextView couponButton;
    private TextView emptyTips;
    private CouponAdapter adapter;
    PaymentInfo paymentInfo;

    private static final String ARG_PAY_INFO = "Coupon_PayInfo";

    /**
     * Starts non-null and is refilled in place by setCoupons. setupGrid hands this same list
     * object to the adapter, which keeps it as its backing list.
     */
    List<Coupon> coupons = new ArrayList<>();
    /**
     * Stays null or empty to hide the detail button. Otherwise it is the text of the notice shown
     * when that button is tapped.
     */
    private String detailTitle = null;
    private boolean showTips = false;

    CouponCallback callback;

    public CouponDialog() {
    }

    public static CouponDialog newInstance(PaymentInfo paymentInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_PAY_INFO, paymentInfo);
        CouponDialog couponDialog = new CouponDialog();
        couponDialog.setArguments(bundle);
        return couponDialog;
    }

    /**
     * Returns the shown dialog. showWithoutTips runs the same steps but leaves showTips false and
     * returns nothing.
     */
    public static CouponDialog showWithTips(boolean showTips, final PaymentInfo paymentInfo,
                                            List<Coupon> coupons,
                                            String detailTitle,
                                            FragmentManager fragmentManager,
                                            final CouponCallback callback) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Removing the earlier dialog within the same transaction leaves only one fragment under
        // this tag. addToBackStack lets back navigation reverse the whole transaction.
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        final CouponDialog couponDialog = CouponDialog.newInstance(paymentInfo);
        // The title only decides which setter runs; both copy the coupons into the dialog's own
        // list.
        if (TextUtils.isEmpty(detailTitle)) {
            couponDialog.setCoupons(coupons);
        } else {
            couponDialog.setCouponsWithTitle(coupons, detailTitle);
        }
        couponDialog.setShowTips(showTips);
        couponDialog.setCallback(callback);
        couponDialog.show(ft, "dialog");

        return couponDialog;
    }

    public static void showWithoutTips(PaymentInfo paymentInfo,
                                       List<Coupon> coupons,
                                       String detailTitle,
                                       FragmentManager fragmentManager,
                                       final CouponCallback callback) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        final CouponDialog couponDialog = CouponDialog.newInstance(paymentInfo);
        if (TextUtils.isEmpty(detailTitle)) {
            couponDialog.setCoupons(coupons);
        } else {
            couponDialog.setCouponsWithTitle(coupons, detailTitle);
        }
        couponDialog.setCallback(callback);
        couponDialog.show(ft, "dialog");
    }

    private void setupGrid() {

        adapter = new CouponAdapter(getActivity(), paymentInfo);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new CouponItemClickListener(this));

        adapter.addCoupons(coupons);

        // With coupons, the grid is visible and the tips line shows only if showTips is set. With
        // none, the grid is hidden and the tips line always shows. Example: showWithoutTips with
        // an empty list still shows the tips text.
        if (coupons != null && coupons.size() > 0) {
            adapter.notifyDataSetChanged();
            gridView.setVisibility(View.VISIBLE);
            if (showTips) {
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.GONE);
            }
        } else {
            gridView.setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
        }
    }

    // 点击了领取代金券
    public void receiveCoupon() {
        PVStatistics.getInstance(getActivity()).push("dialog_receive_vouchers");
        Toast.makeText(getActivity(), "获取代金券", Toast.LENGTH_SHORT).show();
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        // When logged in, the user's token is encrypted with the user's key and passed, along with
        // uid and key, to a bundled asset page opened through GameInfoReporter. If encryption
        // throws, the token as read is passed on. When not logged in, only a login toast appears.
        if (userInfo.loggedIn) {
            GameInfoReporter reporter = new GameInfoReporter(getActivity());
            String encryptedToken = userInfo.encryptedToken;
            String key = userInfo.key;
            String uid = userInfo.uid;
            try {
                encryptedToken = AESCrypt.encrypt(encryptedToken, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            reporter.openWebPage(getActivity(), "file:///android_asset/www/djq.html", 1, uid, key, encryptedToken);
        } else {
            Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
        }
    }

    public void setCallback(CouponCallback callback) {
        this.callback = callback;
    }

    public void setCoupons(List<Coupon> coupons) {
        // Copies into the existing list instead of replacing it, so an adapter already holding the
        // list sees the change. A null argument just clears it.
        if (this.coupons != null) {
            this.coupons.clear();
            if (coupons != null) {
                this.coupons.addAll(coupons);
            }
        }
    }

    public void setCouponsWithTitle(List<Coupon> coupons, String detailTitle) {
        this.detailTitle = detailTitle;
        setCoupons(coupons);
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the callback after dismissal means this fragment no longer holds the caller's
        // listener.
        callback = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (TextUtils.isEmpty(detailTitle)) {
            detailButton.setVisibility(View.INVISIBLE);
        }
        setupGrid();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Ids are resolved by name on each click, the same way onCreateView looked up the views.
        if (id == ResourceHelper.getId(getActivity(), "btn_detail")) {
            new NoticeDialog(getActivity(), AppUtil.formatText(detailTitle), "代金券说明",
                    new DetailDialogListener(this)).show();
        } else if (id == ResourceHelper.getId(getActivity(), "img_close")) {
            dismiss();
        } else if (id == ResourceHelper.getId(getActivity(), "tv_btn_coupon")) {
            receiveCoupon();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Depends on the arguments bundle that newInstance sets.
        paymentInfo = getArguments().getParcelable(ARG_PAY_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View rootView = inflater.inflate(ResourceHelper.getLayoutId(getActivity(), "sjfrg_coupon"),
                (ViewGroup) window.findViewById(android.R.id.content), false);

        gridView = (GridView) rootView.findViewById(ResourceHelper.getId(getActivity(), "gd_coupon"));
        gridView.setSelector(new ColorDrawable(0));
        detailButton = (ImageView) rootView.findViewById(ResourceHelper.getId(getActivity(), "btn_detail"));
        closeButton = (ImageView) rootView.findViewById(ResourceHelper.getId(getActivity(), "img_close"));
        couponButton = (TextView) rootView.findViewById(ResourceHelper.getId(getActivity(), "tv_btn_coupon"));
        emptyTips = (TextView) rootView.findViewById(ResourceHelper.getId(getActivity(), "tv_empty_tips"));

        detailButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        couponButton.setOnClickListener(this);

        // A transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Configuration configuration = getActivity().getResources().getConfiguration();
        //获得当前显示对话框高度
        int dialogHeight = display.getHeight();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialogHeight = display.getHeight();
        }
        // 竖屏时高度取屏幕宽度
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialogHeight = display.getWidth();
        }
        // Width is always the display width. Example: portrait 1080x1920 gives a 1080x1080 window,
        // landscape 1920x1080 gives 1920x1080, and any other orientation keeps the display height.
        window.setLayout(display.getWidth(), dialogHeight);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
