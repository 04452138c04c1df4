package com.solberel.missionmanage;

import com.solberel.common.BaseBean;
import com.solberel.common.user.UserFundInfo;

/**
 * What AddPricePresenter hands back to the price-raise sheet.
 */
public interface AddPriceView {

    void onBalanceLoaded(UserFundInfo fundInfoRep);

    void onRemainLoaded(AddPriceRemainBean infoRep);

    void onAddPriceSuccess(BaseBean baseBean);

    void showToast(String text);
}
