/*
 * Gathers the views of the activity_main layout into one object with a typed field per view, so
 * callers reach each one without lookups. inflate builds the view tree from the layout and passes
 * it to bind. bind finds each required child by id and either builds the binding or throws, naming
 * the first id it could not find. getRoot returns the same top-level LinearLayout that bind
 * received.
 */
package kr.co.wellania.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.wellania.app.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Holds the view returned by getRoot; bind passes the same cast view here and to the public root
   * field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton bannerClose;

  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WebView webView;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded; no field
   * is ever null.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageButton bannerClose,
      @NonNull LinearLayout bannerContainer, @NonNull TextView bannerText,
      @NonNull TextView errorMessage, @NonNull LinearLayout errorView,
      @NonNull ProgressBar progressBar, @NonNull Button retryButton, @NonNull LinearLayout root,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull WebView webView) {
    this.rootView = rootView;
    this.bannerClose = bannerClose;
    this.bannerContainer = bannerContainer;
    this.bannerText = bannerText;
    this.errorMessage = errorMessage;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.root = root;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand. When attachToParent is
    // true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so when several are absent, the exception names the
      // earliest. For example, if both errorView and webView are missing, the message names
      // errorView.
      id = R.id.bannerClose;
      ImageButton bannerClose = ViewBindings.findChildViewById(rootView, id);
      if (bannerClose == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bannerText;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root view is cast rather than looked up; a rootView that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view exception.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // root appears twice because it fills both the private rootView and the public root field.
      return new ActivityMainBinding(root, bannerClose, bannerContainer,
          bannerText, errorMessage, errorView, progressBar, retryButton, root, swipeRefresh,
          webView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
