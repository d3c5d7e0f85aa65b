package com.zendefen.common.queue;

/**
 * @Description 链表接口
 * @param <T>
 */
public interface Listable<T> {

	// 1.清除链表
	public void clear();

	// 2.判断链表是否为空
	public boolean isEmpty();

	// 3.得到链表的长度
	public int Length();

	// 4.得到数据的位置
	public int getIndex(T t);

	// 5.指定index位置的数据
	public T nextElement(int index);

	// 6.指定index位置的数据
	public T preElement(int index);

	// 7.在链表末尾添加
	public boolean add(T element);

	// 8.在节点最前添加
	public boolean addHead(T element);

	// 9.通过节点位置添加数据
	public boolean addByIndex(int index, T element);

	// 10.添加链表, 默认后面
	public boolean add(Listable<T> slist);

	//11.删除某个节点
	public T remove(int index);

	//12.删除所有节点
	public boolean removeAll();
	
	// 13.删除对象
	public T remove(T element);

	
	// 14.修改节点的内容
	public T setElement(int index, T element);

	// 15.得到下一个数据
	public T next(T t);

	// 16.得到上一个数据
	public T previous(T t);
}
