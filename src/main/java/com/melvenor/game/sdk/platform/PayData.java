/*
 * Payment request for IPlatformSdk.payPlatformSdk: the amount as a double and the game's own order
 * number, with plain accessors.
 */
package com.melvenor.game.sdk.platform;

/**
 * 支付信息
 */
public class PayData {
    private double money;
    private String boRanOrderNum;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getBoRanOrderNum() {
        return boRanOrderNum;
    }

    public void setBoRanOrderNum(String boRanOrderNum) {
        this.boRanOrderNum = boRanOrderNum;
    }
}
