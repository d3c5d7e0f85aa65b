/*
 * Builds a single-row strip of four fixed menu entries and places it below a title bar, hidden
 * until showMenu is called. The constructor inflates a container, nests a HorizontalScrollView, a
 * LinearLayout and a GridView inside it, and adds the result to the given parent. Grid clicks go
 * through an inner listener to whatever setListener stored, so clicks before setListener, or with
 * null, are ignored. Column width and total width live in static fields written while the grid is
 * built and read when it is sized, so those steps must keep that order.
 */
package com.zendefen.gkjy.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendefen.music.adapter.MainFunctionMenuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenrinex.com.R;

//窗口主菜单类
public class TitleMenu {
	private static final String TAG = "SystemSettingsEventListener";
	
	//菜单项为0：压力测试 1：姨妈私密 、2：免费电话 、3：我的好友 
	private static int columnWidthDip = 90;
	private static int columnWidthPx;
	private static int width;
	
	private RelativeLayout titleMenulayout;
	// 菜单项点击监听器
	private AdapterView.OnItemClickListener listener;

	/**
	 * 功能：窗口主菜单构造函数
	 * 参数：context：上下文
	 * 		 titleLayout：父布局
	 * 		 titleBar：标题栏组件，菜单显示在其下方
	 */
	public TitleMenu(Activity context, ViewGroup titleLayout, View titleBar){
		titleMenulayout = buildContentView(context);
		// INVISIBLE rather than GONE keeps the strip's space in the layout, so views placed
		// relative to it do not shift when it is shown or hidden.
		titleMenulayout.setVisibility(View.INVISIBLE);
		int layoutId = titleBar.getId();
		RelativeLayout.LayoutParams preferenceSetParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//菜单显示在标题栏之下
		preferenceSetParams.addRule(RelativeLayout.BELOW, layoutId);
		// The BELOW rule names titleBar by id, so it only positions the strip when titleLayout is
		// a RelativeLayout and titleBar is a child of it with an id set.
		titleLayout.addView(titleMenulayout, preferenceSetParams);
	}
	
	/**
	 * 功能：创建菜单布局显示组件
	 * 参数：context：上下文
	 * 返回：菜单布局
	 */
	private RelativeLayout buildContentView(Activity context){
		RelativeLayout menuContent;
		
		//取得布局填充器对象
		menuContent = (RelativeLayout)context.getLayoutInflater()
				.inflate(R.layout.title_menu, null);
		
		//菜单项过多时，出现的滚动视图
		HorizontalScrollView hsv = new HorizontalScrollView(context);
		hsv.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		hsv.setHorizontalScrollBarEnabled(false);
		LinearLayout gridView = getLinearLayout(context);		
		RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// The same params object serves both addView calls; CENTER_VERTICAL centers the scroll
		// view within the inflated container.
		hsv.addView(gridView, menuParams);
		
		menuContent.addView(hsv, menuParams);
		
		return menuContent;	
	}
	
	/**
	 * 功能：创建菜单布局显示组件
	 * 参数：context：上下文
	 * 返回：菜单布局
	 */
	private LinearLayout getLinearLayout(Activity context){
		LinearLayout layout = new LinearLayout(context);
		// getGridView must run before the addView below, because it sets the static width read
		// there.
		GridView gridView = getGridView(context);
		
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// Gives the grid a fixed pixel width wide enough for every column in one row; when that is
		// wider than the screen, the surrounding HorizontalScrollView scrolls.
		layout.addView(gridView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		return layout;
	}
	
	/**
	 * 功能：创建菜单显示界面
	 * 参数：context：上下文
	 * 返回：菜单对象
	 */
	private GridView getGridView(Activity context){
		GridView menu = new GridView(context);

		// columnWidthDip holds 90 dp; the result here is pixels, e.g. 90dp at
		// density 2.0 gives 180px.
		columnWidthPx = Function.dip2px(context, columnWidthDip);
		menu.setColumnWidth(columnWidthPx);// 设置列宽
		menu.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉点击时的橙黄色背景
		menu.setNumColumns(GridView.AUTO_FIT);
		menu.setGravity(Gravity.CENTER);
		
		List<Map<String, Object>> functionList = buildMenuData();
		
		// Total width is column width times item count, e.g. 180 px × 4 entries = 720 px.
		width = columnWidthPx * functionList.size();
		
		// 数据的添加
		MainFunctionMenuAdapter adapter = new MainFunctionMenuAdapter(context,
				functionList);
		menu.setAdapter(adapter);
		// 响应菜单点击事件
		menu.setOnItemClickListener(new TitleMenuOnItemClickListener());

		return menu;
	}
	
	/**
	 * 功能：获取菜单数据
	 * 返回：菜单数据
	 */
	public List<Map<String, Object>> buildMenuData(){
		
		// Each map holds a txt label and an img drawable id for MainFunctionMenuAdapter; list
		// order is the position later reported to the click listener, so reordering entries
		// changes what each position means.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		//压力测试
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("txt", "压力测试");
		map1.put("img", R.drawable.yaliceshi);
		list.add(map1);
		
		//姨妈私密
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("txt", "姨妈私密");
		map2.put("img", R.drawable.shengliqi);
		list.add(map2);
		
		//免费电话
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("txt", "免费电话");
		map3.put("img", R.drawable.free_phone);
		list.add(map3);
		
		//我的好友
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("txt", "我的好友");
		map4.put("img", R.drawable.my_friends);
		list.add(map4);
		
		return list;
	}
	
	
	/**
	 * 功能：设置窗口菜单项点击监听器
	 */
	public void setListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 功能：实现窗口菜单项的父类点击事件
	 */
	class TitleMenuOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * 功能：实现窗口菜单项的点击事件 
		 * 参数：adapter：菜单对象 
		 * 		view：菜单显示视图
		 * 		position：菜单位置 
		 * 		id：菜单ID
		 */
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			// 实现所在类功能
			if (listener != null) {
				// Passes the grid's adapter, view, position and id through unchanged.
				listener.onItemClick(adapter, view, position, id);
			}
		}
	}
	
	/**
	 * 功能：显示窗口菜单
	 */
	public void showMenu(){
		// Only toggles visibility; the strip stays attached to titleLayout for the life of this
		// object.
		titleMenulayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 功能：隐藏主窗口菜单
	 */
	public void hideMenu(){
		titleMenulayout.setVisibility(View.INVISIBLE);
	}

}
