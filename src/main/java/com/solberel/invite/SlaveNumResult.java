/*
 * Model with two SlaveStats groups. Either one stays null when its JSON object was absent.
 */
package com.solberel.invite;

import com.solberel.common.BaseResponse;

public class SlaveNumResult extends BaseResponse {

  public SlaveStats slaveOne;
  public SlaveStats slaveTwo;

  /**
   * Money-like values are doubles and counts are ints. Doubles missing from the JSON hold NaN.
   */
  public static class SlaveStats {
    public double payTotal;
    public int slaveNum;
    public double payNum;
    public int slaveTotal;
  }
}
