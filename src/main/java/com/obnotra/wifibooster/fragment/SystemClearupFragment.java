/*
 * Shows the device's available memory as a number and a ring, and runs a staged cleanup when the
 * button is clicked. Once the activity exists, a live memory reading fills the idle layout. A
 * click starts an AsyncTask that sleeps between steps, asks SystemUtil to clean memory four times,
 * and publishes stage numbers 1 to 7. onProgressUpdate maps each stage to an info row and a fresh
 * ring reading. A finished run stores the last reading in WBApplication, and onStop cancels any
 * running task.
 */
package com.obnotra.wifibooster.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotra.sdprogressbar.SDCircularProgressBar;
import com.obnotra.stormdroid.utils.toast.ToastUtil;
import com.obnotra.wifibooster.R;
import com.obnotra.wifibooster.app.WBApplication;
import com.obnotra.wifibooster.fragment.base.BaseFragment;
import com.obnotra.wifibooster.util.SystemUtil;
import com.obnotra.wifibooster.util.TimeUtil;
import com.obnotra.wifibooster.util.UIUtil;
import com.obnotra.wifibooster.util.UMengUtil;

public class SystemClearupFragment extends BaseFragment implements View.OnClickListener {

	private TextView mCleanSystem;
	private TextView mSystemCleanStrength;
	private SDCircularProgressBar mPbStrength;
	private View mInfos1; 
	private LinearLayout mInfos2; 
	
	/**
	 * Bundle key under which onSaveInstanceState stores mCurrentMemory.
	 */
	private static final String KEY_CURRENT_MEMORY = "key_current_memory";
	
	// 是否正在清理
	private boolean mIsBoosting = false;
	
	/**
	 * Held so that cancelBoostTask can stop a running cleanup; it stays null until the first
	 * click.
	 */
	private AsyncTask mBoostTask;
	
	/**
	 * Read once in initData and used as the divisor in calCurrentStrength, so it must be set
	 * before any ring update.
	 */
	private long mTotalMemory;
	// 系统现有内存
	private long mCurrentMemory;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(KEY_CURRENT_MEMORY, mCurrentMemory);
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_system_cleanup, container, false);
	}

	@Override
	protected void initViews(View rootView) {
		mPbStrength = (SDCircularProgressBar) rootView.findViewById(R.id.pbSystemCleanStrength);
		mSystemCleanStrength = (TextView) rootView.findViewById(R.id.tvSystemCleanStrength);
		mInfos1 = rootView.findViewById(R.id.llytInfos1);
		mInfos2 = (LinearLayout) rootView.findViewById(R.id.llytInfos2);
		mCleanSystem = (TextView) rootView.findViewById(R.id.btnBooster);
	}

	@Override
	protected void bindActions(View rootView) {
		mCleanSystem.setOnClickListener(this);
	}

	@Override
	protected void initData(View rootView) {
		super.initData(rootView);
		mTotalMemory = SystemUtil.getTotalRAM();
		mPbStrength.setProgressColor(getActivity().getResources().getColor(R.color.pb_memory));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CURRENT_MEMORY)) {
			mCurrentMemory = savedInstanceState.getLong(KEY_CURRENT_MEMORY);
		}
		// Must run before updateButtonForNotBoost, which prints this value before
		// calCurrentStrength takes a new reading.
		initCurrentMemory();
		updateButtonForNotBoost();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	
		// Leaving the screen ends the run; AsyncTask then calls onCancelled instead of
		// onPostExecute, so nothing is stored in the application.
		cancelBoostTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBooster:
			startBoostTask();
			break;
		}
	}
	
	private void startBoostTask() {
		UMengUtil.click(getActivity(), UMengUtil.BTN_BOOST_SYSTEM);
		
		// The sleeps add up to 1000+1500+1000+3000+3×2500+2000 = 16000 ms, so a run lasts about 16
		// seconds. Progress arrives on the UI thread.
		mBoostTask = new AsyncTask<Object, Integer, Boolean>() {
			
			@Override
			protected void onPreExecute() {
				mIsBoosting = true;
				updateButtonForBoosting();
				
				// 友盟开始
				UMengUtil.begin(getActivity(), UMengUtil.EVENT_BOOSTING_SYSTEM);
			}

			@Override
			protected Boolean doInBackground(Object... params) {
				// 正在扫描垃圾
				TimeUtil.waitForTime(1000);
				publishProgress(1);
				
				// 正在扫描内存
				TimeUtil.waitForTime(1500);
				publishProgress(2);
				
				// 检测现有内存
				TimeUtil.waitForTime(1000);
				publishProgress(3);
				
				// 清理内存
				TimeUtil.waitForTime(3000);
				// Each cleaning step runs before its publishProgress, so stages 4 to 7 show the
				// memory left after that step.
				cleanSystem(1);
				publishProgress(4);
				
				TimeUtil.waitForTime(2500);
				cleanSystem(2);
				publishProgress(5);
				
				TimeUtil.waitForTime(2500);
				cleanSystem(3);
				publishProgress(6);
				
				TimeUtil.waitForTime(2500);
				cleanSystem(4);
				publishProgress(7);
				
				// 清理完毕
				TimeUtil.waitForTime(2000);
				return true;
			}
			@Override
			protected void onProgressUpdate(Integer... values) {
				if (values != null && values.length > 0) {
					int stage = values[0];
					switch (stage) {
					// Stage 1 clears rows left from any earlier run and resets the ring to 0 over
					// 1000 ms.
					case 1:
						// 正在扫描垃圾
						mInfos2.removeAllViews();
						mInfos2.addView(UIUtil.createSimpleInfoView(getActivity(), 
								R.string.info_system_boosting_scan_rubbish));
						
						mSystemCleanStrength.setText("0");
						mPbStrength.animate(null, 0f, 1000);
						break;
					case 2:
						// 正在扫描内存
						mInfos2.addView(UIUtil.createSimpleInfoView(getActivity(), 
								R.string.info_system_boosting_scan_memory));
						break;
					// Stage 3 adds no row; it only shows the first live reading.
					case 3:
						// 检测现有内存
						mPbStrength.animate(null, calCurrentStrength() / 100f, 1000);
						mSystemCleanStrength.setText(String.valueOf(mCurrentMemory));
						break;
					case 4:
						// 清理内存
						mInfos2.addView(UIUtil.createSimpleInfoView(getActivity(), 
								R.string.info_system_boosting_clean_memory_1));
						mPbStrength.animate(null, calCurrentStrength() / 100f, 1000);
						mSystemCleanStrength.setText(String.valueOf(mCurrentMemory));
						break;
					case 5:
						// 清理内存
						mInfos2.addView(UIUtil.createSimpleInfoView(getActivity(), 
								R.string.info_system_boosting_clean_memory_2));
						mPbStrength.animate(null, calCurrentStrength() / 100f, 1000);
						mSystemCleanStrength.setText(String.valueOf(mCurrentMemory));
						break;
					case 6:
						// 清理内存
						mInfos2.addView(UIUtil.createSimpleInfoView(getActivity(), 
								R.string.info_system_boosting_clean_memory_3));
						mPbStrength.animate(null, calCurrentStrength() / 100f, 1000);
						mSystemCleanStrength.setText(String.valueOf(mCurrentMemory));
						break;
					case 7:
						// 清理内存
						mInfos2.addView(UIUtil.createSimpleInfoView(getActivity(), 
								R.string.info_system_boosting_clean_memory_4));
						mPbStrength.animate(null, calCurrentStrength() / 100f, 1000);
						mSystemCleanStrength.setText(String.valueOf(mCurrentMemory));
						break;
					}
				}
			}
			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					updateButtonForBoosted();
					
					// Only a run that reaches its end records the reading here; a cancelled run
					// skips it.
					WBApplication.getApp().setSystemCurrentMemory(mCurrentMemory);
					
					mIsBoosting = false;
					
					// 清理完毕
					ToastUtil.showToast(R.string.info_system_cleaned);
					
					// 友盟
					UMengUtil.end(getActivity(), UMengUtil.EVENT_BOOSTING_SYSTEM);
				}
			}
			@Override
			protected void onCancelled() {
				// The button comes back as after a finished run, but nothing is recorded.
				updateButtonForBoosted();
				mIsBoosting = false;
			}
		};
		mBoostTask.execute();
	}
	
	private void cleanSystem(int stage) {
		switch (stage) {
		// Stages 1 to 4 pass 500, 400, 300 and 200 to cleanMemory in that order; any other stage
		// makes no call.
		case 1:
			SystemUtil.cleanMemory(getActivity(), 500);
			break;
		case 2:
			SystemUtil.cleanMemory(getActivity(), 400);
			break;
		case 3:
			SystemUtil.cleanMemory(getActivity(), 300);
			break;
		case 4:
			SystemUtil.cleanMemory(getActivity(), 200);
			break;
		}
	}
	
	private void initCurrentMemory() {
		mCurrentMemory = SystemUtil.getAvailMemory(getActivity());
	}
	
	/**
	 * Reads available memory, stores it in mCurrentMemory and returns it as a whole percentage of
	 * mTotalMemory. For example, 1500 of 4000 gives 150000 / 4000f = 37.5, which Math.round turns
	 * into 38; callers divide by 100 to animate the ring to 0.38. If mTotalMemory were 0, the
	 * float division would give infinity, or NaN for 0/0, and Math.round would return
	 * Integer.MAX_VALUE or 0.
	 */
	private float calCurrentStrength() {
		mCurrentMemory = SystemUtil.getAvailMemory(getActivity());
		return Math.round(mCurrentMemory * 100L / (mTotalMemory + 0f));
	}
	
	/**
	 * Idle state: unlike updateButtonForBoosted, it also redraws the number and the ring.
	 */
	private void updateButtonForNotBoost() {
		mInfos1.setVisibility(View.VISIBLE);
		mInfos2.setVisibility(View.INVISIBLE);
		mInfos2.removeAllViews();
		
		mCleanSystem.setText(R.string.btn_boost_system);
		mCleanSystem.setEnabled(true);
		
		mSystemCleanStrength.setText(String.valueOf(mCurrentMemory));
		mPbStrength.animate(null, calCurrentStrength() / 100f, 1000);
	}
	
	private void updateButtonForBoosting() {
		mInfos1.setVisibility(View.INVISIBLE);
		mInfos2.setVisibility(View.VISIBLE);
		mInfos2.removeAllViews();
		
		mCleanSystem.setText(R.string.btn_system_boosting);
		// The button stays disabled while boosting, so a second click cannot start another task
		// until it is re-enabled when the run finishes or is cancelled.
		mCleanSystem.setEnabled(false);
	}
	
	/**
	 * Used after a finished or cancelled run. It leaves the ring and the number at their last
	 * values.
	 */
	private void updateButtonForBoosted() {
		mInfos1.setVisibility(View.VISIBLE);
		mInfos2.setVisibility(View.INVISIBLE);
		mInfos2.removeAllViews();
		
		mCleanSystem.setText(R.string.btn_boost_system);
		mCleanSystem.setEnabled(true);
	}
	
	private void cancelBoostTask() {
		// Does nothing before the first click. The isCancelled check stops a second cancel on a
		// task that was already cancelled.
		if (mBoostTask != null && !mBoostTask.isCancelled()) {
			mBoostTask.cancel(true);
		}
	}
}
