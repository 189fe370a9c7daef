/*
 * Collects a new password twice and hands it to the host activity's PasswordListener, together
 * with a page string taken from the fragment arguments. Factory.newInstance puts the page into the
 * arguments and onCreate reads it back. onActivityCreated empties the fields and wires the next
 * button, and each click validates before calling onSubmit. Views come from a per-id cache that is
 * cleared in onDestroyView, and the listener is set in onAttach and dropped in onDetach.
 */
package com.ixtafen.harmony;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public final class ChangePasswordFragment extends Fragment {
   public static final ChangePasswordFragment.Factory factory = new ChangePasswordFragment.Factory();
   private ChangePasswordFragment.PasswordListener listener;
   /**
    * Bundle key shared by newInstance, which writes it, and onCreate, which reads it.
    */
   private final String pageArgKey = "page";
   private String page;
   private HashMap viewCache;

   public ChangePasswordFragment() {
      // Starts empty but becomes null in onCreate() when the arguments lack the "page" key.
      this.page = "";
   }

   /**
    * Only the emptiness check uses the argument, while the match check rereads both fields, so the
    * caller passes the current edtPwd text. An empty password shows enter_password and returns
    * false without comparing.
    */
   private final boolean validatePasswords(String password) {
      int duration = Toast.LENGTH_LONG;
      Toast toast;
      if(password.length() == 0) {
         String msgId = this.getResources().getString(com.ixtafen.harmony.R.string.enter_password);
         toast = Toast.makeText(this.getContext(), msgId, duration);
         toast.show();
         return false;
      } else {
         AppCompatEditText passwordField = (AppCompatEditText)this.findView(Resources2.Id.edtPwd);
         String newPwd = passwordField.getText().toString();
         AppCompatEditText confirmField = (AppCompatEditText)this.findView(Resources2.Id.edtPwd2);
         // The comparison is case-sensitive because ignoreCase is false. "abc" against "ABC"
         // fails, shows confirm_password_fail and empties both fields so the user retypes them.
         if(!kotlin.text.StringsKt.equals(newPwd, confirmField.getText().toString(), false)) {
            String msgId = this.getResources().getString(com.ixtafen.harmony.R.string.confirm_password_fail);
            toast = Toast.makeText(this.getContext(), msgId, duration);
            toast.show();
            ((AppCompatEditText)this.findView(Resources2.Id.edtPwd)).setText("");
            ((AppCompatEditText)this.findView(Resources2.Id.edtPwd2)).setText("");
            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * Both fields are emptied and given their hints each time the fragment's view is set up.
    */
   private final void setupTitles() {
      ((TextView)this.findView(Resources2.Id.txtTitle)).setText(com.ixtafen.harmony.R.string.change_password);
      ((AppCompatEditText)this.findView(Resources2.Id.edtPwd)).setText("");
      ((AppCompatEditText)this.findView(Resources2.Id.edtPwd2)).setText("");
      ((AppCompatEditText)this.findView(Resources2.Id.edtPwd)).setHint(com.ixtafen.harmony.R.string.password);
      ((AppCompatEditText)this.findView(Resources2.Id.edtPwd2)).setHint(com.ixtafen.harmony.R.string.confirm_password);
   }

   private final void setupListeners() {
      ((ImageButton)this.findView(Resources2.Id.imbNext)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            AppCompatEditText passwordField = (AppCompatEditText)ChangePasswordFragment.this.findView(Resources2.Id.edtPwd);
            String newPass = passwordField.getText().toString();
            // onSubmit is called only when validation passes and a listener is attached. The page
            // is passed exactly as stored, whether empty or null.
            if(ChangePasswordFragment.this.validatePasswords(newPass) && ChangePasswordFragment.this.listener != null) {
               ChangePasswordFragment.this.listener.onSubmit(newPass, ChangePasswordFragment.this.page);
            }

         }
      });
      ImageButton backButton = (ImageButton)this.findView(Resources2.Id.imbBack);
      // This screen has no back button.
      backButton.setVisibility(View.GONE);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_change_pwd, container, false);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // A host that does not implement PasswordListener makes attaching fail with a
      // RuntimeException.
      if(context instanceof ChangePasswordFragment.PasswordListener) {
         this.listener = (ChangePasswordFragment.PasswordListener)context;
      } else {
         StringBuilder builder = new StringBuilder();
         String message = builder.append(context.toString()).append(" must implement OnFragmentInteractionListener").toString();
         throw new RuntimeException(message);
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
      // A miss with no root view returns null without caching, and a looked-up view stays cached
      // until onDestroyView clears it.
      if(cached == null) {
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
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle args = this.getArguments();
      if(args != null) {
         // Without arguments the field keeps its constructor value, the empty string.
         this.page = args.getString(this.pageArgKey);
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.setupTitles();
      this.setupListeners();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViews();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // After this, clicks on next still validate but submit nothing.
      this.listener = null;
   }

   public static final class Factory {
      private Factory() {
      }

      /**
       * The page is stored in the arguments and read back in onCreate(), not set directly.
       */
      public final ChangePasswordFragment newInstance(String page) {
         // Arguments set here are kept by the framework when it recreates the fragment, so the
         // page survives recreation.
         ChangePasswordFragment result = new ChangePasswordFragment();
         Bundle args = new Bundle();
         args.putString(result.pageArgKey, page);
         result.setArguments(args);
         return result;
      }
   }

   public interface PasswordListener {
      void onSubmit(String password, String page);
   }
}
