/*
 * Settings screen that reports a screen view whenever it starts and routes clicks on its rows by
 * view id to rating, sharing, the pro version, more apps or coupons. Each of these logs an
 * analytics click event before it acts.
 */
package com.lordavia.soundrecorder.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lordavia.soundrecorder.R;
import com.lordavia.soundrecorder.constant.DataAnalyticsConstant;
import com.lordavia.soundrecorder.fragment.ShareDialogFragment;
import com.lordavia.soundrecorder.service.DataAnalyticsService;
import com.lordavia.soundrecorder.utils.MarketUtils;

/**
 * 设置界面
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onStart() {
        // The screen view is reported in onStart rather than onCreate, so coming back from the
        // store or a share page counts again.
        super.onStart();
        DataAnalyticsService.getInstance().screenView(DataAnalyticsConstant.GA_SCREENVIEW_SETTINGACTIVITY);
    }

    /**
     * Each recognised id logs its click before it leaves the screen or opens a dialog; any other
     * id does nothing and logs nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.setting_rate:
                submitClick(DataAnalyticsConstant.ACTION_RATE);
                MarketUtils.gotoAppMarketDetailsForComment(this);
                break;
            case R.id.setting_share:
                submitClick(DataAnalyticsConstant.ACTION_SHARE);
                // The dialog is added to this activity's fragment manager under
                // ShareDialogFragment.TAG.
                ShareDialogFragment.newInstance().show(getSupportFragmentManager(), ShareDialogFragment.TAG);
                break;
            case R.id.setting_pro:
                submitClick(DataAnalyticsConstant.ACTION_BUY_PRO);
                MarketUtils.gotoProDetail(this);
                break;
            case R.id.setting_more:
                submitClick(DataAnalyticsConstant.ACTION_GET_MORE);
                MarketUtils.gotoDevelopDetail(this);
                break;
            case R.id.setting_coupon:
                submitClick(DataAnalyticsConstant.ACTION_GET_COUPON_CODE);
                MarketUtils.gotoCouponDetail(this);
                break;
            default:
                break;
        }
    }

    /**
     * All setting clicks share the click category; the action names the row and the label is
     * empty.
     */
    private void submitClick(String action) {
        DataAnalyticsService.getInstance().submitEvent(DataAnalyticsConstant.CATEGORY_CLICK, action, "");
    }
}
