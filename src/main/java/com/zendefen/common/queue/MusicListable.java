/*
 * Queue operations for music: adding elements, the first element, and the element after or before
 * one.
 */
package com.zendefen.common.queue;

import java.util.List;

/**音乐队列接口
 *
 * @param <T>
 */
public interface MusicListable<T> {
	public void add(List<T> list);
	public boolean add(T element);
	public T first();
	public T next(T t);
	public T previous(T t);
}
