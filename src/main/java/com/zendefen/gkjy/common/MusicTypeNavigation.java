/*
 * Builds a sideways-scrolling menu of music categories: a layout inflated from music_type_menu
 * holds a HorizontalScrollView wrapping a LinearLayout whose single GridView shows the nine fixed
 * categories from buildMenuData. The grid is made as wide as all its columns together, so every
 * item sits in one row. The selected type and the click listener are read while the grid is built,
 * so setSelectType and setOnItemClickListener must be called before createMenuView. Clicks pass
 * through a wrapper that highlights the tapped item and resets the others before the caller's
 * listener runs.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendefen.music.adapter.MusicCategoryIndicatorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenrinex.com.R;

public class MusicTypeNavigation {
    /**
     * Column width in dip; getGridView passes it through Function.dip2px to fill columnWidthPx.
     */
    private static int columnWidthDip = 140; // 每个gridview的宽度
    private static int columnWidthPx;
    /**
     * Static and written by getGridView, so it is shared by every instance and holds the width of
     * the most recently built grid.
     */
    private static int width;
    private AdapterView.OnItemClickListener listener;
    private String typeId;

    // 创建指示器指示图
    public RelativeLayout createMenuView(Activity context) {
        // Inflated with no parent, so the returned view must be attached by the caller.
        RelativeLayout menuContent = (RelativeLayout) context.getLayoutInflater()
                .inflate(R.layout.music_type_menu, null);
        HorizontalScrollView hsv = new HorizontalScrollView(context);
        hsv.setScrollBarStyle(HorizontalScrollView.SCROLLBARS_INSIDE_INSET);
        hsv.setHorizontalScrollBarEnabled(false);
        LinearLayout gridView = getLinearLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        hsv.addView(gridView, params);
        menuContent.addView(hsv, params);
        return menuContent;
    }

    private LinearLayout getLinearLayout(Activity context) {
        LinearLayout layout = new LinearLayout(context);
        // The grid must be built before width is read below, because getGridView is what sets
        // width; reversing the order would size the grid with a previous or zero width.
        GridView gridView = getGridView(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(gridView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private GridView getGridView(Activity context) {
        GridView menu = new GridView(context);
        columnWidthPx = Function.dip2px(context, columnWidthDip);
        menu.setColumnWidth(columnWidthPx); // 设置每列宽度
        menu.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置点击是的背景为透明
        menu.setNumColumns(GridView.AUTO_FIT);
        menu.setGravity(Gravity.CENTER);
        List<Map<String, Object>> list = buildMenuData();
        // Nine entries give a width of 9 × columnWidthPx, enough for AUTO_FIT to lay out all nine
        // columns in a single row.
        width = columnWidthPx * list.size();
        MusicCategoryIndicatorAdapter adapter = new MusicCategoryIndicatorAdapter(context, list);
        // The adapter receives typeId as it is now; a later setSelectType call does not reach it.
        adapter.setSelectType(typeId);
        menu.setAdapter(adapter);
        // The wrapper keeps the listener set so far; one set after this call is not used by this
        // grid.
        menu.setOnItemClickListener(new ItemClickListener(listener));
        return menu;
    }

    /**
     * Returns a fresh list of nine maps with keys typeId ("01" to "09"), text and icon, each
     * starting with the indicator_line02 drawable.
     */
    public List<Map<String, Object>> buildMenuData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("typeId", "01");
        m.put("text", "高考深度减压");
        m.put("icon", R.drawable.indicator_line02);
        list.add(m);

        m = new HashMap<String, Object>();
        m.put("typeId", "02");
        m.put("text", "高考潜能激发");
        m.put("icon", R.drawable.indicator_line02);
        list.add(m);

        m = new HashMap<String, Object>();
        m.put("typeId", "03");
        m.put("text", "深度睡眠引导");
        m.put("icon", R.drawable.indicator_line02);
        list.add(m);

        m = new HashMap<String, Object>();
        m.put("typeId", "04");
        m.put("text", "深度减压放松");
        m.put("icon", R.drawable.indicator_line02);
        list.add(m);

        m = new HashMap<String, Object>();
        m.put("typeId", "05");
        m.put("text", "记忆专注提升");
        m.put("icon", R.drawable.indicator_line02);
        list.add(m);

        m = new HashMap<String, Object>();
        m.put("typeId", "06");
        m.put("text", "减压放松训练");
        m.put("icon", R.drawable.indicator_line02);
        list.add(m);

        m = new HashMap<String, Object>();
        m.put("typeId", "07");
        m.put("text", "α脑波音频");
        m.put("icon", R.drawable.indicator_line02);
        list.add(m);

        m = new HashMap<String, Object>();
        m.put("typeId", "08");
        m.put("text", "轻音乐催眠曲");
        m.put("icon", R.drawable.indicator_line02);
        list.add(m);

        m = new HashMap<String, Object>();
        m.put("typeId", "09");
        m.put("text", "大自然音频");
        m.put("icon", R.drawable.indicator_line02);
        list.add(m);

        return list;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectType(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Wraps the caller's listener so the highlight is updated before it is called.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        private AdapterView.OnItemClickListener listener;

        public ItemClickListener(AdapterView.OnItemClickListener listener) {
            this.listener = listener;
        }

        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // getChildCount counts only the item views currently attached to the grid, so only
            // those are reset.
            int count = parent.getChildCount();

            for (int i = 0; i < count; i++) {
                View v = parent.getChildAt(i);
                // Each item view must contain indicatorImg and indicatorTxt; if one is missing,
                // findViewById returns null and the calls below throw.
                ImageView img = (ImageView) v.findViewById(R.id.indicatorImg);
                TextView text = (TextView) v.findViewById(R.id.indicatorTxt);
                text.setTextColor(0xFF6A7883);
                img.setBackgroundResource(R.drawable.indicator_line02);
            }
            // The tapped view then gets the highlight colour and indicator_line01, overriding the
            // reset above.
            ImageView img = (ImageView) view.findViewById(R.id.indicatorImg);
            TextView text = (TextView) view.findViewById(R.id.indicatorTxt);
            text.setTextColor(0xFF14D7C7);
            img.setBackgroundResource(R.drawable.indicator_line01);

            // The caller's listener is optional; with none set, a click only moves the highlight.
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
        }
    }
}
