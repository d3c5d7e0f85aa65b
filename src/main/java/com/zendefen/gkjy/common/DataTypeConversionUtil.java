/*
 * Converts between Parcelable arrays and Music lists so that a selection can travel as an intent
 * extra. Each conversion casts or copies element references one by one and keeps their order.
 */
package com.zendefen.gkjy.common;

import android.os.Parcelable;

import com.zendefen.music.bean.Music;

import java.util.ArrayList;
import java.util.List;

public class DataTypeConversionUtil {
	
	/**
	 * 将Parcelable数据转换成List<Music>数据
	 * @param parray(Parcelable 数组)
	 * @return List<?>
	 */
	public static List<Music> parcelableArrayToList(Parcelable[] parray){
		
		List<Music> list = new ArrayList<Music>();
		
		 // There is no null check here, unlike parcelableArrayToArrayList, which returns an empty
		 // list for a null array.
		 for(Parcelable p: parray){
			 
			 // An element that is not a Music throws ClassCastException.
			 list.add((Music)p);
		 }
		
		return list;
	}
	
	/**
	 * 将Parcelable数据转换成List<Music>数据
	 * @param parray(Parcelable 数组)
	 * @return List<?>
	 */
	public static ArrayList<Music> parcelableArrayToArrayList(Parcelable[] parray){
		
		ArrayList<Music> list = new ArrayList<Music>();
		if( parray!=null ){
			for(Parcelable p: parray){
				list.add((Music)p);
			}
		}
		return list;
	}
	
	/**
	 * 将List<Music>数据转换成Parcelable数据
	 * @param list
	 * @return
	 */
	public static Parcelable[] listToParcelableArray(List<Music> list){
		
		// The array has exactly list.size() slots and holds the same Music references, in list
		// order.
		Parcelable[] parray = new Parcelable[list.size()];
		 int i = 0;
		 for(Music m: list){
			 parray[i] = m;
			 i++;
		 }
		
		 return parray;
	}

}
