/*
 * Shows a fixed waiting layout as a support-library fragment. onCreateView inflates that layout
 * without attaching it, and Companion.newInstance builds new fragments.
 */
package com.ixtafen.harmony;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public final class WaitingFragment
  extends Fragment
{
  public static final WaitingFragment.Companion companion = new WaitingFragment.Companion(null);
  private HashMap viewCache;
  
  @Override
  public void onAttach(Context paramContext)
  {
    super.onAttach(paramContext);
  }
  
  public void clearCache()
  {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }
  
  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // A null inflater throws a NullPointerException here, through the Kotlin runtime, before
    // inflate is reached.
    if (paramLayoutInflater == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }
    // Passing false for attachToRoot returns the view unattached, and the fragment framework adds
    // it to the container.
    return paramLayoutInflater.inflate(R.layout.fragment_waiting, paramViewGroup, false);
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Runs after the superclass teardown, so any existing cache map is emptied each time the view
    // is destroyed.
    clearCache();
  }
  
  @Override
  public void onDetach()
  {
    super.onDetach();
  }
  
  public static final class Companion
  {
    private Companion()
    {
    }
    
    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker)
    {
      this();
    }
    
    public final WaitingFragment newInstance()
    {
      return new WaitingFragment();
    }
  }
}
