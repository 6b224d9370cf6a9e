/*
 * Manages one process-wide loading overlay: a spinner with middle and optional bottom text, added
 * straight to the WindowManager as a full-screen translucent panel. init must run with a Context
 * before any static call. Calling init again removes the previous overlay. show and hide keep a
 * counter, showNum: the view is added on the first show and removed only when hide brings the
 * count back to zero. The back key can remove the view directly without changing the counter, and
 * a later show then adds a fresh one.
 */
package com.gz.knightonline.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gz.knightonline.R;

public class LoadingLayer {
	private Context mContext;
	private WindowManager wmManager;
	private WindowManager.LayoutParams wmParams;
	private LoadingView loadingView;

	private static LoadingLayer instance;
	/**
	 * Shared by every instance; init does not reset it.
	 */
	private static int showNum;

	public synchronized static void show() {
		LoadingLayer loadingLayer = getInstance();
        try {
            // The count rises before the view is added, so it still rises if addView throws.
            // Example: show, show, hide leaves 1 and keeps the view; the next hide reaches 0 and
            // removes it.
            showNum++;
            loadingLayer.showLoadingView();
        } catch (Exception ignored) {}
    }

	public synchronized static void hide() {
		LoadingLayer loadingLayer = getInstance();
		if (--showNum == 0) {
			loadingLayer.removeLoadingView();
		}
	}

	/**
	 * This and the two setters below work only while the overlay is showing, because loadingView
	 * is null otherwise.
	 */
	public static void setMiddleText(String text) {
		LoadingLayer.getInstance().loadingView.middleTextView.setText(text);
	}

	public static void setBottomText(String text) {
		LoadingLayer.getInstance().loadingView.bottomTextView.setVisibility(View.VISIBLE);
		LoadingLayer.getInstance().loadingView.bottomTextView.setText(text);
	}

	public static void setEnableRemoved(boolean enableRemoved) {
		LoadingLayer.getInstance().loadingView.enableRemoved = enableRemoved;
	}

	public void tryHide() {
		removeLoadingView();
	}

	public static void init(Context context) {
		if (instance != null) {
			// Removes the old instance's view so it does not stay attached through its own
			// WindowManager.
			instance.tryHide();
		}
		instance = new LoadingLayer(context);
	}

	public static LoadingLayer getInstance() {
		return instance;
	}

	private LoadingLayer(Context context) {
		mContext = context;
		wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// The panel covers the whole parent window, and the TRANSLUCENT format lets the app show
		// through the transparent parts.
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		wmParams.format = PixelFormat.TRANSLUCENT;
		wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
		wmParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
	}

	private void showLoadingView() {
		// Makes repeated shows add only one view.
		if (loadingView != null) {
			return;
		}
		loadingView = new LoadingView(mContext);
		wmManager.addView(loadingView, wmParams);
	}

	private void removeLoadingView() {
		if (loadingView == null) {
			return;
		}
        // Removal errors are ignored and the field is cleared anyway, so the next show always
        // builds a new view.
        try {
            wmManager.removeViewImmediate(loadingView);
        } catch (Exception ignored) {}
		loadingView = null;
	}

	public class LoadingView extends RelativeLayout {
		private TextView middleTextView;
		private TextView bottomTextView;
		private boolean enableRemoved = true;

		public LoadingView(Context context) {
			super(context);

			// 中间的加载容器
			final int prgSize = 140;
			// Sizes are raw pixels. The spinner and middle text share a centered 140×140 box. The
			// background is 140*9/5 = 252 square.
			RelativeLayout.LayoutParams prgLayoutParams = new RelativeLayout.LayoutParams(prgSize, prgSize);
			prgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			RelativeLayout prgLayout = new RelativeLayout(context);
			prgLayout.setBackgroundResource(R.drawable.loading_bg);
			final int outerBorder = prgSize * 9 / 5;
			RelativeLayout.LayoutParams bLayoutParams = new RelativeLayout.LayoutParams(outerBorder, outerBorder);
			bLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			// 创建进度文本
			middleTextView = new TextView(context);
			middleTextView.setTextSize(12);
			middleTextView.setTextColor(getResources().getColor(R.color.white));
			middleTextView.setGravity(Gravity.CENTER);
			middleTextView.setText("Loading...");
			middleTextView.setId(12345);

			// 创建底部文本
			bottomTextView = new TextView(context);
			bottomTextView.setTextSize(12);
			bottomTextView.setTextColor(getResources().getColor(R.color.white));
			bottomTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			bottomTextView.setPadding(0, 0, 0, 15);
			bottomTextView.setText("Loading...");

			// 进度线圈的样式
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.u_loading);
			imageView.setId(1);

			// 添加视图
			this.addView(prgLayout, bLayoutParams);
			// imageView and middleTextView share one params object, so the text is drawn centered
			// on top of the spinner.
			this.addView(imageView, prgLayoutParams);
			this.addView(middleTextView, prgLayoutParams);

			RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(outerBorder, outerBorder);
			textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The bottom text sits inside the 252-pixel background, aligned to its bottom with 15
			// px padding. It stays hidden until setBottomText makes it visible.
			prgLayout.addView(bottomTextView, textLayoutParams);
			bottomTextView.setVisibility(GONE);

			// 设置进度线圈旋转动画
			Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
			imageView.startAnimation(rotateAnimation);
		}

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Back is consumed on key-up even when enableRemoved is false, so it never reaches the
            // window below. Removal here skips showNum.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // 关闭加载动画
                if (enableRemoved) {
                    LoadingLayer.this.removeLoadingView();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
