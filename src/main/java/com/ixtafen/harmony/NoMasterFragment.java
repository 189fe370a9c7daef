package com.ixtafen.harmony;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Shows the no_device message. The next button reports a retry to the host with the current
 * counter. The host context must implement RetryListener, or attaching throws.
 */
public final class NoMasterFragment extends Fragment {
   public static final NoMasterFragment.Factory factory = new NoMasterFragment.Factory();
   private NoMasterFragment.RetryListener listener;
   /**
    * Starts at 0 and is never reset, so it counts every onStart() call for this instance.
    */
   private int counter;
   private HashMap viewCache;

   private final void showNoDeviceMessage() {
      ((TextView)this.findView(Resources2.Id.txtMsg)).setText(R.string.no_device);
   }

   private final void setupButtons() {
      ((ImageButton)this.findView(Resources2.Id.imbNext)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            NoMasterFragment.this.notifyRetry();
         }
      });
      ImageButton backButton = (ImageButton)this.findView(Resources2.Id.imbBack);
      // This screen has no back button.
      backButton.setVisibility(View.GONE);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_no_master, container, false);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      if(context instanceof NoMasterFragment.RetryListener) {
         this.listener = (NoMasterFragment.RetryListener)context;
      } else {
         StringBuilder builder = new StringBuilder();
         String message = builder.append(context.toString()).append(" must implement OnFragmentInteractionListener").toString();
         throw new RuntimeException(message);
      }

   }

   public final void notifyRetry() {
      // The listener is null after onDetach(), so a retry click then does nothing.
      if(this.listener != null) {
         this.listener.onRetry(this.counter);
      }

   }

   public void clearViews() {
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
      this.showNoDeviceMessage();
      this.setupButtons();
   }

   // Counted on every onStart() call and passed on with the retry.
   @Override
   public void onStart() {
      super.onStart();
      // After three onStart() calls, a retry passes 3.
      ++this.counter;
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
      this.listener = null;
   }

   public static final class Factory {
      private Factory() {
      }

      public final NoMasterFragment create() {
         return new NoMasterFragment();
      }
   }

   public interface RetryListener {
      void onRetry(int count);
   }
}
