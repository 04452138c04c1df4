/*
 * Carries the super-apprentice list built by ApprenticeSuperMasterParser, along with the inherited
 * code and msg fields.
 */
package com.solberel.supermaster;

import com.solberel.common.BaseBean;

import java.util.List;

public class ApprenticeSuperMasterResult extends BaseBean {
    public static class Item {
        public String userId = null;
        public String nickName = null;
        public String avatar = null;
        public String phoneNumber = null;
    }

    /**
     * Stays null when the reply has no entries.
     */
    public List<Item> apprenticeList = null;
}
