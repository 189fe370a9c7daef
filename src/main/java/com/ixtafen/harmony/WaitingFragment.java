package com.ixtafen.harmony;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public final class WaitingFragment
  extends h
{
  public static final WaitingFragment.Companion companion = new WaitingFragment.Companion(null);
  private HashMap viewCache;
  
  @Override
  public void a(Context paramContext)
  {
    super.a(paramContext);
  }
  
  public void clearCache()
  {
    // The null check lets clearCache run safely before any cache has been created.
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }
  
  @Override
  public void h(Bundle paramBundle)
  {
    super.h(paramBundle);
  }
  
  @Override
  public View a(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    if (paramLayoutInflater == null) {
      b.d.b.d.a();
    }
    // attachToRoot is false, so the inflated root is returned unattached and paramViewGroup
    // supplies only layout parameters.
    return paramLayoutInflater.inflate(R.layout.fragment_waiting, paramViewGroup, false);
  }
  
  @Override
  public void r()
  {
    super.r();
    // Runs only after the superclass call.
    clearCache();
  }
  
  @Override
  public void u()
  {
    super.u();
  }
  
  public static final class Companion
  {
    private Companion()
    {
    }
    
    /**
     * The marker argument is ignored; this constructor only delegates to the private one.
     */
    public Companion(b.d.b.b_2 marker)
    {
      this();
    }
    
    public final WaitingFragment newInstance()
    {
      // Each call builds a new instance, so no instance is shared between callers.
      return new WaitingFragment();
    }
  }
}
