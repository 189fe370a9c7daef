/*
 * Shows the quick-start choice screen and passes the user's choice to its host activity through
 * QuickStartListener. onAttach takes the host as the listener and throws if the host does not
 * implement it; onDetach drops it. Once the host activity is created, the bar title and two labels
 * are filled in and the back, extender and adapter buttons are wired to the listener. All views
 * are found through findCachedView, which memoizes findViewById results until the view hierarchy
 * is destroyed. Instances come from Companion.newInstance.
 */
package com.ixtafen.harmony.quickatart;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.ixtafen.harmony.R;
import com.ixtafen.harmony.Resources2;

import java.util.HashMap;

public final class QuickStartFragment extends Fragment {
    public static final QuickStartFragmentFactory Companion = new QuickStartFragmentFactory(null);
    /**
     * Set in onAttach(Context) when the host implements QuickStartListener and cleared in
     * onDetach(). Click handlers do nothing while it is null.
     */
    private QuickStartListener listener;
    /**
     * Maps a view id to the view found under the fragment root. findCachedView fills it lazily,
     * and clearViewCache() empties it.
     */
    private HashMap viewCache;

    private final void bindTitles() {
        ((TextView)this.findCachedView(Resources2.Id.txtBarTitle)).setText(R.string.quick_start);
        ((TextView)this.findCachedView(Resources2.Id.txtExtender)).setText(R.string.wifi_extender);
        ((TextView)this.findCachedView(Resources2.Id.txtAdapter)).setText(R.string.wifi_adapter);
    }

    private final void bindButtons() {
        ((ImageButton)this.findCachedView(Resources2.Id.imbBack)).setImageResource(R.drawable.selector_btn_back);
        ((ImageButton)this.findCachedView(Resources2.Id.imbBack)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                if (QuickStartFragment.this.listener != null) {
                    QuickStartFragment.this.listener.goHome();
                }
            }
        });
        ImageButton imageButton = (ImageButton)this.findCachedView(Resources2.Id.imbNext);
        Intrinsics.checkExpressionValueIsNotNull(imageButton, "imbNext");
        // The next button is hidden, since this screen moves on only through the extender and
        // adapter buttons.
        imageButton.setVisibility(View.GONE);
        ((ImageButton)this.findCachedView(Resources2.Id.imbExtender)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                if (QuickStartFragment.this.listener != null) {
                    QuickStartFragment.this.listener.showExtenderStep();
                }
            }
        });
        ((ImageButton)this.findCachedView(Resources2.Id.imbAdapter)).setOnClickListener(new View.OnClickListener(){

            public final void onClick(View view) {
                if (QuickStartFragment.this.listener != null) {
                    QuickStartFragment.this.listener.showAdapterStep();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater raises a NullPointerException here instead of a less clear failure
        // inside inflate.
        if (layoutInflater == null) {
            Intrinsics.throwNpe();
        }
        return layoutInflater.inflate(R.layout.fragment_quick_start, viewGroup, false);
    }

    @Override
    public void onAttach(Context context) {
        // The catch passes any throwable on unchanged through rethrow, so the missing-interface
        // RuntimeException reaches the caller as it is.
        try {
            super.onAttach(context);
            if (context instanceof QuickStartListener) {
                this.listener = (QuickStartListener)context;
                return;
            }
            // Reached when the host does not implement QuickStartListener, so a wrong host fails
            // as soon as the fragment attaches rather than later on a click.
            StringBuilder stringBuilder = new StringBuilder();
            if (context == null) {
                Intrinsics.throwNpe();
            }
            RuntimeException exception = new RuntimeException(stringBuilder.append(context.toString()).append(" must implement OnFragmentInteractionListener").toString());
            throw exception;
        }
        catch (Throwable throwable) {
            throw QuickStartFragment.rethrow(throwable);
        }
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View findCachedView(int n) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A missing key and a stored null both lead to a fresh findViewById.
        View view = (View)this.viewCache.get(n);
        if (view == null) {
            View root = this.getView();
            // Before onCreateView or after the view is destroyed there is no root, so null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(n);
            // findViewById can return null, and storing that null means the next call for the id
            // searches again.
            this.viewCache.put(n, view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The root view exists by this point, so findCachedView finds the views; bound earlier, it
        // would return null and the setText calls would throw.
        this.bindTitles();
        this.bindButtons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment can receive a new view later, and without this the cache would keep handing
        // out views from the destroyed hierarchy.
        this.clearViewCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    // Rethrows any throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class QuickStartFragmentFactory {
        private QuickStartFragmentFactory() {
        }

        public QuickStartFragmentFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The new fragment takes no arguments; everything it needs comes from its host at attach
         * and activity creation.
         */
        public final QuickStartFragment newInstance() {
            return new QuickStartFragment();
        }
    }

    /**
     * The host activity implements these; each button on the screen triggers exactly one of them.
     */
    public static interface QuickStartListener {
        public void goHome();

        public void showAdapterStep();

        public void showExtenderStep();
    }

}
