/*
 * Looks up the main screen's views in a given root view and stores them in the fields of a
 * MainActivity, then clears those fields again in unbind. The constructor fills all eleven fields
 * in one pass, and each lookup fails at once if its id is absent or the view has another type. The
 * target is held only between construction and unbind. Unbind may run only once: a second call
 * finds the target already cleared and throws.
 */
package com.synelin.epeventos.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.epeventos.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets it to null, and a repeated unbind is
   * detected by that null.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the exception that findRequiredViewAsType raises when the
    // id is missing or the view is not of the given class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.main_navigationView, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.collapsingLayout = Utils.findRequiredViewAsType(source, R.id.main_collapsinglayout, "field 'collapsingLayout'", CollapsingToolbarLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.main_swipelayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.main_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.main_relative, "field 'relativeLayout'", RelativeLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.main_background, "field 'background'", ImageView.class);
    target.profileAvatar = Utils.findRequiredViewAsType(source, R.id.main_picture, "field 'profileAvatar'", CircleImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.main_brand, "field 'logo'", ImageView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.main_name, "field 'fullName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Nulling every field drops the activity's references to the view tree so those views can be
    // released once the screen is gone.
    target.toolbar = null;
    target.navigationView = null;
    target.drawerLayout = null;
    target.collapsingLayout = null;
    target.swipeLayout = null;
    target.recyclerView = null;
    target.relativeLayout = null;
    target.background = null;
    target.profileAvatar = null;
    target.logo = null;
    target.fullName = null;

    this.target = null;
  }
}
