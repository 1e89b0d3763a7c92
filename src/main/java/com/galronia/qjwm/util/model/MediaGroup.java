/*
 * Named group of entries, each a kind code, a label and a uri, added one at a time.
 */
package com.galronia.qjwm.util.model;

import java.util.ArrayList;
import java.util.List;

public class MediaGroup {
  private String name;
  private List<GroupItem> items;
  
  public static class GroupItem{
    public int kind;
    public String label;
    public String uri;
  }
  
  public void addItem(int kind, String label, String uri){
    // The list is created on the first addItem, so getItems returns null for a group with no
    // items.
    if(items==null){
      items = new ArrayList<MediaGroup.GroupItem>();
    }
    GroupItem item = new GroupItem();
    item.kind = kind;
    item.label = label;
    item.uri = uri;
    items.add(item);
  }
  public List<GroupItem> getItems() {
    return items;
  }
  
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
}
