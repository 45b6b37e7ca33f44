package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

import java.math.BigDecimal;

public class ConfirmPersonInfoApi implements IRequestApi {
   /**
    * Boxed ids stay null when unset instead of becoming 0.
    */
   public Integer orgId;//机构ID
  public Integer groupId;//安家班ID
   public Integer bedId;//床位ID
   public String cardId;
   public String userName;//姓名
   public String userPhone;//手机号
   public Integer userSex;//性别
   public String userProvince;//省
   public String userCity;//市
   public String userArea;//区
   public String userAddress;//详细地址
    public String remark;//备注
    public Integer serviceDays;//服务天数

    /**
     * BigDecimal keeps the amount exact, with no binary floating-point rounding of money.
     */
    public BigDecimal fee;//总金额

    @Override
    public String getApi() {
        return "tontract/confirmUserInfo";
    }
}
