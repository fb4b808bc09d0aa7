/*
 * Scales view sizes, margins, padding and text from a 720x1280 design, or 1280x720 in landscape,
 * to the width and height DeviceInfo reports. initScale must run first: it fills the two ratios
 * and keeps the smaller one as the shared scale, which every scale* and set* method multiplies by.
 * Until then scale is 0 and those methods turn their values into 0. The scale* methods rescale a
 * view's current values, while the set* methods take design values. The dp and sp conversions do
 * not use scale.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 适配器
 *
 */
public class ScreenAdapter {

	/**
	 * 0 means not computed yet. initScale fills these only while scale is 0, so later calls keep
	 * the first values, even after rotation.
	 */
	static float scale = 0;
	static float widthRatio = 0;
	static float heightRatio = 0;
	public static int getDesignWidth(){
		// Landscape only when the width exceeds the height; a square screen uses the portrait
		// design.
		return DeviceInfo.getInstance().getScreenWidth()	> DeviceInfo.getInstance().getScreenHeight() ? 1280 : 720;
	}
	public static int getDesignHeight(){
		return DeviceInfo.getInstance().getScreenWidth() > DeviceInfo.getInstance().getScreenHeight() ? 720 : 1280;
	}

	/**
	 * 缩放view的高度、宽度
	 */
	public static void scaleViewSize(View v){
		scaleViewWidthHeight(v, true, true);
	}

	public static int dipToPx(Context context, float dip) {
		// applyDimension returns a float and the cast truncates, so 10.5 px becomes 10.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
	public static float pxToDp(Context context, float px) {
		float density =context.getResources().getDisplayMetrics().density;
		return px/density;
	}
	public static int spToPx(Context context, float sp){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}
	public static float pxToSp(Context context, float px){
		float scaledDensity =context.getResources().getDisplayMetrics().scaledDensity;
		return px/scaledDensity;
	}

	/**
	 * 缩放view的外边距
	 */
	public static void scaleAllViewMargins(View v){
		scaleViewMargins(v, true, true, true, true);
	}
	/**
	 * Only LinearLayout, FrameLayout and RelativeLayout parents are handled; for any other parent
	 * the margins stay as they are. *= on an int truncates: 15 * 0.75 = 11.25 becomes 11.
	 */
	public static void scaleViewMargins(View v, boolean left, boolean right, boolean top, boolean bottom){
		ViewParent parent = v.getParent();
		if(parent instanceof LinearLayout){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
			if(left){
				lp.leftMargin *= scale;
			}
			if(right){
				lp.rightMargin *= scale;
			}
			if(top){
				lp.topMargin *= scale;
			}
			if(bottom){
				lp.bottomMargin *= scale;
			}
			v.setLayoutParams(lp);
		}else if(parent instanceof FrameLayout){
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
			if(left){
				lp.leftMargin *= scale;
			}
			if(right){
				lp.rightMargin *= scale;
			}
			if(top){
				lp.topMargin *= scale;
			}
			if(bottom){
				lp.bottomMargin *= scale;
			}
			v.setLayoutParams(lp);
		}else if(parent instanceof RelativeLayout){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
			if(left){
				lp.leftMargin *= scale;
			}
			if(right){
				lp.rightMargin *= scale;
			}
			if(top){
				lp.topMargin *= scale;
			}
			if(bottom){
				lp.bottomMargin *= scale;
			}
			v.setLayoutParams(lp);
		}
	}

	/**
	 * 缩放view的内边距
	 */
	public static void scaleAllViewPadding(View v){
		scaleViewPadding(v, true, true, true, true);
	}
	public static void scaleViewPadding(View v, boolean left, boolean right, boolean top, boolean bottom){
		int paddingLeft  = v.getPaddingLeft();
		int paddingRight  = v.getPaddingRight();
		int paddingTop  = v.getPaddingTop();
		int paddingBottom  = v.getPaddingBottom();
		// Each side marked true is scaled and truncated, so a padding of 10 at scale 1.5 becomes
		// 15; sides marked false keep their current padding.
		int newLeft = left ? (int)(scale * paddingLeft) : paddingLeft;
		int newRight = right ? (int)(scale * paddingRight) : paddingRight;
		int newTop = top ? (int)(scale * paddingTop) : paddingTop;
		int newBottom = bottom ? (int)(scale * paddingBottom) : paddingBottom;
		v.setPadding(newLeft, newTop, newRight, newBottom);
	}

	/**
	 * 返回缩放系数
	 */
	public static float getScale(){

		return scale;
	}
	/**
	 * @方法名称 getWidthRatio<br>
	 * @return 屏幕宽度比例系数
	 */
	public static float getWidthRatio() {
		return widthRatio;
	}
	/**
	 * @方法名称 getHeightRatio<br>
	 * @return 屏幕高度比例系数
	 */
	public static float getHeightRatio(){
		return heightRatio;
	}

	/**
	 * 初始化缩放系数
	 */
	public static void initScale(){
		// This guard makes every call after the first do nothing.
		if(scale == 0){
			int width = DeviceInfo.getInstance().getScreenWidth(); // 获取屏幕宽度
			int height = DeviceInfo.getInstance().getScreenHeight(); // 获取屏幕高度

			// Portrait divides by a 720-wide, 1280-high design, and landscape swaps the two. A
			// 1080x1920 portrait screen gives 1.5 and 1.5; a 1080x2340 screen gives 1.5 and about
			// 1.83.
			if (height > width)
			{
				widthRatio = (float) (width / 720.0);
				heightRatio = (float) (height / 1280.0);
			}
			else
			{
				widthRatio = (float) (width / 1280.0);
				heightRatio = (float) (height / 720.0);

			}
			// Keeping the smaller ratio makes the scaled design fit both ways, so 1080x2340 gets
			// scale 1.5.
			if(widthRatio > heightRatio){
				scale = heightRatio;
			}else{
				scale = widthRatio;
			}
		}
	}

	/**
	 * 缩放view的宽度和高度
	 * @param v
	 * @param width
	 * @param height
	 */
	public static void setViewSize(View v, int width, int height){
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// The design values replace the current ones instead of multiplying them: 100 at scale 1.5
		// becomes 150.
		lp.width  = (int) (width * scale);
		lp.height = (int) (height * scale);
		v.setLayoutParams(lp);
	}

	/**
	 * 缩放view的外边距
	 */
	public static void setViewMargins(View v, int marginLeft, int marginRight, int marginTop, int marginBottom){
		// Same three parent types as scaleViewMargins; under any other parent nothing changes.
		ViewParent parent = v.getParent();
		if(parent instanceof LinearLayout){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
			lp.leftMargin =  (int)(marginLeft * scale);
			lp.rightMargin =  (int)(marginRight * scale);
			lp.topMargin = (int)(marginTop * scale);
			lp.bottomMargin = (int)(marginBottom * scale);
			v.setLayoutParams(lp);
		}else if(parent instanceof FrameLayout){
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
			lp.leftMargin =  (int)(marginLeft * scale);
			lp.rightMargin =  (int)(marginRight * scale);
			lp.topMargin = (int)(marginTop * scale);
			lp.bottomMargin = (int)(marginBottom * scale);
			v.setLayoutParams(lp);
		}else if(parent instanceof RelativeLayout){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
			lp.leftMargin =  (int)(marginLeft * scale);
			lp.rightMargin =  (int)(marginRight * scale);
			lp.topMargin = (int)(marginTop * scale);
			lp.bottomMargin = (int)(marginBottom * scale);
			v.setLayoutParams(lp);
		}
	}

	/**
	 * 缩放view的内边距
	 */
	public static void setViewPadding(View v, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom){
		// setPadding takes left, top, right, bottom, while this method takes left, right, top,
		// bottom, so the arguments are reordered.
		v.setPadding((int)(scale * paddingLeft), (int)(scale * paddingTop), (int)(scale * paddingRight), (int)(scale * paddingBottom));
	}

	/**
	 * 缩放view的宽度和高度
	 * @param v
	 * @param isWidth
	 * @param isHeight
	 */
	public static void scaleViewWidthHeight(View v,boolean isWidth,boolean isHeight){
		// scale*= truncates like the margin code, so a width of 99 at scale 0.5 becomes 49.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not sizes, so they are left as they are.
		if(isWidth && lp.width > 0){
			lp.width *= scale;
		}
		if(isHeight && lp.height > 0){
			lp.height *= scale;
		}
		v.setLayoutParams(lp);
	}
	public static void scaleTextSize(View v){
		if (v instanceof TextView) {
			// getTextSize returns pixels, so setting the new size in COMPLEX_UNIT_PX keeps the
			// unit: 30 px at scale 1.5 becomes 45 px. Views that are not TextViews are left
			// unchanged.
			float textSize = ((TextView) v).getTextSize();
			if (DeviceInfo.getInstance().getScreenHeight() > DeviceInfo.getInstance().getScreenWidth()) { // 如果为竖屏
				((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize * scale);
			} else {
				((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize * scale);
			}
		}
	}

}
