/*
 * Model for recommended messages. The list starts empty, so a parser that stops early still leaves
 * it non-null.
 */
package com.solberel.invite;

import java.util.ArrayList;
import java.util.List;

import com.solberel.common.BaseResponse;

public class RecommendUserResult extends BaseResponse {

  public List<RecommendUser> recommendList = new ArrayList<>();

  public static class RecommendUser {
    public String msgInfo;
  }
}
