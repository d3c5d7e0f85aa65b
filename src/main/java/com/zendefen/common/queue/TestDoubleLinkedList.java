/*
 * Builds the list a to f, then prints next and previous for each letter and for an unknown one,
 * showing the wrap-around.
 */
package com.zendefen.common.queue;

public class TestDoubleLinkedList {

	public static void main(String[] args) {
		Listable<String> list =new DoubleLinkedList<String>();
		
		list.add("a");
		list.add("b");
		list.add("c");
		list.add("d");
		list.add("e");
		list.add("f");
		// Expected: b, c, d, e, f, then a for f and a for the unknown x.
		System.out.println("a:"+list.next("a"));
		System.out.println("b:"+list.next("b"));
		System.out.println("c:"+list.next("c"));
		System.out.println("d:"+list.next("d"));
		System.out.println("e:"+list.next("e"));
		System.out.println("f:"+list.next("f"));
		System.out.println("x:"+list.next("x"));
		System.out.println("===========================");
		// Expected: f for a, then a, b, c, d, e, and f for x.
		System.out.println("a:"+list.previous("a"));
		System.out.println("b:"+list.previous("b"));
		System.out.println("c:"+list.previous("c"));
		System.out.println("d:"+list.previous("d"));
		System.out.println("e:"+list.previous("e"));
		System.out.println("f:"+list.previous("f"));
		System.out.println("x:"+list.previous("x"));
		
	}

}
