/*
 * Builds a DoubleLinkedList from five strings and prints what next and previous return for each of
 * them and for two values never added, as a console check of neighbour lookup.
 */
package com.zendefen.common.queue;

import java.util.ArrayList;
import java.util.List;

/**
 * 双向链表测试用例
 *
 */
public class TestMusicListable {

	public static void main(String[] args){
		//测试双向链表的 next / previous
		MusicListable<String> list  = new DoubleLinkedList<String>();
		
		List<String> list2 = new ArrayList<String>();
		list2.add("a");
		list2.add("b");
		list2.add("c");
		list2.add("d");
		list2.add("e");
		
		list.add(list2);
		
		System.out.println("a:"+list.next("a"));
		System.out.println("b:"+list.next("b"));
		System.out.println("c:"+list.next("c"));
		System.out.println("d:"+list.next("d"));
		System.out.println("e:"+list.next("e"));
		// Neither "f" nor "x" was added to the list, so these calls show how next handles a value
		// it does not hold.
		System.out.println("f:"+list.next("f"));
		System.out.println("x:"+list.next("x"));
		
		System.out.println("===========================");
		
		System.out.println("a:"+list.previous("a"));
		System.out.println("b:"+list.previous("b"));
		System.out.println("c:"+list.previous("c"));
		System.out.println("d:"+list.previous("d"));
		System.out.println("e:"+list.previous("e"));
		System.out.println("f:"+list.previous("f"));
		System.out.println("x:"+list.previous("x"));
		
	}
}
