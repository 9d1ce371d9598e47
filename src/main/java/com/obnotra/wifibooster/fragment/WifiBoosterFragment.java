/*
 * Shows a Wi-Fi strength percentage on a circular progress bar and runs a staged boost sequence
 * when the button is tapped. Three fields hold the current, boost and hardware-extra readings.
 * They are restored in onActivityCreated from saved state or from the application, and written
 * back to the application in onPause and after a successful run. The boost AsyncTask pauses
 * between stages on a worker thread, re-checks the connection at each one, and publishes stage
 * numbers 1 to 7, which the UI thread turns into info rows and bar animations. A receiver
 * registered only between onResume and onPause feeds Wi-Fi and hardware events into the same
 * redraw helpers, which hold off while a boost or an animation is running.
 */
package com.obnotra.wifibooster.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotra.sdprogressbar.SDCircularProgressBar;
import com.obnotra.stormdroid.utils.connection.ConnectionHelper;
import com.obnotra.stormdroid.utils.log.SDLog;
import com.obnotra.wifibooster.R;
import com.obnotra.wifibooster.app.WBApplication;
import com.obnotra.wifibooster.fragment.base.BaseFragment;
import com.obnotra.wifibooster.receiver.WifiChangeReceiver;
import com.obnotra.wifibooster.util.TimeUtil;
import com.obnotra.wifibooster.util.UIUtil;
import com.obnotra.wifibooster.util.UMengUtil;

import java.util.Random;

public class WifiBoosterFragment extends BaseFragment implements View.OnClickListener,WifiChangeReceiver.OnWifiStateChangeListener{

    /**
     * Part of the receiver's intent filter; the matching handler here is onHardwareStateChanged.
     */
    public static final String INTENT_ACTION_HAREDWARE_BOOSTED = "com.obnotra.wifibooster.hardware.boosted";
    
    /**
     * Bundle keys that carry the three strength fields across fragment recreation.
     */
    private static final String KEY_BOOST_STRENGTH = "key_boost_strength";
    private static final String KEY_CURRENT_STRENGTH = "key_current_strength";
    private static final String KEY_EXTRA_STRENGTH = "key_extra_strength";
    
    private static final String TAG = WifiBoosterFragment.class.getSimpleName();

    private final Random mRand = new Random();

    private SDCircularProgressBar mPbStrength;

    private TextView mWifiStrength;

    private View mWifiBoost;
    
    private TextView mWifiCurrentStrength;
    
    private TextView mWifiBoostStrength;
    
    private TextView mGotoBoost;
    private TextView mInfoHardwareBoost;
    
    private LinearLayout mInfos;
    
    /**
     * Percentage points; the screen shows current plus boost, rounded and capped at 100 by
     * restictWifiStrength. The boost task writes them on its worker thread, and the UI thread
     * reads them after each publishProgress.
     */
    private float mBoostStrength;
    private float mCurrentStrength;
    private float mExtraStrength;

    /**
     * Kept so onStop can cancel the run; each tap replaces it, and the button is disabled while a
     * run is active.
     */
    private AsyncTask mBoostTask;
    
    private WifiChangeReceiver mWifiChangeReceiver;

    /**
     * Set in onPreExecute and cleared on success, on cancellation or when the connection is lost.
     * While it is set, updateWifiState returns early, so receiver events do not overwrite the
     * stage display.
     */
    private boolean mIsBoosting = false;
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_booster, container, false);
    }

    @Override
    protected void initViews(View view) {
        mPbStrength = (SDCircularProgressBar)view.findViewById(R.id.pbWifiStrength);
        mWifiStrength = (TextView)view.findViewById(R.id.tvWifiStrength);
        mWifiBoost=view.findViewById(R.id.ivWifiBoost);
        mWifiBoostStrength = (TextView)view.findViewById(R.id.tvBoostStrength);
        mWifiCurrentStrength = (TextView)view.findViewById(R.id.tvCurrentStrength);
        mGotoBoost = (TextView)view.findViewById(R.id.btnBooster);
        mInfoHardwareBoost = (TextView)view.findViewById(R.id.tvHardwareBoost);
        mInfos=(LinearLayout)view.findViewById(R.id.llytInfos);
    }

    @Override
    protected void bindActions(View view) {
        mGotoBoost.setOnClickListener(this);
    }
    
    @Override
    protected void initData(View view) {
        super.initData(view);
        
        mPbStrength.setProgressColor(getActivity().getResources().getColor(R.color.pb_wifi));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state wins over application values, which are used only once a boost has been
        // recorded. Otherwise all three fields stay 0 and initWifiStrength derives the current
        // reading from the live signal.
        if(savedInstanceState != null){
            mBoostStrength = savedInstanceState.getFloat(KEY_BOOST_STRENGTH, 0);
            mCurrentStrength = savedInstanceState.getFloat(KEY_CURRENT_STRENGTH,0);
            mExtraStrength = savedInstanceState.getFloat(KEY_EXTRA_STRENGTH,0);
        }else if (WBApplication.getApp().isWifiBoost()) {
            mBoostStrength = WBApplication.getApp().getWifiBoostStrength();
            mCurrentStrength = WBApplication.getApp().getWifiCurrentStrength();
            mExtraStrength = WBApplication.getApp().getWifiExtraBoostStrength();
        }
        
        // Runs after the fields are restored, because its boosted branch renders
        // restictWifiStrength from them.
        initWifiStrength();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so wifi events arrive only while the fragment is
        // resumed.
        registerWifiReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterWifiReceiver();
        
        // Saved here so a later instance without saved state can reload the values, though
        // onActivityCreated reads them back only when isWifiBoost is true.
        WBApplication.getApp().setWifiBoostStrength(mBoostStrength);
        WBApplication.getApp().setWifiCurrentStrength(mCurrentStrength);
        WBApplication.getApp().setWifiExtraBoostStrength(mExtraStrength);
    }
    
    /**
     * Cancelling in onStop ends the run in onCancelled, which clears mIsBoosting and sets the
     * screen up again, so a boost can be started once the user is back.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelBoostTask();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(KEY_BOOST_STRENGTH, mBoostStrength);
        outState.putFloat(KEY_CURRENT_STRENGTH, mCurrentStrength);
        outState.putFloat(KEY_EXTRA_STRENGTH, mExtraStrength);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBooster:
                boostWifi();
                break;

            default:
                break;
        }
    }
    
    private void boostWifi() {
        UMengUtil.click(getActivity(),UMengUtil.BTN_BOOST_WIFI);
        
        // Eight pauses (1000+1000+1500+1500+3000+1000+1500+2000) make a full run last about 12.5
        // s. A null from checkWifiConnection ends the run with false; by then checkWifiConnection
        // has already posted the screen reset.
        mBoostTask = new AsyncTask<Object, Integer, Boolean>() {
            
            @Override
            protected void onPreExecute() {
                // Set before any stage runs, so receiver updates arriving mid-run are ignored.
                mIsBoosting = true;
                
                mGotoBoost.setText(R.string.btn_wifi_boosting);
                mGotoBoost.setEnabled(false);
                hidCenterWifiStrength();
                
                UMengUtil.begin(getActivity(), UMengUtil.EVENT_BOOSTING_WIFI);
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                TimeUtil.waitForTime(1000);
                if (checkWifiConnection() == null) {
                    return false;
                }

                publishProgress(1);

                TimeUtil.waitForTime(1000);
                if (checkWifiConnection() == null) {
                    return false;
                }

                // Both readings are zeroed so stage 2 shows 0% for each and animates the bar to
                // empty before the new values arrive.
                mBoostStrength = 0;
                mCurrentStrength = 0;
                publishProgress(2);
                
                TimeUtil.waitForTime(1500);
                WifiInfo wifiInfo = checkWifiConnection();
                if (wifiInfo == null) {
                    return false;
                }

                // Taken from the live RSSI just read; calBoostStrength later uses it as the base
                // for its remaining headroom.
                mCurrentStrength = calCurrentStrength(wifiInfo);
                publishProgress(3);
                
                TimeUtil.waitForTime(1500);
                if (checkWifiConnection() == null) {
                    return false;
                }

                publishProgress(4);
                TimeUtil.waitForTime(3000);
                if (checkWifiConnection() == null) {
                    return false;
                }

                publishProgress(5);
                TimeUtil.waitForTime(1000);
                if (checkWifiConnection() == null) {
                    return false;
                }
                // Stage 1 sets the base boost, and stage 2 below adds a random increment on top of
                // it.
                mBoostStrength = calBoostStrength(1);
                publishProgress(6);

                TimeUtil.waitForTime(1500);
                if (checkWifiConnection() == null) {
                    return false;
                }

                mBoostStrength = calBoostStrength(2);
                publishProgress(7);
                
                TimeUtil.waitForTime(2000);
                if (checkWifiConnection() == null) {
                    return false;
                }

                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Stage 1 clears the info list, stages 4 and 5 append rows to it, and stages 2, 3,
                // 6 and 7 redraw the readings and animate the bar.
                if (values != null && values.length > 0) {
                    int stage = values[0];
                    switch (stage) {
                        case 1:
                            mInfos.removeAllViews();
                            mInfos.addView(UIUtil.createSimpleInfoView(getActivity(), R.string.info_wifi_boosting_check_wifo_strength));
                            break;
                        case 2:
                            updateStrengthInfo(mBoostStrength,mCurrentStrength);
                            animStrength("1", 0);
                            break;
                        case 3:
                            // Rounded sum capped at 100 and scaled to a 0..1 fraction for the bar:
                            // current 40.0 plus boost 31.6 gives round(71.6) = 72, then 0.72.
                            int strength = restictWifiStrength();
                            updateStrengthInfo(mBoostStrength, mCurrentStrength);
                            animStrength("2", strength / 100.0f);
                            break;
                        case 4:
                            mInfos.addView(UIUtil.createSimpleInfoView(getActivity(), R.string.info_wifi_boosting_load_boost_mode));
                            break;
                        case 5:
                            mInfos.addView(UIUtil.createSimpleInfoView(getActivity(), R.string.info_wifi_boosting));
                            break;
                        case 6:
                            strength = restictWifiStrength();
                            updateStrengthInfo(mBoostStrength,mCurrentStrength);
                            animStrength("3", strength / 100.0f);
                            break;
                        case 7:
                            strength = restictWifiStrength();
                            // Only the final stage replaces the centre icon with the number;
                            // earlier stages leave the icon visible.
                            setCenterWifiStrength(strength);
                            updateStrengthInfo(mBoostStrength, mCurrentStrength);
                            animStrength("4", strength / 100.0f);
                            break;
                    }
                }
            }
            
            @Override
            protected void onPostExecute(Boolean result) {
                // A false result needs no handling here: checkWifiConnection has already posted
                // the reset and cleared mIsBoosting.
                if (result) {
                    // Stored so a later instance restores them. The boost flag switches
                    // initWifiStrength and updateWifiState to their boosted branches, which also
                    // leave the button disabled.
                    WBApplication.getApp().setWifiCurrentStrength(mCurrentStrength);
                    WBApplication.getApp().setWifiBoostStrength(mBoostStrength);
                    WBApplication.getApp().setWifiExtraBoostStrength(mExtraStrength);
                    
                    WBApplication.getApp().setWifiBoost(true);
                    mIsBoosting = false;
                    updateButtonStatusForBoosted();
                    // Also assigns mExtraStrength, here to the value it already holds.
                    updateHardwareInfo(mExtraStrength);
                    
                    UMengUtil.end(getActivity(), UMengUtil.EVENT_BOOSTING_WIFI);
                }
            }

            @Override
            protected void onCancelled() {
                mIsBoosting = false;
                // The fragment can already be detached when a stop comes with the activity's end.
                if (getActivity() != null) {
                    initWifiStrength();
                }
            }
        };

        mBoostTask.execute();
    }
    
    private float calCurrentStrength(WifiInfo wifiInfo){
        // With 100 levels, calculateSignalLevel maps the RSSI to 0..99.
        float tmpLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
        return calCurrentStrength(tmpLevel);
    }
    
    private float calCurrentStrength(float tmpLevel){
        // Subtracts 10 plus a random 0..9, so the result is 10 to 19 below the level. Level 60
        // with random 3 gives 47. If the result would be negative, the raw level is kept: level 15
        // with random 7 gives -2, so 15 is returned.
        float currentStrength = tmpLevel - 10 - mRand.nextInt(10);
        if(currentStrength < 0){
            currentStrength = tmpLevel;
        }
        return currentStrength;
    }
    
    /**
     * Stage 1 takes a fraction of the headroom 100 - mCurrentStrength; any other stage value
     * returns 0. Example: current 40 gives headroom 60. A higher fresh reading raises the factor
     * to 0.30, anything else lowers it to 0.15. With 0.30 and a random d = 0.5, the result is
     * 60*0.30 + 60*0.15*0.5 = 22.5. Stage 2 adds 60*0.15*d more. The largest totals are 0.65 then
     * 0.80 of the headroom, so current plus boost stays at or below 100.
     */
    private float calBoostStrength(int stage){
        float boostStrength = 0;
        
        float boostFactor = 0.25f;
        final float boostDynamicFactor = 0.15f;
        
        float remainStrength = 100 - mCurrentStrength;
        
        if(stage == 1){
            WifiInfo wifiInfo = checkWifiConnection();
            // When Wi-Fi has dropped, stage 1 returns 0 and leaves mExtraStrength unchanged.
            if (wifiInfo != null) {
                float tmpCurrentStrength = calCurrentStrength(wifiInfo);
                
                if (tmpCurrentStrength > mCurrentStrength) {
                    boostFactor += 0.05f;
                }else {
                    boostFactor -= 0.10f;
                }
                
                float dynamicBoost = mRand.nextFloat();
                float tmpBoost = remainStrength * boostFactor + remainStrength * boostDynamicFactor * dynamicBoost;

                boostStrength = tmpBoost;
                
                // Hardware boost adds 0.20 to the same formula with the same random draw, so the
                // extra is always exactly 20% of the headroom: 12 when the headroom is 60. Without
                // hardware boost, mExtraStrength keeps its earlier value.
                if (WBApplication.getApp().isHardwareBoost()) {
                    boostFactor += 0.20f;
                    boostStrength = remainStrength * boostFactor + remainStrength * boostDynamicFactor * dynamicBoost;
                    mExtraStrength = boostStrength - tmpBoost;
                }
            }
        }else if(stage == 2){
            boostStrength = mBoostStrength + remainStrength * boostDynamicFactor * mRand.nextFloat();
        }
        
        return boostStrength;
    }
    
    /**
     * Called from both the worker thread and the UI thread; the reset is posted with runOnUiThread
     * so the views are touched only on the UI thread. It returns null when Wi-Fi is not enabled or
     * not connected. If the fragment is detached, it posts nothing.
     */
    private WifiInfo checkWifiConnection(){
        WifiInfo wifiInfo = null;
        if (ConnectionHelper.getWifiState() != WifiManager.WIFI_STATE_ENABLED || !ConnectionHelper.isWifiConnected()) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mIsBoosting = false;
                        // Restores the stored extra rather than the value from the interrupted
                        // run.
                        updateHardwareInfo(WBApplication.getApp().getWifiExtraBoostStrength());
                        updateButtonForNoSingal();
                        updateStrengthInfo(0, 0);
                        hidCenterWifiStrength();
                        animStrength("5", 0);
                    }
                });
            }
        }else{
            wifiInfo = ConnectionHelper.getWifiInfo();
        }
        return wifiInfo;
    }
    
    private int restictWifiStrength() {
        // Math.round on a float yields an int, and min caps it at 100.
        return Math.min(Math.round(mCurrentStrength + mBoostStrength), 100);
    }
    
    private void updateStrengthInfo(float boostStrength, float currentStrength) {
        // The rounded number is passed into the format as a string, and the percent sign is
        // appended after formatting.
        mWifiBoostStrength.setText(String.format(getResources().getString(R.string.info_wifi_boost_strength), String.valueOf(Math.round(boostStrength))) + "%");
        mWifiCurrentStrength.setText(String.format(getResources().getString(R.string.info_wifi_current_strength), String.valueOf(Math.round(currentStrength))) + "%");
    }
    
    private void initWifiStrength(){
        WifiInfo wifiInfo = checkWifiConnection();
        if (wifiInfo != null) {
            // Without a recorded boost, the current reading comes from the live signal and the
            // boost is zero. With one, the stored fields are shown as they are.
            if (!WBApplication.getApp().isWifiBoost()) {
                mCurrentStrength = calCurrentStrength(wifiInfo);
                mBoostStrength = 0;
                
                hidCenterWifiStrength();
                updateButtonStatusForNotBoost();
            } else {
                setCenterWifiStrength(restictWifiStrength());
                updateButtonStatusForBoosted();
            }

            updateStrengthInfo(mBoostStrength,mCurrentStrength);
            
            // The bar is reset to 0 so the animation always starts from empty.
            mPbStrength.setProgress(0);
            animStrength("6", restictWifiStrength() / 100.f);
        }
        
        // Runs even without a connection, so the hardware line is always refreshed.
        updateHardwareInfo(WBApplication.getApp().getWifiExtraBoostStrength());
    }
    
    /**
     * Puts the boost icon in the centre in place of the percentage text; INVISIBLE keeps the
     * text's layout space.
     */
    private void hidCenterWifiStrength(){
        mWifiBoost.setVisibility(View.VISIBLE);
        mWifiStrength.setVisibility(View.INVISIBLE);
    }
    
    private void setCenterWifiStrength(int strength){
        mWifiBoost.setVisibility(View.INVISIBLE);
        mWifiStrength.setText(strength + "%");
        mWifiStrength.setVisibility(View.VISIBLE);
    }
    
    /**
     * The not-boost and no-signal states both re-enable the button, while the boosted state
     * disables it, so another run cannot start while the application records a boost.
     */
    private void updateButtonStatusForNotBoost() {
        mInfos.removeAllViews();
        mInfos.addView(UIUtil.createEmptyView(getActivity(), R.string.info_wifi_not_boost));
        
        mGotoBoost.setText(R.string.btn_boost_wifi);
        mGotoBoost.setEnabled(true);
    }

    private void updateButtonForNoSingal() {
        mInfos.removeAllViews();
        mInfos.addView(UIUtil.createEmptyView(getActivity(), R.string.info_wifi_no_singal));
        
        mGotoBoost.setText(R.string.btn_boost_wifi);
        mGotoBoost.setEnabled(true);
    }

    private void updateButtonStatusForBoosted() {
        mInfos.removeAllViews();
        mInfos.addView(UIUtil.createEmptyView(getActivity(), R.string.info_wifi_boosted));
        
        mGotoBoost.setText(R.string.btn_boosted);
        mGotoBoost.setEnabled(false);
    }
    
    private void registerWifiReceiver() {
        // A new receiver is created on each resume, and unregisterWifiReceiver nulls it so it is
        // never unregistered twice.
        mWifiChangeReceiver = new WifiChangeReceiver(this, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(INTENT_ACTION_HAREDWARE_BOOSTED);
        getActivity().registerReceiver(mWifiChangeReceiver, filter);
    }
    
    private void unregisterWifiReceiver(){
        if(mWifiChangeReceiver != null){
            getActivity().unregisterReceiver(mWifiChangeReceiver);
            mWifiChangeReceiver = null;
        }
    }
    
    private void cancelBoostTask(){
        // cancel(true) interrupts the worker, and the task's onCancelled then runs on the UI
        // thread instead of onPostExecute.
        if (mBoostTask != null && !mBoostTask.isCancelled()) {
            mBoostTask.cancel(true);
        }
    }
    
    private void updateWifiState(int signalLevel){
        if (mIsBoosting) 
            return;
        
        // Without a recorded boost, the reading is recomputed from the receiver's level and boost
        // and extra are zeroed. updateHardwareInfo then sets the extra again from the application
        // value.
        if (!WBApplication.getApp().isWifiBoost()) {
            mCurrentStrength = calCurrentStrength(signalLevel);
            mBoostStrength = 0;
            mExtraStrength = 0;
            
            hidCenterWifiStrength();
            updateButtonStatusForNotBoost();
        } else {
            setCenterWifiStrength(restictWifiStrength());
            updateButtonStatusForBoosted();
        }

        updateStrengthInfo(mBoostStrength,mCurrentStrength);
        updateHardwareInfo(WBApplication.getApp().getWifiExtraBoostStrength());
        animStrength("7", restictWifiStrength() / 100.f);
    }
    
    /**
     * Only when connected and boosted, this reloads the boost reading from the application while
     * keeping the current reading in the field, then redraws. The hardware line is refreshed in
     * every case.
     */
    public void onHardwareStateChanged(Intent intent){
        WifiInfo wifiInfo = checkWifiConnection();
        if (wifiInfo != null && WBApplication.getApp().isWifiBoost()) {
            mBoostStrength = WBApplication.getApp().getWifiBoostStrength();

            setCenterWifiStrength(restictWifiStrength());
            updateStrengthInfo(mBoostStrength,mCurrentStrength);
            updateButtonStatusForBoosted();
            animStrength("8", restictWifiStrength() / 100.f);
        }
        
        updateHardwareInfo(WBApplication.getApp().getWifiExtraBoostStrength());
    }
    
    private void updateHardwareInfo(float extraBoost) {
        // Side effect: the field takes the argument, so callers that pass the application value
        // keep mExtraStrength in step with it.
        mExtraStrength = extraBoost;
        if (WBApplication.getApp().isHardwareBoost()) {
            if (WBApplication.getApp().isWifiBoost() && ConnectionHelper.isWifiConnected()) {
                mInfoHardwareBoost.setText(String.format(getResources().getString(R.string.info_hardware_boost_stared2), Math.round(extraBoost) + "%"));
            } else {
                mInfoHardwareBoost.setText(R.string.info_hardware_boost_stared);
            }
        } else {
            mInfoHardwareBoost.setText(R.string.info_hardware_boost_not_start);
        }
    }
    
    private void animStrength(String pos, float strength) {
        // Clears any running animation so the new target replaces it instead of queueing behind
        // it.
        mPbStrength.clearAnimation();
        mPbStrength.animate(null,strength, 1000);
    }
    
    @Override
    public void onWifiClosing() {
    }

    @Override
    public void onWifiClosed() {
        // Reuses the connection check for its reset path, which fires because Wi-Fi is no longer
        // enabled.
        checkWifiConnection();
    }

    @Override
    public void onWifiStateChanged(int speed,int signalLevel) {
        SDLog.d(TAG, "onWifiStateChanged");
        
        // Skipped while the bar animates, so an event never cuts into a running animation; the
        // next event after it finishes updates the screen.
        if(!mPbStrength.isAnimating()){
            updateWifiState(signalLevel);
        }
    }

    @Override
    public void onWifiConnecting() {
    }

    @Override
    public void onWifiConnected() {
    }
}
