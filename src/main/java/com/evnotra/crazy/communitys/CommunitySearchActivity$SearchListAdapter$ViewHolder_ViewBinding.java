/*
 * Binds the four TextViews of one search-result row to its ViewHolder. The constructor looks up
 * each view by id in the inflated row and stores it on the holder, and unbind nulls those fields
 * and then drops the target. Only one unbind is allowed per binding, because a second call finds
 * target null and throws.
 */
package com.evnotra.crazy.communitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class CommunitySearchActivity$SearchListAdapter$ViewHolder_ViewBinding<T extends CommunitySearchActivity.SearchListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommunitySearchActivity$SearchListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source. The quoted field name is
    // used in that error message.
    target.communitySearchItemTitle = Utils.findRequiredViewAsType(source, R.id.community_search_item_title, "field 'communitySearchItemTitle'", TextView.class);
    target.communitySearchItemContent = Utils.findRequiredViewAsType(source, R.id.community_search_item_content, "field 'communitySearchItemContent'", TextView.class);
    target.communitySearchItemEditor = Utils.findRequiredViewAsType(source, R.id.community_search_item_editor, "field 'communitySearchItemEditor'", TextView.class);
    target.communitySearchItemSth = Utils.findRequiredViewAsType(source, R.id.community_search_item_sth, "field 'communitySearchItemSth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.communitySearchItemTitle = null;
    target.communitySearchItemContent = null;
    target.communitySearchItemEditor = null;
    target.communitySearchItemSth = null;

    this.target = null;
  }
}
