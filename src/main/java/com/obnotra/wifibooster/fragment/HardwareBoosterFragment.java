/*
 * Runs the hardware boost screen, which has a strength bar, an info area and one button. A tap
 * starts a timed AsyncTask that walks through four stages, adding a status line and moving the bar
 * at each one. Strength values come from fixed numbers and random draws, not from measurements. On
 * success the WBApplication flag is set, and that flag decides how the screen is restored later.
 * Stopping the screen cancels a running task.
 */
package com.obnotra.wifibooster.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotra.sdprogressbar.SDCircularProgressBar;
import com.obnotra.stormdroid.utils.alert.AlertUtil;
import com.obnotra.wifibooster.R;
import com.obnotra.wifibooster.app.WBApplication;
import com.obnotra.wifibooster.fragment.base.BaseFragment;
import com.obnotra.wifibooster.util.TimeUtil;
import com.obnotra.wifibooster.util.UIUtil;
import com.obnotra.wifibooster.util.UMengUtil;
import com.obnotra.wifibooster.util.YouMiUtil;

import java.util.Random;

public class HardwareBoosterFragment extends BaseFragment implements View.OnClickListener {
	private boolean mIsBoosting = false;
	private AsyncTask mBoostTask;
	/**
	 * Written on the background thread and read on the UI thread in onProgressUpdate. It is
	 * published before each stage.
	 */
	private float mCurrentStrength;
	private SDCircularProgressBar mPbStrength;
	private TextView mHardwareStrength;
	private View mHardwareBoost;
	private View mInfos1;
	private LinearLayout mInfos2;
	private TextView mGetPointOrBooster;
	private final Random mRand = new Random();
	
	/**
	 * 创建View
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hardware_booster, container, false);
	}
	
	@Override
	protected void initViews(View rootView) {
		mPbStrength = (SDCircularProgressBar) rootView.findViewById(R.id.pbHardwareStrength);
		mHardwareStrength = (TextView) rootView.findViewById(R.id.tvHardwareStrength);
		mHardwareBoost = rootView.findViewById(R.id.ivHardwareBoost);
		mInfos1 = rootView.findViewById(R.id.llytInfos1);
		mInfos2 = (LinearLayout) rootView.findViewById(R.id.llytInfos2);
		mGetPointOrBooster = (TextView) rootView.findViewById(R.id.btnBooster);
	}
	
	@Override
	protected void bindActions(View rootView) {
		mGetPointOrBooster.setOnClickListener(this);
	}
	
	@Override
	protected void initData(View rootView) {
		super.initData(rootView);
		
		mPbStrength.setProgressColor(getActivity().getResources().getColor(R.color.pb_hardware));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Rebuilds the bar and button from WBApplication's flag, so an earlier boost shows as
		// done. mPbStrength must already be set by initViews.
		initHardwareBoost();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// The task is cancelled when the screen stops, so onPostExecute never runs and the boost
		// is not recorded; onCancelled enables the button again.
		cancelBoostTask();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBooster:
				checkPointAndBoost();
				break;
			default:
				break;
		}
	}
	
	private void checkPointAndBoost() {
		UMengUtil.click(getActivity(), UMengUtil.BTN_BOOST_HARDWARE);
		
		boostHardware();
	}

	/**
	 * The message is formatted with the current points and the points still missing to 50, so 30
	 * points gives 20. OK opens the YouMi offers wall and cancel closes the dialog; both log a
	 * UMeng click.
	 */
	@Deprecated
	private void showConfirmDialog(int currentPoint) {
		String title = getResources().getString(R.string.info_hardware_needs_point_title);
		String content = String.format(getResources().getString(R.string.info_hardware_needs_point_content),
										currentPoint, 50 - currentPoint);
		String ok = getResources().getString(R.string.btn_hardware_needs_point_ok);
		String cancel = getResources().getString(R.string.btn_hardware_needs_point_cancel);
		AlertUtil.showAlert(getActivity(), title, content,
							ok,
							cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									YouMiUtil.showOffersWall(getActivity());

									UMengUtil.click(getActivity(), UMengUtil.BTN_BOOST_HARDWARE_OK);
								}
							}, 
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									
									UMengUtil.click(getActivity(), UMengUtil.BTN_BOOST_HARDWARE_CANCEL);
								}
							});
	}
	
	/**
	 * Each call replaces mBoostTask, so cancelBoostTask reaches only the latest task. onPreExecute
	 * disables the button, which stops a second tap from starting another run.
	 */
	private void boostHardware() {
		mBoostTask = new AsyncTask<Object, Integer, Boolean>() {
			
			@Override
			protected void onPreExecute() {
				mIsBoosting = true;
				updateButtonForBoosting();
				
				UMengUtil.begin(getActivity(), UMengUtil.EVENT_BOOSTING_HARDWARE);
			}

			@Override
			protected Boolean doInBackground(Object... params) {
				// Fixed waits of 0.5, 2, 1.5, 1.5 and 2 seconds space the stages, so a full run
				// takes 7.5 seconds.
				TimeUtil.waitForTime(500);
				publishProgress(1);
				
				mCurrentStrength = 0;
				TimeUtil.waitForTime(2000);
				// Stage strengths: 20 to 29 at stage 2, 60 to 79 at stage 3, and 100 at stage 4.
				mCurrentStrength = mRand.nextInt(10) + 20;
				publishProgress(2);
				TimeUtil.waitForTime(1500);
				mCurrentStrength = mRand.nextInt(20) + 60;
				publishProgress(3);
				
				TimeUtil.waitForTime(1500);
				mCurrentStrength = 100;
				publishProgress(4);
				TimeUtil.waitForTime(2000);
				
				return true;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				// Stage 1 clears the info area. Stages 2 to 4 each append a line and animate the
				// bar to strength divided by 100, so 25 gives 0.25.
				if (values != null && values.length > 0){
					int stage = values[0];
					switch (stage){
						case 1:
							mInfos2.removeAllViews();
							mInfos2.addView(UIUtil.createSimpleInfoView(getActivity(), 
									R.string.info_hardware_boosting_check_hardware));
							break;
						case 2:
							mInfos2.addView(UIUtil.createSimpleInfoView(getActivity(), 
									R.string.info_hardware_boosting_load_boost_mode));
							mPbStrength.animate(null, mCurrentStrength / 100, 1000);
							break;
						case 3:
							mInfos2.addView(UIUtil.createSimpleInfoView(getActivity(), 
									R.string.info_hardware_boosting_optimize_memory));
							mPbStrength.animate(null, mCurrentStrength / 100, 1000);
							break;
						case 4:
							mInfos2.addView(UIUtil.createSimpleInfoView(getActivity(), 
									R.string.info_hardware_boosting_boost_memory));
							mPbStrength.animate(null, mCurrentStrength / 100, 1000);
							break;
						default:
							break;
					}
				}
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// doInBackground always returns true, so this branch records the boost in
				// WBApplication, which recomputes the boost and broadcasts. It also ends the UMeng
				// event begun in onPreExecute.
				if (result){
					updateButtonForBoosted();
					WBApplication.getApp().setHardwareBoost(true);
					mIsBoosting = false;
					
					UMengUtil.end(getActivity(), UMengUtil.EVENT_BOOSTING_HARDWARE);
				}
			}
			
			@Override
			protected void onCancelled() {
				// The flag was never set by this run, so rebuilding from it returns the screen to
				// its state before the tap.
				mIsBoosting = false;
				initHardwareBoost();
			}
		};
		mBoostTask.execute();
	}
	
	private void cancelBoostTask() {
		// Skips the case where no task has started yet and a task already cancelled. cancel(true)
		// also interrupts the background thread.
		if (mBoostTask != null && !mBoostTask.isCancelled()) {
			mBoostTask.cancel(true);
		}
	}
	
	private void initHardwareBoost() {
		if (WBApplication.getApp().isHardwareBoost()){
			mCurrentStrength = 100.0f;
			updateButtonForBoosted();
		}
		else{
			mCurrentStrength = 0.0f;
			updateButtonForNotBoost();
		}
		mPbStrength.animate(null, mCurrentStrength / 100, 1000);
	}
	
	/**
	 * Each update method empties mInfos2 first so lines from an earlier run do not pile up. Only
	 * this state leaves the button enabled.
	 */
	private void updateButtonForNotBoost(){
		mInfos1.setVisibility(View.VISIBLE);
		mInfos2.setVisibility(View.INVISIBLE);
		mInfos2.removeAllViews();
		mGetPointOrBooster.setText(R.string.btn_boost_hardware);
		mGetPointOrBooster.setEnabled(true);
	}
	
	private void updateButtonForBoosting() {
		mInfos1.setVisibility(View.INVISIBLE);
		mInfos2.setVisibility(View.VISIBLE);
		mInfos2.removeAllViews();
		mGetPointOrBooster.setText(R.string.btn_hardware_boosting);
		mGetPointOrBooster.setEnabled(false);
	}

	private void updateButtonForBoosted() {
		mInfos1.setVisibility(View.INVISIBLE);
		mInfos2.setVisibility(View.VISIBLE);
		mInfos2.removeAllViews();
		mInfos2.addView(UIUtil.createEmptyView(getActivity(), R.string.info_hardware_boosted));
		mGetPointOrBooster.setText(R.string.btn_boosted);
		mGetPointOrBooster.setEnabled(false);
	}
	
}
