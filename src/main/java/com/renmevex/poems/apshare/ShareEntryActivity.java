package com.renmevex.poems.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

/** 支付宝回调Activity */
public class ShareEntryActivity extends AlipayHandlerActivity{

}
