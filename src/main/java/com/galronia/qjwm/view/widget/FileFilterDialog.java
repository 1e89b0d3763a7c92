package com.galronia.qjwm.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.galronia.qjwm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Popup list of six file-type filters; picking a row reports its index and closes the dialog.
 */
public class FileFilterDialog extends Dialog implements AdapterView.OnItemClickListener
{
  private Window window = null;
  private RelativeLayout container;
  private ListView filterList;
  private OnFilterSelectedListener listener;
   
  public FileFilterDialog( Context context)
  {
    super(context,R.style.dialogFilterFilter);
    setContentView(R.layout.widget_file_filter);
    this.container = ((RelativeLayout)findViewById(R.id.container));
    this.filterList = ((ListView)findViewById(R.id.filter_list));
    // A click on the container around the list dismisses the dialog.
    this.container.setOnClickListener(new FileFilterDismissListener(this));
    // Row order fixes the index passed to onFilterSelected: 0 all, 1 pictures, 2 documents, 3
    // music, 4 video, 5 apps. Reordering rows changes what every index means.
    List data = new ArrayList();
    Map obj1 = new HashMap();
    obj1.put("icon", Integer.valueOf(R.drawable.filter_all));
    obj1.put("text", "全部");
    data.add(obj1);
    Map obj2 = new HashMap();
    obj2.put("icon", Integer.valueOf(R.drawable.filter_pic));
    obj2.put("text", "图片");
    data.add(obj2);
    Map obj3 = new HashMap();
    obj3.put("icon", Integer.valueOf(R.drawable.filter_doc));
    obj3.put("text", "文档");
    data.add(obj3);
    Map obj4 = new HashMap();
    obj4.put("icon", Integer.valueOf(R.drawable.filter_music));
    obj4.put("text", "音乐");
    data.add(obj4);
    Map obj5 = new HashMap();
    obj5.put("icon", Integer.valueOf(R.drawable.filter_video));
    obj5.put("text", "视频");
    data.add(obj5);
    Map obj6 = new HashMap();
    obj6.put("icon", Integer.valueOf(R.drawable.filter_app));
    obj6.put("text", "应用");
    data.add(obj6);
    this.filterList.setAdapter(new SimpleAdapter(getContext(), data, R.layout.widget_file_filter_item, new String[] { "icon", "text" }, new int[] { R.id.filter_icon, R.id.filter_text }));
    this.filterList.setOnItemClickListener(this);
    this.window = getWindow();
    WindowManager.LayoutParams params = this.window.getAttributes();
    // Zero dim leaves the screen behind the popup undimmed.
    params.dimAmount = 0.0F;
    this.window.setAttributes(params);
  }
  

  @Override
public void show()
  {
    super.show();
  }
  
  @Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // With no listener set, a click still dismisses the dialog.
    if (this.listener != null)
      this.listener.onFilterSelected(position);
    dismiss();
  }
  public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
    this.listener = listener;
  }
  public interface OnFilterSelectedListener { public void onFilterSelected(int position); }

}
