/*
 * Base for Handlers that load data into a ListView page by page. It keeps the page size, the list
 * and the activity, and inflates one non-clickable footer view that subclasses can attach to the
 * list. Subclasses supply loadData(page).
 */
package com.zendefen.common;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import fenrinex.com.R;

public abstract class BaseHandler extends Handler {
	protected int pageSize = 10;
	protected ListView listView;
	protected Activity context;
	protected View footer;

	public BaseHandler(Activity context, ListView listView, int pageSize) {
		this.listView = listView;
		this.pageSize = pageSize;
		this.context = context;
		// Inflated with a null parent, so the footer is not attached anywhere until a subclass
		// adds it.
		this.footer = context.getLayoutInflater().inflate(
				R.layout.page_list_footer, null);
		footer.setClickable(false);

	}

	public int getPageSize() {
		return pageSize;
	}

	public ListView getListView() {
		return listView;
	}

	public View getFooter() {
		return footer;
	}
	
	
	public abstract void loadData(final int page);
}
