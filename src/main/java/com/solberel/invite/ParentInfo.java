/*
 * Model that ParentInfoParser fills with the parent's profile, on top of code and msg.
 */
package com.solberel.invite;

import com.solberel.common.BaseResponse;

public class ParentInfo extends BaseResponse {

  public String nickName;
  public String inviteCode;
  public String avatar;
  public int parentId;
}
