/*
 * View contract that adds only an error tip to the inherited loading methods.
 */
package com.solberel.apprenticerank;

import com.solberel.common.ILoadingView;

public interface IApprenticeRankView extends ILoadingView {
    void showErrTip(String msg);

}
