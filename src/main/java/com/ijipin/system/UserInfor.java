/*
 * Fixed snapshot of a signed-in user taken from a YGXX row joined with BMXX; BMMC is null when the
 * department id matched no row.
 */
package com.ijipin.system;

/**
 * 登陆用户的信息
 */
public class UserInfor {

    private int YGID;
    private String YGZH;
    private String YGXM;
    private int YGBM;
    private String BMMC;

    public UserInfor(int YGID, String YGZH, String YGXM, int YGBM, String BMMC) {
        this.YGID = YGID;
        this.YGZH = YGZH;
        this.YGXM = YGXM;
        this.YGBM = YGBM;
        this.BMMC = BMMC;
    }

    public int getYGID() {
        return YGID;
    }

    public String getYGZH() {
        return YGZH;
    }

    public String getYGXM() {
        return YGXM;
    }

    public int getYGBM() {
        return YGBM;
    }

    public String getBMMC() {
        return BMMC;
    }
}
