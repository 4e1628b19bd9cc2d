/*
 * Carries one order from the game to the pay plug-in through AldaNoGameSDK.pay. Amounts are kept
 * as text, and only the status and the order number have getters.
 */
package com.aldano.sdk.model;

/**
 * One payment request of the game.
 */
public class PayParams {
    /**
     * A plain int that reads 0 until set.
     */
    private int status;
    private String amount;
    private String month_pay_amount;
    private String pay_url;
    private String order_no;
    private String andr;
    private GameUser gameUser;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMonth_pay_amount(String month_pay_amount) {
        this.month_pay_amount = month_pay_amount;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setAndr(String andr) {
        this.andr = andr;
    }

    public void setGameUser(GameUser gameUser) {
        this.gameUser = gameUser;
    }

    @Override
    public String toString() {
        // Prints the nested GameUser through its own toString; an unset one prints as null.
        return "PayParams{status=" + status + ", amount=" + amount + ", month_pay_amount=" + month_pay_amount + ", pay_url=" + pay_url
                + ", order_no=" + order_no + ", andr=" + andr + ", gameUser=" + gameUser + "}";
    }
}
