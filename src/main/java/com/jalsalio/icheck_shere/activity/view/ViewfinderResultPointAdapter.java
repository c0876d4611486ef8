package com.jalsalio.icheck_shere.activity.view;

import com.a.a.m;
import com.a.a.n;

/**
 * Passes every point it receives through a(m) to ViewfinderView.addPossibleResult.
 */
public final class ViewfinderResultPointAdapter implements n {

  private final ViewfinderView viewfinder;

  public ViewfinderResultPointAdapter(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  @Override
  public void a(m point) {
    viewfinder.addPossibleResult(point);
  }

}
