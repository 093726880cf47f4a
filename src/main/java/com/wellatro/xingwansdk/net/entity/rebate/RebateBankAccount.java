package com.wellatro.xingwansdk.net.entity.rebate;

/**
 * Bank account data for a rebate. AccountType is a raw int code, and the number is kept as a
 * String, which keeps any leading zeros.
 */
public class RebateBankAccount {
    public String bankName;
    public String accountName;
    public String accountNumber;
    public int accountType;

    public String getBankName() { return bankName; }

    public String getAccountName() { return accountName; }

    public String getAccountNumber() { return accountNumber; }

    public int getAccountType() { return accountType; }

    public void setBankName(String bankName) { this.bankName = bankName; }

    public void setAccountName(String accountName) { this.accountName = accountName; }

    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }

    public void setAccountType(int accountType) { this.accountType = accountType; }
}
