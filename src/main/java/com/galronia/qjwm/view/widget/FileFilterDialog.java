/*
 * Popup list of six filter rows. Each row is a map holding an "icon" drawable id and a "text"
 * label, which a SimpleAdapter binds into the row layout. A tap on a row reports its position to
 * the registered OnFilterSelectedListener and then dismisses the dialog. A tap on the surrounding
 * container dismisses it through FileFilterDismissListener without reporting anything. The window
 * dim is set to zero, so the screen behind is not darkened.
 */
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
    this.container.setOnClickListener(new FileFilterDismissListener(this));
    // Rows are added in display order, so a row's list position equals its index here: the first
    // row is 0 and the last of the six is 5.
    List data = new ArrayList();
    Map allRow = new HashMap();
    allRow.put("icon", Integer.valueOf(R.drawable.filter_all));
    allRow.put("text", "全部");
    data.add(allRow);
    Map pictureRow = new HashMap();
    pictureRow.put("icon", Integer.valueOf(R.drawable.filter_pic));
    pictureRow.put("text", "图片");
    data.add(pictureRow);
    Map documentRow = new HashMap();
    documentRow.put("icon", Integer.valueOf(R.drawable.filter_doc));
    documentRow.put("text", "文档");
    data.add(documentRow);
    Map musicRow = new HashMap();
    musicRow.put("icon", Integer.valueOf(R.drawable.filter_music));
    musicRow.put("text", "音乐");
    data.add(musicRow);
    Map videoRow = new HashMap();
    videoRow.put("icon", Integer.valueOf(R.drawable.filter_video));
    videoRow.put("text", "视频");
    data.add(videoRow);
    Map appRow = new HashMap();
    appRow.put("icon", Integer.valueOf(R.drawable.filter_app));
    appRow.put("text", "应用");
    data.add(appRow);
    // The from keys and the to ids pair up by index, so "icon" fills filter_icon and "text" fills
    // filter_text.
    this.filterList.setAdapter(new SimpleAdapter(getContext(), data, R.layout.widget_file_filter_item, new String[] { "icon", "text" }, new int[] { R.id.filter_icon, R.id.filter_text }));
    this.filterList.setOnItemClickListener(this);
    this.window = getWindow();
    WindowManager.LayoutParams params = this.window.getAttributes();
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
    // With no listener set, the tap still closes the dialog and the selection is dropped. Example:
    // tapping the third row passes position 2.
    if (this.listener != null)
      this.listener.onFilterSelected(position);
    dismiss();
  }
  public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
    this.listener = listener;
  }
  public interface OnFilterSelectedListener { public void onFilterSelected(int position); }

}
