/*
 * A thumbnail with upload status for one attachment: it shows an image, a progress text, an
 * upload-failed label and a delete icon, and hands their taps to a caller-supplied callback.
 * Owners drive it through setProgress, uploadFailed, uploadSucceed and reset, each of which sets
 * the visibility of all three status views, so the last call decides what is shown. Each callback
 * receives the tapped child and this widget, so one listener can serve several instances.
 */
package com.melberex.rescue.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melberex.rescue.R;

public class CustomImageView extends LinearLayout implements View.OnClickListener {
	ImageView mIvContent;
	ImageView mIvDel;
	TextView mTvProgress;
	TextView mTvUploadFail;
	
	public interface OnClickListener {
		void onClickImage(ImageView imageView, View itemView);
		void doReupload(TextView txtView, View itemView);
		void doDel(ImageView imageView, View itemView);
	}
	OnClickListener onClickListener;
	
	public ImageView getImageView() {
		return mIvContent;
	}
	
	public CustomImageView(Context context) {
		super(context);
		initWithContext(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// With a null parent, the layout_* attributes on the inflated root are ignored, and
		// addView then gives it default LinearLayout parameters.
		View view = LayoutInflater.from(context).inflate(
				R.layout.cust_image_view, null);
		
		mIvContent = (ImageView) view.findViewById(R.id.iv_attachment);
		mIvDel = (ImageView) view.findViewById(R.id.iv_del);
		mTvProgress = (TextView) view.findViewById(R.id.tv_progress);
		mTvUploadFail = (TextView) view.findViewById(R.id.tv_fail);
		
		// This widget handles all three clicks itself and routes them by view id in onClick.
		mIvContent.setOnClickListener(this);
		mTvUploadFail.setOnClickListener(this);
		mIvDel.setOnClickListener(this);
		
		addView(view);
	}
	
	public void setImageResource(int resId) {
		mIvContent.setImageResource(resId);
	}
	
	public void showDel() {
		mIvDel.setVisibility(View.VISIBLE);
	}
	
	public void hideDel() {
		mIvDel.setVisibility(View.GONE);
	}
	
	private void showProgress() {
		mTvProgress.setVisibility(View.VISIBLE);
	}
	
	private void hideProgress() {
		mTvProgress.setVisibility(View.GONE);
	}
	
	private void showFailLabel() {
		mTvUploadFail.setVisibility(View.VISIBLE);
	}
	
	private void hideFailLabel() {
		mTvUploadFail.setVisibility(View.GONE);
	}
	
	/**
	 * This looks only at the fail label, so it also returns true during progress and after reset
	 * or uploadSucceed.
	 */
	public boolean isSuccess() {
		return mTvUploadFail.getVisibility()==View.GONE;
	}
	
	public void reset() {
		hideDel();
		hideProgress();
		hideFailLabel();
	}
	
	/**
	 * A new upload hides any earlier failure and the delete icon, so these cannot be tapped while
	 * the upload runs.
	 */
	public void setProgress(String progress) {
		showProgress();
		mTvProgress.setText(progress);
		hideDel();
		hideFailLabel();
	}
	
	/**
	 * A failed upload offers both a retry (tapping the label) and removal (the delete icon).
	 */
	public void uploadFailed() {
		hideProgress();
		showFailLabel();
		showDel();
	}
	
	public void uploadSucceed() {
		hideProgress();
		hideFailLabel();
		hideDel();
	}
	
	/**
	 * This overloads View.setOnClickListener: the parameter is the nested interface, so it stores
	 * the callback used by onClick and does not set a click handler on the layout.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_attachment:
			if(onClickListener!=null) {
				onClickListener.onClickImage((ImageView) v, this);
			}
			break;
		case R.id.tv_fail:
			if(onClickListener!=null) {
				onClickListener.doReupload((TextView) v, this);
			}
			break;
		case R.id.iv_del:
			if(onClickListener!=null) {
				// An exception thrown by the delete callback is printed and swallowed, so the
				// click handler never rethrows it.
				try {
					onClickListener.doDel((ImageView) v, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}
}
