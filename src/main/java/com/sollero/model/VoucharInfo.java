/*
 * Holds the description and amount of one voucher line as plain text.
 */
package com.sollero.model;

/**
 * A voucher discount line of the basket.
 */
public class VoucharInfo {

    private String description;
    /**
     * Kept as the text it was given, not as a number.
     */
    private String amount;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
