/*
 * Tracks the selected state of a title-bar button and opens or closes the TitleMenu built in the
 * constructor to match it.
 */
package com.zendefen.music.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zendefen.gkjy.common.TitleMenu;

import fenrinex.com.R;

/**
 * 标题右菜单按钮的状态
 *
 */
public class ImageButtonStatus{
	
	private View imgBtn;
	private TitleMenu menu;
	private boolean selected = false; // 初始化选择的状态
	
	/**
	 * 将按钮相关连的menu封装
	 * @param imgBtn
	 * @param context
	 * @param imgRadioContainer
	 * @param titleBar
	 */
	public ImageButtonStatus(View imgBtn,Activity context,ViewGroup imgRadioContainer,View titleBar){
		this.imgBtn = imgBtn;
		this.menu = new TitleMenu( context, imgRadioContainer, titleBar);
	}
	
	public TitleMenu getMenu(){
		return menu;
	}

	public boolean isSelected(){
		// A non-null Boolean tag on the button overrides the stored field; with no tag, the
		// field's last value stands.
		Boolean tagSelected = (Boolean)this.imgBtn.getTag();
		if(tagSelected!=null){
			selected = tagSelected;
		}
		return selected;
	}
	
	public void click(){
		// Flips the stored state, then re-reads isSelected, so a non-null tag still decides which
		// image is set and whether the menu shows.
		boolean isSel = this.isSelected();
		if(isSel){
			this.setSelected(false);
		}else{
			this.setSelected(true);
		}
		
		if(this.isSelected()){
			this.imgBtn.setBackgroundResource(R.drawable.title_rigth_drowdown_img02);
			this.menu.showMenu();
		}else{
			this.imgBtn.setBackgroundResource(R.drawable.title_rigth_drowdown_img01);
			this.menu.hideMenu();
		}
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	

}
