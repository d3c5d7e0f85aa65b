/*
 * Builds a side menu as an inflated layout inside a PopupWindowView, wiring each row to open a
 * screen of the app, launch another app through InvokeDaYiMaPackageService, or ask to exit. The
 * constructor inflates the layout once and hands it to the popup, after which showMenu and
 * hideMenu only delegate to that popup. Every click handler keeps the Activity passed to the
 * constructor and uses it both as the Intent source and to start the target Activity. The exit
 * confirmation is static, so other code can show it without a menu instance.
 */
package com.zendefen.gkjy.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendefen.about.activity.AboutActivity;
import com.zendefen.about.activity.SystemHelpActivity;
import com.zendefen.account.activity.AcountActivity;
import com.zendefen.common.GlobalApplication;
import com.zendefen.consult.activity.ConsultExpertActivity;
import com.zendefen.feedback.activity.FeedbackActivity;
import com.zendefen.info.activity.InfoActivity;
import com.zendefen.login.listener.NoParamJumpEventListener;
import com.zendefen.login.service.InvokeDaYiMaPackageService;
import com.zendefen.system.activity.ApplicationSetup;
import com.zendefen.user.activity.UserInfoActivity;

import fenrinex.com.R;

public class SystemMenu {
	private static final String TAG = "SystemMenu";
	// 弹出菜单
	private PopupWindowView popupMenu;
	// 菜单项点击监听器
	private AdapterView.OnItemClickListener listener;

	/**
	 * 功能：实现窗口菜单项的点击事件 
	 */
	class TitleMenuOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * 功能：实现窗口菜单项的点击事件 
		 * 参数：adapter：菜单对象 
		 *      view：菜单显示视图
		 *      position：菜单位置 
		 *      id：菜单ID
		 */
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			// 调用外部设置的监听器
			if (listener != null) {
				listener.onItemClick(adapter, view, position, id);
			}
		}
	}
	
	/**
	 * Creates the popup eagerly, so a new SystemMenu can be shown or hidden at once; the click
	 * handlers keep the Activity, so the menu should not outlive it.
	 */
	public SystemMenu(final Activity context){
		if(popupMenu == null){
			ViewGroup layout = buildContentView(context);
			// The third PopupWindowView argument is the Function.dip2px result for 70 dp, computed
			// from this context so it follows the screen density.
			int y = Function.dip2px(context, 70);
			
			popupMenu = new PopupWindowView(layout, 0, y);
		}
	}
	
	/**
	 * Inflates the menu layout with no parent and looks up each row by id; the layout must contain
	 * every id used below, or findViewById returns null and the following setOnClickListener call
	 * throws NullPointerException.
	 */
	public ViewGroup buildContentView(final Activity context){
		LayoutInflater inflater = LayoutInflater.from(context);
		//取得布局定义文件
		ViewGroup dialogView = (ViewGroup)inflater.inflate(
				R.layout.broadside_module, null);
		
		LinearLayout userCenter = (LinearLayout)dialogView.findViewById(R.id.llUserCenter);
		userCenter.setOnClickListener(new View.OnClickListener() {
			//个人中心
			public void onClick(View v) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				context.startActivity(intent);
			}
		});
		
		LinearLayout llRechargePay = (LinearLayout)dialogView.findViewById(R.id.llRechargePay);
		llRechargePay.setOnClickListener(new View.OnClickListener() {
			//充值支付
			public void onClick(View v) {
				Intent intent = new Intent(context,AcountActivity.class);
				context.startActivity(intent);
			}
		});
		
		LinearLayout llJYNews = (LinearLayout)dialogView.findViewById(R.id.llJYNews);
		llJYNews.setOnClickListener(new View.OnClickListener() {
			//高考资讯
			public void onClick(View v) {
				Intent intent = new Intent(context,InfoActivity.class);
				context.startActivity(intent);
			}
		});
		
		LinearLayout llConsultingExpert = (LinearLayout)dialogView.findViewById(R.id.llConsultingExpert);
		llConsultingExpert.setOnClickListener(new View.OnClickListener() {
			//咨询专家
			public void onClick(View v) {
				Intent intent = new Intent(context,ConsultExpertActivity.class);
				context.startActivity(intent);
			}
		});
		
		// Unlike the rows around it, this row starts no Activity of this app; each click builds a
		// new InvokeDaYiMaPackageService and its launchApp does the work.
		LinearLayout llDaYiMa = (LinearLayout)dialogView.findViewById(R.id.llDaYiMa);
		llDaYiMa.setOnClickListener(new View.OnClickListener() {
			//大姨妈应用跳转
			public void onClick(View v) {
				InvokeDaYiMaPackageService service = new InvokeDaYiMaPackageService(context);
				service.launchApp();
			}
		});
		
		LinearLayout llUseHelp = (LinearLayout)dialogView.findViewById(R.id.llUseHelp);
		// Uses the shared NoParamJumpEventListener, built from the context and target class, in
		// place of an inline Intent handler.
		llUseHelp.setOnClickListener(new NoParamJumpEventListener(context, SystemHelpActivity.class));
		
		LinearLayout llFeedback = (LinearLayout)dialogView.findViewById(R.id.llFeedback);
		llFeedback.setOnClickListener(new View.OnClickListener() {
			//意见反馈
			public void onClick(View v) {
				Intent intent = new Intent(context,FeedbackActivity.class);
				context.startActivity(intent);
			}
		});
		
		LinearLayout llAboutApp = (LinearLayout)dialogView.findViewById(R.id.llAboutApp);
		llAboutApp.setOnClickListener(new View.OnClickListener() {
			//关于
			public void onClick(View v) {
				Intent intent = new Intent(context, AboutActivity.class);
				context.startActivity(intent);
			}
		});
		
		LinearLayout llSystemSetting = (LinearLayout)dialogView.findViewById(R.id.llSystemSetting);
		llSystemSetting.setOnClickListener(new View.OnClickListener() {
			//更多设置
			public void onClick(View v) {
				Intent intent = new Intent(context, ApplicationSetup.class);
				context.startActivity(intent);
			}
		});
		
		
		// This row closes nothing directly; it only shows the confirmation built by
		// exitAppAlertDialog.
		LinearLayout llExitApp = (LinearLayout)dialogView.findViewById(R.id.llExitApp);
		llExitApp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//退出应用
				exitAppAlertDialog(context);
			}
		});
		
		return dialogView;
	}
	
	/**
	 * 功能：显示退出应用确认对话框
	 * 参数：context：上下文
	 */
	public static void exitAppAlertDialog(final Activity context) {
		// 实例化对话框对象
		final Dialog exitDialog = new Dialog(context, R.style.protocolDialog);
		// 构建布局象
		RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.shrew_exit_dialog, null);
		// 设置布局显示风格
		dialogView.setGravity(Gravity.CENTER_HORIZONTAL);
		// 实例化确定按钮
		ImageButton btn_ok = (ImageButton) dialogView.findViewById(R.id.btn_ok);
		// 实现确定按钮单击事件处理
		btn_ok.setOnClickListener(new View.OnClickListener() {
			// Confirm hands shutdown to GlobalApplication.exitApp; this handler does nothing else.
			public void onClick(View v) {
				// 自定义退出应用程序处理
				GlobalApplication.exitApp();
			}
		});
		// 实例化取消按钮
		ImageButton btn_cancel = (ImageButton) dialogView
				.findViewById(R.id.btn_cancel);
		// 实现取消按钮单击事件处理
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			// cancel dismisses the dialog; no cancel listener is set, so nothing else runs.
			public void onClick(View v) {
				// 退出对话框显示
				exitDialog.cancel();
			}
		});
		// 设置对话框的大小
		int width = Function.dip2px(context, 300);
		int height = Function.dip2px(context, 150);
		// The layout was inflated without a parent, so its root's XML size attributes are not
		// applied; these explicit 300 by 150 dp params set the content size instead.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
		// A new Dialog and view are built on every call, so each call shows a separate dialog.
		exitDialog.addContentView(dialogView, layoutParams);
		// 显示对话框
		exitDialog.show();
	}

	/**
	 * Delegates to the popup built in the constructor, which is set for every constructed
	 * instance.
	 */
	public void showMenu(){
		popupMenu.showMenu();
	}
	
	/**
	 * 功能：隐藏当前菜单 
	 */
	public void hideMenu() {
		popupMenu.hideMenu();
	}
}
