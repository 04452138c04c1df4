/*
 * Category list response: BaseBean's code and msg plus parsed CateItem entries.
 */
package com.solberel.common.cate;

import com.solberel.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CateBean extends BaseBean{

    public List<CateItem> cates = new ArrayList<>();
}
