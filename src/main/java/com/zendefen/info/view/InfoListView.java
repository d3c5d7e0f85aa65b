/*
 * Builds the info list screen for one info type and opens the detail screen for a tapped row.
 * getView must run before initData, because initView creates the views and the InfoListHandler
 * that initData uses. The handler owns the ListView and title and receives whatever
 * InfoListServiceImpl loads. A row tap reads the Info from the list's adapter and passes its
 * title, date, content and image URL as Intent extras.
 */
package com.zendefen.info.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zendefen.info.activity.InfoDetialActivity;
import com.zendefen.info.bean.Info;
import com.zendefen.info.bean.InfoListHandler;
import com.zendefen.info.bean.InfoType;
import com.zendefen.info.cache.ImageCacheManager;
import com.zendefen.info.service.InfoListService;
import com.zendefen.info.service.InfoListServiceImpl;

import fenrinex.com.R;

/***************************************************************************************
 *资讯列表界面
 ****************************************************************************************/
public class InfoListView {

  /**
   * Null until getView runs initView; this is the same handler that InfoListServiceImpl posts its
   * results to.
   */
  public InfoListHandler handler;

  //info type image
  private NetworkImageView infoTypeImg;
  private TextView infoTitle;
  private ListView listView;
  private Activity context;
  private ImageLoader imageLoader;

  public InfoListView(Activity activity) {
    this.context = activity;
  }

  /*******
   * Inflates the info list view and returns it to the activity
   * ************/
  public View getView() {
    // Inflated with no parent, so the caller attaches the returned view itself.
    View view = LayoutInflater.from(context).inflate(R.layout.info_listview, null);
    //assign the components
    initView(view);
    listView.setOnItemClickListener(new myListViewListener());
    return view;
  }


  // distribute and assign the components
  private void initView(View view) {
    listView = (ListView) view.findViewById(R.id.infoListView);
    listView.setDivider(null);
    infoTitle = (TextView) view.findViewById(R.id.firstInfoTitle);
    infoTypeImg = (NetworkImageView) view.findViewById(R.id.infoTypeImg);
    imageLoader = ImageCacheManager.getInstance().getImageLoader();
    // The handler is built from the views found above, so it has to be created after them.
    handler = new InfoListHandler(context, listView, infoTitle,5, imageLoader);
  }

  /**
   * Start init as provided infoType
   *
   * @param infoType 一条图片资讯的类型
   *
   * */
  public void initData(InfoType infoType) {
    // the imgurl got from the infotype can be given to the components
    infoTypeImg.setImageUrl(infoType.getImgUrl(), imageLoader);

    InfoListService infoService = new InfoListServiceImpl(context, handler);
    infoService.initInfoList(infoType.getTypeId());
    // Also covers the cached path, where initInfoList does not call setTypeId itself.
    handler.setTypeId(infoType.getTypeId());

  }

  // transfer the data from the a line of listview to the infodetial
  public class myListViewListener implements AdapterView.OnItemClickListener {


    public myListViewListener() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
      // position indexes the adapter directly, and each item is expected to be an Info.
      Info info = (Info) listView.getAdapter().getItem(position);

      Intent intent = new Intent();
      intent.setClass(context, InfoDetialActivity.class);
      // 上个界面传递内容到资讯详情界面
      intent.putExtra("title", info.getTitle());
      intent.putExtra("created_date", info.getCreated_date());
      intent.putExtra("content", info.getContent());
      intent.putExtra("img_url", info.getImg_url());
      context.startActivity(intent);
    }

  }

}
