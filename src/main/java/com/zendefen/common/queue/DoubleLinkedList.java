/*
 * Keeps elements in a circular doubly linked list around a sentinel head: the first element is
 * head's right, the last is head's left, and an empty list is head linked to itself. Every
 * positional method walks from head, and Length() is itself a full walk. getIndex and preElement
 * count positions from 1, while nextElement and addByIndex count from 0. next and previous combine
 * these so that each returns the neighbour of a value and wraps at the ends.
 */
package com.zendefen.common.queue;

import java.util.List;

public class DoubleLinkedList<T> implements Listable<T>, MusicListable<T> {
	/**
	 * Sentinel node; both constructors give it null data, so a read that lands on it, such as
	 * first() on an empty list, yields null.
	 */
	public Node<T> head;
	/**
	 * Assigned only in the constructor, to 0, so getCurrentMusic returns the first element.
	 */
	private int index;

	@SuppressWarnings("unchecked")
	DoubleLinkedList(T element) {
		index = 0;
		if (element == null) {
			head = new Node(element, null, null);
			head.setRight(head);
			head.setLeft(head);
		} else {
			Node<T> node = new Node<T>(element, null, null);
			head = new Node<T>(null, node, node);
			node.setLeft(head);
			node.setRight(head);
		}
	}

	public DoubleLinkedList() {
		this(null);
	}

	@Override
	public void clear() {

	}

	@Override
	public boolean isEmpty() {
		return head.getRight() == head;
	}

	@Override
	public int Length() {
		// Walks the whole ring on each call, so callers that call Length() inside a loop take
		// quadratic time.
		int len = 0;
		Node<T> temp = head;
		while (temp.getRight() != head) {
			len++;
			temp = temp.getRight();
		}
		return len;
	}

	@Override
	public int getIndex(T t) {
		// Returns a 1-based position or -1: in [a,b,c], getIndex("a") is 1. t must be non-null
		// whenever the list has elements, since t.equals is called.
		int len = Length();
		int k = 0;
		boolean flag = false;

		Node<T> temp = head; // temp指向头

		while (k <= len) {
			if (temp.getRight() == head) { // 下一个节点是头,未找到
				break;
			}
			temp = temp.getRight();
			k++;
			if (t.equals(temp.getData())) {
				flag = true;
				break;
			}
		}
		return flag ? k : -1;
	}

	@Override
	public T nextElement(int index) {
		T nodetemp = null;
		// Positions count from 0 here; 0 or less gives the first element and len or more the last,
		// so in [a,b,c] index 1 gives b and index 7 gives c.
		if (index <= 0) {
			nodetemp = head.getRight().getData();
		} else {
			int len = Length();
			if (index >= len) {
				nodetemp = head.getLeft().getData();
			} else if (index <= 0 || index >= len) {
				nodetemp = null;
			} else {
				// Steps right index+1 times from the sentinel, landing on the 0-based position.
				int k = 0;
				Node<T> temp = head;
				while (k <= index) {
					if (temp.getRight() == head) { // 下一个节点是头,已到末尾
						break;
					}
					temp = temp.getRight();
					k++;
				}
				nodetemp = temp.getData();
			}
		}

		return nodetemp;
	}

	@Override
	public T preElement(int index) {
		T nodetemp = null;
		// Positions count from 1 here: 0 or less gives the last element and more than len the
		// first, and in [a,b,c] index 1 gives a.
		if (index <= 0) {
			nodetemp = head.getLeft().getData();
		} else {
			int len = Length();
			if (index > len) {
				nodetemp = head.getRight().getData();
			} else if (index <= 0 || index > len) {
				nodetemp = null;
			} else {
				// Steps left from the sentinel len-index+1 times: for index 2 of [a,b,c] it visits
				// c, then b.
				int k = len;
				Node<T> temp = head;
				while (k >= index) {
					if (temp.getLeft() == head) { // 上一个节点是头,已到开头
						break;
					}
					temp = temp.getLeft();
					k--;
				}
				nodetemp = temp.getData();
			}
		}

		return nodetemp;
	}

	@Override
	public boolean add(T element) {
		if (element == null) {
			return false;
		}
		// Links the new node between the last node and the sentinel.
		Node<T> node = new Node<T>(element, head.getLeft(), head);
		head.getLeft().setRight(node);
		head.setLeft(node);
		return true;
	}

	// 在头部添加
	@Override
	public boolean addHead(T element) {
		if (element == null) {
			return false;
		}
		// Links the new node between the sentinel and the old first node.
		Node<T> node = new Node<T>(element, head, head.getRight());
		head.getRight().setLeft(node);
		head.setRight(node);
		return true;
	}

	@Override
	public boolean addByIndex(int index, T element) {
		// The ends are delegated; otherwise the new node goes before the element at 0-based index,
		// so addByIndex(1, x) on [a,b,c] gives [a,x,b,c].
		if (index <= 0) {
			return addHead(element);
		} else if (index >= Length()) {
			return add(element);
		} else {
			Node<T> node = null;
			Node<T> temp = head;

			int k = 0;
			while (k <= index) {
				if (temp.getRight() == head) { // 下一个节点是头,已到末尾
					break;
				}
				temp = temp.getRight();
				k++;
			}
			node = new Node<T>(element, temp.getLeft(), temp);
			temp.getLeft().setRight(node);
			temp.setLeft(node);
		}
		return true;
	}

	@Override
	public boolean add(Listable<T> slist) {
		if (slist.isEmpty() || slist == null) {
			return false;
		}
		if (slist instanceof DoubleLinkedList) {
			DoubleLinkedList<T> list = (DoubleLinkedList<T>) slist;
			// Copies the other list element by element so no nodes are shared, then splices the
			// copy's chain between this list's last node and the sentinel.
			DoubleLinkedList<T> temp = new DoubleLinkedList<T>();
			for (int i = 0; i < list.Length(); i++) {
				temp.add(list.nextElement(i));
			}
			Node<T> node = temp.head;
			Node<T> sNodeL = node.getLeft();
			Node<T> sNodeR = node.getRight();

			Node<T> thNodeL = head.getLeft();

			// The old last node now points forward to the copy's first node, and the copy's last
			// node closes the ring back to head.
			thNodeL.setRight(node.getRight());
			sNodeR.setLeft(thNodeL);

			sNodeL.setRight(head);
			head.setLeft(node.getLeft());

			return true;
		} else {
			return false;
		}

	}

	@Override
	public T remove(int index) {
		T element = null;
		if (isEmpty()) {
			element = null;
		} else {
			// Out-of-range indexes are clamped, so in [a,b,c] remove(-3) removes a and remove(5)
			// removes c; an empty list returns null.
			if (index < 0) {
				index = 0;
			}
			int len = Length();
			if (index >= len) {
				index = len - 1;
			}
			if (index < 0 || index >= len) {
				element = null;
			} else {
				int k = 0;
				Node<T> temp = head;
				while (k <= index) {
					if (temp.getRight() == head) { // 下一个节点是头,已到末尾
						break;
					}
					temp = temp.getRight();
					k++;
				}

				element = temp.getData();

				temp.getRight().setLeft(temp.getLeft());
				temp.getLeft().setRight(temp.getRight());

				// Clearing the removed node's links keeps it from holding on to the rest of the
				// ring.
				temp.setRight(null);
				temp.setLeft(null);

			}

		}
		return element;
	}

	@Override
	public boolean removeAll() {
		if (!isEmpty()) {
			// Unlinks nodes from the front until the sentinel points to itself; returns false if
			// the list was already empty.
			Node<T> temp = head.getRight();
			while (temp != head) {
				head.setRight(temp.getRight());

				temp.getRight().setLeft(head);
				temp.setLeft(null);
				temp.setRight(null);

				temp = head.getRight();
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public T remove(T element) {
		// Returns the argument whether or not a match was found, and null for an empty list or a
		// null argument; only the first equal element is removed.
		if (isEmpty() || element == null) {
			element = null;
		} else {
			Node<T> temp = head.getRight();
			int k = 0;
			while (temp != head) {
				if (element.equals(temp.getData())) {
					// remove(k) walks again from the sentinel to the same 0-based position.
					remove(k);
					return element;
				}
				temp = temp.getRight();
				k++;
			}
			if (k == Length() - 1) {
				System.out.println("该链表中没有该数据");
			}
		}

		return element;
	}

	@Override
	public T setElement(int index, T element) {
		T nodetemp = null;
		// Only 0 <= index < Length() changes anything; the old data is returned, or null when the
		// index is out of range.
		if (index >= 0 && index < Length()) {
			Node<T> temp = head;
			int k = 0;
			while (k <= index) {
				if (temp.getRight() == head) { // 下一个节点是头,已到末尾
					break;
				}
				temp = temp.getRight();
				k++;
			}
			nodetemp = temp.getData();
			temp.setData(element);
		}

		return nodetemp;
	}

	@Override
	public T previous(T t) {
		int index = getIndex(t);
		// getIndex gives a 1-based position, so index-1 fed to preElement is the element before t;
		// a first or unknown t goes to Length() and wraps to the last, so previous("a") in [a..f]
		// gives f.
		if (index <= 1) {
			index = Length();
		} else {
			index = index - 1;
		}
		return preElement(index);
	}

	@Override
	public T next(T t) {
		int index = getIndex(t);
		// nextElement is 0-based, so the 1-based index of t already points past it and next("a")
		// gives b; an unknown t or the last element maps to 0, the first.
		if (index == -1) {
			index = 0;
		} else if (index == Length()) {
			index = 0;
		}
		return nextElement(index);
	}

	@Override
	public String toString() {
		// Prints as "[ a b c ]", with a space after each element.
		StringBuffer sb = new StringBuffer();
		sb.append("[ ");
		Node<T> node = head;
		while (node.getRight() != head) {
			sb.append(node.getRight().getData() + " ");
			node = node.getRight(); // 让他不停地后移给sb赋值
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void add(List<T> list) {
		// Nulls in the list are skipped by add(T).
		for (T t : list) {
			add(t);
		}
	}

	@Override
	public T first() {
		return nextElement(0);
	}
	
	public T getCurrentMusic(){
		return nextElement(index);
	}
}
