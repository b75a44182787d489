package com.zalvivan.android.frameworks.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;

/**
 * 
 * <pre>
 * ClassName:ActivityUtil
 * Function:  activity
 * </pre>
 *
 */

public class ActivityUtil {

	/**
	 * The constructor throws, so even a reflective call cannot create an instance; every member is
	 * static.
	 */
	private ActivityUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 标签名
	 */
	static final String TAG = ActivityUtil.class.getSimpleName();

	/**
	 * setContentView(将contentView 加载到指定布局layoutId 之后，在指定布局contentView中清空并居中显示)  
	 * @param activity 相应的Activity
	 * @param contentView 相应的view
	 * @param layoutId 相应的布局的id
	 * @return 加载出的view
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static View setContentView(final Activity activity, final RelativeLayout contentView, final int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// With a null root the layout_* attributes of the inflated root are dropped, so the layout
		// params are set by hand below.
		View view = inflater.inflate(layoutId, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		view.setLayoutParams(lp);

		// Clearing first means each call replaces the previous content, so contentView only ever
		// holds the newly inflated view.
		contentView.removeAllViews();
		contentView.addView(view);

		return view;
	}

	/**
	 * 显示短时间提示的信息
	 * 
	 * @param context
	 * @param message 需要显示的信息
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 开启activity
	 * <pre>
	 * ActivityUtil.startActivity(this, SettingActivity.class);
	 * </pre>
	 * @param context
	 * @param class1 
	 * @param <T> 会自动检测
	 */
	public static <T> void startActivity(Context context, Class<T> class1) {
		Intent intent = new Intent();
		intent.setClass(context, class1);
		context.startActivity(intent);
	}

	/**
	 * 开启activity并携带值
	 * <pre>
	 * ActivityUtil.startActivity(this, SettingActivity.class, param);
	 * </pre>
	 * @param context
	 * @param class1
	 * @param param
	 * @param <T> 会自动检测
	 */
	public static <T> void startActivity(Context context, Class<T> class1, String param) {
		Intent intent = new Intent();
		intent.setClass(context, class1);
		// The target activity must read the extra under the same "param" key.
		intent.putExtra("param", param);
		context.startActivity(intent);
	}

	/**
	 * 开启activity并可以获取返回值
	 * <pre>
	 * ActivityUtil.startActivityForResult(this, SettingActivity.class, REQUEST_CODE);
	 * </pre>
	 * @param context
	 * @param class1
	 * @param REQUEST_CODE 返回的标识
	 * @param <T> 会自动检测
	 */
	public static <T> void startActivityForResult(Activity context, Class<T> class1, int REQUEST_CODE) {
		Intent intent = new Intent();
		intent.setClass(context, class1);
		// The same REQUEST_CODE comes back in the caller's onActivityResult, which tells it which
		// request finished.
		context.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * 开启activity并携带值，同时可以获取返回值
	 * <pre>
	 * ActivityUtil.startActivityForResult(this, SettingActivity.class, param, REQUEST_CODE);
	 * </pre>
	 * @param context
	 * @param class1
	 * @param param
	 * @param REQUEST_CODE 返回的标识
	 * @param <T> 会自动检测
	 */
	public static <T> void startActivityForResult(Activity context, Class<T> class1, String param, int REQUEST_CODE) {
		Intent intent = new Intent();
		intent.setClass(context, class1);
		intent.putExtra("param", param);
		context.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * 当JudgeServiceStarted返回false时启动指定的service
	 * 
	 * @param context
	 * @param class1
	 */
	public static void StartService(Context context, Class<?> class1) {
		if (!JudgeServiceStarted(context, class1)) {
			Logger.i(TAG, class1.toString());
			Intent service = new Intent(context, class1);
			context.startService(service);
		}
	}

	/**
	 * 
	 * 在正在运行的服务中查找该类，找到时返回true，否则返回false<br/>
	 * 
	 * @param context
	 * @param class1
	 * @return
	 */
	public static boolean JudgeServiceStarted(Context context, Class<?> class1) {
		boolean isStartService = false;
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are searched, so a service listed after them counts
		// as not found.
		List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (class1.getName().equals(runningService.get(i).service.getClassName())) {
				isStartService = true;
			}
		}
		Logger.i(TAG, class1.toString() + " is started : " + isStartService);
		return isStartService;
	}

	/**
	 * 直接获取View 对象
	 * 
	 * @param context
	 * @param layoutID
	 * @return
	 */
	public static View getView(Context context, int layoutID) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View layout = layoutInflater.inflate(layoutID, null);
		return layout;
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param activity
	 */
	public static void HideSoftInputFromWindow(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		// The window token comes from the focused view, so nothing is hidden while no view has
		// focus.
		if (isOpen && activity.getCurrentFocus() != null) {
			// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 按所有子项的高度设置listview的高度，
	 * 用于listview嵌套在其它可滚动的布局中时完整展开。
	 * @param listView
	 */
	public static void SetListViewHeightbyChildrenCount(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Measure specs of 0 are UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, 3 rows of 40 px with a 2 px divider give 120 + 2 * 2 = 124. With no rows
		// the height comes out as minus one divider height.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView 完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
