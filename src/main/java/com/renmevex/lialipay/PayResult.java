/*
 * Converts the raw payment result map into typed fields. The map holds the SDK's keys plus the iap
 * key that MyAliPay adds. The constructor copies only the four recognised keys and ignores all
 * others.
 */
package com.renmevex.lialipay;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
	private String resultStatus;
	private String result;
    private String memo;
    private String iap;

    public PayResult(Map<String, String> rawResult) {

		// When the map is null, every getter returns null.
		if (rawResult == null) {
			return;
		}

		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
			} else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
			}else if (TextUtils.equals(key, "iap")) {
                iap = rawResult.get(key);
            }
		}

	}

	@Override
	public String toString() {
		// A field that was never set prints as the text null.
		return "{\"resultStatus\":\"" + resultStatus + "\";\"memo\":"
				+ "\""+ memo + "\";\"result\":\"" + result+ "\";\"iap\":\"" + iap+ "\"}";
	}

	/**
	 * @return the resultStatus
	 */
    public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * @return the memo
	 */
    public String getMemo() {
		return memo;
	}

	/**
	 * @return the result
	 */
    public String getResult() {
		return result;
	}

    public String getIap() {
        return iap;
    }
}
