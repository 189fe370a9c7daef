/*
 * Shows the app-info screen: a title, the app name, a version line, a store link button and a back
 * button that reports to the hosting activity. The host must implement NavigationListener, which
 * onAttach checks, and the listener is held until onDetach. The layout is inflated in onCreateView
 * and filled in onActivityCreated through the findView cache, and onDestroyView clears that cache.
 */
package com.ixtafen.harmony;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;

public final class AboutFragment extends Fragment {
   /**
    * Instances are made through this single Factory, whose constructor is private.
    */
   public static final AboutFragment.Factory factory = new AboutFragment.Factory();
   private AboutFragment.NavigationListener listener;
   /**
    * Created on the first findView call and keyed by boxed view id.
    */
   private HashMap viewCache;

   private final void bindInfo() {
      ((TextView)this.findView(Resources2.Id.txtBarTitle)).setText(R.string.app_info);
      ((TextView)this.findView(Resources2.Id.txtAPP)).setText(R.string.app_name);
      // The version number is fixed text appended after the localized label with one space, so a
      // label X gives "X 1.0.1".
      String versionInfo = this.getResources().getString(R.string.version) + " 1.0.1";
      TextView versionView = (TextView)this.findView(Resources2.Id.txtVersion);
      versionView.setText(versionInfo);
      String updateText = this.getResources().getString(com.ixtafen.harmony.R.string.update_version);
      Button linkButton;
      Spanned htmlContent;
      // Html.fromHtml with a flags argument exists only from API 24 (N), so older releases use the
      // single-argument form. Both branches render the update_version markup as styled button
      // text.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         linkButton = (Button)this.findView(Resources2.Id.txtLink);
         htmlContent = Html.fromHtml(updateText, Html.FROM_HTML_MODE_COMPACT);
      } else {
         linkButton = (Button)this.findView(Resources2.Id.txtLink);
         htmlContent = Html.fromHtml(updateText);
      }
      linkButton.setText(htmlContent);

      ((Button)this.findView(Resources2.Id.txtLink)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Any click on the button opens the store page.
            AboutFragment.this.openStore();
         }
      });
   }

   private final void setupButtons() {
      ImageButton nextButton = (ImageButton)this.findView(Resources2.Id.imbNext);
      // The next button is hidden and takes no space.
      nextButton.setVisibility(View.GONE);
      ((ImageButton)this.findView(Resources2.Id.imbBack)).setImageResource(R.drawable.selector_btn_back);
      ((ImageButton)this.findView(Resources2.Id.imbBack)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            AboutFragment.this.goBack();
         }
      });
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_about, container, false);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Attaching to a host that does not implement NavigationListener fails at once with a
      // RuntimeException naming the context, so this screen never runs without a back handler.
      if(context instanceof AboutFragment.NavigationListener) {
         this.listener = (AboutFragment.NavigationListener)context;
      } else {
         StringBuilder builder = new StringBuilder();
         String message = builder.append(context.toString()).append(" must implement OnFragmentInteractionListener").toString();
         throw new RuntimeException(message);
      }

   }

   public final void openStore() {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // A market: URI is handled by an installed store app and points at the listing for the
      // package id in the query.
      intent.setData(Uri.parse("market://details?id=com.ixtafen.harmony"));
      this.startActivity(intent);
   }

   public final void goBack() {
      // The listener is null after onDetach(), so a Back click after that is ignored.
      if(this.listener != null) {
         this.listener.onAboutBack();
      }

   }

   public void clearViews() {
      // The cache exists only after a findView call, so clearing before any lookup does nothing.
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   // Caches looked-up views by id until the cache is cleared.
   public View findView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View result = cached;
      if(cached == null) {
         // While getView() is null nothing is cached, so a later call tries again. A missing
         // view is stored as null, which still counts as a miss on the next call.
         View root = this.getView();
         if(root == null) {
            result = null;
         } else {
            result = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), result);
         }
      }

      return result;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Both steps go through findView, which needs getView() to be non-null.
      this.bindInfo();
      this.setupButtons();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cached views are dropped here so the next findView looks them up again from getView().
      this.clearViews();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Dropped so the fragment keeps no reference to the activity once it is detached.
      this.listener = null;
   }

   public static final class Factory {
      private Factory() {
      }

      public final AboutFragment create() {
         // Each call returns a new fragment with no arguments.
         return new AboutFragment();
      }
   }

   public interface NavigationListener {
      void onAboutBack();
   }
}
