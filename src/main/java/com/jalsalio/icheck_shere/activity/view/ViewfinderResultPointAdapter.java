/*
 * Connects a ZXing ResultPointCallback to a ViewfinderView, so candidate points found while
 * decoding are buffered by the view and later drawn as dots over the scan frame.
 */
package com.jalsalio.icheck_shere.activity.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Passes every point it receives through foundPossibleResultPoint to ViewfinderView.addPossibleResult.
 */
public final class ViewfinderResultPointAdapter implements ResultPointCallback {

  private final ViewfinderView viewfinder;

  public ViewfinderResultPointAdapter(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinder.addPossibleResult(point);
  }

}
