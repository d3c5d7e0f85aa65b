/*
 * Generic doubly linked node holding a value plus links to the previous (left) and next (right)
 * node. Setting one link does not update the neighbour's link back, so callers keep both sides
 * consistent.
 */
package com.zendefen.common.queue;

/**
 * 双向链表节点
 */
public class Node<T> {

	private T data;
	// 前一个节点
	private Node<T> left;
	// 后一个节点
	private Node<T> right;

	public Node(T data, Node<T> left, Node<T> right) {
		this.data = data;
		this.left = left;
		this.right = right;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public Node<T> getLeft() {
		return left;
	}

	public void setLeft(Node<T> left) {
		this.left = left;
	}

	public Node<T> getRight() {
		return right;
	}

	public void setRight(Node<T> right) {
		this.right = right;
	}
}
